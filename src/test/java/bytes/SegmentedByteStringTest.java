/*
 * Checks that a ByteString taken as a snapshot of a Buffer spread over several segments behaves
 * like a ByteString built from the same plain array: size, single bytes, UTF-8, hex, base64,
 * digests, toString, equality both ways, hash codes, ranges, substrings, ASCII case changes and
 * writing into another buffer. The constructor builds one repeated text, writes its UTF-8 bytes
 * into the buffer and wraps the same bytes as plain. Further tests cover false results from
 * rangeEquals, a snapshot shorter than the buffer, and substring bounds.
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import org.junit.Test;

public class SegmentedByteStringTest {
    // 600 x 39 = 23400 bytes ('€' takes 3): segments of 8192, 8192 and 7016.
    private final String text;
    private final byte[] bytes;
    /**
     * JUnit 4 makes a new instance for each test, so each test starts from a freshly filled
     * buffer.
     */
    private final Buffer buffer = new Buffer();
    private final ByteString plain;

    public SegmentedByteStringTest() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 600; i++) sb.append("Bytes \u20ac Across SEGMENTS, mixed Case. ");
        text = sb.toString();
        bytes = text.getBytes(StandardCharsets.UTF_8);
        buffer.write(bytes);
        plain = new ByteString(bytes);
    }

    @Test
    public void plainEncodingsMatchKnownValues() {
        // 0xfb 0xff gives base64 digits 62 and 63, so "+/8=" shows the standard alphabet, not the
        // URL-safe one, plus one padding character.
        ByteString high = new ByteString(new byte[] {(byte) 0xfb, (byte) 0xff});
        assertEquals("fbff", high.hex());
        assertEquals("+/8=", high.base64());
        ByteString abc = new ByteString(new byte[] {'a', 'b', 'c'});
        // The well-known SHA-1 and SHA-256 digests of "abc".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", abc.sha1().hex());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                abc.sha256().hex());
    }

    @Test
    public void snapshotSharesSegmentsAndActsLikePlainByteString() {
        ByteString s = buffer.snapshot();
        // Three segments: the data fills two whole segments and part of a third.
        assertEquals(3, ((SegmentedByteString) s).segments.length);

        assertEquals(bytes.length, s.size());
        // Index Segment.SIZE is the first byte of the second segment, and the last index falls in
        // the third.
        assertEquals(bytes[Segment.SIZE], s.getByte(Segment.SIZE));
        assertEquals(bytes[bytes.length - 1], s.getByte(bytes.length - 1));
        assertArrayEquals(bytes, s.toByteArray());
        assertEquals(text, s.utf8());
        assertEquals(Base64.getEncoder().encodeToString(bytes), s.base64());
        assertEquals(plain.hex(), s.hex());
        assertEquals(plain.sha1(), s.sha1());
        assertEquals(plain.sha256(), s.sha256());
        assertEquals(plain.toString(), s.toString());

        // Equality must hold in both directions and the hash must equal Arrays.hashCode of the
        // content, so either form can stand in for the other as a map key.
        assertEquals(plain, s);
        assertEquals(s, plain);
        assertEquals(Arrays.hashCode(bytes), s.hashCode());
        assertEquals(plain.hashCode(), s.hashCode());

        // The range from 8000 spans Segment.SIZE bytes, so it crosses the first segment boundary.
        assertTrue(s.rangeEquals(8000, plain, 8000, Segment.SIZE));
        assertTrue(plain.rangeEquals(8000, s, 8000, Segment.SIZE));
        assertEquals(new ByteString(Arrays.copyOfRange(bytes, 8000, 8400)),
                s.substring(8000, 8400));
        // The text's only non-ASCII character has no case, so Locale.ROOT case changes match the
        // ASCII-only ones.
        assertEquals(text.toLowerCase(Locale.ROOT), s.toAsciiLowercase().utf8());
        assertEquals(text.toUpperCase(Locale.ROOT), s.toAsciiUppercase().utf8());

        Buffer target = new Buffer();
        // A plain string, the segmented one and raw bytes are written in that order, giving 2 more
        // bytes than the text with markers at both ends.
        new ByteString(new byte[] {'>'}).writeTo(target);
        s.writeTo(target);
        target.write(new byte[] {'<'});
        assertEquals(bytes.length + 2L, target.size());
        assertEquals(">" + text + "<", target.snapshot().utf8());
    }

    @Test
    public void rangeEqualsOutOfRangeOrMismatchReturnsFalse() {
        ByteString s = buffer.snapshot();
        int size = bytes.length;
        // Each case goes one step out of range: a negative offset, a count one past the end, a
        // count longer than the other array.
        assertFalse(s.rangeEquals(-1, plain, 0, 1));
        assertFalse(s.rangeEquals(size - 1, plain, 0, 2));
        assertFalse(s.rangeEquals(0, new byte[1], 0, 2));
        assertFalse(s.rangeEquals(0, bytes, -1, 1));
        assertFalse(plain.rangeEquals(size, s, 0, 1));
        assertFalse(plain.rangeEquals(-1, bytes, 0, 1));
        assertFalse(plain.rangeEquals(0, bytes, size, 1));

        // Differs only in the first byte of the second segment.
        byte[] changed = bytes.clone();
        // Index Segment.SIZE is the first byte of the second segment, so ranges ending before it
        // still match.
        changed[Segment.SIZE]++;
        // From 8000, Segment.SIZE minus 8000 bytes stop exactly at the boundary; 400 bytes reach
        // past it and see the change.
        assertTrue(s.rangeEquals(8000, changed, 8000, Segment.SIZE - 8000));
        assertFalse(s.rangeEquals(8000, changed, 8000, 400));
        assertFalse(s.rangeEquals(8000, new ByteString(changed), 8000, 400));
        assertNotEquals(s, new ByteString(changed));
    }

    @Test
    public void shortSnapshotReportsOnlyByteCount() {
        // 10000 bytes take all of the first segment and part of the second.
        ByteString s = buffer.snapshot(10000);
        assertEquals(10000, s.size());
        ByteString prefix = plain.substring(0, 10000);
        assertEquals(prefix, s);
        assertNotEquals(prefix, plain);
        assertEquals(prefix.hashCode(), s.hashCode());
        // Index 10000 is out of range even though the shared segment holds more bytes beyond it.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getByte(10000));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.getByte(-1));
        assertEquals(0, buffer.snapshot(0).size());

        // The target must not append into the source's array after the shared bytes.
        Buffer target = new Buffer();
        s.writeTo(target);
        target.write(new byte[] {'!'});
        assertEquals(plain, buffer.snapshot());
    }

    @Test
    public void substringBoundsThrow() {
        ByteString s = buffer.snapshot();
        // Three bad ranges: a negative start, an end past the size, and an end before the start.
        assertThrows(IllegalArgumentException.class, () -> s.substring(-1, 1));
        assertThrows(IllegalArgumentException.class, () -> s.substring(0, bytes.length + 1));
        assertThrows(IllegalArgumentException.class, () -> s.substring(5, 4));
    }
}
