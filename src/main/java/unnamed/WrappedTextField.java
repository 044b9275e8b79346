package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * One category's part of a CategoryListField: the category name (fieldName) and the names of its
 * elements (items), each with its label (prefixes), broken into lines. itemIds holds one marker a
 * line, as the host field reads them: -2 for the category name, the item's index for the first
 * line of an item and -1 for the lines an item wraps onto.
 */
public class WrappedTextField extends TextElement {

    /** Left room of an item line, where the host draws the item's label. */
    private static final int INDENT = 25;

    public ArrayList items = new ArrayList();
    public ArrayList prefixes = new ArrayList();
    public ArrayList itemIds = new ArrayList();
    public CategoryListField host;

    public WrappedTextField(CanvasShape owner) {
        super(owner);
    }

    @Override
    public ArrayList breakLines(Graphics2D g, String text, float width) {
        if (lineCache != null) return lineCache;
        ArrayList lines = new ArrayList();
        itemIds = new ArrayList();
        clearCache();
        ArrayList title = super.breakLines(g, fieldName, width);
        for (int i = 0; title != null && i < title.size(); i++) {
            lines.add(title.get(i));
            itemIds.add(new Integer(-2));
        }
        for (int i = 0; i < items.size(); i++) {
            clearCache();
            ArrayList itemLines = super.breakLines(g, (String) items.get(i), width - INDENT);
            for (int j = 0; itemLines != null && j < itemLines.size(); j++) {
                lines.add(itemLines.get(j));
                itemIds.add(new Integer(j == 0 ? i : -1));
            }
        }
        lineCache = lines;
        return lineCache;
    }
}
