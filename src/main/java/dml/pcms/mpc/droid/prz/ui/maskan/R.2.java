package dml.pcms.mpc.droid.prz.ui.maskan;

public final class R { 

	public static int resourcePackageId = 0;
}
