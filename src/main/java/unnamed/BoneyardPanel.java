/*
 * Shows one board's unscheduled strip list as a Swing panel and lets the user select, insert,
 * delete, reorder and drag those strips. Painting and hit-testing cover only a window of
 * visibleCount strips that starts at firstVisibleIndex, which is derived from the owner's scroll
 * bars. Every edit records a StripHistoryUtil snapshot, marks the document modified and fires a
 * BoardModified BoardEvent. Toolbar buttons, StripAreaActions, colour settings and the shared edit
 * actions all reach the panel as named property changes, and propertyChange routes each name to a
 * handler. The constructor builds the listeners and menus, but loadStripboard must run before
 * setBoardDesign, scrolling or dragging, because it fetches the scroll bars and viewports and
 * creates the auto-scroll timer.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Timer;

public final class BoneyardPanel extends StripView2
implements PropertyChangeListener, FindMarker, SnapshotCallback, ActivationListener
{
	private static final LogService.Log				log;
	/**
	 * Orientation codes compared against StripLayout.orientation. In horizontal mode the strips
	 * sit side by side and follow the horizontal scroll bar; in vertical mode they stack and
	 * follow the vertical one.
	 */
	public static final int							VIEW_HORIZONTAL		= 0;
	public static final int							VIEW_VERTICAL		= 1;
	private static final int						DRAG_THRESHOLD		= 5;
	/**
	 * Thickness in pixels of the drop indicator bar. It is also the inset scrollStepInstance uses
	 * when it pins the bar to a viewport edge.
	 */
	private static final int						DROP_MARGIN			= 4;
	/**
	 * Built once in the static initializer. paintComponent installs smallFont while the strips
	 * draw and restores the previous font afterwards.
	 */
	public static final Font						smallFont;
	public static final Font						boldTitleFont;
	public static final Font						titleFont;
	public static final Font						largeFont;
	/**
	 * Yellow bar that paintComponent draws at the drop position. Setting its size to 0,0 makes it
	 * empty, and an empty bar is not drawn.
	 */
	private final Rectangle							dropIndicator		= new Rectangle();
	/**
	 * Pointer position from the last press or drag step. Drag handling measures dx/dy from it and
	 * then moves it to the new position, so each event applies only its own step.
	 */
	private Point									mousePoint;
	/**
	 * View under the last press, or the view most recently passed to addItem. New day breaks and
	 * banners are inserted after it, and replaceStrips moves lists to it.
	 */
	private StripView3								selectedStrip;
	public BoneyardList								stripList			= new BoneyardList();
	/**
	 * Raw list of StripView3 kept in the order they were added. Its last element is what
	 * getLastSelectedStrip reports, until lowestSelectedIndex sorts the list in place.
	 */
	private final ArrayList							selectedStrips		= new ArrayList();
	/**
	 * View reported through CurrentIndexChanged events and returned by getDragStrip. It is changed
	 * only through setCurrentStrip.
	 */
	private StripView3								currentStrip		= null;
	/**
	 * Order index of the first strip painted. It equals the scroll bar value divided by the
	 * strip's pixel size along the scrolling axis.
	 */
	private int										firstVisibleIndex;
	/**
	 * Number of strips painted and hit-tested. setBoardDesign and toggleHeaderVisibility recompute
	 * it through owner.computeColumns.
	 */
	private int										visibleCount		= 10;
	public int										orientation			= VIEW_HORIZONTAL;
	/**
	 * View after which a drop inserts the dragged strips. The drop indicator is drawn at its
	 * trailing edge.
	 */
	private StripView3								hoverStrip;
	/**
	 * View under the mouse press. A release after two or fewer drag events that still hovers over
	 * this view moves nothing.
	 */
	private StripView3								anchorStrip;
	private StripLayout								boardDesign;
	private Stripboard								stripboard;
	/**
	 * Volatile flag. paintComponent consumes it: when it is set, paintComponent calls
	 * clearRefreshFlag and resets it.
	 */
	private volatile boolean						needsRefresh		= true;
	/**
	 * Set to true by scrollStepInstance only when a tick actually scrolled. While it is true,
	 * stripAtCoordinates keeps the previous hover strip whenever the pointer is over no strip.
	 */
	private volatile boolean						autoScrolling;
	private final StripboardWindow2				owner;
	/**
	 * Created in loadStripboard. It starts when a drag first captures a strip and stops when the
	 * drag ends, is dropped, or leaves the visible area in trackDragAt.
	 */
	private Timer									autoScrollTimer;
	/**
	 * Previous indicator bounds, joined into the repaint region so the old bar is erased.
	 */
	private final Rectangle							oldDropRect			= new	Rectangle();
	/**
	 * Rectangle that follows the pointer during a drag. It is null whenever no drag is in
	 * progress, and it is what the auto-scroll edge tests check.
	 */
	private Rectangle								dragRect;
	/**
	 * Position of dragRect before the latest step. It is unioned with dragRect so the repaint
	 * covers both the old and the new area.
	 */
	private final Rectangle							dragBounds			= new Rectangle();
	/**
	 * Static, so every BoneyardPanel instance shares one count. Drag events increment it; values
	 * above 2 count as a real drag for isDragStarted and for the hover adjustment.
	 */
	private static int								dragCount;
	public KeyHandler								keyHandler;

	public final JPopupMenu							editPopupMenu;
	public final JPopupMenu							stripPopupMenu;
	public final JPopupMenu							dayPopupMenu;
	public final JPopupMenu							boardPopupMenu;

	public final JPopupMenu getEditMenu()
	{
		return editPopupMenu;
	}

	public final JPopupMenu getStripMenu()
	{
		return stripPopupMenu;
	}

	public final JPopupMenu getDayMenu()
	{
		return dayPopupMenu;
	}

	public final JPopupMenu getBoardMenu()
	{
		return boardPopupMenu;
	}
	
	/**
	 * Returns the live selection list, not a copy, so a caller that changes it changes this
	 * panel's selection.
	 */
	@Override
	public ArrayList getItems()
	{
		return selectedStrips;
	}
	
	public boolean isNeedsRefresh()
	{
		return needsRefresh;
	}

	/**
	 * Only sets the flag. The next paintComponent sees it, calls clearRefreshFlag and resets it.
	 */
	@Override
	public void setDirty( boolean needsRefresh )
	{
		try {
			this.needsRefresh = needsRefresh;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	
	public void validateOwner()
	{
		try {
			owner.validate();
		}
		catch ( PaintAbort prp ) {
		}
	}
	
	/**
	 * The first two drag events do not count. With dragCount at 3, this returns true.
	 */
	public boolean isDragStarted()
	{
		return dragCount > 2;
	}


	@Override
	public SheetView getBoardController()
	{
		return owner;
	}

	/**
	 * Matches tags in the boneyard list first. Only when that match returns a non-null empty list
	 * does it search the board's scheduled list by name. A null from filterByTags is returned
	 * unchanged.
	 */
	public ArrayList findStrips(ArrayList ssc)
	{
		ArrayList	result	= stripList.filterByTags(ssc);

		if ((result != null) && (result.size() < 1)) {
			result	= stripboard.getScheduledList().findByNames(ssc);
		}

		return result;
	}

	static
	{
		log			= LogService.getInstance().getLogger(BoneyardPanel.class);
		smallFont	= new Font("Arial", Font.PLAIN, 9);
		boldTitleFont	= new Font("Arial", Font.BOLD, 14);
		titleFont	= new Font("Arial", Font.PLAIN, 14);
		largeFont	= new Font("Arial", Font.PLAIN, 18);
	}

	/**
	 * The four popup menus must exist before initComponents runs, because buildPopupMenus fills
	 * them.
	 */
	public BoneyardPanel(StripboardWindow2 parent)
	{
		owner				= parent;
		editPopupMenu		= new JPopupMenu();
		stripPopupMenu		= new JPopupMenu();
		dayPopupMenu		= new JPopupMenu();
		boardPopupMenu		= new JPopupMenu();
		initComponents();
		installDragListener();
		log.info("Boneyard panel");
	}

	/**
	 * Created by initActions. This panel listens to each action for property changes, so their
	 * events reach propertyChange.
	 */
	private StripAreaAction			nextStripDesignAction	= null;
	private StripAreaAction			prevStripDesignAction	= null;
	private StripAreaAction			nextStripboardAction	= null;
	private StripAreaAction			prevStripboardAction	= null;
	private StripAreaAction			nextAction				= null;
	private StripAreaAction			prevAction				= null;
	private StripAreaAction			firstAction				= null;
	private StripAreaAction			lastAction				= null;
	private StripAreaAction			stripboardAction		= null;
	private StripAreaAction			insertBannerAction		= null;
	private StripAreaAction			insertDayBreakAction	= null;
	private StripAreaAction			moveToStripboardAction	= null;
	private StripAreaAction			hideAction				= null;
	private StripAreaAction			deleteAllDayBreaksAction = null;
	private JMenu					editMenu				= null;
	private JMenu					gotoMenu				= null;
	private JMenu					selectMenu				= null;
	private JMenu					viewMenu				= null;
	private String					noActiveSelectionMessage =
		"Select a strip to insert a Day Break / Banner after it.";
		
	/**
	 * Attaches a KeyHandler bound to this panel. Keys reach it only while the panel has focus,
	 * which isFocusable allows.
	 */
	private final void		initKeyListener()
	{
		try {
			keyHandler =  new KeyHandler();
			keyHandler.setView(this);
			addKeyListener(keyHandler);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * One CanvasMouseListener serves both mouse clicks and motion events for this panel.
	 */
	private final void		initMouseListeners()
	{
		try {
			CanvasMouseListener		prm	=
				new CanvasMouseListener(this);
				
			addMouseListener(prm);
			addMouseMotionListener(prm);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Removes this panel as an ActivationListener before adding it again, so repeating this call
	 * does not leave a second registration if removeListener drops the existing one.
	 */
	private final void		initListeners()
	{
		try {
			initMouseListeners();
			initKeyListener();

			SchedulerApp.getEditActions().addListener(this, owner);
			SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, this);
			SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Each action registers this panel as a property change listener. The names matched in
	 * propertyChange decide what happens when an action fires.
	 */
	private final void		initStripDesignActions()
	{
		try {
			nextStripDesignAction	=
				new StripAreaAction(8,
				"Next Strip Design");
			prevStripDesignAction	=
				new StripAreaAction(9,
				"Prev Strip Design");
				
			nextStripDesignAction.addPropertyChangeListener(this);
			prevStripDesignAction.addPropertyChangeListener(this);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		initStripboardActions()
	{
		try {
			nextStripboardAction	=
				new StripAreaAction(16,
				"Next Stripboard");
			prevStripboardAction	=
				new StripAreaAction(17,
				"Prev Stripboard");
				
			prevStripboardAction.addPropertyChangeListener(this);
			nextStripboardAction.addPropertyChangeListener(this);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		initNavigationActions()
	{
		try {
			nextAction		=
				new StripAreaAction(12,	"Next");
			prevAction		=
				new StripAreaAction(13,	"Prev");

			firstAction		=
				new StripAreaAction(14, "First");
			lastAction		=
				new StripAreaAction(15,	"Last");
			stripboardAction =
				new StripAreaAction(18,	"Stripboard");
			nextAction.addPropertyChangeListener(this);
			prevAction.addPropertyChangeListener(this);

			firstAction.addPropertyChangeListener(this);
			lastAction.addPropertyChangeListener(this);
			stripboardAction.addPropertyChangeListener(this);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		initBannerActions()
	{
		try {
			insertBannerAction	=
				new StripAreaAction(10,
				"Insert Banner");
			insertDayBreakAction =
				new StripAreaAction(11,
				"Insert Day Break");
			insertBannerAction.addPropertyChangeListener(this);
			insertDayBreakAction.addPropertyChangeListener(this);
			deleteAllDayBreaksAction = new StripAreaAction(20,
				"Delete All Day Breaks");
			deleteAllDayBreaksAction.addPropertyChangeListener(this);
			moveToStripboardAction = new StripAreaAction(1,
				"Move To Stripboard");
			moveToStripboardAction.addPropertyChangeListener(this);
			hideAction = new StripAreaAction(7,
				"Hide");
			hideAction.addPropertyChangeListener(this);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * onKeyRelease false makes the stroke fire when the key is pressed.
	 */
	private final KeyStroke		createKeyStroke(int keyCode, int modifier)
	{
		try {
			return KeyStroke.getKeyStroke(keyCode, modifier, false);
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	/**
	 * Combines the key with the platform's menu shortcut modifier: Ctrl on most systems, Command
	 * on macOS.
	 */
	private final KeyStroke		createMenuKeyStroke(int keyCode)
	{
		try {
			return createKeyStroke(keyCode,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	/**
	 * The text given here replaces the action's own name on the item. The accelerator only labels
	 * the key in the menu; registerKeyboardShortcuts binds the key itself.
	 */
	private final JMenuItem		createMenuItem(AbstractAction action,
									String menuText, int keyCode)
	{
		JMenuItem		menuItem		= new JMenuItem(action);
		KeyStroke		keyStroke;

		menuItem.setText(menuText);
		keyStroke		= createMenuKeyStroke(keyCode);

		if ( keyStroke != null ) {
			menuItem.setAccelerator(keyStroke);
		}
		return menuItem;
	}

	/**
	 * Same as the three-argument version but with no accelerator.
	 */
	private final JMenuItem		createMenuItem(AbstractAction action,
									String menuText)
	{
		try {
			JMenuItem		menuItem	=
				new JMenuItem(action);
			menuItem.setText(menuText);

			return menuItem;
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	private final void		buildInsertMenuItems()
	{
		try {
			JMenuItem		menuItem	= null;
			menuItem		= createMenuItem(insertBannerAction,
				"Insert Banner",		KeyEvent.VK_B);
			editPopupMenu.add(menuItem);
			menuItem		= createMenuItem(insertDayBreakAction,
				"Insert Day Break",		KeyEvent.VK_COMMA);
			editPopupMenu.add(menuItem);
			editPopupMenu.addSeparator();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		buildDeleteMenuItem()
	{
		try {
			JMenuItem		menuItem	= null;
			menuItem = createMenuItem(deleteAllDayBreaksAction,
				"Delete All Day Breaks");
			editPopupMenu.add(menuItem);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * No setText call, so the item shows the action's own name.
	 */
	private final void		buildMoveMenuItem()
	{
		try {
			JMenuItem		menuItem	=
				new JMenuItem(moveToStripboardAction);
				
			editPopupMenu.add(menuItem);
			editPopupMenu.addSeparator();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Uses the application-wide edit actions. Their enabled states come from the update*State
	 * methods that propertyChange runs on SchedulerActions:Update* events.
	 */
	private final void		buildEditMenu()
	{
		try {
			editMenu		= new JMenu("Edit");
			editMenu.add(new JMenuItem( SchedulerApp.getEditActions().cutAction ));
	    	editMenu.add(new JMenuItem( SchedulerApp.getEditActions().copyAction ));
	    	editMenu.add(new JMenuItem( SchedulerApp.getEditActions().pasteAction ));
			editMenu.addSeparator();
			editMenu.add(new JMenuItem( SchedulerApp.getEditActions().deleteAction ));
			editMenu.addSeparator();
			editMenu.add(new JMenuItem( SchedulerApp.getEditActions().selectAllAction ));

			editPopupMenu.add(editMenu);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * The accelerators shown here match the bindings made in registerKeyboardShortcuts for the
	 * same actions.
	 */
	private final void		buildGotoMenu()
	{
		try {
			JMenuItem		menuItem	= null;
			gotoMenu		= new JMenu("Goto");
			menuItem		= createMenuItem(firstAction,
				"First Strip",		KeyEvent.VK_1);
			gotoMenu.add(menuItem);
			menuItem 		= createMenuItem(prevAction,
				"Previous Strip",	KeyEvent.VK_LEFT);
			gotoMenu.add(menuItem);
			menuItem 		= createMenuItem(nextAction, "Next Strip",
				KeyEvent.VK_RIGHT);
			gotoMenu.add(menuItem);
			menuItem		= createMenuItem(lastAction, "Last Strip",
				KeyEvent.VK_4);
			gotoMenu.add(menuItem);
			gotoMenu.addSeparator();
			menuItem		= createMenuItem(stripboardAction, "Stripboard",
				KeyEvent.VK_5);
			gotoMenu.add(menuItem);

			editPopupMenu.add(gotoMenu);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		buildSelectMenu()
	{
		try {
			JMenuItem		menuItem	= null;
			selectMenu		= new JMenu("Select");
			menuItem		= createMenuItem(prevStripDesignAction,
				"Previous Strip Design",		KeyEvent.VK_7);
			selectMenu.add(menuItem);
			menuItem		= createMenuItem(nextStripDesignAction,
				"Next Strip Design",			KeyEvent.VK_8);
			selectMenu.add(menuItem);

			selectMenu.addSeparator();
			menuItem		= createMenuItem(prevStripboardAction,
				"Previous Stripboard",			KeyEvent.VK_9);
			selectMenu.add(menuItem);

			menuItem		= createMenuItem(nextStripboardAction,
				"Next Stripboard",				KeyEvent.VK_0);
			selectMenu.add(menuItem);

			selectMenu.add(menuItem);
			editPopupMenu.add(selectMenu);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * The call order sets the layout of editPopupMenu: insert items, delete item, move item, then
	 * the Edit, Goto and Select submenus.
	 */
	private final void		buildMainMenu()
	{
		try {
			buildInsertMenuItems();
			buildDeleteMenuItem();
			buildMoveMenuItem();
			buildEditMenu();
			buildGotoMenu();
			buildSelectMenu();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Popup for the board background. It offers insert, paste and delete.
	 */
	private final void		buildBoardPopup()
	{
		try {
			JMenuItem		menuItem	= null;
			menuItem		= createMenuItem(insertBannerAction,
				"Insert Banner",				KeyEvent.VK_B);
			boardPopupMenu.add(menuItem);
			menuItem		= createMenuItem(insertDayBreakAction,
				"Insert Day Break",				KeyEvent.VK_COMMA);
			boardPopupMenu.add(menuItem);
			boardPopupMenu.addSeparator();
			boardPopupMenu.add(new JMenuItem( SchedulerApp.getEditActions().pasteAction ));
			boardPopupMenu.addSeparator();
			boardPopupMenu.add(new JMenuItem( SchedulerApp.getEditActions().deleteAction ));
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Popup for day strips. It offers insert and paste only.
	 */
	private final void		buildDayPopup()
	{
		try {
			JMenuItem		menuItem	= null;
			menuItem = createMenuItem(insertBannerAction, "Insert Banner",
				KeyEvent.VK_B);
			dayPopupMenu.add(menuItem);

			menuItem		= createMenuItem(insertDayBreakAction,
				"Insert Day Break",				KeyEvent.VK_COMMA);
			dayPopupMenu.add(menuItem);
			dayPopupMenu.addSeparator();
			dayPopupMenu.add(new JMenuItem( SchedulerApp.getEditActions().pasteAction ));
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Popup for ordinary strips. It has the same entries as the day popup.
	 */
	private final void		buildStripPopup()
	{
		try {
			JMenuItem		menuItem	= null;
			
			menuItem = createMenuItem(insertBannerAction, "Insert Banner",
				KeyEvent.VK_B);
			stripPopupMenu.add(menuItem);
			menuItem		= createMenuItem(insertDayBreakAction,
				"Insert Day Break",				KeyEvent.VK_COMMA);
			stripPopupMenu.add(menuItem);
			stripPopupMenu.addSeparator();
			stripPopupMenu.add(new JMenuItem( SchedulerApp.getEditActions().pasteAction ));
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Must run after initActions, because each menu item wraps one of the action fields and would
	 * wrap null before they exist.
	 */
	private final void		buildPopupMenus()
	{
		try {
			buildMainMenu();
			buildStripPopup();
			buildBoardPopup();
			buildDayPopup();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes these keys work while any component in the window has focus.
	 * The numeric keypad keys repeat the digit bindings; the left and right arrows have no keypad
	 * counterpart.
	 */
	private final void		registerKeyboardShortcuts()
	{
		try {
			registerKeyboardAction(firstAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_1,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(prevAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(nextAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(lastAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_4,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(stripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_5,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(prevStripDesignAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_7,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(nextStripDesignAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_8,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(prevStripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_9,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(nextStripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_0,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(firstAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(lastAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(stripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD5,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(prevStripDesignAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD7,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(nextStripDesignAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(prevStripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD9,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
			registerKeyboardAction(nextStripboardAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Must run before buildPopupMenus and registerKeyboardShortcuts, which both read the action
	 * fields it sets.
	 */
	private final void		initActions()
	{
		try {
			initStripDesignActions();
			initStripboardActions();
			initNavigationActions();
			initBannerActions();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Registers for colour setting changes only when a document is open. Otherwise the colour
	 * handlers in propertyChange never fire for this panel.
	 */
	private final void	registerSchedulerListener()
	{
		if ( SchedulerApp.isDocumentOpen() )
		{
			SchedulerApp.getDocument().getColorSettings().addChangeListener(this);
		}
	}

	/**
	 * Order matters: listeners first, then actions, then the menus and key bindings that use those
	 * actions, and focus last.
	 */
	public void initComponents()
	{
		try {
			setLayout(new BorderLayout());
			
			initListeners();
			initActions();
			buildPopupMenus();
			registerKeyboardShortcuts();
			registerSchedulerListener();
			requestFocusOnPanel();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Returns false with nothing set up when no document is open. When no board is active, it logs
	 * which case applies and returns false, leaving the scroll bars set but no timer created.
	 */
	public boolean loadStripboard()
	{
		if ( SchedulerApp.isNoDocument() )
		{
			return false;
		}

		// Scroll bars and viewports belong to the owner window. setBoardDesign and the scrolling
		// code read them, so this must run first.
		verticalScrollBar	= owner.getVerticalBar();
		horizontalScrollBar = owner.getHorizontalBar();
		verticalViewport	= owner.getViewport3();
		horizontalViewport	= owner.getViewport();

		StripBoards	stripboards	=
			SchedulerApp.getDocument().getStripBoards();

		stripboard	= stripboards.getActiveBoard();

		if ( stripboard != null )
		{
			openBoard(stripboard);
			stripList.refresh();
			repaint();
			// Ticks every 50 ms, about twenty auto-scroll steps a second, while a drag keeps it
			// running.
			autoScrollTimer = new Timer(50,
			new ActionListener()
			{
		 		@Override
		 	   	public void actionPerformed(ActionEvent e)
		 	   	{
		 			try {
		 				BoneyardPanel.scrollStep(BoneyardPanel.this);
		 			}
		 			catch ( PaintAbort prp ) {
		 			}
		 	   	}
			});

			return true;
		}

		if ( stripboards.size() == 0 )
		{
			AppLogger2.logInfo("No boards defined yet in the system.",
				"Stripboard - Error");
		}
		else
		{
			AppLogger2.logInfo("No active board defined yet in the system.",
				"Stripboard - Error");
		}

		return false;
	}

	@Override
	public Stripboard getCurrentBoard()
	{
		return stripboard;
	}

	/**
	 * One auto-scroll tick. When dragRect crosses the far edge of the viewport, it scrolls one
	 * strip step forward; when it reaches the near edge, one step back. If firstVisibleIndex does
	 * not change, the list is at its end, so scrolling stops. Otherwise it moves hoverStrip one
	 * view and pins the indicator to that edge. Example: viewport width 800 puts the bar at x 797
	 * with width 4.
	 */
	private final void	scrollStepInstance()
	{
		// Cleared first, so a tick that leaves dragRect inside the view ends auto-scrolling.
		autoScrolling	= false;

		final int	width	= verticalViewport.getViewRect().width;
		final int	height	= verticalViewport.getViewRect().height;

		if (orientation == VIEW_HORIZONTAL)
		{
			if ((dragRect.x + dragRect.width) > width)
			{
				final int	oldStartIndex	= firstVisibleIndex;

				horizontalScrollBar.setValue(
					horizontalScrollBar.getValue() + stripWidthStep);
				updateFirstVisibleIndex();

				// Scrolling did not move the window, so the list is at its end and auto-scrolling
				// stops.
				if (oldStartIndex == firstVisibleIndex)
				{
					autoScrolling	= false;

					return;
				}

				// Going forward, the hover strip steps back to previousView unless it is the
				// list's last view.
				if ( hoverStrip != stripList.getLast() )
				{
					hoverStrip	= hoverStrip.previousView;
				}
				dropIndicator.setLocation((width - DROP_MARGIN) + 1, 0);
				dropIndicator.setSize(DROP_MARGIN, height);
				autoScrolling	= true;

				return;
			}
			if (dragRect.x <= 0)
			{
				int	oldStartIndex	= firstVisibleIndex;

				horizontalScrollBar.setValue(
					horizontalScrollBar.getValue() - stripWidthStep);
				updateFirstVisibleIndex();

				if (oldStartIndex == firstVisibleIndex)
				{
					autoScrolling = false;

					return;
				}

				// Going back, the hover strip steps to nextView unless it is the list head.
				if ( hoverStrip != ((AssignmentMapper) stripList).head )
				{
					hoverStrip	= hoverStrip.nextView;
				}
				dropIndicator.setLocation(0, 0);
				dropIndicator.setSize(DROP_MARGIN, height);
				autoScrolling	= true;

				return;
			}
		}
		else
		if (orientation == VIEW_VERTICAL)
		{
			// Vertical mirror of the horizontal case above, using y, height and stripHeightStep.
			if ((dragRect.y + dragRect.height) > height)
			{
				int	oldStartIndex	= firstVisibleIndex;
				this.verticalScrollBar.setValue(this.verticalScrollBar.getValue()
					+ this.stripHeightStep);
				updateFirstVisibleIndex();

				if (oldStartIndex == this.firstVisibleIndex)
				{
					this.autoScrolling	= false;

					return;
				}

				if ( hoverStrip != stripList.getLast() )
				{
					hoverStrip	= hoverStrip.previousView;
				}
				dropIndicator.setLocation(0, (height - DROP_MARGIN) + 1);
				dropIndicator.setSize(width, DROP_MARGIN);
				autoScrolling = true;

				return;
			}
			if (dragRect.y <= 0)
			{
				int	oldStartIndex = this.firstVisibleIndex;
				this.verticalScrollBar.setValue(this.verticalScrollBar.getValue()
					- stripHeightStep);
				updateFirstVisibleIndex();

				if (oldStartIndex == this.firstVisibleIndex)
				{
					this.autoScrolling	= false;

					return;
				}

				if ( hoverStrip != ((AssignmentMapper) stripList).head )
				{
					hoverStrip	= hoverStrip.nextView;
				}
				dropIndicator.setLocation(0, 0);
				dropIndicator.setSize(width, DROP_MARGIN);
				autoScrolling	= true;

				return;
			}
		}
	}

	@Override
	public BoneyardList getStripList()
	{
		return stripList;
	}

	/**
	 * For any board, its unscheduled list, which is what this panel displays.
	 */
	public BoneyardList getBoardList( Stripboard board )
	{
		return board.getUnscheduledList();
	}
	
	@Override
	public List<StripView3> getAllItems() 
	{
		try {
			return stripList.asList();
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	public final int		getFirstVisibleIndex()
	{
		return firstVisibleIndex;
	}

	public int				getVisibleCount()
	{
		return visibleCount;
	}

	public void				setVisibleCount(int nVisible)
	{
		try {
			this.visibleCount	= nVisible;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	public int				getOrientation()
	{
		return orientation;
	}

	public JScrollBar		getVerticalScrollBar()
	{
		return verticalScrollBar;
	}

	public JScrollBar		getHorizontalScrollBar()
	{
		return horizontalScrollBar;
	}

	public JViewport		getVerticalViewport()
	{
		return verticalViewport;
	}

	public JViewport		getHorizontalViewport()
	{
		return horizontalViewport;
	}

	public StripView3		getCurrentStrip()
	{
		return selectedStrip;
	}

	public boolean			isAutoScrolling()
	{
		return autoScrolling;
	}

	public void				setAutoScrolling(boolean newAutoScrolling)
	{
		try {
			autoScrolling = newAutoScrolling;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	public StripView3		getHoverStrip()
	{
		return hoverStrip;
	}

	public void				setHoverStrip(
									StripView3 newHoverStrip)
	{
		try {
			hoverStrip = newHoverStrip;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	public StripView3		getAnchorStrip()
	{
		return anchorStrip;
	}

	public void				setAnchorStrip(
									StripView3 newAnchorStrip)
	{
		try {
			anchorStrip = newAnchorStrip;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	public Point			getMousePoint()
	{
		return mousePoint;
	}

	public void				setMousePoint(Point newMousePoint)
	{
		try {
			mousePoint = newMousePoint;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Zero in vertical mode or when the board hides its header; otherwise the design's resolution.
	 * setBoardDesign subtracts it from the vertical strip step.
	 */
	public int				headerOffset;

	public int				getStripWidthStep()
	{
		return stripWidthStep;
	}

	public int				getStripHeightStep()
	{
		return stripHeightStep;
	}

	
	/**
	 * Integer division, so a partly scrolled strip still counts as first. Example: scroll value
	 * 250 with 100-pixel strips gives index 2. Nothing changes while owner.updating is set.
	 */
	public void updateFirstVisibleIndex()
	{
		if ( !owner.updating )
		{
			if (orientation == VIEW_HORIZONTAL) {
				firstVisibleIndex = horizontalScrollBar.getValue() / boardDesign.widthPixels;
			}
			else
			if (orientation == VIEW_VERTICAL)
			{
				firstVisibleIndex = verticalScrollBar.getValue() / boardDesign.heightPixels;
			}
		}
	}

	/**
	 * Main axis = strip size times visibleCount; cross axis = strip size plus 30. Example: a
	 * horizontal design 60 wide and 400 high with 10 visible strips gives 600 by 430. Falls back
	 * to the superclass size before any design is set.
	 */
	@Override
	public Dimension		getPreferredSize()
	{
		try {
			if (boardDesign == null) {
				return super.getPreferredSize();
			}

			if (orientation == VIEW_HORIZONTAL) {
				return new Dimension(
					boardDesign.widthPixels * visibleCount,
					boardDesign.heightPixels + 30);
			}
			else

			if (orientation == VIEW_VERTICAL)
			{
				return new Dimension(
					boardDesign.widthPixels + 30,
					boardDesign.heightPixels * visibleCount);
			}
			else
			{
				return null;
			}
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	/**
	 * Scroll unit for one strip along the main axis. setBoardDesign sets the cross-axis value from
	 * the last window size, and updateScrollBars compares it to decide whether the cross-axis bar
	 * is needed.
	 */
	public int				stripWidthStep;
	public int				stripHeightStep;
	private JScrollBar		verticalScrollBar;
	private JScrollBar		horizontalScrollBar;
	private JViewport		verticalViewport;
	private JViewport		horizontalViewport;

	/**
	 * Needs loadStripboard to have run, since it reads the scroll bars and viewports.
	 */
	public void				setBoardDesign(StripLayout newBoardDesign)
	{
		boardDesign	= newBoardDesign;
		updateHeaderOffset();
		// Must run before the steps are computed, because they read StripboardWindow2.lastWidth
		// and lastHeight, which this refreshes.
		updateBoardDimensions();
	
		if (boardDesign.orientation == VIEW_VERTICAL) {
			// Example: lastWidth 500 and headerOffset 0 give 500 - 0 - 3 - 7 - 16 - 7 = 467
			// pixels.
			stripWidthStep =
				StripboardWindow2.lastWidth -
				headerOffset - 3 - 7 - 16 - 7;
			stripHeightStep = newBoardDesign.heightPixels;
		}
		else
		if (boardDesign.orientation == VIEW_HORIZONTAL) {
			stripWidthStep	= newBoardDesign.widthPixels;
			// Example: lastHeight 600 gives 600 - 2 - 57 - 16 - 7 = 518 pixels.
			stripHeightStep =
				StripboardWindow2.lastHeight -
				2 - 57 - 16 - 7;
		}
	
		 orientation	= newBoardDesign.orientation;
		 int	dummyNumStrips	=
			StripboardWindow2.lastWidth - 7;
		 int	hScrollBarHeight	=
		 	StripboardWindow2.lastHeight - 7;
		 // Takes 16 pixels off the space passed to computeColumns when the content will need a
		 // scroll bar that is not shown yet.
		 if (boardDesign.widthPixels + 30 > stripWidthStep) {
			if (!horizontalScrollBar.isVisible()) {
				hScrollBarHeight -= 16;
			}
		}
	
		if (boardDesign.heightPixels + 30 > stripHeightStep)
		{
			if (!verticalScrollBar.isVisible())
			{
				dummyNumStrips -= 16;
			}
		}
	
		visibleCount	=
			owner.computeColumns(dummyNumStrips, hScrollBarHeight,
				boardDesign);
	
		// Copies the orientation again and updates the scroll bars for the new design.
		applyOrientation();

		verticalViewport.setViewPosition(new Point(0, 0));
		horizontalViewport.setViewPosition(new Point(0, 0));
		// Sends 1 for horizontal designs and 0 otherwise. The toolbar's header control is also set
		// directly below.
		firePropertyChange("BoneyardToolBar:HeaderBoardEnabled", null,
			(boardDesign.orientation == VIEW_HORIZONTAL)
				? new Integer(1) :	new	Integer(0));
		owner.validate();
		owner.repaint();
		applyFontToStrips();
		owner.getToolbar().setHeaderBoardEnabled
			(boardDesign.orientation == VIEW_HORIZONTAL);
		validateOwner();
	}

	/**
	 * Does nothing for a null board or when no document is open. Otherwise it switches stripList
	 * to the new board's unscheduled list and clears the selection, since the selected views came
	 * from the previous list. resetScrollBars only zeroes firstVisibleIndex; the scroll bar values
	 * stay as they are.
	 */
	@Override
	public void showBoard(Stripboard newStripboard, boolean resetScrollBars)
	{
		if ( newStripboard != null && SchedulerApp.isDocumentOpen() )
		{
			stripboard = newStripboard;
			updateHeaderOffset();

			stripList = newStripboard.getUnscheduledList();
			clearSelection();

			firePropertyChange("BoneyardToolBar:HeaderBoardSelected",
				null, new	Integer((newStripboard.isHideHeader())
					? 1	: 0));
			owner.setTitle("Boneyard - "
				+	newStripboard.getName());

			if ( resetScrollBars )
			{
				firstVisibleIndex	= 0;
			}
		}
	}

	/**
	 * Hit-tests at most visibleCount views, starting at firstVisibleIndex. Example: first 5 and
	 * count 3 test orders 5, 6 and 7, then return null. If the walk reaches the end of the list,
	 * the final view is tested after the loop.
	 */
	public StripView3	findStripAt(Point loc)
	{
		try {
			BoneyardList	ll	= stripList;

			StripView3	o	= ll.findTaskById(firstVisibleIndex);
			int					index	= firstVisibleIndex;

			while ( ll.hasNext(o) )
			{
				if (o.contains(loc))
				{
					return o;
				}

				if (++index > (firstVisibleIndex + visibleCount - 1))
				{
					return null;
				}
				o = stripList.getNext(o);
			}
			if ( o.contains(loc) )
			{
				return o;
			}

			return null;
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}

	/**
	 * Returns without changing headerOffset when there is no design, or when a horizontal design
	 * has no board yet.
	 */
	private final void		updateHeaderOffset()
	{
		try {
			if ( boardDesign == null )
			{
				return;
			}

			if ( boardDesign.orientation == VIEW_VERTICAL )
			{
				headerOffset	= 0;
				return;
			}

			if ( stripboard == null )
			{
				return;
			}

			if ( stripboard.isHideHeader() )
			{
				headerOffset	= 0;
				return;
			}

			headerOffset	= boardDesign.resolution;
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Leaves needsRefresh alone; paintComponent resets the flag itself. This only asks
	 * ScheduleTasks to refresh the stripboard manager.
	 */
	public void		clearRefreshFlag()
	{
		ScheduleTasks.refreshStripboardManager();
	}

	/**
	 * Horizontal mode shows the header viewport unless the board hides its header, and shows the
	 * vertical bar (reset to the top) only when design height + 30 exceeds stripHeightStep.
	 * Example: height 500 against a step of 518 gives 530 > 518, so the bar is shown. Vertical
	 * mode mirrors this with widths and always hides the header viewport.
	 */
	public void		updateScrollBars()
	{
		if ( stripboard == null )
		{
			return;
		}

		int		panelWidth	= owner.getWidth();
		int		panelHeight	= owner.getHeight();

		if ( orientation == VIEW_HORIZONTAL )
		{
			horizontalViewport.setVisible(!stripboard.isHideHeader());

			if ( null != boardDesign &&
				boardDesign.heightPixels + 30 > stripHeightStep )
			{
				verticalScrollBar.setVisible(true);
				verticalScrollBar.setValue(0);
			}
			else
			{
				verticalScrollBar.setVisible(false);
			}

			horizontalScrollBar.setUnitIncrement(stripWidthStep);
		}
		else
		if ( orientation == VIEW_VERTICAL )
		{
			horizontalViewport.setVisible(false);

			if ( null != boardDesign &&
				boardDesign.widthPixels + 30 > stripWidthStep )
			{
				horizontalScrollBar.setVisible(true);
				horizontalScrollBar.setValue(0);
			}
			else
			{
				horizontalScrollBar.setVisible(false);
			}

			verticalScrollBar.setUnitIncrement(stripHeightStep);
		}

		owner.updateView();
		owner.repaint();
	}

	private final void		applyOrientation()
	{
		try {
			orientation	= boardDesign.orientation;

			updateScrollBars();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Only ever enables the move action, and only when something is selected. Nothing here
	 * disables it.
	 */
	public void enableMoveAction()
	{
		try {
			StripView3 st = getLastSelectedStrip();
			if (st == null)
			{
				return;
			}
			moveToStripboardAction.setEnabled(true);
		}
		catch (PaintAbort prp)
		{
			;
		}
	}

	/**
	 * Speed-oriented rendering hints are set before the superclass paints, so they apply to all of
	 * this component's painting. paintComponent then calls
	 * ScheduleTaskUtils.setTextAntialiasing(g, true).
	 */
	@Override
	public void paint(Graphics g)
	{
		try {
			Graphics2D g2d	= (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
			g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_SPEED);
			g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE);
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_SPEED);
			g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

			super.paint(g2d);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Paints visibleCount views from firstVisibleIndex. Each view gets the previous view's sheet
	 * type as pixelOffsetHint (0 for the first) and the next view's type as nSep (0 at the
	 * window's end or the list's last view). Example: types 2, 1, 2 paint with hint/nSep 0/1, 2/2
	 * and 1/0.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		Graphics2D 		g2d		= (Graphics2D)g;


		ScheduleTaskUtils.setTextAntialiasing(g, true);

		Font			oldFont		= g2d.getFont();

		g2d.setFont(smallFont);

		// The refresh is consumed once per paint.
		if (needsRefresh)
		{
			clearRefreshFlag();
			needsRefresh = false;
		}

		BoneyardList	ll		= stripList;
		StripView3	o;
		StripView3	next;
		StripView3	lastStrip;
		int					pixelOffsetHint = 0;
		int					nSep			= 0;
		o		= ll.findTaskById(firstVisibleIndex);
		lastStrip	= stripList.getLast();

		for (int i = 0; i < visibleCount; ++i)
		{
			if ( o == null )
			{
				break;
			}
	
			// Stops the walk at the list's last view or the window's final slot, so the loop never
			// reads past the list.
			if ( o == lastStrip || ( (i + 1) == visibleCount) )
			{
				next	= null;
			}
			else
			{
				next	= stripList.getNext(o);
			}

			nSep		= (next == null) ? 0
				: next.getSheetType();

			o.paintLayout(g2d, i, pixelOffsetHint, boardDesign, nSep, stripWidthStep, stripHeightStep);

			pixelOffsetHint	= o.getSheetType();
			o = next;
		}

		// Font restored before the indicator is drawn, so the indicator is painted after, and on
		// top of, every strip.
		g2d.setFont(oldFont);

		if ( !dropIndicator.isEmpty() )
		{
			g.setColor(Color.yellow);
			g.fillRect(dropIndicator.x, dropIndicator.y,
				dropIndicator.width, dropIndicator.height);
			g.setColor(Color.black);
			g.drawRect(dropIndicator.x, dropIndicator.y,
				dropIndicator.width, dropIndicator.height);
		}
	}
	
	/**
	 * Sheet type 4 opens the banner dialog on the strip cast to Banner. Type 2 ensures panel 51
	 * exists and points its breakdown table at the strip. Other types do nothing.
	 */
	public void activateStrip(StripView3 strip)
	{
		try {
			if (strip.getSheetType() == 4)
			{
				editBanner((Banner) strip.strip);
				onBoardChanged();
			}
			else
			if (strip.getSheetType() == 2)
			{
				SchedulerApp.getInstance();
				SchedulerApp.ensureWindow(51);
	
				BreakdownSheetView	table	=
					((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView();
				table.setCurrentStrip(strip.strip);
				table.refreshAll();
			}
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * A null argument creates a new banner after the current selection. Returns null on cancel, or
	 * when there is no selection to insert after. An edited banner ends with inheritColor true,
	 * which makes applyFontToStrips leave its font alone.
	 */
	public Banner editBanner(Banner oldSD)
	{
		String	newAltText		= "";
		String	newUnits		= "";
		String	newHours		= "";

		if (null != oldSD)
		{
			newAltText	= oldSD.getText();
			newUnits	= oldSD.getUnits();
			newHours	= oldSD.getHours();
		}

		BannerTextDialog	hpDlg	= new BannerTextDialog
			(owner, oldSD);

		// The dialog starts from the board design's banner font only for a new banner or one whose
		// inheritColor is false.
		if ( null == oldSD || ! oldSD.isInheritColor() )
		{
			hpDlg.setFont2(boardDesign.getBannerFont());
		}
		hpDlg.setVisible(true);
		
		if ( hpDlg.isCancelled() )
		{
			// canceled
			oldSD	= null;
		}
		else
		{
			if (null == oldSD)
			{
				StripView3	newNode =
					addStripAfterSelection(new StripView3(new Banner()));
				if ( newNode == null )
					return null;
				oldSD = (Banner) newNode.strip;
			}

			oldSD.setText(hpDlg.getBannerText());
			oldSD.setUnits(hpDlg.getStartText());
			oldSD.setHours(hpDlg.getEndText());
			oldSD.setFontName(hpDlg.getFontName());
			oldSD.setFontSize(hpDlg.getFontSize());
			oldSD.setFontStyle(hpDlg.getFontStyle());
			oldSD.setFontColor(hpDlg.getColor());
			oldSD.setInheritColor(true);
			repaint();
		}

		return oldSD;
	}

	/*
	**	Dialog to create Banner strip
	*/
	public Banner createBanner()
	{
		// Returns null on cancel, or when there is no selected strip to insert after.
		// addStripAfterSelection then shows the no-selection warning.
		Banner	newSD	= null;
		String	newAltText		= "";
		int		newNumCopies	= 0;

		BannerTextDialog	hpDlg	= new BannerTextDialog
			(owner, newAltText);

		// The dialog starts from the owner's current sheet banner font, not from boardDesign.
		hpDlg.setFont2(owner.getCurrentSheet().getBannerFont());
		hpDlg.setVisible(true);
		
		if ( hpDlg.isCancelled() )
		{
			// canceled
		}
		else
		{
			StripView3 newNode = addStripAfterSelection(new StripView3(new Banner()));
			if ( newNode == null )
				return null;
			newSD	= (Banner) newNode.strip;
			newSD.setText(hpDlg.getBannerText());
			newSD.setUnits(hpDlg.getStartText());
			newSD.setHours(hpDlg.getEndText());
			newSD.setFontName(hpDlg.getFontName());
			newSD.setFontSize(hpDlg.getFontSize());
			newSD.setFontStyle(hpDlg.getFontStyle());
			newSD.setFontColor(hpDlg.getColor());
			
			// When the chosen font's string matches the sheet's banner font, inheritColor is
			// false, so applyFontToStrips keeps it in step with later design changes. A different
			// font sets true, which keeps the custom font.
			if ( owner.getCurrentSheet().getBannerFont().toString().equalsIgnoreCase( newSD.getFont().toString()) )
				newSD.setInheritColor(false);
			else
				newSD.setInheritColor(true);
			// Replaces the selection with the new banner's view and moves focus to this panel.
			selectStripAndFocus((Strip) newSD);
			
			repaint();
		}

		return newSD;
	}

	/**
	 * Moves the given views to follow selectedStrip in the current list, marks the document
	 * modified and fires BoardModified.
	 */
	public void replaceStrips( ArrayList result )
	{
		try {
			stripList.moveListTo(result,	selectedStrip);
			needsRefresh = true;
			repaint();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new	BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Same as replaceStrips, but passes the current board to moveTasksWith.
	 */
	public void replaceStripsWithStripboard( ArrayList result )
	{
		try {
			stripList.moveTasksWith(result,	selectedStrip, getCurrentBoard());
			needsRefresh = true;
			repaint();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Passes the given board to moveTasksWith, while the BoardModified event still names the
	 * current board.
	 */
	public void replaceStripsForStripboard(ArrayList result, Stripboard board ) {
		try {
			stripList.moveTasksWith(result, selectedStrip, board);
			needsRefresh = true;
			repaint();
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getComponentHelper().fireChange(
					BoardListener.class, 1,
					new BoardEvent(this, "BoardModified", null, getCurrentBoard()));
		}
		catch (PaintAbort prp) {
			;
		}
	}
	
	/**
	 * Walks the selection from its end so it.remove() is safe. Selected views with sheet type 1 or
	 * 4 are removed from both the list and the selection; other views stay selected.
	 */
	private final void	  removeDayBreaks()
	{
		final ArrayList			selection	=
			selectedStrips;
			
		final ListIterator		it			=
			selection.listIterator(selection.size());
		StripView3	stp;
		
		while ( it.hasPrevious() )
		{
			stp = (StripView3)it.previous();
			
			if ( stp.getSheetType() == 1 ||
			     stp.getSheetType() == 4 )
			{
				stripList.removeNode(stp);
				it.remove();
			}
		}
		
		needsRefresh		= true;
		updateScrollBars();
		owner.validate();
		owner.repaint();
		SchedulerApp.setDocumentModified( true );
		SchedulerApp.getComponentHelper().fireChange(
			BoardListener.class, 1, 
			new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
	}

	/**
	 * Empties the list back to front, then clears the current strip, which fires
	 * CurrentIndexChanged if one was set. The views' active flags are left unchanged.
	 */
	@Override
	public void clearSelection()
	{
		try {
			final ArrayList			selection	=
				selectedStrips;
			final ListIterator		it			=
				selection.listIterator(selection.size());
			StripView3	stp;
	
			while ( it.hasPrevious() )
			{
				stp = (StripView3)it.previous();
				it.remove();
			}
	
			setCurrentStrip( null );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	@Override
	public void removeItem(StripView3 st)
	{
		// The current strip is cleared before the view leaves the selection.
		try {
			setCurrentStrip(null);
			selectedStrips.remove(st);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Marker views (area headers) are rejected. A view already selected still becomes
	 * selectedStrip and the current strip, but is not added twice.
	 */
	@Override
	public void addItem(StripView3 st)
	{
		try {
			if ( stripList.isMarker( st ) )
			{
				Tracer.trace("Area header is selected. Invalid selection!");
				return;
			}
	
			selectedStrip	= st;
			
			setCurrentStrip(selectedStrip);
	
			if ( selectedStrips.contains(st) )
			{
				return;
			}
	
			selectedStrips.add(st);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void selectStripAndFocus( Strip st )
	{
		try {
			selectStrip(st, true);
			requestFocus();
		}
		catch ( PaintAbort prp ) {
			
		}
	}

	/**
	 * With refresh true, the found view replaces the selection; with false, it is added to it.
	 * Either way the window scrolls to it through selectItem. A strip with no view in this list
	 * only produces a trace message.
	 */
	@Override
	public void selectStrip(Strip st, boolean refresh)
	{
		try {
			if ( null != st )
			{
				StripView3 o	=
					getStripList().findNodeFor(st);
		
				if ( null != o )
				{
					if ( refresh )
					{
						clearSelection();
					}
		
					addItem(o);
					selectItem(o);
				}
				else
				{
					Tracer.trace("BoneyardPanel.selectStrip No strip found with key:" +
								st.getKey());
				}
			}
			else
			{
				Tracer.trace("BoneyardPanel.selectStrip No strip to select.");
			}
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Compares the new and stored views by getOrder, with null counting as -1. The event fires,
	 * and the stored view is replaced, only when they differ. Example: stored order 3 and a null
	 * argument give 3 versus -1, so it fires. Here oldIndex holds the new view's order and
	 * currentIndex the stored one's; the event receives the stored order first.
	 */
	public void setCurrentStrip(StripView3 currentStrip)
	{
		final int	oldIndex	=
			(null != currentStrip) ? currentStrip.getOrder() : -1;
		final int	currentIndex	=
			(null != this.currentStrip) ? this.currentStrip.getOrder() : -1;

		if ( oldIndex != currentIndex )
		{
			this.currentStrip	= currentStrip;
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new	BoardEvent( this, "CurrentIndexChanged", 
					new	Integer( currentIndex ), new Integer( oldIndex ) ) );
		}
	}
	
	/**
	 * Marks only the strips already in the selection list. selectWholeBoard selects the whole board
	 * through the clipboard helper.
	 */
	public void selectAll()
	{
		// Active flags are set only on the views already in the list, as the comment above says.
		try {
			for ( int i = 0 ; i < selectedStrips.size() ; i++ )
			{
				((StripView3) selectedStrips.get(i)).setActive(true);
			}
	
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Each view passes through addItem, so markers are skipped and the last added becomes
	 * selectedStrip. Each one's active flag is then cleared.
	 */
	public void addStrips( ArrayList newStrips )
	{
		for ( int i = 0 ; i < newStrips.size() ; i++ )
		{
			StripView3 old	= (StripView3)newStrips.get(i);
			addItem( old );
			old.setActive(false);
		}
	}

	/**
	 * Clears the active flags but keeps every view in the selection list.
	 */
	public void deselectAll()
	{
		try {
			for ( int i = 0 ; i < selectedStrips.size() ; i++ )
			{
				StripView3 old	=
					(StripView3)selectedStrips.get(i);
		
				if ( old.isActive() )
				{
					old.setActive(false);
				}
			}
	
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Inserts a new DayBreak view after the selection, with no selection or licence check of its
	 * own.
	 */
	private final void	insertDayBreakStrip()
	{
		try {
			addStripAfterSelection(new StripView3(new DayBreak()));
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Inserts after selectedStrip, or after the view following it when the new strip's position is
	 * "BEFORE". A snapshot is published before the list changes. Afterwards the new view is
	 * selected and the anchor view is deselected. Without selectedStrip it shows a warning and
	 * returns null.
	 */
	public StripView3 addStripAfterSelection( StripView3 newNode ) {
		ArrayList 		selection	= selectedStrips;
		ListIterator	iterator	= selection.listIterator(selection.size());
		
		StripView3		lastNode	= null;
		if ( iterator.hasPrevious() ) {
			lastNode	= (StripView3)iterator.previous();
		}
		
		StripView3		curNode		= selectedStrip;
		Strip		curStrip	= newNode.getStrip();
		if ( curNode != null ) {
			if ( "BEFORE" == curStrip.position ) { 
				curNode	= curNode.nextView;
			}
			
			StripHistoryUtil.publishStrips(
                    StripHistoryUtil.getSelectedStrips() );
			
			stripList.insertAfter(newNode, curNode);
			stripList.refresh();
			addItem(newNode);
			removeItem(curNode);
			onBoardChanged();
			selectedStrip	= newNode;
		
			SchedulerApp.setDocumentModified(true);
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
			return newNode;
		}
		else {
			AppLogger2.logWarning(
					noActiveSelectionMessage, 
					"Error Message" );
			return null;
		}
	}
	
	/**
	 * Used after list changes: refresh request, scroll bars, banner fonts, then relayout and
	 * repaint of the owner.
	 */
	@Override
	public void onBoardChanged() {
		try {
			clearRefreshFlag();
			updateScrollBars();
			applyFontToStrips();
			owner.validate();
			owner.repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Walks the whole list, not just the visible window. Banners with inheritColor false take the
	 * design's banner font name, size and style; their colour is left unchanged.
	 */
	public void applyFontToStrips()
	{
		BoneyardList	ll	= stripList;
		StripView3	o	= ll.getFirst();
	
		while ( o != null )
		{
			if (o.getSheetType() == 4)
			{
				Strip			str	= o.getStrip();
				if (str instanceof Banner)
				{
					Banner	db	= (Banner)str;
					if ( ! db.isInheritColor()  )
					{
						Font	font	= boardDesign.getBannerFont();
						db.setFontName(font.getName());
						db.setFontSize(font.getSize());
						db.setFontStyle(font.getStyle());
					}
				}
			}
			o = stripList.getNext(o);
		}
	}

	/**
	 * Only the index goes back to 0; the next paint starts from the first strip.
	 */
	@Override
	public final void	scrollToFirstStrip()
	{
		try {
			firstVisibleIndex = 0;
			needsRefresh = true;
			owner.validate();
			owner.repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Needs a selection. It refuses once the board's day-break count reaches the licence's default
	 * count. Example: a limit of 50 with 50 day breaks already present shows the error.
	 */
	private final void	insertDayBreakAction()
	{
		try {
			if ( !hasSelection() )
			{
				AppLogger2.logWarning(
					noActiveSelectionMessage,
					"Error Message" );
				return;
			}
	
			LicenseCheck	lc	= SchedulerApp.getLicenseInfo();
	
			if ( stripboard.getDayBreakCount() >= lc.getDefaultCount() )
			{
				AppLogger2.logError(
					"More than " + lc.getDefaultCount() +
					"  day breaks are not allowed",
					lc.getFeatureName()
					);
				return;
			}
	
			insertDayBreakStrip();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void	insertBannerAction()
	{
		try {
			if ( !hasSelection() )
			{
				AppLogger2.logWarning(
					noActiveSelectionMessage,
					"Error Message" );
				return;
			}
	
			createBanner();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Skips the selection check. createBanner still returns null with the warning when nothing is
	 * selected.
	 */
	private final void		insertBannerFromMenu()
	{
		try {
			createBanner();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Takes day-break views out of the selection and publishes a snapshot only if one was removed.
	 * Any exception is only traced.
	 */
	private final void		deleteDayBreaksFromSelection()
	{
		try
		{
			StripView3	strip;
			boolean				changed	=
				false;
			
			ListIterator	it	= selectedStrips.listIterator();
			while ( it.hasNext() )
			{
				strip = (StripView3)it.next();
				
				if ( stripList.isDayBreak( strip ) )
				{
					it.remove();
					changed		= true;
				}
			}
			if ( changed )
			{
				StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );
			}
		}
		catch ( Exception e )
		{
			Tracer.trace("Error in delete day breaks from Selected Strips!");
		}
	}
	
	/**
	 * Deselects only the day breaks that stripList reports as scheduled.
	 */
	private final void		deleteScheduledDayBreaks()
	{
		StripView3	strip;
		
		try
		{
			ListIterator	it	= selectedStrips.listIterator();
			while ( it.hasNext() )
			{
				strip = (StripView3)it.next();
				
				if ( stripList.isDayBreak( strip ) &&
					 stripList.isScheduled( strip ) )
				{
					it.remove();
				}
			}
		}
		catch ( Exception e )
		{
			Tracer.trace("Error in delete day breaks from Selected Strips!");
		}
	}
	
	/**
	 * Deselects only the day breaks that stripList reports as unscheduled.
	 */
	private final void		deleteUnscheduledDayBreaks()
	{
		StripView3	strip;
		
		try
		{
			ListIterator	it	= selectedStrips.listIterator();
			while ( it.hasNext() )
			{
				strip = (StripView3)it.next();
				
				if ( stripList.isDayBreak( strip ) &&
					 stripList.isUnscheduled( strip ) )
				{
					it.remove();
				}
			}
		}
		catch ( Exception e )
		{
			Tracer.trace("Error in delete day breaks from Selected Strips!");
		}
	}
	
	/**
	 * Does nothing unless the user confirms. The application clipboard is reset before anything is
	 * removed.
	 */
	private final void		confirmDeleteAllDayBreaks()
	{
		boolean	confirm	= false;
		
		String	msg		=
			"This will remove all Day Breaks from the Stripboard. Continue?";

		confirm	= (Dialogs.showOptions(msg,
					 "Delete All Day Breaks - Confirm" ) == JOptionPane.YES_OPTION);
		if ( ! confirm ) {
			return;
		}
		ApplicationClipboard.getInstance().reset();
		// The non-short-circuit | makes both removals run even when the first reports a change.
		if ( stripList.removeScheduledDayBreaks() | stripList.removeUnscheduledDayBreaks() )
		{
			deleteDayBreaksFromSelection();
			deselectAll();
			SchedulerApp.setDocumentModified( true );
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
		// Runs even when nothing was removed, so confirming always returns the view to the first
		// strip.
		scrollToFirstStrip();
	}
	
	/**
	 * Same flow as the confirmed delete, but without a prompt and for scheduled day breaks only.
	 */
	private final void		deleteScheduledDayBreaksAction()
	{
		ApplicationClipboard.getInstance().reset();
		if ( stripList.removeScheduledDayBreaks() )
		{
			deleteScheduledDayBreaks();
			deselectAll();
			
			SchedulerApp.setDocumentModified( true );
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
		scrollToFirstStrip();
	}
	
	/**
	 * Same flow for unscheduled day breaks only.
	 */
	private final void		unscheduleDayBreaksAction()
	{
		ApplicationClipboard.getInstance().reset();
		if ( stripList.removeUnscheduledDayBreaks() )
		{
			deleteUnscheduledDayBreaks();
			deselectAll();
			
			SchedulerApp.setDocumentModified( true );
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
		scrollToFirstStrip();
	}
	
	/**
	 * Works only for horizontal designs. Unlike setBoardDesign, it passes the full lastWidth and
	 * lastHeight to computeColumns with no scroll-bar allowance.
	 */
	private final void	toggleHeaderVisibility(PropertyChangeEvent evt)
	{
		if (boardDesign.orientation == VIEW_HORIZONTAL)
		{
			stripboard.setHideHeader(! stripboard.isHideHeader());
			updateHeaderOffset();
			updateBoardDimensions();

			visibleCount =
				owner.computeColumns(StripboardWindow2.lastWidth,
					StripboardWindow2.lastHeight,	boardDesign);
			applyOrientation();
			owner.validate();
			owner.repaint();
		}
	}
	
	/**
	 * The prompt starts at 3.0. Cancel or text that does not parse returns silently. The board is
	 * refreshed whether or not addDayBreaks changed anything, but the modified flag and event
	 * follow only a change.
	 */
	private final void		autoAssignDayBreaks() {
		String	arg = (String)JOptionPane.showInputDialog(
			owner.getFrame(),
			"Maximum Pages Per Day",
			"Auto Day Breaks",	JOptionPane.PLAIN_MESSAGE,
			null, null, "3.0");
		
		if (arg == null) {
			return;
		}
	
		float	maxDayPages	= 0;
		try {
			maxDayPages	= Float.parseFloat(arg);
		}
		catch (NumberFormatException ex) {
			return;
		}

		if (stripList.addDayBreaks(maxDayPages)) {
			SchedulerApp.setDocumentModified(true);
			onBoardChanged();
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		} else {
			onBoardChanged();
		}
	}

	/**
	 * Acts only when the dialog's result is 0. The reordered views returned by stripList.reorder
	 * become the new selection, and the window returns to the first strip.
	 */
	private final void		reorderStrips() {
		ReorderStripsDialog	rsd	= new ReorderStripsDialog(owner);
		rsd.setVisible(true);
	
		if ( rsd.getResult() == 0 ) {
			StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );
			ArrayList		result	=
				(ArrayList) stripList.reorder(rsd.getOrder());
			StripView3	newStrip;
	
			clearSelection();
			for (int x = 0, max = result.size(); x < max; ++x) {
				newStrip = (StripView3)result.get(x);
				addItem(newStrip);
			}
			firstVisibleIndex = 0;
			SchedulerApp.setDocumentModified(true);
			onBoardChanged();
			SchedulerApp.getComponentHelper().fireChange(
				BoardListener.class, 1, 
				new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
		}
	}
	
	/**
	 * Moves the selection to the end of the board's outline. The nearest unselected strip is found
	 * before the move so it can be selected afterwards. If there is none, the selection is left as
	 * the move made it.
	 */
	private final void moveStrip(PropertyChangeEvent evt)
	{
		try {
				// The nearest unselected view must be found now, before the move takes the
				// selection out of this list.
				StripView3	lastSelClone	= getLastSelectedStrip();
				StripView3	nextStrip = null;
				if (lastSelClone == null)	return;
				
				nextStrip	= findNearestUnselected( lastSelClone );
				StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );
			
				OutlineList	outline	= stripboard.getScheduledList();
				// Appends the selected views after the last item of the board's scheduled list.
				outline.moveItemsAfter( selectedStrips,
										outline.getLast(),
										stripboard );
				needsRefresh = true;
				repaint();
				SchedulerApp.setDocumentModified(true);
				SchedulerApp.getComponentHelper().fireChange(
					BoardListener.class, 1, 
					new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
				
				ScheduleTasks.notifyBoardChanged(91);
				if ( null == nextStrip ) {
					return;
				}
				
				clearSelection();
				addItem(nextStrip);
				selectItem(nextStrip);
				repaint();
		}
		catch (PaintAbort prp)
		{
			;
		}
	}
	
	/**
	 * These four handlers hand strip-design and board switching to the owner's toolbar, which
	 * changes the design or board this panel shows.
	 */
	private final void		nextStripDesign() {
		try {
			owner.getToolbar().nextLayout();
		}
		catch (PaintAbort prp)
		{
			;
		}
	}
	
	private final void		prevStripDesign() {
		try {
			owner.getToolbar().previousLayout();
		}
		catch (PaintAbort prp)
		{
			;
		}
	}
	
	private final void		nextStripboard() {
		try {
			owner.getToolbar().nextBoard();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	private final void		prevStripboard() {
		try {		
			owner.getToolbar().previousBoard();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Starts at the first view but steps before testing, so the first view itself is never
	 * matched. With no type-2 view, the walk ends on the last view. A view at level 3 is not
	 * selected.
	 */
	private final void		selectFirstBreakdown( int type )
	{
		clearSelection();
		StripView3	o			= stripList.getFirst();
		
		while ( stripList.hasNext(o) )
		{
			o = stripList.getNext(o);
			if (o.getSheetType() == 2)
			{
				break;
			}
		}
		
		final int	stripType	= o.getLevel();

		if ( stripType == 3 )
		{
			return;
		}
		addItem(o);
		selectItem(o);
		repaint();
	}
	
	/**
	 * "Last" means last added, not highest order, unless lowestSelectedIndex has sorted the list.
	 */
	public StripView3 getLastSelectedStrip() {
		try {
			if ( selectedStrips.isEmpty() )
				return null;
	
			int	index	= selectedStrips.size() - 1;
			return (StripView3)selectedStrips.get(index);
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}
	
	public boolean hasSelection() {
		return ( getLastSelectedStrip() != null );
	}
	
	/**
	 * Jumps back one page of orders. Example: order 12 with 10 visible targets order 2. When no
	 * view has the target order, it falls back to the first view, and a marker there is swapped
	 * for the view after it.
	 */
	public void selectPreviousStrip() {
		StripView3	lastSelected	=
			getLastSelectedStrip();
	
		if ( lastSelected == null )
		{
			return;
		}
	
		StripView3	stp	= null;
		int						index	= lastSelected.getOrder();
		final int				count	=
			getVisibleCount();
		stp	= stripList.findTaskById(index - count);
			
		if ( stp == null )
		{
			stp	= stripList.getFirst();
			if ( stp == null )
				return;
		}
		if ( stripList.isMarker( stp ) )
		{
			stp	= stripList.getNext( stp );
			if ( stp == null )
				return;
		}

		clearSelection();
		addItem(stp);
		selectItem(stp);
		repaint();
	}
	
	/**
	 * Jumps forward one page. Example: order 15 with 10 visible targets order 25, falling back to
	 * the last view when no view has that order.
	 */
	public void selectNextStrip() {
		StripView3	lastSelected	=
			getLastSelectedStrip();
	
		if ( lastSelected == null )
		{
			return;
		}
	
		StripView3	stp	= null;
	
		final int				count	= getVisibleCount();
		int						index	=
			lastSelected.getOrder();
		stp	= stripList.findTaskById(index + count);
		if ( stp == null )
		{
			stp	= stripList.getLast();
			if ( stp == null )
				return;
		}
			
		clearSelection();
		addItem(stp);
		selectItem(stp);
		repaint();
	}
	
	/**
	 * Takes the list's first view directly, with no marker or null check. A marker is refused by
	 * addItem but still passed to selectItem.
	 */
	public void selectFirstStrip()
	{
		try {
			StripView3	stp	= stripList.getFirst();
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	public void selectHeadStrip()
	{
		try {
			StripView3	lastSelected	= stripList.findFirstGroup();
	
			if ( lastSelected == null )
			{
				return;
			}
			clearSelection();
			addItem(lastSelected);
			selectItem(lastSelected);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Moves one view forward. It stops at the list end or at a strip whose type is 3.
	 */
	public void selectNextInRun()
	{
		try {
			StripView3	stp	= getLastSelectedStrip();
	
			if ( stp == null )
			{
				return;
			}
	
			stp	= stripList.getNext(stp);
	
			if ( stp == null )
			{
				return;
			}
	
			// The type checked is the underlying strip's getType, not the view's sheet type.
			if (stp.getStrip().getType() == 3)
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void selectNextStripAction()
	{
		try {
			StripView3	stp	= getLastSelectedStrip();
	
			if ( stp == null )
			{
				return;
			}
	
			stp	= stripList.findNextGroup(stp);
	
			if ( stp == null )
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	/**
	 * Moves one view back, with the same stop rules as selectNextInRun.
	 */
	public void selectPrevInRun()
	{
		try {
			StripView3	stp	= getLastSelectedStrip();
	
			if ( stp == null )
			{
				return;
			}
	
			stp	= stripList.getPrevious(stp);
	
			if ( stp == null )
			{
				return;
			}
	
			if (stp.getStrip().getType() == 3)
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void selectPrevStripAction()
	{
		try {
			StripView3	stp	= getLastSelectedStrip();
	
			if ( stp == null )
			{
				return;
			}
	
			stp	= stripList.findPreviousGroup(stp);
	
			if ( stp == null )
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void selectLastStrip()
	{
		try {
			StripView3	stp	= stripList.getLast();
	
			if ( stp == null )
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void selectLastStripAction()
	{
		try {
			StripView3	stp	= stripList.findLastGroup();
	
			if ( stp == null )
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Only selects the first view of the list; nothing is moved.
	 */
	private final void	unscheduleBeginning()
	{
		try {
			StripView3	stp	=
				stripList.getFirst();
	
			if ( stp == null )
			{
				return;
			}
	
			clearSelection();
			addItem(stp);
			selectItem(stp);
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * The three colour handlers refresh the list before repainting. A highlight change only
	 * repaints.
	 */
	private final void	onColorChange()
	{
		try {
			stripList.refresh();
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	private final void	onDayStripsColorChange()
	{
		try {
			stripList.refresh();
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	private final void	onBannerColorChange()
	{
		try {
			stripList.refresh();
			repaint();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void	onHiliteColorChange()
	{
		repaint();
	}

	/**
	 * A fresh StripboardClipboard is made per call and handed this panel, so it keeps no state
	 * between calls here.
	 */
	public void cutStrips()
	{
		try {
			new StripboardClipboard().cutStrips( this );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	public void copyStrips()
	{
		try {
			new StripboardClipboard().copyStrips( this );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Nothing happens unless canPaste allows it. The snapshot is taken before the paste so the
	 * prior state is recorded.
	 */
	public void pasteStrips()
	{
		try {
			if ( ! canPaste() )
				return;
			
			StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );		
			new StripboardClipboard().paste( this );
			
			ScheduleTasks.notifyBoardChanged(91);
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	public boolean canPaste()
	{
		try {
			return new StripboardClipboard().canPaste( this );
		}
		catch ( PaintAbort prp ) {
			return false;
		}
	}
	
	/**
	 * Looks forward for the nearest strip that is not selected, then backward. It returns null
	 * when every other strip is selected.
	 */
	private final StripView3 findNearestUnselected( StripView3 stp )
	{
		StripView3	strip;
		
		// Empty-bodied loop that only advances while the neighbour is selected. Example: views A B
		// C D with B and C selected, starting at C, finds D. If D is also selected, the backward
		// pass finds A.
		for ( strip = stripList.getNext(stp);
			  strip != null && containsItem(strip);
			  strip = stripList.getNext(strip) );
			  
		if ( strip != null )
		return strip;
		
		for ( strip = stripList.getPrevious(stp);
			  strip != null && containsItem(strip);
			  strip = stripList.getPrevious(strip) );
			  
		return strip;
	}
	
	public void deleteStripsAction()
	{
		deleteSelectedStrips();
	}
	/**
	 * Asks for OK, naming breakdown sheets when a type-2 view is selected. The nearest unselected
	 * view is found before anything is removed. Type 1 and 4 views are then removed by
	 * removeDayBreaks and type 2 by deleteBreakdownSheetAndStrip. That neighbour is selected
	 * afterwards unless none exists or its sheet type is 3.
	 */
	private final void deleteSelectedStrips()
	{
		StripView3	lastSelected	=
			getLastSelectedStrip();
	
		if ( lastSelected == null )
		{
			return;
		}

		String				boxMessage	= null;

		if (containsBreakdownStrip())
		{
			boxMessage	=
				"  Are you sure you want to delete the selected \n "
				+ "Strip view(s) and associated Breakdown Sheet? \n\n";
		}
		else
		{
			boxMessage	=
				"  Are you sure you want to delete the selected Strip view(s)? \n\n";
		}
		boxMessage += "       Click Cancel or OK to continue.\n";

		int response = Dialogs.showConfirm(boxMessage,
			"Warning Message");

		if (response != JOptionPane.OK_OPTION)
		{
			return;
		}

		StripView3	stp		= findNearestUnselected( lastSelected );
		
		StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );	
		removeDayBreaks();
		deleteBreakdownSheetAndStrip();
		
		if ( stp == null || 3 == stp.getSheetType() )
		{
			return;
		}
	
		clearSelection();
		addItem(stp);
		selectItem(stp);
		repaint();
	}
	
	/*
	 * If a strip corresponding to a Breakdown Sheet is selected then
	 * display the adjoining breakdown sheet.
	 */

	private final void		deleteBreakdownSheetAndStrip()
	{
		// For each selected type-2 view, it removes the sheet from the document, looks up the
		// neighbours of the removed sheet, deletes the strip from all boards and drops the view
		// from the selection. The neighbours kept are those of the last sheet handled. Any
		// exception is only traced.
		try {
			boolean		deleteStrip			= false;
			Strip	defaultSheet		= null;
			Strip	nextSheet			= null;
			Strip	prevSheet			= null;
			SheetList		sheetcontainer;
	
			StripView3	strip;
			BreakdownSheetWindow	window;
			Iterator		it				=
				selectedStrips.iterator();
	
			while ( it.hasNext() )
			{
				strip = (StripView3)it.next();
	
				if (strip.getSheetType() == 2)
				{
					deleteStrip		= true;
					defaultSheet	= strip.getStrip();
					sheetcontainer	=
						SchedulerApp.getDocument().getBreakdownSheets();
					// A snapshot is published when this is the document's only sheet before
					// removal.
					if ( sheetcontainer.getCount() == 1 )
						StripHistoryUtil.publishStrips(  StripHistoryUtil.getSelectedStrips() );
					
					sheetcontainer.removeSheet(defaultSheet);
					nextSheet	=
						sheetcontainer.getNextSheet(defaultSheet);
					prevSheet	=
						sheetcontainer.getPreviousSheet(defaultSheet);
	
					SchedulerApp.getDocument().getStripBoards().deleteStrip(defaultSheet);
					it.remove();
				}
			}
	
			if (deleteStrip)
			{
				// A neighbour lookup that returns the removed sheet itself counts as no neighbour.
				if (nextSheet == defaultSheet)
				{
					nextSheet	= null;
				}

				if (prevSheet == defaultSheet)
				{
					prevSheet	= null;
				}
				
				SchedulerApp.setDocumentModified(true);
	
				// With no neighbour left, a new sheet is added through SheetActions instead of
				// changing the view.
				if (nextSheet == null && prevSheet == null)
				{
					SheetActions.getInstance().getAddAction().addSheet();
					return ;
				}

				window	= (BreakdownSheetWindow)SchedulerApp.getPanel(51);
				if ( null == window )
				{
					return;
				}
				BreakdownSheetView	brackdownView	=
					window.getTableView();
				
				// The next sheet is preferred; the previous one is used only when there is no
				// next.
				if (nextSheet != null)
				{
					brackdownView.setCurrentStrip(nextSheet);
				}
				else if (prevSheet != null)
				{
					brackdownView.setCurrentStrip(prevSheet);
				}
				brackdownView.refreshView();
				SchedulerApp.setDocumentModified(true);
			}
		}
		catch ( Exception e )
		{
			Tracer.trace("StipsPanel -- Error in deleting breakdown sheet and strip!" + e);
		}
	}
	/**
	 * Scans the whole selection with no early exit; it reports whether any view has sheet type 2.
	 */
	private final boolean		containsBreakdownStrip()
	{
		boolean		retVal		= false;
		StripView3	stripe		= null;

		for ( Iterator<StripView3> iter = selectedStrips.iterator(); iter.hasNext(); )
		{
			stripe = iter.next();

			if ( stripe.getSheetType() == 2 )
			{
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Hands the work to StripboardClipboard.selectAllButFirst with this panel.
	 */
	@Override
	public void selectWholeBoard()
	{
		try {
			new StripboardClipboard().selectAllButFirst( this );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void	undoAction() {
		undoEdit();
	}

	/**
	 * Cut, copy and delete are enabled whenever the selection is non-empty.
	 */
	private final void		updateCutState()
	{
		try {
			boolean			enabled		= selectedStrips.size() != 0;

			SchedulerApp.getEditActions().cutAction.setEnabled( enabled );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		updateCopyState()
	{
		try {
			boolean			enabled		= selectedStrips.size() != 0;

			SchedulerApp.getEditActions().copyAction.setEnabled( enabled );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Enabled only when the application clipboard holds stripboard strips.
	 */
	private final void		updatePasteState() {
		boolean			enabled		=
			ApplicationClipboard.getInstance().isAvailable( TransferType.STRIPBOARD_STRIPS );

		if ( enabled )
		{
			new StripboardClipboard();
		}

		SchedulerApp.getEditActions().pasteAction.setEnabled(enabled);
	}

	/**
	 * Depends on the list having any views, not on the selection.
	 */
	private final void		updateSelectAllState()
	{
		boolean		hasStrips	= 0 != stripList.size();

		SchedulerApp.getEditActions().selectAllAction.setEnabled(
			hasStrips );
	}

	private final void		updateDeleteState()
	{
		try {
			boolean			enabled		= ! selectedStrips.isEmpty();

			SchedulerApp.getEditActions().deleteAction.setEnabled( enabled );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * The undo and redo states come from StripHistoryUtil's register-and-check calls.
	 */
	private final void		updateUndoState()
	{
		try {
			boolean			enabled	=
				StripHistoryUtil.registerUndoAndCheck();

			SchedulerApp.getEditActions().undoAction.setEnabled( enabled );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void		updateRedoState()
	{
		try {
			boolean			enabled	=
				StripHistoryUtil.registerRedoAndCheck();

			SchedulerApp.getEditActions().redoAction.setEnabled( enabled );
		}
		catch ( PaintAbort prp ) {
			;
		}
	}
	
	/**
	 * Dispatches on exact property names; a name with no match is ignored. Several names lead to
	 * the same handler, for example three delete events all end in deleteSelectedStrips. HideArea
	 * and PasteAllFromCutArea are accepted and do nothing.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		try {
			String		evtName	= evt.getPropertyName();
	
			if ( evtName.equals("BoneyardToolBar:InsertDayBreak") ||
				 evtName.equals("StripAreaActions:InsertDayBreak") )
			{
				insertDayBreakAction();
			}
			else
			if ( evtName.equals("BoneyardToolBar:InsertBanner") ||
				 evtName.equals("StripAreaActions:InsertBanner") )
			{
				insertBannerAction();
			}
			else
			if( evtName.equals("BoneyardToolBar:DeleteAllDayBreaks") )
			{
				confirmDeleteAllDayBreaks();
			}
			else
			if ( evtName.equals("BoneyardToolBar:HideShowArea") )
			{
				// Ensures that window 91 exists; this panel makes no other change.
				SchedulerApp.getInstance();
				SchedulerApp.ensureWindow(91);
			}
			else
			if ( evtName.equals("BoneyardToolBar:SHOW_HIDE_HEADER") )
			{
				toggleHeaderVisibility(evt);
			}
			else
			if( evtName.equals("BoneyardToolBar:AutoAssignDayBreaks") )
			{
				autoAssignDayBreaks();
			}
			else
			if ( evtName.equals("BoneyardToolBar:REORDER_STRIPS") )
			{
				reorderStrips();
			}
			else
			if ( evtName.equals("BoneyardToolBar:Sort") )
			{
				editBoardProperties();
			}
			else
			if ( evtName.equals("BoneyardToolBar:DeleteStrip") )
			{
				deleteSelectedStrips();
			}
			else
			if ( evtName.equals("BoneyardToolBar:MoveStrip") )
			{
				moveStrip(evt);
			} 
			else
			if ( evtName.equals("StripAreaActions:HideArea") ||
				 evtName.equals("StripAreaActions:PasteAllFromCutArea") )
			{
				;
			}
			else
			if ( evtName.equals("StripAreaActions:MoveStripView") )
			{
				moveStrip(evt);
			}
			else
			if ( evtName.equals(
					"StripAreaActions:NextStripDesign") )
			{
				nextStripDesign();
			}
			else
			if ( evtName.equals(
					"StripAreaActions:PrevStripDesign") )
			{
				prevStripDesign();
			}
			else
			if ( evtName.equals(
					"StripAreaActions:NextStripBoard") )
			{
				nextStripboard();
			}
			else
			if ( evtName.equals(
					"StripAreaActions:PrevStripBoard") )
			{
				prevStripboard();
			}
			else
			if ( evtName.equals("StripAreaActions:Next") )
			{
				selectNextStripAction();
			}
			else
			if ( evtName.equals("StripAreaActions:Prev") )
			{
				selectPrevStripAction();
			}
			else
			if ( evtName.equals("StripAreaActions:First") )
			{
				selectHeadStrip();
			}
			else
			if ( evtName.equals("StripAreaActions:Last") )
			{
				selectLastStripAction();
			}
			else
			if( evtName.equals("StripAreaActions:ScheduleBegining") )
			{
				SchedulerApp.getInstance();
				SchedulerApp.ensureWindow(91);
			}
			else
			if( evtName.equals("StripAreaActions:UnScheduleBegining") )
			{
				unscheduleBeginning();
			}
			else
			if( evtName.equals("StripAreaActions:DELETE_ALL_DAYBREAKS"))
			{
				confirmDeleteAllDayBreaks();
			}
			else
			if( evtName.equals("StripAreaActions:DELETE_SCHEDULE_DAYBREAKS ") )
			{
				deleteScheduledDayBreaksAction();
			}
			else
			if( evtName.equals("StripAreaActions:UNSCHEDULE_DAYBREAKS"))
			{
				unscheduleDayBreaksAction();
			}
			else
			if ( evtName.equals("StripAreaActions:DELETE_STRIP") )
			{
				deleteSelectedStrips();
			}
			else
			if ( evtName.equals(
					"ColorSettings:ColorChange") )
			{
				onColorChange();
			}
			else
			if ( evtName.equals(
					"ColorSettings:DayStripsColorChange") )
			{
				onDayStripsColorChange();
			}
			else
			if ( evtName.equals(
					"ColorSettings:BannerColorChange") )
			{
				onBannerColorChange();
			}
			else
			if ( evtName.equals(
					"ColorSettings:HiliteColorChange") )
			{
				onHiliteColorChange();
			}
			else

			if ( evtName.equals(
					"SchedulerActions:Cut") )
			{
				cutStrips();
			}
			else
			if ( evtName.equals(
					"SchedulerActions:Copy") )
			{
				copyStrips();
			}
			else
			if ( evtName.equals(
					"SchedulerActions:Paste") )
			{
				pasteStrips();
			}
			else
			if ( evtName.equals("SchedulerActions:Delete") )
			{
				deleteSelectedStrips();
			}
			else
			if ( evtName.equals(
					"SchedulerActions:SelectAll") )
			{
				selectWholeBoard();
			}
			else
			if ( evtName.equals(
					"SchedulerActions:Undo") )
			{
				undoAction();
			}
			else
			if ( evtName.equals("SchedulerActions:Redo") )
			{
				redoAction();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateCopy") )
			{
				updateCopyState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateCut") )
			{
				updateCutState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateDelete") )
			{
				updateDeleteState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateSelectAll") )
			{
				updateSelectAllState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdatePaste") )
			{
				updatePasteState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateUndo") )
			{
				updateUndoState();
			}
			else
			if ( evtName.equals("SchedulerActions:UpdateRedo") )
			{
				updateRedoState();
			}
			else
			if ( evtName.equals("BoneyardToolBar:Undo") )
			{
				undoEdit();
			}
			else
			if ( evtName.equals("BoneyardToolBar:Redo") )
			{
				redoEdit();
			}
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	private final void	redoAction() {
		redoEdit();
	}
	
	/**
	 * Searches this list's tasks from startIndex. On a match, the match's view replaces the
	 * selection and the window scrolls to it.
	 */
	private final boolean findSheetOrTask(SortSelectCriteria ssc, int startIndex)
	{
		if ( SchedulerApp.isNoDocument() )
			return false;
			
		SheetList	container	=
			SchedulerApp.getDocument().getBreakdownSheets();
		Strip		vKey		=
			SheetList.findSheetInList(ssc, startIndex, stripList.getAllTasks());
	
		if ( vKey != null )
		{
			StripView3	val			= stripList.findNodeFor(vKey);
			clearSelection();
			addItem(val);
			selectItem(val);
			return true;
		}
	
		return false;
	}

	public boolean findFirstStrip(SortSelectCriteria ssc)
	{
		try {
			return findSheetOrTask(ssc, 0);
		}
		catch ( PaintAbort prp ) {
			return false;
		}
	}

	/**
	 * Starts just after the lowest selected order. With an empty selection, the helper returns -1,
	 * so the search starts at 0.
	 */
	public boolean findNextStrip(SortSelectCriteria ssc)
	{
		try {
			return findSheetOrTask(ssc,
				lowestSelectedIndex() + 1);
		}
		catch ( PaintAbort prp ) {
			return false;
		}
	}

	/**
	 * Table type 0 accepts every level; any other value keeps only views at that level. Returns
	 * true whenever a result list comes back, even if nothing matched.
	 */
	public boolean selectStripsMatching(SortSelectCriteria ssc)
	{
		if ( SchedulerApp.isNoDocument() )
		{
			return false;
		}
		SheetList	container	=
			SchedulerApp.getDocument().getBreakdownSheets();
		StripView3	val			= null;
		ArrayList		keys		=
			container.filterTaskList(ssc, stripList.asList());
	
		if ( keys != null )
		{
			clearSelection();
			int	sCat	= ssc.getTableType();
			
			for ( int i = 0, n = keys.size() ; i < n ; ++i )
			{
				val = (StripView3)keys.get(i);
				if ( sCat == 0 || val.getLevel() == sCat )
					addItem(val);
			}
			
			return true;
		}
	
		return false;
	}
	
	/**
	 * Sorts selectedStrips in place with SheetComparator(1), which changes what
	 * getLastSelectedStrip returns later. Returns -1 for an empty selection.
	 */
	private final int lowestSelectedIndex()
	{
		try {
			if ( selectedStrips.size() == 0 )
				return -1;
				
			Collections.sort(
				(List)selectedStrips, new SheetComparator(1));
				
			return ( (StripView3)selectedStrips.get(0) ).getOrder();
		}
		catch ( PaintAbort prp ) {
			return 0;
		}
	}
	
	/**
	 * Stores a clone of the list and the order numbers of the selected views, under "StripsList"
	 * and "SelectedPos".
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void save(HashMap map)
	{
		if ( stripList != null )
		{
			map.put("StripsList", stripList.clone());

			int								n		= selectedStrips.size();
			final int[]						pos		= new int[n];
			for (int i = 0; i < n; ++i)
			{
				pos[i]	= ((StripView3) selectedStrips.get(i)).getOrder();
			}

			map.put("SelectedPos", pos);
		}
	}

	/**
	 * Nothing changes when the map holds no list. Selection is rebuilt by looking each saved order
	 * up in the restored list.
	 */
	@Override
	public void restore(HashMap map)
	{
		BoneyardList	list	= (BoneyardList)map.get("StripsList");

		if (list != null)
		{
			stripList = list;
			clearSelection();
	
			int[]								pos		= (int[]) map.get("SelectedPos");
			for (int i = 0; i < pos.length; ++i)
			{
				addItem(stripList.findTaskById(pos[i]));
			}

			onBoardChanged();
		}
	}

	public void requestFocusOnPanel()
	{
		requestFocus();
	}

	/**
	 * Must be focusable, or the KeyHandler and requestFocus calls have no effect.
	 */
	@Override
	public boolean isFocusable()
	{
		return true;
	}
	
	/**
	 * Inside the window, it only repaints. Otherwise it scrolls so the strip becomes first.
	 * Example: order 25 with 60-pixel strips sets the bar to 1500, and updateFirstVisibleIndex
	 * gives 25 unless owner.updating.
	 */
	@Override
	public void selectItem(StripView3 stp)
	{
		stp.getBounds();

		if ((stp.getOrder() >= firstVisibleIndex)
				&& (stp.getOrder() <= (firstVisibleIndex + visibleCount - 1)))
		{
			repaint();
		}
		else
		{
			if (orientation == VIEW_HORIZONTAL)
			{
				horizontalScrollBar.setValue(
					stp.getOrder() * boardDesign.widthPixels);
			}
			else
			if (orientation == VIEW_VERTICAL)
			{
				verticalScrollBar.setValue(
					stp.getOrder() * boardDesign.heightPixels);
			}
			updateFirstVisibleIndex();
		}
	}

	/**
	 * Records the press point and the view under it as both selectedStrip and anchorStrip. The
	 * selection list is untouched. Returns true only when the press hit a view.
	 */
	public boolean			handleMousePressed(MouseEvent evt)
	{
		try {
			boolean		consumed	= false;
			requestFocusOnPanel();
			autoScrolling		= false;
			anchorStrip	= null;
			mousePoint			= evt.getPoint();
			selectedStrip	= findStripAt(mousePoint);
	
			anchorStrip	= selectedStrip;
	
			if (selectedStrip == null)
			{
				return consumed;
			}
	
			consumed	= true;
			return consumed;
		}
		catch ( PaintAbort prp ) {
			return false;
		}
	}

	/**
	 * A hit always wins, and the local shadows the hoverStrip field. During auto-scroll, a miss
	 * keeps the field's value. Otherwise a miss before the start picks the head when the window is
	 * at index 0. A miss past the end picks the last view when the window sits at size minus
	 * visibleCount (floored at 0). Example: 25 views and 10 visible gives 15. Any other miss keeps
	 * the field.
	 */
	public StripView3 stripAtCoordinates(int x, int y)
	{
		StripView3	hoverStrip	=
			findStripAt(new Point(x, y));

		if (autoScrolling && (hoverStrip == null)) {

			return this.hoverStrip;
		}
		else
		if (! autoScrolling)
		{
			if (hoverStrip == null)
			{
				if (x < 0 && orientation == VIEW_HORIZONTAL) {
					if (firstVisibleIndex == 0) {
						hoverStrip =
							((AssignmentMapper) stripList).head;
					} else {
						hoverStrip	= this.hoverStrip;
					}
				}
				else
				if ((y < 0) && (orientation == VIEW_VERTICAL))
				{
					if (this.firstVisibleIndex == 0)
					{
						hoverStrip =
							((AssignmentMapper) stripList).head;
					}
					else
					{
						hoverStrip	= this.hoverStrip;
					}
				}
				else
				{
					int maxIndex =
						stripList.size() - visibleCount;

					if (maxIndex < 0)
					{
						maxIndex	= 0;
					}

					if (firstVisibleIndex == maxIndex)
					{
						hoverStrip = stripList.getLast();
					}
					else
					{
						hoverStrip = this.hoverStrip;
					}
				}
			}
		}

		return hoverStrip;
	}
	
	/**
	 * Returns a new panel per call. The board is only checked for null.
	 */
	public StripboardPanel getStripboardPanel( Stripboard board )
	{
		try {
			return (board == null) ? null : new StripboardPanel(BoardType.STRIPBOARD, new SelectionModel());
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}
	
	public StripView3 getDragStrip()
	{
		return currentStrip;
	}
	
	public StripLayout getBoardDesign()
	{
		return boardDesign;
	}

	public static void scrollStep(BoneyardPanel stripView)
	{
		stripView.scrollStepInstance();
	}

	/**
	 * Handles a mouse drag that started on this panel. Once the pointer leaves the visible area,
	 * the drag is handed off through fireDragEvent(1, ...) with the current selection. mousePoint
	 * must already hold the press point from handleMousePressed, because dx and dy are measured
	 * from it.
	 */
	public void handleMouseDragged(MouseEvent evt)
	{
		try {
			Point p = new Point(evt.getX(), evt.getY());
			// Leaving the visible area hands the drag off before dragCount is incremented.
			if (!isPointVisible(p)) {
				fireDragEvent(1, p, selectedStrips);
				return;
			}
			cancelDragEvent();
			getBoardController().toFront();
			++dragCount;
	
			// Popup-trigger drags are counted but move nothing.
			if (PlatformUtils.isPopupEvent(evt))
			{
				return;
			}
			final int	dx	= evt.getX() - mousePoint.x;
			final int	dy	= evt.getY() - mousePoint.y;
			setMoveCursor();
	
			if (selectedStrips.size() != 0)
			{
				// The first step with a selection copies the bounds of the view under the pointer
				// and starts auto-scroll. A step over no view waits.
				if (dragRect == null)
				{
					if (findStripAt(evt.getPoint()) == null)
					{
						return;
					}
	
					dragRect =
						new Rectangle(findStripAt(evt.getPoint()).getBounds());
					autoScrollTimer.start();
				}
	
				// Moving mousePoint makes the next dx/dy incremental. Example: a point of 100,50
				// dragged to 108,52 moves dragRect by 8,2 and leaves mousePoint at 108,52.
				mousePoint.setLocation(evt.getX(), evt.getY());
				dragBounds.setBounds(dragRect);
				dragRect.setLocation(dragRect.x + dx, dragRect.y + dy);
				Rectangle		repaintRect	= dragRect.union(dragBounds);
				hoverStrip	= stripAtCoordinates(mousePoint.x, mousePoint.y);
				
				// After two events, the hover moves to nextView when that view overlaps dragRect
				// and the hover is not the head. Otherwise it moves to previousView when only that
				// view overlaps and the hover is not the last view.
				if ( dragCount > 2 )	{
					if ( (hoverStrip.nextView.getBounds().
		 				  intersects(dragRect)) &&
							hoverStrip != ((AssignmentMapper)stripList).head 
					)
						hoverStrip	= hoverStrip.nextView;
					else if (
							!hoverStrip.getBounds().
								intersects( dragRect ) &&
								( (hoverStrip.previousView.getBounds().
								intersects( dragRect )) &&
								hoverStrip != stripList.getLast() ) 
					)
						hoverStrip	= hoverStrip.previousView;
				}
				
				// The bar takes the hover view's bounds, moved to its trailing edge and thinned to
				// DROP_MARGIN. Example: a horizontal view at x 120 with width 60 gives a bar at x
				// 180 with width 4.
				dropIndicator.setBounds(hoverStrip.getBounds());
	
				if ( orientation == VIEW_HORIZONTAL ) {
					dropIndicator.setLocation(dropIndicator.x +
						dropIndicator.width,
						dropIndicator.y);
					dropIndicator.setSize(DROP_MARGIN, dropIndicator.height);
				}
				else
				if ( orientation == VIEW_VERTICAL ) {
					dropIndicator.setLocation(dropIndicator.x,
						dropIndicator.
						y + dropIndicator.height);
					dropIndicator.setSize(dropIndicator.width, DROP_MARGIN);
				}
	
				repaintRect	= repaintRect.union(dropIndicator);
	
				if (dropIndicator != oldDropRect)
				{
					repaintRect	= repaintRect.union(oldDropRect);
					oldDropRect.setBounds(dropIndicator);
				}
	
				// The repaint region is padded by one pixel on each side so the indicator's
				// outline is covered.
				repaint(repaintRect.x - 1, repaintRect.y - 1,
					repaintRect.width + 2, repaintRect.height + 2);
			}
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Drag tracking driven from outside this panel. A null or invisible point resets all drag
	 * state. Otherwise it follows handleMouseDragged, but moves only while a mouse button is held.
	 */
	@Override
	public void trackDragAt(Point p, int buts )
	{
		if ( p == null || ! isPointVisible( p ) ) {
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;
			autoScrollTimer.stop();
			needsRefresh = true;
			repaint();
			return;
		}

		getBoardController().toFront();
		++dragCount;

		// Seeds mousePoint on the first call, so the first dx/dy is zero.
		if ( mousePoint == null ) {
			mousePoint = p;
		}

		final int	dx	= p.x - mousePoint.x;
		final int	dy	= p.y - mousePoint.y;
		setMoveCursor();

		if ( buts != 0 )	
		{
			if (dragRect == null)
			{
				if (findStripAt(p) == null)
				{
					return;
				}

				dragRect =
					new Rectangle(findStripAt(p).getBounds());
				autoScrollTimer.start();
			}

			mousePoint.setLocation(p.x, p.y);
			dragBounds.setBounds(dragRect);
			dragRect.setLocation(dragRect.x + dx, dragRect.y + dy);
			Rectangle		repaintRect	= dragRect.union(dragBounds);
			hoverStrip	= stripAtCoordinates(mousePoint.x, mousePoint.y);

			if (dragCount > 2)
			{
				if ((hoverStrip.nextView.getBounds().
					 intersects(dragRect)) &&
						(hoverStrip != ((AssignmentMapper) stripList).head))
				{
					hoverStrip = hoverStrip.nextView;
				}
				else if (! hoverStrip.getBounds().
							intersects(dragRect) &&
							( (hoverStrip.previousView.getBounds().
							   intersects(dragRect)) &&
								(hoverStrip != stripList.getLast())))
				{
					hoverStrip = hoverStrip.previousView;
				}
			}

			dropIndicator.setBounds(hoverStrip.getBounds());

			if ( orientation == VIEW_HORIZONTAL )
			{
				dropIndicator.setLocation(dropIndicator.x +
					dropIndicator.width,
					dropIndicator.y);
				dropIndicator.setSize(DROP_MARGIN, dropIndicator.height);
			}
			else
			if ( orientation == VIEW_VERTICAL )
			{
				dropIndicator.setLocation(dropIndicator.x,
					dropIndicator.
					y + dropIndicator.height);
				dropIndicator.setSize(dropIndicator.width, DROP_MARGIN);
			}

			repaintRect	= repaintRect.union(dropIndicator);

			if (dropIndicator != oldDropRect)
			{
				repaintRect	= repaintRect.union(oldDropRect);
				oldDropRect.setBounds(dropIndicator);
			}

			repaint(repaintRect.x - 1, repaintRect.y - 1,
				repaintRect.width + 2, repaintRect.height + 2);
		}
	}


	/**
	 * Finishes a drag on this panel. A release outside the visible area hands the selection off
	 * through fireDragEvent(2, ...) and fully resets drag state, including the owner's second
	 * selection.
	 */
	public void handleMouseReleased(MouseEvent evt)
	{
		requestFocusOnPanel();
		SheetView	controller	=
			getBoardController();
		Point p = new Point(evt.getX(), evt.getY());
		if (!isPointVisible(p)) {
			fireDragEvent(2, p, selectedStrips);
			cancelDragEvent();
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;
			autoScrollTimer.stop();
			needsRefresh = true;
			onBoardChanged();
			cancelDragEvent();
			controller.toFront();
			return;
		}
		// A move needs both a selection and a captured dragRect.
		if (!((selectedStrips.size() == 0) || (dragRect == null)))
		{
			// Skips the move only when the drag was two events or fewer and ended over the anchor
			// view.
			if (!((dragCount <= 2)
					&& (hoverStrip == anchorStrip)))
			{
				// The snapshot is taken before the move and published only if the selected strips
				// differ afterwards.
				BoardSnapshot
					savedSS		= StripHistoryUtil.getSelectedStrips();	
	
				stripList.moveListTo(selectedStrips, hoverStrip);
				if ( ! StripHistoryUtil.hasMatchingStrip(  savedSS, 
						 StripHistoryUtil.getSelectedStrips() )		 )
				{
					StripHistoryUtil.publishStrips(  savedSS );		
					SchedulerApp.setDocumentModified( true );
					
					SchedulerApp.getComponentHelper().fireChange(
						BoardListener.class, 1, 
						new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
				}
			}
	
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;
			autoScrollTimer.stop();
			needsRefresh = true;
			repaint();
			controller.toFront();
		}
		// Runs on every in-area release, whether or not anything moved.
		cancelDragEvent();
	}

	/**
	 * Accepts views dropped from elsewhere and moves them after hoverStrip in this board. The
	 * dropped views are added to the selection list directly, bypassing addItem, so selectedStrip
	 * and the current strip are not updated. Nothing moves unless a drag rectangle exists here.
	 */
	@Override
	public void dropItems(List<StripView3> list) {
		try
		{
			requestFocusOnPanel();
			if ((list.size() == 0) ||	(dragRect == null))
			{
				cancelDragEvent();
				return;
			}
			if (!((dragCount <= 2)
					&& (hoverStrip == anchorStrip)))
			{
				BoardSnapshot
					savedSS		= StripHistoryUtil.getSelectedStrips();	
	
				stripList.moveTasksWith(list, hoverStrip, stripboard);
				if ( ! StripHistoryUtil.hasMatchingStrip(  savedSS, 
						 StripHistoryUtil.getSelectedStrips() )		 )
				{
					StripHistoryUtil.publishStrips(  savedSS );		
					SchedulerApp.setDocumentModified( true );
					SchedulerApp.getComponentHelper().fireChange(
						BoardListener.class, 1, 
						new BoardEvent( this, "BoardModified", null, getCurrentBoard() ) );
				}
			}
			dropIndicator.setSize(0, 0);
			dragRect = null;
			dragCount = 0;
			autoScrollTimer.stop();
			needsRefresh = true;
			onBoardChanged();
			
			clearSelection();
			selectedStrips.addAll( list );
			cancelDragEvent();
		}
		catch ( PaintAbort prp ) {
			;
		}
	}

	/**
	 * Copies the owner's minimum size into StripboardWindow2's static lastWidth and lastHeight,
	 * keeping the old values when the owner returns null.
	 */
	private final void		updateBoardDimensions()
	{
		Dimension		boardSize	=
			owner.getMinimumSize2();

		if ( boardSize != null )
		{
			StripboardWindow2.lastWidth	= boardSize.width;
			StripboardWindow2.lastHeight	= boardSize.height;
		}
	}
	
	/**
	 * All three scheduler entry callbacks only call ScheduleTasks.doNothingFirst.
	 */
	@Override
	public void onEntryAdded(SchedulerEvent e)
	{
		ScheduleTasks.doNothingFirst();
	}

	@Override
	public void onEntryRemoved(SchedulerEvent e)
	{
		ScheduleTasks.doNothingFirst();
	}

	@Override
	public void onEntryUpdated(SchedulerEvent e)
	{
		ScheduleTasks.doNothingFirst();
	}

	/**
	 * Returns the board's unscheduled list typed as an AssignmentMapper, the same list
	 * getBoardList gives.
	 */
	@Override
	public AssignmentMapper getBoardLayout(Stripboard board) {
		try {
			return getBoardList( board );
		}
		catch ( PaintAbort prp ) {
			return null;
		}
	}
	
}
