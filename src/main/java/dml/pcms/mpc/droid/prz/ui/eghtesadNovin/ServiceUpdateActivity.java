/*
 * Screen with check boxes for charity, card and account updates and a submit button. The box
 * handlers are ServiceOptionClickListener instances and the submit button uses a
 * ServiceSubmitClickListener, each given this activity. The public makeParametersFor methods set
 * the command, type and, for charities, parameters on the shared request info. The static
 * forwarders expose navigateTo to classes in this package.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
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
	/**
	 * The three static forwarders are identical; each only calls navigateTo with the given screen
	 * name.
	 */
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
		super(R.layout.serviceupdateactivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_UPDATE_SERVICE));
		confirmButton = (Button)findViewById(R.id.btnUpdate); 
		bankCheckBox = (CheckBox)findViewById(R.id.chkCharity);
		cardCheckBox = (CheckBox)findViewById(R.id.chkCard);
		accountCheckBox = (CheckBox)findViewById(R.id.chkAccount);
		bankLabel = (TextView)findViewById(R.id.lblCharity);
		cardCheckBox.setOnClickListener(getOnClickListener());
		accountCheckBox.setOnClickListener(getOnClickListener());
		// The charity box and its label are visible only for the EN bank while SERVICE_MODE is
		// off. In every other case both are GONE.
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
	
	/**
	 * Sets command -128 and type 8. Parameters become the latest stored charity version followed
	 * by '#'; for example, version 7 gives 7#.
	 */
	public void makeParametersForCharity() {
		getRequestInfo().Command = -128;
		CharityBc charityBc = new CharityBc(this);
		int version = charityBc.getLatestVersion();
		getRequestInfo().Parameters = version + ""+ "#";
		getRequestInfo().Type = 8;
	}

	/**
	 * Only the command and type change here; Parameters keep whatever value they already had.
	 */
	public void makeParametersForCard() {
		getRequestInfo().Command = -110;
		getRequestInfo().Type = 8;
	}

	/**
	 * Account updates use command -109 with type 12, unlike the type 8 used for charities and
	 * cards.
	 */
	public void makeParametersForAccount() {
		getRequestInfo().Command = -109;
		getRequestInfo().Type = 12;
	
	}

}
