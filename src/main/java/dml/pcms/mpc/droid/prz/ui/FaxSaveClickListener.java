/*
 * Saves a fax contact from FaxActivity's title and number fields. If validation fails or the title
 * already exists, nothing is written. If the number is new, the fax being edited is updated, or a
 * new FaxInfo row is created when there is none. Both cases show a success toast and finish the
 * screen. If the number exists, the matching stored row is fetched and either reported as
 * unchanged or overwritten with the form values. An SQLException from the DAO is only printed.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.sqlite.FaxInfo;

import java.sql.SQLException;

class FaxSaveClickListener implements View.OnClickListener {
	final FaxActivity activity;
	private final static String titleColumnName = "".intern();

	FaxSaveClickListener(final FaxActivity faxActivity) {
		activity = faxActivity;
	}

	@Override
	public void onClick(final View v) {
		final boolean fallThrough = CommandList.fallThrough;
		try {
			if (!FaxActivity.validateInput(activity)) return;

			if (FaxActivity.titleExists(activity)) {
				Toast.makeText(v.getContext(), activity.getString(R.string.prz_duplicate_title), Toast.LENGTH_SHORT)
						.show();
			}

			else {
				if (!FaxActivity.numberExists(activity)) {
					boolean updated = false;
					// A non-null current fax means an existing record is being edited. Its fields
					// are overwritten in place and updated, not inserted again.
					if (FaxActivity.getCurrentFax(activity) != null) {
						FaxActivity.getCurrentFax(activity).setTitle(FaxActivity.getTitleView(activity).getText().toString());
						FaxActivity.getCurrentFax(activity).setNumber(
								FaxActivity.getNumberView(activity).getText().toString());
						FaxActivity.getFaxInfoDao(activity).update(FaxActivity.getCurrentFax(activity));
						updated = true;
					}
					if (!updated || fallThrough) {
						FaxInfo fi = new FaxInfo();
						fi.setTitle(FaxActivity.getTitleView(activity).getText().toString());
						fi.setNumber(FaxActivity.getNumberView(activity).getText().toString());
						FaxActivity.getFaxInfoDao(activity).create(fi);
					}
					Toast.makeText(v.getContext(), activity.getString(R.string.prz_fax_success), Toast.LENGTH_LONG).show();
					activity.finish();
					if (!fallThrough) return;
				}
				// Queries rows whose column named by titleColumnName equals the typed number text
				// and takes the first result.
				final FaxInfo faxInfo = (FaxInfo) FaxActivity
						.getFaxInfoDao(activity)
						.query(FaxActivity
								.getFaxInfoDao(activity)
								.queryBuilder()
								.where()
								.eq(titleColumnName,
										FaxActivity.getNumberView(activity).getText().toString()).prepare()).get(0);
				// If the stored row already holds the same title and number, nothing is written
				// and only a notice is shown. For example, re-saving an unchanged entry lands
				// here. A row that differs is overwritten with the form values and updated.
				if (faxInfo.getTitle().equals(FaxActivity.getTitleView(activity).getText().toString())
						&& faxInfo.getNumber().equals(FaxActivity.getNumberView(activity).getText().toString())) {
					Toast.makeText(v.getContext(), activity.getString(R.string.prz_fax_number_exists),
							Toast.LENGTH_LONG).show();
				} else {
					faxInfo.setTitle(FaxActivity.getTitleView(activity).getText().toString());
					faxInfo.setNumber(FaxActivity.getNumberView(activity).getText().toString());
					FaxActivity.getFaxInfoDao(activity).update(faxInfo);
					Toast.makeText(v.getContext(), activity.getString(R.string.prz_fax_success), Toast.LENGTH_LONG)
							.show();
					activity.finish();
					if (fallThrough) {
						Toast.makeText(v.getContext(), activity.getString(R.string.prz_fax_number_exists),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}
}
