package dml.pcms.mpc.droid.prz.ui;

/**
 * The activation screen that the "activate" button of {@link ChooseSMSSendType} opens when the application
 * has no active key: the mobile-number form that requests the activation key and exchanges it.
 */
public class Authenticate extends GetMobileNumberActivity {
}
