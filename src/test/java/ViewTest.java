/*
 * Checks the play view's painting and bounds events against real and recording Graphics. The view
 * fills a 176 by 182 play area above a bar, must leave the target's clip as it found it, and draws
 * nothing when ByteText.hidden is set. Widgets move their children when given new bounds and
 * report their bounds back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DebugGraphics;
import org.junit.Test;

public class ViewTest {

    /**
     * Returns the four clip fields in the order that matches setClip's x, y, width and height.
     */
    static short[] clip(Element target) {
        return new short[] {target.posY, target.extentX, target.mirrored, target.posX};
    }

    @Test
    public void viewPaintsThePlayAreaAndKeepsTheClip() {
        Element view = new Element(new Element(0), 32);
        BufferedImage screen = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB);
        Element target = Resources.target(screen, 0, 0, 176, 208);
        view.paint(target);
        assertEquals(0x1f6b3a, screen.getRGB(175, 181) & 0xffffff);
        assertEquals(0, screen.getRGB(0, 182) & 0xffffff);
        assertArrayEquals(new short[] {0, 0, 176, 208}, clip(target));
        BufferedImage hidden = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB);
        ByteText.hidden = true;
        try {
            view.paint(Resources.target(hidden, 0, 0, 176, 208));
        } finally {
            // hidden is static, so it is reset even on failure to keep later tests drawing.
            ByteText.hidden = false;
        }
        assertEquals(0, hidden.getRGB(10, 10) & 0xffffff);
    }

    @Test
    public void barIsClippedAtThePlayArea() {
        Element view = new Element(new Element(0), 32);
        final List<Rectangle> clips = new ArrayList<Rectangle>();
        Element target = new Element(1);
        // Records every setClip call instead of clipping, so the test can check the sequence of
        // clip rectangles.
        target.refs[0] = new DebugGraphics(new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB).getGraphics()) {
            public void setClip(int x, int y, int w, int h) {
                clips.add(new Rectangle(x, y, w, h));
            }
        };
        thesimspool.setClip((short) 0, (short) 0, (short) 176, (short) 208, target);
        int[] tops = {170, 182, 100};
        // The bar is 22 tall and is cut at the play area's bottom, 182. A top of 170 leaves 12
        // rows, a top of 182 leaves none and sets no clip, and a top of 100 keeps all 22.
        Rectangle[] bars = {new Rectangle(0, 170, 176, 12), null, new Rectangle(0, 100, 176, 22)};
        for (int i = 0; i < 3; i++) {
            clips.clear();
            ((Element) view.refs[24]).posY = (short) tops[i];
            view.paint(target);
            assertEquals(bars[i] == null ? 3 : 4, clips.size());
            assertEquals(new Rectangle(0, 0, 176, 182), clips.get(0));
            assertEquals(new Rectangle(0, 0, 176, 208), clips.get(clips.size() - 1));
            if (bars[i] != null) {
                assertEquals(bars[i], clips.get(2));
            }
        }
    }

    @Test
    public void boundsEventMovesTheChildrenAndIsReportedBack() {
        Element widget = new Element(11);
        Orientation.setBounds((short) 10, (short) 20, (short) 30, (short) 40, widget);
        Element child = new Element(11);
        Orientation.setBounds((short) 15, (short) 25, (short) 5, (short) 5, child);
        Access.linkChild(child, widget);
        Element box = new Element(1);
        Orientation.setBounds((short) 50, (short) 70, (short) 60, (short) 80, box);
        // Moving the widget from 10, 20 to 50, 70 shifts the child by 40, 50, from 15, 25 to 55,
        // 75, and keeps its size.
        widget.onEvent(13, true, box);
        Element reported = new Element(1);
        widget.onEvent(13, false, reported);
        assertArrayEquals(new short[] {50, 70, 60, 80}, ObjectUtil.readRect(reported));
        assertArrayEquals(new short[] {55, 75, 5, 5}, ObjectUtil.readRect(child));
        Element list = new Element(19);
        list.onEvent(13, true, box);
        assertEquals(0, list.posX);
        // A label's child is given the box itself rather than being shifted, while the label's own
        // posX stays 0.
        Element label = new Element(213);
        Element inner = new Element(11);
        Access.linkChild(inner, label);
        label.onEvent(13, true, box);
        assertEquals(0, label.posX);
        assertArrayEquals(new short[] {50, 70, 60, 80}, ObjectUtil.readRect(inner));
    }
}
