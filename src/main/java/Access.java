/*
 * Draws images, text and child elements onto a target element whose refs[0] holds an AWT Graphics,
 * and owns the parent-to-children table that ObjectUtil.getChildren, ByteText.moveBy and
 * Orientation.defaultEvent read. Image and text draws reset the clip through ObjectUtil.applyClip
 * and add the target's index and flagC to x and y as their origin. Image variants sit in fixed
 * slots of the image element: plain in refs[1], mirrored in refs[2], flipped in refs[3] and both
 * in refs[5]. The build methods here, in ByteText and in thesimspool fill those slots, and
 * drawImage picks one.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

// drawItems, drawObjects, drawCharacters, drawEffects and drawCursor are stand-ins: scene steps whose
// art and rules this code does not hold; they draw nothing.
public class Access {
    /**
     * Keys are parent elements and values their Element[] children; a missing key means no
     * children.
     */
    static Hashtable children = new Hashtable();

    public static int[] allocInts(int n) {
        return new int[n];
    }

    public static ByteText charText(byte c) {
        ByteText text = new ByteText();
        // The 0 byte after c ends the text, so bufferLength reads 1, or 0 when c is itself 0.
        text.buffer = new byte[] {c, 0};
        return text;
    }

    public static void setupAccess(Element e) {
        Orientation.clearState(e);
    }

    public static void initFrom(Element source, int value, boolean flag, Element e) {
        e.refs[0] = source;
        e.values[0] = value;
        e.values[1] = flag ? 1 : 0;
    }

    public static void initTable(Element e) {
        Orientation.clearState(e);
    }

    public static boolean readBoolean(Element in) {
        return ByteText.readByte(in) != 0;
    }

    /**
     * Appends by copying into an array one longer and storing that, so an array already returned
     * by getChildren keeps its old length; linking the same child twice leaves two entries.
     */
    public static void linkChild(Element child, Element parent) {
        Element[] old = ObjectUtil.getChildren(parent);
        Element[] linked = new Element[old.length + 1];
        System.arraycopy(old, 0, linked, 0, old.length);
        linked[old.length] = child;
        children.put(parent, linked);
    }

    public static void select(int i, boolean flag, Element e) {
        e.values[2] = i;
    }

    /**
     * Works from the decoded picture already in refs[1], so decodeImage or decodePalettePixels has
     * to run first.
     */
    public static void buildMirrored(byte[] pixels, byte[] palette, Element e) {
        e.refs[2] = transformed((BufferedImage) e.refs[1], true, false);
    }

    static BufferedImage transformed(BufferedImage from, boolean mirror, boolean flip) {
        int w = from.getWidth();
        int h = from.getHeight();
        BufferedImage to = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Swapping destination corners makes the transform: with mirror set and w=4 the
        // destination runs from x=4 back to x=0, so source column 0 lands in column 3.
        to.getGraphics().drawImage(from, mirror ? w : 0, flip ? h : 0, mirror ? 0 : w, flip ? 0 : h, 0, 0, w, h, null);
        return to;
    }

    public static void drawImage(Element image, short x, short y, short srcX, short srcY, int anchor, int transform,
                                 boolean mirrored, boolean flipped, Element target) {
        // refs[1] is the fallback when the requested variant slot is empty.
        Object copy = image.refs[mirrored ? (flipped ? 5 : 2) : (flipped ? 3 : 1)];
        Graphics g = (Graphics) target.refs[0];
        ObjectUtil.applyClip(target);
        g.drawImage((Image) (copy != null ? copy : image.refs[1]), x + target.index, y + target.flagC, null);
    }

    public static int imageAnchor(Element view) {
        return 0;
    }

    public static int fontHeight(Element font) {
        return ((short[]) ((Element) font.refs[0]).refs[1])[0];
    }

    public static void drawText(ByteText text, short x, short y, short w, short h, Element font, byte align,
                                int start, int length, short lineWidth, Element target) {
        // With align 1, w=100 and lineWidth=60 the line starts at x+20.
        ObjectUtil.drawTextLine(target, text, (short) (x + ByteText.alignOffset(align, w, lineWidth)), y, start,
                length, font);
    }

    public static void drawChildren(Element target, Element e) {
        Element[] list = ObjectUtil.getChildren(e);
        for (int i = 0; i < list.length; i++) {
            // Children paint in link order, so a later child covers an earlier one.
            list[i].paint(target);
        }
    }

    public static void drawItems(Element target, boolean below, Element view) {
    }

    public static void drawObjects(Element target, Element view) {
    }

    public static void drawCharacters(Element target, Element view) {
    }

    public static void drawEffects(Element target, Element view) {
    }

    public static void drawCursor(Element target, Element view) {
    }
}
