/*
 * Draws a straight line held to one axis by its type. Type 2 keeps y fixed so the line runs along
 * x, type 3 keeps x fixed so it runs along y, and other types are left free. Every geometry change
 * goes through setLine, which applies that rule and stretches a zero-length constrained line to
 * one unit. Span, height, length and bounds are measured along the type's axis, with lineWidth as
 * the thickness across it, and refreshHandles puts a handle on each endpoint.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class LineElement extends CanvasShape {
    /**
     * Serves both as the type value for lines that run along x and as the handle count given to
     * CanvasShape.
     */
    private static final int  HORIZONTAL = 2;
    /**
     * Transient, so Java serialization skips it. clone copies it separately so copies do not share
     * endpoints.
     */
    private transient Line2D line = new Line2D.Double();

    public LineElement(int type) {
        super(type, HORIZONTAL);
    }

    @Override
    public Shape getOutline() {
        return line;
    }

    @Override
    public void setEndpoints(Point2D first, Point2D last) {
        try {
            setLine(first.getX(), first.getY(),
                    last.getX(), last.getY());
        } catch (ShapeException2 e) {
        }
    }

    public void setLine(double x1, double y1, double x2, double y2) {
        try {
            // For type 2, a line from (5,7) to (5,30) becomes (5,7) to (6,7): y2 takes y1, and the
            // equal x values are spread by one.
            if (type == HORIZONTAL) {
                y2 = y1;

                if (x1 == x2) {
                    x2 += 1.0;
                }
            } else if (type == 3) {
                x2 = x1;

                if (y1 == y2) {
                    y2 += 1.0;
                }
            }

            line.setLine(x1, y1, x2, y2);
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public void paintShape(Graphics2D g2) {
        try {
            g2.draw(line);
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public void paintOverlay(Graphics2D g2) {
        // The line's bounds are narrowed to one unit across its axis so hitClip tests only the
        // drawn strip. Nothing is drawn when the clip misses that strip or has zero width or
        // height.
        Rectangle clipBnds = g2.getClipBounds();

        Rectangle bnds = line.getBounds();
        // Painting the overlay also clears the locked flag every time.
        setLocked(false);

        if (type == HORIZONTAL) {
            bnds.height = 1;
        } else {
            bnds.width = 1;
        }

        if (g2.hitClip(bnds.x, bnds.y, bnds.width, bnds.height)
                && ((clipBnds.width >= 1) && (clipBnds.height >= 1))) {
            // The previous stroke is put back so later painting on g2 is not affected.
            Stroke save = g2.getStroke();
            g2.setStroke(getStroke());
            g2.draw(line);
            g2.setStroke(save);
        }
    }

    @Override
    public Object clone() {
        try {
            LineElement copy = (LineElement) super.clone();
            copy.line = (Line2D) copy.line.clone();

            return copy;
        } catch (ShapeException2 e) {
            return null;
        }
    }

    @Override
    public void translate(double dx, double dy) {
        try {
            // Going through setLine reapplies the type's axis rule after the move.
            setLine(line.getX1() + dx, line.getY1() + dy,
                    line.getX2() + dx, line.getY2() + dy);
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public void setAnchor(Point point) {
        try {
            // Moves the whole line so its first endpoint lands on point, keeping its length and
            // direction.
            translate(point.getX() - line.getX1(), point.getY() - line.getY1());
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public void setScale(double scale) {
        // scale becomes the y of the first endpoint. For types other than 2, the second end sits
        // one length further along y, so a type 3 line from y 10 to 40 given 100 spans y 100 to
        // 130.
        if (type == HORIZONTAL) {
            setLine(line.getX1(), scale, line.getX2(), scale);
        } else {
            setLine(line.getX1(), scale, line.getX2(), scale + getLength());
        }
    }

    @Override
    public void resizeBy(double dw, double dh) {
        try {
            // Only the delta along the line's own axis is kept: dw for type 2, dh for type 3, and
            // neither for other types. Only the second endpoint moves.
            if (type != HORIZONTAL) {
                dw = 0.0;
            }

            if (type != 3) {
                dh = 0.0;
            }

            setLine(line.getX1(), line.getY1(),
                    line.getX2() + dw, line.getY2() + dh);
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public Rectangle2D getBounds2() {
        try {
            return expandBounds(0.0);
        } catch (ShapeException2 e) {
            return null;
        }
    }

    @Override
    public Rectangle2D getExtendedBounds() {
        try {
            return expandBounds(lineWidth);
        } catch (ShapeException2 e) {
            return null;
        }
    }

    /**
     * Widens the line's bounds by width along its axis, uses lineWidth across it, and shifts the
     * origin back by half of width on both axes. For a type 2 line from (10,5) to (40,5) with
     * lineWidth 2, getExtendedBounds gives (9,4) sized 32 by 2.
     */
    private final Rectangle2D expandBounds(double width) {
        try {
            Rectangle2D bnds = line.getBounds2D();
            bnds.setRect(bnds.getX() - (width / 2.0), bnds.getY() - (width / 2.0),
                spanWith(width), thicknessWith(width));

            return bnds;
        } catch (ShapeException2 e) {
            return null;
        }
    }

    public double getSpan() {
        try {
            return spanWith(0.0);
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    @Override
    public double getHeight() {
        try {
            return thicknessWith(0.0);
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    private final double spanWith(double width) {
        try {
            // For any type other than 2, including types with no axis rule, the span is lineWidth.
            return (type == HORIZONTAL) ? (Math.abs(line.getX2() - line.getX1()) + width)
                    : lineWidth;
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    private final double thicknessWith(double width) {
        try {
            return (type == HORIZONTAL) ? lineWidth : (Math.abs(line.getY2() - line.getY1()) + width);
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    @Override
    public ElementTool findHandle(DesignCanvas canvas) {
        try {
            return new LineTool(canvas, type);
        } catch (ShapeException2 e) {
            return null;
        }
    }

    @Override
    public void refreshHandles() {
        try {
            int[] handleIndices = new int[2];
            Point2D temp = new Point2D.Double();
            Point2D[] handleAt = new Point2D[2];
            handleAt[0] = new Point2D.Double(line.getX1() + 1.0, line.getY1() + 1.0);
            handleAt[1] = new Point2D.Double(line.getX2() + 1.0, line.getY2() + 1.0);
            // Both handles get the same cursor: west-resize for type 2 and north-resize otherwise.
            // Each handle is a 5 by 5 square centred one unit past its endpoint, with its
            // anchorPoint on the endpoint.
            handleIndices[0] = (type == HORIZONTAL) ? Cursor.W_RESIZE_CURSOR
                    : Cursor.N_RESIZE_CURSOR;
            handleIndices[1] = (type == HORIZONTAL) ? Cursor.W_RESIZE_CURSOR
                    : Cursor.N_RESIZE_CURSOR;

            for (int i = 0; i < 2; i++) {
                temp.setLocation(handleAt[i].getX() + 2.5,
                    handleAt[i].getY() + 2.5);

                HandleShape handle = handles.get(i);
                ((Rectangle2D) handle.getOutline()).setFrameFromCenter(handleAt[i], temp);
                handle.anchorPoint.setLocation(handleAt[i].getX() - 1.0,
                    handleAt[i].getY() - 1.0);
                handle.handleIndex = handleIndices[i];
            }
        } catch (ShapeException2 e) {
        }
    }

    @Override
    public String toString() {
        try {
            return "X1,Y1=" + line.getX1() + "," + line.getY1() + " X2,Y2="
                + line.getX2() + "," + line.getY2();
        } catch (ShapeException2 e) {
            return null;
        }
    }

    @Override
    public Point2D snapPoint(Point2D mag) {
        double mx = Math.round(mag.getX());
        double my = Math.round(mag.getY());

        double x1 = Math.round(line.getX1());
        double x2 = Math.round(line.getX2());
        double y1 = Math.round(line.getY1());
        double y2 = Math.round(line.getY2());

        // Endpoints are compared after rounding to whole units. If both ends round to the same
        // point, the first check wins.
        if ((mx == x1) && (my == y1)) {
            return new Point2D.Double(x2, y2);
        } else if ((mx == x2) && (my == y2)) {
            return new Point2D.Double(x1, y1);
        } else {
            return null;
        }
    }

    public double getLength() {
        try {
            // Measured along x for type 2 and along y for every other type.
            double length = 0;
            Line2D line = (Line2D) getOutline();

            if (line != null) {
                if (type == HORIZONTAL) {
                    length = Math.abs(line.getX2() - line.getX1());
                } else {
                    length = Math.abs(line.getY2() - line.getY1());
                }
            }

            return length;
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    public void setEnd(Point2D start, float param) {
        // param offsets only the type's axis, so a type 3 line from (4,10) with 25 gives (4,10) to
        // (4,35). Other types get a zero-length line, which setLine leaves as is.
        double width = (type == HORIZONTAL) ? param : 0;
        float height = (type == 3) ? param : 0;
        setLine(start.getX(), start.getY(), start.getX() + width, start.getY() + height);
    }

    public double getStartX() {
        try {
            return line.getX1();
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    @Override
    public double getTop() {
        try {
            return line.getY1();
        } catch (ShapeException2 e) {
            return 0.0;
        }
    }

    public Point2D getStartPoint() {
        try {
            return line.getP1();
        } catch (ShapeException2 e) {
            return null;
        }
    }
}
