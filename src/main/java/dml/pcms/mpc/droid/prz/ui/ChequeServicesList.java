/*
 * Builds the cheque-operations menu for the current card and sends each choice on to its own
 * screen. onCreate reads the CardInfo row for getRequestInfo().CardNumber through ORMLite and
 * keeps its card type as text. It then clears the per-operation fields of the shared request info
 * and fills the list from the services string, depending on the bank. A tap stores a numeric
 * Command code on that shared request info before navigating, so the next screen knows which
 * cheque operation to build.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import dml.pcms.mpc.droid.prz.CommandRequestInfo;
import dml.pcms.mpc.droid.prz.base.BaseListActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.sqlite.CardInfo;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class ChequeServicesList extends BaseListActivity {

  /**
   * Card type of the first matching CardInfo row as a decimal string; stays null when no row
   * matches, and buildServiceAdapter turns null into an empty string.
   */
  private String cardTypeText = null;

  private DataBaseHelper dbHelper;

  private Dao cardInfoDao;

  private List cardInfoList;

  /**
   * For MASKAN or EN, each service token contributes its first two characters as a code, and a
   * flag is set for each recognised cheque service. Entries are then added in a fixed order
   * whatever their order in the string, so a repeated code still gives one entry. AGRI gets a
   * single status entry with its own icon, and any other bank gets an empty list.
   */
  private android.widget.ListAdapter buildServiceAdapter() {
    boolean bool = CommandList.skipFallthrough;
    ListAdapter adp = new ListAdapter();
    if (cardTypeText == null)
      cardTypeText = "";
    fillAdapter: {
      if (MpcInfo.getBankName() == Enumeration.eBankName.MASKAN
          || MpcInfo.getBankName() == Enumeration.eBankName.EN) {
        String strServices = getRequestInfo().services;
        boolean existCheckTaahod = false;
        boolean existCheckBlock = false;
        boolean existCheckPrint = false;
        boolean existCheckTaeed = false;
        boolean existCheckStatus = false;
        // An empty services string leaves every flag false, so these banks then show no cheque
        // entry.
        if (strServices.equals("") == false) {
          String[] strFishServices = strServices.split("");
          int i = 0;
          while (i < strFishServices.length) {
            // Each token must have at least two characters, or substring throws.
            String tmpService = strFishServices[i].substring(0, 2);
            // When skipFallthrough is false, a token stops at its first matching code and every
            // token is scanned. When it is true, the later comparisons also run, but the loop ends
            // after the first token.
            matchService: {
              if (tmpService.equals(Enumeration.ServiceITEM.CHEQUE_CONFRIM_AMOUNT
                  .getValue())) {
                existCheckTaeed = true;
                if (bool == false)
                  break matchService;
              }
              if (tmpService.equals(Enumeration.ServiceITEM.CHEQUE_ISSUE_REUQEST
                  .getValue())) {
                existCheckTaahod = true;
                if (bool == false)
                  break matchService;
              }
              if (tmpService.equals(Enumeration.ServiceITEM.CHEQUE_ISSUE_REPORT
                  .getValue())) {
                existCheckPrint = true;
                if (bool == false)
                  break matchService;
              }
              if (tmpService.equals(Enumeration.ServiceITEM.CHEQUE_BLOCK
                  .getValue())) {
                existCheckBlock = true;
                if (bool == false)
                  break matchService;
              }
              if (tmpService.equals(Enumeration.ServiceITEM.CHEQUE_STATUS
                  .getValue()))
                existCheckStatus = true;
            }
            i++;
            if (bool != false)
              break;
          }
        }
        // The order of these checks, not the order of the codes, sets the row order: confirm,
        // issue request, issue report, block, status.
        if (existCheckTaeed)
          adp.addImageValue(R.drawable.chequeconfirm, getString(R.string.TITLE_CHEQUE_CONFRIM_AMOUNT));
        if (existCheckTaahod)
          adp.addImageValue(R.drawable.chequerequest, getString(R.string.TITLE_CHEQUE_ISSUE_REUQEST));
        if (existCheckPrint)
          adp.addImageValue(R.drawable.chequereport, getString(R.string.TITLE_CHEQUE_ISSUE_REPORT));
        if (existCheckBlock)
          adp.addImageValue(R.drawable.chequeblock, getString(R.string.TITLE_CHEQUE_BLOCK));
        if (existCheckStatus)
          adp.addImageValue(R.drawable.chequestatus, getString(R.string.TITLE_CHEQUE_STATUS));
        // The bank is a single value, so a MASKAN or EN bank could never also match the AGRI test
        // below; breaking out just skips that test.
        if (bool == false)
          break fillAdapter;
      }
      if (MpcInfo.getBankName() == Enumeration.eBankName.AGRI)
        adp.addImageValue(R.drawable.status, getString(R.string.TITLE_CHEQUE_STATUS));
    }

    // Each row map gives its label and icon under keys lookupKeys[8] and lookupKeys[9], which are
    // bound to R.id.label and R.id.icon in the row layout.
    return new SimpleAdapter(this, adp.getList(), getListLayout(),
        new String[] { lookupKeys[8], lookupKeys[9] }, new int[] { R.id.label, R.id.icon });
  }

  /**
   * Resets the operation-specific fields and sets Command to 0, but keeps the card fields, so the
   * next screen builds a fresh command for the same card.
   */
  private void clearRequestInfo() {
    getRequestInfo().Parameters = "";
    getRequestInfo().Command = 0;
    getRequestInfo().Informations = "";
    getRequestInfo().Password = "";
    getRequestInfo().TrackingCode = "";
  }

  /**
   * Keeps the last piece of the split and drops its final character. onListItemClick compares this
   * text with the title strings, so its format must match the labels added in buildServiceAdapter.
   */
  public String getSelectedString(String selectedItem) {
    String result = "";
    String[] temp = selectedItem.split("");
    result = temp[temp.length - 1].substring(0, temp[temp.length - 1].length() - 1);
    return result;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleTypeFaceWithText(getString(R.string.TITLE_CHEQUE_OPERATIONS));
    try {
      this.dbHelper = new DataBaseHelper(this);
      this.cardInfoDao = this.dbHelper.getCardInfoDao();
      QueryBuilder qb = this.cardInfoDao.queryBuilder();
      // Filters the column named by lookupKeys[7] on the current card number; only the first
      // matching row's card type is used.
      PreparedQuery pQuery = qb.where().eq(lookupKeys[7], getRequestInfo().CardNumber).prepare();
      this.cardInfoList = this.cardInfoDao.query(pQuery);
      if (this.cardInfoList.size() > 0) {
        int bankType = ((CardInfo) this.cardInfoList.get(0)).getCardType();
        this.cardTypeText = bankType + "";
      }
      // Runs only if the lookup succeeds. A SQLException is printed, and any other exception is
      // swallowed silently; either way the request info is left uncleared.
      clearRequestInfo();
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (Exception e) {
    }
    // Built outside the try, so the list is still shown when the database lookup fails.
    android.widget.ListAdapter adp = buildServiceAdapter();
    setListAdapter(adp);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Item id 1 opens settings and id 2 goes home; home has order 0, so it is listed before
    // settings.
    MenuItem setting = menu.add(1, 1, 1, R.string.TITLE_SETTING);
    setting.setIcon(R.drawable.settings);
    MenuItem about = menu.add(1, 2, 0, R.string.TITLE_HOME);
    about.setIcon(R.drawable.arm);
    return true;
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // Maps the clicked title to a command code: 96 confirm amount, 95 issue request, 93 issue
    // report, 92 status, 94 block. Status is matched with endsWith, so any label ending in the
    // status title is caught. With skipFallthrough false, the method returns after the first
    // match.
    boolean bool = CommandList.skipFallthrough;
    super.onListItemClick(l, v, position, id);
    String selectedItem = l.getItemAtPosition(position).toString();
    selectedItem = getSelectedString(selectedItem);
    if (selectedItem.equals(getString(R.string.TITLE_CHEQUE_CONFRIM_AMOUNT))) {
      getRequestInfo().Command = 96;
      navigateTo(lookupKeys[5]);
      if (bool == false)
        return;
    }
    if (selectedItem.equals(getString(R.string.TITLE_CHEQUE_ISSUE_REUQEST))) {
      getRequestInfo().Command = 95;
      navigateTo(lookupKeys[4]);
      if (bool == false)
        return;
    }
    if (selectedItem.equals(getString(R.string.TITLE_CHEQUE_ISSUE_REPORT))) {
      getRequestInfo().Command = 93;
      Intent objActivity = new Intent(v.getContext(), EmailList.class);
      Bundle objBundle = new Bundle();
      // The report screen, lookupKeys[1], receives lookupKeys[6] in its bundle under the key
      // lookupKeys[2].
      objBundle.putString(lookupKeys[2], lookupKeys[6]);
      navigateTo(lookupKeys[1], objBundle);
      if (bool == false)
        return;
    }
    if (selectedItem.endsWith(getString(R.string.TITLE_CHEQUE_STATUS))) {
      getRequestInfo().Command = 92;
      navigateTo(lookupKeys[3]);
      if (bool == false)
        return;
    }
    if (selectedItem.equals(getString(R.string.TITLE_CHEQUE_BLOCK))) {
      getRequestInfo().Command = 94;
      navigateTo(lookupKeys[0]);
    }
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
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing CommandList is brought to the
      // front and the activities above it are finished.
      retorno.addFlags(67108864);
      startActivity(retorno);
      returner = true;
      break;
    default:
      returner = super.onOptionsItemSelected(item);
    }
    return returner;
  }

  public void setRequestinfo() {
    CommandRequestInfo objC = getRequestInfo();
    getRequestInfo().CardNumber = objC.CardNumber;
    getRequestInfo().CardTitle = objC.CardTitle;
    getRequestInfo().Cvv2 = objC.Cvv2;
    getRequestInfo().destinationType = objC.destinationType;
    getRequestInfo().ExpireDate = objC.ExpireDate;
    getRequestInfo().TrackingCode = objC.TrackingCode;
    getRequestInfo().AccountNumber = objC.AccountNumber;
    getRequestInfo().Informations = objC.Informations;
    getRequestInfo().Parameters = objC.Parameters;
    getRequestInfo().Alias = objC.Alias;
  }

  /**
   * Screen names, bundle keys, the card-number column name and adapter keys used above, built once
   * when the class loads.
   */
  private static final String[] lookupKeys;
  static {
    String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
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
          key = 58;
          break;
        case 1:
          key = 81;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 24;
          break;
        default:
          key = 25;
          break;
        }
        chars[pos] = (char) (key ^ chars[pos]);
        pos++;
      } while (pos < chars.length);
      // intern() makes each result the pooled instance for its text.
      decoded[n] = new String(chars).intern();
    }
    lookupKeys = decoded;
  }
}
