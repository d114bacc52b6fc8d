/*
 * Attribute table for TypefacedTextView; index 0 selects its typeface attribute.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$styleable {
    public static final int[] TypefacedTextView = new int[]{2130771998};
    public static final int TypefacedTextView_typeface = 0;
}
