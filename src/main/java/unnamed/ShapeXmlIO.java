/*
 * Converts rectangle and line shapes of a report design to and from XML elements. saveShape picks
 * a helper by the shape's class and writes a "Rectangle", "HorizontalLine" or "VerticalLine"
 * element, with geometry converted to inches and the stroke pattern stored as text. readShape
 * picks a helper by element name, rebuilds the shape, and hands it to ReportDesignUtil.addArea
 * along with the band and designContext. Both entry points store their context argument in
 * designContext before doing anything else. The helpers pass their exceptions to LogHelper.log
 * instead of throwing them.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.dom4j.Element;

public class ShapeXmlIO
{
  /**
   * Every saveShape and readShape call overwrites this field. The read helpers pass its latest
   * value to ReportDesignUtil.addArea.
   */
  public static ReportLayoutManager designContext = null;

  private static String linesKey = "ReportDesignIOLines";

  /**
   * Line type 2 is written as HorizontalLine and any other type as VerticalLine. The element gets
   * Location (the start point), Length and Thickness in inches, plus Pattern.
   */
  private static void saveLine(Element currentElement, LineElement line)
    throws ReportException, SeverityException
  {
    try
    {
      Element lineElement = null;
      if (line.type == 2)
      {
        lineElement = XmlHelper.createElement("HorizontalLine", currentElement);
      }
      else
      {
        lineElement = XmlHelper.createElement("VerticalLine", currentElement);
      }

      Point2D startPoint = PageUnits.toInches(line.getStartPoint());
      XmlHelper.addAttribute("Location", lineElement,
        ValueConverter.pointToString(startPoint));

      double length = PageUnits.toInches(line.getLength());
      XmlHelper.addAttribute("Length", lineElement,
        ValueConverter.doubleToString(length));

      double thickness = PageUnits.toInches(line.getLineWidth());
      XmlHelper.addAttribute("Thickness", lineElement,
        ValueConverter.doubleToString(thickness));

      // The Pattern text is the stroke style's toString, and the readers pass it to
      // LinePattern.valueOf, so the two must agree.
      String strokeStyle = line.getStrokeStyle().toString();
      XmlHelper.addAttribute("Pattern", lineElement,
        strokeStyle);
    }
    catch (Exception e)
    {
      // Any exception from the steps above is handed to LogHelper.log, not propagated directly.
      LogHelper.log("Can't save line data.", e);
    }
  }

  /**
   * Writes a single "Rect" attribute holding the bounds in inches, plus the pattern text.
   */
  private static void saveRectangle(Element currentElement, RectangleElement rect)
    throws ReportException, SeverityException
  {
    try
    {
      Element rectElement = XmlHelper.createElement("Rectangle",
        currentElement);

      Rectangle2D bounds = PageUnits.toInches(rect.getBounds2());

      XmlHelper.addAttribute("Rect", rectElement,
        ValueConverter.rectangleToString(bounds));

      String strokeStyle = rect.getStrokeStyle().toString();
      XmlHelper.addAttribute("Pattern", rectElement, strokeStyle);
    }
    catch (Exception e)
    {
      LogHelper.log("Can't save rectangle data.", e);
    }
  }

  /**
   * An exception from any step, such as pattern text that LinePattern.valueOf rejects, is logged,
   * and the shape is not added.
   */
  private static void readRectangle(Element aElement, ReportDesign layoutOffset, int sectionBand) throws ReportException, SeverityException
  {
    try
    {
      Rectangle2D rect = ReportDesignUtil.readRectangle(aElement,
        "Rect");

      RectangleElement rectangle = new RectangleElement();
      rectangle.setBounds(rect);

      String strStrokeStyle = ReportDesignXml.readLineStyle(aElement,
        "Pattern");

      LinePattern lineStyle = LinePattern.valueOf(strStrokeStyle);
      rectangle.setStrokeStyle(lineStyle);

      ReportDesignUtil.addArea(rectangle, layoutOffset, sectionBand,
        designContext);
    }
    catch (Exception e)
    {
      LogHelper.log("Can't read rectangle data.", e);
    }
  }

  private static void readLine(Element aElement, ReportDesign layoutOffset, int orientation, int band)
    throws ReportException, SeverityException
  {
    try
    {
      Point2D location = ReportDesignUtil.readPoint(aElement, "Location");
      double length = ReportDesignUtil.readNumber(aElement, "Length");
      double thickness = ReportDesignUtil.readNumber(aElement, "Thickness");
      String strStrokeStyle = ReportDesignXml.readLineStyle(aElement,
        "Pattern");

      // Orientation 2 gives line type 2 and any other value gives 3; readVerticalLine passes 3.
      int type = 3;
      if (orientation == 2)
        type = 2;
      LineElement line = new LineElement(type);

      line.setLineWidth((float)thickness);
      line.setEnd(location, (float)length);

      LinePattern lineStyle = LinePattern.valueOf(strStrokeStyle);
      line.setStrokeStyle(lineStyle);

      ReportDesignUtil.addArea(line, layoutOffset, band, designContext);
    }
    catch (Exception e)
    {
      LogHelper.log("Can't read line data.", e);
    }
  }

  /**
   * Fixes the orientation at 3 and ignores a ShapeSkipSignal from readLine.
   */
  private static void readVerticalLine(Element aElement, ReportDesign layoutOffset, int band)
    throws ReportException, SeverityException
  {
    try
    {
      readLine(aElement, layoutOffset, 3, band);
    }
    catch (ShapeSkipSignal s) {
    }
  }

  /**
   * Fixes the orientation at 2 and ignores a ShapeSkipSignal from readLine.
   */
  private static void readHorizontalLine(Element aElement, ReportDesign layoutOffset, int band) throws ReportException, SeverityException
  {
    try
    {
      readLine(aElement, layoutOffset, 2, band);
    }
    catch (ShapeSkipSignal s) {
    }
  }

  /**
   * A null shape, or any class other than the two handled, is reported through ErrorLog and no
   * element is written.
   */
  public static void saveShape(Element currentElement, CanvasShape shape, ReportLayoutManager context)
    throws ReportException, SeverityException
  {
    try
    {
      designContext = context;
      if ((shape instanceof RectangleElement))
      {
        saveRectangle(currentElement, (RectangleElement)shape);
      }
      else if ((shape instanceof LineElement))
      {
        saveLine(currentElement, (LineElement)shape);
      }
      else
      {
        String className = shape == null ? "null" : shape.getClass().getName();
        ErrorLog.logError(
          "Unknown GUIShape class: " + 
          className, null);
      }
    }
    catch (ReportException e) {
      // A ReportException passes through unchanged; any other exception goes to LogHelper.log.
      throw e;
    }
    catch (Exception e)
    {
      LogHelper.log("Can't save shape data.\n", e);
    }
  }

  /**
   * Element names other than the three handled are ignored without logging.
   */
  public static void readShape(Element aElement, ReportDesign layoutOffset, int sectionBand, ReportLayoutManager context)
    throws ReportException, SeverityException
  {
    try
    {
      designContext = context;
      if (aElement.getName().equals("HorizontalLine"))
        readHorizontalLine(aElement, layoutOffset, sectionBand);
      else if (aElement.getName().equals("VerticalLine"))
        readVerticalLine(aElement, layoutOffset, sectionBand);
      else if (aElement.getName().equals("Rectangle"))
        readRectangle(aElement, layoutOffset, sectionBand);
    }
    catch (ReportException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      LogHelper.log("Can't read shape data.", e);
    }
  }
}
