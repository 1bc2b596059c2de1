/*
 * Builds and drives one catch-all record type whose layout is chosen by a numeric type code. Each
 * constructor picks a branch from its parameter list and type argument, calls Orientation.setup
 * with a kind code and three slot counts, then fills the object slots in refs, the ints in values,
 * the shorts in counters and the short fields. Many branches build child Elements through these
 * same constructors, so one call can create a whole tree. paint, read and onEvent later switch on
 * kind: read fills slots from a stream Element, paint draws into a target Element, and onEvent
 * moves bounds on event 13.
 */
import java.util.Vector;

/**
 * The same short fields play different roles per kind. In the kind 213 text path of paint, the
 * target's index and flagC are x and y offsets added to positions, its posY and mirrored are the
 * clip left and width, its extentX and posX are the clip top and height, and its dirty is 1 while
 * a line lies wholly inside that clip. For a kind 213 record itself, posX, posY, extentX and depth
 * are its left, top, width and height.
 */
public class Element {
    public short flagC;
    public short extentX;
    public short mirrored;
    public short index;
    /**
     * Integer slots. The fourth setup argument lines up with how many a branch uses: kind 141
     * passes 10 and writes up to values[9], and kind 79 passes 12 and zeroes values[0] to
     * values[11].
     */
    public int[] values;
    public short dirty;
    public short posY;
    public short depth;
    /**
     * Short slots, lining up with the third setup argument: kind 11 passes 6 and writes
     * counters[5], and kind 198 passes 5 and writes counters[4].
     */
    public short[] counters;
    /**
     * Object slots, lining up with the second setup argument: kind 141 passes 14 and fills up to
     * refs[13]. A slot may hold an array, a text, a vector or a child Element depending on kind,
     * so every cast below assumes the layout its own branch built.
     */
    public Object[] refs;
    /**
     * The tests in paint, read and onEvent use the same codes as the first setup argument, so
     * several type arguments can end in one kind: types 0, 7 and 32 of the one-int constructor all
     * give kind 0, while the Element-plus-type constructor gives kinds 7 and 32.
     */
    public short kind;
    public short posX;

    /**
     * Three layouts from two ints. Type 28 gives a five-value cell that kind 32 builds sixteen of;
     * type 65 gives a text buffer sized from both ints; any other type gives a kind 133 record
     * with second in values[0] and, when first is non-zero, an int array of length first in
     * refs[0].
     */
    public Element(int first, int second, int type) {
        if (type != 28) {
            if (type != 65) {
                Orientation.setup((short) 133, 1, 0, 2, this);
                refs[0] = null;
                values[0] = second;
                if (first != 0) {
                    // A negative first throws NegativeArraySizeException here; a first of 0 leaves
                    // refs[0] null rather than an empty array.
                    refs[0] = new int[first];
                }
                return;
            }
            Orientation.setup((short) 65, 1, 0, 0, this);
            // Same kind as Element(65), which passes 0 and 32 to ByteText.allocate; this path
            // passes the caller's two ints instead.
            ByteText.allocate(first, second, this);
            return;
        }
        Orientation.setup((short) 28, 0, 0, 5, this);
        mirrored = 1;
        values[0] = first;
        values[1] = second;
        values[3] = 7;
    }

