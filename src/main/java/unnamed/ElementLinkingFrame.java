/*
 * A Swing window for turning document elements into anchors and attaching other elements to each
 * anchor as links. The left side's category and element combos pick an element for Create Anchor.
 * The anchors table lists every element that has links, and selecting a row loads that anchor's
 * links into the right-hand table. Selecting a row also enables the right-side combos that feed
 * Add Element and Remove Element, and Apply To All Sheets copies the selected anchor's links onto
 * breakdown sheets. The constructor must set defaultCategory before setupTables builds panels and
 * fills combos, and only then register the listeners that call back into the refresh methods.
 * Every anchor or link edit goes through setDirty, which flags the whole document as modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Breakdown element linking window.
 */
public class ElementLinkingFrame extends FrameProxy implements Lifecycle {
    /**
     * Public captions for the anchor and link buttons; the buttons built below pass their own
     * literal captions to the factory.
     */
    public static final String createAnchorText = "Create Anchor";
    public static final String deleteAnchorText = "Delete Anchor";
    public static final String addElementText = "Add Element";
    public static final String removeElementText = "Remove Element";
    /**
     * Class-wide log, assigned once by the static initializer below.
     */
    private static LogService.Log logger;
    /**
     * Set to true by every anchor or link edit through setDirty; this class itself never sets it
     * back to false.
     */
    private boolean dirty = false;
    /**
     * Panel tree: mainPanel holds centerPanel (anchor side), eastPanel (link side) and southPanel
     * (apply, preferences and close rows).
     */
    private javax.swing.JPanel mainPanel = null;
    private javax.swing.JPanel centerPanel = null;
    private javax.swing.JPanel addButtonsPanel = null;
    private javax.swing.JPanel eastPanel = null;
    private javax.swing.JPanel anchorPanel = null;
    private javax.swing.JPanel anchorListPanel = null;
    private javax.swing.JPanel linkedListPanel = null;
    private javax.swing.JPanel southPanel = null;
    /**
     * Left combos: categoryCombo lists only categories that have elements, and elementCombo lists
     * that category's elements as candidates for Create Anchor.
     */
    private javax.swing.JComboBox elementCombo = null;
    private javax.swing.JComboBox categoryCombo = null;
    private javax.swing.JButton createAnchorButton = null;
    private javax.swing.JButton deleteAnchorButton = null;
    /**
     * Right combos: the same kind of category and element pair, used to pick the element to link;
     * setupTables disables them until an anchor is selected.
     */
    private javax.swing.JComboBox linkedElementCombo = null;
    private javax.swing.JComboBox linkedCategoryCombo = null;
    private javax.swing.JButton addElementButton = null;
    private javax.swing.JButton removeElementButton = null;
    private javax.swing.JButton preferencesButton = null;
    private javax.swing.JButton closeButton = null;
    /**
     * Apply buttons are enabled and disabled only through null checks in createBottomPanel and
     * updateButtonStates.
     */
    private javax.swing.JButton applyToAllButton = null;
    private javax.swing.JButton applyButton = null;
    /**
     * Tables and scroll panes are built at field initialization so setupTables can hand their
     * column models to the models before any panel exists.
     */
    private javax.swing.JScrollPane anchorsScroll = new javax.swing.JScrollPane();
    private javax.swing.JTable anchorsTable = new javax.swing.JTable();
    /**
     * Built in setupTables over anchorsTable's column model; its rows come from
     * getElementsWithLinks, and column 1 holds the anchor name that getSelectedAnchorName reads.
     */
    private ElementLinkTableModel anchorsModel = null;
    private javax.swing.JScrollPane linkedScroll = new javax.swing.JScrollPane();
    private javax.swing.JTable linkedTable = new javax.swing.JTable();
    /**
     * Shows the links of the selected anchor; it is refilled with loadElementsForCategory(anchor,
     * anchorName) after every anchor or link change.
     */
    private ElementTableModel2 linkedModel = null;
    /**
     * Per-column visibility flags: four for the anchor table and three for the linked table,
     * indexed by column position.
     */
    private boolean[] visibleAnchorColumns = {true, true, true, true};
    private boolean[] visibleLinkedColumns = {true, true, true};
    private boolean initialized = false;
    /**
     * Needs an open document when the frame is created; the constructor overwrites this value
     * right away.
     */
    private String defaultCategory = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
    /**
     * Preselected in the element combos only when a combo has no selected category yet, which
     * means only on the first fill.
     */
    private Element2 initialElement = null;
    /**
     * Each listener holds this frame. categoryListener and linkedCategoryListener are attached to
     * the two category combos in the load methods, and the next two are registered app-wide in
     * registerListeners.
     */
    private CategoryRefreshListener categoryListener = new CategoryRefreshListener(this);
    private SelectionActionListener linkedCategoryListener = new SelectionActionListener(this);
    private LinkedElementEventHandler categoryEventListener = new LinkedElementEventHandler(this);
    private LinkEventListener elementChangeListener = new LinkEventListener(this);
    private FrameEventAdapter frameListener = new FrameEventAdapter(this);
    /**
     * Added to the anchor table's selection model at the end of setupTables.
     */
    private LinkingSelectionListener selectionListener = new LinkingSelectionListener(this);
    /**
     * Delegate that saves and restores the window settings.
     */
    private ColumnWidthManager2 lifecycleHandler = new ColumnWidthManager2(this);

    static {
        try {
            // Runs once when the class loads, before any frame is constructed.
            logger = LogService.getInstance().getLogger(ElementLinkingFrame.class);
        } catch (CategoryPropertyException ex) {
        }

    }



    /**
     * Constructor.
     */
    public ElementLinkingFrame(String category, Element2 element) {
        // Title comes from the message catalog; the four flags are passed straight to FrameProxy.
        super(Messages.translate("MENU_BREAKDOWN_ELEMENT_LINKING"), true, true, true, true);
        // A null or empty category falls back to the document's first category, so loadCategories
        // always has a name to look up.
        if (category != null && category.length() != 0) {
            defaultCategory = category;
        } else {
            defaultCategory = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
        }
        initialElement = element;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Builds models, panels and combo contents; this must precede registerListeners so that
        // callbacks find built components.
        setupTables();
        registerListeners();
        logger.info("Linking elements");
        // Marks construction complete; the flag is exposed through isInitialized.
        initialized = true;
    }



