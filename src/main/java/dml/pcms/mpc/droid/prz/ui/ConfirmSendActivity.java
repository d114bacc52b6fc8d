/*
 * A confirmation screen that lists the fields of the pending request before it is sent. onCreate
 * opens the database, gives the request a tracking code, and has buildMessageAdapter turn the
 * request into name and value rows in the user's stored language. The OK button is handled by a
 * ConfirmSendClickListener built on this activity, and the static accessors expose members
 * inherited from BaseActivity to such package helpers. Back navigation depends on the request's
 * command code. The app timeout is reset on start and resume and stopped when Back is pressed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;

public class ConfirmSendActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Log tag, bundle keys, screen names and adapter keys, filled once when the class loads; the
	 * key cycle in decode differs from the one in ConfigurationsList.
	 */
	private static final String[] lookupStrings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ) };

	private TextView titleView2;

	private Dao userInfoDao;

	private DataBaseHelper dbHelper;

	private CommandRequestTranslator translator;

	private BankingApp app;

	private Button confirmButton;

	private ListView listView;

	private ImageButton imageButton;

	private String language;

	// Reverses the XOR encoding of the lookup strings
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		if( chars.length > 0 )
		do
		{
			int key;
			switch( index % 5 )
			{
				case 0:
					key = 21;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 27;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 58;
					break;
			}
			chars[index] = (char) ( key ^ chars[index] );
			index++;
		}
		while( index < chars.length );
		return new String( chars ).intern();
	}

	public ConfirmSendActivity()
	{
		super( R.layout.confrimtosend );
	}

	// Static access to members for helper classes in this package
	static Button getConfirmButton( ConfirmSendActivity activity )
	{
		return activity.confirmButton;
	}

	/**
	 * These static accessors let helpers in the same package reach the confirm button, navigateTo
	 * and isNetworkAvailable.
	 */
	static void openScreen( ConfirmSendActivity activity, String name )
	{
		activity.navigateTo( name );
	}

	static boolean checkNetwork( ConfirmSendActivity activity, Context context )
	{
		return activity.isNetworkAvailable( context );
	}

	String title = null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		try
		{
			super.onCreate( savedInstanceState );

			// If getUserInfoDao throws SQLException, the catch below only logs it, and every view
			// and field assigned after that point stays null.
			dbHelper = new DataBaseHelper( this );

			userInfoDao = dbHelper.getUserInfoDao();

			// The send-type button is shown and wired only for EN; for other banks imageButton
			// stays null.
			if( MpcInfo.getBankName() == Enumeration.eBankName.EN )
			{

				imageButton = (ImageButton) findViewById( R.id.btnsendtype );
				imageButton.setVisibility( View.VISIBLE );
				imageButton.setOnClickListener( this );
			}

			confirmButton = (Button) findViewById( R.id.btnOK );
			confirmButton.setOnClickListener( createClickListener() );
			listView = (ListView) findViewById( R.id.messageList );

			CommandRequestInfo rq = getRequestInfo();
			// Command 102 keeps the tracking code it already has; any other command gets a new one
			// before the request is stored back.
			if( rq.Command != 102 )
			{
				rq.TrackingCode = CommandRequestInfo.getNewTrackingCode();
			}
			setRequestInfo( rq );
			buildListAdapter();
			listView.setAdapter( buildMessageAdapter() );

			// translator is first assigned inside buildMessageAdapter, so this line must come
			// after the adapter is built.
			title = ( getString( R.string.TITLE_CONFRIM_TO_SEND ) ) + " " + translator.getCommandName();

			titleView2 = (TextView) findViewById( R.id.txtCommandName );
			titleView2.setText( title );

		}
		catch( SQLException e1 )
		{

			Log.e( lookupStrings[8], e1.getMessage() );
		}

	}

	private View.OnClickListener createClickListener()
	{
		return new ConfirmSendClickListener( this );
	}

	private String getPhoneNumber()
	{
		KeyBc sc = new KeyBc( this );
		String number = sc.getMobileNumber();
		return number;

	}

	private android.widget.ListAdapter buildListAdapter()
	{

		ListAdapter listAdapter = new ListAdapter();

		listAdapter.addImageValue( R.drawable.exit, getString( R.string.TITLE_EXIT ) );

		SimpleAdapter adapter = new SimpleAdapter( this, listAdapter.getList(), getListLayout(), new String[] {
				lookupStrings[11], lookupStrings[10] }, new int[] { R.id.label, R.id.icon } );

		return adapter;

	}

	public int getListLayout()
	{
		// Chooses between the two list layouts by comparing the stored language with a lookup
		// entry; any other value, including a different case, gives listlayoutfa.
		return MpcInfo.getLanguage( this ).equals( lookupStrings[7] ) ? R.layout.listlayout : R.layout.listlayoutfa;
	}

	private android.widget.ListAdapter buildMessageAdapter() throws SQLException
	{
		boolean z = CommandList.skipFallthrough;

		ArrayList< ListItemInfo > items = new ArrayList< ListItemInfo >();

		try
		{
			// The language comes from the first UserInfo row. A SQLException leaves the previous
			// value, which is null on first use. An empty table makes get(0) throw
			// IndexOutOfBoundsException, which this catch does not handle.
			this.language = ( (UserInfo) this.userInfoDao.queryForAll().get( 0 ) ).getLanguage();
		}
		catch( SQLException e )
		{
			e.printStackTrace();
		}

		translator = new CommandRequestTranslator( getRequestInfo(), this.language );
		NameValueList messages = new NameValueList();
		messages.clear();
		translator.fetchMessages( messages );

		// INVISIBLE hides the list but keeps its space in the layout.
		if( messages.size() == 0 )
		{
			listView.setVisibility( View.INVISIBLE );
		}

		for( int i = 0; i < messages.size(); i++ )
		{
			items.add( new ListItemInfo( messages.getNameValue( i ).getName(), messages.getNameValue( i ).getValue() ) );
			// When CommandList.skipFallthrough is true, only the first message becomes a row.
			if( z )
			{
				break;
			}
		}

		return new MobileListAdapter( this, getMessageLayout( this.language ), R.id.txtName, items );
	}

	@Override
	public void onClick( View view )
	{
		// Only the send-type button is handled here; the OK button has its own listener.
		if( view.equals( imageButton ) )
		{
			navigateTo( lookupStrings[9] );
		}

	}

	@Override
	public void onBackPressed()
	{
		// Both paths stop the app timeout and finish. For commands other than 100 and 9, the
		// fall-through flag decides whether those two calls run a second time.
		if( this.getRequestInfo().Command != 100 && this.getRequestInfo().Command != 9 )
		{
			app = (BankingApp) getApplication();

			app.stopTimeout();
			finish();
			if( !CommandList.skipFallthrough )
			{
				return;
			}
		}
		app = (BankingApp) getApplication();
		app.stopTimeout();
		finish();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Returning true consumes Back here. Command 9 reopens a screen with a true flag and the
		// stored mobile number. Command 100 does the same with false, unless the send type is SMS,
		// in which case it opens a different screen.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( getRequestInfo().Command == 9 )
			{
				Bundle b = new Bundle();

				b.putBoolean( lookupStrings[2], true );
				b.putString( lookupStrings[5], getPhoneNumber() );
				navigateTo( lookupStrings[3], b );
				finish();
			}
			else if( getRequestInfo().Command == 100 )
			{
				if( MpcInfo.getMessageTypeSend() != Enumeration.eSendType.SMS )
				{

					Bundle b = new Bundle();
					b.putBoolean( lookupStrings[6], false );
					b.putString( lookupStrings[1], getPhoneNumber() );
					navigateTo( lookupStrings[4], b );
					finish();
				}
				else
				{
					navigateTo( lookupStrings[0] );
					finish();
				}

			}
			else
			{
				finish();

			}

			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		( (BankingApp) this.getApplication() ).resetTimeout();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		( (BankingApp) getApplication() ).resetTimeout();
	}

	@Override
	public void onStop()
	{
		// Finishing on every stop means the screen never stays in the back stack, so returning to
		// it needs a new instance and a fresh tracking code.
		this.finish();
		super.onStop();
	}
}
