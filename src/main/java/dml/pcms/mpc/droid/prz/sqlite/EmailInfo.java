/*
 * ORMLite stores this record; it assigns id on create and builds instances through the no-argument
 * constructor.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

// an e-mail address the user saved under a title (transactions are sent to it)
public class EmailInfo extends InfoBase {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String emailTitle;

	@DatabaseField
	public String emailAddress;

	public EmailInfo() {
		emailTitle = "";
		emailAddress = "";
	}

	public EmailInfo(String title, String address) {
		emailTitle = title;
		emailAddress = address;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getEmailTitle() {
		return emailTitle;
	}

	/**
	 * Records are told apart by their title, not their address, so two entries with the same title
	 * count as the same.
	 */
	@Override
	public String getUnique() {
		return getEmailTitle();
	}

	public void setEmailAddress(String address) {
		emailAddress = address;
	}

	public void setEmailTitle(String title) {
		emailTitle = title;
	}
}
