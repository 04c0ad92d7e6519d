/*
 * Wraps a colour parsed from hex text in an immutable long, and only Companion.fromHex can create
 * one because the constructor is private.
 */
package app.color;

/**
 * A colour kept as the value of its hex digits. Companion mirrors a Kotlin companion object.
 */
public final class Color2 {
    public static final Companion Companion = new Companion();
    private final long value;

    private Color2(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public static final class Companion {
        /**
         * Up to sixteen hex digits, so "000000ffff" fits.
         */
        public Color2 fromHex(String hex) {
            // The digits are read as unsigned, so sixteen f's give -1 from getValue, while non-hex
            // text or a seventeenth digit throws NumberFormatException.
            return new Color2(Long.parseUnsignedLong(hex, 16));
        }
    }
}
