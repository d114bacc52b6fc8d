/*
 * Edits the static view type held by GridAndListSwitcher. The toggle starts checked when the
 * current type is List, and pressing OK writes List for checked or Grid for unchecked before
 * closing. Only onClick writes the type, so leaving the screen another way keeps it unchanged.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import dml.pcms.mpc.droid.prz.base.BaseActivity;
import dml.pcms.mpc.droid.prz.ui.customView.GridAndListSwitcher;
import dml.pcms.mpc.droid.prz.ui.customView.MainGridAndListAdapter;

// Lets the user choose whether the main menu shows its items as a list or as a grid
public class SelectionViewTypeActivity extends BaseActivity implements View.OnClickListener {

	private ToggleButton viewToggle;
	private Button saveButton;

	public SelectionViewTypeActivity() {
		super(R.layout.list_and_grid_switcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTypeFaceWithText(getString(R.string.TITLE_VIEW_TYPE));

		viewToggle = (ToggleButton) findViewById(R.id.btnListOrGrid);
		// Checked means List, and every other type shows unchecked.
		viewToggle.setChecked(GridAndListSwitcher.type == MainGridAndListAdapter.TypeOfShow.List);
		saveButton = (Button) findViewById(R.id.btnOK);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This uses the same checked-means-List mapping as onCreate, so saving without touching
		// the toggle keeps the current type.
		GridAndListSwitcher.type = viewToggle.isChecked() ? MainGridAndListAdapter.TypeOfShow.List
				: MainGridAndListAdapter.TypeOfShow.Grid;
		finish();
	}
}
