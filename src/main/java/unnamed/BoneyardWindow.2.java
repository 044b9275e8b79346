/*
 * Internal sheet window that shows the active strip design as a scrollable strip board, made of a
 * BoneyardPanel inside its own viewport, a toolbar header, and separate horizontal and vertical
 * scroll bars. openBoneyard builds these pieces in a fixed order, then sizes them through
 * applyWindowSize, which loads the stripboard and works out how many whole strips fit the window.
 * The design's orientation, 0 or 1, decides which scroll bar steps through strips by index and
 * which pans the viewport by pixels; updateView sets the bar ranges to match. Scroll, wheel and
 * tool-stack events all lead back into the panel's first visible index, its visible count and
 * repaintSheet.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class BoneyardWindow extends SheetView implements
		StateListener, StripSheet, ShortcutProvider,
		ToolStackListener {
	private static LogService.Log log;

	private static final String BONEYARD_KEY = "BoneyardWindow";

	private static final int DEFAULT_X = 10;

	private static final int DEFAULT_Y = 10;

	private static final int DEFAULT_WIDTH = 700;

	private static final int DEFAULT_HEIGHT = 500;

	/**
	 * The last size passed to applyWindowSize. Because it is static, every instance shares it.
	 */
	public static int currentWidth = DEFAULT_WIDTH;

	public static int currentHeight = DEFAULT_HEIGHT;

	/**
	 * computeVisibleCount and recalculateLayout subtract these insets, margins, scroll bar and
	 * ruler sizes from the window size. HALF_INSET is 3 - 1 = 2.
	 */
	public static final int SCROLLBAR_SIZE = 16;

	public static final int FRAME_INSET = 3;

	public static final int HALF_INSET = FRAME_INSET - 1;

	public static final int RESIZE_MARGIN = 7;

	public static final int RULER_HEIGHT = 57;

	/**
	 * True only while showSheet pushes a new design into the panel and lays it out. Being volatile
	 * makes writes visible to reads on other threads.
	 */
	public volatile boolean adjusting = false;

	private BoneyardPanel boneyardPanel;

	private JScrollBar verticalScrollBar;

	private JScrollBar horizontalScrollBar;

	private JPanel viewContainer;

	private BoneyardToolBar headerPanel;

	private StripLayout stripDesign;

	/**
	 * Holds boneyardPanel. It is separate from the inherited getViewport(), which layoutComponents
	 * places to the west and which vertical scrolling keeps at the same y.
	 */
	private JViewport viewport2;

	private BoneyardWheelListener wheelListener = null;

	static {
		try {
			log = LogService.getInstance().getLogger(BoneyardWindow.class);
		} catch (UnusedAbort ex) {
			
		}
	}

	public BoneyardWindow() {
		super(Messages.translate("MENU_BREAKDOWN_SHEET"),
				true, true, true,
				true);
		// TotalPagesLabel is added once at construction, before openBoneyard builds the rest.
		addPanel(new TotalPagesLabel());
	}

	public boolean openBoneyard(int width, int height) {
		boolean opened = false;
		stripDesign = SchedulerApp.getDocument()
				.getStripDesigns().getActive();
		// Without an active design, the window closes itself and reports failure.
		if (stripDesign == null) {
			AppLogger2.logInfo("There is no active strip design.", "Boneyard - Error");
			close();
			return false;
		}

		// The order matters for several reasons. The panel must exist before the viewport takes it
		// as its view and the header registers it as a listener. The scroll bars must exist before
		// the scroll panel adds them. The header and scroll panel must exist before
		// layoutComponents places them.
		registerListeners();
		createBoneyardPanel();
		createScrollBars();
		addMouseWheelHandler();
		createViewport();
		createHeader();
		createScrollPanel();
		layoutComponents();

		// Focus is requested only when sizing succeeded, but refreshSelection runs either way.
		if (applyWindowSize(width, height)) {
			boneyardPanel.requestFocusOnPanel();
			opened = true;
		}
		boneyardPanel.refreshSelection();

		log.info("Boneyard");
		return opened;
	}

	private final boolean applyWindowSize(int width, int height) {
		try {
			// A failed stripboard load closes the window before any sizing happens.
			if (!boneyardPanel.loadStripboard()) {
				close();
				return false;
			}
			currentWidth = width;
			currentHeight = height;

			// computeVisibleCount reads the scroll bars' visibility, so createScrollBars must
			// already have run.
			int visible = computeVisibleCount(currentWidth, currentHeight,
					stripDesign);
			boneyardPanel.setVisibleCount(visible);
			// showSheet replaces stripDesign with the result of clone(), so the strip count below
			// comes from that result.
			showSheet(stripDesign);
			boneyardPanel.stripList.setStripCount(stripDesign
					.getStripCount());
			return true;
		} catch (UnusedAbort ex) {
			return false;
		}
	}

	public void start() {
		try {
			WindowPropertiesUtil.saveWindowProperties(this, BONEYARD_KEY);
		} catch (UnusedAbort ex) {
			
		}
	}

	public void stop() {
		try {
			// The WindowProperties passed alongside BONEYARD_KEY describes a 700 by 500 window at
			// (10, 10), built from the DEFAULT_ constants.
			WindowPropertiesUtil.applyWindowProperties(this, BONEYARD_KEY,
				new WindowProperties(DEFAULT_X, DEFAULT_Y,
								DEFAULT_WIDTH, DEFAULT_HEIGHT));
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void addHorizontalScrollListener() {
		try {
			horizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					try {
						// In orientation 0 the horizontal bar steps through strips, so the panel
						// recomputes its first visible index. In orientation 1 it pans viewport2
						// to the bar's pixel value, with y fixed at 0.
						if (boneyardOf(BoneyardWindow.this).orientation==0) {
							boneyardOf(BoneyardWindow.this).updateFirstVisibleIndex();
							repaintSheet();
						} else if (boneyardOf(BoneyardWindow.this).orientation==1) {
							viewportOf(BoneyardWindow.this).setViewPosition(
									new Point(horizontalBarOf(BoneyardWindow.this).getValue(), 0));
							repaintSheet();
						}
					} catch (UnusedAbort ex) {
						
					}
				}
			});
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void addMouseWheelHandler() {
		try {
			// The listener sits on the sheet pane, so wheel movement anywhere over the pane drives
			// the vertical bar.
			wheelListener = this.new BoneyardWheelListener();
			getSheetPane().addMouseWheelListener(wheelListener);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void addVerticalScrollListener() {
		try {
			verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent e) {
					// Mirrors the horizontal listener. In orientation 0, both viewport2 and the
					// inherited viewport move to the same y so the two stay aligned.
					if (boneyardOf(BoneyardWindow.this).orientation==1) {
						boneyardOf(BoneyardWindow.this).updateFirstVisibleIndex();
						repaintSheet();
					} else if (boneyardOf(BoneyardWindow.this).orientation==0) {
						viewportOf(BoneyardWindow.this).setViewPosition(new Point(0,
								verticalBarOf(BoneyardWindow.this).getValue()));
						getViewport().setViewPosition(
								new Point(0, verticalBarOf(BoneyardWindow.this)
										.getValue()));
						repaintSheet();
					}
				}
			});
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void createHeader() {
		try {
			headerPanel = new BoneyardToolBar();
			// boneyardPanel must already exist, because it receives the toolbar's property
			// changes.
			headerPanel.addPropertyChangeListener(boneyardPanel);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void createScrollBars() {
		try {
			horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
			// The bars are not focusable, so keyboard focus stays with the panel.
			horizontalScrollBar.setFocusable(false);
			addHorizontalScrollListener();
			verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
			verticalScrollBar.setFocusable(false);
			addVerticalScrollListener();
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void registerListeners() {
		try {
			attach(this);
			addToolStackListener(this);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void createViewport() {
		try {
			viewport2 = new JViewport();
			viewport2.setView(boneyardPanel);
			// setRows gets the design read in openBoneyard, before showSheet replaces it.
			setRows(stripDesign);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void createScrollPanel() {
		try {
			viewContainer = new JPanel(new BorderLayout());
			viewContainer.add(viewport2, BorderLayout.CENTER);
			viewContainer.add(horizontalScrollBar, BorderLayout.SOUTH);
			viewContainer.add(verticalScrollBar, BorderLayout.EAST);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void layoutComponents() {
		try {
			getSheetPane().setLayout(new BorderLayout());
			getSheetPane().add(headerPanel, BorderLayout.NORTH);
			// The inherited viewport goes to the west and the scroll panel fills the centre. The
			// vertical listeners keep both at the same y.
			getSheetPane().add(getViewport(), BorderLayout.WEST);
			getSheetPane().add(viewContainer, BorderLayout.CENTER);
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void createBoneyardPanel() {
		try {
			boneyardPanel = new BoneyardPanel(this);
		} catch (UnusedAbort ex) {
			
		}
	}

	public CharacterTable getPanelModel() {
		return null;
	}

	public JViewport getViewport2() {
		return viewport2;
	}

	public StripView2 getStripPanel() {
		return boneyardPanel;
	}

	public BoneyardToolBar getHeader() {
		return headerPanel;
	}

	public StripLayout getCurrentSheet() {
		return stripDesign;
	}

	public void showSheet(StripLayout design) {
		try {
			if (design == null) {
				setSheetClosed(true);
				return;
			}
			// From here on the panel works on the result of design.clone() rather than the passed
			// object, and shiftBack is applied to that result.
			stripDesign = (StripLayout) design.clone();
			stripDesign.shiftBack();
			// The adjusting flag brackets the panel update and the layout.
			adjusting = true;
			boneyardPanel.setBoardDesign(stripDesign);
			layoutSheet(stripDesign);
			adjusting = false;
			// The header toolbar is enabled only for orientation 0.
			headerPanel.setHeaderEnabled(stripDesign.orientation==0);
		} catch (Exception e) {
			Tracer.trace("Error in setting Strip Design!");
		}
	}

	/**
	 * Counts the whole strips that fit. Orientation 0 divides the usable width by widthPixels and
	 * orientation 1 divides the usable height by heightPixels, and integer division drops any
	 * partial strip. A null design or any other orientation gives 0.
	 */
	public int computeVisibleCount(int width, int height, StripLayout design) {
		int count = 0;
		if (design == null) {
			return 0;
		}
		if (design.orientation==0) {
			boolean boardShown = false;
			// When the current board shows its header, headerOffset is set to 27 before being
			// subtracted. Otherwise the panel's existing headerOffset is used unchanged.
			if((boneyardPanel!=null) && (boneyardPanel.getCurrentBoard()!=null)){
				boardShown = !boneyardPanel.getCurrentBoard().isHideHeader();
			}
			if (verticalScrollBar.isVisible()) {
				if (boardShown){
					boneyardPanel.headerOffset = 27;
					// Example: width 700 with the vertical bar visible and the header shown gives
					// 700 - 3 - 7 - 27 - 16 = 647, and at 40 pixels per strip that is 16 strips.
					count = (width - FRAME_INSET 
							- RESIZE_MARGIN - boneyardPanel.headerOffset 
							- SCROLLBAR_SIZE)
							/ design.widthPixels;
				}
				else
					count = (width - FRAME_INSET 
							- RESIZE_MARGIN 
							- boneyardPanel.headerOffset 
							- SCROLLBAR_SIZE)
						/ design.widthPixels;
			} else {
				if (boardShown){
					boneyardPanel.headerOffset = 27;
					count = (width - FRAME_INSET - RESIZE_MARGIN 
							- boneyardPanel.headerOffset)
							/ design.widthPixels;
				}
				else
					count = (width - FRAME_INSET - RESIZE_MARGIN 
							- boneyardPanel.headerOffset)
							/ design.widthPixels;
			}
		} else if (design.orientation==1) {
			// Example: height 500, horizontal bar visible and 20 pixels per strip gives (500 - 2 -
			// 57 - 16) / 20 = 425 / 20 = 21 strips.
			count = (height - HALF_INSET - RULER_HEIGHT) / design.heightPixels;
			if (horizontalScrollBar.isVisible()) {
				count = (height - HALF_INSET - RULER_HEIGHT - SCROLLBAR_SIZE)
						/ design.heightPixels;
			}
		}
		if (count > boneyardPanel.stripList.getCount()) {
		}
		return count;

	}

	public JScrollBar getVerticalScrollBar() {
		return verticalScrollBar;
	}

	public JScrollBar getHorizontalScrollBar() {
		return horizontalScrollBar;
	}

	/**
	 * Orientation 0 ranges. The horizontal bar covers all strips in pixels, with the visible
	 * strips as its extent. If the vertical bar is showing, it gets a fixed range derived from one
	 * strip's height.
	 */
	private final void updateHorizontalScroll() {
		int visibleCount = boneyardPanel.getVisibleCount();
		int span = stripDesign.widthPixels * visibleCount;
		int total = (stripDesign.widthPixels)
				* boneyardPanel.stripList.getCount();
		horizontalScrollBar.setUnitIncrement(boneyardPanel.stripWidthStep);
		horizontalScrollBar.setBlockIncrement(boneyardPanel.stripWidthStep
				* (visibleCount - 1));
		int first = boneyardPanel.getFirstVisibleIndex();
		// Example: 40-pixel strips, 16 visible, 50 strips gives span 640 and total 2000, and a
		// first visible index of 5 gives value 200. When all strips fit, the value is pinned to 0.
		int pos = (total <= span) ? 0 : first * stripDesign.widthPixels;
		horizontalScrollBar.setVisible(true);
		horizontalScrollBar.setValues(pos, span, 0, total);

		if (verticalScrollBar.isVisible()) {
			int step = boneyardPanel.stripHeightStep;
			int extent = stripDesign.heightPixels + 30;
			// The current value is clamped into 0 through extent minus step. For example,
			// heightPixels 400 and step 300 give a maximum of 430 and a value of at most 130.
			int max = Math.max(0, Math.min(verticalScrollBar.getValue(), extent
					- step));
			verticalScrollBar.setValues(max, step, 0, extent);
			verticalScrollBar.setUnitIncrement(boneyardPanel.stripHeightStep);
			verticalScrollBar.setBlockIncrement(boneyardPanel.stripHeightStep
					* (visibleCount - 1));
		}
	}

	/**
	 * Same as updateHorizontalScroll with the axes swapped, for orientation 1.
	 */
	private final void updateVerticalScroll() {
		int visibleCount = boneyardPanel.getVisibleCount();
		int span = stripDesign.heightPixels * visibleCount;
		int total = (stripDesign.heightPixels)
				* boneyardPanel.stripList.getCount();
		verticalScrollBar.setUnitIncrement(boneyardPanel.stripHeightStep);
		verticalScrollBar.setBlockIncrement(boneyardPanel.stripHeightStep
				* (visibleCount - 1));
		int first = boneyardPanel.getFirstVisibleIndex();
		int pos = (total <= span) ? 0 : first * stripDesign.heightPixels;
		verticalScrollBar.setVisible(true);
		verticalScrollBar.setValues(pos, span, 0, total);

		if (horizontalScrollBar.isVisible()) {
			int step = boneyardPanel.stripWidthStep;
			int extent = stripDesign.widthPixels + 30;
			int max = Math.max(0, Math.min(horizontalScrollBar.getValue(),
					extent - step));
			horizontalScrollBar.setValues(max, step, 0, extent);
			horizontalScrollBar.setUnitIncrement(boneyardPanel.stripWidthStep);
			horizontalScrollBar.setBlockIncrement(boneyardPanel.stripWidthStep
					* (visibleCount - 1));
		}
	}

	public void updateView() {
		try {
			if (stripDesign != null) {
				// Any orientation other than 0 or 1 leaves both bars unchanged.
				if (boneyardPanel.orientation==0) {
					updateHorizontalScroll();
				} else if (boneyardPanel.orientation==1) {
					updateVerticalScroll();
				}
			}
		} catch (UnusedAbort ex) {
			
		}
	}

	private final void recalculateLayout() {
		// Both dimensions are reduced by RESIZE_MARGIN here, and computeVisibleCount subtracts it
		// from the width again.
		int width = this.getWidth() - RESIZE_MARGIN;
		int height = this.getHeight() - RESIZE_MARGIN;

		if (boneyardPanel.orientation==0) {
			// Example: a 500-pixel-high window gives 493 - 2 - 57 - 16 = 418 for stripHeightStep.
			boneyardPanel.stripHeightStep = height - HALF_INSET - RULER_HEIGHT
					- SCROLLBAR_SIZE;
		} else if (boneyardPanel.orientation==1) {
			boneyardPanel.stripWidthStep = width - FRAME_INSET
			- RESIZE_MARGIN - SCROLLBAR_SIZE;
		}
		// The steps run in this order (visible count, then panel scroll bars, then updateView)
		// because the bar ranges are derived from the visible count.
		int visible = computeVisibleCount(width, height, stripDesign);
		boneyardPanel.setVisibleCount(visible);
		boneyardPanel.updateScrollBars();
		updateView();
	}

	public void onLevelAdded(BaseDialog level) {
		// Adding any tool-stack level triggers a full relayout, while removing one does nothing.
		recalculateLayout();
	}

	public void onLevelRemoved(BaseDialog level) {
	}

	public void onChanged() {
		try {
			boneyardPanel.onBoardChanged();
		} catch (UnusedAbort ex) {
			
		}
	}

	public void frameClosing(FrameHolder source) {
		try {
			// Sends BoardListener components change code 2, with this window as the event source.
			SchedulerApp.getComponentHelper().fireChange(
					BoardListener.class, 2,
					new BoardEvent(BoneyardWindow.this));
		} catch (UnusedAbort ex) {
			
		}
	}

	public void frameClosed(FrameHolder source) {
		// Clears the four popup menus. If a document is still open, the panel stops listening to
		// its view registry. The document is closed when SchedulerApp.getPanel(91) returns null.
		boneyardPanel.editPopupMenu.removeAll();
		boneyardPanel.stripPopupMenu.removeAll();
		boneyardPanel.dayPopupMenu.removeAll();
		boneyardPanel.boardPopupMenu.removeAll();
		
		if(SchedulerApp.isDocumentOpen()) 
		{
			SchedulerApp.getDocument().getViewRegistry().removeListener(boneyardPanel); 
		}
		if (null == SchedulerApp.getPanel(91))
		{
			SchedulerApp.getDocumentManager().closeDocument();
		}
	}

	public void frameOpened(FrameHolder source) {
	}

	public void frameIconified(FrameHolder source) {
	}

	public void frameDeiconified(FrameHolder source) {
	}

	public void frameActivated(FrameHolder source) {
	}

	public void frameDeactivated(FrameHolder source) {
	}

	public boolean isAlwaysVisible() {
		return true;
	}

	public ArrayList getItems() {
		try {
			// Shortcuts come from the header toolbar, or null if it throws UnusedAbort.
			return headerPanel.getShortcuts();
		} catch (UnusedAbort ex) {
			return null;
		}
	}
	
	class BoneyardWheelListener implements MouseWheelListener {
		public BoneyardWheelListener() {
		}

		public void mouseWheelMoved(MouseWheelEvent e) {
			// The wheel always drives the vertical bar: for example, value 100, 3 units and unit
			// increment 20 give a target of 160. setValue clamps the target to the bar's range, so
			// the positions below read getValue back instead of using target.
			int target = verticalBarOf(BoneyardWindow.this).getValue() + e.getUnitsToScroll()
					* verticalBarOf(BoneyardWindow.this).getUnitIncrement();
			if (boneyardOf(BoneyardWindow.this).orientation==1) {
				verticalBarOf(BoneyardWindow.this).setValue(target);
				boneyardOf(BoneyardWindow.this).updateFirstVisibleIndex();
				repaintSheet();
			} else if (boneyardOf(BoneyardWindow.this).orientation==0) {
				verticalBarOf(BoneyardWindow.this).setValue(target);
				viewportOf(BoneyardWindow.this).setViewPosition(new Point(0,
						verticalBarOf(BoneyardWindow.this).getValue()));
				getViewport().setViewPosition(
						new Point(0, verticalBarOf(BoneyardWindow.this).getValue()));
				repaintSheet();
			}
		}
	}

/**
 * The listener classes call these static accessors with BoneyardWindow.this to reach the panel,
 * the bars and viewport2.
 */
public static BoneyardPanel boneyardOf(BoneyardWindow window) {
	return window.boneyardPanel;
}

public static JScrollBar horizontalBarOf(BoneyardWindow window) {
	return window.horizontalScrollBar;
}

public static JViewport viewportOf(BoneyardWindow window) {
	return window.viewport2;
}

public static JScrollBar verticalBarOf(BoneyardWindow window) {
	return window.verticalScrollBar;
}
}
