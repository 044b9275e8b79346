/*
 * Builds a resizable internal frame for editing a printable layout. It picks a strip or report
 * design canvas from the target's type, shows it in a zoomable scroll pane with rulers, and adds a
 * two-row toolbar and a list of the canvas's element names. Closing goes through an attached
 * listener instead of the default close. Depending on the canvas mode, it either passes the edited
 * target to registered consumers and marks the application document modified, or just closes. In
 * both cases it closes the frame, disposes the canvas and drops the consumers. Window bounds and
 * zoom are saved under the settings key and restored with defaults placed relative to the owner.
 */
package com.ixsanor.scheduler.PrintGUI;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import unnamed.ActionRegistry;
import unnamed.EditActions;
import unnamed.BasePrintable;
import unnamed.ButtonBar;
import unnamed.ButtonStyle;
import unnamed.CodeConstants;
import unnamed.ConfigConsumer;
import unnamed.DesignCanvas;
import unnamed.FieldListBox;
import unnamed.FontSettingsFields;
import unnamed.FontToolbar;
import unnamed.FrameHolder;
import unnamed.FrameProxy;
import unnamed.ItemListProvider;
import unnamed.Lifecycle;
import unnamed.ListDragHandler;
import unnamed.LogService;
import unnamed.NoOpExportListener;
import unnamed.PickerAction;
import unnamed.ReportDesign;
import unnamed.ReportDesigner;
import unnamed.RulerComponent;
import unnamed.ScheduleItem;
import unnamed.SettingsFailure;
import unnamed.StripDesignPanel;
import unnamed.StripLayout;
import unnamed.SwingUtil;
import unnamed.ToggleButton;
import unnamed.ToolBarFactory;
import unnamed.ToolStackListener;
import unnamed.UserPreferences;
import unnamed.WindowProperties;
import unnamed.WindowPropertiesUtil;
import unnamed.ZoomScrollPane;

public class GUIDesignerDialog extends FrameProxy implements CodeConstants, PropertyChangeListener, Lifecycle, ItemListProvider, ToolStackListener {

    /**
     * The lookup result goes through a local so that the final field is assigned exactly once; it
     * stays null if getLogger throws SettingsFailure.
     */
    private static final LogService.Log log2;          // Class log
    static {
        LogService.Log log = null;
        try {
            log = LogService.getInstance().getLogger(GUIDesignerDialog.class);
        } catch (SettingsFailure e) {
        }
        log2 = log;
    }

    /**
     * Added to the owner's x and y so that the dialog opens down and to the right of it; used only
     * when an owner is given.
     */
    private static final int DIALOG_OFFSET = 30;
    private static final int DEFAULT_X = 50;
    private static final int DEFAULT_Y = 50;
    /**
     * Default bounds handed to applyWindowProperties together with the settings key.
     */
    private static final int DEFAULT_WIDTH = 810;
    private static final int DEFAULT_HEIGHT = 400;


    /**
     * Registered ConfigConsumer instances in the order they were added; it is a plain list, so the
     * same consumer added twice is called twice.
     */
    private final ArrayList listeners2 = new ArrayList();
    private final JComponent owner;             // Owner for positioning
    private final FieldListBox shapeList;           // Shapes on the panel
    /**
     * Prefix for the saved window properties; with ":zoom" appended it also keys the saved zoom.
     */
    private final String settingsKey;


    private DesignCanvas designer;               // Main panel
    private RulerComponent columnHeader;     // Horizontal ruler
    private RulerComponent rowHeader;        // Vertical ruler

    /**
     * Filled by buildToolbarItems during construction and handed out as is by getItems.
     */
    private ArrayList toolbarItems;        // Items in the toolbar


