/*
 * Activity that shows the update_cif_password layout by default, or the layout passed to the
 * second constructor. bannerTxtSet sets the title text and wires the update button to a new
 * CifPasswordClickListener bound to this activity. It looks the button up with findViewById, so
 * the layout must already be set.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class ENCardUpdateCIFPassword extends BaseActivity {
    public ENCardUpdateCIFPassword() {
        super(R.layout.update_cif_password);
    }

    public ENCardUpdateCIFPassword(int layoutID) {
        super(layoutID);
    }

    private View.OnClickListener createOnClickListener() {
        return new CifPasswordClickListener(this);
    }
    public void bannerTxtSet(String bannerName){
        setTitleTypeFaceWithText(bannerName);

        Button updateButton = (Button) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(createOnClickListener());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();
    }


}
