/*
 * Builds one numbered text out of the seventeen string resources in POINTS and shows it in a
 * single TextView under the security points title, after the base activity has set up the layout
 * passed to its constructor.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.base.BaseActivity;

// Shows the bank's security points, numbered, under their title
public class SecurityPointsActivity extends BaseActivity {

	/**
	 * Array order is display order, and each point's number comes from its position, so adding or
	 * moving an entry renumbers the list.
	 */
	private static final int[] POINTS = { R.string.TITLE_SECURITY_POINTS_0, R.string.TITLE_SECURITY_POINTS_1,
			R.string.TITLE_SECURITY_POINTS_2, R.string.TITLE_SECURITY_POINTS_3, R.string.TITLE_SECURITY_POINTS_4,
			R.string.TITLE_SECURITY_POINTS_5, R.string.TITLE_SECURITY_POINTS_6, R.string.TITLE_SECURITY_POINTS_7,
			R.string.TITLE_SECURITY_POINTS_8, R.string.TITLE_SECURITY_POINTS_9, R.string.TITLE_SECURITY_POINTS_10,
			R.string.TITLE_SECURITY_POINTS_11, R.string.TITLE_SECURITY_POINTS_12, R.string.TITLE_SECURITY_POINTS_13,
			R.string.TITLE_SECURITY_POINTS_14, R.string.TITLE_SECURITY_POINTS_15, R.string.TITLE_SECURITY_POINTS_16 };

	public SecurityPointsActivity() {
		super(R.layout.securitypoints);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_SECURITY_POINTS));

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < POINTS.length; i++) {
			// A blank line goes between points, and the guard keeps a leading gap off the first
			// one.
			if (i > 0)
				text.append("\n\n");
			// Numbers start at 1, so index 0 shows as "1. " and index 16, the last, shows as "17.
			// ".
			text.append(i + 1).append(". ").append(getString(POINTS[i]));
		}
		((TextView) findViewById(R.id.txtSecurityPoints)).setText(text.toString());
	}
}
