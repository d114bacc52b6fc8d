package dml.pcms.mpc.droid.prz.ui;

// First step of sending an inquiry built on the screen before (the PAIA inquiry): the request is shown for
// confirmation and sent, as ConfirmSendActivity does
public class StepOneActivity extends ConfirmSendActivity {
}
