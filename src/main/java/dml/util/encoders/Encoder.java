/*
 * Contract for codecs that encode byte ranges and decode strings or byte ranges into an
 * OutputStream, each method returning an int.
 */
package dml.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    int decode(String data, OutputStream out) throws IOException;

    int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int encode(byte[] data, int off, int length, OutputStream out);
}
