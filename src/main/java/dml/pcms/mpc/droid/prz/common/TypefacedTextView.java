/*
 * Public class declared with no fields, methods or explicit constructors.
 */
package dml.pcms.mpc.droid.prz.common;

public class TypefacedTextView {

}
