/*
 * Builds Tlv records and parses byte buffers of consecutive tag, length, value records. The field
 * widths come from TagSize and LengthSize, which must be set before any parsing call. getTlvs and
 * both getHeader methods slice one complete record out of the data and hand it to getTlv. The list
 * methods serialize an array of records back into concatenated bytes, Base64 or hex.
 */
package dml.pcms.mpc.droid.prz.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TlvParser {

	/**
	 * The parsing methods read this many tag bytes, while the createTlv overloads that take a
	 * single byte always build one-byte tags.
	 */
	public int TagSize;
    public int LengthSize;

	public Tlv createTlv(byte tag, byte value) {
		Tlv ret = new Tlv();
		ret.Tag = new byte[1];
		ret.Tag[0] = tag;
		ret.Value = new byte[1];
		ret.Value[0] = value;
		return ret;
	}
	
    /**
     * The value bytes come from String.getBytes, which uses the platform default charset.
     */
    public Tlv createTlv(byte tag, String value) {
        Tlv ret = new Tlv();
        ret.Tag = new byte[1];
        ret.Tag[0] = tag;
        ret.Value = value.getBytes();
        return ret;
    }

    public Tlv createTlv(byte tag, byte[] value) {
		Tlv ret = new Tlv();
		ret.Tag = new byte[1];
		ret.Tag[0] = tag;
		// Copying the value means later changes to the caller's array do not alter this record.
		ret.Value = new byte[value.length];
		System.arraycopy(value, 0, ret.Value, 0, value.length);
		return ret;
	}

    public Tlv createTlv(byte[] tag, String value) {
        Tlv ret = new Tlv();
        ret.Tag = new byte[tag.length];
        System.arraycopy(tag, 0, ret.Tag, 0, tag.length);
        ret.Value = value.getBytes();
        return ret;
    }

    /**
     * Compares only the first tag byte and returns the first match, or null when none matches.
     */
    public Tlv findTlv(Tlv[] tlvs, byte tag) {

        for (int i = 0; i < tlvs.length; i++) {
            if (tlvs[i].Tag[0] == tag) {
                return tlvs[i];
            }
        }

        return null;
    }

    /**
     * Copies the first whole record into tlv and returns its total size so a caller can step to
     * the next record. For example, with TagSize 1, LengthSize 2 and a length field parsing to 3,
     * tlvSize is 1 + 2 + 3 = 6.
     */
    public int getHeader(byte[] data, Tlv tlv) throws IOException {
        
        byte[] len = new byte[LengthSize];

        int idx = TagSize;

        System.arraycopy(data, idx, len, 0, LengthSize);
        
        int tlvSize = TagSize + LengthSize + Helper.parseInt(len);
        
        byte[] buff = new byte[tlvSize];
        System.arraycopy(data, 0, buff, 0, tlvSize);

        Tlv parsed = getTlv(buff);
        tlv.Tag = parsed.Tag;
        tlv.Value = parsed.Value;
        
        return tlvSize;
        
    }

    public Tlv getHeader(byte[] data) throws IOException {

        Tlv ret = new Tlv();

        byte[] len = new byte[LengthSize];

        int idx = TagSize;

        System.arraycopy(data, idx, len, 0, LengthSize);
        
        int tlvSize = TagSize + LengthSize + Helper.parseInt(len);
        
        byte[] buff = new byte[tlvSize];

        System.arraycopy(data, 0, buff, 0, tlvSize);
        
        return getTlv(buff);
    }    
    
    /**
     * The data must start with a record. Bytes after the declared value length are ignored.
     */
    public Tlv getTlv(byte[] data) throws IOException {

        int pos = 0;
        Tlv ret = new Tlv();

        ret.Tag = new byte[TagSize];
        System.arraycopy(data, 0, ret.Tag, 0, TagSize);
        
        pos = pos + TagSize;

        byte[] len = new byte[LengthSize];
        
        System.arraycopy(data, pos, len, 0, LengthSize);
        
        pos = pos + LengthSize;

        int iLen = Helper.parseInt(len);
        
        ret.Value = new byte[iLen];
        System.arraycopy(data, pos, ret.Value, 0, iLen);

        pos = pos + iLen;
        
        return ret;
    }

    public Tlv[] getTlvs(byte[] data) throws IOException {

        int pos = 0;
        int len = 0;
        int vlen = 0;

        Tlv tlv = new Tlv();
        List<Tlv> ret = new ArrayList<Tlv>();

        tlv.Tag = new byte[TagSize];
        byte[] vlens = new byte[LengthSize];

        // The do-while parses at least one record, so the data must hold at least one. Each pass
        // slices out one record and advances pos by its full size, stopping once pos reaches
        // data.length.
        do {
            len = 0;
            vlen = 0;

            System.arraycopy(data, pos + TagSize, vlens, 0, LengthSize);
            vlen = Helper.parseInt(vlens);
            len = TagSize + LengthSize + vlen;

            byte[] buff = new byte[len];
            
            System.arraycopy(data, pos, buff, 0, len);
            tlv = getTlv(buff);
            ret.add(tlv);
            
            pos = pos + len;
            
        } while (pos < data.length);

        return ret.toArray(new Tlv[ret.size()]);
    }

    /**
     * Each record is Base64-encoded separately and the strings are joined, so every record carries
     * its own padding.
     */
    public String tlvListToBase64(Tlv[] tlvs) throws IOException {
        String ret = "";

        for (int i = 0; i < tlvs.length; i++) {
            ret += tlvs[i].toBase64String();
        }

        return ret;
    }

    /**
     * First sums each record's getLength to size the output, then copies each record's toByte
     * output in array order.
     */
    public byte[] tlvListToByteArray(Tlv[] tlvs) throws IOException {
        short index = 0;
        short size = 0;

        for (int i = 0; i < tlvs.length; i++) {
            size += tlvs[i].getLength();
        }

        byte[] ret = new byte[size];

        for (int i = 0; i < tlvs.length; i++) {
            byte[] buff = tlvs[i].toByte();
            System.arraycopy(buff, 0, ret, index, buff.length);
            index += buff.length;
        }

        return ret;
    }

    public String tlvListToHexString(Tlv[] tlvs) {
        String ret = "";

        for (int i = 0; i < tlvs.length; i++) {
            ret += tlvs[i].toHexString();
        }

        return ret;
    }
}
