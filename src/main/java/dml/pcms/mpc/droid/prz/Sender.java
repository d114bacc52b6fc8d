/*
 * Splits a message into SMS-sized parts with the platform SmsManager and sends them as one
 * multipart message. SendSMS stores the message, destination and context and then sends on the
 * calling thread either way. Through run, failures are printed; through a direct sendSms call,
 * they appear as a toast.
 */
package dml.pcms.mpc.droid.prz;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsManager;
import android.widget.Toast;

import java.util.ArrayList;

public class Sender implements Runnable{
	
	private String message;

	private String destination;

	private Context context;
	
	public Sender(String tagName) {
	}

	private void sendSms()
	{

		try {
			PendingIntent pi = PendingIntent.getActivity(context, 0,
					new Intent(context, Sender.class), 0);                
									
			SmsManager sms = SmsManager.getDefault();
			// Each part fits in a single SMS; the null sent and delivery intents mean no delivery
			// reports are requested.
			ArrayList<String> parts=sms.divideMessage(message);
			sms.sendMultipartTextMessage(destination, null,parts, null, null);                        
		} catch (Exception e) {
			Toast.makeText(context,
					e.getMessage().toString(),
					Toast.LENGTH_LONG).show();
		}
	}	
	
	public void SendSMS(String message,String destination,boolean syncRun,Context context){
		this.message=message;
		this.destination=destination;	
		this.context=context;
		if(syncRun)
		{
			run();
			return;
		}
		sendSms();			
	}	
	
	protected String doInBackground(String[] params) {
				
		return "";
	}

	@Override
	public void run() {
		try{
			sendSms();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
