/*
 * Item-click listener holding an ENCardUpdateListActivity, whose only action reads the parent
 * list's id without using the result.
 */
package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.view.View;
import android.widget.AdapterView;

class CardItemClickListener implements AdapterView.OnItemClickListener
{
    ENCardUpdateListActivity activity;


    CardItemClickListener(ENCardUpdateListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        parent.getId();
    }
}
