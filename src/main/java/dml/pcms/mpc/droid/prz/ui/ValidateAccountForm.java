package dml.pcms.mpc.droid.prz.ui;

// The alert of ValidateAlertForm for a new account
public class ValidateAccountForm extends ValidateAlertForm {

	@Override
	protected int getAlertText() {
		return R.string.validate_account_alert;
	}
}
