/*
 * Entry screen for the cheque confirm-amount, status and block operations, chosen by
 * getRequestInfo().Command. onCreate sets the title from that code, uses the serial-page label for
 * the AGRI bank, and shows the amount field only for code 96. It then hands submit handling to
 * ChequeStatusAgriClickListener, built with this activity. The options menu matches the other
 * screens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

public class ChequeStatusAgri extends BaseActivity {

  TextView infoLabel;

  EditText firstInput;

  EditText secondInput;

  TextView secondLabel;

  Button submitButton;

  public ChequeStatusAgri() {
    // The base class is given the layout that contains the serial and amount views looked up in
    // onCreate.
    super(R.layout.chequeserialagri);
  }

  // Navigates the given activity to the named screen
  static void navigateFrom(ChequeStatusAgri activity, String target) {
    activity.navigateTo(target);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    boolean bool = CommandList.skipFallthrough;
    super.onCreate(savedInstanceState);
    // With skipFallthrough false, the first matching code sets the title and any other code gets
    // an empty title. With it true, every check runs and the final empty title always wins; for
    // example, code 92 sets the status title and then clears it.
    titleSet: {
      if (getRequestInfo().Command == 96) {
        setTitleTypeFaceWithText(getString(R.string.TITLE_CHEQUE_CONFRIM_AMOUNT));
        if (bool == false)
          break titleSet;
      }
      if (getRequestInfo().Command == 92) {
        setTitleTypeFaceWithText(getString(R.string.TITLE_CHEQUE_STATUS));
        if (bool == false)
          break titleSet;
      }
      if (getRequestInfo().Command == 94) {
        setTitleTypeFaceWithText(getString(R.string.TITLE_CHEQUE_BLOCK));
        if (bool == false)
          break titleSet;
      }
      setTitleTypeFaceWithText("");
    }

    this.infoLabel = ((TextView) findViewById(R.id.lblchequeserial));
    if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
      this.infoLabel.setText(getString(R.string.TITLE_CHEQUE_SERIAL_PAGE));
    }
    this.firstInput = ((EditText) findViewById(R.id.txtChequeSerial));
    this.secondInput = ((EditText) findViewById(R.id.txtChequeAmount));
    this.secondLabel = ((TextView) findViewById(R.id.lblchequeamount));
    if (getRequestInfo().Command == 96) {
      // 0 is View.VISIBLE. For other commands these views keep the visibility set in the layout.
      this.secondInput.setVisibility(0);
      this.secondLabel.setVisibility(0);
    }

    this.submitButton = ((Button) findViewById(R.id.btnChequeOk));
    // The listener gets the activity so it can read the input fields and navigate from it.
    this.submitButton.setOnClickListener(new ChequeStatusAgriClickListener(this));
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
    case 2:
      Intent retorno = new Intent(this, CommandList.class);
      // Same FLAG_ACTIVITY_CLEAR_TOP value as Intent.FLAG_ACTIVITY_CLEAR_TOP, so pressing home
      // returns to the existing CommandList.
      retorno.addFlags(67108864);
      startActivity(retorno);
      returner = true;
      break;
    default:
      returner = super.onOptionsItemSelected(item);
    }
    return returner;
  }
}
