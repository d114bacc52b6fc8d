/*
 * Sends a message through a SOAP client on a background thread and hands the reply to a callback.
 * SendSMS stores the message and starts a thread that executes run. Run picks the plain or SSL
 * call from the configured protocol, passes the reply to the handler, and records any exception
 * for getException instead of propagating it.
 */
package dml.pcms.mpc.droid.prz;

import android.content.Context;

import dml.pcms.mpc.droid.prz.common.Enumeration.eWebServiceProtocol;
import dml.pcms.mpc.droid.prz.common.MpcInfo;

import java.io.IOException;

import dalrora.SoapClient;

import org.xmlpull.v1.XmlPullParserException;

public class MagfaEmulatorService implements Runnable {

	private final Context context;
	private SoapClient soapClient;
	/**
	 * Static, so each new instance overwrites the sender id seen by every instance.
	 */
	private static String senderId="";
	private static final String fallbackSenderId=reveal("");
	private String targetId="",message="",response=null;		
	private Exception exception;

	private IReceivedMessageHandler handler;
	
	public MagfaEmulatorService(Context context,IReceivedMessageHandler handler,String url, String MagfaSenderId){
		this.handler=handler;
		this.context=context;
		this.senderId=MagfaSenderId;
		this.soapClient=new SoapClient(url);
	}
	
	private String getSenderId(){
		// An empty sender id falls back to the fixed value built by reveal.
		return (senderId.equals(""))?fallbackSenderId:senderId;
	}
	
	public void SendSMS(String message){		
		// Returns at once; overlapping calls share the message and response fields.
		this.message=message;
		new Thread(this).start();		
	}	
	
	public Exception getException(){
		return exception;
	}
		
	@Override
	public void run() {
		// Cleared first so getException reflects only the latest run.
		exception=null;
		try {
			
			// Keeps the two protocol checks exclusive. If neither matches, response keeps its
			// previous value, null at first, and is still passed to the handler.
			boolean called=false;
			if(MpcInfo.getWebServiceProtocol().equals(eWebServiceProtocol.HTTP)){
				called=true;
				response=soapClient.directNotify(message,getSenderId(),targetId);
			}
			
			if(!called && MpcInfo.getWebServiceProtocol().equals(eWebServiceProtocol.HTTPS)){				
				response=soapClient.directNotifyWithSsl(message,getSenderId(),targetId);
			}
			
			// The handler's return value is ignored, and targetId stays empty because nothing in
			// this class assigns it.
			handler.processMsg(context, response,targetId);			 
						
		} catch (IOException iex) {
			exception=iex;
		}catch (XmlPullParserException xex) {
			exception=xex;
		}catch(Exception ex){
			exception=ex;
		}
		
	}
	
	/**
	 * Same position-based XOR scheme as in the other classes, with its own masks.
	 */
	private static String reveal(String text){
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int mask;
			switch(i%5){
				case 0:
					mask=22;
					break;
				case 1:
					mask=74;
					break;
				case 2:
					mask=111;
					break;
				case 3:
					mask=124;
					break;
				default:
					mask=18;
					break;
			}
			chars[i]=(char)(mask^chars[i]);
		}
		return new String(chars).intern();
	}
}
