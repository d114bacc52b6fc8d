package dml.pcms.mpc.droid.prz.ui.eghtesadNovin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ENCardUpdateListActivity$CardAdapter extends ArrayAdapter
    {
        final ENCardUpdateListActivity activity;
        Context context;
        int layoutResource;
        List items;
        List selectedCardAdapterVOs;
        
        public ENCardUpdateListActivity$CardAdapter(final ENCardUpdateListActivity activity, final Context context, final int layoutResource, final List items) {
            super(context, layoutResource, items);
            this.selectedCardAdapterVOs = new ArrayList();
            this.activity = activity;
            this.layoutResource = layoutResource;
            this.context = context;
            this.items = items;
        }
        
        public View.OnClickListener getOnClickListener() {
            return new CardCheckBoxListener(this);
        }
        
        public List getSelectedCardAdapterVOs() {
            return this.selectedCardAdapterVOs;
        }
        
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ENCardUpdateListActivity$CardAdapter$CardHolder holder;
            if (convertView == null) {
                convertView = ((Activity)this.context).getLayoutInflater().inflate(this.layoutResource, parent, false);
                holder = new ENCardUpdateListActivity$CardAdapter$CardHolder(this);
                holder.icon = (ImageView)convertView.findViewById(2131296464);
                holder.title = (TextView)convertView.findViewById(2131296324);
                holder.checkBox = (CheckBox)convertView.findViewById(2131296466);
                holder.checkBox.setOnClickListener(this.getOnClickListener());
                convertView.setTag(holder);
            }
            else {
                holder = (ENCardUpdateListActivity$CardAdapter$CardHolder)convertView.getTag();
            }
            final SelectableCard selectableCardAdapterVO = (SelectableCard)this.items.get(position);
            holder.title.setText(selectableCardAdapterVO.getCardNumber());
            holder.icon.setImageResource(selectableCardAdapterVO.getCardType());
            holder.checkBox.setChecked(selectableCardAdapterVO.getSelected());
            holder.checkBox.setTag(selectableCardAdapterVO);
            return convertView;
        }
    }
