/*
 * Shows a logged command response as a list of rows built from its translated values. onCreate
 * opens the database helper and takes the LogInfo passed in the intent. It splits the raw response
 * on '~' when the result code is 10, and only after fetching the user-info DAO does it ask
 * createResponseTrans for the list adapter. createResponseTrans groups the translated name/value
 * list into five-value records, labels fields by the user's language and exposes them through a
 * MatrixCursor. Package-level static accessors expose the log entry, the application object and
 * the return to the command list to other classes; the confirm button's listener is built with a
 * reference to this activity.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.CommandResponseTranslator;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Constants;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.NameValueList;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;
import org.bouncycastle.util.Strings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LastResponseEvoucher extends BaseActivity {
    /**
     * Table of twenty constants filled by the static initializer and used only by index: cursor
     * column names, field label prefixes, values compared with the user's language, and the error
     * toast text.
     */
    private static final String[] strings;
    private ListView listView;
    private Button confirmButton;
    private SimpleCursorAdapter adapter;
    private TextView titleView7;
    /**
     * Rebuilt on each createResponseTrans call; the order of values added to a row must match its
     * column order.
     */
    private MatrixCursor cursor;
    private LogInfo logInfo;

    /**
     * result, command and trackingCode are copied from the log entry at the end of onCreate.
     */
    private byte result;
    private byte command;
    private String trackingCode;

    private String language;
    private String text ="" ;

    private Dao serialInfoDao;
    private DataBaseHelper dbHelper;
    private Dao userInfoDao;
    private BankingApp bankingApp;
    String[]responseParts;
    /**
     * An instance field, so a second createResponseTrans call appends to the values the first one
     * added.
     */
    private List messages= new ArrayList();

    /**
     * Set in onCreate only for command 121 with result 10 under the bank checks there; otherwise
     * both stay null.
     */
    String responsePrefix ;
    String filteredResponse ;

    public LastResponseEvoucher() {
        super(R.layout.listviewlogresponse);
    }

    /**
     * Package-level static accessor that lets other classes in this package read the private log
     * entry.
     */
    static LogInfo getLogInfo(LastResponseEvoucher lastResponseEvoucher) {
        return lastResponseEvoucher.logInfo;
    }

    private View.OnClickListener createButtonListener() {
        return new LastResponseEvoucherClickListener(this);
    }

    static BankingApp getBankingApp(LastResponseEvoucher lastResponseEvoucher) {
        return lastResponseEvoucher.bankingApp;
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if CommandList is already in the task the activities above it,
     * this one included, are finished, so Back does not return here.
     */
    private void openCommandList() {
        Intent intent = new Intent(this, CommandList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    static void openCommandList(LastResponseEvoucher lastResponseEvoucher) {
        lastResponseEvoucher.openCommandList();
    }

    /**
     * Requires userInfoDao and logInfo to be set, as onCreate does before calling it; returns
     * whatever adapter the field holds, null if building fails on the first call.
     */
    public SimpleCursorAdapter createResponseTrans() {
        // When the shared alternateFlow flag is set, every loop below stops after its first pass,
        // so at most one message and one row are produced.
        boolean alternateFlow = CommandList.alternateFlow;
        try {
            // An empty user table throws IndexOutOfBoundsException, which is not caught here and
            // reaches onCreate's handler; an SQLException is only printed and leaves language
            // unchanged, null on first use.
            language = ((UserInfo) userInfoDao.queryForAll()
                    .get(0)).getLanguage();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        CommandResponseTranslator responseTranslator = new CommandResponseTranslator(
                logInfo.getCommandResponseInfo(), language);
        NameValueList list = new NameValueList();

        // Fills list with the translated response values, using the original request as context.
        responseTranslator.fetchMessage(list,
                logInfo.getCommandRequestInfo());
        // Six columns; each row below adds values in this same order: row index, URL, broker name,
        // counter, passenger number, customer name.
        String[] from = new String[]{strings[7], strings[17],
                strings[13], strings[1], strings[8], strings[18]};

        cursor = new MatrixCursor(from);

        try {

            for (int index = 0; index < list.size(); index++) {
                messages.add(list.getNameValue(index).getValue().toString());
                if (alternateFlow) {
                    break;
                }
            }

            // Every row of the response is made of five consecutive values.
            String passengerNumber[] = new String[list.size() / 5];

            String customerName[] = new String[passengerNumber.length];

            String BrokerName[] = new String[passengerNumber.length];

            String URL[] = new String[passengerNumber.length];

            String counter[] = new String[passengerNumber.length];

            // Each record takes five consecutive entries; offset 0 is skipped and these counters
            // start at offsets 1 to 4, stepping by 5. Record i = 1 reads entries 6, 7, 8 and 9 for
            // passenger number, customer name, broker name and URL. With list.size() / 5 records,
            // a list of 12 values gives 2 records and the last 2 values are ignored.
            int resultRow1=1;
            int resultRow2=2;
            int resultRow3=3;
            int resultRow4=4;
            // Serial numbers shown to the user start at 1, one per record.
            int serial = 1;

            String[] messageArray = new String[messages.size()];
            messages.toArray(messageArray);

            // For the language in strings[0], the three labelled fields get the prefixes
            // strings[10], strings[12] and strings[14]; the URL is stored without a prefix.
            if (language.equals(strings[0])) {

                for (int i = 0; i < passengerNumber.length; i++) {
                    passengerNumber[i] = strings[10]
                            + list.getNameValue(resultRow1).getValue().toString();
                    resultRow1 += 5;
                    if (alternateFlow) {
                        break;
                    }
                }

                for (int i = 0; i < passengerNumber.length; i++) {
                    customerName[i] = strings[12]
                            + list.getNameValue(resultRow2).getValue().toString();
                    resultRow2 += 5;
                    if (alternateFlow) {
                        break;
                    }
                }

                {
                    for (int i = 0; i < passengerNumber.length; i++) {
                        BrokerName[i] =strings[14]
                                + list.getNameValue(resultRow3).getValue().toString();
                        resultRow3 += 5;
                        if (alternateFlow) {
                            break;
                        }
                    }
                    for (int i = 0; i < passengerNumber.length; i++) {
                        URL[i] = list.getNameValue(resultRow4).getValue().toString();
                        resultRow4 += 5;
                        if (alternateFlow) {
                            break;
                        }
                    }

                    for (int i = 0; i < passengerNumber.length; i++) {
                        counter[i] = String.valueOf(serial);
                        serial += 1;
                        if (alternateFlow) {
                            break;
                        }
                    }
                }
            }

            // The second labelling, for the language in strings[5], uses prefixes strings[4],
            // strings[11] and strings[2]. If the language matches neither branch, the field arrays
            // stay null and every row carries null values.
            if ((alternateFlow || !language.equals(strings[0])) && language.equals(strings[5])) {

                for (int i = 0; i < passengerNumber.length; i++) {
                    passengerNumber[i] = strings[4]
                            + list.getNameValue(resultRow1).getValue().toString();
                    resultRow1 += 5;
                    if (alternateFlow) {
                        break;
                    }
                }

                for (int i = 0; i < passengerNumber.length; i++) {
                    customerName[i] = strings[11]
                            + list.getNameValue(resultRow2).getValue().toString();
                    resultRow2 += 5;
                    if (alternateFlow) {
                        break;
                    }
                }

                {
                    for (int i = 0; i < passengerNumber.length; i++) {
                        BrokerName[i] =strings[2]
                                + list.getNameValue(resultRow3).getValue().toString();
                        resultRow3 += 5;
                        if (alternateFlow) {
                            break;
                        }
                    }
                    for (int i = 0; i < passengerNumber.length; i++) {
                        URL[i] = list.getNameValue(resultRow4).getValue().toString();
                        resultRow4 += 5;
                        if (alternateFlow) {
                            break;
                        }
                    }

                    for (int i = 0; i < passengerNumber.length; i++) {
                        counter[i] = String.valueOf(serial);
                        serial += 1;
                        if (alternateFlow) {
                            break;
                        }
                    }

                }
            }


            // The first value is the loop index i, so rows are numbered from 0, while the visible
            // counter starts from 1.
            for (int i = 0; i < passengerNumber.length; i++) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                builder.add(i);
                builder.add(URL[i]);
                builder.add(BrokerName[i]);
                builder.add(counter[i]);
                builder.add(passengerNumber[i]);
                builder.add(customerName[i]);
                if (alternateFlow) {
                    break;
                }
            }

            // These five column names bind by position to the five view IDs below in each
            // lastresponseevoucher row; both arrays must keep the same length and order.
            String[] fields = new String[]{strings[16],
                    strings[9], strings[15], strings[3], strings[6]};

            int[] iDs = new int[]{R.id.rrn_value, R.id.ballot_id, R.id.http_value, R.id.serial_value, R.id.title_id};

            adapter = new SimpleCursorAdapter(getBaseContext(),
                    R.layout.lastresponseevoucher, cursor, fields, iDs, 0);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return adapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The whole setup sits in one try block, so any exception stops it at that point and shows
        // the error toast strings[19].
        try {
            super.onCreate(bundle);

            try {
                dbHelper = new DataBaseHelper(this);
                // A failure here is only printed and setup continues.
                serialInfoDao = dbHelper.getSerialInfoDao();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            bankingApp = (BankingApp) getApplication();
            // The LogInfo must arrive as an extra under Constants._LOGINFO; without it the calls
            // that follow throw and the outer handler runs.
            logInfo = (LogInfo) getIntent().getExtras().get(
                    Constants._LOGINFO);
            if (logInfo.getCommandResponseInfo().Result==10) {
                // Bouncy Castle's Strings.split breaks the raw response at each '~'; responseParts
                // is set only when the result is 10.
                responseParts = Strings.split(logInfo.Response, '~');
            }

            // The result check here guarantees responseParts was set; reading responseParts[1] and
            // [3] needs at least four '~'-separated parts, or the index error reaches the outer
            // handler.
            if (logInfo.getCommandResponseInfo().Command == 121
                    && logInfo.getCommandResponseInfo().Result == 10) {
                if (MpcInfo.getBankName() == Enumeration.eBankName.EN
                        || MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {
                    if (!logInfo.getCommandRequestInfo()
                            .getPatameter(0).equals("")) {
                        if (logInfo.getCommandRequestInfo()
                                .getPatameter(0).equals("")) {
                            responsePrefix = responseParts[3].substring(0, 5);

                            if (CommandList.alternateFlow) {
                                filteredResponse = responseParts[3].replaceFirst("", responseParts[1]);
                                filteredResponse = filteredResponse.replaceFirst("", "");
                            }

                        } else {

                            filteredResponse = responseParts[3].replaceFirst("", responseParts[1]);
                            filteredResponse = filteredResponse.replaceFirst("", "");

                        }
                    }
                }
            }


            // Must be fetched before createResponseTrans runs, because that method queries it for
            // the user's language.
            userInfoDao = dbHelper.getUserInfoDao();

            this.listView = ((ListView) findViewById(R.id.evoucher));
            this.listView.setVerticalScrollBarEnabled(false);
            // If createResponseTrans returned null, the list gets no adapter and shows nothing.
            this.listView.setAdapter(createResponseTrans());

            this.titleView7 = ((TextView) findViewById(R.id.command_value));
            this.titleView7.setText(this.logInfo.getCommandName());

            trackingCode = this.logInfo.getTrackingCode();
            result = this.logInfo.getResult();
            command = this.logInfo.getCommand();

            this.confirmButton = ((Button) findViewById(R.id.confirm_button));
            this.confirmButton.setOnClickListener(createButtonListener());

        } catch (Exception e) {
            Toast.makeText(getBaseContext(),
                    strings[19], Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    static {
        // Fills all twenty slots in index order when the class is loaded, before any instance can
        // use them.
        String[] decoded = new String[20];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }

    // Reverses the XOR encoding of a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 0) return encoded;
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }
}
