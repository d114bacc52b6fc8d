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
    super(2130903063);
  }

  // Navigates the given activity to the named screen
  static void navigateFrom(ChequeStatusAgri activity, String target) {
    activity.navigateTo(target);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    boolean bool = CommandList.skipFallthrough;
    super.onCreate(savedInstanceState);
    titleSet: {
      if (getRequestInfo().Command == 96) {
        setTitleTypeFaceWithText(getString(2131362108));
        if (bool == false)
          break titleSet;
      }
      if (getRequestInfo().Command == 92) {
        setTitleTypeFaceWithText(getString(2131362375));
        if (bool == false)
          break titleSet;
      }
      if (getRequestInfo().Command == 94) {
        setTitleTypeFaceWithText(getString(2131362110));
        if (bool == false)
          break titleSet;
      }
      setTitleTypeFaceWithText("");
    }

    this.infoLabel = ((TextView) findViewById(2131296346));
    if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
      this.infoLabel.setText(getString(2131362266));
    }
    this.firstInput = ((EditText) findViewById(2131296347));
    this.secondInput = ((EditText) findViewById(2131296349));
    this.secondLabel = ((TextView) findViewById(2131296348));
    if (getRequestInfo().Command == 96) {
      this.secondInput.setVisibility(0);
      this.secondLabel.setVisibility(0);
    }

    this.submitButton = ((Button) findViewById(2131296350));
    this.submitButton.setOnClickListener(new ChequeStatusAgriClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuItem setting = menu.add(1, 1, 1, 2131361929);
    setting.setIcon(2130837654);
    MenuItem about = menu.add(1, 2, 0, 2131361930);
    about.setIcon(2130837511);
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
