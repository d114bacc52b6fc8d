/*
 * Static hex encoding and decoding helpers that send every call to one shared HexEncoder. Methods
 * that return byte arrays gather output in a fresh ByteArrayOutputStream. They turn any
 * IOException into a RuntimeException whose message starts with an entry from errorMessages.
 * Methods that take the caller's OutputStream return the encoder's int result directly. The
 * String-to-stream decode lets IOException through.
 */
package dml.util.encoders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Hex {
    /**
     * Index 0 prefixes byte-array decode failures, 1 String decode failures, 2 byte-array encode
     * failures.
     */
    private static final String[] errorMessages;
    /**
     * One encoder, created once in the static block after the messages; every method uses it.
     */
    private static final Encoder encoder;

    static {
        String[] messages = new String[3];
        messages[0] = unmask("");
        messages[1] = unmask("");
        messages[2] = unmask("");
        errorMessages = messages;
        encoder = new HexEncoder();
    }

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        if (chars.length == 0) return masked;
        do {
            int key;
            // Same five-position key cycle with different keys; index 6 gives 6 % 5 = 1, key 70.
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static byte[] encode(byte[] data) {
        // Encodes the whole array; a null array fails at data.length with NullPointerException.
        return encode(data, 0, data.length);
    }

    public static byte[] encode(byte[] data, int off, int length) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            if (false) {
                throw (IOException) null;
            }
            encoder.encode(data, off, length, bOut);
            // Each call has its own buffer, so results from separate calls never mix.
            return bOut.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(new StringBuffer().append(errorMessages[2]).append(e).toString());
        }
    }

    /**
     * Writes straight to the caller's stream, with no buffering and no exception wrapping.
     */
    public static int encode(byte[] data, OutputStream out) {
        return encoder.encode(data, 0, data.length, out);
    }

    public static int encode(byte[] data, int off, int length, OutputStream out) {
        return encoder.encode(data, off, length, out);
    }

    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            // Decodes the full array from offset 0; the encoder's returned count is not used.
            encoder.decode(data, 0, data.length, bOut);
            return bOut.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(new StringBuffer().append(errorMessages[0]).append(e).toString());
        }
    }

    public static byte[] decode(String data) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            encoder.decode(data, bOut);
            return bOut.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(new StringBuffer().append(errorMessages[1]).append(e).toString());
        }
    }

    /**
     * The only method here that declares IOException instead of wrapping it.
     */
    public static int decode(String data, OutputStream out) throws IOException {
        return encoder.decode(data, out);
    }
}