    /**
     * Builds the record for one type code. Several codes share a branch and so a kind: 0, 7 and 32
     * give kind 0; 9, 48 and 134 give 134; 30, 175 and 206 give 206; 59 and 170 give 59; 68 and
     * 162 give 68; 105, 119 and 121 give 105; 165, 176 and 182 give 165; 168 and 178 give 168. Any
     * code without a case falls to the default kind 213 text element.
     */
    public Element(int type) {
        switch (type) {
            case 0:
            case 7:
            case 32:
                // thesimspool.initScreen runs after setup has prepared five ref slots and one
                // counter; kind 85 calls the same initializer with a larger layout and then clears
                // values[3].
                Orientation.setup((short) 0, 5, 1, 0, this);
                thesimspool.initScreen(this);
                return;
            case 1:
                Orientation.setup((short) 1, 1, 0, 0, this);
                return;
            case 2:
                // An empty record with values[1] preset to 17; kinds 13, 70, 144, 154, 174, 193
                // and 209 use the same three-value layout and the same two assignments.
                Orientation.setup((short) 2, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 5:
                // values[4] is set to 1 after Access.setupAccess returns, so that value stands
                // when the constructor ends; kinds 20 and 126 repeat this, while kind 168 calls
                // setupAccess alone.
                Orientation.setup((short) 5, 7, 0, 6, this);
                Access.setupAccess(this);
                values[4] = 1;
                return;
            case 6:
                Orientation.setup((short) 6, 21, 0, 9, this);
                // initComponent receives 1 here; kinds 76, 157 and 208 pass 0, and the two-int
                // constructor's fallback passes the caller's value, with ref and value counts that
                // differ between these kinds.
                ObjectUtil.initComponent(1, this);
                return;
            case 9:
            case 48:
            case 134:
                Orientation.setup((short) 134, 0, 0, 0, this);
                return;
            case 10:
                Orientation.setup((short) 10, 0, 0, 1, this);
                // values[0] starts at -1; the two-int constructor with type 10 builds the same
                // kind but stores its int there instead, which is how kind 71 fills its table.
                values[0] = -1;
                return;
            case 11:
                Orientation.setup((short) 11, 5, 6, 0, this);
                // clearState runs before index and counters[5] are set to -1, so these values hold
                // after it; read for kind 11 later replaces counters[5] with a byte from the
                // stream.
                Orientation.clearState(this);
                index = -1;
                counters[5] = -1;
                return;
            case 12:
                Orientation.setup((short) 12, 0, 0, 1, this);
                dirty = 1;
                return;
            case 13:
                Orientation.setup((short) 13, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 14:
                Orientation.setup((short) 14, 0, 0, 1, this);
                dirty = 1;
                return;
            case 15:
                Orientation.setup((short) 15, 3, 0, 1, this);
                // Three Element arrays: refs[0] with 20 entries and refs[2] with 4 stay empty,
                // while refs[1] is filled with 20 kind 55 records, each of which makes its own
                // kind 135 child, so one call creates 40 further Elements.
                refs[1] = new Element[20];
                refs[2] = new Element[4];
                refs[0] = new Element[20];
                for (int i = 0; i < 20; i++) {
                    ((Element[]) refs[1])[i] = new Element(55);
                }
                return;
            case 16:
                Orientation.setup((short) 16, 0, 0, 0, this);
                return;
            case 17:
                Orientation.setup((short) 17, 0, 0, 0, this);
                return;
            case 19: {
                Orientation.setup((short) 19, 1, 0, 3, this);
                // values[1] starts at 65536 and values[0] at 0; the vector starts empty and grows
                // 32 slots at a time, and read for kind 19 clears and refills it.
                values[1] = 65536;
                values[0] = 0;
                Vector vector = new Vector(0, 32);
                refs[0] = vector;
                return;
            }
            case 20:
                Orientation.setup((short) 20, 7, 0, 5, this);
                Access.setupAccess(this);
                values[4] = 1;
                return;
            case 21:
                Orientation.setup((short) 21, 1, 0, 0, this);
                return;
            case 22:
                Orientation.setup((short) 22, 2, 0, 4, this);
                thesimspool.initLabel(this);
                return;
            case 23: {
                // refs[5] and refs[6] get empty texts and refs[8] a 20-int array, so these slots
                // are in place when ByteText.dispatch runs last; read for kind 23 later copies a
                // source text into refs[6].
                Orientation.setup((short) 23, 9, 6, 5, this);
                Orientation.clearState(this);
                index = -1;
                refs[8] = new int[20];
                ByteText firstText = new ByteText();
                refs[6] = firstText;
                ByteText secondText = new ByteText();
                refs[5] = secondText;
                ByteText.dispatch(this);
                return;
            }
            case 24:
                Orientation.setup((short) 24, 6, 0, 1, this);
                ObjectUtil.initImage(this);
                return;
            case 25:
                Orientation.setup((short) 25, 1, 0, 2, this);
                values[0] = 67;
                return;
            case 26:
                Orientation.setup((short) 26, 9, 0, 1, this);
                // Two holders of short rows, each with two empty rows, and values[0] cleared.
                refs[8] = new short[2][];
                refs[7] = new short[2][];
                values[0] = 0;
                for (int i = 0; i < ((short[][]) refs[8]).length; i++) {
                    ((short[][]) refs[8])[i] = null;
                }
                for (int i = 0; i < ((short[][]) refs[7]).length; i++) {
                    ((short[][]) refs[7])[i] = null;
                }
                return;
            case 27:
                Orientation.setup((short) 27, 0, 0, 0, this);
                return;
            case 29: {
                Orientation.setup((short) 29, 2, 0, 0, this);
                // The child is a kind 54 record, whose posY starts at 255.
                Element child = new Element(54);
                refs[0] = child;
                return;
            }
            case 30:
            case 175:
            case 206:
                // clearState followed by index = -1 is the same reset used by kinds 11, 23, 38,
                // 51, 92 and 198; kinds 199 and 207 call clearState without touching index, and
                // the default text kind sets index to 0 instead.
                Orientation.setup((short) 206, 4, 1, 0, this);
                Orientation.clearState(this);
                index = -1;
                return;
            case 31:
                Orientation.setup((short) 31, 19, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 34:
                Orientation.setup((short) 34, 1, 0, 0, this);
                // A two-int array with both entries 0.
                refs[0] = new int[2];
                for (int i = 0; i < ((int[]) refs[0]).length; i++) {
                    ((int[]) refs[0])[i] = 0;
                }
                return;
            case 35:
                Orientation.setup((short) 35, 19, 0, 12, this);
                ByteText.initScroll(this);
                return;
            case 36: {
                Orientation.setup((short) 36, 1, 0, 2, this);
                values[0] = 0;
                values[1] = -1;
                // The kind 141 child builds its own kind 112 child and calls thesimspool.register,
                // so creating this record registers exactly that one child.
                Element child = new Element(141);
                refs[0] = child;
                return;
            }
            case 37:
                Orientation.setup((short) 37, 7, 0, 1, this);
                ObjectUtil.initImage(this);
                return;
            case 38:
                Orientation.setup((short) 38, 5, 1, 0, this);
                Orientation.clearState(this);
                index = -1;
                return;
            case 39:
                Orientation.setup((short) 39, 0, 0, 0, this);
                return;
            case 40:
                Orientation.setup((short) 40, 0, 0, 0, this);
                return;
            case 41:
                Orientation.setup((short) 41, 0, 0, 1, this);
                values[0] = 0;
                return;
            case 42:
                Orientation.setup((short) 42, 2, 0, 4, this);
                thesimspool.initLabel(this);
                return;
            case 43:
                Orientation.setup((short) 43, 0, 0, 0, this);
                return;
            case 47: {
                Orientation.setup((short) 47, 2, 0, 5, this);
                refs[1] = null;
                values[0] = 0;
                // The kind 51 child gets five ref slots from its setup, so refs[4] exists;
                // pointing it back at this record makes a two-way link, and kind 177 builds the
                // same link in its own refs[4].
                Element child = new Element(51);
                refs[0] = child;
                ((Element) refs[0]).refs[4] = this;
                refs[1] = new int[13];
                return;
            }
            case 49: {
                Orientation.setup((short) 49, 3, 0, 0, this);
                refs[1] = null;
                refs[2] = null;
                ByteText text = new ByteText();
                // The resource is built through the text-plus-type constructor with type 180,
                // which copies the joined text and calls ObjectUtil.load. refs[1] and refs[2] then
                // become two parallel tables of 67 Elements and 67 ints.
                Element resource = new Element(thesimspool.concat(ObjectUtil.loadByName("gamelib").buffer, text), 180);
                refs[0] = resource;
                refs[1] = new Element[67];
                refs[2] = new int[67];
                return;
            }
            case 50:
                Orientation.setup((short) 50, 0, 0, 0, this);
                return;
            case 51:
                Orientation.setup((short) 51, 5, 1, 0, this);
                Orientation.clearState(this);
                index = -1;
                return;
            case 52:
                Orientation.setup((short) 52, 2, 0, 0, this);
                return;
            case 54:
                Orientation.setup((short) 54, 1, 0, 0, this);
                posY = 255;
                return;
            case 55: {
                Orientation.setup((short) 55, 3, 0, 1, this);
                values[0] = 0;
                Element child = new Element(135);
                refs[1] = child;
                return;
            }
            case 56:
                Orientation.setup((short) 56, 0, 0, 1, this);
                dirty = 1;
                return;
            case 59:
            case 170:
                Orientation.setup((short) 59, 1, 0, 1, this);
                values[0] = -1;
                return;
            case 60:
                Orientation.setup((short) 60, 20, 0, 1, this);
                return;
            case 65:
                Orientation.setup((short) 65, 1, 0, 0, this);
                ByteText.allocate(0, 32, this);
                return;
            case 66:
                Orientation.setup((short) 66, 2, 0, 0, this);
                return;
            case 67:
                Orientation.setup((short) 67, 0, 0, 0, this);
                return;
            case 68:
            case 162:
                Orientation.setup((short) 68, 0, 0, 0, this);
                return;
            case 69:
                Orientation.setup((short) 69, 0, 0, 1, this);
                dirty = 1;
                return;
            case 70:
                Orientation.setup((short) 70, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 71: {
                Orientation.setup((short) 71, 1, 0, 0, this);
                // Sixteen placeholders of kind 10 with values[0] = -1 are built first; the sixteen
                // assignments that follow replace every slot from 0 to 15 exactly once with a kind
                // 10 record holding a value from 0 to 15, for example slot 8 gets 15 and slot 13
                // gets 0, so no placeholder remains when ObjectUtil.attach runs.
                Element[] children = new Element[16];
                for (int i = 0; i < 16; i++) {
                    children[i] = new Element(10);
                }
                refs[0] = children;
                ((Element[]) refs[0])[8] = new Element(15, 10);
                ((Element[]) refs[0])[15] = new Element(14, 10);
                ((Element[]) refs[0])[7] = new Element(13, 10);
                ((Element[]) refs[0])[9] = new Element(12, 10);
                ((Element[]) refs[0])[14] = new Element(11, 10);
                ((Element[]) refs[0])[10] = new Element(10, 10);
                ((Element[]) refs[0])[3] = new Element(9, 10);
                ((Element[]) refs[0])[6] = new Element(8, 10);
                ((Element[]) refs[0])[5] = new Element(7, 10);
                ((Element[]) refs[0])[4] = new Element(6, 10);
                ((Element[]) refs[0])[1] = new Element(5, 10);
                ((Element[]) refs[0])[0] = new Element(4, 10);
                ((Element[]) refs[0])[2] = new Element(3, 10);
                ((Element[]) refs[0])[12] = new Element(2, 10);
                ((Element[]) refs[0])[11] = new Element(1, 10);
                ((Element[]) refs[0])[13] = new Element(0, 10);
                ObjectUtil.attach(this);
                return;
            }
            case 74:
                Orientation.setup((short) 74, 0, 0, 0, this);
                return;
            case 75:
                Orientation.setup((short) 75, 0, 0, 0, this);
                return;
            case 76:
                Orientation.setup((short) 76, 20, 0, 10, this);
                // initComponent gets 0, and refs[19], the last of the twenty ref slots, is cleared
                // after it returns.
                ObjectUtil.initComponent(0, this);
                refs[19] = null;
                return;
            case 78: {
                // Builds three four-value kind 131 records and one three-value kind 135 record,
                // all zero; ByteText.setMode runs on this record before ByteText.normalize is
                // applied to the three kind 131 children in slot order 0, 1, 2.
                Orientation.setup((short) 78, 4, 0, 8, this);
                dirty = 1;
                posX = 1;
                values[2] = 0;
                values[1] = 0;
                // values[6] keeps the value from Orientation.fixedValue and values[7] its
                // reciprocal, both in the same fixed-point scale.
                int scale = Orientation.fixedValue(16, 0);
                values[6] = scale;
                // fixed-point reciprocal of the same value
                int inverse = (int) (4611686018427387904L / Orientation.fixedValue(16, 0) >> 30);
                // The constant is 2^62; dividing by the value and shifting right by 30 equals 2^32
                // divided by it, so a fixedValue of 65536 gives 65536 and 131072 gives 32768,
                // while a return of 0 would throw ArithmeticException.
                values[7] = inverse;
                values[0] = 0;
                values[3] = 0;
                Element second = new Element(131);
                refs[1] = second;
                Element third = new Element(131);
                refs[2] = third;
                Element first = new Element(131);
                refs[0] = first;
                Element extra = new Element(135);
                refs[3] = extra;
                values[4] = 0;
                values[5] = 0;
                ByteText.setMode(0, this);
                ByteText.normalize((Element) refs[0]);
                ByteText.normalize((Element) refs[1]);
                ByteText.normalize((Element) refs[2]);
                return;
            }
            case 79:
                // Twelve zeroed values; kind 205 builds two of these as grids and then calls
                // ObjectUtil.setCount with 16 on each.
                Orientation.setup((short) 79, 0, 0, 12, this);
                values[0] = 0;
                values[4] = 0;
                values[8] = 0;
                values[1] = 0;
                values[5] = 0;
                values[9] = 0;
                values[2] = 0;
                values[6] = 0;
                values[10] = 0;
                values[3] = 0;
                values[7] = 0;
                values[11] = 0;
                return;
            case 80: {
                Orientation.setup((short) 80, 2, 0, 0, this);
                refs[1] = null;
                Element child = new Element(90);
                refs[0] = child;
                // Writes this record into refs[1] of the static ByteText.currentNode after the
                // kind 90 child exists; kind 152 also writes to currentNode, into values[0], so
                // both constructors change that shared node.
                ByteText.currentNode.refs[1] = this;
                // refs[1] then becomes a one-entry array holding a kind 29 record, which in turn
                // builds a kind 54 child.
                Element[] entries = new Element[1];
                for (int i = 0; i < 1; i++) {
                    entries[i] = new Element(29);
                }
                refs[1] = entries;
                return;
            }
            case 81:
                Orientation.setup((short) 81, 19, 0, 13, this);
                ByteText.initPanel(this);
                return;
            case 84: {
                Orientation.setup((short) 84, 3, 0, 0, this);
                // A kind 84 record holds raw bytes in refs[0] and a string in refs[1]; read for
                // kind 98 replaces that string with a MIME type before the bytes are read.
                String string = new String();
                refs[1] = string;
                refs[0] = null;
                return;
            }
            case 85:
                Orientation.setup((short) 85, 6, 2, 5, this);
                thesimspool.initScreen(this);
                values[3] = 0;
                return;
            case 86:
                Orientation.setup((short) 86, 2, 0, 0, this);
                return;
            case 88:
                Orientation.setup((short) 88, 0, 0, 3, this);
                dirty = 1;
                return;
            case 89:
                Orientation.setup((short) 89, 0, 0, 0, this);
                return;
            case 90:
                Orientation.setup((short) 90, 2, 0, 1, this);
                // One-entry Element and int arrays, a minimal parallel table pair.
                refs[0] = new Element[1];
                refs[1] = new int[1];
                return;
            case 91: {
                Orientation.setup((short) 91, 2, 0, 0, this);
                ByteText empty = new ByteText();
                // Both entries share the same base text and the same children array from
                // ObjectUtil.getChildren, store count 4, and differ only in whether ByteText(1) or
                // ByteText(2) is joined in; the kind 72 constructor copies the text it receives.
                ByteText base = new ByteText(thesimspool.concat(ObjectUtil.loadByName("").buffer, empty));
                Element first = new Element(thesimspool.concat(new ByteText(1).buffer, base), ObjectUtil.getChildren(this), 4, 72);
                refs[0] = first;
                Element second = new Element(thesimspool.concat(new ByteText(2).buffer, base), ObjectUtil.getChildren(this), 4, 72);
                refs[1] = second;
                return;
            }
            case 92:
                Orientation.setup((short) 92, 8, 3, 2, this);
                Orientation.clearState(this);
                index = -1;
                // counters[1] is 1 after the reset; read for kind 92 later goes through
                // ObjectUtil.readState.
                counters[1] = 1;
                return;
            case 93:
                Orientation.setup((short) 93, 0, 0, 0, this);
                return;
            case 95:
                Orientation.setup((short) 95, 0, 0, 1, this);
                dirty = 1;
                return;
            case 97: {
                Orientation.setup((short) 97, 6, 0, 0, this);
                // refs[0] gets a kind 65 text record, refs[1], refs[3] and both entries of refs[4]
                // get kind 148 records, and the six entries of refs[5] stay null.
                refs[4] = new Element[2];
                refs[5] = new Element[6];
                Element child = new Element(65);
                refs[0] = child;
                for (int i = 0; i < ((Element[]) refs[4]).length; i++) {
                    ((Element[]) refs[4])[i] = null;
                }
                for (int i = 0; i < ((Element[]) refs[5]).length; i++) {
                    ((Element[]) refs[5])[i] = null;
                }
                Element first = new Element(148);
                refs[1] = first;
                Element second = new Element(148);
                refs[3] = second;
                for (int i = 0; i < 2; i++) {
                    ((Element[]) refs[4])[i] = new Element(148);
                }
                return;
            }
            case 98: {
                Orientation.setup((short) 98, 1, 0, 0, this);
                // This first kind 84 child is replaced by a fresh one each time read runs for kind
                // 98.
                Element child = new Element(84);
                refs[0] = child;
                return;
            }
            case 99:
                Orientation.setup((short) 99, 22, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 101:
                Orientation.setup((short) 101, 0, 0, 0, this);
                return;
            case 102:
                Orientation.setup((short) 102, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 104:
                Orientation.setup((short) 104, 21, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 105:
            case 119:
            case 121:
                Orientation.setup((short) 105, 18, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 106:
                Orientation.setup((short) 106, 0, 0, 0, this);
                return;
            case 107: {
                Orientation.setup((short) 107, 2, 0, 0, this);
                Element child = new Element(159);
                refs[1] = child;
                // Takes entry 0 of the Element array that thesimspool.getRoot() holds in refs[1],
                // so that root must already hold such an array with at least one entry, or the
                // cast or index throws. depth is set before register runs.
                Element first = ((Element[]) thesimspool.getRoot().refs[1])[0];
                refs[0] = first;
                this.depth = 1;
                thesimspool.register(this);
                return;
            }
            case 109:
                Orientation.setup((short) 109, 0, 0, 1, this);
                dirty = 1;
                return;
            case 110:
                Orientation.setup((short) 110, 19, 0, 12, this);
                ByteText.initScroll(this);
                return;
            case 111:
                Orientation.setup((short) 111, 3, 0, 0, this);
                dirty = 0;
                return;
            case 112:
                Orientation.setup((short) 112, 1, 0, 7, this);
                // A fixed-point multiply with 16 fraction bits: 76677 times 76677 is 5879362329 in
                // long arithmetic, and shifting right by 16 gives 89711, the value stored.
                values[0] = (int) ((long) 76677 * 76677 >> 16);
                values[2] = 321;
                values[1] = 792;
                values[3] = 0;
                values[4] = 0;
                ObjectUtil.attach(this);
                return;
            case 114:
                Orientation.setup((short) 114, 0, 0, 0, this);
                return;
            case 115:
                Orientation.setup((short) 115, 0, 0, 1, this);
                dirty = 1;
                return;
            case 116:
                Orientation.setup((short) 116, 5, 0, 6, this);
                dirty = 0;
                return;
            case 117:
                Orientation.setup((short) 117, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 118:
                Orientation.setup((short) 118, 3, 0, 1, this);
                ByteText.initList(this);
                return;
            case 120:
                Orientation.setup((short) 120, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 122:
                Orientation.setup((short) 122, 0, 0, 1, this);
                dirty = 1;
                return;
            case 123:
                Orientation.setup((short) 123, 0, 0, 0, this);
                return;
            case 124:
                Orientation.setup((short) 124, 2, 0, 2, this);
                // values[1] and values[0] are assigned after ObjectUtil.prepare returns, so they
                // hold -2 and 1998909 when the constructor ends.
                ObjectUtil.prepare(this);
                values[1] = -2;
                values[0] = 1998909;
                return;
            case 126:
                Orientation.setup((short) 126, 7, 0, 6, this);
                Access.setupAccess(this);
                values[4] = 1;
                return;
            case 128:
                Orientation.setup((short) 128, 4, 0, 0, this);
                // Sixteen text slots, all empty; kind 178 builds one of these as its refs[8].
                refs[1] = new ByteText[16];
                for (int i = 0; i < ((ByteText[]) refs[1]).length; i++) {
                    ((ByteText[]) refs[1])[i] = null;
                }
                return;
            case 129:
                Orientation.setup((short) 129, 2, 0, 1, this);
                return;
            case 130:
                Orientation.setup((short) 130, 0, 0, 1, this);
                dirty = 1;
                return;
            case 131:
                Orientation.setup((short) 131, 0, 0, 4, this);
                values[0] = 0;
                values[1] = 0;
                values[2] = 0;
                values[3] = 0;
                return;
            case 133:
                Orientation.setup((short) 133, 1, 0, 2, this);
                refs[0] = null;
                values[0] = 32;
                return;
            case 135:
                Orientation.setup((short) 135, 0, 0, 3, this);
                values[0] = 0;
                values[1] = 0;
                values[2] = 0;
                return;
            case 136:
                Orientation.setup((short) 136, 19, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 137:
                Orientation.setup((short) 137, 2, 0, 0, this);
                return;
            case 138:
                Orientation.setup((short) 138, 19, 0, 11, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 139: {
                Orientation.setup((short) 139, 1, 0, 0, this);
                refs[0] = null;
                dirty = 5;
                refs[0] = new short[] {4, 5, 6, 8, 9};
                return;
            }
            case 140:
                Orientation.setup((short) 140, 5, 0, 1, this);
                ObjectUtil.initImage(this);
                return;
            case 141: {
                // Allocates paired tables: refs[9] from Access.allocInts(50) beside a plain 50-int
                // array in refs[8], refs[13] from allocInts(16) beside a 16-int array in refs[12],
                // and two 20-int arrays in refs[10] and refs[11]. The four Element slots of
                // refs[4] start null. Access.initTable runs only after every slot and value is
                // set, and register comes last.
                Orientation.setup((short) 141, 14, 0, 10, this);
                refs[4] = new Element[4];
                refs[10] = new int[20];
                refs[11] = new int[20];
                int[] largeTable = Access.allocInts(50);
                refs[9] = largeTable;
                refs[8] = new int[50];
                int[] smallTable = Access.allocInts(16);
                refs[13] = smallTable;
                refs[12] = new int[16];
                values[9] = -1;
                values[3] = 2;
                values[7] = 2;
                extentX = 1;
                values[4] = 0;
                values[6] = 128;
                dirty = 1;
                Element child = new Element(112);
                refs[7] = child;
                for (int i = 0; i < 4; i++) {
                    ((Element[]) refs[4])[i] = null;
                }
                Access.initTable(this);
                thesimspool.register(this);
                return;
            }
            case 142:
                Orientation.setup((short) 142, 0, 0, 0, this);
                return;
            case 143:
                Orientation.setup((short) 143, 22, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 144:
                Orientation.setup((short) 144, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 148: {
                Orientation.setup((short) 148, 5, 0, 8, this);
                // refs[0] holds four booleans and refs[4] four ints, values[0] starts at 6, and a
                // kind 34 child and an empty text are in place before ByteText.initButtons runs.
                refs[0] = new boolean[4];
                refs[4] = new int[4];
                values[0] = 6;
                Element child = new Element(34);
                refs[2] = child;
                ByteText text = new ByteText();
                refs[3] = text;
                ByteText.initButtons(this);
                return;
            }
            case 150:
                Orientation.setup((short) 150, 0, 0, 0, this);
                return;
            case 154:
                Orientation.setup((short) 154, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 155:
                Orientation.setup((short) 155, 4, 0, 0, this);
                // Parallel tables of 8 Elements and 8 ints, all empty.
                refs[2] = new Element[8];
                refs[3] = new int[8];
                for (int i = 0; i < ((Element[]) refs[2]).length; i++) {
                    ((Element[]) refs[2])[i] = null;
                }
                for (int i = 0; i < ((int[]) refs[3]).length; i++) {
                    ((int[]) refs[3])[i] = 0;
                }
                return;
            case 156:
                Orientation.setup((short) 156, 0, 0, 1, this);
                dirty = 1;
                return;
            case 157:
                Orientation.setup((short) 157, 19, 0, 9, this);
                ObjectUtil.initComponent(0, this);
                return;
            case 158:
                Orientation.setup((short) 158, 2, 0, 0, this);
                refs[1] = null;
                return;
            case 159:
                Orientation.setup((short) 159, 2, 0, 0, this);
                return;
            case 163:
                Orientation.setup((short) 163, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 165:
            case 176:
            case 182:
                Orientation.setup((short) 165, 21, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 166:
                Orientation.setup((short) 166, 0, 0, 0, this);
                return;
            case 168:
            case 178:
                Orientation.setup((short) 168, 7, 0, 5, this);
                Access.setupAccess(this);
                return;
            case 169: {
                // refs[2] and refs[3] start empty, refs[1] holds an empty text and values[4] is 0.
                Orientation.setup((short) 169, 4, 0, 5, this);
                refs[2] = null;
                refs[3] = null;
                values[4] = 0;
                ByteText text = new ByteText();
                refs[1] = text;
                return;
            }
            case 171:
                Orientation.setup((short) 171, 0, 0, 0, this);
                return;
            case 172:
                Orientation.setup((short) 172, 0, 0, 1, this);
                values[0] = 0;
                return;
            case 173:
                Orientation.setup((short) 173, 0, 0, 0, this);
                return;
            case 174:
                Orientation.setup((short) 174, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 177: {
                Orientation.setup((short) 177, 5, 0, 0, this);
                Element child = new Element(51);
                refs[4] = child;
                ((Element) refs[4]).refs[4] = this;
                return;
            }
            case 179:
                Orientation.setup((short) 179, 2, 0, 1, this);
                ByteText.initList(this);
                return;
            case 181:
                Orientation.setup((short) 181, 10, 5, 7, this);
                // Passes true; the boolean constructor with type 181 builds the same kind but
                // passes the caller's flag, and kind 178 uses it with false.
                Orientation.updateFlag(true, this);
                return;
            case 184:
                Orientation.setup((short) 184, 0, 0, 1, this);
                dirty = 1;
                return;
            case 186:
                Orientation.setup((short) 186, 10, 0, 4, this);
                // Seven three-int arrays, a three-by-three array in refs[9], 11 ints in refs[0]
                // and 12 in refs[1], all created before ObjectUtil.attach and register run.
                refs[3] = new int[3];
                refs[2] = new int[3];
                refs[4] = new int[3];
                refs[6] = new int[3];
                refs[7] = new int[3];
                refs[5] = new int[3];
                refs[0] = new int[11];
                refs[9] = new int[3][3];
                refs[8] = new int[3];
                refs[1] = new int[12];
                ObjectUtil.attach(this);
                thesimspool.register(this);
                return;
            case 188:
                Orientation.setup((short) 188, 19, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 189:
                Orientation.setup((short) 189, 9, 5, 2, this);
                // thesimspool.initView fills this layout; kind 210 makes the same call with one
                // more ref slot and then adds a child.
                thesimspool.initView(this);
                return;
            case 191:
                Orientation.setup((short) 191, 2, 0, 1, this);
                ObjectUtil.prepare(this);
                return;
            case 192:
                Orientation.setup((short) 192, 0, 0, 0, this);
                return;
            case 193:
                Orientation.setup((short) 193, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 194:
                Orientation.setup((short) 194, 19, 0, 7, this);
                ByteText.initPanel(this);
                return;
            case 195:
                Orientation.setup((short) 195, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            case 196:
                Orientation.setup((short) 196, 0, 0, 1, this);
                dirty = 1;
                return;
            case 197:
                Orientation.setup((short) 197, 0, 0, 1, this);
                this.depth = 1;
                posY = 1;
                values[0] = 0;
                extentX = 1;
                return;
            case 198:
                // values[2] and values[3] start at -1 and counters[4] at 1; read for kind 198
                // replaces counters[3] and counters[4] from the stream.
                Orientation.setup((short) 198, 8, 5, 4, this);
                Orientation.clearState(this);
                index = -1;
                counters[1] = 1;
                values[2] = -1;
                values[3] = -1;
                counters[4] = 1;
                counters[1] = 0;
                return;
            case 199:
                Orientation.setup((short) 199, 2, 0, 0, this);
                Orientation.clearState(this);
                return;
            case 200:
                Orientation.setup((short) 200, 0, 0, 0, this);
                return;
            case 201: {
                Orientation.setup((short) 201, 5, 0, 1, this);
                // Only refs[3] is set, to an empty vector growing 32 slots at a time, like kind
                // 19's refs[0].
                Vector vector = new Vector(0, 32);
                refs[3] = vector;
                return;
            }
            case 202:
                Orientation.setup((short) 202, 0, 0, 0, this);
                return;
            case 203:
                Orientation.setup((short) 203, 0, 0, 0, this);
                return;
            case 207:
                Orientation.setup((short) 207, 3, 1, 0, this);
                Orientation.clearState(this);
                return;
            case 208:
                Orientation.setup((short) 208, 20, 0, 9, this);
                ObjectUtil.initComponent(0, this);
                // initComponent runs first; refs[19] is then replaced by fourteen empty text
                // slots.
                refs[19] = new ByteText[14];
                for (int i = 0; i < ((ByteText[]) refs[19]).length; i++) {
                    ((ByteText[]) refs[19])[i] = null;
                }
                return;
            case 209:
                Orientation.setup((short) 209, 1, 0, 3, this);
                refs[0] = null;
                values[1] = 17;
                return;
            case 210: {
                Orientation.setup((short) 210, 10, 5, 2, this);
                thesimspool.initView(this);
                // A kind 60 child with twenty ref slots is passed to ByteText.dispatch before
                // ObjectUtil.finishSetup runs on this record.
                Element child = new Element(60);
                refs[9] = child;
                ByteText.dispatch((Element) refs[9]);
                ObjectUtil.finishSetup(this);
                return;
            }
            case 212:
                Orientation.setup((short) 212, 19, 0, 9, this);
                ObjectUtil.initComponent(1, this);
                return;
            default: {
                // Every code without a case becomes a kind 213 text element: refs[3] holds an
                // empty text, counters[0], the line count paint reads, starts at 1, and index,
                // which paint uses as the alignment byte, is 0. paint draws nothing while the
                // text's first byte is 0.
                Orientation.setup((short) 213, 6, 2, 0, this);
                Orientation.clearState(this);
                index = 0;
                ByteText text = new ByteText();
                refs[3] = text;
                counters[0] = 1;
                return;
            }
        }
    }

    /**
     * Builds from one int and a type: 64, 10, 83, 58, 30, 135, 33, 176 and 175 have their own
     * layouts, and every other type falls back to a kind 121 component with the int passed to
     * ObjectUtil.initComponent, unlike Element(121), which gives a kind 105 panel.
     */
    public Element(int value, int type) {
        if (type != 64) {
            if (type != 10) {
                if (type != 83) {
                    if (type != 58) {
                        if (type != 30) {
                            if (type != 135) {
                                if (type != 33) {
                                    if (type != 176) {
                                        if (type != 175) {
                                            Orientation.setup((short) 121, 19, 0, 9, this);
                                            ObjectUtil.initComponent(value, this);
                                            return;
                                        }
                                        // refs[6], refs[7] and refs[8] get their empty arrays
                                        // after thesimspool.initWindow, so they are in place when
                                        // ByteText.initSlots runs last.
                                        Orientation.setup((short) 175, 10, 3, 1, this);
                                        thesimspool.initWindow(value, this);
                                        refs[7] = new Access[3];
                                        refs[8] = new Element[2];
                                        refs[6] = new byte[10][];
                                        ByteText.initSlots(this);
                                        return;
                                    }
                                    // values[13] stores the int, values[10] and values[11] start
                                    // at -1, and refs[25] is a five-entry Element array.
                                    Orientation.setup((short) 176, 29, 0, 14, this);
                                    ObjectUtil.initComponent(1, this);
                                    refs[25] = new Element[5];
                                    values[13] = value;
                                    values[10] = -1;
                                    values[11] = -1;
                                    return;
                                }
                                Orientation.setup((short) 33, 1, 0, 2, this);
                                refs[0] = null;
                                // values[1] merges a fixed high mask with the int by bitwise OR,
                                // so 100 gives 0x5000064; refs[0] becomes a byte array of that
                                // length, and a negative int throws NegativeArraySizeException.
                                values[1] = 0x5000000 | value;
                                refs[0] = new byte[value];
                                return;
                            }
                            Orientation.setup((short) 135, 0, 0, 3, this);
                            // All three values take the same int, so Element(0, 135) is an
                            // all-zero triple.
                            values[0] = value;
                            values[1] = value;
                            values[2] = value;
                            return;
                        }
                        Orientation.setup((short) 30, 6, 2, 1, this);
                        thesimspool.initWindow(value, this);
                        return;
                    }
                    Orientation.setup((short) 58, 2, 0, 2, this);
                    thesimspool.initMenu(value, this);
                    return;
                }
                Orientation.setup((short) 83, 9, 0, 3, this);
                // After initMenu, refs[6] gets 78 kind 42 records, refs[3] and refs[4] two kind 64
                // records built with 18, and refs[5] one more kind 42 record; values[2] is 1, and
                // ObjectUtil.attach runs only once all are in place.
                thesimspool.initMenu(value, this);
                Element[] entries = new Element[78];
                for (int i = 0; i < 78; i++) {
                    entries[i] = new Element(42);
                }
                refs[6] = entries;
                values[2] = 1;
                Element first = new Element(18, 64);
                refs[3] = first;
                Element second = new Element(18, 64);
                refs[4] = second;
                Element extra = new Element(42);
                refs[5] = extra;
                ObjectUtil.attach(this);
                return;
            }
            Orientation.setup((short) 10, 0, 0, 1, this);
            // Same kind as Element(10), with the int in values[0] instead of -1.
            values[0] = value;
            return;
        }
        Orientation.setup((short) 64, 3, 0, 19, this);
        ObjectUtil.setCoordinates(value, 0, 0, 0, this);
        values[17] = 2048;
        // The record from thesimspool.scratch gets its first four values set and is then copied by
        // the kind 131 copy constructor, which takes the four ints themselves, so refs[0] keeps
        // those numbers even if the scratch record changes later.
        Element origin = thesimspool.scratch();
        origin.values[0] = 268435456;
        origin.values[1] = 0;
        origin.values[2] = 0;
        origin.values[3] = 0;
        Element copy = new Element(origin, 131);
        refs[0] = copy;
        values[18] = 0;
        values[16] = 0;
        // values[13] starts at -1 and values[17] at 2048, while values[14] to values[16] and
        // values[18] are 0.
        values[13] = -1;
        values[14] = 0;
        values[15] = 0;
        Element extra = new Element(135);
        refs[1] = extra;
    }

    /**
     * Type 113 gives a kind 113 record whose coordinates start from x, with y in values[14] and z
     * in values[13]; any other type gives a kind 135 triple of x, y and z. Kind 152 builds its
     * four edges with type 113 and reads their values[13] back.
     */
    public Element(int x, int y, int z, int type) {
        if (type != 113) {
            Orientation.setup((short) 135, 0, 0, 3, this);
            values[0] = x;
            values[1] = y;
            values[2] = z;
            return;
        }
        Orientation.setup((short) 113, 0, 0, 15, this);
        ObjectUtil.setCoordinates(x, 0, 0, 0, this);
        values[14] = y;
        values[13] = z;
    }

    public Element(int[] data, int type) {
        if (type != 183) {
            // Both branches hand data to Orientation.applyValues; they differ only in kind and ref
            // count, 183 getting eight refs and the fallback kind 73 seven.
            Orientation.setup((short) 73, 7, 0, 3, this);
            Orientation.applyValues(data, this);
            return;
        }
        Orientation.setup((short) 183, 8, 0, 3, this);
        Orientation.applyValues(data, this);
    }

    /**
     * Builds a kind 8 record at x and z and stores the direction scaled to unit length in
     * values[13] and values[14].
     */
    public Element(int id, int x, int z, int dirX, int dirY, int type) {
        Orientation.setup((short) 8, 0, 0, 15, this);
        ObjectUtil.setCoordinates(id, x, 0, z, this);
        values[13] = 0;
        values[14] = 0;
        // fixed-point reciprocal of the direction length, used to normalize it
        int inverse = (int) (4611686018427387904L
                / thesimspool.fixedSqrt(16, (int) ((long) dirX * dirX >> 16) + (int) ((long) dirY * dirY >> 16)) >> 30);
        // The squares are taken in long so large inputs do not overflow int. With dirX 196608 and
        // dirY 262144 the shifted squares are 589824 and 1048576, summing to 1638400; if fixedSqrt
        // returns 327680 for that, the reciprocal is 13107, so values[13] becomes 39321 and
        // values[14] 52428.
        values[13] = (int) ((long) inverse * dirX >> 16);
        values[14] = (int) ((long) inverse * dirY >> 16);
    }

    public Element(int id, int x, int y, int z, int type) {
        Orientation.setup((short) 167, 0, 0, 13, this);
        // Kind 167 carries the id and the three coordinates passed to ObjectUtil.setCoordinates.
        ObjectUtil.setCoordinates(id, x, y, z, this);
    }

    public Element(short[] data) {
        // refs[2] is assigned after ByteText.initList returns, so it holds the given array when
        // the constructor ends; read for kind 118 later replaces it from the stream.
        Orientation.setup((short) 118, 3, 0, 1, this);
        ByteText.initList(this);
        refs[2] = data;
    }

    /**
     * Type 9 opens a data file whose path joins the '.' and '/' characters with the given text;
     * any other type makes a kind 180 record that copies the text into refs[1] and calls
     * ObjectUtil.load.
     */
    public Element(ByteText text, int type) {
        if (type != 9) {
            Orientation.setup((short) 180, 3, 0, 0, this);
            refs[2] = null;
            ByteText copy = new ByteText(text);
            refs[1] = copy;
            ObjectUtil.load(this);
            return;
        }
        Orientation.setup((short) 9, 3, 0, 5, this);
        refs[0] = new byte[4];
        ByteText path = new ByteText();
        refs[1] = path;
        // Byte values 47 and 46 are the ASCII codes of '/' and '.'; the joined path is copied into
        // the empty text in refs[1] before the stream is rewound.
        ByteText slash = Access.charText((byte) 47);
        ByteText joined = thesimspool.concat(text.buffer, slash);
        thesimspool.copyText(thesimspool.concat(Access.charText((byte) 46).buffer, joined), path);
        ByteText.rewind(0, this);
        // The two leading ints are read only when ObjectUtil.open succeeds; on failure the record
        // keeps its setup and rewind state.
        if (ObjectUtil.open(this)) {
            // values[1] and values[4] hold 4096 while the two header ints are read.
            values[1] = 4096;
            values[4] = values[1];
            int first = thesimspool.readInt(this);
            int second = thesimspool.readInt(this);
            // values[2] advances by 8, the size of the two ints just read.
            values[2] = values[2] + 8;
            // A first value of 0 or one above the second falls back to the second: first 0 and
            // second 500 give 500 in values[4], values[3] and values[1]; first 300 and second 500
            // give 300 in values[4] and values[3] and 500 in values[1].
            if (first == 0 || second < first) {
                first = second;
            }
            values[4] = first;
            values[1] = second;
            values[3] = first;
            // Seeks back to position 0 once the header is decoded.
            ByteText.seekTo(0, this);
        }
    }

    public Element(boolean flag, int type) {
        if (type != 119) {
            if (type != 181) {
                if (type != 182) {
                    // Any type other than 119, 181 and 182 gives a kind 111 record whose dirty is
                    // the flag as 1 or 0, matching Element(111), which sets it to 0.
                    Orientation.setup((short) 111, 3, 0, 0, this);
                    dirty = (short) (flag ? 1 : 0);
                    return;
                }
                // Kind 182 builds on initComponent with 31 ref slots: byte row holders in refs[21]
                // to refs[24], short row holders in refs[28] to refs[30], a kind 34 child in
                // refs[25] and six more in refs[26], with the flag in posX and values[10] at 3.
                Orientation.setup((short) 182, 31, 0, 13, this);
                ObjectUtil.initComponent(1, this);
                refs[26] = new Element[6];
                refs[29] = new short[8][];
                refs[30] = new short[6][];
                refs[28] = new short[3][];
                refs[23] = new byte[8][];
                refs[24] = new byte[6][];
                refs[22] = new byte[3][];
                refs[21] = new byte[2][];
                posX = (short) (flag ? 1 : 0);
                values[10] = 3;
                values[12] = 0;
                values[9] = 0;
                values[11] = 0;
                Element child = new Element(34);
                refs[25] = child;
                for (int i = 0; i < 6; i++) {
                    ((Element[]) refs[26])[i] = new Element(34);
                }
                return;
            }
            Orientation.setup((short) 181, 10, 5, 7, this);
            Orientation.updateFlag(flag, this);
            return;
        }
        Orientation.setup((short) 119, 19, 0, 9, this);
        ObjectUtil.initComponent(1, this);
        // Kind 119 stores the flag in depth after initComponent returns.
        this.depth = (short) (flag ? 1 : 0);
    }

    public Element(ByteText first, ByteText second, int type) {
        // Both texts are copied, with the second argument's copy in refs[0] and the first's in
        // refs[1].
        Orientation.setup((short) 161, 2, 0, 1, this);
        ByteText firstCopy = new ByteText(first);
        refs[1] = firstCopy;
        ByteText secondCopy = new ByteText(second);
        refs[0] = secondCopy;
    }

    public Element(ByteText text, byte code, int value) {
        // Kind 48 hands all three arguments, plus true, to thesimspool.initResource.
        Orientation.setup((short) 48, 3, 0, 4, this);
        thesimspool.initResource(text, code, value, true, this);
    }

    /**
     * Draws this record into target by kind: kind 32 draws a full layered scene, kind 207 an
     * image, kind 213 text, and kind 7 and every other kind only their children through
     * Access.drawChildren.
     */
    public void paint(Element target) {
        if (kind != 32) {
            if (kind != 207) {
                if (kind != 7) {
                    if (kind != 213) {
                        Access.drawChildren(target, this);
                        return;
                    }
                    // refs[3] is the text and refs[2] its font; a text whose first byte is 0 draws
                    // nothing, and a missing font also returns without drawing.
                    ByteText text = (ByteText) refs[3];
                    Element font = (Element) refs[2];
                    boolean empty = text.buffer[0] == 0;
                    if (!empty) {
                        if (font == null) {
                            return;
                        }
                        if (mirrored != 0 && counters[0] > 1) {
                            // multi-line text: draw only the lines inside the target's clip area
                            short[] lineStarts = (short[]) refs[4];
                            short lineCount = counters[0];
                            short left = this.posX;
                            short top = this.posY;
                            short width = this.extentX;
                            short height = this.depth;
                            short firstLine = flagC;
                            byte align = (byte) index;
                            short[] lineWidths = (short[]) refs[5];
                            if (font == null) {
                                return;
                            }
                            int fontHeight = Access.fontHeight(font);
                            int visibleHeight = fontHeight;
                            // A line step is the font height plus the font's spacing; height 10
                            // and spacing 2 give a step of 12.
                            int lineHeight = fontHeight + thesimspool.lineSpacing(font);
                            short screenLeft = (short) (left + target.index);
                            short offsetY = target.flagC;
                            short screenTop = (short) (top + offsetY);
                            // True when the text's whole width, after adding the target's x
                            // offset, lies between the target's clip left and right edges.
                            boolean fitsHorizontally = screenLeft >= target.posY
                                    && (short) (screenLeft + width - 1) <= (short) (target.posY + target.mirrored - 1);
                            short clipTop = target.extentX;
                            short clipBottom = (short) (target.extentX + target.posX - 1);
                            short bottom = (short) (screenTop + height - 1);
                            int hiddenAbove = clipTop - screenTop;
                            int line = firstLine;
                            int visibleTop = screenTop;
                            // hiddenAbove counts pixels of the text above the clip top. Past one
                            // font height, whole lines are skipped: with fontHeight 10, lineHeight
                            // 12 and hiddenAbove 30, line = firstLine + 1 + 20 / 12 = firstLine +
                            // 2, the first line whose pixels reach row 30, and the clip test then
                            // uses a full line step as height.
                            if (hiddenAbove > 0) {
                                visibleTop = screenTop + hiddenAbove;
                                if (hiddenAbove > fontHeight) {
                                    line = firstLine + 1 + (hiddenAbove - fontHeight) / lineHeight;
                                    visibleHeight = lineHeight;
                                }
                            }
                            // Every line lies above the clip, so nothing is drawn.
                            if (line > lineCount - 1) {
                                return;
                            }
                            short visibleBottom = bottom;
                            if (bottom > clipBottom) {
                                visibleBottom = clipBottom;
                            }
                            // skipped is the vertical distance of the lines not drawn; lineTopY
                            // and lineBottomY are in the text's own coordinates and are compared
                            // with the clip bounds moved back by the target's y offset.
                            int skipped = (line - firstLine) * lineHeight;
                            short drawY = (short) (screenTop - target.flagC + skipped);
                            int clipTopRel = visibleTop - offsetY;
                            int clipBottomRel = visibleBottom - offsetY;
                            int current = line;
                            int lineTopY = top + skipped;
                            int lineBottomY = lineTopY + visibleHeight;
                            // Draws at least one line, then continues while lines remain and the
                            // next line's top is still inside the clip bottom. lineStarts needs
                            // lineCount + 1 entries, since each line's length is the next start
                            // minus its own.
                            do {
                                boolean fully = fitsHorizontally && lineTopY >= clipTopRel && lineBottomY - 1 <= clipBottomRel;
                                // target.dirty tells the drawing call whether this line lies
                                // wholly inside the clip; it is reset to 0 after the loop.
                                target.dirty = (short) (fully ? 1 : 0);
                                int length = lineStarts[current + 1] - lineStarts[current];
                                ObjectUtil.drawTextLine(target, text,
                                        (short) (left + ByteText.alignOffset(align, width, lineWidths[current])), drawY,
                                        lineStarts[current], length, font);
                                drawY += lineHeight;
                                current++;
                                lineTopY = lineBottomY;
                                lineBottomY += lineHeight;
                            } while (current < lineCount && lineTopY <= clipBottomRel);
                            target.dirty = 0;
                            return;
                        }
                        Access.drawText(text, this.posX, this.posY, this.extentX, this.depth, font, (byte) index, 0,
                                Orientation.bufferLength(text.buffer), ((short[]) refs[5])[0], target);
                    }
                    return;
                }
                Access.drawChildren(target, this);
                return;
            }
            // Kind 207 draws the image in refs[2], if any. With flagC and counters[0] both 0 the
            // image is drawn whole at its anchor with its transform and the mirrored and index
            // flags; otherwise ByteText.drawRegion maps the full image into this record's box.
            Element image = (Element) refs[2];
            if (image == null) {
                return;
            }
            if (flagC == 0 && counters[0] == 0) {
                Access.drawImage(image, ByteText.screenX(this), thesimspool.screenY(this), (short) 0, (short) 0,
                        Access.imageAnchor(this), ByteText.transformOf(this), mirrored != 0, index != 0, target);
                return;
            }
            short width = Orientation.imageWidth(image);
            short height = Orientation.imageHeight(image);
            ByteText.drawRegion(image, Orientation.imageWidth(image), Orientation.imageHeight(image), (short) 0,
                    (short) 0, (short) 0, (short) 0, width, height, this.posX, this.posY, this.extentX, this.depth,
                    target);
            return;
        }
        // Kind 32 draws nothing while ByteText.hidden is set.
        if (ByteText.hidden) {
            return;
        }
        // The caller's clip is saved here and restored at the end, so target's clip is unchanged
        // once the scene is drawn.
        Element state = (Element) ((Element) refs[13]).refs[3];
        short clipX = Orientation.clipX(target);
        short clipY = thesimspool.clipY(target);
        short clipWidth = ObjectUtil.clipWidth(target);
        short clipHeight = ObjectUtil.clipHeight(target);
        // The scene is clipped to 176 by 182 and drawn back to front: background, the first item
        // pass, layer 0, objects, characters, the second item pass, effects, layer 2 and the
        // interface, then selection and cursor only when ByteText.isActive accepts refs[0] of the
        // element in refs[13].refs[3], then the HUD. Reordering these calls changes what lands on
        // top.
        thesimspool.setClip((short) 0, (short) 0, (short) 176, (short) 182, target);
        ObjectUtil.applyClip(target);
        ByteText.drawBackground(target, this);
        Access.drawItems(target, true, this);
        Orientation.drawLayer(target, 0, this);
        Access.drawObjects(target, this);
        Access.drawCharacters(target, this);
        Access.drawItems(target, false, this);
        Access.drawEffects(target, this);
        Orientation.drawLayer(target, 2, this);
        thesimspool.drawInterface(target, this);
        if (ByteText.isActive((Element) state.refs[0])) {
            Orientation.drawSelection(target, this);
            Access.drawCursor(target, this);
        }
        Orientation.drawHud(target, this);
        // Children are drawn with the taller 176 by 208 clip.
        thesimspool.setClip((short) 0, (short) 0, (short) 176, (short) 208, target);
        ObjectUtil.applyClip(target);
        Access.drawChildren(target, this);
        // The bar is 22 rows high but clipped to end at row 182: a top of 170 leaves 12 rows, and
        // a top of 182 or more leaves none, so layer 1 and the message are skipped.
        short barTop = thesimspool.topOf((Element) refs[24]);
        short barHeight = 22;
        if (barTop >= 182) {
            barHeight = 0;
        } else if (barTop + 22 >= 182) {
            barHeight = (short) (182 - barTop);
        }
        if (barHeight > 0) {
            thesimspool.setClip((short) 0, barTop, (short) 176, barHeight, target);
            ObjectUtil.applyClip(target);
            Orientation.drawLayer(target, 1, this);
            Orientation.drawMessage(target, this);
        }
        thesimspool.setClip(clipX, clipY, clipWidth, clipHeight, target);
        ObjectUtil.applyClip(target);
    }

    /**
     * Fills this record from stream by kind. Each read call consumes the next bytes, so the order
     * of calls in a branch is the field order that kind expects. Kinds without a case go through
     * ObjectUtil.readBase.
     */
    public void read(Element stream) {
        switch (kind) {
            case 11: {
                // Kind 11: base fields, an object read with code -58, three booleans stored as 1
                // or 0, then two bytes into counters[5] and counters[4] in that order.
                ObjectUtil.readBase(stream, this);
                refs[4] = ObjectUtil.readObject((byte) -58, true, false, stream);
                counters[1] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[3] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[2] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[5] = ByteText.readByte(stream);
                counters[4] = ByteText.readByte(stream);
                return;
            }
            case 19: {
                values[2] = thesimspool.readInt(stream);
                this.depth = (short) (Access.readBoolean(stream) ? 1 : 0);
                values[1] = thesimspool.readInt(stream);
                Vector vector = (Vector) refs[0];
                int size = thesimspool.readInt(stream);
                // The vector is emptied and its capacity raised to the stored size before that
                // many objects are read into it; a size of 0 leaves it empty. dirty is cleared
                // afterwards.
                vector.removeAllElements();
                vector.ensureCapacity(size);
                for (int i = 0; i < size; i++) {
                    vector.addElement(ObjectUtil.readObject((byte) -1, true, false, stream));
                }
                dirty = 0;
                return;
            }
            case 23: {
                ObjectUtil.readBase(stream, this);
                refs[4] = ObjectUtil.readObject((byte) -58, true, false, stream);
                // The source, read with code 13, supplies the text copied into this record's own
                // text in refs[6] before attachTo links the two; Access.linkChild joins refs[4]
                // only after the remaining counters are read.
                Element source = (Element) ObjectUtil.readObject((byte) 13, true, false, stream);
                refs[7] = source;
                thesimspool.copyText((ByteText) source.refs[3], (ByteText) refs[6]);
                thesimspool.attachTo(this, source);
                counters[5] = ObjectUtil.readShort(stream);
                counters[1] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[2] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[3] = (short) (Access.readBoolean(stream) ? 1 : 0);
                Access.linkChild((Element) refs[4], this);
                return;
            }
            case 24:
                // Kind 24 has two encodings chosen by a leading boolean: true means raw pixel rows
                // with flags in values[0], false means a length-prefixed block assembled into a
                // byte buffer for ByteText.decodeImage.
                dirty = (short) (Access.readBoolean(stream) ? 1 : 0);
                if (dirty != 0) {
                    posX = ObjectUtil.readShort(stream);
                    this.depth = ObjectUtil.readShort(stream);
                    values[0] = thesimspool.readInt(stream);
                    // Flag 0x20000 adds a short table read into refs[4] and selects the
                    // palette-pixel decoder.
                    if ((values[0] & 0x20000) != 0) {
                        ObjectUtil.readShorts(stream, (short[]) refs[4]);
                    }
                    // The pixel bytes total depth rows times Orientation.bytesPerRow; the palette
                    // follows as an object read with code 3.
                    refs[0] = Orientation.readBytes(this.depth * Orientation.bytesPerRow(this), stream);
                    byte[] palette = (byte[]) ObjectUtil.readObject((byte) 3, false, false, stream);
                    if ((values[0] & 0x20000) != 0) {
                        thesimspool.decodePalettePixels((byte[]) refs[0], palette, posX, this.depth, (short[]) refs[4], this);
                    } else {
                        Orientation.decodePixels((byte[]) refs[0], palette, posX, this.depth, this);
                    }
                    // Flags 0x100000, 0x200000 and 0x400000 request mirrored, flipped and rotated
                    // copies, and 0x800000 suppresses all three.
                    boolean shared = (values[0] & 0x800000) != 0;
                    if ((values[0] & 0x100000) != 0) {
                        if (!shared) {
                            Access.buildMirrored((byte[]) refs[0], palette, this);
                        }
                    }
                    if ((values[0] & 0x200000) != 0) {
                        if (!shared) {
                            thesimspool.buildFlipped((byte[]) refs[0], palette, this);
                        }
                    }
                    if ((values[0] & 0x400000) != 0) {
                        if (!shared) {
                            ByteText.buildRotated((byte[]) refs[0], palette, this);
                        }
                    }
                    // The raw pixel bytes are dropped after decoding unless flag 0x40000 is set.
                    boolean keepPixels = (values[0] & 0x40000) != 0;
                    if (!keepPixels) {
                        refs[0] = null;
                    }
                }
                if (dirty == 0) {
                    int total = thesimspool.readInt(stream);
                    int dataLength = total;
                    short paletteCount = ObjectUtil.readShort(stream);
                    short chunkLength = ObjectUtil.readShort(stream);
                    boolean keep = Access.readBoolean(stream);
                    // The buffer is headerSize + dataLength - 3 bytes. headerSize starts at 33,
                    // adds paletteCount * 3 + 12 when there is a palette and chunkLength + 12 when
                    // there is a chunk, and a chunk also takes chunkLength + 4 from the data.
                    // Total 1000 with no palette or chunk gives 1030 bytes; 16 palette entries
                    // make headerSize 93.
                    int headerSize = 33;
                    int paletteSize = paletteCount * 3;
                    if (paletteCount > 0) {
                        paletteSize += 12;
                        headerSize = 33 + paletteSize;
                    }
                    if (chunkLength > 0) {
                        headerSize += chunkLength + 12;
                        dataLength = total - (chunkLength + 4);
                    }
                    byte[] data = new byte[headerSize + (4 + dataLength - 21 + 10 + 4)];
                    // The result of each writeTag and readInto call is used as the offset of the
                    // next, so the nested calls lay out 17 bytes, a gap of paletteSize bytes, the
                    // optional chunk, then 4 bytes and the remaining dataLength - 21 bytes in
                    // sequence.
                    int offset = ByteText.readInto(stream, 17, data, ObjectUtil.writeTag("", data, 0)) + paletteSize;
                    if (chunkLength > 0) {
                        // chunk length as a big-endian 32-bit value
                        data[offset] = 0;
                        data[offset + 1] = 0;
                        // chunkLength is a short, so only the low two bytes can be non-zero and
                        // the top two are written as 0.
                        data[offset + 2] = (byte) (chunkLength >>> 8);
                        data[offset + 3] = (byte) (chunkLength & 0xff);
                        offset = ByteText.readInto(stream, chunkLength + 4, data, ObjectUtil.writeTag("", data, offset + 4));
                    }
                    ObjectUtil.writeTag("", data,
                            ByteText.readInto(stream, dataLength - 21, data,
                                    ObjectUtil.writeTag("", data, ByteText.readInto(stream, 4, data, offset))));
                    // A second palette object with code 3 is read and passed with the buffer to
                    // decodeImage; refs[0] keeps the buffer only when the keep flag was read as
                    // true, and is null otherwise.
                    ByteText.decodeImage(data, (byte[]) ObjectUtil.readObject((byte) 3, false, false, stream), this);
                    if (!keep) {
                        data = null;
                    }
                    refs[0] = data;
                }
                return;
            case 37: {
                // Kind 37 takes width, height and flags from a source image read with code -20,
                // copies its short table, applies a freshly read palette and keeps the source in
                // refs[6].
                Element source = (Element) ObjectUtil.readObject((byte) -20, true, false, stream);
                posX = source.posX;
                this.depth = source.depth;
                values[0] = source.values[0];
                ByteText.copyShorts((short[]) source.refs[4], (short[]) refs[4]);
                ObjectUtil.applyPixels(source, (byte[]) ObjectUtil.readObject((byte) 3, false, false, stream), this);
                refs[6] = source;
                return;
            }
            case 84: {
                // An int length followed by that many bytes.
                refs[0] = Orientation.readBytes(thesimspool.readInt(stream), stream);
                return;
            }
            case 86: {
                // Two objects: code 8 into refs[1] first, then code -20 into refs[0].
                refs[1] = ObjectUtil.readObject((byte) 8, false, false, stream);
                refs[0] = ObjectUtil.readObject((byte) -20, true, false, stream);
                return;
            }
            case 92:
                ObjectUtil.readState(stream, this);
                return;
            case 98: {
                String mimeType;
                // The stored int selects a MIME type string for the sound; 2, 9, 11, 12 and any
                // number outside 0 to 12 give "Undefined".
                switch (thesimspool.readInt(stream)) {
                    case 0:
                        mimeType = "audio/x-wav";
                        break;
                    case 1:
                        mimeType = "audio/midi";
                        break;
                    case 2:
                        mimeType = "Undefined";
                        break;
                    case 3:
                        mimeType = "";
                        break;
                    case 4:
                        mimeType = "audio/aac";
                        break;
                    case 5:
                        mimeType = "audio/x-tone-seq";
                        break;
                    case 6:
                        mimeType = "application/x-smaf";
                        break;
                    case 7:
                        mimeType = "text/x-imelody";
                        break;
                    case 8:
                        mimeType = "audio/mpeg";
                        break;
                    case 9:
                        mimeType = "Undefined";
                        break;
                    case 10:
                        mimeType = "audio/amr";
                        break;
                    case 11:
                        mimeType = "Undefined";
                        break;
                    case 12:
                        mimeType = "Undefined";
                        break;
                    default:
                        mimeType = "Undefined";
                        break;
                }
                // A new kind 84 record replaces refs[0] on every read and then reads its
                // length-prefixed bytes from the same stream.
                Element sound = new Element(84);
                refs[0] = sound;
                sound.refs[1] = mimeType;
                sound.read(stream);
                return;
            }
            case 118: {
                // Icon data first, then an object read with code 11 into refs[2]; kind 179 reads
                // the icon part only.
                ObjectUtil.readIcon(stream, this);
                refs[2] = ObjectUtil.readObject((byte) 11, false, false, stream);
                return;
            }
            case 133: {
                // A count followed by that many 4-byte big-endian ints, read as one block through
                // the reader in stream.refs[1]; bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678, and
                // a count of 0 yields an empty array.
                values[1] = thesimspool.readInt(stream);
                int size = values[1];
                byte[] bytes = new byte[size * 4];
                thesimspool.readFully(bytes, 0, size * 4, (Element) stream.refs[1]);
                int[] colors = new int[size];
                int out = 0;
                int pos = 0;
                int end = size << 2;
                // big-endian 32-bit values
                while (pos < end) {
                    // The top byte needs no mask because shifting it left by 24 pushes out its
                    // sign-extended bits; the lower three are masked so they stay unsigned.
                    int high = (bytes[pos + 1] & 0xff) << 16 | bytes[pos] << 24 | (bytes[pos + 2] & 0xff) << 8;
                    colors[out] = high | bytes[pos + 3] & 0xff;
                    pos += 4;
                    out++;
                }
                refs[0] = colors;
                return;
            }
            case 137: {
                // Kind 137 reads a header (code 16) and a glyph set (code 7), then points the
                // glyph set's refs[1] at the header's refs[0], so both share one entry table of
                // eight shorts per entry with the character code in the low byte of short 7.
                Element header = (Element) ObjectUtil.readObject((byte) 16, false, false, stream);
                refs[0] = header;
                Element glyphs = (Element) ObjectUtil.readObject((byte) 7, true, false, stream);
                refs[1] = glyphs;
                dirty = ByteText.readByte(stream);
                glyphs.refs[1] = header.refs[0];
                short[] entries = (short[]) glyphs.refs[1];
                int count = entries.length >> 3;
                // The lookup is built only while slot 2 of the header's short table is 0; code c
                // then maps to slot 3 + c - firstCode, with -1 for codes in range that have no
                // entry. Entries with codes 65, 66 and 68 give slots 3, 4 and 6 = 0, 1 and 2, slot
                // 5 = -1, slot 1 = 65 and slot 2 = 4.
                if (((short[]) header.refs[1])[2] == 0) {
                    // build a lookup from character code to entry index
                    int firstCode = entries[7] & 0xff;
                    int lastCode = entries[(count - 1 << 3) + 7] & 0xff;
                    short[] lookup = (short[]) header.refs[1];
                    for (int code = firstCode; code <= lastCode; code++) {
                        lookup[3 + code - firstCode] = -1;
                    }
                    for (int entry = 0; entry < count; entry++) {
                        lookup[3 + (entries[(entry << 3) + 7] & 0xff) - firstCode] = (short) entry;
                    }
                    lookup[1] = (short) firstCode;
                    lookup[2] = (short) (lastCode - firstCode + 1);
                }
                return;
            }
            case 179:
                ObjectUtil.readIcon(stream, this);
                return;
            case 198: {
                ObjectUtil.readState(stream, this);
                // The selection int is read before the two booleans but applied after them, and
                // Access.select runs only for a selection of 0 or more.
                int selection = thesimspool.readInt(stream);
                counters[4] = (short) (Access.readBoolean(stream) ? 1 : 0);
                counters[3] = (short) (Access.readBoolean(stream) ? 1 : 0);
                if (selection >= 0) {
                    Access.select(selection, false, this);
                }
                return;
            }
            case 199:
                ByteText.readHeader(stream, this);
                return;
            case 207: {
                ByteText.readHeader(stream, this);
                refs[2] = ObjectUtil.readObject((byte) -20, true, false, stream);
                // Kind 207 packs four flags in one byte: bit 1 sets flagC, bit 2 counters[0], bit
                // 4 mirrored and bit 8 index, each stored as 1 or 0 for paint to test. A byte of 6
                // sets counters[0] and mirrored only.
                byte flags = ByteText.readByte(stream);
                flagC = (short) ((flags & 1) != 0 ? 1 : 0);
                counters[0] = (short) ((flags & 2) != 0 ? 1 : 0);
                mirrored = (short) ((flags & 4) != 0 ? 1 : 0);
                index = (short) ((flags & 8) != 0 ? 1 : 0);
                return;
            }
            case 213: {
                ByteText.readHeader(stream, this);
                refs[3] = null;
                // Kind 213 reads text (code 12) and font (code 24), the alignment byte into index,
                // a short consumed without being stored, and a boolean into mirrored.
                // ByteText.updateText runs once all are set, and Orientation.refreshLayout runs
                // only when mirrored is 0.
                refs[3] = ObjectUtil.readObject((byte) 12, false, false, stream);
                refs[2] = ObjectUtil.readObject((byte) 24, false, false, stream);
                index = ByteText.readByte(stream);
                ObjectUtil.readShort(stream);
                mirrored = (short) (Access.readBoolean(stream) ? 1 : 0);
                ByteText.updateText(this);
                if (mirrored == 0) {
                    Orientation.refreshLayout(true, this);
                }
                return;
            }
            default:
                ObjectUtil.readBase(stream, this);
                return;
        }
    }

    /**
     * Kinds 19, 26, 68, 97, 118, 128, 162 and 179 ignore every event, kinds 199, 207 and 213 pass
     * each event straight to Orientation.defaultEvent, and all other kinds handle event 13
     * themselves and pass the rest on.
     */
    public void onEvent(int event, boolean pressed, Element target) {
        switch (kind) {
            case 19:
            case 26:
            case 68:
            case 97:
            case 118:
            case 128:
            case 162:
            case 179:
                return;
            case 199:
            case 207:
            case 213:
                Orientation.defaultEvent(event, pressed, target, this);
                return;
            default:
                if (pressed) {
                    switch (event) {
                        case 13: {
                            // For a pressed event 13 the new bounds come from target; the old
                            // position is captured before setBounds so the moveBy delta is new
                            // minus old, e.g. posX 10 moved to x 25 gives 15.
                            short[] rect = ObjectUtil.readRect(target);
                            short x = rect[0];
                            short y = rect[1];
                            short width = rect[2];
                            short height = rect[3];
                            short oldX = this.posX;
                            short oldY = this.posY;
                            Orientation.setBounds(x, y, width, height, this);
                            ByteText.moveBy((short) (x - oldX), (short) (y - oldY), this);
                            return;
                        }
                        default:
                            break;
                    }
                } else {
                    switch (event) {
                        case 13:
                            // A released event 13 runs the other way, writing this record's bounds
                            // into target.
                            Orientation.writeBounds(this.posX, this.posY, extentX, this.depth, target);
                            return;
                        default:
                            break;
                    }
                }
                // Every event other than 13 on these kinds ends here.
                Orientation.defaultEvent(event, pressed, target, this);
                return;
        }
    }

    /**
     * Builds a kind whose three ref slots are filled by Orientation.setEntries; every branch but
     * 190 then registers with thesimspool. Kinds 18 and 57 set values[1] to -1, 82 sets values[2]
     * to -1 and 204 sets dirty to 1, each after setEntries. Other types give kind 77 with four ref
     * slots.
     */
    public Element(int value, Element first, Element second, Element third, int type) {
        switch (type) {
            case 4:
                Orientation.setup((short) 4, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 18:
                Orientation.setup((short) 18, 3, 0, 2, this);
                Orientation.setEntries(value, first, second, third, this);
                values[1] = -1;
                thesimspool.register(this);
                return;
            case 53:
                Orientation.setup((short) 53, 3, 0, 2, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 57:
                Orientation.setup((short) 57, 3, 0, 2, this);
                Orientation.setEntries(value, first, second, third, this);
                values[1] = -1;
                thesimspool.register(this);
                return;
            case 82:
                Orientation.setup((short) 82, 3, 0, 4, this);
                Orientation.setEntries(value, first, second, third, this);
                values[2] = -1;
                thesimspool.register(this);
                return;
            case 87:
                Orientation.setup((short) 87, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 96:
                Orientation.setup((short) 96, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 147:
                Orientation.setup((short) 147, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 149:
                Orientation.setup((short) 149, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 153:
                Orientation.setup((short) 153, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 160:
                Orientation.setup((short) 160, 3, 0, 2, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 185:
                Orientation.setup((short) 185, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
            case 190:
                Orientation.setup((short) 190, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                return;
            case 204:
                Orientation.setup((short) 204, 3, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                dirty = 1;
                thesimspool.register(this);
                return;
            default:
                Orientation.setup((short) 77, 4, 0, 1, this);
                Orientation.setEntries(value, first, second, third, this);
                thesimspool.register(this);
                return;
        }
    }

    public Element(Element first, Element second, int type) {
        // Kind 94 keeps the two Elements in swapped slots, second in refs[0] and first in refs[1],
        // beside two 27-int tables from Access.allocInts in refs[2] and refs[3].
        Orientation.setup((short) 94, 4, 0, 0, this);
        int[] firstTable = Access.allocInts(27);
        refs[2] = firstTable;
        int[] secondTable = Access.allocInts(27);
        refs[3] = secondTable;
        refs[1] = first;
        refs[0] = second;
    }

    public Element(ByteText first, ByteText second, ByteText third, ByteText fourth, ByteText fifth, Element owner,
                   int type) {
        // Kind 62 stores copies of first, third and fifth in refs[1], refs[3] and refs[2], and
        // owner itself in refs[0].
        Orientation.setup((short) 62, 4, 0, 0, this);
        ByteText firstCopy = new ByteText(first);
        refs[1] = firstCopy;
        new ByteText(second);
        ByteText fifthCopy = new ByteText(fifth);
        refs[2] = fifthCopy;
        new ByteText(fourth);
        ByteText thirdCopy = new ByteText(third);
        refs[3] = thirdCopy;
        refs[0] = owner;
    }

    public Element(Element source, int x, int y, int type) {
        // Kind 131 starts from four zero values, then ObjectUtil.copyCoordinates fills it from
        // source with x and y.
        Orientation.setup((short) 131, 0, 0, 4, this);
        values[0] = 0;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        ObjectUtil.copyCoordinates(source, x, y, this);
    }

    /**
     * Builds a kind derived from an existing Element. Several branches keep source in a ref slot,
     * while kinds 8, 131 and 135 copy ints out of its values, so later changes to source's values
     * do not reach the copy.
     */
    public Element(Element source, int type) {
        switch (type) {
            case 7:
                Orientation.setup((short) 7, 35, 1, 0, this);
                ObjectUtil.copyFrom(source, this);
                return;
            case 8:
                Orientation.setup((short) 8, 0, 0, 15, this);
                // Kind 8 copy: coordinates from source's values[0], values[4] and values[6], and
                // source's direction in values[13] and values[14] taken as is, without the scaling
                // done by the six-int constructor.
                ObjectUtil.setCoordinates(source.values[0], source.values[4], 0, source.values[6], this);
                values[13] = 0;
                values[14] = 0;
                values[13] = source.values[13];
                values[14] = source.values[14];
                return;
            case 32: {
                Orientation.setup((short) 32, 73, 2, 1, this);
                ObjectUtil.copyFrom(source, this);
                // Kind 32 uses 73 ref slots. Besides the tables made here, it casts refs[8],
                // refs[20] and refs[5] as arrays of at least 16, 16 and 6 entries without creating
                // them, so copyFrom or setup must have put them there.
                int[][] matrix = Orientation.newIntMatrix(58, 4);
                refs[68] = matrix;
                refs[72] = new short[58][4];
                // One three-short row per slot, with the slot count read from the static
                // ByteText.slotCount when the record is built.
                int slots = ByteText.slotCount;
                short[][] slotData = new short[slots][];
                for (int i = 0; i < slots; i++) {
                    slotData[i] = new short[3];
                }
                refs[71] = slotData;
                refs[56] = new Element[9];
                values[0] = 8912896;
                Element first = new Element(135);
                refs[58] = first;
                Element second = new Element(135);
                refs[59] = second;
                Element third = new Element(135);
                refs[60] = third;
                // Cells 0 to 15 each get a type 28 cell whose second value is a group. Without the
                // option the groups are 0 for cell 0, 1 for cells 1 to 7, 8 for cell 8 and 3 for
                // cells 9 to 15; with it, cells 0 to 8 use their own index and cells 9 to 15 use
                // index minus 8, so cell 12 gets 4.
                boolean simple = !ObjectUtil.hasOption(this);
                for (int i = 0; i < 16; i++) {
                    Element[] cells = (Element[]) refs[8];
                    int group;
                    if (i >= 16) {
                        group = 10;
                    } else if (simple) {
                        if (i == 0) {
                            group = 0;
                        } else if (i < 8) {
                            group = 1;
                        } else if (i == 8) {
                            group = 8;
                        } else {
                            group = 3;
                        }
                    } else if (i < 9) {
                        group = i;
                    } else {
                        group = i - 8;
                    }
                    cells[i] = new Element(i, group, 28);
                    ((ByteText[]) refs[20])[i] = new ByteText(i);
                }
                for (int i = 0; i < 6; i++) {
                    ((boolean[]) refs[5])[i] = false;
                }
                // A further cell with index 17 and group 10 is kept in refs[6], outside the
                // 16-cell table.
                Element cell = new Element(17, 10, 28);
                refs[6] = cell;
                Element extra = new Element(135);
                refs[61] = extra;
                Element position = new Element(131);
                refs[57] = position;
                thesimspool.register(this);
                return;
            }
            case 44:
                Orientation.setup((short) 44, 2, 0, 1, this);
                // Kind 44 keeps source in refs[0] beside an 18-int table, then attaches and
                // registers.
                refs[1] = new int[18];
                refs[0] = source;
                ObjectUtil.attach(this);
                thesimspool.register(this);
                return;
            case 127: {
                Orientation.setup((short) 127, 4, 0, 12, this);
                refs[0] = new boolean[16];
                refs[2] = source;
                values[9] = 4;
                values[10] = 4;
                values[4] = 18;
                values[3] = 0;
                values[5] = 0;
                values[8] = 1;
                // The kind 44 child receives this record as its source, so its refs[0] points back
                // here. ObjectUtil.enable runs only when thesimspool.modeOf on the stored source
                // returns 3, and only after the flag table is cleared.
                Element child = new Element(this, 44);
                refs[1] = child;
                for (int i = 0; i < 16; i++) {
                    ((boolean[]) refs[0])[i] = false;
                }
                if (thesimspool.modeOf((Element) refs[2]) == 3) {
                    ObjectUtil.enable(this);
                }
                thesimspool.register(this);
                return;
            }
            case 131:
                Orientation.setup((short) 131, 0, 0, 4, this);
                values[0] = source.values[0];
                values[1] = source.values[1];
                values[2] = source.values[2];
                values[3] = source.values[3];
                return;
            case 135:
                Orientation.setup((short) 135, 0, 0, 3, this);
                values[0] = source.values[0];
                values[1] = source.values[1];
                values[2] = source.values[2];
                return;
            case 152: {
                // Kind 152 builds 16 kind 64 records numbered 0 to 15 and four kind 113 edges.
                Orientation.setup((short) 152, 4, 0, 9, this);
                refs[1] = new Element[16];
                refs[2] = new Element[6];
                refs[0] = new Element[4];
                values[8] = 65536;
                values[2] = 131072;
                refs[3] = source;
                new Element(0, 135);
                values[6] = 0;
                values[4] = 0;
                values[3] = 0;
                values[5] = 0;
                for (int i = 0; i < 16; i++) {
                    ((Element[]) refs[1])[i] = new Element(i, 64);
                }
                // values[7] acts as a running id: starting from n it becomes n + 16, the edges
                // take n + 16 to n + 19 through post-increment, allocateIds receives n + 20, and
                // values[7] ends at n + 50.
                values[7] = values[7] + 16;
                Element[] edges = (Element[]) refs[0];
                edges[0] = new Element(values[7]++, 0, 0, 113);
                edges[1] = new Element(values[7]++, 1, values[8], 113);
                edges[2] = new Element(values[7]++, 2, 0, 113);
                edges[3] = new Element(values[7]++, 3, values[2], 113);
                // Bounds come from each edge's values[13], which the 113 constructor sets to its
                // third argument: edges 0 and 2 hold 0, edge 1 holds 65536 and edge 3 holds
                // 131072, so values[6] = 2168, values[4] = 128904, values[3] = 63368 and values[5]
                // = 2168.
                values[6] = ((Element[]) refs[0])[2].values[13] + 2168;
                values[4] = ((Element[]) refs[0])[3].values[13] - 2168;
                values[3] = ((Element[]) refs[0])[1].values[13] - 2168;
                values[5] = ((Element[]) refs[0])[0].values[13] + 2168;
                thesimspool.allocateIds(values[7], this);
                values[7] = values[7] + 30;
                // The millisecond clock is cast to int, keeping only its low 32 bits, and stored
                // in values[0] of the shared ByteText.currentNode.
                int now = (int) System.currentTimeMillis();
                ByteText.currentNode.values[0] = now;
                thesimspool.register(this);
                return;
            }
            case 162:
                // Kind 162 keeps source in refs[2] beside two-entry Access arrays in refs[0] and
                // refs[1], all empty.
                Orientation.setup((short) 162, 5, 0, 1, this);
                refs[0] = new Access[2];
                refs[1] = new Access[2];
                refs[2] = source;
                values[0] = 0;
                for (int i = 0; i < ((Access[]) refs[0]).length; i++) {
                    ((Access[]) refs[0])[i] = null;
                }
                for (int i = 0; i < ((Access[]) refs[1]).length; i++) {
                    ((Access[]) refs[1])[i] = null;
                }
                thesimspool.register(this);
                return;
            case 178: {
                // Kind 178 builds on Access.setupAccess, then adds 49 text slots, 14 empty Element
                // slots, two kind 26 lists, a kind 181 flag record built with false, a kind 162
                // pair sharing the same source and a kind 128 text table; values[5] to values[7]
                // start at -1 and values[4] at 4.
                Orientation.setup((short) 178, 17, 0, 8, this);
                Access.setupAccess(this);
                refs[15] = new ByteText[49];
                refs[10] = new Element[14];
                Element[] lists = new Element[2];
                for (int i = 0; i < 2; i++) {
                    lists[i] = new Element(26);
                }
                refs[14] = lists;
                refs[13] = source;
                Element flagElement = new Element(false, 181);
                refs[16] = flagElement;
                values[5] = -1;
                values[6] = -1;
                values[7] = -1;
                values[4] = 4;
                Element pair = new Element(source, 162);
                refs[7] = pair;
                refs[12] = null;
                Element texts = new Element(128);
                refs[8] = texts;
                for (int i = 0; i < ((Element[]) refs[10]).length; i++) {
                    ((Element[]) refs[10])[i] = null;
                }
                thesimspool.register(this);
                return;
            }
            case 187: {
                Orientation.setup((short) 187, 7, 0, 6, this);
                // Kind 187 reads the four edges in source.refs[0], which must be an Element array
                // of at least four entries, as kind 152 builds.
                int[][] matrix = Orientation.newIntMatrix(3, 4);
                refs[6] = matrix;
                refs[0] = new boolean[3];
                refs[5] = source;
                Element first = new Element(0, 135);
                refs[4] = first;
                Element second = new Element(0, 135);
                refs[2] = second;
                Element third = new Element(0, 135);
                refs[3] = third;
                values[2] = 0;
                values[3] = 0;
                values[4] = 0;
                values[5] = 0;
                values[1] = 0;
                Element position = new Element(17, 64);
                refs[1] = position;
                int edge0 = ((Element[]) source.refs[0])[0].values[13];
                int edge1 = ((Element[]) source.refs[0])[1].values[13];
                int edge2 = ((Element[]) source.refs[0])[2].values[13];
                int edge3 = ((Element[]) source.refs[0])[3].values[13];
                // values[2] and values[3] add an edge to half of the next edge; values[4] and
                // values[5] halve the span left once 2168 is taken from each end, since the shift
                // binds after the subtractions. With a fresh kind 152 source, values[2] = 32768,
                // values[3] = 65536, values[4] = 30600 and values[5] = 63368.
                values[2] = edge0 + (edge1 >> 1);
                values[3] = edge2 + (edge3 >> 1);
                values[4] = edge1 - 2168 - (edge0 + 2168) >> 1;
                values[5] = edge3 - 2168 - (edge2 + 2168) >> 1;
                thesimspool.register(this);
                return;
            }
            case 205: {
                // Kind 205 takes its row count from values[7] of the Element in source.refs[5] and
                // keeps source in refs[10].
                Orientation.setup((short) 205, 15, 0, 3, this);
                refs[14] = null;
                refs[0] = new Element[20];
                int[] firstTable = Access.allocInts(256);
                refs[13] = firstTable;
                int[] secondTable = Access.allocInts(256);
                refs[12] = secondTable;
                refs[10] = source;
                values[1] = 0;
                dirty = 1;
                Element child = new Element(15);
                refs[1] = child;
                values[2] = 0;
                Element firstGrid = new Element(79);
                refs[2] = firstGrid;
                Element secondGrid = new Element(79);
                refs[3] = secondGrid;
                Element point4 = new Element(135);
                refs[4] = point4;
                Element point5 = new Element(135);
                refs[5] = point5;
                Element point8 = new Element(135);
                refs[8] = point8;
                Element point7 = new Element(135);
                refs[7] = point7;
                Element point6 = new Element(135);
                refs[6] = point6;
                Element point9 = new Element(135);
                refs[9] = point9;
                ObjectUtil.setCount(16, (Element) refs[2]);
                ObjectUtil.setCount(16, (Element) refs[3]);
                values[0] = ((Element) ((Element) refs[10]).refs[5]).values[7];
                // refs[14] is a triangle: row r holds r + 1 ints, all -65536, so a count of 3
                // gives rows of 1, 2 and 3 entries and a count of 0 gives no rows.
                refs[14] = new int[values[0]][];
                for (int row = 0; row < values[0]; row++) {
                    ((int[][]) refs[14])[row] = new int[row + 1];
                    for (int column = 0; column < row + 1; column++) {
                        ((int[][]) refs[14])[row][column] = -65536;
                    }
                }
                int firstInput = 0;
                int secondInput = 0;
                // Entry i of refs[13] holds fixedSqrt(16, 64 * i) and entry i of refs[12]
                // fixedSqrt(16, 256 * i), so entry 255 uses inputs 16320 and 65280.
                for (int i = 0; i < 256; i++) {
                    ((int[]) refs[13])[i] = thesimspool.fixedSqrt(16, firstInput);
                    ((int[]) refs[12])[i] = thesimspool.fixedSqrt(16, secondInput);
                    firstInput += 64;
                    secondInput += 256;
                }
                // The view is built from the same source.refs[5] with type 63, which lands in the
                // default branch below and registers itself.
                Element view = new Element((Element) ((Element) refs[10]).refs[5], 63);
                refs[11] = view;
                thesimspool.register(this);
                return;
            }
            default: {
                // Kind 63, the fallback for unlisted types, keeps source in refs[0], a 32000-int
                // table in refs[1] and -1 in values[1] and values[2], then registers.
                Orientation.setup((short) 63, 2, 0, 3, this);
                refs[1] = null;
                refs[0] = source;
                values[1] = -1;
                values[2] = -1;
                int[] table = Access.allocInts(32000);
                refs[1] = table;
                thesimspool.register(this);
                return;
            }
        }
    }

    public Element(Element source, int value, int type) {
        // Kind 170 hands source and the int to Access.initFrom together with false.
        Orientation.setup((short) 170, 3, 0, 3, this);
        Access.initFrom(source, value, false, this);
    }

    public Element(ByteText text, Element[] children, int count, int type) {
        // Kind 72 stores a copy of the text in refs[1], the given array itself in refs[0] and the
        // count in values[0].
        Orientation.setup((short) 72, 2, 0, 2, this);
        refs[0] = null;
        ByteText copy = new ByteText(text);
        refs[1] = copy;
        values[0] = count;
        refs[0] = children;
    }

    public Element(int id, int x, int z, Element first, Element second, Element third, Element fourth, Element fifth,
                   int dirX, int dirY, int speed, int limit) {
        // Kind 146 stores five kind 8 copies in reverse slot order, first in refs[3], second in
        // refs[4], third in refs[2], fourth in refs[1] and fifth in refs[0]; each copy keeps its
        // source's direction unchanged.
        Orientation.setup((short) 146, 5, 0, 16, this);
        // Coordinates are set with -1 in place of the id, which goes into values[15] instead.
        ObjectUtil.setCoordinates(-1, x, 0, z, this);
        values[15] = id;
        values[13] = 0;
        values[14] = 0;
        Element firstCopy = new Element(first, 8);
        refs[3] = firstCopy;
        Element secondCopy = new Element(second, 8);
        refs[4] = secondCopy;
        Element thirdCopy = new Element(third, 8);
        refs[2] = thirdCopy;
        Element fourthCopy = new Element(fourth, 8);
        refs[1] = fourthCopy;
        Element fifthCopy = new Element(fifth, 8);
        refs[0] = fifthCopy;
        values[1] = speed;
        values[2] = 0;
        values[3] = limit;
        // Unlike the six-int constructor, dirX and dirY are stored unscaled, beside speed in
        // values[1] and limit in values[3].
        values[13] = dirX;
        values[14] = dirY;
    }
}
