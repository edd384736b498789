/*
 * Tests that a Buffer snapshot spread over two segments behaves like a flat ByteString of the same
 * bytes, and that writeTo copies it into another Buffer.
 */
package org.cocos2dx.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import org.junit.Test;

public class BufferTest {
    /**
     * TEXT is 10000 ASCII digits plus "Ünïcode", whose Ü and ï take two UTF-8 bytes each, so BYTES
     * is 10009 bytes long, more than one 8192-byte segment.
     */
    private static final String TEXT = "0123456789".repeat(1000) + "Ünïcode";
    private static final byte[] BYTES = TEXT.getBytes(StandardCharsets.UTF_8);

    private static ByteString segmentedSnapshot() {
        Buffer buffer = new Buffer();
        // The first write puts 5000 bytes in segment one. The second write of 5009 bytes adds 3192
        // to fill it to 8192, then puts 1817 in a second segment.
        buffer.write(BYTES, 0, 5000);
        buffer.write(BYTES, 5000, BYTES.length - 5000);
        return buffer.snapshot();
    }

    @Test
    public void snapshotAcrossSegmentsReadsAsFlatBytes() {
        ByteString snapshot = segmentedSnapshot();
        ByteString flat = new ByteString(BYTES);
        assertEquals(flat, snapshot);
        // Equality is checked in both directions, since the snapshot's class does the comparison
        // when it is the argument.
        assertEquals(snapshot, flat);
        assertEquals(flat.hashCode(), snapshot.hashCode());
        byte[] changed = BYTES.clone();
        // Byte 9000 lies in the second segment.
        changed[9000]++;
        assertNotEquals(new ByteString(changed), snapshot);

        // These are the last byte of the first segment and the first byte of the second.
        assertEquals(BYTES[Segment.SIZE - 1], snapshot.getByte(Segment.SIZE - 1));
        assertEquals(BYTES[Segment.SIZE], snapshot.getByte(Segment.SIZE));
        // The range 8000 to 8400 crosses the segment boundary at 8192.
        assertEquals(new ByteString(Arrays.copyOfRange(BYTES, 8000, 8400)), snapshot.substring(8000, 8400));
        assertTrue(snapshot.rangeEquals(8100, flat, 8100, 200));
        // The digits repeat every 10, so ranges shifted by one differ at their first byte.
        assertFalse(snapshot.rangeEquals(8100, flat, 8101, 200));
        assertTrue(snapshot.rangeEquals(8100, BYTES, 8100, 200));
        assertFalse(snapshot.rangeEquals(8100, BYTES, 8101, 200));

        assertEquals(HexFormat.of().formatHex(BYTES), snapshot.toHex());
        assertEquals(Base64.getEncoder().encodeToString(BYTES), snapshot.toBase64());
        assertEquals(TEXT, snapshot.toUtf8String());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> snapshot.getByte(BYTES.length));
    }

    @Test
    public void writeToAnotherBufferGivesEqualSnapshot() {
        ByteString snapshot = segmentedSnapshot();
        Buffer copy = new Buffer();
        snapshot.writeTo(copy);
        // After writeTo, the copy holds 10009 bytes; this write adds BYTES[0] as byte 10010.
        copy.write(BYTES, 0, 1);
        assertEquals(BYTES.length + 1, copy.snapshot().size());
        assertTrue(copy.snapshot().rangeEquals(0, snapshot, 0, BYTES.length));
        assertEquals(BYTES[0], copy.snapshot().getByte(BYTES.length));
    }
}
