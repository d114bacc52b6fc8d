/*
 * Abstract base for screens that carry a footer. On creation it loads the first stored UserInfo
 * row and attaches a FooterClickListener to each of the two footer buttons the layout contains. It
 * also reveals the enHistory view when the bank is EN. Subclasses supply applyFilters and
 * getHelpResource, and navigateFromFooter exposes navigateTo to other code in this package.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.common.ResourceManager;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.sqlite.UserInfo;

import java.sql.SQLException;

abstract public class ENFooterActivity extends BaseActivity
{
    /**
     * These static fields are shared by every activity. ENTransferMoneyToAccountActivity and
     * PasswordManagementActivity read flowFlag to steer their own flow.
     */
    public static boolean flowFlag;
    public static boolean SERVICE_MODE;
    ImageButton historyButtonPrimary;
    ImageButton historyButtonSecondary;
    private Dao userInfoDao;
    private DataBaseHelper dbHelper;
    private UserInfo userInfo;

    public ENFooterActivity(final int layoutResource) {
    	super(layoutResource);
    }
    
    protected abstract void applyFilters();
    
    protected abstract String getHelpResource();
    
    /**
     * The arguments are forwarded in swapped order, because ResourceManager takes the language
     * first.
     */
    protected String getResourceName(final String name, final String language) {
        return ResourceManager.getResourceName(language, name);
    }
    
    /**
     * Returns null until onCreate has loaded a row, and stays null if that query threw an
     * SQLException.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * Each call creates a new listener, so the two footer buttons get separate instances.
     */
    public View.OnClickListener onClickHistory() {
        return new FooterClickListener(this);
    }
    /**
     * A static package-level bridge that lets helper classes in this package call navigateTo on a
     * given activity.
     */
    static void navigateFromFooter(final ENFooterActivity enFooterActivity, final String history, final Bundle bundle) {
    	enFooterActivity.navigateTo(history, bundle);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dbHelper = new DataBaseHelper(this);
        try {
            this.userInfoDao = this.dbHelper.getUserInfoDao();
            // Only the first row is used. On an empty table get(0) throws
            // IndexOutOfBoundsException, which the SQLException handler does not catch.
            this.userInfo = (UserInfo)this.userInfoDao.queryForAll().get(0);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
 
        this.historyButtonPrimary = (ImageButton)this.findViewById(R.id.btnsendtype);
        this.historyButtonSecondary = (ImageButton)this.findViewById(R.id.btnhelplist);
        // The null checks let a layout leave out either footer button.
        if (this.historyButtonPrimary != null) {
            this.historyButtonPrimary.setOnClickListener(this.onClickHistory());
        }
        if (this.historyButtonSecondary != null) {
            this.historyButtonSecondary.setOnClickListener(this.onClickHistory());
        }
  	  		  // The result of findViewById is not null-checked here, so every layout used with the
  	  		  // EN bank must contain enHistory.
  	  		  if(MpcInfo.getBankName()==Enumeration.eBankName.EN){
  	  			  findViewById(R.id.enHistory).setVisibility(View.VISIBLE);
  	  		  }
    }
}
