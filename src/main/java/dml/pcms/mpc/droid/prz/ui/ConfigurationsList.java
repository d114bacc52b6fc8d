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
			chars[index] = (char) ( key ^ chars[index] );
			index++;
		}
		while( index < chars.length );
		return new String( chars ).intern();
	}

	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setTitleTypeFaceWithText( getString( 2131361929 ) );
		setListAdapter( buildMenuAdapter() );
	}

	public String getSelectedString( String str )
	{
		String[] stringArray = str.split( "" );
		return stringArray[stringArray.length - 1].substring( 0, stringArray[stringArray.length - 1].length() - 1 );
	}

	private android.widget.ListAdapter buildMenuAdapter()
	{
		ListAdapter listAdapter = new ListAdapter();

		listAdapter.addImageValue( 2130837597, getString( 2131362169 ) );
		listAdapter.addImageValue( 2130837572, getString( 2131361949 ) );

		if( MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK )
		{
			listAdapter.addImageValue( 2130837630, getString( 2131361951 ) );
			listAdapter.addImageValue( 2130837650, getString( 2131362212 ) );
			listAdapter.addImageValue( 2130837678, getString( 2131362221 ) );
		}

		if( MpcInfo.getBankName() == Enumeration.eBankName.MASKAN )
		{
			listAdapter.addImageValue( 2130837547, getString( 2131362425 ) );
			listAdapter.addImageValue( 2130837507, getString( 2131362426 ) );

			listAdapter.addImageValue( 2130837567, getString( 2131361937 ) );
			listAdapter.addImageValue( 2130837571, getString( 2131361938 ) );
			listAdapter.addImageValue( 2130837617, getString( 2131361950 ) );
			listAdapter.addImageValue( 2130837678, getString( 2131362221 ) );
			listAdapter.addImageValue( 2130837677, getString( 2131361926 ) );
		}
		if( MpcInfo.getBankName() == Enumeration.eBankName.EN )
		{
			listAdapter.addImageValue( 2130837650, getString( 2131362212 ) );
			listAdapter.addImageValue( 2130837630, getString( 2131361927 ) );
			listAdapter.addImageValue( 2130837567, getString( 2131361937 ) );
			listAdapter.addImageValue( 2130837571, getString( 2131361938 ) );
			listAdapter.addImageValue( 2130837678, getString( 2131362221 ) );
			listAdapter.addImageValue( 2130837653, getString( 2131361926 ) );
		}

		if( MpcInfo.getBankName() != Enumeration.eBankName.EN && MpcInfo.getBankName() != Enumeration.eBankName.POSTBANK )
		{
			listAdapter.addImageValue( 2130837650, getString( 2131362212 ) );
			listAdapter.addImageValue( 2130837630, getString( 2131361951 ) );
			listAdapter.addImageValue( 2130837514, getString( 2131361936 ) );
		}

		SimpleAdapter adapter = new SimpleAdapter( this, listAdapter.getList(), getListLayout(),
				new String[] { lookupStrings[22], lookupStrings[23] }, new int[] { 2131296324, 2131296464 } );

		return adapter;
	}

	protected void onListItemClick( ListView l, View v, int position, long id )
	{
		boolean skipFallthrough = CommandList.skipFallthrough;
		super.onListItemClick( l, v, position, id );
		String selectedString = getSelectedString( l.getItemAtPosition( position ).toString() );

		if( selectedString.endsWith( getString( 2131361936 ) ) )
		{
			navigateTo( lookupStrings[18] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361937 ) ) )
		{
			Bundle bundle = new Bundle();
			bundle.putString( lookupStrings[16], lookupStrings[0] );
			navigateTo( lookupStrings[6], bundle );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361949 ) ) )
		{
			navigateTo( lookupStrings[20] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361938 ) ) )
		{
			Bundle bundle = new Bundle();
			bundle.putString( lookupStrings[2], lookupStrings[15] );

			navigateTo( lookupStrings[21] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361950 ) ) )
		{
			Bundle bundle = new Bundle();

			bundle.putString( lookupStrings[3], lookupStrings[5] );

			navigateTo( lookupStrings[4] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361951 ) ) )
		{
			navigateTo( lookupStrings[11] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361926 ) ) )
		{
			navigateTo( lookupStrings[12] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131361927 ) ) )
		{
			navigateTo( lookupStrings[17] );
			if( !skipFallthrough )
			{
				return;
			}
		}

		if( selectedString.endsWith( getString( 2131362169 ) ) )
		{
			navigateTo( lookupStrings[7] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( 2131362212 ) ) )
		{
			navigateTo( lookupStrings[10] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( 2131362213 ) ) )
		{
			navigateTo( lookupStrings[13] );
			if( !skipFallthrough )
			{
				return;
			}
		}
		if( selectedString.endsWith( getString( 2131362425 ) ) )
		{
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
		if( selectedString.endsWith( getString( 2131362426 ) ) )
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

		if( selectedString.endsWith( getString( 2131362221 ) ) )
		{
			getRequestInfo().Type = 4;
			getRequestInfo().Command = 123;
			getRequestInfo().Parameters = "";
			getRequestInfo().AddParameter( MpcInfo.getVersion() );
			getRequestInfo().AddParameter( String.valueOf( Enumeration.MobileFramework.Android.getValue() ) );
			if( MpcInfo.getBankName() == Enumeration.eBankName.EN )
			{
				getRequestInfo().TrackingCode = CommandRequestInfo.getNewTrackingCode();

				BankInfo.NavigationFactory().sendCommandAndSwitch( this, getRequestInfo(), getBaseContext() );
				if( !skipFallthrough )
				{
					return;
				}
			}
			navigateTo( lookupStrings[9] );
		}

	}

	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			finish();
			Intent intent = new Intent( this, CommandList.class );
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );

			startActivity( intent );
		}

		return super.onKeyDown( keyCode, event );
	}
}
