package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

// an SMS centre number of the bank; the active one receives the commands sent by SMS
public class SmsCenterPhoneInfo extends InfoBase {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String number;

	@DatabaseField
	public boolean isActive;

	public SmsCenterPhoneInfo() {
		number = "";
	}

	public boolean getIsActive() {
		return isActive;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public String getUnique() {
		return getNumber();
	}

	public void setIsActive(boolean aIsActive) {
		isActive = aIsActive;
	}

	public void setNumber(String aNumber) {
		number = aNumber;
	}
}
