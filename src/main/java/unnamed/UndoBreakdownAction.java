/*
 * Undoes the last breakdown-sheet edit when the action fires, mirroring RedoBreakdownAction. It
 * takes an EditRecord from UndoManager.popUndo and finds the strip by the record's key. For field
 * kinds, it pushes the strip's current value onto the redo stack and restores the record's value.
 * For element kinds, it pushes the record itself and reverses the edit: an add is undone with
 * revertCast and a removal with applyCast. It then refreshes the target view, makes the strip
 * current and selects or focuses according to the kind. With no target, or a null record, nothing
 * happens.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

public class UndoBreakdownAction extends AbstractAction {
  /**
   * Shared by all instances and assigned once in the static block; it stays null if the LogService
   * lookup throws UndoGuardException.
   */
  private static LogService.Log logger;

  static {
    try {
      logger = LogService.getInstance().getLogger(UndoBreakdownAction.class);
    } catch (UndoGuardException ignored) {
    }
  }

  /**
   * The breakdown view to update; null until setTarget, and actionPerformed returns immediately
   * while it is null.
   */
  private BreakdownSheetView target = null;

  public UndoBreakdownAction() {
    super();
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (UndoGuardException ignored) {
    }
  }

  public BreakdownSheetView getTarget() {
    return target;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      BreakdownSheetView host = getTarget();
      if (host == null) {
        return;
      }
      EditRecord rec = UndoManager.popUndo();
      String oldValue = "";
      // An empty undo stack ends the action before any refresh.
      if (rec == null) {
        return;
      }
      String key = rec.getKey();
      // The strip may be null when no sheet has this key; the field branches are then skipped, but
      // the refresh below still runs.
      Strip strip = SchedulerApp.getDocument().getBreakdownSheets().findSheetByKey(key);
      String kind = rec.getKind();
      // Records the last element looked up so the selection step can choose between an element,
      // its category entry or a field.
      Element2 cast = null;
      if (strip != null && kind != null) {
        // Each field edit saves the current value for redo, then restores the undone value
        if (kind.equalsIgnoreCase(EditRecord.SHEET)) {
          // The current value is snapshotted before it is overwritten so redo can bring it back.
          // For example, a current name of "Day 2" with a record value of "Day 1" pushes "Day 2"
          // and sets the name to "Day 1".
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.SHEET, strip.getName()));
          strip.setName((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.SCENE)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.SCENE, strip.getCode()));
          strip.setCode((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.SYNOPSIS)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.SYNOPSIS, strip.getNotes()));
          strip.setNotes((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.SCRIPT_PAGES)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.SCRIPT_PAGES, strip.getAux1()));
          strip.setAux1((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.COMMENTS)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.COMMENTS, strip.getAux3()));
          strip.setAux3((String) rec.getValue());
        }
        // These two page-count kinds are matched against ReportColumns labels, the same constants
        // the redo action uses.
        if (kind.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", ReportColumns.SCRIPT_PAGES_LABEL, strip.getWholePagesText()));
          strip.setWholePagesText((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(ReportColumns.PAGES_OCTAL_LABEL)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", ReportColumns.PAGES_OCTAL_LABEL, strip.getEighthsText()));
          strip.setEighthsText((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.EST_TIME_A)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.EST_TIME_A, strip.getUnits()));
          strip.setUnits((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.EST_TIME_B)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.EST_TIME_B, strip.getHours()));
          strip.setHours((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.INTEXT)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.INTEXT, strip.getCategory()));
          strip.setCategory((String) rec.getValue());
        }
        if (kind.equalsIgnoreCase(EditRecord.DAYNIGHT)) {
          UndoManager.pushRedo(new EditRecord(strip.getKey(), "", EditRecord.DAYNIGHT, strip.getSubtype()));
          strip.setSubtype((String) rec.getValue());
        }
        // The record itself goes onto the redo stack, and redo applies the cast again; a missing
        // element is skipped after the push.
        if (kind.equalsIgnoreCase(EditRecord.ELEMENT_ADD)) {
          UndoManager.pushRedo(rec);
          ElementId cast_id = (ElementId) rec.getValue();
          cast = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(cast_id.getElementName(), cast_id.getSheetName());
          if (cast != null) {
            strip.revertCast(cast);
          }
        }
        // A removal is undone by applying the element again.
        if (kind.equalsIgnoreCase(EditRecord.ELEMENT_REMOVE)) {
          UndoManager.pushRedo(rec);
          ElementId cast_id = (ElementId) rec.getValue();
          cast = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(cast_id.getElementName(), cast_id.getSheetName());
          if (cast != null) {
            strip.applyCast(cast);
          }
        }
        if (kind.equalsIgnoreCase(EditRecord.ELEMENTS_ADD)) {
          UndoManager.pushRedo(rec);
          // Each ElementReference is looked up with its category name first and its name second,
          // and any that are not found are skipped. cast ends as the last lookup's result, which
          // may be null.
          ArrayList castIds = (ArrayList) rec.getValue();
          if (castIds != null) {
            for (int i = 0; i < castIds.size(); i++) {
              ElementReference cast_id = (ElementReference) castIds.get(i);
              cast = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(cast_id.getCategoryName(), cast_id.getName());
              if (cast != null) {
                strip.revertCast(cast);
              }
            }
          }
        }
        if (kind.equalsIgnoreCase(EditRecord.ELEMENTS_REMOVE)) {
          UndoManager.pushRedo(rec);
          ArrayList castIds = (ArrayList) rec.getValue();
          if (castIds != null) {
            for (int i = 0; i < castIds.size(); i++) {
              ElementReference cast_id = (ElementReference) castIds.get(i);
              cast = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(cast_id.getCategoryName(), cast_id.getName());
              if (cast != null) {
                strip.applyCast(cast);
              }
            }
          }
        }
      }
      // The view is refreshed and the strip made current whatever branch ran, including none.
      host.refreshView();
      host.setCurrentStrip(strip);
      // For an undone removal, the restored element is selected. Because the next test fails for
      // that kind, the else also focuses the field named by the kind.
      if (kind.equalsIgnoreCase(EditRecord.ELEMENT_REMOVE) && cast != null) {
        host.selectElement(cast);
      }
      // For an undone add, the element's category entry is selected instead of a field. Every
      // other kind, including the list kinds, gets field focus.
      if (kind.equalsIgnoreCase(EditRecord.ELEMENT_ADD) && cast != null) {
        host.selectEntry(cast.getCategoryInfo());
      } else {
        host.focusField(kind);
      }
    } catch (Exception ex) {
      // Failures are traced and logged and not rethrown; a stack push made before the failure
      // stays in place.
      Tracer.trace("Error in actionPerformed Undo breakdown sheet!");
      logger.error("Error in actionPerformed Undo breakdown sheet!" + ex);
    }
  }
}
