/*
 * Displays a category's elements as a compact two-column Swing table: the first column packs
 * several id/name pairs into each row, and the second column is hidden at zero width.
 * CharacterTableModel filters elements into ValuePair entries, works out how many rows fit a given
 * pixel height, and hands each row to the renderer as a HashMap from id to name. EntryCellRenderer
 * lays those pairs out in fixed JLabel slots. The table keeps the model's cells per row equal to
 * the renderer's slot count through setColumns, and pushes the computed split row and row height
 * to the renderer in updateLayout. The row count starts at zero and is set only by computeLayout
 * or setEntryLimit, and painting applies an optional scale and draws a rule under every row.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CharacterTable extends JTable
{
    /**
     * Sample text whose line metrics give a row height when a view supplies none (see applyView).
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Table model that holds the filtered entries in element order and maps each visible row to
     * the entries it shows. A row before splitRow holds one entry; later rows hold up to
     * cellsPerRow, read consecutively in layoutMode 0 or down the columns in any other mode.
     */
    protected class CharacterTableModel extends AbstractTableModel implements Cloneable
    {
        /**
         * Index of the visible column, whose cell value is the row's HashMap; COL_SECRET returns a
         * constant string instead.
         */
        public final static int COL_CHARACTER = 0;
        public final static int COL_SECRET    = 1;

        /**
         * ValuePair entries, rebuilt by load or the constructors; getValueAt indexes into this
         * list directly.
         */
        private ArrayList entries = new ArrayList();
        private int cellsPerRow = 2;
        /**
         * Number of table rows; it stays 0 until computeLayout or setRowCount runs, so the table
         * shows nothing before then.
         */
        private int rowCount;
        private String lowerBound = "";
        private String upperBound = "";
        /**
         * First row of the multi-entry segment; each row above it shows one entry.
         */
        private int splitRow;
        /**
         * When -1, computeLayout derives splitRow from the entry count; any other value leaves
         * splitRow as it was set.
         */
        private int splitTarget;
        private int layoutMode = 0;
        /**
         * Pixel height of one row, used as the divisor in computeLayout.
         */
        private int rowHeight = 11;

        private CharacterTableModel ()
        {
            super();
        }

        private CharacterTableModel (Vector allElements)
        {
            super();
            // Both bounds are still empty here, so no element is dropped by range, although
            // excluded elements still are.
            load (allElements);
        }

        /**
         * Null bounds keep the empty default, meaning no limit on that side. Entries are filtered
         * once here, and these stored bounds are reused by a later load.
         */
        private CharacterTableModel (Vector elements,
                            int entriesPerRow, String lowerId, String upperId)
        {
            super();
            this.cellsPerRow = entriesPerRow;
            if (lowerId != null)
                this.lowerBound = lowerId;
            if (upperId != null)
                this.upperBound = upperId;
            entries = filterEntries (elements, lowerBound, upperBound);
        }

        /**
         * Copies the layout settings and clones each ValuePair, so the copy's entry list can
         * change without touching the source; the source list is trimmed to its size first.
         */
        private CharacterTableModel (CharacterTableModel model)
        {
            this.cellsPerRow = model.cellsPerRow;
            if (model.lowerBound != null)
                this.lowerBound = model.lowerBound;
            if (model.upperBound != null)
                this.upperBound = model.upperBound;
            this.rowCount = model.rowCount;
            this.rowHeight = model.rowHeight;
            this.splitRow = model.splitRow;
            this.splitTarget = model.splitTarget;
            this.layoutMode = model.layoutMode;
            if (model == null)
                throw new NullPointerException();
            if (model.entries == null)
                entries = new ArrayList();
            else
            {
                model.entries.trimToSize();
                entries = new ArrayList (model.entries.size());
                int n = model.entries.size();
                for (int i = 0; i < n; i++)
                    entries.add (i,
                                 (ValuePair)((ValuePair)model.entries.get (i)).clone());
            }
        }

        /**
         * Replaces the entry list with one ValuePair for each element that is not excluded from
         * the stripboard and whose board id lies within the stored bounds, keeping the Vector's
         * order; a null id becomes an empty key. A null Vector leaves the current entries
         * untouched.
         */
        public void load (Vector allElements)
        {
            if (allElements == null)
                return;
            entries = new ArrayList();
            int n = allElements.size();
            for (int i = 0; i < n; i++)
            {
                Element2 element = (Element2)allElements.get (i);
                String id = element.getBoardId();
                if (!element.isExcludeFromStripboard() &&
                    isInRange (lowerBound, id, upperBound))
                {
                    if (id == null)
                        id = "";
                    ValuePair entry = new ValuePair (id, element.getName());
                    entries.add (entry);
                }
            }
        }

        /**
         * Applies the same filter as load but takes the bounds as arguments and returns a new list
         * instead of replacing entries; a null Vector gives an empty list.
         */
        public ArrayList filterEntries (Vector elements, String lowerId, String upperId)
        {
            ArrayList filtered = new ArrayList();
            if (elements == null)
                return filtered;
            int n = elements.size();
            for (int i = 0; i < n; i++)
            {
                Element2 element = (Element2)elements.get (i);
                if (element.isExcludeFromStripboard())
                    continue;
                String id = element.getBoardId();
                if (!isInRange (lowerId, id, upperId))
                    continue;
                if (id == null)
                    id = "";
                filtered.add (new ValuePair (id, element.getName()));
            }
            return filtered;
        }

        // an empty bound means no limit on that side
        private final boolean isInRange (String lowerId, String id, String upperId)
        {
            // Bounds are inclusive, so an id equal to a bound passes. With both bounds empty every
            // id passes; with a non-empty lower bound, an id ordering before it fails, and then
            // one ordering after the upper bound fails. A comparison result other than -1, 0 or 1
            // falls through to the final true.
            if (lowerId.equalsIgnoreCase (""))
            {
                if (upperId.equalsIgnoreCase (""))
                    return true;
                if (AlphaNumericKey.compare (id, upperId) == 1)
                    return false;
                if (AlphaNumericKey.compare (id, upperId) == -1
                    || AlphaNumericKey.compare (id, upperId) == 0)
                {
                    if (AlphaNumericKey.compare (lowerId, id) == 1)
                        return false;
                    return true;
                }
            }
            else
            {
                if (AlphaNumericKey.compare (lowerId, id) == 1)
                    return false;
                if (AlphaNumericKey.compare (lowerId, id) == -1
                    || AlphaNumericKey.compare (lowerId, id) == 0)
                {
                    if (AlphaNumericKey.compare (id, upperId) == 1)
                        return false;
                    return true;
                }
            }
            return true;
        }

        private final int countEntries()
        {
            return (entries == null)
                ? 0 : entries.size();
        }

        /**
         * Sets rowCount to the number of rows of rowHeight that fit in maxHeight, at least one.
         * Then, when splitTarget is -1, chooses the split row so that single-entry rows take up
         * the shortfall when there are too few entries to fill every slot.
         */
        private final void computeLayout (int maxHeight)
        {
            int entryCount = countEntries();
            // should always draw at least 1 row.
            try
            {
                // Example: maxHeight 115 and rowHeight 11 give 10 rows, while a negative or too
                // small height gives 1. A rowHeight of 0 throws, and the catch below falls back to
                // 1 row.
                rowCount = Math.max (maxHeight / rowHeight, 1);
            }
            catch (ArithmeticException ae)
            {
                rowCount = 1;
            }
            int slotsAvailable = rowCount * cellsPerRow;


            // If there are not enough entries to fill the box, the leading rows hold a single entry each
            if (splitTarget == -1)
            {
                // With enough entries to fill every slot, every row is a multi-entry row.
                if (entryCount >= slotsAvailable)
                    splitRow = 0;
                else
                {
                    int rows = rowCount;
                    int entriesRemaining = entryCount;
                    // Each pass moves one row out of the multi-entry segment and removes
                    // cellsPerRow entries from the count still to place. Example: 10 rows, 2 per
                    // row, 14 entries: the count goes 14, 12, 10, 8, 6 as rows go 10 to 6, so
                    // splitRow is 6, rows 0-5 show 6 single entries and rows 6-9 show 8 in pairs.
                    // With no entries the loop does not run and splitRow equals rowCount.
                    while (rows < entriesRemaining)
                    {
                        entriesRemaining -= cellsPerRow;
                        rows--;
                    }
                    splitRow = rows;
                }
            }
        }

        /**
         * Builds a fresh HashMap from board id to name for the row. The Character column always
         * gets a map, possibly empty, and duplicate ids within one row collapse into one key.
         */
        public Object getValueAt (int row, int column)
        {
            // The hidden column's value is a fixed placeholder; its renderer draws nothing.
            if (column == COL_SECRET)
                return "--";

            ValuePair entry = null;
            HashMap valueMap = new HashMap();

            // In column segment: must be just single column
            if (row < splitRow)
            {
                // In the single segment, row n shows entry n, or an empty map when n is past the
                // end of the list.
                int i = row;

                if (i < entries.size())
                {
                    entry = (ValuePair)entries.get (i);
                    valueMap.put (entry.key, entry.value);
                }
            }
            // in snake segment: must use splitRow offset
            else
            {
                int i;
                // Mode 0 reads a row's entries consecutively: with splitRow 6 and 2 per row, row 7
                // starts at 6 + 1*2 = 8. Row 0 always starts at entry 0, which also covers a
                // negative splitRow such as the -1 set by initTable, where the formula alone would
                // give -1 + 2 = 1.
                if (layoutMode == 0)
                {
                    if (row == 0)
                        i = 0;
                    else
                        i = splitRow + (row-splitRow) * cellsPerRow;
                }
                else
                        i = row;

                // Any other mode reads down the columns: the step rowCount - splitRow is the
                // height of the multi-entry segment, so with 10 rows and splitRow 6, row 7 shows
                // entries 7 and 11. The loop stops at the end of the list and returns a partial
                // row.
                for (int j = 0; j < cellsPerRow; j++)
                {
                    if (i < entries.size())
                    {
                        entry = (ValuePair)entries.get (i);
                        valueMap.put (entry.key, entry.value);
                    }
                    else
                        return valueMap;
                    if (layoutMode == 0)
                        i++;
                    else
                        i = i + rowCount - splitRow;
                }
            }

            return valueMap;
        }

        /**
         * Two columns: the Character column and the hidden Secret column.
         */
        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName (int column)
        {
            return (column == COL_CHARACTER) ? CHARACTER_COLUMN : SECRET_COLUMN;
        }

        /**
         * Reports the layout row count, not the number of entries.
         */
        public int getRowCount()
        {
            return rowCount;
        }

        private final int getRowHeight ()
        {
            return rowHeight;
        }

        public void setRowHeight (int rowHeight)
        {
            this.rowHeight = rowHeight;
        }

        public void setRowCount (int rowCount)
        {
            this.rowCount = rowCount;
        }

        public String getLowerBound()
        {
            return (lowerBound == null)
                ? ""
                : lowerBound;
        }

        /**
         * Null is stored as the empty string, meaning no lower limit; the bound takes effect on
         * the next load or refresh.
         */
        public void setLowerBound (String lowerBound)
        {
            try
            {
                if (lowerBound != null)
                    this.lowerBound = lowerBound;
                else
                    this.lowerBound = "";
            }
            catch (Exception e)
            {
                this.lowerBound = "";
            }
        }

        public String getUpperBound()
        {
            return (upperBound == null)
                ? ""
                : upperBound;
        }

        /**
         * Null becomes the empty string, meaning no upper limit.
         */
        public void setUpperBound (String upperBound)
        {
            try
            {
                if (upperBound != null)
                    this.upperBound = upperBound;
                else
                    this.upperBound = "";
            }
            catch (NumberFormatException e)
            {
                this.upperBound = "";
            }
        }

        private final int splitRowValue()
        {
            return splitRow;
        }

        public void setSplitRow (int splitRow)
        {
            this.splitRow = splitRow;
        }

        public int getSplitTarget()
        {
            return splitTarget;
        }

        private final void setSplitTarget (int splitTarget)
        {
            this.splitTarget = splitTarget;
        }

        public int getLayoutMode()
        {
            return layoutMode;
        }

        public void setLayoutMode (int layoutMode)
        {
            this.layoutMode = layoutMode;
        }

        public int getCellsPerRow()
        {
            return cellsPerRow;
        }

        private final void setCellsPerRow (int cellsPerRow)
        {
            this.cellsPerRow = cellsPerRow;
        }

        public int getEntryCount()
        {
            return (entries == null) ? 0 : entries.size();
        }

        /**
         * Returns a deep copy built by the copy constructor.
         */
        public Object clone()
        {
            return new CharacterTableModel(this);
        }

        public static int rowHeightOf (CharacterTableModel model)
        {
            return model.rowHeight;
        }

        /**
         * The assign methods write a field directly and return the value written.
         */
        public static int assignCellsPerRow (CharacterTableModel model, int value)
        {
            return model.cellsPerRow = value;
        }

        public static int cellsPerRowOf (CharacterTableModel model)
        {
            return model.cellsPerRow;
        }

        public static String lowerBoundOf (CharacterTableModel model)
        {
            return model.lowerBound;
        }

        public static String upperBoundOf (CharacterTableModel model)
        {
            return model.upperBound;
        }

        /**
         * The count must match the renderer's slot count; setColumns updates both together.
         */
        public static void applyCellsPerRow (CharacterTableModel model, int cellsPerRow)
        {
            model.setCellsPerRow (cellsPerRow);
        }

        public static int assignRowHeight (CharacterTableModel model, int rowHeight)
        {
            return model.rowHeight = rowHeight;
        }

        /**
         * Unlike setLowerBound, these direct assigners store a null bound as given.
         */
        public static String assignLowerBound (CharacterTableModel model, String lowerBound)
        {
            return model.lowerBound = lowerBound;
        }

        public static String assignUpperBound (CharacterTableModel model, String upperBound)
        {
            return model.upperBound = upperBound;
        }

        public static int assignSplitRow (CharacterTableModel model, int splitRow)
        {
            return model.splitRow = splitRow;
        }

        public static int assignSplitTarget (CharacterTableModel model, int splitTarget)
        {
            return model.splitTarget = splitTarget;
        }

        public static int splitRowOf (CharacterTableModel model)
        {
            return model.splitRow;
        }

        public static int assignLayoutMode (CharacterTableModel model, int layoutMode)
        {
            return model.layoutMode = layoutMode;
        }

        public static int layoutRowHeight (CharacterTableModel model)
        {
            return model.getRowHeight();
        }

        public static int splitRowValue (CharacterTableModel model)
        {
            return model.splitRowValue();
        }

        public static void applySplitTarget (CharacterTableModel model, int splitTarget)
        {
            model.setSplitTarget (splitTarget);
        }

        /**
         * Only recomputes rowCount and splitRow; callers fire the table change themselves, as
         * updateLayout does.
         */
        public static void applyLayout (CharacterTableModel model, int maxHeight)
        {
            model.computeLayout (maxHeight);
        }
    }

    /**
     * Border that draws only vertical lines, on the sides chosen by the LEFT and RIGHT bit flags,
     * with a 2-pixel inset on every side. The renderer uses LEFT alone between pairs and both
     * sides after the last key.
     */
    protected class EdgeBorder extends AbstractBorder
    {
        public final static int LEFT  = 0x01;
        public final static int RIGHT = 0x02;

        private int sides = 0;

        public EdgeBorder ()
        {
            super();
            // The default draws both sides (LEFT | RIGHT = 3).
            sides = LEFT | RIGHT;
        }

        public EdgeBorder (int sides)
        {
            super();
            this.sides = sides;
        }

        public void paintBorder (Component comp, Graphics g,
                                 int x, int y, int width, int height)
        {
            // Draws on a copy so the translate does not shift the caller's Graphics, and the copy
            // is disposed even if drawing throws.
            Graphics g2 = g.create();
            if (g2 != null)
            {
                try
                {
                    g2.translate (x, y);
                    int lineLength = height;
                    if ((sides & LEFT) > 0)
                        g2.drawLine (0, 0, 0, lineLength);
                    // The right line sits at width - 1, the last pixel column inside the bounds.
                    if ((sides & RIGHT) > 0)
                        g2.drawLine (width - 1, 0, width - 1, lineLength);
                }
                finally
                {
                    g2.dispose();
                }
            }
        }

        public Insets getBorderInsets (Component c)
        {
            return new Insets (2, 2, 2, 2);
        }

        /**
         * Fills and returns the Insets object passed in rather than allocating a new one.
         */
        public Insets getBorderInsets (Component c, Insets insets)
        {
            insets.top = insets.bottom = insets.left = insets.right = 2;
            return insets;
        }
    }

    /**
     * Immutable board-id/name pair: getValueAt uses the id as the HashMap key and the name as its
     * value. A null name is stored as the empty string; a null key is kept.
     */
    protected class ValuePair implements Cloneable
    {
        public final String key;
        public final String value;

        public ValuePair ()
        {
            this ("", "");
        }

        public ValuePair (ValuePair copy)
        {
            this (copy.key, copy.value);
        }

        public ValuePair (String key, String value)
        {
            this.key = key;
            this.value = ((value != null) ? value : "");
        }

        public String toString()
        {
            return key + ":" + value;
        }

        public Object clone()
        {
            return new ValuePair (key, value);
        }
    }

    /**
     * Renderer for the hidden Secret column; it returns one shared empty label and paints nothing,
     * whatever value it is given.
     */
    private static class BlankCellRenderer extends JLabel
                                    implements TableCellRenderer
    {
    	private static final boolean ENABLED = false;
        public BlankCellRenderer()
        {
            super("");
        }

        public Component getTableCellRendererComponent (JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row, int column)
        {
            return this;
        }

        public void paintComponent (Graphics g)
        {
        }

    }

    /**
     * Renders a row's HashMap by placing a fixed set of JLabel pairs, one value label then one key
     * label per slot, left to right with absolute bounds because the layout is null. createSlots
     * must run before the first render, since labels are created only there and the slot count
     * divides the column width.
     */
    protected class EntryCellRenderer extends JPanel implements
                                                        TableCellRenderer,
                                                        Cloneable
    {
        /**
         * Measured on each render to give every key label the same width.
         */
        private static final String SAMPLE_TEXT = "99999";

        /**
         * borders for the labels of this cell
         */
        private EdgeBorder entryBorder = new EdgeBorder (EdgeBorder.LEFT);
        private EdgeBorder lastBorder  = new EdgeBorder();

        /**
         * value and key labels
         * NOTE: need to be reused on repaint
         */
        private ArrayList valueLabels = new ArrayList();
        private ArrayList keyLabels  = new ArrayList();

        /**
         * Copy of the model's split row; rows above it get single-entry placement.
         */
        private int splitIndex;
        /**
         * Height given to every label, kept in step with the table's row height.
         */
        private int labelHeight;
        /**
         * Number of label pairs; it must equal the model's cellsPerRow, or a full row would index
         * past the label lists.
         */
        private int slots;

        private EntryCellRenderer()
        {
            super();
            setBackground (Color.white);
            setLayout (null);
        }

        /**
         * Copies the counts and heights; the new lists hold the same JLabel objects as the source.
         */
        private EntryCellRenderer (EntryCellRenderer renderer)
        {
            super();
            if (renderer == null)
                throw new NullPointerException();
            if (renderer.valueLabels == null)
                renderer.valueLabels = new ArrayList();
            else
                valueLabels = new ArrayList (renderer.valueLabels);
            if (renderer.keyLabels == null)
                renderer.keyLabels = new ArrayList();
            else
                keyLabels = new ArrayList (renderer.keyLabels);
            splitIndex = renderer.splitIndex;
            labelHeight = renderer.labelHeight;
            slots = renderer.slots;
        }

        public Object clone()
        {
            return new EntryCellRenderer (this);
        }

        /**
         * Removes all child labels and creates itemsPerRow hidden value/key pairs, added to the
         * panel in that alternating order.
         */
        private final void createSlots (int itemsPerRow)
        {
            super.removeAll();
            this.slots = itemsPerRow;
            valueLabels = new ArrayList (slots);
            keyLabels  = new ArrayList (slots);
            for (int i = 0; i < slots; i++)
            {
                JLabel label = new JLabel();
                label.setForeground (Color.black);
                label.setVisible (false);
                valueLabels.add (label);
                super.add (label);

                label = new JLabel();
                label.setForeground (Color.black);
                label.setVisible (false);
                keyLabels.add (label);
                super.add (label);
            }
        }

        public Component getTableCellRendererComponent (JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row, int column)
        {
            // get current hashmap for this row
            HashMap rowValues = (HashMap)value;
            // An empty row returns null instead of a component.
            if (rowValues.size() == 0)
                return null;
            // Each slot gets an equal share of the Character column's width; the key part is the
            // width of SAMPLE_TEXT in the table font, and the value part takes the rest. Example:
            // a 400-pixel column with 2 slots gives 200 per slot; if the sample measures 30,
            // values get 170 and keys 30, so the second slot's value label starts at x 200.
            int colWidth = table.getColumn(CHARACTER_COLUMN).getWidth() / slots;

            Font font = table.getFont();

            // A context with no transform, antialiasing or fractional metrics, used only for
            // measuring.
            FontRenderContext fontContext = new FontRenderContext (null, false, false);

            // get width of a sample key label.
            int colWidthKey = (int)(font.getStringBounds (SAMPLE_TEXT, fontContext).getWidth());

            // The same labels are reused for every row, so each one is reset to hidden and blank
            // first; otherwise text from the previously painted row would remain.
            int xOffset = 0;
            // first set ALL label positions for this row
            for (int i = 0; i < slots; i++)
            {
                JLabel labelValue = (JLabel)valueLabels.get (i);
                JLabel labelKey  = (JLabel)keyLabels.get (i);

                labelValue.setVisible (false);
                labelValue.setText ("");
                labelValue.setBounds (xOffset, 0, colWidth - colWidthKey,
                                      labelHeight);
                xOffset += (colWidth - colWidthKey);

                labelKey.setVisible (false);
                labelKey.setText ("");
                labelKey.setBounds (xOffset, 0, colWidthKey, labelHeight);
                xOffset += colWidthKey;
            }

            // !! Show only values that are in this row

            ArrayList keyArray = new ArrayList (rowValues.keySet());

            // Keys are sorted with AlphaNumericKey so the slots show ids in that order; a pair
            // that throws ComparisonException counts as equal.
            Collections.sort (keyArray, new Comparator() {
                public int compare (Object id1, Object id2)
                {
                    try
                    {
                        return AlphaNumericKey.compare ((String)id1, (String)id2);
                    }
                    catch (ComparisonException e)
                    {
                        return 0;
                    }
                }
            });

            int keyCount = keyArray.size();
            // now for each element to be displayed, set font, text,
            // border and visibility
            for (int i = 0; i < keyCount; i++)
            {
                String key = (String)keyArray.get (i);
                if (key == null)
                    continue;

                int valueIndex = i;
                int keyIndex   = i;

                // A lone entry in a single-entry row puts its value in the first slot and its key
                // in the last slot, so the id sits at the row's right edge.
                if ((keyCount == 1) && (row < splitIndex))
                {
                    keyIndex = slots - 1;
                }

                JLabel labelValue = (JLabel)valueLabels.get (valueIndex);
                JLabel labelKey  = (JLabel)keyLabels.get (keyIndex);

                labelValue.setFont (font);
                labelValue.setText ((String)rowValues.get (key));
                labelValue.setVisible (true);
                labelValue.setBorder (entryBorder);

                labelKey.setFont (font);
                labelKey.setText (key);
                labelKey.setVisible (true);
                // Every key except the last gets only a left edge; the last one is closed with
                // lines on both sides.
                if (i != (keyCount - 1))
                    labelKey.setBorder (entryBorder);
                else
                {
                    labelKey.setBorder (lastBorder);

                    // !!
                    // If we have at least 1 more column avail, then
                    // show the next value box but only if not in the
                    // column segment
                    if ((i < (slots - 1)) && (row >= splitIndex))
                    {
                        labelValue = (JLabel)valueLabels.get (i + 1);
                        labelValue.setFont (font);
                        labelValue.setBorder (entryBorder);
                        labelValue.setVisible (true);
                    }
                }
            }
            // Lays out the panel before it is returned for painting.
            validate();
            return this;
        }

        public int getLabelHeight()
        {
            return labelHeight;
        }

        public void setLabelHeight (int labelHeight)
        {
            this.labelHeight = labelHeight;
        }

        public int getSplitIndex()
        {
            return splitIndex;
        }

        public void setSplitIndex (int splitIndex)
        {
            this.splitIndex = splitIndex;
        }

        /**
         * Static setters used by the table; each assign method stores the value and returns it.
         */
        public static int assignSlotCount (EntryCellRenderer renderer, int slots)
        {
            return renderer.slots = slots;
        }

        public static int assignLabelHeight (EntryCellRenderer renderer, int labelHeight)
        {
            return renderer.labelHeight = labelHeight;
        }

        public static void buildSlots (EntryCellRenderer renderer, int itemsPerRow)
        {
            renderer.createSlots (itemsPerRow);
        }

        public static int assignSplitIndex (EntryCellRenderer renderer, int splitIndex)
        {
            return renderer.splitIndex = splitIndex;
        }
    }

    /**
     * Logger fetched once at class load; it stays null if fetching throws ExportFault.
     */
    private static final LogService.Log logger;
    static
    {
        LogService.Log log;
        try
        {
            log = LogService.getInstance().getLogger (CharacterTable.class);
        }
        catch (ExportFault me)
        {
            log = null;
        }
        logger = log;
    }
    private static final String CHARACTER_COLUMN = "Character";
    private static final String SECRET_COLUMN    = "Secret";
    /**
     * Replaced whenever a load method builds a new model; all helpers act on whichever instance is
     * current.
     */
    public CharacterTableModel model = new CharacterTableModel();
    public EntryCellRenderer entryRenderer = new EntryCellRenderer();
    /**
     * Category whose elements are loaded; it is read from the open document's first category name
     * when the table is created, before any constructor body runs.
     */
    private String key = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
    /**
     * Factor that scaleGraphics applies to painting; 1.0 means no scaling.
     */
    private double scale = 1.0D;
    /**
     * Distance from the component's bottom to the layout and border height; see setBorderHeight.
     */
    private int bottomInset = 0;

    /**
     * Loads the elements of the first category with default settings.
     */
    public CharacterTable()
    {
        super();
        // Calls JTable's own setRowHeight, because this class's override does not forward to it;
        // the table's row height starts at the model default of 11.
        super.setRowHeight (CharacterTableModel.rowHeightOf (model));
        loadCurrentModel();
    }

