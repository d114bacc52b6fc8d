/*
 * Form for adding a card by number and title, or for renaming a card when the shared request info
 * already carries a card number. In the renaming case the number is shown locked and only the
 * title can be edited. Card rows live in an ORMLite table reached through the CardInfo Dao from
 * DataBaseHelper. Card numbers are matched in their Base64-encoded 3DES form, using the active
 * bank's key. The add button goes to CardClickListener, which gets access to validation, the
 * duplicate checks, the title update, the request-info copy and navigation through the static
 * package-level helpers.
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
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CardActivity extends BaseActivity {
	/**
	 * Column names used in the where clauses, the CVV value given to new cards, and the log tags
	 * for the two lookups.
	 */
	private static final String CVV_TAG = "".intern();
	private static final String CARD_TAG = "".intern();
	private static final String CARDNUMBER_TAG = "".intern();
	private static final String SAVED_FLAG_TAG = "".intern();
	private static final String NUMBER_FLAG_TAG = "".intern();
	private static final String EXISTING_CARDNUMBER_TAG = "".intern();
	private static final String NUMBER_CHECK_LOG_TAG = "".intern();
	private static final String TITLE_CHECK_LOG_TAG = "".intern();
	private static final String TITLE_FLAG_TAG = "".intern();
	private static final String TITLE_TAG = "".intern();
	String cardTag = CARD_TAG;
	private EditText titleInput;
	private EditText cardNumberInput;
	private Button payButton;
	private DataBaseHelper dbHelper;
	private Dao cardInfoDao;

	public CardActivity() {
		super(R.layout.addcard);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitletypeFace();
		this.payButton = ((Button) findViewById(R.id.add_cart_button));
		this.titleInput = ((EditText) findViewById(R.id.title_input));
		this.cardNumberInput = ((EditText) findViewById(R.id.card_number_input));
		dbHelper = new DataBaseHelper(this);
		// A non-empty card number in the request info means an existing card is being edited. The
		// number field is locked so that the title update still finds the row by that number.
		if (getRequestInfo().CardNumber.length() != 0) {
			this.cardNumberInput.setText(this.getRequestInfo().CardNumber);
			this.cardNumberInput.setEnabled(false);
			this.titleInput.setText(this.getRequestInfo().CardTitle);

		}
		// If the Dao cannot be created, the error is only printed and cardInfoDao stays null.
		try {
			cardInfoDao = dbHelper.getCardInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		this.payButton.setOnClickListener(this.createClickListener());
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.settings).setIcon(R.drawable.setting);
		menu.add(1, 2, 0, R.string.close_app).setIcon(R.drawable.close_app);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		case 2:
			Intent closeintent = new Intent(this, CommandList.class);
			closeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(closeintent);

			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	/**
	 * Static bridges that let CardClickListener and other classes in this package use the private
	 * checks, the title update, the request-info copy and navigation.
	 */
	static boolean isInputValid(CardActivity activity) {
		return activity.validateFields();
	}

	static EditText getCardField(CardActivity activity) {
		return activity.cardNumberInput;
	}

	static boolean isDuplicateTitle(CardActivity activity) {
		return activity.IsCardTitleExist();
	}

	static boolean isDuplicateCard(CardActivity activity) {
		return activity.IsCardNumberExist();
	}

	static void updateTitle(CardActivity activity) {
		activity.updateCardTitle();
	}

	static void fillRequestInfo(CardActivity activity) {
		activity.appcardInfo();
	}

	static void switchToPage(CardActivity activity, String screenName) {
		activity.navigateTo(screenName);
	}

	private View.OnClickListener createClickListener() {
		return new CardClickListener(this);
	}

	private boolean validateFields() {
		boolean res = false;
		try {
			String cardNumberStr = this.cardNumberInput.getText().toString();
			String titleStr = this.titleInput.getText().toString();
			// Checks run in a fixed order: empty number, empty title, then length, so only the
			// first failure is toasted. A 4-digit number with a title fails the 16-character rule
			// and returns false.
			if (cardNumberStr.length() == 0)
				throw new Exception(this.getString(R.string.cardNumberIsEmpty));
			if (titleStr.length() == 0)
				throw new Exception(this.getString(R.string.cardTitleIsEmpty));
			if (cardNumberStr.length() != 16)
				throw new Exception(
						this.getString(R.string.cardNumberShouldBe16Charachter));
			return true;
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		return res;

	}

	private boolean IsCardNumberExist() {
		QueryBuilder<CardInfo, String> queryBuilder;
		boolean res = true;
		try {
			queryBuilder = cardInfoDao.queryBuilder();
			// Encrypts the typed number with getCardNumberEncrypted, then matches rows on the
			// encrypted-number column where the flag column is true.
			Where<CardInfo, String> where = queryBuilder.where()
					.eq(EXISTING_CARDNUMBER_TAG,
							getCardNumberEncrypted(this.cardNumberInput.getText().toString()))
					.and().eq(NUMBER_FLAG_TAG, true);
			PreparedQuery<CardInfo> preparedQuery = queryBuilder.prepare();
			List<CardInfo> cardList = cardInfoDao.query(preparedQuery);
			// Returns true when at least one row matches. No rows, or any exception (logged under
			// NUMBER_CHECK_LOG_TAG), gives false.
			if (cardList.size() == 0)
				res = false;
		} catch (Exception e) {
			Log.e(NUMBER_CHECK_LOG_TAG, e.getMessage());
			res = false;
		}
		return res;
	}

	private boolean IsCardTitleExist() {
		QueryBuilder<CardInfo, String> queryBuilder;
		boolean res = true;
		try {
			queryBuilder = cardInfoDao.queryBuilder();
			// Titles are compared as typed, without encryption, and only among rows whose title
			// flag is true. An exception also counts as no duplicate.
			Where<CardInfo, String> where = queryBuilder.where()
					.eq(TITLE_TAG, this.titleInput.getText().toString()).and()
					.eq(TITLE_FLAG_TAG, true);
			PreparedQuery<CardInfo> preparedQuery = queryBuilder.prepare();
			List<CardInfo> cardList = cardInfoDao.query(preparedQuery);
			if (cardList.size() == 0)
				res = false;
		} catch (Exception e) {
			Log.e(TITLE_CHECK_LOG_TAG, e.getMessage());
			res = false;
		}
		return res;
	}

	private void appcardInfo() {
		// Copies the form's card into the shared request info from getRequestInfo, then sets
		// request type 8, the same type the bill screens test in their AGRI rule.
		CommandRequestInfo requestInfo = this.getRequestInfo();
		CardInfo ci = this.getCardInfo();
		// The number is read back through getCardNumber with a context, the counterpart of the
		// setCardNumber call in getCardInfo.
		requestInfo.CardNumber = ci.getCardNumber(this.getBaseContext());
		requestInfo.Cvv2 = ci.getCvv2();
		requestInfo.ExpireDate = ci.getExpireDate();
		requestInfo.CardTitle = ci.getTitle();
		this.getRequestInfo().Type = 8;
	}

	private void updateCardTitle() {
		QueryBuilder<CardInfo, String> queryBuilder;
		try {
			queryBuilder = cardInfoDao.queryBuilder();
			// Finds rows by the encrypted card number with the saved flag set, and updates only
			// the first match. It sets that row's title from the form and saveFromCards to true.
			Where<CardInfo, String> where = queryBuilder.where()
					.eq(CARDNUMBER_TAG,
							this.getCardNumberEncrypted(this.cardNumberInput.getText().toString()))
					.and().eq(SAVED_FLAG_TAG, true);
			PreparedQuery<CardInfo> preparedQuery = queryBuilder.prepare();
			List<CardInfo> cardList = cardInfoDao.query(preparedQuery);
			CardInfo ci = cardList.get(0);
			String titleStr = this.titleInput.getText().toString();
			ci.setTitle(titleStr);
			ci.setSaveFromCards(true);
			cardInfoDao.update(ci);
		} catch (SQLException e) {
			// Only SQLException is caught here; the error is printed and no row is updated.
			e.printStackTrace();
		}
	}

	public CardInfo getCardInfo() {
		// Builds a CardInfo from the form without storing it. The expire date is blank and the CVV
		// is CVV_TAG, and setCardNumber is given a context along with the number.
		CardInfo cardInfo = new CardInfo();
		cardInfo.setCardNumber(this.cardNumberInput.getText().toString(), this.getBaseContext());
		cardInfo.setTitle(this.titleInput.getText().toString());
		cardInfo.setExpireDate("");
		cardInfo.setCvv2(CVV_TAG);
		return cardInfo;

	}

	public String getCardNumberEncrypted(String cardNo) {
		String res = "";
		try {
			// Encrypts with the active bank's 3DES key and Base64-encodes the result. Any failure
			// is swallowed and the initial empty string is returned.
			res = Helper.encodeToBase64(Helper.EncryptMessage(true,
					cardNo, BankSingleton.getActiveBank()
							.getTripleDesKey(this.getBaseContext())));
		} catch (Exception e) {
		}
		return res;
	}
}
