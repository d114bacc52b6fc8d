/*
 * Adapts BouncyCastle's HexEncoder to this package's Encoder interface by passing each call to one
 * held instance.
 */
package dml.util.encoders;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Hex encoder behind {@link Hex}: BouncyCastle's own HexEncoder, under this package's Encoder.
 */
public class HexEncoder implements Encoder {
    private final org.bouncycastle.util.encoders.HexEncoder encoder = new org.bouncycastle.util.encoders.HexEncoder();

    public int decode(String data, OutputStream out) throws IOException {
        return encoder.decode(data, out);
    }

    public int decode(byte[] data, int off, int length, OutputStream out) throws IOException {
        return encoder.decode(data, off, length, out);
    }

    /**
     * encode declares no IOException, so an IOException from the output stream is rethrown as
     * UncheckedIOException, while both decode methods keep the checked exception.
     */
    public int encode(byte[] data, int off, int length, OutputStream out) {
        try {
            return encoder.encode(data, off, length, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
