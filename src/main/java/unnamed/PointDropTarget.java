package unnamed;

import java.awt.Point;

/**
 * Component that can place a drop indicator at a point.
 */
public interface PointDropTarget {
  public int getX();

  public int getY();

  // Drop a drop point indicator at the specified point.
  public void dropAt (Point dropPoint);
} // end of PointDropTarget
