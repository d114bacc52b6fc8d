/*
 * Base for the app's screens. The constructor's layout id is inflated in onCreate after a
 * bank-specific theme is applied, and a CommandRequestInfo carried by the launching intent is
 * restored. Touches and other user interaction restart the application timeout. Focus, stop, start
 * and restart callbacks share CommonBase flags to track whether the app went to the background.
 * All navigateTo overloads funnel into one method that hands the request to BankInfo's navigation
 * factory and opens DialogActivity when navigation throws.
 */
package dml.pcms.mpc.droid.prz.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.INavigator;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.ui.BankingApp;
import dml.pcms.mpc.droid.prz.ui.LoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnKeyListener,
		RequestInfoContainer {

	// Encoded string table, decoded once when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// STRINGS keeps the same length and index order as the encoded array, so each later
		// STRINGS[n] lookup depends on that position.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its position modulo 5, so the key
	 * sequence repeats every five characters. XOR is its own inverse, so applying the same keys
	 * again restores the input. The result is interned, so equal decoded strings share one
	 * instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * Resource id supplied by the subclass constructor. onCreate inflates it only when it is
	 * greater than zero, so passing 0 leaves the content view to the subclass.
	 */
	private int layoutId;
	private ViewGroup rootView;
	private INavigator navigator = null;
    /**
     * Created lazily by getRequestInfo when null, and replaced in onCreate when the launching
     * intent carries a CommandRequestInfo.
     */
    private CommandRequestInfo requestInfo;
	String label = STRINGS[5];
    public static int sharedFlag=0;
    public static int sharedFlag2=0;
    public static int stateCounter=0;
    public static int bypassCount=0;
    public static int flowSwitch=0;
    public static int flag=0;
    TextView titleView=null;
	public static CountDownTimer countDownTimer = null;

    public BaseActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	private ViewGroup inflateLayout(int layoutId) {
		// Inflates without a parent and then makes the result the content view. Only the root's
		// direct children get the EditText listener, because attachEditTextListeners does not
		// descend into nested groups.
		rootView = (ViewGroup) this.getLayoutInflater().inflate(layoutId, null);
		this.setContentView(rootView);
		attachEditTextListeners(rootView);
		rootView.setOnKeyListener(this);
		return rootView;
	}

	/**
	 * The returned list holds every direct child, EditTexts included. inflateLayout discards it.
	 */
	private List attachEditTextListeners(ViewGroup container) {
		final int N = container.getChildCount();
		List exceptEditText = new ArrayList();
		for (int i = 0; i < N; ++i) {
			final View child = container.getChildAt(i);
			try {
				if (child instanceof EditText) {
					((EditText) child).setOnKeyListener(new EnterKeyListener(this));
				}
			} catch (RuntimeException ex) {
				throw ex;
			}
			exceptEditText.add(child);
		}
		return exceptEditText;
	}

	/**
	 * Called from onStart and onRestart, so returning to a screen resets the flag that
	 * applicationdidenterbackground sets.
	 */
	private void clearBackgroundFlag() {
		try {
			if (CommonBase.isAppWentToBg) {
				CommonBase.isAppWentToBg = false;
			}
		} catch (RuntimeException ex) {
			throw ex;
		}
	}

	/**
	 * Searches only the focusables of the immediate parent, in forward order. Example: with
	 * focusables [a, b, c] and currentView b, the index is 1, so c gets focus. With c, 2 + 1 is
	 * not less than 3, so focus stays put, as it also does when currentView is not in the list.
	 */
	private void focusNextView(View currentView) {

		View parent;

		parent = (View) currentView.getParent();
		List<View> focusables = parent.getFocusables(View.FOCUS_FORWARD);

		if (focusables.contains(currentView))
		{
			int index = focusables.indexOf(currentView);
			try {
				if (index + 1 < focusables.size()) {
					View next = focusables.get(index + 1);
					next.requestFocus();

				}
			} catch (RuntimeException ex) {
				throw ex;
			}
		}
	}

	// Lets EnterKeyListener move the focus to the next view
	static void focusNextViewOf(BaseActivity activity, View currentView) {
		activity.focusNextView(currentView);
	}

	/**
	 * Splits on any single character that appears in chars, not on chars as a whole string.
	 * Adjacent separators give empty tokens, but a trailing empty token is dropped because the
	 * final buffer is added only when non-empty. Example: "a,,b," with "," yields ["a", "", "b"].
	 */
	public String[] SplitString(String input, String chars) {

		StringBuffer token = new StringBuffer();
		ArrayList tokenList = new ArrayList();
		char[] c = input.toCharArray();
		try {
			for (int i = 0; i < c.length; i++) {
				if (chars.indexOf(c[i]) != -1) {
					tokenList.add(token.toString());
					token.setLength(0);
				} else {
					token.append(c[i]);
				}
			}
		} catch (RuntimeException ex) {
			throw ex;
		}
		if (token.length() > 0) {
			tokenList.add(token.toString());
		}
		String tokens[] = new String[tokenList.size()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = (String) tokenList.get(i);
		}
		return tokens;
	}

	/**
	 * Same algorithm and results as SplitString.
	 */
	public String[] _SplitString(String input, String chars) {

		StringBuffer token = new StringBuffer();
		ArrayList tokenList = new ArrayList();
		char[] c = input.toCharArray();
		try {
			for (int i = 0; i < c.length; i++) {
				if (chars.indexOf(c[i]) != -1) {
					tokenList.add(token.toString());
					token.setLength(0);
				} else {
					token.append(c[i]);
				}
			}
		} catch (RuntimeException ex) {
			throw ex;
		}
		if (token.length() > 0) {
			tokenList.add(token.toString());
		}
		String tokens[] = new String[tokenList.size()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = (String) tokenList.get(i);
		}
		return tokens;
	}

	/**
	 * Asks for only the topmost running task and returns true when its top activity belongs to
	 * another package. An empty task list yields false.
	 */
	public boolean isApplicationSentToBackground(
			final Context context) {
		ActivityManager am = (ActivityManager) context
                .getSystemService(STRINGS[0]);
		List tasks = am
				.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = ((ActivityManager.RunningTaskInfo) tasks
					.get(0)).topActivity;
			try {
				if (!topActivity.getPackageName().equals(
						context.getPackageName())) {
					return true;
				}
			} catch (RuntimeException ex) {
				throw ex;
			}
		}
		return false;
	}

	/**
	 * Any non-null active network info counts as available. An exception from the lookup,
	 * including one from a null manager, shows the no-network toast and returns false.
	 */
	protected boolean isNetworkAvailable(Context context) {
		boolean available;
		try {
			ConnectivityManager cm = context
					.getSystemService(ConnectivityManager.class);
			available = cm.getActiveNetworkInfo() != null;
		} catch (Exception ex) {
			Toast.makeText(getBaseContext(), R.string.MSG_ERR_NO_NET, Toast.LENGTH_LONG).show();
			available = false;
		}
		return available;
	}

    /**
     * Does nothing when the layout has no banner view. The asset font is loaded only for the EN
     * bank, while size and color come from the active bank for every bank.
     */
    public void setTitletypeFace()
     {
        String fontPath ;
         this.titleView= (TextView)findViewById(R.id.bannertxt);
         try{
             if(this.titleView!=null){
                 if ( MpcInfo.getBankName() == Enumeration.eBankName.EN)
                 {
                     fontPath = STRINGS[4];
                     Typeface titleFont = Typeface.createFromAsset(getAssets(), fontPath);
                     this.titleView.setTypeface(titleFont, Typeface.NORMAL);
                 }
                 this.titleView.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
                 this.titleView.setTextColor(BankSingleton.getActiveBank().getTitleColor());
             }

         } catch (RuntimeException e) {
                 throw e;
                 }
     }

    /**
     * Same styling as setTitletypeFace but with a different font table entry, and it also sets the
     * text. It has no null check, so the current layout must contain R.id.bannertxt.
     */
    public void setTitleTypeFaceWithText(String pageTitle)
    {
        String fontPath ;
        this.titleView= (TextView)findViewById(R.id.bannertxt);
        {

            if ( MpcInfo.getBankName() == Enumeration.eBankName.EN)
            {
                fontPath = STRINGS[1];
                Typeface titleFont = Typeface.createFromAsset(getAssets(), fontPath);
                this.titleView.setTypeface(titleFont, Typeface.NORMAL);
            }
            this.titleView.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
            this.titleView.setTextColor(BankSingleton.getActiveBank().getTitleColor());
            this.titleView.setText(pageTitle);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

		// Touch-down and move are both treated as activity: each clears the timeout flag, restarts
		// the application timeout, hides the soft keyboard of the focused view and consumes the
		// event. Other actions go to the default handler.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			CommonBase.isTimeOut=false;
			((BankingApp) this.getApplication()).resetTimeout();
			InputMethodManager inputManager = this
                    .getSystemService(InputMethodManager.class);
			try {
				if (getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			CommonBase.isTimeOut=false;
			((BankingApp) this.getApplication()).resetTimeout();
			InputMethodManager inputManager = this
                    .getSystemService(InputMethodManager.class);
			try {
				if (getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
    /**
     * These hooks return null here, and subclasses can override them.
     */
    protected Activity getPreActivity() {
        return null;
    }

    protected Class getBackActivity(){
        return null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before inflation, so the inflated views pick up the bank style. Banks
        // other than these four keep the manifest theme.
        if ( MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
            this.setTheme(R.style.White_AGRI);
        }else if( MpcInfo.getBankName() == Enumeration.eBankName.MASKAN){
            this.setTheme(R.style.White_MASKAN);
        }else if( MpcInfo.getBankName() == Enumeration.eBankName.EN){
            this.setTheme(R.style.White_EN);
        }else if( MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK){
            this.setTheme(R.style.White_POSTBANK);
        }
        if (this.layoutId > 0) {
            try {
                inflateLayout(this.layoutId);
            } catch (Exception ex) {
                // inflation failures are ignored
            }
        }
        // A missing extra, or one of another type, leaves the request info untouched.
        Serializable info = this.getIntent().getSerializableExtra(STRINGS[11]);
        if (info instanceof CommandRequestInfo) {
            this.setRequestInfo((CommandRequestInfo)info);
        }
        // A title is set only for AGRI and MASKAN; other banks keep the default.
        if ( MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
            this.setTitle(R.string.app_name_kesh);
        }else if( MpcInfo.getBankName() == Enumeration.eBankName.MASKAN){
            this.setTitle(R.string.app_name);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(STRINGS[3], STRINGS[2]);
	}

	@Override
	protected void onUserLeaveHint() {
		Log.d(STRINGS[12], STRINGS[13]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onUserInteraction() {
		// Runs for key, touch and trackball input before dispatch, so any interaction restarts the
		// session timeout.
		super.onUserInteraction();
		((BankingApp) this.getApplication()).resetTimeout();
		CommonBase.isTimeOut=false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		// DialogActivity is opened with CLEAR_TOP when no navigator exists and this is not the
		// login screen. The navigator is then recreated on every start, whichever branch ran.
		if (BankInfo.navigator == null && !(this instanceof LoginActivity)) {
			Intent intent = new Intent(this, DialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
		BankInfo.navigator = NavigateFactory.createNavigator();
		clearBackgroundFlag();
	}

	@Override
	protected void onResume() {
        super.onResume();
        ((BankingApp) this.getApplication()).resetTimeout();
    }

	@Override
	public void onStop() {
		super.onStop();
		// Marks the app as backgrounded only if the window had already lost focus; see
		// onWindowFocusChanged.
		applicationdidenterbackground();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		clearBackgroundFlag();
	}

	public String getNumber(String usernameNodeValue) {
		return usernameNodeValue.replace("", "");
	}

	public int getDatabaseVersion() {
	    // Builds a helper on this context and returns the version of its writable database.
	    DataBaseHelper dbHelper=new DataBaseHelper(this);
		return dbHelper.getWritableDatabase().getVersion();
    }

	@Override
	public void onBackPressed() {
		if (!(this instanceof BaseActivity))
			CommonBase.isBackPressed = true;
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Losing focus right after a back press counts as still focused and consumes the back
            // flag, so the following onStop does not mark the app as backgrounded.
            CommonBase.isWindowFocused = hasFocus;
            if (CommonBase.isBackPressed && !hasFocus) {
                CommonBase.isBackPressed = false;
                CommonBase.isWindowFocused = true;
            }
        } catch (RuntimeException ex) {
            throw ex;
        }
        super.onWindowFocusChanged(hasFocus);
    }

	public void applicationdidenterbackground() {
		try {
		// The flag set here is cleared again by onStart and onRestart through clearBackgroundFlag.
		if (!CommonBase.isWindowFocused) {
			CommonBase.isAppWentToBg = true;
		}
		} catch (RuntimeException ex) {
			throw ex;
		}
	}

	/*
	* Returns the message layout for the given style
	* */
	protected int getMessageLayout(String style)
	{
		// Maps one of two style strings to a message row layout. Any other style returns 0, so
		// callers must handle a zero id.
		int id=0;
		if(style.equals(STRINGS[10])){
			id=R.layout.messagerow;
		}else if(style.equals(STRINGS[9])){
			id=R.layout.messagerowfa;
		}
		return id;
	}

	/*
	* NavigateTo Methods
	* */
	public void navigateTo(Activity current, String screenName) {
		// The defaults used across the overloads are no params, is true, count 0 and flag false.
		// The overload taking a Bundle and a count is the exception and passes is false.
		this.navigateTo(current, screenName, null, true, 0);
	}

	protected void navigateTo(String screenName) {
		this.navigateTo(this, screenName);
	}

	protected void navigateTo(String screenName, Bundle params) {
		this.navigateTo(this, screenName, params);
	}

	protected void navigateTo(String screenName, Bundle params, boolean is) {
		this.navigateTo(this, screenName, params, is, 0);

	}

	public void navigateTo(Activity current, String screenName, boolean is) {
		this.navigateTo(current, screenName, null, is, 0);
	}

	public void navigateTo(Activity current, String screenName, Bundle params) {
		this.navigateTo(current, screenName, params, true, 0);
	}

	public void navigateTo(Activity current, String screenName, Bundle params, int nCount) {
		this.navigateTo(current, screenName, params, false, nCount);
	}

	public void navigateTo(Activity current, String screenName,
			Bundle params, boolean is, int nCount) {
		this.navigateTo(current, screenName, params, is, nCount, false);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false lets key events on the root continue to the normal handling.
		return false;
	}

	/*
	* SET && Get Methods
	* */

	@Override
	public CommandRequestInfo getRequestInfo() {
        // Never returns null: on first use an empty CommandRequestInfo is created and kept.
        if (this.requestInfo == null)
            this.requestInfo = new CommandRequestInfo();
        return this.requestInfo;
    }

	@Override
	public void setRequestInfo(CommandRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
	}

	protected void navigateTo(Activity current, String screenName, int nCount) {
		this.navigateTo(current, screenName, null, true, nCount);
	}

	public void navigateTo(String screenName, int nCount) {
		this.navigateTo(this, screenName, null, true, nCount);
	}

	public void navigateTo(Activity current, String screenName, Bundle params,
			boolean is, int nCount, boolean flag) {

		// A RuntimeException from navigation is not rethrown; the user is sent to DialogActivity
		// with CLEAR_TOP instead.
		try {
			BankInfo.NavigationFactory().navigateTo(current, screenName, params, is,
					nCount, flag);
		} catch (RuntimeException ex) {
			Intent intent = new Intent(this, DialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
	}
}
