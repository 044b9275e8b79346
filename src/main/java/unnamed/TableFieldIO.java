package unnamed;

import org.dom4j.Element;

public class TableFieldIO
{
   /**
    * Assigned by saveTableFields and loadTableFields on every call. The private helpers read all
    * tag names through it.
    */
   private static StripBoardLayoutMgr layoutMgr = null;


   /**
    * Maps the snaking code to its XML name: 0 gives HORIZONTAL_TABLE_FLOW and 1 gives
    * VERTICAL_TABLE_FLOW. Any other value, or a failure, falls back to horizontal; parseFlow
    * reverses this mapping.
    */
   private static String flowName(CategoryView table)
      throws LayoutException
   {
     String flow = layoutMgr.HORIZONTAL_TABLE_FLOW;

     try
     {
       int dir = table.getSnaking();

       switch (dir)
       {
         case 0:
           flow = layoutMgr.HORIZONTAL_TABLE_FLOW;
           break;

         case 1:
           flow = layoutMgr.VERTICAL_TABLE_FLOW;
           break;

         default:

           flow = layoutMgr.HORIZONTAL_TABLE_FLOW;
       }
     }
       catch (Exception e)
       {
         ErrorLog.logError("Can't save Table Cell Flow data", e);
       }

     return flow;
   }




  /**------------------------------------------------------

   attr Category Element Table Field
   param Element                 item  the Element to add the field to
   param TextBox                 label the field to write out

   Saves out a Category Element Table Field.
      ------------------------------------------------------*/
   private static void saveTableField (Element item, TextBox label)
      throws LayoutException
   {
      try
      {
        // The element is attached before the editor check, so a label whose editor is not a
        // CategoryView still leaves a table element holding only text-rect attributes.
        Element elemField = XmlHelper.createElement(layoutMgr.BDS_CATEGORY_ELEMENTS_TABLE_FIELD, item);

        TextRectIO.saveTextRectAttributes(elemField, label, layoutMgr);

        TextElement txt = label.getEditor();
        if (! (txt instanceof CategoryView))
           return;
        CategoryView field = (CategoryView) txt;

        int cols = field.getColumns();
        XmlHelper.addAttribute(layoutMgr.NUM_COLUMNS, elemField,
              ValueConverter.intToString(cols));


        // The row height is rounded before writing. On load, values above 2.0 go through
        // PageUnits.toInches.
        double scale = NumberRounder.round(field.getScale());
        XmlHelper.addAttribute (layoutMgr.ROW_HEIGHT, elemField,
               ValueConverter.doubleToString(scale));

        int rows = field.getSplitRow();
        XmlHelper.addAttribute (layoutMgr.SPLIT_COLUMN_AFTER_ROWS,
            elemField, ValueConverter.intToString(rows));


        String dirName = flowName(field);
        XmlHelper.addAttribute(layoutMgr.FLOW, elemField, dirName);


        String firstId = field.getFirstId();
        XmlHelper.addAttribute(layoutMgr.LOW_BOARD_ID_FILTER, elemField, firstId);


        String lastId = field.getLastId();
        XmlHelper.addAttribute(layoutMgr.HIGH_BOARD_ID_FILTER, elemField, lastId);



      }
        catch (LayoutException ep)   {  throw ep; }
        catch (Exception e) {ErrorLog.logError("Can't save Category Element Table Field ", e);}

   }


  /**------------------------------------------------------
   attr flow
   param Element table   the Element holding the flow name
   ret int               the flow code (0 horizontal, 1 vertical)
   ------------------------------------------------------*/
   private static int parseFlow(Element table)
      throws LayoutException
   {
     // Inverse of flowName. A missing Flow attribute leaves dirName null, so equals throws and the
     // error is logged; both that case and any unrecognised name yield 0, horizontal.
     int flow = 0;

     try
     {
       String dirName = table.attributeValue(layoutMgr.FLOW);
       if (dirName.equals(layoutMgr.HORIZONTAL_TABLE_FLOW))
         flow = 0;
       else if (dirName.equals(layoutMgr.VERTICAL_TABLE_FLOW))
         flow = 1;

     }
      catch (Exception e)
      {
        ErrorLog.logError("Can't parse Table Cell Flow data ", e);
      }

     return flow;
   }




  /**------------------------------------------------------
   attr Category Element Table Field
   param Element           item      the Element holding the field's data
   param StripLayout       user      the layout to add the field to
   param int               codes     the location (list) to place the field in

   Loads in a Category Element Table Field.

   SEE Also :
   TextRectIO
      ------------------------------------------------------*/
    private static void loadTableField(Element item, StripLayout user, int codes)
             throws LayoutException
   {
      try
      {
        String cat = item.attributeValue(layoutMgr.CATEGORY_NAME);

        int columns = ValueConverter.stringToInt(item.attributeValue(layoutMgr.NUM_COLUMNS));

        double scale = ValueConverter.stringToDouble(item.attributeValue(layoutMgr.ROW_HEIGHT));
        //values above 2.0 are converted to inches
        if (scale > 2.0) scale = PageUnits.toInches(scale);

        int splitRow = ValueConverter.stringToInt(
           item.attributeValue(layoutMgr.SPLIT_COLUMN_AFTER_ROWS));

        int flow = parseFlow(item);

        String firstId = item.attributeValue(layoutMgr.LOW_BOARD_ID_FILTER);
        String lastId =  item.attributeValue(layoutMgr.HIGH_BOARD_ID_FILTER);


        TextBox field = new TextBox(1, 2, cat);

        // Text-rect attributes are loaded before the editor is cast and configured. If the editor
        // is not a CategoryView, the cast fails, the error is logged and the field joins no list.
        TextRectIO.loadTextArea(item, field, layoutMgr);

        CategoryView text = (CategoryView)field.getEditor();

        text.setColumns(columns);
        text.setScale(scale);
        text.setSplitRow(splitRow);
        // Takes the 0/1 code from parseFlow, the same numbering flowName writes.
        text.setSnaking(flow);
        text.setFirstId(firstId);
        text.setLastId(lastId);

        // Only FIRST_LIST_CODE and SECOND_LIST_CODE place the field; any other code leaves it
        // unattached.
        if      (codes == layoutMgr.FIRST_LIST_CODE)
          user.items.add(field);
        else if (codes == layoutMgr.SECOND_LIST_CODE)
          user.otherItems.add(field);
      }
        catch (LayoutException ep)    {  throw ep; }
        catch (Exception e) {ErrorLog.logError("Can't load Category Element Table Field ", e);}

   }


  /**------------------------------------------------------
   attr table Field
   param Element            element   the Element to add the field to
   param TextBox            field     the field to write out
   param StripBoardLayoutMgr mgr      the layout manager itself

   Saves a table Field into the XML element.
      ------------------------------------------------------*/
  public static void saveTableFields(Element element, TextBox field, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
       // Must be set before saveTableField, which reads every tag name through layoutMgr.
       layoutMgr = mgr;
       saveTableField(element, field);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't save Table fields ", e);}

  }


  /**------------------------------------------------------
   attr table Field
   param Element         element   the Element holding the field's data
   param StripLayout     user      the layout to add the field to
   param int             codes     list to add the field to
   param StripBoardLayoutMgr mgr   the strip layout manager itself

   Loads in a Table Field item - puts it on the layout based on codes
      ------------------------------------------------------*/
  public static void loadTableFields(Element element, StripLayout user, int codes, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
       layoutMgr = mgr;
       loadTableField(element, user, codes);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't load Table Field ", e);}
  }


}
