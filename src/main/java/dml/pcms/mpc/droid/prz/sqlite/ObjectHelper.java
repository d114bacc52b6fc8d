/*
 * Builds a string from an InfoBase object's values by reflection. The constructor scans the
 * object's public methods once and keeps those whose lowercased name contains keywords[1]. It
 * calls each of them with no arguments and records name/value pairs, except that the name equal to
 * keywords[2] is held aside as the table name. generateInsertQuery then joins the recorded values
 * and prefixes keywords[0]. Because the scan runs only in the constructor, later changes to the
 * object are not reflected in the generated string.
 */
package dml.pcms.mpc.droid.prz.sqlite;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObjectHelper {

	private String tabelName;
	/**
	 * android.util.Pair entries of lowercased name and string value, filled once by the
	 * constructor.
	 */
	private List feildsAndValues;
	private InfoBase info;

	private static final String[] keywords = {decode(""), decode(""), decode("")};
	
	

	
	public ObjectHelper(InfoBase info) {
		
		this.info=info;
		feildsAndValues= this.getFeildNameAndValues();
	}

	// Reverses the XOR masking of the stored string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 6;
				break;
			default:
				mask = 113;
				break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}

	public String generateInsertQuery() {

		String query="";

		String value="";
		
		Pair pair;

		Iterator i = feildsAndValues.iterator();

		while (i.hasNext()) {


			pair=(Pair) i.next();

			value= (String) pair.second;

			value+="";

			query +=value;

			// A nonzero shared DataBaseHelper.updateFlag stops the loop after the first value.
			if (DataBaseHelper.updateFlag != 0)
				break;
		}	

		// Cuts off the last two characters: values "ab" and "cd" give "abcd" and then "ab". Fewer
		// than two characters in total makes substring throw.
		query=query.substring(0, query.length()-2);
		query=keywords[0]+query+"";
		return query;
	}
	
	public List getFeildNameAndValues() {
		
		
		Method[] methods;
		List objectMethods = new ArrayList();
		List insertValues=new ArrayList();
		

        try {  
        	// getMethods includes inherited public methods and returns them in no fixed order, so
        	// the order of values can vary between runs.
        	methods=info.getClass().getMethods();

        	for (Method method :methods){

        		if(method.getName().toLowerCase().contains(keywords[1]))
        			objectMethods.add(method);

        		if (DataBaseHelper.updateFlag != 0)
					break;
        		
        	}

        	// getClass is dropped whether or not the filter matched it, so it is never invoked as
        	// a value.
        	objectMethods.remove(Object.class.getMethod("getClass"));
        	
            String name="";
            String value="";
            Iterator i =objectMethods.iterator();
            while(i.hasNext()) {
            	
            	Method m=(Method) i.next();
	      
            	// Drops the first three characters and lowercases the rest, so "getCardNumber"
            	// becomes "cardnumber".
            	name=m.getName().substring(3).toLowerCase();
            	// Methods are invoked without arguments. One that needs arguments throws; the
            	// exception is printed and the pairs collected so far are returned. A null result
            	// becomes the text "null".
            	value = String.valueOf(m.invoke(info,(Object[]) null));
	      	 
	      	  
	      	  if(name.equals(keywords[2])){
	      	   
	      		  tabelName=value;

	      		  if (DataBaseHelper.updateFlag != 0)
	      			  insertValues.add(new Pair(name,value));
	      		  
	      	  }
	      	  
    		  
    		  
    		  else
    			  insertValues.add(new Pair(name,value));



				if (DataBaseHelper.updateFlag != 0)
					break;
        	}	
            
        } catch ( IllegalArgumentException e) {
            e.printStackTrace();
        } catch ( IllegalAccessException e) {
            e.printStackTrace();
        } catch ( InvocationTargetException e) {
            e.printStackTrace();        	
        } catch ( NoSuchMethodException e) {
            e.printStackTrace();
        }
		
		return insertValues;
	}
	
	public String getTabelName() {
		return tabelName;
	}
}
