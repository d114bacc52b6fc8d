/*
 * Declares an empty class with no fields or methods.
 */
package dml.pcms.mpc.droid.prz.ui;

public class SplashScreen {
}
