/*
 * Converts page measurements between points and inches at 72 points per inch, for single values
 * and for the coordinates of rectangles and points. The shape overloads pass each component
 * through the scalar methods and build a new Rectangle2D.Double or Point2D.Double. Only the inch
 * direction passes its result through NumberRounder.round; point values are plain products.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class PageUnits {
    private static final int POINTS_PER_INCH = 72;
    
    /**
     * Zero returns at once without rounding; otherwise points are divided by 72 and rounded, so
     * 144 points gives 2. If a UnitException is thrown the result stays 0.
     */
    public static  double toInches(double points) {
        double inches = 0;
        try {
            if (points == 0) {
                return 0;
            }
            inches = NumberRounder.round(points / POINTS_PER_INCH);
            
        } catch(UnitException e) {
            //Do nothing
        }
        return inches;
        
        
    }
    
    /**
     * x, y, width and height are converted independently; a UnitException leaves the result null,
     * while a null argument is not caught here.
     */
    public static Rectangle2D toInches(Rectangle2D points) {
        Rectangle2D inches = null;
        try {
            double x = toInches(points.getX());
            double y = toInches(points.getY());
            double w = toInches(points.getWidth());
            double h = toInches(points.getHeight());
            inches = new Rectangle2D.Double(x, y, w, h);
        } catch (UnitException e) {
            //Do nothing
        }
        return inches;
    }
    
    public static Point2D toInches(Point2D points) {
        Point2D inches = null;
        try {
            double x = toInches(points.getX());
            double y = toInches(points.getY());
            inches = new Point2D.Double(x, y);
        } catch (UnitException e) {
            //Do nothing
        }
        return inches;
    }
    
    /**
     * 1.5 inches gives 108 points; no rounding is applied, so the result keeps any fraction from
     * the input.
     */
    public static double toPoints(double inches) {
        double points = 0;
        try {
            if (inches == 0) {
                return 0;
            }
            points = inches * POINTS_PER_INCH;
        } catch (UnitException e) {
            //Do nothing
        }
        return points;
    }
    
    /**
     * Mirrors the inch overload: each rectangle field is multiplied by 72, and a UnitException
     * yields null.
     */
    public static Rectangle2D toPoints(Rectangle2D inches) {
        Rectangle2D points = null;
        try {
            double x = toPoints(inches.getX());
            double y = toPoints(inches.getY());
            double w = toPoints(inches.getWidth());
            double h = toPoints(inches.getHeight());
            points = new Rectangle2D.Double(x, y, w, h);
        } catch (UnitException e) {
            //Do nothing
        }
        return points;
    }
    
    public static Point2D toPoints(Point2D inches) {
        Point2D points = null;
        try {
            double x = toPoints(inches.getX());
            double y = toPoints(inches.getY());
            points = new Point2D.Double(x, y);
        } catch(UnitException e) {
            //Do nothing
        }
        return points;
    }
}
