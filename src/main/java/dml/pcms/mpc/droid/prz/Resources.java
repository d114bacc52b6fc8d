/*
 * Base type for a locale's resource table, returned as a Hashtable.
 */
package dml.pcms.mpc.droid.prz;

import java.util.Hashtable;

public abstract class Resources {
	public abstract Hashtable Resource();	
}
