/*
 * Raw-resource IDs of type 0x05; _isuncaroot (0x7f050000) and isuncaroot (0x7f050003) are separate
 * resources.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

/** АВТОМАТИЧЕСКИ ГЕНЕРИРАНЫЙ ФАЙЛ. НЕ РЕДАКТУВАТЬ */
public final class R$raw {
    public static final int _isuncaroot=0x7f050000;
    public static final int beep=0x7f050001;
    public static final int client=0x7f050002;
    public static final int isuncaroot=0x7f050003;
}
