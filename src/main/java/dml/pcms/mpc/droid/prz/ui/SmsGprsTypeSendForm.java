/*
 * Lets the user choose whether requests go by SMS or by web service and which SMS center number is
 * active, then sends them on or closes. onCreate gets the two DAOs, seeds the SMS center table
 * when it is empty, fills the spinner from loadNumbers and presets the radios from the send type
 * stored in UserBc. That order matters: saveNumberInFirst needs the DAO, and runs before
 * loadNumbers so the spinner normally lists table rows rather than fallback numbers. A send or
 * confirm click stores the choice, marks the chosen number active through setIsActive and
 * navigates or finishes.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.Enumeration.eVersionType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SmsGprsTypeSendForm extends BaseActivity implements View.OnClickListener {
	private Button sendButton;
	private RadioGroup radioGroup;
	private RadioButton smsRadio;
	private RadioButton webServiceRadio;
	/**
	 * Spinner contents, rebuilt on each loadNumbers call.
	 */
	private ArrayList<String> phoneNumbers;
	/**
	 * Rows last read from the SMS center table; loadNumbers and setIsActive refresh it and
	 * getActiveIndex reads it.
	 */
	private List phoneInfos;
	private Button confirmButton;
	private Dao smsCenterDao;
	private Dao userInfoDao;
	/**
	 * Separate helpers back the SMS center DAO and the user info DAO.
	 */
	private DataBaseHelper smsDbHelper = null;
	private DataBaseHelper userDbHelper = null;
	private Spinner numberSpinner;
	/**
	 * Taken from the launching intent; when true the send button continues to another screen
	 * instead of only closing.
	 */
	private boolean sendMode = false;

	public SmsGprsTypeSendForm() {
		super(R.layout.sms_gprs_type_send_form);
	}

	/**
	 * With table rows, lists their numbers in query order. With none, falls back to MpcInfo: AGRI
	 * in TEST gives two entries, test then production; AGRI otherwise gives production only;
	 * MASKAN, EN and POSTBANK give one entry for their version; any other bank gives an empty
	 * list. If the query throws, the list is returned empty and phoneInfos keeps its previous
	 * value.
	 */
	private List loadNumbers() {
		phoneNumbers = new ArrayList<String>();
		try {
			phoneInfos = smsCenterDao.queryForAll();
			if (phoneInfos.size() == 0) {

				if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {

					if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
						phoneNumbers.add(MpcInfo.getSMSProviderTestNumber());

					phoneNumbers.add(MpcInfo.getSMSProviderProductionNumber());
				} else if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {

					if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
						phoneNumbers.add(MpcInfo.getSMSProviderTestNumber());
					else
						phoneNumbers.add(MpcInfo.getSMSProviderProductionNumber());
				} else if (MpcInfo.getBankName() == Enumeration.eBankName.EN) {
					if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
						phoneNumbers.add(MpcInfo.getSMSProviderTestNumber());
					else
						phoneNumbers.add(MpcInfo.getSMSProviderProductionNumber());
				} else if (MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) {
					if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
						phoneNumbers.add(MpcInfo.getSMSProviderTestNumber());
					else
						phoneNumbers.add(MpcInfo.getSMSProviderProductionNumber());
				}

			} else {

				for (SmsCenterPhoneInfo item : (List<SmsCenterPhoneInfo>) phoneInfos) {
					phoneNumbers.add(item.getNumber());
				}

			}
		}

		catch (SQLException e) {
			e.printStackTrace();
		}

		return phoneNumbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitletypeFace();
		// Missing extra defaults to false, so the send button then only closes the form.
		sendMode = getIntent().getBooleanExtra(lookupStrings[5], false);

		smsDbHelper = new DataBaseHelper(this);
		userDbHelper = new DataBaseHelper(this);
		try {

			smsCenterDao = smsDbHelper.getSmsCenterPhoneInfoDao();
			userInfoDao = userDbHelper.getUserInfoDao();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		saveNumberInFirst();

		radioGroup = (RadioGroup) findViewById(R.id.RadioGroup01);

		smsRadio = (RadioButton) findViewById(R.id.rbSMS);

		numberSpinner = (Spinner) findViewById(R.id.NumberSpinner);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, loadNumbers());

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		numberSpinner.setAdapter(dataAdapter);
		// The spinner and confirm button start hidden; the static accessors below expose them,
		// with the radios, to other classes.
		numberSpinner.setVisibility(View.INVISIBLE);

		sendButton = (Button) findViewById(R.id.btnSend);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setVisibility(View.INVISIBLE);

		sendButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		webServiceRadio = (RadioButton) findViewById(R.id.rbGPRS);

		// Each listener is given this form instance.
		webServiceRadio
				.setOnCheckedChangeListener(new WebServiceRadioCheckListener(
						this));
		smsRadio.setOnCheckedChangeListener(new SmsRadioCheckListener(this));

		UserBc userBc = new UserBc(getBaseContext());

		// If the stored type is neither SMS nor WebService, both radios keep their layout state.
		if (userBc.getSMSSendType() == Enumeration.eSendType.SMS) {
			smsRadio.setChecked(true);
			webServiceRadio.setChecked(false);
		} else if (userBc.getSMSSendType() == Enumeration.eSendType.WebService) {
			webServiceRadio.setChecked(true);
			smsRadio.setChecked(false);
		}

	}

	@Override
	public void onPause() {

		// Finishing here means the form never survives leaving the foreground; onStop repeats it.
		finish();
		super.onPause();
	}

	@Override
	public void onStop() {
		finish();
		super.onStop();
	}

	/**
	 * Runs only on an empty table. Each bank writes one active row for its version, except AGRI
	 * and POSTBANK in TEST, which write an inactive production row first and then an active test
	 * row, using two objects so two rows are created. Other banks or versions write nothing, and
	 * any exception is caught without reporting.
	 */
	public void saveNumberInFirst() {

		try {

			// Only seed the table when it is still empty
			if (smsCenterDao.queryForAll().size() != 0)
				return;

			SmsCenterPhoneInfo smsCenterPhoneInfo1 = new SmsCenterPhoneInfo();
			SmsCenterPhoneInfo smsCenterPhoneInfo2 = new SmsCenterPhoneInfo();
			if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderProductionNumber());

					smsCenterDao.create(smsCenterPhoneInfo1);

				}

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderTestNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);
				}
			}

			if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI)

			{
				if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderProductionNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {

					smsCenterPhoneInfo2.setIsActive(false);
					smsCenterPhoneInfo2.setNumber(MpcInfo
							.getSMSProviderProductionNumber());
					smsCenterDao.create(smsCenterPhoneInfo2);

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderTestNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}
			}
			if (MpcInfo.getBankName() == Enumeration.eBankName.EN)

			{

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderProductionNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderTestNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}
			}
			if (MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK)

			{

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderProductionNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}

				if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {

					smsCenterPhoneInfo2.setIsActive(false);
					smsCenterPhoneInfo2.setNumber(MpcInfo
							.getSMSProviderProductionNumber());
					smsCenterDao.create(smsCenterPhoneInfo2);

					smsCenterPhoneInfo1.setIsActive(true);
					smsCenterPhoneInfo1.setNumber(MpcInfo
							.getSMSProviderTestNumber());
					smsCenterDao.create(smsCenterPhoneInfo1);

				}
			}

		}

		catch (Exception e) {
			e.getMessage();

		}

	}

	@Override
	public void onClick(View v) {

		// Send type and URL are stored through UserBc before any navigation.
		UserBc userBc = new UserBc(getBaseContext());
		if (v.equals(sendButton)) {
			if (smsRadio.isChecked()) {
				userBc.setSMSSendType(Enumeration.eSendType.SMS);
			} else if (webServiceRadio.isChecked())
				userBc.setSMSSendType(Enumeration.eSendType.WebService);

			// Writes the stored URL back with its current value.
			userBc.setURL(userBc.getURL());
			// Marks the chosen spinner number active before leaving, so later requests find it
			// through the active column.
			setIsActive((String) numberSpinner.getSelectedItem());

			if (sendMode) {
				// For SMS messaging the request is filled as Type 4, Command 100 and sent to one
				// target; otherwise a bundle carrying true goes to another target.
				if (MpcInfo.getMessageTypeSend() == Enumeration.eSendType.SMS) {
					getRequestInfo().Type = 4;

					getRequestInfo().Command = 100;
					getRequestInfo().Parameters = "" + lookupStrings[3];

					navigateTo(lookupStrings[2]);
					finish();
					return;

				}

				Bundle passedData = new Bundle();
				passedData.putBoolean(lookupStrings[1], true);

				navigateTo(lookupStrings[4], passedData, false);
				finish();
			} else
				finish();
			return;

		}

		// Confirm fills the request as Type 4, Command 107 and marks the selected number active
		// before navigating.
		if (v.equals(confirmButton)) {
			getRequestInfo().Type = 4;
			getRequestInfo().Command = 107;

			setIsActive((String) numberSpinner.getSelectedItem());

			navigateTo(lookupStrings[0]);

		}
		// Reached by confirm and by any other view; the send branch has already returned.
		finish();

	}

	static {
		// Each entry is unmasked by XOR with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// The mask depends only on pos % 5, so positions 0, 5 and 10 share one mask and position 7
		// uses the third. XOR is its own inverse, so applying it once restores each entry; results
		// are interned.
		String[] TEMP = new String[8];

		for (int index = 0; index < encoded.length; index++) {
			char[] TEMP_CHARS = encoded[index].toCharArray();
			int pos = 0;
			while (pos < TEMP_CHARS.length) {
				int mask;
				switch (pos % 5) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 38;
					break;
				case 3:
					mask = 102;
					break;
				default:
					mask = 98;
					break;
				}
				TEMP_CHARS[pos] = (char) (mask ^ TEMP_CHARS[pos]);
				pos++;
			}
			TEMP[index] = new String(TEMP_CHARS).intern();
		}
		lookupStrings = TEMP;

	}

	/**
	 * Assigned once in the static block above. Indices 0, 2 and 4 are navigation targets, 1 and 5
	 * are extra keys, 3 is a request parameter, and 6 and 7 are the number and active column names
	 * used in queries.
	 */
	private static final String[] lookupStrings;

	static RadioButton getSmsRadio(SmsGprsTypeSendForm form) {
		return form.smsRadio;
	}

	static RadioButton getWebServiceRadio(SmsGprsTypeSendForm form) {
		return form.webServiceRadio;
	}

	static Spinner getNumberSpinner(SmsGprsTypeSendForm form) {
		return form.numberSpinner;
	}

	static Button getConfirmButton(SmsGprsTypeSendForm form) {
		return form.confirmButton;
	}

	/**
	 * Returns the position of the first active row in phoneInfos, or its size when none is active:
	 * two rows with only the second active give 1, none active give 2. Needs phoneInfos set by
	 * loadNumbers first.
	 */
	public int getActiveIndex() {

		for (int i = 0; i < phoneInfos.size(); i++) {
			if (((SmsCenterPhoneInfo) phoneInfos.get(i)).getIsActive() == true)
				return i;
		}

		return phoneInfos.size();
	}

	/**
	 * Clears every row whose active column is true, then activates the first row whose number
	 * column equals givenNumber, so at most one row ends active, and reloads phoneInfos.
	 */
	public void setIsActive(String givenNumber) {

		try {

			List<SmsCenterPhoneInfo> sci;
			sci = smsCenterDao
					.query(smsCenterDao.queryBuilder().where()
							.eq(lookupStrings[7], true).prepare());

			for (int i = 0; i < sci.size(); i++) {

				sci.get(i).setIsActive(false);

				smsCenterDao.update(sci.get(i));

			}

			sci = smsCenterDao
					.query(smsCenterDao
							.queryBuilder()
							.where()
							.eq(lookupStrings[6],
									givenNumber)
							.prepare());
			// With no matching row this throws into the catch, leaving every row inactive and
			// phoneInfos unrefreshed.
			sci.get(0).setIsActive(true);

			smsCenterDao.update(sci.get(0));

			phoneInfos = smsCenterDao.queryForAll();

		} catch (Exception e) { // also the blank (hidden) column names' IllegalArgumentException
			e.printStackTrace();
		}

	}

}
