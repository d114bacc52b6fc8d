package dml.pcms.mpc.droid.prz.sqlite;

import com.j256.ormlite.field.DatabaseField;

// a charity the bank lists for public donations; its code identifies it, version is the list's version
public class Charity extends InfoBase {

	@DatabaseField(id = true)
	public String code;

	@DatabaseField
	public String name;

	@DatabaseField
	public int version;

	@DatabaseField
	public int operator;

	public Charity() {
		code = "";
		name = "";
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getUnique() {
		return getCode();
	}

	public int getVersion() {
		return version;
	}

	public void setCode(String aCode) {
		code = aCode;
	}

	public void setName(String aName) {
		name = aName;
	}

	public void setOperator(int aOperator) {
		operator = aOperator;
	}

	public void setVersion(int aVersion) {
		version = aVersion;
	}
}
