/*
 * Decodes typed objects from a resource stream and supplies element helpers for coordinates,
 * children, text drawing and clipping. A reader element set up by load holds a file element built
 * from the resource name in refs[1] and a Vector of shared objects in refs[2]. open gives that
 * file element its stream, and readObject, readShort and the other read methods pull bytes from it
 * through Orientation.readBytes. Text drawing finds characters with glyphOf in a font element's
 * short arrays and copies glyph cells from a sheet picture, with applyClip restoring the target's
 * clip before drawing.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class ObjectUtil {

    public static ByteText loadByName(String name) {
        ByteText text = new ByteText();
        text.buffer = (name + "\0").getBytes();
        return text;
    }

    public static void setCoordinates(int id, int x, int y, int z, Element e) {
        e.values[0] = id;
        e.values[4] = x;
        e.values[5] = y;
        e.values[6] = z;
    }

    /**
     * Reads the values[4..6] layout that setCoordinates writes: from at (10, 20, 5) with x=1 and
     * y=2 gives 11, 22 and 5.
     */
    public static void copyCoordinates(Element from, int x, int y, Element e) {
        e.values[0] = from.values[4] + x;
        e.values[1] = from.values[5] + y;
        e.values[2] = from.values[6];
    }

    public static void copyFrom(Element from, Element e) {
        // refs[13] keeps from, which hasOption reads, so copyFrom has to run before hasOption.
        e.refs[5] = new boolean[6];
        e.refs[8] = new Element[16];
        e.refs[13] = from;
        e.refs[20] = new ByteText[16];
        e.refs[24] = new Element(199);
    }

    public static void setCount(int n, Element e) {
        e.index = (short) n;
    }

    public static boolean hasOption(Element e) {
        return ((Element) e.refs[13]).counters[0] != 0;
    }

    public static Element[] getChildren(Element e) {
        // Returns the stored array itself when present, so writes into it change the children;
        // with no entry it returns a fresh empty array.
        Element[] list = (Element[]) Access.children.get(e);
        return list == null ? new Element[0] : list;
    }

    public static void initComponent(int value, Element e) {
        e.values[0] = value;
    }

    public static void attach(Element e) {
        Orientation.clearState(e);
    }

    public static void prepare(Element e) {
        Orientation.clearState(e);
    }

    public static void finishSetup(Element e) {
        Orientation.clearState(e);
    }

    public static void enable(Element e) {
        e.dirty = 1;
    }

    public static void initImage(Element e) {
        // 256 entries cover every 8-bit palette index that applyPixels can map.
        e.refs[4] = new short[256];
    }

    public static void load(Element e) {
        // Replaces the name text in refs[1] with a file element built from it, so a second call
        // would fail the ByteText cast; refs[2] starts the empty shared-object table that
        // readObject fills.
        e.refs[1] = new Element((ByteText) e.refs[1], 9);
        e.refs[2] = new Vector();
    }

    public static boolean open(Element file) {
        byte[] path = ((ByteText) file.refs[1]).buffer;
        // The resource name is the text up to its terminator, looked up through the class of
        // Element; a missing resource returns false and leaves refs[2] unset.
        InputStream in = Element.class.getResourceAsStream(new String(path, 0, Orientation.bufferLength(path)));
        if (in == null) {
            return false;
        }
        file.refs[2] = new DataInputStream(in);
        // Skips values[2] bytes so a position saved by ByteText.rewind is restored.
        Orientation.readBytes(file.values[2], file);
        return true;
    }

    public static short readShort(Element in) {
        byte[] b = Orientation.readBytes(2, in);
        // Big-endian signed: masking only the low byte keeps the sign of the high one, so bytes
        // 0xFF, 0x38 give -200.
        return (short) (b[0] << 8 | b[1] & 0xff);
    }

    public static void readShorts(Element in, short[] to) {
        ByteText.copyShorts((short[]) readObject((byte) 8, false, false, in), to);
    }

    public static Object readObject(byte type, boolean shared, boolean flag, Element in) {
        // Type codes: 3 is an int length then raw bytes, 8 and 11 an int count then big-endian
        // shorts, 12 text, 16 an element holding two short arrays, and any other code an element.
        switch (type) {
            case 3:
                return Orientation.readBytes(thesimspool.readInt(in), in);
            case 8:
            case 11: {
                short[] shorts = new short[thesimspool.readInt(in)];
                for (int i = 0; i < shorts.length; i++) {
                    shorts[i] = readShort(in);
                }
                return shorts;
            }
            case 12: {
                ByteText text = new ByteText();
                // One extra zeroed byte terminates the text.
                text.buffer = new byte[thesimspool.readInt(in) + 1];
                thesimspool.readFully(text.buffer, 0, text.buffer.length - 1, in);
                return text;
            }
            case 16: {
                Element header = new Element(66);
                header.refs[0] = readObject((byte) 8, false, false, in);
                header.refs[1] = readObject((byte) 8, false, false, in);
                return header;
            }
            default: {
                // For shared objects an int index comes first; an index below the table size
                // returns the object already read there, so a stream names an object once and
                // refers back to it by index.
                Vector seen = shared ? (Vector) in.refs[2] : null;
                int index = shared ? thesimspool.readInt(in) : -1;
                if (shared && index < seen.size()) {
                    return seen.elementAt(index);
                }
                short kind = readShort(in);
                Element e = kind < 0 ? null : new Element(kind);
                // The new element, or null for a negative kind, joins the table before its body is
                // read, so references nested in the body can point back to it; its index is the
                // table size at that moment.
                if (shared) {
                    seen.addElement(e);
                }
                if (e != null) {
                    e.read(in);
                }
                return e;
            }
        }
    }

    public static void readBase(Element in, Element e) {
        ByteText.readHeader(in, e);
    }

    public static void readState(Element in, Element e) {
        readBase(in, e);
        // The byte after the four bounds shorts becomes counters[1], 1 for any nonzero byte.
        e.counters[1] = (short) (Access.readBoolean(in) ? 1 : 0);
    }

    public static void readIcon(Element in, Element e) {
        readBase(in, e);
        e.refs[0] = readObject((byte) -20, true, false, in);
    }

    public static int writeTag(String tag, byte[] to, int offset) {
        byte[] bytes = tag.getBytes();
        // Bytes use the platform default charset; to needs room for them past offset.
        System.arraycopy(bytes, 0, to, offset, bytes.length);
        return offset + bytes.length;
    }

    public static void applyPixels(Element source, byte[] palette, Element e) {
        // Width and height come from posX and depth; the colour map in refs[4] applies only when
        // bit 0x20000 of values[0] is set.
        thesimspool.decodePalettePixels((byte[]) source.refs[0], palette, e.posX, e.depth,
                (e.values[0] & 0x20000) != 0 ? (short[]) e.refs[4] : null, e);
    }

    public static void drawTextLine(Element target, ByteText text, short x, short y, int start, int length,
                                    Element font) {
        Element sheet = (Element) font.refs[1];
        short[] glyphs = (short[]) sheet.refs[1];
        Graphics g = (Graphics) target.refs[0];
        applyClip(target);
        int penX = x + target.index;
        int penY = y + target.flagC;
        for (int i = start; i < start + length; i++) {
            // Each glyph is eight shorts: source x and y, width, height, draw offsets x and y, and
            // advance. An unmapped character shifts -1 to -8 and is skipped without moving the
            // pen.
            int at = glyphOf(text.buffer[i], font) << 3;
            if (at >= 0) {
                int left = penX + glyphs[at + 4];
                int top = penY + glyphs[at + 5];
                g.drawImage((Image) ((Element) sheet.refs[0]).refs[1], left, top, left + glyphs[at + 2],
                        top + glyphs[at + 3], glyphs[at], glyphs[at + 1], glyphs[at] + glyphs[at + 2],
                        glyphs[at + 1] + glyphs[at + 3], null);
                penX += glyphs[at + 6];
            }
        }
    }

    static int glyphOf(byte c, Element font) {
        short[] lookup = (short[]) ((Element) font.refs[0]).refs[1];
        // lookup[1] is the first character code and lookup[2] the count, with entries from
        // lookup[3]; with lookup[1]=32, 'A' (65) reads lookup[36]. Masking with 0xff keeps codes
        // 128 to 255 positive.
        int i = (c & 0xff) - lookup[1];
        return i < 0 || i >= lookup[2] ? -1 : lookup[3 + i];
    }

    public static short clipWidth(Element target) {
        return target.mirrored;
    }

    public static short clipHeight(Element target) {
        return target.posX;
    }

    /**
     * Graphics.setClip replaces rather than intersects, so each draw starts from the target's
     * stored clip and drops any clipRect left by an earlier ByteText.drawRegion.
     */
    public static void applyClip(Element target) {
        ((Graphics) target.refs[0]).setClip(target.posY, target.extentX, target.mirrored, target.posX);
    }

    public static short[] readRect(Element target) {
        return new short[] {target.posX, target.posY, target.extentX, target.depth};
    }
}
