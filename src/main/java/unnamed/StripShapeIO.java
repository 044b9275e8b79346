/*
 * Converts the rectangle and line shapes of a strip layout to dom4j XML elements and back.
 * saveShape chooses saveRectangle or saveLine from the shape's runtime type. loadShape chooses a
 * loader from the element name, and each loader adds the new shape to the layout's items or
 * otherItems list according to the use code. Points and sizes are converted to inches on save.
 * Both entry points store the passed manager in the static context field. Most failures are logged
 * rather than thrown, so a bad shape is dropped while the rest of the save or load goes on.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.dom4j.Element;

public class StripShapeIO
{
    static { try {

      ioLabel = "StripDesignIOLines";

} catch (ShapeSkipException ex) {} }
    /**
     * Overwritten by every saveShape and loadShape call, so it holds the manager passed most
     * recently.
     */
    public static StripBoardLayoutMgr context = null;


    /**
     * Writes a HorizontalLine child when the line's type is 2 and a VerticalLine child for any
     * other type. The child carries the start point, length and thickness in inches and the stroke
     * pattern's string form.
     */
    public static void saveLine(Element element, LineElement le)  throws DesignException, SeverityException
    {
        try {
          Element item = null;
            // 2: horizontal line
            if (le.type == 2)
            {
                item = XmlHelper.createElement("HorizontalLine", element);
            }
            else
            {
                item = XmlHelper.createElement("VerticalLine", element);
            }
          Point2D p = PageUnits.toInches( le.getStartPoint() );

            XmlHelper.addAttribute("Location", item, ValueConverter.pointToString(p));

          double d = PageUnits.toInches(le.getLength());
            XmlHelper.addAttribute("Length", item, ValueConverter.doubleToString(d));

            // The variable d is reused, so the thickness is converted only after Length has been
            // written.
            d = PageUnits.toInches(le.getLineWidth());
            XmlHelper.addAttribute("Thickness", item, ValueConverter.doubleToString(d));

          String s = le.getStrokeStyle().toString();
            XmlHelper.addAttribute("Pattern", item, s);

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design line element ", ex);
        }
    }

    /**
     * Stores the whole bounds, converted to inches, in one Rect attribute, which loadRectangle
     * parses back with parseRectangle.
     */
    public static void saveRectangle(Element element, RectangleElement r)  throws DesignException, SeverityException
    {
        try {
          Element item = XmlHelper.createElement("Rectangle", element);

          Rectangle2D rect = PageUnits.toInches( r.getBounds2() );
            XmlHelper.addAttribute("Rect", item, ValueConverter.rectangleToString(rect));

          String s = r.getStrokeStyle().toString();
            XmlHelper.addAttribute("Pattern", item, s);

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Rectangle data ", ex);
        }
    }

    /**
     * This loader catches every exception, DesignException included, so a bad rectangle is only
     * logged. A use code other than 100 or 101 builds the rectangle but adds it to neither list.
     */
    public static void loadRectangle(Element shapeE, StripLayout sdl, int use)  throws DesignException, SeverityException
    {
        try {
          Rectangle2D rect = ElementParsers.parseRectangle(shapeE, "Rect");

          RectangleElement new_we = new RectangleElement();
            new_we.setBounds(rect);
            String p = ReportDesignXml.readLineStyle(shapeE, "Pattern");
            new_we.setStrokeStyle(LinePattern.valueOf(p));
            // 101: breakdown sheet strip body, 100: header layout
            if (use == 101)
            {
                sdl.items.add(new_we);
            }
            else if (use == 100)
            {
                sdl.otherItems.add(new_we);
            }

        } catch (Exception ex) {
            LogHelper.log("Can't load Strip Design Rectangle data ", ex);
        }

    }

    /**
     * A shapeId of 2 gives a horizontal line and any other value gives 3. The line is built from
     * its start point and its length, and the double values are narrowed to float. As in
     * loadRectangle, a use code other than 100 or 101 adds the line nowhere.
     */
    public static void loadLine(Element shapeE, StripLayout sdl, int shapeId, int use)  throws DesignException, SeverityException
    {
        try {
          Point2D p = ElementParsers.parsePoint(shapeE, "Location");
          double length = ElementParsers.parseFloatValue(shapeE, "Length");
          double line_width = ElementParsers.parseFloatValue(shapeE, "Thickness");
          String line_style = ReportDesignXml.readLineStyle(shapeE, "Pattern");

          // 2: horizontal line, 3: vertical line
          int orientation = (shapeId == 2) ? 2 : 3;

          LineElement new_le = new LineElement( orientation );
            new_le.setLineWidth( (float) line_width );
            new_le.setEnd( p, (float) length);
            new_le.setStrokeStyle(LinePattern.valueOf(line_style));
            // 101: breakdown sheet strip body, 100: header layout
            if (use == 101)
            {
                sdl.items.add(new_le);
            }
            else if (use == 100)
            {
                sdl.otherItems.add(new_le);
            }

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't load Strip Design line data ", ex);
        }
    }

    /**
     * Passes the fixed shapeId 3, and a ShapeSkipException from loadLine ends the call without any
     * logging.
     */
    public static void loadVerticalLine(Element shapeE, StripLayout sdl, int use)  throws DesignException, SeverityException
    {
        try {
            loadLine(shapeE, sdl, 3, use);
        } catch (ShapeSkipException ex) { return; }
    }

    /**
     * Passes the fixed shapeId 2, which loadLine maps to a horizontal line. A ShapeSkipException
     * is swallowed.
     */
    public static void loadHorizontalLine(Element shapeE, StripLayout sdl, int use)  throws DesignException, SeverityException
    {
        try {
            loadLine(shapeE, sdl, 2, use);
        } catch (ShapeSkipException ex) { return; }
    }

    /**
     * Shapes that are neither rectangles nor lines are reported through ErrorLog, and nothing is
     * written for them. A null shape fails both instanceof tests, so the getClass call throws, and
     * the generic catch logs that failure.
     */
    public static void saveShape(Element shapesE, CanvasShape shape, StripBoardLayoutMgr ctxt)  throws DesignException, SeverityException
    {
        try {
          StripShapeIO.context = ctxt;
          boolean isRect    = (shape instanceof RectangleElement);
          boolean isLine = (shape instanceof LineElement);

            if (isRect)
            {
                saveRectangle( shapesE, (RectangleElement) shape );
            }
            else if (isLine)
            {
                saveLine( shapesE, (LineElement) shape );
            }
            else
            {
                ErrorLog.logError("Can't save missing shape " + shape.getClass(), null);
            }
        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design line data ", ex);
        }
    }


    /**
     * Element names other than HorizontalLine, VerticalLine and Rectangle are ignored without a
     * log entry.
     */
    public static void loadShape(Element shapeE, StripLayout sdl, int use, StripBoardLayoutMgr ctxt)  throws DesignException, SeverityException
    {
        try {
          StripShapeIO.context = ctxt;

          String name = shapeE.getName();
            if ( name.equals("HorizontalLine") )
            {
                loadHorizontalLine( shapeE, sdl, use );
            }
            else if (  name.equals("VerticalLine") )
            {
                loadVerticalLine( shapeE, sdl, use );
            }
            else if (  name.equals("Rectangle") )
            {
                loadRectangle( shapeE, sdl, use );
            }

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't load Strip Design Stripboard Line ", ex);
        }
    }

    private static String ioLabel;
}
