package unnamed;

import org.dom4j.Element;

/**
 * Static helper that writes and reads the category-elements field of a strip layout, in the form
 * the report layouts use (see ReportDesignCategoryIO): a BDSCategoryElementsField element with the
 * text-rect attributes, Style, NumColumns and CategorySource, and a CategoryRef child naming the
 * category. Type 4 lists the elements of one category (CATEGORY_REF), type 6 those of all remaining
 * categories (ALL_REMAINING).
 */
public class StripDesignIOElementField
{

  /**------------------------------------------------------
   Saves a category elements field of a strip layout.
      ------------------------------------------------------*/
  public static void writeCategoryElementFields(Element parent, TextBox textBox, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
       Element element = XmlHelper.createElement("BDSCategoryElementsField", parent);
       TextRectIO.saveTextRectAttributes(element, textBox, mgr);

       CategoryListField field = (CategoryListField) textBox.getEditor();
       // These literals, spelling included, are the file format that the loader compares against.
       XmlHelper.addAttribute("Style", element, field.getCondensed() ? "COMMA_DELIMETED_LIST" : "GRID");
       XmlHelper.addAttribute("NumColumns", element, ValueConverter.intToString(field.getColumns()));
       XmlHelper.addAttribute("CategorySource", element, (field.fieldType == 6) ? "ALL_REMAINING" : "CATEGORY_REF");

       Element categoryRef = XmlHelper.createElement("CategoryRef", element);
       XmlHelper.addAttribute("CategoryName", categoryRef, field.getCategoryName());
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't save Category Elements Field ", e);}
  }


  /**------------------------------------------------------
   Loads a category elements field and adds it to the list of the layout that placement names.
   A field without a CategoryRef child is not loaded; the columns are kept within 1 to 9.
      ------------------------------------------------------*/
  public static void loadCategoryElementFields(Element element, StripLayout strip, int placement, StripBoardLayoutMgr mgr)
           throws LayoutException
  {
     try
     {
       Element categoryRef = element.element("CategoryRef");
       if (categoryRef == null)        return;
       String categoryName = categoryRef.attributeValue("CategoryName");
       boolean remaining = "ALL_REMAINING".equals(element.attributeValue("CategorySource"));

       int columns = ValueConverter.stringToInt(element.attributeValue("NumColumns"));
       columns = Math.max(1, Math.min(9, columns));

       String label = categoryName;
       if (label == null || label.equals(""))
         label = remaining ? ReportColumns.ALL_REMAINING_CATEGORIES_LABEL : ReportColumns.CATEGORY_LIST_LABEL;

       // Type codes 4 and 6 make the editor a CategoryListField and a FilteredCategoryListField.
       TextBox textBox = new TextBox(1, remaining ? 6 : 4, label);
       TextRectIO.loadTextArea(element, textBox, mgr);
       CategoryListField field = (CategoryListField) textBox.getEditor();
       field.setColumns(columns);
       if (!remaining)
         field.onValueChanged(categoryName);

       String style = element.attributeValue("Style");
       if ("COMMA_DELIMETED_LIST".equals(style))
         field.setCondensed(true);
       else if ("GRID".equals(style))
         field.setCondensed(false);

       ElementParsers.selectList(strip, placement).add(textBox);
     }
       catch (LayoutException ep)
       {  throw ep;    }
       catch (Exception e) {ErrorLog.logError("Can't Load Category Elements Field ", e);}
  }
}
