/*
 * Implements the part-source contract for a named byte array, but the constructor and each of the
 * three accessors throw a RuntimeException whose message comes from a four-entry table. The static
 * block fills that table slot by slot through one shared decode loop. It advances a step counter
 * from -1 through 2 and publishes the table to a only after the last slot is stored. Methods do
 * not map to slots in declaration order: getLength reads slot 2 and getFileName reads slot 3.
 */
package com.android.internal.http.multipart;

import java.io.InputStream;

public class ByteArrayPartSource implements PartSource {
    /**
     * Four messages: constructor 0, createInputStream 1, getLength 2, getFileName 3.
     */
    private static final String[] a;

    // Decodes the XOR-masked message table.
    static {
        String[] table = new String[4];
        // Step trace: -1 stores slot 0 and moves to 1; step 0 stores slot 1 and moves to 2; step 1
        // stores slot 2 and moves to 3; step 2 stores slot 3 and exits. Four outer passes
        // therefore fill the table.
        int step = -1;
        String[] result = table;
        int slot = 0;
        outer: while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos;
            int decodeState;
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
                        // The key is chosen by index modulo 5; for example, index 12 gives
                        // remainder 2 and key 10.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 22;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 10;
                                break;
                            case 3:
                                key = 120;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        // With any non-empty array this breaks after a single character, so the
                        // outer state loop re-checks pos against length before masking the next
                        // one.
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
                // Once pos reaches length, the finished string is interned and the step switch
                // picks which slot it goes into and what comes next.
                if (length <= pos) {
                    String s = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[slot] = s;
                            slot = 2;
                            table = result;
                            step = 1;
                            continue outer;
                        case 1:
                            table[slot] = s;
                            slot = 3;
                            table = result;
                            step = 2;
                            continue outer;
                        case 2:
                            table[slot] = s;
                            // a is published only after slot 3 is written, so readers see all four
                            // entries.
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

    /**
     * Throws before fileName or bytes are stored, so construction never completes.
     */
    public ByteArrayPartSource(String fileName, byte[] bytes) {
        throw new RuntimeException(a[0]);
    }

    @Override
    public InputStream createInputStream() {
        throw new RuntimeException(a[1]);
    }

    @Override
    public String getFileName() {
        // Reads slot 3, not 2; keep this pairing in step with the table order if either changes.
        throw new RuntimeException(a[3]);
    }

    @Override
    public long getLength() {
        // Reads slot 2 of the table.
        throw new RuntimeException(a[2]);
    }
}
