/*
 * Shows the regular-transfer menu with up to three buttons. onCreate splits the service list from
 * the shared request info on ';'. It turns on the transfer and view-transfer buttons only when an
 * entry's two-character code matches the matching Enumeration.ServiceITEM value; the customer-list
 * button is always shown. onClick writes a command code and an information string from keys into
 * the request info and navigates to the matching screen. The options menu offers configuration and
 * an exit back to CommandList.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import org.bouncycastle.util.Strings;

public class RegularTransfer extends BaseActivity implements View.OnClickListener {

    /**
     * The transfer and view buttons are assigned only when onCreate finds the permission;
     * otherwise they stay null and onClick never matches them.
     */
    private Button transferButton;
    private Button viewTransferButton;
    private Button listButton;
    /**
     * Separator between entries of getRequestInfo().services.
     */
    private char serviceSeparator = ';';
    /**
     * Six decoded entries: 0, 2 and 3 are information strings, and 1, 4 and 5 are navigation
     * targets used in onClick.
     */
    private static final String[] keys = { decode(""), 
            decode(""), 
            decode(""), 
            decode(""), 
            decode(""), 
            decode("")};

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask is picked by i % 5, so the sixth character reuses the first mask.
            switch (i % 5) {
            case 0:
                mask = 123;
                break;
            case 1:
                mask = 124;
                break;
            case 2:
                mask = 90;
                break;
            case 3:
                mask = 104;
                break;
            default:
                mask = 7;
                break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    public RegularTransfer() {
        super(R.layout.regular_transfer);

    }

    @Override
    public void onClick(final View v) {
        // When the flag is false, each matched button returns right after navigating; when it is
        // true, the later comparisons still run.
        final boolean doNotFireEvent = CommandList.skipFallthrough;
        if (v.equals(transferButton)) {
            getRequestInfo().Command = 71;
            getRequestInfo().Informations = RegularTransfer.keys[2];
            navigateTo(RegularTransfer.keys[5]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (v.equals(viewTransferButton)) {
            getRequestInfo().Command = 72;
            getRequestInfo().Informations = RegularTransfer.keys[0];
            navigateTo(RegularTransfer.keys[1]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (v.equals(listButton)) {
            getRequestInfo().Command = 0;
            getRequestInfo().Informations = RegularTransfer.keys[3];
            navigateTo(RegularTransfer.keys[4]);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        final boolean doNotFireEvent = CommandList.skipFallthrough;
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        boolean isRegularTransferPermit = false;
        boolean isViewRegularTransferPermit = false;
        // An empty services string leaves both permissions false, so only the list button is wired
        // and made visible.
        if (!getRequestInfo().services.equals("")) {
            final String[] services = Strings.split(getRequestInfo().services, serviceSeparator);
            for (int i = 0; i < services.length; i++) {
                // Only the first two characters of each entry are compared, so anything after the
                // code is ignored; with the flag set, only the first entry is checked.
                final String serviceCode = services[i].substring(0, 2);
                if (serviceCode.equals(Enumeration.ServiceITEM.REGULAR_TRANSFER.getValue())) {
                    isRegularTransferPermit = true;
                }
                if (serviceCode.equals(Enumeration.ServiceITEM.VIEW_REGULAR_TRANSFER.getValue())) {
                    isViewRegularTransferPermit = true;
                }
                if (doNotFireEvent) {
                    break;
                }
            }
        }
        if (isRegularTransferPermit) {
            this.transferButton = (Button) findViewById(R.id.bTran);
            this.transferButton.setOnClickListener(this);
            this.transferButton.setVisibility(View.VISIBLE);
        }
        if (isViewRegularTransferPermit) {
            this.viewTransferButton = (Button) findViewById(R.id.bViewTran);
            this.viewTransferButton.setOnClickListener(this);
            this.viewTransferButton.setVisibility(View.VISIBLE);
        }
        // The customer-list button needs no permission.
        this.listButton = (Button) findViewById(R.id.bCustomerList);
        this.listButton.setOnClickListener(this);
        this.listButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(Menu.FIRST, Menu.FIRST, 1, R.string.configuration).setIcon(R.drawable.regularlist);
        // Both items share one icon, and the order values put exit before configuration.
        menu.add(Menu.FIRST, Menu.FIRST + 1, 0, R.string.exit).setIcon(R.drawable.regularlist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case Menu.FIRST:
            this.startActivity(new Intent(this, ConfigurationsList.class));
            break;
        case Menu.FIRST + 1:
            final Intent intent = new Intent(this, CommandList.class);
            // As in the RFID transfer screen, CLEAR_TOP unwinds to an existing CommandList in the
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;

        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
