/*
 * Saves the merchant ID typed in MerchantActivity: when the activity already holds a merchant it
 * updates that record through the DAO, otherwise it creates a new MerchantInfo record, then shows
 * a saved message and finishes. Nothing happens when isInputValid fails. When
 * CommandList.skipFallthrough is true, an update is followed by a create as well. SQL failures are
 * printed and the activity stays open.
 */
package dml.pcms.mpc.droid.prz.ui;

import android.view.View;
import android.widget.Toast;

import dml.pcms.mpc.droid.prz.sqlite.MerchantInfo;

import java.sql.SQLException;

class MerchantSaveClickListener implements View.OnClickListener {
	final MerchantActivity activity;

	MerchantSaveClickListener(MerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (MerchantActivity.isInputValid(activity)) { // check requested fields
				boolean createMerchant = true;
				if (MerchantActivity.getMerchant(this.activity) != null) // existing merchant: change the value and update sql
				{
					MerchantActivity.getMerchant(this.activity).setMerchantId(
							MerchantActivity.getMerchantTextView(activity).getText().toString());
					MerchantActivity.getMerchantDao(this.activity).update(
							MerchantActivity.getMerchant(activity));
					// Skipping the create after an update depends on this flag being false.
					createMerchant = CommandList.skipFallthrough;
				}
				if (createMerchant) { // we have no merchant yet, create one
					MerchantInfo merchantInfo = new MerchantInfo(
							MerchantActivity.getMerchantTextView(activity).getText().toString());
					MerchantActivity.getMerchantDao(this.activity).create(merchantInfo);
				}
				Toast.makeText(v.getContext(),
						this.activity.getString(R.string.merchantInfoSaved),
						Toast.LENGTH_LONG).show();

				this.activity.finish(); // finish and go back to parent
										// activity
			}
		}

		catch (SQLException e) {
			// On failure the toast and finish are skipped because the exception leaves the try
			// block first.
			e.printStackTrace();
		}

	}

}
