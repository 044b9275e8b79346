/*
 * Implements an abstract Swing editing surface for printable layouts. It keeps a list of shapes,
 * the current selection, clipboard copies and undo/redo stacks of whole cloned canvases, and turns
 * mouse, keyboard, drag-and-drop and named edit-menu property events into changes to those lists.
 * The inner CanvasMouseHandler decides on each press whether the press creates a shape with the
 * active tool, resizes through a handle, drags the selection or draws a selection rectangle.
 * Moves, alignment, arranging and size matching first check with the DesignerArea entries in
 * handles that every affected shape stays inside an area. They then push a clone onto the undo
 * stack, mark the design dirty, change the shapes and repaint. Subclasses supply the target,
 * element names, preview and settings dialogs, and static "For" accessors expose private state and
 * operations to code outside this class.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.PrintGUI.GUIShapeSelection;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public abstract class DesignCanvas extends ZoomablePanel implements PropertyChangeListener, ScheduleListener, SnapshotCallback, Cloneable, EventTarget {
	/**
	 * Owner dialog: showMessage writes to its title, saveDesign notifies its listeners, and
	 * dispose sets it to null.
	 */
	public GUIDesignerDialog designer;
	
	/**
	 * True from a mouse press until the release; mouseDragged ignores events while it is false,
	 * and showPopup clears it so a drag after opening a menu does nothing.
	 */
	private boolean pressed = false;
	
	/**
	 * Shape-creation tool chosen through setTool; while it is non-null a press creates a new shape
	 * instead of selecting, and mouseMoved skips handle hovering.
	 */
	private ElementTool tool;
	/**
	 * Resize tool taken from a shape's handle when a press lands on hoverHandle; cleared on every
	 * mouse release.
	 */
	private ElementTool pendingTool;
	/**
	 * Non-null only during a press on a shape; paintComponent outlines its unionBounds in gray,
	 * and mouseReleased clears it.
	 */
	private ShapeDragger dragState;
	/**
	 * Rubber-band selection in progress; paintChildren draws its rectangle over the child editor
	 * components.
	 */
	private SelectionRectTool selectorState;
	
	/**
	 * Paint order and hit-test order both follow this list; undo and redo replace the list
	 * reference with the one from a stored clone.
	 */
	public ArrayList<CanvasShape> shapes;
	
	/**
	 * Holds the same shape objects as shapes, not copies; arrangeSelection sorts it in place, and
	 * its first entry is the reference shape for aligning and size matching.
	 */
	public final List selectedShapes;
	/**
	 * Clones made by copySelection, or the list read back from the system clipboard by pasteAt,
	 * which may replace this reference.
	 */
	private List clipboardShapes;
	
	/**
	 * Handle under the pointer as last found by mouseMoved; a press while it is non-null starts a
	 * resize instead of a drag.
	 */
	public HandleShape hoverHandle;
	
	/**
	 * Only the width is read: a category view whose left edge is at or past this width has its
	 * detail table shown, otherwise hidden.
	 */
	public Rectangle canvasBounds;
	
	public static final int GRID_SIZE = 10;
	
	/**
	 * Compared with gridStep in adjustedTypeCode to decide whether plain fields get type code 5.
	 */
	public static final int SNAP_SIZE = 20;
	
	public static final int HANDLE_SIZE = 30;
	
	/**
	 * Passed to the field dialogs through getScaleStyle and compared with SNAP_SIZE; fixed at
	 * construction.
	 */
	private int gridStep;
	
	/** value of the modifier to select multiple items */
	private static final int MENU_SHORTCUT_MASK;
	
	private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor CROSSHAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
	private static final Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
	private static final Cursor RESIZE_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
	
	/**
	 * Cursor restored when the pointer is over neither a handle nor a divider; crosshair while a
	 * creation tool is active and move or resize during a drag.
	 */
	private Cursor currentCursor = DEFAULT_CURSOR;
	
	/**
	 * HIT_MARGIN and LABEL_HEIGHT are the default width and height of a shape created by
	 * handleDrop.
	 */
	public static final int HIT_MARGIN = 50;
	public static final int LABEL_HEIGHT = 17;

	/**
	 * colors of the selection rectangle
	 */
	private static final Color OUTLINE_COLOR;
	private static final Color FILL_COLOR;
	
	/**
	 * Each entry is a full clone of the canvas; undo and redo copy handles, shapes and dirty from
	 * the popped clone into this canvas.
	 */
	public Stack<DesignCanvas> undoStack;
	public Stack<DesignCanvas> redoStack;
	
	static {
		// The blank static finals are assigned in finally so each gets exactly one assignment on
		// every path, as Java requires; the locals keep 0 and null until the toolkit and
		// HighlightPlaceholder values are read.
		int result = 0;
		Color outline = null;
		Color fill = null;
		try {
			result = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			outline = HighlightPlaceholder.borderColor;
			fill = HighlightPlaceholder.fillColor;
		} finally {
			MENU_SHORTCUT_MASK = result;
			OUTLINE_COLOR = outline;
			FILL_COLOR = fill;
		}
	}
	
	private static final int DEFAULT_PADDING = 5;
	/**
	 * Smallest hit-test width and height in canvas units, recomputed by setZoom so small shapes
	 * stay about five screen pixels wide.
	 */
	private double minSize;
	
	/**
	 * Public, but should be changed through setDirty so the save action and the macOS window flag
	 * follow; undo and redo write it directly.
	 */
	public boolean dirty;

	private final JPopupMenu shapeMenu;
	private final JPopupMenu canvasMenu;
	/**
	 * Location used by the Paste command: copy and cut set it to the clipboard group's top-left,
	 * and a click or popup on empty canvas sets it to the mouse point.
	 */
	private Point pasteOffset = new Point();
	/**
	 * Area list; the area lookups cast every entry to DesignerArea, and groupShapesByHandle
	 * returns one group per entry in the same order.
	 */
	public ArrayList handles = new ArrayList();
	/**
	 * Built with this canvas in the constructor; applyFieldChange hands it savedState, and
	 * setDirty(false) clears it.
	 */
	public final SnapshotHolder undoManager;
	/**
	 * Set to an empty map by openEditor before a dialog opens; the next field-change event passes
	 * it to undoManager.load once and then sets it to null.
	 */
	private HashMap savedState;
	
	private FontSettingsFields actions;
	/**
	 * Static, so it is shared by every canvas: the canvas that last copied a non-empty selection.
	 * pasteAt skips filterForPaste only when the source is the pasting canvas.
	 */
	private static DesignCanvas clipboardSource;

	/**
	 * Creates the canvas with its key bindings, actions and popup menus.
	 */
	public DesignCanvas(GUIDesignerDialog designer, int gridStep) {
		undoStack = new Stack<>();
		redoStack = new Stack<>();
		this.gridStep = gridStep;
		this.designer = designer;
		this.shapes = new ArrayList();
		this.selectedShapes = new ArrayList();
		this.clipboardShapes = new ArrayList();
		// Width 300 and height 50 at the origin; the width is the category-view threshold.
		this.canvasBounds = new Rectangle(300, 50);
		
		// With no layout manager, the text editors added as child components keep the bounds set
		// on them, as updateCategoryView does for detail tables.
		setLayout(null);
		setBorder(BorderFactory.createLineBorder(Color.black));

		// One handler serves as both mouse and motion listener, so pressedShape and dragCount are
		// shared by press, drag, release and move events.
		CanvasMouseHandler handler = new CanvasMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
		initKeyListener();
		SchedulerApp.getEditActions().addListener(this, designer);
		
		// Plain arrow keys map to NudgeAction codes 0 to 3 (up, down, left, right) and fire while
		// focus is on the canvas or a child; shortcut-key plus arrow maps to ArrowAction with the
		// same codes and fires anywhere in the focused window.
		registerKeyboardAction(new NudgeAction(0),
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(new NudgeAction(1),
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(new NudgeAction(2),
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		registerKeyboardAction(new NudgeAction(3),
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		registerKeyboardAction(new ArrowAction(0),
				KeyStroke.getKeyStroke(KeyEvent.VK_UP,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(new ArrowAction(1),
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(new ArrowAction(2),
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(new ArrowAction(3),
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Must run before the popup menus are built, since shapeMenu reads actions.alignSetting,
		// and before updateActionStates, which dereferences every action field.
		initActions();

		shapeMenu = new JPopupMenu();
		shapeMenu.add(new JMenuItem(SchedulerApp.getEditActions().copyAction));
		shapeMenu.add(new JMenuItem(SchedulerApp.getEditActions().cutAction));
		shapeMenu.addSeparator();
		shapeMenu.add(new JMenuItem(SchedulerApp.getEditActions().deleteAction));
		shapeMenu.addSeparator();
		for (JMenuItem item : actions.alignSetting.createMenuItems(ButtonStyle.NAME_ONLY)) {
			shapeMenu.add(item);
		}
		
		canvasMenu = new JPopupMenu();
		canvasMenu.add(new JMenuItem(SchedulerApp.getEditActions().pasteAction));
		undoManager = new SnapshotHolder(this);
		SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, this);
		// Removing before adding leaves at most one EventTarget registration for this canvas.
		SchedulerApp.getComponentHelper().removeListener(EventTarget.class, this);
		SchedulerApp.getComponentHelper().addListener(EventTarget.class, this);
		// With an empty selection this disables the text, line and arrange actions from the start.
		updateActionStates();
		SchedulerApp.getEditActions().updateAllStates();
	}
	
	public abstract void setTarget(BasePrintable target);
	public abstract BasePrintable getTarget();
	public abstract void showDesignerSettings();

	public void showMessage(String message) {
		designer.setTitle(message);
	}
	
	/**
	 * The base version returns null; filterForPaste iterates the result, so a subclass that
	 * accepts shapes pasted from another canvas must return an array.
	 */
	public String[] getElementNames() {
		// meant to be overridden
		return null;
	}
	
	@Override
	public void setZoom(double zoom) {
		super.setZoom(zoom);
		// The hit minimum is ceil(5 / zoom): zoom 2.0 gives 3 canvas units, zoom 0.5 gives 10,
		// both about five screen pixels.
		minSize = Math.ceil(DEFAULT_PADDING / getZoom());
	}

	/**
	 * Draw the background and then each shape in the shapes list.
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Shapes are painted in list order, so a later shape covers an earlier one; the clip is
		// saved because paintClipped may change it, and restored before the drag outline is drawn
		// on top.
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Shape clip = g2.getClip();
		
		int i, n;
		n = shapes.size();
		for (i = 0; i < n; i++) {
			CanvasShape shape = shapes.get(i);
			shape.paintClipped(g2);
		}
		
		g2.setClip(clip);
		if (dragState != null && dragState.unionBounds != null) {
			g2.setPaint(Color.gray);
			g2.draw(dragState.unionBounds);
		}
	}
	
	@Override
	public void paintChildren(Graphics g) {
		// Drawing after the children keeps the rubber-band rectangle visible over text editor
		// components.
		super.paintChildren(g);
		if (selectorState != null && g instanceof Graphics2D) {
			drawOutline((Graphics2D) g, selectorState.getSelectionRect(),
					getZoom());
		}
	}
	
	/**
	 * Fills, then outlines r on a copy of g so the stroke and color do not leak to the caller. The
	 * stroke width 1/zoom makes the line one device pixel wide when g is scaled by zoom, e.g. 0.5
	 * units at zoom 2.
	 */
	public static void drawOutline(Graphics2D g, Rectangle r, double zoom) {
		Graphics2D g2 = (Graphics2D) g.create();
		BasicStroke stroke = new BasicStroke((float) (1.0d / zoom));
		g2.setStroke(stroke);
		g2.setColor(FILL_COLOR);
		g2.fill(r);
		g2.setColor(OUTLINE_COLOR);
		g2.draw(r);
		g2.dispose();
	}
	
	public abstract void showPrintPreview();
	public abstract void showPageSetup();
	
	/**
	 * Apply print scale and scale style changes of the renderer to the
	 * target, then show the renderer's preview.
	 */
	public void bindProperties(ReportRenderer renderer, BasePrintable target) {
		// Scale and fit-mode changes from the renderer are written to the target and mark the
		// design dirty; when the renderer's "ancestor" becomes null, meaning it left the component
		// tree, the listener removes itself.
		renderer.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				String property = event.getPropertyName();
				if (property.equals("GUIRenderer:PrintScale")) {
					target.setScale(((Double) event.getNewValue()).doubleValue());
					DesignCanvas.this.setDirty(true);
				} else if (property.equals("GUIRenderer:ScaleStyle")) {
					target.setFitMode((PaginationMode) event.getNewValue());
					DesignCanvas.this.setDirty(true);
				} else if (property.equals("ancestor")
						&& event.getNewValue() == null) {
					ReportRenderer src = (ReportRenderer) event.getSource();
					src.removePropertyChangeListener(this);
				}
			}
		});
		PrintPreviewFrame.showPreview(renderer);
	}
	
	/**
	 * Switch to the tool that corresponds to the given tool code.
	 */
	public void setTool(int buttonType) {
		// Codes: 0 selects (no tool, default cursor, toolbar picker reset to 0), 1 rectangle, 2
		// and 3 LineTool with that code, 4 text box. Any other code keeps the current tool but
		// still shows the crosshair.
		currentCursor = CROSSHAIR_CURSOR;
		if (buttonType == 0) {
			tool = null;
			setCursor(DEFAULT_CURSOR);
			currentCursor = DEFAULT_CURSOR;
			requestFocus();
			actions.shownToolPicker.setValue(Integer.valueOf(0));
		} else if (buttonType == 1) {
			tool = new RectangleTool(this);
		} else if (buttonType == 2) {
			tool = new LineTool(this, 2);
		} else if (buttonType == 3) {
			tool = new LineTool(this, 3);
		} else if (buttonType == 4) {
			tool = new TextBoxCreator(this);
		}
		setCursor(currentCursor);
	}
	
	/**
	 * Delegates to the subclass with previewed set to true.
	 */
	public int getMode() {
		return computeMode(true);
	}

	public abstract int computeMode(boolean previewed);

	/**
	 * Action handler: save design
	 */
	public void saveDesign() {
		// Clears the selection, hands the target to the designer's listeners and flags the
		// application document as modified, then marks the design clean and empties both undo
		// stacks so undo cannot step back past a save.
		clearSelection();
		designer.notifyListeners(getTarget());
		SchedulerApp.setDocumentModified(true);
		setDirty(false);
		clearHistory();
	}

	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * Mark the design as modified or unmodified.
	 */
	public final void setDirty(boolean value) {
		// Acts only on a real change, so repeated calls do nothing. Becoming clean also clears
		// undoManager, and on macOS the dialog's windowModified property mirrors the flag.
		if (dirty != value) {
			dirty = value;
			actions.saveAction.setEnabled(dirty);
			if (!dirty) {
				undoManager.clear();
			}
			if (PlatformUtils.isMac()) {
				designer.putClientProperty2("windowModified", value ? Boolean.TRUE : Boolean.FALSE);
			}
		}
	}

	/**
	 * Add a shape to the canvas.
	 */
	public void addShape(CanvasShape shape) {
		// A text box's editor is a child component and must be added for it to show; for group 2
		// the editor is a CategoryView whose detail table is added only once, checked with
		// isAncestorOf.
		if (shape instanceof TextBox) {
			add(shape.getEditor());
			if (shape.getGroupId() == 2) {
				CategoryView cv = (CategoryView) shape.getEditor();
				if (! isAncestorOf(cv.getDetailTable())) {
					add(cv.getDetailTable());
				}
			}
		}
		shapes.add(shape);
	}
	
	/**
	 * Remove a shape from the canvas.
	 */
	public void removeShape(CanvasShape shape) {
		// Only the editor is detached here; a category view's detail table stays a child, so
		// deleteSelected hides it. Removing from selectedShapes keeps the selection a subset of
		// shapes.
		if (shape instanceof TextBox) {
			remove(shape.getEditor());
		}
		shapes.remove(shape);
		selectedShapes.remove(shape);
	}
	
	/**
	 * Return the shape associated with the given point.
	 * If there is no shape at the point, return null.
	 */
	private final CanvasShape shapeAt(Point2D pt) {
		// Returns the first match in list order, which is the lowest-painted shape when shapes
		// overlap.
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = shapes.get(i);
			if (containsPoint(shape, pt)) {
				return shape;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first handle under pt, searching only the handles of selected shapes in list
	 * order.
	 */
	private final HandleShape handleAt(Point2D pt) {
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = shapes.get(i);
			if (shape.isSelected()) {
				List handles = shape.getHandles();
				for (int j = 0, m = handles.size(); j < m; j++) {
					HandleShape handle = (HandleShape) handles.get(j);
					if (containsPoint(handle, pt)) {
						return handle;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses extended bounds grown to at least minSize and rounded outward, so a zero-width line is
	 * still hittable.
	 */
	private final boolean containsPoint(CanvasShape shape, Point2D pt) {
		Rectangle2D bounds = shape.getExtendedBounds();
		inflateToMinimum(bounds);
		DisplayUtils.roundOutward(bounds);
		return bounds.contains(pt);
	}
	
	/**
	 * Grows each dimension below minSize to minSize, keeping it centered, and changes bounds in
	 * place. Example: width 2 with minSize 5 gives diff 3, so x moves left 1.5 and the width
	 * becomes 5.
	 */
	private final void inflateToMinimum(Rectangle2D bounds) {
		double x = bounds.getX();
		double y = bounds.getY();
		double w = bounds.getWidth();
		double h = bounds.getHeight();

		if (w < minSize) {
			double diff = minSize - w;
			x -= diff / 2.0;
			w += diff;
		}
		if (h < minSize) {
			double diff = minSize - h;
			y -= diff / 2.0;
			h += diff;
		}
		bounds.setFrame(x, y, w, h);
	}
	
	public boolean isSelected(CanvasShape shape) {
		return selectedShapes.contains(shape);
	}
	
	/**
	 * Add a shape to the selection.
	 */
	public void selectShape(CanvasShape shape) {
		// AreaDivider instances are never selected, and a shape already selected is not added
		// twice.
		if (shape instanceof AreaDivider) {
			return;
		}
		if (selectedShapes.contains(shape)) {
			return;
		}
		
		// The toolbar is synced only when this becomes the sole selected shape, so adding a second
		// shape leaves the pickers showing the first one.
		shape.select();
		selectedShapes.add(shape);
		
		if (selectedShapes.size() == 1) {
			TextElement label;
			if (shape instanceof TextBox) {
				label = shape.getEditor();
				if (label != null) {
					actions.flowPicker.setValue(Integer.valueOf(label.orientation));
					actions.justifyPicker.setValue(Integer.valueOf(label.align));
					actions.fontAction.setValue(label.getFont());
					actions.multilineSetting.setValue(label.multiline);
					if (actions.growableSetting != null) {
						actions.growableSetting.setValue(label.growable);
					}
					// Border bits: boxed sets 15, top adds 1, bottom adds 2. A boxed label with a
					// top border still gives 15, since 15 | 1 is 15.
					int style = 0;
					if (label.boxed) {
						style |= 15;
					}
					if (label.topBorder) {
						style |= 1;
					}
					if (label.bottomBorder) {
						style |= 2;
					}
					actions.borderPicker.setValue(Integer.valueOf(style));
				}
			} else if (shape instanceof LineElement) {
				LineElement lineEl = (LineElement) shape;
				actions.thicknessPicker.setValue(Double.valueOf(lineEl.getLineWidth()));
			}
			// Runs for every shape type, including those with no text editor.
			actions.patternPicker.setValue(shape.getStrokeStyle());
		}
	}
	
	/**
	 * selectShape skips area dividers and shapes already selected, so Select All adds only the
	 * rest.
	 */
	private final void updateSelectedAll() {
		for (int i = 0, n = shapes.size(); i < n; i++) {
			selectShape(shapes.get(i));
		}
		updateActionStates();
	}
	
	public void deselectShape(CanvasShape shape) {
		if (selectedShapes.contains(shape)) {
			shape.deselect();
			selectedShapes.remove(shape);
		}
	}
	
	/**
	 * Clear selected shapes.
	 */
	public void clearSelection() {
		for (int i = selectedShapes.size() - 1; i >= 0; i--) {
			// remove in backwards order
			((CanvasShape) selectedShapes.get(i)).deselect();
			selectedShapes.remove(i);
		}
	}
	
	/**
	 * Return a list of all the shapes which intersect the given rectangle.
	 */
	public ArrayList<CanvasShape> shapesIn(Rectangle r) {
		// Extended bounds are tested for containment or overlap with r, so a shape whose bounds
		// merely touch r is included.
		ArrayList<CanvasShape> v = new ArrayList<CanvasShape>();
		for (CanvasShape shape : shapes) {
			Rectangle2D bounds = shape.getExtendedBounds();
			
			if ( DisplayUtils.containsRect(r, bounds) ||
					r.intersects(bounds)) {
				v.add(shape);
			}
		}
		return v;
	}
	
	/**
	 * remove the selected shapes from the canvas
	 */
	private final void deleteSelected() {
		// Pushes undo before removal. The loop runs backwards because removeShape also removes
		// each shape from selectedShapes, which shortens the list.
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}
		pushUndo(this);
		setDirty(true);
		for (int i = selectedShapes.size() - 1; i >= 0; i--) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			removeShape(shape);
			// removeShape detached only the editor, so a category view's detail table is hidden
			// here.
			if (shape.getGroupId() == 2) {
				CategoryView cv = (CategoryView) shape.getEditor();
				cv.getDetailTable().setVisible(false);
			}
		}
		repaint();
	}
	
	/**
	 * Delete all shapes.
	 */
	private final void removeAllShapes() {
		// Pushes no undo; undo, redo and restore use it to empty the canvas before installing
		// other shapes. Going backwards keeps indexes valid as removeShape shrinks the list.
		if (shapes.size() == 0) {
			return;
		}
		setDirty(true);
		for (int i = shapes.size() - 1; i >= 0; i--) {
			CanvasShape shape = shapes.get(i);
			removeShape(shape);
		}
		repaint();
	}
	
	/**
	 * move selected shapes by the specified amounts
	 */
	private final void applyMove(double offsetX, double offsetY) {
		// Callers such as moveSelection check the area bounds first; this method itself moves
		// without checking.
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}
		pushUndo(this);
		setDirty(true);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			shape.translate(offsetX, offsetY);
			shape.select();
			// After a category view moves, its detail table shows only when the outline's left
			// edge is at or past the canvas width: with width 300, x 320 shows it and x 120 hides
			// it.
			if (shape.getGroupId() == 2) {
				onShapeMoved(shape);
				Rectangle outline = shape.getOutline().getBounds();
				boolean visible = (outline.getX() >= canvasBounds.width);
				((CategoryView) shape.getEditor()).getDetailTable()
						.setVisible(visible);
			}
		}
		repaint();
	}
	
	/**
	 * increase or decrease the size of the selected shapes
	 */
	private final void applyResize(double width, double height) {
		// Changes the size of each selected shape by the same amount; resizeSelection checks the
		// area bounds before calling.
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}
		pushUndo(this);
		setDirty(true);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			shape.resizeBy(width, height);
			shape.select();
			if (shape.getGroupId() == 2) {
				shape.toString();
				onShapeMoved(shape);
			}
		}
		repaint();
	}
	
	/**
	 * Called after a category shape was moved or resized.
	 */
	public void onShapeMoved(CanvasShape shape) {
		// meant to be overridden
	}

	/**
	 * Position the detail table of the category view and show it only
	 * when the view lies outside the canvas width.
	 */
	private final void updateCategoryView(CategoryView catView) {
		// The detail table keeps its own x but takes the view's y and height and the full canvas
		// width. Example: a view at x 310, y 40, height 17 on a 300-wide canvas gets a visible
		// table with bounds (tableX, 40, 300, 17).
		if (catView == null) {
			throw new NullPointerException();
		}
		Rectangle2D bounds = catView.getBounds();
		if ((int) bounds.getX() < canvasBounds.width) {
			catView.getDetailTable().setVisible(false);
		} else {
			catView.getDetailTable().setVisible(true);
		}
		catView.getDetailTable().setBounds(
				catView.getDetailTable().getX(),
				(int) bounds.getY(),
				(int) canvasBounds.getWidth(),
				(int) bounds.getHeight());
		catView.getDetailTable().updateLayout((int) bounds.getHeight());
	}

	/**
	 * copy the selectedShapes to the system clipboard
	 */
	private final void copySelection() {
		// Each selected shape is cloned so later edits on the canvas do not change what was
		// copied. The ShapeTransferable is both clipboard content and owner, and the source is
		// recorded only when something was copied.
		clipboardShapes.clear();
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape clone = (CanvasShape) ((CanvasShape) selectedShapes.get(i))
					.clone();
			clipboardShapes.add(clone);
		}
		Clipboard clipboard = getToolkit().getSystemClipboard();
		ShapeTransferable shapeTransfer = new ShapeTransferable((ArrayList) clipboardShapes);
		clipboard.setContents(shapeTransfer, shapeTransfer);
		if (clipboardShapes.isEmpty() == false) {
			clipboardSource = this;
		}
	}

	/**
	 * read shapes from the clipboard and add them to the canvas
	 */
	private final void pasteAt(Point pos) {
		// Returns without change if the clipboard is empty, lacks the shape flavor or cannot be
		// read, since any read failure leaves selection null.
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable transferable = clipboard.getContents(this);
		if (transferable == null) {
			return;
		}
		if (transferable.isDataFlavorSupported(ShapeTransferable.SHAPE_FLAVOR) == false) {
			return;
		}
		GUIShapeSelection selection = null;
		try {
			selection = (GUIShapeSelection) transferable.getTransferData(
					ShapeTransferable.SHAPE_FLAVOR);
		} catch (Exception ex) {
		}
		if (selection == null) {
			return;
		}
		// A list copied from this canvas is used as it is; one from another canvas is filtered to
		// the fields this canvas knows, and the result goes into clipboardShapes.
		if (clipboardSource == this) {
			clipboardShapes = selection.getShapes();
		} else {
			filterForPaste(selection.getShapes());
		}

		clearSelection();

		// The selection was already cleared, so an empty filtered list leaves nothing selected and
		// no undo step.
		int count = clipboardShapes.size();
		
		if (count == 0) {
			return;
		}
		
		pushUndo(this);
		setDirty(true);

		// offset is an int Point, so the group's top-left is rounded to whole units.
		Point offset = new Point();
		Point p1 = new Point();
		if (pos != null) {
			Rectangle2D bounds = unionBounds(clipboardShapes);
			offset.setLocation(bounds.getX(), bounds.getY());
		}
		// Each clipboard shape is cloned again, so pasting twice adds two independent sets and the
		// clipboard list stays unchanged.
		for (int i = 0; i < count; i++) {
			CanvasShape clone = (CanvasShape) ((CanvasShape) clipboardShapes.get(i))
					.clone();
			selectedShapes.add(clone);
			addShape(clone);

			// Each clone keeps its offset from the group's top-left: group at (40,60), shape at
			// (50,80) and pos (200,100) give p1 (210,120), which goes to the clone's snapPoint.
			if (pos != null) {
				Rectangle2D bounds = clone.getBounds2();
				double offsetX = bounds.getX() - offset.getX();
				double offsetY = bounds.getY() - offset.getY();

				p1.setLocation(pos.getX() + offsetX, pos.getY() + offsetY);
				clone.snapPoint(p1);
				if (clone.getGroupId() == 2) {
					onShapeMoved(clone);
				}
				clone.select();
			}
		}

		updateActionStates();
	}

	/**
	 * Fills clipboardShapes with the pasted shapes this canvas accepts. Shapes of type other than
	 * 1 always pass; a type-1 shape passes if its label is one of this canvas's element names.
	 * Failing that, group 1 is dropped, and any other group passes when some element name maps to
	 * the same type code, or when the group is 6 and a name maps to 4.
	 */
	private final void filterForPaste(List shapes) {
		clipboardShapes.clear();

		String[] names = getElementNames();
		HashSet namesSet = new HashSet(Arrays.asList(names));
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) shapes.get(i);

			if (shape.type != 1) {
				clipboardShapes.add(shape);
				continue;
			}

			// if the element exists with the same name, OK
			if (namesSet.contains(shape.getLabel())) {
				clipboardShapes.add(shape);
				continue;
			}
			
			int groupId = shape.getGroupId();
			if (groupId == 1) {
				continue;
			}
			// otherwise OK if any element name maps to the shape's group
			for (String element : names) {
				int typeCode = adjustedTypeCode(element);
				if (groupId == typeCode
						|| groupId == 6
						&& typeCode == 4) {
					clipboardShapes.add(shape);
					break;
				} 
			}
		}
	}

	/**
	 * cut the selected shapes (copy, then delete)
	 */
	private final void cutSelection() {
		// Copying first leaves clones on the clipboard before the originals are deleted.
		copySelection();
		deleteSelected();
	}

	/**
	 * align all selected shapes either left, right, top, or bottom
	 */
	private final void alignSelection(int edge) {
		int i, n;
		n = selectedShapes.size();
		if (n == 0) {
			return;
		}
		// Area limits are not checked here; checkAlign checks them before calling.
		pushUndo(this);
		setDirty(true);
		// The first selected shape is the reference and stays put. For RIGHT with reference x 10
		// and width 50, a shape at x 30 with width 20 moves by 60 - 30 - 20 = 10, so its right
		// edge also ends at 60.
		Rectangle2D ref = ((CanvasShape) selectedShapes.get(0)).getBounds2();
		for (i = 1; i < n; i++) {
			double offsetX = 0;
			double offsetY = 0;
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			Rectangle2D r2 = shape.getBounds2();
			if (edge == AlignAction.LEFT) {
				offsetX = ref.getX() - r2.getX();
			} else if (edge == AlignAction.RIGHT) {
				offsetX = ref.getX() + ref.getWidth() - r2.getX()
						- r2.getWidth();
			} else if (edge == AlignAction.TOP) {
				offsetY = ref.getY() - r2.getY();
			} else if (edge == AlignAction.BOTTOM) {
				offsetY = ref.getY() + ref.getHeight() - r2.getY()
						- r2.getHeight();
			}
			shape.translate(offsetX, offsetY);
			shape.select();
			if (shape.getGroupId() == 2) {
				onShapeMoved(shape);
			}
		}
		repaint();
	}
	
	/**
	 * Get the area that contains the specified shape.
	 */
	private final DesignerArea findGroupFor(CanvasShape shape) {
		// Returns the first area whose containsShape accepts the shape, or null if none does.
		for (int i = 0, n = handles.size(); i < n; i++) {
			DesignerArea handle = (DesignerArea) handles.get(i);
			if (handle.containsShape(shape)) {
				return handle;
			}
		}
		return null;
	}
	
	/**
	 * Get the bounds of the area containing the specified shape.
	 */
	public Rectangle getBoundsFor(CanvasShape shape) {
		// Null when no area contains the shape.
		DesignerArea handle = findGroupFor(shape); 
		return (handle != null ? handle.getBounds() : null);
	}

	/**
	 * Get the area at the specified location.
	 */
	private final DesignerArea elementAt(Point2D p) {
		// Returns the first area containing p, or null.
		for (int i = 0, n = handles.size(); i < n; i++) {
			DesignerArea handle = (DesignerArea) handles.get(i);
			if (handle.containsPoint(p)) {
				return handle;
			}
		}
		return null;
	}
	
	/**
	 * Get the bounds of the area at the specified location.
	 */
	public Rectangle boundsAt(Point2D p) {
		DesignerArea handle = elementAt(p);
		return (handle != null ? handle.getBounds() : null);
	}
	
	/**
	 * handleDrop uses this to reject drops that land outside every area.
	 */
	public boolean hasElementAt(Point p) {
		return (elementAt(p) != null);
	}
	
	/**
	 * Return true, if the specified shape can be moved by the
	 * specified offset and stay inside an area.
	 */
	private final boolean canMove(CanvasShape shape, double dx, double dy) {
		// Pure translation test: width and height deltas are zero.
		return canMoveBy(shape, dx, dy, 0.0, 0.0);
	}
	
	/**
	 * True if some area would fully hold the shape after it is moved by (dx, dy) and resized by
	 * (dw, dh); with no areas nothing can move.
	 */
	private final boolean canMoveBy(CanvasShape shape,
			double dx, double dy, double dw, double dh) {
		for (int i = 0, n = handles.size(); i < n; i++) {
			DesignerArea groupArea = (DesignerArea) handles.get(i);
			if (groupArea.containsOffsetShape(shape, dx, dy, dw, dh)) {
				// bounds match
				return true;
			}
		}
		// no group area matched
		return false;
	}

	/**
	 * Return true, if all shapes in the specified list can
	 * be moved by the specified offset.
	 */
	public boolean canMoveAll(List shapes, double dx, double dy) {
		return canMoveAllBy(shapes, dx, dy, 0.0, 0.0);
	}

	/**
	 * All or nothing: the first shape that fits no area makes the whole list fail.
	 */
	private final boolean canMoveAllBy(List shapes,
			double dx, double dy, double dw, double dh) {
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) shapes.get(i);
			boolean ok = canMoveBy(shape, dx, dy, dw, dh);
			if (ok == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * For each shape, the translation tested is (drop - shape) + (shape - group origin), which
	 * equals drop minus the group's top-left for every shape. Example: group at (40,60), drop at
	 * (200,100) tests each shape with (160,40). An empty list passes.
	 */
	private final boolean canPasteAt(List shapes, Point dropLoc) {
		Point offset = new Point();
		Rectangle2D bounds = unionBounds(shapes);
		offset.setLocation(bounds.getX(), bounds.getY());
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) shapes.get(i);
			Rectangle2D bounds2 = shape.getBounds2();
			double mouseDeltaX = dropLoc.getX() - bounds2.getX();
			double mouseDeltaY = dropLoc.getY() - bounds2.getY();
			double boundsDeltaX = bounds2.getX() - offset.getX();
			double boundsDeltaY = bounds2.getY() - offset.getY();
			double thisDeltaX = mouseDeltaX + boundsDeltaX;
			double thisDeltaY = mouseDeltaY + boundsDeltaY;
			
			boolean ok = canMove(shape, thisDeltaX, thisDeltaY);
			if (ok == false) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Moves vertically with no undo step and no area check.
	 */
	public static void moveAllY(List shapes, double dy) {
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) shapes.get(i);
			shape.translate(0.0, dy);
		}
	}

	/**
	 * Moves only if every selected shape stays inside an area; otherwise nothing changes and no
	 * undo step is pushed.
	 */
	public void moveSelection(double dx, double dy) {
		boolean ok = canMoveAll(selectedShapes, dx, dy);
		if (ok) {
			applyMove(dx, dy);
		}
	}
	
	/**
	 * Changes size only if every resized shape still fits an area.
	 */
	public void resizeSelection(double dw, double dh) {
		boolean ok = canMoveAllBy(selectedShapes, 0.0, 0.0, dw, dh);
		if (ok) {
			applyResize(dw, dh);
		}
	}

	/**
	 * Checks this canvas's clipboardShapes before pasteAt reads the system clipboard.
	 */
	private final void pasteIfPossible(Point dropLoc) {
		if (canPasteAt(clipboardShapes, dropLoc)) {
			pasteAt(dropLoc);
		}
	}

	/**
	 * Align the selected shapes on the given edge, if every shape
	 * can be moved to its aligned position.
	 */
	private final void checkAlign(int edge) {
		int i, n;
		n = selectedShapes.size();
		if (n == 0) {
			return;
		}
		
		// Computes the same offsets as alignSelection but only tests them; setting i past n ends
		// the loop at the first shape that would leave its area.
		Rectangle2D ref = ((CanvasShape) selectedShapes.get(0)).getBounds2();
		boolean ok = true;
		for (i = 1; i < n; i++) {
			double dx = 0;
			double dy = 0;
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			Rectangle2D r2 = shape.getBounds2();
			if (edge == AlignAction.LEFT) {
				dx = ref.getX() - r2.getX();
			} else if (edge == AlignAction.RIGHT) {
				dx = ref.getX() + ref.getWidth() - r2.getX() - r2.getWidth();
			} else if (edge == AlignAction.TOP) {
				dy = ref.getY() - r2.getY();
			} else if (edge == AlignAction.BOTTOM) {
				dy = ref.getY() + ref.getHeight() - r2.getY() - r2.getHeight();
			}
			// Only when every shape passes does alignSelection run, recomputing and applying the
			// offsets.
			boolean good = canMove(shape, dx, dy);
			if (!good) {
				ok = false;
				i = n + 1;
			}
		}
		if (ok) {
			alignSelection(edge);
		}
	}
	
	/**
	 * Check if the specified resize actions can be applied to the selection.
	 */
	private final void checkResize(int edge) {
		int i, n;
		n = selectedShapes.size();
		if (n == 0) {
			return;
		}
		
		CanvasShape shape;
		// Width and height deltas match resizeSelection's; as in checkAlign, one failure cancels
		// the whole resize.
		Rectangle2D r1 = ((CanvasShape) selectedShapes.get(0)).getBounds2();
		Rectangle2D r2;
		boolean ok = true;
		for (i = 1; i < n; i++) {
			double dw = 0;
			double dh = 0;
			shape = (CanvasShape) selectedShapes.get(i);
			r2 = shape.getBounds2();
			if (edge == TransformAction.WIDTH) {
				dw = r1.getWidth() - r2.getWidth();
			} else if (edge == TransformAction.HEIGHT) {
				dh = r1.getHeight() - r2.getHeight();
			} else if (edge == TransformAction.BOTH) {
				dw = r1.getWidth() - r2.getWidth();
				dh = r1.getHeight() - r2.getHeight();
			}
			boolean good = canMoveBy(shape, 0.0, 0.0, dw, dh);
			if (!good) {
				ok = false;
				i = n + 1;
			}
		}
		if (ok) {
			resizeSelection(edge);
		}
	}
	
	/**
	 * Give the selected shapes the width and/or height of the first one.
	 */
	private final void resizeSelection(int edge) {
		int i, n;
		n = selectedShapes.size();
		if (n == 0) {
			return;
		}
		pushUndo(this);
		setDirty(true);

		CanvasShape shape;
		// Each shape after the first takes the first shape's width, height or both: a first shape
		// 80 wide and another 50 wide give dw 30 for WIDTH.
		Rectangle2D r1 = ((CanvasShape) selectedShapes.get(0)).getBounds2();
		Rectangle2D r2;
		for (i = 1; i < n; i++) {
			double dw = 0;
			double dh = 0;
			shape = (CanvasShape) selectedShapes.get(i);
			r2 = shape.getBounds2();
			if (edge == TransformAction.WIDTH) {
				dw = r1.getWidth() - r2.getWidth();
			} else if (edge == TransformAction.HEIGHT) {
				dh = r1.getHeight() - r2.getHeight();
			} else if (edge == TransformAction.BOTH) {
				dw = r1.getWidth() - r2.getWidth();
				dh = r1.getHeight() - r2.getHeight();
			}
			shape.resizeBy(dw, dh);
			shape.select();
			if (shape.getGroupId() == 2) {
				onShapeMoved(shape);
			}
		}
		repaint();
		return;
	}
	
	/**
	 * Sorts the selection and places each shape 3 units after the previous one, horizontally or
	 * vertically. Distribute moves a shape only when it starts before previous edge + 3; stack
	 * always puts it exactly there. All moves are checked before any is applied.
	 */
	private final void arrangeSelection(int actionCode) {
		int i; // next element
		int n; // total elements
		
		n = selectedShapes.size();
		if (n == 0) {
			return;
		}
		if (actionCode != ArrangeAction.DISTRIBUTE_HORIZ
				&& actionCode != ArrangeAction.STACK_HORIZ) {
			// sort top to bottom, then left to right
			Collections.sort(selectedShapes, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					CanvasShape s1 = (CanvasShape) o1;
					CanvasShape s2 = (CanvasShape) o2;
					// Differences are cut to int, so positions less than one unit apart compare as
					// equal. Sorting reorders selectedShapes itself, which changes the reference
					// shape for later align and resize.
					if (s1.getBounds2().getY() == s2.getBounds2().getY()) {
						return (int) (s1.getBounds2().getX() - s2.getBounds2().getX());
					}
					return (int) (s1.getBounds2().getY() - s2.getBounds2().getY());
				}
			});
		} else {
			// sort left to right, then top to bottom
			Collections.sort(selectedShapes, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					CanvasShape s1 = (CanvasShape) o1;
					CanvasShape s2 = (CanvasShape) o2;
					if (s1.getBounds2().getX() == s2.getBounds2().getX()) {
						return (int) (s1.getBounds2().getY() - s2.getBounds2().getY());
					}
					return (int) (s1.getBounds2().getX() - s2.getBounds2().getX());
				}
			});
		}
		
		// establish the anchor point
		Rectangle2D ref = ((CanvasShape) selectedShapes.get(0)).getBounds2();
		// Running right and bottom edges of the previous shape, starting from the anchor and
		// updated after each shape with its planned move.
		double edgeRight = ref.getX() + ref.getWidth();
		double edgeBottom = ref.getY() + ref.getHeight();

		double[] dx = new double[n];
		double[] dy = new double[n];
		
		for (i = 1; i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			Rectangle2D bounds = shape.getBounds2();
			// Example STACK_HORIZ: anchor at x 10, width 40 gives edge 50; a shape at x 100 gets
			// dx -47 and lands at 53, and with width 30 the edge becomes 83. With DISTRIBUTE_HORIZ
			// the same shape keeps dx 0 and the edge becomes 130.
			if (actionCode == ArrangeAction.DISTRIBUTE_HORIZ) {
				dy[i] = ref.getY() - bounds.getY();
				dx[i] = (edgeRight + 3.0) > bounds.getX() 
						? (edgeRight + 3.0) - bounds.getX() 
						: 0.0;
			} else if (actionCode == ArrangeAction.DISTRIBUTE_VERT) {
				dx[i] = ref.getX() - bounds.getX();
				dy[i] = (edgeBottom + 3.0) > bounds.getY() 
						? (edgeBottom + 3.0) - bounds.getY() 
						: 0.0;
			} else if (actionCode == ArrangeAction.STACK_HORIZ) {
				dy[i] = ref.getY() - bounds.getY();
				dx[i] = (edgeRight + 3.0) - bounds.getX();
			} else if (actionCode == ArrangeAction.STACK_VERT) {
				dx[i] = ref.getX() - bounds.getX();
				dy[i] = (edgeBottom + 3.0) - bounds.getY();
			}
			
			// Any shape that would leave every area ends the method before the undo push, so a
			// failed arrange changes nothing.
			boolean ok = canMove(shape, dx[i], dy[i]);
			if (ok == false) {
				return;
			}
			edgeRight = shape.getBounds2().getX()
					+ shape.getBounds2().getWidth()
					+ dx[i];
			edgeBottom = shape.getBounds2().getY()
					+ shape.getBounds2().getHeight()
					+ dy[i];
		}
		
		// The undo step is pushed only once every planned move has passed.
		pushUndo(this);
		setDirty(true);
		for (i = 1; i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			shape.translate(dx[i], dy[i]);
			shape.select();
			if (shape.getGroupId() == 2) {
				onShapeMoved(shape);
			}
		}
		repaint();
	}
	
	/**
	 * Union of the shapes' bounds, starting from the first shape's rectangle; an empty list gives
	 * an empty rectangle at (0,0).
	 */
	private static Rectangle2D unionBounds(List shapes) {
		Rectangle2D bounds = new Rectangle2D.Double();
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) shapes.get(i);
			if (i == 0) {
				bounds = shape.getBounds2();
			} else {
				Rectangle2D.union(bounds, shape.getBounds2(), bounds);
			}
		}
		return bounds;
	}
	
	/**
	 * Set the font for selected text elements.
	 */
	public void setSelectionFont(Font font) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		// Undo is pushed even when no text box is selected; dirty is set only when at least one
		// text box changes. Each label gets its own Font built from the family, style and size.
		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			if (shape instanceof TextBox == false) {
				continue;
			}
			TextElement label = shape.getEditor();
			label.setFont(new Font(font.getFamily(), font.getStyle(), font
					.getSize()));
			if (shape.getGroupId() == 2) {
				CategoryView shapeView = (CategoryView) shape.getEditor();
				shapeView.copyFrom((CategoryView) label);
			}
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Set the orientation of the selected resizable text elements.
	 */
	private final void setOrientation(int value) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			TextElement label = shape.getEditor();
			// Only editors that report themselves resizable take the new orientation.
			if (label == null || !label.isResizable())
				continue;
			label.orientation = value;
			setDirty(true);
		}
		repaint();
	}

	/**
	 * Set the alignment of the selected editable text elements.
	 */
	private final void setTextAlign(int align) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			TextElement label = shape.getEditor();
			// Only editable editors take the alignment; the others are skipped without error.
			if (label == null || !label.isEditable()) {
				continue;
			}
			label.align = align;
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Apply the growable setting to the selected text elements.
	 */
	private final void setGrowable(boolean growable) {
		// Applies to every selected shape that has a text editor; shapes with none are skipped.
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			TextElement label = shape.getEditor();
			if (label == null) {
				continue;
			}
			label.growable = growable;
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Apply the wrap-text setting to the selected text elements.
	 */
	private final void setMultiline(boolean multiline) {
		// Same pattern as setGrowable, for the wrap-text flag.
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			TextElement label = shape.getEditor();
			if (label == null) {
				continue;
			}
			label.multiline = multiline;
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Set the border style of the selected text elements
	 * (15 = box, 1 = top, 2 = bottom).
	 */
	private final void setBorderStyle(int style) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}
		
		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			TextElement label = shape.getEditor();
			if (label == null) {
				continue;
			}
			// The three flags are exclusive: 15 boxes the text, 1 and 2 set one border, and any
			// other value such as 0 clears all three.
			label.boxed = (style == 15);
			label.topBorder = (style == 1);
			label.bottomBorder = (style == 2);
			setDirty(true);
		}
		
		repaint();
	}
	
	/**
	 * Set the line width for visible lines.
	 */
	private final void setLineWidth(Double width) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			// Only line elements change; the Double width is narrowed to float.
			if (shape instanceof LineElement == false) {
				continue;
			}
			((LineElement) shape).setLineWidth(width.floatValue());
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Set the stroke pattern for selected lines, rectangles and text boxes.
	 */
	private final void setStrokeStyle(LinePattern pattern) {
		if (selectedShapes == null || selectedShapes.size() == 0) {
			return;
		}

		pushUndo(this);
		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			// Lines, rectangles and text boxes take the pattern; other shape types are skipped.
			if (shape instanceof LineElement == false
					&& shape instanceof RectangleElement == false
					&& shape instanceof TextBox == false) {
				continue;
			}
			shape.setStrokeStyle(pattern);
			setDirty(true);
		}
		repaint();
	}
	
	/**
	 * Group the shapes in the canvas by the area that contains them.
	 */
	public ArrayList[] groupShapesByHandle() {
		int i, j, n;
		int count = handles.size();
		
		// groups[i] matches handles[i]; a shape inside several areas appears in each group, and a
		// shape inside none appears in no group.
		ArrayList[] groups = new ArrayList[count];
		for (i = 0; i < count; i++) {
			groups[i] = new ArrayList();
			DesignerArea handle = (DesignerArea) handles.get(i);
			for (j = 0, n = shapes.size(); j < n; j++) {
				CanvasShape shape = shapes.get(j);
				if (handle.containsShape(shape)) {
					groups[i].add(shape);
				}
			}
		}
		return groups;
	}
	
	/**
	 * Apply a changed field name to a shape; the shape is replaced
	 * when the field belongs to another group.
	 */
	private final void applyFieldChange(CanvasShape oldShape, Object sticky) {
		// A savedState pending from openEditor is handed to undoManager.load once, then cleared so
		// a later event does not load it again.
		if (savedState != null) {
			undoManager.load(savedState);
			savedState = null;
		}

		String newName = oldShape.getEditor().getFieldName();
		int oldGroupId = oldShape.getGroupId();
		int newGroupId;
		// Type-0 shapes keep their group; otherwise an Integer in sticky decides, and without one
		// the group comes from the new field name.
		if (oldShape.type == 0) {
			newGroupId = oldGroupId;
		} else if (sticky != null) {
			newGroupId = ((Integer) sticky).intValue();
		} else {
			newGroupId = adjustedTypeCode(newName);
		}
		// An unchanged group deselects and reselects so selectShape re-syncs the toolbar, which
		// happens only when this is the sole selected shape.
		if (newGroupId == oldGroupId) {
			// nothing to do, just force a selection refresh
			deselectShape(oldShape);
			selectShape(oldShape);
		} else if (oldShape instanceof TextBox) {
			// A changed group needs a new TextBox of type 1: the old editor first takes the new
			// field name and type, then copyTo moves its settings to the new editor, and the new
			// shape takes the old bounds before it replaces the old one.
			CanvasShape newShape = new TextBox(1, newGroupId, newName);
			oldShape.getEditor().setFieldName(newShape.getEditor().getFieldName());
			oldShape.getEditor().fieldType = newShape.getEditor().fieldType;
			oldShape.getEditor().copyTo(newShape.getEditor());
			newShape.setBoundsFrom(oldShape);
			removeShape(oldShape);
			addShape(newShape);
			selectShape(newShape);
		}
		setDirty(true);
		repaint();
	}
	
	/**
	 * Handle notifications of the designer dialogs and the edit actions.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();
		// Dialogs and the shared edit actions both report through this one listener, told apart by
		// property name.
		if (property.equals("GUIDesigner:FieldChanged")) {
			// field name changed
			CanvasShape oldShape = (CanvasShape) event.getOldValue();
			applyFieldChange(oldShape, event.getNewValue());
		} else if (property.equals("GUICastDialog:CastFieldChange")) {
			// category field name changed
			if (savedState != null) {
				undoManager.load(savedState);
				savedState = null;
			}
			CategoryView catView = (CategoryView) event.getOldValue();
			catView.copyFrom(catView);
			catView.setFieldName(catView.getCategoryName());
			updateCategoryView(catView);
			setDirty(true);
		} else if (property.equals("SchedulerActions:Undo")) {
			// Undo saves the current state to the redo stack, removes all shapes and their
			// editors, then installs the lists of the popped clone.
			if (canUndo()) {
				pushRedo(this);
				removeAllShapes();
				undo(this);
				repaint();
				
				CanvasShape selectedCatShape = null;
				// The restored shapes still carry their own selected flags, so the selection is
				// rebuilt from them; editors that are not already children are added again, and
				// category views are laid out through onShapeMoved.
				for (int i = 0, n = shapes.size(); i < n; i++) {
					CanvasShape shape = shapes.get(i);
					if (shape.isSelected()) {
						selectShape(shape);
						selectedCatShape = shape;
					}
					
					TextElement label = shape.getEditor();
					if (label != null && 
							SwingUtilities.isDescendingFrom(label, this) == false) {
						add(label);
					}
					if (shape.getGroupId() == 2) {
						onShapeMoved(shape);
						if (selectedCatShape != null) {
							CategoryView cv = (CategoryView) selectedCatShape.getEditor();
							if (isAncestorOf(cv.getDetailTable()) == false) {
								cv.getDetailTable().setVisible(true);
							}
							selectedCatShape = null;
						}
					}
				}
				
				updateActionStates();
				setDirty(true);
			}
			// Runs whether or not anything was undone, so the menu states always follow the
			// stacks.
			SchedulerApp.getEditActions().updateAllStates();
		} else if (property.equals("SchedulerActions:Redo")) {
			// Redo mirrors undo: the current state goes to the undo stack, and the shapes come
			// from the popped redo clone.
			if (canRedo()) {
				pushUndo(this);
				removeAllShapes();
				redo(this);
				
				repaint();
				CanvasShape selectedCatShape = null;
				for (int i = 0, n = shapes.size(); i < n; i++) {
					CanvasShape shape = shapes.get(i);
					
					if (shape.isSelected()) {
						selectShape(shape);
						selectedCatShape = shape;
					}
					TextElement label = shape.getEditor();
					if (label != null && 
							SwingUtilities.isDescendingFrom(label, this) == false) {
						add(label);
					}
					if (shape.getGroupId() == 2) {
						onShapeMoved(shape);
						if (selectedCatShape != null) {
							CategoryView cv = (CategoryView) selectedCatShape.getEditor();
							if (isAncestorOf(cv.getDetailTable()) == false) {
								cv.getDetailTable().setVisible(true);
							}
							selectedCatShape = null;
						}
					}
				}
				updateActionStates();
				setDirty(true);
			}
			SchedulerApp.getEditActions().updateAllStates();
		} else if (property.equals("SchedulerActions:Copy")) {
			// Setting pasteOffset to the copied group's top-left makes a later Paste put each
			// clone exactly over its original.
			copySelection();
			updatePasteOffset();
		} else if (property.equals("SchedulerActions:Cut")) {
			cutSelection();
			updatePasteOffset();
		} else if (property.equals("SchedulerActions:Paste")) {
			// Pastes at pasteOffset only when the whole clipboard group would fit inside areas
			// there.
			pasteIfPossible(pasteOffset);
		} else if (property.equals("SchedulerActions:Delete")) {
			deleteSelected();
		} else if (property.equals("SchedulerActions:SelectAll")) {
			updateSelectedAll();
		} else if (property.equals("SchedulerActions:UpdateCopy")) {
			// The Update* events only refresh enabled states: copy, cut and delete need a
			// selection, and Select All needs at least one shape.
			SchedulerApp.getEditActions().copyAction.setEnabled((selectedShapes.size() != 0));
		} else if (property.equals("SchedulerActions:UpdateCut")) {
			SchedulerApp.getEditActions().cutAction.setEnabled((selectedShapes.size() != 0));
		} else if (property.equals("SchedulerActions:UpdateDelete")) {
			SchedulerApp.getEditActions().deleteAction.setEnabled((selectedShapes.size() != 0));
		} else if (property.equals("SchedulerActions:UpdateSelectAll")) {
			SchedulerApp.getEditActions().selectAllAction.setEnabled(shapes.size() != 0);
		} else if (property.equals("SchedulerActions:UpdateUndo")) {
			SchedulerApp.getEditActions().undoAction.setEnabled(canUndo());
			SchedulerApp.getEditActions().redoAction.setEnabled(canRedo());
		} else if (property.equals("SchedulerActions:UpdateRedo")) {
			SchedulerApp.getEditActions().undoAction.setEnabled(canUndo());
			SchedulerApp.getEditActions().redoAction.setEnabled(canRedo());
		} else if (property.equals("SchedulerActions:UpdatePaste")) {
			// Paste is enabled only when the system clipboard offers the shape flavor.
			Clipboard clipboard = getToolkit().getSystemClipboard();
			Transferable transferable = clipboard.getContents(this);
			
			boolean enabled = false;
			if (transferable != null) {
				if (transferable.isDataFlavorSupported(ShapeTransferable.SHAPE_FLAVOR)) {
					enabled = true;
				}
			}
			
			SchedulerApp.getEditActions().pasteAction.setEnabled(enabled);
		}
	}

	/**
	 * An empty clipboard list leaves pasteOffset unchanged.
	 */
	private final void updatePasteOffset() {
		if (clipboardShapes.size() > 0) {
			Rectangle2D bounds = unionBounds(clipboardShapes);
			pasteOffset.setLocation(bounds.getX(), bounds.getY());
		}
	}

	/**
	 * Clear all references and unregister this canvas as schedule and event-target listener.
	 */
	public void dispose() {
		// Empties both popup menus, unregisters the schedule and event-target listeners, detaches
		// all child components and drops the designer reference.
		shapeMenu.removeAll();
		canvasMenu.removeAll();
		SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, this);
		SchedulerApp.getComponentHelper().removeListener(EventTarget.class, this);
		removeAll();
		designer = null;
	}

	/**
	 * Add a shape for a field that was dropped onto the canvas.
	 */
	public void handleDrop(DropTargetDropEvent event) {
		// Rejects the drop unless it carries a field reference and lands inside an area.
		try {
			DataFlavor flavor = FieldListBox.fieldRefFlavor;
			Transferable transferable = event.getTransferable();
			if (! transferable.isDataFlavorSupported(flavor)) {
				event.rejectDrop();
				return;
			}

			// 1. find the drop location
			Point dropLoc = unscalePoint(event.getLocation());
			if (! hasElementAt(dropLoc)) {
				event.rejectDrop();
				return;
			}
			
			// 2. get the name of the field dropped
			String title = transferable.getTransferData(flavor)
					.toString();

			// 3. construct an appropriate shape for the dropped field name
			int typeCode = adjustedTypeCode(title);
			CanvasShape shape = null;
			
			// pos stays null unless the target is a ReportDesign; font and alignment for a new
			// text box come from the target.
			ReportDesign pos = null;
			BasePrintable target = getTarget();
			if (target instanceof ReportDesign) {
				pos = (ReportDesign) target;
			}
			
			Font font = target.getAreaFont();
			int align = target.getAreaAlignment();
			
			// The estimate-time field uses alignment code 21 in place of the target's default.
			if (title.equalsIgnoreCase(ReportColumns.ESTIMATE_TIME_LABEL)) {
				align = 21;
			}
			
			// For a custom-list field in a report where isTypeThree is true, a shape is built only
			// if the design's data is a CastMemberList; otherwise shape stays null and the drop is
			// rejected below.
			if (pos != null
					&& pos.isTypeThree()
					&& typeCode == 9) {
				// In an event report, a custom-list field takes its category from the first filter
				// criterion. Its label format depends on whether that category is a default name in
				// CategoryRegistry.
				if (pos.getDesignOrDefault() instanceof CastMemberList) {
					String castId = "";
					String quote = "'";
					// The category comes from the first filter criterion, or stays empty when
					// there is none. A category that is not a default name gets "Board ID &
					// Element Name", otherwise "Element Name", and the shape label becomes
					// category:format.
					SortSelectCriteria filter = pos.getDataSource();
					if (filter != null && filter.getCriterionCount() > 0) {
						castId = (String) filter.getCriterion(0).getValue();
					}
					shape = new TextBox(1, typeCode, title, font, align);
					BoardLabel label = (BoardLabel)shape.getEditor();
					label.onValueChanged(castId);
					String speakerId = "";
					if (!CategoryRegistry.isDefaultName(castId)) {
						speakerId = "Board ID & Element Name";
					} else {
						speakerId = "Element Name";
					}
					label.setDisplayMode(speakerId);
					shape.setLabel(castId + ":" + speakerId);
				}
			}
			else if (typeCode == 9) {
				// Either part may stay empty: a label that has its category but no format gets the
				// format, and the shape label then starts with ":".
				String castId = "";
				String speakerId = "";
				shape = new TextBox(1, typeCode, title, font, align);
				BoardLabel label = (BoardLabel) shape.getEditor();
				// Outside event reports, the category and label format are filled in only when the
				// new label lacks them.
				if (!label.hasCategoryName()) {
					castId = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
					label.onValueChanged(castId);
				}
				if (!label.hasDisplayMode()) {
					speakerId = "Board ID & Element Name";
					label.setDisplayMode(speakerId);
				}
				shape.setLabel(castId + ":" + speakerId);
			}
			else if (typeCode == 11) {
				// An image field gets an image element for the target's report type instead of a
				// text box.
				shape = new ReportImageElement(target.getReportType());
			}
			else {
				shape = new TextBox(1, typeCode, title, font, align);
			}

			if (shape == null) {
				event.rejectDrop();
				return;
			}

			// must keep the created element within the bounds of the area it is dropped on
			Rectangle boundsAt = boundsAt(dropLoc);
			if (boundsAt == null) {
				return;
			}
			
			// The new shape is 50 wide and 17 high at the drop point unless it would overflow its
			// area.
			final int HEIGHT = LABEL_HEIGHT;
			final int WIDTH = HIT_MARGIN;
			final int EXCESS = 3;
			
			// Overflow on the right shrinks the width to min(area width, 50) - 3 and moves it so
			// the right edge sits 2 inside. Example: area from x 0 with width 300 and drop x 280
			// give width 47 at x 251, ending at 298.
			int boundsWidth = WIDTH;
			int dropX = dropLoc.x;
			if (dropX + WIDTH > boundsAt.x + boundsAt.width) {
				boundsWidth = Math.min(boundsAt.width, WIDTH)
						- EXCESS;
				dropX = boundsAt.x + boundsAt.width - boundsWidth
						- 2;
			}
			// The same rule vertically: area y 100 with height 40 and drop y 130 give height 14 at
			// y 124.
			int boundsHeight = HEIGHT;
			int dropY = dropLoc.y;
			if (dropY + HEIGHT > boundsAt.y + boundsAt.height) {
				boundsHeight = Math.min(boundsAt.height, HEIGHT)
						- EXCESS;
				dropY = boundsAt.y + boundsAt.height - boundsHeight
						- 2;
			}
			
			shape.setEndpoints(new Point(dropX, dropY), new Point(boundsWidth + dropX, boundsHeight + dropY));

			// 4. add the shape and update the canvas
			event.acceptDrop(DnDConstants.ACTION_MOVE);
			// The drop is accepted before the undo push, and the undo push comes before the shape
			// is added, so undo removes exactly the dropped shape.
			pushUndo(this);
			
			// Category-list shapes take the document's first category name as their label.
			if (shape.getGroupId() == 4) {
				shape.setLabel(SchedulerApp.getDocument().getCategories()
						.getFirstCategoryName());
			}
			
			addShape(shape);
			
			clearSelection();
			selectShape(shape);
			
			// A category view dropped left of the canvas width keeps its detail table hidden;
			// otherwise onShapeMoved lays it out.
			if (shape.getGroupId() == 2) {
				if (canvasBounds.getWidth() > dropX) {
					CategoryView view = (CategoryView) shape.getEditor();
					view.getDetailTable().setVisible(false);
				} else {
					onShapeMoved(shape);
				}
			}
			
			updateActionStates();
			setDirty(true);
			
			event.getDropTargetContext().dropComplete(true);
		} catch (IOException ex) {
			// A failure to read the dropped data rejects the drop, leaving canvas and undo stack
			// unchanged.
			event.rejectDrop();
		} catch (UnsupportedFlavorException ex) {
			event.rejectDrop();
		}
	}

	private final int adjustedTypeCode(String fieldName) {
		int typeCode = typeCodeOf(fieldName);
		// Plain fields (code 1) become code 5 only when gridStep equals SNAP_SIZE and the target's
		// report type is 9, except the estimate time total and stripboard columns. In that case
		// getTarget must be a ReportDesign.
		if (typeCode == 1) {
			if (gridStep == SNAP_SIZE) {
				if (((ReportDesign) getTarget()).getReportType() == 9) {
					if (fieldName.equals(ReportColumns.EST_TIME_TOTAL_LABEL) == false
							&& ReportColumns.isStripboardColumn(fieldName) == false) {
						typeCode = 5;
					}
				}
			}
		}
		return typeCode;
	}
	
	/**
	 * Maps a field name to a type code; the first matching name wins and any other name gives 1.
	 * The estimate total and stripboard columns are listed so they stay 1 ahead of the later
	 * checks.
	 */
	public static int typeCodeOf(String fieldName) {
		int typeCode = 1;
		if (fieldName.equals(ReportColumns.CATEGORY_LIST_LABEL)) {
			typeCode = 4;
		} else if (fieldName.equals(ReportColumns.ID_LIST_LABEL)) {
			typeCode = 3;
		} else if (fieldName.equals(ReportColumns.CAST_LABEL)) {
			typeCode = 2;
		} else if (fieldName.equals(ReportColumns.ALL_REMAINING_CATEGORIES_LABEL)) {
			typeCode = 6;
		} else if (fieldName.equals(ReportColumns.ELEMENT_SUM_LABEL)) {
			typeCode = 8;
		} else if (fieldName.equals(ReportColumns.CUSTOM_LIST_LABEL)) {
			typeCode = 9;
		} else if (fieldName.equals(ReportColumns.EST_TIME_TOTAL_LABEL)) {
			typeCode = 1;
		} else if (ReportColumns.isStripboardColumn(fieldName)) {
			typeCode = 1;
		} else if (fieldName.equals("Red Flag")) {
			typeCode = 10;
		} else if (fieldName.equals(ReportColumns.REPORT_IMAGE_LABEL)) {
			typeCode = 11;
		}
		return typeCode;
	}
	
	@Override
	public void save(HashMap snapshot) {
		// The list is copied and each entry replaced by the shape's clone(), so later edits on the
		// canvas do not reach the snapshot. restore reads the "ShapeList" and "IsDirty" keys.
		ArrayList newShapeList = (ArrayList) shapes.clone();
		int i;
		int n = shapes.size();
		for (i = 0; i < n; i++) {
			newShapeList.set(i, shapes.get(i).clone());
		}
		snapshot.put("ShapeList", newShapeList);
		snapshot.put("IsDirty", dirty);
	}

	@Override
	public void restore(HashMap map) {
		// A null or empty map leaves the canvas unchanged.
		if (map == null || map.isEmpty() == true) {
			return;
		}
		
		// Removing all shapes marks the design dirty, so the saved dirty flag is applied last to
		// overwrite that.
		removeAllShapes();
		shapes.addAll((ArrayList) map.get("ShapeList"));
		CanvasShape selectedCatShape = null;
		// As after undo, the selection is rebuilt from each shape's own selected flag, editors are
		// added back as children, and category views are laid out again.
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = shapes.get(i);
			if (shape.isSelected()) {
				selectShape(shape);
				selectedCatShape = shape;
			}

			TextElement label = shape.getEditor();
			if (label != null
					&& SwingUtilities.isDescendingFrom(label, this) == false) {
				add(label);
			}
			if (shape.getGroupId() == 2) {
				onShapeMoved(shape);
				if (selectedCatShape != null) {
					CategoryView cv = (CategoryView) selectedCatShape.getEditor();
					if (isAncestorOf(cv.getDetailTable()) == false) {
						cv.getDetailTable().setVisible(true);
					}
					selectedCatShape = null;
				}
			}
		}

		updateActionStates();
		Boolean isDirty = (Boolean)map.get("IsDirty"); 
		if (isDirty != null) {
			setDirty(isDirty.booleanValue());
		}
	}

	/**
	 * Added items need no change to existing shapes.
	 */
	@Override
	public void onItemAdded(ScheduleItem item) {
	}

	/**
	 * Remove the shapes that refer to the removed item.
	 */
	@Override
	public void onItemRemoved(ScheduleItem item) {
		// The removed item is matched by its category's name when it has one, else by its primary
		// text; passing null removes every matching shape.
		Category category = item.getContext();
		String oldValue = (category != null) ? category.getName() 
				: item.getPrimaryText();
		renameElement(oldValue, null);
	}
	
	/**
	 * Primary text is the old name and secondary text the new one; matching shapes are relabeled.
	 */
	@Override
	public void onItemChanged(ScheduleItem item) {
		String oldValue, newValue;
		oldValue = item.getPrimaryText();
		newValue = item.getSecondaryText();
		
		renameElement(oldValue, newValue);
	}
	
	private final void renameElement(String oldValue, String newValue) {
		// The clipboard list is updated first, then shapes, then the selection list, which shares
		// its shapes with shapes. Only a match in shapes marks the design dirty and repaints.
		renameIn(clipboardShapes, oldValue, newValue);
		boolean matched = renameIn(shapes, oldValue, newValue);
		renameIn(selectedShapes, oldValue, newValue);
		if (matched) {
			setDirty(true);
			repaint();
		}
	}

	/**
	 * Works backwards so removal by index keeps the remaining indexes valid. Only type-1 shapes
	 * are examined and each is cast to TextBox; the label is tested first, then a category view's
	 * category, a group-8 property name, then a group-9 category.
	 */
	private final boolean renameIn(List shapes, String oldValue, String newValue) {
		CanvasShape shape;
		TextElement label;
		boolean matched = false;
		if (shapes != null) {
			for (int i = shapes.size() - 1; i >= 0; i--) {
				shape = (CanvasShape) shapes.get(i);
				label = shape.getEditor();
				
				if (shape.type != 1) {
					continue;
				}
				
				TextBox textBox = (TextBox) shape;
				if (textBox.getLabel().equals(oldValue)) {
					matched = true;

					if (newValue != null) {
						textBox.setLabel(newValue);
					} else {
						// Removal from the canvas's own list goes through removeShape so the
						// editor is detached and the shape deselected; other lists just drop the
						// entry.
						if (shapes == this.shapes) {
							removeShape(shape);
						} else {
							shapes.remove(i);
						}
					}
				}
				else if (label instanceof CategoryView) {
					CategoryView catView = (CategoryView) textBox.getEditor();
					if (catView.getCategoryName().equals(oldValue)) {
						matched = true;
						if (newValue != null) {
							catView.onValueChanged(newValue);
						} else {
							if (shapes == this.shapes) {
								removeShape(shape);
							} else {
								shapes.remove(i);
							}
						}
					}
				} else if (textBox.getGroupId() == 8) {
					ValueFormatElement disp = (ValueFormatElement) textBox.getEditor();
					String displayedValue = disp.getPropertyName();
					if (displayedValue.equals(oldValue)) {
						matched = true;
						if (newValue != null) {
							disp.onValueChanged(newValue);
						} else {
							if (shapes == this.shapes) {
								removeShape(shape);
							} else {
								shapes.remove(i);
							}
						}
					}
				} else if (textBox.getGroupId() == 9) {
					BoardLabel boardLabel = (BoardLabel) textBox.getEditor();
					String specifiedCast = boardLabel.getCategoryName();
					if (specifiedCast.equals(oldValue)) {
						matched = true;
						if (newValue != null) {
							boardLabel.onValueChanged(newValue);
							
							String speaker = boardLabel.getDisplayMode();
							// The field name becomes the new category, followed by ":" and the
							// label format when the format is non-empty. Example: category B2 with
							// format Element Name gives B2:Element Name.
							String fieldLabel = newValue;
							if (speaker != null && speaker.equals("") == false) {
								fieldLabel += ":" + speaker;
							}
							boardLabel.setFieldName(fieldLabel);
						}
						else {
							if (shapes == this.shapes) {
								removeShape(shape);
							} else {
								shapes.remove(i);
							}
						}
					}
				}
			}
		}
		return matched;
	}

	/**
	 * Return the designer actions of this canvas.
	 */
	public FontSettingsFields getActions() {
		// The canvas creates this set once, in initActions.
		return actions;
	}

	/**
	 * Create the designer actions, each with name, tooltip and icon.
	 */
	private final void initActions() {
		actions = new FontSettingsFields();
		
		// Each picker's afterAction hands its new value to the matching static For method, which
		// applies it to the selection with an undo step.
		actions.thicknessPicker = new LineThicknessPicker() {
			@Override
			public void afterAction() {
				setLineWidthFor(DesignCanvas.this, getValue2());
			}
		};
		actions.patternPicker = new LinePatternPicker() {
			@Override
			public void afterAction() {
				setStrokeStyleFor(DesignCanvas.this, getValue2());
			}
		};
		actions.fontAction = new FontSetterAction() {
			@Override
			public void afterAction() {
				DesignCanvas.this.setSelectionFont((Font) getValue2());
			}
		};
		actions.borderPicker = new BorderPicker() {
			@Override
			public void afterAction() {
				setBorderStyleFor(DesignCanvas.this, getValue2().intValue());
			}
		};
		// Name, tooltip and icon are given as resource keys and an icon path.
		actions.multilineSetting = new BooleanAction(
				"ACTION_WRAP_TEXT_NAME",
				"ACTION_WRAP_TEXT_TOOLTIP",
				"Design/Text/Wrap_Text_L.gif") {
			@Override
			public void afterAction() {
				setMultilineFor(DesignCanvas.this, getValue2().booleanValue());
			}
		};
		// growableSetting exists only for ReportDesigner; all other uses check it for null.
		if (this instanceof ReportDesigner) {
			actions.growableSetting = new BooleanAction(
					"ACTION_GROWABLE_NAME",
					"ACTION_GROWABLE_TOOLTIP",
					"Design/Shapes/Design_Growable_L.gif") {
				@Override
				public void afterAction() {
					setGrowableFor(DesignCanvas.this, getValue2().booleanValue());
				}
			};
		}
		// alignSetting holds one AlignAction per edge; shapeMenu lists them by name, and each runs
		// checkAlign with its code.
		actions.alignSetting = new GenericSetting(
				"ACTIONLIST_ALIGN_EDGES_NAME",
				"ACTIONLIST_ALIGN_EDGES_TOOLTIP",
				null);
		actions.alignSetting.addValue(new AlignAction(
				"LEFT",
				"Design/Alignment/Align_Left_L.gif",
				AlignAction.LEFT));
		actions.alignSetting.addValue(new AlignAction(
				"RIGHT",
				"Design/Alignment/Align_Right_L.gif",
				AlignAction.RIGHT));
		actions.alignSetting.addValue(new AlignAction(
				"TOP",
				"Design/Alignment/Align_Top_L.gif",
				AlignAction.TOP));
		actions.alignSetting.addValue(new AlignAction(
				"BOTTOM",
				"Design/Alignment/Align_Bottom_L.gif",
				AlignAction.BOTTOM));
		
		// The four arrange actions run arrangeSelection with their codes.
		actions.arrangeSetting = new GenericSetting(
				"ACTIONLIST_ARRANGEMENT_NAME",
				"ACTIONLIST_ARRANGEMENT_TOOLTIP",
				null);
		actions.arrangeSetting.addValue(new ArrangeAction(
				"STACK_HORIZ",
				"Design/Stack/Stack_01_L.gif",
				ArrangeAction.STACK_HORIZ));
		actions.arrangeSetting.addValue(new ArrangeAction(
				"STACK_VERT",
				"Design/Stack/Stack_02_L.gif",
				ArrangeAction.STACK_VERT));
		actions.arrangeSetting.addValue(new ArrangeAction(
				"DISTRIBUTE_HORIZ",
				"Design/Stack/Stack_03_L.gif",
				ArrangeAction.DISTRIBUTE_HORIZ));
		actions.arrangeSetting.addValue(new ArrangeAction(
				"DISTRIBUTE_VERT",
				"Design/Stack/Stack_04_L.gif",
				ArrangeAction.DISTRIBUTE_VERT));

		// The three transform actions make the selected shapes match the first one's width, height
		// or both, through checkResize.
		actions.transformSetting = new GenericSetting(
				"ACTIONLIST_TRANSFORM_NAME",
				"ACTIONLIST_TRANSFORM_TOOLTIP",
				null);
		actions.transformSetting.addValue(new TransformAction(
				"WIDTH",
				"Design/Distribute/Distribute_Horizontally.gif",
				TransformAction.WIDTH));
		actions.transformSetting.addValue(new TransformAction(
				"HEIGHT",
				"Design/Distribute/Distribute_Vertically_L.gif",
				TransformAction.HEIGHT));
		actions.transformSetting.addValue(new TransformAction(
				"BOTH",
				"Design/Distribute/Distribute_Both_L.gif",
				TransformAction.BOTH));

		actions.justifyPicker = new JustificationPicker() {
			@Override
			public void afterAction() {
				setTextAlignFor(DesignCanvas.this, getValue2().intValue());
			}
		};
		actions.flowPicker = new TextFlowPicker() {
			@Override
			public void afterAction() {
				setOrientationFor(DesignCanvas.this, getValue2().intValue());
			}
		};
		
		actions.shownToolPicker = new ToolPicker();
		actions.toolPicker = new ToolPicker();
		// setTool is driven by toolPicker's "Value" property. mouseReleased copies shownToolPicker's
		// value into toolPicker to reset the tool.
		actions.toolPicker.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ("Value".equals(event.getPropertyName())) {
					DesignCanvas.this.setTool(((Integer) event.getNewValue()).intValue());
				}
			}
		});
		
		actions.designerSettingsAction = new BaseAction(
				"ACTION_DESIGNER_SETTINGS_NAME",
				"ACTION_DESIGNER_SETTINGS_TOOLTIP",
				"Design/Others/Designer_Settings_L.gif") {
			@Override
			public void actionPerformed(ActionEvent event) {
				DesignCanvas.this.showDesignerSettings();
			}
		};
		actions.pageSetupAction = new BaseAction(
				"ACTION_PAGE_SETUP_NAME",
				"ACTION_PAGE_SETUP_TOOLTIP",
				"Document/Page_Setup_L.gif") {
			@Override
			public void actionPerformed(ActionEvent event) {
				DesignCanvas.this.showPageSetup();
			}
		};
		actions.printPreviewAction = new BaseAction(
				"ACTION_PRINT_PREVIEW_NAME",
				"ACTION_PRINT_PREVIEW_TOOLTIP",
				"Document/Doc_Print_Preview_L.gif") {
			@Override
			public void actionPerformed(ActionEvent event) {
				DesignCanvas.this.showPrintPreview();
			}
		};
		actions.saveAction = new BaseAction(
				"ACTION_SAVE_DESIGN_NAME",
				"ACTION_SAVE_DESIGN_TOOLTIP",
				"Document/Doc_Save_L.gif") {
			@Override
			public void actionPerformed(ActionEvent event) {
				DesignCanvas.this.saveDesign();
			}
		};
		// Save stays disabled until setDirty(true).
		actions.saveAction.setEnabled(false);
	}

	/**
	 * Enables each control from the selected shapes: a text box with an editor enables font, wrap,
	 * border and growable; an editable one enables alignment; a resizable one enables orientation.
	 * Lines enable thickness, and lines, rectangles or text boxes enable the pattern picker.
	 */
	private final void updateActionStates() {
		boolean textEditable = false;
		boolean multiline = false;
		boolean hasLine = false;
		boolean resizable = false;
		boolean hasColorable = false;

		for (int i = 0, n = selectedShapes.size(); i < n; i++) {
			CanvasShape shape = (CanvasShape) selectedShapes.get(i);
			if (shape instanceof TextBox) {
				TextElement label = shape.getEditor();
				if (label != null) {
					textEditable = true;
					multiline = multiline || label.isEditable();
					resizable = resizable || label.isResizable();
				}
			}
			else if (shape instanceof LineElement) {
				hasLine = true;
			}
			if (shape instanceof RectangleElement
					|| shape instanceof TextBox) {
				hasColorable = true;
			}
		}
		
		// With no text selected the font and toggle controls are reset, so they do not show a
		// previous shape's values.
		if (textEditable == false) {
			actions.fontAction.setValue((Font) null);
			actions.multilineSetting.setValue(false);
			if (actions.growableSetting != null) {
				actions.growableSetting.setValue(false);
			}
		}
		
		actions.fontAction.setEnabled(textEditable);
		actions.multilineSetting.setEnabled(textEditable);
		actions.borderPicker.setEnabled(textEditable);
		if (actions.growableSetting != null) {
			actions.growableSetting.setEnabled(textEditable);
		}
		actions.thicknessPicker.setEnabled(hasLine);
		actions.patternPicker.setEnabled(hasLine || hasColorable);
		actions.flowPicker.setEnabled(resizable);
		actions.justifyPicker.setEnabled(multiline);
		
		// Align, arrange and transform need at least two shapes, since the first selected one is
		// the reference.
		boolean arrangeable = (selectedShapes.size() > 1);
		actions.alignSetting.setEnabled(arrangeable);
		actions.arrangeSetting.setEnabled(arrangeable);
		actions.transformSetting.setEnabled(arrangeable);
		
		repaint();
	}
	
	/**
	 * clears both undoStack and redoStack
	 */
	public void clearHistory() {
		// Each stack is cleared on its own, so the redo stack is cleared even if clearing the undo
		// stack throws; the edit actions are refreshed afterwards.
		try {
			undoStack.clear();
		} catch (Exception e) {
			
		}
		try {
			redoStack.clear();
		} catch (Exception e) {
		
		}
		SchedulerApp.getEditActions().updateAllStates();
	}
	
	/**
	 * Push a copy of the canvas onto the undo stack.
	 * 
	 * @param canvas
	 */
	public void pushUndo(DesignCanvas canvas) {
		// Only ReportDesigner and StripDesignPanel clones are pushed; for a null canvas nothing
		// happens, and for any other subclass nothing is pushed but the actions are still
		// refreshed.
		if (canvas == null)
			return;
		if (canvas instanceof ReportDesigner) {
			ReportDesigner snap = (ReportDesigner) ((ReportDesigner) canvas).clone();
			undoStack.push(snap);
		} else if (canvas instanceof StripDesignPanel) {
			StripDesignPanel snap = (StripDesignPanel) ((StripDesignPanel) canvas).clone();
			undoStack.push(snap);
		}
		SchedulerApp.getEditActions().updateAllStates();
	}
	
	/**
	 * Push a copy of the canvas onto the redo stack.
	 * 
	 * @param canvas
	 */
	public void pushRedo(DesignCanvas canvas) {
		// Same as pushUndo, onto the redo stack.
		if (canvas == null) {
			return;
		}
		if (canvas instanceof ReportDesigner) {
			ReportDesigner snap = (ReportDesigner) ((ReportDesigner) canvas).clone();
			redoStack.push(snap);
		} else if (canvas instanceof StripDesignPanel) {
			StripDesignPanel snap = (StripDesignPanel) ((StripDesignPanel) canvas).clone();
			redoStack.push(snap);
		}
		SchedulerApp.getEditActions().updateAllStates();
	}
	
	/**
	 * Pops a clone and copies its handles, shapes and dirty flag into canvas by reference, then
	 * returns the clone; with an empty stack it returns canvas unchanged.
	 */
	public DesignCanvas undo(DesignCanvas canvas) {
		if (canUndo()) {
			if (canvas instanceof ReportDesigner) {
				ReportDesigner snap = (ReportDesigner) undoStack.pop();
				canvas.handles = snap.handles;
				canvas.shapes = snap.shapes;
				canvas.dirty = snap.dirty;
				return snap;
			} else if (canvas instanceof StripDesignPanel) {
				StripDesignPanel snap = (StripDesignPanel) undoStack.pop();
				canvas.handles = snap.handles;
				canvas.shapes = snap.shapes;
				canvas.dirty = snap.dirty;
				return snap;
			}
			SchedulerApp.getEditActions().updateAllStates();
		}
		return canvas;
	}

	/**
	 * Same as undo, from the redo stack.
	 */
	public DesignCanvas redo(DesignCanvas canvas) {
		if (canRedo()) {
			if (canvas instanceof ReportDesigner) {
				ReportDesigner snap = (ReportDesigner) redoStack.pop();
				canvas.handles = snap.handles;
				canvas.shapes = snap.shapes;
				canvas.dirty = snap.dirty;
				return snap;
			} else if (canvas instanceof StripDesignPanel) {
				StripDesignPanel snap = (StripDesignPanel) redoStack.pop();
				canvas.handles = snap.handles;
				canvas.shapes = snap.shapes;
				canvas.dirty = snap.dirty;
				return snap;
			}
			SchedulerApp.getEditActions().updateAllStates();
		}
		return canvas;
	}
	
	/**
	 * A null stack counts as empty.
	 */
	public boolean canUndo() {
		return (undoStack == null) ? false : !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return (redoStack == null) ? false : !redoStack.isEmpty();
	}
	
	/**
	 * Returns null for an empty stack instead of throwing.
	 */
	public DesignCanvas peekUndo() {
		if (!undoStack.isEmpty()) {
			return undoStack.peek();
		}
		return null;
	}

	/**
	 * The EventTarget callback clears the undo and redo history.
	 */
	@Override
	public void handle() {
		clearHistory();
	}
	
	/**
	 * returns a cloned list of shapes
	 */
	public ArrayList copyShapes() {
		// A new list of shape clones, in paint order.
		ArrayList l = new ArrayList(shapes.size());
		for (int i = 0, n = shapes.size(); i < n; i++) {
			CanvasShape shape = shapes.get(i);
			l.add(shape.clone());
		}
		return l;
	}
	
	public ArrayList copyHandles() {
		// A null handles list gives an empty copy; entries must be RedFlagElement instances.
		int size = 0;
		if (handles != null)
			size = handles.size();
		ArrayList l = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			RedFlagElement handle = (RedFlagElement) handles.get(i);
			l.add(handle.clone());
		}
		return l;
	}
	
	/**
	 * Delete the selection when backspace is pressed.
	 */
	private final void initKeyListener() {
		// A plain key listener fires only while the canvas has focus, which mousePressed requests
		// on every press.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
					deleteSelectedFor(DesignCanvas.this);
				}
			}
		});
	}

	/**
	 * The static get/set pairs below let code outside this class reach private state; each setter
	 * returns the value it stored.
	 */
	public static boolean setPressed(DesignCanvas canvas, boolean pressed) {
		return (canvas.pressed = pressed);
	}
	
	public static boolean isPressed(DesignCanvas canvas) {
		return canvas.pressed;
	}
	
	public static ElementTool getTool(DesignCanvas canvas) {
		return canvas.tool;
	}
	
	public static ElementTool setTool(DesignCanvas canvas, ElementTool tool) {
		return (canvas.tool = tool);
	}
	
	public static ElementTool getPendingTool(DesignCanvas canvas) {
		return canvas.pendingTool;
	}
	
	public static ElementTool setPendingTool(DesignCanvas canvas, ElementTool tool) {
		return (canvas.pendingTool = tool);
	}
	
	public static CanvasShape shapeAtFor(DesignCanvas canvas, Point2D p) {
		return canvas.shapeAt(p);
	}
	
	/**
	 * Menu shortcut modifier read once from the toolkit; a press with it toggles a shape's
	 * selection.
	 */
	public static int getModifierMask() {
		return MENU_SHORTCUT_MASK;
	}
	
	public static ShapeDragger getDragState(DesignCanvas canvas) {
		return canvas.dragState;
	}
	
	public static ShapeDragger setDragState(DesignCanvas canvas, ShapeDragger state) {
		return (canvas.dragState = state);
	}
	
	public static SelectionRectTool getSelector(DesignCanvas canvas) {
		return canvas.selectorState;
	}
	
	public static SelectionRectTool setSelector(DesignCanvas canvas, SelectionRectTool selectorState) {
		return (canvas.selectorState = selectorState);
	}
	
	public static Cursor getCurrentCursor(DesignCanvas canvas) {
		return canvas.currentCursor;
	}
	
	public static Cursor setCurrentCursor(DesignCanvas canvas, Cursor currentCursor) {
		return (canvas.currentCursor = currentCursor);
	}
	
	public static Cursor getDefaultCursor() {
		return DEFAULT_CURSOR;
	}
	
	public static Cursor getMoveCursor() {
		return MOVE_CURSOR;
	}
	
	public static Cursor getResizeCursor() {
		return RESIZE_CURSOR;
	}
	
	public static List getClipboardShapes(DesignCanvas canvas) {
		return canvas.clipboardShapes;
	}
	
	public static Point setPasteOffset(DesignCanvas canvas, Point pasteOffset) {
		return (canvas.pasteOffset = pasteOffset);
	}
	
	public static FontSettingsFields getActionsFor(DesignCanvas canvas) {
		return canvas.actions;
	}
	
	public static void updateActionStatesFor(DesignCanvas canvas) {
		canvas.updateActionStates();
	}
	
	public static HandleShape handleAtFor(DesignCanvas canvas, Point2D p) {
		return canvas.handleAt(p);
	}
	
	public static JPopupMenu getShapeMenu(DesignCanvas canvas) {
		return canvas.shapeMenu;
	}
	
	public static JPopupMenu getCanvasMenu(DesignCanvas canvas) {
		return canvas.canvasMenu;
	}
	
	public static HashMap setSavedState(DesignCanvas canvas, HashMap savedState) {
		return (canvas.savedState = savedState);
	}
	
	/**
	 * Returns gridStep, which the dialogs take as their scale style.
	 */
	public static int getScaleStyle(DesignCanvas canvas) {
		return canvas.gridStep;
	}
	
	public static void applyFieldChangeFor(DesignCanvas canvas, CanvasShape oldShape, Object sticky) {
		canvas.applyFieldChange(oldShape, sticky);
	}
	
	public static void setLineWidthFor(DesignCanvas canvas, Double doubleValue) {
		canvas.setLineWidth(doubleValue);
	}
	
	public static void setStrokeStyleFor(DesignCanvas canvas, LinePattern linePattern) {
		canvas.setStrokeStyle(linePattern);
	}
	
	public static void setBorderStyleFor(DesignCanvas canvas, int intValue) {
		canvas.setBorderStyle(intValue);
	}
	
	public static void setMultilineFor(DesignCanvas canvas, boolean b) {
		canvas.setMultiline(b);
	}
	
	public static void setGrowableFor(DesignCanvas canvas, boolean b) {
		canvas.setGrowable(b);
	}
	
	public static void setTextAlignFor(DesignCanvas canvas, int intValue) {
		canvas.setTextAlign(intValue);
	}
	
	public static void setOrientationFor(DesignCanvas canvas, int intValue) {
		canvas.setOrientation(intValue);
	}
	
	public static void deleteSelectedFor(DesignCanvas canvas) {
		canvas.deleteSelected();
	}
	
	public static void checkAlignFor(DesignCanvas canvas, int intValue) {
		canvas.checkAlign(intValue);
	}
	
	public static void arrangeFor(DesignCanvas canvas, int intValue) {
		canvas.arrangeSelection(intValue);
	}
	
	public static void checkResizeFor(DesignCanvas canvas, int intValue) {
		canvas.checkResize(intValue);
	}
	
	/**
	 * Codes 34 to 36 choose width, height or both in checkResize and resizeSelection. Resource
	 * keys are built from the label, e.g. "WIDTH" gives ACTION_TRANSFORM_WIDTH_NAME.
	 */
	private class TransformAction extends BaseAction {
		public static final int WIDTH = 34;
		public static final int HEIGHT = 35;
		public static final int BOTH = 36;
		
		private int code;
		public TransformAction(String label, String iconPath, int code) {
			super("ACTION_TRANSFORM_" + label + "_NAME",
					"ACTION_TRANSFORM_" + label + "_TOOLTIP",
					iconPath);
			this.code = code;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			checkResizeFor(DesignCanvas.this, code);
		}
	}

	/**
	 * Codes 39 to 42 choose the arrangement in arrangeSelection; keys are built as
	 * ACTION_<label>_NAME and ACTION_<label>_TOOLTIP.
	 */
	private class ArrangeAction extends BaseAction {
		public static final int DISTRIBUTE_HORIZ = 39;
		public static final int DISTRIBUTE_VERT = 40;
		public static final int STACK_HORIZ = 41;
		public static final int STACK_VERT = 42;
		
		private int code;
		public ArrangeAction(String label, String iconPath, int code) {
			super("ACTION_" + label + "_NAME",
					"ACTION_" + label + "_TOOLTIP",
					iconPath);
			this.code = code;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			arrangeFor(DesignCanvas.this, code);
		}
	}

	/**
	 * Codes 3 to 6 are compared in alignSelection and checkAlign; keys are built as
	 * ACTION_ALIGN_<label>_EDGES_NAME.
	 */
	private class AlignAction extends BaseAction {
		public static final int LEFT = 3;
		public static final int RIGHT = 4;
		public static final int TOP = 5;
		public static final int BOTTOM = 6;
		
		private int code;
		public AlignAction(String label, String iconPath, int code) {
			super("ACTION_ALIGN_" + label + "_EDGES_NAME",
					"ACTION_ALIGN_" + label + "_EDGES_TOOLTIP",
					iconPath);
			this.code = code;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// Goes through checkAlign, so aligning happens only if every shape stays
			// inside an area.
			checkAlignFor(DesignCanvas.this, code);
		}
	}
	
	final class CanvasMouseHandler extends MouseInputAdapter {
		/**
		 * Shape under the press, kept for the drag and release that follow; mouseReleased sets it
		 * to null and mouseMoved also writes it.
		 */
		public CanvasShape pressedShape;
		/**
		 * Drag events since the press; reset on release.
		 */
		public int dragCount;

		public CanvasMouseHandler() {
		}
		
		/**
		 * With a tool: start a new shape at the mouse point.
		 * Over a handle: start resizing its shape.
		 * Over a shape: update the selection and start dragging.
		 * Otherwise: start a selection rectangle or show the popup.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			// Focus is requested so the backspace listener gets later keys.
			setPressed(DesignCanvas.this, true);
			requestFocus();
			// A creation tool is cast to RubberBandSelector, and its start and end both begin at
			// the press point; if attachElement returns no shape, the tool is dropped.
			if (getTool(DesignCanvas.this) != null) {
				DesignCanvas.this.clearSelection();
				((RubberBandSelector) getTool(DesignCanvas.this)).start = e.getPoint();
				((RubberBandSelector) getTool(DesignCanvas.this)).end = ((RubberBandSelector) getTool(DesignCanvas.this)).start;
				pressedShape = getTool(DesignCanvas.this).attachElement();
				if (pressedShape != null) {
					pushUndo(DesignCanvas.this);
					// The new shape goes straight into shapes, not through addShape, so no editor
					// component is added here.
					shapes.add(pressedShape);
					selectShape(pressedShape);
					repaint();
				} else {
					setTool(DesignCanvas.this, null);
				}
			} else {
				pressedShape = shapeAtFor(DesignCanvas.this, e.getPoint());
				// A handle found by the last mouseMoved wins over the shape under the point: the
				// undo step is pushed and the shape's resize tool starts at the handle's anchor,
				// with start from snapPoint.
				if (hoverHandle != null) {
					pressedShape = hoverHandle.getShape();
					pushUndo(DesignCanvas.this);
					setPendingTool(DesignCanvas.this, pressedShape.findHandle(DesignCanvas.this));
					getPendingTool(DesignCanvas.this).setElement(pressedShape);
					((RubberBandSelector) getPendingTool(DesignCanvas.this)).end = hoverHandle.anchorPoint;
					((RubberBandSelector) getPendingTool(DesignCanvas.this)).start = pressedShape.snapPoint(((RubberBandSelector) getPendingTool(DesignCanvas.this)).end);
				} else {
					if (pressedShape != null) {
						// The shortcut modifier toggles the pressed shape in or out of the
						// selection; without it the selection is cleared unless this is a popup
						// press, so right-clicking keeps a multiple selection.
						if ((e.getModifiers() & getModifierMask()) > 0) {
							if (pressedShape.isSelected()) {
								DesignCanvas.this.deselectShape(pressedShape);
							} else {
								selectShape(pressedShape);
							}
						} else {
							if (PlatformUtils.isPopupEvent(e) == false) {
								DesignCanvas.this.clearSelection();
							}
							if (pressedShape.isSelected() == false) {
								selectShape(pressedShape);
							}
						}

						// Area dividers (type 5) get a vertical drag tool, which needs a
						// ReportDesigner; other shapes get the general dragger.
						if (pressedShape.type == 5) {
							setDragState(DesignCanvas.this, new VerticalDragTool(
									(ReportDesigner) DesignCanvas.this,
									(AreaDivider) pressedShape));
						} else {
							setDragState(DesignCanvas.this, new ShapeDragger(DesignCanvas.this));
						}
						getDragState(DesignCanvas.this).startPoint.setLocation(e.getPoint());
						getDragState(DesignCanvas.this).lastPoint.setLocation(e.getPoint());
						if (e.isPopupTrigger()) {
							showPopup(e);
						}
						repaint();
					} else {
						if (e.isPopupTrigger()) {
							DesignCanvas.this.clearSelection();
							showPopup(e);
						} else {
							// A click on empty canvas becomes the paste location when something is
							// on the canvas clipboard.
							if (getClipboardShapes(DesignCanvas.this).size() > 0) {
								setPasteOffset(DesignCanvas.this, e.getPoint());
							}

							// Shortcut or shift keep the current selection; the selection tool
							// gets a read-only view of shapes and is told whether the shortcut
							// modifier was held.
							int modifiers = e.getModifiers();
							boolean modified = (((modifiers & getModifierMask()) != 0));
							if ((modified) == false
									&& (modifiers & InputEvent.SHIFT_MASK) == 0) {
								DesignCanvas.this.clearSelection();
							}
							setSelector(DesignCanvas.this, new SelectionRectTool(DesignCanvas.this, e.getPoint(),
									Collections.unmodifiableList(shapes), modified));
						}
						repaint();
					}
				}
			}
		}

		/**
		 * Forward the drag to the selection rectangle, the tool, the shape
		 * dragger or the resize tool, whichever is active.
		 */
		@Override
		public void mouseDragged(MouseEvent e) {
			// Ignores drags that follow a popup or come without a press on this canvas.
			if (isPressed(DesignCanvas.this) == false) {
				return;
			}
			dragCount++;
			// The selection rectangle is updated first; without one, a drag that started on empty
			// canvas stops here.
			if (getSelector(DesignCanvas.this) != null) {
				getSelector(DesignCanvas.this).updateDrag(e);
			} else if (pressedShape == null) {
				return;
			}

			if (getTool(DesignCanvas.this) != null) {
				getTool(DesignCanvas.this).updateDrag(e);
			} else if (getDragState(DesignCanvas.this) != null) {
				// The cursor changes once, on the first drag while it is still the default: resize
				// for a divider, move otherwise.
				if (getCurrentCursor(DesignCanvas.this) == getDefaultCursor()) {
					if (pressedShape.type == 5) {
						setCurrentCursor(DesignCanvas.this, getResizeCursor());
						setCursor(getResizeCursor());
					} else {
						setCurrentCursor(DesignCanvas.this, getMoveCursor());
						setCursor(getMoveCursor());
					}
				}
				// Shapes move only from the third drag event on, so a click with one or two stray
				// drag events does not move anything.
				if (dragCount > 2) {
					getDragState(DesignCanvas.this).dragShapes(e);
				}
			} else if (getPendingTool(DesignCanvas.this) != null) {
				getPendingTool(DesignCanvas.this).updateDrag(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			setPressed(DesignCanvas.this, false);

			// Only one branch runs, in this order: selection rectangle, creation tool, shape drag,
			// popup, resize.
			if (getSelector(DesignCanvas.this) != null) {
				setSelector(DesignCanvas.this, null);
			} else if (getTool(DesignCanvas.this) != null) {
				// A finished new shape is selected and marks the design dirty; a type-0 shape
				// opens its property dialog at once. The tool is then reset through the picker.
				if (pressedShape != null) {
					pressedShape.select();
					pushUndo(DesignCanvas.this);
					setDirty(true);
					repaint();

					if (pressedShape.type == 0) {
						openEditor(pressedShape);
						repaint();
					}
				}
				// Copying shownToolPicker's value into toolPicker resets the tool through setTool after
				// each drawn shape.
				getActionsFor(DesignCanvas.this).toolPicker
						.setValue(getActionsFor(DesignCanvas.this).shownToolPicker.getValue2());
			} else if (getDragState(DesignCanvas.this) != null) {
				// Releasing a short drag counts as a click, so a double-click on a shape opens its
				// editor.
				if (e.isPopupTrigger()) {
					showPopup(e);
				} else if (dragCount > 2) {
					getDragState(DesignCanvas.this).moveShapes(e.getPoint());
				} else {
					handleDoubleClick(pressedShape, e);
				}

				setCurrentCursor(DesignCanvas.this, getDefaultCursor());
				setCursor(getDefaultCursor());
			} else if (e.isPopupTrigger()) {
				showPopup(e);
			} else if (getPendingTool(DesignCanvas.this) != null) {
				if (pressedShape != null) {
					pressedShape.select();
					repaint();
					setDirty(true);
					if (pressedShape.getGroupId() == 2) {
						onShapeMoved(pressedShape);
					}
				}
			}

			// Runs for every branch, so drag state, resize tool, pressed shape and drag count
			// never carry over to the next press.
			updateActionStatesFor(DesignCanvas.this);
			setDragState(DesignCanvas.this, null);
			setPendingTool(DesignCanvas.this, null);
			pressedShape = null;
			dragCount = 0;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// No handle hovering while a creation tool is active.
			if (getTool(DesignCanvas.this) != null) {
				return;
			}
			// check if over a handle
			hoverHandle = handleAtFor(DesignCanvas.this, e.getPoint());
			if (hoverHandle != null) {
				// handleIndex is used directly as a Cursor type constant.
				setCursor(new Cursor(hoverHandle.handleIndex));
				return;
			} else {
				pressedShape = shapeAtFor(DesignCanvas.this, e.getPoint());
				if (pressedShape != null
						&& pressedShape.type == 5) {
					setCursor(getResizeCursor());
				} else {
					setCursor(getCurrentCursor(DesignCanvas.this));
				}
			}
		}

		private final void showPopup(MouseEvent e) {
			// Clears pressed so a drag after the menu opens is ignored.
			setPressed(DesignCanvas.this, false);
			JPopupMenu popup;
			// Right-clicking an unselected shape makes it the only selection, so the menu acts on
			// that shape; on empty canvas the click point becomes the paste location.
			if (pressedShape != null) {
				if (pressedShape.isSelected() == false) {
					DesignCanvas.this.clearSelection();
					selectShape(pressedShape);
				}
				popup = getShapeMenu(DesignCanvas.this);
			} else {
				setPasteOffset(DesignCanvas.this, e.getPoint());
				popup = getCanvasMenu(DesignCanvas.this);
			}
			// The edit actions are refreshed so the menu items show current enabled states.
			SchedulerApp.getEditActions().updateAllStates();
			// The menu is placed at the mouse point after scaleFloor.
			popup.show(DesignCanvas.this, scaleFloor(e.getX()), scaleFloor(e.getY()));
		}

		/**
		 * Needs a click count of at least 2; a null shape does nothing.
		 */
		private final void handleDoubleClick(CanvasShape shape, MouseEvent e) {
			if (shape == null)
				return;
			if (e.getClickCount() >= 2) {
				openEditor(shape);
				repaint();
			}
		}
		
		/**
		 * Open a dialog to set the properties of the label attached to 'shape'.
		 */
		private final void openEditor(CanvasShape shape) {
			if (shape == null) {
				return;
			}
			int groupId = shape.getGroupId();
			TextElement label = shape.getEditor();

			// Dialogs may need the shape's canvas, so it is filled in when missing.
			if (shape.canvas == null) {
				shape.canvas = DesignCanvas.this;
			}
			// An empty savedState and an undo step are set before any dialog opens; a later
			// field-change event consumes savedState in applyFieldChange.
			setSavedState(DesignCanvas.this, new HashMap());
			pushUndo(DesignCanvas.this);

			// Groups 4 and 6 use the field properties dialog, which also gets the grid step.
			if (groupId == 4
					|| groupId == 6) {
				FieldPropertiesDialog dialog = new FieldPropertiesDialog(label, getScaleStyle(DesignCanvas.this));
				dialog.addPropertyChangeListener(DesignCanvas.this);
				DisplayUtils.centerComponent(dialog);
				dialog.setVisible(true);
			} else if (groupId == 2) {
				// Category views (group 2) use the split dialog.
				SplitDialog dialog = new SplitDialog((CategoryView) label);
				dialog.addPropertyChangeListener(DesignCanvas.this);
				DisplayUtils.centerComponent(dialog);
				dialog.setVisible(true);
			} else if (groupId == 9 && label instanceof BoardLabel) {
				// This branch requires the target to be a ReportDesign.
				ReportDesign pos = (ReportDesign) getTarget();
				ReportColumns dataSource = pos.getDesignOrDefault();
				// For a CastMemberList design the label is first reset to the category of the
				// first filter criterion, then the dialog is built from the label.
				if (dataSource instanceof CastMemberList) {
					String castId = "";
					String quote = "'";
					SortSelectCriteria filter = pos.getDataSource();
					// The category comes from the first filter criterion, as in handleDrop.
					if (filter != null && filter.getCriterionCount() > 0) {
						castId = (String) filter.getCriterion(0).getValue();
					}
					BoardLabel boardLabel = (BoardLabel)label;
					boardLabel.onValueChanged(castId);
					CustomPropertiesDialog dialog = new CustomPropertiesDialog((BoardLabel) label, pos.isTypeThree());
					dialog.setSettings((BoardLabel) label);
					dialog.addPropertyChangeListener(DesignCanvas.this);
					DisplayUtils.centerComponent(dialog);
					dialog.setVisible(true);
				} else if (dataSource instanceof ItemList || dataSource instanceof SchedulePageList) {
					// For item or page lists the label's existing category and format are applied
					// again; with either present the dialog is built from the label, otherwise a
					// default dialog is filled by setSettings.
					BoardLabel customLabel = (BoardLabel)label;
					boolean hasBoard = false;
					boolean hasLabel = false;
					if (customLabel.hasCategoryName()) {
						customLabel.onValueChanged(customLabel.getCategoryName());	
						hasBoard = true;
					}
					if (customLabel.hasDisplayMode()) {
						customLabel.setDisplayMode(customLabel.getDisplayMode());
						hasLabel = true;
					}
					
					CustomPropertiesDialog dialog = null; 
					if (hasBoard || hasLabel) {
						dialog = new CustomPropertiesDialog(customLabel, pos.isTypeThree());
					}
					else {
						dialog = new CustomPropertiesDialog();
						dialog.setSettings(customLabel);
					}
					dialog.addPropertyChangeListener(DesignCanvas.this);
					DisplayUtils.centerComponent(dialog);
					dialog.setVisible(true);
				}
			} else if (groupId == 10 && label instanceof StripLabel) {
				// Red-flag labels open their dialog only inside a ReportDesigner.
				if (DesignCanvas.this instanceof ReportDesigner) {
					RedFlagDialog dialog = new RedFlagDialog((StripLabel)label);
					dialog.addPropertyChangeListener(DesignCanvas.this);
					dialog.setVisible(true);
				}
			} else if (shape instanceof TextBox) {
				// Other text boxes get the general field dialog with this canvas's element names.
				FieldDialog dialog = new FieldDialog(label, getElementNames(), getScaleStyle(DesignCanvas.this));
				dialog.addPropertyChangeListener(DesignCanvas.this);
				DisplayUtils.centerComponent(dialog);
				dialog.setVisible(true);
			} else if (shape instanceof ReportImageElement) {
				// isCancelled is read right after setVisible returns; unless the dialog was
				// cancelled, the image shape goes through applyFieldChange with no sticky group.
				ReportImageDialog dialog = new ReportImageDialog(getTarget(), (ReportImageElement) shape);
				DisplayUtils.centerComponent(dialog);
				dialog.setVisible(true);
				if (dialog.isCancelled() == false) {
					applyFieldChangeFor(DesignCanvas.this, shape, null);
				}
			}
		}
	}

}
