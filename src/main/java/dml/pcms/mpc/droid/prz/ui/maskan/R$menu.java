/*
 * Menu-resource IDs of type 0x0c, entries 0 to 3 in name order; capture is not R$layout.capture.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

/** АВТОМАТИЧЕСКИ ГЕНЕРИРАНЫЙ ФАЙЛ. НЕ РЕДАКТУВАТЬ */
public final class R$menu {
    public static final int capture=0x7f0c0000;
    public static final int encode=0x7f0c0001;
    public static final int history=0x7f0c0002;
    public static final int loglistmenu=0x7f0c0003;
}
