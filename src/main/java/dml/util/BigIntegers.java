/*
 * Returns a BigInteger's bytes without toByteArray's leading zero sign byte, so 255 gives FF, not
 * 00 FF.
 */
package dml.util;

import java.math.BigInteger;

public final class BigIntegers {
    public static byte[] asUnsignedByteArray(BigInteger bigInteger) {
        byte[] result = bigInteger.toByteArray();
        if (result[0] == (byte) 0) {
            byte[] tmp = new byte[(result.length - 1)];
            System.arraycopy(result, 1, tmp, 0, tmp.length);
            result = tmp;
        }
        return result;
    }
}
