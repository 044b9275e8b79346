/*
 * Models a named element in a category, with its own properties, links to other elements grouped
 * by anchor name, and a registry of attachments. The constructor gives each element a timestamp
 * uniqueId, and only that id decides equals and hashCode, while compareTo orders by the order
 * field. Category settings come from the open document's categories, both as flags copied at
 * construction and as fallbacks in getProperty, so results depend on whether a document is open.
 * Links are inner CategoryLink triples of element name, category and anchor, all compared
 * case-insensitively, and are turned into element objects through the document's element store,
 * optionally following links recursively. Most methods catch ElementException5 and return false,
 * 0, null or an empty string instead.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Comparable is used raw, so compareTo casts its argument to Element2 and ranks by order alone.
 */
public class Element2 implements Cloneable, Comparable, AttachmentStore {
  /**
   * name, category and boardId start as empty strings, because the constructor calls their setters
   * only for non-empty arguments.
   */
  private String name = "";
  private String category = "";
  private String boardId = "";
  /**
   * Only stored and returned in this class.
   */
  private boolean boardIdLocked;
  /**
   * The only key for compareTo; equals ignores it.
   */
  private int order;

  /**
   * These four are copied from the category once by applyCategoryFlags in the constructor;
   * setCategoryName does not refresh them.
   */
  private boolean excludeFromStripboard;
  private boolean allowDrop;
  private boolean allowHold;
  private int minDaysBetween;
  
  /**
   * Raw list whose entries are all CategoryLink, and every reader casts them to that type.
   */
  private List links = new ArrayList();
  /**
   * Default anchor used by linkTo, unlink, indexOfLink, hasAnchorLink and getAnchorLinkCount when
   * no anchor is passed.
   */
  private String anchor = "";
  /**
   * clone gives the copy its own registry from components.clone().
   */
  private AttachmentRegistry components = new AttachmentRegistry();

  /**
   * Identity used by equals and hashCode, and the value searched for in each strip's cast.
   */
  private String uniqueId;
  /**
   * Per-element overrides; getProperty falls back to category defaults for keys not in this map.
   */
  private HashMap properties = new HashMap();
  private int occurrenceCount;
  /**
   * Number parsed from the name by computeIndex, never below 1 once computed.
   */
  private int index;
  private static final String ELEMENT_TYPE = "Element";
  
  public static final int LIMIT = 256;
  
  private static final LogService.Log logger;
  
  static {
    try {
      // ElementException5 is rethrown from the static initializer, so such a failure stops the
      // class from loading.
      logger = LogService.getInstance().getLogger(Element2.class);
    }
    catch (ElementException5 rtx) {
      throw rtx;
    }
  }

  public Element2() {
    // All arguments are null, so name and category stay empty and the board id comes from the
    // sequence keyed by null.
    this(null, null, null);
  }
  
  public Element2(String elementName, String categoryName) {
    // The board id is passed as null, so one is generated from the category's sequence.
    this(elementName, null, categoryName);
  }

  /**
   * Steps run in this order on purpose. The category is set before the board id because setBoardId
   * checks hasDefaultCategory. Category flags are read only once the category name is known.
   */
  public Element2(String elementName, String boardId, String categoryName) {
    // setUniqueId can replace this later, and doing so changes equality and hashCode.
    uniqueId = IdGenerator.createTimeStamp();

    // An empty name skips setName and leaves name as the empty string.
    if (!Utility.isEmpty(elementName)) {
      setName(elementName);
    }
    
    if (!Utility.isEmpty(categoryName)) {
      setCategoryName(categoryName);
    }
    
    if (!Utility.isEmpty(boardId)) {
      setBoardId(boardId);
    }
    else {
      // With no board id given, a sequence number keyed by the category name is used, even when
      // that name is null.
      setBoardId(IdGenerator.nextSequenceNumber(categoryName));
    }
    
    // Runs after setCategoryName so that getCategoryInfo looks up the final category name.
    applyCategoryFlags();
    // Runs even when setName already did, so an element with no name still gets index 1.
    computeIndex();
    logger.info(" Setting up elements ");
  }

