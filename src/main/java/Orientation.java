// drawLayer, drawSelection, drawHud and drawMessage are stand-ins: scene steps whose art and rules
// this code does not hold; they draw nothing.
public class Orientation {

    /**
     * Allocates fresh arrays of the given sizes, so anything e held before is dropped.
     */
    public static void setup(short kind, int refs, int counters, int values, Element e) {
        e.kind = kind;
        e.refs = new Object[refs];
        e.counters = new short[counters];
        e.values = new int[values];
    }

    public static int[][] newIntMatrix(int rows, int cols) {
        return new int[rows][cols];
    }

    public static int fixedValue(int whole, int fraction) {
        // 16.16 fixed point: (3, 32768) gives 229376, which is 3.5; fraction is not masked, so
        // 65536 or more carries into the whole part.
        return (whole << 16) + fraction;
    }

    public static void applyValues(int[] data, Element e) {
        // data must not be longer than e.values; later values keep their contents.
        System.arraycopy(data, 0, e.values, 0, data.length);
    }

    public static void setEntries(int value, Element a, Element b, Element c, Element e) {
        e.refs[0] = a;
        e.refs[1] = b;
        e.refs[2] = c;
        e.values[0] = value;
    }

    public static void clearState(Element e) {
        // Only counters are zeroed; refs and values keep their contents. Many init helpers in the
        // other classes come here.
        java.util.Arrays.fill(e.counters, (short) 0);
    }

    public static void updateFlag(boolean flag, Element e) {
        e.dirty = (short) (flag ? 1 : 0);
    }

    public static int bufferLength(byte[] buffer) {
        int length = 0;
        // Stops at the first 0 byte, or at the array end when there is none.
        while (length < buffer.length && buffer[length] != 0) {
            length++;
        }
        return length;
    }

    public static byte[] readBytes(int n, Element in) {
        byte[] bytes = new byte[n];
        // Blocks until n bytes arrive; a stream that ends early raises the RuntimeException from
        // thesimspool.readFully.
        thesimspool.readFully(bytes, 0, n, in);
        return bytes;
    }

    public static int bytesPerRow(Element image) {
        // Bits per row rounded up to whole bytes: 4 pixels at 4 bits give 2 bytes, 3 pixels at 1
        // bit give 1.
        return image.posX * (image.values[0] & 0xff) + 7 >> 3;
    }

    public static void decodePixels(byte[] pixels, byte[] palette, short w, short h, Element e) {
        thesimspool.decodePalettePixels(pixels, palette, w, h, null, e);
    }

    public static short imageWidth(Element image) {
        return image.posX;
    }

    public static short imageHeight(Element image) {
        return image.depth;
    }

    public static void refreshLayout(boolean singleLine, Element label) {
        byte[] text = ((ByteText) label.refs[3]).buffer;
        int length = bufferLength(text);
        // One line covering the whole text, in the starts, widths and count layout that
        // ByteText.updateText produces.
        label.refs[4] = new short[] {0, (short) length};
        label.refs[5] = new short[] {(short) ByteText.textWidth(text, 0, length, (Element) label.refs[2])};
        label.counters[0] = 1;
    }

    public static short clipX(Element target) {
        return target.posY;
    }

    public static void setBounds(short x, short y, short width, short height, Element e) {
        e.posX = x;
        e.posY = y;
        e.extentX = width;
        e.depth = height;
    }

    public static void writeBounds(short x, short y, short width, short height, Element target) {
        setBounds(x, y, width, height, target);
    }

    public static void defaultEvent(int event, boolean pressed, Element target, Element e) {
        Element[] children = ObjectUtil.getChildren(e);
        // Each child receives the event in link order.
        for (int i = 0; i < children.length; i++) {
            children[i].onEvent(event, pressed, target);
        }
    }

    public static void drawLayer(Element target, int layer, Element view) {
    }

    public static void drawSelection(Element target, Element view) {
    }

    public static void drawHud(Element target, Element view) {
    }

    public static void drawMessage(Element target, Element view) {
    }
}
