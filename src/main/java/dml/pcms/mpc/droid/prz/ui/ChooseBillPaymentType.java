/*
 * Lets the user pick card or account bill payment. Both buttons use this activity as their click
 * listener, and onClick sends the card button to screen lookupKeys[1] and any other view to
 * lookupKeys[0]. The settings and home options menu is the same as on the other screens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class ChooseBillPaymentType extends BaseActivity implements View.OnClickListener {

  private Button firstButton;

  private Button secondButton;

  public ChooseBillPaymentType() {
    super(R.layout.choosebillpaymenttype);
  }

  @Override
  public void onClick(View v) {
    // The views are compared by identity through equals. If skipFallthrough is true, the card
    // button goes on to the account screen as well, calling navigateTo twice.
    if (v.equals(this.firstButton)) {
      navigateTo(lookupKeys[1]);
      if (CommandList.skipFallthrough == false)
        return;
    }
    navigateTo(lookupKeys[0]);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitletypeFace();
    this.firstButton = ((Button) findViewById(R.id.btnChoosePaymentTypeCard));
    this.secondButton = ((Button) findViewById(R.id.btnChoosePaymentTypeAccount));
    // Registering the activity as the shared listener is what makes onClick tell the buttons apart
    // by reference.
    this.firstButton.setOnClickListener(this);
    this.secondButton.setOnClickListener(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuItem setting = menu.add(1, 1, 1, R.string.TITLE_SETTING);
    setting.setIcon(R.drawable.settings);
    MenuItem about = menu.add(1, 2, 0, R.string.TITLE_HOME);
    about.setIcon(R.drawable.arm);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean returner = false;
    switch (item.getItemId()) {
    case 1:
      startActivity(new Intent(this, ConfigurationsList.class));
      returner = true;
      break;
    // Home uses Intent.FLAG_ACTIVITY_CLEAR_TOP (67108864), so the stack is unwound back to the
    // existing CommandList.
    case 2:
      Intent retorno = new Intent(this, CommandList.class);
      retorno.addFlags(67108864);
      startActivity(retorno);
      returner = true;
      break;
    default:
      returner = super.onOptionsItemSelected(item);
    }
    return returner;
  }

  /**
   * Names of the two payment screens, built once when the class loads.
   */
  private static final String[] lookupKeys;
  static {
    String[] encoded = new String[] { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      // XOR every character with a repeating five-value key
      if (chars.length > 0)
      do {
        int key;
        switch (pos % 5) {
        case 0:
          key = 26;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 119;
          break;
        }
        chars[pos] = (char) (key ^ chars[pos]);
        pos++;
      } while (pos < chars.length);
      decoded[n] = new String(chars).intern();
    }
    lookupKeys = decoded;
  }
}
