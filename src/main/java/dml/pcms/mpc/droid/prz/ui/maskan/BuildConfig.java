package dml.pcms.mpc.droid.prz.ui.maskan;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
