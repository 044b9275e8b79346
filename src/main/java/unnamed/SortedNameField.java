package unnamed;

/**
 * The element ID list field: shows, in sorted order, the IDs of the cast elements of one category.
 * The category is its label; the field name stays the ID list label.
 */
public class SortedNameField extends TextElement {

    private String label = "";

    public SortedNameField(CanvasShape owner) {
        super(owner);
        this.fieldType = 3;
    }

    public String getLabel() {
        return label;
    }

    /** Sets the category whose element IDs are listed. */
    @Override
    public void onValueChanged(String category) {
        label = category;
    }

    /**
     * Takes the sorted IDs (a String array) and shows them as one comma separated line; any other
     * value is shown as it is.
     */
    @Override
    public void setFieldValue(Object value) {
        if (value instanceof String[]) {
            fieldValue = String.join(", ", (String[]) value);
            lineCache = null;
        } else {
            super.setFieldValue(value);
        }
    }

    @Override
    public Object cloneFor(CanvasShape owner) {
        return copyTo(new SortedNameField(owner));
    }

    @Override
    public Object copyTo(TextElement dest) {
        if (dest instanceof SortedNameField) {
            ((SortedNameField) dest).label = label;
        }
        return super.copyTo(dest);
    }
}
