/*
 * Forwards a click straight to ChooseHistoryFilters.applyFilters for the screen it was created
 * with.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;

class ChooseHistoryFiltersClickListener implements View.OnClickListener {

	final ChooseHistoryFilters filters;

	ChooseHistoryFiltersClickListener(ChooseHistoryFilters filters) {
		this.filters = filters;
	}

	@Override
	public void onClick(final View v) {
		ChooseHistoryFilters.applyFilters(filters);
	}
}
