package dml.pcms.mpc.droid.prz.common;

import java.io.IOException;

public class Encryptor24Bit {

	private String key;
	
	public Encryptor24Bit(String key)
	{
		this.key = key;
	}
	
	/**
	 * Decrypts Base64 input with up to four 24-byte chunks of the key, last chunk first.
	 * @param encrypted Base64-encoded cipher text
	 * @return the decrypted text
	 */
	public String Dec(String encrypted)
	{		
		boolean b1;
		    b1 = Enumeration.loopBreakFlag;
		
		byte[] vp3,vp2;
		int x = 0,x1 = 23,x2 = 0;
		vp3 = key.getBytes();
		int y = vp3.length / 24;
		int n = y > 4 ? 4: y;
		byte[][] lstBytes = new byte[n][24];
		for(int i=1;i<=n;i++)
		{
			byte[] tmp = new byte[24];
			System.arraycopy(vp3, x, tmp, x2, 24);
			lstBytes[i-1] = tmp.clone();
			x += 24;
			x1 += 24;
			if(b1){break;}
		}
		vp2 = Helper.decodeFromBase64(encrypted);
		for(int i=n;i>=1;i--)
		{
			vp2 = Helper.EncryptMessage(false, vp2, Helper.byteToHex(lstBytes[i-1]));
			if(b1){break;}
		}
		return new String(vp2);
		
	}
	
	/**
	 * Encrypts the data once per 24-byte key chunk (up to four times) and encodes it as Base64.
	 * @param data plain text
	 * @return the Base64-encoded cipher text, or the error message if encoding fails
	 */
	public String Enc(String data)
	{
		boolean b1;
		b1 = Enumeration.loopBreakFlag;
		
		byte[] vp3 = null,temp = null;
		int x = 0,x1 = 23,x2 = 0;
		vp3 = key.getBytes();
		int y = vp3.length / 24;
		int n = y > 4 ? 4: y;
		byte[][] lstBytes = new byte[n][24];
		for(int i=1;i<=n;i++)
		{
			byte[] tmp = new byte[24];
			System.arraycopy(vp3, x, tmp, x2, 24);
			lstBytes[i-1] = tmp.clone();
			x += 24;
			x1 += 24;
			if(b1){break;}
		}
		temp = data.getBytes();
		for(int i=1;i<=n;i++)
		{
			temp = Helper.EncryptMessage(true, temp, Helper.byteToHex(lstBytes[i-1]));
			if(b1){break;}
		}
		try
		{
			return Helper.encodeToBase64(temp);
		}catch(IOException ex)
		{
			return ex.getMessage();
		}
	}
}
