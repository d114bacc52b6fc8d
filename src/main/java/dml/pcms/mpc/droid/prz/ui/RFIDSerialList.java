/*
 * Lists stored RFID serial numbers under an "add serial" row and routes taps and long presses.
 * createListAdapter reloads all serials into serialInfos and builds the rows, and it is rerun in
 * onCreate, onResume and after a delete so the list follows the table. Tapping the add row opens
 * the entry screen with an empty number; tapping a serial stores its number in the shared request
 * info and opens another screen. A long press on a later row shows a delete dialog whose listeners
 * use the package-level static helpers and the inherited showcontex flag.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SerialInfo;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class RFIDSerialList extends BaseListActivity{
	
	/**
	 * Eight decoded strings used as adapter map keys, column name, bundle keys and screen names.
	 */
	private static final String[] texts;
	private DataBaseHelper dbHelper;
	private Dao serialInfoDao;
	private List serialInfos;
	private SerialInfo selectedSerial;
	
	static {
		int[] key={41, 81, 35, 24, 19};
		texts=new String[8];
		for(int i=0;i<texts.length;i++)
			texts[i]=decode("", key);
	}
	
	// stored strings are XOR-encoded with a five-value key
	private static String decode(String text, int[] key) {
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++)
			chars[i]=(char)(key[i%5]^chars[i]);
		return new String(chars).intern();
	}
	
	/**
	 * Package-level static helpers for the dialog listener classes: set showcontex, delete a
	 * serial, read the long-pressed serial and rebuild the adapter.
	 */
	static boolean setShowContext(RFIDSerialList list, boolean showcontex) {
		list.showcontex = showcontex;
		return showcontex;
	}

	static void removeSerial(RFIDSerialList list, SerialInfo serial) {
		list.deleteSerial(serial);
	}

	static SerialInfo getSelectedSerial(RFIDSerialList list) {
		return list.selectedSerial;
	}

	static android.widget.ListAdapter createAdapterFor(RFIDSerialList list) {
		return list.createListAdapter();
	}

	private void deleteSerial(SerialInfo curSerial){
		try{
			serialInfoDao.delete(curSerial);
		}catch(SQLException ex){
			ex.printStackTrace();
		}
	}
	

	/**
	 * Row 0 is always the add row; each stored serial follows in queryForAll order, and keys
	 * texts[1] and texts[0] map each row's text and image to the item views.
	 */
	private android.widget.ListAdapter createListAdapter(){
		ListAdapter listAdapter=new ListAdapter();
		listAdapter.addImageValue(R.drawable.add, getString(R.string.rfidAddSerial));
		try {
			serialInfos=serialInfoDao.queryForAll();
			Iterator iterator = serialInfos.iterator();
			while (iterator.hasNext()) {
				SerialInfo si=(SerialInfo) iterator.next();
				listAdapter.addImageValue(R.drawable.transparent_tag, si.getNumber());
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return  new SimpleAdapter(RFIDSerialList.this,listAdapter.getList(),getListLayout(),new String[] {texts[1],texts[0]},
				new int[] {R.id.tvMainItemText,R.id.imagemainitem});
	}
	
	/**
	 * Returns the first serial whose texts[4] column equals number, or null when none matches or
	 * the query fails.
	 */
	public  SerialInfo getSelectedRFIDSerialInfo(String number){
		SerialInfo selectedSerialInfo=null;
		try {
			QueryBuilder queryBuilder = serialInfoDao.queryBuilder();
			Where where = queryBuilder.where();
			where.eq(texts[4], number);
			PreparedQuery prepare = queryBuilder.prepare();

			selectedSerialInfo=(SerialInfo)serialInfoDao.queryForFirst(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return selectedSerialInfo;
    }
	
	public String getSelectedString(String text){
		String[] values=text.split("");
		return values[values.length-1].substring(0, values[values.length-1].length()-1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.titleMainRFIDSerials));
		try {
    		dbHelper=new DataBaseHelper(this);
    		serialInfoDao=dbHelper.getSerialInfoDao();
    		setListAdapter(createListAdapter());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		registerForContextMenu(getListView());
    }
    
	
	@Override
	protected void onResume() {
		super.onResume();
		setListAdapter(createListAdapter());
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view,
			int position, long id) {
		// Taps are ignored while the long-press dialog has set showcontex.
		if(!showcontex){
			super.onListItemClick(listView, view, position, id);
			
			String selected=listView.getItemAtPosition(position).toString();
			selected=getSelectedString(selected);
			// The lookup runs before the add-row test, but its result is only used for serial
			// rows.
			SerialInfo curSerialInfo=getSelectedRFIDSerialInfo(selected);
			
			if(selected.endsWith(getString(R.string.rfidAddSerial)))
			{
				Bundle bundle = new Bundle();
				bundle.putString(texts[5],"");
				navigateTo(texts[7],bundle);
				return;
			}
			
			// The serial number becomes the whole Parameters string for the next screen, texts[6].
			getRequestInfo().Parameters=curSerialInfo.getNumber()+"";
			navigateTo(texts[6]);
		}
	}
	
	
	 @Override
	 public void onCreateContextMenu(ContextMenu menu, View v,
	 ContextMenu.ContextMenuInfo menuInfo) {
		 AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		 // Rows at positions 0 and 1 open no dialog; for later rows the serial is read from
		 // serialInfos at position minus two, so serialInfos must be the list from the latest
		 // createListAdapter.
		 if(info.position>1){
			 // Set before the dialog is shown so a tap arriving meanwhile is ignored in
			 // onListItemClick.
			 showcontex=true;
			 selectedSerial=(SerialInfo) serialInfos.get(info.position-2);
			 
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setTitle(selectedSerial.getNumber());
			 builder.setItems(new CharSequence[] {getString(R.string.deleteSerialListMenu)},
					 new SerialListOkListener(this));
			 builder.setOnCancelListener(new SerialListCancelListener(this));
			 builder.create().show(); 
		 }
	 }

	 @Override
	 public boolean onContextItemSelected(MenuItem item) {
	 	// Item 21 opens screen texts[3] with the selected number under key texts[2]; item 20
	 	// deletes the selected serial and rebuilds the list. Every item, known or not, reports the
	 	// selection as handled.
	 	switch (item.getItemId()) {
	 	case 21: 
	 		Bundle bundle = new Bundle(1);
			bundle.putString(texts[2], selectedSerial.getNumber());
			navigateTo(texts[3], bundle);
		return true;
	 	case 20: 
	 		deleteSerial(selectedSerial);
	 		setListAdapter(createListAdapter());
	 	return true;
	 	}
	 	return true;
	 }
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
	    	menu.add(Menu.FIRST, 1, 1, R.string.menuSettings).setIcon(R.drawable.configuration);
	    	menu.add(Menu.FIRST, 2, Menu.NONE, R.string.menuBack).setIcon(R.drawable.arrow_left);
	    	return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	switch (item.getItemId()) 
	    	{
		    	// Item 1 opens the settings list; item 2 returns to the command list and clears
		    	// activities above it.
		    	case 1:
		    		startActivity(new Intent(this, ConfigurationsList.class));
		    		return true;
		    	case 2:
		    		Intent menuIntent = new Intent(this, CommandList.class);
					menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(menuIntent);
					return true;
	    	}
	    	return super.onOptionsItemSelected(item);
	    }
}
