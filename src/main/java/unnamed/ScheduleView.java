/*
 * Shows the active stripboard's scheduled strips as a paged row or column of strip views and lets
 * the user select, insert, delete, reorder and drag them. firstVisibleIndex and visibleCount
 * choose which slice of stripList is painted and hit-tested. The scroll bars set that slice
 * through updateScrollOffset. Menus, keyboard shortcuts, toolbar buttons and color settings all
 * report as property changes, and propertyChange routes each by its name to a handler. Most
 * handlers that change the board publish a history snapshot first, then mark the document modified
 * and fire a BoardModified event. Dragging keeps its state in several fields (dragBounds,
 * dropTarget, dropIndicator, the static dragEventCount and autoScrollTimer), and every exit path
 * resets that state together.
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
import java.awt.Shape;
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
import javax.swing.ToolTipManager;

/**
 * Also receives PropertyChangeEvents from its own StripAreaActions, the color settings and the
 * shared edit actions, and receives element and activation events through the component helper.
 * All of these events run through propertyChange or the onEntry methods below.
 */
public final class ScheduleView extends StripView2
        implements PropertyChangeListener, FindMarker, CodeConstants,
        SnapshotCallback, ActivationListener {
    /**
     * Orientation codes. They are compared against orientation and layout.orientation. Every
     * orientation-dependent branch tests only these two values, so any other value skips that
     * branch, and getPreferredSize returns null for it.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int ROW_GAP = 5;
    private static final int COLUMN_GAP = 4;
    /**
     * Assigned once in the static block below. paintComponent switches to FONT_SMALL while the
     * strips paint, then restores the caller's font.
     */
    public static final Font FONT_SMALL;
    public static final Font FONT_BOLD_LARGE;
    public static final Font FONT_LARGE;
    public static final Font FONT_HUGE;
    // drag / drop support
    private final Rectangle dropIndicator = new Rectangle();
    /**
     * Set by beginDrag. Each drag step moves it to the latest mouse position, so the dx and dy
     * computed from it are deltas since the previous event, not since the press.
     */
    private Point pressPoint;
    /**
     * Strip under the last press, or the strip most recently passed to addItem. insertItem,
     * setStrips and setStripsWithBoard use it as the insertion anchor, and removeCurrentArea reads
     * its type and level.
     */
    private StripView3 currentStrip;
    /**
     * The scroll bars and viewports stay null until openBoard copies them from the host.
     * autoScroll, applyGeometry, updateScrollBars and selectItem dereference them, so openBoard
     * must succeed first.
     */
    private JScrollBar verticalScrollBar;
    private JScrollBar horizontalScrollBar;
    private JViewport horizontalViewport;
    private JViewport headerViewport;
    /**
     * Scroll step sizes set by applyGeometry. In horizontal layout horizontalIncrement is one
     * strip width, and verticalIncrement is the available window height. Vertical layout reverses
     * this.
     */
    public int horizontalIncrement;
    public int verticalIncrement;
    /**
     * Stays 0 in vertical layout or when the board hides its header. Otherwise it holds
     * layout.resolution, and applyGeometry subtracts it when sizing the vertical-layout step.
     */
    public int headerOffset;
    /**
     * Built once by initialize and shared. The mouse handler receives this view and can read these
     * public popups.
     */
    public final JPopupMenu stripMenu;
    public final JPopupMenu dayBreakMenu;
    public final JPopupMenu areaMenu;
    public final JPopupMenu stripAreaMenu;
    /**
     * Starts as an empty list and is replaced by showBoard with the board's scheduled list, or by
     * restore with a saved clone. Painting, hit-testing and navigation all read it.
     */
    private OutlineList stripList = new OutlineList();
    /**
     * Raw list of StripView3 in the order addItem added them. Its last element is what
     * getSelectedStrip returns. getFirstSelectedOrder sorts it in place, which changes that
     * answer.
     */
    private final ArrayList selectedStrips = new ArrayList();
    /**
     * Tracked only by setCurrent, to detect when the selected order index changes and fire
     * CurrentIndexChanged.
     */
    private StripView3 lastSelectedStrip = null;
    /**
     * Order index of the strip in slot 0. It is recomputed from a scroll bar value by
     * updateScrollOffset and set directly by scrollToFirstStrip, showBoard and reorderStrips.
     */
    private int firstVisibleIndex;
    /**
     * Number of strip slots painted and hit-tested. It stays 10 until applyGeometry or
     * toggleHeader asks the host to compute it from the window size.
     */
    private int visibleCount = 10;
    public int orientation = HORIZONTAL;
    /**
     * Strip after which a drop will place the dragged strips. Each drag step and each autoScroll
     * tick recomputes it.
     */
    private StripView3 dropTarget;
    /**
     * Strip under the press that started a drag. endDrag and dropItems skip the move when the
     * pointer never left it and fewer than three drag events arrived.
     */
    private StripView3 anchorStrip;
    private StripLayout layout;
    private Stripboard board;
    /**
     * Volatile and starts true. While it is true, the next paintComponent refreshes the stripboard
     * manager and clears it, so setting it batches a refresh into the next paint.
     */
    private volatile boolean repaintPending = true;
    /**
     * True only while autoScroll is moving the view. findStripAt(int,int) then returns dropTarget
     * for points that miss every strip.
     */
    private volatile boolean autoScrolling;
    private final StripboardWindow2 host;
    /**
     * Created by each successful openBoard with a 50 ms period. The first drag step starts it and
     * each drag end stops it, so it stays null until a board has opened.
     */
    private Timer autoScrollTimer;
    private final Rectangle previousDropIndicator = new Rectangle();
    /**
     * Null when no drag is in progress. The first drag step copies it from the bounds of the strip
     * under the pointer, and each later step shifts it by the mouse delta.
     */
    private Rectangle dragBounds;
    /**
     * Holds dragBounds from before the latest move. The union of the two gives the area to
     * repaint.
     */
    private final Rectangle dragRect = new Rectangle();
    /**
     * Static, so every ScheduleView instance shares it. Each drag step increments it and each drag
     * end resets it to 0. A value above 2 counts as a real drag.
     */
    private static int dragEventCount;
    // for the key handler
    public StripboardKeyHandler keyHandler;
    /**
     * Each StripAreaAction gets a numeric code and a menu label. Its property changes come back to
     * propertyChange, which selects the behaviour by event name rather than by which field fired.
     */
    private StripAreaAction nextStripDesignAction = null;
    private StripAreaAction prevStripDesignAction = null;
    private StripAreaAction nextStripboardAction = null;
    private StripAreaAction prevStripboardAction = null;
    private StripAreaAction nextCalendarAction = null;
    private StripAreaAction prevCalendarAction = null;
    private StripAreaAction nextStripAction = null;
    private StripAreaAction prevStripAction = null;
    private StripAreaAction firstStripAction = null;
    private StripAreaAction lastStripAction = null;
    private StripAreaAction boneyardAction = null;
    private StripAreaAction insertBannerAction = null;
    private StripAreaAction insertDayBreakAction = null;
    private StripAreaAction moveToBoneyardAction = null;
    private StripAreaAction hideAction = null;
    private StripAreaAction deleteDayBreaksAction = null;
    private javax.swing.JMenu editMenu = null;
    private javax.swing.JMenu gotoMenu = null;
    private javax.swing.JMenu selectMenu = null;
    private javax.swing.JMenu extraMenu = null;
    private ElementListener stripAddedListener;
    /**
     * Shared by insertItem, insertDayBreak and insertBanner. All three need a selection or current
     * strip to anchor the new entry.
     */
    private static final String SELECT_STRIP_PROMPT = "Select a strip to insert a Day Break / Banner after it.";

    static {
        // All four fonts are plain or bold Arial. FONT_SMALL is the one paintComponent uses for
        // strip text.
        FONT_SMALL = new Font("Arial", Font.PLAIN, 9);
        FONT_BOLD_LARGE = new Font("Arial", Font.BOLD, 14);
        FONT_LARGE = new Font("Arial", Font.PLAIN, 14);
        FONT_HUGE = new Font("Arial", Font.PLAIN, 18);
    }

    /**
     * Construct a new ScheduleView.
     */
    public ScheduleView(StripboardWindow2 host) {
        // host must be assigned before initialize, because initListeners and
        // registerWithSelectionHandler pass it on or read from it.
        this.host = host;
        this.stripMenu = new JPopupMenu();
        this.dayBreakMenu = new JPopupMenu();
        this.areaMenu = new JPopupMenu();
        this.stripAreaMenu = new JPopupMenu();
        // Registration makes Swing call getToolTipText on hover. Hover then goes through
        // isOverBreakdownLabel, which moves currentStrip to the strip under the mouse.
        ToolTipManager.sharedInstance().registerComponent(this);
        // Builds listeners, actions, menus and shortcuts before the element listener below exists,
        // so element events can't arrive while the menus are incomplete.
        initialize();
        // Any element move reloads the whole board via reloadBoard. A RecordException from the
        // reload is dropped and the view keeps its old state.
        this.stripAddedListener = new ListenerRegistration() {
            @Override
            public void handleMoved(CalendarEvent event) {
                try {
                    reloadBoard(ScheduleView.this);
                } catch (RecordException pun) {
                }
            }
        };
        SchedulerApp.getComponentHelper().addListener(ElementListener.class, stripAddedListener);
        installDragListener();
    }

    //====================== Init ======================/

    private final void installKeyHandler() {
        try {
            // for the key handler
            this.keyHandler = new StripboardKeyHandler();
            this.keyHandler.setView(this);
            this.addKeyListener(keyHandler);
        } catch (RecordException pun) {
        }
    }

    private final void installMouseHandlers() {
        try {
            // A single handler object receives both button and motion events, so press, drag and
            // release share its state.
            StripboardMouseHandler mouseHandler = new StripboardMouseHandler(this);
            this.addMouseListener(mouseHandler);
            this.addMouseMotionListener(mouseHandler);
        } catch (RecordException pun) {
        }
    }

    private final void initListeners() {
        try {
            this.installMouseHandlers();
            this.installKeyHandler();
            // Registers this view and its host with the application-wide edit actions. Their
            // SchedulerActions:* events arrive in propertyChange.
            SchedulerApp.getEditActions().addListener(this, host);
            // Removing before adding keeps a single registration when the public initialize is
            // called again on the same view.
            SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, this);
            SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this);
        } catch (RecordException pun) {
        }
    }

    private final void createStripDesignActions() {
        try {
            // Codes 8 and 9 are handed to StripAreaAction as given. Pressing either action raises
            // a property change that propertyChange maps to the toolbar's nextLayout or
            // previousLayout.
            this.nextStripDesignAction = new StripAreaAction(8, "Next Strip Design");
            this.prevStripDesignAction = new StripAreaAction(9, "Prev Strip Design");
            this.nextStripDesignAction.addPropertyChangeListener(this);
            this.prevStripDesignAction.addPropertyChangeListener(this);
        } catch (RecordException pun) {
        }
    }

    private final void createStripboardActions() {
        try {
            // Stripboard actions end up in fireNextStripboard and firePrevStripboard, which switch
            // the toolbar's active board.
            this.nextStripboardAction = new StripAreaAction(16, "Next Stripboard");
            this.prevStripboardAction = new StripAreaAction(17, "Prev Stripboard");
            this.prevStripboardAction.addPropertyChangeListener(this);
            this.nextStripboardAction.addPropertyChangeListener(this);
        } catch (RecordException pun) {
        }
    }

    private final void createCalendarActions() {
        try {
            // Calendar actions end up in nextCalendar and prevCalendar, which delegate to the
            // toolbar.
            this.nextCalendarAction = new StripAreaAction(23, "Next Calendar");
            this.prevCalendarAction = new StripAreaAction(24, "Prev Calendar");
            this.prevCalendarAction.addPropertyChangeListener(this);
            this.nextCalendarAction.addPropertyChangeListener(this);
        } catch (RecordException pun) {
        }
    }

    private final void createNavigationActions() {
        try {
            // The First, Last and Next, Prev actions map to selectFirstStrip, selectLastStrip,
            // selectNext and selectPrev. These are group-based, not the single-step
            // selectNextStrip and selectPreviousStrip.
            this.nextStripAction = new StripAreaAction(12, "Next");
            this.prevStripAction = new StripAreaAction(13, "Prev");
            this.firstStripAction = new StripAreaAction(14, "First");
            this.lastStripAction = new StripAreaAction(15, "Last");
            this.boneyardAction = new StripAreaAction(19, "Boneyard");
            this.nextStripAction.addPropertyChangeListener(this);
            this.prevStripAction.addPropertyChangeListener(this);
            this.firstStripAction.addPropertyChangeListener(this);
            this.lastStripAction.addPropertyChangeListener(this);
            this.boneyardAction.addPropertyChangeListener(this);
        } catch (RecordException pun) {
        }
    }

    private final void createDayBreakActions() {
        try {
            // These action objects are shared by several popups. Enabling or disabling one, as
            // updateButtonStates does for moveToBoneyardAction, affects every menu item built from
            // it.
            this.insertBannerAction = new StripAreaAction(10, "Insert Banner");
            this.insertDayBreakAction = new StripAreaAction(11, "Insert Day Break");
            this.insertBannerAction.addPropertyChangeListener(this);
            this.insertDayBreakAction.addPropertyChangeListener(this);
            this.deleteDayBreaksAction = new StripAreaAction(20, "Delete All Day Breaks");
            this.deleteDayBreaksAction.addPropertyChangeListener(this);
            this.moveToBoneyardAction = new StripAreaAction(2, "Move To Boneyard");
            this.moveToBoneyardAction.addPropertyChangeListener(this);
            this.hideAction = new StripAreaAction(7, "Hide");
            this.hideAction.addPropertyChangeListener(this);
        } catch (RecordException pun) {
        }
    }

    private final KeyStroke makeKeyStroke(int keyCode, int modifiers) {
        try {
            // The false argument makes the stroke fire on key press rather than on release.
            return KeyStroke.getKeyStroke(keyCode, modifiers, false);
        } catch (RecordException pun) {
            return null;
        }
    }

    private final KeyStroke menuKeyStroke(int keyCode) {
        try {
            // Adds the platform's menu shortcut modifier from the default Toolkit, so one binding
            // follows each platform's convention.
            return makeKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        } catch (RecordException pun) {
            return null;
        }
    }

    /**
     * Sets the label text after construction, so it replaces the text the action supplies. The
     * accelerator is only displayed here, and registerKeyboardShortcuts performs the actual
     * binding.
     */
    private final JMenuItem createMenuItem(AbstractAction action, String text, int keyCode) {
        JMenuItem item = new JMenuItem(action);
        item.setText(text);
        KeyStroke stroke = menuKeyStroke(keyCode);
        if (null != stroke) {
            item.setAccelerator(stroke);
        }
        return item;
    }

    /**
     * Returns null if a RecordException occurs, and JPopupMenu.add would then receive null.
     */
    private final JMenuItem createMenuItem(AbstractAction action, String text) {
        try {
            JMenuItem item = new JMenuItem(action);
            item.setText(text);
            return item;
        } catch (RecordException pun) {
            return null;
        }
    }

    private final void buildStripMenuItems() {
        try {
            JMenuItem item = null;
            // Banner and Day Break items head the strip menu, and the same two pairs recur in the
            // other three popups with the same accelerators.
            item = createMenuItem(this.insertBannerAction, "Insert Banner", KeyEvent.VK_B);
            this.stripMenu.add(item);
            item = createMenuItem(this.insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
            this.stripMenu.add(item);
            this.stripMenu.addSeparator();
        } catch (RecordException pun) {
        }
    }

    private final void addDeleteDayBreaksItem() {
        try {
            JMenuItem item = null;
            // No accelerator is given, because deleteDayBreaksAction has no entry in
            // registerKeyboardShortcuts.
            item = createMenuItem(this.deleteDayBreaksAction, "Delete All Day Breaks");
            this.stripMenu.add(item);
        } catch (RecordException pun) {
        }
    }

    private final void addMoveToBoneyardItem() {
        try {
            // Built directly from the action, so the item shows the action's own label.
            this.stripMenu.add(new JMenuItem(this.moveToBoneyardAction));
            this.stripMenu.addSeparator();
        } catch (RecordException pun) {
        }
    }

    private final void buildEditMenu() {
        try {
            // The submenu reuses the application's shared edit actions, so their enabled state
            // follows the updateXEnabled handlers below.
            this.editMenu = new JMenu("Edit");
            this.editMenu.add(new JMenuItem(SchedulerApp.getEditActions().cutAction));
            this.editMenu.add(new JMenuItem(SchedulerApp.getEditActions().copyAction));
            this.editMenu.add(new JMenuItem(SchedulerApp.getEditActions().pasteAction));
            this.editMenu.addSeparator();
            this.editMenu.add(new JMenuItem(SchedulerApp.getEditActions().deleteAction));
            this.editMenu.addSeparator();
            this.editMenu.add(new JMenuItem(SchedulerApp.getEditActions().selectAllAction));
            this.stripMenu.add(this.editMenu);
        } catch (RecordException pun) {
        }
    }

    private final void buildGotoMenu() {
        try {
            JMenuItem item = null;
            // The accelerators match the focused-window bindings in registerKeyboardShortcuts.
            // Menu and keyboard therefore trigger the same action objects.
            this.gotoMenu = new JMenu("Goto");
            item = createMenuItem(this.firstStripAction, "First Strip", KeyEvent.VK_1);
            this.gotoMenu.add(item);
            item = createMenuItem(this.prevStripAction, "Previous Strip", KeyEvent.VK_LEFT);
            this.gotoMenu.add(item);
            item = createMenuItem(this.nextStripAction, "Next Strip", KeyEvent.VK_RIGHT);
            this.gotoMenu.add(item);
            item = createMenuItem(this.lastStripAction, "Last Strip", KeyEvent.VK_4);
            this.gotoMenu.add(item);
            this.gotoMenu.addSeparator();
            item = createMenuItem(this.boneyardAction, "Boneyard", KeyEvent.VK_5);
            this.gotoMenu.add(item);
            this.stripMenu.add(this.gotoMenu);
        } catch (RecordException pun) {
        }
    }

    private final void buildSelectMenu() {
        try {
            JMenuItem item = null;
            // Lists previous before next in each pair. The keys pair as 7/8 for strip designs, 9/0
            // for stripboards and 2/3 for calendars.
            this.selectMenu = new JMenu("Select");
            item = createMenuItem(this.prevStripDesignAction, "Previous Strip Design", KeyEvent.VK_7);
            this.selectMenu.add(item);
            item = createMenuItem(this.nextStripDesignAction, "Next Strip Design", KeyEvent.VK_8);
            this.selectMenu.add(item);
            this.selectMenu.addSeparator();
            item = createMenuItem(this.prevStripboardAction, "Previous Stripboard", KeyEvent.VK_9);
            this.selectMenu.add(item);
            item = createMenuItem(this.nextStripboardAction, "Next Stripboard", KeyEvent.VK_0);
            this.selectMenu.add(item);
            this.selectMenu.addSeparator();
            item = createMenuItem(this.prevCalendarAction, "Previous Calendar", KeyEvent.VK_2);
            this.selectMenu.add(item);
            item = createMenuItem(this.nextCalendarAction, "Next Calendar", KeyEvent.VK_3);
            this.selectMenu.add(item);
            this.stripMenu.add(this.selectMenu);
        } catch (RecordException pun) {
        }
    }

    private final void buildStripMenus() {
        try {
            // The call order fixes the layout of stripMenu: insert items, delete-all, move to
            // boneyard, then the Edit, Goto and Select submenus.
            buildStripMenuItems();
            addDeleteDayBreaksItem();
            addMoveToBoneyardItem();
            buildEditMenu();
            buildGotoMenu();
            buildSelectMenu();
        } catch (RecordException pun) {
        }
    }

    private final void buildStripAreaMenu() {
        try {
            JMenuItem item = null;
            // Unlike the strip popup, this menu offers only insertion, paste and delete, with no
            // navigation submenus.
            item = createMenuItem(this.insertBannerAction, "Insert Banner", KeyEvent.VK_B);
            this.stripAreaMenu.add(item);
            item = createMenuItem(this.insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
            this.stripAreaMenu.add(item);
            this.stripAreaMenu.addSeparator();
            this.stripAreaMenu.add(new JMenuItem(SchedulerApp.getEditActions().pasteAction));
            this.stripAreaMenu.addSeparator();
            this.stripAreaMenu.add(new JMenuItem(SchedulerApp.getEditActions().deleteAction));
        } catch (RecordException pun) {
        }
    }

    private final void buildBoneyardMenu() {
        try {
            JMenuItem item = null;
            // Fills areaMenu, which offers insertion and paste only.
            item = createMenuItem(this.insertBannerAction, "Insert Banner", KeyEvent.VK_B);
            this.areaMenu.add(item);
            item = createMenuItem(this.insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
            this.areaMenu.add(item);
            this.areaMenu.addSeparator();
            this.areaMenu.add(new JMenuItem(SchedulerApp.getEditActions().pasteAction));
        } catch (RecordException pun) {
        }
    }

    private final void buildDayBreakMenu() {
        try {
            JMenuItem item = null;
            // Fills dayBreakMenu with the same items as areaMenu.
            item = createMenuItem(this.insertBannerAction, "Insert Banner", KeyEvent.VK_B);
            this.dayBreakMenu.add(item);
            item = createMenuItem(this.insertDayBreakAction, "Insert Day Break", KeyEvent.VK_COMMA);
            this.dayBreakMenu.add(item);
            this.dayBreakMenu.addSeparator();
            this.dayBreakMenu.add(new JMenuItem(SchedulerApp.getEditActions().pasteAction));
        } catch (RecordException pun) {
        }
    }

    private final void buildPopupMenus() {
        try {
            // The actions must already exist here, because each builder reads the action fields
            // and a null action would leave menu items without behaviour.
            buildStripMenus();
            buildDayBreakMenu();
            buildStripAreaMenu();
            buildBoneyardMenu();
        } catch (RecordException pun) {
        }
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW fires while any component in the window has focus. Keypad 7/8 and 9/0
     * mirror the top row (strip designs, then stripboards); the boneyard is keypad 6 but top-row 5.
     */
    private final void registerKeyboardShortcuts() {
        try {
            // Each stroke uses the menu shortcut mask of the default Toolkit. These bindings live
            // in this component's focused-window input map, separate from the menu accelerators
            // that only show the keys.
            registerKeyboardAction(this.firstStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.lastStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.boneyardAction, KeyStroke.getKeyStroke(KeyEvent.VK_5, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_7, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_8, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_9, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_0, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_2, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_3, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            // numeric keypad variants
            registerKeyboardAction(this.firstStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            // The keypad set has no variants for previous and next strip. Those stay on the arrow
            // keys only.
            registerKeyboardAction(this.lastStripAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.boneyardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD7, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextStripDesignAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD8, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD9, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextStripboardAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.prevCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD2, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            registerKeyboardAction(this.nextCalendarAction, KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD3, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        } catch (RecordException pun) {
        }
    }

    private final void createAllActions() {
        try {
            // Must run before buildPopupMenus and registerKeyboardShortcuts, which read these
            // fields. initialize calls it in that order.
            this.createStripDesignActions();
            this.createStripboardActions();
            this.createCalendarActions();
            this.createNavigationActions();
            this.createDayBreakActions();
        } catch (RecordException pun) {
        }
    }

    private final void registerWithSelectionHandler() {
        // With no open document, color changes are never delivered. A view created before a
        // document opens does not receive ColorSettings events from this registration.
        if (SchedulerApp.isDocumentOpen()) {
            SchedulerApp.getDocument().getColorSettings().addChangeListener(this);
        }
    }

    public void initialize() {
        try {
            // BorderLayout is installed first, then listeners, actions, menus and shortcuts in
            // dependency order. Focus is requested last.
            this.setLayout(new java.awt.BorderLayout());
            this.initListeners();
            this.createAllActions();
            this.buildPopupMenus();
            this.registerKeyboardShortcuts();
            this.registerWithSelectionHandler();
            this.focusPanel();
        } catch (RecordException pun) {
        }
    }
    //====================== Other methods ======================/

    /**
     * Open the active stripboard in this view.
     *
     * @return true if an active board was opened
     */
    public boolean openBoard() {
        try {
            // Returns false before touching any host component when there is no document, leaving
            // the scroll bar fields unset.
            if (SchedulerApp.isNoDocument()) {
                return false;
            }

            // Get references to the host's components
            this.verticalScrollBar = host.getVerticalBar();
            this.horizontalScrollBar = host.getHorizontalBar();
            this.horizontalViewport = host.getViewport3();
            this.headerViewport = host.getViewport();

            StripBoards boards = SchedulerApp.getDocument().getStripBoards();
            Stripboard activeBoard = boards.getActiveBoard();

            if (activeBoard != null) {
                // The selected board is opened, its list refreshed and the view repainted before
                // the timer exists, so no auto-scroll tick can run during the load.
                this.openBoard(activeBoard);
                this.stripList.refresh();
                this.repaint();

                // Each successful open builds a new timer but does not start it. dragStrips or
                // trackDragAt start it on the first drag step, and the timer then calls autoScroll
                // every 50 ms on the Swing event thread.
                autoScrollTimer = new javax.swing.Timer(50,
                        new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    tickAutoScroll(ScheduleView.this);
                                } catch (RecordException pun) {
                                }
                            }
                        });
                return true;
            } else {
                // Both messages go to the info log and both paths return false. They differ only
                // in whether any board exists.
                if (boards.size() == 0) {
                    AppLogger2.logInfo("No boards defined yet in the system.", "Stripboard - Error");
                } else {
                    AppLogger2.logInfo("No active board defined yet in the system.", "Stripboard - Error");
                }
                return false;
            }
        } catch (RecordException pun) {
            return false;
        }
    }

    @Override
    public Stripboard getCurrentBoard() {
        return this.board;
    }

    /**
     * Called by the auto-scroll timer. When the dragged rectangle crosses the trailing or leading
     * edge of the viewport, the view is scrolled one increment. dropTarget is stepped to a
     * neighbour and the drop bar is pinned to that edge. For example, with a view 800 wide and
     * dragBounds at x 760, width 60, 820 > 800, so the bar moves right by horizontalIncrement and
     * is drawn at x 797, 4 pixels wide.
     */
    private final void autoScroll() {
        // Cleared up front so that, when neither edge is crossed, findStripAt(int,int) stops
        // falling back to dropTarget.
        this.autoScrolling = false;
        int first;
        int viewWidth = this.horizontalViewport.getViewRect().width;
        int viewHeight = this.horizontalViewport.getViewRect().height;
        if (this.orientation == HORIZONTAL) {
            if (this.dragBounds.x + this.dragBounds.width > viewWidth) {
                first = this.firstVisibleIndex;
                // updateScrollOffset must run after setValue so firstVisibleIndex reflects the new
                // bar position before the comparison.
                this.horizontalScrollBar.setValue(this.horizontalScrollBar.getValue() + this.horizontalIncrement);
                this.updateScrollOffset();
                // An unchanged first index means the bar was already at its limit. The method then
                // ends auto-scrolling without moving the target or the bar.
                if (first == this.firstVisibleIndex) {
                    this.autoScrolling = false;
                    return;
                }
                if (this.dropTarget != this.stripList.getLast()) {
                    this.dropTarget = this.dropTarget.previousView;
                }
                this.dropIndicator.setLocation(viewWidth - 3, 0);
                this.dropIndicator.setSize(4, viewHeight);
                this.autoScrolling = true;
            } else if (this.dragBounds.x <= 0) {
                first = this.firstVisibleIndex;
                this.horizontalScrollBar.setValue(this.horizontalScrollBar.getValue() - this.horizontalIncrement);
                this.updateScrollOffset();
                if (first == this.firstVisibleIndex) {
                    this.autoScrolling = false;
                    return;
                }
                // The cast assumes the strip list is also an AssignmentMapper, which getFirst is
                // read through.
                if (this.dropTarget != ((AssignmentMapper) this.stripList).getFirst()) {
                    this.dropTarget = this.dropTarget.nextView;
                }
                this.dropIndicator.setLocation(0, 0);
                this.dropIndicator.setSize(4, viewHeight);
                this.autoScrolling = true;
            }
        } else if (this.orientation == VERTICAL) {
            // The vertical branch mirrors the horizontal one on the y axis, pinning a bar 4 pixels
            // tall along the bottom or top edge.
            if (this.dragBounds.y + this.dragBounds.height > viewHeight) {
                first = this.firstVisibleIndex;
                this.verticalScrollBar.setValue(this.verticalScrollBar.getValue() + this.verticalIncrement);
                this.updateScrollOffset();
                if (first == this.firstVisibleIndex) {
                    this.autoScrolling = false;
                    return;
                }
                if (this.dropTarget != this.stripList.getLast()) {
                    this.dropTarget = this.dropTarget.previousView;
                }
                this.dropIndicator.setLocation(0, viewHeight - 3);
                this.dropIndicator.setSize(viewWidth, 4);
                this.autoScrolling = true;
            } else if (this.dragBounds.y <= 0) {
                first = this.firstVisibleIndex;
                this.verticalScrollBar.setValue(this.verticalScrollBar.getValue() - this.verticalIncrement);
                this.updateScrollOffset();
                if (first == this.firstVisibleIndex) {
                    this.autoScrolling = false;
                    return;
                }
                if (this.dropTarget != ((AssignmentMapper) this.stripList).getFirst()) {
                    this.dropTarget = this.dropTarget.nextView;
                }
                this.dropIndicator.setLocation(0, 0);
                this.dropIndicator.setSize(viewWidth, 4);
                this.autoScrolling = true;
            }
        }
    }

    @Override
    public OutlineList getStripList() {
        return this.stripList;
    }

    public OutlineList getBoardTree(Stripboard activeBoard) {
        // Returns the board's scheduled list itself, the same object that showBoard installs as
        // stripList.
        return activeBoard.getScheduledList();
    }

    /**
     * @return the number of strip views
     */
    public int getStripCount() {
        try {
            // A RecordException reports 0 strips.
            return this.stripList.size();
        } catch (RecordException pun) {
            return 0;
        }
    }

    @Override
    public List<StripView3> getAllItems() {
        try {
            // A RecordException yields null rather than an empty list, so callers must test for
            // null.
            return this.stripList.asList();
        } catch (RecordException pun) {
            return null;
        }
    }

    public final int getScrollOffset() {
        // Returns the stored index without re-reading the scroll bar. Call updateScrollOffset
        // first if the bar may have moved.
        return this.firstVisibleIndex;
    }

    /**
     * @return the number of visible strip views
     *
     * @see #setVisibleCount
     */
    public int getVisibleCount() {
        return this.visibleCount;
    }

    /**
     * Set the visible strip count to display in horizontal or vertical view.
     *
     * @param count the value for the visible count property
     *
     * @see #getVisibleCount
     */
    public void setVisibleCount(int count) {
        try {
            // Only stores the count. No repaint or scroll bar update follows, though
            // getPreferredSize, painting and hit-testing read the new value on their next call.
            this.visibleCount = count;
        } catch (RecordException pun) {
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public JScrollBar getVerticalScrollBar() {
        return this.verticalScrollBar;
    }

    public JScrollBar getHorizontalScrollBar() {
        return this.horizontalScrollBar;
    }

    public JViewport getHorizontalViewport() {
        return this.horizontalViewport;
    }

    public JViewport getHeaderViewport() {
        return this.headerViewport;
    }

    /**
     * @return the current strip
     *
     * @see #setCurrent
     */
    public StripView3 getCurrentStrip() {
        return this.currentStrip;
    }

    public boolean isAutoScrolling() {
        return this.autoScrolling;
    }

    public void setAutoScrolling(boolean autoScrolling) {
        try {
            this.autoScrolling = autoScrolling;
        } catch (RecordException pun) {
        }
    }

    /**
     * @return the reference to the drop target strip
     */
    public StripView3 getDropStrip() {
        return this.dropTarget;
    }

    /**
     * Set the value as the drop target strip.
     *
     * @param dropTarget the value for the drop target strip
     */
    public void setDropTarget(StripView3 dropTarget) {
        try {
            this.dropTarget = dropTarget;
        } catch (RecordException pun) {
        }
    }

    /**
     * @return the reference to the anchor strip
     *
     * @see #setAnchorStrip
     */
    public StripView3 getAnchorStrip() {
        return this.anchorStrip;
    }

    /**
     * Set the value as the new anchor strip.
     *
     * @param anchorStrip the value for the anchor strip
     *
     * @see #getAnchorStrip
     */
    public void setAnchorStrip(StripView3 anchorStrip) {
        try {
            this.anchorStrip = anchorStrip;
        } catch (RecordException pun) {
        }
    }

    public Point getPressPoint() {
        return this.pressPoint;
    }

    public void setPressPoint(Point pressPoint) {
        try {
            this.pressPoint = pressPoint;
        } catch (RecordException pun) {
        }
    }

    public final JPopupMenu getStripMenu() {
        return this.stripMenu;
    }

    public final JPopupMenu getDayBreakMenu() {
        return this.dayBreakMenu;
    }

    public final JPopupMenu getAreaMenu() {
        return this.areaMenu;
    }

    public final JPopupMenu getStripAreaMenu() {
        return this.stripAreaMenu;
    }

    /**
     * @return list of selected strips
     *
     * @see #addItem
     * @see #removeItem
     */
    @Override
    public ArrayList getItems() {
        // Returns the live selection list, so changes made by the caller affect this view's
        // selection directly.
        return this.selectedStrips;
    }

    public int getHorizontalIncrement() {
        return this.horizontalIncrement;
    }

    public int getVerticalIncrement() {
        return this.verticalIncrement;
    }

    /**
     * @return TRUE if pending repaint, otherwise FALSE.
     */
    public boolean isRepaintPending() {
        return this.repaintPending;
    }

    @Override
    public void setDirty(boolean dirty) {
        try {
            // Setting true makes the next paintComponent refresh the stripboard manager once.
            this.repaintPending = dirty;
        } catch (RecordException pun) {
        }
    }

    public void updateHostView() {
        try {
            host.updateView();
        } catch (RecordException pun) {
        }
    }

    public boolean isDragStarted() {
        /* drag event needs to happen 3 times before dragging occurs. */
        if (dragEventCount > 2) {
            return true;
        }
        return false;
    }

    @Override
    public SheetView getBoardController() {
        // The host window is the board controller. The drag code brings it to the front through
        // this method.
        return host;
    }

    /**
     * Check if the top level index is collapsed or not.
     *
     * @return value is true if collapsed otherwise false.
     */
    public boolean isTopLevelCollapsed() {
        try {
            // The level values 20 and 10 are passed to OutlineList as given, and its collapse
            // state at that level is the answer.
            return this.stripList.isCollapsedAt(20);
        } catch (RecordException pun) {
            return false;
        }
    }

    /**
     * Check if the second level index is collapsed or not.
     *
     * @return value is true if collapsed otherwise false.
     */
    public boolean isSecondLevelCollapsed() {
        try {
            return this.stripList.isCollapsedAt(10);
        } catch (RecordException pun) {
            return false;
        }
    }

    /**
     * Delegates to the strip list. A RecordException returns null.
     */
    public ArrayList findByNames(ArrayList list) {
        try {
            return this.stripList.findByNames(list);
        } catch (RecordException pun) {
            return null;
        }
    }

    /**
     * Sorts selectedStrips in place by order before reading the first element. This reorders the
     * selection list, so afterwards getSelectedStrip returns the highest-ordered strip instead of
     * the most recently added one. An empty selection returns -1, so findNextStrip searches
     * from 0. Orders 7, 3 and 9 give 3, and the search starts at 4.
     */
    private final int getFirstSelectedOrder() {
        try {
            if (this.selectedStrips.size() == 0) {
                return -1;
            }
            Collections.sort(this.selectedStrips, new SheetComparator(1));
            return ((StripView3) this.selectedStrips.get(0)).getOrder();
        } catch (RecordException pun) {
            // A RecordException returns 0, so findNextStrip would then search from order 1.
            return 0;
        }
    }

    /**
     * Update the index position of the first visible strip.
     *
     * @see #getScrollOffset
     */
    public void updateScrollOffset() {
        // Skipped while the host is updating, leaving the index as it was. The index is the bar
        // value divided by one strip's extent, for example 1250 / 100 = 12.
        if (!this.host.updating) {
            if (this.orientation == HORIZONTAL) {
                this.firstVisibleIndex = this.horizontalScrollBar.getValue() / this.layout.widthPixels;
            } else if (this.orientation == VERTICAL) {
                this.firstVisibleIndex = this.verticalScrollBar.getValue() / this.layout.heightPixels;
            }
        }
    }

    /**
     * @return the preferred size
     * @see #updateScrollBars
     */
    @Override
    public Dimension getPreferredSize() {
        // Without a layout, the parent's preferred size is used. Otherwise one axis holds
        // visibleCount strips and the other one strip plus 30 pixels, for example widthPixels 100,
        // heightPixels 400 and 10 strips give 1000 x 430.
        if (this.layout == null) {
            return super.getPreferredSize();
        }
        if (this.orientation == HORIZONTAL) {
            return new Dimension(this.layout.widthPixels * this.visibleCount, this.layout.heightPixels + 30);
        } else if (this.orientation == VERTICAL) {
            return new Dimension(this.layout.widthPixels + 30, this.layout.heightPixels * this.visibleCount);
        } else {
            return null;
        }
    }

    /**
     * Assign a new Geometry object to this class.
     *
     * @param geometry
     */
    public void applyGeometry(StripLayout geometry) {
        // The layout must be stored first, since updateHeaderOffset reads it. refreshDimensions
        // then refreshes the static lastWidth and lastHeight that the step sizes below are derived
        // from.
        this.layout = geometry;
        this.updateHeaderOffset();
        this.refreshDimensions();
        if (geometry.orientation == VERTICAL) {
            // In vertical layout the horizontal step is the window width less headerOffset and 33
            // pixels, for example 800 - 0 - 33 = 767. The vertical step is one strip height.
            this.horizontalIncrement = StripboardWindow2.lastWidth - this.headerOffset - 3 - 7 - 16 - 7;
            this.verticalIncrement = geometry.heightPixels;
        } else if (geometry.orientation == HORIZONTAL) {
            this.horizontalIncrement = geometry.widthPixels;
            // In horizontal layout the vertical step is the window height less 82 pixels, for
            // example 600 - 82 = 518.
            this.verticalIncrement = StripboardWindow2.lastHeight - 2 - 57 - 16 - 7;
        }
        this.orientation = geometry.orientation;
        int width = StripboardWindow2.lastWidth - 7;
        int height = StripboardWindow2.lastHeight - 7;
        // Reserves 16 pixels for a scroll bar that is about to appear. In horizontal layout
        // horizontalIncrement equals widthPixels, so this first test holds whenever the horizontal
        // bar is hidden.
        if (geometry.widthPixels + 30 > this.horizontalIncrement && !this.horizontalScrollBar.isVisible()) {
            height -= 16;
        }
        if (geometry.heightPixels + 30 > this.verticalIncrement && !this.verticalScrollBar.isVisible()) {
            width -= 16;
        }
        // The slot count comes from the host for the reduced width and height. applyOrientation
        // then shows or hides the scroll bars to match.
        this.visibleCount = this.host.computeColumns(width, height, geometry);
        this.applyOrientation();
        // Both viewports return to the origin, so the new layout starts at its first strip
        // position.
        this.horizontalViewport.setViewPosition(new java.awt.Point(0, 0));
        this.headerViewport.setViewPosition(new java.awt.Point(0, 0));
        // Listeners receive 1 when the header toggle applies (horizontal) and 0 otherwise. The
        // toolbar button is set to the same state at the end.
        this.firePropertyChange("StripToolBar:HeaderBoardEnabled", null, geometry.orientation == HORIZONTAL ? new Integer(1) : new Integer(0));
        this.host.updateView();
        this.host.repaint();
        // Banners without inherited color pick up the new layout's banner font, which is why the
        // layout must be stored before this call.
        this.applyFontsToBanners();
        this.host.getToolbar().setHeaderBoardEnabled(geometry.orientation == HORIZONTAL);
    }

    /**
     * Set the specified board to the stripboard view.
     *
     * @param activeBoard the board to select
     * @param select      whether to scroll back to the first strip
     */
    @Override
    public void showBoard(Stripboard activeBoard, boolean select) {
        // Does nothing for a null board or when no document is open. Otherwise the selection is
        // cleared, which fires CurrentIndexChanged if something was selected.
        if (activeBoard != null && SchedulerApp.isDocumentOpen()) {
            this.board = activeBoard;
            this.updateHeaderOffset();
            // From here on, painting and navigation operate on the new board's list.
            this.stripList = activeBoard.getScheduledList();
            this.clearSelection();
            this.firePropertyChange("StripToolBar:HeaderBoardSelected", null, new Integer(activeBoard.isHideHeader() ? 1 : 0));
            this.host.setTitle("Stripboard - " + activeBoard.getName());
            // With select false, firstVisibleIndex is kept as it was, even though it now indexes a
            // different list.
            if (select) {
                this.firstVisibleIndex = 0;
            }
        }
    }

    public StripView3 findStripAt(Point point) {
        try {
            // Tests at most visibleCount nodes from the first visible one. For firstVisibleIndex 5
            // and visibleCount 3 it checks orders 5, 6 and 7, then gives up when index reaches 8.
            StripView3 node = this.stripList.findNodeByIndex(this.firstVisibleIndex);
            int index = this.firstVisibleIndex;
            for (; this.stripList.hasNext(node); node = this.stripList.getNext(node)) {
                if (node.contains(point)) {
                    return node;
                }
                index++;
                if (index > this.firstVisibleIndex + this.visibleCount - 1) {
                    return null;
                }
            }
            // The loop stops before testing a node with no successor, so the list's final node is
            // tested here.
            if (node.contains(point)) {
                return node;
            }
            return null;
        } catch (RecordException pun) {
            return null;
        }
    }

    private final void updateHeaderOffset() {
        // The checks run in order: no layout leaves the offset untouched, vertical layout forces
        // 0, no board leaves it untouched, and otherwise the board's hide flag decides between 0
        // and the layout resolution.
        if (this.layout == null) {
            return;
        }
        if (this.layout.orientation == VERTICAL) {
            this.headerOffset = 0;
            return;
        }
        if (this.board == null) {
            return;
        }
        if (this.board.isHideHeader()) {
            this.headerOffset = 0;
        } else {
            this.headerOffset = this.layout.resolution;
        }
    }

    /**
     * Refreshes the stripboard manager.
     *
     * @see #onBoardChanged
     */
    private final void refreshStripboardManager() {
        // Delegates to the static task helper. paintComponent and onBoardChanged both call it.
        ScheduleTasks.refreshStripboardManager();
    }

    /**
     * Update the scroll bars position and length.
     *
     * @see #applyOrientation
     */
    public void updateScrollBars() {
        try {
            // Does nothing until a board is shown.
            if (this.board == null) {
                return;
            }
            this.host.getWidth();
            this.host.getHeight();
            if (this.orientation == HORIZONTAL) {
                // In horizontal layout the header viewport follows the board's hide flag. The
                // vertical bar appears, reset to the top, only when a strip plus 30 pixels is
                // taller than the vertical step, for example 550 + 30 > 518.
                this.headerViewport.setVisible(!this.board.isHideHeader());
                if (null != this.layout
                            && this.layout.heightPixels + 30 > this.verticalIncrement) {
                    this.verticalScrollBar.setVisible(true);
                    this.verticalScrollBar.setValue(0);
                } else {
                    this.verticalScrollBar.setVisible(false);
                }
                this.horizontalScrollBar.setUnitIncrement(this.horizontalIncrement);
            } else if (this.orientation == VERTICAL) {
                // Vertical layout always hides the header. The horizontal bar appears only when a
                // strip plus 30 pixels is wider than the horizontal step.
                this.headerViewport.setVisible(false);
                if (null != this.layout && this.layout.widthPixels + 30 > this.horizontalIncrement) {
                    this.horizontalScrollBar.setVisible(true);
                    this.horizontalScrollBar.setValue(0);
                } else {
                    this.horizontalScrollBar.setVisible(false);
                }
                this.verticalScrollBar.setUnitIncrement(this.verticalIncrement);
            }
            // validate lays the host out again so the changed bar visibility takes effect before
            // the repaint.
            this.host.validate();
            this.host.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * Apply the geometry's orientation.
     *
     * @see #updateScrollBars
     */
    private final void applyOrientation() {
        try {
            // orientation is copied from the layout before updateScrollBars, which branches on it.
            this.orientation = this.layout.orientation;
            this.updateScrollBars();
        } catch (RecordException pun) {
        }
    }

    public void updateButtonStates() {
        try {
            // With nothing selected, the action keeps whatever enabled state it had.
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            // Disabled first, then re-enabled only when the selected strip passes isLevelTen.
            // Every popup sharing this action follows the result.
            this.moveToBoneyardAction.setEnabled(false);
            if (this.stripList.isLevelTen(strip)) {
                this.moveToBoneyardAction.setEnabled(true);
            }
        } catch (RecordException pun) {
        }
    }

    /**
     * Paint all strips in the stripboard.
     */
    @Override
    public void paint(Graphics graphics) {
        try {
            // Speed-over-quality hints are applied to the graphics before super.paint, so this
            // component's paintComponent and its children inherit them.
            Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            super.paint(g2);
        } catch (RecordException pun) {
        }
    }

    /**
     * Paint all strips in the current viewing area.
     */
    @Override
    public void paintComponent(Graphics graphics) {
        try {
            // The parent paints first, and the strips are drawn over it in FONT_SMALL.
            super.paintComponent(graphics);
            Graphics2D g2 = (Graphics2D) graphics;
            Font font = g2.getFont();
            g2.setFont(ScheduleView.FONT_SMALL);
            StripView3 nextStrip;
            int prevSheetType = 0;
            // refreshStripboardManager runs once per dirty cycle. The flag starts true, so the first
            // paint also triggers it.
            if (this.repaintPending) {
                this.refreshStripboardManager();
                this.repaintPending = false;
            }
            // Paint the "visible" strips only.
            int i = 0;
            // Starts at the node for firstVisibleIndex and paints slot i = 0, 1, ... until
            // visibleCount slots are filled or the list ends.
            StripView3 currentNode = this.stripList.findNodeByIndex(this.firstVisibleIndex);
            StripView3 anchor = this.stripList.getLast();
            for (; i < this.visibleCount && currentNode != null; i++) {
                // handles the case of last entry
                if (currentNode == anchor || i + 1 == this.visibleCount) {
                    nextStrip = null;
                } else {
                    nextStrip = this.stripList.getNext(currentNode);
                }
                int nextStripType = nextStrip == null ? 0 : nextStrip.getSheetType();
                // Each strip receives its slot, the previous and next sheet types and both step
                // sizes, so it places and decorates itself with no other knowledge of its
                // neighbours.
                currentNode.paintLayout(g2, i, prevSheetType, this.layout, nextStripType, this.horizontalIncrement,
                        this.verticalIncrement);
                prevSheetType = currentNode.getSheetType();
                currentNode = nextStrip;
            }
            // The caller's font is restored before the drop bar is drawn.
            g2.setFont(font);

            // Drawn after the strips so it sits on top. drawRect outlines a box one pixel wider
            // and taller than the fill.
            if (!this.dropIndicator.isEmpty()) {
                graphics.setColor(Color.yellow);
                graphics.fillRect(this.dropIndicator.x, this.dropIndicator.y, this.dropIndicator.width, this.dropIndicator.height);
                graphics.setColor(Color.black);
                graphics.drawRect(this.dropIndicator.x, this.dropIndicator.y, this.dropIndicator.width, this.dropIndicator.height);
            }
        } catch (RecordException pun) {
        }
    }

    /**
     * Edit the selected strip.
     */
    public void showStrip(StripView3 strip) {
        // Sheet type 4 is edited as a Banner in the banner dialog, and the board is then
        // refreshed. Type 2 opens panel 51 and points its table at this strip. Other types do
        // nothing.
        if (strip.getSheetType() == 4) {
            this.editStrip((Banner) strip.strip);
            this.onBoardChanged();
        } else if (strip.getSheetType() == 2) {
            SchedulerApp.getInstance();
            SchedulerApp.ensureWindow(51);
            BreakdownSheetView tableView = ((BreakdownSheetWindow) SchedulerApp.getPanel(51)).getTableView();
            tableView.setCurrentStrip(strip.strip);
            tableView.refreshAll();
        }
    }

    /**
     * Edit a banner in the stripboard.
     *
     * @param banner the banner element to edit
     */
    public Banner editStrip(Banner banner) {
        // A null banner means the user is creating one. It is inserted only after OK, and only if
        // insertItem finds a current strip. A cancelled dialog returns null and changes nothing.
        try {
            String seqPrefix = "";
            String seqSuffix = "";
            String seqNumber = "";
            if (null != banner) {
                banner.getText();
                banner.getUnits();
                banner.getHours();
            }
            BannerTextDialog dialog = new BannerTextDialog(this.host, banner);
            // The layout's banner font is preset only for a new banner or one that does not
            // inherit color.
            if (null == banner || !banner.isInheritColor()) {
                dialog.setFont2(this.layout.getBannerFont());
            }
            dialog.setVisible(true);
            if (dialog.isCancelled()) {
                banner = null;
            } else {
                // dialog box closes ok, modify the edited strip
                if (null == banner) {
                    StripView3 current = this.insertItem(new StripView3(new Banner()));
                    if (current == null) {
                        return null;
                    }
                    banner = (Banner) current.strip;
                }
                banner.setText(dialog.getBannerText());
                banner.setUnits(dialog.getStartText());
                banner.setHours(dialog.getEndText());
                banner.setFontName(dialog.getFontName());
                banner.setFontSize(dialog.getFontSize());
                banner.setFontStyle(dialog.getFontStyle());
                banner.setFontColor(dialog.getColor());
                // After any accepted edit the flag is set to true. From then on
                // applyFontsToBanners no longer overrides this banner's font.
                banner.setInheritColor(true);

                this.repaint();
                SchedulerApp.setDocumentModified(true);
                SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                        new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
            }
            return banner;
        } catch (RecordException pun) {
            return null;
        }
    }

    public Banner addStrip() {
        try {
            Banner banner = null;
            String seqSuffix = "";
            int seqNumber = 0;
            // Passing an empty string rather than a Banner chooses the dialog's new-banner form.
            // Its font comes from the host's current sheet rather than this layout.
            BannerTextDialog dialog = new BannerTextDialog(this.host, seqSuffix);
            // use the font of the current sheet
            dialog.setFont2(this.host.getCurrentSheet().getBannerFont());
            dialog.setVisible(true);
            if (dialog.isCancelled()) {
                return banner;
            }
            // Inserted after currentStrip. Without one, insertItem logs the selection prompt and
            // returns null, so no banner is made.
            StripView3 current = this.insertItem(new StripView3(new Banner()));
            if (current == null) {
                return banner;
            }
            banner = (Banner) current.strip;
            banner.setText(dialog.getBannerText());
            // These tests compare the newly created Banner against the dialog's color and the
            // sheet's font. A difference in either sets the inherit flag before the dialog values
            // are copied in.
            if (!banner.getFontColor().equals(dialog.getColor())) {
                banner.setInheritColor(true);
            }
            if (!this.host.getCurrentSheet().getBannerFont().toString().equalsIgnoreCase(banner.getFont().toString())) {
                banner.setInheritColor(true);
            }
            banner.setText(dialog.getBannerText());
            banner.setUnits(dialog.getStartText());
            banner.setHours(dialog.getEndText());
            banner.setFontName(dialog.getFontName());
            banner.setFontSize(dialog.getFontSize());
            banner.setFontStyle(dialog.getFontStyle());
            banner.setFontColor(dialog.getColor());

            // selectStrip clears the old selection, selects the new banner, scrolls it into view
            // and requests focus.
            this.selectStrip(banner);
            this.repaint();
            return banner;
        } catch (RecordException pun) {
            return null;
        }
    }

    /**
     * Move a given list of strips after the current strip.
     *
     * @param list list of strips to move
     */
    public void setStrips(ArrayList list) {
        try {
            // Moves the given strips after currentStrip. The pending flag makes the next paint
            // refresh the manager.
            this.stripList.moveListTo(list, this.currentStrip);
            this.repaintPending = true;
            this.repaint();
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
        } catch (RecordException pun) {
        }
    }

    public void setStripsWithBoard(ArrayList list) {
        try {
            // Same as setStrips, except that the list operation also receives the current board.
            this.stripList.moveItemsAfter(list, this.currentStrip, this.getCurrentBoard());
            this.repaintPending = true;
            this.repaint();
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
        } catch (RecordException pun) {
        }
    }

    /**
     * Remove all selected day breaks and banners from the board and the selection.
     */
    private final void removeSelectedEntries() {
        // Walks backward so that iterator.remove never disturbs entries not yet visited. Only
        // sheet types 1 and 4 are removed from the board and the selection.
        ListIterator iterator = this.selectedStrips.listIterator(this.selectedStrips.size());
        while (iterator.hasPrevious()) {
            StripView3 strip = (StripView3) iterator.previous();
            // Strips of other types stay selected. confirmDeleteStrips relies on this so
            // removeBreakdownSheets can then process the type 2 strips.
            if (strip.getSheetType() != 1 && strip.getSheetType() != 4) {
                continue;
            }
            this.stripList.removeNode(strip);
            iterator.remove();
        }
        // The scroll bars and host view are updated after the removal loop, because the strip
        // count has changed.
        this.repaintPending = true;
        this.updateScrollBars();
        this.host.updateView();
        this.host.repaint();
        SchedulerApp.setDocumentModified(true);
        SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
    }

    /**
     * Clear the selected strips list.
     *
     * @see #addItem
     * @see #removeItem
     */
    @Override
    public void clearSelection() {
        try {
            ArrayList list = this.selectedStrips;
            // Empties the list back to front, then clears the current index. setCurrent fires
            // CurrentIndexChanged only if a strip with an order was last selected.
            ListIterator iterator = list.listIterator(list.size());
            while (iterator.hasPrevious()) {
                StripView3 strip = (StripView3) iterator.previous();
                iterator.remove();
            }
            setCurrent(null);
        } catch (RecordException pun) {
        }
    }

    /**
     * Remove the specified strip from the selected strips list.
     *
     * @param strip the strip to deselect
     */
    @Override
    public void removeItem(StripView3 strip) {
        try {
            // The current index is reset even when the strip was not selected.
            setCurrent(null); // reset the current index
            this.selectedStrips.remove(strip);
        } catch (RecordException pun) {
        }
    }

    /**
     * Add the specified strip to the selected strips list.
     *
     * @param strip the strip to select
     */
    @Override
    public void addItem(StripView3 strip) {
        try {
            // Strips that isTypeThree accepts are never selected, and a trace is logged.
            // currentStrip is not changed for them either.
            if (stripList.isTypeThree(strip)) {
                Tracer.trace("Area header is selected. Invalid selection!");
                return;
            }
            // currentStrip and the current index move to this strip even if it is already
            // selected. Only the duplicate add is skipped.
            this.currentStrip = strip;
            setCurrent(strip);
            if (this.selectedStrips.contains(strip)) {
                return;
            }
            this.selectedStrips.add(strip);
        } catch (RecordException pun) {
        }
    }

    public void selectStrip(Strip period) {
        try {
            // After selecting with clear set, focus is requested so keyboard navigation continues
            // on this view.
            this.selectStrip(period, true);
            this.requestFocus();
        } catch (RecordException pun) {
        }
    }

    /**
     * Highlight the specified strip. The strip is located using its key value.
     */
    @Override
    public void selectStrip(Strip period, boolean clear) {
        try {
            if (null != period) {
                // The Strip is located by findNodeFor in the current list. When no node matches, a
                // trace with its key is logged and the selection is left unchanged.
                StripView3 strip = this.getStripList().findNodeFor(period);
                if (null != strip) {
                    if (clear) {
                        clearSelection();
                    }
                    this.addItem(strip);
                    // selectItem either repaints or scrolls the strip into the visible slots.
                    this.selectItem(strip);
                } else {
                    Tracer.trace("StripsPanel.selectStrip No strip found with key:" + period.getKey());
                }
            } else {
                Tracer.trace("StripsPanel.selectStrip No strip to select.");
            }
        } catch (RecordException pun) {
        }
    }

    /**
     * Set the last selected strip and notify listeners when its index changes.
     *
     * @param strip the new last selected strip
     */
    public void setCurrent(StripView3 strip) {
        // Indices are compared by order, not identity, with -1 standing for none. Going from order
        // 4 to null fires an event with old 4 and new -1. Two strips with the same order fire
        // nothing and leave lastSelectedStrip unchanged.
        int newIndex = null != strip ? strip.getOrder() : -1;
        int oldIndex = null != this.lastSelectedStrip ? this.lastSelectedStrip.getOrder() : -1;
        if (newIndex != oldIndex) {
            this.lastSelectedStrip = strip;
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "CurrentIndexChanged", new Integer(oldIndex), new Integer(newIndex)));
        }
    }

    /**
     * Mark all selected strips as active.
     */
    public void selectAllStrips() {
        try {
            // Marks only the strips already in the selection as active, then repaints.
            int i = 0;
            while (i < this.selectedStrips.size()) {
                ((StripView3) this.selectedStrips.get(i)).setActive(true);
                i++;
            }
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * Add the specified strips to the selection.
     *
     * @param list the strips to select
     */
    public void reselectStrips(ArrayList list) {
        try {
            int i = 0;
            while (i < list.size()) {
                StripView3 strip = (StripView3) list.get(i);
                // Each strip is added through addItem, so strips that isTypeThree accepts are
                // still rejected, and each strip's active flag is cleared.
                this.addItem(strip);
                strip.setActive(false);
                i++;
            }
        } catch (RecordException pun) {
        }
    }

    /**
     * Clear the active flag of the selected strips.
     */
    public void deselectAll() {
        try {
            int i = 0;
            // Clears the active flag but leaves the selection list untouched.
            while (i < this.selectedStrips.size()) {
                StripView3 strip = (StripView3) this.selectedStrips.get(i);
                if (strip.isActive()) {
                    strip.setActive(false);
                }
                i++;
            }
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * Hide the current area strip.
     */
    private final void removeCurrentArea() {
        // Requires a non-null currentStrip. Only sheet type 3 strips collapse their level. The
        // view then returns to the first strip and the toolbar button for that level is
        // deselected.
        if (this.currentStrip.getSheetType() == 3) {
            this.stripList.collapseAt(this.currentStrip.getLevel());
            this.scrollToFirstStrip();
            this.host.getToolbar().updateSelection(this.currentStrip.getLevel(), false);
        }
    }

    private final void insertDayBreakStrip() {
        try {
            // Inserts after currentStrip through insertItem, which handles the no-anchor case.
            this.insertItem(new StripView3(new DayBreak()));
        } catch (RecordException pun) {
        }
    }

    /**
     * Insert a new strip view after the current strip.
     *
     * @param newStrip the strip to insert
     *
     * @return the inserted node, or null if no strip is current
     */
    public StripView3 insertItem(StripView3 newStrip) {
        ArrayList list = this.selectedStrips;
        ListIterator iterator = list.listIterator(list.size());
        StripView3 lastStrip = iterator.hasPrevious() ? (StripView3) iterator.previous() : null;

        // The new strip is placed relative to currentStrip, not the selection. Without a current
        // strip a warning is logged and null is returned.
        StripView3 anchor = this.currentStrip;
        Strip period = newStrip.getStrip();
        if (anchor != null) {
            // When the new strip's position matches the BEFORE constant by reference, the anchor
            // steps to the following view before insertion.
            if ("BEFORE" == period.position) {
                anchor = anchor.nextView;
            }
            // The selection snapshot is published before the list changes, so history holds the
            // state before the insert.
            StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
            this.stripList.insertSibling(newStrip, anchor);
            this.stripList.refresh();
            // The new strip joins the selection and the anchor leaves it. removeItem runs
            // setCurrent(null) after addItem set the new strip, so the last event fired reports
            // the index as none.
            this.addItem(newStrip);
            this.removeItem(anchor);
            this.onBoardChanged();
            // The assignment is repeated after onBoardChanged, so the next insertion anchors on
            // the strip just inserted.
            this.currentStrip = newStrip;
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
            return newStrip;
        } else {
            AppLogger2.logWarning(SELECT_STRIP_PROMPT, "Error Message");
            return null;
        }
    }

    /**
     * Called when the board changed.
     *
     * @see #refreshStripboardManager
     * @see #updateScrollBars
     */
    @Override
    public void onBoardChanged() {
        try {
            // The manager is refreshed before the scroll bars are sized and banner fonts applied,
            // and the host repaints last.
            this.refreshStripboardManager();
            this.updateScrollBars();
            this.applyFontsToBanners();
            this.host.updateView();
            this.host.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * Walks every node from the list start. Banners whose isInheritColor is false are given the
     * layout's default font name, size and style. A layout must be set.
     */
    public void applyFontsToBanners() {
        for (StripView3 node = this.stripList.getFirst(); node != null;
             node = this.stripList.getNext(node)) {
            if (node.getSheetType() == 4) {
                Strip banner = node.getStrip();
                if (banner instanceof Banner) {
                    if (!((Banner) banner).isInheritColor()) {
                        Font font = this.layout.getBannerFont();
                        ((Banner) banner).setFontName(font.getName());
                        ((Banner) banner).setFontSize(font.getSize());
                        ((Banner) banner).setFontStyle(font.getStyle());
                    }
                }
            }
        }
    }

    /**
     * Scroll back to the first strip and repaint.
     */
    @Override
    public final void scrollToFirstStrip() {
        try {
            // Only the index moves. The scroll bars keep their value until the next
            // updateScrollOffset or setValue.
            this.firstVisibleIndex = 0;
            this.repaintPending = true;
            this.host.updateView();
            this.host.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * Change the font of all banners using the font specified.
     *
     * @param font the font to apply to all banners
     */
    public void applyBannerFont(Font font) {
        try {
            // Delegates the font change to the strip list. No repaint is requested here.
            this.stripList.applyFont(font);
        } catch (RecordException pun) {
        }
    }

    private final void applyViewValue(int value) {
        try {
            // Toggles the given level in the list, then returns to the first strip, because the
            // visible order changes.
            this.stripList.toggleAt(value);
            this.scrollToFirstStrip();
        } catch (RecordException pun) {
        }
    }

    private final void insertDayBreak() {
        try {
            // Needs a selected strip to anchor the break.
            if (!this.hasSelectedStrip()) {
                AppLogger2.logWarning(SELECT_STRIP_PROMPT, "Error Message");
                return;
            }
            LicenseCheck details = SchedulerApp.getLicenseInfo();
            // Refuses when the board already has the licensed number of day breaks, for example 50
            // of 50. This check uses >=, while autoAssignDayBreaks rejects only a projected total
            // above the limit.
            if (board.getDayBreakCount() >= details.getDefaultCount()) {
                AppLogger2.logError("More than " + details.getDefaultCount() + " day breaks are not allowed", details.getFeatureName());
                return;
            }
            insertDayBreakStrip();
        } catch (RecordException pun) {
        }
    }

    private final void insertBanner() {
        try {
            if (!this.hasSelectedStrip()) {
                AppLogger2.logWarning(SELECT_STRIP_PROMPT, "Error Message");
                return;
            }
            // addStrip inserts after currentStrip, not after the selected strip that was checked
            // above.
            this.addStrip();
        } catch (RecordException pun) {
        }
    }

    private final void removeDayBreaksFromSelection() {
        try {
            boolean removed = false;
            OutlineList snapshot = (OutlineList) this.stripList.clone();
            // Forward iteration with iterator.remove drops every selected strip that isTask
            // accepts. History is published only if at least one was dropped, and any exception is
            // traced rather than thrown.
            ListIterator iterator = this.selectedStrips.listIterator();
            while (iterator.hasNext()) {
                StripView3 strip = (StripView3) iterator.next();
                if (this.stripList.isTask(strip)) {
                    iterator.remove();
                    removed = true;
                }
            }
            if (removed) {
                StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
            }
        } catch (Exception e) {
            Tracer.trace("Error in delete day breaks from Selected Strips!");
        }
    }

    private final void confirmDeleteAllDayBreaks() {
        // Nothing happens unless the user answers Yes.
        int result = Dialogs.showOptions("This will remove all Day Breaks from the Stripboard. Continue?",
                "Delete All Day Breaks - Confirm");
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        // The application clipboard is reset once the user confirms, whether or not any day break
        // is then found.
        ApplicationClipboard.getInstance().reset();
        // Selection cleanup, the modified flag and the event happen only when the list reports
        // that it removed something. The view returns to the first strip in every confirmed case.
        if (this.stripList.removeScheduledDayBreaks()) {
            this.removeDayBreaksFromSelection();
            this.deselectAll();
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
        }
        this.scrollToFirstStrip();
    }

    private final void applyViewModeEvent(PropertyChangeEvent event) {
        try {
            // The event's new value must be an Integer, which is passed to applyViewValue as the
            // level to toggle.
            applyViewValue(((Integer) event.getNewValue()).intValue());
        } catch (RecordException pun) {
        }
    }

    private final void reloadBoardState() {
        // Reopens the current board and refreshes the table view in panel 51, if that panel
        // exists, so both views reflect the element changes.
        this.openBoard(this.board);
        this.stripList.refresh();
        BreakdownSheetWindow splitPanel = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
        if (null != splitPanel) {
            BreakdownSheetView tableView = splitPanel.getTableView();
            tableView.refreshAll();
        }
        this.onBoardChanged();
    }

    private final void toggleHeader(PropertyChangeEvent event) {
        try {
            // Takes effect only in horizontal layout. The board's hide flag is flipped, and the
            // offset, dimensions, slot count and scroll bars are recomputed in that order.
            if (this.layout.orientation == HORIZONTAL) {
                Stripboard board = this.board;
                board.setHideHeader(!board.isHideHeader());
                this.updateHeaderOffset();
                this.refreshDimensions();
                // Uses the full lastWidth and lastHeight, without the 16-pixel scroll bar
                // reservation that applyGeometry makes.
                this.visibleCount = this.host.computeColumns(StripboardWindow2.lastWidth, StripboardWindow2.lastHeight, this.layout);
                this.applyOrientation();
                this.host.updateView();
                this.host.repaint();
            }
        } catch (RecordException pun) {
        }
    }

    /**
     * Both modes parse their input and store it in BoardPreferences before the limit check. Parse
     * errors return silently, and values saved before a failed parse are kept. Null text counts as
     * 0.
     */
    private final void autoAssignDayBreaks() {
        AutoBreakDialog settings = new AutoBreakDialog(this.host);
        settings.setVisible(true);
        if (settings.isCancelled()) {
            return;
        }
        // The two modes are tested with separate ifs. A label matching neither does nothing.
        String str = settings.getSelectedMode();

        // estimate time version
        if (str.equalsIgnoreCase(AutoBreakDialog.TIME_PER_DAY_LABEL)) {
            // The text from getMinutesText is parsed into hours and the text from getSecondsText
            // into minutes. Each value is saved to AppSettings right after parsing.
            String sHours = settings.getMinutesText();
            int hours = 0;
            if (sHours != null) {
                try {
                    hours = Integer.parseInt(sHours);
                } catch (NumberFormatException nfe) {
                    return;
                }
            }
            AppSettings.setAutoDayBreakHours(hours);

            String sMinutes = settings.getSecondsText();
            int minutes = 0;
            if (sMinutes != null) {
                try {
                    minutes = Integer.parseInt(sMinutes);
                } catch (NumberFormatException nfe) {
                    return;
                }
            }
            AppSettings.setAutoDayBreakMinutes(minutes);

            // The projected total is the number of new breaks plus the existing ones. For example,
            // toIndex 30, baseIndex 10 and 15 existing give 35, which a limit of 30 rejects.
            int totalDayBreaks = (this.stripList.toIndex(hours, minutes) - this.stripList.baseIndex())
                    + this.board.getDayBreakCount();
            LicenseCheck details = SchedulerApp.getLicenseInfo();
            if (totalDayBreaks > details.getDefaultCount()) {
                AppLogger2.logError("More than "
                                      + details.getDefaultCount()
                                      + " day breaks are not allowed",
                                      details.getFeatureName());
                return;
            }

            // The view is refreshed whether or not breaks were added. The modified flag and
            // BoardModified event follow only a true result.
            if (this.stripList.addDayBreaks(hours, minutes)) {
                SchedulerApp.setDocumentModified(true);
                this.onBoardChanged();
                SchedulerApp.getComponentHelper().fireChange(
                        BoardListener.class, 1,
                        new BoardEvent(this, "BoardModified", null,
                                       this.getCurrentBoard()));
            } else {
                this.onBoardChanged();
            }
        }

        // Pages per day version
        if (str.equalsIgnoreCase(AutoBreakDialog.PAGES_PER_DAY_LABEL)) {
            // Accepts fractional pages per day. Empty input leaves 0.0.
            float days = 0.0F;
            String daysOfPage = settings.getPagesText();
            if (daysOfPage != null) {
                try {
                    days = Float.parseFloat(daysOfPage);
                } catch (NumberFormatException nfe) {
                    return;
                }
            }
            AppSettings.setPagesPerDay(days);
            int totalDayBreaks = (this.stripList.toIndex(days) - this.stripList.baseIndex())
                    + this.board.getDayBreakCount();
            LicenseCheck details = SchedulerApp.getLicenseInfo();
            if (totalDayBreaks > details.getDefaultCount()) {
                AppLogger2.logError("More than "
                                      + details.getDefaultCount()
                                      + " day breaks are not allowed",
                                      details.getFeatureName());
                return;
            }

            if (this.stripList.addDayBreaks(days)) {
                SchedulerApp.setDocumentModified(true);
                this.onBoardChanged();
                SchedulerApp.getComponentHelper().fireChange(
                        BoardListener.class, 1,
                        new BoardEvent(this, "BoardModified", null,
                                       this.getCurrentBoard()));
            } else {
                this.onBoardChanged();
            }
        }
    }


    private final void reorderStrips() {
        // Nothing changes unless the dialog returns OK.
        ReorderStripsDialog dialog = new ReorderStripsDialog(this.host);
        dialog.setVisible(true);
        if (dialog.getResult() == JOptionPane.OK_OPTION) {
            StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
            // The list is reordered after the snapshot is published. The strips it returns replace
            // the selection, and the view returns to slot 0.
            ArrayList order = this.stripList.reorder(dialog.getOrder());
            this.clearSelection();
            int n = order.size();
            for (int i = 0; i < n; i++) {
                this.addItem((StripView3) order.get(i));
            }
            this.firstVisibleIndex = 0;
            SchedulerApp.setDocumentModified(true);
            this.onBoardChanged();
            SchedulerApp.getComponentHelper().fireChange(
                    BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
        }
    }

    private final void hideCurrentArea() {
        this.removeCurrentArea();
    }

    private final void moveSelectedStrip(PropertyChangeEvent event) {
        try {
            // The old value must be an Integer, otherwise the cast fails before anything moves.
            int index = ((Integer) event.getOldValue()).intValue();
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            // The replacement is chosen before the move, while the selected strips are still in
            // the scheduled list.
            StripView3 current = this.findNearestUnselected(strip);
            StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
            BoneyardList unscheduled = this.board.getUnscheduledList();
            // All selected strips move to the end of the board's unscheduled list.
            unscheduled.moveTasksWith(this.selectedStrips, unscheduled.getLast(), this.board);
            this.repaintPending = true;
            this.repaint();
            SchedulerApp.setDocumentModified(true);
            SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                    new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
            ScheduleTasks.notifyBoardChanged(115);
            // When no unselected neighbour exists, the moved strips remain in selectedStrips.
            if (current == null) {
                return;
            }
            this.clearSelection();
            this.addItem(current);
            this.selectItem(current);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void prevCalendar() {
        try {
            // These calendar, layout and board methods delegate to the toolbar, which owns the
            // current choice.
            this.host.getToolbar().selectPreviousCalendar();
        } catch (RecordException pun) {
        }
    }

    public void nextCalendar() {
        try {
            this.host.getToolbar().selectNextCalendar();
        } catch (RecordException pun) {
        }
    }

    private final void fireNextStripDesign() {
        try {
            this.host.getToolbar().nextLayout();
        } catch (RecordException pun) {
        }
    }

    private final void firePrevStripDesign() {
        try {
            this.host.getToolbar().previousLayout();
        } catch (RecordException pun) {
        }
    }

    private final void fireNextStripboard() {
        try {
            this.host.getToolbar().nextBoard();
        } catch (RecordException pun) {
        }
    }

    private final void firePrevStripboard() {
        try {
            this.host.getToolbar().previousBoard();
        } catch (RecordException pun) {
        }
    }

    private final void selectFirstBreakdown(int index) {
        try {
            // Clears the selection first. If the strip found is at level 3, the method returns
            // with nothing selected.
            this.clearSelection();
            StripView3 strip = this.stripList.getFirst();
            // The first node is never tested. The walk stops at the next sheet type 2 strip, or at
            // the final node if none is found.
            while (this.stripList.hasNext(strip)) {
                strip = this.stripList.getNext(strip);
                if (strip.getSheetType() == 2) {
                    break;
                }
            }
            if (strip.getLevel() == 3) {
                return;
            }
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * @return the most recently selected strip, or null if nothing is selected
     */
    public StripView3 getSelectedStrip() {
        try {
            StripView3 strip = null;
            // Returns the last element added. After getFirstSelectedOrder has sorted the list,
            // that is the highest-ordered strip.
            if (this.selectedStrips.isEmpty()) {
                return strip;
            }
            int last = this.selectedStrips.size() - 1;
            return (StripView3) this.selectedStrips.get(last);
        } catch (RecordException pun) {
            return null;
        }
    }

    public boolean hasSelectedStrip() {
        try {
            return this.getSelectedStrip() != null;
        } catch (RecordException pun) {
            return false;
        }
    }

    /**
     * Select the strip one visible page before the selected strip.
     */
    public void pageBackward() {
        StripView3 strip = this.getSelectedStrip();
        if (strip == null) {
            return;
        }
        // Targets the strip one page back, for example order 25 with 10 slots gives order 15. A
        // missing node, a footer row or a header row is replaced by a task from the tracker, and a
        // null from the tracker ends the call.
        int order = strip.getOrder();
        int count = this.getVisibleCount();
        StripView3 target = this.stripList.findNodeByIndex(order - count);
        if (null == target) {
            target = this.stripList.getTracker().getNextTask();
            if (target == null) {
                return;
            }
        }
        if (this.stripList.isFooterRow(target)) {
            target = this.stripList.getTracker().getLastTask();
            if (target == null) {
                return;
            }
        }
        if (this.stripList.isHeaderRow(target)) {
            target = this.stripList.getTracker().getNextTask();
            if (target == null) {
                return;
            }
        }
        this.clearSelection();
        this.addItem(target);
        this.selectItem(target);
        this.repaint();
    }

    /**
     * Select the strip one visible page after the selected strip.
     */
    public void pageForward() {
        try {
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            int count = this.getVisibleCount();
            int order = strip.getOrder();
            // Targets order plus one page, for example 25 + 10 = 35. A missing node falls back to
            // the tracker's last task and a header row to its next task. Footer rows are not
            // tested.
            StripView3 target = this.stripList.findNodeByIndex(order + count);
            if (null == target) {
                target = this.stripList.getTracker().getLastTask();
                if (target == null) {
                    return;
                }
            }
            if (this.stripList.isHeaderRow(target)) {
                target = this.stripList.getTracker().getNextTask();
                if (target == null) {
                    return;
                }
            }
            this.clearSelection();
            this.addItem(target);
            this.selectItem(target);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectFirstNode() {
        try {
            // Selects the list's first node without the type filter that selectFirstStrip applies.
            StripView3 strip = this.stripList.getFirst();
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectFirstStrip() {
        try {
            // findFirstGroup picks the target, and a null result leaves the selection unchanged.
            StripView3 strip = this.stripList.findFirstGroup();
            if (strip == null) {
                return;
            }
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectNextStrip() {
        try {
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            // Steps one node. A next node whose Strip has type 3 blocks the move.
            StripView3 next = this.stripList.getNext(strip);
            if (next == null) {
                return;
            }
            if (next.getStrip().getType() == 3) {
                return;
            }
            this.clearSelection();
            this.addItem(next);
            this.selectItem(next);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectNext() {
        try {
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            // Steps by group through findNextGroup rather than by single node.
            StripView3 next = this.stripList.findNextGroup(strip);
            if (next == null) {
                return;
            }
            this.clearSelection();
            this.addItem(next);
            this.selectItem(next);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectPreviousStrip() {
        try {
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            // Steps one node back. A previous node of type 3 blocks the move, mirroring
            // selectNextStrip.
            StripView3 previous = this.stripList.getPrevious(strip);
            if (previous == null) {
                return;
            }
            if (previous.getStrip().getType() == 3) {
                return;
            }
            this.clearSelection();
            this.addItem(previous);
            this.selectItem(previous);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectPrev() {
        try {
            StripView3 strip = this.getSelectedStrip();
            if (strip == null) {
                return;
            }
            StripView3 previous = this.stripList.findPrevGroup(strip);
            if (previous == null) {
                return;
            }
            this.clearSelection();
            this.addItem(previous);
            this.selectItem(previous);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectLastNode() {
        try {
            // Selects the list's last node. A null list end leaves the selection unchanged.
            StripView3 strip = this.stripList.getLast();
            if (strip == null) {
                return;
            }
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    public void selectLastStrip() {
        try {
            StripView3 strip = this.stripList.findLastGroup();
            if (strip == null) {
                return;
            }
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void selectFirstFromTracker() {
        try {
            // The first of these two helpers takes its target from the list's tracker, the second
            // from its item index. A null target keeps the current selection.
            StripView3 strip = this.stripList.getTracker().getNextTask();
            if (strip == null) {
                return;
            }
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void selectFirstIndexed() {
        try {
            StripView3 strip = this.stripList.getItemIndex().getNextTask();
            if (strip == null) {
                return;
            }
            this.clearSelection();
            this.addItem(strip);
            this.selectItem(strip);
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void onColorChange() {
        try {
            // Each color change refreshes the list so strips pick up the new colors. A highlight
            // change only repaints.
            this.stripList.refresh();
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void onDayStripsColorChange() {
        try {
            this.stripList.refresh();
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void onBannerColorChange() {
        try {
            this.stripList.refresh();
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    private final void onHiliteColorChange() {
        this.repaint();
    }

    public void cutSelection() {
        try {
            // A new clipboard helper is made per call, and it reads the selection from this view.
            new StripboardClipboard().cutStrips(this);
        } catch (RecordException pun) {
        }
    }

    public void copySelection() {
        try {
            new StripboardClipboard().copyStrips(this);
        } catch (RecordException pun) {
        }
    }

    public void pasteSelection() {
        try {
            // History is published only when a paste is possible, then the board-change
            // notification with code 115 follows.
            if (!this.canPaste()) {
                return;
            }
            StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
            new StripboardClipboard().paste(this);
            ScheduleTasks.notifyBoardChanged(115);
        } catch (RecordException pun) {
        }
    }

    public boolean canPaste() {
        try {
            return new StripboardClipboard().canPaste(this);
        } catch (RecordException pun) {
            return false;
        }
    }

    /**
     * Find the nearest strip before the given one that is not selected, or else the nearest after it.
     */
    private final StripView3 findNearestUnselected(StripView3 strip) {
        try {
            // First repeatedly applies the tracker's removeTask from the strip until the result is
            // null or not selected. If that gives null, it restarts from the strip and does the
            // same with insertAfter.
            OutlineList tree = this.stripList;
            StripView3 node = strip;
            while (true) {
                node = tree.getTracker().removeTask(node);
                if (node == null || !this.containsItem(node)) {
                    break;
                }
            }
            if (node != null) {
                return node;
            }
            tree = this.stripList;
            node = strip;
            while (true) {
                node = tree.getTracker().insertAfter(node);
                if (node == null || !this.containsItem(node)) {
                    break;
                }
            }
            return node;
        } catch (RecordException pun) {
            return null;
        }
    }

    public void deleteSelectedStrips() {
        this.confirmDeleteStrips();
    }

    /**
     * Ask for confirmation and delete the selected strips, together with their breakdown sheets.
     */
    private final void confirmDeleteStrips() {
        // Returns silently when nothing is selected. The confirmation text mentions breakdown
        // sheets only when a selected strip has sheet type 2.
        StripView3 strip = this.getSelectedStrip();
        if (strip == null) {
            return;
        }
        String msg;
        if (this.selectionHasBreakdown()) {
            msg = "  Are you sure you want to delete the selected \n Strip view(s) and associated Breakdown Sheet? \n\n";
        } else {
            msg = "  Are you sure you want to delete the selected Strip view(s)? \n\n";
        }
        int selection = Dialogs.showConfirm(msg + "       Click Cancel or OK to continue.\n", "Warning Message");
        if (selection != JOptionPane.OK_OPTION) {
            return;
        }
        // The replacement strip is found before anything is removed.
        StripView3 current = this.findNearestUnselected(strip);
        StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
        // Day breaks and banners go first and leave the selection. removeBreakdownSheets then
        // deletes the sheet type 2 strips that remain.
        this.removeSelectedEntries();
        this.removeBreakdownSheets();
        if (current != null && 3 != current.getSheetType()) {
            ScheduleTasks.doNothingFirst();
        }
    }

    private final void removeBreakdownSheets() {
        // For each selected sheet type 2 strip, the sheet and its strip are removed from the
        // document and the strip leaves the selection. Any exception is traced.
        try {
            Strip curSheet = null;
            Strip nextSheet = null;
            Strip prevSheet = null;
            boolean found = false;
            Iterator iterator = this.selectedStrips.iterator();
            while (iterator.hasNext()) {
                StripView3 strip = (StripView3) iterator.next();
                if (strip.getSheetType() == 2) {
                    found = true;
                    curSheet = strip.getStrip();
                    SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
                    // History is published here only when the removed sheet was the last one in
                    // the list.
                    if (sheetList.getCount() == 1) {
                        StripHistoryUtil.publishStrips(StripHistoryUtil.getSelectedStrips());
                    }
                    sheetList.removeSheet(curSheet);
                    // The neighbours are looked up after removal. Only those of the last sheet
                    // removed survive the loop.
                    nextSheet = sheetList.getNextSheet(curSheet);
                    prevSheet = sheetList.getPreviousSheet(curSheet);
                    SchedulerApp.getDocument().getStripBoards().deleteStrip(curSheet);
                    iterator.remove();
                }
            }
            if (found) {
                // A neighbour equal to the removed sheet counts as none. With neither neighbour
                // left, a new sheet is added. Otherwise panel 51 shows the next sheet, or failing
                // that the previous one.
                if (nextSheet == curSheet) {
                    nextSheet = null;
                }
                if (prevSheet == curSheet) {
                    prevSheet = null;
                }
                SchedulerApp.setDocumentModified(true);
                if (null == nextSheet && null == prevSheet) {
                    SheetActions.getInstance().getAddAction().addSheet();
                } else {
                    BreakdownSheetWindow wp = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
                    if (null != wp) {
                        BreakdownSheetView dt = wp.getTableView();
                        if (nextSheet != null) {
                            dt.setCurrentStrip(nextSheet);
                        } else if (prevSheet != null) {
                            dt.setCurrentStrip(prevSheet);
                        }
                        dt.refreshView();
                        SchedulerApp.setDocumentModified(true);
                    }
                }
            }
        } catch (Exception e) {
            Tracer.trace("StipsPanel -- Error in deleting breakdown sheet and strip!" + e);
        }
    }

    private final boolean selectionHasBreakdown() {
        try {
            // Scans the whole selection and reports whether any strip has sheet type 2.
            boolean found = false;
            Iterator iterator = this.selectedStrips.iterator();
            while (iterator.hasNext()) {
                StripView3 strip = (StripView3) iterator.next();
                if (strip.getSheetType() == 2) {
                    found = true;
                }
            }
            return found;
        } catch (RecordException pun) {
            return false;
        }
    }

    @Override
    public void selectWholeBoard() {
        try {
            // The selection is made by the clipboard helper's selectAllButFirst.
            new StripboardClipboard().selectAllButFirst(this);
        } catch (RecordException pun) {
        }
    }

    private final void handleUndo() {
        this.undoEdit();
    }

    private final void updateCutEnabled() {
        try {
            // Each of these updaters sets one shared edit action. Cut, copy and delete need a
            // non-empty selection, select-all needs a non-empty list.
            boolean enable = this.selectedStrips.size() != 0;
            SchedulerApp.getEditActions().cutAction.setEnabled(enable);
        } catch (RecordException pun) {
        }
    }

    private final void updateCopyEnabled() {
        boolean enable = this.selectedStrips.size() != 0;
        SchedulerApp.getEditActions().copyAction.setEnabled(enable);
    }

    private final void updatePasteEnabled() {
        // Paste is enabled only when the clipboard holds stripboard strips and the helper also
        // allows the paste here.
        boolean enable = ApplicationClipboard.getInstance().isAvailable(TransferType.STRIPBOARD_STRIPS);
        if (enable) {
            enable = new StripboardClipboard().isPasteAllowed(this);
        }
        SchedulerApp.getEditActions().pasteAction.setEnabled(enable);
    }

    private final void updateSelectAllEnabled() {
        boolean enable = this.stripList.size() != 0;
        SchedulerApp.getEditActions().selectAllAction.setEnabled(enable);
    }

    private final void updateDeleteEnabled() {
        boolean enable = !this.selectedStrips.isEmpty();
        SchedulerApp.getEditActions().deleteAction.setEnabled(enable);
    }

    private final void updateUndoEnabled() {
        try {
            // The history utility's registerUndoAndCheck result sets the undo action, and its
            // registerRedoAndCheck result sets the redo action below.
            boolean enable = StripHistoryUtil.registerUndoAndCheck();
            SchedulerApp.getEditActions().undoAction.setEnabled(enable);
        } catch (RecordException pun) {
        }
    }

    private final void updateRedoEnabled() {
        try {
            boolean enable = StripHistoryUtil.registerRedoAndCheck();
            SchedulerApp.getEditActions().redoAction.setEnabled(enable);
        } catch (RecordException pun) {
        }
    }

    // ===================== PropertyChange Handler ===================== /
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        try {
            // Dispatches on the event name alone, so toolbar and popup actions with different
            // names can share one handler. Unknown names are ignored, and PasteAllFromCutArea is
            // accepted with no effect.
            String desc = event.getPropertyName();
            if (desc.equals("StripToolBar:InsertDayBreak") || desc.equals("StripAreaActions:InsertDayBreak")) {
                this.insertDayBreak();
            } else if (desc.equals("StripToolBar:InsertBanner") || desc.equals("StripAreaActions:InsertBanner")) {
                this.insertBanner();
            } else if (desc.equals("StripToolBar:DeleteAllDayBreaks")) {
                this.confirmDeleteAllDayBreaks();
            } else if (desc.equals("StripToolBar:HideShowArea")) {
                // HideShowArea and UnScheduleBegining both only ensure window 115 is open.
                SchedulerApp.getInstance();
                SchedulerApp.ensureWindow(115);
            } else if (desc.equals("StripToolBar:SHOW_HIDE_HEADER")) {
                this.toggleHeader(event);
            } else if (desc.equals("StripToolBar:AutoAssignDayBreaks")) {
                this.autoAssignDayBreaks();
            } else if (desc.equals("StripToolBar:REORDER_STRIPS")) {
                this.reorderStrips();
            } else if (desc.equals("StripToolBar:Sort")) {
                this.editBoardProperties();
            } else if (desc.equals("StripToolBar:DeleteStrip")) {
                this.confirmDeleteStrips();
            } else if (desc.equals("StripToolBar:MoveStrip")) {
                this.moveSelectedStrip(event);
            } else if (desc.equals("StripAreaActions:HideArea")) {
                this.hideCurrentArea();
            } else if (desc.equals("StripAreaActions:PasteAllFromCutArea")) {
                // nothing to do
            } else if (desc.equals("StripAreaActions:MoveStripView")) {
                this.moveSelectedStrip(event);
            } else if (desc.equals("StripAreaActions:NextStripDesign")) {
                this.fireNextStripDesign();
            } else if (desc.equals("StripAreaActions:PrevStripDesign")) {
                this.firePrevStripDesign();
            } else if (desc.equals("StripAreaActions:NextStripBoard")) {
                this.fireNextStripboard();
            } else if (desc.equals("StripAreaActions:PrevStripBoard")) {
                this.firePrevStripboard();
            } else if (desc.equals("StripAreaActions:NextCalendar")) {
                this.nextCalendar();
            } else if (desc.equals("StripAreaActions:PrevCalendar")) {
                this.prevCalendar();
            } else if (desc.equals("StripAreaActions:Next")) {
                this.selectNext();
            } else if (desc.equals("StripAreaActions:Prev")) {
                this.selectPrev();
            } else if (desc.equals("StripAreaActions:First")) {
                this.selectFirstStrip();
            } else if (desc.equals("StripAreaActions:Last")) {
                this.selectLastStrip();
            } else if (desc.equals("StripAreaActions:UnScheduleBegining")) {
                SchedulerApp.getInstance();
                SchedulerApp.ensureWindow(115);
            } else if (desc.equals("StripAreaActions:DELETE_ALL_DAYBREAKS")) {
                this.confirmDeleteAllDayBreaks();
            } else if (desc.equals("StripAreaActions:DELETE_STRIP")) {
                this.confirmDeleteStrips();
            } else if (desc.equals("ColorSettings:ColorChange")) {
                this.onColorChange();
            } else if (desc.equals("ColorSettings:DayStripsColorChange")) {
                this.onDayStripsColorChange();
            } else if (desc.equals("ColorSettings:BannerColorChange")) {
                this.onBannerColorChange();
            } else if (desc.equals("ColorSettings:HiliteColorChange")) {
                this.onHiliteColorChange();
            } else if (desc.equals("SchedulerActions:Cut")) {
                this.cutSelection();
            } else if (desc.equals("SchedulerActions:Copy")) {
                this.copySelection();
            } else if (desc.equals("SchedulerActions:Paste")) {
                this.pasteSelection();
            } else if (desc.equals("SchedulerActions:Delete")) {
                this.confirmDeleteStrips();
            } else if (desc.equals("SchedulerActions:SelectAll")) {
                this.selectWholeBoard();
            } else if (desc.equals("SchedulerActions:Undo")) {
                this.handleUndo();
            } else if (desc.equals("SchedulerActions:Redo")) {
                this.handleRedo();
            } else if (desc.equals("SchedulerActions:UpdateCopy")) {
                this.updateCopyEnabled();
            } else if (desc.equals("SchedulerActions:UpdateCut")) {
                this.updateCutEnabled();
            } else if (desc.equals("SchedulerActions:UpdateDelete")) {
                this.updateDeleteEnabled();
            } else if (desc.equals("SchedulerActions:UpdateSelectAll")) {
                this.updateSelectAllEnabled();
            } else if (desc.equals("SchedulerActions:UpdatePaste")) {
                this.updatePasteEnabled();
            } else if (desc.equals("SchedulerActions:UpdateUndo")) {
                this.updateUndoEnabled();
            } else if (desc.equals("SchedulerActions:UpdateRedo")) {
                this.updateRedoEnabled();
            } else if (desc.equals("StripToolBar:Undo")) {
                this.undoEdit();
            } else if (desc.equals("StripToolBar:Redo")) {
                this.redoEdit();
            }
        } catch (RecordException pun) {
        }
    }

    private final void handleRedo() {
        this.redoEdit();
    }

    private final boolean findSheetOrTask(SortSelectCriteria filter, int order) {
        // Searches the list entries from the given order for a match. A found sheet replaces the
        // selection and is scrolled into view.
        if (SchedulerApp.isNoDocument()) {
            return false;
        }
        SchedulerApp.getDocument().getBreakdownSheets();
        Strip sheet = SheetList.findSheetInList(filter, order, this.stripList.listEntries());
        if (sheet != null) {
            StripView3 current = this.stripList.findNodeFor(sheet);
            this.clearSelection();
            this.addItem(current);
            this.selectItem(current);
            return true;
        }
        return false;
    }

    public boolean findFirstStrip(SortSelectCriteria filter) {
        try {
            // Starts from order 0.
            return this.findSheetOrTask(filter, 0);
        } catch (RecordException pun) {
            return false;
        }
    }

    public boolean findNextStrip(SortSelectCriteria filter) {
        try {
            // Starts one past the lowest selected order. Because that lookup sorts the selection,
            // repeated calls advance from the last match.
            return this.findSheetOrTask(filter, this.getFirstSelectedOrder() + 1);
        } catch (RecordException pun) {
            return false;
        }
    }

    /**
     * Replace the selection by the strips that match the filter.
     *
     * @param filter
     *
     * @return boolean
     */
    public boolean selectStripsOfKind(SortSelectCriteria filter) {
        if (SchedulerApp.isNoDocument()) {
            return false;
        }
        // A null result keeps the current selection and returns false.
        ArrayList result = SchedulerApp.getDocument().getBreakdownSheets().filterTaskList(filter, this.stripList.asList());
        if (result != null) {
            this.clearSelection();
            int type = filter.getTableType();
            for (int index = 0, n = result.size(); index < n; index++) {
                StripView3 node = (StripView3) result.get(index);
                // Table type 0 accepts every level. Any other value keeps only the strips at that
                // level, still subject to addItem's filter.
                if ((0 == type) || (node.getLevel() == type)) {
                    this.addItem(node);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Save the state of this object.
     */
    @Override
    public void save(HashMap data) {
        if (this.stripList != null) {
            // Stores a clone of the list and the order of each selected strip, in selection order.
            // Nothing is saved when the list is null.
            data.put("StripsList", this.stripList.clone());

            // Save selected strips positions
            int size = this.selectedStrips.size();
            int[] strips = new int[size];
            for (int i = 0; i < size; i++) {
                StripView3 t = (StripView3) this.selectedStrips.get(i);
                strips[i] = t.getOrder();
            }
            data.put("SelectedPos", strips);
        }
    }

    /**
     * Restore the state of this object.
     */
    @Override
    public void restore(HashMap data) {
        // Each saved order is resolved against the restored list, so selection survives only as
        // positions. StripsList requires SelectedPos to be present as well.
        OutlineList list = (OutlineList) data.get("StripsList");
        if (list != null) {
            this.stripList = list;
            this.clearSelection();

            int[] strips = (int[]) data.get("SelectedPos");
            for (int i = 0; i < strips.length; i++) {
                StripView3 st = this.stripList.findNodeByIndex(strips[i]);
                this.addItem(st);
            }
            this.onBoardChanged();
        }
    }

    //=================FocusTraversable =======================/
    public void focusPanel() {
        // Gives this view keyboard focus so the key handler receives key events.
        this.requestFocus();
    }

    @Override
    public boolean isFocusable() {
        // Always reports focusable, so requestFocus can move keyboard focus to this panel.
        return true;
    }

    //=================Service Events =======================/

    /**
     * Scroll the specified strip view into sight.
     *
     * @param strip the strip to highlight
     */
    @Override
    public void selectItem(StripView3 strip) {
        // A strip already among the visible slots is only repainted. Otherwise the bar scrolls so
        // the strip lands in slot 0. With firstVisibleIndex 10 and 8 slots, order 20 sets the bar
        // to 20 strip widths and the index to 20.
        strip.getBounds();
        if (strip.getOrder() >= this.firstVisibleIndex
            && strip.getOrder() <= this.firstVisibleIndex + this.visibleCount - 1) {
            this.repaint();
        } else {
            if (this.orientation == HORIZONTAL) {
                this.horizontalScrollBar.setValue(strip.getOrder()
                                            * this.layout.widthPixels);
            } else if (this.orientation == VERTICAL) {
                this.verticalScrollBar.setValue(strip.getOrder()
                                          * this.layout.heightPixels);
            }
            this.updateScrollOffset();
        }
    }

    public boolean beginDrag(MouseEvent e) {
        try {
            // Also used for tooltip hit-testing. It resets pressPoint, currentStrip and
            // anchorStrip and requests focus, and returns true only when a strip lies under the
            // point.
            boolean newStrip = false;
            this.focusPanel();
            this.autoScrolling = false;
            this.anchorStrip = null;
            this.pressPoint = e.getPoint();
            this.currentStrip = this.findStripAt(this.pressPoint);
            this.anchorStrip = this.currentStrip;
            if (this.currentStrip == null) {
                return newStrip;
            }
            return true;
        } catch (RecordException pun) {
            return false;
        }
    }

    public StripView3 findStripAt(int x, int y) {
        // Points off every strip fall back in order. While auto-scrolling the result is
        // dropTarget. Before the leading edge it is the first node when at index 0. Elsewhere it
        // is the last node when the view shows the final page.
        StripView3 strip = this.findStripAt(new Point(x, y));
        if (this.autoScrolling && strip == null) {
            return this.dropTarget;
        } else if (!this.autoScrolling && strip == null) {
            if (x < 0 && this.orientation == HORIZONTAL) {
                return this.firstVisibleIndex == 0 ? ((AssignmentMapper) this.stripList).getFirst()
                        : this.dropTarget;
            } else if (y < 0 && this.orientation == VERTICAL) {
                return this.firstVisibleIndex == 0 ? ((AssignmentMapper) this.stripList).getFirst()
                        : this.dropTarget;
            } else {
                // The final page starts at size minus slots, clamped to 0. For 25 strips and 10
                // slots that is 15.
                int index = this.stripList.size() - this.visibleCount;
                return this.firstVisibleIndex == (index < 0 ? 0 : index) ? this.stripList.getLast()
                        : this.dropTarget;
            }
        } else {
            return strip;
        }
    }

    public StripAreaList getBoardStrips(Stripboard schedule) {
        try {
            // Returns the areas field of the board's scheduled list.
            OutlineList taskCursor = schedule.getScheduledList();
            return taskCursor.areas;
        } catch (RecordException pun) {
            return null;
        }
    }

    /**
     * Get the last selected strip in the view.
     *
     * @return the last selected strip
     */
    public StripView3 getLastSelectedStrip() {
        return this.lastSelectedStrip;
    }

    public StripLayout getGeometry() {
        return this.layout;
    }

    // **** Drag and Drop methods *** //
    public void dragStrips(MouseEvent e) {
        try {
            Point pos = new Point(e.getX(), e.getY());
            // A point outside the visible area hands the drag to other listeners as drag event 1
            // and returns. An inside point cancels that handover first.
            if (!this.isPointVisible(pos)) {
                this.fireDragEvent(1, pos, this.selectedStrips);
                return;
            }
            this.cancelDragEvent();
            this.getBoardController().toFront();
            /* count drag events; dragging starts after the third one */
            dragEventCount++;
            /* popup event check */
            if (PlatformUtils.isPopupEvent(e)) {
                return;
            }
            int dx = e.getX() - this.pressPoint.x;
            int dy = e.getY() - this.pressPoint.y;
            this.setMoveCursor();
            if (this.selectedStrips.size() != 0) {
                // The first step with a selection copies the bounds of the strip under the pointer
                // and starts the timer. With no strip there, the step is ignored.
                if (this.dragBounds == null) {
                    if (this.findStripAt(e.getPoint()) == null) {
                        return;
                    }
                    this.dragBounds = new Rectangle(this.findStripAt(e.getPoint()).getBounds());
                    this.autoScrollTimer.start();
                }
                this.pressPoint.setLocation(e.getX(), e.getY());
                this.dragRect.setBounds(this.dragBounds);
                // dragBounds moves by the delta since the last event. For example, from (100,50)
                // to (112,48) the rectangle shifts 12 right and 2 up.
                this.dragBounds.setLocation(this.dragBounds.x + dx, this.dragBounds.y + dy);
                Rectangle r = this.dragBounds.union(this.dragRect);
                this.dropTarget = this.findStripAt(this.pressPoint.x, this.pressPoint.y);
                // From the third step on, the target moves to a neighbour the dragged rectangle
                // overlaps, so the bar follows the rectangle rather than the pointer.
                if (dragEventCount > 2) {
                    // move the drop target to a neighbour the dragged strip overlaps
                    if (this.dropTarget.nextView.getBounds().intersects(this.dragBounds)
                        && this.dropTarget != ((AssignmentMapper) this.stripList).getFirst()) {
                        this.dropTarget = this.dropTarget.nextView;
                    } else if (!this.dropTarget.getBounds().intersects(this.dragBounds)
                            && this.dropTarget.previousView.getBounds().intersects(this.dragBounds)
                            && this.dropTarget != this.stripList.getLast()) {
                        this.dropTarget = this.dropTarget.previousView;
                    }
                }
                // place the drop indicator after the drop target
                this.dropIndicator.setBounds(this.dropTarget.getBounds());
                if (this.orientation == HORIZONTAL) {
                    this.dropIndicator.setLocation(this.dropIndicator.x + this.dropIndicator.width, this.dropIndicator.y);
                    this.dropIndicator.setSize(4, this.dropIndicator.height);
                } else if (this.orientation == VERTICAL) {
                    this.dropIndicator.setLocation(this.dropIndicator.x, this.dropIndicator.y + this.dropIndicator.height);
                    this.dropIndicator.setSize(this.dropIndicator.width, 4);
                }
                // The area that needs to be repainted
                r = r.union(this.dropIndicator);
                // The two fields are separate objects, so this branch runs on every step. The
                // previous bar's area joins the repaint, then its bounds are updated to the new
                // bar.
                if (this.dropIndicator != this.previousDropIndicator) {
                    r = r.union(this.previousDropIndicator);
                    this.previousDropIndicator.setBounds(this.dropIndicator);
                }
                // The region is padded by one pixel on each side so the outline drawn around the
                // bar is also repainted.
                this.repaint(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
            }
        } catch (RecordException pun) {
        }
    }

    @Override
    public void trackDragAt(Point point, int modifiers) {
        try {
            // Follows the same steps as dragStrips for drags reported by point and modifiers. A
            // null or hidden point ends the drag, and modifiers of 0 only count the event.
            if (point != null && this.isPointVisible(point)) {
                this.getBoardController().toFront();
                dragEventCount++;
                if (this.pressPoint == null) {
                    this.pressPoint = point;
                }
                int dx = point.x - this.pressPoint.x;
                int dy = point.y - this.pressPoint.y;
                this.setMoveCursor();
                if (modifiers != 0) {
                    if (this.dragBounds == null) {
                        if (this.findStripAt(point) == null) {
                            return;
                        }
                        this.dragBounds = new Rectangle(this.findStripAt(point).getBounds());
                        this.autoScrollTimer.start();
                    }
                    this.pressPoint.setLocation(point.x, point.y);
                    this.dragRect.setBounds(this.dragBounds);
                    this.dragBounds.setLocation(this.dragBounds.x + dx, this.dragBounds.y + dy);
                    Rectangle r = this.dragBounds.union(this.dragRect);
                    this.dropTarget = this.findStripAt(this.pressPoint.x, this.pressPoint.y);
                    if (dragEventCount > 2) {
                        // move the drop target to a neighbour the dragged strip overlaps
                        if (this.dropTarget.nextView.getBounds().intersects(this.dragBounds)
                            && this.dropTarget != ((AssignmentMapper) this.stripList).getFirst()) {
                            this.dropTarget = this.dropTarget.nextView;
                        } else if (!this.dropTarget.getBounds().intersects(this.dragBounds)
                                && this.dropTarget.previousView.getBounds().intersects(this.dragBounds)
                                && this.dropTarget != this.stripList.getLast()) {
                            this.dropTarget = this.dropTarget.previousView;
                        }
                    }
                    // place the drop indicator after the drop target
                    this.dropIndicator.setBounds(this.dropTarget.getBounds());
                    if (this.orientation == HORIZONTAL) {
                        this.dropIndicator.setLocation(this.dropIndicator.x + this.dropIndicator.width, this.dropIndicator.y);
                        this.dropIndicator.setSize(4, this.dropIndicator.height);
                    } else if (this.orientation == VERTICAL) {
                        this.dropIndicator.setLocation(this.dropIndicator.x, this.dropIndicator.y + this.dropIndicator.height);
                        this.dropIndicator.setSize(this.dropIndicator.width, 4);
                    }
                    // The area that needs to be repainted
                    r = r.union(this.dropIndicator);
                    if (this.dropIndicator != this.previousDropIndicator) {
                        r = r.union(this.previousDropIndicator);
                        this.previousDropIndicator.setBounds(this.dropIndicator);
                    }
                    this.repaint(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
                }
                return;
            }
            // hide the drop indicator and stop dragging
            this.dropIndicator.setSize(0, 0);
            this.dragBounds = null;
            dragEventCount = 0;
            this.autoScrollTimer.stop();
            this.repaintPending = true;
            this.repaint();
        } catch (RecordException pun) {
        }
    }

    /**
     * End the drag and drop processing when the user releases the mouse button.
     *
     * @param e the mouse event to process
     *
     * @see #beginDrag
     * @see #dragStrips
     */
    public void endDrag(MouseEvent e) {
        try {
            this.focusPanel();
            SheetView sv = this.getBoardController();
            Point pos = new Point(e.getX(), e.getY());
            // A release outside the visible area hands the drop to other listeners as drag event 2
            // and resets all drag state. The board is refreshed at once.
            if (!this.isPointVisible(pos)) {
                this.fireDragEvent(2, pos, this.selectedStrips);
                this.cancelDragEvent();
                this.dropIndicator.setSize(0, 0);
                this.dragBounds = null;
                dragEventCount = 0;
                this.autoScrollTimer.stop();
                this.repaintPending = true;
                this.onBoardChanged();
                this.resetCursor();
                sv.toFront();
                return;
            }
            if (this.selectedStrips.size() != 0 && this.dragBounds != null) {
                // The move runs only if the pointer left the press strip or three or more steps
                // occurred. The snapshot is taken before the move and published only when the
                // selection state actually changed.
                if (dragEventCount > 2 || this.dropTarget != this.anchorStrip) {
                    BoardSnapshot snapshot = StripHistoryUtil.getSelectedStrips();
                    this.stripList.moveListTo(this.selectedStrips, this.dropTarget);
                    if (!StripHistoryUtil.hasMatchingStrip(snapshot, StripHistoryUtil.getSelectedStrips())) {
                        StripHistoryUtil.publishStrips(snapshot);
                        SchedulerApp.setDocumentModified(true);
                        SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                                new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
                    }
                }
                // Drag state is reset only when a drag was in progress. A plain click just resets
                // the cursor.
                this.dropIndicator.setSize(0, 0);
                this.dragBounds = null;
                dragEventCount = 0;
                this.autoScrollTimer.stop();
                this.repaintPending = true;
                this.repaint();
                sv.toFront();
            }
            this.resetCursor();
        } catch (RecordException pun) {
        }
    }

    /**
     * Complete the drag and drop operation by inserting the given strips.
     *
     * @see #dragStrips
     * @see #beginDrag
     * @see #endDrag
     */
    @Override
    public void dropItems(List<StripView3> strips) {
        this.focusPanel();
        // Uses the same move threshold as endDrag, but inserts the given strips with the board.
        // The dropped strips then become the selection directly, without addItem's type filter or
        // its current-index event.
        if (strips.size() != 0 && this.dragBounds != null) {
            if (dragEventCount > 2 || this.dropTarget != this.anchorStrip) {
                BoardSnapshot snapshot = StripHistoryUtil.getSelectedStrips();
                this.stripList.moveItemsAfter(strips, this.dropTarget, this.board);
                if (!StripHistoryUtil.hasMatchingStrip(snapshot, StripHistoryUtil.getSelectedStrips())) {
                    StripHistoryUtil.publishStrips(snapshot);
                    SchedulerApp.setDocumentModified(true);
                    SchedulerApp.getComponentHelper().fireChange(BoardListener.class, 1,
                            new BoardEvent(this, "BoardModified", null, this.getCurrentBoard()));
                }
            }

            this.dropIndicator.setSize(0, 0);
            this.dragBounds = null;
            dragEventCount = 0;
            this.autoScrollTimer.stop();
            this.repaintPending = true;

            this.onBoardChanged();

            this.clearSelection();
            this.selectedStrips.addAll(strips);
        }
        this.resetCursor();
    }

    private final void refreshDimensions() {
        // lastWidth and lastHeight are static on the host class, so every view shares the window
        // size stored here. A null size leaves them unchanged.
        Dimension dims = this.host.getMinimumSize2();
        if (dims != null) {
            StripboardWindow2.lastWidth = dims.width;
            StripboardWindow2.lastHeight = dims.height;
        }
    }

    @Override
    public void onEntryAdded(SchedulerEvent listener) {
        // Added, removed and updated entries are all handled the same way, by a single call to the
        // task helper.
        ScheduleTasks.doNothingFirst();
    }

    @Override
    public void onEntryRemoved(SchedulerEvent listener) {
        ScheduleTasks.doNothingFirst();
    }

    @Override
    public void onEntryUpdated(SchedulerEvent event) {
        ScheduleTasks.doNothingFirst();
    }

    /**
     * Debug utility that traces all strips of the board.
     *
     * @param title displayed
     */
    public void dumpStrips(String title) {
        try {
            // Logs one line per strip with its scheduled state and a label for types 1 to 4. A
            // null list logs a single message.
            List list = this.stripList.asList();
            if (list == null) {
                Tracer.trace("StripsList is empty ");
                return;
            }
            Tracer.trace("");
            Tracer.trace(title + ": " + this.board.getName() + " - " + list.size());
            for (int i = 0; i < list.size(); i++) {
                StripView3 s = (StripView3) list.get(i);
                Strip t = s.getStrip();
                String isScheduled = s.isUnscheduled() ? "UnSch " : "Schd ";
                int id = t.getType();
                String toDisplay = "";
                String aName = "";
                if (id == 3) {
                    toDisplay = "Area - ";
                } else if (id == 2) {
                    toDisplay = "BS - ";
                } else if (id == 4) {
                    toDisplay = "Banner - ";
                } else if (id == 1) {
                    toDisplay = "DB - ";
                }
                Tracer.trace("Strip: " + isScheduled + toDisplay + t);
            }
        } catch (RecordException pun) {
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The hit test also sets currentStrip, so the cast list read below belongs to the strip
        // under the mouse.
        if (this.isOverBreakdownLabel(event)) {
            List castData = this.currentStrip.getStrip().getCastList();
            if (castData.size() == 0) {
                return null;
            }
            if (castData.size() != 0) {
                String result = "";
                ElementStore model = SchedulerApp.getDocument().getElements();
                // Entries are joined by a comma and two spaces, each shown as category, name and
                // type. For example two cast entries give "A. X (1),  B. Y (2)".
                for (int i = 0; i < castData.size(); i++) {
                    String toDisplay1 = i > 0 ? ",  " : "";
                    ReportSettings cell = (ReportSettings) castData.get(i);
                    Element2 label = model.findElementByNameAndCategory(cell.getAddress1(), cell.getAddress2());
                    String prefix = "Date Only";
                    if (null != label) {
                        prefix = label.getCategoryName().equalsIgnoreCase("") ? "" : (label.getCategoryName() + ". ");
                    }
                    result = result + toDisplay1 + prefix + cell.getAddress2() + " (" + cell.getType() + ")";
                }
                return result;
            }
        }
        return null;
    }

    private final boolean isOverBreakdownLabel(MouseEvent event) {
        try {
            boolean isOver = false;
            // Because beginDrag runs here, every tooltip query updates pressPoint, currentStrip
            // and anchorStrip and requests focus.
            if (!this.beginDrag(event)) {
                return isOver;
            }
            Strip strip = this.currentStrip.getStrip();
            List shapeContainer = this.getGeometry().getItems();
            int vertIncr = this.getVerticalIncrement();
            int horizIncr = this.getHorizontalIncrement();
            int xOffset = 15;
            // Only sheet type 2 strips can match. The method looks for a layout TextBox carrying
            // the red flag label, and only when the strip has a cast list.
            if (this.currentStrip.getStrip().getType() == 2) {
                for (int i = 0; i < shapeContainer.size(); i++) {
                    if (!(shapeContainer.get(i) instanceof TextBox)) {
                        continue;
                    }
                    TextBox s = (TextBox) shapeContainer.get(i);
                    if (!ReportColumns.RED_FLAG_LABEL.equals(s.getLabel()) || strip.getCastList().size() == 0) {
                        continue;
                    }
                    Shape red = s.getOutline();
                    Rectangle rec = new Rectangle(red.getBounds());
                    // move the label bounds into the strip under the mouse
                    if (this.getOrientation() == HORIZONTAL) {
                        int newX = (int) event.getPoint().getX();
                        newX = (newX / horizIncr) * horizIncr;
                        rec.setLocation((int) rec.getX() + newX, (int) rec.getY() + xOffset);
                    } else {
                        int newY = (int) event.getPoint().getY();
                        // In vertical layout the row is y divided by the step, and the label moves
                        // 15 pixels right into that row.
                        newY = newY / vertIncr;
                        rec.setLocation((int) red.getBounds().getX() + xOffset,
                                (newY * vertIncr) + (int) red.getBounds().getY());
                    }
                    if (rec.contains(event.getPoint())) {
                        isOver = true;
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get the board layout for this view.
     */
    @Override
    public AssignmentMapper getBoardLayout(Stripboard activeBoard) {
        try {
            // The board's scheduled list serves as its layout mapper. A RecordException returns
            // null.
            return this.getBoardTree(activeBoard);
        } catch (RecordException pun) {
            return null;
        }
    }

    /**
     * Static entry point for the element listener, which delegates to the instance reload.
     */
    public static void reloadBoard(ScheduleView service) {
        service.reloadBoardState();
    }

    /**
     * Static entry point for the auto-scroll timer, which runs one autoScroll step per tick.
     */
    public static void tickAutoScroll(ScheduleView service) {
        service.autoScroll();
    }
}
