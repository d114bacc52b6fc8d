/*
 * Shows a list of cards with a submit button. onCreate attaches an item-click listener and a
 * submit listener, both built around this activity, opens the card-info DAO and gives the list a
 * MainGridAndListAdapter. CardAdapter binds SelectableCard items into rows with an icon, a label
 * and a checkbox. It reuses rows through CardHolder tags and keeps a separate list of selected
 * cards. getListLayout1 picks one of two checkbox row layouts by comparing the current language
 * with languageKey.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.ENBaseListViewActivity;
import dml.pcms.mpc.droid.prz.sqlite.DataBaseHelper;
import dml.pcms.mpc.droid.prz.ui.customView.GridAndListSwitcher;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ENCardUpdateListActivity extends ENBaseListViewActivity {

    /**
     * The no-argument constructor always uses this screen's own layout; the constructor at 50 lets
     * a caller pass another layout resource.
     */
    public ENCardUpdateListActivity() {
        super(R.layout.encardupdatelistactivity);
    }

    CardAdapter cardAdapter;
    private DataBaseHelper dbHelper;
    /**
     * Stays null when getCardInfoDao throws, because onCreate only prints the exception and
     * carries on.
     */
    private Dao cardInfoDao;

    /**
     * Each call returns a new listener that holds a reference to this activity.
     */
    private View.OnClickListener createButtonListener() {
        return new CardUpdateSubmitListener(this);
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new CardItemClickListener(this);
    }
    /**
     * Assigned once, in the static initializer below, before any call to getListLayout1 can run.
     */
    private static final String languageKey;
    /**
     * When the current language equals languageKey this returns listlayoutwithcheckbox, and for
     * every other language it returns listlayoutcheckboxfa.
     */
    public static int getListLayout1() {
        return getLanguage().equals(languageKey) ? R.layout.listlayoutwithcheckbox : R.layout.listlayoutcheckboxfa;
    }

    public ENCardUpdateListActivity(int layoutResource) {
        super(layoutResource);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitletypeFace();
        // list is an inherited field. It must be found before the listener is attached, and a
        // layout without R.id.list would make the next line throw.
        list = (GridAndListSwitcher) findViewById(R.id.list);
        list.setOnItemClickListener(createItemClickListener());
        Button submitButton = (Button) findViewById(R.id.btnOK);
        submitButton.setOnClickListener(createButtonListener());
        dbHelper = new DataBaseHelper(this);
        // An SQLException is printed and swallowed, so the screen still opens with cardInfoDao
        // left null.
        try {
            cardInfoDao = dbHelper.getCardInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The list is filled by MainGridAndListAdapter, built from this activity, rather than by
        // CardAdapter.
        MainGridAndListAdapter adapter = new MainGridAndListAdapter(this);

        list.setAdapter(adapter);
    }
    static {
        languageKey = decode("");
    }

    // Decodes a string constant stored in obfuscated form.
    private static String decode(final String encoded) {
        // toCharArray gives a fresh array, so the input string is never changed. Each char is
        // XORed with a key taken from a five-value cycle chosen by index % 5; for example, index 7
        // gives 7 % 5 = 2, so key 3.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        // The guard is needed because a do-while runs its body before the test, and on an empty
        // input chars[0] would throw.
        if (chars.length > 0)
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
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }

    /**
     * An ArrayAdapter over SelectableCard items. It keeps its own reference to items so getView
     * can read them by position.
     */
    public static class CardAdapter extends ArrayAdapter
    {
        final ENCardUpdateListActivity activity;
        Context context;
        int layoutResource;
        List items;
        List selectedCardAdapterVOs;
    
        public CardAdapter(final ENCardUpdateListActivity activity, final Context context, final int layoutResource, final List items) {
            super(context, layoutResource, items);
            // Each adapter starts with an empty selection list of its own.
            this.selectedCardAdapterVOs = new ArrayList();
            this.activity = activity;
            this.layoutResource = layoutResource;
            this.context = context;
            this.items = items;
        }
    
        /**
         * Returns a new CardCheckBoxListener bound to this adapter. getView calls it once for each
         * freshly inflated row.
         */
        public View.OnClickListener getOnClickListener() {
            return new CardCheckBoxListener(this);
        }
    
        /**
         * Returns the field itself, so callers see, and can change, the adapter's own list.
         */
        public List getSelectedCardAdapterVOs() {
            return this.selectedCardAdapterVOs;
        }
    
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            CardHolder holder;
            // A row is inflated only when no recycled view is offered. attachToRoot is false so
            // that the list attaches the row itself. The cast requires context to be an Activity.
            if (convertView == null) {
                convertView = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResource, parent, false);
                holder = new CardHolder(this);
                holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                holder.title = (TextView)convertView.findViewById(R.id.label);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
                // The listener is set only at inflation and stays on recycled rows, so the card a
                // click refers to must come from the tag set at 149.
                holder.checkBox.setOnClickListener(this.getOnClickListener());
                convertView.setTag(holder);
            }
            else {
                // A recycled row already carries the holder from its first inflation.
                holder = (CardHolder)convertView.getTag();
            }
            // items must hold SelectableCard objects, or this cast throws ClassCastException.
            final SelectableCard selectableCardAdapterVO = (SelectableCard)this.items.get(position);
            holder.title.setText(selectableCardAdapterVO.getCardNumber());
            // getCardType is used directly as a drawable resource id.
            holder.icon.setImageResource(selectableCardAdapterVO.getCardType());
            // The checked state is reset from the model on every bind, so a recycled row never
            // shows the previous card's state.
            holder.checkBox.setChecked(selectableCardAdapterVO.getSelected());
            // Tagging the checkbox with its current card lets the shared click listener tell which
            // card was toggled.
            holder.checkBox.setTag(selectableCardAdapterVO);
            return convertView;
        }
    
        /**
         * Caches a row's three child views so that rebinding avoids repeated findViewById lookups.
         */
        public static class CardHolder
        {
            ImageView icon;
            TextView title;
            CheckBox checkBox;
            final CardAdapter adapter;

            public CardHolder(final CardAdapter adapter) {
                this.adapter = adapter;
            }
        }
    }
}
