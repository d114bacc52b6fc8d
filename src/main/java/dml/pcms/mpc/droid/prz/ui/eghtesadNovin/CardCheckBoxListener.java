/*
 * Keeps a card adapter's selection list in step with the card check boxes by syncing each
 * SelectableCard's flag and list membership with its box's checked state.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;
import android.widget.CheckBox;

class CardCheckBoxListener implements View.OnClickListener
{
    ENCardUpdateListActivity.CardAdapter adapter;

    CardCheckBoxListener(ENCardUpdateListActivity.CardAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener must be attached only to CheckBox views whose tag is a SelectableCard, or
        // these casts throw ClassCastException.
        CheckBox checkBox = (CheckBox)v;

        if(checkBox.isChecked())
        {
            ((SelectableCard)checkBox.getTag()).setSelected(true);
            this.adapter.selectedCardAdapterVOs.add((SelectableCard)checkBox.getTag());
        }
        else
        {
            ((SelectableCard)checkBox.getTag()).setSelected(false);
            this.adapter.selectedCardAdapterVOs.remove((SelectableCard)checkBox.getTag());
        }
    }
}
