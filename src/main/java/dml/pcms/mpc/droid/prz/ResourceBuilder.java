/*
 * Picks a Resources set by comparing the locale with two keys built by reveal: fa_IR for the first
 * key, en_US for the second, and null for anything else.
 */
package dml.pcms.mpc.droid.prz;

public class ResourceBuilder {
	private static final String[] resourceKeys={reveal(""),reveal("")};
   
	public static final Resources getResources(String locale){
		return (locale.equals(resourceKeys[0]))?new Resources_fa_IR():((locale.equals(resourceKeys[1]))?new Resources_en_US():null);
	}
	
	private static String reveal(String text){
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int mask;
			switch(i%5){
				case 0:
					mask=19;
					break;
				case 1:
					mask=126;
					break;
				case 2:
					mask=31;
					break;
				case 3:
					mask=17;
					break;
				default:
					mask=34;
					break;
			}
			chars[i]=(char)(mask^chars[i]);
		}
		return new String(chars).intern();
	}
}
