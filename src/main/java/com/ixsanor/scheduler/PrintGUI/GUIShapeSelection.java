/*
 * Holds the list of shapes passed to the constructor and returns that same list.
 */
package com.ixsanor.scheduler.PrintGUI;

import java.util.ArrayList;

public class GUIShapeSelection {

  public ArrayList shapes;

  public GUIShapeSelection(ArrayList shapes){
    this.shapes = shapes;
  }

  public ArrayList getShapes() {
    return shapes;
  }
}
