/*
 * Round-trips hand-written binary records through the game's loader. Each test writes a resource
 * file with Resources.create, reopens it as a stream element, and checks the fields that
 * Element.read, ObjectUtil.readObject or the header handling fill in. The writes must stay in
 * exact step with the reads that follow, because all records of one file are read back from one
 * stream in order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.DataOutputStream;
import java.util.Vector;
import org.junit.Test;

public class LoadTest {

    @Test
    public void loadsEachKindAsWritten() throws Exception {
        // Records follow one another in the order they are read below: a list, two media entries,
        // a colour table, a widget and a menu.
        DataOutputStream out = Resources.create("objects", 0, 0);
        out.writeInt(7);
        out.writeBoolean(true);
        out.writeInt(9);
        // This is the count of list items. Each item is an int, a kind short 10 and four shorts,
        // and the test expects the second item's posX to be 2 (i + 1) and its depth 4 (the last
        // short).
        out.writeInt(2);
        for (int i = 0; i < 2; i++) {
            out.writeInt(i);
            out.writeShort(10);
            out.writeShort(i + 1);
            out.writeShort(2);
            out.writeShort(3);
            out.writeShort(4);
        }
        out.writeInt(1);
        out.writeInt(3);
        out.write(new byte[] {5, 6, 7});
        // Same layout as the record above, with a leading 99 instead of 1 and a zero length; the
        // test expects it to come back as Undefined rather than audio/midi.
        out.writeInt(99);
        out.writeInt(0);
        out.writeInt(3);
        out.writeInt(0x12345678);
        out.writeInt(-1);
        out.writeInt(0xff00);
        out.writeShort(1);
        out.writeShort(2);
        out.writeShort(30);
        out.writeShort(40);
        out.writeInt(2);
        out.writeShort(199);
        // These bytes are the big-endian shorts 5, 6, 7 and 8; the child's depth is expected to be
        // the last of them.
        out.write(new byte[] {0, 5, 0, 6, 0, 7, 0, 8});
        out.write(new byte[] {1, 0, 1, -3, 4});
        out.write(new byte[9]);
        out.writeInt(2);
        out.write(new byte[] {1, 0});
        out.close();
        Element in = Resources.open("objects");
        Element list = new Element(19);
        list.read(in);
        assertEquals(7, list.values[2]);
        assertEquals(1, list.depth);
        assertEquals(9, list.values[1]);
        Vector items = (Vector) list.refs[0];
        assertEquals(2, items.size());
        assertEquals(2, ((Element) items.elementAt(1)).posX);
        assertEquals(4, ((Element) items.elementAt(1)).depth);
        Element midi = new Element(98);
        midi.read(in);
        assertEquals("audio/midi", ((Element) midi.refs[0]).refs[1]);
        assertArrayEquals(new byte[] {5, 6, 7}, (byte[]) ((Element) midi.refs[0]).refs[0]);
        Element other = new Element(98);
        other.read(in);
        assertEquals("Undefined", ((Element) other.refs[0]).refs[1]);
        Element colors = new Element(133);
        colors.read(in);
        assertArrayEquals(new int[] {0x12345678, -1, 0xff00}, (int[]) colors.refs[0]);
        Element widget = new Element(11);
        widget.read(in);
        assertEquals(40, widget.depth);
        Element child = (Element) widget.refs[4];
        assertEquals(199, child.kind);
        assertEquals(8, child.depth);
        assertArrayEquals(new short[] {0, 1, 1, 0, 4, -3}, widget.counters);
        Element menu = new Element(198);
        menu.read(in);
        assertEquals(2, menu.values[2]);
        assertEquals(1, menu.counters[4]);
    }

    @Test
    public void sharedElementsAreReadOnce() throws Exception {
        DataOutputStream out = Resources.create("shared", 0, 0);
        // The leading int 0 acts as an id: the second call reads id 0 again and must return the
        // same instance without consuming another record body.
        out.writeInt(0);
        out.writeShort(135);
        out.write(new byte[8]);
        out.writeInt(0);
        // Id 1 is followed by kind -1, which the test expects to yield null; the next call passes
        // false, so it starts straight at the kind short 10.
        out.writeInt(1);
        out.writeShort(-1);
        out.writeShort(10);
        out.write(new byte[8]);
        out.close();
        Element in = Resources.open("shared");
        Object first = ObjectUtil.readObject((byte) -1, true, false, in);
        assertSame(first, ObjectUtil.readObject((byte) -1, true, false, in));
        assertNull(ObjectUtil.readObject((byte) -1, true, false, in));
        assertEquals(10, ((Element) ObjectUtil.readObject((byte) -1, false, false, in)).kind);
    }

    @Test
    public void headerSetsBlockAndLength() throws Exception {
        // Each row is block, length, expected: a block of 16 within length 40 stays 16, while 0
        // and 50 (past the length) both fall back to 40.
        int[][] headers = {{16, 40, 16}, {0, 40, 40}, {50, 40, 40}};
        for (int[] header : headers) {
            Resources.create("header", header[0], header[1]).close();
            Element file = new Element(ObjectUtil.loadByName("header"), 9);
            assertEquals(header[1], file.values[1]);
            assertEquals(8, file.values[2]);
            assertEquals(header[2], file.values[3]);
            assertEquals(header[2], file.values[4]);
        }
        // A name with no resource gives no data, a length of 0, and a file that ObjectUtil.open
        // refuses.
        Element missing = new Element(ObjectUtil.loadByName("no-such-file"), 9);
        assertNull(missing.refs[2]);
        assertEquals(0, missing.values[1]);
        assertFalse(ObjectUtil.open(missing));
    }
}
