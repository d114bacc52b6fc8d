package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

// a fax number the user saved under a title (transactions are sent to it)
public class FaxInfo extends InfoBase {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String title;

	@DatabaseField
	public String number;

	public FaxInfo() {
		title = "";
		number = "";
	}

	public FaxInfo(String aTitle, String aNumber) {
		title = aTitle;
		number = aNumber;
	}

	public String getNumber() {
		return number;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getUnique() {
		return getTitle();
	}

	public void setNumber(String aNumber) {
		number = aNumber;
	}

	public void setTitle(String aTitle) {
		title = aTitle;
	}
}