  /**
   * Copies category settings into the element's flags and min days between. With no open document or no
   * matching category, every flag becomes false and the min days between becomes 0.
   */
  private final void applyCategoryFlags() {
    try {
      setAllowDrop(isCategoryAllowDrop());
      setAllowHold(isCategoryAllowHold());
      setExcludeFromStripboard(isCategoryExcludeFromStripboard());
      setMinDaysBetween(getCategoryMinDaysBetween());
    }
    catch (ElementException5 rtx) {
    }
  }

  public void setOccurrenceCount(int occurrenceCount) {
    try {
      this.occurrenceCount = occurrenceCount;
    }
    catch (ElementException5 rtx) {
    }
  }
  
  public void incrementOccurrenceCount() {
    try {
      occurrenceCount++;
    }
    catch (ElementException5 rtx) {
    }
  }
  
  /**
   * No lower bound, so unbalanced calls can leave the count negative.
   */
  public void decrementOccurrenceCount() {
    try {
      occurrenceCount--;
    }
    catch (ElementException5 rtx) {
    }
  }
  
  /**
   * Recounts the occurrence count from scratch as the number of strips whose cast holds this uniqueId. With no
   * open document the previous value is kept.
   */
  public void resetOccurrenceCount() {
    try {
      // Counts the strips whose cast contains this element
      ArrayList strips = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getBreakdownSheets().getSheets() : null;
      
      if (null != strips) {
        int stripCount = strips.size();
        // The count is zeroed only once the strip list is known, then rebuilt one match at a time;
        // for example, 5 strips of which 2 hold this id give 2.
        occurrenceCount = 0;
        
        for (int i = 0; i < stripCount; i++) {
          // Membership is tested with the uniqueId string, not the element object.
          if (((Strip)strips.get(i)).cast.contains(uniqueId)) {
            incrementOccurrenceCount();
          }
        }
      }
    }
    catch (ElementException5 rtx) {
    }
  }

  public String getUniqueId() {
    return uniqueId;
  }

  public int getOccurrenceCount() {
    return occurrenceCount;
  }
  
