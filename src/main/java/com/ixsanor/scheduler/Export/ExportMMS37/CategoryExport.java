/*
 * Builds the category table through native setters: export initializes it, then writeCategories
 * writes forty records with IDs 0 to 39, each with a name, instance count, flag bits, an instance
 * bitmap, its form fields and a sort position. User categories fill IDs 1 to 31 by their order
 * value, IDs 32 to 35 hold Set, Location, Sequence and Script Day, and the remaining IDs get a
 * blank or "*Unused n" record. Every record gets the shared header fields from addHeaderFields,
 * and user categories also get detail fields that addInstanceFields builds from their properties.
 * The written names are collected in categoryNames in ID order.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Category;
import unnamed.CategoryField;
import unnamed.CategoryProperty;
import unnamed.ElementStore;
import unnamed.ExportCancelException;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.MmsTextEncoder;
import unnamed.LogService;
import unnamed.Tracer;
import unnamed.WindowBounds;

public class CategoryExport implements ExportFormat {
  private static LogService.Log log;
  /**
   * Rebuilt for each user category by addInstanceFields; maps a property's order, as a string, to
   * that property.
   */
  private HashMap fieldsByIndex = null;
  private HashMap secondaryMap = null;

  /**
   * The header fields shared by all forty records, built once per writeCategories call before its
   * loop.
   */
  public ArrayList fieldList;
  /**
   * Replaced with an empty list at the start of every loop pass, so only user categories, filled
   * by addInstanceFields, carry detail fields.
   */
  public ArrayList detailFields;
  /**
   * Public and static: gets one name per ID written by the latest writeCategories call, with empty
   * strings for IDs 0 and 36 to 39.
   */
  public static List categoryNames;
  private String exportName = "Category";

  public CategoryExport() {
  }

  public native void initializeCategory();

  public native long getNewCategoryHandle();


  public native void setCategoryID(long handle, int cID);

  public native void setCategoryName(long handle, byte[] cName, int len);

  public native void setCategoryFieldCount(long handle, int fieldCnt);


  public native void setCategoryFlags(long handle, int flags);

  public native void setCategoryInstances(long handle, int instCnt);

  public native void setCategoryAcct(long handle, byte[] acct, int len);

  public native void setCategorycMap(long handle, byte[] cMap);

  public native void setCategorySortOrder(int category, int order);


  public native long getNewCategoryFieldHandle(long cat);

  public native void setCatFieldName(long handle, byte[] name, int len);

  public native void setCatFieldRectLeft(long handle, int rectLeft);

  public native void setCatFieldRectTop(long handle, int rectTop);

  public native void setCatFieldRectRight(long handle, int rectRight);

  public native void setCatFieldRectBottom(long handle, int rectBottom);

  public native void setCatFieldFlags(long handle, int cFlags);

  public native void setCatFieldLength(long handle, int cLength);

  public native void setCatFieldOffset(long handle, int cOffset);

  public native void setCatFieldWhichField(long handle, byte cWhichField);

  public native void setCatFieldSubType(long handle, byte cSubType);

  public native void setCatFieldJust(long handle, byte cJust);

  public native void setCatFieldFont(long handle, char cFont);

  public native void setCatFieldFontSize(long handle, byte cFontSize);

  public native void setCatFieldFontStyle(long handle, byte cFontStyle);

  public native void setCatFieldNameLength(long handle, int cNameLength);


  /**
   * Category flag bits, each a distinct single bit, so writeCategories can OR them together.
   */
  private static int FLAG_FIXED_WIDTH = 0x8000;
  private static int FLAG_ENTRY_REQUIRED = 0x4000;
  private static int FLAG_READ_ONLY = 0x2000;
  private static int FLAG_HIDDEN = 0x1000;
  private static int FLAG_NO_DROP = 0x800;
  private static int FLAG_SINGLE_LINE = 0x400;
  private static int FLAG_TYPE_A = 0x200;
  private static int FLAG_NO_HOLD = 0x100;
  private static int FLAG_NO_TRACK = 0x80;
  private static int FLAG_TYPE_B = 0x40;
  private static int FLAG_TYPE_C = 0x20;

  /**
   * The loop IDs 32 to 35 of the four system categories.
   */
  private static int SET_CATEGORY_ID = 0x20;
  private static int LOCATION_CATEGORY_ID = 0x21;
  private static int SEQUENCE_CATEGORY_ID = 0x22;
  private static int SCRIPT_DAY_CATEGORY_ID = 0x23;

  private static byte TYPE_TEXT_LABEL = 0x01;
  private static byte TYPE_ID_FIELD = 0x1A;
  private static byte TYPE_ID_VALUE = 0x1B;
  private static byte TYPE_START_DATE = 0x21;
  private static byte TYPE_FINISH_DATE = 0x22;
  private static byte TYPE_TOTAL = 0x23;
  private static byte TYPE_LIST_ITEM = 0x24;
  private static byte TYPE_OCCURRENCES = 0x28;
  private static byte TYPE_DROP_NUMBER = 0x33;
  private static byte TYPE_CHECKBOX = 0x76;
  private static byte TYPE_BOTTOM_LINE = 0x7D;

  private static byte SUBTYPE_LOCK = 0x01;
  private static byte SUBTYPE_TRACK = 0x02;
  private static byte SUBTYPE_DROP = 0x03;
  private static byte SUBTYPE_HOLD = 0x04;

  /**
   * Cast to char for each field's font, this value sign-extends to 0xFFFB.
   */
  private static byte FONT_ID = -5;
  private static byte FONT_SIZE = 0x0A;
  private static byte FONT_STYLE = 0x00;

  /**
   * Passed as the list width of type 1 and type 5 properties; being public and static, a change
   * applies to every later export in the process.
   */
  public static int typeOneColor = 0xFF;
  public static int typeFiveColor = 0xFF;

  static {
    try {
      log = LogService.getInstance().getLogger(CategoryExport.class);
    } catch (ExportCancelException err) {}
  }

  @Override
  public boolean export(ExportContext context) {
    try {
      initializeCategory();
      writeCategories(context);
    } catch (Exception e) {
      Tracer.trace("Error in Category Export");
      if (log != null) log.error("Error in Category Export");
      return false;
    }
    return true;
  }

  private final void writeCategories(ExportContext context) {
    // An ExportCancelException from any step ends the loop without a report; records already
    // written stay, and export still returns true.
    try {
      // Replaced on each call, so names from an earlier export do not carry over.
      categoryNames = new ArrayList();
      ArrayList realCategories = context.getProject().getCategories().getCategories();
      // place the categories by their order value
      ArrayList categories = new ArrayList(realCategories.size());
      // The order is the category's ID, as elements and layouts name it, so the slot order - 1
      // holds it. An order that no category has (one was deleted) stays a null slot and is written
      // as unused. Orders outside 1 to 31 are dropped.
      for (int y = 0; y < realCategories.size(); y++) {
        Category temp = (Category) realCategories.get(y);
        int order = temp.getOrder();
        if (order >= 1 && order <= 31) {
          // Padding with nulls makes index order - 1 valid, and a later category with the same
          // order replaces an earlier one; since only orders 1 to 31 are placed, categories never
          // holds more than 31 entries.
          while (categories.size() < order) {
            categories.add(null);
          }
          categories.set(order - 1, temp);
        }
      }
      fieldList = new ArrayList();
      addHeaderFields();

      ElementStore labels = context.getProject().getElements();

      int position = 0;
      int positionValue = 0;

      // The positions form a permutation of 0 to 39. With five user categories at orders 1 to 5,
      // IDs 1 to 5 take positions 0 to 4, Set to Script Day take 5 to 8, unused IDs 6 to 31 take 9
      // to 34, ID 0 takes 35, and IDs 36 to 39 keep their own numbers.
      for (int x = 0; x < 40; x++) {
        detailFields = new ArrayList();

        long categoryHandle = getNewCategoryHandle();
        String categoryName = "";
        int instanceCnt = 0;

        // tabs 0 means the record also gets detail fields; ID 0, unused IDs and IDs 36 to 39 set
        // it to 1.
        int flags = 0;
        int tabs = 0;

        if (x == 0) {
          position = 0x23;
          positionValue = x;
          flags = FLAG_SINGLE_LINE;
          tabs = 1;
        } else if (x <= categories.size() && x <= 31 && categories.get(x - 1) != null) {

          // sorted categories
          position = x - 1;
          positionValue = x;
          Category cat = (Category) categories.get(x - 1);
          categoryName = cat.getName();
          instanceCnt = labels.getSortedElementsInCategory(cat.getName()).size();

          int catFlags = 0;
          // Example: a category excluded from the stripboard that disallows drop but allows hold,
          // with type 2 and name case rule 1, gets 0x80 | 0x400 | 0x20 = 0x4A0.
          if (!cat.isExcludeFromStripboard()) {
            catFlags = catFlags | FLAG_NO_DROP;
          }
          if (!cat.isAllowDrop()) {
            catFlags = catFlags | FLAG_NO_TRACK;
          }
          if (!cat.isAllowHold()) {
            catFlags = catFlags | FLAG_NO_HOLD;
          }
          int type = cat.getType();
          if (type == 1) {
            catFlags = catFlags | FLAG_TYPE_A;
          } else if (type == 2) {
            catFlags = catFlags | FLAG_SINGLE_LINE;
          }
          // Name case rules other than 1 or 2 set neither bit.
          int nameCaseRule = cat.getNameCaseRule();
          if (nameCaseRule == 2) {
            catFlags = catFlags | FLAG_TYPE_B;
          } else if (nameCaseRule == 1) {
            catFlags = catFlags | FLAG_TYPE_C;
          }
          flags = catFlags;

          // Fills detailFields, which the tabs 0 branch below writes after the header fields.
          addInstanceFields(cat);

        } else if (x <= 31) {
          // get nonexisting categories and put them on the end; an unused order keeps its place
          position = x > categories.size() ? x - 1 + 4 : x - 1;
          positionValue = x;
          categoryName = "*Unused " + Integer.toString(x);
          flags = FLAG_FIXED_WIDTH | FLAG_SINGLE_LINE | FLAG_NO_TRACK;
          tabs = 1;
        } else if (x == SET_CATEGORY_ID) {
          // Set Category

          if (categories.size() >= SET_CATEGORY_ID) {
            position = SET_CATEGORY_ID - 1;
          } else {
            position = categories.size();
          }
          positionValue = x;
          categoryName = "Set";
          instanceCnt = labels.getSortedElementsInCategory("Set").size();
          // The system categories carry the single-line bit plus bit 1, 0x401; with tabs left at 0
          // they are counted as header fields plus an empty detail list.
          flags = FLAG_SINGLE_LINE | 1;
        } else if (x == LOCATION_CATEGORY_ID) {
          // Location Category

          if (categories.size() >= SET_CATEGORY_ID) {
            position = LOCATION_CATEGORY_ID - 1;
          } else {
            position = categories.size() + 1;
          }
          positionValue = x;
          categoryName = "Location";
          instanceCnt = labels.getSortedElementsInCategory("Location").size();
          flags = FLAG_SINGLE_LINE | 1;
        } else if (x == SEQUENCE_CATEGORY_ID) {
          // Sequence Category

          if (categories.size() >= SET_CATEGORY_ID) {
            position = SEQUENCE_CATEGORY_ID - 1;
          } else {
            position = categories.size() + 2;
          }
          positionValue = x;
          categoryName = "Sequence";
          instanceCnt = labels.getSortedElementsInCategory("Sequence").size();
          flags = FLAG_SINGLE_LINE | 1;
        } else if (x == SCRIPT_DAY_CATEGORY_ID) {
          // Script Day Category

          if (categories.size() >= SET_CATEGORY_ID) {
            position = SCRIPT_DAY_CATEGORY_ID - 1;
          } else {
            position = categories.size() + 3;
          }
          positionValue = x;
          categoryName = "Script Day";
          instanceCnt = labels.getSortedElementsInCategory("Script Day").size();
          flags = FLAG_SINGLE_LINE | 1;
        } else if (x >= 0x24 && x <= 0x27) {
          // unused system categories

          position = x;
          positionValue = 0;
          flags = FLAG_SINGLE_LINE;
          tabs = 1;
        }

        setCategoryID(categoryHandle, x);

        byte[] cName = MmsTextEncoder.encodeLatin(categoryName);

        setCategoryName(categoryHandle, cName, cName.length);

        setCategoryInstances(categoryHandle, instanceCnt);

        setCategoryFlags(categoryHandle, flags);

        byte[] acctString = MmsTextEncoder.encodeLatin("");

        setCategoryAcct(categoryHandle, acctString, acctString.length);
        // 128-byte instance map with one bit per instance, filled from the high bit of each byte.
        // It holds 1024 bits; a larger count fills it whole.
        byte[] descMap = new byte[128];
        int fullBytes = Math.min(instanceCnt / 8, descMap.length);
        int trailingBits = (instanceCnt % 8);
        // fill the whole bytes of the instance map, then the remaining bits from the high end
        for (int y = 0; y < fullBytes; y++) {
          descMap[y] = (byte) 0xFF;
        }

        if (fullBytes < descMap.length) {
          // -256 has every bit above the low byte set, so an arithmetic right shift by the
          // leftover count sets that many high bits of the byte: 11 instances give one 0xFF byte,
          // then -256 >> 3, whose low byte is 0xE0; with no leftover the byte is 0.
          descMap[fullBytes] = (byte) (-256 >> (trailingBits));
        }

        setCategorycMap(categoryHandle, descMap);

        if (tabs == 0) {
          // Header and detail counts are summed, so the count covers every field the two calls
          // below write.
          setCategoryFieldCount(categoryHandle, fieldList.size() + (detailFields.size()));
          // write header fields
          writeCategoryFields(categoryHandle, fieldList);
          // write detail fields
          writeCategoryFields(categoryHandle, detailFields);
        } else {
          writeCategoryFields(categoryHandle, fieldList);
          setCategoryFieldCount(categoryHandle, fieldList.size());
        }
        setCategorySortOrder(position, positionValue);
        log.info("Sort Order : " + Integer.toString(position) + " : " + Integer.toString(positionValue));
        categoryNames.add(new String(categoryName));
      }
    } catch (ExportCancelException ex) {
    }
  }

  /**
   * Writes each field in list order under a fresh field handle of the given category; a cancel
   * exception stops the rest of the list without being reported.
   */
  private final void writeCategoryFields(long categoryHandle, ArrayList fieldList) {
    try {
      for (int x = 0; x < fieldList.size(); x++) {
        CategoryField currField = (CategoryField) fieldList.get(x);
        long fieldHandle = getNewCategoryFieldHandle(categoryHandle);
        byte[] name = MmsTextEncoder.encodeLatin(currField.getName());
        setCatFieldName(fieldHandle, name, name.length);
        setCatFieldRectLeft(fieldHandle, currField.getRect().getLeft());
        setCatFieldRectTop(fieldHandle, currField.getRect().getTop());
        setCatFieldRectRight(fieldHandle, currField.getRect().getWidth());
        setCatFieldRectBottom(fieldHandle, currField.getRect().getHeight());
        setCatFieldFlags(fieldHandle, currField.getFlags());
        setCatFieldLength(fieldHandle, currField.getLength());
        setCatFieldOffset(fieldHandle, currField.getOffset());
        setCatFieldWhichField(fieldHandle, currField.getWhichField());
        setCatFieldSubType(fieldHandle, currField.getSubType());
        setCatFieldJust(fieldHandle, currField.getJust());
        setCatFieldFont(fieldHandle, currField.getFont());
        setCatFieldFontSize(fieldHandle, currField.getFontSize());
        setCatFieldFontStyle(fieldHandle, currField.getFontStyle());
        setCatFieldNameLength(fieldHandle, currField.getNameLength());
      }
    } catch (ExportCancelException ex) {
    }
  }

  /**
   * Nineteen fixed fields for every category form: seven text labels, each paired with a value
   * field, four checkboxes and a bottom line. The last argument is the label length plus one, or 0
   * for unnamed fields, for example 11 for "Character:".
   */
  private final void addHeaderFields() {
    try {
      fieldList.add(new CategoryField("Character:", new WindowBounds(11, 6, 76, 22), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 11));
      fieldList.add(new CategoryField("", new WindowBounds(76, 6, 262, 22), 0x8200, 0, 0, TYPE_ID_VALUE, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("ID#:", new WindowBounds(48, 30, 77, 46), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 5));
      fieldList.add(new CategoryField("", new WindowBounds(75, 30, 111, 46), 0x8200, 0, 0, TYPE_ID_FIELD, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("Lock ID", new WindowBounds(144, 30, 217, 46), 0, 0, 0, TYPE_CHECKBOX, (byte) 1, SUBTYPE_LOCK, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 8));
      fieldList.add(new CategoryField("Track On Board", new WindowBounds(144, 49, 262, 65), 0, 0, 0, TYPE_CHECKBOX, (byte) 1, SUBTYPE_TRACK, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 15));
      fieldList.add(new CategoryField("Drop/Pickup", new WindowBounds(13, 49, 131, 65), 0, 0, 0, TYPE_CHECKBOX, (byte) 1, SUBTYPE_DROP, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 12));
      fieldList.add(new CategoryField("Allow Hold Days", new WindowBounds(13, 66, 137, 85), 0, 0, 0, TYPE_CHECKBOX, (byte) 1, SUBTYPE_HOLD, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 16));
      fieldList.add(new CategoryField("Drop #:", new WindowBounds(145, 68, 199, 84), 0x1000, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 8));
      fieldList.add(new CategoryField("", new WindowBounds(201, 68, 247, 86), 0x9000, 0, 0, TYPE_DROP_NUMBER, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("Start:", new WindowBounds(13, 94, 44, 110), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 7));
      fieldList.add(new CategoryField("", new WindowBounds(44, 95, 98, 110), 0, 0, 0, TYPE_START_DATE, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("Finish:", new WindowBounds(104, 94, 138, 110), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 8));
      fieldList.add(new CategoryField("", new WindowBounds(140, 94, 194, 110), 0, 0, 0, TYPE_FINISH_DATE, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("Total:", new WindowBounds(199, 94, 231, 110), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 7));
      fieldList.add(new CategoryField("", new WindowBounds(232, 94, 267, 110), 0, 0, 0, TYPE_TOTAL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("Total Occurences:", new WindowBounds(15, 114, 100, 127), 0x1000, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 18));
      fieldList.add(new CategoryField("", new WindowBounds(105, 114, 157, 127), 0, 0, 0, TYPE_OCCURRENCES, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
      fieldList.add(new CategoryField("", new WindowBounds(10, 133, 262, 138), 0x1000, 0, 0, TYPE_BOTTOM_LINE, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, 0));
    } catch (ExportCancelException ex) {
    }
  }

  private final void addInstanceFields(Category category) {
    try {
      ArrayList catProperties = category.getItems();
      // map each property by its order
      fieldsByIndex = new HashMap();
      for (int x = 0; x < catProperties.size(); x++) {
        CategoryProperty temp = (CategoryProperty) catProperties.get(x);
        fieldsByIndex.put(Integer.toString(temp.getOrder()), temp);
      }

      // Each property takes one row, a label from x 8 to 78 and a value from 81 to 263, and rows
      // advance by fieldHeight + 2 = 17.
      int fieldHeight = 15;

      // top field
      int top = 143;
      int bottom = 156;

      // name left
      int nameLeft = 8;
      // value left
      int valueLeft = 81;

      // name right
      int nameRight = 78;
      // value right
      int valueRight = 263;

      // list position value
      int pos = 0;


      // for each of the property order (starts at 1) get the property object with the item name
      // once we have the object its name and type will be used to create a detail category field
      for (int x = 1; x <= catProperties.size(); x++) {
        CategoryProperty currProperty = (CategoryProperty) fieldsByIndex.get(Integer.toString(x));

        String name = currProperty.getName();

        // Types other than 1 and 5 keep width 0, so pos does not advance for them.
        int listWidth = 0;

        // Type 5 rows are 15 taller: bottom grows before drawing and top catches up afterwards, so
        // a type 5 first row spans 143 to 171 and the next row spans 175 to 188.
        if (currProperty.getType() == 1) {
          listWidth = typeOneColor;
        } else if (currProperty.getType() == 5) {
          listWidth = typeFiveColor;
          bottom = bottom + fieldHeight;
        }

        detailFields.add(new CategoryField(name, new WindowBounds(nameLeft, top, nameRight, bottom), 0, 0, 0, TYPE_TEXT_LABEL, (byte) 0, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, name.length() + 1));
        detailFields.add(new CategoryField(name, new WindowBounds(valueLeft, top, valueRight, bottom), 0x8000, listWidth, pos, TYPE_LIST_ITEM, (byte) 119, (byte) 0, (char) FONT_ID, FONT_SIZE, FONT_STYLE, name.length() + 1));
        // pos is the running total of earlier widths: after two type 1 properties with the default
        // 0xFF, the third property gets 510.
        pos = pos + listWidth;

        if (currProperty.getType() == 5) {
          top = top + fieldHeight;
        }
        top = top + fieldHeight + 2;
        bottom = bottom + fieldHeight + 2;
      }
    } catch (ExportCancelException ex) {
    }
  }

  @Override
  public String getExtension() {
    return exportName;
  }
}
