package dml.pcms.mpc.droid.prz.sqlite;

// base of the stored records: each names the value that tells one record from another
public abstract class InfoBase {
	public abstract String getUnique();
}
