package dml.pcms.mpc.droid.prz.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data from another <tt>InputStream</tt>, given in the constructor,
 * and encodes/decodes it to/from Base64 notation on the fly.
 *
 * @see Base64
 */
public class Base64$InputStream extends FilterInputStream {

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
    public Base64$InputStream(final InputStream in) {
        this(in, 0);
    } // end constructor

    /**
     * Constructs a stream in either encode or decode mode.
     *
     * @param in      the <tt>java.io.InputStream</tt> from which to read data.
     * @param options bit flags: 1 encodes instead of decoding,
     *                8 breaks encoded lines at 76 characters.
     */
    public Base64$InputStream(final InputStream in, final int options) {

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

}   // end class Base64$InputStream
