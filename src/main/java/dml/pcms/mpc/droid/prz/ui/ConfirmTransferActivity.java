/*
 * Shows a transfer confirmation message passed in through the launching intent and attaches
 * confirm and cancel listeners, each built from its own class with this activity passed in.
 * Package-level static helpers give other classes access to the private request-key builder and to
 * navigation. The back key and both options-menu items move to screens named in the string table.
 * Choosing the first menu item also sets the shared request's command to 102 before moving on.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Helper;

public class ConfirmTransferActivity extends BaseActivity{

    private Button confirmButton,cancelButton;
    private TextView messageView;
    
    private String text ="";

    /**
     * Built once when the class loads. Index 0 is the intent extra key, indices 1 to 3 are
     * navigation targets, and indices 4 and 5 are the menu item titles.
     */
    private static final String[] strings = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String value) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters. Running the same step twice gives back the input.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }

    public ConfirmTransferActivity() {
        super(R.layout.confirmtransferlayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setTitletypeFace();
            
            // getExtras() returns null when the intent carries no extras, so this activity must be
            // started with an extras bundle or this line throws.
            String msg = (String) getIntent().getExtras().get(strings[0]);
            
            messageView = (TextView) findViewById(R.id.tranfrPole);
            cancelButton = (Button) findViewById(R.id.cancelbutton);
            confirmButton = (Button) findViewById(R.id.submitbutton);

            confirmButton.setOnClickListener(createConfirmListener());
            cancelButton.setOnClickListener(createCancelListener());
            
            
            messageView.setText(msg);

            
            getRequestInfo();
    }

    private View.OnClickListener createConfirmListener() {
        return new ConfirmTransferSubmitListener(this);
    }

    /**
     * Gives code outside this class access to the private key builder.
     */
    static String buildParameters(ConfirmTransferActivity activity) {
        return activity.buildRequestKey();
    }


    static void sendRequest(ConfirmTransferActivity activity, String page) {
        activity.navigateTo(page);
    }
    /**
     * Joins three parts with no separator: the first parameter with spaces removed, the second
     * with commas removed, and the destination type. For example, "12 34", "1,000" and type 2 give
     * "1234" + "1000" + "2" = "123410002".
     */
    private String buildRequestKey(){
        String key = "";

        key+=Helper.replace(getRequestInfo().getPatameter(0), " ", "");
        key+="";
        key+=Helper.removeChar(getRequestInfo().getPatameter(1), ',');
        key+="";
        key+=getRequestInfo().destinationType;
        key+="";
        
        return key;
    }

    private View.OnClickListener createCancelListener() {
        return new ConfirmTransferCancelListener(this);
    }

    static void showScreen(ConfirmTransferActivity activity, String page) {
        activity.navigateTo(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back is consumed here. The method navigates and returns true, so the default back
        // handling does not also run. Every other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK))     {
        	navigateTo(strings[1]);
        }
        else {
        	return super.onKeyDown(keyCode, event);
        }

        return true;    
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the cases onOptionsItemSelected switches on. The order values 1 and
		// 2 keep the items in this order.
		menu.add(Menu.NONE, 0, 1, strings[4]);
		menu.add(Menu.NONE, 1, 2, strings[5]);
        return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
            case 0:
                    // The command is set before navigating so the next screen reads 102.
                    getRequestInfo().Command=102;
                    navigateTo(strings[3]);
                    break;
            case 1:
                    navigateTo(strings[2]);
                    break;
            }
            return false;
    }

}
