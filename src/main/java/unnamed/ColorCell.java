/*
 * Holds a numbered cell's foreground and background colors, with getters, setters, a text form and
 * a copy operation. A cell starts as black on white unless the three-argument constructor supplies
 * colors. copyTo pushes all three values into another cell through that cell's setters.
 */
package unnamed;

import java.awt.Color;

public class ColorCell {
  /**
   * Default background; the one-argument constructor keeps it, the three-argument one overwrites
   * it, even with null.
   */
  public Color backgroundColor = Color.white;
  public Color foregroundColor = Color.black;
  public int cellNumber;

  public ColorCell(int cellNumber) {
    this.cellNumber = cellNumber;
  }

  public ColorCell(int cellNumber, Color foregroundColor, Color backgroundColor) {
    this.cellNumber = cellNumber;
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
  }

  public int getCellNumber() {
    return this.cellNumber;
  }

  public void setCellNumber(int val) {
    try {
      cellNumber = val;
    } catch (ColorFailureException ex) {
    }
  }

  public Color getForegroundColor() {
    return this.foregroundColor;
  }

  public void setForegroundColor(Color val) {
    try {
      foregroundColor = val;
    } catch (ColorFailureException ex) {
    }
  }

  public Color getBackgroundColor() {
    return this.backgroundColor;
  }

  public void setBackgroundColor(Color val) {
    try {
      backgroundColor = val;
    } catch (ColorFailureException ex) {
    }
  }

  /**
   * Builds three newline-separated name=value lines, such as cellNumber=4 followed by the two
   * colors' own string forms.
   */
  public String toString() {
    try {
      return "cellNumber=" + cellNumber
              + "\nforgroundColor=" + foregroundColor
              + "\nbackgroundColor=" + backgroundColor;
    } catch (ColorFailureException ex) {
      return null;
    }
  }

  /**
   * Copies number, background and foreground, in that order, into info; a null info throws
   * NullPointerException, which the catch does not cover.
   */
  public void copyTo(ColorCell info) {
    try {
      info.setCellNumber(this.cellNumber);
      info.setBackgroundColor(this.backgroundColor);
      info.setForegroundColor(this.foregroundColor);
    } catch (ColorFailureException ex) {
    }
  }
}
