/*
 * Compound view that inflates a layout holding a toggle button and a GridView, and shows the
 * grid's items either one per row or in several columns. The static type field holds the current
 * mode for the whole process. It is read here when the view is built, it is read by
 * MainGridAndListAdapter.getView to pick the item layout, and it is rewritten when the toggle
 * changes. Call setAdapter with a MainGridAndListAdapter before the toggle is used, because the
 * toggle handler casts and refreshes that adapter.
 */
package dml.pcms.mpc.droid.prz.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.common.Enumeration.eBankName;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

/**
 * custom View
 *
 * using Grid View
 */
public class GridAndListSwitcher extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    /**
     * Service name passed to getSystemService in the constructor, assigned once by the static
     * block below.
     */
    private static final String layoutInflaterService;
    /**
     * Shared by every instance and by the adapter. It starts in List mode, so a switcher built
     * before any toggle shows one column with its toggle checked.
     */
    public static MainGridAndListAdapter.TypeOfShow type = MainGridAndListAdapter.TypeOfShow.List;

    /**
     * Context
     */
    Context context;
    /**
     * gridView
     */
    GridView gridView;
    /**
     * view toggle button
     */
    ToggleButton viewToggle;

    static {
        // XOR-decode the system service name
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // in turn: indexes 0 and 5 use 91, index 1 uses 109, index 4 uses 120.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        layoutInflaterService = new String(chars).intern();
    }

    public GridAndListSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The lookup goes through the application context; if it returns null, LayoutInflater.from
        // on the given context is used instead.
        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(layoutInflaterService);
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(context);
        // With a null parent the inflated root is not attached here; addView at the end attaches
        // it to this layout.
        View view = layoutInflater.inflate(R.layout.grid_and_list_switcher, null);
        viewToggle = (ToggleButton) view.findViewById(R.id.switchingViewButton);
        // Checked means List mode, so the toggle mirrors the shared type at construction.
        viewToggle.setChecked(type == MainGridAndListAdapter.TypeOfShow.List);
        // The listener is set after setChecked, so setting the initial state does not call
        // onCheckedChanged.
        viewToggle.setOnCheckedChangeListener(this);
        // The toggle is hidden unless the bank is eBankName.EN; INVISIBLE still keeps its space in
        // the layout.
        if (MpcInfo.getBankName() != eBankName.EN)
            viewToggle.setVisibility(INVISIBLE);

        gridView = (GridView) view.findViewById(R.id.dashboard_gridView);
        gridView.setNumColumns(MainGridAndListAdapter.LISTCOLUMNCOUNT);

        // Grid mode uses two columns. Once the adapter has counted rendered views (viewCounter
        // non-zero), it drops to one column and BaseActivity.sharedFlag is incremented. A non-zero
        // sharedFlag makes the adapter's getView keep counting.
        if (type == MainGridAndListAdapter.TypeOfShow.Grid) {
            gridView.setNumColumns(2);

            if (MainGridAndListAdapter.viewCounter != 0) {
                BaseActivity.sharedFlag++;

                gridView.setNumColumns(1);
            }
        } else
            gridView.setNumColumns(1);

        addView(view);

    }

    public MainGridAndListAdapter getAdapter() {
        return (MainGridAndListAdapter) gridView.getAdapter();
    }

    public View getGrid() {
        return gridView;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return gridView.getOnItemClickListener();
    }

    /**
     * change view Type
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the switching button is handled; any other id leaves the grid unchanged.
        switch (buttonView.getId()) {
            case R.id.switchingViewButton:
                // Unchecked switches to Grid: the column count comes from GRIDCOLUMNCOUNT and
                // spacing is 7 pixels each way.
                if (!isChecked) {
                    gridView.setNumColumns(2);
                    type = MainGridAndListAdapter.TypeOfShow.Grid;
                    gridView.setNumColumns(MainGridAndListAdapter.GRIDCOLUMNCOUNT);
                    gridView.setHorizontalSpacing(7);
                    gridView.setVerticalSpacing(7);
                }
                // This check also runs after the Grid branch. When viewCounter is non-zero, an
                // uncheck ends in List mode with one column and no spacing. For example,
                // viewCounter 3 with isChecked false leaves type as List.
                if (isChecked || MainGridAndListAdapter.viewCounter != 0) {
                    gridView.setNumColumns(1);
                    type = MainGridAndListAdapter.TypeOfShow.List;
                    gridView.setNumColumns(MainGridAndListAdapter.LISTCOLUMNCOUNT);
                    gridView.setHorizontalSpacing(0);
                    gridView.setVerticalSpacing(0);
                }
                // Refreshing the adapter makes getView inflate each item with the layout for the
                // new type; getAdapter must not return null here.
                getAdapter().notifyDataSetChanged();
                break;
        }
    }

    public void setAdapter(MainGridAndListAdapter gridAdapter) {
        gridView.setAdapter(gridAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

}
