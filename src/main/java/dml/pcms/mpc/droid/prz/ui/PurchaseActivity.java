/*
 * Shows two text values and a pay button; clicking the button joins both texts into one
 * '#'-terminated payload and hands it to the shared navigateTo. The options menu offers the same
 * settings and main-menu items as the other screens.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

public class PurchaseActivity extends BaseActivity {

	private TextView infoView;
	private TextView valueView;
	private Button payButton;

	public PurchaseActivity() {
		super(R.layout.activity_purchase);
	}

	/**
	 * Static bridges that let the nested static click listener call this activity's private
	 * methods.
	 */
	static String getPayload(PurchaseActivity activity) {
		return activity.buildPayload();
	}

	static void openScreen(PurchaseActivity activity, String target) {
		activity.navigateTo(target);
	}

	static class PayClickListener implements View.OnClickListener {
		private PurchaseActivity activity;

		PayClickListener(PurchaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			openScreen(activity, getPayload(activity));
		}
	}

	private View.OnClickListener createPayListener() {
		return new PayClickListener(this);
	}

	private String buildPayload() {
		// Each value is followed by '#', so an info text of "A" and a value of "10" give "A#10#",
		// and two empty views give "##".
		String payload = infoView.getText().toString() + "#";
		payload += valueView.getText().toString() + "#";

		return payload;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		infoView = (TextView) findViewById(R.id.info_view);

		valueView = (TextView) findViewById(R.id.value_view);

		payButton = (Button) findViewById(R.id.pay_btn);
		// The listener holds this activity and reads both views at click time, so the payload
		// reflects whatever they show at that moment.
		payButton.setOnClickListener(createPayListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, 1, 1, R.string.menu_settings).setIcon(
				R.drawable.settings);
		menu.add(Menu.FIRST, 2, 0, R.string.main_menu).setIcon(
				R.drawable.arm);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				Intent i = new Intent(PurchaseActivity.this, ConfigurationsList.class);
				startActivity(i);
				return true;
			case 2:
				// Clearing the top returns to an existing CommandList and closes the activities
				// above it, including this one.
				Intent intent = new Intent(PurchaseActivity.this, CommandList.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
