/*
 * Base activity for screens built around a ListView with id list. On creation it applies a
 * bank-specific theme, list background and title chosen by MpcInfo.getBankName(), and stores any
 * CommandRequestInfo passed in the launching Intent. Lifecycle and focus callbacks keep shared
 * flags in CommonBase current (isAppWentToBg, isWindowFocused, isBackPressed, isTimeOut), while
 * resume, touches and user interaction restart the session timeout held by BankingApp. Every
 * navigateTo overload funnels into the navigator from BankInfo.NavigationFactory(), and onStart
 * creates BankInfo.navigator and opens DialogActivity when it is null.
 */
package dml.pcms.mpc.droid.prz.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.ui.BankingApp;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("deprecation")
public class BaseListViewActivity extends Activity implements RequestInfoContainer, View.OnKeyListener {

	/**
	 * Set in onCreate and styled there at once, so the layout in use must contain a ListView with
	 * id list.
	 */
	protected ListView list;

	/**
	 * Layout given to the constructor; zero skips setContentView, leaving any content to be set
	 * elsewhere.
	 */
	private int layoutRes;
	/**
	 * Drawable chosen per bank in onCreate; stays 0 when none of the four checked banks matches.
	 */
	private int backgroundRes;
	/**
	 * Filled from the Intent in onCreate or created lazily by getRequestInfo.
	 */
	private CommandRequestInfo requestInfo;
	
	public BaseListViewActivity(int layoutId) {
		this.layoutRes = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read once so every check in this call sees the same value.
		int bypassFlag = BaseListActivity.bypassFlag;
		super.onCreate(savedInstanceState);
		if (layoutRes != 0)
			setContentView(layoutRes);

		list = (ListView) findViewById(R.id.list);
		
		// With bypassFlag zero, the first matching bank's branch breaks out of the block, so only
		// one theme applies; with a nonzero flag the breaks are skipped, later checks still run,
		// and the AGRI branch also increments BaseActivity.bypassCount.
		themeSelection:
		{
			if (MpcInfo.getBankName() == eBankName.AGRI) {
				setTheme(R.style.Agri);
				backgroundRes=R.drawable.agri_list_item_bg_border;
				if (bypassFlag == 0)
					break themeSelection;
				BaseActivity.bypassCount++;
			}
			if(MpcInfo.getBankName() == eBankName.MASKAN){
				setTheme(R.style.Maskan);
				backgroundRes=R.drawable.maskan_list_item_bg_border;
				if (bypassFlag == 0)
					break themeSelection;
			}
			if(MpcInfo.getBankName() == eBankName.EN){
				setTheme(R.style.En);
				backgroundRes =R.drawable.en_list_item_bg_border;
				if (bypassFlag == 0)
					break themeSelection;
			}
			if(MpcInfo.getBankName() == eBankName.POSTBANK){
				setTheme(R.style.Postbank);
				backgroundRes=R.drawable.postbank_list_item_bg_border;
			}
		}

		list.setBackgroundResource(backgroundRes);
		list.setPadding(5, 5, 5, 5);
		list.setSelector(R.drawable.t_background);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setDivider(getResources().getDrawable(R.drawable.divider));
		list.setDividerHeight(1);
		list.setFooterDividersEnabled(false);
		list.setBackgroundDrawable(getResources().getDrawable(backgroundRes));
		
		// A missing extra or a value of another type is ignored, and getRequestInfo later supplies
		// an empty CommandRequestInfo.
		Object ReqInfo = getIntent().getSerializableExtra(labels[8]);
		if (ReqInfo instanceof CommandRequestInfo) {
			this.setRequestInfo((CommandRequestInfo) ReqInfo);
		}
		
		// AGRI and MASKAN get their own titles; other banks keep the default title.
		if (MpcInfo.getBankName() == eBankName.AGRI) {
			setTitle(R.string.sp_agri);
			if (bypassFlag == 0)
				return;
		}
		if(MpcInfo.getBankName() == eBankName.MASKAN){
			setTitle(R.string.sp_maskan);
		}
	}

	
	
