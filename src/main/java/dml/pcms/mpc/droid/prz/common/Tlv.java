/*
 * Tag-length-value record whose serialized form is the tag bytes, then the length field from
 * Helper.ShortToTwoBytes, then the value bytes. getLength sizes that form and toByte fills it, and
 * the Base64 form is built from toByte. Tag and Value must both be set before any method is
 * called.
 */
package dml.pcms.mpc.droid.prz.common;

import java.io.IOException;

public class Tlv {

    public byte[] Tag;
    public byte[] Value;

	public int getLength() {
	    byte[] len = null;
	    
	    try {
	        len = Helper.ShortToTwoBytes(Value.length);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    // The total counts the tag, the encoded length field and the value, which matches the
	    // array toByte allocates.
	    return Tag.length + Value.length + len.length;
	}
	
	public String getValueToString() {
	    return Helper.byteToHex(Value);
	}
	
	public String toBase64String() throws IOException {
	    return Helper.encodeToBase64(toByte());
	}

    public byte[] toByte() throws IOException {

        byte[] len = Helper.ShortToTwoBytes(Value.length);

        byte[] ret = new byte[getLength()];

        System.arraycopy(Tag, 0, ret, 0, Tag.length);
        System.arraycopy(len, 0, ret, Tag.length, len.length);
        System.arraycopy(Value, 0, ret, Tag.length + len.length, Value.length);

        return ret;
    }

    public String toHexString() {
        // OR-ing with 0x10000 forces five hex digits, and dropping the first leaves exactly four
        // zero-padded digits. For example, length 26 gives "1001a", which becomes "001A". This
        // holds for lengths below 65536.
        return Helper.byteToHex(Tag) + Integer.toHexString(0x10000 | Value.length).substring(1).toUpperCase() + Helper.byteToHex(Value);
    }
}
