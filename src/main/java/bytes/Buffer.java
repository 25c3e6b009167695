package bytes;

/**
 * Bytes held in a circular list of segments.
 */
public final class Buffer {
    Segment head;
    long size;

    public long size() {
        return size;
    }

    public Buffer write(byte[] source) {
        return write(source, 0, source.length);
    }

    public Buffer write(byte[] source, int offset, int byteCount) {
        int end = offset + byteCount;
        while (offset < end) {
            Segment tail = writableSegment();
            int toCopy = Math.min(end - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            tail.limit += toCopy;
            offset += toCopy;
        }
        size += byteCount;
        return this;
    }

    /** Returns the tail segment if it can take more bytes, else appends a new one. */
    private Segment writableSegment() {
        if (head == null) {
            head = new Segment();
            head.next = head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit == Segment.SIZE || !tail.owner || tail.shared) {
            tail = tail.push(new Segment());
        }
        return tail;
    }

    public ByteString snapshot() {
        return snapshot((int) size);
    }

    /** Returns the first {@code byteCount} bytes, sharing this buffer's segments. */
    public ByteString snapshot(int byteCount) {
        if (byteCount == 0) return new ByteString(new byte[0]);
        return new SegmentedByteString(this, byteCount);
    }
}
