/*
 * Collects the password for a pending request and, for some bank and command pairs on non-local
 * cards, a CVV2 and an expiry date as well. onCreate sets the titles by card or non-card mode,
 * attaches the submit listener and may reveal the extra fields. checkPass checks lengths by bank
 * and mode and reports failures in a Toast while returning false. buildPassword yields either the
 * request's Parameters unchanged or a string joined from them and the extra fields. Static
 * package-level accessors expose buildPassword, the password field and navigation to other classes
 * in the package.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardBinBc;

public class PasswordActivity extends BaseActivity {
	private Button submitButton;
	private TextView titleText;
	private TextView secondLabel;
	private EditText passwordInput;
	private EditText yearInput;
	private EditText monthInput;
	private EditText cvv2Input;
	private LinearLayout extraFieldsLayout;
	private String parameterValue;
	ScrollView scrollView;

	public PasswordActivity() {
		super(R.layout.activity_password);
		// The static initializer has filled stringTable3 before any instance exists, so index 4 is
		// readable here; onCreate later overwrites this field with request parameter 3.
		parameterValue = stringTable3[4];
	}

	/**
	 * The listener is given this activity, so it can reach its private state through the static
	 * accessors below.
	 */
	private View.OnClickListener createSubmitListener() {
		return new PasswordSubmitClickListener(this);
	}

	static String getPasswordFromActivity(PasswordActivity activity) {
		return activity.buildPassword();
	}

	static EditText getPasswordInput(PasswordActivity activity) {
		return activity.passwordInput;
	}

	static void goToPage(PasswordActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	/**
	 * Reads the request info, the fields and the card check afresh on every call, so the result
	 * reflects the field contents at the moment it is called.
	 */
	private String buildPassword() {
		String result;

		// Card mode plus a non-local card, for AGRI, POSTBANK or MASKAN with command 102, or
		// MASKAN with command 106; any other case falls through to the plain Parameters.
		if ((MpcInfo.getBankName() == eBankName.AGRI
				&& getRequestInfo().Command == 102
				&& getRequestInfo().isCardMode() && !isBankCardValid())
				|| (MpcInfo.getBankName() == eBankName.POSTBANK
						&& getRequestInfo().Command == 102
						&& getRequestInfo().isCardMode() && !isBankCardValid())
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 102
						&& getRequestInfo().isCardMode() && !isBankCardValid())
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 106
						&& getRequestInfo().isCardMode() && !isBankCardValid())) {
			String separator = stringTable3[2];
			String local = "";

			// The branch was entered only after the card check returned false, so index 3 is the
			// expected pick unless CardBinBc answers differently on this second call.
			if (isBankCardValid()) {
				local = stringTable3[1];
			} else {
				local = stringTable3[3];
			}

			String finalPassword = getRequestInfo().Parameters;

			// If any one of the three fields is visible, all three are read; a hidden field adds
			// whatever text it holds, possibly none.
			if (yearInput.getVisibility() == View.VISIBLE
					|| monthInput.getVisibility() == View.VISIBLE
					|| cvv2Input.getVisibility() == View.VISIBLE) {
				String year = yearInput.getText().toString();
				String month = monthInput.getText().toString();
				String cvv2 = cvv2Input.getText().toString();

				if (month.length() == 1) {
					month = "" + month;
				}

				if (year.length() == 1) {
					year = "" + year;
				}
				// Appends CVV2, then year, then month; for example Parameters "P", cvv2 "123",
				// year "05" and month "11" give "P1230511" before the suffix.
				finalPassword = finalPassword + Helper.getLatinDigits(cvv2)
						+ "";
				finalPassword = finalPassword + Helper.getLatinDigits(year)
						+ Helper.getLatinDigits(month) + "";

				// MASKAN never gets the local suffix; its command 102 case is rebuilt from scratch
				// just below.
				if (!(MpcInfo.getBankName() == eBankName.MASKAN)) {
					finalPassword = finalPassword + local + "";
				}

				// For MASKAN command 102 the result drops Parameters and uses request parameters 0
				// to 2, then cvv2, year, month and information item 1, in that order.
				if ((MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 102
						&& getRequestInfo().isCardMode() && !isBankCardValid())) {
					String[] tmpNid = new String[3];
					tmpNid[0] = getRequestInfo().getPatameter(0);
					tmpNid[1] = getRequestInfo().getPatameter(1);
					tmpNid[2] = getRequestInfo().getPatameter(2);
					
					Log.i(stringTable3[0], getRequestInfo().getInformation(1));
					finalPassword = tmpNid[0] + "" + tmpNid[1]
							+ "" + tmpNid[2] + ""
							+ Helper.getLatinDigits(cvv2) + ""
							+ Helper.getLatinDigits(year)
							+ Helper.getLatinDigits(month) + ""
							+ getRequestInfo().getInformation(1) + "";
				}

			}

			// The whole assembled string passes through Helper.getLatinDigits once more, including
			// the parts taken from the request.
			result = Helper.getLatinDigits(finalPassword);
		} else {
			result = getRequestInfo().Parameters;
		}

		return result;
	}

	/**
	 * Returns true for every bank and command pair outside the four listed, so callers treat those
	 * cards as local and skip the extra fields.
	 */
	private boolean isBankCardValid() {
		boolean valid = true;

		if ((MpcInfo.getBankName() == eBankName.AGRI
				&& getRequestInfo().Command == 102)
				|| (MpcInfo.getBankName() == eBankName.POSTBANK
						&& getRequestInfo().Command == 102)
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 102)
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 106)) {
			// A new CardBinBc is built on each call; parameter 0 of the request is the value
			// checked with isLocalBankCard.
			CardBinBc cardBinBc = new CardBinBc(this);

			valid = cardBinBc.isLocalBankCard(getRequestInfo().getPatameter(0));
		}

		return valid;

	}

	// Validates the password and, for card payments that need them, the CVV2 and expiry fields
	public boolean checkPass(View view) {
		boolean passValidationResult = false;
		try {
			// A thrown Exception carries the message to the outer catch, which shows it and
			// returns false; the other checks show a Toast and return directly.
			if (MpcInfo.getBankName() == eBankName.POSTBANK
					&& getRequestInfo().isCardMode()) {
				if (passwordInput.getText().toString().length() >= 4
						&& passwordInput.getText().toString().length() <= 12) {

				} else {
					throw new Exception(getString(R.string.txtPassmustbe));
				}
			}

			// For MASKAN and EN, card mode needs 5 to 12 characters and non-card mode at least 6;
			// the general check of at least 4 still runs afterwards.
			if (MpcInfo.getBankName() == eBankName.MASKAN
					|| MpcInfo.getBankName() == eBankName.EN) {
				if (getRequestInfo().isCardMode()) {
					if (passwordInput.getText().toString().length() >= 5
							&& passwordInput.getText().toString().length() <= 12) {

					} else {
						Toast.makeText(
								getBaseContext(),
								getString(R.string.CardPasswordIsBiggerThan4AndSmallerThan13),
								Toast.LENGTH_LONG).show();

						return passValidationResult;
					}
				}

				if (getRequestInfo().isCardMode()) {

				} else {
					if (passwordInput.getText().toString().length() >= 6) {

					} else {
						Toast.makeText(
								getBaseContext(),
								getString(R.string.internetPasswordMustbBiggerThan5Character),
								Toast.LENGTH_LONG).show();
						return passValidationResult;
					}
				}
			}

			if (passwordInput.getText().toString().length() >= 4) {

			} else {
				Toast.makeText(getBaseContext(),
						getString(R.string.txtbankpassunvalid),
						Toast.LENGTH_LONG).show();
				return passValidationResult;
			}

			// Non-card requests skip this block and reach the final return true.
			if (getRequestInfo().isCardMode()) {
				if (MpcInfo.getBankName() != eBankName.AGRI) {
					// Banks other than AGRI, MASKAN and POSTBANK pass here; MASKAN and POSTBANK
					// pass only with a local card, while AGRI always goes on to the field checks.
					if (MpcInfo.getBankName() != eBankName.MASKAN && MpcInfo.getBankName() != eBankName.POSTBANK) {
						return true;
					}
					if (isBankCardValid()) {
						return true;
					}
				}

				if (cvv2Input.getVisibility() == View.VISIBLE) {
					String cvv2 = cvv2Input.getText().toString();

					if ((cvv2.length() < 1)) {

						try {
							throw new Exception(getString(R.string.txtCvv2IsNeedful));
						} catch (Exception exception) {
							throw exception;
						}
					}

					// Besides needing at least three characters, the CVV2 must not equal table
					// entry 8.
					if (cvv2.length() < 3 || cvv2.equals("") || cvv2.equals(stringTable3[8])) {

						try {
							throw new Exception(
									getString(R.string.txtCvv2NumDigitMustgreaterthan3));
						} catch (Exception exception) {
							throw exception;
						}
					}
				}

				if (monthInput.getVisibility() == View.VISIBLE) {
					String mothStr = monthInput.getText().toString();

					// The length test runs first, so an empty month never reaches Integer.valueOf;
					// text that is not a number makes valueOf throw, and the outer catch shows
					// that message. For example "07" passes, while "7" and "13" fail.
					if ((mothStr.length() < 2)
							|| (Integer.valueOf(mothStr) > 12)
							|| mothStr.equals("")
							|| mothStr.equals(stringTable3[7])) {
						try {
							throw new Exception(getString(R.string.txtVaildMonth));
						} catch (Exception exception) {
							throw exception;
						}
					}
				}

				if (yearInput.getVisibility() == View.VISIBLE) {
					String yearStr = yearInput.getText().toString();
					monthInput.getText().toString();

					String currentSolarDate = DateHelper.getCurrentShamsiDate();

					while (currentSolarDate.indexOf("") != -1) {
						currentSolarDate = Helper.replace(currentSolarDate,
								"", "");
					}

					String currentSolarDateYear = currentSolarDate.substring(2,
							4);
					String currentSolarMonth = currentSolarDate.substring(4, 6);

					try {
						Log.i(stringTable3[6], currentSolarDateYear);
						Log.i(stringTable3[5], currentSolarMonth);

						if (yearStr.equals("")) {

							try {
								throw new Exception(getString(R.string.txtVaildYear));
							} catch (Exception exception) {
								throw exception;
							}
						}

						// Only presence and a length of at least two are checked before returning
						// true; for example "4" fails and "04" passes.
						if (yearStr.length() < 2) {

							throw new Exception(getString(R.string.txtVaildYear));
						}

						return true;
					} catch (Exception exception) {
						throw exception;

					}
				}

			}
			return true;
		} catch (Exception exception) {
			Toast.makeText(getBaseContext(), exception.getMessage(),
					Toast.LENGTH_LONG).show();
			return passValidationResult;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Overwrites the value set in the constructor with request parameter 3.
		parameterValue = getRequestInfo().getPatameter(3);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(createSubmitListener());

		titleText = (TextView) findViewById(R.id.Password);

		// Card mode uses the dynamic-password title; otherwise EN gets the PIN title and other
		// banks the internet-bank title.
		if (!getRequestInfo().isCardMode()) {
			if (MpcInfo.getBankName() == eBankName.EN) {
				this.setTitleTypeFaceWithText(getString(R.string.PinPassword));
				titleText.setText(getString(R.string.PinPassword));
			} else {
				this.setTitleTypeFaceWithText(getString(R.string.InternetBankPassword));
				titleText.setText(getString(R.string.InternetBankPassword));
			}
		} else {
			this.setTitleTypeFaceWithText(getString(R.string.txtdynamicPass));
			titleText.setText(getString(R.string.txtdynamicPass));
		}

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.setOnTouchListener(new PasswordTouchListener(this));

		passwordInput = (EditText) findViewById(R.id.Password_VirtualPassword);

		secondLabel = (TextView) findViewById(R.id.lblEnterCVV);
		cvv2Input = (EditText) findViewById(R.id.PopupCardPeriod_EditCvv2);
		yearInput = (EditText) findViewById(R.id.PopupCardPeriod_EditYear);
		monthInput = (EditText) findViewById(R.id.PopupCardPeriod_EditMonth);

		extraFieldsLayout = (LinearLayout) findViewById(R.id.linearLayout1);

		// Same bank and command pairs as isBankCardValid, but only in card mode; showExtraFields
		// still shows nothing for local cards.
		if ((MpcInfo.getBankName() == eBankName.AGRI
				&& getRequestInfo().Command == 102 && getRequestInfo()
				.isCardMode())
				|| (MpcInfo.getBankName() == eBankName.POSTBANK
						&& getRequestInfo().Command == 102 && getRequestInfo()
						.isCardMode())
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 102 && getRequestInfo()
						.isCardMode())
				|| (MpcInfo.getBankName() == eBankName.MASKAN
						&& getRequestInfo().Command == 106 && getRequestInfo()
						.isCardMode())) {
			this.showExtraFields();
		}

	}

	/**
	 * Shows the container, the CVV2 field and its label; the year and month fields keep whatever
	 * visibility the layout gives them.
	 */
	private void showExtraFields() {
		if (!this.isBankCardValid()) {
			extraFieldsLayout.setVisibility(View.VISIBLE);
			cvv2Input.setVisibility(View.VISIBLE);
			secondLabel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Exit is added with order 0 and Settings with order 1, so Exit is listed first.
		menu.add(1, 1, 1, R.string.MainMenu_Setting).setIcon(
				R.drawable.ic_action_settings);
		menu.add(1, 2, 0, R.string.MainMenu_Exit).setIcon(
				R.drawable.ic_action_cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		boolean result;

		switch (item.getItemId()) {
		case 1:
			intent = new Intent(this, ConfigurationsList.class);
			startActivity(intent);
			result = true;
			break;
		case 2:
			intent = new Intent(this, CommandList.class);
			// With CLEAR_TOP, an existing CommandList in the task is brought forward and the
			// activities above it, this one included, are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Nine entries, read at indexes 0 to 8 by the constructor, buildPassword and checkPass.
	 */
	private static final String[] stringTable3;

	// Decodes the string table: each character is XORed with a repeating five-value key
	static {
		String[] table = new String[9];
		int tableIdx = 0;
		String rawString = "";
		char rawChars[];
		int dedecode = -1;

		// Each pass decodes rawString and stores it in the next slot; dedecode starts at -1, so
		// the first result goes through the default branch into slot 0.
		decodeLoop: while (true) {
			rawChars = rawString.toCharArray();

			int i = 0;
			if (rawChars.length > 0) do {
				int encodeKey;
				switch (i % 5) {
				case 0:
					encodeKey = 71;
					break;
				case 1:
					encodeKey = 72;
					break;
				case 2:
					encodeKey = 59;
					break;
				case 3:
					encodeKey = 8;
					break;
				default:
					encodeKey = 55;
				}

				// Character i is XORed with the key for slot i % 5; an empty rawString skips the
				// loop and yields an empty string.
				rawChars[i] = (char) (encodeKey ^ rawChars[i]);
				i += 1;
			} while (i < rawChars.length);

			String decodedStr = new String(rawChars).intern();

			// The counter climbs from -1 to 7, one step per stored entry; case 7 stores the ninth
			// entry, slot 8, and exits, so all nine slots are filled exactly.
			switch (dedecode) {
			case 0:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 1:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 2:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 3:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 4:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 5:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 6:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
				break;
			case 7:
				table[tableIdx++] = decodedStr;
				break decodeLoop;
			default:
				table[tableIdx++] = decodedStr;
				rawString = "";
				dedecode++;
			}
		}
		stringTable3 = table;
	}
}
