package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.dom4j.Element;

/**-----------------------------------------------------------------------------
 Methods which select a layout's item list and parse element attributes.<p>
 -----------------------------------------------------------------------------*/
public class ElementParsers
{
  /**----------------------------------------------------
   attr List
   param  StripLayout  fromThis  the layout to get the list from
   param  int          switchVal the list code
   ret     List                   the selected list, or null
   ----------------------------------------------------*/
   public static List selectList(StripLayout fromThis, int switchVal)
   {
     // Any code other than FIRST_LIST_CODE or SECOND_LIST_CODE returns null, as does a
     // ListException2. Both codes serve as case labels, so they must stay compile-time constants.
     List list = null;

     try {
     switch (switchVal)
     {
       case StripBoardLayoutMgr.SECOND_LIST_CODE:
         list = fromThis.getOtherItems();
         break;

       case StripBoardLayoutMgr.FIRST_LIST_CODE:
         list = fromThis.getItems();
         break;
     }
     } catch (ListException2 il) {    list = null;        }

     return list;
   }

//ends selectList ...



   public static Rectangle2D parseRectangle(Element item, String key)
      throws LayoutException
   {
      // Returns null if the rectangle cannot be read; the failure is only logged.
      Rectangle2D area = null;

      try
      {
         area = ReportDesignXml.readRectangle(item, key);
      }
        catch (Exception e)
        {
           ErrorLog.logError("Can't parse Rectangle data ", e);
        }

      return area;
   }



   /**
    * The stored number is converted with PageUnits.toPoints. If reading or conversion throws, 0.0
    * is returned and the error logged.
    */
   public static double parseFloatValue(Element element, String key)
         throws LayoutException
   {
    double val = 0.0;

    try
    {   //extract the value ...
        double asString = ValueConverter.stringToDouble(element.attributeValue(key));
        val = PageUnits.toPoints(asString);
    }
        catch (Exception e)
        {
           ErrorLog.logError("Can't parse float value ", e);
        }

   return val;
  }


   public static Point2D parsePoint(Element element, String key)
         throws LayoutException
   {
    // Starts at (0, 0), which is returned if parsing or the toPoints conversion throws.
    Point2D loc = new Point2D.Double(0.0, 0.0);

    try
    {   //extract the position ...
        Point2D raw = ValueConverter.stringToPoint(
	        element.attributeValue(key));
        //convert from external representation ...
        loc = PageUnits.toPoints(raw);
    }
        catch (Exception e)
        {
           ErrorLog.logError("Can't parse location data ", e);
        }

    return loc;
  }

}// end ElementParsers class ...
