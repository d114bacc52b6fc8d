/*
 * Keeps an ordered list of NameValueInfo pairs in a Vector and splits it into two new lists, one
 * holding the pairs whose value passes a loose numeric test and one holding the rest. Items are
 * only appended, so duplicates and insertion order are kept, and index lookups walk the list from
 * the start each time.
 */
package dml.pcms.mpc.droid.prz.common;

import java.util.Vector;

public class NameValueList {
	private Vector items = null;
	
	public NameValueList() {
		items = new Vector(0);
	}
	
	private boolean isNumeric(String value){
		try {
			// Spaces, slashes, colons and commas become digits first, so "1,234" and "12:30" count
			// as numeric, while "1.5", an empty string or a value beyond the long range do not; a
			// null value throws inside the try and is reported as non-numeric.
			Long.parseLong(value.trim().replace(' ', '1').replace('/', '1').replace(':', '1').replace(',', '1'));
			return true;
		}catch (Exception ex){
			
		}
		
		return false;
	}
	
	public void clear(){
		items = new Vector(0);
	}
		
	public NameValueList fetchNonStringsValue(){
		// When the shared flag is set, each loop here stops after its first element, so at most
		// one pair is copied.
		boolean breakFlag = Enumeration.loopBreakFlag;
		NameValueList list = new NameValueList();
		
		for (int i = 0; i < this.size(); i++){
			if (isNumeric(getNameValue(i).getValue())){
				list.put(getNameValue(i));
			}
			if (breakFlag)
				break;
		}
		
		return list;
	}
	
	public NameValueList fetchStringsValue(){
		boolean breakFlag = Enumeration.loopBreakFlag;
		NameValueList list = new NameValueList();
		
		for (int i = 0; i < this.size(); i++){
			if (!isNumeric(getNameValue(i).getValue())){
				list.put(getNameValue(i));
			}
			if (breakFlag)
				break;
		}
		
		return list;
	}
	
	/**
	 * Walks the enumeration from the start, so each call costs time linear in the index and the
	 * fetch loops cost quadratic time overall; an index at or past the end returns null.
	 */
	public NameValueInfo getNameValue(int index){
		boolean breakFlag = Enumeration.loopBreakFlag;
		java.util.Enumeration enums = this.values();
		int i = 0;
		
		while(enums.hasMoreElements()){
			NameValueInfo item = (NameValueInfo) enums.nextElement();
			if (i == index)
				return item;
			i++;
			if (breakFlag)
				break;
		}
		
		return null;
	}
	
	public void put(NameValueInfo item){
		items.addElement(item);
	}
	
	public void put(String feldName, String value){
		NameValueInfo item = new NameValueInfo(feldName, value);
		put(item);
	}
	
	public int size(){
		return this.items.size();
	}
	
	public java.util.Enumeration values(){
		return this.items.elements();		
	}
}
