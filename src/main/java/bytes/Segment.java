package bytes;

/**
 * A slice of a byte array, linked with its neighbours in a buffer's circular list.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data;
    int pos;
    int limit;
    /** True if another segment or a byte string points at the same data array. */
    boolean shared;
    /** True if this segment may append to its data array. */
    boolean owner;
    Segment next;
    Segment prev;

    Segment() {
        this.data = new byte[SIZE];
        this.owner = true;
    }

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /** Inserts {@code segment} after this one and returns it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
