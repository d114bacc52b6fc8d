package dml.pcms.mpc.droid.prz.ui.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;
import dml.pcms.mpc.droid.prz.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is adapted to the display of the main grid and list
 */
public class MainGridAndListAdapter extends ArrayAdapter {
    public static int viewCounter = 0;
    private static final String inflaterServiceName;
    /**
     * Internal list items
     */
    private List items;

    /**
     * Number of columns in grid and list mode
     */
    public static int GRIDCOLUMNCOUNT = 2;
    public static int LISTCOLUMNCOUNT = 1;

    /**
     * Context
     */
    Context context;
    /**
     * Layout of a list item
     */
    private int itemLayoutId = R.layout.grid_item2;

    static {
        // XOR-decode the system service name
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        inflaterServiceName = new String(chars).intern();
    }

    /**
     * Constructor of the Adapter
     */
    public MainGridAndListAdapter(Context context) {
        super(context, R.layout.grid_item2);
        this.items = new ArrayList();
        this.context = context;
    }

    /**
     * Constructor of the Adapter
     *
     * @param context Context
     * @param layoutItemID layout of an item
     * @param items list items
     */
    public MainGridAndListAdapter(Context context, int layoutItemID, List items) {
        super(context,layoutItemID);

        this.items = items;
        this.context = context;
    }

    /**
     * Adjust height of item view
     */
    private void adjustItemHeight(View view) {
        Point size = new Point();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        int width;
        if (Build.VERSION.SDK_INT >= 11) {
            windowManager.getDefaultDisplay().getSize(size);
            width = size.x;//get screen width
            if (viewCounter != 0) {
                width = windowManager.getDefaultDisplay().getWidth();//get screen width
            }
        } else {
            width = windowManager.getDefaultDisplay().getWidth();//get screen width
        }
        int newHeight = (int) Math.round(
                (float) width * 0.9 / (float) GRIDCOLUMNCOUNT);
        view.getLayoutParams().height = newHeight;
    }

    /**
     * for add ListItem value(Icon and Text) to items list
     * @param key ListItem Icon
     * @param value ListItem Text
     */
    public void addImageValue(int key, String value) {
        if (items == null)
            items = new ArrayList();
        items.add(new ListItem(value, key));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();//return number of items
    }

    @Override
    public ListItem getItem(int position) {
        return (ListItem) items.get(position);//return item at passed in position
    }

    /**
     * for create views in list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(inflaterServiceName);
        if (inflater == null) inflater = LayoutInflater.from(context);
        View gridItemView;
        if (GridAndListSwitcher.type == MainGridAndListAdapter.TypeOfShow.List) {
            gridItemView =
                    inflater.inflate(
                            itemLayoutId, parent, false);
        } else {
            gridItemView = inflater.inflate(R.layout.grid_item, parent, false);
            adjustItemHeight(gridItemView);
        }
        TextView counterName = (TextView) gridItemView.findViewById(R.id.counterName);
        ImageView image = (ImageView) gridItemView.findViewById(R.id.counterImage);

        counterName.setText(((ListItem) items.get(position)).getName());

        image.setImageResource(((ListItem) items.get(position)).getImageResourceId());

        if (BaseActivity.sharedFlag!=0)
        viewCounter++;
        return gridItemView;
    }

    /**
     * for update items list
     * @param items list items
     */
    public void update(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public enum TypeOfShow {Grid, List}
}
