/*
 * Empty base class for the bank classes; it declares no members.
 */
package dml.pcms.mpc.droid.prz.refactor;

public class Bank {

}
