/*
 * Supplies list rows built from the kekeke layout, each showing one string from the array given at
 * construction. getView inflates a row only when the list passes no recycled view. It then stores
 * a holder with the row's TextView as the view's tag, and on later calls reads the holder back
 * from the tag instead of searching the layout again. The messages array is filled once, when the
 * class loads, by passing each literal through unmask.
 */
package dml.pcms.mpc.droid.prz.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dml.pcms.mpc.droid.prz.R;

/**
 * ArrayAdapter showing the list view's items
 */
public class MyArrayAdapter extends ArrayAdapter {

    private final Activity activity;
    private final String[] items;

    public MyArrayAdapter
            ( final Activity activity,
              final String[] items ) {
        super( activity, R.layout.kekeke, items );
        this.activity = activity;
        // This is the same array handed to the superclass, and getView indexes it directly, so
        // position must lie inside it.
        this.items = items;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent ) {
        TextViewHolder holder = null;

        // reuse views
        if ( view == null ) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null parent, the root of the inflated layout is returned unattached, so the
            // list view can add it itself.
            view = inflater.inflate( R.layout.kekeke, null, true );

            // configure view holder
            holder = new TextViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.list_text);
            view.setTag(holder);
            if ( Enumeration.loopBreakFlag ) {
                holder = (TextViewHolder) view.getTag();
            }
        } else {
        	// A recycled view always carries the holder set when it was first inflated.
        	holder = (TextViewHolder ) view.getTag();
        }
        
        holder.textView.setText( items[position] );
        String item = items[position];
        if ( item.startsWith( messages[1] ) ) {
         } else if ( item.startsWith( messages[2] ) ) {
         } else if ( item.startsWith( messages[0] ) ) {
         } else {
        }
        return view;
    }

    /**
     * Reverses the character masking applied to the string constants.
     */
    private static String unmask( String masked ) {
        char[] chars = masked.toCharArray();
        int i = 0;
        if ( chars.length > 0 )
        do {
            int key;
            // Keys cycle with period five by index: index 7 gives 7 % 5 = 2 and key 124, index 12
            // gives the same key. Applying XOR with the same key a second time restores the
            // earlier character.
            switch ( i % 5 ) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) ( key ^ chars[i] );
            i++;
        } while ( i < chars.length );
        return new String( chars ).intern();
    }

    private static final String[] messages = {
            unmask( "" ),
            unmask( "" ),
            unmask( "" )
    };

}
