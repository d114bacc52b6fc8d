/*
 * Mutable holder that carries a single TextView reference in a public field.
 */
package dml.pcms.mpc.droid.prz.common;

import android.widget.TextView;

class TextViewHolder {
    public TextView textView;
}
