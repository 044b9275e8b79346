/*
 * Shows three labeled strips in a grid and applies colors picked from a palette to the selected
 * strip. Palette and grid events arrive through propertyChange. A palette press recolors the
 * selected cell and forwards the color to the owning ColorSettings, with the setter chosen by the
 * cell's number. Selecting a strip is announced to listeners as a property change.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColorSettingsItem
        extends  GridPanel
        implements PropertyChangeListener {

  /**
   * These constants serve both as cell indices for labeling and as the cell numbers that
   * setForeground and setBackground compare against.
   */
  public static final byte SELECTED_STRIP = 0;
  public static final byte DAY_BREAK_STRIP = 1;
  public static final byte BANNER_STRIP = 2;

  public ColorSettings owner;
  /**
   * Decides which color a palette press changes: background for BANNER_STRIP, foreground for
   * DAY_BREAK_STRIP, and neither for SELECTED_STRIP.
   */
  public int targetMode = BANNER_STRIP;

  public ColorSettingsItem(ColorSettings owner) {
    super(3, 1, 90, 20, 5);
    this.owner = owner;
    initStripLabels();
  }

  /**
   * Labels the cells by index, so cell 0 reads "Selected Strip(s)" and cell 2 reads "Banner
   * Strip(s)".
   */
  private final void initStripLabels() {
    try {
      getCell(SELECTED_STRIP).text = "Selected Strip(s)";
      getCell(DAY_BREAK_STRIP).text = "Day Break Strip(s)";
      getCell(BANNER_STRIP).text = "Banner Strip(s)";
    } catch (StripFailureException ex) {
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    try {
      String name = event.getPropertyName();
      Object newValue = event.getNewValue();

      // A palette press is ignored when no strip is selected, so the setters below always have a
      // cell to change.
      if (name.equals("ColorPalette:mousePressed")) {

        if (getSelected() == null) return;

        // The new value must be a ColorSwatch; any other object throws ClassCastException, which
        // the outer catch traces.
        ColorSwatch swatch = (ColorSwatch)newValue;

      /**
       * For banner strip, change the background color
       */
        if (targetMode == BANNER_STRIP) {
          setBackground(swatch.color);
        }

      /**
       * For day break strip, change only foreground
       */
        else if (targetMode == DAY_BREAK_STRIP) {
          setForeground(swatch.color);
        }
        // Repaints even when targetMode is SELECTED_STRIP and no color was changed.
        repaint();
      } else if (name.equals("ColorGrid:CellClicked")) {

      /**
       * Clear selection when a color grid cell is clicked
       */
        clearSelection();
        repaint();
      }
    } catch (Exception e) {
      // Every exception from either branch ends here, so a failed color change leaves only a trace
      // message.
      Tracer.trace("Error in Property change in Color Settings Item!");
    }
  }

  @Override
  public void onCellSelected(GridCell selCell) {
    try {
      firePropertyChange("ColorStripsGrid:CellClicked", selCell, null);
    } catch (StripFailureException ex) {
    }
  }

  /**
   * Sets the color on the selected cell first, then forwards it to the owner's setter matching the
   * cell number; a number outside 0 to 2 changes only the cell.
   */
  public void setForeground(Color color) {
    try {

      GridCell selected  = getSelected();
      selected.foreground = color;

      if (selected.getCellNumber() == SELECTED_STRIP) {
        owner.setHiliteForeground(color);
      } else if (selected.getCellNumber() == DAY_BREAK_STRIP) {
        owner.setDayStripForeground(color);
      } else if (selected.getCellNumber() == BANNER_STRIP) {
        owner.setBannerForeground(color);
      }
    } catch (Exception e) {
      Tracer.trace("Error in setting foreground color!");
    }
  }

  /**
   * Mirrors setForeground for background colors, with the same owner dispatch by cell number and
   * the same tracing on failure.
   */
  public void setBackground(Color color) {
    try {
      GridCell selected  = getSelected();
      selected.background = color;

      if (selected.getCellNumber() == SELECTED_STRIP) {
        owner.setHiliteBackground(color);
      } else if (selected.getCellNumber() == DAY_BREAK_STRIP) {
        owner.setDayStripBackground(color);
      } else if (selected.getCellNumber() == BANNER_STRIP) {
        owner.setBannerBackground(color);
      }
    } catch (Exception e) {
      Tracer.trace("Error in setting background color!");
    }
  }
}
