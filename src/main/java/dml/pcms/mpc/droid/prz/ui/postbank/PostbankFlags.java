/*
 * Holds one global switch, off by default, visible to every reader.
 */
package dml.pcms.mpc.droid.prz.ui.postbank;

public class PostbankFlags {
    public static boolean enabled = false;
}
