/*
 * Presents the first byteCount bytes of a Buffer as an immutable byte string without copying them:
 * the constructor records each segment's backing array, where its bytes start, and a running total
 * of lengths. getByte, hashCode, toByteArray, rangeEquals and writeTo walk those arrays through
 * the directory, with segmentIndex finding where a position lands. Text, digests, case changes and
 * substrings first copy everything into a plain ByteString and delegate to it.
 */
package bytes;

import java.util.Arrays;

/**
 * A ByteString made up of segments of byte arrays. The segments are shared with the source
 * buffer instead of being copied.
 */
final class SegmentedByteString extends ByteString {
    /**
     * One entry per referenced buffer segment, in buffer order; these are the segments' own
     * arrays, so each may hold bytes before its start position or past this string's range.
     */
    final transient byte[][] segments;

    /**
     * Twice as long as {@code segments}. The first half holds the running prefix of segment
     * lengths: the first value is the length of {@code segments[0]}, the second value is the sum
     * of {@code segments[0]} and {@code segments[1]}, and so on. The second half holds the start
     * position of each segment within its byte array.
     */
    final transient int[] directory;

    /**
     * Makes two passes over the segment chain: the first counts the segments needed to cover
     * byteCount so both arrays can be sized exactly, the second fills them. Both stop once the
     * running total reaches byteCount, so the last segment may be only partly used.
     */
    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        Segment s = buffer.head;
        int pos = 0;
        int segmentCount = 0;
        while (pos < byteCount) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment.
            }
            pos += s.limit - s.pos;
            segmentCount++;
            s = s.next;
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        s = buffer.head;
        pos = 0;
        segmentCount = 0;
        while (pos < byteCount) {
            segments[segmentCount] = s.data;
            pos += s.limit - s.pos;
            // Despite sharing more bytes, only report having up to byteCount.
            directory[segmentCount] = pos > byteCount ? byteCount : pos;
            directory[segments.length + segmentCount] = s.pos;
            // Flags the buffer's segment as shared because its array is now also referenced here.
            s.shared = true;
            segmentCount++;
            s = s.next;
        }
    }

    /**
     * Copies all bytes into a new array on every call, so each method delegating through it pays a
     * full copy.
     */
    private ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public String utf8() {
        return asByteString().utf8();
    }

    @Override
    public String base64() {
        return asByteString().base64();
    }

    @Override
    byte[] internalArray() {
        return toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString byteString = (ByteString) o;
            return byteString.size() == size()
                    && rangeEquals(0, byteString, 0, size());
        } else {
            return false;
        }
    }

    @Override
    public ByteString toAsciiLowercase() {
        return asByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return asByteString().toAsciiUppercase();
    }

    /**
     * Caches the value in hash with 0 meaning not yet computed, so content whose hash is 0 is
     * recomputed on each call. Starting from 1, the loop applies result = 31 * result + byte over
     * the bytes in order; bytes 1 and 2 give 31 * 32 + 2 = 994 whatever the segment boundaries.
     */
    @Override
    public int hashCode() {
        int result = hash;
        if (result != 0) return result;

        result = 1;
        int pos = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            byte[] segment = segments[i];
            int segmentPos = directory[segmentCount + i];
            int limit = directory[i];

            for (int j = segmentPos, segmentLimit = limit - pos + segmentPos; j < segmentLimit; j++) {
                result = 31 * result + segment[j];
            }
            pos = limit;
        }

        this.hash = result;
        return result;
    }

    @Override
    public ByteString sha256() {
        return asByteString().sha256();
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public ByteString sha1() {
        return asByteString().sha1();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int pos = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            int segmentPos = directory[segmentCount + i];
            int limit = directory[i];
            System.arraycopy(segments[i], segmentPos, result, pos, limit - pos);
            pos = limit;
        }
        return result;
    }

    @Override
    public String hex() {
        return asByteString().hex();
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

    /**
     * Returns the index of the byte segment that {@code pos} falls in.
     */
    private int segmentIndex(int pos) {
        // Searches the first half of directory for pos + 1, because a segment's prefix entry is
        // one past its last position. With lengths 3 and 5 the prefixes are 3 and 8: pos 2 finds 3
        // at index 0, pos 3 misses 4 and ~i recovers insertion point 1, pos 7 finds 8 at index 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        // segmentOffset counts the string bytes before this segment. With lengths 3 and 5 and pos
        // 5, segment 1 has offset 3, so the byte sits two past that segment's start position.
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    void writeTo(Buffer buffer) {
        int pos = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            int segmentPos = directory[segmentCount + i];
            int limit = directory[i];

            Segment segment = new Segment(segments[i], segmentPos, segmentPos + limit - pos, true, false);
            // An empty buffer gets a one-segment circular list; otherwise the new segment is
            // pushed onto the tail, head.prev, keeping the bytes in order.
            if (buffer.head == null) {
                segment.prev = buffer.head = segment.next = segment;
            } else {
                buffer.head.prev.push(segment);
            }

            pos = limit;
        }

        buffer.size += pos;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // An out-of-range offset or a byteCount longer than what remains answers false instead of
        // throwing; bounds on other are left to its own rangeEquals.
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }

        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
            // The bytes left in this segment from offset are directory[segmentIndex] - offset,
            // capped by byteCount. Example: lengths 3 and 5, offset 2, byteCount 4: the first pass
            // compares 1 byte, the next segment the other 3.
            int segmentSize = Math.min(byteCount, directory[segmentIndex] - segmentOffset + segmentOffset - offset);
            int segmentPos = directory[segments.length + segmentIndex];
            if (!other.rangeEquals(otherOffset, segments[segmentIndex], segmentPos + offset - segmentOffset, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segmentIndex++;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Also checks that other holds byteCount bytes from otherOffset, answering false rather
        // than indexing out of range.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int segmentIndex = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
            int segmentSize = Math.min(byteCount, directory[segmentIndex] - segmentOffset + segmentOffset - offset);
            int segmentPos = directory[segments.length + segmentIndex];
            if (!Util.arrayRangeEquals(segments[segmentIndex], segmentPos + offset - segmentOffset, other, otherOffset, segmentSize)) {
                return false;
            }
            offset += segmentSize;
            otherOffset += segmentSize;
            byteCount -= segmentSize;
            segmentIndex++;
        }

        return true;
    }
}
