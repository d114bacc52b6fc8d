/*
 * Gives the IDs of three dimension resources, sharing the 0x7F08 prefix.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$dimen {
    public static final int half_padding = 2131230721;
    public static final int page_margin_wh = 2131230722;
    public static final int standard_padding = 2131230720;
}
