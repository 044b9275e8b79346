package unnamed;

/**
 * A design field that lists the elements of one category in a table of cells, shown by its detail
 * table. The field name is the category's name. The elements can be limited to those from firstId
 * to lastId, laid out in a number of columns, split at a row and run across or down (snaking).
 */
public class CategoryView extends TextElement {

    public int columns = 1;
    public String firstId;
    public String lastId;
    /** The row the table splits at; -1 splits where the space ends. */
    public int splitRow = -1;
    /** 0 runs the elements across the rows, 1 down the columns. */
    public int layoutMode;
    private int lineHeight;
    private double scale = 1.0;
    private CharacterTable detailTable;

    public CategoryView(CanvasShape owner) {
        super(owner);
        this.fieldType = 2;
    }

    /**
     * The table that shows the category's elements with this field's settings.
     */
    public CharacterTable getDetailTable() {
        if (detailTable == null) {
            detailTable = new CharacterTable(getCategoryName(), columns, firstId, lastId);
            detailTable.applyView(this);
        }
        return detailTable;
    }

    public String getCategoryName() {
        return getFieldName();
    }

    /**
     * Shows the ids of the given elements of the category (as a strip's cast for it) as the
     * field's value, separated by commas.
     */
    public void buildRows(String[] ids) {
        setFieldValue(String.join(", ", ids));
    }

    /**
     * Shows another category: the field takes its name and the detail table its elements.
     */
    @Override
    public void onValueChanged(String value) {
        setFieldName(value);
        if (detailTable != null) {
            detailTable.applyView(this);
        }
    }

    /**
     * Takes the table settings of another field and shows them in the detail table; given the
     * field itself, it shows its own settings again.
     */
    public void copyFrom(CategoryView source) {
        if (source != this) {
            source.copySettingsTo(this);
            setFieldName(source.getFieldName());
        }
        getDetailTable().applyView(this);
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getSplitRow() {
        return splitRow;
    }

    public void setSplitRow(int splitRow) {
        this.splitRow = splitRow;
    }

    public int getSnaking() {
        return layoutMode;
    }

    public void setSnaking(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** The height of a table row; 0 or less takes the height of the font. */
    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Gives the detail table the field's scale and height; its width follows the strip of the
     * given resolution, which the caller sets.
     */
    public void setTableSize(int resolution, int height) {
        CharacterTable table = getDetailTable();
        table.setScale(scale);
        table.setSize(table.getWidth(), height);
    }

    public void setPosition(int x, int y) {
        getDetailTable().setLocation(x, y);
    }

    /**
     * Lays the detail table out again with the field's scale, split as the field says.
     */
    public void updateSplitLayout(int resolution) {
        CharacterTable table = getDetailTable();
        table.setScale(scale);
        table.applyView(this);
    }

    @Override
    public Object cloneFor(CanvasShape owner) {
        return copyTo(new CategoryView(owner));
    }

    /**
     * Copies the table settings to the given copy of this field.
     */
    @Override
    public Object copyTo(TextElement dest) {
        if (dest instanceof CategoryView) {
            copySettingsTo((CategoryView) dest);
        }
        return super.copyTo(dest);
    }

    private void copySettingsTo(CategoryView view) {
        view.columns = columns;
        view.firstId = firstId;
        view.lastId = lastId;
        view.splitRow = splitRow;
        view.layoutMode = layoutMode;
        view.lineHeight = lineHeight;
        view.scale = scale;
    }
}