/* if our key makes it into the constructor, we know for at least the key that we
 * will eventually want a table model of all key's elements
 */
    public CharacterTable (String key)
    {
        super();
        super.setRowHeight (CharacterTableModel.rowHeightOf (model));
            this.key = key;
        loadModel (key);
    }

    /**
     * Entries are filtered by the given bounds at construction, but initTable with initMode true
     * then sets the stored column count back to 2 and the bounds to empty, and a later refresh
     * uses those values.
     */
    public CharacterTable (String key, int rowSize, String firstId, String lastId)
    {
        super();
        super.setRowHeight (CharacterTableModel.rowHeightOf (model));
            this.key = key;

        CharacterTableModel.assignCellsPerRow (model, rowSize);
        this.model.setLowerBound (firstId);
        this.model.setUpperBound (lastId);
                EntryCellRenderer.assignSlotCount (entryRenderer, rowSize);
        loadModelWithSize (key, CharacterTableModel.cellsPerRowOf (model),
                               CharacterTableModel.lowerBoundOf (model),
                               CharacterTableModel.upperBoundOf (model));
    }

    /**
     * Uses the current key and keeps the given row size and bounds, because loadModelWithBounds
     * calls initTable without its reset.
     */
    public CharacterTable (int rowSize, String firstId, String lastId)
    {
        super();
        super.setRowHeight (CharacterTableModel.rowHeightOf (model));
        CharacterTableModel.applyCellsPerRow (model, rowSize);
        if (firstId != null)
            this.model.setLowerBound (firstId);
        if (lastId != null)
            this.model.setUpperBound (lastId);
        loadModelWithBounds (CharacterTableModel.cellsPerRowOf (model),
                           CharacterTableModel.lowerBoundOf (model),
                           CharacterTableModel.upperBoundOf (model));
    }

    /**
     * Does nothing when no document is open, leaving the default empty model in place.
     */
    private final void loadModel (String key)
    {
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(key);
            model = new CharacterTableModel (allElements);
            initTable (model, true);
        }
    }

    private final void loadModelWithSize (String key,
            int cellsPerRow, String firstId, String lastId)
    {
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(key);
            model = new CharacterTableModel (allElements, cellsPerRow, firstId, lastId);
            initTable (model, true);
        }
    }

    /**
     * Builds the model from a view's category, column count and id bounds; a null view throws.
     */
    private final void loadModelFor (CategoryView cv)
    {
        if (cv == null)
            throw new NullPointerException();
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(cv.getCategoryName());
            model = new CharacterTableModel (allElements,
                                             cv.getColumns(),
                                             cv.firstId,
                                             cv.lastId);
            initTable (model, true);
        }
    }

    private final void loadCurrentModel()
    {
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(key);
            model = new CharacterTableModel (allElements);
            initTable (model, true);
        }
    }

    private final void loadModelWithBounds (int entriesPerRow,
                                            String firstId, String lastId)
    {
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(key);
            model = new CharacterTableModel (allElements,
                                entriesPerRow, firstId, lastId);
            initTable (model, false);
            setColumns (entriesPerRow);
        }
    }

    /**
     * Installs the model, which makes JTable rebuild its columns through
     * createDefaultColumnsFromModel, then puts a fresh renderer on the Character column. With
     * initMode true it also resets the model to 2 per row, no bounds, an automatic split (split
     * row and target -1) and consecutive layout mode, and syncs the row heights.
     */
    private final void initTable (CharacterTableModel model, boolean initMode)
    {
        super.setModel (model);
        TableColumn column = super.getColumn (CHARACTER_COLUMN);
        entryRenderer = new EntryCellRenderer();
        column.setCellRenderer (entryRenderer);
        if (initMode)
        {
            // Copies the table's current row height into the model and the renderer so all three
            // agree.
            CharacterTableModel.assignRowHeight (model, getRowHeight());
            rowHeight = CharacterTableModel.rowHeightOf (model);
            if (entryRenderer != null)
                EntryCellRenderer.assignLabelHeight (entryRenderer,
                                               CharacterTableModel.rowHeightOf (model));
            // setColumns acts on this.model, which every caller has already set to the same model
            // passed in here.
            setColumns (2);
            CharacterTableModel.assignLowerBound (model, "");
            CharacterTableModel.assignUpperBound (model, "");
            CharacterTableModel.assignSplitRow (model, -1);
            // A split target equal to the -1 split row makes computeLayout derive the split
            // automatically.
            CharacterTableModel.assignSplitTarget (model,
                                CharacterTableModel.splitRowOf (model));
            CharacterTableModel.assignLayoutMode (model, 0);
        }

        // Pushes the split row to both the model and the renderer; with initMode false this is
        // whatever the model already holds.
        setSplitPosition (CharacterTableModel.splitRowOf (model));

        setRowHeight (CharacterTableModel.layoutRowHeight (model));

        installBorder();

        setShowGrid (false);
        setOpaque (false);
        // Removing the transfer handler turns off drag-and-drop and clipboard transfer for the
        // table.
        setTransferHandler (null);

        logger.info (" Element Loaded ");
    }

    /**
     * Sets a black line border that paints through scaleGraphicsOf. It covers only the width left
     * of the hidden Secret column and the layout height from getBorderHeight, not the full
     * component.
     */
    private final void installBorder()
    {
        try
        {
            super.setBorder (new LineBorder (Color.black)
            {
                public void paintBorder (Component comp,
                                         Graphics g, int x, int y,
                                         int width, int height)
                {
                    try
                    {
                        Graphics g2 = CharacterTable.scaleGraphicsOf (CharacterTable.this, g);
                        super.paintBorder (comp, g2, x, y, getWidth() - getSecretWidth(),
                                           getBorderHeight());
                        // Only a scaled copy is disposed; the Graphics passed in belongs to the
                        // caller.
                        if (g2 != g)
                            g2.dispose();
                    }
                    catch (ExportFault bfe)
                    {
                        //  - protected execution
                    }

                }
            });
        }
        catch (ExportFault bfe)
        {
            // - protected execution
        }
    }

    /**
     * Applies a view's font, row height, column count, id bounds, split row and layout mode,
     * switches to its category and reloads. A null view is ignored.
     */
    public void applyView (CategoryView cv)
    {
        if (cv == null)
            return;
        Font font = cv.getFont();
        super.setFont (font);
        int height = cv.getLineHeight();
        // A height below 1 means the view gave none, so the font's line height over ALPHABET is
        // used, truncated to an int; for example 14.8 becomes 14.
        if (height < 1)
        {
            LineMetrics metrics = font.getLineMetrics (ALPHABET,
                                               new FontRenderContext (null, false, false));
            height = (int)metrics.getHeight();
        }
        CharacterTableModel.assignSplitRow (this.model, cv.getSplitRow());
        CharacterTableModel.assignRowHeight (this.model, height);

        setRowHeight (CharacterTableModel.layoutRowHeight (this.model));
        // Rebuilds the renderer slots and sets the model's per-row count together.
        setColumns (cv.columns);
        // A null bound from the view leaves the current one in place.
        if (cv.firstId != null)
            CharacterTableModel.assignLowerBound (this.model, cv.firstId);
        if (cv.lastId != null)
            CharacterTableModel.assignUpperBound (this.model, cv.lastId);
        CharacterTableModel.assignSplitRow (this.model, cv.splitRow);
        // The split target copies the split row just set, so a view split row of -1 lets
        // computeLayout choose the split and any other value fixes it.
        CharacterTableModel.applySplitTarget (this.model,
                CharacterTableModel.splitRowValue (this.model));
        CharacterTableModel.assignLayoutMode (this.model, cv.layoutMode);
        key = cv.getCategoryName();
        // refresh reloads entries with the new key and bounds and redoes the layout.
        refresh();

    }

    public void setKey (String key)
    {
        try
        {
            this.key = key;
        }
        catch (ExportFault me)
        {
            // - protected execution
        }
    }

    /**
     * Keeps the renderer's slot count equal to the model's cells per row: getValueAt returns up to
     * cellsPerRow keys, and the renderer has one label pair for each key.
     */
    public void setColumns (int cols)
    {
        try
        {
            EntryCellRenderer.buildSlots (entryRenderer, cols);
            CharacterTableModel.applyCellsPerRow (model, cols);
        }
        catch (ExportFault me)
        {
            // - protected execution
        }
    }

    /**
     * Reloads the current category with the model's stored bounds, then lays out against
     * getBorderHeight. With no document open nothing changes.
     */
    public void refresh()
    {
        if (SchedulerApp.isDocumentOpen())
        {
            Vector allElements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(key);
            model.load (allElements);
            updateLayout (getBorderHeight());
        }
    }

    public Color getGridColor()
    {
        return Color.black;
    }

    /**
     * Recomputes rows and the split first so the renderer gets the new split row; firing a data
     * change makes JTable re-read the row count and repaint.
     */
    public void updateLayout (int maxHeight)
    {
        try
        {
            CharacterTableModel.applyLayout (model, maxHeight);
            model.fireTableDataChanged();
            EntryCellRenderer.assignSplitIndex (entryRenderer,
                            CharacterTableModel.splitRowValue (model));
            EntryCellRenderer.assignLabelHeight (entryRenderer,
                            CharacterTableModel.layoutRowHeight (model));
        }
        catch (ExportFault me)
        {
            // - protected execution
        }
    }

    /**
     * Overrides JTable's setter to write its protected row height field directly and copy the
     * value to the model and the renderer. The null checks cover calls made before this class's
     * fields are assigned, such as one from a superclass constructor.
     */
    public void setRowHeight (int rowHeight)
    {
        this.rowHeight = rowHeight;
        if (model != null)
            CharacterTableModel.assignRowHeight (model, rowHeight);
        if (entryRenderer != null)
            EntryCellRenderer.assignLabelHeight (entryRenderer, rowHeight);
    }

    /**
     * True when the given board id is among the entries shown in that row, using the same row
     * mapping as painting.
     */
    public boolean hasKeyAt (String key, int row)
    {
        try
        {
            HashMap map = (HashMap)model.getValueAt (row, 0);
            return map.containsKey (key);
        }
        catch (ExportFault me)
        {
            return false;
        }
    }

    public int entryCount()
    {
        try
        {
            return model.getEntryCount();
        }
        catch (ExportFault me)
        {
            return 0;
        }
    }

    public CharacterTableModel getCharacterModel()
    {
        return model;
    }

    /**
     *
     * @param splitRow int
     */
    public void setSplitPosition (int splitRow)
    {
        // Setting the target equal to the row means -1 asks computeLayout for an automatic split
        // and any other value fixes it.
        if (model != null)
        {
            CharacterTableModel.assignSplitRow (model, splitRow);
            CharacterTableModel.assignSplitTarget (model, splitRow);
        }
        if (entryRenderer != null)
            EntryCellRenderer.assignSplitIndex (entryRenderer, splitRow);
    }

    /**
     * Sets the model's row count directly; the next computeLayout overwrites it.
     */
    public void setEntryLimit (int rowCount)
    {
        try
        {
            model.setRowCount (rowCount);
        }
        catch (ExportFault me)
        {
            // protected execution
        }
    }

    /**
     * Takes effect on the next paint through scaleGraphics.
     */
    public void setScale (double scale)
    {
        try
        {
            this.scale = scale;
        }
        catch (ExportFault me)
        {
            // protected execution
        }
    }

    /**
     * Paints the table with the current scale and draws a line under
     * each row of the character column.
     */
    public void paintComponent (Graphics g_)
    {
        // The table and the row rules both paint with the scaled Graphics; a scaled copy is
        // disposed at the end.
        Graphics g = scaleGraphics (g_);
        super.paintComponent (g);
        // y starts at -1 so each rule lands on the last pixel row of its table row: with height
        // 11, lines are drawn at 10, 21, 32 and so on.
        int y = -1;
        int rowCount = super.getRowCount();
        int columnWidth = super.getColumn (CHARACTER_COLUMN).getWidth() - 1;
        for (int i = 0; i < rowCount; i++)
        {
            y += super.getRowHeight (i);
                g.drawLine (0, y, columnWidth, y);
        }
        if (g != g_)
            g.dispose();
    }

    /**
     * After JTable builds the columns, hides the Secret column by fixing its width at 0 and giving
     * it a renderer that paints nothing; other model types keep the default columns.
     */
    public void createDefaultColumnsFromModel()
    {
        super.createDefaultColumnsFromModel();
        TableModel model = getModel();
        if (model instanceof CharacterTableModel)
        {
            TableColumn secretColumn = getColumn (SECRET_COLUMN);
            secretColumn.setCellRenderer (new BlankCellRenderer());
            setSecretWidth (0);
        }
    }

    /**
     * Minimum, maximum and preferred widths are all set to the same value, so the column keeps
     * that width when the table resizes.
     */
    public void setSecretWidth (int width)
    {
        try
        {
            TableColumn secretColumn = getColumn (SECRET_COLUMN);
            secretColumn.setMinWidth (width);
            secretColumn.setMaxWidth (width);
            secretColumn.setPreferredWidth (width);
        }
        catch (ExportFault me)
        {
            // protected execution
        }
    }

    /**
     * Preferred width of the Secret column; installBorder subtracts it from the painted border
     * width.
     */
    public int getSecretWidth()
    {
        try
        {
            TableColumn secretColumn = getColumn (SECRET_COLUMN);
            return secretColumn.getPreferredWidth();
        }
        catch (ExportFault me)
        {
            return 0;
        }
    }

    /**
     * Requests to change autoscrolling are ignored.
     */
    public void setAutoscrolls (boolean autoscrolls)
    {
    }

    /**
     * Returns a scaled copy when scale is not 1 and the Graphics supports 2D, and otherwise the
     * argument itself; callers dispose the result only when it differs from what they passed in.
     * Example: scale 0.5 paints everything at half size.
     */
    private final Graphics scaleGraphics (Graphics g)
    {
        try
        {
            if ((this.scale != 1.0D) && (g instanceof Graphics2D))
            {
                Graphics2D g2 = (Graphics2D)g.create();
                g2.scale (this.scale, this.scale);
                g = g2;
            }
            return g;
        }
        catch (ExportFault me)
        {
            return null;
        }
    }

    /**
     * Listeners passed here are discarded and receive no events from the table.
     */
    public void addMouseListener (MouseListener ml)
    {
        // - no-op
    }

    /**
     * Motion listeners passed here are discarded as well.
     */
    public void addMouseMotionListener (MouseMotionListener mml)
    {
        // - no-op
    }

    public void setBorderHeight (int borderHeight)
    {
        try
        {
            // Stores the distance from the bottom, so getBorderHeight returns the argument while
            // the height stays the same. Example: height 200, setBorderHeight(150) stores 50, and
            // getBorderHeight gives 150.
            this.bottomInset = getHeight() - borderHeight;
        }
        catch (ExportFault me)
        {
            // - protected execution
        }
    }

    /**
     * Layout height used by refresh and by the border: the component height minus bottomInset,
     * which is the full height if setBorderHeight was never called.
     */
    public int getBorderHeight()
    {
        try
        {
            return getHeight() - bottomInset;
        }
        catch (ExportFault me)
        {
            return 0;
        }
    }

    /**
     * Static bridge that lets the anonymous border call the private scaleGraphics on the table
     * instance.
     */
    public static Graphics scaleGraphicsOf (CharacterTable ct, Graphics g)
    {
        try
        {
            return ct.scaleGraphics (g);
        }
        catch (ExportFault me)
        {
            return null;
        }
    }
}
