package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ENCardUpdateListActivity$CardAdapter$CardHolder
    {
        ImageView icon;
        TextView title;
        CheckBox checkBox;
        final ENCardUpdateListActivity$CardAdapter adapter;

        public ENCardUpdateListActivity$CardAdapter$CardHolder(final ENCardUpdateListActivity$CardAdapter adapter) {
            this.adapter = adapter;
        }
    }
