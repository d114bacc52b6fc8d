/*
 * Sets up the cheque serial entry form. Its title depends on the request command (96, 92 or 94)
 * and on CommandList.skipFallthrough, and the AGRI bank gets a different message and no prefix
 * field. Command 96 also reveals an extra input field. Submit clicks go to a
 * ChequeSerialClickListener built with this activity, which can navigate through the static
 * openScreen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class ChequeSerial extends BaseActivity {
	TextView messageLabel;
	EditText serialInput;
	EditText prefixInput;
	TextView prefixLabel;
	TextView extraLabel;
	EditText extraInput;
	Button submitButton;
	ScrollView scrollView;

	public ChequeSerial() {
		super(R.layout.cheque_serial);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is read before super.onCreate and then drives the title block below.
		boolean bal = CommandList.skipFallthrough;
		super.onCreate(savedInstanceState);
	
		// When bal is false, commands 96 and 92 set their title and break out, 94 gets its own
		// title, and any other command gets an empty title. When bal is true, nothing breaks
		// early: 96 or 92 falls through to the else branch, and 94 is overwritten, so every
		// command ends with an empty title.
		titleBlock: {
			if (getRequestInfo().Command == 96) {
				setTitleTypeFaceWithText(getString(R.string.txt_start_cheque_stopping_services));
				if (!bal) {
					break titleBlock;
				}
			}
			if (getRequestInfo().Command == 92) {
				setTitleTypeFaceWithText(getString(R.string.menu_cheque_pay));
				if (!bal) {
					break titleBlock;
				}
			}
			if (getRequestInfo().Command == 94) {
				setTitleTypeFaceWithText(getString(R.string.txt_start_cheque_cashing_services));
				if (bal) {
					setTitleTypeFaceWithText("");
				}
				
			} else {
				setTitleTypeFaceWithText("");
			}
		}

		
		scrollView = (ScrollView) findViewById(R.id.password_change_scroll_view);
		// Touches on the scroll view go to a ChequeSerialTouchListener built with this activity.
		scrollView.setOnTouchListener(new ChequeSerialTouchListener(this));
		
		messageLabel = (TextView) findViewById(R.id.tv_cheque_serial_msg_label);
		// Only AGRI replaces the message text. Other banks keep whatever the layout defines.
		if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
			messageLabel.setText(getString(R.string.txt_cheque_serial_msg_text));
		}
		serialInput = (EditText) findViewById(R.id.et_cheque_serial_field);
		
		prefixInput = (EditText) findViewById(R.id.et_cheque_prefix_field);
		prefixLabel = (TextView) findViewById(R.id.tv_cheque_prefix_label);
		extraInput = (EditText) findViewById(R.id.et_cheque_extra_field);
		extraLabel = (TextView) findViewById(R.id.tv_cheque_extra_label);
		if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
			// INVISIBLE hides the prefix field and label but keeps their space in the layout.
			prefixInput.setVisibility(View.INVISIBLE);
			prefixLabel.setVisibility(View.INVISIBLE);
		}
		
		// Only command 96 shows the extra field. For other commands it keeps the visibility set in
		// the layout.
		if (getRequestInfo().Command == 96) {
			extraInput.setVisibility(View.VISIBLE);
			extraLabel.setVisibility(View.VISIBLE);
		}

		submitButton = (Button) findViewById(R.id.btn_cheque_serial_submit);
		// The listener receives the activity so it can read the inputs and navigate through
		// openScreen.
		submitButton.setOnClickListener(new ChequeSerialClickListener(this));
	}

	/**
	 * This static method calls the inherited navigateTo on the given instance for classes in the
	 * same package.
	 */
	static void openScreen(ChequeSerial chequeSerial, String screenPath) {
		chequeSerial.navigateTo(screenPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, R.string.menu_txt_profile)
				.setIcon(R.drawable.menu_icon_profile);
		menu.add(1, 2, 0, R.string.menu_txt_dashboard).setIcon(
				R.drawable.menu_icon_dashboard);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case 2:
			intent = new Intent(this, CommandList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			startActivity(new Intent(this, ConfigurationsList.class));
			break;
		// Ids other than 1 and 2 fall back to the base class handling.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
