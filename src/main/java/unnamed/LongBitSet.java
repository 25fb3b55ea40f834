package unnamed;

/**
 * A chain of 64-bit chunks. Bit n sits in chunk n / 64 at position n % 64. Indices must be
 * non-negative, because a shift uses only the low six bits of n.
 */
public final class LongBitSet {
    // Chained nodes — each holds 64 bits, linked for indices >= 64
    public LongBitSet next;
    public long bits = 0;

    public LongBitSet() {}

    // Links a next chunk if none exists yet.
    public final void ensureNext() {
        if (next == null) {
            next = new LongBitSet();
        }
    }

    public final void setBit(int n) {
        if (n >= 64) {
            ensureNext();
            next.setBit(n - 64);
            return;
        }

        bits |= (1L << n);
    }

    public final void clearBit(int n) {
        if (n >= 64) {
            if (next != null) {
                next.clearBit(n - 64);
            }
            return;
        }

        bits &= ~(1L << n);
    }

    public final void clearAll() {
        bits = 0;
        if (next != null) {
            next.clearAll();
        }
    }

    public final boolean getBit(int n) {
        if (n >= 64) {
            // Reading past the last chunk links empty chunks, so getBit can grow the chain.
            ensureNext();
            return next.getBit(n - 64);
        }

        return (bits & (1L << n)) != 0;
    }

    public final int countBitsBefore(int n) {
        if (next == null) {
            // This is the last chunk, so any n of 64 or more counts every bit. Example: bits
            // 0b1011 with n 2 masks to 0b11, giving 2.
            long mask = (n >= 64) ? bits : (bits & ((1L << n) - 1));
            return Long.bitCount(mask);
        }

        if (n < 64) {
            long mask = bits & ((1L << n) - 1);
            return Long.bitCount(mask);
        }
        return Long.bitCount(bits) + next.countBitsBefore(n - 64);
    }

    public final void insertBit(int n, boolean value) {
        if (n >= 64) {
            ensureNext();
            next.insertBit(n - 64, value);
            return;
        }

        // Store the top bit because it shifts outside the current 64-bit chunk
        // and would otherwise be lost during the shift.
        boolean topBit = (bits & (1L << 63)) != 0;

        // Shift the segment starting at n one place higher. Only the bits
        // from n up to 63 move. The bits from 0 to n-1 remain unchanged.
        // [0...n-1] [n...63]
        long mask = (1L << n) - 1;
        // Example: bits 0b1011 with n 1 gives 0b10100 | 0b1 = 0b10101. Bit 1 is then overwritten
        // below.
        bits = (bits & ~mask) << 1 | bits & mask;

        // Explicitly set the bit at index n to the provided value.
        if (value) {
            setBit(n);
        } else {
            clearBit(n);
        }

        // If the top bit was set or if a next chunk is already linked, push that
        // top bit into the next chunk to maintain the logical sequence.
        if (topBit || next != null) {
            ensureNext();
            next.insertBit(0, topBit);
        }
    }

    public final boolean removeBit(int n) {
        if (n >= 64) {
            ensureNext();
            return next.removeBit(n - 64);
        }

        long mask = (1L << n);
        boolean value = (bits & mask) != 0;

        // Clear the bit at n before rotating to prevent it from wrapping to the top.
        bits &= ~mask;

        // Rotate only the segment starting from n to the end towards the right.
        // This moves the bit at index n out of the chunk.
        // [0...n-1] [n...63]
        mask = mask - 1;
        // Bits below n are zero in the rotated part and bit n was cleared, so bit 63 always comes
        // out 0 here.
        bits = bits & mask | Long.rotateRight(bits & ~mask, 1);

        if (next != null) {
            // The next chunk's bit 0 is moving into this chunk as bit 63.
            if (next.getBit(0)) {
                setBit(63);
            }
            // Emptied chunks stay linked; the chain never shrinks.
            next.removeBit(0);
        }
        return value;
    }

    @Override
    public final String toString() {
        if (next == null) {
            return Long.toBinaryString(bits);
        } else {
            // Highest chunk first, separated by "xx". toBinaryString drops leading zeros per
            // chunk, so chunk widths vary.
            return next.toString() + "xx" + Long.toBinaryString(bits);
        }
    }
}
