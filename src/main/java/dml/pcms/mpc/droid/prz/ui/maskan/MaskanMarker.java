/*
 * Empty marker class with no members in the maskan UI package.
 */
package dml.pcms.mpc.droid.prz.ui.maskan;

public class MaskanMarker {
}