	/**
	 * Chooses the Persian row layout when the current language equals labels[3], otherwise the
	 * default row layout.
	 */
	public int getListLayout(){
		if( MpcInfo.getLanguage(this).equals(labels[3])){
				return R.layout.mainlist_item_persian;
		}
		return R.layout.mainlist_item;
	}
	
	
	/**
	 * Each map yields one addImageValue call: the value under key labels[4] (matched in lower
	 * case) must be an Integer and becomes the image, and any other value becomes the title, the
	 * last one visited winning in HashMap's unspecified order. A map without those entries adds
	 * image 0 and title "". A nonzero bypassFlag stops after the first entry of the first map.
	 */
	protected void addItemFromListAdpaterToGridAndListAdapter(MainGridAndListAdapter gridAdp, ArrayList<HashMap<String, Object>> listItemArray) {
		int bypassFlag = BaseListActivity.bypassFlag;
		for (HashMap<String, Object> dictItem : listItemArray) {
			Iterator<Map.Entry<String, Object>> iter = dictItem.entrySet().iterator();
			int image = 0;
			String title = "";
			while (iter.hasNext()) {
				Map.Entry<String, Object> item = iter.next();
				if (!item.getKey().toString().toLowerCase().equals(labels[4])) {
					title = (item.getValue().toString());

				} else {
					image = (Integer) (item.getValue()) ;
					if(bypassFlag != 0)
						title = item.getValue().toString();
				}
				if(bypassFlag != 0)
					break;
			}
			gridAdp.addImageValue(image, title);
			if(bypassFlag != 0)
				break;
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	private void clearBackgroundFlag()
	{
		if(CommonBase.isAppWentToBg)
			CommonBase.isAppWentToBg=false;
	}
	
	/**
	 * Marks the app as backgrounded only when the window has already lost focus by the time onStop
	 * runs.
	 */
	public void applicationdidenterbackground() {
		
        if(!CommonBase.isWindowFocused) {
            CommonBase.isAppWentToBg = true;
        }
    }
	
	@Override
	public void onStop() {
	      super.onStop();  
	      // Runs after super.onStop, so the focus flag reflects the state when the activity
	      // stopped.
	      applicationdidenterbackground();
	}
	
	@Override
	public void onRestart()	{
	      super.onRestart();  
	         // Coming back from a stop means the app is in front again.
	         clearBackgroundFlag();      
	}
	
	
	@Override
	public void onBackPressed()
	{
		if (!(this instanceof BaseListViewActivity)) {
			CommonBase.isBackPressed =true;
		}
		super.onBackPressed();
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus is recorded first; if back was pressed and focus is now lost, the back flag is
		// consumed and the window is treated as still focused, so the following onStop does not
		// mark the app as backgrounded.
		CommonBase.isWindowFocused=hasFocus;
		if (CommonBase.isBackPressed && !hasFocus) {
			CommonBase.isBackPressed =false;
			CommonBase.isWindowFocused=true;
		}
       super.onWindowFocusChanged(hasFocus);   
	}
	
	protected void onUserLeaveHint() {
	      Log.d(labels[1], labels[2]);
	   }

	protected void onPause()
	{
		super.onPause();
	}
	public void onStart()
	{
		super.onStart();
		// A null navigator means navigation state is gone; it is rebuilt and the user sent to
		// DialogActivity, with CLEAR_TOP removing any activities above an existing DialogActivity
		// in the task.
		if (BankInfo.navigator == null) {
			BankInfo.navigator = NavigateFactory.createNavigator();
			Intent intent = new Intent(this, DialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		clearBackgroundFlag();
	}
	protected void onResume()
	{
		
		// Returning to the screen counts as activity and restarts the session timeout.
		super.onResume();
		
		((BankingApp)getApplication()).resetTimeout();
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		 super.onSaveInstanceState(outState);
		    Log.i(labels[6], labels[5]);
	}

	

	//// Base Navigator
	public void navigateTo(String routeCode) {
		navigateTo(this, routeCode);
	}

	public void navigateTo(Activity activity, String routeCode) {
		navigateTo(activity, routeCode, null, true, 0);
	}

	public void navigateTo(Activity activity, String routeCode, boolean isValidPackage) {
		navigateTo(activity, routeCode, null, isValidPackage, 0);
	}

	public void navigateTo(Activity activity, String routeCode, Bundle packageBundle) {
		navigateTo(activity, routeCode, packageBundle, true, 0);
	}

	public void navigateTo(Activity activity, String routeCode, int requestCode) {
		navigateTo(activity, routeCode, null, true, requestCode);
	}

	/**
	 * Unlike the shorter overloads, this one passes isValidPackage as false.
	 */
	public void navigateTo(Activity activity, String routeCode, Bundle packageBundle, int requestCode) {
		navigateTo(activity, routeCode, packageBundle, false, requestCode);
	}

	public void navigateTo(Activity activity, String routeCode, Bundle packageBundle, boolean isValidPackage,
			int requestCode) {
		// Defaults used by the shorter overloads: bundle null, isValidPackage true, requestCode 0,
		// autoClose false.
		navigateTo(activity, routeCode, packageBundle, isValidPackage, requestCode, false);
	}

	public void navigateTo(Activity activity, String routeCode, Bundle packageBundle, boolean isValidPackage,
			int requestCode, boolean autoClose) {
		BankInfo.NavigationFactory().navigateTo(activity, routeCode, packageBundle, isValidPackage, requestCode,
				autoClose);
	}

	//// End Base Navigator

	//// Base requestInfo container
	public CommandRequestInfo getRequestInfo() {
		// Never returns null: a missing value, including one cleared by setRequestInfo(null), is
		// replaced by a new empty instance that is kept.
		if (requestInfo == null)
			requestInfo = new CommandRequestInfo();
		return requestInfo;
	}

	public void setRequestInfo(CommandRequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}
	//// End Base requestInfo container

	TextView titleView = null;

	public void setTitletypeFace() {
		// Needs a header view with id headertitle in the current layout; size and colour come from
		// the active bank.
		titleView = (TextView) this.findViewById(R.id.headertitle);

		if (MpcInfo.getBankName() == eBankName.EN) {
			// Only the EN bank loads a custom typeface, from the asset path in labels[7].
			String fundName = labels[7];
			Typeface tpf = Typeface.createFromAsset(getAssets(), fundName);
			titleView.setTypeface(tpf, Typeface.NORMAL);
		}

		titleView.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
		titleView.setTextColor(BankSingleton.getActiveBank().getTitleColor());

	}

	public void setTitleTypeFaceWithText(String title) {
		titleView = (TextView) this.findViewById(R.id.headertitle);

		if (MpcInfo.getBankName() == eBankName.EN) {
			// Same as setTitletypeFace but reads the asset path from labels[0] and also sets the
			// text.
			String fundName = labels[0];
			Typeface tpf = Typeface.createFromAsset(getAssets(), fundName);
			titleView.setTypeface(tpf, Typeface.NORMAL);
		}

		titleView.setTextSize(BankSingleton.getActiveBank().getTitleFontSize());
		titleView.setTextColor(BankSingleton.getActiveBank().getTitleColor());
		titleView.setText(title);

	}
	
	// Handling timeout
	@Override
	public void onUserInteraction()
	{
	
	    super.onUserInteraction();

	     // timer start in every user's touch
		((BankingApp)getApplication()).resetTimeout();
		// Any interaction clears a pending timeout state as well as restarting the timer.
		CommonBase.isTimeOut = false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	
	    // Both ACTION_DOWN and ACTION_MOVE restart the timeout; with bypassFlag zero, DOWN returns
	    // early, giving the same result as the final return.
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
	        CommonBase.isTimeOut = false;
	    	((BankingApp)getApplication()).resetTimeout();
	        if(BaseListActivity.bypassFlag==0){
	            return super.onTouchEvent(event);
	        }
	       
	    }
	    if (event.getAction() == MotionEvent.ACTION_MOVE)
	    {
	        CommonBase.isTimeOut = false;
			((BankingApp)getApplication()).resetTimeout();
	    }
	    return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		
        // Returning false leaves key events to the normal handling.
        return false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
       
    }

    // Strings are kept XOR-masked and unmasked once when the class is loaded.
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five characters; index 7, for
        // example, uses the case-2 key because 7 % 5 = 2. XOR undone with the same key restores
        // the input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Filled by the static initializer; code reads indices 0 to 8.
     */
    private static final String[] labels=new String[]{decode(""), decode(""), decode(""), decode("")
                            ,decode(""), decode(""), decode(""), decode("")
                            ,decode("")};
    private static String decodedTag=decode("");
}
