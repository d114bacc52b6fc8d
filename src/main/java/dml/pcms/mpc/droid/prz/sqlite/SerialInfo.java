/*
 * ORMLite stores the serial, assigning its id on create. The serial number itself is the value
 * that tells records apart.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

// a saved RFID tag serial number
public class SerialInfo extends InfoBase {

	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String number;

	public SerialInfo() {
		number = "";
	}

	public String getNumber() {
		return number;
	}

	@Override
	public String getUnique() {
		return getNumber();
	}

	public void setNumber(String aNumber) {
		number = aNumber;
	}
}
