/*
 * Fills a Buffer with 17,000 bytes of repeated text, takes a snapshot, and prints its size, its
 * equality with a plain ByteString over the same array, its SHA-256 hex and a slice.
 */
import bytes.Buffer;
import bytes.ByteString;

import java.nio.charset.StandardCharsets;

public class BytesExample {
    public static void main(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 1000; i++) sb.append("Segmented bytes. ");
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);

        // 17000 bytes span three segments; the snapshot shares them instead of copying.
        ByteString snapshot = new Buffer().write(bytes).snapshot();
        System.out.println("size: " + snapshot.size());
        System.out.println("equals: " + snapshot.equals(new ByteString(bytes)));
        System.out.println("sha256: " + snapshot.sha256().hex());
        // 8177 is 481 × 17, the start of one repetition, and the range crosses the 8192-byte edge
        // between the first two segments.
        System.out.println("substring: " + snapshot.substring(8177, 8193).utf8());
    }
}
