/*
 * Shows the stored SMS center numbers as a single-choice list, seeds the table with defaults for
 * the configured bank and version type, and lets the user confirm or cancel. onCreate opens the
 * DAO, then calls saveNumberInFirst, then builds the list from loadNumbers, then checks the entry
 * found by getActiveIndex, so these steps depend on that order. The numbers and phoneInfos fields
 * hold the last loaded state, and BankNumberItemClickListener reads them through static accessors.
 * setIsActive changes which row is active and reloads phoneInfos, while confirm and one menu item
 * set a request type and command before navigating.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.Enumeration.eVersionType;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.SmsCenterPhoneInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BankNumberActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView numberList;
    private Button cancelButton, confirmButton;
    /**
     * A new helper is created on every onCreate and is the only source of smsCenterDao.
     */
    DataBaseHelper dbHelper = null;
    private Dao smsCenterDao;
    /**
     * Rows from the last queryForAll. loadNumbers and setIsActive replace the list rather than
     * change it, and getActiveIndex and the listener read it.
     */
    private List phoneInfos;
    /**
     * Display strings backing the adapter; the adapter holds this same list object, and each
     * loadNumbers call builds a new one.
     */
    private ArrayList numbers;
  /**
   * Used by position: entries 0 and 3 are navigation targets for confirm and menu item 6, and
   * entries 1 and 2 are column names queried in setIsActive; each passes through decode once at
   * class load.
   */
  private static final String[] lookupStrings = { decode(""), decode(""), decode(""), decode("") };

    // Reverses the XOR masking applied to the stored strings.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles every five characters by position, so index 7 uses 7 % 5 = 2 and key
            // 3; since XOR is its own inverse, running the same cycle again restores the input.
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        // intern returns the pooled String instance, so equal decoded values share one object.
        return new String(chars).intern();
    }

    public BankNumberActivity() {
        super(R.layout.smscenter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();

        dbHelper = new DataBaseHelper(this);
        try {
            smsCenterDao = dbHelper.getSmsCenterPhoneInfoDao();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // Seeding must come before loadNumbers so that a first launch lists the freshly stored
        // rows rather than the fallback defaults.
        saveNumberInFirst();

        numberList = (ListView) findViewById(R.id.number_list);

        numberList.setAdapter(null);

        // loadNumbers also fills phoneInfos, which getActiveIndex reads a few lines below, so the
        // adapter has to be built before the checked item is chosen.
        numberList
                .setAdapter(new ArrayAdapter(this, (android.R.layout.select_dialog_singlechoice), loadNumbers()));

        numberList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        numberList.setOnItemClickListener(createItemClickListener());
        // When no stored row matches the current number, getActiveIndex returns the row count, one
        // past the last row.
        numberList.setItemChecked(getActiveIndex(), true);

        cancelButton = (Button) findViewById(R.id.cancelButton);
        confirmButton = (Button) findViewById(R.id.confirmMobileButton);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    public void setIsActive(String number) {

        // Clears the active flag on every row whose lookupStrings[1] column is true, then sets it
        // on the first row whose lookupStrings[2] column equals number. These are separate updates
        // with no transaction, so if nothing matches, get(0) throws after the clearing is already
        // written.
        try {

            List updateDataList = smsCenterDao.query(smsCenterDao
                    .queryBuilder().where().eq(lookupStrings[1], true)
                    .prepare());
            for (Object smsCenter : updateDataList) {
                SmsCenterPhoneInfo smsCenterPhoneInfo = (SmsCenterPhoneInfo) smsCenter;
                smsCenterPhoneInfo.setIsActive(false);
                smsCenterDao.update(smsCenterPhoneInfo);
            }

            List selectedSmsCenter = smsCenterDao.query(smsCenterDao
                    .queryBuilder().where().eq(lookupStrings[2], number).prepare());
            SmsCenterPhoneInfo selectedSmsCenterPhoneInfo = (SmsCenterPhoneInfo) selectedSmsCenter
                    .get(0);
            selectedSmsCenterPhoneInfo.setIsActive(true);
            smsCenterDao.update(selectedSmsCenterPhoneInfo);
            // Reloaded so that getActiveIndex and the listener see the new flags.
            phoneInfos = smsCenterDao.queryForAll();
        } catch (Exception e) { // also the blank (hidden) column names' IllegalArgumentException
            e.printStackTrace();
        }

    }

    private List loadNumbers() {
        // A new list is built on each call. When the table has rows, their numbers are listed in
        // query order; otherwise defaults are listed. Because onCreate seeds first, the default
        // branches apply only when saveNumberInFirst stored nothing, and a SQLException leaves
        // numbers empty and phoneInfos unchanged.
        numbers = new ArrayList();
        try {

            phoneInfos = smsCenterDao.queryForAll();

            if (phoneInfos.size() != 0) {

                for (Object smsCenter : phoneInfos) {

                    SmsCenterPhoneInfo smsCenterPhoneInfo = (SmsCenterPhoneInfo) smsCenter;

                    numbers.add(smsCenterPhoneInfo.getNumber());


                }

            }
            // No stored numbers yet: fall back to the defaults of the current bank and version
            else if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
            {


                // AGRI in TEST lists the test number before the production number, while MASKAN
                // and EN in TEST show only the test number.
                numbers.add(MpcInfo.getSMSProviderTestNumber());
                numbers.add(MpcInfo.getSMSProviderProductionNumber());


            }
            else if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
            {

                // Any AGRI version type other than TEST gets only the production number.
                numbers.add(MpcInfo.getSMSProviderProductionNumber());

            }
            else if(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
            {

                numbers.add(MpcInfo.getSMSProviderTestNumber());

            }
            else if(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN)
            {

                numbers.add(MpcInfo.getSMSProviderProductionNumber());

            }
            else if(MpcInfo.getBankName() == Enumeration.eBankName.EN && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
            {


                numbers.add(MpcInfo.getSMSProviderTestNumber());

            }

            else if(MpcInfo.getBankName() == Enumeration.eBankName.EN)
            {

                numbers.add(MpcInfo.getSMSProviderProductionNumber());

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return numbers;
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        // The listener receives the activity so it can reach numbers, numberList and phoneInfos
        // through the static accessors below.
        return new BankNumberItemClickListener(this);
    }

    // Accessors used by BankNumberItemClickListener.
    static ArrayList getNumbers(BankNumberActivity activity) {
        // Returns the live field, not a copy; a later loadNumbers replaces it, so callers should
        // fetch it again rather than keep it.
        return activity.numbers;
    }

    static ListView getNumberList(BankNumberActivity activity) {
        return activity.numberList;
    }

    static List getPhoneInfos(BankNumberActivity activity) {
        // Like numbers, this is replaced by loadNumbers and by setIsActive, so a kept reference
        // can go stale.
        return activity.phoneInfos;
    }

    // Returns the position of the current SMS center number, or the list size if it is not stored.
    public int getActiveIndex() {

        int selected;

        // Compares each stored number with MpcInfo's current number, and the loop index at break
        // is the answer: with three rows and a match at the second it returns 1, and with no match
        // it returns 3. It needs phoneInfos loaded, which onCreate ensures by calling loadNumbers
        // first.
        for (selected = 0; selected < phoneInfos.size(); selected++) {
            SmsCenterPhoneInfo phoneInfo = (SmsCenterPhoneInfo) phoneInfos
                    .get(selected);
            if (phoneInfo.getNumber().equals(MpcInfo.getSMSProviderCurrentNumber())) {
                break;
            }
        }

        return selected;

    }

    @Override
    public void onClick(View v) {
        // Only cancel and confirm are registered here, so any other view reaching this point is
        // the confirm button.
        if (v.equals(cancelButton)) {
            finish();
            return;
        }

        // Type 4 and command 107 are set on the shared request info before navigating, the same
        // pair that menu item 6 uses.
        getRequestInfo().Type = 4;
        getRequestInfo().Command = 107;
        navigateTo(lookupStrings[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 6 uses the default order and item 19 uses order 2; onOptionsItemSelected switches
        // on these ids.
        menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.regulationPreferenceMessage));
        menu.add(Menu.NONE, 19, 2, getString(R.string.lblBtnMenuApply));

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            // Item 19 is consumed with no action, and true is returned so the event goes no
            // further.
            case 19:
                break;
            case 6:

                getRequestInfo().Type = 4;
                getRequestInfo().Command = 107;
                navigateTo(lookupStrings[3]);
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    // Stores the default SMS center numbers of the current bank and version type.
    public void saveNumberInFirst() {
        // There are three paths. An empty table is seeded by bank and version, and the method
        // returns. A non-empty table with MASKAN gets the current version's number only if it is
        // missing. Any other non-empty case falls through to the update section, and any exception
        // here ends the method before that section runs.
        try {

            List phoneInfosList = smsCenterDao.queryForAll();

            if (phoneInfosList.size() == 0) {

                if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT)
                {

                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    phoneInfo.setIsActive(true);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                    smsCenterDao.create(phoneInfo);



                }

                else if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
                {
                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    // AGRI in TEST stores two rows, production inactive and test active, so the
                    // test number starts as the active one.
                    phoneInfo.setIsActive(false);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                    smsCenterDao.create(phoneInfo);


                    SmsCenterPhoneInfo phoneInfo1 = new SmsCenterPhoneInfo();
                    phoneInfo1.setIsActive(true);
                    phoneInfo1.setNumber(MpcInfo.getSMSProviderTestNumber());
                    smsCenterDao.create(phoneInfo1);
                }

                else if(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN && MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT)
                {
                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    phoneInfo.setIsActive(true);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                    smsCenterDao.create(phoneInfo);



                }

                else if(MpcInfo.getBankName() == Enumeration.eBankName.MASKAN && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
                {

                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    phoneInfo.setIsActive(true);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderTestNumber());
                    smsCenterDao.create(phoneInfo);
                }

                else if(MpcInfo.getBankName() == Enumeration.eBankName.EN  && MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT)
                {

                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    phoneInfo.setIsActive(true);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                    smsCenterDao.create(phoneInfo);
                    
                    
                }
                else if (MpcInfo.getBankName() == Enumeration.eBankName.EN && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {

                    SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                    phoneInfo.setIsActive(true);
                    phoneInfo.setNumber(MpcInfo.getSMSProviderTestNumber());
                    smsCenterDao.create(phoneInfo);
                }

                // Returning here keeps freshly seeded rows from reaching the update section below.
                return;

            } else if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN) {

                // The added row is active, but existing rows keep their flags, so more than one
                // row can be active afterwards.
                SmsCenterPhoneInfo phoneInfo1 = new SmsCenterPhoneInfo();

                if (MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT ) {
                    phoneInfo1.setIsActive(true);
                    phoneInfo1.setNumber(MpcInfo.getSMSProviderProductionNumber());
                    boolean flag = true;
                    // flag stays true only if no stored row already has this number; for example,
                    // with rows A and P and production number P, nothing is created.
                    for (int i = 0; i < phoneInfosList.size(); i++) {

                        if(MpcInfo.getSMSProviderProductionNumber().equals(((SmsCenterPhoneInfo) phoneInfosList
                                .get(i)).getNumber()))
                            flag = false;

                    }
                    if(flag)
                        smsCenterDao.create(phoneInfo1);

                    return;

                }
                if (MpcInfo.getVersionType() == Enumeration.eVersionType.TEST) {
                    phoneInfo1.setIsActive(true);
                    phoneInfo1.setNumber(MpcInfo.getSMSProviderTestNumber());
                    boolean flag = true;
                    for (int i = 0; i < phoneInfosList.size(); i++) {

                        if(MpcInfo.getSMSProviderTestNumber().equals(((SmsCenterPhoneInfo) phoneInfosList
                                .get(i)).getNumber()))
                            flag = false;

                    }
                    if(flag)
                        smsCenterDao.create(phoneInfo1);
                }

                // MASKAN never reaches the update section, whatever version type is set.
                return;

            }

        } catch(Exception ex)
        {
            // The message is discarded, so a failure is silent, and the return skips the update
            // section.
            ex.getMessage();
            return;
        }

        try {
            // Reached only for a non-empty table and a bank other than MASKAN. Each branch builds
            // new row objects and passes them to update, never create, so this section adds no
            // rows.
            if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT) {
                SmsCenterPhoneInfo phoneInfo1 = new SmsCenterPhoneInfo();

                phoneInfo1.setIsActive(true);
                phoneInfo1.setNumber(MpcInfo.getSMSProviderProductionNumber());
                smsCenterDao.update(phoneInfo1);

            }
            else if(MpcInfo.getBankName() == Enumeration.eBankName.AGRI && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
            {
                SmsCenterPhoneInfo phoneInfo1 = new SmsCenterPhoneInfo();
                SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();

                // For AGRI in TEST the production row is updated as inactive before the test row
                // is updated as active, the same flags used when seeding.
                phoneInfo.setIsActive(false);
                phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                smsCenterDao.update(phoneInfo);

                phoneInfo1.setIsActive(true);
                phoneInfo1.setNumber(MpcInfo.getSMSProviderTestNumber());
                smsCenterDao.update(phoneInfo1);

            }

                else if(MpcInfo.getBankName() == Enumeration.eBankName.EN && MpcInfo.getVersionType() == Enumeration.eVersionType.PRODUCT)
            {
                SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();
                phoneInfo.setIsActive(true);
                phoneInfo.setNumber(MpcInfo.getSMSProviderProductionNumber());
                smsCenterDao.update(phoneInfo);

            }
                else  if(MpcInfo.getBankName() == Enumeration.eBankName.EN && MpcInfo.getVersionType() == Enumeration.eVersionType.TEST)
            {
                SmsCenterPhoneInfo phoneInfo = new SmsCenterPhoneInfo();

                phoneInfo.setIsActive(true);
                phoneInfo.setNumber(MpcInfo.getSMSProviderTestNumber());
                smsCenterDao.update(phoneInfo);

            }

        } catch (Exception e) {
            // Errors are swallowed here too, and the method returns normally either way.
            e.getMessage();
        }

    }

}
