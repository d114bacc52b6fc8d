/*
 * Bit-level helpers on int and long values. They count leading zero bits and perform right shifts
 * that either OR any shifted-out one bits into the lowest bit, or round the result to nearest with
 * ties to even. The long leading-zero count is built from the int version applied to each half.
 */
package dml.pcms.mpc.droid.prz.math;

final class BitOps {

    /**
     * Negative input returns 0 and zero returns 32. For example, value 1 shifts by 16 and then by
     * 8 (count 24), then needs 7 more shifts to reach the sign bit, giving 31.
     */
    static int numberOfLeadingZeros(int value) {
        int count = 0;
        if (value > 0) {
            if ((value & 0xFFFF0000) == 0) {
                value <<= 16;
                count = 16;
            }
            if ((value & 0xFF000000) == 0) {
                value <<= 8;
                count += 8;
            }
            // shift until the highest set bit reaches the sign bit
            while (value > 0) {
                count++;
                value <<= 1;
            }
            return count;
        }
        if (value == 0) {
            count = 32;
        }
        return count;
    }

    static int shiftRightJam(int value, int digit) {
        // Any nonzero shifted-out bit sets the result's lowest bit. For example, value 5 shifted
        // by 1 gives 2 | 1 = 3, and a shift of 32 or more returns 1 for any nonzero value.
        return (digit >= 32) ? (value == 0 ? 0 : 1) : (digit == 0 || value << (32 - digit) == 0 ? value >>> digit : (value >>> digit) | 1);
    }

    static int numberOfLeadingZeros(long value) {
        int retVal = numberOfLeadingZeros((int) (value >> 32));
        // Only when the high half is entirely zero does the low half's count get added.
        return (retVal == 32) ? (32 + numberOfLeadingZeros((int) value)) : retVal;
    }

    static long shiftRightJamLong(long value, int offset) {
        // This is the 64-bit counterpart of shiftRightJam, with 64 as the cutoff above which only
        // a nonzero flag remains.
        return (offset >= 64) ? ((value == 0) ? 0 : 1) : (offset == 0 || value << (64 - offset) == 0 ? (value >>> offset) : ((value >>> offset) | 1));
    }

    /**
     * Rounds half to even. For example, 6 shifted by 2 gives 1 with a remainder of exactly
     * 0x80000000, and since 1 is odd the result becomes 2. Shifting 2 by 2 leaves 0, because 0 is
     * even. Shifts above 32 return 0.
     */
    static int shiftRightRound(int op1, int op2) {
        // a shift by exactly 32 leaves the whole value as the remainder
        int tmp = op1;
        int retVal = 0;
        if (op2 <= 32) {
            if (op2 != 32) {
                retVal = op1 >>> op2;
                tmp = op1 << (32 - op2);
            }
            // A negative remainder means the dropped bits are at least one half. Exactly one half
            // (MIN_VALUE) rounds up only when retVal is odd.
            if ((tmp < 0) && (tmp != Integer.MIN_VALUE || ((retVal & 1) == 1))) {
                retVal++;
            }
        }
        return retVal;
    }

    /**
     * Same half-to-even rounding on longs. Shifts above 64 return 0, and the exact-half test uses
     * Long.MIN_VALUE.
     */
    static long shiftRightRoundLong(long op1, int op2) {
        // a shift by exactly 64 leaves the whole value as the remainder
        long tmp = op1;
        long retVal = 0;
        if (op2 <= 64) {
            if (op2 != 64) {
                retVal = op1 >>> op2;
                tmp = op1 << (64 - op2);
            }
            if ((tmp < 0) && (tmp != (-9223372036854775807L - 1L) /* 0 - 0x8000000000000000 */ || ((retVal & 1L) == 1L))) {
                retVal++;
            }
        }
        return retVal;
    }
}
