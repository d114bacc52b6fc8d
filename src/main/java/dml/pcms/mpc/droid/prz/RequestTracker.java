package dml.pcms.mpc.droid.prz;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds outstanding requests in a Hashtable keyed by tracking code, so that responses can be
 * matched to them. Adding a second request with the same code replaces the first.
 */
public class RequestTracker {
	private Hashtable requests=null;
		
	public RequestTracker(){
		requests=new Hashtable();
	}
		
	public void addRequest(CommandRequestInfo request)
	{		
		requests.put(request.TrackingCode, request);
	}
	
	/**
	 * Counts only requests whose command is 'f' or 'g'.
	 */
	public int getNotReturnRequest()
	{
		int count=0;
		Enumeration e=requests.elements();
		while(e.hasMoreElements())
		{
			CommandRequestInfo c=(CommandRequestInfo) e.nextElement();
			if(c.Command=='f' || c.Command=='g')
			{
				count++;
			}
		}		
		return count;
	}
	
	public int getNotReturnRequest(byte command)
	{
		int count=0;
		Enumeration e=requests.elements();
		while(e.hasMoreElements())
		{
			CommandRequestInfo c=(CommandRequestInfo) e.nextElement();
			if(c.Command==command)
			{
				count++;
			}			
		}		
		return count;
	}
	
	/**
	 * Removes the entry as it returns it, so each request can be claimed once; an unknown code
	 * gives null.
	 */
	public CommandRequestInfo getRequest(String trackingCode)
	{
		CommandRequestInfo req=null;
		if(requests.containsKey(trackingCode))
		{
			req=(CommandRequestInfo) requests.get(trackingCode);			
			requests.remove(trackingCode);
		}
		return req;
	}
	
	public int getRequstsCount()
	{
		return requests.size();
	}
}
