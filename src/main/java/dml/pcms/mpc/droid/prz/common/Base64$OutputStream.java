package dml.pcms.mpc.droid.prz.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes data to another <tt>OutputStream</tt>, given in the constructor,
 * and encodes/decodes it to/from Base64 notation on the fly.
 *
 * @see Base64
 */
public class Base64$OutputStream extends FilterOutputStream {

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
    public Base64$OutputStream(final OutputStream out) {
        this(out, 1);
    } // end constructor

    /**
     * Constructs a stream in either encode or decode mode.
     *
     * @param out     the <tt>java.io.OutputStream</tt> to which data will be written.
     * @param options bit flags: 1 encodes instead of decoding,
     *                8 breaks encoded lines at 76 characters.
     */
    public Base64$OutputStream(final OutputStream out, final int options) {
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
        // 1. Ensure that pending characters are written
        flushBase64();

        // 2. Actually close the stream
        // Base class both flushes and closes.
        super.close();

        buffer = null;
        out = null;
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

}   // end class Base64$OutputStream
