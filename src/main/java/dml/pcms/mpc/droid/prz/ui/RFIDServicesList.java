/*
 * Shows a list of five RFID card services and turns a tap into a request. The tapped row's text is
 * reduced by getSelectedString and matched by suffix against the row labels. The matching branch
 * writes a command code and type 8 into the shared request info from getRequestInfo(), then
 * navigates to a screen named in serviceKeys. The view-invoice branch first calls
 * getSelectedRFIDSerialInfo, which loads every stored card and looks for a type-1 card carrying
 * the service code in serviceKeys[7]; when none is found, a toast asks for an RFID serial.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RFIDServicesList extends BaseListActivity {

    /**
     * These three fields are filled anew by each getSelectedRFIDSerialInfo call, and nothing else
     * in this class reads them.
     */
    private DataBaseHelper dbHelper;
    private List<CardInfo> cards;    
    private Dao getCardInfoDao;

    /**
     * Eight decoded entries by role: 0 and 1 are the row-map keys bound in createAdapter, 2 to 6
     * are navigation targets chosen in onListItemClick, and 7 is the two-character service code
     * sought in getSelectedRFIDSerialInfo.
     */
    private static final String[] serviceKeys = { decode(""), 
            decode(""), 
            decode(""), 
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
            // The mask is chosen by position modulo 5, so index 5 reuses the index 0 mask;
            // applying the same XOR twice restores the input, and intern() makes equal results
            // share one instance.
            switch (i % 5) {
            case 0:
                mask = 122;
                break;
            case 1:
                mask = 7;
                break;
            case 2:
                mask = 100;
                break;
            case 3:
                mask = 16;
                break;
            default:
                mask = 122;
                break;
            }
            chars[i] = (char) (mask ^ chars[i]);
        }
        return new String(chars).intern();
    }

    @Override
    protected void onCreate(final Bundle savedInstace) {
        super.onCreate(savedInstace);
        setTitleTypeFaceWithText(getString(R.string.RFIDServicesList));
        final android.widget.ListAdapter adapter = createAdapter();
        setListAdapter(adapter);
    }

    private android.widget.ListAdapter createAdapter() {
        // Five rows are built, each pairing an icon resource with its localized label.
        final ListAdapter adapter = new ListAdapter();
        adapter.addImageValue(R.drawable.offers_invoice, getString(R.string.invoice));
        adapter.addImageValue(R.drawable.reports, getString(R.string.view_invoice));
        adapter.addImageValue(R.drawable.change_pin2, getString(R.string.ch_pin2));
        adapter.addImageValue(R.drawable.block2, getString(R.string.block));
        adapter.addImageValue(R.drawable.unblock2, getString(R.string.unblock));

        // SimpleAdapter reads these two keys from every map in adapter.getList() and binds them,
        // pairwise, to the image and text views of getListLayout(), so they must be the keys the
        // rows were stored under.
        final String[] keys = new String[] { RFIDServicesList.serviceKeys[0], RFIDServicesList.serviceKeys[1] };
        final int[] itemViews = new int[] { R.id.ivItemImage, R.id.tvItemValue };
        return new SimpleAdapter(this, adapter.getList(), getListLayout(), keys, itemViews);
    }

    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // The flag is read once per click. When it is false, each matched branch returns right
        // after navigating, so the first suffix match in the order below wins; when it is true,
        // later branches are tested too.
        final boolean doNotFireEvent = CommandList.skipFallthrough;
        super.onListItemClick(l, v, position, id);
        final String selectedValue = l.getItemAtPosition(position).toString();
        final String selectedString = getSelectedString(selectedValue);
        if (selectedString.endsWith(getString(R.string.invoice))) {
            // Each branch fills the shared request info with its command code and type 8 before
            // navigateTo is called.
            getRequestInfo().Command = -124;
            getRequestInfo().Type = 8;
            navigateTo(RFIDServicesList.serviceKeys[5]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (selectedString.endsWith(getString(R.string.unblock))) {
            getRequestInfo().Command = 65;
            getRequestInfo().Type = 8;
            navigateTo(RFIDServicesList.serviceKeys[3]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (selectedString.endsWith(getString(R.string.block))) {
            getRequestInfo().Command = 64;
            getRequestInfo().Type = 8;
            navigateTo(RFIDServicesList.serviceKeys[4]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (selectedString.endsWith(getString(R.string.ch_pin2))) {
            getRequestInfo().Command = -114;
            getRequestInfo().Type = 8;
            navigateTo(RFIDServicesList.serviceKeys[2]);
            if (!doNotFireEvent) {
                return;
            }
        }
        if (selectedString.endsWith(getString(R.string.view_invoice))) {
            // A true result means no stored type-1 card carries the required service.
            if (getSelectedRFIDSerialInfo()) {
                Toast.makeText(getBaseContext(), getString(R.string.pls_enter_rfid_serial), Toast.LENGTH_LONG).show();
                if (!doNotFireEvent) {
                    return;
                }
            }
            getRequestInfo().Command = 124;
            getRequestInfo().Type = 8;
            navigateTo(RFIDServicesList.serviceKeys[6]);
        }
    }

    /**
     * Returns true when no card qualifies and false when at least one does. A SQLException is only
     * printed and leaves the list empty, which also yields true. A new DataBaseHelper is built on
     * every call.
     */
    public Boolean getSelectedRFIDSerialInfo() {
        final boolean doNotFireEvent = CommandList.skipFallthrough;
        final List<String> selectedCheckboxes = new ArrayList<String>();
        try {
            this.dbHelper = new DataBaseHelper(this);
            this.getCardInfoDao = this.dbHelper.getCardInfoDao();
            this.cards = this.getCardInfoDao.queryForAll();
            for (final CardInfo card : this.cards) {
                // Only type-1 cards are examined; their services text is split into pieces, and
                // each non-empty piece is tested on its first two characters.
                if (card.getCardType() == 1) {
                    for (final String m1 : card.getServices().split("")) {
                        if (!m1.equals("") && m1.substring(0, 2).equals(RFIDServicesList.serviceKeys[7])) {
                            final String cardNo = card.getCardNumber(getBaseContext());
                            selectedCheckboxes.add(cardNo);
                            // With the flag false, the first match ends the scan of that card's
                            // services; with it true, each loop stops after its first pass.
                            if (!doNotFireEvent) {
                                break;
                            }
                        }
                        if (doNotFireEvent) {
                            break;
                        }
                    }

                }
                if (doNotFireEvent) {
                    break;
                }
            }
        }
        catch (final SQLException e) {
            e.printStackTrace();
        }
        if (selectedCheckboxes.size() == 0) { return true; }
        return false;
    }

    /**
     * Splits the row text with the literal separator, keeps the last piece and drops that piece's
     * final character; onListItemClick then matches the labels against the end of what remains.
     */
    public String getSelectedString(final String v) {
        final String[] p1 = v.split("");
        final String m1 = p1[p1.length - 1].substring(0, p1[p1.length - 1].length() - 1);
        return m1;
    }
}
