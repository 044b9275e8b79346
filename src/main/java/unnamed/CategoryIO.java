/*
 * Converts a CategoryRegistry to and from the XML text of a file section named "Categories".
 * saveCategories registers a section header carrying SCHEMA_VERSION, builds a CategoryMgr tree
 * through saveCategoryMgr and saveCategory, and stores the serialized XML as the section data.
 * loadCategories checks the header, parses the text with external entities and DTD loading turned
 * off, restores the manager sort settings, loads each Category child into the registry and then
 * sorts and renumbers it. CategoryDataException is caught at several levels, so a bad category,
 * property or attribute is dropped while the rest still loads. SeverityException is passed on to
 * the caller.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

// Reads and writes the category data as an XML section

public class CategoryIO {

   // use logging

   private static final LogService.Log LOG = LogService.getInstance().getLogger(CategoryIO.class);

   // know the formats we support

   public static final int FORMAT_VERSION = 4;

   public static final int MAX_PROPERTY_DEFINITION_FLAG = 0;
   public static final int NO_OPTIONS_FLAG = 0;

   // module version

   public static final VersionInfo SCHEMA_VERSION = VersionInfo.fromParts( 
      FORMAT_VERSION, 0, 0, SchedulerApp.startupDate
   );

   // known tags

   public static final String CATEGORY_MGR_TAG = "CategoryMgr";
   /**
    * A CategoryMgr element holds the manager sort settings and CategoryList children, and each
    * Category below a list carries a Name attribute.
    */
   public static final String CATEGORY_LIST_TAG = "CategoryList";
   public static final String CATEGORY_TAG = "Category";
   public static final String PROPERTY_DEFINITION_LIST_TAG = "PropertyDefinitionList";

   public static final String NAME_ATTR = "Name";

   /**
    * The attributes pair with category fields as AutoAssignIds/autoAssignIds,
    * ExcludeFromStripboard/excludeFromStripboard, AllowDOODDropPickup/allowDrop, AllowDOODHoldDays/allowHold,
    * MinDaysBetweenDropPickup/minDaysBetween and ElementNameCaseRule/nameCaseRule.
    */
   public static final String AUTO_ASSIGN_IDS_TAG = "AutoAssignIds";
   public static final String EXCLUDE_FROM_STRIPBOARD_TAG = "ExcludeFromStripboard";
   public static final String ALLOW_DOOD_DROP_PICKUP_TAG = "AllowDOODDropPickup";
   public static final String ALLOW_DOOD_HOLD_DAYS_TAG = "AllowDOODHoldDays";
   public static final String MIN_DAYS_BETWEEN_DROP_PICKUP_TAG = "MinDaysBetweenDropPickup";
   public static final String ELEMENT_NAME_CASE_RULE_TAG = "ElementNameCaseRule";
   private static final String CATEGORY_IO_NAME = "CategoryIO";

   // write the property definitions for a category to XML

   private static void savePropertyDefinitions(Element arg, Category category) 
   throws SeverityException {
      try {
         // Items are written in getItems order; a CategoryDataException stops the loop, and the
         // items written so far stay in the list.
         Element list = XmlHelper.createElement(PROPERTY_DEFINITION_LIST_TAG, arg);
         ArrayList items = category.getItems();
         int nProperties = items.size();
         for (int i = 0; i < nProperties; i++) {
            CategoryProperty prop = (CategoryProperty)items.get(i);
            CategoryPropertyIO.toElement(prop, list);
         }
      }
      catch (CategoryDataException cex) {}
   }

   private static Element saveCategory(Category category, Element arg) 
   throws SeverityException {
      try {
         Element retVal = XmlHelper.createElement(CATEGORY_TAG, arg);
         XmlHelper.addAttribute(NAME_ATTR, retVal, category.getName());

         // Type, priority and order go in as the three sort values; on load they come back as
         // sortElementsBy, sortAscending and sortOrder.
         Element sortBy = ScheduleKeys.writeSortSettings(
            category.getType(), category.getPriority(), category.getOrder(),
            retVal
         );

         // The flag attributes and the property definition list are attached to the element
         // writeSortSettings returns, not directly to the Category element.
         Element e = sortBy;

         XmlHelper.addAttribute(AUTO_ASSIGN_IDS_TAG, e, 
            ValueConverter.boolToString(category.isAutoAssignIds()));

         XmlHelper.addAttribute(EXCLUDE_FROM_STRIPBOARD_TAG, e, 
            ValueConverter.boolToString(category.isExcludeFromStripboard()));

         XmlHelper.addAttribute(ALLOW_DOOD_DROP_PICKUP_TAG, e, 
            ValueConverter.boolToString(category.isAllowDrop()));

         XmlHelper.addAttribute(ALLOW_DOOD_HOLD_DAYS_TAG, e, 
            ValueConverter.boolToString(category.isAllowHold()));

         XmlHelper.addAttribute(MIN_DAYS_BETWEEN_DROP_PICKUP_TAG, e, 
            ValueConverter.intToString(category.getMinDaysBetween()));

         XmlHelper.addAttribute(ELEMENT_NAME_CASE_RULE_TAG, e, 
            ValueConverter.intToString(category.getNameCaseRule()));

         savePropertyDefinitions(e, category);

         return e;
      }
      catch (CategoryDataException cex) {
         // saveCategoryMgr ignores this result, so a failed category adds no further data, and the
         // loop goes on with the next one.
         return null;
      }
   }

   // write the general category mgr settings and the categories to XML

   private static Element saveCategoryMgr(CategoryRegistry categoryList, Element arg) 
   throws SeverityException {

      // saveCategories passes a null parent and makes this element the document root.
      Element categoryMgr = XmlHelper.createElement(CATEGORY_MGR_TAG, arg);

      // Manager-level settings are written as sort column, sort direction and 0.
      // readCategoryMgr restores them through setSortColumn and setSortDirection.
      ScheduleKeys.writeSortSettings(
         categoryList.getSortColumn(),
         categoryList.getSortDirection(),
         0,
         categoryMgr
      );

      Element categoryListElem = XmlHelper.createElement(CATEGORY_LIST_TAG, categoryMgr);

      // The order written here does not last, because readCategoryMgr calls sortAndRenumber after
      // loading.
      ArrayList list = categoryList.getSortedCategories(true);
      int nsize = list.size();

      Category category = null;

      for (int i = 0; i < nsize; i++) {
         category = (Category)list.get(i);
         // Null entries in the sorted list are skipped rather than written.
         if (null == category) continue;
         saveCategory(category, categoryListElem);
      }
      return categoryMgr;
   }

   // parse the list of property definitions
 
   private static void readPropertyDefinitions(Element xml, Category category) 
   throws SeverityException {
      try {
      // loop on the items, adding them to the category from xml
         for (Iterator it = xml.elementIterator(); it.hasNext(); ) {
            // Every child is passed to fromElement whatever its tag; a CategoryDataException ends
            // the loop and keeps the items already added.
            category.addItem(
               CategoryPropertyIO.fromElement(
                  new CategoryProperty(),
                  (Element)it.next(),
                  category
               )
            );
         }
      } catch (CategoryDataException cex) {}
   }

   private static void readPropertyDefinitionList(Element arg, Category category) 
   throws SeverityException {
      for (Iterator it = arg.elementIterator(); it.hasNext(); ) {
         Element elem = (Element)it.next();
         // Only the first PropertyDefinitionList child is read; any later ones are ignored.
         if (elem.getName().equals(PROPERTY_DEFINITION_LIST_TAG)) {
            readPropertyDefinitions(elem, category);
            break;
         }
      }
   }

   // all the category object's internal data exchanges
 
   private static void readAutoAssignIds(Element arg, Category category) {
      try {
         // The "0" default is used when the attribute is absent, so older data without the flag
         // still reads.
         String autoAssign = XmlHelper.getAttributeValue(AUTO_ASSIGN_IDS_TAG, arg, "0");
         category.setAutoAssignIds(ValueConverter.stringToBool(autoAssign));
      }
      catch (CategoryDataException cex) {}
   }
      
   private static void readExcludeFromStripboard(Element arg, Category category) {
      try {
         String exclude = XmlHelper.getAttributeValue(EXCLUDE_FROM_STRIPBOARD_TAG, arg, "0");
         category.setExcludeFromStripboard(ValueConverter.stringToBool(exclude));
      }
      catch (CategoryDataException cex) {}
   }
      
   private static void readAllowDoodDropPickup(Element arg, Category category) {
      try {
         String dropPickUp = XmlHelper.getAttributeValue(ALLOW_DOOD_DROP_PICKUP_TAG, arg, "0");
         category.setAllowDrop(ValueConverter.stringToBool(dropPickUp));
      }
      catch (CategoryDataException cex) {}
   }

   private static void readAllowDoodHoldDays(Element arg, Category category) {
      try {
         String doodHoldDays = XmlHelper.getAttributeValue(ALLOW_DOOD_HOLD_DAYS_TAG, arg, "0");
         category.setAllowHold(ValueConverter.stringToBool(doodHoldDays));
      }
      catch (CategoryDataException cex) {}
   }
      
   private static void readElementNameCaseRule(Element arg, Category category) {
      try {
         // Unlike the boolean flags, no default is passed here or for MinDaysBetweenDropPickup.
         String nameCaseRule = XmlHelper.getAttributeValue(ELEMENT_NAME_CASE_RULE_TAG, arg);
         category.setNameCaseRule(ValueConverter.stringToInt(nameCaseRule));
      }
      catch (CategoryDataException cex) {}
   }
      
   private static void readMinDaysBetweenDropPickup(Element arg, Category category) {
      try {
         String minDays = XmlHelper.getAttributeValue(MIN_DAYS_BETWEEN_DROP_PICKUP_TAG, arg);
         category.setMinDaysBetween(ValueConverter.stringToInt(minDays));
      }
      catch (CategoryDataException cex) {}
   }

   private static void readCategory(Element categoryNode, Category category) {
      String name = XmlHelper.getAttributeValue(NAME_ATTR, categoryNode);
      category.setName(name);
      // parse the sort data
      ScheduleKeys.SortSettings ss = ScheduleKeys.parseSortSettings(categoryNode);
      // With no sort data, order, type and priority keep whatever values the new Category had.
      if (null != ss) {
         category.setOrder(ss.sortOrder);
         category.setType(ss.sortElementsBy);
         category.setPriority(ss.sortAscending);
      }
      // the default category gets an empty uid, and its type 1 becomes type 4
      if (category.isDefault()) {
         category.setUid("");
         // This runs after setType, so a default category stored with type 1 ends with type 4;
         // other types are left as read.
         if (1 == category.getType()) {
            category.setType(4);
         }
      }
      // set the other features
      readAutoAssignIds(categoryNode, category);
      // Each reader catches its own CategoryDataException, so one bad attribute leaves only that
      // field unchanged.
      readExcludeFromStripboard(categoryNode, category);
      readAllowDoodDropPickup(categoryNode, category);
      readAllowDoodHoldDays(categoryNode, category);
      readMinDaysBetweenDropPickup(categoryNode, category);
      readElementNameCaseRule(categoryNode, category);
   }

   private static Category parseCategory(Element categoryNode) 
   throws SeverityException {
      try {
         // The name, sort values and flags are set by readCategory before the property definitions
         // are added.
         Category category = new Category();
         if (category == null) return null;
         readCategory(categoryNode, category);
         readPropertyDefinitionList(categoryNode, category);
         return category;
      }
      catch (CategoryDataException cex) {
         return null; 
      }
   }

   // read the category list data from XML to a categoryList object
        
   private static void readCategoryList(CategoryRegistry dest, Element arg) 
   throws SeverityException {
      // A null list adds nothing to the registry.
      if (arg == null) return;
      Category category = null;


      // step through the list of categories, parsing them individually
      for (Iterator it = arg.elementIterator(); it.hasNext(); ) {
      // assume all the tags are category nodes, then
      // add the category to the destination list
         category = parseCategory((Element)it.next());
         // Categories that failed to parse are skipped, so one bad entry does not stop the rest.
         if (category == null) continue;
         dest.loadCategory(category);
      } 
   }

   private static CategoryRegistry readCategoryMgr(CategoryRegistry dest, Element arg) 
   throws SeverityException {
      // With no root element the registry is returned unchanged and is not re-sorted.
      if (arg == null) return dest;

      // Manager values map back as sortAscending to direction, sortElementsBy to column and
      // sortOrder to order, matching what saveCategoryMgr writes.
      ScheduleKeys.SortSettings ss = ScheduleKeys.parseSortSettings(arg);
      if (null != ss) {
         dest.setSortDirection(ss.sortAscending);
         dest.setSortColumn(ss.sortElementsBy);
         dest.setSortOrder(ss.sortOrder);
      }

      // step through the list of elements, parsing them individually
      for (Iterator it = arg.elementIterator(); it.hasNext(); ) {
         Element elem = (Element)it.next();
         // Every CategoryRegistry child is read, not only the first.
         if (elem.getName().equals(CATEGORY_LIST_TAG))
         readCategoryList(dest, elem);
      }

      // Runs once after all lists are loaded, so the numbering covers every category added, not
      // one list at a time.
      dest.sortAndRenumber();
      return dest;
   }   
      
   private static Document parseSectionText(String text) throws DocumentException {
      SAXReader reader = new SAXReader();
      try {
         // These three features stop the reader from fetching external general entities, external
         // parameter entities and external DTDs while parsing the section text.
         reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
         reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (SAXException e) {
         // A SAXException from setFeature is wrapped so callers only deal with DocumentException.
         throw new DocumentException(e);
      }
      return reader.read(new StringReader(text));
   }

   private static boolean loadCategoriesFrom(
      CategoryRegistry categories, EpsfFile file,
      SectionMap header, Section section
   ) throws SeverityException {
      // If the header check fails, the text is not parsed and false is returned.
      boolean retVal = file.verifySectionNamed(header, header.getType());
      if (retVal) {
         try {
            Element node = parseSectionText(section.getSectionText()).getRootElement();
            // readCategoryMgr returns the registry passed in, so this is false only when that
            // registry is null; an exception other than SeverityException is logged and leaves
            // retVal at the verify result.
            retVal = readCategoryMgr(categories, node) != null;
         }
         catch (SeverityException ex) { throw ex; }
         catch (Exception e) {
            LOG.error("Can't read calendar info");
            LogHelper.log("Can't read category info.", e);
         }
      }
      return retVal;
   }

   /**
    * Same as loadCategories: it delegates to loadCategoriesFrom and turns a CategoryDataException
    * into false.
    */
   private static boolean loadCategoriesSafely(
      CategoryRegistry categories, EpsfFile file,
      SectionMap header, Section section
   ) throws SeverityException {
      try {
         return loadCategoriesFrom(categories, file, header, section);
      }
      catch (CategoryDataException cex) {
         return false;
      }
   }

   /**
    * Public entry point for loading; a CategoryDataException becomes false and a SeverityException
    * goes to the caller.
    */
   public static boolean loadCategories(
      CategoryRegistry categories, EpsfFile file,
      SectionMap header, Section section
   ) throws SeverityException {
      try {
         return loadCategoriesFrom(categories, file, header, section);
      }
      catch (CategoryDataException cex) {
         return false;
      }
   }

   public static void saveCategories(
      CategoryRegistry categories,
      EpsfFile file
   ) throws SeverityException {
   // prepare the XML document tree and write it to the section file
      SectionMap header = new SectionMap();

      // The same string is the section name and type, and the loaders check the section against
      // header.getType().
      String name = "Categories";

      header.setName(name);
      header.setType(name);
      header.setVersion(SCHEMA_VERSION.formatVersion());
      // The header is added before the section data is set under the same name.
      file.addSection(header);
      // create the data
      Section section = new Section(true);
      // create the document
      Document doc = DocumentHelper.createDocument(saveCategoryMgr(categories, (Element)null));
      section.setSectionText(doc.asXML());
      // A false result is only logged; no exception is thrown and the method returns normally.
      boolean ok = file.setSectionData(section, name);
      if (!ok) {
         LOG.error("Can't save");
         LogHelper.log("Can't save '" + name + "' section.", (Throwable)null);
      }
   }

} // end class CategoryIO
