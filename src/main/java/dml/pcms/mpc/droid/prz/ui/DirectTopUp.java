/*
 * Collects a top-up request from three inputs: a mobile number prefilled from local storage, a
 * type chosen from a bank-specific list, and a subtype whose list depends on the type. It packs
 * them into the shared request info as '#'-terminated fields with command 61. Both spinners report
 * to one onItemSelected, which dispatches by view id. The type spinner refills the subtype
 * spinner, and the first spinner switches the mobile field between the locked stored number and
 * free entry. Static helpers expose the mobile field, navigation and request filling to other
 * classes.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;

public class DirectTopUp extends BaseActivity implements AdapterView.OnItemSelectedListener {

	private EditText mobileInput;	
	private Spinner methodSpinner,typeSpinner,subtypeSpinner;
	
	/**
	 * Array resource ids for the two spinners. bankLayoutResId stays 0 when the bank name matches
	 * none of the three checked banks.
	 */
	int layoutResId=0,bankLayoutResId=0;
	
	/**
	 * Prefix written before a mobile number exactly ten characters long in fillRequest.
	 */
	private static final String separator=decode("");

	// Reverses the XOR obfuscation applied to the string constants.
	private static String decode(String value) {
		// Each character is XORed with a key chosen by index modulo 5, so the same call also
		// reverses itself.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 103;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}
	
	public DirectTopUp() {
		super(R.layout.directtopup);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mobileInput = (EditText)findViewById(R.id.mobileText);
		mobileInput.setText(loadMobileNumber());
        
        methodSpinner = (Spinner)findViewById(R.id.presetamount);
        typeSpinner = (Spinner)findViewById(R.id.presetamt);
        // These items fill methodSpinner, whose positions 0 and 1 control whether the mobile field
        // can be edited.
        layoutResId = R.array.aminfo;
        
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,layoutResId,R.layout.spin_item);
        adapter.setDropDownViewResource(R.layout.spin_layout);
        methodSpinner.setAdapter(adapter);
        mobileInput.addTextChangedListener(new DirectTopUpAmountWatcher(this));
        // Selects the type list by bank. With no match, 0 is passed unchanged to
        // createFromResource below.
        if (MpcInfo.getBankName() == eBankName.AGRI )
        	bankLayoutResId = R.array.agritypes;
        else if(MpcInfo.getBankName() == eBankName.POSTBANK )
        	bankLayoutResId = R.array.mtntypes;
        else if(MpcInfo.getBankName() == eBankName.MASKAN )
        	bankLayoutResId = R.array.maskantypes;
        	
        adapter = ArrayAdapter.createFromResource(this,bankLayoutResId,R.layout.spin_item);
        adapter.setDropDownViewResource(R.layout.spin_layout);
        typeSpinner.setAdapter(adapter);
        
        // subtypeSpinner is looked up before the listeners are attached, because the first
        // selection event on typeSpinner calls updateSubtypeAdapter, which uses it. Spinners
        // report their initial selection after layout, which fills the subtype list at startup.
        subtypeSpinner = (Spinner)findViewById(R.id.orgnArea);
        typeSpinner.setOnItemSelectedListener(this);
        methodSpinner.setOnItemSelectedListener(this);
        
        Button submitButton = (Button)findViewById(R.id.submitbutton);
        submitButton.setOnClickListener(createButtonListener());
      
	}
	
	
	/**
	 * Matches the type text against string resources. Any type other than fix or hot, including
	 * the mobile type, gets the purpose list.
	 */
	private void updateSubtypeAdapter(String type){
		ArrayAdapter<CharSequence> adapter = null;
		if(type.equals(getString(R.string.fixSubtype))){
	        adapter = ArrayAdapter.createFromResource(this, R.array.origin, R.layout.spin_item);
	        adapter.setDropDownViewResource(R.layout.spin_layout);
	        subtypeSpinner.setAdapter(adapter);
		}
		else if(type.equals(getString(R.string.hotSubtype))){
	        adapter = ArrayAdapter.createFromResource(this, R.array.hotSubtypes, R.layout.spin_item);
	        adapter.setDropDownViewResource(R.layout.spin_layout);
	        subtypeSpinner.setAdapter(adapter);
		}
		else {
	        adapter = ArrayAdapter.createFromResource(this, R.array.purpose, R.layout.spin_item);
	        adapter.setDropDownViewResource(R.layout.spin_layout);
	        subtypeSpinner.setAdapter(adapter);
		}
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// Only the two spinners are registered with this listener, so the cast holds. Events are
		// routed by view id.
		Spinner currentSpinner = (Spinner)parent;
		
		if(currentSpinner.getId() == R.id.presetamt)
			updateSubtypeAdapter((String)parent.getItemAtPosition(pos));
		else if(currentSpinner.getId() == R.id.presetamount)
			updateMobileInputState(pos);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

	
	/**
	 * Position 0 restores the stored number and locks the field. Position 1 unlocks it and keeps
	 * the current text. Any other position leaves the field unchanged.
	 */
	private void updateMobileInputState(int pos){
		
		if(pos == 0 ){
			mobileInput.setText(loadMobileNumber());
			mobileInput.setClickable(false);
			mobileInput.setFocusable(false);			
			mobileInput.setEnabled(false);
		}
		if(pos == 1 ){
			mobileInput.setClickable(true);
			mobileInput.setFocusable(true);
			mobileInput.setFocusableInTouchMode(true);
			mobileInput.setEnabled(true);
		}
	}
	private View.OnClickListener createButtonListener() {
		return new DirectTopUpSubmitListener(this);
	}
	
	static EditText  getMobileInput(DirectTopUp activity){
		return activity.mobileInput;
	}

	static void openScreen(DirectTopUp activity,String name){
		activity.navigateTo(name);
	}


	static void submitRequest(DirectTopUp activity){
		activity.fillRequest();
	}

	/**
	 * Builds "type#subtype#mobile#". For example, the hot type, subtype "A" and the ten-character
	 * number 1234567890 give "2#A#" + separator + "1234567890#". An unrecognised type adds no
	 * code, so the string starts with "#".
	 */
	private void fillRequest() {
		String parameters="";
		
		String method = (String)typeSpinner.getSelectedItem();
		String subType = (String)subtypeSpinner.getSelectedItem();
		
		if (method.equals(getString(R.string.fixSubtype)))
			parameters+= "1";
		else if (method.equals(getString(R.string.hotSubtype)))
			parameters+= "2";
		else if (method.equals(getString(R.string.mobileSubtype)))
			parameters+= "3";

		parameters+= "#";
		parameters+= subType+ "#";
					
		// Only a length of exactly ten gets the separator prefix. Any other length, including
		// empty, is copied as typed.
		if (mobileInput.getText().length() == 10)
		{
				parameters+= separator+ mobileInput.getText().toString() + "#";
		}
		else{
			parameters += mobileInput.getText().toString() + "#";
		}

		getRequestInfo().Parameters = parameters;	
		// Informations keeps the readable type text alongside the coded parameters.
		getRequestInfo().Informations = method;
		
		getRequestInfo().Command=61;
	}

	/**
	 * Creates a new KeyBc on every call and reads the stored number.
	 */
	private String loadMobileNumber() {
		return new KeyBc(this).getMobileNumber();
	}
}
