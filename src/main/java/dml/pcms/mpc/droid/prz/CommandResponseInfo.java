/*
 * Parses a server response into tracking code, result code, response data, timestamp and command,
 * after undoing the protection that the configured encryption method applies. In RSA and AES modes
 * one split-out field is decrypted with a caller-supplied AES key. The default branch
 * Base64-decodes a framed buffer, decrypts it with either the bank's default Triple-DES key or
 * stored session keys, and verifies a checksum. When a command field is present, a matching
 * request is built and logged; otherwise the command and extra information are looked up in the
 * log by tracking code.
 */
package dml.pcms.mpc.droid.prz;

import android.content.Context;

import dml.pcms.mpc.droid.prz.common.AES;
import dml.pcms.mpc.droid.prz.common.AESKey;
import dml.pcms.mpc.droid.prz.common.Enumeration.eEncrypotionMethod;
import dml.pcms.mpc.droid.prz.common.Helper;
import dml.pcms.mpc.droid.prz.common.MpcInfo;
import dml.pcms.mpc.droid.prz.refactor.BankSingleton;
import dml.pcms.mpc.droid.prz.sqlite.KeyBc;
import dml.pcms.mpc.droid.prz.sqlite.LogBc;
import dml.pcms.mpc.droid.prz.sqlite.LogInfo;
import org.bouncycastle.util.Strings;

public class CommandResponseInfo extends CommandInfo {

	/**
	 * Built once at class load by reveal. Index 0 is the text thrown on checksum failure, and
	 * index 1, when non-empty, is passed to new String as the charset name for the decrypted
	 * bytes.
	 */
	private static final String[] messages={reveal(""),reveal(""),reveal("")};
	private String[] parts=null;
	/**
	 * '|' separates the main fields; '#' is used only in AES mode to locate the encrypted field.
	 */
	private char mainSplitter='|',secondarySplitter='#';
	/**
	 * Separates several values inside the response-data field; getResponses and the 't' command
	 * handling split on it.
	 */
	public final static char ResponseSplitter='~';
	private CommandRequestInfo request=null;
	public String Response="";
	public byte Result=0;
	public String ResponseDateTime="";
	
	public CommandRequestInfo getRequest(){
		return request;
	}
	
	/**
	 * Returns an empty string when index is past the end; Response is split again on every call.
	 */
	public String getResponse(int index){
		return (getResponses()==null || getResponses().length<=index)?"":getResponses()[index];
	}
	
	public String[] getResponses(){
		return Strings.split(Response,ResponseSplitter);
	}
	
	public CommandResponseInfo(){
	}
	
	public CommandResponseInfo(String data,Context context){
		this(data,context,null);
	}
	
