/*
 * Provides an HTTPS connection type whose constructor and static initializeEngine each throw a
 * RuntimeException, with the message taken from a two-entry table built once in the static
 * initializer. The table is filled slot 0 and then slot 1 by running one shared decode loop twice.
 * It is published to a only after both slots are stored. toString simply defers to the superclass.
 */
package android.net.http;

import android.content.Context;

import java.io.File;

import org.apache.http.HttpHost;

public class HttpsConnection extends a {
    /**
     * Exception messages: index 0 for the constructor, index 1 for initializeEngine. It is
     * assigned exactly once, at the end of the static block.
     */
    private static final String[] a;
    protected AndroidHttpClientConnection mHttpClientConnection;
    protected SslCertificate mCertificate;

    // Decodes the XOR-masked message table.
    static {
        String[] table = new String[2];
        // step starts at -1, so the first outer pass takes the default branch, which stores slot 0
        // and moves on to slot 1 with step 0. The second pass stores slot 1 and leaves the outer
        // loop.
        int step = -1;
        String[] result = table;
        int slot = 0;
        outer: while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos;
            int decodeState;
            // Strings of length 0 or 1 enter the masking branch at once. Longer ones pass through
            // the length check first, and that check sends them to masking while pos is still
            // below length.
            if (length <= 1) {
                pos = 0;
                decodeState = 0;
            } else {
                pos = 0;
                decodeState = 1;
            }
            while (true) {
                if (decodeState == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles through five values by character index; for example,
                        // index 7 gives remainder 2 and key 69.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 117;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 112;
                                break;
                            default:
                                key = 78;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        // For a non-empty string this exits after one character, handing control
                        // back to the state loop, whose length check decides whether another
                        // character follows.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decodeState = 1;
                    continue;
                }
                if (length <= pos) {
                    // intern returns the pooled instance, so an equal string held elsewhere shares
                    // the same object.
                    String s = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[slot] = s;
                            // a becomes visible only here, once both slots hold their strings.
                            a = result;
                            break outer;
                        default:
                            table[slot] = s;
                            slot = 1;
                            table = result;
                            step = 0;
                            continue outer;
                    }
                }
                decodeState = 0;
            }
        }
    }

    HttpsConnection() {
        // The superclass constructor receives null for all three parameters and runs before the
        // throw below, so anything it does still happens.
        super((Context) null, (HttpHost) null, (c) null);
        throw new RuntimeException(a[0]);
    }

    /**
     * Throws with message a[1] whatever sessionDirectory holds.
     */
    public static void initializeEngine(File sessionDirectory) {
        throw new RuntimeException(a[1]);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
