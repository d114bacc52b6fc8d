/*
 * Mutable pair of a name and a value string. Both start as empty strings with the no-argument
 * constructor, while the two-argument constructor stores whatever it is given, null included.
 */
package dml.pcms.mpc.droid.prz.common;

/**
 * Name and value holder
 */
public class NameValueInfo {
	private String name = "";

	private String value = "";

	public NameValueInfo() {
		super();

	}

	public NameValueInfo(String name, String value) {
		super();
		this.name = name;
		this.value = value;

	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
