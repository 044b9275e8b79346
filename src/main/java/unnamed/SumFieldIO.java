package unnamed;

import org.dom4j.Element;

/**
 * Static helper that writes and reads the category-elements occurrence-count (sum) field;
 * layoutMgr stays null until saveSumFields or loadSumFields assign it.
 */
public class SumFieldIO
{
   /**
    * Shared by every call. The public entry points assign it before delegating, and the helpers
    * pass it on to TextRectIO.
    */
   public static StripBoardLayoutMgr layoutMgr;
   private static String ioName;

   static
   {
      try
      {
         layoutMgr = null;
         ioName = "StripDesignIOSumField";
      }
        catch (SumFieldException ex) {}
   }


  /**------------------------------------------------------

   attr Category Elements Sum Field
   param Element                 parent  the Element to add the field to
   param TextBox                 textBox the field to write out

   Saves out a Category Elements Sum Field.

   SEE Also :
   TextRectIO
      ------------------------------------------------------*/
   private static void saveCategoryElementSum(Element parent, TextBox textBox)
            throws LayoutException
   {
      try
      {
        // The element is attached to parent first. It stays there with only its text-rect
        // attributes if the editor is not a ValueFormatElement or a later step throws.
        Element element = XmlHelper.createElement(layoutMgr.BDS_CATEGORY_ELEMENTS_OCCURRENCE_COUNT_FIELD, parent);

        TextRectIO.saveTextRectAttributes(element, textBox, layoutMgr);

        TextElement txt = textBox.getEditor();
        if (! (txt instanceof ValueFormatElement))         return;

        ValueFormatElement elem = (ValueFormatElement) txt;
        XmlHelper.addAttribute(layoutMgr.OCCURRENCE_CATEGORY_NAME,
             element, elem.getPropertyName());

           try
           {
              // Type, prefix text and suppress flag mirror what loadCategoryElementSum reads back:
              // Type as an integer string and Suppress as a boolean string.
              int sumType = elem.getFormatMode();

              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_TYPE,
                 element, ValueConverter.intToString(sumType));

              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_TEXT,
                 element, elem.getPrefix());

              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_SUPPRESS,
                 element, ValueConverter.boolToString(elem.isHideZero()));

           }
           catch (Exception e)
           {
              // Falls back to the same values the loader uses as defaults: type 0, an empty
              // prefix, and zeros shown.
              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_TYPE, element,
                                                ValueConverter.intToString(0));
              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_TEXT, element,
                                                layoutMgr.EMPTY_STRING);
              XmlHelper.addAttribute(layoutMgr.OCCURRENCE_SUPPRESS, element,
                                                ValueConverter.boolToString(false));

           }
      }
        catch (LayoutException ep)
       {  throw ep;    }
        catch (Exception e)
       {
         ErrorLog.logError("Can't save Category Element sum Field ", e);
       }

   }


  /**------------------------------------------------------
   attr Category Elements Sum Field
   param Element           element   the Element holding the field's data
   param StripLayout       strip     the layout to add the field to
   param int               placement location (list) to place the field in

   Loads in a Category Elements Sum Field.

   SEE Also :
   TextRectIO
      ------------------------------------------------------*/
    private static void loadCategoryElementSum(Element element, StripLayout strip, int placement)
             throws LayoutException
   {
      try
      {
        final int SUM = 0;

        // The editor is expected to be a ValueFormatElement. A failing cast is logged by the outer
        // catch, and nothing is added to the strip.
        TextBox field = new TextBox(1, 8, ReportColumns.ELEMENT_SUM_LABEL);

        ValueFormatElement text = (ValueFormatElement)(field.getEditor());
        if (text == null)          return;

        int sumType = SUM;
        String prefix;
        boolean hideZero = false;

        String sumField = element.attributeValue(layoutMgr.OCCURRENCE_CATEGORY_NAME);
        String sumTypeString = element.attributeValue(layoutMgr.OCCURRENCE_TYPE);
        String hideZeroString =  element.attributeValue(layoutMgr.OCCURRENCE_SUPPRESS);

        // A missing or non-numeric Type resets the type to SUM. It also discards the stored prefix
        // text, even when that text is present.
        try
        {
          sumType = new Integer(sumTypeString).intValue();
          prefix = element.attributeValue(layoutMgr.OCCURRENCE_TEXT);
        }
        catch (NumberFormatException e)
        {
          sumType = SUM;
          prefix = layoutMgr.EMPTY_STRING;
        }


        hideZero = ValueConverter.stringToBool(hideZeroString);

        text.onValueChanged(sumField);
        text.setFormatMode(sumType);
        text.setPrefix(prefix);
        text.setHideZero(hideZero);

        TextRectIO.loadTextArea(element, field, layoutMgr);
        // Codes other than FIRST_LIST_CODE and SECOND_LIST_CODE still build the field but add it
        // to neither list.
        if      (placement == layoutMgr.FIRST_LIST_CODE)
          strip.items.add(field);
        else if (placement == layoutMgr.SECOND_LIST_CODE)
          strip.otherItems.add(field);

      }
        catch (Exception e)   {ErrorLog.logError("Can't Load Category Elements Sum Field ", e);}
   }



  /**------------------------------------------------------
   attr sum Field
   param Element            element   the Element to add the field to
   param TextBox            field     the field to write out
   param StripBoardLayoutMgr mgr      the layout manager itself

   Saves a sum Field into the XML element.
      ------------------------------------------------------*/
  public static void saveSumFields(Element element, TextBox field, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     // Sets the shared layoutMgr before the helper reads tag names through it. A LayoutException
     // reaching here is rethrown; anything else is only logged.
     try
     {
       layoutMgr = mgr;
       saveCategoryElementSum(element, field);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't save Sum fields ".equals("") ? "" : "Can't save Sum Fields ", e);}
  }


  /**------------------------------------------------------
   attr sum Field
   param Element         element   the Element holding the field's data
   param StripLayout     user      the layout to add the field to
   param int             codes     list to add the field to
   param StripBoardLayoutMgr mgr   the strip layout manager itself

   Loads in a Sum Field item and adds it to the layout.
      ------------------------------------------------------*/
  public static void loadSumFields(Element element, StripLayout user, int codes, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
       layoutMgr = mgr;
       loadCategoryElementSum(element, user, codes);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't load Sum fields ", e);}
  }


}
