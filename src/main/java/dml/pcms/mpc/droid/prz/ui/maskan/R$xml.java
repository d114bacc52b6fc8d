/*
 * Resource identifier for the preferences XML definition in this package.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R$xml {
    public static final int preferences = 2130968576;
}
