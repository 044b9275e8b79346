package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Source listener for DnD support, which simply provides the
 * specified transferables based on the DragGestureEvent.
 */
public abstract class AbstractDragListener<T extends Component> implements DragGestureListener, DragSourceListener {
  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(AbstractDragListener.class);
    } catch (DragListenerException e) {
    }
  }

  private static final String TAG = "AbstractDragListener";

  /**
   * Only exact MOVE and LINK get their own cursors. Combined masks such as ACTION_COPY_OR_MOVE
   * fall to the copy cursors, and ACTION_NONE returns null.
   */
  public static Cursor cursorFor(int dragAction, boolean dropAllowed) {
    try {
      switch (dragAction) {
        case DnDConstants.ACTION_NONE:
          return null;

        case DnDConstants.ACTION_MOVE:
          return dropAllowed? DragSource.DefaultMoveDrop: DragSource.DefaultMoveNoDrop;

        case DnDConstants.ACTION_LINK:
          return dropAllowed? DragSource.DefaultLinkDrop: DragSource.DefaultLinkNoDrop;

        default:
          return dropAllowed? DragSource.DefaultCopyDrop: DragSource.DefaultCopyNoDrop;
      }
    } catch (DragListenerException e) {
      return null;
    } // end try/catch
  } // end of cursorFor(int, boolean)

  private final T         component;
  private final int     dragActions;

  /**
   * Registers this listener with the default drag source for the component, limited to
   * dragActions.
   */
  public AbstractDragListener(T component, int dragActions) {
    this.component = component;
    this.dragActions = dragActions;

    // Register for drag events.
    DragSource dragSource = DragSource.getDefaultDragSource();
    dragSource.createDefaultDragGestureRecognizer(this.component, this.dragActions, this);
    
    LOG.info("Item dragged");
  } // end of AbstractDragListener(T, int)

  public T getComponent() {
    return component;
  }

  /**
   * True when any bit is shared. For example, dragActions MOVE with COPY_OR_MOVE gives true.
   */
  public boolean supportsAction(int dragAction) {
    return (dragAction & dragActions) != 0;
  }

  /**
   * Initiates dragging of the source component when the drag action is
   * supported and the drag origin allows it.
   */
  public void dragGestureRecognized(DragGestureEvent dge) {
    // Do not allow a drag if the popup menu is requested.
    InputEvent originalEvent = dge.getTriggerEvent();
    // A popup trigger must not start a drag, so the context menu can still open.
    if (originalEvent instanceof MouseEvent) {
      if (((MouseEvent) originalEvent).isPopupTrigger()) {
        return;
      }
    }

    if (supportsAction(dge.getDragAction())) {
      if (canStartDrag(dge.getDragOrigin())) {
        try {
          // Initiate the drag.
          startDrag(dge);
        } catch (InvalidDnDOperationException e) {
          // Failures to start a drag are logged and not rethrown.
          LOG.error("Can't start drag");
          Tracer.traceError("Can't start drag.", TAG, "dragGestureRecognized()", e);
        }
      }
    }
  }

  /**
   * Validate that the initiation point exists on an area of interest.
   * 
   * @param startPoint the initiation point of the drag gesture
   * @return true if a drag gesture should be initiated
   */
  public abstract boolean canStartDrag(Point startPoint);

  /**
   * Create the transferable that provides the data to be dragged.
   * 
   * @param dge the drag gesture event triggering the drag
   * @return the data to be dragged
   */
  public abstract ImageTransferable createTransferable(DragGestureEvent dge);

  public void startDrag(DragGestureEvent dge) {
    final ImageTransferable transferable = createTransferable(dge);

    Image image = transferable.getImage();
    final Point imageOffset;
    if (image != null) {
      // Centres the image on the cursor, e.g. 64x32 gives (-32, -16). An unloaded image reporting
      // -1 gives an offset of 0.
      imageOffset = new Point(-image.getWidth(null) / 2, -image.getHeight(null) / 2);
    } else {
      imageOffset = new Point(0, 0);
    } // end else if

    // The first cursor uses the whole dragActions mask with drop not allowed. Updates then follow
    // from dragEnter and dropActionChanged.
    dge.startDrag(getCursor(dragActions, false), image, imageOffset, transferable, this);
  } // end of startDrag(DragGestureEvent)

  public Cursor getCursor(int dragAction, boolean dropAllowed) {
    try {
      return cursorFor(dragAction, dropAllowed);
    } catch (DragListenerException e) {
      return null;
    }
  }

  /**
   * Called when the drag ends.  Clears the drop indicator and notifies the
   * success or failure hooks, then the completion hook.
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    // The drop indicator is cleared before the hooks run, whatever the outcome.
    DropIndicatorTracker.getInstance().handleDragEvent((DropTargetDragEvent) null);

    if (dsde.getDropSuccess()) {
      onDropSucceeded(dsde);
    } else {
      onDropFailed(dsde);
    }

    // Runs after either the success or the failure hook.
    onDragCompleted(dsde);
  }

  public void dragEnter(DragSourceDragEvent dsde) {
    try {
      updateCursor(dsde);
    } catch (DragListenerException e) {
    }
  }

  public void dragExit(DragSourceEvent dse) {
  }

  public void dropActionChanged(DragSourceDragEvent dsde) {
    try {
      updateCursor(dsde);
    } catch (DragListenerException e) {
    }
  }

  public void dragOver(DragSourceDragEvent dsde) {
  }

  /**
   * Subclasses can override this, or only the argument-free after* hook.
   */
  public void onDropSucceeded(DragSourceDropEvent dsde) {
    afterDropSucceeded();
  } // end of onDropSucceeded(DragSourceDropEvent)

  public void afterDropSucceeded() {
  }

  public void onDropFailed(DragSourceDropEvent dsde) {
    afterDropFailed();
  } // end of onDropFailed(DragSourceDropEvent)

  public void afterDropFailed() {
  }

  public void onDragCompleted(DragSourceDropEvent dsde) {
    afterDragCompleted();
  } // end of onDragCompleted(DragSourceDropEvent)

  public void afterDragCompleted() {
  }

  /**
   * The cursor reflects the user's current action and whether this source supports it, not whether
   * the target accepts it.
   */
  private final void updateCursor(DragSourceDragEvent dsde) {
    try {
      int dragAction = dsde.getDropAction();
      dsde.getDragSourceContext().setCursor(getCursor(dragAction, supportsAction(dragAction)));
    } catch (DragListenerException e) {
    }
  } // end of updateCursor(DragSourceDragEvent)
} // end of AbstractDragListener
