/*
 * Shows the agreement text with agree and cancel buttons. Agreeing navigates to targetScreen and
 * closes this screen, while cancel only closes it. onPause, onResume and onStop each stop the
 * application timeout through BankingApp.stopTimeout.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class AgreementFormActivity extends BaseActivity implements View.OnClickListener{

	private static final String targetScreen;
	private TextView txtMessage;
	private Button btnConfirm;
	private Button btnCancel;

	// The target screen name is stored XOR-encoded and decoded on class load
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The length check keeps the do-while from reading index 0 of an empty array.
		if (chars.length > 0)
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 51;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < chars.length);
		targetScreen = new String(chars).intern();
	}

	public AgreementFormActivity() {
    super(R.layout.activity_agreement_form);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the agree button, such as cancel, goes straight to the final
		// finish().
		if(v.equals(btnConfirm))
		{
			navigateTo(targetScreen);
			finish();
			// With skipFallthrough set, control also reaches the second finish().
			if (!CommandList.skipFallthrough) {
				return;
			}
		}
		finish();
	}

	@Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    txtMessage = (TextView)findViewById(R.id.txtMessage);
    // The leading newline pushes the agreement text down one line.
    txtMessage.setText("\n"+getString(R.string.agreementText));
    btnConfirm = (Button)findViewById(R.id.agreeBtn);
    btnConfirm.setOnClickListener(this);
    btnCancel = (Button)findViewById(R.id.cancelBtn);
    btnCancel.setOnClickListener(this);

  }

  @Override
	public void onPause() {
		super.onPause();
  	((BankingApp)getApplication()).stopTimeout();
	}
	@Override
	public void onResume() {
		super.onResume();
		((BankingApp)getApplication()).stopTimeout();
	}
	@Override
  public void onStop() {
   	super.onStop();
  	((BankingApp)getApplication()).stopTimeout();
  }
}
