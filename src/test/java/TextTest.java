/*
 * Checks text labels end to end. label writes one label record with a three-glyph font, labels
 * reads such records back as kind 213 elements, and paint draws one onto a 12 by 9 RGB image. Rows
 * of that image are then compared pixel by pixel against the expected glyph colours.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import org.junit.Test;

public class TextTest {
    static final int R = 0xff0000, G = 0xff00, B = 0xff;

    // a label at x 1 with a font of A, B and C: 2x2 glyphs in red, green and blue, advance 3, spacing 1
    static void label(DataOutputStream out, String text, int width, int align, boolean wrap, boolean firstFont)
            throws Exception {
        for (int value : new int[] {1, 0, width, 9}) {
            out.writeShort(value);
        }
        out.writeInt(text.length());
        out.writeBytes(text);
        out.writeShort(137);
        out.writeInt(24);
        for (int i = 0; i < 3; i++) {
            // Eight shorts per glyph, 24 in all as the count above says, ending in the character
            // code.
            for (int value : new int[] {2 * i, 0, 2, 2, 0, 0, 3, 'A' + i}) {
                out.writeShort(value);
            }
        }
        out.writeInt(6);
        out.write(new byte[] {0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        out.writeInt(0);
        // The aligned test writes the glyph image only for its first label and still expects the
        // second label to draw in red.
        if (firstFont) {
            out.writeShort(86);
            out.writeInt(0);
            out.writeInt(1);
            Resources.image(out, 6, 2, 8, new byte[] {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2}, Resources.RED_GREEN_BLUE);
        }
        out.writeByte(1);
        out.writeByte(align);
        out.writeShort(0);
        out.writeBoolean(wrap);
    }

    static BufferedImage paint(Element label, int clipHeight) {
        BufferedImage screen = new BufferedImage(12, 9, BufferedImage.TYPE_INT_RGB);
        label.paint(Resources.target(screen, 0, 0, 12, clipHeight));
        return screen;
    }

    static Element[] labels(String name, int count) {
        Element in = Resources.open(name);
        Element[] read = new Element[count];
        for (int i = 0; i < count; i++) {
            read[i] = new Element(213);
            read[i].read(in);
        }
        return read;
    }

    @Test
    public void drawsASingleLineGlyphByGlyph() throws Exception {
        DataOutputStream out = Resources.create("label", 0, 0);
        label(out, "AZBC", 20, 0, false, true);
        out.close();
        Element label = labels("label", 1)[0];
        assertEquals(1, label.counters[0]);
        assertEquals(9, ((short[]) label.refs[5])[0]);
        // Z is not in the font and takes no room: A, B and C land at x 1, 4 and 7, each advancing
        // 3, which gives the width of 9 checked above.
        assertArrayEquals(new int[] {0, R, R, 0, G, G, 0, B, B, 0}, ImageTest.row(paint(label, 9), 1, 0, 10));
    }

    @Test
    public void wrapsToTheBoxAndDrawsOnlyLinesInTheClip() throws Exception {
        DataOutputStream out = Resources.create("wrapped", 0, 0);
        label(out, "AB ABC", 9, 0, true, true);
        out.close();
        Element label = labels("wrapped", 1)[0];
        // In a 9-wide box, AB ABC breaks after the space: the lines start at 0 and 3 and end at 6,
        // with widths 6 and 9.
        assertEquals(2, label.counters[0]);
        assertArrayEquals(new short[] {0, 3, 6}, java.util.Arrays.copyOf((short[]) label.refs[4], 3));
        assertArrayEquals(new short[] {6, 9}, java.util.Arrays.copyOf((short[]) label.refs[5], 2));
        int[] second = {0, R, R, 0, G, G, 0, B, B};
        assertArrayEquals(second, ImageTest.row(paint(label, 9), 3, 0, 9));
        // With a clip 2 rows tall, only the first line (rows 0 to 1) is drawn, and the second line
        // at row 3 stays black.
        BufferedImage clipped = paint(label, 2);
        assertArrayEquals(new int[] {0, R, R, 0, G, G, 0}, ImageTest.row(clipped, 0, 0, 7));
        assertArrayEquals(new int[9], ImageTest.row(clipped, 3, 0, 9));
    }

    @Test
    public void alignsLinesInTheBox() throws Exception {
        DataOutputStream out = Resources.create("aligned", 0, 0);
        label(out, "A", 10, 1, false, true);
        label(out, "A", 10, 2, true, false);
        out.close();
        Element[] labels = labels("aligned", 2);
        // Centred: 1 + (10 - 3) / 2 = 4, so red appears at x 4 and 5. Right-aligned: 1 + 10 - 3 =
        // 8, so red appears at x 8 and 9.
        assertArrayEquals(new int[] {0, R, R, 0}, ImageTest.row(paint(labels[0], 9), 0, 3, 4));
        assertArrayEquals(new int[] {0, R, R}, ImageTest.row(paint(labels[1], 9), 0, 7, 3));
    }
}
