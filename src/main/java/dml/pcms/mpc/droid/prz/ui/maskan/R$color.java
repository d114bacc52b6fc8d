/*
 * Lists the integer IDs of the color resources, all under the 0x7F07 prefix starting at
 * 2131165184.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$color {
    /**
     * contents_text is entry 0 and text_wh_regular, at 2131165200, is entry 16. These ints must be
     * resolved to an actual color before drawing, since the ID itself is not an ARGB value.
     */
    public static final int contents_text = 2131165184;
    public static final int encode_view = 2131165185;
    public static final int green = 2131165197;
    public static final int possible_result_points = 2131165186;
    public static final int red = 2131165196;
    public static final int result_minor_text = 2131165187;
    public static final int result_points = 2131165188;
    public static final int result_text = 2131165189;
    public static final int result_view = 2131165190;
    public static final int status_text = 2131165191;
    public static final int text_bl_regular = 2131165198;
    public static final int text_wh_large = 2131165199;
    public static final int text_wh_regular = 2131165200;
    public static final int transparent = 2131165192;
    public static final int transparent_blue = 2131165195;
    public static final int viewfinder_laser = 2131165193;
    public static final int viewfinder_mask = 2131165194;
}
