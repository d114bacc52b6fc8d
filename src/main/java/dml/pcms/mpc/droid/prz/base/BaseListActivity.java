/*
 * Base class for the app's list screens. onCreate adds a non-selectable banner header to the list,
 * styles the list for the bank that MpcInfo.getBankName reports, and restores a CommandRequestInfo
 * passed in the launching Intent. Every navigateTo overload ends in the six-argument form, which
 * hands off to BankInfo's navigation factory and opens DialogActivity if that throws a
 * RuntimeException. Lifecycle and input callbacks share static flags in CommonBase: touches and
 * user interaction reset the BankingApp timeout, while onStop, onStart, onRestart and
 * onWindowFocusChanged together track whether the app went to the background.
 */
package dml.pcms.mpc.droid.prz.base;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.mobile.NavigateFactory;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.common.CommonBase;
import dml.pcms.mpc.droid.prz.common.DialogActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.ui.BankingApp;

import java.io.Serializable;

public abstract class BaseListActivity extends ListActivity implements RequestInfoContainer, View.OnKeyListener {

	/**
	 * Null until it is set from the Intent or through setRequestInfo; getRequestInfo creates an
	 * empty one on first access, so callers never get null.
	 */
	private CommandRequestInfo requestInfo;

	private View headerView;
	/**
	 * Picked per bank in onCreate; if the bank is none of the four handled, it keeps its previous
	 * value, which is 0 on a new instance.
	 */
	private int backgroundRes;


	/**
	 * Filled once by the static block. Index 0 is the language compared in getListLayout, 1 and 8
	 * are font asset paths, 4 is the Intent extra key, and the rest are log tags and messages.
	 */
	private static final String[] stringTable;
	/**
	 * Static, so one value is shared by all instances; setLanguage replaces the decoded default.
	 */
	private static String language;

