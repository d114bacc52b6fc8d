package dml.pcms.mpc.droid.prz.common;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Base64 notation (standard alphabet, '=' padding) with the block helpers that its
 * {@link InputStream} and {@link OutputStream} use to encode or decode on the fly.
 * Options: 1 encodes (streams), 8 breaks encoded lines at 76 characters.
 */
public class Base64 {

    public final static int ENCODE = 1;
    public final static int DO_BREAK_LINES = 8;

    private final static byte EQUALS_SIGN = (byte) '=';
    private final static byte EQUALS_SIGN_ENC = -1;
    private final static byte WHITE_SPACE_ENC = -5;
    private final static byte BAD_ENC = -9;

    private final static byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private final static byte[] DECODABET = new byte[128];

    static {
        java.util.Arrays.fill(DECODABET, BAD_ENC);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODABET[ALPHABET[i]] = (byte) i;
        }
        DECODABET['='] = EQUALS_SIGN_ENC;
        DECODABET[' '] = WHITE_SPACE_ENC;
        DECODABET['\t'] = WHITE_SPACE_ENC;
        DECODABET['\n'] = WHITE_SPACE_ENC;
        DECODABET['\r'] = WHITE_SPACE_ENC;
        DECODABET['\f'] = WHITE_SPACE_ENC;
    }

    private Base64() {
    }

    /** The table that maps a character (masked to 7 bits) to its 6-bit value, or to a negative marker. */
    static byte[] getDecodeTable(int options) {
        return DECODABET;
    }

    /** Encodes numSigBytes (1 to 3) bytes of source from srcOffset into four characters at destOffset. */
    static byte[] encodeBlock(byte[] source, int srcOffset, int numSigBytes, byte[] destination, int destOffset, int options) {
        int inBuff = (numSigBytes > 0 ? ((source[srcOffset] << 24) >>> 8) : 0)
                | (numSigBytes > 1 ? ((source[srcOffset + 1] << 24) >>> 16) : 0)
                | (numSigBytes > 2 ? ((source[srcOffset + 2] << 24) >>> 24) : 0);
        destination[destOffset] = ALPHABET[(inBuff >>> 18) & 0x3f];
        destination[destOffset + 1] = ALPHABET[(inBuff >>> 12) & 0x3f];
        destination[destOffset + 2] = numSigBytes > 1 ? ALPHABET[(inBuff >>> 6) & 0x3f] : EQUALS_SIGN;
        destination[destOffset + 3] = numSigBytes > 2 ? ALPHABET[inBuff & 0x3f] : EQUALS_SIGN;
        return destination;
    }

    /** Encodes the first numSigBytes of threeBytes into b4 and returns b4. */
    static byte[] encodeInto(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
        return encodeBlock(threeBytes, 0, numSigBytes, b4, 0, options);
    }

    /**
     * Decodes four characters of source at srcOffset into destination at destOffset and returns
     * the number of bytes written (1 to 3).
     */
    static int decodeBlock(byte[] source, int srcOffset, byte[] destination, int destOffset, int options) {
        byte[] table = getDecodeTable(options);
        if (source[srcOffset + 2] == EQUALS_SIGN) {
            int outBuff = ((table[source[srcOffset] & 0x7f] & 0xFF) << 18)
                    | ((table[source[srcOffset + 1] & 0x7f] & 0xFF) << 12);
            destination[destOffset] = (byte) (outBuff >>> 16);
            return 1;
        }
        if (source[srcOffset + 3] == EQUALS_SIGN) {
            int outBuff = ((table[source[srcOffset] & 0x7f] & 0xFF) << 18)
                    | ((table[source[srcOffset + 1] & 0x7f] & 0xFF) << 12)
                    | ((table[source[srcOffset + 2] & 0x7f] & 0xFF) << 6);
            destination[destOffset] = (byte) (outBuff >>> 16);
            destination[destOffset + 1] = (byte) (outBuff >>> 8);
            return 2;
        }
        int outBuff = ((table[source[srcOffset] & 0x7f] & 0xFF) << 18)
                | ((table[source[srcOffset + 1] & 0x7f] & 0xFF) << 12)
                | ((table[source[srcOffset + 2] & 0x7f] & 0xFF) << 6)
                | (table[source[srcOffset + 3] & 0x7f] & 0xFF);
        destination[destOffset] = (byte) (outBuff >> 16);
        destination[destOffset + 1] = (byte) (outBuff >> 8);
        destination[destOffset + 2] = (byte) outBuff;
        return 3;
    }

    /** Encodes the bytes as one line of Base64 text. */
    public static String encodeBytes(byte[] source) throws IOException {
        if (source == null) {
            throw new NullPointerException();
        }
        byte[] out = new byte[(source.length + 2) / 3 * 4];
        int e = 0;
        for (int d = 0; d < source.length; d += 3, e += 4) {
            encodeBlock(source, d, Math.min(3, source.length - d), out, e, 0);
        }
        return new String(out, "US-ASCII");
    }

    /** Decodes Base64 text; white space is skipped, any other character outside the alphabet fails. */
    public static byte[] decode(String s) throws IOException {
        if (s == null) {
            throw new NullPointerException();
        }
        byte[] table = getDecodeTable(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() * 3 / 4);
        byte[] b4 = new byte[4];
        byte[] b3 = new byte[3];
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            byte code = c < 128 ? table[c] : BAD_ENC;
            if (code == WHITE_SPACE_ENC) {
                continue;
            }
            if (code == BAD_ENC) {
                throw new IOException("Invalid Base64 character at " + i);
            }
            b4[n++] = (byte) c;
            if (n == 4) {
                out.write(b3, 0, decodeBlock(b4, 0, b3, 0, 0));
                n = 0;
                if (b4[3] == EQUALS_SIGN) {
                    break;
                }
            }
        }
        if (n != 0) {
            throw new IOException("Base64 input not properly padded");
        }
        return out.toByteArray();
    }

    /**
     * Reads data from another <tt>InputStream</tt>, given in the constructor,
     * and encodes/decodes it to/from Base64 notation on the fly.
     *
     * @see Base64
     */
    public static class InputStream extends FilterInputStream {

        private boolean encode; // Encoding or decoding
        private int position; // Current position in the buffer
        private byte[] buffer; // Small buffer holding converted data
        private int bufferLength; // Number of valid bytes in the buffer
        private int lineLength;
        private boolean breakLines; // Break encoded lines at 76 characters
        private int options; // Record options used to create the stream.
        private byte[] decodeTable; // Local copies to avoid extra method calls
        private int blockSize; // Size of the buffer (4 when encoding, 3 when decoding)

        /**
         * Constructs a stream in decode mode.
         *
         * @param in the <tt>java.io.InputStream</tt> from which to read data.
         */
        public InputStream(final java.io.InputStream in) {
            this(in, 0);
        } // end constructor

        /**
         * Constructs a stream in either encode or decode mode.
         *
         * @param in      the <tt>java.io.InputStream</tt> from which to read data.
         * @param options bit flags: 1 encodes instead of decoding,
         *                8 breaks encoded lines at 76 characters.
         */
        public InputStream(final java.io.InputStream in, final int options) {

            super(in);
            this.options = options;
            breakLines = (options & 8) > 0;
            encode = (options & 1) > 0;
            blockSize = encode ? 4 : 3;
            buffer = new byte[blockSize];
            position = -1;
            lineLength = 0;
            decodeTable = Base64.getDecodeTable(options);
        } // end constructor

        /**
         * Reads enough of the input stream to convert
         * to/from Base64 and returns the next byte.
         *
         * @return next byte
         */
        @Override
        public int read() throws IOException {

            // Do we need to get data?
            if (position < 0) {

                if (encode) {

                    byte[] b3 = new byte[3];
                    int numBinaryBytes = 0;

                    for (int i = 0; i < 3; i++) {
                        int b = in.read();

                        // If end of stream, b is -1.
                        if (b >= 0) {
                            b3[i] = (byte) b;
                            numBinaryBytes++;

                        } // end if: not end of stream

                        else {
                            break; // out of for loop
                        } // end else: end of stream

                        if (Enumeration.loopBreakFlag) {
                            break;
                        }

                    } // end for: each needed input byte

                    if (numBinaryBytes > 0) {
                        Base64.encodeBlock(b3, 0, numBinaryBytes, buffer, 0, options);
                        position = 0;
                        bufferLength = 4;

                        if (Enumeration.loopBreakFlag) {
                            return -1;
                        }
                    } // end if: got data

                    else {
                        return -1; // Must be end of stream
                    } // end else

                } // end if: encoding

                // Else decoding
                else {
                    byte[] b4 = new byte[4];
                    int i = 0;

                    while (i < 4) {
                        int b = 0;

                        // Skip white space and invalid characters
                        do {
                            b = in.read();
                        } while (b >= 0 && decodeTable[b & 0x7f] <= WHITE_SPACE);

                        if (b < 0 && !Enumeration.loopBreakFlag) {
                            break; // out of loop
                        }

                        b4[i] = (byte) b;
                        i++;

                        if (Enumeration.loopBreakFlag) {
                            break;
                        }
                    }

                    if (i == 4) {

                        bufferLength = Base64.decodeBlock(b4, 0, buffer, 0, options);
                        position = 0;

                    } // end if: got four characters

                    else if (i == 0) {
                        return -1;
                    }

                    // Must have broken out from above.
                    else {
                        throw new IOException(messages[1]);
                    } // end

                } // end else: decode

            } // end else: get data

            // Got data?
            if (position >= 0) {

                if (position >= bufferLength) {
                    return -1;
                } // end if: end of stream

                if (encode && breakLines && lineLength >= MAX_LINE_LENGTH) {
                    lineLength = 0;
                    return '\n';
                } // end if

                else {
                    lineLength++;
                    int b = buffer[position++];

                    if (position >= blockSize) {
                        position = -1;
                    } // end if: end of buffer

                    return b & MASK;
                } // end else

            } // end if: position >= 0

            // Else error
            else {
                throw new IOException(messages[0]);
            } // end else

        } // end read

        /**
         * Calls {@link #read()} repeatedly until the end of stream
         * is reached or <var>len</var> bytes are read.
         * Returns number of bytes read into array or -1 if
         * end of stream is encountered before any byte was read.
         *
         * @param dest array to hold values
         * @param off  offset for array
         * @param len  max number of bytes to read into array
         * @return bytes read into array or -1 if end of stream is encountered.
         */
        @Override
        public int read(final byte[] dest, final int off, final int len) throws IOException {
            int i;
            int b;

            for (i = 0; i < len; i++) {
                b = read();

                if (b >= 0) {
                    dest[off + i] = (byte) b;

                    if (Enumeration.loopBreakFlag) {
                        return i == 0 ? -1 : i;
                    }
                } else if (i == 0) {
                    return -1;
                } else {
                    break; // Out of 'for' loop
                }
            } // end for: each byte read

            return i;
        } // end read

        /**
         * Reverses the character masking applied to the string constants.
         */
        private static String unmask(String masked) {
            char[] chars = masked.toCharArray();
            int i = 0;
            if (chars.length == 0) return masked;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }

        private final static int MAX_LINE_LENGTH = 76;
        private final static byte WHITE_SPACE = -5;
        private final static int MASK = 0xff;

        private static final String[] messages = {
                unmask(""),
                unmask("")
        };

    }   // end class InputStream

    /**
     * Writes data to another <tt>OutputStream</tt>, given in the constructor,
     * and encodes/decodes it to/from Base64 notation on the fly.
     *
     * @see Base64
     */
    public static class OutputStream extends FilterOutputStream {

        private boolean encode;
        private int position;
        private byte[] buffer;
        private int blockSize;
        private byte[] outBuffer;
        private int lineLength;
        private boolean breakLines;    // Break encoded lines at 76 characters.
        private byte[] decodeTable;   // Local copies to avoid extra method calls
        private int options;          // Options used to create the stream
        private boolean suspended;


        /**
         * Constructs a stream in encode mode.
         *
         * @param out the <tt>java.io.OutputStream</tt> to which data will be written.
         */
        public OutputStream(final java.io.OutputStream out) {
            this(out, 1);
        } // end constructor

        /**
         * Constructs a stream in either encode or decode mode.
         *
         * @param out     the <tt>java.io.OutputStream</tt> to which data will be written.
         * @param options bit flags: 1 encodes instead of decoding,
         *                8 breaks encoded lines at 76 characters.
         */
        public OutputStream(final java.io.OutputStream out, final int options) {
            super(out);
            breakLines = (options & 8) != 0;
            encode = (options & 1) != 0;
            blockSize = encode ? 3 : 4;
            buffer = new byte[blockSize];
            position = 0;
            lineLength = 0;
            suspended = false;
            outBuffer = new byte[4];  // Enc 4-byte, Dec 3-byte
            this.options = options;
            decodeTable = Base64.getDecodeTable(options);
        } // end constructor

        /**
         * Flushes and closes the stream.
         */
        @Override
        public void close() throws IOException {
            try {
                // 1. Ensure that pending characters are written
                flushBase64();
            } finally {
                // 2. Actually close the stream
                // Base class both flushes and closes.
                super.close();

                buffer = null;
                out = null;
            }
        } // end close

        /**
         * Writes out the pending buffered bytes without closing the stream.
         *
         * @throws java.io.IOException - if there's an error.
         */
        public void flushBase64() throws IOException {
            if (position > 0) {
                if (encode) {
                    out.write(Base64.encodeInto(outBuffer, buffer, position, options));
                    position = 0;

                    if (Enumeration.loopBreakFlag) {
                        throw new IOException(messages[1]);
                    }
                } // end if: encoding

                else {
                    throw new IOException(messages[1]);
                } // end else
            } // end if: buffer partially full
        } // end flush

        /**
         * Resumes encoding of the stream.
         * May be helpful if you need to embed a piece of
         * base64-encoded data in a stream.
         */
        public void resumeEncoding() {
            suspended = false;
        } // end resumeEncoding

        /**
         * Suspends encoding of the stream.
         * May be helpful if you need to embed a piece of
         * base64-encoded data in a stream.
         *
         * @throws java.io.IOException if there's an error flushing
         */
        public void suspendEncoding() throws IOException {
            flushBase64();
            suspended = true;
        } // end suspendEncoding

        /**
         * Calls {@link #write(int)} repeatedly until <var>len</var>
         * bytes are written.
         *
         * @param theBytes array from which to read bytes
         * @param off      offset for array
         * @param len      max number of bytes to read into array
         */
        @Override
        public void write(final byte[] theBytes, final int off, final int len) throws IOException {

            // Encoding suspended?
            if (suspended) {
                out.write(theBytes, off, len);
            } // end if: suspended

            else {
                for (int i = 0; i < len; i++) {
                    write(theBytes[off + i]);

                    if (Enumeration.loopBreakFlag) {
                        break;
                    }
                } // end for: each byte written
            } // end else: not suspended
        } // end write

        /**
         * Writes the byte to the output stream after
         * converting to/from Base64 notation.
         * When encoding, bytes are buffered three
         * at a time before the output stream actually
         * gets a write() call.
         * When decoding, bytes are buffered four
         * at a time.
         *
         * @param theByte the byte to write
         */
        @Override
        public void write(final int theByte) throws IOException {
            // Encoding suspended?
            if (suspended) {
                this.out.write(theByte);
                return;
            } // end if: suspended

            // Encode?
            if (encode) {
                buffer[position++] = (byte) theByte;

                if (position < blockSize) {
                    return;
                } // end if: not enough to output

                out.write(Base64.encodeInto(outBuffer, buffer, blockSize, options));
                lineLength += 4;

                if (breakLines && lineLength >= MAX_LINE_LENGTH) {
                    out.write('\n');
                    lineLength = 0;
                } // end if: end of line

                position = 0;

                if (!Enumeration.loopBreakFlag) {
                    return;
                }
            } // end if: encoding

            // Decoding: meaningful Base64 character?
            if (decodeTable[theByte & 0x7f] > WHITE_SPACE) {
                buffer[position++] = (byte) theByte;

                if (position < blockSize) {
                    return;
                } // end if: not enough to output

                int len = Base64.decodeBlock(buffer, 0, outBuffer,
                        0, options);
                out.write(outBuffer, 0, len);
                position = 0;

                if (!Enumeration.loopBreakFlag) {
                    return;
                }
            } // end if: meaningful base64 character

            // White space is skipped, anything else is invalid
            if (decodeTable[theByte & 0x7f] != WHITE_SPACE) {
                throw new IOException(messages[0]);
            }
        } // end write

        /**
         * Reverses the character masking applied to the string constants.
         */
        private static String unmask(String masked) {
            char[] chars = masked.toCharArray();
            int i = 0;
            if (chars.length == 0) return masked;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 26;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }

        private final static int MAX_LINE_LENGTH = 76;
        private final static byte WHITE_SPACE = -5;

        private static final String[] messages = {
                unmask(""),
                unmask("")
        };

    }   // end class OutputStream
}
