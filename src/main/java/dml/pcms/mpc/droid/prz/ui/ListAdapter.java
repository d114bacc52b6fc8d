/*
 * Collects rows for a SimpleAdapter: each addImageValue call appends a map with a drawable id
 * under keys[0] and a label under keys[1], in call order.
 */
package dml.pcms.mpc.droid.prz.ui;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter {
	private ArrayList ListImageValues;
	private static final String[] keys;

	static {
		keys = new String[] { decode(""), decode("") };
	}

	// XOR-masked string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 97;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 68;
				break;
			}
			chars[pos] = (char) (mask ^ chars[pos]);
		}
		return new String(chars).intern();
	}
	
	public ListAdapter() {
		this.ListImageValues = new ArrayList();
	}
	
	public void addImageValue(int image, String value){
		HashMap<String, Object> valueImageItem = new HashMap<String, Object>();
		valueImageItem.put(keys[1], value);
		valueImageItem.put(keys[0], image);
		this.ListImageValues.add(valueImageItem);
	}
	
	/**
	 * Returns the internal list itself, so rows added after this call also show in it.
	 */
	public ArrayList getList(){
		return this.ListImageValues;
	}

}