	// strings are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] table = new String[9];
		table[0] = decode ( "" );
		table[1] = decode ( "" );
		table[2] = decode ( "" );
		table[3] = decode ( "" );
		table[4] = decode ( "" );
		table[5] = decode ( "" );
		table[6] = decode ( "" );
		table[7] = decode ( "" );
		table[8] = decode ( "" );
		stringTable = table;
		language = decode ( "" );
	}

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its position modulo 5; for
	 * example, position 7 uses the case 2 key because 7 % 5 = 2. Applying this twice returns the
	 * input. The result is interned, so equal strings share one instance.
	 */
	private static String decode (String encoded)
	{
		char[] chars = encoded.toCharArray ();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 1;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) ( key ^ chars[i] );
		}
		return new String ( chars ).intern ();
	}


	/**
	 * titleView stays null until one of the setTitleTypeFace methods looks it up.
	 */
	TextView titleView = null; protected boolean showcontex=false;

	public static void setLanguage(String lang){
		language =lang;
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		try{
		super.onCreate ( savedInstanceState );

		headerView = getLayoutInflater ().inflate ( R.layout.configurationbanner, null );
		headerView.setEnabled ( false );
		headerView.setClickable ( false );
		// The header has no data object and cannot be selected, but it still takes list position
		// 0, so item positions seen by subclasses are shifted by one.
		getListView ().addHeaderView ( headerView, null, false );

		getListView ().setHeaderDividersEnabled ( false );
		if ( MpcInfo.getBankName () == eBankName.AGRI )
		{
			this.setTheme ( R.style.White_AGRI );
			backgroundRes = R.drawable.bmpbg_ag;
		}
		else if ( MpcInfo.getBankName () == eBankName.MASKAN )
		{
			this.setTheme ( R.style.White_MASKAN );
			backgroundRes = R.drawable.bmpbg_ma;
		}
		else if ( MpcInfo.getBankName () == eBankName.EN )
		{
			this.setTheme ( R.style.White_EN );
			backgroundRes = R.drawable.bmpbg_en;
		}
		else if ( MpcInfo.getBankName () == eBankName.POSTBANK )
		{
			this.setTheme ( R.style.White_POSTBANK );
			backgroundRes = R.drawable.bmpbg_po;
		}
		getListView ().setBackgroundResource ( backgroundRes );

		getListView ().setPadding ( 0, 0, 0, 0 );
		getListView ().setSelector ( R.drawable.list_item_wh );
		getListView ().setCacheColorHint ( 0 );
		getListView ().setDivider ( getResources ().getDrawable (
				R.drawable.list_divider_wh ) );
		getListView ().setDividerHeight ( 1 );
		getListView ().setFooterDividersEnabled ( false );
		getListView ().setBackgroundDrawable ( getResources ()
				.getDrawable ( backgroundRes ) );
		// A missing extra, or one that is not a CommandRequestInfo, leaves requestInfo unchanged.
		Serializable obj = getIntent ().getSerializableExtra (
				stringTable[4] );

		if ( obj instanceof CommandRequestInfo ) setRequestInfo ( (CommandRequestInfo)obj );
		if ( MpcInfo.getBankName () == eBankName.AGRI )
			this.setTitle ( R.string.app_name_kesh );
		else if ( MpcInfo.getBankName () == eBankName.MASKAN )
			this.setTitle( R.string.app_name );
		}
		catch(Exception e){
			// Any failure during setup is logged and swallowed, so the activity goes on with
			// whatever was configured before the exception.
			Log.e(stringTable[5], e.getMessage());
		}

	}

	public void navigateTo (Activity activity, String where)
	{
		navigateTo ( activity, where, null, true, 0 );
	}
	
	public void navigateTo (Activity activity, String where, int requestCode)
	{
		navigateTo ( activity, where, null, true, requestCode );
	}

	public void navigateTo (Activity activity, String where, Bundle bundle)
	{
		navigateTo ( activity, where, bundle, true, 0 );
	}

	/**
	 * Unlike the other overloads, this one passes isForSegue as false.
	 */
	public void navigateTo (Activity activity, String where, Bundle bundle,
			int requestCode)
	{
		navigateTo ( activity, where, bundle, false, requestCode );
	}

	public void navigateTo (Activity activity, String where, Bundle bundle,
			boolean isForSegue, int requestCode)
	{
		navigateTo ( activity, where, bundle, isForSegue, requestCode, false );
	}
	
	public void navigateTo (Activity activity, String where, Bundle bundle,
			boolean isForSegue, int requestCode, boolean busy)
	{
		try
		{
		// A RuntimeException from the factory does not reach the caller; DialogActivity is started
		// with CLEAR_TOP instead.
		BankInfo.NavigationFactory ().navigateTo ( activity, where, bundle,
					isForSegue, requestCode, busy);
		}
		catch(RuntimeException e){
			Intent intent = new Intent (this, DialogActivity.class);
			intent.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity ( intent );
		}		
	}

	public void navigateTo (Activity activity, String where, boolean isForSegue)
	{
		navigateTo ( activity, where, null, isForSegue, 0 );
	}

	public void navigateTo (String where)
	{
		navigateTo ( this, where );
	}

	public void navigateTo (String where, Bundle bundle)
	{
		navigateTo ( this, where, bundle );
	}

	@Override
	public CommandRequestInfo getRequestInfo ()
	{

		if ( requestInfo == null )
			requestInfo = new CommandRequestInfo ();

		return requestInfo;
	}

	@Override
	public void setRequestInfo (CommandRequestInfo ri)
	{

		// Passing null here is allowed; the next getRequestInfo call then creates a new empty
		// instance.
		this.requestInfo = ri;

	}

	public int getListLayout ()
	{
		// Returns listlayout only when the current language equals stringTable[0] and bypassFlag
		// is 0. For example, bypassFlag 1 forces listlayoutfa whatever the language.
		if ( MpcInfo.getLanguage ( this ).equals ( stringTable[0] ) && ( bypassFlag == 0 ) )
			return R.layout.listlayout;
		else
			return R.layout.listlayoutfa;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)

	{
		return super.onKeyDown ( keyCode, event );
	}

	/**
	 * the onKey method is called when a key is pressed
	 *
	 * @param view
	 *            the view which received the keypress
	 * @param keyCode
	 *            the keyCode of the pressed key
	 * @param event
	 *            the event give the specific action
	 * @return always false (event not consumed)
	 */
	@Override
	public boolean onKey (View view, int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onBackPressed() {
		if ( !( this instanceof BaseListActivity ) )
			CommonBase.isBackPressed = true;

		super.onBackPressed();
	}

	@Override
	protected void onPause ()
	{
		super.onPause ();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back to the foreground clears the flag that applicationdidenterbackground may
		// have set.
		clearBackgroundState();
	}

	@Override
	protected void onResume ()
	{
		// Resuming counts as activity and restarts the BankingApp timeout.
		super.onResume ();
		( (BankingApp) getApplication () ).resetTimeout ();
	}

	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState ( outState );
		Log.i ( stringTable[6], stringTable[7] );

	}

	@Override
	public void onStart() {
		super.onStart();
		// If the navigator is currently not set then we create a new navigator
		if (BankInfo.navigator == null)
		{
			// A null navigator means the shared navigation state is gone, so a new navigator is
			// created and DialogActivity is shown with CLEAR_TOP.
			BankInfo.navigator = NavigateFactory.createNavigator ();
			Intent intent = new Intent(this, DialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		clearBackgroundState();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks the app as backgrounded only if this window had already lost focus, as recorded by
		// onWindowFocusChanged.
		applicationdidenterbackground();



	}

	@Override
	public boolean onTouchEvent ( MotionEvent ev )
	{
		// Only down and move actions reset the timeout; every other action passes straight
		// through.
		if ( ev.getAction () == MotionEvent.ACTION_DOWN )
		{
			CommonBase.isTimeOut = false;
			( (BankingApp) getApplication () ).resetTimeout ();
		}
		else if ( ev.getAction () == MotionEvent.ACTION_MOVE )
		{
			CommonBase.isTimeOut = false;
			( (BankingApp) getApplication () ).resetTimeout ();
		}

		return super.onTouchEvent ( ev );
	}

	@Override
	public void onUserInteraction ()
	{
		super.onUserInteraction ();
		( (BankingApp) getApplication () ).resetTimeout ();
		CommonBase.isTimeOut = false;
	}

	@Override
	protected void onUserLeaveHint ()
	{
		// Only logs; background state is tracked in onStop and onWindowFocusChanged instead.
		Log.d ( stringTable[2], stringTable[3] );
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When focus is lost right after a back press, focus is recorded as kept and the back flag
		// is consumed, so the onStop that follows does not mark the app as backgrounded.
		CommonBase.isWindowFocused=hasFocus;

		if (CommonBase.isBackPressed && !hasFocus ){
			CommonBase.isBackPressed=false;
			CommonBase.isWindowFocused=true;

		}


		super.onWindowFocusChanged(hasFocus);
	}

	private void clearBackgroundState() {
		if (CommonBase.isAppWentToBg)
			CommonBase.isAppWentToBg = false;
	}

	public void applicationdidenterbackground() {
		if (!CommonBase.isWindowFocused)
			CommonBase.isAppWentToBg = true;
	}

	public void setTitleTypeFace() {
		// Needs a view with id bannertxt in the current content. The custom font from
		// stringTable[1] is applied only for the EN bank, while size and colour always come from
		// the active bank.
		titleView = (TextView) findViewById ( R.id.bannertxt );
		if ( MpcInfo.getBankName() == eBankName.EN) {
			Typeface tf = Typeface.createFromAsset ( getAssets (), stringTable[1] );
			titleView.setTypeface ( tf, Typeface.NORMAL );
		}
		titleView.setTextSize ( BankSingleton.getActiveBank ().getTitleFontSize () );
		titleView.setTextColor ( BankSingleton.getActiveBank().getTitleColor() );
	}

	/**
	 * Styles the title the same way as setTitleTypeFace, but loads the font from stringTable[8]
	 * and also sets the given text.
	 */
	public void setTitleTypeFaceWithText( String title) {
		titleView = (TextView) findViewById ( R.id.bannertxt );
		if ( MpcInfo.getBankName() == eBankName.EN) {
			Typeface tf = Typeface.createFromAsset ( getAssets (), stringTable[8] );
			titleView.setTypeface ( tf, Typeface.NORMAL );
		}
		titleView.setTextSize ( BankSingleton.getActiveBank ().getTitleFontSize () );
		titleView.setTextColor ( BankSingleton.getActiveBank().getTitleColor() );
		titleView.setText(title);
	}

	/**
	 * Public static, so it is shared by every instance; any nonzero value makes getListLayout
	 * return the alternate layout.
	 */
	public static int bypassFlag = 0;
	public static int flowFlag = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
