/*
 * Converts primitives, dates, fonts, shapes, page formats and colors to and from strings, writing
 * composite values as comma-separated fields. Each parser for a composite value reads its fields
 * with StringTokenizer, in the order the matching writer emits them, and leaves any missing or
 * unparsable field at 0. Numeric parsing goes through stringToInt and stringToDouble, which return
 * 0 instead of throwing on bad text. Several methods return null when a ViewerModeException is
 * raised.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class ValueConverter {
    /**
     * These are the strings boolToString writes. stringToBool accepts them, and any other integer
     * text as well.
     */
    public static final String TRUE_VALUE = "1";
    public static final String FALSE_VALUE = "0";
    public static final String EMPTY = "";

    public static String boolToString(boolean value) {
        try {
            return value?"1":"0";
        } catch (ViewerModeException e) {
            return null;
        }
    }

    /**
     * Any non-zero integer counts as true: "1" and "-2" give true, and "0" gives false. Text that
     * isn't an integer, such as "true" or null, fails to parse and gives false.
     */
    public static boolean stringToBool(String text) {
        int number = 0;
        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            ;
        }

        return number != 0;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * Falls back to 0 on anything Integer.parseInt rejects. That includes null, "3.5", " 7" with a
     * leading space, and values beyond the int range such as "3000000000".
     */
    public static int stringToInt(String text) {
        int number = 0;

        try {
            number = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            ;
        }

        return number;
    }

    public static String byteToString(byte value) {
        return Byte.toString(value);
    }

    /**
     * Only -128 to 127 parse; "200" is out of range and gives 0.
     */
    public static byte stringToByte(String text) {
        byte number = 0;

        try {
            number = Byte.parseByte(text);
        } catch (NumberFormatException e) {
            ;
        }

        return number;
    }

    public static String floatToString(float value) {
        return String.valueOf(value);
    }

    /**
     * Out-of-range text such as "1e50" parses to Infinity rather than failing, while unparsable
     * text gives 0.0f.
     */
    public static float stringToFloat(String text) {
        float number = 0.0F;

        try {
            number = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            ;
        }

        return number;
    }

    public static String doubleToString(double value) {
        return String.valueOf(value);
    }

    /**
     * Used by the geometry and page parsers below. Unlike stringToInt it accepts surrounding
     * spaces, so " 2.5" gives 2.5, and bad fields become 0.0.
     */
    public static double stringToDouble(String text) {
        double number = 0.0D;

        try {
            number = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            ;
        }

        return number;
    }

    /**
     * Both date methods use the same DateUtils.DATE_FORMAT, so a string produced here is in the
     * format stringToDate expects.
     */
    public static String dateToString(Date date) {
        try {
            return DateUtils.formatOrNull(date, DateUtils.DATE_FORMAT);
        } catch (ViewerModeException e) {
            return null;
        }
    }

    public static Date stringToDate(String text) {
        try {
            return DateUtils.parseDateChecked(text, (DateFormat) DateUtils.DATE_FORMAT);
        } catch (ViewerModeException e) {
            return null;
        }
    }

    /**
     * Writes the name, size and style, so Font("Serif", Font.BOLD, 12) becomes "Serif,12,1". A
     * comma inside a font name would split it into extra fields when the string is read back.
     */
    public static String fontToString(Font font) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(font.getName());
            buffer.append(",");
            buffer.append(font.getSize());
            buffer.append(",");
            buffer.append(font.getStyle());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    public static Font stringToFont(String text) {
        try {
            // StringTokenizer drops empty fields, so ",12,1" yields the name "12" and size 1
            // rather than an empty name.
            StringTokenizer tokenizer = new StringTokenizer(text, ",");
            String name = "";
            int size = 0;
            int style = 0;
            if(tokenizer.hasMoreTokens()) {
                name = tokenizer.nextToken();
            }

            if(tokenizer.hasMoreTokens()) {
                size = stringToInt(tokenizer.nextToken());
            }

            if(tokenizer.hasMoreTokens()) {
                style = stringToInt(tokenizer.nextToken());
            }

            // The Font constructor takes style before size, the reverse of the string order.
            // Missing fields leave an empty name, size 0 and style 0, which is PLAIN.
            return new Font(name, style, size);
        } catch (ViewerModeException e) {
            return null;
        }
    }

    /**
     * Rectangle2D.Double(1, 2, 3, 4) is written as "1.0,2.0,3.0,4.0".
     */
    public static String rectangleToString(Rectangle2D rectangle) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(rectangle.getX());
            buffer.append(",");
            buffer.append(rectangle.getY());
            buffer.append(",");
            buffer.append(rectangle.getWidth());
            buffer.append(",");
            buffer.append(rectangle.getHeight());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    public static Rectangle2D stringToRectangle(String text) {
        // The fields are x, y, width and height, so "5,6" gives a rectangle at (5, 6) with zero
        // width and height.
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        double x = 0.0D;
        double y = 0.0D;
        double width = 0.0D;
        double height = 0.0D;
        if(tokenizer.hasMoreTokens()) {
            x = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            y = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            width = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            height = stringToDouble(tokenizer.nextToken());
        }

        return new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * Writes the start point, then the end point: x1,y1,x2,y2.
     */
    public static String lineToString(Line2D line) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(line.getX1());
            buffer.append(",");
            buffer.append(line.getY1());
            buffer.append(",");
            buffer.append(line.getX2());
            buffer.append(",");
            buffer.append(line.getY2());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    /**
     * A missing end point stays at (0, 0), so "3,4" gives a line from (3, 4) to the origin.
     */
    public static Line2D stringToLine(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        double x1 = 0.0D;
        double y1 = 0.0D;
        double x2 = 0.0D;
        double y2 = 0.0D;
        if(tokenizer.hasMoreTokens()) {
            x1 = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            y1 = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            x2 = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            y2 = stringToDouble(tokenizer.nextToken());
        }

        return new Line2D.Double(x1, y1, x2, y2);
    }

    public static String pointToString(Point2D point) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(point.getX());
            buffer.append(",");
            buffer.append(point.getY());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    /**
     * Text with no fields gives (0, 0), and a single field sets only x.
     */
    public static Point2D stringToPoint(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        double x = 0.0D;
        double y = 0.0D;
        if(tokenizer.hasMoreTokens()) {
            x = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            y = stringToDouble(tokenizer.nextToken());
        }

        return new Point2D.Double(x, y);
    }

    /**
     * The values come from the Paper, in paper coordinates, followed by the orientation. That
     * orientation field is what lets stringToPageFormat rebuild the same PageFormat.
     */
    public static String pageFormatToString(PageFormat format) {
        try {
            StringBuffer buffer = new StringBuffer();
            Paper paper = format.getPaper();
            buffer.append(paper.getWidth());
            buffer.append(",");
            buffer.append(paper.getHeight());
            buffer.append(",");
            buffer.append(paper.getImageableX());
            buffer.append(",");
            buffer.append(paper.getImageableY());
            buffer.append(",");
            buffer.append(paper.getImageableWidth());
            buffer.append(",");
            buffer.append(paper.getImageableHeight());
            buffer.append(",");
            buffer.append(format.getOrientation());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    public static PageFormat stringToPageFormat(String text) {
        // Fields are read in the order pageFormatToString writes them, whatever order the
        // variables are declared in.
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        double imageableX = 0.0D;
        double imageableY = 0.0D;
        double imageableWidth = 0.0D;
        double imageableHeight = 0.0D;
        double paperWidth = 0.0D;
        double paperHeight = 0.0D;
        int orientation = 0;
        if(tokenizer.hasMoreTokens()) {
            paperWidth = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            paperHeight = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            imageableX = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            imageableY = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            imageableWidth = stringToDouble(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            imageableHeight = stringToDouble(tokenizer.nextToken());
        }

        // Orientation uses the PageFormat codes LANDSCAPE 0, PORTRAIT 1 and REVERSE_LANDSCAPE 2. A
        // missing field gives 0, which is LANDSCAPE, and setOrientation rejects any other value
        // with an IllegalArgumentException.
        if(tokenizer.hasMoreTokens()) {
            orientation = stringToInt(tokenizer.nextToken());
        }

        Paper paper = new Paper();
        // With no fields, the paper size and its imageable area are all zero.
        paper.setSize(paperWidth, paperHeight);
        paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        format.setOrientation(orientation);
        return format;
    }

    /**
     * Only red, green and blue are written, so alpha is dropped and a translucent color reads back
     * opaque. new Color(255, 128, 0) becomes "255,128,0".
     */
    public static String colorToString(Color color) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append(color.getRed());
            buffer.append(",");
            buffer.append(color.getGreen());
            buffer.append(",");
            buffer.append(color.getBlue());
            return buffer.toString();
        } catch (ViewerModeException e) {
            return null;
        }
    }

    public static Color stringToColor(String text) {
        StringTokenizer tokenizer = new StringTokenizer(text, ",");
        int red = 0;
        int green = 0;
        int blue = 0;
        if(tokenizer.hasMoreTokens()) {
            red = stringToInt(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            green = stringToInt(tokenizer.nextToken());
        }

        if(tokenizer.hasMoreTokens()) {
            blue = stringToInt(tokenizer.nextToken());
        }

        // new Color throws an IllegalArgumentException for components outside 0 to 255, so
        // "300,0,0" fails here. A short string such as "255" gives (255, 0, 0).
        return new Color(red, green, blue);
    }
}
