package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.CharityBc;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

public class ServiceUpdateActivity extends BaseActivity {
	DataBaseHelper dbHelper;
	CheckBox bankCheckBox;
	CheckBox cardCheckBox;
	CheckBox accountCheckBox;
	TextView bankLabel;	
	Button confirmButton;
	static void navigateToCharity(ServiceUpdateActivity serviceUpdateActivity,String str) {
		serviceUpdateActivity.navigateTo(str);
		
	}

	static void navigateToCard(ServiceUpdateActivity serviceUpdateActivity,String str) {
		serviceUpdateActivity.navigateTo(str);
		
	}

	static void navigateToAccount(ServiceUpdateActivity serviceUpdateActivity,String str) {
		serviceUpdateActivity.navigateTo(str);
		
	}

	public ServiceUpdateActivity() {
		super(2130903139);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(2131362125));
		confirmButton = (Button)findViewById(2131296298); 
		bankCheckBox = (CheckBox)findViewById(2131296529);
		cardCheckBox = (CheckBox)findViewById(2131296527);
		accountCheckBox = (CheckBox)findViewById(2131296525);
		bankLabel = (TextView)findViewById(2131296530);
		cardCheckBox.setOnClickListener(getOnClickListener());
		accountCheckBox.setOnClickListener(getOnClickListener());
		if(Enumeration.eBankName.EN == MpcInfo.getBankName()){
			bankCheckBox.setVisibility(View.VISIBLE);
			bankLabel.setVisibility(View.VISIBLE);
			bankCheckBox.setOnClickListener(getOnClickListener());
			if(ENFooterActivity.SERVICE_MODE){
				bankCheckBox.setVisibility(View.GONE);
				bankLabel.setVisibility(View.GONE);
			}
		} else {
			bankCheckBox.setVisibility(View.GONE);
			bankLabel.setVisibility(View.GONE);
		}
		confirmButton.setOnClickListener(createClickListener());
		dbHelper = new DataBaseHelper(this);
	}

	private View.OnClickListener createClickListener() {
		return new ServiceSubmitClickListener(this);
	}

	public View.OnClickListener getOnClickListener() {
		return new ServiceOptionClickListener(this);
	}
	
	public void makeParametersForCharity() {
		getRequestInfo().Command = -128;
		CharityBc charityBc = new CharityBc(this);
		int version = charityBc.getLatestVersion();
		getRequestInfo().Parameters = version + ""+ "#";
		getRequestInfo().Type = 8;
	}

	public void makeParametersForCard() {
		getRequestInfo().Command = -110;
		getRequestInfo().Type = 8;
	}

	public void makeParametersForAccount() {
		getRequestInfo().Command = -109;
		getRequestInfo().Type = 12;
	
	}

}
