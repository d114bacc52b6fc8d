package dml.pcms.mpc.droid.prz.common;

public class Enumeration {
	public static boolean loopBreakFlag = false;
}
