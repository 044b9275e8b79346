package unnamed;

import java.awt.Color;
import java.awt.Paint;

/**
 * The two strip lists of a stripboard a view can show: the stripboard itself, holding the
 * scheduled strips, and the boneyard, holding the unscheduled ones. The code of each is the level
 * of its strips and the type of its strip area.
 */
public enum BoardType {
    STRIPBOARD(StripAreaList.TYPE_STRIPBOARD, "Stripboard: %s", FlagPaints.ALT_HATCH),
    BONEYARD(StripAreaList.TYPE_BONEYARD, "Boneyard: %s", FlagPaints.ALT_GRAY_HATCH);

    private final int code;
    private final String format;
    private final Paint altPaint;

    private BoardType(int code, String format, Paint altPaint) {
        this.code = code;
        this.format = format;
        this.altPaint = altPaint;
    }

    /**
     * The type whose code is given; any code other than the boneyard's gives the stripboard.
     */
    public static BoardType fromCode(int code) {
        return code == StripAreaList.TYPE_BONEYARD ? BONEYARD : STRIPBOARD;
    }

    /** The level new strips of this list get. */
    public int getDefaultLevel() {
        return code;
    }

    /**
     * The list of the board that this type shows, or null without a board.
     */
    public StripViewEditor boardFor(Stripboard board) {
        if (board == null) {
            return null;
        }
        return this == BONEYARD ? board.getUnscheduledList() : board.getScheduledList();
    }

    /** The colour of the list's area, behind its header and flags. */
    public Color getBackground() {
        return StripAreaList.getAreaColor(code);
    }

    public Color getTextColor() {
        return Color.BLACK;
    }

    /** The header text, with the board's label in place of %s. */
    public String getFormat() {
        return format;
    }

    public Paint getFlagPaint() {
        return getBackground();
    }

    public Paint getFlagAltPaint() {
        return altPaint;
    }
}
