package dml.pcms.mpc.droid.prz.common;

/**
 * An AES key as the program keeps it: the key bytes written as hex text (32, 48 or 64 digits),
 * the same way the 3DES keys are kept (KeyBc, Helper.hexToByte).
 */
public class AESKey {
	public String Key = "";
}
