package dml.pcms.mpc.droid.prz.ui;

// The log screen of a last-bills response that LogsList opens: LogBills shows it
public class LogResponseLastBills extends LogBills {
}
