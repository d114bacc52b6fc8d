/*
 * Callback that receives a web-service reply together with the context and a status id.
 */
package dml.pcms.mpc.droid.prz;

import android.content.Context;

public interface IReceivedMessageHandler {
	public String processMsg(Context context,String response, String statusId);
}
