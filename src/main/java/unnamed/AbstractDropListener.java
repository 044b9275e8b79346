package unnamed;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

/**
 * Standard drop target listener with some added features related to tracking
 * the drop indicator.  This class attempts to handle much of the boilerplate
 * a drop target might require.
 */
public abstract class AbstractDropListener<T extends Component> implements DropTargetListener {
  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(AbstractDropListener.class);
    } catch (DropListenerException e) {
    }
  }
  private static final String TAG = "AbstractDropListener";

  private final T component;
  private final int dropActions;
  private final DropTarget dropTarget;

  public AbstractDropListener(T component, int dropActions) {
    this.component = component;
    this.dropActions = dropActions;

    // Register for drop events.
    this.dropTarget = new DropTarget(this.component, this.dropActions, this, true);
    LOG.info("Dropping item");
  }

  public T getComponent() {
    return component;
  }

  /**
   * The indicator is updated on every enter, over and action change, before acceptance is decided.
   */
  private final void confirmDrag2(DropTargetDragEvent e, String caller) {
    // In general, the drop indicator should track relevant drag events.
    DropIndicatorTracker.getInstance().handleDragEvent(e);

    boolean isDragAcceptable = false;

    // Select a valid drag action from the ones offered in the drag event.
    int dropAction = e.getDropAction();
    try {
      if ((dropAction & dropActions) != 0) {
        if (canAcceptDrag(e)) {
          isDragAcceptable = true;
        }
      }
    } catch (Throwable t) {
      // Any exception, including IOException from canAcceptDrag, counts as a rejection.
      LOG.error("Unexpected exception");
      Tracer.traceError("Unexpected exception", TAG, "confirmDrag()", t);
    } // end try/catch

    if (isDragAcceptable) {
      // Accepts with the user's chosen action, not the whole dropActions mask.
      e.acceptDrag(dropAction);
    } else {
      e.rejectDrag();
    }
  } // end of confirmDrag2(DropTargetDragEvent, String)

  /**
   * Only select a transferable for which you know the drop target can accept it.
   * Return true if the dragged object can be accepted.
   */
  public abstract boolean canAcceptDrag(DropTargetDragEvent e) throws IOException;

  public void dragEnter(DropTargetDragEvent e) {
    try {
      confirmDrag2(e, "dragEnter");
    } catch (DropListenerException e1) {
    }
  }

  public void dragOver(DropTargetDragEvent e) {
    try {
      confirmDrag2(e, "dragOver");
    } catch (DropListenerException e1) {
    }
  }

  public void dropActionChanged(DropTargetDragEvent e) {
    try {
      confirmDrag2(e, "dropActionChanged");
    } catch (DropListenerException e1) {
    }
  }

  public void dragExit(DropTargetEvent e) {
  }

  public void drop(DropTargetDropEvent dtde) {
    DropIndicatorTracker.getInstance().handleDragEvent((DropTargetDragEvent) null);
    boolean dropSuccessful = false;

    int sourceActions = dtde.getSourceActions();
    if ((sourceActions & dropActions) == 0) {
      dtde.rejectDrop();
    } else {
      try {
        // Accepts using the full dropActions mask, not just the part shared with the source.
        dtde.acceptDrop(dropActions);
        dropSuccessful = performDrop(dtde);
      } catch (Throwable t) {
        LOG.error("Unexpected exception");
        Tracer.traceError("Unexpected exception", TAG, "drop()", t);
      } // end try/catch

      // Always reached after acceptDrop, even when performDrop throws.
      dtde.dropComplete(dropSuccessful);
    } // end else if

    if (!dropSuccessful) {
      // Runs for a rejected drop and for a failed or throwing performDrop.
      onDropRejected();
    } // end if
  } // end of drop(DropTargetDropEvent)

  public void onDropRejected() {
  }

  public abstract boolean performDrop(DropTargetDropEvent dtde) throws IOException;
} // AbstractDropListener
