/*
 * Holds the integer IDs of the custom theme attributes. Each is a static final compile-time
 * constant, which Java copies into every class that references it, so a changed value only reaches
 * callers after they are recompiled.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$attr {
    /**
     * Every ID here has the prefix 0x7F01, with base 2130771968. pageBackground is entry 0 and
     * typeface, at 2130771998, is entry 30, giving 31 distinct entries with no gaps, listed by
     * name rather than by number.
     */
    public static final int ReslistDivider = 2130771983;
    /**
     * about, arm and list also appear in the drawable class with different values, so an attribute
     * ID here cannot stand in for a drawable ID.
     */
    public static final int about = 2130771991;
    public static final int arm = 2130771992;
    public static final int banner = 2130771993;
    public static final int button = 2130771978;
    public static final int buttonBottomParent = 2130771988;
    public static final int editText = 2130771984;
    public static final int edittextborder = 2130771982;
    public static final int grid_banner = 2130771996;
    public static final int linear_banner = 2130771994;
    public static final int list = 2130771979;
    public static final int listDivider = 2130771981;
    public static final int listItem = 2130771980;
    public static final int messageItems = 2130771985;
    public static final int pageBackground = 2130771968;
    public static final int pageBackgroundMessage = 2130771989;
    public static final int pagePaddingLayout = 2130771969;
    public static final int spinnerDropDownItem = 2130771995;
    public static final int spinner_ItemStyle = 2130771997;
    public static final int textCheckBox = 2130771975;
    public static final int textCurrentActivityGreen = 2130771976;
    public static final int textLarge = 2130771973;
    public static final int textMessageItems = 2130771986;
    public static final int textRegular = 2130771974;
    public static final int textSubheader = 2130771972;
    public static final int textSubheaderMessage = 2130771990;
    public static final int textSubheaderName = 2130771987;
    public static final int textTitle = 2130771970;
    public static final int textTitleHidden = 2130771971;
    public static final int typeface = 2130771998;
    public static final int whiteBackground = 2130771977;
}
