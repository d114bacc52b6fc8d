/*
 * Holds one mutable static integer, starting at zero, shared by every caller.
 */
package dml.pcms.mpc.droid.prz.ui.keshavarzi;

public class ConstantsHolder {

    static public int value = 0;
}
