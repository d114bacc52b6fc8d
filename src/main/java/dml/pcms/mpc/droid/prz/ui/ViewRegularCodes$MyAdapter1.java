package dml.pcms.mpc.droid.prz.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ViewRegularCodes$MyAdapter1 extends ArrayAdapter {

	final ViewRegularCodes activity;
	
	public ViewRegularCodes$MyAdapter1(ViewRegularCodes viewregularcodes, Context activityContext, int textViewResourceId, String[] list) {
		super(activityContext, textViewResourceId, list);
		this.activity = viewregularcodes;
	}

	@Override
	public View getDropDownView(int position, View convertview, ViewGroup parent) {
		View c = getCustomView(position, convertview, parent);
		return c;
	}
	
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View c = getCustomView(position, convertview, parent);
		return c;
	}
	
	public View getCustomView(int position, View convertview, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(2130903142, parent, false);
		TextView textview = (TextView)view.findViewById(2131296379);
		
		String as[] = ViewRegularCodes.getEntries(activity);
		textview.setText(as[position]);
		return view;
	}
}
