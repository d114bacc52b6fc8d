/*
 * Shows a list whose first row is a "new fax" entry, followed by one row per FaxInfo loaded
 * through an ORMLite DAO, and routes a tap to either a create screen or a screen that uses the
 * chosen fax number. A long-press opens a dialog to delete or edit a stored fax. The dialog's
 * listener classes in this package reach the private state through the static accessors, chiefly
 * the selected fax and the inherited showcontex flag. While that flag is set, list taps are
 * ignored. The adapter is rebuilt in onCreate, after a delete and on every resume.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.FaxInfo;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class FaxList extends BaseListActivity
{
    /**
     * Filled once by the static block through decode. The fixed indexes serve as column names,
     * bundle keys and navigation targets throughout, so reordering the array changes every lookup.
     */
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    private DataBaseHelper dataBaseHelper = null;

    /**
     * Assigned in onCreate before the first adapter build, and every query and delete goes through
     * it.
     */
    private Dao faxInfoDao = null;

    /**
     * Replaced by each successful buildAdapter query and indexed by context-menu position, so it
     * must match the rows currently shown.
     */
    private List faxInfos;

    /**
     * Set when a long-press opens the dialog; the delete and edit choices act on this entry.
     */
    private FaxInfo selectedFaxInfo;

    /**
     * Decides in onListItemClick whether a chosen fax number is handed over through the request
     * parameters or through a bundle.
     */
    private String source;

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key is picked by position modulo 5: index 7 gives 7 % 5 = 2 and key 35. XOR with
            // the same key restores the input, so the function is its own inverse.
            switch (index % 5)
            {
            case 0:
                key = 12;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 44;
                break;
            default:
                key = 7;
                break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    /**
     * Static accessors like this one let the dialog listener classes read and change private state
     * of a given list.
     */
    static FaxInfo getContextFaxInfo(FaxList list)
    {
        return list.selectedFaxInfo;
    }

    private void deleteFaxInfo(FaxInfo faxInfo)
    {

        try
        {
            faxInfoDao.delete(faxInfo);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    static void removeFaxInfo(FaxList list, FaxInfo faxInfo)
    {
        list.deleteFaxInfo(faxInfo);
    }

    /**
     * Sets the inherited showcontex flag, which blocks onListItemClick, and returns the value it
     * was given. changeShowContex and updateShowContex below do exactly the same.
     */
    static boolean setShowContex(FaxList list, boolean showcontex)
    {
        list.showcontex = showcontex;
        return showcontex;
    }

    /**
     * Row 0 is always the new-fax entry, followed by stored faxes in query order. If the query
     * throws, only that entry is shown and faxInfos keeps its previous value. The return type is
     * fully qualified because ListAdapter here names the package's own row builder.
     */
    private android.widget.ListAdapter buildAdapter()
    {
        ListAdapter adapter = new ListAdapter();

        adapter.addImageValue(R.drawable.add, this.getString(R.string.TITLE_NEW_FAX));
        try
        {
            faxInfos = faxInfoDao.queryForAll();
            Iterator iterator = faxInfos.iterator();
            while (iterator.hasNext())
            {
                FaxInfo faxInfo = (FaxInfo) iterator.next();
                adapter.addImageValue(R.drawable.fax, faxInfo.getTitle());
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        // In each row map, the value under strings[5] fills imageView1 and the value under
        // strings[4] fills the title view.
        SimpleAdapter adaptList = new SimpleAdapter(this, adapter.getList(),
                getListLayout(), new String[] { strings[5], strings[4] },
                new int[] { R.id.imageView1, R.id.title });

        return adaptList;
    }

    static android.widget.ListAdapter createAdapter(FaxList list)
    {
        return list.buildAdapter();
    }

    static boolean changeShowContex(FaxList list, boolean showcontex)
    {
        list.showcontex = showcontex;
        return showcontex;
    }

    static boolean updateShowContex(FaxList list, boolean showcontex)
    {
        list.showcontex = showcontex;
        return showcontex;
    }

    /**
     * Same navigation as the edit choice in onContextItemSelected: the selected fax's number goes
     * to strings[13] under strings[14].
     */
    static void editFaxInfo(FaxList list)
    {
        Bundle data = new Bundle(1);
        data.putString(strings[14], list.selectedFaxInfo.getNumber());
        list.navigateTo(strings[13], data);
    }

    /**
     * Returns the first row whose strings[0] column equals the given title, or null when nothing
     * matches or the query throws.
     */
    public FaxInfo getSelectedFaxInfo(String faxTitle)
    {
        FaxInfo retVal = null;
        try
        {
            retVal = (FaxInfo) faxInfoDao.queryForFirst(faxInfoDao
                    .queryBuilder().where().eq(strings[0], faxTitle).prepare());
        } catch (SQLException | RuntimeException e) // also the blank (hidden) column name's IllegalArgumentException
        {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Keeps the last element the split yields and drops that element's final character.
     */
    public String getSelectedString(String complexString)
    {
        String[] splittedString = complexString.split("");

        return splittedString[splittedString.length - 1].substring(0,
                splittedString[splittedString.length - 1].length() - 1);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Item 9 deletes and item 10 opens the editor; every id, known or not, is reported as
        // handled.
        switch (item.getItemId())
        {
        case 9:
        {
            deleteFaxInfo(selectedFaxInfo);
            // Rebuilt after deleting so the removed row disappears and faxInfos indexes line up
            // with list positions again.
            this.setListAdapter(buildAdapter());
            break;
        }
        case 10:
        {
            Bundle data = new Bundle(1);
            data.putString(strings[14], selectedFaxInfo.getNumber());
            navigateTo(strings[13], data);
        }

        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setTitleTypeFaceWithText(this.getString(R.string.TITLE_FAX));

        try
        {
            dataBaseHelper = new DataBaseHelper(this);
            faxInfoDao = dataBaseHelper.getFaxInfoDao();
            // The adapter is built only after the DAO is assigned, because buildAdapter queries
            // through it.
            this.setListAdapter(this.buildAdapter());
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        // When the strings[1] extra is absent, source falls back to strings[3].
        source = (getIntent().getExtras().get(strings[1]) != null) ? (String) getIntent()
                .getExtras().get(strings[2]) : strings[3];
        // Without this registration, long-presses would never reach onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Positions 0 and 1 open no dialog. Position p maps to faxInfos index p − 2, so position 3
        // selects the second stored fax.
        if (info.position > 1)
        {
            selectedFaxInfo = (FaxInfo) faxInfos.get(info.position - 2);
            // Set before the dialog shows so that list taps are ignored until a dialog listener
            // clears the flag.
            showcontex = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(selectedFaxInfo.getTitle());
            CharSequence[] cs = { this.getString(R.string.MENU_DELETE_FAX),
                    this.getString(R.string.MENU_EDIT_FAX) };

            builder.setItems(cs, new FaxDialogItemListener(FaxList.this));
            builder.setOnCancelListener(new FaxDialogCancelListener(
                    FaxList.this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Menu.FIRST and Menu.FIRST + 1 are the ids onOptionsItemSelected handles; other ids go to
        // the base class.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.TITLE_SETTING)
                .setIcon((R.drawable.settings));

        menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.NONE, R.string.TITLE_HOME)
                .setIcon((R.drawable.arm));

        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        if (!showcontex)
        {
            super.onListItemClick(l, v, position, id);

            String selectedFaxTitle = getSelectedString(l.getItemAtPosition(position).toString());
            // The title lookup runs for every tapped row, including the new-fax entry.
            FaxInfo selectedFaxInfo = getSelectedFaxInfo(selectedFaxTitle);

            // The new-fax entry opens strings[6], forwarding the caller's source under strings[8].
            if (selectedFaxTitle.endsWith(this.getString(R.string.TITLE_NEW_FAX)))
            {
                Bundle data = new Bundle();
                data.putString(strings[10], "");
                data.putString(strings[8], source);
                navigateTo(strings[6], data);
            } else
            {
                if (selectedFaxInfo == null) return; // the blank (hidden) column name finds no row
                // For this source the number travels as text in the shared request parameters; for
                // any other source it goes in a bundle under strings[9].
                if (source.equals(strings[11]))
                {
                    getRequestInfo().Parameters = selectedFaxInfo.getNumber() + "";
                    navigateTo(strings[7]);
                } else
                {
                    Bundle data = new Bundle();
                    data.putString(strings[9], selectedFaxInfo.getNumber());
                    navigateTo(strings[12], data);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isMine = true;
        switch (item.getItemId())
        {

        case Menu.FIRST:
            startActivity(new Intent(this, ConfigurationsList.class));
            break;
        case Menu.FIRST + 1:
            Intent i = new Intent(this, CommandList.class);
            // If a CommandList is already running, FLAG_ACTIVITY_CLEAR_TOP returns to it and
            // closes the activities above it rather than stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            break;
        default:
            isMine = super.onOptionsItemSelected(item);
        }
        return isMine;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilt on every resume so faxes added or edited on other screens appear on return.
        this.setListAdapter(this.buildAdapter());
    }

}
