/*
 * Renders an attachment as three equal columns: the image, scaled to fit, in the first, and field
 * labels wrapped into the second and third. The constructor builds one styled "Label: value" line
 * per field. measure must run before paint, because it sets the gap, the wrapped lines, the column
 * break, the image scale and the height that paint and getHeight read. Column width is the context
 * width minus two gaps, divided by three.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachmentBlock extends BoundRenderer {

    private static final boolean DEBUG = false;

    // ---- CONSTANTS -------------------------------

    private static final int BASE_GAP = 9;

    // ---- MEMBERS ---------------------------------

    private ImageAttachment attachment;

    /**
     * One styled line per field, built once in the constructor and wrapped again on every measure.
     */
    private ArrayList<AttributedString> labels;

    /**
     * Wrapped lines of all labels in order; cleared and refilled by each measure.
     */
    private ArrayList<TextLayout> layouts;

    /**
     * Converts image pixels to drawing units; set by measure only when an image is present.
     */
    private double imageScale;

    /**
     * Index into layouts of the first line drawn in the third column; it counts wrapped lines, not
     * labels.
     */
    private int breakIndex;

    private int height;

    /**
     * Column gap in drawing units, floor(9 / scale); at scale 1.5 it is 6.
     */
    private int gap;

    /**
     * Shared by every instance: maps a field name to its translated lookup key, so each name is
     * translated once.
     */
    private static HashMap<String, String> labelCache;

    static {
        try {
            labelCache = new HashMap<String, String>();

        } catch (TextFault2 e) {

        }
    }

    // ---- CONSTRUCTORS -----------------------------

    public AttachmentBlock(ListItem2 graphic, AttributeSet2 pageSetup, ImageAttachment attachment) {
        super(graphic);

        this.layouts = new ArrayList<TextLayout>();

        this.attachment = attachment;

        // Clears any load listener set on the attachment.
        this.attachment.setLoadListener((ImageLoadedListener) null);

        // Runs last because resolveValue reads the attachment and the bound graphic set above.
        buildLabels(pageSetup);
    }

    // ---- OVERRIDES -------------------------------

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void measure(Graphics2D graphics, RenderContext context) {

        // The first half of the labels, rounded down, goes in the second column; with 5 labels,
        // labels 0 and 1 go there and 2 to 4 go in the third.
        int breakMark = labels.size() / 2;

        // [Scaled] Text Wrapping          

        gap = (int) java.lang.Math.floor(BASE_GAP / context.getScale());

        // Reads the gap just computed; run earlier, it would use the previous gap.
        double width = computeWidth(context);

        // Without clearing, each measure would append a second copy of every line.
        layouts.clear();

        // Break labels into lines

        int count = labels.size();
        for (int i = 0; i < count; i++) {
            // Marks where the third column starts, so a long label wrapped over several lines
            // stays whole in one column.
            if (i == breakMark) {
                breakIndex = layouts.size();
            }

            AttributedString label = labels.get(i);
            AttributedCharacterIterator paragraph = label.getIterator();
            int paragraphEnd = paragraph.getEndIndex();

            LineBreakMeasurer lineMeasurer = TextElement.createMeasurer(graphics, paragraph);

            // Construct each line in the label.
            while (lineMeasurer.getPosition() < paragraphEnd) {

                // Each call takes as much text as fits the column width; the loop ends when the
                // measurer reaches the paragraph end.
                layouts.add(lineMeasurer.nextLayout((float) width));
            }
        }

        // Compute Height

        double beginY = 0.0;
        double endY = 0.0;
        int layoutCount = layouts.size();
        for (int i = 0; i < layoutCount; i++) {

            // Heights are summed per column: beginY ends with the second column's total and endY
            // with the third's.
            if (i == breakIndex) {
                beginY = endY;
                endY = 0.0;
            }

            TextLayout layout = layouts.get(i);

            endY += layout.getAscent() + layout.getDescent() + layout.getLeading();
        }

        // Text height is the taller column, rounded up.
        double ypos = (int) java.lang.Math.ceil(java.lang.Math.max(beginY, endY));

        // Scale the image to fit the column width

        Image image = attachment.getImage();

        if (image != null) {
            // Multiplying by the scale gives the width in image pixel units for the comparison
            // below.
            double x3 = width * context.getScale(); // Column width, unscaled

            int imageWidth = image.getWidth(null);
            int imageHeight = image.getHeight(null);

            int biggestDimension = java.lang.Math.max(imageWidth, imageHeight);

            // The image shrinks so its longer side fits the column but is never enlarged: column
            // 200, image 400x300 gives min(1, 0.5) = 0.5, then divided by a scale of 2 gives 0.25.
            imageScale = java.lang.Math.min(1.0, x3 / (double) biggestDimension);
            imageScale /= context.getScale();

            // The block is as tall as its image or its text, whichever is taller.
            ypos = java.lang.Math.max(imageScale * imageHeight, ypos);
        }

        height = (int) java.lang.Math.ceil(ypos);
    }

    @Override
    public void paint(Graphics2D graphics, RenderContext context) {
        AttributeSet2 pageSetup = context.getStyle();

        graphics.setColor(Color.BLACK);

        int width = computeWidth(context);

        // Render Labels

        float y = 0f;
        // Text starts after the image column and one gap.
        int x = width + gap;
        int layoutCount = layouts.size();
        for (int i = 0; i < layoutCount; i++) {

            // At the break, moves one more column and gap to the right and restarts at the top.
            if (i == breakIndex) {
                x += width + gap;
                y = 0f;
            }

            // process the paragraph

            TextLayout layout = layouts.get(i);

            // Moves down to this line's baseline before drawing; descent and leading are added
            // after it.
            y += layout.getAscent();

            // Right-to-left lines are shifted by width minus advance so they end at the column's
            // right edge.
            layout.draw(graphics,
                        x + (layout.isLeftToRight() ? 0 : width - layout.getAdvance()),
                        y);

            y += layout.getDescent() + layout.getLeading();
        }

        // Render Image

        Image image = attachment.getImage();

        if (image != null) {
            // Uses the imageScale from the last measure and rounds the size down to whole pixels.
            int imageWidth = (int) java.lang.Math.floor(imageScale * image.getWidth(null));
            int imageHeight = (int) java.lang.Math.floor(imageScale * image.getHeight(null));

            graphics.drawImage(image,
                               (width - imageWidth) / 2, // image is centered in the first column
                               0,
                               imageWidth,
                               imageHeight,
                               null);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * The two attachment fields are answered directly; any other name is translated once, then
     * looked up with getValue. A null value gives "" and a list is joined.
     */
    public String resolveValue(String fieldName) {

        if (fieldName.equals("AttachmentFile")) {
            return attachment.getFileName();
        }
        if (fieldName.equals("AttachmentDescription")) {
            return attachment.getDescription();
        }

        String key = labelCache.get(fieldName);
        if (key == null) {
            key = Messages.translate(fieldName);
            labelCache.put(fieldName, key);
        }

        Object value = getValue(key);

        if (value == null) {
            return "";
        }

        if (value instanceof List) {
            // Several values are joined into one String.

            List items = ((List) value);
            
            // Trim blank values to finish by joining
            
            int length = items.size();

            // Counts null and blank entries to decide whether anything is left to join.
            int nullCount = 0;
            int emptyCount = 0;
            for (int i = 0; i < length; i++) {
                Object data = items.get(i);
    
                if (data == null) {
                    nullCount++;
                    continue;
                }
    
                String text = String.valueOf(data).trim();
                if (text.equals("")) {
                    emptyCount++;
                    continue;
                }
            }
    
            // An empty list, or one holding only null or blank entries, gives "".
            if ((nullCount + emptyCount) == length) {
                return "";
            }
            // Blank strings are set to null in a copy, so the caller's list is not changed.
            if (emptyCount != 0) {
                items = new ArrayList(items);
                for (int i = 0; i < length; i++) {
                    String text = String.valueOf(items.get(i)).trim();
                    if (text.equals("")) {
                        items.set(i, null);
                    }
                }
            }
    
            // Each " \n" in the joined text becomes ", ".
            return SheetCollection.join(items).replace(" \n", ", ");
        }

        return String.valueOf(value);
    }

    /**
     * Builds one line per field from getIgnoredFields, in that list's order, with the label bold
     * and the rest in the field font.
     */
    private final void buildLabels(AttributeSet2 pageSetup) {
        labels = new ArrayList<AttributedString>();

        FontSetting labelFont = pageSetup.getStyle(AttributeSet2.FIELD_KEY);

        Font font1 = labelFont.getFont();
        Font font0 = font1.deriveFont(Font.BOLD);

        List<String> fields = pageSetup.getIgnoredFields();
        for (String field : fields) {
            String fieldLabel = AttributeSet2.getFieldLabel(field) + ':';
            String line = fieldLabel + ' ' + resolveValue(field);

            AttributedString text = new AttributedString(line);

            // For "Name: Ann" the label "Name:" is bold over 0 to 5; the plain font covers 5 to
            // the end, including the space.
            text.addAttribute(TextAttribute.FONT, font0, 0, fieldLabel.length());
            text.addAttribute(TextAttribute.FONT, font1, fieldLabel.length(), line.length());

            labels.add(text);
        }
    }

    /**
     * Three columns share the width after two gaps. The division is on ints, so width 601 and gap
     * 10 give (601 - 20) / 3 = 193.
     */
    private final int computeWidth(RenderContext context) {
        int bands = 3;

        try {
            return (int) java.lang.Math.floor((context.getWidth() - (bands - 1) * gap) / bands);

        } catch (TextFault2 e) {

        }
        // Reached only after the catch above.
        return 0;
    }
}
