/*
 * Writes small resource files with the Resources helpers, reads them back through
 * ObjectUtil.readObject and Element.read, and checks decoded colours pixel by pixel: the mirrored
 * copy, a recoloured image, and what a kind-207 view paints onto a BufferedImage. Streams that mix
 * objects rely on readObject's shared table, where an index read first either starts a new object
 * or returns one read earlier.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import org.junit.Test;

public class ImageTest {
    static final int RED = 0xff0000, GREEN = 0xff00, BLUE = 0xff;

    static int[] row(BufferedImage image, int y, int x, int n) {
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            // Drops alpha so rows compare as plain RGB.
            colors[i] = image.getRGB(x + i, y) & 0xffffff;
        }
        return colors;
    }

    /**
     * Writes four shorts x, y, w, h, then an int 0, which in
     * packedDataThatDoesNotDecodeLeavesNoPicture resolves to the image read earlier, then a flags
     * byte.
     */
    static void view(DataOutputStream out, int x, int y, int w, int h, int flags) throws Exception {
        for (int value : new int[] {x, y, w, h}) {
            out.writeShort(value);
        }
        out.writeInt(0);
        out.writeByte(flags);
    }

    @Test
    public void loadsRecoloursAndDrawsAnImage() throws Exception {
        DataOutputStream out = Resources.create("picture", 0, 0);
        out.writeInt(0);
        // Four bits per pixel: bytes 0x01 0x20 give row 0 indices 0, 1, 2, 0 and 0x22 0x10 give
        // row 1 indices 2, 2, 1, 0, which with red, green and blue as entries 0 to 2 match the
        // expected rows.
        Resources.image(out, 4, 2, 4 | 0x40000 | 0x100000, new byte[] {0x01, 0x20, 0x22, 0x10},
                Resources.RED_GREEN_BLUE);
        out.writeInt(0);
        out.writeInt(9);
        out.write(new byte[] {0, -1, -1, -1, 0, -1, -1, -1, 0});
        view(out, 3, 2, 4, 2, 0);
        out.close();
        Element in = Resources.open("picture");
        Element image = (Element) ObjectUtil.readObject((byte) -20, true, false, in);
        BufferedImage picture = (BufferedImage) image.refs[1];
        assertArrayEquals(new int[] {RED, GREEN, BLUE, RED}, row(picture, 0, 0, 4));
        assertArrayEquals(new int[] {BLUE, BLUE, GREEN, RED}, row(picture, 1, 0, 4));
        // The mirrored copy in refs[2] is row 0 reversed.
        assertArrayEquals(new int[] {RED, BLUE, GREEN, RED}, row((BufferedImage) image.refs[2], 0, 0, 4));
        assertNotNull(image.refs[0]);
        Element recoloured = new Element(37);
        recoloured.read(in);
        // The same indices 0, 1, 2, 0 looked up in the nine written bytes as RGB triples give
        // cyan, magenta, yellow, cyan.
        assertArrayEquals(new int[] {0xffff, 0xff00ff, 0xffff00, 0xffff},
                row((BufferedImage) recoloured.refs[1], 0, 0, 4));
        Element view = new Element(207);
        view.read(in);
        BufferedImage screen = new BufferedImage(10, 6, BufferedImage.TYPE_INT_RGB);
        view.paint(Resources.target(screen, 0, 0, 5, 6));
        // Only columns 3 and 4 receive picture colours; columns 2 and 5 stay black.
        assertArrayEquals(new int[] {0, RED, GREEN, 0}, row(screen, 2, 2, 4));
        assertArrayEquals(new int[] {0, BLUE, BLUE, 0}, row(screen, 3, 2, 4));
    }

    @Test
    public void colourMapAndDroppedPixels() throws Exception {
        DataOutputStream out = Resources.create("mapped", 0, 0);
        // Two 4-bit pixels in the byte 0x01 give indices 0 and 1; bit 0x20000 sends them through
        // the map (2, 0), so the row reads blue then red.
        Resources.image(out, 2, 1, 4 | 0x20000, new byte[] {0x01}, Resources.RED_GREEN_BLUE, (short) 2, (short) 0);
        out.close();
        // Read unshared, so the stream carries no leading index.
        Element image = (Element) ObjectUtil.readObject((byte) -20, false, false, Resources.open("mapped"));
        assertArrayEquals(new int[] {BLUE, RED}, row((BufferedImage) image.refs[1], 0, 0, 2));
        assertNull(image.refs[0]);
        assertNull(image.refs[2]);
    }

    @Test
    public void fillFlagTilesTheBox() throws Exception {
        DataOutputStream out = Resources.create("tiled", 0, 0);
        out.writeInt(0);
        Resources.image(out, 2, 1, 4, new byte[] {0x01}, Resources.RED_GREEN_BLUE);
        view(out, 1, 0, 5, 1, 1);
        out.close();
        Element in = Resources.open("tiled");
        ObjectUtil.readObject((byte) -20, true, false, in);
        Element view = new Element(207);
        view.read(in);
        BufferedImage screen = new BufferedImage(8, 1, BufferedImage.TYPE_INT_RGB);
        view.paint(Resources.target(screen, 0, 0, 8, 1));
        // The 2-wide red-green tile repeats from x=1 across the 5-wide box and is cut at x=6.
        assertArrayEquals(new int[] {0, RED, GREEN, RED, GREEN, RED, 0}, row(screen, 0, 0, 7));
    }

    @Test
    public void packedDataThatDoesNotDecodeLeavesNoPicture() throws Exception {
        DataOutputStream out = Resources.create("packed", 0, 0);
        out.writeInt(0);
        out.writeShort(24);
        out.writeBoolean(false);
        out.writeInt(25);
        out.writeShort(0);
        out.writeShort(0);
        out.writeBoolean(true);
        // Twenty-five zero bytes are not an image format ImageIO recognises.
        out.write(new byte[25]);
        out.writeInt(0);
        view(out, 0, 0, 2, 2, 0);
        out.close();
        Element in = Resources.open("packed");
        Element image = (Element) ObjectUtil.readObject((byte) -20, true, false, in);
        assertNull(image.refs[1]);
        assertNotNull(image.refs[0]);
        Element view = new Element(207);
        view.read(in);
        // The view's int 0 resolves through the shared table to the image read first.
        assertEquals(image, view.refs[2]);
        BufferedImage screen = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        view.paint(Resources.target(screen, 0, 0, 2, 2));
        // A view whose image has no picture paints nothing, leaving the screen black.
        assertEquals(0, screen.getRGB(0, 0) & 0xffffff);
    }
}