  public int countLinkedElements() {
    try {
      // Counts the red flag entries that match the current name and category; an ElementException5
      // gives 0.
      return SchedulerApp.getDocument().getRedFlagEntries().findEntries(name, category).size();
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }
  
  public void setUniqueId(String uniqueId) {
    try {
      this.uniqueId = uniqueId;
    }
    catch (ElementException5 rtx) {
    }
  }

  public HashMap getProperties() {
    return this.properties;
  }

  public boolean hasCategory(String categoryName) {
    try {
      // An empty own category returns false, whatever the argument; otherwise the match ignores
      // case, so "Cast" matches "cast".
      if (!Utility.isEmpty(category)) {
        return this.category.equalsIgnoreCase(categoryName);
      }
      return false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  @Override
  public String toString() {
    return name;
  }

  public boolean hasDefaultCategory() {
    try {
      // setBoardId depends on this answer.
      return CategoryRegistry.isDefaultName(category);
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

// category attribute methods
  private final boolean isCategoryExcludeFromStripboard() {
    try {
      Category cd = getCategoryInfo();
      // A missing category gives false here; the helpers below use the same pattern and give false
      // or 0.
      return (null != cd)
             ? cd.isExcludeFromStripboard()
             : false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  private final boolean isCategoryAllowDrop() {
    try {
      Category cd = getCategoryInfo();
      return (null != cd)
             ? cd.isAllowDrop()
             : false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  private final boolean isCategoryAllowHold() {
    try {
      Category cd = getCategoryInfo();
      return (null != cd)
             ? cd.isAllowHold()
             : false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  private final int getCategoryMinDaysBetween() {
    try {
      Category cd = getCategoryInfo();
      return (null != cd)
             ? cd.getMinDaysBetween()
             : 0;
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }

  public Category getCategoryInfo() {
    // Null when no document is open; otherwise whatever findCategoryByName gives for the current
    // name, which callers here treat as possibly null.
    return (SchedulerApp.isDocumentOpen())
          ? SchedulerApp.getDocument().getCategories().findCategoryByName(getCategoryName())
          : null;
  }
// attachment-related operations
  @Override
  public <T extends Attachment> AttachmentList<T> getList(Class<T> classObj) {
    try {
      // An ElementException5 from the registry gives null instead of a list.
      return components.getList(classObj);
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  @Override
  public boolean hasAttachments(Class attachmentType) {
    try {
      return components.hasAttachments(attachmentType);
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  @Override
  public void addAll(AttachmentRegistry registry) {
    try {
      // The data flows outward: this element's components are handed to the given registry's
      // addAll, and nothing is added to this element.
      registry.addAll(components);
    }
    catch (ElementException5 rtx) {
    }
  }

  public void copyComponentsTo(AttachmentStore store) {
    try {
      // Passes this element's registry to store.addAll; what is copied depends on that store's
      // addAll.
      store.addAll(components);
    }
    catch (ElementException5 rtx) {
    }
  }

  private final boolean hasProperty(String key) {
    try {
      if (properties.containsKey(key)) {
        return true;
      }
      return false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public void removeProperty(String key) {
    if (hasProperty(key)) {
      properties.remove(key);
    }
  }

  public void setProperty(String key, String value) {
    try {
      // A null value is still stored, and since containsKey then finds the key, getProperty
      // returns null rather than the category default.
      properties.put(key, value);
    }
    catch (ElementException5 rtx) {
    }
  }

  public String getProperty(String key) {
// If property exists then return it, else return category default
    if (properties.containsKey(key)) {
      return (String)properties.get(key);
    } else {
      // Absent key: with no category getProperty returns null, with a category lacking the item it
      // returns an empty string, and otherwise it returns the item's default from PropertyEditor.
      Category cd = getCategoryInfo();

      if (cd == null) {
        Tracer.trace("Unknown category property name:"+key);
        return null;
      }

      CategoryProperty plec = cd.getItem(key);
      return (null != plec)
             ? PropertyEditor.getDefaultValue(plec)
             : "";
    }
  }

  public void clearProperties() {
    try {
      // A new map replaces the old one rather than clearing it, so a map obtained earlier from
      // getProperties keeps its entries.
      properties = null;
      properties = new HashMap();
    }
    catch (ElementException5 rtx) {

    }
  }

// Object Protocol
  @Override
  public Object clone() {
    Element2 result = null;

    try {
      // super.clone copies fields shallowly, so each mutable field is replaced below.
      result = (Element2)super.clone();
      // HashMap.clone gives a new map that holds the same key and value objects.
      result.properties = (HashMap)this.properties.clone();

      // This loop only traces keys or values that are not Strings; it changes nothing in the copy.
      for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
        if (null != entry) {
          Object codekey = entry.getKey();
          if (codekey instanceof String) {
            if (!(entry.getValue() instanceof String)) {
              Tracer.traceWithContext("Key="+codekey+" Element value is null or empty! ", "Element", "clone");
            }
          }
          else {
            Tracer.traceWithContext("Element key is null or empty! ", "Element", "clone");
          }
        }
        else {
          Tracer.traceWithContext("Map.Entry is null or empty! ", "Element", "clone");
        }
      }

      result.components = components.clone();
      // A new list, so links added to or removed from the copy do not change the original.
      result.links = new ArrayList();
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);
        // result.new binds each new CategoryLink to the copy, and fresh link objects mean
        // setAnchor or setElement on one side leaves the other alone.
        result.links.add(result.new CategoryLink(link.getElement(), link.getCategory(), link.getAnchor()));
      }
    }
    catch (CloneNotSupportedException e) {
      // On this path result is still null, and null is returned.
      AppLogger2.logError("Element.clone "+e.getMessage(), "APP_NAME", null, e);
    }
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    try {
      if (!(obj instanceof Element2)) {
        return false;
      }
      Element2 that = (Element2)obj;
      // The uniqueId alone decides equality, so a clone, which keeps the id, equals its source
      // even after a rename.
      return this.getUniqueId().equals(that.getUniqueId());
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  @Override
  public int hashCode() {
    try {
      // Agrees with equals, since both use only uniqueId.
      return 13 * uniqueId.hashCode();
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }

  @Override
  public int compareTo(Object obj) {
    try {
      Element2 that = (Element2)obj;
      // Ascending by order: orders 2 and 5 give -3, so this element sorts first; equal orders give
      // 0 even when equals is false.
      return (this.order - that.getOrder());
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }

// Configuration properties
  public String getName() {
    return name;
  }

  public void setName(String name) {
    try {
      // Spaces are normalized before computeIndex, so the number parsing sees the normalized text.
      this.name = StringConversions.normalizeSpaces(name);
      computeIndex();
    }
    catch (ElementException5 rtx) {
    }
  }

  public String getCategoryName() {
    return category;
  }

  public void setCategoryName(String category) {
    try {
      // Only the name is stored; the category flags and the board id are not recomputed.
      this.category = category;
    }
    catch (ElementException5 rtx) {
    }
  }

  public String getBoardId() {
    return boardId;
  }

  /**
   * For a default-name category the board id is always stored as null, whatever is passed in.
   */
  public void setBoardId(String boardId) {
    if (hasDefaultCategory()) {
      boardId = null;
    }
    this.boardId = boardId;
  }

  public boolean isBoardIdLocked() {
    return boardIdLocked;
  }

  public void setBoardIdLocked(boolean boardIdLocked) {
    try {
      this.boardIdLocked = boardIdLocked;
    }
    catch (ElementException5 rtx) {
    }
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    try {
      this.order = order;
    }
    catch (ElementException5 rtx) {
    }
  }

  public boolean isExcludeFromStripboard() {
    return excludeFromStripboard;
  }

  public void setExcludeFromStripboard(boolean excludeFromStripboard) {
    try {
      this.excludeFromStripboard = excludeFromStripboard;
    }
    catch (ElementException5 rtx) {
    }
  }

  public boolean isAllowDrop() {
    return allowDrop;
  }

  public void setAllowDrop(boolean allowDrop) {
    try {
      this.allowDrop = allowDrop;
    }
    catch (ElementException5 rtx) {
    }
  }

  public boolean isAllowHold() {
    return allowHold;
  }

  public void setAllowHold(boolean allowHold) {
    try {
      this.allowHold = allowHold;
    }
    catch (ElementException5 rtx) {
    }
  }

  public int getMinDaysBetween() {
    return minDaysBetween;
  }

  public void setMinDaysBetween(int minDaysBetween) {
    try {
      this.minDaysBetween = minDaysBetween;
    }
    catch (ElementException5 rtx) {
    }
  }

// anchor related methods
  public String getAnchor() {
    return anchor;
  }

  public void setAnchor(String anchorName) {
    try {
      anchor = anchorName;
    }
    catch (ElementException5 rtx) {
    }
  }

  public boolean isAnchor(String anchorName) {
    try {
      // Ignores case, and a null argument gives false.
      return (this.anchor.equalsIgnoreCase(anchorName));
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public int getIndex() {
    return index;
  }

  private final void computeIndex() {
    // A trailing "(n)" wins over a leading number: "12 Smith (3)" gives 3, "12 Smith" gives 12,
    // and "Smith" gives 0 from both, raised to 1.
    int number = parseTrailingIndex();
    if (number == 0) {
      number = parseLeadingIndex();
    }
    index = Math.max(1, number);
  }

  private final int parseLeadingIndex() {
    int result = 0;
    
    if (!Utility.isEmpty(name)) {
      // Needs a digit first and a space after the number: "12" alone has no space and gives 0, and
      // "12a b" gives 0 because "12a" does not parse.
      if (Character.isDigit(name.charAt(0))) {
        int space = name.indexOf(" ");
        
        if (space > 0) {
          String str = name.substring(0,space);
          try {
            result = Integer.parseInt(str);
          }
          catch(NumberFormatException nfx) {
            /* Ignored */
          }
        }
      }
    }
    return result;
  }
  
  private final int parseTrailingIndex() {
    int result = 0;
    
    if (!Utility.isEmpty(name)) {
      String str = name.trim();
      
      if (str.endsWith(")")) {
        int lb = str.lastIndexOf("(");
        int s = str.length();

        // lb <= s-3 needs at least one character between the parentheses, so "()" is skipped;
        // "(-2)" is clamped to 0.
        if ((lb >= 0) && (lb <= s-3)) {
          try {
            int number = Integer.parseInt(str.substring(lb+1,s-1));
            result = Math.max(0, number);
          }
          catch(NumberFormatException nfx) {
            /* Ignored */
          }
        }
      }
    }
    return result;
  }
  
  /**
   * The category's name case rule is used as the case selector passed to applyCase.
   */
  public void applyCategoryCase() {
    Category cd = getCategoryInfo();
    
    if (null != cd) {
      applyCase(cd.getNameCaseRule());
    }
  }
  
  public void applyCase(int caseIndex) {
    try {
      // 1 gives title case, 2 gives upper case, and any other value leaves the name as it is;
      // index is not recomputed here.
      switch(caseIndex) {
        case 1:
          name = StringConversions.toTitleCase(name);
          break;
          
        case 2:
          name = name.toUpperCase();
          break;
          
        default:
      }
    }
    catch (ElementException5 rtx) {
    }
  }
  
// category link methods

  public boolean hasLinks() {
    return links.size() > 0;
  }

  public boolean hasAnchorLink() {
    try {
      return hasLinkToAnchor(this.anchor);
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public boolean hasLinkToAnchor(String anchorName) {
    try {
// Checks if current element has a link on the given anchor
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        if (link.getAnchor().equalsIgnoreCase(anchorName)) {
          return true;
        }
      }
      return false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public int getLinkCount() {
    try {
      return links.size();
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }

  public int getAnchorLinkCount() {
    try {
      return countLinksToAnchor(this.anchor);
    }
    catch (ElementException5 rtx) {
      return 0;
    }
  }

  /**
   * Ignores case; generateAnchorName uses a count of 0 to find a free anchor.
   */
  public int countLinksToAnchor(String anchorName) {
    int count = 0;
    
    for (int i = 0; i < links.size(); i++) {
      CategoryLink link = (CategoryLink)links.get(i);

      if (link.getAnchor().equalsIgnoreCase(anchorName)) {
        count++;
      }
    }
    return count;
  }

  public String getLinkedName(int index) {
    try {
// Returns the name of the element linked at the given index
      if (index >= 0 && index < links.size()) {
        CategoryLink link = (CategoryLink)links.get(index);
        return link.getElement();
      }
      return "";
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public String getLinkedCategory(int index) {
    try {
// Returns the category in which the element he is linked to is found
      if (index >= 0 && index < links.size()) {
        CategoryLink link = (CategoryLink)links.get(index);
        return link.getCategory();
      }
      return "";
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public String getLinkedAnchor(int index) {
    try {
      if (index >= 0 && index < links.size()) {
        CategoryLink link = (CategoryLink)links.get(index);
        return link.getAnchor();
      }
      return "";
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public Element2 getLinkedElement(int index) {
    if ((index >= 0) && (index < links.size())) {
// Looks up the linked element in its category
      CategoryLink link = (CategoryLink)links.get(index);
      // Resolves the stored name and category through the document's element store; an index out
      // of range gives null.
      return SchedulerApp.getDocument().getElements().findElementInCategory(link.getCategory(), link.getElement());
    }
    return null;
  }

  public List getAllLinkedElements() {
    try {
      // Follows links on this element's own anchor, then recurses into each linked element on that
      // element's own anchor.
      return findLinkedElements(this.anchor, true);
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public ArrayList findLinkedElements(String anchor, boolean nested) {
    // collectLinkedElements gives null when there are no links or on an exception, and that
    // becomes an empty list, so this method returns a list every time.
    ArrayList result = collectLinkedElements(new ArrayList(), anchor, nested);
    
    if (null == result) {
      result = new ArrayList();
    }
    
    return result;
  }

  /**
   * elementList is shared through the recursion and also serves as the visited set, so a link
   * whose name and category are already in it is skipped and cycles end; the starting element is
   * not added first, so in a cycle A to B to A, A itself ends up in A's result.
   */
  private final ArrayList collectLinkedElements(ArrayList elementList, String anchor, boolean nested) {
    try {
// Returns a list of all elements linked to current element filtering by anchor category and checking for nesting
      if (links.size() == 0) {
        // In a recursive call, a null here means that linked element contributes nothing further.
        return null; // early exit
      }

      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        if ((link.getAnchor().equalsIgnoreCase(anchor)) && !isLinked(elementList, link)) {
          ElementStore store = SchedulerApp.getDocument().getElements();
          
          if (null != store) {
            Element2 linked = store.findElementInCategory(link.getCategory(), link.getElement());
            
            if (null != linked) {
              elementList.add(linked);

              if (nested) {
                ArrayList nestedElements = linked.collectLinkedElements(elementList, linked.getAnchor(), nested);
                
                if (null != nestedElements) {
                  for (int j = 0; j < nestedElements.size(); j++) {
                    if (!isLinked(elementList, (Element2)nestedElements.get(j))) {
                      elementList.add(nestedElements.get(j));
                    }
                  }
                }
              }
            }
          }
        }
      }
      return elementList;
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public boolean isLinked(List from, Element2 element) {
    // A null element counts as already linked, so it is never added.
    boolean result = true;

    if (element != null) {
      result = containsLink(from, element.getName(), element.getCategoryName());
    }
    return result;
  }

  public boolean isLinked(List linkedElementsList, CategoryLink link) {
    // checks if the CategoryLink 'link' is in the list
    try {
      return containsLink(linkedElementsList, link.getElement(), link.getCategory());
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public boolean containsLink(List from, String name, String category) {
    // Checks if there is Element in given list is linked to the name element in given category
    try {
      for (int i = 0; i < from.size(); i++) {
        Element2 element = (Element2)from.get(i);

        // Every item of from is cast to Element2, and name and category are both matched ignoring
        // case.
        if (element.getName().equalsIgnoreCase(name) && element.getCategoryName().equalsIgnoreCase(category)) {
          return true;
        }
      }
      return false;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public void linkTo(Element2 element) {
// Associates the Element with the given element on the anchor category
    try {
      // Uses the element's default anchor.
      linkTo(element, this.anchor);
    }
    catch (ElementException5 rtx) {
    }
  }

  public void linkTo(Element2 element, String anchor) {
// Associates the Element with the given element on the anchor category

    if (element != null) {
      addLink(element.getName(), element.getCategoryName(), anchor);
    }
  }

  public void linkTo(String name, String category) {
    // Associates the Element with the name element on the anchor category
    try {
      addLink(name, category, this.anchor);
    }
    catch (ElementException5 rtx) {
    }
  }

  public void addLink(String name, String category, String anchor) {
// Associates the Element with the name element on the anchor category
    try {
      // Two checks run before adding: canLink refuses a second link from a default-name category
      // on the same anchor, and findLinkIndex refuses an identical triple; either one shows a
      // dialog and adds nothing.
      if (!canLink(category, anchor)) {
        StringBuilder stb = new StringBuilder();

        stb.append("An element from the category ").append(category).append(" is already linked to the anchor ");
        stb.append(anchor).append(".\nOnly one element from the category ");
        stb.append(category).append(" can be linked to an anchor at a time.");

        Dialogs.showDialog(stb.toString(), "APP_NAME");
        return;
      }

      if (this.findLinkIndex(name, category, anchor) != -1) {
          StringBuilder stb = new StringBuilder();

        stb.append("The element ").append(name).append(" is already linked to ").append(anchor);
        stb.append(".\n Please select another element.");
        
        Dialogs.showDialog(stb.toString(), "APP_NAME");
        return;
      }

      CategoryLink cl = new CategoryLink(name, category, anchor);
      links.add(cl);
    }
    catch (ElementException5 rtx) {
    }
  }

  public void removeLinksForAnchor(String anchor) {
// Removes all Element links associated with the anchor category
    for (int i = 0; i < links.size(); i++) {
      CategoryLink link = (CategoryLink)links.get(i);

      if (link.getAnchor().equalsIgnoreCase(anchor)) {
        // After a remove the later entries shift left by one, so without stepping i back the entry
        // moved into slot i would be skipped.
        links.remove(i);
        i--;  // correct the loop index
      }
    }
  }

  public void unlink(String name, String category) {
    // Disassociates the Element with the name element on the anchor category
    try {
      removeLink(name, category, this.anchor);
    }
    catch (ElementException5 rtx) {
    }
  }

  public void removeLink(String name, String category, String anchor) {
// Disassociates the Element with the name element in category
    int index = findLinkIndex(name, category, anchor);
    if (index != -1) {
      links.remove(index);
    }
  }

  public void updateLink(String updateToName, String updateToCategory, String name, String category) {
    try {
// Updates the Element name linked to new name
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        // Links that match the first pair are rewritten to the second pair:
        // updateLink("Bob","Cast","Robert","Cast") turns links to Bob into links to Robert.
        if (link.getElement().equalsIgnoreCase(updateToName) && link.getCategory().equalsIgnoreCase(updateToCategory)) {
          link.setElement(name);
          link.setCategory(category);
          
          links.set(i, link);
        }
      }
    }
    catch (ElementException5 rtx) {
    }
  }

  public void renameCategory(String oldname, String newname) {
    try {
// Updates the Element category linked to new name
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        // Only the links' categories change; this element's own category field stays as it is.
        if (link.getCategory().equalsIgnoreCase(oldname)) {
          link.setCategory(newname);
          links.set(i, link);
        }
      }
    }
    catch (ElementException5 rtx) {
    }
  }

  public boolean canLink(String categoryName, String anchorName) {
    /* For default name categories, there is only one option for each
     * category so only check if there are links */
    try {
      if (CategoryRegistry.isDefaultName(categoryName)) {
        for (int i = 0; i < links.size(); i++) {
          CategoryLink link = (CategoryLink)links.get(i);

          if (link.getAnchor().equalsIgnoreCase(anchorName) && link.getCategory().equalsIgnoreCase(categoryName)) {
            return false;
          }
        }
      }
      // A category that is not a default name may link to an anchor any number of times; exact
      // duplicates are caught later by findLinkIndex in addLink.
      return true;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public int indexOfLink(String name, String category) {
    try {
      // Searches on the default anchor and gives -1 when nothing matches.
      return findLinkIndex(name, category, anchor);
    }
    catch (ElementException5 rtx) {
    }
    return 0;
  }

  public int findLinkIndex(String name, String category, String anchor) {
// Returns the index in the list ... needed to tell if an item already exists
    try {
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        // All three parts are compared ignoring case, so "Cast"/"bob"/"A1" matches
        // "cast"/"Bob"/"a1".
        if (link.getCategory().equalsIgnoreCase(category)) {
          if (link.getElement().equalsIgnoreCase(name)) {
            if (link.getAnchor().equalsIgnoreCase(anchor)) {
              return i;
            }
          }
        }
      }
      return -1;
    }
    catch (ElementException5 rtx) {
    }    
    return 0;
  }

  public ArrayList getAnchors() {
// Returns an alphabetic list of the anchors being used in links for Element
    try {
      // The HashSet drops only spellings that are identical, so "A" and "a" both stay, and the
      // natural String sort places uppercase before lowercase.
      HashSet set = new HashSet();

      for (int i = 0; i < links.size(); i++) { // add each anchor in links
        CategoryLink link = (CategoryLink)links.get(i);
        set.add(link.getAnchor());
      }
      // The default anchor is listed even when no link uses it, which lets generateAnchorName
      // return it as unused.
      if (anchor.length() != 0) { // Add in the anchor if there is one
        set.add(anchor);
      }
      ArrayList al = new ArrayList(set);
      Collections.sort(al);

      return al;
    }
    catch (ElementException5 rtx) {
      return null;
    }
  }

  public boolean isAnchorUnused(String name) {
    try {
      for (int i = 0; i < links.size(); i++) {
        CategoryLink link = (CategoryLink)links.get(i);

        // Only links are examined; the default anchor field is not.
        if (link.getAnchor().equalsIgnoreCase(name)) {
          return false;
        }
      }
      return true;
    }
    catch (ElementException5 rtx) {
      return false;
    }
  }

  public void replaceAnchor(String replace, String replaceWith) {
//Replace existing links with the new category name, including any anchor
    for (int i = 0; i < links.size(); i++) {
      CategoryLink link = (CategoryLink)links.get(i);

      if (link.getAnchor().equalsIgnoreCase(replace)) {
        // The default anchor is renamed only when some link used the old anchor; with no such link
        // it keeps its old value.
        if (this.anchor.equalsIgnoreCase(replace)) {
          this.anchor = replaceWith;
        }
        link.setAnchor(replaceWith);
      }
    }
  }

  public String generateAnchorName() {
    String generated = name;    // if all else fails, just use the element name
    ArrayList linkedAnchors = getAnchors();

    for (int i = 0; i < linkedAnchors.size(); i++) {
      // Only the default anchor can have zero links here, since every other entry from getAnchors
      // comes from a link.
      if (countLinksToAnchor((String)linkedAnchors.get(i)) == 0) {
        return (String)linkedAnchors.get(i); // return the unused
      }
    }

    // no unused anchors, so create a new one
    for (int i = linkedAnchors.size() + 1; i < 10000; i++) {
      generated = name + "_Anchor" + Integer.toString(i);
      if (countLinksToAnchor(generated) == 0) {
        break;
      }
    }
    return generated;
  }

  /**
   * An inner class, so each link belongs to an Element2 instance; its three fields are compared
   * ignoring case throughout the outer class.
   */
  private class CategoryLink {
    private String element;
    private String category;
    private String anchor;

    public CategoryLink(String element, String category, String anchor) {
      this.element = element;
      this.category = category;
      this.anchor = anchor;
    }

    public String getElement() {
      return element;
    }

    public void setElement(String element) {
      try {
        this.element = element;
      }
      catch (ElementException5 rtx) {
      }
    }

    public String getCategory() {
      return category;
    }

    public void setCategory(String category) {
      try {
        this.category = category;
      }
      catch (ElementException5 rtx) {
      }
    }

    public String getAnchor() {
      return anchor;
    }

    public void setAnchor(String anchor) {
      try {
        this.anchor = anchor;
      }
      catch (ElementException5 rtx) {
      }
    }
  }
}
