/*
 * Looks up resource strings by bundle and key through one lazily created shared instance. Each
 * static getResourceName call first points that instance at the requested bundle, then reads the
 * key from ResourceBuilder's resources for it, so the bundle name last set is the one used. It
 * also checks whether a command name matches one of six entries of its string table.
 */
package dml.pcms.mpc.droid.prz.common;

import dml.pcms.mpc.droid.prz.ResourceBuilder;

public class ResourceManager {
	private static ResourceManager instance;
	private static final String strings[];
	// decodes the obfuscated string table
	static {
		String[] temp = new String[7];
		String[] keys = { "", "", "", "", "", "", "" };
		for (int position = 0; position < temp.length; position++) {
			char[] arr = keys[position].toCharArray();
			int n = arr.length;
			int k = 0;
			if (n > 0)
			do {
				char c = arr[k];
				switch (k % 5){
				case 0: 
					c ^= 45;
					break;
				case 1: 
					c ^= 15;
					break;
				case 2: 
					c ^= 73;
					break;
				case 3: 
					c ^= 120;
					break;
				default: 
					c ^= 52;					
				}
				arr[k] = c;
				k++;
			} while (k < n);
			temp[position] = new String(arr).intern();
		}
		strings = temp;
		instance = null;
	}	
	
	/**
	 * Holds a table entry until forBundle overwrites it; each static lookup replaces it before
	 * reading.
	 */
	private String bundleName = strings[6];
	
	private ResourceManager(){
	}
	
	private static ResourceManager forBundle(String bundleName){
		if (instance == null){
			instance = new ResourceManager();
		}
		
		// Overwritten on every call, so the instance keeps only the most recent bundle name.
		instance.bundleName = bundleName;
		
		return instance;
	}

	public static String getResourceName(String bundleName, String key){
		return forBundle(bundleName).getResourceName(key);
	}
	
	public static String getResourceName(String bundleName, String key, int length){
		return forBundle(bundleName).getResourceName(key);
	}
	
	public boolean getCommandNameValid(String command){
		// True only if the command exactly equals one of six table entries; a null command throws
		// NullPointerException.
		return command.equals(strings[1]) 
				|| command.equals(strings[4])
				|| command.equals(strings[3])
				|| command.equals(strings[2]) 
					|| command.equals(strings[0])
					|| command.equals(strings[5]);
	}

	public String getResourceName(String key){
		// The value is cast to String, so a key missing from the bundle gives whatever the
		// resource map returns for it, and a value of another type throws ClassCastException.
		String value = (String) ResourceBuilder
                .getResources(bundleName)
                .Resource().get(key);
		
		return value;
	}	

}
