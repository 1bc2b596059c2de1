/*
 * Holds 0-terminated byte text and gathers static helpers for reading a resource stream, wrapping
 * label text, building and tiling images and moving element trees. Stream reads go through
 * Orientation.readBytes and thesimspool.readFully. A file element's values[2] is the byte position
 * that rewind sets, ObjectUtil.open restores and seekTo skips forward from. updateText measures
 * glyph advances through textWidth and ObjectUtil.glyphOf and writes line starts, widths and count
 * into the label's refs[4], refs[5] and counters[0], the layout Orientation.refreshLayout writes
 * for a single line.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

// drawBackground is a stand-in: the table's art is missing, so it fills the play area with one colour.
public class ByteText {
    public static Element currentNode = new Element(124);
    public static int slotCount;
    public static boolean hidden;
    public byte[] buffer;

    public ByteText() {
        // A zeroed one-byte buffer is empty text, since bufferLength stops at the first 0.
        buffer = new byte[1];
    }

    public ByteText(int n) {
        // Decimal digits plus a terminator: 15 gives the three bytes '1', '5', 0.
        buffer = (n + "\0").getBytes();
    }

    public ByteText(ByteText text) {
        thesimspool.copyText(text, this);
    }

    public static void allocate(int length, int capacity, Element e) {
        e.refs[0] = new byte[capacity];
        e.index = (short) length;
    }

    public static void normalize(Element v) {
        long sum = 0;
        for (int i = 0; i < v.values.length; i++) {
            // Values carry 28 fraction bits; each square is shifted back by 28 to stay in that
            // format, and the int cast of the sum needs a squared length below 8.0.
            sum += (long) v.values[i] * v.values[i] >> 28;
        }
        int length = thesimspool.fixedSqrt(28, (int) sum);
        // Example: {3<<24, 4<<24}, that is 0.1875 and 0.25, sums to 25<<20, whose root is 5<<24,
        // and the divisions give 0.6 and 0.8 in the same format; a zero vector fails the length
        // check and is left unchanged.
        for (int i = 0; length != 0 && i < v.values.length; i++) {
            v.values[i] = (int) (((long) v.values[i] << 28) / length);
        }
    }

    public static void setMode(int mode, Element e) {
        e.flagC = (short) mode;
    }

    public static void dispatch(Element e) {
        Orientation.clearState(e);
    }

    public static void initPanel(Element e) {
        Orientation.clearState(e);
    }

    public static void initScroll(Element e) {
        Orientation.clearState(e);
    }

    public static void initList(Element e) {
        e.values[0] = -1;
    }

    public static void initButtons(Element e) {
        Orientation.clearState(e);
    }

    public static void initSlots(Element e) {
        Orientation.clearState(e);
    }

    /**
     * Dropping the stream makes the next ObjectUtil.open reopen the resource and skip pos bytes.
     */
    public static void rewind(int pos, Element file) {
        file.refs[2] = null;
        file.values[2] = pos;
    }

    public static void seekTo(int pos, Element file) {
        // Only moves forward, by reading and discarding the gap measured from values[2]; a
        // position at or behind it does nothing.
        if (pos > file.values[2]) {
            Orientation.readBytes(pos - file.values[2], file);
            file.values[2] = pos;
        }
    }

    public static byte readByte(Element in) {
        return Orientation.readBytes(1, in)[0];
    }

    public static int readInto(Element in, int n, byte[] to, int offset) {
        thesimspool.readFully(to, offset, n, in);
        return offset + n;
    }

    public static void readHeader(Element in, Element e) {
        // Java evaluates arguments left to right, so the four shorts are read in x, y, width,
        // height order.
        Orientation.setBounds(ObjectUtil.readShort(in), ObjectUtil.readShort(in), ObjectUtil.readShort(in),
                ObjectUtil.readShort(in), e);
    }

    public static void updateText(Element label) {
        byte[] text = ((ByteText) label.refs[3]).buffer;
        Element font = (Element) label.refs[2];
        int length = Orientation.bufferLength(text);
        // Every non-empty line holds at least one character, so length+2 starts leave room even
        // for empty text, which still yields one line of width 0.
        short[] starts = new short[length + 2];
        short[] widths = new short[length + 1];
        int lines = 0;
        int start = 0;
        do {
            int end = start;
            int afterSpace = -1;
            // The first character always goes on the line, even when wider than extentX, so each
            // pass advances; afterSpace marks the point just past the last space seen.
            while (end < length && (end == start || textWidth(text, start, end + 1, font) <= label.extentX)) {
                if (text[end] == 32) {
                    afterSpace = end + 1;
                }
                end++;
            }
            // A line cut before the end breaks after its last space, the space staying on it: with
            // 5-wide glyphs and extentX 17, "a bcd" stops at "a b" because width 20 would follow,
            // backs up to "a ", then makes "bcd", giving starts {0,2,5}, widths {10,15} and two
            // lines.
            if (end < length && afterSpace > start) {
                end = afterSpace;
            }
            widths[lines] = (short) textWidth(text, start, end, font);
            lines++;
            starts[lines] = (short) end;
            start = end;
        } while (start < length);
        label.refs[4] = starts;
        label.refs[5] = widths;
        label.counters[0] = (short) lines;
    }

    static int textWidth(byte[] text, int start, int end, Element font) {
        short[] glyphs = (short[]) ((Element) font.refs[0]).refs[0];
        int width = 0;
        for (int i = start; i < end; i++) {
            int entry = ObjectUtil.glyphOf(text[i], font);
            // Glyph records are eight shorts with the advance at offset 6; characters without a
            // glyph add nothing.
            width += entry < 0 ? 0 : glyphs[(entry << 3) + 6];
        }
        return width;
    }

    public static int alignOffset(byte align, short width, short lineWidth) {
        // 1 centres, 2 right-aligns, anything else keeps left; width 100 and lineWidth 61 centre
        // at 19, since integer division drops the half.
        return align == 1 ? (width - lineWidth) / 2 : align == 2 ? width - lineWidth : 0;
    }

    public static void buildRotated(byte[] pixels, byte[] palette, Element e) {
        // Mirroring and flipping together turn the picture half a turn, stored in the refs[5] slot
        // Access.drawImage uses for mirrored and flipped.
        e.refs[5] = Access.transformed((BufferedImage) e.refs[1], true, true);
    }

    public static void copyShorts(short[] from, short[] to) {
        // to must be at least from.length long.
        System.arraycopy(from, 0, to, 0, from.length);
    }

    public static void decodeImage(byte[] data, byte[] palette, Element e) {
        try {
            // ImageIO.read returns null for data no installed reader recognises, so undecodable
            // bytes, like read errors, leave refs[1] null.
            e.refs[1] = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException x) {
            e.refs[1] = null;
        }
    }

    public static int transformOf(Element view) {
        return 0;
    }

    public static short screenX(Element view) {
        return view.posX;
    }

    public static void drawRegion(Element image, short imageW, short imageH, short srcX, short srcY, short startX,
                                  short startY, short w, short h, short x, short y, short boxW, short boxH,
                                  Element target) {
        Graphics g = (Graphics) target.refs[0];
        ObjectUtil.applyClip(target);
        g.clipRect(x + target.index, y + target.flagC, boxW, boxH);
        // Tiles start at x-startX and y-startY and step by w and h until they pass the box, and
        // clipRect intersects the box with the target clip. A 2-wide tile over a box at x=1, 5
        // wide, lands at 1, 3 and 5, the last cut at 6. w and h must be positive for the loops to
        // end.
        for (int top = y - startY + target.flagC; top < y + boxH + target.flagC; top += h) {
            for (int left = x - startX + target.index; left < x + boxW + target.index; left += w) {
                g.drawImage((Image) image.refs[1], left, top, left + w, top + h, srcX, srcY, srcX + w, srcY + h, null);
            }
        }
    }

    public static boolean isActive(Element e) {
        return e.dirty != 0;
    }

    public static void moveBy(short dx, short dy, Element e) {
        // e itself stays put; each descendant shifts exactly once, the child here and its own
        // children in the recursive call.
        Element[] children = ObjectUtil.getChildren(e);
        for (int i = 0; i < children.length; i++) {
            children[i].posX += dx;
            children[i].posY += dy;
            moveBy(dx, dy, children[i]);
        }
    }

    public static void drawBackground(Element target, Element view) {
        Graphics g = (Graphics) target.refs[0];
        g.setColor(new Color(0x1f6b3a));
        // Fills from the target origin with a fixed 176 by 182 size, independent of the clip
        // stored on the target.
        g.fillRect(target.index, target.flagC, 176, 182);
    }
}
