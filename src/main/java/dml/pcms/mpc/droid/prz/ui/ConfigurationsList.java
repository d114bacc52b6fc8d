/*
 * Shows a settings menu whose entries depend on the configured bank, and routes each tapped entry
 * to its screen. onCreate sets the title and installs the adapter from buildMenuAdapter.
 * onListItemClick gets the tapped text through getSelectedString and matches it by suffix against
 * the same string resources used to build the menu, so an entry added in one place needs a
 * matching branch in the other. Some branches fill the shared request info from getRequestInfo
 * before navigating, and the Back key returns to CommandList. Screen names and bundle keys come
 * from lookupStrings, which is filled once when the class loads.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class ConfigurationsList extends BaseListActivity
{
	/**
	 * Indexed table of screen names, bundle keys and adapter keys used below. Each entry is passed
	 * through decode during static initialisation, so the indices used in the click handler must
	 * stay in step with this order.
	 */
	private static final String[] lookupStrings = { decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

	// Reverses the XOR encoding of the lookup strings
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0)
		do
		{
			int key;
			// The key repeats every five characters, chosen by position modulo 5; for example
			// index 7 gives 7 % 5 = 2, so key 82.
			switch( index % 5 )
			{
				case 0:
					key = 34;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 50;
					break;
			}
			// XOR with the same key is its own inverse, so running an encoded character through
			// this step once restores it.
			chars[index] = (char) ( key ^ chars[index] );
			index++;
		}
		while( index < chars.length );
		// Interning returns the canonical String instance, so equal entries in the table share one
		// object.
		return new String( chars ).intern();
	}

	/**
	 * The menu is built only here, so a bank change takes effect only when the activity is created
	 * again.
	 */
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setTitleTypeFaceWithText( getString( R.string.TITLE_SETTING ) );
		setListAdapter( buildMenuAdapter() );
	}

	/**
	 * Splits the item's toString text and keeps the last piece minus its final character;
	 * onListItemClick matches the result with endsWith.
	 */
	public String getSelectedString( String str )
	{
		String[] stringArray = str.split( "" );
		return stringArray[stringArray.length - 1].substring( 0, stringArray[stringArray.length - 1].length() - 1 );
	}

	private android.widget.ListAdapter buildMenuAdapter()
	{
		// The package's own ListAdapter only collects image and label pairs; the android.widget
		// adapter that is returned is built from its list below.
		ListAdapter listAdapter = new ListAdapter();

		listAdapter.addImageValue( R.drawable.language, getString( R.string.CHANGE_LANGUAGE ) );
		listAdapter.addImageValue( R.drawable.font, getString( R.string.TITLE_CHANGE_FONT_SIZE ) );

		// Font size and language are always listed first; the blocks that follow add bank-specific
		// entries, and more than one block can apply to the same bank.
		if( MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK )
		{
			listAdapter.addImageValue( R.drawable.pin, getString( R.string.TITLE_CHANGE_PASSWORD ) );
			listAdapter.addImageValue( R.drawable.sendtype, getString( R.string.TITLE_SMSSendType ) );
			listAdapter.addImageValue( R.drawable.version, getString( R.string.TITLE_CHECK_VERSION ) );
		}

		if( MpcInfo.getBankName() == Enumeration.eBankName.MASKAN )
		{
			listAdapter.addImageValue( R.drawable.cards, getString( R.string.TITLE_TICAL_CART_LIST ) );
			listAdapter.addImageValue( R.drawable.accounts, getString( R.string.TITLE_TICAL_ACCOUNTS_LIST ) );

			listAdapter.addImageValue( R.drawable.email, getString( R.string.TITLE_EMAIL ) );
			listAdapter.addImageValue( R.drawable.fax, getString( R.string.TITLE_FAX ) );
			listAdapter.addImageValue( R.drawable.merchant, getString( R.string.TITLE_MERCHANT ) );
			listAdapter.addImageValue( R.drawable.version, getString( R.string.TITLE_CHECK_VERSION ) );
			listAdapter.addImageValue( R.drawable.update, getString( R.string.TITLE_SERVICE_UPDATE ) );
		}
		if( MpcInfo.getBankName() == Enumeration.eBankName.EN )
		{
			listAdapter.addImageValue( R.drawable.sendtype, getString( R.string.TITLE_SMSSendType ) );
			listAdapter.addImageValue( R.drawable.pin, getString( R.string.TITLE_PASSWORD_MANAGEMENT ) );
			listAdapter.addImageValue( R.drawable.email, getString( R.string.TITLE_EMAIL ) );
			listAdapter.addImageValue( R.drawable.fax, getString( R.string.TITLE_FAX ) );
			listAdapter.addImageValue( R.drawable.version, getString( R.string.TITLE_CHECK_VERSION ) );
			listAdapter.addImageValue( R.drawable.setting, getString( R.string.TITLE_SERVICE_UPDATE ) );
		}

		// MASKAN also passes this test, so it ends with 2 + 7 + 3 = 12 entries, against 8 for EN
		// and 5 for POSTBANK or any other bank.
		if( MpcInfo.getBankName() != Enumeration.eBankName.EN && MpcInfo.getBankName() != Enumeration.eBankName.POSTBANK )
		{
			listAdapter.addImageValue( R.drawable.sendtype, getString( R.string.TITLE_SMSSendType ) );
			listAdapter.addImageValue( R.drawable.pin, getString( R.string.TITLE_CHANGE_PASSWORD ) );
			listAdapter.addImageValue( R.drawable.banknumber, getString( R.string.TITLE_BANKS_NUMBERS ) );
		}

		// The two from-keys pair with the two view ids in order: the first fills R.id.label and
		// the second fills R.id.icon.
		SimpleAdapter adapter = new SimpleAdapter( this, listAdapter.getList(), getListLayout(),
				new String[] { lookupStrings[22], lookupStrings[23] }, new int[] { R.id.label, R.id.icon } );

		return adapter;
	}

	protected void onListItemClick( ListView l, View v, int position, long id )
	{
		// The flag is read once, before any branch runs. When it is false, each matched branch
		// returns after navigating. When it is true, later titles are still tested, and any
		// further match navigates as well.
		boolean skipFallthrough = CommandList.skipFallthrough;
		super.onListItemClick( l, v, position, id );
		String selectedString = getSelectedString( l.getItemAtPosition( position ).toString() );

		if( selectedString.endsWith( getString( R.string.TITLE_BANKS_NUMBERS ) ) )
		{
			navigateTo( lookupStrings[18] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_EMAIL ) ) )
		{
			Bundle bundle = new Bundle();
			bundle.putString( lookupStrings[16], lookupStrings[0] );
			navigateTo( lookupStrings[6], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_CHANGE_FONT_SIZE ) ) )
		{
			navigateTo( lookupStrings[20] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_FAX ) ) )
		{
			Bundle bundle = new Bundle();
			bundle.putString( lookupStrings[2], lookupStrings[15] );

			navigateTo( lookupStrings[21], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_MERCHANT ) ) )
		{
			Bundle bundle = new Bundle();

			bundle.putString( lookupStrings[3], lookupStrings[5] );

			navigateTo( lookupStrings[4], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_CHANGE_PASSWORD ) ) )
		{
			navigateTo( lookupStrings[11] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_SERVICE_UPDATE ) ) )
		{
			navigateTo( lookupStrings[12] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_PASSWORD_MANAGEMENT ) ) )
		{
			navigateTo( lookupStrings[17] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.CHANGE_LANGUAGE ) ) )
		{
			navigateTo( lookupStrings[7] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( R.string.TITLE_SMSSendType ) ) )
		{
			navigateTo( lookupStrings[10] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( R.string.TITLE_VIEW_TYPE ) ) )
		{
			navigateTo( lookupStrings[13] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( R.string.TITLE_TICAL_CART_LIST ) ) )
		{
			// The card list and the account list both clear AccountNumber and AccountTitle on the
			// shared request info, then pass the account type as a byte so the target screen knows
			// which list to show.
			getRequestInfo().AccountNumber = "";
			getRequestInfo().AccountTitle = "";
			Bundle bundle = new Bundle();
			bundle.putByte(
					lookupStrings[14],
					Enumeration.eFINANCIALACCOUNTType.convertToByte( Enumeration.eFINANCIALACCOUNTType.CART ) );
			navigateTo( lookupStrings[8], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( R.string.TITLE_TICAL_ACCOUNTS_LIST ) ) )
		{
			getRequestInfo().AccountNumber = "";
			getRequestInfo().AccountTitle = "";
			Bundle bundle = new Bundle();
			bundle.putByte(
					lookupStrings[19],
					Enumeration.eFINANCIALACCOUNTType.convertToByte( Enumeration.eFINANCIALACCOUNTType.ACCOUNT ) );
			navigateTo( lookupStrings[1], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( R.string.TITLE_CHECK_VERSION ) ) )
		{
			// The check-version request is built from scratch: type 4, command 123, parameters
			// cleared, then the app version and the Android framework code are added in that
			// order.
			getRequestInfo().Type = 4;
			getRequestInfo().Command = 123;
			getRequestInfo().Parameters = "";
			getRequestInfo().AddParameter( MpcInfo.getVersion() );
			getRequestInfo().AddParameter( String.valueOf( Enumeration.MobileFramework.Android.getValue() ) );
			// Only EN sends the request here, with a fresh tracking code, through the bank's
			// navigation factory. Other banks skip the send and go straight to the screen below.
			if( MpcInfo.getBankName() == Enumeration.eBankName.EN )
			{
				getRequestInfo().TrackingCode = CommandRequestInfo.getNewTrackingCode();

				BankInfo.NavigationFactory().sendCommandAndSwitch( this, getRequestInfo(), getBaseContext() );
				if( !skipFallthrough )
				{
					return;
				}
			}
			// EN also reaches this line, but only when the fall-through flag is set.
			navigateTo( lookupStrings[9] );
		}

	}

	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Back finishes this screen and opens CommandList with FLAG_ACTIVITY_CLEAR_TOP, which
		// clears any activities above an existing CommandList in the task.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			finish();
			Intent intent = new Intent( this, CommandList.class );
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );

			startActivity( intent );
		}

		// The key event still goes to the base class, including Back after the navigation above.
		return super.onKeyDown( keyCode, event );
	}
}
