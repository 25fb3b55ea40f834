/*
 * Holds an immutable left, top, right and bottom inset with value equality. It converts to and
 * from platform Insets. The of factory reuses one shared EMPTY instance for all-zero values.
 */
package unnamed;

import android.graphics.Insets;

/**
 * Backport of {@code android.graphics.Insets}.
 */
public final class InsetsCompat {

    public static final InsetsCompat EMPTY = new InsetsCompat(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // of(0,0,0,0) returns EMPTY itself, but the public constructor skips this sharing, so use
        // equals rather than == to compare.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    /**
     * Converts platform {@link Insets}.
     */
    public static InsetsCompat fromPlatform(Insets insets) {
        // android.graphics.Insets exists only from API 29, so callers must be on that level or
        // newer.
        return InsetsCompat.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    /** Converts back to platform {@link Insets}. */
    public Insets toPlatformInsets() {
        return InsetsPlatformHelper.create(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass requires the exact same class, so no subclass instance can compare equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        InsetsCompat that = (InsetsCompat) o;
        return bottom == that.bottom
                && left == that.left
                && right == that.right
                && top == that.top;
    }

    @Override
    public int hashCode() {
        // For (1,2,3,4) this gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right
                + ", bottom=" + bottom + "}";
    }
}