    /**
     * Subscribes to schedule and editor events app-wide, then adds the anchor table mouse handler
     * and the frame listener.
     */
    public void registerListeners() {

        try {
            SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, categoryEventListener);
            SchedulerApp.getComponentHelper().addListener(EditorCallback.class, elementChangeListener);
            addMouseHandlers();
            attach(frameListener);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Removes only the two app-wide listeners; the mouse and frame listeners stay on their
     * components.
     */
    public void unregisterListeners() {

        try {
            SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, categoryEventListener);
            SchedulerApp.getComponentHelper().removeListener(EditorCallback.class, elementChangeListener);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Delegates to lifecycleHandler; the Close button calls this before closing the frame.
     */
    @Override
    public void saveWindowSettings() {
        try {
            lifecycleHandler.saveWindowSettings();
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Delegates to lifecycleHandler to apply stored window settings.
     */
    @Override
    public void restoreWindowSettings() {
        try {
            lifecycleHandler.restoreWindowSettings();
        } catch (CategoryPropertyException ex) {
        }
    }




    /**
     * Always returns true. The table models must exist before the panels, and createCenterPanels
     * must run before the panel builders that add into centerPanel, eastPanel and southPanel.
     */
    public boolean setupTables() {
        boolean result = true;
        anchorsModel = new ElementLinkTableModel(anchorsTable.getColumnModel());
        anchorsTable.setModel(anchorsModel);
        // The application font is applied only once the application reports itself initialized.
        if (SchedulerApp.initialized) {
            anchorsTable.setFont(SchedulerApp.textFieldFont);
        }
        anchorsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        linkedModel = new ElementTableModel2(linkedTable.getColumnModel());
        if (SchedulerApp.initialized) {
            linkedTable.setFont(SchedulerApp.textFieldFont);
        }
        linkedTable.setModel(linkedModel);
        linkedTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ElementStore elementCollection = SchedulerApp.getDocument().getElements();
        // Anchors table rows are the elements that currently have links.
        Vector elements = elementCollection.getElementsWithLinks();
        anchorsModel.setRows(elements);
        createCenterPanels();
        createAnchorPanel();
        createLinkPanel();
        createAnchorsList();
        createLinkedList();
        createBottomPanel();
        // Both combo sets are filled while the linked combos are still enabled, because
        // loadLinkedCategories skips its work when either linked combo is disabled.
        reloadCategories();
        reloadLinkedCategories();
        // Linked combos stay disabled until an anchor row is selected, which blocks adding links
        // with no anchor.
        setCombosEnabled(false);
        // Attached after setRows, so filling the rows for the first time does not reach
        // selectionListener.
        anchorsTable.getSelectionModel().addListSelectionListener(selectionListener);
        // Sets anchor columns 0, 1 and 3 visible again.
        resetAnchorColumns();
        return result;
    }



    /**
     * Restores single-row selection on the anchor table, which the selection getters below rely
     * on.
     */
    public void setSingleSelection() {

        try {
            anchorsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Create center panels.
     */
    private final void createCenterPanels() {
        try {
            // Column reordering is turned off, so a column index always means the same column, for
            // example column 1 as the anchor name.
            anchorsTable.getTableHeader().setReorderingAllowed(false);
            linkedTable.getTableHeader().setReorderingAllowed(false);
            // Every layout in the window uses 10-pixel gaps, and the outer panel has a 10-pixel
            // empty margin.
            mainPanel = new JPanel(new BorderLayout(10, 10));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            centerPanel = new JPanel(new BorderLayout(10, 10));
            mainPanel.add(centerPanel, "Center");
            eastPanel = new JPanel(new BorderLayout(10, 10));
            mainPanel.add(eastPanel, "East");

            southPanel = new JPanel(new BorderLayout(10, 10));
            mainPanel.add(southPanel, "South");

            // The content pane gets a fresh BorderLayout, with mainPanel filling its center.
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add(mainPanel, "Center");
        } catch (Exception ex) {
            // On failure the error is both logged and traced, and construction continues.
            logger.error("Error in creating center panels" + ex.getMessage());
            Tracer.traceError("Error in creating Center panel!", null, null, ex);
        }
    }



    /**
     * Create anchor panel.
     */
    private final void createAnchorPanel() {
        // Top of the anchor side: a form with the category and element combos above a centered row
        // holding the Create and Delete buttons.
        anchorPanel = new JPanel(new BorderLayout(10, 10));
        anchorPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel formPanel = new JPanel(new GridBagLayout());
        // Widens each button's computed size: +20 pixels on Mac and +5 elsewhere, so an 80-pixel
        // button becomes 100 or 85.
        ButtonFactory buttonFactory = new ButtonFactory() {
            @Override
            public void applySize(Dimension dim) {
                dim.width += PlatformUtils.isMac() ? 20 : 5;
            }
        };


        // Turns the element chosen in elementCombo into an anchor.
        createAnchorButton = buttonFactory.createButton("Create Anchor",
                "Create new Anchor",
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    createAnchor();
                } catch (CategoryPropertyException ex) {
                }
            }
        });


        // Removes the anchor in the selected anchors-table row, after the user confirms.
        deleteAnchorButton = buttonFactory.createButton("Delete Anchor",
                "Delete selected Anchor",
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    deleteAnchor();
                } catch (CategoryPropertyException ex) {
                }
            }
        });
        // 30 and 10 are the horizontal and vertical gaps.
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 10));
        buttonsPanel.add(createAnchorButton);
        buttonsPanel.add(deleteAnchorButton);
        // formPanel is added empty here and filled by the addToGrid calls at the end of this
        // method.
        anchorPanel.add(formPanel, "North");
        anchorPanel.add(buttonsPanel, "Center");

        // The anchor form goes at the top of centerPanel; createAnchorsList later puts the anchors
        // table in its center.
        centerPanel.add(anchorPanel, "North");
        JLabel elementLabel = new JLabel("Element:", SwingConstants.LEFT);
        elementCombo = new PopupComboBox();
        if (SchedulerApp.initialized) {
            elementCombo.setFont(SchedulerApp.textFieldFont);
        }
        JLabel categoryLabel = new JLabel("Category:");
        categoryCombo = new PopupComboBox();
        if (SchedulerApp.initialized) {
            categoryCombo.setFont(SchedulerApp.textFieldFont);
        }

        // Labels go in the first grid column and combos in the second, with category on the first
        // row and element on the second.
        GridBagHelper.addToGrid(formPanel, categoryLabel, 0, 0, 5, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(formPanel, categoryCombo, 1, 0, 5, 5, 5, 5, "W", 'N');
        GridBagHelper.addToGrid(formPanel, elementLabel, 0, 1, 10, 5, 10, 5, "W", 'N');
        GridBagHelper.addToGrid(formPanel, elementCombo, 1, 1, 10, 5, 10, 5, "W", 'N');
    }



    /**
     * Create link panel.
     */
    private final void createLinkPanel() {
        try {
            // Mirrors createAnchorPanel for the link side and places the result at the top of
            // eastPanel.
            addButtonsPanel = new JPanel(new BorderLayout(10, 10));
            addButtonsPanel.setBorder(BorderFactory.createEtchedBorder());
            JPanel formPanel = new JPanel(new GridBagLayout());
            // Same width rule as the anchor buttons: +20 pixels on Mac, +5 elsewhere.
            ButtonFactory buttonFactory = new ButtonFactory() {
                @Override
                public void applySize(Dimension dim) {
                    try {
                        dim.width += PlatformUtils.isMac() ? 20 : 5;
                    } catch (CategoryPropertyException ex) {
                    }
                }
            };
            // Remove is created first, but Add is placed first in the button row below.
            removeElementButton = buttonFactory.createButton("Remove Element",
                    "Remove element link",
                    new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        removeLinkedElement();
                    } catch (CategoryPropertyException ex) {
                    }
                }
            });

            addElementButton = buttonFactory.createButton("Add Element",
                    "Add new element link",
                    new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        addLinkedElement();
                    } catch (CategoryPropertyException ex) {
                    }
                }
            });
            // Buttons are centered, with 30-pixel horizontal and 10-pixel vertical gaps.
            JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 10));
            buttonsPanel.add(addElementButton);
            buttonsPanel.add(removeElementButton);
            addButtonsPanel.add(formPanel, "North");
            addButtonsPanel.add(buttonsPanel, "Center");

            eastPanel.add(addButtonsPanel, "North");
            JLabel elementLabel = new JLabel("Element:", SwingConstants.LEFT);
            linkedElementCombo = new PopupComboBox();
            if (SchedulerApp.initialized) {
                linkedElementCombo.setFont(SchedulerApp.textFieldFont);
            }
            JLabel categoryLabel = new JLabel("Category:");
            linkedCategoryCombo = new PopupComboBox();
            if (SchedulerApp.initialized) {
                linkedCategoryCombo.setFont(SchedulerApp.textFieldFont);
            }

            // Same grid placement as the anchor form: labels in the first column, category row
            // above element row.
            GridBagHelper.addToGrid(formPanel, categoryLabel, 0, 0, 5, 5, 5, 5, "W", 'N');
            GridBagHelper.addToGrid(formPanel, linkedCategoryCombo, 1, 0, 5, 5, 5, 5, "W", 'N');
            GridBagHelper.addToGrid(formPanel, elementLabel, 0, 1, 10, 5, 10, 5, "W", 'N');
            GridBagHelper.addToGrid(formPanel, linkedElementCombo, 1, 1, 10, 5, 10, 5, "W", 'N');
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Create the anchors list panel.
     */
    public void createAnchorsList() {
        try {
            // The anchors table fills the center of centerPanel, under the anchor form, inside a
            // titled border with no line.
            anchorListPanel = new JPanel(new BorderLayout(10, 10));
            Border emptyBorder = BorderFactory.createEmptyBorder();
            anchorListPanel.setBorder(
                    BorderFactory.createTitledBorder(emptyBorder, "Anchors List"));
            centerPanel.add(anchorListPanel, "Center");
            anchorsScroll.setOpaque(true);
            // The table is placed in the scroll pane's viewport so it scrolls with a header.
            anchorsScroll.getViewport().add(anchorsTable);
            anchorListPanel.add(anchorsScroll, "Center");
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Create the linked elements list panel.
     */
    public void createLinkedList() {
        try {
            linkedListPanel = new JPanel(new BorderLayout(10, 10));
            Border emptyBorder = BorderFactory.createEmptyBorder();
            linkedListPanel.setBorder(
                    BorderFactory.createTitledBorder(emptyBorder, "Linked Elements List"));
            // The 350x300 preferred size is what gives the east side its width in mainPanel's
            // BorderLayout.
            linkedListPanel.setPreferredSize(new Dimension(350, 300));
            eastPanel.add(linkedListPanel, "Center");
            linkedScroll.setOpaque(true);
            linkedScroll.getViewport().add(linkedTable);
            linkedListPanel.add(linkedScroll, "Center");
        } catch (CategoryPropertyException ex) {
        }
    }



    /** Create bottom panel.
     */
    private final void createBottomPanel() {
        // topRow carries the apply label and button on its west side; bottomRow has Preferences on
        // the left and Close on the right.
        JPanel centerRow = new JPanel(new BorderLayout(10, 10));
        JPanel topRow = new JPanel(new BorderLayout(10, 10));
        JPanel bottomRow = new JPanel(new BorderLayout(10, 10));
        JPanel pad = new JPanel(new BorderLayout(10, 10));
        // Bottom buttons get more padding: +30 pixels on Mac and +25 elsewhere.
        ButtonFactory buttonFactory = new ButtonFactory() {
            @Override
            public void applySize(Dimension dim) {
                dim.width += PlatformUtils.isMac() ? 30 : 25;
            }
        };


        JLabel applyLabel = new JLabel("Add linked Elements to all Breakdown Sheets ", SwingConstants.LEFT);
        String applyToAllTip = "Add all the linked elements of the selected anchor to all breakdown sheets, if the anchor presents in the breakdown sheet";
        // Runs applyToAllSheets through the static helper, because this anonymous listener cannot
        // call the private method by name.
        applyToAllButton = buttonFactory.createButton("Apply To All Sheets",
                applyToAllTip, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    applyToAll(ElementLinkingFrame.this);
                } catch (CategoryPropertyException ex) {
                }
            }
        });
        centerRow.add(applyLabel, "West");
        centerRow.add(applyToAllButton, "East");

        topRow.add(centerRow, "West");

        preferencesButton = buttonFactory.createButton("Preferences",
                "Invoke Preferences Dialog",
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Asks the application to show its preferences window.
                    SchedulerApp.ensureWindow(43);
                } catch (CategoryPropertyException ex) {
                }
            }
        });
        closeButton = buttonFactory.createButton("Close",
                "Close the element linking window",
                new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Settings are saved before close so that window and column state survive the
                    // dispose.
                    saveWindowSettings();
                    close();
                } catch (CategoryPropertyException ex) {
                }
            }
        });
        bottomRow.add(preferencesButton, "West");

        bottomRow.add(closeButton, "East");


        southPanel.add(topRow, "North");
        southPanel.add(bottomRow, "South");
        // Apply stays disabled until updateButtonStates finds a selected anchor with at least one
        // link.
        if (applyToAllButton != null) applyToAllButton.setEnabled(false);
        if (applyButton != null) applyButton.setEnabled(false);
    }




    /**
     * Guard chain before any change: a selected anchor, a non-null and non-empty link list for its
     * name, and at least one sheet in use. The change happens only after the user confirms with
     * OK.
     */
    private final void applyToAllSheets() {
        try {
            int row = anchorsTable.getSelectedRow();

            Element2 anchor = getSelectedAnchor();
            if (anchor == null) {
                Dialogs.showDialog("No Anchor is selected. Please select an anchor to apply to all breakdown sheets.",
                        "APP_NAME");
                return;
            }
            // Links are looked up by the selected row's anchor name, not by the element alone.
            ArrayList linkedElements = anchor.findLinkedElements(getSelectedAnchorName(), false);
            // A null list and an empty list both end with the same message and change nothing.
            if (linkedElements == null) {
                Dialogs.showDialog("Error in getting linked element list.", "APP_NAME");
                return;
            }
            if (linkedElements.size() == 0) {
                Dialogs.showDialog("Error in getting linked element list.", "APP_NAME");
                return;
            }
            // The value from getOccurrenceCount is shown to the user as the number of breakdown sheets
            // affected; zero or less means the anchor appears on no sheet, and nothing is applied.
            int countUsed = anchor.getOccurrenceCount();
            if (countUsed > 0) {
                String msg = "Linked Elements will be applied to " + Integer.toString(countUsed) + " Breakdown Sheet(s).\n\n";

                int response = Dialogs.showConfirm(msg + "       Click Cancel or OK to continue.\n", "Confirmation Message");

                // Only OK applies the links; cancelling or closing the dialog changes nothing.
                // This path marks the document modified directly, without touching the frame's
                // dirty flag.
                if (response == JOptionPane.OK_OPTION) {
                    SchedulerApp.getDocument().getBreakdownSheets().addResourceToSheets(anchor, linkedElements);
                    SchedulerApp.setDocumentModified(true);
                }

            } else {
                // Reached when getOccurrenceCount is 0 or less.
                Dialogs.showDialog("Element '" + anchor.getName() + "' of '" + anchor.getCategoryName() + "'  is not used in any Breakdown Sheets.", "APP_NAME");
            }
        } catch (CategoryPropertyException ex) {
        }
    }




    /**
     * Does nothing when elementCombo has no selection. Otherwise it tags the element with a
     * generated anchor name, adds its row, selects that row, and shows its (at first empty) links.
     */
    public void createAnchor() {
        Element2 element = getSelectedElement();
        if (element != null) {
            String anchorName = getAnchorLabel(element);
            element.setAnchor(anchorName);
            anchorsModel.addElement(element);
            // The row is found by name and selected later on the event thread, after the model
            // addition has been handled.
            scrollToAnchor(anchorName);
            // The link combos become usable right away, because the new anchor counts as the
            // current one.
            setCombosEnabled(true);
            linkedModel.loadElementsForCategory(element, anchorName);
            setDirty(true);
        }
    }



    /**
     * The row index is kept so that a nearby row can be reselected after the table is rebuilt.
     */
    public void deleteAnchor() {
        try {
            int row = anchorsTable.getSelectedRow();

            Element2 anchor = getSelectedAnchor();
            if (anchor == null) {
                Dialogs.showDialog("No Anchor is selected. Please select an Anchor to remove.", "APP_NAME");
                return;
            }
            String anchorName = getSelectedAnchorName();
            int response = Dialogs.showOptions("Do you really want to delete the \"" + anchorName + "\" ?", "APP_NAME");
            if (response == JOptionPane.YES_OPTION) {
                // The element's own anchor is cleared only if it matches the selected row's name,
                // ignoring case; its links for that name are removed either way.
                if (anchor.getAnchor().equalsIgnoreCase(anchorName) == true) {
                    anchor.setAnchor("");
                }
                anchor.removeLinksForAnchor(anchorName);
                ElementStore elementCollection = SchedulerApp.getDocument().getElements();
                // Rows are rebuilt from elements with links, so an element that still has other
                // links stays listed.
                Vector elements = elementCollection.getElementsWithLinks();
                anchorsModel.setRows(elements);
                // Clamps the old row to the new table size. Deleting row 4 of 5 leaves 4 rows and
                // selects row 3; deleting the only row gives -1.
                if (row >= anchorsTable.getRowCount()) {
                    row = anchorsTable.getRowCount() - 1;
                }
                // selectAnchorRow is deferred, so the next anchor is read from the model at row
                // rather than from the table's current selection.
                if (row >= 0) {
                    selectAnchorRow(row);
                    anchor = anchorsModel.getElementAt(row);
                    anchorName = anchorsModel.getAnchorNameAt(row);
                    linkedModel.loadElementsForCategory(anchor, anchorName);
                } else {
                    // With no rows left, the linked table is emptied and the link combos are
                    // disabled again.
                    linkedModel.clearElements();
                    setCombosEnabled(false);
                }
                setDirty(true);
            }
        } catch (CategoryPropertyException ex) {
        }
    }



    public Element2 getSelectedElement() {
        try {
            // Null when the combo is empty.
            return (Element2) elementCombo.getSelectedItem();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    /**
     * Returns an empty string for a null element; otherwise the element generates its own anchor
     * name.
     */
    public String getAnchorLabel(Element2 element) {
        String result = "";
        if (element != null) {
            result = element.generateAnchorName();
        }
        return result;
    }



    /**
     * All three selections are read before validation; the anchor check runs before the element
     * check.
     */
    public void addLinkedElement() {
        try {
            Element2 anchor = getSelectedAnchor();
            String anchorName = getSelectedAnchorName();
            Element2 linkedElement = getSelectedLinkedElement();
            if (anchor == null) {
                Dialogs.showDialog("No Anchor is selected. Please select an Anchor first.", "APP_NAME");
                return;
            }
            if (linkedElement == null) {
                Dialogs.showDialog("No Element is selected. Please select an Element first.", "APP_NAME");
                return;
            }
            // Blocks linking an element to itself, matched by name and category ignoring case, so
            // "Car"/"Vehicles" and "CAR"/"vehicles" count as the same element.
            if (anchor.getName().equalsIgnoreCase(linkedElement.getName())
                    && anchor.getCategoryName().equalsIgnoreCase(linkedElement.getCategoryName())) {
                Dialogs.showDialog("Elements can not be linked itself. Please select another element.", "APP_NAME");
                return;
            }
            // The link is recorded under the selected anchor name, then the linked table is
            // reloaded to show it.
            anchor.linkTo(linkedElement, anchorName);
            linkedModel.loadElementsForCategory(anchor, anchorName);
            // A first link can enable the apply button.
            updateButtonStates();
            setDirty(true);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Needs both a selected link row and a selected anchor row; otherwise the user is told nothing
     * is selected.
     */
    public void removeLinkedElement() {
        int row = linkedTable.getSelectedRow();
        Element2 linkedElement = getSelectedLink();
        Element2 anchor = getSelectedAnchor();
        String anchorName = getSelectedAnchorName();
        if (linkedElement == null
                || anchor == null) {
            Dialogs.showDialog("No Element is selected. Please select an element to remove.", "APP_NAME");
            return;
        }
        // Label shown in the confirm dialog, for example "Car ( Vehicles )".
        String linkName = linkedElement.getName() + " ( " + linkedElement.getCategoryName() + " )";
        int response = Dialogs.showOptions("Do you really want to delete the link \"" + linkName + "\" ?", "APP_NAME");
        if (response == JOptionPane.YES_OPTION) {

            // Removes the link identified by element name, category name and anchor name.
            anchor.removeLink(linkedElement.getName(), linkedElement.getCategoryName(), anchorName);
            linkedModel.loadElementsForCategory(anchor, anchorName);
            // Same clamp as deleteAnchor: removing the last of 3 links (row 2) selects row 1.
            if (row >= linkedTable.getRowCount()) {
                row = linkedTable.getRowCount() - 1;
            }
            if (row >= 0) selectLinkedRow(row);
            else {
                // A negative row means the reloaded list is empty.
                linkedModel.clearElements();
            }
            updateButtonStates();
            setDirty(true);
        }
    }



    public Element2 getSelectedLinkedElement() {
        try {
            return (Element2) linkedElementCombo.getSelectedItem();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    /**
     * On the first fill nothing is selected, so defaultCategory and initialElement are used; later
     * calls pass null so the user's current element is not overridden.
     */
    public void reloadCategories() {
        try {
            Category category = (Category) categoryCombo.getSelectedItem();
            String categoryName = (null == category) ? defaultCategory : category.getName();
            loadCategories(categoryName,
                    (null == category) ? initialElement : null);
        } catch (CategoryPropertyException ex) {
        }
    }



    public void loadCategories(
            String defaultCategoryName,
            Element2 initialElement) {
        // Does nothing while no document is open.
        if (!SchedulerApp.isDocumentOpen()) return;
        try {
            // Remembered before the combo is cleared, so the user's category survives the rebuild.
            Category selectedCategory = (Category) categoryCombo.getSelectedItem();
            ArrayList allCategories = SchedulerApp.getDocument().getCategories().getSortedCategories(true);
            // The change listener is detached while items are removed, added and selected, so the
            // rebuild does not fire category change handling; it is reattached below.
            categoryCombo.removeActionListener(categoryListener);
            categoryCombo.removeAllItems();
            ElementStore elementCollection = SchedulerApp.getDocument().getElements();
            ListIterator iter = allCategories.listIterator();
            while (iter.hasNext()) {
                Category category = (Category) iter.next();
                Vector elements = elementCollection.getSortedElementsInCategory(category.getName());
                // Only categories with at least one element are offered.
                if (elements != null) {
                    if (elements.size() > 0) {
                        categoryCombo.addItem(category);
                    }
                }
            }
            // Restores the previous category if there was one; otherwise uses defaultCategory,
            // then the first item, and leaves an empty combo unselected.
            if (selectedCategory != null) {
                categoryCombo.setSelectedItem(selectedCategory);
            } else {
                Category successfull = SchedulerApp.getDocument().getCategories().findCategoryByName(defaultCategory);
                if (null == successfull) {
                    if (categoryCombo.getItemCount() > 0) {
                        categoryCombo.setSelectedIndex(0);
                    }
                } else {
                    categoryCombo.setSelectedItem(successfull);
                }
            }
            categoryCombo.addActionListener(categoryListener);
            Category category = (Category) categoryCombo.getSelectedItem();
            // With no category selected the element combo is filled for the empty name.
            String categoryName = "";
            if (category != null) categoryName = category.getName();
            loadAnchorElements(categoryName);
            // A null initialElement leaves the element combo on whatever loadAnchorElements
            // selected.
            selectAnchorElement(initialElement);
            resetAnchorColumns();
        } catch (Exception ex) {
            logger.error("Error in creating element categories combo box" + ex.getMessage());
            Tracer.traceError("ElementLinking.loadCategories: Error in creating categories combo box! ", null, null, ex);
        }
    }



    /**
     * Same first-fill rule as reloadCategories, applied to the link-side combos.
     */
    public void reloadLinkedCategories() {
        Category category = (Category) linkedCategoryCombo.getSelectedItem();
        String categoryName = (null == category) ? defaultCategory : category.getName();
        loadLinkedCategories(categoryName,
                (null == category) ? initialElement : null);
    }

    public void loadLinkedCategories(
            String defaultCategoryName,
            Element2 initialElement) {
        if (!SchedulerApp.isDocumentOpen()) return;
        // Does nothing while either link combo is disabled, which is the case before any anchor
        // has been selected.
        if (linkedCategoryCombo.isEnabled() == false
                || linkedElementCombo.isEnabled() == false) {
            return;
        }

        try {
            Category selectedCategory = (Category) linkedCategoryCombo.getSelectedItem();
            // defaultGuard is true only when a selected anchor's category is a default-named
            // category. In that case the flag is passed to getSortedCategories and that category
            // is left out of the list below.
            boolean defaultGuard = false;
            String anchorCategoryName = "";
            Element2 anchorElement = getSelectedAnchor();
            if (anchorElement != null) {
                anchorCategoryName = anchorElement.getCategoryName();
                if (CategoryRegistry.isDefaultName(anchorCategoryName)) {
                    defaultGuard = true;
                }
            }
            ArrayList allCategories = SchedulerApp.getDocument().getCategories().getSortedCategories(defaultGuard);
            linkedCategoryCombo.removeActionListener(linkedCategoryListener);
            linkedCategoryCombo.removeAllItems();
            ElementStore elementCollection = SchedulerApp.getDocument().getElements();
            ListIterator iter = allCategories.listIterator();
            while (iter.hasNext()) {
                Category category = (Category) iter.next();
                Vector elements = elementCollection.getSortedElementsInCategory(category.getName());
                if (elements != null) {
                    if (elements.size() > 0) {
                        // For an anchor in category X where X is a default name, X is skipped;
                        // otherwise every category with elements is listed, including the anchor's
                        // own.
                        if (!defaultGuard
                                || !anchorCategoryName.equalsIgnoreCase(category.getName())) {
                            linkedCategoryCombo.addItem(category);
                        }
                    }
                }
            }
            if (selectedCategory != null) {
                linkedCategoryCombo.setSelectedItem(selectedCategory);
            } else {
                // Same fallback order as loadCategories: restored selection, then defaultCategory,
                // then the first item.
                Category successfull = SchedulerApp.getDocument().getCategories().findCategoryByName(defaultCategory);
                if (null == successfull) {
                    if (linkedCategoryCombo.getItemCount() > 0) {
                        linkedCategoryCombo.setSelectedIndex(0);
                    }
                } else {
                    linkedCategoryCombo.setSelectedItem(successfull);
                }
            }
            // The change listener is reattached only after the selection is set, as in
            // loadCategories.
            linkedCategoryCombo.addActionListener(linkedCategoryListener);
            Category category = (Category) linkedCategoryCombo.getSelectedItem();
            String categoryName = "";
            if (category != null) categoryName = category.getName();
            loadLinkedElements(categoryName);
            selectLinkedElement(initialElement);
            resetAnchorColumns();

        } catch (Exception ex) {
            // Failures are traced; the combos may be left partly filled.
            Tracer.traceError("ElementLinking.loadLinkedCategories: Error in creating categories combo box! ", null, null, ex);
        }
    }



    /**
     * Replaces the element combo's contents with the category's sorted elements; a null list
     * leaves it empty.
     */
    public void loadAnchorElements(String categoryName) {
        elementCombo.removeAllItems();
        Vector elements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(categoryName);
        if (elements != null) {
            int count = elements.size();
            for (int i = 0; i < count; i++) {
                Element2 element = (Element2) elements.get(i);
                elementCombo.addItem(element);
            }
        }
        // Create Anchor is enabled only when there is an element to anchor.
        if (elementCombo.getItemCount() > 0) {
            createAnchorButton.setEnabled(true);
        } else {
            createAnchorButton.setEnabled(false);
        }
    }



    /**
     * Same refill for the link side; Add Element is enabled only when there is something to link.
     */
    public void loadLinkedElements(String categoryName) {
        linkedElementCombo.removeAllItems();
        Vector elements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(categoryName);
        if (elements != null) {
            int count = elements.size();
            for (int i = 0; i < count; i++) {
                Element2 element = (Element2) elements.get(i);
                linkedElementCombo.addItem(element);
            }
        }
        if (linkedElementCombo.getItemCount() > 0) {
            addElementButton.setEnabled(true);
        } else {
            addElementButton.setEnabled(false);
        }
    }



    /**
     * Enables or disables only the two link combos; the Add and Remove buttons are handled
     * elsewhere.
     */
    public void setCombosEnabled(boolean value) {
        try {
            linkedCategoryCombo.setEnabled(value);
            linkedElementCombo.setEnabled(value);
        } catch (CategoryPropertyException ex) {
        }
    }



    public void selectElement(Element2 element) {
        try {
            // Throws if the element has no category; the catch handles only
            // CategoryPropertyException.
            Category category = element.getCategoryInfo();
            String categoryName = category.getName();
            int count = categoryCombo.getItemCount();
            int index = 0;
            // Case-insensitive search by name; index equals count when the category is not listed.
            for (index = 0; index < count; index++) {
                Category existingItem = (Category) categoryCombo.getItemAt(index);
                if (existingItem.getName().equalsIgnoreCase(categoryName)) {
                    break;
                }
            }
            // An unlisted category, for example one that just got its first element, triggers a
            // rebuild of both category combos.
            if (index >= count) {
                reloadCategories();
                reloadLinkedCategories();
            }

            // Selects the element's category and the element itself on both the anchor side and
            // the link side.
            categoryCombo.setSelectedItem(category);
            elementCombo.setSelectedItem(element);
            linkedCategoryCombo.setSelectedItem(category);
            linkedElementCombo.setSelectedItem(element);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * The selected row and anchor name are captured before anything is reloaded, because the
     * reloads and setRows rebuild the combos and the anchors table.
     */
    public void refreshAfterChange(Element2 element) {
        try {
            int row = anchorsTable.getSelectedRow();
            String anchor = getSelectedAnchorName();
            Category category = element.getCategoryInfo();
            reloadCategories();
            reloadLinkedCategories();

            // Moves both sides to the changed element and its category.
            categoryCombo.setSelectedItem(category);
            elementCombo.setSelectedItem(element);
            linkedCategoryCombo.setSelectedItem(category);
            linkedElementCombo.setSelectedItem(element);
            ElementStore elementCollection = SchedulerApp.getDocument().getElements();
            Vector elements = elementCollection.getElementsWithLinks();
            anchorsModel.setRows(elements);
            selectAnchorRow(row);
            // The linked table follows the anchor name, not the row index, so it shows the same
            // anchor even if rows shifted.
            element = anchorsModel.findElement(anchor);
            linkedModel.loadElementsForCategory(element, anchor);
            linkedModel.fireTableDataChanged();
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Called after an element is removed: refreshes the category combos, then rebuilds the anchors
     * and links the same way refreshAfterChange does.
     */
    public void refreshAfterRemove(Element2 element) {
        int row = anchorsTable.getSelectedRow();
        String anchor = getSelectedAnchorName();
        Category category = element.getCategoryInfo();
        // Needs a non-null list, since its size is read below when the removed element's category
        // is not the selected one.
        Vector elements = SchedulerApp.getDocument().getElements().getSortedElementsInCategory(category.getName());
        Category anchoredCategory = (Category) categoryCombo.getSelectedItem();
        // If the removed element's category is the one shown on this side, the whole combo is
        // rebuilt; otherwise the category is just dropped once it has no elements left.
        if (anchoredCategory != null
                && category.getName() == anchoredCategory.getName()) {
            reloadCategories();
        } else {
            if (elements.size() == 0) {
                categoryCombo.removeItem(category);
            }
        }
        Category selectedCategory = (Category) linkedCategoryCombo.getSelectedItem();
        if (selectedCategory != null
                && category.getName() == selectedCategory.getName()) {
            reloadLinkedCategories();
        } else {
            if (elements.size() == 0) {
                linkedCategoryCombo.removeItem(category);
            }
        }
        ElementStore elementCollection = SchedulerApp.getDocument().getElements();
        elements = elementCollection.getElementsWithLinks();
        anchorsModel.setRows(elements);
        selectAnchorRow(row);
        // The anchor is found again by name, because the row it was on may now hold another
        // anchor.
        element = anchorsModel.findElement(anchor);
        linkedModel.loadElementsForCategory(element, anchor);
        // Both models announce a full data change so that both tables repaint.
        anchorsModel.fireTableDataChanged();
        linkedModel.fireTableDataChanged();
    }



    /**
     * A null element leaves the current selection unchanged.
     */
    public void selectAnchorElement(Element2 element) {
        if (element != null) {
            elementCombo.setSelectedItem(element);
        }
    }



    /**
     * A null element leaves the current selection unchanged.
     */
    public void selectLinkedElement(Element2 element) {
        if (element != null) {
            linkedElementCombo.setSelectedItem(element);
        }
    }



    /**
     * Deferred with invokeLater so it runs after the current event, including the row just added
     * to the model.
     */
    public void scrollToAnchor(final String anchor) {
        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty name, or a name not found in the model (row -1), leaves the
                        // selection unchanged.
                        if (anchor.length() > 0) {
                            int row = getAnchorModel(ElementLinkingFrame.this).findRowIndex(anchor);
                            if (row >= 0) {
                                getAnchorTable(ElementLinkingFrame.this).clearSelection();
                                TableUtils.scrollRowToVisible(getAnchorTable(ElementLinkingFrame.this), row);
                                getAnchorTable(ElementLinkingFrame.this).addRowSelectionInterval(row, row);
                                getAnchorTable(ElementLinkingFrame.this).repaint();
                            }
                        }
                    } catch (CategoryPropertyException ex) {
                    }
                }
            });
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Deferred to the event thread. A negative row only clears the selection, and a valid row is
     * scrolled into view and selected alone.
     */
    public void selectAnchorRow(final int row) {

        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    getAnchorTable(ElementLinkingFrame.this).clearSelection();
                    if (row >= 0) {
                        TableUtils.scrollRowToVisible(getAnchorTable(ElementLinkingFrame.this), row);
                        getAnchorTable(ElementLinkingFrame.this).addRowSelectionInterval(row, row);
                    }
                    getAnchorTable(ElementLinkingFrame.this).repaint();
                }
            });
        } catch (CategoryPropertyException ex) {
        }


    }



    /**
     * Same deferred selection for the linked table; it then moves focus there if this frame is the
     * active panel.
     */
    public void selectLinkedRow(final int row) {

        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    getLinkedTable(ElementLinkingFrame.this).clearSelection();
                    if (row >= 0) {
                        TableUtils.scrollRowToVisible(getLinkedTable(ElementLinkingFrame.this), row);
                        getLinkedTable(ElementLinkingFrame.this).addRowSelectionInterval(row, row);
                    }
                    getLinkedTable(ElementLinkingFrame.this).repaint();
                    focusLinkedTable();
                }
            });
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Runs on a single mouse press. It loads the links for the selected anchor (null and "" when
     * none is selected), then enables the link combos.
     */
    public void onAnchorSelected() {

        try {
            Element2 element = getSelectedAnchor();
            String anchorName = getSelectedAnchorName();
            linkedModel.loadElementsForCategory(element, anchorName);
            // Runs before setCombosEnabled(true), so while the combos are disabled this reload
            // returns early and keeps their earlier contents.
            reloadLinkedCategories();
            setCombosEnabled(true);
            linkedModel.fireTableDataChanged();
            updateButtonStates();
        } catch (Exception ex) {
            // Any failure is traced instead of stopping the mouse handler.
            Tracer.traceError("Error in handling table Selection event!", null, null, ex);
        }
    }



    /**
     * The apply buttons are enabled only when exactly one anchor row is selected, the element
     * still holds that anchor, and it has at least one link. An anchor with 0 links leaves them
     * disabled.
     */
    public void updateButtonStates() {
        boolean isEnabled = false;
        Element2 anchorElement = getSelectedAnchor();
        String anchorName = getSelectedAnchorName();
        if (anchorElement != null
                && anchorName != null) {
            if (anchorElement.isAnchor(anchorName)
                    && anchorElement.countLinksToAnchor(anchorName) > 0) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        } else {
            isEnabled = false;
        }
        if (applyToAllButton != null) applyToAllButton.setEnabled(isEnabled);
        if (applyButton != null) applyButton.setEnabled(isEnabled);
    }



    /**
     * Hands the clicked row and column to the model, then refreshes the apply buttons.
     */
    public void onAnchorClicked() {

        try {
            int row = anchorsTable.getSelectedRow();
            int column = anchorsTable.getSelectedColumn();
            // The row is -1 when nothing is selected; the model receives it as is.
            anchorsModel.activateRow(row, column);
            updateButtonStates();
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Add mouse event handlers for the anchors table
     */
    private final void addMouseHandlers() {

        try {
            // A single press selects the anchor, and every press, including the presses of a
            // double click, also goes through onAnchorClicked.
            anchorsTable.addMouseListener(new MouseInputAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    try {
                        if (e.getClickCount() == 1) {
                            onAnchorSelected();
                        }
                        if (e.getClickCount() > 1) {
                        }
                        onAnchorClicked();
                    } catch (CategoryPropertyException ex) {
                    }
                }

                // Re-checks the button states once the press has settled the selection.
                @Override
                public void mouseReleased(MouseEvent e) {
                    try {
                        updateButtonStates();
                    } catch (CategoryPropertyException ex) {
                    }
                }
            });

        } catch (CategoryPropertyException ex) {
        }
    }



    public Category getSelectedCategory() {
        try {
            // Null when the category combo has no selection.
            return (Category) categoryCombo.getSelectedItem();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    public Category getSelectedLinkedCategory() {
        try {
            // Null when the linked category combo has no selection.
            return (Category) linkedCategoryCombo.getSelectedItem();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    public void reloadAnchorModel() {
        try {
            // Only empties the anchor rows; they return on the next setRows call.
            anchorsModel.clearRows();
        } catch (CategoryPropertyException ex) {
        }
    }



    public void onCategoryChanged(String categoryName) {
        try {
            // Refills the anchor element combo for the given category name.
            loadAnchorElements(categoryName);
        } catch (CategoryPropertyException ex) {
        }
    }



    public void onLinkedCategoryChanged(String categoryName) {
        try {
            // Refills the link element combo, then focuses it if this frame is the active panel.
            loadLinkedElements(categoryName);
            focusLinkedElements();
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Return the Element2 of current selected Anchor row or null if none selected
     */
    public Element2 getSelectedAnchor() {
        Element2 result = null;
        // Requires exactly one selected row; with none selected the result is null.
        if (1 == anchorsTable.getSelectedRowCount()) {
            int row = anchorsTable.getSelectedRow();
            if (row >= 0) {
                result = anchorsModel.getElementAt(row);
            }
        }
        return result;
    }



    /**
     * Return the anchor name of the current selected Anchor row or an empty string
     * if none selected
     *
     */
    public String getSelectedAnchorName() {
        try {
            String result = "";
            if (1 == anchorsTable.getSelectedRowCount()) {
                int row = anchorsTable.getSelectedRow();
                if (row >= 0) {
                    // The name comes from column 1 of the model; the result is "" when no single
                    // row is selected.
                    result = (String) anchorsModel.getValueAt(row, 1);
                }
            }
            return result;
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    /**
     * Return the current selected link element or null if none selected
     *
     */
    public Element2 getSelectedLink() {
        try {
            Element2 result = null;
            // Requires exactly one selected linked row; otherwise the result is null.
            if (1 == linkedTable.getSelectedRowCount()) {
                int row = linkedTable.getSelectedRow();
                if (row >= 0) {
                    result = linkedModel.getElementAt(row);
                }
            }
            return result;
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }










    /** Whether the anchor table's column at the given index is shown.
     */
    public boolean isAnchorColumnVisible(int nbr) {

        try {
            // nbr must be 0 to 3 (visibleAnchorColumns has four entries).
            return visibleAnchorColumns[nbr];
        } catch (CategoryPropertyException ex) {
        }
        return false;
    }




    /** Show or hide the anchor table's column at the given index.
     */
    public void setAnchorColumnVisible(int nbr, boolean value) {
        // Only stores the flag (index 0 to 3); this class does not apply it to the table.
        try {
            visibleAnchorColumns[nbr] = value;
        } catch (CategoryPropertyException ex) {
        }
    }




    /**
     * Reads the linked table's column flag.
     */
    public boolean isLinkedColumnVisible(int nbr) {
        try {
            // nbr must be 0 to 2 (visibleLinkedColumns has three entries).
            return visibleLinkedColumns[nbr];
        } catch (CategoryPropertyException ex) {
        }
        return false;
    }




    /**
     * Only stores the flag (index 0 to 2) for the linked table.
     */
    public void setLinkedColumnVisible(int nbr, boolean value) {
        try {
            visibleLinkedColumns[nbr] = value;
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Case-insensitive. True when the event's target element is in the selected anchor category,
     * or, when there is no target, when the event source is a Category with that name. False when
     * nothing is selected or neither case holds.
     */
    public boolean matchesSelectedCategory(StripEdit event) {
        try {
            Category category = (Category) categoryCombo.getSelectedItem();
            if (category != null) {
                Element2 element = event.getTarget();
                if (null != element) {
                    return element.getCategoryName().equalsIgnoreCase(category.getName());
                } else {
                    if (event.getSource() instanceof Category) {
                        Category categoryObject = (Category) event.getSource();
                        return categoryObject.getName().equalsIgnoreCase(category.getName());
                    }
                }
            }
        } catch (CategoryPropertyException ex) {
        }
        return false;
    }



    /**
     * Refills the anchor element combo for the selected category; does nothing when none is
     * selected.
     */
    public void refreshAnchors() {
        try {
            Category category = (Category) categoryCombo.getSelectedItem();
            if (category == null) {
                return;
            }
            loadAnchorElements(category.getName());
        } catch (CategoryPropertyException ex) {
        }
    }



    /** Reload the linked elements of the selected linked Category
     */
    public void refreshLinkedElements() {
        try {
            // Does nothing when no linked category is selected.
            Category category = (Category) linkedCategoryCombo.getSelectedItem();
            if (category == null) {
                return;
            }
            loadLinkedElements(category.getName());
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Performs the same reload as refreshAnchors.
     */
    public void refreshAnchorsOnEvent(int nbr) {
        try {
            Category category = (Category) categoryCombo.getSelectedItem();
            if (category == null) {
                return;
            }
            loadAnchorElements(category.getName());
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Reloads the element combo and repaints the anchor table; the table rows themselves are not
     * rebuilt here.
     */
    public void refreshAnchorTable() {
        Category category = (Category) categoryCombo.getSelectedItem();
        if (category != null) {
            loadAnchorElements(category.getName());
            anchorsTable.repaint();
        }
    }



    /**
     * Reloads the link element combo and repaints the linked table; its rows are not rebuilt.
     */
    public void refreshLinkedTable() {
        Category category = (Category) linkedCategoryCombo.getSelectedItem();
        if (category != null) {
            loadLinkedElements(category.getName());
            linkedTable.repaint();
        }
    }



    /**
     * Show the anchor table's columns again.
     */
    public void resetAnchorColumns() {
        try {
            // Only columns 0, 1 and 3 are reset; column 2 keeps its current visibility.
            setAnchorColumnVisible(0, true);
            setAnchorColumnVisible(1, true);
            setAnchorColumnVisible(3, true);
        } catch (CategoryPropertyException ex) {
        }
    }



    /**
     * Focus methods for Anchor Elements
     **/
    public void focusAnchorElements() {
        // Focus moves only when this frame is the application's active panel, so a background
        // refresh does not take focus.
        if (this == SchedulerApp.getActivePanel()) {
            elementCombo.requestFocus();
        }
    }



    /**
     * Focus methods for link Elements
     **/
    public void focusLinkedElements() {
        if (this == SchedulerApp.getActivePanel()) {
            linkedElementCombo.requestFocus();
        }
    }



    /**
     * Focus methods for Anchor Table
     **/
    public void focusAnchorTable() {
        if (this == SchedulerApp.getActivePanel()) {
            anchorsTable.requestFocus();
        }
    }



    /**
     * Focus methods for Linked Table
     **/
    public void focusLinkedTable() {
        if (this == SchedulerApp.getActivePanel()) {
            linkedTable.requestFocus();
        }
    }



    /**
     * True once the constructor has finished.
     */
    public boolean isInitialized() {
        return initialized;
    }




    /**
     * Lets other code clear or set the constructed flag.
     */
    public void setInitialized(boolean flag) {
        try {
            initialized = flag;
        } catch (CategoryPropertyException ex) {
        }
    }




    /**
     * Current pixel width; 0 before the table has been laid out.
     */
    public int getAnchorTableWidth() {
        try {
            return anchorsTable.getWidth();
        } catch (CategoryPropertyException ex) {
        }
        return 0;
    }



    /**
     * Current pixel width; 0 before the table has been laid out.
     */
    public int getLinkedTableWidth() {
        try {
            return linkedTable.getWidth();
        } catch (CategoryPropertyException ex) {
        }
        return 0;
    }



    /**
     * The live column model of the anchor table.
     */
    public TableColumnModel getAnchorColumnModel() {
        try {
            return anchorsTable.getColumnModel();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    /**
     * The live column model of the linked table.
     */
    public TableColumnModel getLinkedColumnModel() {
        try {
            return linkedTable.getColumnModel();
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    public TableColumn getAnchorColumn(int nbr) {
        try {
            // The column is looked up by index through the model.
            return anchorsModel.getTableColumn(nbr);
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    public TableColumn getLinkedColumn(int nbr) {
        try {
            // The column is looked up by index through the linked model.
            return linkedModel.getTableColumn(nbr);
        } catch (CategoryPropertyException ex) {
        }
        return null;
    }



    public boolean isDirty() {
        return dirty;
    }



    /**
     * Setting true also marks the document modified; setting false clears only this frame's flag
     * and leaves the document modified.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty == true) {
            SchedulerApp.setDocumentModified(true);
        }
    }

    /**
     * Static accessors let the anonymous listeners and Runnables above reach private members
     * through an explicit frame instance.
     */
    public static void applyToAll(ElementLinkingFrame x) {
        x.applyToAllSheets();
    }

    /**
     * Returns the frame's anchor table model.
     */
    public static ElementLinkTableModel getAnchorModel(ElementLinkingFrame x) {
        return x.anchorsModel;
    }

    /**
     * Returns the frame's anchor table.
     */
    public static JTable getAnchorTable(ElementLinkingFrame x) {
        return x.anchorsTable;
    }

    /**
     * Returns the frame's linked table.
     */
    public static JTable getLinkedTable(ElementLinkingFrame x) {
        return x.linkedTable;
    }
}
