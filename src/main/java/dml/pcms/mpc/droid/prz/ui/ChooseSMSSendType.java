/*
 * Lets the user choose SMS or web service as the send channel and enter a URL, then saves both
 * through UserBc and steers the request flow. onCreate loads the saved choice into two radio
 * buttons that uncheck each other. onClick writes the choice back, sets the command and parameters
 * on the shared request info, and navigates to screens named by entries of lookupKeys. The back
 * key is blocked while the first stored KeyInfo is inactive, with an offer to open Authenticate
 * instead. onResume resets the application timeout.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eSendType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.KeyInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserBc;

import java.sql.SQLException;
import java.util.List;

public class ChooseSMSSendType extends BaseActivity implements View.OnClickListener {

	private EditText urlEditText;
	private RadioButton smsRadio;
	private RadioButton webServiceRadio;
	private BankingApp bankingApp;
	private Button submitButton;
	private DataBaseHelper dbHelper = null;
	private Dao userInfoDao;
	private boolean enabled=true;

	
	/**
	 * Five strings built by the static initializer. Entries 0 and 2 are bundle keys, entries 1 and
	 * 4 are navigation targets, and entry 3 is appended to the request parameters.
	 */
	private static final String[] lookupKeys;
	public ChooseSMSSendType() {
		super(R.layout.choose_message_type);
		
	}

	@Override
	public void onClick(View v) {
		// The flag is read once so every branch below sees the same value.
		boolean y = CommandList.skipFallthrough;

		UserBc userbc = new UserBc(getBaseContext());
		boolean smsChecked = smsRadio.isChecked();
		if(smsChecked){
			userbc.setSMSSendType(Enumeration.eSendType.SMS);
		}
		// The web-service choice is written only when SMS was not checked, unless the flag is set,
		// in which case it can replace the SMS choice stored just above.
		if((!smsChecked || y) && webServiceRadio.isChecked()){
			userbc.setSMSSendType(Enumeration.eSendType.WebService);
		}
		// For banks other than EN the typed URL is saved. For EN the stored URL is written back
		// unchanged, so the field's text has no effect.
		if(MpcInfo.getBankName()!=Enumeration.eBankName.EN){
			userbc.setURL(urlEditText.getText().toString());
			if(y)
				userbc.setURL(userbc.getURL());
		}else
			userbc.setURL(userbc.getURL());
			
		// This branch reads the send type from MpcInfo, not from the radio buttons handled above.
		if(MpcInfo.getMessageTypeSend()== Enumeration.eSendType.SMS){
			
			// MASKAN keeps whatever Type the request already had; every other bank gets 4.
			if(MpcInfo.getBankName()!=Enumeration.eBankName.MASKAN)
				getRequestInfo().Type=4;
			getRequestInfo().Command = 100;
			
			String s = "";
			getRequestInfo().Parameters=s+lookupKeys[3];
			navigateTo(lookupKeys[4]);
			// Without the flag the SMS path ends here. With it, control continues and also runs
			// the command-9 navigation below.
			if(!y){
				this.finish();
				return;
			}
			
		}

		Bundle bn=new Bundle();
		getRequestInfo().Command = 9;
		// The bundle carries true under entry 0 and an empty string under entry 2 to the screen
		// named by entry 1.
		bn.putBoolean(lookupKeys[0], true);
		bn.putString(lookupKeys[2], "");
		navigateTo(lookupKeys[1],bn,false);
		this.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitletypeFace();
		dbHelper=new DataBaseHelper(this);

		// If the DAO cannot be fetched, the error is only printed and userInfoDao stays null.
		try {
			userInfoDao = dbHelper.getUserInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		smsRadio=(RadioButton)findViewById(R.id.firstLetterType);
		// Each listener unchecks the other radio when its own becomes checked, which keeps the two
		// choices mutually exclusive.
		smsRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					webServiceRadio.setChecked(!isChecked);
				}
			}
		});
		webServiceRadio=(RadioButton)findViewById(R.id.SecondLetterType);
		webServiceRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					smsRadio.setChecked(!isChecked);
				}
					
			}
		});
		urlEditText=(EditText)findViewById(R.id.editCaption);
		submitButton=(Button)findViewById(R.id.submitRequestButton);
		UserBc userbc = new UserBc(getBaseContext());
		
		// Any exception from reading the saved type is rethrown unchanged through sneakyThrow, so
		// onCreate needs no throws clause.
		try {
			boolean smsType = userbc.getSMSSendType()==Enumeration.eSendType.SMS;
			if(smsType){
				smsRadio.setChecked(true);
			}
			if((!smsType || CommandList.skipFallthrough) && userbc.getSMSSendType()==Enumeration.eSendType.WebService){
				webServiceRadio.setChecked(true);				
			}
			
		} catch (Exception e) {
			// rethrows the SQLException unchanged
			throw ChooseSMSSendType.<RuntimeException>sneakyThrow(e);
		}
		urlEditText.setText(userbc.getURL());
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		bankingApp = (BankingApp) getApplication();
		
		// While no active key exists, back is consumed by returning true, so the user stays here.
		// The dialog offers to open Authenticate or simply closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && !hasActiveKey()){
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.thisApplicationIsNotActivatedPleaseActivateTheApplication))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.activat),new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Intent intent = new Intent(ChooseSMSSendType.this,Authenticate.class);
			        	   ChooseSMSSendType.this.startActivity(intent);
			               dialog.cancel();

			           }
			       })
			.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).show();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only the first KeyInfo row counts. An empty table or a query failure reports the key as
	 * inactive.
	 */
	private boolean hasActiveKey() {
		Dao kiDao;
		List<KeyInfo> Keys;
		
		try {
			kiDao = dbHelper.getKeyInfoDao();
			Keys = kiDao.queryForAll();
			if (Keys.size() != 0) {
				KeyInfo actKey = Keys.get(0);
				
				return actKey.getActKey();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		bankingApp = (BankingApp) getApplication();
		bankingApp.resetTimeout();
		
	}

	/**
	 * Package-level static accessors for private fields of a given instance.
	 */
	static RadioButton getSmsRadio(ChooseSMSSendType activity) {
		return activity.smsRadio;
	}

	static RadioButton getWebServiceRadio(ChooseSMSSendType activity) {
		return activity.webServiceRadio;
	}

	static BankingApp getBankingApp(ChooseSMSSendType activity) {
		return activity.bankingApp;
	}

	/**
	 * The cast to T is erased at runtime, so the original Throwable is thrown as it is. The
	 * RuntimeException return type lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// decodes the obfuscated lookup keys
	static{
		String[] keys = new String[5];
		String[] encodedKeys = {"", "", "", "", ""};
		// Each string uses the same scheme: character k is XORed with a value chosen by k modulo 5
		// (k = 3 uses 109), and the result is interned.
		for(int n=0;n<encodedKeys.length;n++){
			char[] tempArray = encodedKeys[n].toCharArray();
			for(int k=0,j;k<tempArray.length;k++){
				switch(k % 5)
				{
				case 0:
					j = 108;
					break;

				case 1:
					j = 23;
					break;

				case 2:
					j = 21;
					break;

				case 3:
					j = 109;
					break;

				default:
					j = 121;
					break;
				}
				tempArray[k] = (char)(tempArray[k] ^ j);
			}
			String tempReturn = (new String(tempArray)).intern();
			keys[n] = tempReturn;
		}
		lookupKeys = keys;
	}

}