	/*
	 * Plain format: ID|Response Code|Response Data|Response Date Time|CommandID
	 * RSA: the second '|' field is AES-encrypted with the given key
	 * AES: the second '#' field is AES-encrypted with the given key
	 * TripleDes (Base64):
	 * 			byte[0] flags (low bit set means session keys, otherwise the bank's default key)
	 * 			byte[1-4] Checksum
	 * 			byte[5-...] Response in the plain format
	 */
	public CommandResponseInfo(String data,Context context,String aesKey){
		
		KeyBc kb=new KeyBc(context);
				
		String responseDate="";
		try{
			if(MpcInfo.getEncryptionMethod()==eEncrypotionMethod.RSA){				
				AESKey key=new AESKey();
				key.Key=aesKey;
				AES aes=new AES(key);
				responseDate=Strings.split(data,mainSplitter)[1];
				data=aes.decrypt(responseDate);
				parts=Strings.split(data,mainSplitter);
			}					
			else if(MpcInfo.getEncryptionMethod()==eEncrypotionMethod.AES){				
				AESKey key=new AESKey();
				key.Key=aesKey;
				AES aes=new AES(key);
				responseDate=Strings.split(data,secondarySplitter)[1];
				data=aes.decrypt(responseDate);
				parts=Strings.split(data,mainSplitter);
			}			
			else{
				byte[] buff = dml.pcms.mpc.droid.prz.common.Helper.decodeFromBase64(data);
				if (buff == null)
					return;
				byte[] header = new byte[1];
				byte[] checkSum = new byte[4];			
				// Payload length is the total minus 1 header byte and 4 checksum bytes; for
				// example, a 25-byte buffer leaves 20 payload bytes. A buffer shorter than 5 bytes
				// gives a negative size, which throws here and is rethrown by the catch below.
				byte[] bytes = new byte[buff.length - header.length - checkSum.length];

				System.arraycopy(buff, 0, header, 0, header.length);
				int offset = 0 + header.length;
				System.arraycopy(buff, offset, checkSum, 0, checkSum.length);
				offset += checkSum.length;
				System.arraycopy(buff, offset, bytes, 0, bytes.length);	
				
				String encKey=BankSingleton.getActiveBank().getDefaultTripleDesKey();
				String macKey=BankSingleton.getActiveBank().getDefaultTripleDesKey();
				// The low bit of the header selects the session keys held by KeyBc; for example,
				// header 0x03 uses session keys and 0x02 uses the bank defaults.
				if((header[0] & 0x1)==1){
					encKey=kb.GetEncKey();
					macKey=kb.GetMacKey();
				}											 
				// The result of this call replaces the payload, and the checksum is then checked
				// over that result with the MAC key.
				bytes=dml.pcms.mpc.droid.prz.common.Helper.EncryptMessage(false,bytes,encKey);
												
				if(!dml.pcms.mpc.droid.prz.common.Helper.CheckSum(bytes,checkSum,macKey)){
					throw(new Exception(messages[0]));
				}				
				
				data=messages[1].length()==0?new String(bytes):new String(bytes,messages[1]);
				
				parts=Strings.split(data,mainSplitter);
			}

			// Each field is read only if present, so a short response leaves the defaults: empty
			// strings and Result 0.
			if(parts.length>0)
				TrackingCode=parts[0].trim();

			// The cast to byte wraps values above 127; for example, 200 becomes -56.
			if(parts.length>1)
				Result=(byte) Integer.parseInt(parts[1].trim());

			if(parts.length>2)
			{
				Response=parts[2].trim();
				if(Response.substring(0,1).endsWith(""))
				{
					ResponseDateTime=Response.substring(1,Response.length());
					Response="";
				}
			}

				
			// A fourth field overrides any timestamp taken from the response data above.
			if(parts.length>3)
				ResponseDateTime=parts[3].trim();
			
			LogBc logBc=new LogBc(context);
			
			if(parts.length>4)
			{
				// The command arrives as a decimal number and is compared with character codes,
				// such as 't' (116).
				Command=(byte) Integer.parseInt(parts[4].trim());
				request=new CommandRequestInfo();
				request.Command=Command;
				request.TrackingCode=TrackingCode;
				
				if(Command == 't')
				{
					
					// For command 't' the response data holds '~'-separated subfields, the first
					// being a numeric subcommand. A fresh tracking code then replaces the server's
					// code on both this object and the request.
					String[] tmp = Strings.split(Response,ResponseSplitter);
					if(tmp.length>3)
					{
						byte subCommand=(byte) Integer.parseInt(tmp[0]);
						
						TrackingCode=CommandRequestInfo.getNewTrackingCode();
						request.TrackingCode=TrackingCode;
						
						if(subCommand=='n' && tmp.length>4)
						{
							String field1=tmp[1];
							String field2=tmp[2];
							String field3=tmp[3];
							String field4=tmp[4];
							request.Type=2+4+2;
							request.Parameters=tmp[0]+"";
							request.Parameters+=field1+"";
							request.Parameters+=field2+"";
							request.Parameters+=field3+"";
							request.Parameters+=field4;
						}
						
						if(subCommand=='u')
						{
							String field0=tmp[0];
							String field1=tmp[1];
							request.Type=2+4+2;
							request.Parameters=tmp[0]+"";
							request.Parameters+=field0+"";
							request.Parameters+=field1+"";
						}
					}
										
				}		
				
				// Logging the request lets later responses that lack a command field be resolved
				// through the else branch.
				logBc.LogRequest(request);
			}
			else{
				//fetch from log table
				LogInfo info=logBc.getLogInfoByTrackNumber(TrackingCode);
				// When no log entry matches, Command and Informations keep their inherited values.
				if(info!=null){
					Command=info.getCommand();
					Informations=info.getInformations();
				}
			}
			
		} catch(StringIndexOutOfBoundsException ex){
			// Both handlers discard the caught exception and throw a new one in its place.
			throw sneakyThrow(new Exception());
		} catch(Exception ex){
			throw sneakyThrow(new Exception(""));
		}		
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked exception leaves a constructor that declares none;
		// the return type lets callers write throw.
		throw (T) thrown;
	}
	
	/**
	 * XORs each character with a mask chosen by its position modulo 5 and interns the result.
	 * Because XOR undoes itself, applying it twice restores the input; an empty input returns
	 * empty.
	 */
	private static String reveal(String text){
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++){
			int mask;
			switch(i%5){
				case 0:
					mask=107;
					break;
				case 1:
					mask=122;
					break;
				case 2:
					mask=30;
					break;
				case 3:
					mask=84;
					break;
				default:
					mask=107;
					break;
			}
			chars[i]=(char)(mask^chars[i]);
		}
		return new String(chars).intern();
	}
}
