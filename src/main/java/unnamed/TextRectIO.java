package unnamed;

import java.awt.Font;

import org.dom4j.Element;

public class TextRectIO
{
    /**
     * Set by saveTextRectAttributes and loadTextArea on each call. The private helpers read tag
     * names through it.
     */
    private static StripBoardLayoutMgr layoutMgr = null;

   /**
    * Orientation codes 10, 11 and 12 map to HORIZONTAL_NORMAL, VERTICAL_BOTTOM_TO_TOP and
    * VERTICAL_TOP_TO_BOTTOM. Any other code, or a failure, is saved as horizontal;
    * parseTextOrientation reverses the mapping.
    */
   private static String textOrientationName(TextBox box)
       throws LayoutException
   {
       String text = layoutMgr.HORIZONTAL_NORMAL;

       try
       {
           TextElement txt = box.getEditor();

           int rotation = txt.orientation;

           switch (rotation)
           {
               case 10:
                   text = layoutMgr.HORIZONTAL_NORMAL;
                   break;

               case 11:
                   text = layoutMgr.VERTICAL_BOTTOM_TO_TOP;
                   break;

               case 12:
                   text = layoutMgr.VERTICAL_TOP_TO_BOTTOM;
                   break;

               default:
                   text = layoutMgr.HORIZONTAL_NORMAL;
           }
       }
       catch (Exception e)
       {
           ErrorLog.logError("Can't save Text Orientation String ", e);
       }

       return text;
   }


   private static void saveTextRect(Element element, TextBox field)
            throws LayoutException
   {
      try
      {
         ReportDesignXml.writeBorders(element, field);

         TextElement elem = field.getEditor();

         // elem.growable goes to IsGrowable and elem.multiline goes to WrapText. loadTextRect reverses
         // the same pairing, so change both together.
         XmlHelper.addAttribute(layoutMgr.IS_GROWABLE, element,
             ValueConverter.boolToString(elem.growable));

         XmlHelper.addAttribute(layoutMgr.WRAP_TEXT, element,
             ValueConverter.boolToString(elem.multiline));

         XmlHelper.addAttribute("TextJustification", element,
                 ReportDesignXml.alignmentName(elem.align));

         XmlHelper.addAttribute(layoutMgr.TEXT_ORIENTATION, element,
                 TextRectIO.textOrientationName(field));

         // Only CategoryView editors carry a FieldName, and loadTextRect reads it back under the
         // same check.
         if (elem instanceof CategoryView)
         {
           XmlHelper.addAttribute(layoutMgr.FIELD_NAME, element,
                 ((CategoryView)elem).getCategoryName());
         }

         // Stored as the stroke style's text. loadTextRect rebuilds it with LinePattern.valueOf,
         // so the two forms must agree.
         XmlHelper.addAttribute(layoutMgr.PATTERN, element,
             field.getStrokeStyle().toString());

         ReportDesignXml.writeFont("strip", "Font", element, elem.getFont());

      }
        catch (LayoutException ep)
        {  throw ep; }
        catch (Exception e) {ErrorLog.logError("Can't save TextRect attribute ", e);}
   }


   /**
    * A missing attribute leaves text null, so equals throws and the error is logged. Both that
    * case and any unrecognised name return 10, HORIZONTAL_NORMAL.
    */
   private static int parseTextOrientation(Element item, String key)
       throws LayoutException
   {
       int rotation = 10;

       try
       {
           String text = item.attributeValue(key);

           if (text.equals(layoutMgr.HORIZONTAL_NORMAL))
               rotation = 10;
           else if (text.equals(layoutMgr.VERTICAL_TOP_TO_BOTTOM))
               rotation = 12;
           else if (text.equals(layoutMgr.VERTICAL_BOTTOM_TO_TOP))
               rotation = 11;
       }
       catch (Exception e)
       {
           ErrorLog.logError("Can't parse Text Orientation data ", e);
       }

       return rotation;
   }



  /**------------------------------------------------------
   attr Text Rect Attributes
   param Element         item      the Element holding the attributes
   param TextBox         box       the field to fill in

   Loads a TextRect's Attributes from XML - initializes TextRect parameters.
      ------------------------------------------------------*/
   private static void loadTextRect(Element item, TextBox box)
      throws LayoutException
   {
      try
      {
         // Passed to readAlignment as the default for TextJustification.
         final int DEFAULT_ALIGN = 20;


         // Scale and, for a CategoryView, the field name are applied as soon as they are read. The
         // remaining values are assigned together at the end, so a failure while reading leaves
         // them unchanged.
         ReportDesignXml.readBorders(item, box);

         TextElement elem = box.getEditor();

         boolean growable =
              ValueConverter.stringToBool(item.attributeValue(layoutMgr.IS_GROWABLE));

         boolean wrap = ValueConverter.stringToBool(
              item.attributeValue(layoutMgr.WRAP_TEXT));

         int align = ReportDesignXml.readAlignment("strip", item,
                  "TextJustification", DEFAULT_ALIGN);

         int rotation = TextRectIO.parseTextOrientation(item,
                  layoutMgr.TEXT_ORIENTATION);

         if (elem instanceof CategoryView)
         {
           String propName = item.attributeValue(layoutMgr.FIELD_NAME);
           ((CategoryView)elem).onValueChanged(propName);
         }

         String pattern = ReportDesignXml.readLineStyle(
              item, layoutMgr.PATTERN);

         Font font = ReportDesignXml.readFont("strip",
              item, "Font", elem.getFont());

         //finally set the corresponding fields ...
         elem.growable = growable;
         elem.multiline = wrap;
         elem.align = align;
         elem.orientation = rotation;
         box.setStrokeStyle(LinePattern.valueOf(pattern));
         elem.setFont(font);

      }
        catch (LayoutException ep)
        {  throw ep; }
        catch (Exception e) {ErrorLog.logError("Can't Load Text Rect Attributes ", e);}

   }


  /**------------------------------------------------------
   attr Text Rect Attributes
   param Element         element   the Element to write to
   param TextBox         textRect  the field to write out
   param StripBoardLayoutMgr     mgr       the strip layout manager itself

   Stores a TextRect's Attributes into the XML element.
      ------------------------------------------------------*/
   public static void saveTextRectAttributes(Element element, TextBox textRect, StripBoardLayoutMgr mgr)
            throws LayoutException
   {
      try
      {
          layoutMgr = mgr;

          saveTextRect(element, textRect);
      }
        catch (LayoutException ep)
        {  throw ep; }
        catch (Exception e)
        { ErrorLog.logError("Can't save Text Rect attributes ", e); }
   }


  /**------------------------------------------------------
   attr Text Area
   param Element         element   the Element holding the attributes
   param TextBox         field     the field to fill in
   param StripBoardLayoutMgr     mgr       the strip layout manager itself

   Loads a Text Area's attributes into the field.
      ------------------------------------------------------*/
  public static void loadTextArea(Element element, TextBox field, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
        layoutMgr = mgr;

        loadTextRect(element, field);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't Load Text Area attributes ", e);}
  }


}
