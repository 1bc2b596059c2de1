/*
 * Builds Element instances through their constructors and checks the kinds and starting numbers
 * they carry: the ball set's groups and labels in both screen-option states, the table's cushions
 * and stored limits, a rack and grid built from it, and the fixed-point helpers. Expected numbers
 * are exact, so any change to a constructor's arithmetic shows up here.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BuildTest {

    static String text(ByteText t) {
        // Decodes up to the terminator with the platform charset.
        return new String(t.buffer, 0, Orientation.bufferLength(t.buffer));
    }

    @Test
    public void everyConstructorBuildsItsKind() {
        new Element(80);
        // Builds every kind from 0 to 213 once; the test fails if any constructor throws.
        for (int type = 0; type <= 213; type++) {
            new Element(type);
        }
        Element root = thesimspool.getRoot();
        assertEquals(80, root.kind);
        // A new kind-107 element's refs[0] must be the very first entry of the root's refs[1]
        // array, the same object rather than a copy.
        assertSame(((Element[]) root.refs[1])[0], new Element(107).refs[0]);
        Element screen = new Element(0);
        Element wall = new Element(9, 1, 2, 65536, 0, 0);
        Element[] built = {new Element(1, 2, 28), new Element(1, 2, 65), new Element(1, 2, 133),
                new Element(1, 64), new Element(1, 83), new Element(1, 175), new Element(1, 176), new Element(1, 33),
                new Element(1, 2, 3, 113), new Element(new int[3], 183), new Element(new int[3], 73),
                new Element(1, 2, 3, 4, 0), new Element(new short[2]), new Element(true, 182),
                new Element(true, 119), new Element(false, 181), new Element(false, 111),
                new Element(new ByteText(), new ByteText(), 161), new Element(new ByteText(5), (byte) 2, 3),
                new Element(screen, screen, 94), new Element(wall, 1, 2, 131), new Element(screen, 3, 170),
                new Element(screen, 7), new Element(screen, 127), new Element(screen, 178), new Element(screen, 63),
                new Element(new ByteText(), new ByteText(), new ByteText(), new ByteText(), new ByteText(), screen, 62),
                new Element(new ByteText(), new Element[0], 4, 72)};
        // Parallel to built: kinds[i] is the kind expected of built[i].
        int[] kinds = {28, 65, 133, 64, 83, 175, 176, 33, 113, 183, 73, 167, 118, 182, 119, 181, 111, 161, 48, 94,
                131, 170, 7, 127, 178, 63, 62, 72};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], built[i].kind);
        }
        // With a leading 7 and three elements, the last argument becomes the kind and 7 lands in
        // values[0].
        for (int value : new int[] {4, 18, 53, 57, 82, 87, 96, 147, 149, 153, 160, 185, 190, 204, 77}) {
            Element entry = new Element(7, screen, screen, screen, value);
            assertEquals(value, entry.kind);
            assertEquals(7, entry.values[0]);
        }
        Element shot = new Element(1, 2, 3, wall, wall, wall, wall, wall, 5, 6, 7, 8);
        assertEquals(146, shot.kind);
        // wall's fourth and fifth arguments, 65536 and 0, already have length 1.0, so values[13]
        // keeps 65536, as the slanted case in fixedPointRules works out.
        assertEquals(65536, ((Element) shot.refs[0]).values[13]);
        Element rows = new Element(71);
        // Expected values[0] of the sixteen row entries in stored order.
        int[] numbers = {4, 5, 3, 9, 6, 7, 8, 13, 15, 12, 10, 1, 2, 0, 11, 14};
        for (int i = 0; i < 16; i++) {
            assertEquals(numbers[i], ((Element[]) rows.refs[0])[i].values[0]);
        }
    }

    @Test
    public void tableHoldsBallsCushionsAndLimits() {
        Element view = new Element(new Element(0), 32);
        // Without the screen option ball 0 is group 0, balls 1 to 7 group 1, ball 8 group 8 and
        // balls 9 to 15 group 3.
        int[] groups = {0, 1, 1, 1, 1, 1, 1, 1, 8, 3, 3, 3, 3, 3, 3, 3};
        for (int i = 0; i < 16; i++) {
            Element ball = ((Element[]) view.refs[8])[i];
            assertEquals(28, ball.kind);
            assertEquals(i, ball.values[0]);
            assertEquals(groups[i], ball.values[1]);
            // Each label reads as the ball's own number.
            assertEquals("" + i, text(((ByteText[]) view.refs[20])[i]));
        }
        Element table = new Element(view, 152);
        for (int i = 0; i < 16; i++) {
            Element ball = ((Element[]) table.refs[1])[i];
            assertEquals(64, ball.kind);
            assertEquals(i, ball.values[0]);
            assertEquals(1 << 28, ((Element) ball.refs[0]).values[0]);
        }
        // Cushion values[13] in 16.16: 0, 1.0, 0 and 2.0.
        int[] sides = {0, 65536, 0, 131072};
        for (int i = 0; i < 4; i++) {
            Element cushion = ((Element[]) table.refs[0])[i];
            assertEquals(113, cushion.kind);
            assertEquals(16 + i, cushion.values[0]);
            assertEquals(i, cushion.values[14]);
            assertEquals(sides[i], cushion.values[13]);
        }
        assertArrayEquals(new int[] {63368, 128904, 2168, 2168, 50},
                java.util.Arrays.copyOfRange(table.values, 3, 8));
        Element rack = new Element(table, 187);
        assertArrayEquals(new int[] {32768, 65536, 30600, 63368}, java.util.Arrays.copyOfRange(rack.values, 2, 6));
        Element grid = new Element(rack, 205);
        int[][] triangle = (int[][]) grid.refs[14];
        assertEquals(50, triangle.length);
        assertEquals(50, triangle[49].length);
        assertEquals(-65536, triangle[49][49]);
        assertEquals(4096, ((int[]) grid.refs[13])[4]);
        assertEquals(8192, ((int[]) grid.refs[12])[4]);
        assertEquals(63, ((Element) grid.refs[11]).kind);
    }

    @Test
    public void ballsAreNumberedWhenTheScreenOptionIsSet() {
        Element screen = new Element(0);
        screen.counters[0] = 1;
        Element view = new Element(screen, 32);
        // With counters[0] of the screen set, balls 0 to 8 take their own number as group and 9 to
        // 15 their number minus 8.
        int[] groups = {0, 1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < 16; i++) {
            assertEquals(groups[i], ((Element[]) view.refs[8])[i].values[1]);
        }
    }

    @Test
    public void fixedPointRules() {
        // sqrt(2)·65536 is 92681.9, floored; zero stays zero, and 1.0 with 28 fraction bits is its
        // own root.
        assertEquals(92681, thesimspool.fixedSqrt(16, 2 << 16));
        assertEquals(0, thesimspool.fixedSqrt(16, 0));
        assertEquals(1 << 28, thesimspool.fixedSqrt(28, 1 << 28));
        Element camera = new Element(78);
        assertEquals(16 << 16, camera.values[6]);
        // values[6] is 16.0, so a 16.16 product of 1.0 means values[7] is exactly 4096, that is
        // 1/16.
        assertEquals(65536, (int) ((long) camera.values[6] * camera.values[7] >> 16));
        assertArrayEquals(new int[4], ((Element) camera.refs[0]).values);
        Element slanted = new Element(1, 0, 0, 3 << 16, 4 << 16, 0);
        // (3, 4) in 16.16 scales to length 1: 0.6·65536 = 39321.6 and 0.8·65536 = 52428.8,
        // truncated to 39321 and 52428.
        assertEquals(39321, slanted.values[13]);
        assertEquals(52428, slanted.values[14]);
        Element straight = new Element(1, 0, 0, 0, -2 << 16, 0);
        // (0, -2) scales to (0, -1.0).
        assertEquals(0, straight.values[13]);
        assertEquals(-65536, straight.values[14]);
    }
}
