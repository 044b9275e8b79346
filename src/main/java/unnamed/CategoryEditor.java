/*
 * Applies an edited copy of a category to the category loaded in the document, through applyEdit.
 * The order matters. A name change goes first and is pushed to element links, element category
 * names, undo entries, red flag entries and strip design fields. Then the type is copied, and the
 * element defaults are copied and, where the dialog asks, pushed to each element. Last, the
 * property definitions are replaced by the new ones, after element values are cleared for
 * properties that were dropped or changed type. The later steps find elements by the loaded
 * category's name, which by then already holds the new name.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

public class CategoryEditor {
  private static final LogService.Log log = LogService.getInstance()
                                    .getLogger(CategoryEditor.class);

  /**
   * Looks the property up in c by name and reports a change only when the types differ.
   */
  private final boolean isPropertyChanged(CategoryProperty p,
      Category c) {
    CategoryProperty loadedProperty = c.getItem(p.getName());
    if (p.getType() != loadedProperty.getType()) {
      return true;
    }
    return false;
  }

  /**
   * Lists the original properties whose element values must be cleared: those the new category
   * does not contain, and those it contains with a different type. Example: the original has Age
   * and Note, and the new one has Age with another type and no Note, so both are listed. An
   * exception stops the scan and returns what was collected so far.
   */
  private final ArrayList getRemovedProperties(Category origCategory,
      Category newCategory) {
    ArrayList list = new ArrayList();
    try {
      ArrayList loadedProperties = origCategory.getItems();
      for (int i = 0; i < loadedProperties.size(); i++) {
        CategoryProperty p = (CategoryProperty) loadedProperties.get(i);
        boolean hasloadedNamedProperty = newCategory.containsItem(p);
        if (hasloadedNamedProperty == false) {
          list.add(p);
        }
        if (hasloadedNamedProperty == true) {
          if (isPropertyChanged(p, newCategory)) {
            list.add(p);
          }
        }
      }
    }
    catch (Exception ex) {
      log
          .error("Error in preparing Removed Property Definition List! "
              + ex.getMessage());
      Tracer
          .trace("Error in preparing Removed Property Definition List!"
              + ex);
    }
    return list;
  }

  private final void clearPropertyValues(Category c,
      CategoryProperty item) {
    // Removes the property value from every element in the category, found by category name.
    Vector e = SchedulerApp.getDocument().getElements()
        .getSortedElementsInCategory(c.getName());
    int size = e.size();
    for (int i = 0; i < size; i++) {
      Element2 m = (Element2) e.get(i);
      m.removeProperty(item.getName());
    }
  }

  /**
   * Clears values and definitions only for listed properties still present in c, skipping null
   * entries. A failure stops the loop, and properties handled before it stay removed.
   */
  private final void removeCategoryElements(ArrayList removedProps,
      Category c) {
    try {
      int size = removedProps.size();
      for (int i = 0; i < size; i++) {
        CategoryProperty cp = (CategoryProperty) removedProps.get(i);
        if (cp != null) {
          if (c.containsItem(cp)) {
            clearPropertyValues(c, cp);
            c.removeItem(cp);
          }
        }
      }
    }
    catch (Exception ex) {
      Tracer.trace("Error in removing Category Element Properites!"
          + ex);
    }
  }

  private final boolean applyRemovedProperties(Category origCategory,
      Category newCategory, PropertyDialog parent) {
    boolean success = true;
    ArrayList removedProps = getRemovedProperties(origCategory,
        newCategory);
    // Values are cleared against the original definitions before the definitions are replaced by
    // the new list, which brings retyped properties back under their new type.
    removeCategoryElements(removedProps, origCategory);
    origCategory.setItems(newCategory.getItems());
    return success;
  }

  private final boolean applyFieldChange(Category oldCategory,
      Category newCategory, PropertyDialog dialog)
  {
    boolean success = true;
    // Only the type is copied here; the other settings are copied in applyElementDefaults.
    oldCategory.setType(newCategory.getType());
    return success;
  }

  /**
   * Pushes the new name to every place that stores the category name, and renames the category
   * itself last. Any exception returns false, and updates made before it are kept.
   */
  private final boolean renameCategory(Category oldCat, Category newCat) {
    boolean success = true;
    try {
      ElementStore elements = SchedulerApp.getDocument()
          .getElements();
      elements.renameCategoryInLinks(oldCat.getName(), newCat.getName());
      Vector e = elements.getSortedElementsInCategory(oldCat.getName());
      int size = e.size();
      for (int i = 0; i < size; i++) {
        Element2 m = (Element2) e.get(i);
        // Elements were found under the old name, and each one is moved to the new name.
        m.setCategoryName(newCat.getName());
      }
      UndoManager.renameByName(oldCat.getName(), newCat.getName());
      SchedulerApp.getDocument().getRedFlagEntries().renameEntries(
          oldCat.getName(), newCat.getName());
      // Done last because the lookups above still use the old name.
      oldCat.setName(newCat.getName());
    }
    catch (Exception ex) {
      Tracer.trace("Error in renaming category!" + ex);
      success = false;
    }
    return success;
  }

  private final boolean isNameChanged(Category c1, Category c2) {
    if (c1.getName().equals(c2.getName()) == false) {
      return true;
    }
    return false;
  }

  private final boolean renameCategoryIfChanged(Category oldCategory,
      Category newCategory) {
    boolean success = true;
    if (isNameChanged(oldCategory, newCategory)) {
      // Both names are saved first because renameCategory overwrites oldCategory's name with the
      // new one.
      String origCategoryName = oldCategory.getName();
      String newCategoryName = newCategory.getName();
      success = renameCategory(oldCategory, newCategory);
      if (success) {
        // Strip design fields are updated only when the rest of the rename succeeded.
        renameCategoryFields(origCategoryName, newCategoryName);
      }
    }
    return success;
  }

  /**
   * Walks the items of every strip design and updates those that show the old category name. Only
   * components of type 1 are checked. With group id 2, a CategoryView whose category name matches
   * is updated; with group id 3, a SortedNameField whose label matches is updated. Errors are only
   * traced.
   */
  public void renameCategoryFields(String categoryOldName,
      String categoryNewName)
  {
    try {
      StripDesignManager manager = SchedulerApp.getDocument()
          .getStripDesigns();
      ArrayList keys = manager.getKeys();

      if (keys != null) {
        int size = keys.size();

        for (int i = 0; i < size; i++) {
          ListIterator fields = manager.getDesign((String) keys.get(i)).items
              .listIterator();

          while (fields.hasNext()) {
            CanvasShape component = (CanvasShape) fields.next();
            if (component.type == 1) {
              TextElement f = component.getEditor();
              int extType = component.getGroupId();
              if (extType == 2) {
                if (f instanceof CategoryView) {
                  CategoryView category = (CategoryView) f;
                  if (category.getCategoryName().equals(
                      categoryOldName))
                  {
                    category.onValueChanged(categoryNewName);
                  }
                }
              }
              if (extType == 3) {
                if (f instanceof SortedNameField) {
                  SortedNameField snField = (SortedNameField) f;
                  if (snField.getLabel().equals(categoryOldName)) {
                    snField.onValueChanged(categoryNewName);
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception ex) {
      Tracer
          .trace("Error in renaming category Field Component!" + ex);
    }
  }

  /**
   * Apply the edited category information to the loaded Category.
   */
  public boolean applyEdit(Category oldCategory, Category newCategory,
      PropertyDialog parent)
  {
    boolean success = true;
    try {
      // A failed rename returns false before any other part of the edit is applied.
      if (!renameCategoryIfChanged(oldCategory, newCategory)) {
        return false;
      }
      applyFieldChange(oldCategory, newCategory, parent);
      // applyFieldChange and applyRemovedProperties always return true, so the result comes from
      // this call.
      success = applyElementDefaults(oldCategory, newCategory, parent);
      // Runs last, so element values are cleared against the original property definitions before
      // those definitions are replaced.
      applyRemovedProperties(oldCategory, newCategory, parent);
    }
    catch (Exception ex) {
      Tracer.trace("Error in applying edit category dialog data!"
          + ex);
      success = false;
    }

    return success;
  }

  /**
   * Copies six settings onto the loaded category. Only when the dialog has an apply option checked
   * does it then walk the category's elements and copy the checked settings onto each one.
   * Elements are looked up by oldCategory's name, which already holds the new name if a rename
   * happened. Any exception returns false, and elements changed before it stay changed.
   */
  private final boolean applyElementDefaults(Category oldCategory,
      Category newCategory, PropertyDialog dialog)
  {
    boolean success = true;
    try {
      oldCategory.setAutoAssignIds(newCategory.isAutoAssignIds());
      oldCategory.setExcludeFromStripboard(newCategory.isExcludeFromStripboard());
      oldCategory.setAllowDrop(newCategory.isAllowDrop());
      oldCategory.setAllowHold(newCategory.isAllowHold());
      oldCategory.setMinDaysBetween(newCategory.getMinDaysBetween());
      oldCategory.setNameCaseRule(newCategory.getNameCaseRule());

      if (dialog.hasAnyApplyChecked() == true) {
        Vector e = SchedulerApp.getDocument().getElements()
            .getSortedElementsInCategory(oldCategory.getName());
        int size = e.size();
        for (int j = 0; j < size; j++) {
          Element2 m = (Element2) e.get(j);
          // Computed and read only when auto-assign is being applied.
          boolean hasBoardId = true;
          // A board id that is null or only whitespace counts as empty. Elements with a locked board ID are
          // never changed here.
          if (dialog.isApplyAutoAssign()) {
            if (null == m.getBoardId()) {
              hasBoardId = false;
            }
            else
            {
              hasBoardId = !Utility.isEmpty(m.getBoardId().trim());
            }
            if (newCategory.isAutoAssignIds()) {
              if (hasBoardId == true || m.isBoardIdLocked()) {
              }
              else
              {
                // A category that auto-assigns ids gives each element with an unlocked board ID and no board id the next sequence
                // number for its category.
                m.setBoardId(IdGenerator
                    .nextSequenceNumber(m.getCategoryName()));
              }
            }
            else
            {
              if (hasBoardId == false || m.isBoardIdLocked())
              {

              }
              else
              {
                // A category that doesn't auto-assign ids clears the board id of elements with an unlocked board ID.
                m.setBoardId(null);
              }
            }
          }
          if (dialog.isApplyDoodHold()) {
            m.applyCase(newCategory.getNameCaseRule());
          }
          if (dialog.isApplyExcludeStripboard()) {
            m.setExcludeFromStripboard(newCategory.isExcludeFromStripboard());
          }
          if (dialog.isApplyMinDays()) {
            m.setAllowHold(newCategory.isAllowHold());
          }
          if (dialog.isApplyNameCase()) {
            m.setMinDaysBetween(newCategory.getMinDaysBetween());
          }
          if (dialog.isApplyDropPickup()) {
            m.setAllowDrop(newCategory.isAllowDrop());
          }
        }
      }
    }
    catch (Exception ex) {
      Tracer.trace("Error in applying Elements Defaults changes!"
          + ex);
      success = false;
    }
    return success;
  }
}
