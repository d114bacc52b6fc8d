/*
 * Settings screen for choosing SMS or web service as the send type and for editing a server URL.
 * onCreate binds the views, opens a DAO and loads the stored type and URL from UserBc into the
 * radio buttons and text field. The submit button writes the choices back through a new UserBc and
 * closes the screen. The radio buttons' check listeners reach them through the static accessors.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

import java.sql.SQLException;

public class chooseSendTypeMenu extends BaseActivity implements View.OnClickListener {

	private RadioButton smsRadioButton;
	private RadioButton webServiceRadioButton;
	private EditText urlEditText;
	private Button submitButton;
	private DataBaseHelper dataBaseHelper = null;
	private Dao userInfoDao;

	public chooseSendTypeMenu() {
		super(R.layout.chooser_screen);
	}

	/**
	 * Package-level accessors so the separate check-listener classes can reach the private radio
	 * buttons.
	 */
	static RadioButton getSmsRadioButton(chooseSendTypeMenu menu) {
		return menu.smsRadioButton;
	}

	static RadioButton getWebServiceRadioButton(chooseSendTypeMenu menu) {
		return menu.webServiceRadioButton;
	}

	@Override
	public void onClick(View v) {
		final boolean isTesting = CommandList.isTestingMode;

		UserBc userBc = new UserBc(this.getBaseContext());

		final boolean smsChecked = smsRadioButton.isChecked();
		// A checked SMS button wins. A checked web-service button is saved only when SMS is
		// unchecked, or in testing mode, where it overwrites SMS.
		if (smsChecked)
			userBc.setSMSSendType(Enumeration.eSendType.SMS);
		if ((!smsChecked || isTesting) && webServiceRadioButton.isChecked()) userBc.setSMSSendType(Enumeration.eSendType.WebService);
		// For every bank except EN the typed URL is saved. For EN the stored URL is written back,
		// so edits to the field are ignored.
		if (MpcInfo.getBankName() != Enumeration.eBankName.EN) {
			userBc.setURL(urlEditText.getText().toString());
			if (isTesting)
				userBc.setURL(userBc.getURL());
		} else userBc.setURL(userBc.getURL());

		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		dataBaseHelper = new DataBaseHelper(this);
		// A SQLException is only printed; userInfoDao stays null and setup continues.
		try {
			userInfoDao = dataBaseHelper.getUserInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		smsRadioButton = (RadioButton) findViewById(R.id.sms_radio_button);
		smsRadioButton.setOnCheckedChangeListener(new SmsRadioCheckedListener(this));

		webServiceRadioButton = (RadioButton) findViewById(R.id.web_service_radio_button);
		webServiceRadioButton.setOnCheckedChangeListener(new WebServiceRadioCheckedListener(this));

		urlEditText = (EditText) findViewById(R.id.url_edittxt);

		submitButton = (Button) findViewById(R.id.submit_button);

		UserBc userBc = new UserBc(this.getBaseContext());
		// Same precedence as onClick: SMS is checked first, and web service is checked only when
		// the stored type is not SMS or testing mode is on.
		final boolean smsSelected = userBc.getSMSSendType() == Enumeration.eSendType.SMS;
		if (smsSelected) {
			smsRadioButton.setChecked(true);
		}
		if ((!smsSelected || CommandList.isTestingMode) && userBc.getSMSSendType() == Enumeration.eSendType.WebService) {
			webServiceRadioButton.setChecked(true);
		}
		urlEditText.setText(userBc.getURL());

		// The listener is attached after the fields hold the stored values.
		submitButton.setOnClickListener(this);

	}

}
