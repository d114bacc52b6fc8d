/*
 * Shows up to three logged commands with code 121, in reversed query order, as a list with a
 * status icon, and lets the user act on them. onCreate opens the database helper and DAOs, then
 * createLogAdapter reads the first user row and the log table, fills recentLogs and builds the
 * adapter; the activity finishes when no row results. A long press stores a log in selectedLog and
 * opens a dialog whose items depend on the bank setting and the result code; delete, copy and
 * recheck all act on selectedLog and the list is rebuilt after a delete. The showcontex flag is
 * set while a dialog is open and cleared on cancel, and it stops row clicks from opening the
 * detail screen.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.banks.BankInfo;
import dml.pcms.mpc.droid.prz.CommandRequestTranslator;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.DateHelper;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EvoucherLogsList extends BaseListActivity {
    /**
     * Filled once at class load by decoding each entry of the static array; the entries serve as
     * adapter keys, title separators, system service names and navigation targets.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        // Each entry is decoded by index, so STRINGS[i] always matches encoded[i] and the array
        // length fixes which indexes are valid.
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Both DAOs stay null if the helper throws in onCreate, and later queries then fail inside the
     * catch blocks of their callers.
     */
    private Dao logInfoDao;
    private Dao userInfoDao;
    private DataBaseHelper dbHelper;


    /**
     * Holds the shown logs in display order; it is allocated with three slots, and slots stay null
     * when fewer matching logs exist.
     */
    private LogInfo[] recentLogs;
    /**
     * Reset for every log, so one row's icon never carries over to the next.
     */
    private int iconId = 0;
    private UserInfo userInfo;
    /**
     * Full reversed log table, not only the shown rows; the delete-all menu action passes this
     * whole list to the DAO.
     */
    private List logs;
    /**
     * Set when a context menu opens and read later by the dialog handlers, the context item
     * handler and the clipboard copy.
     */
    private LogInfo selectedLog;

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with i % 5, so characters 0, 5, 10 and so on share one key; XOR
            // undoes itself, so the same routine both encodes and decodes.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        // Interning returns the pooled instance for equal text, so equal decoded values share one
        // object.
        return new String(chars).intern();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitleTypeFaceWithText(getString(R.string.homeList));

        try {
            // DAO setup failures are only printed; the adapter built next is then empty, which
            // closes the activity.
            dbHelper = new DataBaseHelper(this);

            logInfoDao = dbHelper.getLogInfoDao();
            userInfoDao = dbHelper.getUserInfoDao();

        } catch (SQLException e) {
            e.printStackTrace();
        }


        ListAdapter lstAdapter = createLogAdapter();
        // An empty adapter covers both no matching logs and any failure inside createLogAdapter,
        // since that method swallows its exceptions.
        if (lstAdapter.getCount() == 0) {

            Toast.makeText(getBaseContext(), R.string.noRecentCommand,
                    Toast.LENGTH_SHORT).show();
            // finish only schedules the close, so the adapter and context menu below are still set
            // up.
            finish();
        }

        setListAdapter(lstAdapter);
        registerForContextMenu(getListView());
    }


    private ListAdapter createLogAdapter() {

        List<HashMap<String, Object>> fillMaps = new ArrayList<>();

        try {
            HashMap<String, Object> map = new HashMap<>();
            // Only the first user row is used; an empty user table throws here, the generic catch
            // takes it, and an empty adapter is returned.
            userInfo = (UserInfo) userInfoDao.queryForAll().get(0);
            CommandRequestTranslator commandTranslator = new CommandRequestTranslator(userInfo.getLanguage());


            logs = logInfoDao.queryForAll();
            // Reversing the query result in place decides which three logs come first in the list.
            Collections.reverse(logs);

            int count = 0;
            recentLogs = new LogInfo[3];

            // Logs with other command codes are skipped but still walked, so the loop ends either
            // at the list end or once three code 121 logs are collected.
            for (int i = 0; i < logs.size(); i++) {

                iconId = 0;

                map = new HashMap<>();

                LogInfo com = (LogInfo) logs.get(i);

                // Result 100 shows the pending icon, 10 the ok icon, and any other value the error
                // icon.
                if (com.getResult() == 100) {
                    iconId = R.drawable.pending;
                } else if (com.getResult() == 10) {
                    iconId = R.drawable.ok;
                } else {
                    iconId = R.drawable.error;
                }

                if (com.getCommand() == 121) {

                    // count also serves as the next free slot, so recentLogs keeps the same order
                    // as fillMaps.
                    recentLogs[count] = com;
                    count++;

                    commandTranslator.setCommandInfo(com.getCommandRequestInfo());

                    String date = "";

                    // A blank received date falls back to the current date from
                    // getCurrentShamsiDate.
                    if (com.getReceivedDate().trim().equals("")) {
                        date = DateHelper.getCurrentShamsiDate();
                    } else {
                        try {
                            // MASKAN, EN or POSTBANK with major version 5 or higher take the date
                            // as stored; for example MASKAN at major version 4 goes through
                            // getDate instead. A parse failure in either branch falls back to the
                            // current date.
                            if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN || MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) && MpcInfo.getVersionMajor() >= 5) {
                                date = DateHelper.getDateWithoutConvert(com.getReceivedDate());
                            } else {
                                date = DateHelper.getDate(com.getReceivedDate());
                            }
                        } catch (Exception e) {
                            date = DateHelper.getCurrentShamsiDate();
                        }
                    }

                    String title = commandTranslator.getCommandName();

                    // The separator and date are appended only when a non-blank date resulted.
                    if (!date.trim().equals(""))
                        title += STRINGS[1] + date;

                    map.put(STRINGS[4], title);


                    map.put(STRINGS[3], iconId);


                    fillMaps.add(map);
                }

                if (count == 3) {
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter binds two of the decoded keys to the bottom text view and the icon view of
        // the layout from getListLayout.
        return new SimpleAdapter(this, fillMaps, getListLayout(),
                new String[]{STRINGS[2], STRINGS[5]}, new int[]{R.id.eas_AdapterTextView_Bottom, R.id.eas_AdapterIconView});
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Position 0 opens no dialog; other positions map to recentLogs[position - 1].
        if (info.position != 0) {
            selectedLog = recentLogs[info.position - 1];
            // Raised before the dialog is shown, so a row click during that time is ignored by
            // onListItemClick.
            showcontex = true;
            String date = "";

            CommandRequestTranslator commandTranslator = new CommandRequestTranslator(userInfo.getLanguage());
            commandTranslator.setCommandInfo(selectedLog.getCommandRequestInfo());

            try {
                // The dialog title uses the response date from the stored response info, not the
                // received date shown in the list; if that info is missing, the outer catch leaves
                // the date empty.
                if (selectedLog.getCommandResponseInfo().ResponseDateTime.trim().equals("")) {
                    date = DateHelper.getCurrentShamsiDate();
                } else {
                    try {
                        if ((MpcInfo.getBankName() == Enumeration.eBankName.MASKAN || MpcInfo.getBankName() == Enumeration.eBankName.EN || MpcInfo.getBankName() == Enumeration.eBankName.POSTBANK) && MpcInfo.getVersionMajor() >= 5) {
                            date = DateHelper.getDateWithoutConvert(selectedLog.getCommandResponseInfo().ResponseDateTime);
                        } else {
                            date = DateHelper.getDate(selectedLog.getCommandResponseInfo().ResponseDateTime);
                        }
                    } catch (Exception e) {
                        date = DateHelper.getCurrentShamsiDate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String commandName = commandTranslator.getCommandName() + STRINGS[9] + date;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Delete and copy are offered only for a successful code 121 log with the MASKAN bank
            // setting.
            if (selectedLog.getResult() == 10 && MpcInfo.getBankName() == Enumeration.eBankName.MASKAN && selectedLog.getCommand() == 121) {
                builder.setTitle(commandName);
                builder.setItems(new CharSequence[]
                                {getString(R.string.TITLE_DELETE), getString(R.string.TITLE_COPY_EVOUCHER)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        deleteLog(selectedLog);
                                        // The list is rebuilt from the database after each delete,
                                        // so recentLogs and logs are refilled as well.
                                        setListAdapter(createLogAdapter());
                                        break;
                                    case 1:
                                        copyResponseToClipboard();
                                        Toast.makeText(EvoucherLogsList.this, R.string.copyTolipBoardMsg, Toast.LENGTH_LONG).show();

                                        break;
                                }
                                // Cancelling after every item choice runs the cancel listener,
                                // which clears showcontex again.
                                dialog.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        EvoucherLogsList.this.showcontex = false;
                    }
                });


                builder.create().show();
            } else if (selectedLog.getResult() == 100 && MpcInfo.getBankName() == Enumeration.eBankName.AGRI) {
                builder.setTitle(commandName);
                builder.setItems(new CharSequence[]
                                {getString(R.string.TITLE_DELETE), getString(R.string.TITLE_RECHECK)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        deleteLog(selectedLog);
                                        setListAdapter(createLogAdapter());
                                        break;
                                    case 1:
                                        getRequestInfo().TrackingCode = selectedLog.getTrackingCode();
                                        getRequestInfo().Command = 46;
                                        BankInfo.NavigationFactory().sendCommandAndSwitch(EvoucherLogsList.this, getRequestInfo(), getBaseContext());
                                        break;
                                }
                                dialog.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        EvoucherLogsList.this.showcontex = false;
                    }
                });
                builder.create().show();
            } else {

                // Every other log gets only the delete item.
                builder.setTitle(commandName);
                builder.setItems(new CharSequence[]
                                {getString(R.string.TITLE_DELETE)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {

                                    case 0:
                                        deleteLog(selectedLog);
                                        setListAdapter(createLogAdapter());
                                        break;
                                }
                                dialog.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        EvoucherLogsList.this.showcontex = false;
                    }
                });
                builder.create().show();
            }

        }

    }

    /**
     * Package-level accessors that pass straight through to the private members, so other classes
     * in the package can reach them.
     */
    static LogInfo getSelectedLog(EvoucherLogsList list) {
        return list.selectedLog;
    }

    static void deleteLog(EvoucherLogsList list, LogInfo log) {
        list.deleteLog(log);
    }

    static ListAdapter createLogAdapter(EvoucherLogsList list) {
        return list.createLogAdapter();
    }

    static void copyResponseToClipboard(EvoucherLogsList list) {
        list.copyResponseToClipboard();
    }

    static void setShowContex(EvoucherLogsList list, boolean show) {
        list.showcontex = show;
    }

    /**
     * Same effect as setShowContex; all three setters write the same flag.
     */
    static void setShowContex2(EvoucherLogsList list, boolean show) {
        list.showcontex = show;
    }

    static void setShowContex3(EvoucherLogsList list, boolean show) {
        list.showcontex = show;
    }

    private void deleteLog(LogInfo log) {
        try {
            // A failed delete is only printed, and callers still rebuild the list.
            logInfoDao.delete(log);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void copyResponseToClipboard() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // The response is split on '~' and the fourth field is the base of the copied text; a
        // response with fewer than four fields throws an uncaught index error here.
        String[] parts = Strings.split(selectedLog.getResponse(), '~');
        String message = parts[3];
        message = message.replaceFirst("", parts[1]);
        message = message.replaceFirst("", "");

        // Before HONEYCOMB the older text clipboard service is used; from HONEYCOMB on the content
        // clipboard receives a plain-text ClipData.
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(STRINGS[11]);
            clipboard.setText(message + "");
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(STRINGS[12]);
            android.content.ClipData clip = android.content.ClipData.newPlainText(STRINGS[10], message + "");
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Item id 11 deletes only selectedLog and rebuilds the list.
            case 11:

                deleteLog(selectedLog);
                setListAdapter(createLogAdapter());
                return true;


            case 12:

                try {

                    // Item id 12 deletes every log in logs, including those not shown, then
                    // rebuilds the list and navigates away.
                    logInfoDao.delete(logs);

                } catch (SQLException e) {

                    e.printStackTrace();

                }
                setListAdapter(createLogAdapter());
                navigateTo(STRINGS[0]);
                return true;


            // Item id 15 repeats the recheck of the dialog: the tracking code of selectedLog is
            // sent with command 46.
            case 15:
                getRequestInfo().TrackingCode = selectedLog.getTrackingCode();
                getRequestInfo().Command = 46;
                BankInfo.NavigationFactory().sendCommandAndSwitch(EvoucherLogsList.this, getRequestInfo(), getBaseContext());
                return true;


            case 22:
                copyResponseToClipboard();
                Toast.makeText(EvoucherLogsList.this, R.string.copyTolipBoardMsg, Toast.LENGTH_LONG).show();
                return true;
            // Unknown item ids are still reported as handled.
            default:
                return true;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST opens the configuration list and Menu.FIRST + 1 the main command list; the
        // ids must match the cases in onOptionsItemSelected.
        menu.add(1, Menu.FIRST, 1, R.string.solutions)
                .setIcon(R.drawable.settings_img);
        menu.add(1, Menu.FIRST + 1, Menu.NONE, R.string.mainMenu)
                .setIcon(R.drawable.home);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case Menu.FIRST:
                startActivity(new Intent(EvoucherLogsList.this,
                        ConfigurationsList.class));

                return true;
            case Menu.FIRST + 1:
                Intent openMainPAge = new Intent(this, CommandList.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing command list instance and closes
                // the activities above it.
                openMainPAge.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(openMainPAge);

                return true;

        }
        return super.onOptionsItemSelected(item);

    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        try {
            // Clicks are dropped while a context dialog is open, as marked by showcontex.
            if (showcontex == true || recentLogs.length == 0)
                return;

            Bundle bundle = new Bundle();
            // Rows use the same position - 1 mapping as the context menu, so position 0 gives
            // index -1, which is thrown and caught below.
            LogInfo com = recentLogs[position - 1];

            // The detail screen receives the serialized log and the user language in one bundle.
            bundle.putSerializable(STRINGS[6], com);
            bundle.putString(STRINGS[7], userInfo.getLanguage());
            navigateTo(STRINGS[8], bundle);

        } catch (Exception e) {
            // clicks that do not map to a stored log are ignored
        }
    }

}
