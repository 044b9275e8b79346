/*
 * Holds one layout field record whose values never change: the constructor stores each of its
 * twelve arguments in a final field, and each getter returns one of them. Nothing is checked, so a
 * null name or rectangle and any numeric value are kept exactly as given.
 */
package unnamed;

/**
 * One field of a category's breakdown layout as the MMS category export writes it: its label,
 * its rectangle, and the flag, type, justification and font values passed on unchanged.
 */
public class CategoryField {

    private final String name;
    /**
     * The rectangle is stored as given, not copied, so getRect returns that same object.
     */
    private final WindowBounds rect;
    private final int flags;
    private final int length;
    private final int offset;
    private final byte whichField;
    private final byte just;
    private final byte subType;
    /**
     * A char, unlike the byte-sized font size and style, so it can hold any 16-bit value.
     */
    private final char font;
    private final byte fontSize;
    private final byte fontStyle;
    /**
     * Stored apart from name and never compared with name's actual length.
     */
    private final int nameLength;

    public CategoryField(String name, WindowBounds rect, int flags, int length, int offset, byte whichField,
            byte just, byte subType, char font, byte fontSize, byte fontStyle, int nameLength) {
        this.name = name;
        this.rect = rect;
        this.flags = flags;
        this.length = length;
        this.offset = offset;
        this.whichField = whichField;
        this.just = just;
        this.subType = subType;
        this.font = font;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.nameLength = nameLength;
    }

    public String getName() {
        return name;
    }

    public WindowBounds getRect() {
        return rect;
    }

    public int getFlags() {
        return flags;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public byte getWhichField() {
        return whichField;
    }

    public byte getSubType() {
        return subType;
    }

    public byte getJust() {
        return just;
    }

    public char getFont() {
        return font;
    }

    public byte getFontSize() {
        return fontSize;
    }

    public byte getFontStyle() {
        return fontStyle;
    }

    public int getNameLength() {
        return nameLength;
    }
}
