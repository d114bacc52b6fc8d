package dml.pcms.mpc.droid.prz.ui;

// Screen keys that a screen hands to the navigator
class DataSource {

	static class Layout {
		// key of the password dialog screen; the screen keys are hidden and stay blank
		private static final String dialogLayout = "".intern();

		static String getDialogeLayout() {
			return dialogLayout;
		}
	}
}
