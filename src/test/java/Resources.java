/*
 * Helpers shared by the tests for building inputs and paint targets: create writes the two-int
 * header, open wraps a written file as a stream element, image writes one image record, and target
 * wraps a BufferedImage's Graphics with a clip.
 */
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Writes resource files in the README's format where the game finds them: /NAME. on the class path.
class Resources {
    static final byte[] RED_GREEN_BLUE = {-1, 0, 0, 0, -1, 0, 0, 0, -1};

    static DataOutputStream create(String name, int block, int length) throws IOException {
        // target/test-classes is the test class path root, so loadByName sees the file as soon as
        // it is closed.
        DataOutputStream out = new DataOutputStream(new FileOutputStream("target/test-classes/" + name + "."));
        out.writeInt(block);
        out.writeInt(length);
        return out;
    }

    static Element open(String name) {
        return new Element(ObjectUtil.loadByName(name), 180);
    }

    static void image(DataOutputStream out, int w, int h, int flags, byte[] pixels, byte[] palette, short... map)
            throws IOException {
        out.writeShort(24);
        out.writeBoolean(true);
        out.writeShort(w);
        out.writeShort(h);
        out.writeInt(flags);
        // The map count and its shorts are present only when bit 0x20000 is set; the text tests
        // pass 8 and so write no map.
        if ((flags & 0x20000) != 0) {
            out.writeInt(map.length);
            for (short s : map) {
                out.writeShort(s);
            }
        }
        out.write(pixels);
        out.writeInt(palette.length);
        out.write(palette);
    }

    static Element target(BufferedImage image, int x, int y, int w, int h) {
        Element target = new Element(1);
        target.refs[0] = image.getGraphics();
        thesimspool.setClip((short) x, (short) y, (short) w, (short) h, target);
        return target;
    }
}
