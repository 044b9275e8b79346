/*
 * Renames Int/Ext or Day/Night names across the breakdown strips. Each text field is paired by
 * index with the name at the same index in the document's color settings, and unchanged pairs are
 * dropped. The remaining changes go to UndoManager. Each change then rewrites the matching strips:
 * their category for Int/Ext, their subtype for Day/Night.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JTextField;

public class StripNameEditor {
  /**
   * Type selector: intExtIndex picks the strip category and the Int/Ext palette entries; any other
   * value, such as dayNightIndex, picks the subtype and the Day/Night entries.
   */
  static public int intExtIndex   = 0;

  static public int dayNightIndex = 1;

  /**
   * Returns true only when the strip's value equals the old name exactly and was replaced; a strip
   * that does not match is left as it is.
   */
  private final boolean applyStripChange(Strip loadedStrip,
      NameChange change, int type)
  {
    boolean changed = false;
    try {
      String subtype = null;
      if (type == intExtIndex) {
        subtype = loadedStrip.getCategory();
      }
      else
      {
        subtype = loadedStrip.getSubtype();
      }

      if (!subtype.equals(change.getOldName())) {
        return changed;
      }

      String newName = change.getNewName();

      if (type == intExtIndex) {
        loadedStrip.setCategory(newName);
      }
      else
      {
        loadedStrip.setSubtype(newName);
      }

      changed = true;
    }
    catch (Exception ex) {
      Tracer
          .trace("Error in applying Int/Ext and Day/Night changes to Strips!");
    }
    return changed;
  }

  private final void applyNameChanges(ArrayList changeList, int type)
  {
    try {
      SheetList sList = SchedulerApp.getDocument().getBreakdownSheets();
      ArrayList changedStrips = new ArrayList();
      ArrayList sheetStrips = sList.getSheetView();

      for (int i = 0; i < changeList.size(); i++) {
        NameChange change = (NameChange) changeList.get(i);
        if (change != null) {
          for (int j = 0; j < sheetStrips.size(); j++) {
            Strip loadedStrip = (Strip) sheetStrips.get(j);
            if (loadedStrip != null) {
              // A strip changed once is skipped by later changes. Example: with the changes A to B
              // and then B to C, a strip holding A becomes B and is not then turned into C.
              if (!changedStrips.contains(loadedStrip)) {
                boolean changed = applyStripChange(loadedStrip,
                    change, type);
                if (changed) {
                  changedStrips.add(loadedStrip);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception ex) {
      Tracer
          .trace("Error in applying Int/Ext and Day/Night changes to Strips!");
    }
  }

  /**
   * Any exception stops the loop, and the changes built so far are returned.
   */
  private final ArrayList buildNameChanges(ArrayList textFields,
      int type)
  {
    ColorSettings pal = SchedulerApp.getDocument().getColorSettings();
    ArrayList changeList = new ArrayList();
    try {
      for (int i = 0; i < textFields.size(); i++) {
        String oldName = null;
        if (type == intExtIndex) {
          oldName = pal.getIeElement(i);
        }
        else
        {
          oldName = pal.getDnElement(i);
        }
        String newName = ((JTextField) textFields.get(i)).getText();
        NameChange change = new NameChange(i, oldName, newName);
        // change type 0 means the name was left unchanged
        if (change.getChangeType() != 0) {
          if (change != null) {
            changeList.add(change);
          }
        }
      }
    }
    catch (Exception ex) {
      Tracer.trace("Error in preparing name change list!");
    }
    return changeList;
  }

  public void applyIntExtChanges(ArrayList intExtFields) {
    try {
      ArrayList changeList = buildNameChanges(intExtFields, intExtIndex);
      // Undo data is updated before the strips are changed.
      UndoManager.updateValues(changeList, intExtIndex);
      applyNameChanges(changeList, intExtIndex);
    }
    catch (StripNameEditorException ex) {
    }
  }

  public void applyDayNightChanges(ArrayList dayNightFields) {
    try {
      ArrayList changeList = buildNameChanges(dayNightFields,
          dayNightIndex);

      UndoManager.updateValues(changeList, dayNightIndex);
      applyNameChanges(changeList, dayNightIndex);
    }
    catch (StripNameEditorException ex) {
    }
  }

  public void applyAll(ArrayList intExtFields, ArrayList dayNightFields)
  {
    try {
      // Int/Ext changes are applied before Day/Night changes.
      applyIntExtChanges(intExtFields);
      applyDayNightChanges(dayNightFields);
    }
    catch (StripNameEditorException ex) {
    }
  }
}
