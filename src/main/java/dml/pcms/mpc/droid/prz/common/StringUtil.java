/*
 * Fixed-width padding and truncation, character trimming and masking helpers for strings. The pad
 * variants and the zero-pad overloads all delegate to fixWidth; mask shows only the ends of a
 * string and replaces the middle with MASK_CHAR.
 */
package dml.pcms.mpc.droid.prz.common;

public class StringUtil {
	
	public static final char MASK_CHAR = '*';
	
	public static final int MASK_MINIMUM_LENGTH = 8;
	
	public static final int MASK_PREFIX_LENGTH = 4;
    
    public static final int MASK_SUFFIX_LENGTH = 4;
	
	/**
	 * Pads a short source up to len with filler on the chosen side, or cuts a longer one down to
	 * its first len characters. For example, ("12", 5, '0', true) gives "00012", and ("abcdef", 3,
	 * …) gives "abc".
	 */
	public static String fixWidth(String src, int len, char filler, boolean leftpad) {
        String retVal = null;
        StringBuffer sb;
        if ((src.length() < len)) {
            sb = new StringBuffer(len);
            int creat = len - src.length();
            if (!leftpad) {
                sb.append(src);
            }
            while (creat-- > 0) {
                sb.append(filler);

            }
            if (leftpad) {
                sb.append(src);
            }
            retVal = sb.toString();
        } else {
            retVal = src.substring(0, len);
        }
        return retVal;
    }

    public static String fixWidthLeftPad(String src, int len, char filler) {
        return fixWidth(src, len, filler, true);
    }

    public static String fixWidthRightPad(String src, int len, char filler) {
        return fixWidth(src, len, filler, false);
    }

    public static String fixWidthZeroPad(int src, int toWidth) {
        return fixWidthZeroPad(String.valueOf(src), toWidth);
    }

    public static String fixWidthZeroPad(String src, int towidth) {
        return fixWidth(src, towidth, '0', true);
    }
    
    /**
     * Skips leading lefttrim characters and returns the rest. For example, ("00120", '0') gives
     * "120"; a string made only of that character gives "".
     */
    public static String lefttrim(String srcString, char lefttrim) {
        String retVal;
        int beginIndex = 0;
        int endIndex = srcString.length() - 1;
        while (srcString.charAt(beginIndex) == lefttrim) {
            if (++beginIndex > endIndex) {
                return "";
            }
        }
        retVal = srcString.substring(beginIndex, ++endIndex);
        return retVal;
    }
    
    public static String mask(String srcString) {
    	return mask(srcString, MASK_MINIMUM_LENGTH, MASK_PREFIX_LENGTH, MASK_PREFIX_LENGTH);
    }
    
    /**
     * For example, length 16 with masked1 = masked2 = 4 gives block = 16/8 = 2 and mask1 = mask2 =
     * 4. Characters 4 to 11 are masked, so "1234567890123456" becomes "1234********3456".
     */
    public static String mask(String srcString, int minimumLength, int masked1, int masked2) {
    	
    	if (srcString == null || srcString.length() == 0)
    		return srcString;

        StringBuffer sb;
        
        int length = srcString.length();
        
        sb = new StringBuffer(length);
        
    	// Strings shorter than minimumLength are fully starred so that no part is exposed.
    	if (length < minimumLength) {

            for (int i=0; i<length; i++) {
            	sb.append('*');
            }
            
            srcString = sb.toString();
            
        } else {
        	int block = length / (masked1 + masked2);
        	
        	int mask1 = block * masked1 / 2;
        	int mask2 = block * masked2 / 2;
        	
        	sb = new StringBuffer(srcString);

        	// Only the range from mask1 up to length-mask2 is overwritten; that many leading and
        	// trailing characters stay visible.
        	for (int i=mask1; i<length-mask2; i++) {
                sb.setCharAt(i, MASK_CHAR);
            }

        	srcString = sb.toString();

        }
        
        return srcString;
    }
    
    /**
     * Mirrors lefttrim from the end: ("1200", '0') gives "12", and an all-filler string gives "".
     */
    public static String righttrim(String srcString, char right) {
        String retVal;
        int beginIndex = 0;
        int endIndex = srcString.length() - 1;
        while (srcString.charAt(endIndex) == right) {
            if (--endIndex < 0) {
                return "";
            }
        }
        retVal = srcString.substring(beginIndex, ++endIndex);
        return retVal;
    }

    /**
     * Trims the character from the left first, then from the right without crossing beginIndex.
     * For example, ("0120", '0') gives "12".
     */
    public static String trim(String srcString, char trim) {
        String retVal;
        int beginIndex = 0;
        int endIndex = srcString.length() - 1;
        while (srcString.charAt(beginIndex) == trim) {
            if (++beginIndex > endIndex) {
                return "";
            }
        }
        while (srcString.charAt(endIndex) == trim) {
            if (--endIndex < beginIndex) {
                return "";
            }
        }
        retVal = srcString.substring(beginIndex, ++endIndex);
        return retVal;
    }
    
}