    public GUIDesignerDialog(final BasePrintable position, final JComponent owner, String settingsKey) {
        super("", true, true, true, true);

        this.owner = owner;
        this.settingsKey = settingsKey;

        setResizable(true);
        // The default close is disabled so that the frameClosing handler below decides what
        // happens and closes the frame itself.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        addFrameListener(this);

      attach(new NoOpExportListener() {
        @Override
        public void frameClosing(FrameHolder frameHolder) {
          try {
            // Mode 0 commits the edit: it clears the selection, passes the canvas target to
            // consumers and marks the document modified before finishing. Mode 1 finishes without
            // notifying anyone. Any other mode leaves the frame open.
            int mode = getDesigner(GUIDesignerDialog.this).getMode();

            if(mode == 0 ){
              getDesigner(GUIDesignerDialog.this).clearSelection();
              GUIDesignerDialog.this.notifyListeners(getDesigner(GUIDesignerDialog.this).getTarget());
              SchedulerApp.setDocumentModified(true);
              finishEdit();
            } else if (mode == 1) {
              finishEdit();
            }
          } catch (SettingsFailure e) {
          }
        }
        // Closes the frame and disposes the designer, then drops every registered consumer, so each
        // consumer hears about at most one finished edit.
        private final void finishEdit(){
          try {
            GUIDesignerDialog.this.close();
            getDesigner(GUIDesignerDialog.this).dispose();
            clearListeners(GUIDesignerDialog.this);
          } catch (SettingsFailure e) {
          }
        }
      });



        boolean withRulers;

        // A StripLayout target gets a StripDesignPanel; every other printable gets a
        // ReportDesigner, which setPosition later depends on.
        if (position instanceof StripLayout) {
            designer = new StripDesignPanel(this);
            withRulers = true;
        } else {
            designer = new ReportDesigner(this);
            withRulers = true;
        }

        // Preset zoom factors offered by the scroll pane, from a quarter size up to eight times.
        JScrollPane center = new ZoomScrollPane(designer, new double[]{.25, .50, .75, 1.0, 1.5, 2.0, 4.0, 8.0});
        // The viewport around the page takes the UI "desktop" color, or light gray when none is
        // defined.
        center.getViewport().setBackground(SwingUtil.getUIColor("desktop", Color.LIGHT_GRAY));

        if (withRulers) {
            // The rulers are created before the ZOOM listener is registered, so refreshRulers
            // always finds both ruler fields set.
            setupRulers(center);
            designer.addPropertyChangeListener("ZOOM", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                  try {
                    refreshRulers(GUIDesignerDialog.this);
                  } catch (SettingsFailure e) {
                  }
                }
            });
        }

        // SchedulerApp's text field font is applied only once the app reports it is initialized;
        // otherwise the canvas keeps its own font.
        if (SchedulerApp.initialized) {
            designer.setFont(SchedulerApp.textFieldFont);
        }
        shapeList = new FieldListBox();
        JScrollPane east = new JScrollPane(shapeList);

      // One action set from the canvas feeds both the toolbar and the toolbar item list, so both
      // drive the same actions and share their enabled states.
      FontSettingsFields panel = designer.getActions();

        // Assemble the main panel
        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());
        // The toolbar is the component returned by buildToolBar; it takes the top slot, the
        // element list the left, and the canvas the center.
        contentPane.add(this.buildToolBar(panel), BorderLayout.NORTH);
        contentPane.add(east, BorderLayout.WEST);
        contentPane.add(center, BorderLayout.CENTER);


        // Group collaborators
        designer.addPropertyChangeListener(this);  // Listen for support shape changes
        // The dialog is registered before setTarget, so any property change the canvas fires while
        // taking the target reaches propertyChange.
        designer.setTarget(position);

        // Print preview is offered only when the target has something to print.
        panel.printPreviewAction.setEnabled(position.hasContent());
        // Element names are read from the canvas only after setTarget has handed it the printable.
        shapeList.setItems(designer.getElementNames(), false);

        // Set the drag/drop handler
        ListDragHandler listDragHandler = new ListDragHandler(shapeList, designer);


        // Toolbar items are built from the same action set after the toolbar, so getItems returns
        // entries for the same actions.
        buildToolbarItems(panel);


        // Initialize undo text and buttons
        EditActions schedulerActions = SchedulerApp.getEditActions();

        // Refreshing the undo and redo states makes the buttons just placed in the toolbar match
        // the current edit history.
        schedulerActions.updateUndoRedoStates();

        log2.info(" Designer dialog");
    }

  @Override
  public void saveWindowSettings(){
    // Save the size/position of the report and its zoom
    try {
        // Bounds are stored under settingsKey and the zoom as a formatted string under settingsKey
        // + ":zoom", which restoreWindowSettings parses back.
        WindowPropertiesUtil.saveWindowProperties(GUIDesignerDialog.this, settingsKey);
        UserPreferences.put(zoomKey(), ZoomScrollPane.formatZoom(designer.getZoom()));
    } catch (SettingsFailure e) {
    }
  }

  @Override
  public void restoreWindowSettings() {

        // Set the size/position of the report
        final int defaultX = (owner != null) ? DIALOG_OFFSET + owner.getX() : DEFAULT_X;
        final int defaultY = (owner != null) ? DIALOG_OFFSET + owner.getY() : DEFAULT_Y;

        WindowPropertiesUtil.applyWindowProperties(GUIDesignerDialog.this, settingsKey,
                new WindowProperties(defaultX, defaultY, DEFAULT_WIDTH, DEFAULT_HEIGHT));

        // "100" is used when nothing is stored. If parsing throws either exception, the zoom stays
        // at 1.0.
        String sZoom = UserPreferences.get(zoomKey(), "100");
        double zoom = 1.0;

        try {
            zoom = ZoomScrollPane.parseZoom(sZoom);
        } catch (NumberFormatException e) {
            // Ignore invalid zoom
        } catch (IllegalArgumentException e) {
            // Ignore invalid zoom
        }

        designer.setZoom(zoom);
    }



    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      try {
        final String propertyName = evt.getPropertyName();
        Object oldValue = evt.getOldValue();

                // Only the strip orientation event is handled here; any other property the canvas
                // reports is ignored.
                if (propertyName.equals("GUIDesigner:StripOrientationChanged")) {
                    // Change in orientation changes the shapes available
                    shapeList.setItems(designer.getElementNames(), true);

                    // The new value must be an Integer. Any nonzero value makes the canvas remove
                    // the item named "Cast"; zero only refreshes the list.
                    int mode = ((Integer) evt.getNewValue()).intValue();
                    if (mode != 0) {
                        designer.onItemRemoved(new ScheduleItem(this, "Cast", null));
                    }
                }
      } catch (SettingsFailure e) {
      }
    }

    /**
     * Delegates to the canvas's page setup display.
     */
    public void refresh2() {
        try {
            designer.showPageSetup();
        } catch (SettingsFailure e) {
        }
    }

    /**
     * The flag is passed straight to the canvas's setDirty.
     */
    public void setGridEnabled(final boolean enabled) {
        try {
            designer.setDirty(enabled);
        } catch (SettingsFailure e) {
        }
    }

    /**
     * Window settings are saved each time a level is added or removed through the
     * ToolStackListener callbacks.
     */
    @Override
    public void onLevelAdded(FrameProxy frameProxy) {
        saveWindowSettings();
    }

    @Override
    public void onLevelRemoved(FrameProxy frameProxy) {
      saveWindowSettings();
    }


    public void addListener(ConfigConsumer listener) {
        try {
            listeners2.add(listener);
        } catch (SettingsFailure e) {
        }
    }

    public void removeListener(ConfigConsumer listener) {
        try {
            listeners2.remove(listener);
        } catch (SettingsFailure e) {
        }
    }

    private void removeAllListeners() {
        try {
            listeners2.clear();
        } catch (SettingsFailure e) {
        }
    }

    /**
     * Calls configure on each consumer with the given printable, in registration order. The size
     * is read once, so a consumer added during notification is not called in this round.
     */
    public final void notifyListeners(BasePrintable panel) {
        int maxIndex = listeners2.size();
        for (int i = 0; i < maxIndex; i++) {
            ConfigConsumer blockChangeListener = (ConfigConsumer) listeners2.get(i);
            blockChangeListener.configure(panel);
        }
    }

    /**
     * Copies the canvas zoom to both rulers. It runs once when the rulers are set up and again on
     * every ZOOM event from the canvas.
     */
    private void updateRulers() {
        try {
            double zoom = designer.getZoom();
            columnHeader.setZoom(zoom);
            rowHeader.setZoom(zoom);
        } catch (SettingsFailure e) {
        }
    }

    /**
     * Create the settings key for zoom
     */
    private String zoomKey() {
        try {
            // For a settings key "report", the result is "report:zoom".
            return settingsKey + ":zoom";
        } catch (SettingsFailure e) {
            return null;
        }
    }

    public boolean isZoomable() {
        return true;
    }


    @Override
    public ArrayList getItems() {
        return toolbarItems;
    }

    public void setShapeNames(final String[] fields) {
        try {
            shapeList.setItems(fields, true);
        } catch (SettingsFailure e) {
        }
    }

    /**
     * Casts the canvas to ReportDesigner, so this call applies only to dialogs built for a
     * non-strip target.
     */
    public void setPosition(final ReportDesign report) {
        try {
            // Set the position to the edit the settings correctly
            ((ReportDesigner) designer).setReport(report);
        } catch (SettingsFailure e) {
        }
    }


    //////////////////////
    // Private methods  //
    //////////////////////

    /**
     * Create and place the ruler and corner components and listeners
     */
    private void setupRulers(final JScrollPane center) {
        try {
                columnHeader = new RulerComponent(0, false);
                rowHeader = new RulerComponent(1, false);

                center.setColumnHeaderView(columnHeader);
                center.setRowHeaderView(rowHeader);

                JPanel unitsPanel = new JPanel();
                unitsPanel.setBackground(Color.white);

                // The label starts as the unit suffix of the vertical ruler; clicks switch the
                // unit on both rulers.
                JButton unitButton = new JButton(RulerComponent.unitSuffix(rowHeader.isMetric())) {
                    @Override
                    public Dimension getPreferredSize() {
                        // The width is computed once as the wider of the metric and non-metric
                        // suffixes plus the insets, with a fixed height of 22. Storing it through
                        // setPreferredSize skips this work on later calls and keeps the button
                        // from resizing when its label toggles.
                        if (!isPreferredSizeSet()) {
                            Dimension prefSize;
                            Graphics2D g2d = (Graphics2D) this.getGraphics();

                            double width = 0.0d;

                            for (String suffix : new String[]{RulerComponent.unitSuffix(true), RulerComponent.unitSuffix(false)}) {
                                Rectangle2D r2d = g2d.getFont().getStringBounds(suffix, g2d.getFontRenderContext());
                                width = Math.max(r2d.getWidth(), width);
                            }

                            Insets insets = getInsets();

                            prefSize = new Dimension(
                                    insets.left + insets.right + (int) width,
                                    22
                            );

                            super.setPreferredSize(prefSize);
                        }

                        return super.getPreferredSize();
                    }
                };

                unitButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
                unitButton.setMargin(new Insets(2, 2, 2, 2));
                // Look-and-feel client property asking for a square button style.
                unitButton.putClientProperty("JButton.buttonType", "square");
                unitButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The vertical ruler's unit is flipped and copied to the horizontal one,
                        // so both rulers always show the same unit; the label then shows the new
                        // suffix.
                        boolean metric = !(rowHeader.isMetric());
                        rowHeader.setMetric(metric);
                        columnHeader.setMetric(metric);
                        ((JButton) e.getSource()).setText(RulerComponent.unitSuffix(metric));
                    }
                });
                unitsPanel.add(unitButton);
                center.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, unitsPanel);
                // Brings both new rulers to the canvas's current zoom straight away.
                updateRulers();
        } catch (SettingsFailure e) {
        }
    }

    /**
     * Build the items that appear on the toolbar
     */
    private void buildToolbarItems(FontSettingsFields panel) {
        // Order: save, preview, page setup and settings, the drawing tools, then the optional
        // growable item and wrap, then the font name and size menus, with separators between the groups.
        toolbarItems = new ArrayList();

        toolbarItems.add(panel.saveAction.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
        toolbarItems.add(panel.printPreviewAction.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
        toolbarItems.add(panel.pageSetupAction.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
        toolbarItems.add(panel.designerSettingsAction.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));

        toolbarItems.add(new JToolBar.Separator());

        // The tool picker supplies one menu item per tool, added in the order it returns them.
        for (JMenuItem item : panel.toolPicker.createMenuItems(ButtonStyle.NAME_AND_SMALL_ICON)) {
            toolbarItems.add(item);
        }
        toolbarItems.add(new JToolBar.Separator());

        // When the growable setting is absent, it is left out here and in the secondary toolbar
        // alike.
        if (null != panel.growableSetting) {
            toolbarItems.add(panel.growableSetting.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
        }

        toolbarItems.add(panel.multilineSetting.createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));

        toolbarItems.add(new JToolBar.Separator());

        toolbarItems.add(panel.fontAction.getFontNamePicker().createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
        toolbarItems.add(panel.fontAction.getFontSizePicker().createMenuItem(ButtonStyle.NAME_AND_SMALL_ICON));
    }


    /**
     * Create the toolbar and populate
     */
    private JComponent buildToolBar(final FontSettingsFields panel) {
        try {
                // The factory itself is the component returned and placed at the top of the frame.
                // The toolbars made with createToolBar(0) and createToolBar(1) belong to it, and
                // setCurrentLevel(1) is called before returning.
                ToolBarFactory toolBarFactory = new ToolBarFactory();

                FontToolbar fontToolbar = panel.fontAction.createToolbar(ButtonBar.Style.STYLED);

                EditActions schedulerActions = SchedulerApp.getEditActions();

                // Put the design actions and undo buttons in one toolbar
                ButtonBar layoutToolbar = new ButtonBar(ButtonBar.Style.STYLED);
                layoutToolbar.add(panel.saveAction.createButton(ButtonStyle.ICON_ONLY));
                layoutToolbar.add(panel.printPreviewAction.createButton(ButtonStyle.ICON_ONLY));
                layoutToolbar.add(panel.pageSetupAction.createButton(ButtonStyle.ICON_ONLY));
                layoutToolbar.add(panel.designerSettingsAction.createButton(ButtonStyle.ICON_ONLY));
                // Undo and redo come from the application-wide EditActions rather than from the
                // canvas's action set.
                layoutToolbar.add(schedulerActions.undoAction.createButton(ButtonStyle.ICON_ONLY));
                layoutToolbar.add(schedulerActions.redoAction.createButton(ButtonStyle.ICON_ONLY));

                // Main toolbar and its buttons
                JToolBar mainToolBar = toolBarFactory.createToolBar(0);
                mainToolBar.add(layoutToolbar);
                mainToolBar.addSeparator();

                // Contains the format buttons toggles that will be grouped
                JToolBar groupToolBar = new ButtonBar(ButtonBar.Style.STYLED);

                // Add the format buttons but wrap each in its own toolbar so it can have a
                // separate border to set it apart within the group
                AbstractButton toggleButtons[] = panel.toolPicker.createToggleButtons(ButtonStyle.ICON_ONLY);

                for (int i = 0; i < toggleButtons.length; i++) {
                    AbstractButton toggleButton = toggleButtons[i];
                    // Just in case there are standard buttons there
                    if (toggleButton instanceof ToggleButton) {
                        ToggleButton button = (ToggleButton) toggleButton;
                        button.setSelectedQuietly(false);

                        ButtonBar itemToolBar = new ButtonBar(ButtonBar.Style.PLAIN);
                        // Toggle i is bound to the i-th value of shownToolPicker, so that picker's
                        // values must line up by position with the buttons from toolPicker. The
                        // binding reacts both to button clicks and to picker changes, and it
                        // borders the wrapper toolbar of the selected tool.
                        ToolbarButtonSelector selector = new ToolbarButtonSelector(
                                panel.shownToolPicker,
                                panel.shownToolPicker.getValue(i),
                                itemToolBar);

                        button.addActionListener(selector);
                        panel.shownToolPicker.addPropertyChangeListener(selector);

                        itemToolBar.add(button);
                        groupToolBar.add(itemToolBar);
                    }
                }

                mainToolBar.add(groupToolBar);
                mainToolBar.addSeparator();


                mainToolBar.add(fontToolbar);

                // Secondary toolbar and its buttons
                JToolBar secondaryToolBar = toolBarFactory.createToolBar(1);

                // The spacer takes the layout toolbar's size, so the secondary row's pickers start
                // below the tool group on the main row.
                secondaryToolBar.add(new Hole(layoutToolbar));
                secondaryToolBar.addSeparator();

                secondaryToolBar.add(panel.thicknessPicker.createComboBox(ButtonStyle.ICON_ONLY));
                secondaryToolBar.add(panel.patternPicker.createComboBox(ButtonStyle.ICON_ONLY));
                secondaryToolBar.add(panel.borderPicker.createComboBox(ButtonStyle.ICON_ONLY));

                secondaryToolBar.add(panel.justifyPicker.createComboBox(ButtonStyle.ICON_ONLY));
                secondaryToolBar.add(panel.flowPicker.createComboBox(ButtonStyle.ICON_ONLY));
                if (null != panel.growableSetting) {
                    secondaryToolBar.add(panel.growableSetting.createButton(ButtonStyle.ICON_ONLY));
                }
                secondaryToolBar.add(panel.multilineSetting.createButton(ButtonStyle.ICON_ONLY));

                // Add space buttons
                secondaryToolBar.add(panel.alignSetting.createComboBox(ButtonStyle.ICON_ONLY));
                secondaryToolBar.add(panel.arrangeSetting.createComboBox(ButtonStyle.ICON_ONLY));
                secondaryToolBar.add(panel.transformSetting.createComboBox(ButtonStyle.ICON_ONLY));

                toolBarFactory.setCurrentLevel(1);

                return toolBarFactory;
        } catch (SettingsFailure e) {
            return null;
        }
    }

    /**
     * Binding that draws a border around the toolbar of the selected style tool
     */
    private static class ToolbarButtonSelector extends PickerAction.ComponentBinding<Integer> {
      /**
       * One black line border shared by every binding; it stays null if creating it throws
       * SettingsFailure.
       */
      private static final Border selectedBorder;
      static {
          Border border = null;
          try {
              border = BorderFactory.createLineBorder(Color.BLACK);
          } catch (SettingsFailure e) {
          }
          selectedBorder = border;
      }

        public ToolbarButtonSelector(PickerAction<Integer> combo, Integer value, JToolBar component) {

            super(combo, value, component);
        }

        @Override
        public void setComponentSelected(final Component component, final boolean selected) {
            try {
                ((JToolBar) component).setBorder(selected ? selectedBorder : null);
            } catch (SettingsFailure e) {
            }
        }
    }

    /**
     * Spacer component that reports another component's minimum, preferred and maximum sizes, so a
     * layout gives it the same room without showing that component.
     */
    private static class Hole extends Component {

        private Component target;

        public Hole(Component target) {

            this.target = target;
        }


        @Override
        public Dimension getMinimumSize() {
            try {
                return target.getMinimumSize();
            } catch (SettingsFailure e) {
                return null;
            }
        }

        @Override
        public Dimension getPreferredSize() {
            try {
                return target.getPreferredSize();
            } catch (SettingsFailure e) {
                return null;
            }
        }

        @Override
        public Dimension getMaximumSize() {
            try {
                return target.getMaximumSize();
            } catch (SettingsFailure e) {
                return null;
            }
        }
    }


  /**
   * These static accessors let the anonymous listeners in the constructor reach the canvas, clear
   * the consumers and refresh the rulers through a dialog instance.
   */
  public static DesignCanvas getDesigner(GUIDesignerDialog guiDesignerDialog){
        return guiDesignerDialog.designer;
  }

  public static void clearListeners(GUIDesignerDialog guiDesignerDialog){
    guiDesignerDialog.removeAllListeners();
  }

  public static void refreshRulers(GUIDesignerDialog guiDesignerDialog){
    guiDesignerDialog.updateRulers();
  }

  public static RulerComponent getRowHeader(GUIDesignerDialog guiDesignerDialog){
    return guiDesignerDialog.rowHeader;
  }

  public static RulerComponent getColumnHeader(GUIDesignerDialog guiDesignerDialog){
    return guiDesignerDialog.columnHeader;
  }
}
