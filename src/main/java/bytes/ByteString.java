/*
 * Wraps a byte array, kept as passed without copying, and derives from it UTF-8, Base64 and
 * lowercase hex text, SHA-1 and SHA-256 digests, ASCII case changes and copied slices, each as a
 * new object. Equality compares sizes and then lets the other object's rangeEquals check its bytes
 * against this array, so the receiver's overload decides the comparison. hashCode is cached in a
 * field after first use.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * toByteArray returns a clone of it, internalArray the array itself.
     */
    final byte[] data;
    /** Cached hash code; 0 means not yet computed. */
    transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            // & 0xf drops the sign bits that >> copies into negative bytes: (byte) 0xAB gives 'a'
            // then 'b'.
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    public ByteString sha1() {
        return digest("SHA-1");
    }

    public ByteString sha256() {
        return digest("SHA-256");
    }

    /**
     * Java platforms are required to provide SHA-1 and SHA-256, so the checked exception is
     * rethrown as an AssertionError.
     */
    private ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public ByteString toAsciiLowercase() {
        // 'a' - 'A' is 32, so 'Q' (81) becomes 'q' (113); bytes of 0x80 and above are negative and
        // never in range.
        return shiftRange('A', 'Z', 'a' - 'A');
    }

    public ByteString toAsciiUppercase() {
        return shiftRange('a', 'z', 'A' - 'a');
    }

    /** Adds {@code delta} to each byte in [from, to]; returns this if no byte changes. */
    private ByteString shiftRange(char from, char to, int delta) {
        // Cloned lazily at the first match; later matches write into that same copy.
        byte[] result = null;
        for (int i = 0; i < data.length; i++) {
            if (data[i] >= from && data[i] <= to) {
                if (result == null) result = data.clone();
                result[i] = (byte) (data[i] + delta);
            }
        }
        return result == null ? this : new ByteString(result);
    }

    /**
     * endIndex is exclusive and the result is a fresh copy; equal indices give an empty string,
     * and beginIndex is checked first.
     */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
        if (endIndex > data.length) {
            throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
        }
        if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    byte[] internalArray() {
        return data;
    }

    void writeTo(Buffer buffer) {
        buffer.write(data, 0, data.length);
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Roles swap here: the other object compares its own bytes against this array.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // offset <= length - byteCount bounds the range without computing offset + byteCount,
        // which could overflow.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ByteString)) return false;
        ByteString other = (ByteString) o;
        return other.size() == data.length && other.rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
