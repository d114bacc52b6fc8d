package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.base.ENBaseListViewActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.ui.customView.GridAndListSwitcher;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

import java.sql.SQLException;

public class ENCardUpdateListActivity extends ENBaseListViewActivity {

    public ENCardUpdateListActivity() {
        super(2130903080);
    }

    ENCardUpdateListActivity$CardAdapter cardAdapter;
    private DataBaseHelper dbHelper;
    private Dao cardInfoDao;

    private View.OnClickListener createButtonListener() {
        return new CardUpdateSubmitListener(this);
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new CardItemClickListener(this);
    }
    private static final String languageKey;
    public static int getListLayout1() {
        return getLanguage().equals(languageKey) ? 2130903108 : 2130903106;
    }

    public ENCardUpdateListActivity(int layoutResource) {
        super(layoutResource);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        list = (GridAndListSwitcher) findViewById(2131296323);
        list.setOnItemClickListener(createItemClickListener());
        Button submitButton = (Button) findViewById(2131296301);
        submitButton.setOnClickListener(createButtonListener());
        dbHelper = new DataBaseHelper(this);
        try {
            cardInfoDao = dbHelper.getCardInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        MainGridAndListAdapter adapter = new MainGridAndListAdapter(this);

        list.setAdapter(adapter);
    }
    static {
        languageKey = decode("");
    }

    // Decodes a string constant stored in obfuscated form.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
