/*
 * Renders ListItemInfo title/value pairs into table-based rows and picks one of three layouts for
 * each item. An item whose title and value are both empty shows only the separator. Otherwise the
 * title and value share the first row when their measured widths plus a 40-pixel margin fit the
 * screen width, and the value moves to a second row when they do not. Widths come from
 * Helper.getTextWidth multiplied by the user's font scale and are compared against the display
 * width in pixels.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.common.Helper;

import java.util.List;

/**
 * Adapter that displays title/value list items, moving the value to its own
 * row when both do not fit on one line
 * 
 */
public class MobileListAdapter extends ArrayAdapter {

	/**
	 * This is the same list given to ArrayAdapter, so position indexes it directly.
	 */
	private List items = null;
	private int layoutResId = -1;

	private static final String[] lookupKeys = { decode(""), decode("") };
	/**
	 * These ids must all exist inside the inflated row layout, or the casts and visibility calls
	 * below fail.
	 */
	private static final int titleViewId = R.id.txtName, valueViewId = R.id.txtValue, wrappedValueViewId = R.id.txtExValue, titleRowId = R.id.firstRow, valueRowId = R.id.secondRow, separatorId = R.id.blankRow;

	/**
	 * textViewResourceId is only passed to the superclass; getView inflates layoutResourceId
	 * itself.
	 */
	public MobileListAdapter(Context context, int layoutResourceId, int textViewResourceId, List objects) {

		super(context, layoutResourceId, textViewResourceId, objects);

		this.items = objects;

		this.layoutResId = layoutResourceId;

	}

	/**
	 * Decodes an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String s) {

		char[] chars = s.toCharArray();

		int index = 0;

		if (chars.length > 0) do {

			int key;

			switch (index % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 39;
				break;
			}

			chars[index] = (char) (key ^ chars[index]);

			index++;

		} while (index < chars.length);

		return new String(chars).intern();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// fontScale is 1.0 at default text size, and larger system text raises it, widening the
		// estimates.
		float scale = getContext().getResources().getConfiguration().fontScale;

		TableLayout.LayoutParams tlWrapParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

		TableLayout.LayoutParams tlFillparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

		float screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		// A row is inflated only when no recycled view is offered. Recycled rows keep the
		// visibility state of their last item.
		if (view == null) {

			LayoutInflater inflater = getContext().getSystemService(LayoutInflater.class);

			view = inflater.inflate(layoutResId, null);

			Log.i(lookupKeys[0], view.toString());
		}

		TextView tvTitle = (TextView) view.findViewById(titleViewId);

		TextView tvValue = (TextView) view.findViewById(valueViewId);

		TextView tvValueWrapped = (TextView) view.findViewById(wrappedValueViewId);

		TableRow trTitle = (TableRow) view.findViewById(titleRowId);

		TableRow trValue = (TableRow) view.findViewById(valueRowId);

		View vSep = view.findViewById(separatorId);

		// A null item leaves the recycled or freshly inflated row as it was.
		ListItemInfo item = (ListItemInfo) items.get(position);

		if (item != null) {

			// Example: at scale 1.0 on a 720-pixel screen, a 300-pixel title and a 500-pixel value
			// give 300+500+40 = 840, which exceeds 720, so the wrapped layout is used.
			float vTitleWidth = Helper.getTextWidth(tvTitle, item.getTitle()) * scale;

			float VValueWidth = Helper.getTextWidth(tvValue, item.getValue()) * scale;

			tvTitle.setText(item.getTitle());

			// Measuring and setting the title happen before this check, but both rows are hidden,
			// so only the separator shows.
			if (item.getTitle().equals("") && item.getValue().equals("")) {

				trTitle.setVisibility(View.GONE);

				trValue.setVisibility(View.GONE);

				vSep.setVisibility(View.VISIBLE);

				return view;

			}

			if ((vTitleWidth + VValueWidth + 40) > screenWidth) {

				// Each branch sets every visibility again because a recycled row may carry the
				// other layout's state.
				trTitle.setVisibility(View.VISIBLE);

				trValue.setVisibility(View.VISIBLE);

				vSep.setVisibility(View.GONE);

				tvValueWrapped.setText(item.getValue());

				tvValue.setVisibility(View.GONE);

			} else {

				// The wrapped value view keeps any old text here, but its row is hidden.
				trTitle.setVisibility(View.VISIBLE);

				trValue.setVisibility(View.GONE);

				tvValue.setText(item.getValue());

				tvValue.setVisibility(View.VISIBLE);

				vSep.setVisibility(View.GONE);

			}

		}

		return view;

	}

}
