/*
 * Builds the main command menu as a list whose title and rows depend on the bank reported by
 * MpcInfo, and sends each tap to a navigation target. onCreate sets the title, fills the list from
 * buildCommandAdapter, registers this activity as the click listener, then blanks the shared
 * request info. onItemClick matches the tapped row's name against string resources and sets a
 * request Type for some commands. It then calls navigateTo with an entry of navigationTargets,
 * which a static initializer fills once. The exit row and the back key both open a confirmation
 * dialog.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import dml.pcms.mpc.droid.prz.base.ENBaseListViewActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

public class ENCommandList extends ENBaseListViewActivity implements AdapterView.OnItemClickListener {
    public ENCommandList() {
		super(R.layout.commandlist);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the bank matches none of these four values, no title text is set here.
		if(MpcInfo.getBankName().equals(Enumeration.eBankName.AGRI)){
			setTitleTypeFaceWithText(getString(R.string.AGRICOMMANDVIEWTITLENAME));
		}else if(MpcInfo.getBankName().equals(Enumeration.eBankName.EN)){
			setTitleTypeFaceWithText(getString(R.string.ENCOMMANDVIEWTITLENAME));
		}else if(MpcInfo.getBankName().equals(Enumeration.eBankName.POSTBANK)){
			setTitleTypeFaceWithText(getString(R.string.POSTCOMMANDVIEWTITLENAME));
		}else if(MpcInfo.getBankName().equals(Enumeration.eBankName.MASKAN)){
			setTitleTypeFaceWithText(getString(R.string.MASKANCOMMANDVIEWTITLENAME));
		}

		MainGridAndListAdapter adapter = buildCommandAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		// This runs on every creation, so fields left in the shared request info by an earlier
		// command are blanked before the user picks a new one.
		clearRequestInfo();
	}
	
	/**
	 * Balance is always the first row, then come the bank-specific rows, then five fixed rows
	 * ending with exit. For example, MASKAN gives 8 rows (balance, statement, mobile bill pay,
	 * then the fixed five), EN gives 7, and any other bank except AGRI gives 6.
	 */
	private MainGridAndListAdapter buildCommandAdapter(){
		MainGridAndListAdapter adapter = new MainGridAndListAdapter(this);
		adapter.addImageValue(R.drawable.detail_b, getString(R.string.BalanceCommand));
		
		if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
			adapter.addImageValue(R.drawable.info, getString(R.string.STATEMENTCOMMAND));
			adapter.addImageValue(R.drawable.box, getString(R.string.MINI_STATEMENT));
		}else if(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
			adapter.addImageValue(R.drawable.info, getString(R.string.STATEMENTCOMMAND));
			adapter.addImageValue(R.drawable.comment, getString(R.string.MobileBillPay));	
		} else if(MpcInfo.getBankName() == Enumeration.eBankName.EN){
			adapter.addImageValue(R.drawable.info, getString(R.string.EnShopInquiryMenue));
		}
		
		adapter.addImageValue(R.drawable.monitor, getString(R.string.configurations_page_title));			
		adapter.addImageValue(R.drawable.book_open, getString(R.string.CHANGE_INSTALLMENT_REF_ID));		
		
		adapter.addImageValue(R.drawable.editdelete, getString(R.string.CARDMANAGEMENETCOMMAND));
						
		adapter.addImageValue(R.drawable.rotation, getString(R.string.CHANGEPASSWORDCOMMAND));
		
		adapter.addImageValue(R.drawable.logout, getString(R.string.EXITCOMMAND));
		
		return adapter;
	}
	
	/**
	 * Strings are set to "" and Command to 0; Type is left as it is, and onItemClick sets it for
	 * the commands that need it.
	 */
	public void clearRequestInfo(){
		getRequestInfo().CardNumber = "";
		getRequestInfo().AccountNumber = "";
		getRequestInfo().Parameters = "";
		getRequestInfo().Command = 0;
		getRequestInfo().Informations = "";
		getRequestInfo().Password = "";
		getRequestInfo().TrackingCode = "";		
	}
	
	public String getSelectedString(String str){
		String[] s = str.split("");
		String s1 = s[s.length - 1].substring(0, s[s.length - 1].length() - 1 );
		return s1;
	}


	/**
	 * Rows are matched by suffix with endsWith, and the first test that matches wins, so the order
	 * of these checks matters. Statement and shop inquiry share Type 12 and target 7. Mini
	 * statement also uses Type 12 but goes to target 0. A row that matches no resource string does
	 * nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		String selectedStr = list.getAdapter().getItem(position).getName();
		if(selectedStr.endsWith(getString(R.string.BalanceCommand))){
            getRequestInfo().Type = 8;
			navigateTo(navigationTargets[6]);
			return;
		}

		if(selectedStr.endsWith(getString(R.string.STATEMENTCOMMAND)) || selectedStr.endsWith(getString(R.string.EnShopInquiryMenue))){
            getRequestInfo().Type = 12;
            navigateTo(navigationTargets[7]);
            return;
        }

        if(selectedStr.endsWith(getString(R.string.configurations_page_title))){
            navigateTo(navigationTargets[5]);
            return;
        }

		if(selectedStr.endsWith(getString(R.string.CARDMANAGEMENETCOMMAND))){
			navigateTo(navigationTargets[2]);
			return;
		}

		if(selectedStr.endsWith(getString(R.string.CHANGE_INSTALLMENT_REF_ID))){
			navigateTo(navigationTargets[3]);
			return;
		}

		if(selectedStr.endsWith(getString(R.string.MINI_STATEMENT))){
			getRequestInfo().Type = 12;
			navigateTo(navigationTargets[0]);
			return;
		}

		if(selectedStr.endsWith(getString(R.string.CHANGEPASSWORDCOMMAND))){
			navigateTo(navigationTargets[1]);
			return;
		}

		if(selectedStr.endsWith(getString(R.string.MobileBillPay))){
			navigateTo(navigationTargets[4]);
			return;
		}

		// The dialog cannot be dismissed without a choice; both button listeners receive this
		// activity.
		if(selectedStr.endsWith(getString(R.string.EXITCOMMAND))){
			new AlertDialog.Builder(ENCommandList.this).setMessage(getString(R.string.ENDMESSAGE)).setCancelable(false).setPositiveButton(getString(R.string.STRYES), new ENCommandListFinishButtonListener(this)).setNegativeButton(getString(R.string.STRNO), new ENCommandListCancelButtonListener(this)).show();
		}
	}

	/**
	 * The back key is consumed by returning true and shows the same end message as the exit row.
	 * Every other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
	        new AlertDialog.Builder(ENCommandList.this).setMessage(getString(R.string.ENDMESSAGE)).setCancelable(false).setPositiveButton(getString(R.string.STRYES), new ENCommandListFinishClickListener(this)).setNegativeButton(getString(R.string.STRNO), new ENCommandListCancelClickListener(this)).show();
			status = true;
		}else{
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	/**
	 * Eight entries, and onItemClick uses every index from 0 to 7.
	 */
	private static final String[] navigationTargets;

	// entries are stored encoded; each char is XOR-ed with a repeating five-value key
	static {
		String[] encoded = {"", "", "", "", "", "", "", ""};
		int[] key = {123, 81, 105, 17, 49};
		navigationTargets = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				// Position c uses key[c % 5], so the key repeats every five characters. For
				// example, character 7 is XOR-ed with key[2].
				chars[c] = (char) (key[c % 5] ^ chars[c]);
			}
			// intern makes equal results share a single String instance.
			navigationTargets[n] = new String(chars).intern();
		}
	}

}
