/*
 * Base activity for list screens: it shows a switchable grid/list view, styles it for the active
 * bank and enforces a session idle timeout. A countdown timer starts when the object is built, and
 * touches on the activity restart it. When the timer finishes, TimeoutTimer calls back here to
 * show a non-cancelable dialog; its buttons go through ConfirmClickListener to the login screen or
 * through ToastClickListener. The navigation overloads fill in defaults and all hand off to the
 * bank's navigation factory. The static BaseListActivity.flowFlag is shared with other screens:
 * onCreate can advance it, and the title and list-copy helpers behave differently when it is
 * nonzero.
 */
package dml.pcms.mpc.droid.prz.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.INavigator;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;
import dml.pcms.mpc.droid.prz.ui.customView.GridAndListSwitcher;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ENBaseListViewActivity extends Activity implements
		RequestInfoContainer, View.OnKeyListener {

	/**
	 * Filled once in the static block. Methods pick entries by fixed index for log tags and
	 * messages, font asset paths, a language match, a map key and the intent extra key.
	 */
	private static final String[] strings;

	static {
		// Every entry is decoded here, before any instance exists, so later lookups are plain
		// array reads.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		// The static language field is set through the same decoder; setLanguage can replace it
		// later.
		language = decode("");
	}

	// Reverses the XOR encoding of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// The length guard is needed because the do-while would otherwise touch position 0 of an
		// empty array.
		if (chars.length > 0)
		do {
			chars[index] = (char) (xorKey(index) ^ chars[index]);
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * The key depends only on index mod 5, so it repeats every five characters; for example, index
	 * 7 gives 7 % 5 = 2 and key 24.
	 */
	private static int xorKey(int index) {
		switch (index % 5) {
		case 0:
			return 97;
		case 1:
			return 3;
		case 2:
			return 24;
		case 3:
			return 85;
		default:
			return 13;
		}
	}

	/**
	 * Assigned in onCreate from R.id.listMain.
	 */
	protected GridAndListSwitcher list;
	/**
	 * Supplied by the subclass constructor; onCreate skips setContentView when it is 0.
	 */
	private int layoutId;
	private CommandRequestInfo requestInfo;
	private INavigator navigator = null;
	/**
	 * Set in onCreate for the four handled banks; otherwise it keeps its default of 0.
	 */
	private int backgroundRes;

	/**
	 * Created and started while the object is constructed, before onCreate. It runs 60 000 ms with
	 * 1 000 ms ticks, so the dialog appears after one minute without a restart.
	 */
	CountDownTimer timeoutTimer = new TimeoutTimer(this, 60000, 1000).start();

	public ENBaseListViewActivity(int layoutId) {
		super();
		this.layoutId = layoutId;
	}

	/**
	 * ******Session Management *****
	 */

	private void openLoginScreen() {
		// With CLEAR_TOP, if a LoginActivity is already in the task, the activities above it are
		// finished.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Package-level bridge so TimeoutTimer can reach the private dialog method.
	 */
	static void onSessionTimeout(ENBaseListViewActivity activity) {
		activity.showConfirmDialog();
	}

	/**
	 * Package-level bridge so ConfirmClickListener can reach the private login method.
	 */
	static void onDialogConfirmed(ENBaseListViewActivity activity) {
		activity.openLoginScreen();
	}

	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Non-cancelable, so back or an outside tap cannot dismiss it; the user must pick one of
		// the two buttons.
		builder.setMessage(getString(R.string.MsgSessionEnded)).setCancelable(
				false);
		builder.setPositiveButton(getString(R.string.Confirm),
				new ConfirmClickListener(this)).setNegativeButton(
				getString(R.string.DoNotRespond), new ToastClickListener(this));
		builder.show();
	}

	/**
	 * ******End Session Management *****
	 */

	/** override base android functions **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the increment at the end is based on the value at entry;
		// for example, 2 on entry becomes 3 when flowSwitch is nonzero.
		int flowFlag = BaseListActivity.flowFlag;
		super.onCreate(savedInstanceState);
		if (layoutId != 0) {
			setContentView(layoutId);
		}

		list = (GridAndListSwitcher) findViewById(R.id.listMain);

		// Theme and card background follow the bank; a bank outside these four keeps the current
		// theme and a backgroundRes of 0.
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			setTheme(R.style.AgricultureTheme);
			backgroundRes = R.drawable.en_agri_card_background;
		}

		else if (MpcInfo.getBankName() == eBankName.MASKAN) {
			setTheme(R.style.MaskanTheme);
			backgroundRes = R.drawable.en_maskan_card_background;
		}

		else if (MpcInfo.getBankName() == eBankName.EN) {
			setTheme(R.style.EnTheme);
			backgroundRes = R.drawable.en_en_card_background;
		}

		else if (MpcInfo.getBankName() == eBankName.POSTBANK) {
			setTheme(R.style.PostTheme);
			backgroundRes = R.drawable.en_post_card_background;
		}

		list.setBackgroundResource(backgroundRes);
		list.setPadding(5, 5, 5, 5);
		list.setBackgroundDrawable(getResources().getDrawable(backgroundRes));

		// read the available request info from the caller activity intent
		Object objExtra = getIntent().getSerializableExtra(strings[10]);
		// The instanceof check also rejects a missing extra (null), so requestInfo stays unset and
		// getRequestInfo creates one lazily.
		if (objExtra instanceof CommandRequestInfo) {
			setRequestInfo((CommandRequestInfo) objExtra);
		}
		// Only AGRI and MASKAN set a title here; other banks keep the default title.
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			setTitle(R.string.en_agri_bank_title);
		}

		if (MpcInfo.getBankName() == eBankName.MASKAN) {
			setTitle(R.string.title_maskan_bank);
		}

		// Advances the shared flow counter on each creation while the flow switch is on; the title
		// and list helpers below read it.
		if (BaseActivity.flowSwitch != 0) {
			BaseListActivity.flowFlag = flowFlag + 1;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled so the countdown cannot finish and show the dialog after the activity is
		// destroyed.
		timeoutTimer.cancel();
		super.onDestroy();
	}

	// Navigation Methods
	public void navigateTo(Activity ownerActivity, String screenTag) {

		// Defaults: no extras, started for result with request code 0, history kept.
		navigateTo(ownerActivity, screenTag, null, true, 0);

	}

	public void navigateTo(Activity ownerActivity, String screenTag, int value) {
		navigateTo(ownerActivity, screenTag, null, true, value);
	}

	public void navigateTo(Activity ownerActivity, String screenTag,
			Bundle value) {
		navigateTo(ownerActivity, screenTag, value, true, 0);
	}

	/**
	 * Unlike the other overloads, this one does not start for a result, though value is still
	 * passed as the request code.
	 */
	public void navigateTo(Activity ownerActivity, String screenTag,
			Bundle extra, int value) {
		navigateTo(ownerActivity, screenTag, extra, false, value);
	}

	public void navigateTo(Activity ownerActivity, String screenTag,
			Bundle extra, boolean isForResult, int requestCode) {
		navigateTo(ownerActivity, screenTag, extra, isForResult, requestCode,
				false);

	}

	public void navigateTo(Activity ownerActivity, String screenTag,
			Bundle extra, boolean isForResult, int requestCode,
			boolean clearHistory) {

		// Every overload ends here, and clearHistory is true only when a caller passes it
		// directly.
		BankInfo.NavigationFactory().navigateTo(ownerActivity,
				screenTag, extra, isForResult, requestCode, clearHistory);
	}

	public void navigateTo(Activity ownerActivity, String screenTag,
			boolean isForResult) {
		navigateTo(ownerActivity, screenTag, null, isForResult, 0);
	}

	public void navigateTo(String screenTag) {
		// Uses this activity as the owner.
		navigateTo(this, screenTag);
	}

	// RequestInfoContainer overrides
	@Override
	public CommandRequestInfo getRequestInfo() {
		// Lazy creation means callers never get null, even after setRequestInfo(null) or when the
		// intent carried no request info.
		if (requestInfo == null) {
			requestInfo = new CommandRequestInfo();
		}
		return requestInfo;
	}

	@Override
	public void setRequestInfo(CommandRequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	public int getListLayout() {

		// The first row layout is used when MpcInfo's language equals table entry 7; any other
		// language gets the _left variant.
		if (MpcInfo.getLanguage(this).equals(strings[7])) {

			return R.layout.activity_list_item_for_all;
		} else {
			return R.layout.activity_list_item_for_all_left;
		}

	}

	/**
	 * Static, so one value is shared by every instance.
	 */
	static String language;

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(String language) {
		ENBaseListViewActivity.language = language;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false so key events are never consumed here and go on to normal handling.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/************** Activity catch the user activity to get session **************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down and move touches count as activity, and touches consumed by child views never
		// reach this method. Calling cancel and then start restarts the full 60-second countdown
		// instead of resuming it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			timeoutTimer.cancel();
			timeoutTimer.start();
			Log.i(strings[1], strings[2]);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			timeoutTimer.cancel();
			timeoutTimer.start();
			Log.i(strings[3], strings[0]);
		}

		// Returning the base result leaves touch handling unchanged by the timer logic.
		return super.onTouchEvent(event);
	}

	/**
	 * Font choice: EN with flowFlag 0 uses entry 9 and returns early. EN with a nonzero flowFlag
	 * loads entry 9 and then replaces it with entry 8. Other non-AGRI banks use entry 8, and AGRI
	 * keeps the layout's typeface. Size and color always come from the active bank.
	 */
	public void setTitletypeFace() {
		TextView title = (TextView) findViewById(R.id.txtHeader);

		if (MpcInfo.getBankName() == eBankName.EN) {
			Typeface tf1 = Typeface.createFromAsset(getAssets(), strings[9]);
			title.setTypeface(tf1, Typeface.NORMAL);
			// The early return skips the generic font below, which would otherwise replace this
			// one.
			if (BaseListActivity.flowFlag == 0) {
				title.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
				title.setTextColor(BankSingleton.getActiveBank().getTitleColor());
				return;
			}
		}
		if (MpcInfo.getBankName() != eBankName.AGRI) {
			Typeface tf1 = Typeface.createFromAsset(getAssets(), strings[8]);
			title.setTypeface(tf1, Typeface.NORMAL);
		}

		title.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
		title.setTextColor(BankSingleton.getActiveBank().getTitleColor());

	}

	/**
	 * Same branching as setTitletypeFace but with font entries 6 and 5, and the given text is set
	 * on every path.
	 */
	public void setTitleTypeFaceWithText(String text) {
		TextView title = (TextView) findViewById(R.id.txtHeader);

		if (MpcInfo.getBankName() == eBankName.EN) {

			Typeface tf1 = Typeface.createFromAsset(getAssets(), strings[6]);
			title.setTypeface(tf1, Typeface.NORMAL);
			if (BaseListActivity.flowFlag == 0) {
				title.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
				title.setTextColor(BankSingleton.getActiveBank().getTitleColor());
				title.setText(text);
				return;
			}
		}
		if (MpcInfo.getBankName() != eBankName.AGRI) {
			Typeface tf1 = Typeface.createFromAsset(getAssets(), strings[5]);
			title.setTypeface(tf1, Typeface.NORMAL);
		}
		title.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
		title.setTextColor(BankSingleton.getActiveBank().getTitleColor());
		title.setText(text);

	}

	/**
	 * In each map, the entry whose lowercased key equals table entry 4 gives hasImage, and any
	 * other entry's value becomes value; with several such entries, the last in HashMap iteration
	 * order wins. When flowFlag is nonzero, only the first entry of the first map is read, and the
	 * method returns after adding it.
	 */
	protected void addItemFromListAdpaterToGridAndListAdapter(
			MainGridAndListAdapter gridAndListAdapter, ArrayList list) {

		int flowFlag = BaseListActivity.flowFlag;
		for (HashMap<String, Object> object : (ArrayList<HashMap<String, Object>>) list) {
			int hasImage = 0;
			String value = "";
			for (Map.Entry<String, Object> objtEntry : object.entrySet()) {
				if (objtEntry.getKey().toString().toLowerCase()
						.equals(strings[4])) {
					// Throws ClassCastException if this entry's value is not an Integer.
					hasImage = (Integer) objtEntry.getValue();
					if (flowFlag != 0) {
						value = objtEntry.getValue().toString();
					}

				} else {
					value = objtEntry.getValue().toString();
				}
				if (flowFlag != 0) {
					break;
				}
			}
			gridAndListAdapter.addImageValue(hasImage, value);
			if (flowFlag != 0) {
				return;
			}
		}
	}
}
