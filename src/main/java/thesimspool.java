/*
 * Starts the program by opening a 176×208 AWT window whose canvas, on each repaint, wraps the
 * Graphics in a new target element, sets the clip to the whole canvas and paints one view element.
 * The rest are helpers shared across classes: an integer square root for fixed point, text joining
 * and copying, the big-endian int read, the readFully that stream reads pass through, palette
 * decoding into a BufferedImage, and the clip fields that ObjectUtil.applyClip reads back.
 */
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// The start, with the game's shared helpers. drawInterface is a stand-in: a scene step whose art and
// rules this code does not hold; it draws nothing.
public class thesimspool {
    static Element live = new Element(19);
    /**
     * scratch hands out this one instance each time, so callers share whatever it holds.
     */
    static Element reusable = new Element(131);

    public static void main(String[] args) {
        final Element view = new Element(new Element(0), 32);
        Canvas screen = new Canvas() {
            public void paint(Graphics g) {
                // A new target per repaint, so nothing written to a target during one paint
                // carries into the next.
                Element target = new Element(1);
                target.refs[0] = g;
                setClip((short) 0, (short) 0, (short) 176, (short) 208, target);
                view.paint(target);
            }
        };
        screen.setSize(176, 208);
        Frame frame = new Frame();
        frame.add(screen);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Bit-by-bit integer square root of value << fractionBits: for x stored as x·2^f the shifted
     * value is x·2^2f and its root sqrt(x)·2^f, so the result keeps the format, rounded down. 2.0
     * in 16.16 gives 92681, the floor of sqrt(2)·65536. bit starts at 2^62, the highest even power
     * a long holds; a negative value never passes the comparison and yields 0.
     */
    public static int fixedSqrt(int fractionBits, int value) {
        long rest = (long) value << fractionBits;
        long root = 0;
        for (long bit = 1L << 62; bit != 0; bit >>= 2) {
            if (rest >= root + bit) {
                rest -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
        }
        return (int) root;
    }

    public static ByteText concat(byte[] text, ByteText to) {
        // to supplies the first part and text the second; a new zeroed buffer one byte longer than
        // both ends the result, and neither input changes.
        int first = Orientation.bufferLength(to.buffer);
        int second = Orientation.bufferLength(text);
        ByteText joined = new ByteText();
        joined.buffer = new byte[first + second + 1];
        System.arraycopy(to.buffer, 0, joined.buffer, 0, first);
        System.arraycopy(text, 0, joined.buffer, first, second);
        return joined;
    }

    public static void copyText(ByteText from, ByteText to) {
        to.buffer = (byte[]) from.buffer.clone();
    }

    /**
     * live.refs[0] must already hold a Vector; each call appends, duplicates included.
     */
    public static void register(Element e) {
        ((Vector) live.refs[0]).addElement(e);
    }

    public static Element getRoot() {
        return (Element) ByteText.currentNode.refs[1];
    }

    public static Element scratch() {
        return reusable;
    }

    public static int modeOf(Element e) {
        return e.flagC;
    }

    public static void allocateIds(int first, Element table) {
        table.values[0] = first;
    }

    public static void initScreen(Element e) {
        e.refs[3] = new Element(29);
    }

    public static void initLabel(Element e) {
        e.refs[0] = new ByteText();
    }

    public static void initView(Element e) {
        Orientation.clearState(e);
    }

    public static void initWindow(int value, Element e) {
        e.values[0] = value;
    }

    public static void initMenu(int value, Element e) {
        e.values[0] = value;
    }

    public static void initResource(ByteText text, byte code, int value, boolean flag, Element e) {
        e.refs[0] = new ByteText(text);
        e.values[0] = code;
        e.values[1] = value;
        e.values[2] = flag ? 1 : 0;
    }

    public static int readInt(Element in) {
        byte[] b = Orientation.readBytes(4, in);
        // Big-endian signed 32-bit; only the top byte keeps its sign.
        return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
    }

    public static void readFully(byte[] to, int offset, int length, Element in) {
        // A kind-9 element is the file itself; any other reader reaches its file through refs[1],
        // as ObjectUtil.load arranges. I/O failures, end of stream included, become
        // RuntimeException.
        Element file = in.kind == 9 ? in : (Element) in.refs[1];
        try {
            ((DataInputStream) file.refs[2]).readFully(to, offset, length);
        } catch (IOException x) {
            throw new RuntimeException(x);
        }
    }

    public static void attachTo(Element e, Element source) {
        // The argument order is reversed: source becomes a child of e.
        Access.linkChild(source, e);
    }

    public static void decodePalettePixels(byte[] pixels, byte[] palette, short w, short h, short[] map, Element e) {
        int bits = e.values[0] & 0xff;
        int row = Orientation.bytesPerRow(e);
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int bit = x * bits;
                // Pixels pack most significant bits first and rows are padded to bytesPerRow,
                // which uses e.posX rather than w. With 4 bits, x=1 starts at bit 4 of byte 0, so
                // the shift is 8-4-4=0 and the mask 15 keeps the low nibble; x=0 shifts by 4 for
                // the high nibble. bits must divide 8 so no pixel spans two bytes.
                int index = (pixels[y * row + (bit >> 3)] & 0xff) >> 8 - bits - (bit & 7) & (1 << bits) - 1;
                int p = (map == null ? index : map[index]) * 3;
                // Palette entries are three RGB bytes, indexed after the optional map, and alpha
                // is forced opaque.
                picture.setRGB(x, y, 0xff000000 | (palette[p] & 0xff) << 16 | (palette[p + 1] & 0xff) << 8
                        | palette[p + 2] & 0xff);
            }
        }
        e.refs[1] = picture;
    }

    public static void buildFlipped(byte[] pixels, byte[] palette, Element e) {
        e.refs[3] = Access.transformed((BufferedImage) e.refs[1], false, true);
    }

    public static short screenY(Element view) {
        return view.posY;
    }

    public static int lineSpacing(Element font) {
        return font.dirty;
    }

    public static short clipY(Element target) {
        return target.extentX;
    }

    public static void setClip(short x, short y, short width, short height, Element target) {
        // The clip lives in posY, extentX, mirrored and posX, the order in which clipX, clipY,
        // clipWidth, clipHeight and ObjectUtil.applyClip read it back.
        target.posY = x;
        target.extentX = y;
        target.mirrored = width;
        target.posX = height;
    }

    public static short topOf(Element bar) {
        return bar.posY;
    }

    public static void drawInterface(Element target, Element view) {
    }
}
