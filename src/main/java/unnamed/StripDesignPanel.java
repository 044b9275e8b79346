package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Designer canvas for strip layouts.
 */
public class StripDesignPanel
    extends DesignCanvas
    implements PageFormatCallback {

  private static final LogService.Log log = LogService.getInstance().getLogger(StripDesignPanel.class);

  /**
   * The Strip Layout.
   */
  private StripLayout design;

  private String designName = "";

  /**
   * @param dialog - the designer's interface
   */
  public StripDesignPanel(final GUIDesignerDialog dialog) {
    super(dialog, 10);
  }

  /**
   * Copies the canvas shapes back into the design.
   *
   * @return a <code>StripLayout</code> document template object.
   */
  @Override
  public BasePrintable getTarget() {
    // With more than one zone, the items come from zone 1 and, for orientation 0, otherItems from
    // zone 0. With one zone both refer to the same list.
    final ArrayList[] zones = groupShapesByHandle();
    int zone = zones.length > 1 ? 1 : 0;
    if (design.orientation == 0) {
      design.otherItems = zones[0];
    }
    design.items = zones[zone];
    return design;
  }

  /**
   * Sets the target item to be designed.
   *
   * @param target the new design target.
   */
  @Override
  public void setTarget(final BasePrintable target) {
    // Shapes, with their editors and detail tables, are replaced before the areas are rebuilt and
    // the canvas resized.
    this.design = (StripLayout) target;
    designName = design.getLayoutName();
    getContentPane().removeAll();
    shapes.clear();
    addStrips(design.items);
    addStrips(design.otherItems);
    validate();
    refreshLayout();

    if (SchedulerApp.initialized) {
      super.setFont(SchedulerApp.textFieldFont);
    }

    showMessage("Strip Designer: " + this.design.layoutName); //$NON-NLS-1$

    return;
  }

  /**
   * A null list is skipped. Each TextBox editor is added as a component. A category view with
   * lines == 2 also gets its detail table, sized to the design resolution and the cell height,
   * placed at x 0.
   */
  private final void addStrips(final List<CanvasShape> items) {
    if (items == null) { return; }

    shapes.addAll(items);
    final int shapeCount = items.size();
    for (int i = 0; i < shapeCount; i++) {
      final CanvasShape shape = items.get(i);
      if (shape instanceof TextBox) {
        final TextElement element = shape.getEditor();
        add(element);
        // a category view also puts its detail table on the canvas
        if (element.fieldType == 2 && element instanceof CategoryView) {
          final CategoryView table = (CategoryView) element;
          table.copyFrom(table);

          final Rectangle2D outline = (Rectangle2D) shape.getOutline();
          table.setTableSize(this.design.resolution, (int) outline.getHeight());
          table.setPosition(0, (int) outline.getY());
          add(table.getDetailTable());
        }
      }
    }
  }

  /**
   * Returns the names of the elements available on the canvas.
   *
   * @return a String array containing names of attributes.
   */
  @Override
  public String[] getElementNames() {
    try {
      final ArrayList temp =
          ReportSource.labelsFor(design.orientation);
      // Only the column names are sorted. The production info names follow unsorted.
      Collections.sort(temp);
      final String elements[] = ReportColumns.PRODUCTION_INFO_TABLE[1];
      for (final String element : elements) { temp.add(element); }
      return (String[]) temp.toArray(new String[temp.size()]);
    }
    catch (DialogException12 pe) {
      return null;
    }
  }

  /**
   * Display the design settings dialog. If the dialog is canceled, the
   * canvas keeps its previous values.
   */
  @Override
  public void showDesignerSettings() {
    int orientation,
        oldOrientation = this.design.getOrientation();
    StripLayoutSettingsDialog settingsDialog;

    // getTarget() runs first, so the dialog sees the shapes as they are on the canvas.
    settingsDialog = new StripLayoutSettingsDialog(this, (StripLayout) getTarget());
    settingsDialog.setOriginalName(this.designName);
    settingsDialog.setVisible(true);

    // 0 is the accepted result. Any other result leaves the canvas untouched.
    if (settingsDialog.getResult() == 0) {
      orientation = this.design.getOrientation();
      if (orientation != oldOrientation) {
        // Fired only when the orientation actually changed, with the old and new values.
        firePropertyChange("GUIDesigner:StripOrientationChanged",
                           new Integer(oldOrientation),
                           new Integer(orientation));
      }
      showMessage("Strip Designer: " + this.design.layoutName); //$NON-NLS-1$
      refreshLayout();
      setDirty(true);
      // Undo history is cleared because the earlier steps belong to the old layout.
      clearHistory();
    }
  }

  @Override
  public void showPrintPreview() {
    if (!design.hasContent()) {
      AppLogger2.logError("No strips are available for printing.", "Error");
    }
    else {
      // The renderer created for a StripLayout must be a StripPageRenderer, or the cast throws.
      StripPageRenderer renderer =
          (StripPageRenderer) ReportRenderer.createRenderer(getTarget());

      if (renderer.hasStrips()) {
        bindProperties(renderer, design);
      }
      else {
        log.error(" No strips available for printing ");
        AppLogger2.logError("No strips are available for printing\n" +
                              "matching your Print/View selection parameters.", "Error");
      }
    }
  }

  @Override
  public void showPageSetup() {

    try {
      // A DialogException12 here is dropped and the page format is left as it was.
      SchedulerApp.getDesktop().printComponent(
          this, design.printSettings.getPageFormat());
    }
    catch (DialogException12 e) {
    }
  }

  /**
   * Page Format (re)definition callback method.
   *
   * @param pageFormat The new page format.
   */
  @Override
  public void configurePage(final PageFormat pageFormat) {
    // Compared by identity. The same object returned from page setup changes nothing.
    if (pageFormat != design.printSettings.getPageFormat()) {
      // The format is validated against the default printer job before it is stored.
      design.printSettings.setPageFormat(PrinterJob.getPrinterJob().validatePage(pageFormat));
      setDirty(true);
    }
  }

  @Override
  public boolean hasElementAt(final Point location) {
    // a press on a detail table is not taken by the canvas
    try {
      // Returning false lets the detail table receive the press.
      final ArrayList<CategoryView> tables = getCategoryViews();
      if (tables != null) {
        for (int i = 0, len = tables.size(); i < len; i++) {
          if ( tables.get(i).getDetailTable().
              getBounds().contains(location)) { return false; }
        }
      }
      return super.hasElementAt(location);
    }
    catch (DialogException12 pe) {
      return false;
    }
  }

  /**
   * Refresh this Canvas layout.  Updates the size and bands
   * layout to match current orientation and other parameters.
   */
  private final void refreshLayout() {

    try {
      updateBands();
      int designWidth;
      // Orientation 0 adds the left area's width. For example, widthPixels 600 and resolution 100
      // give 700.
      if (this.design.orientation == 0) {
        updateStripWidths();
        // both areas side by side
        designWidth = this.design.widthPixels +
            this.design.resolution;
      }
      else {
        designWidth = design.widthPixels;
      }
      setContentSize(designWidth, design.heightPixels);
    }
    catch (DialogException12 pe) {
      return;
    }
  }

  /**
   * Rebuilds the designer areas for the current orientation.
   */
  private final void updateBands() {
    // Orientation 0 gives the areas [left, right], any other orientation only [right].
    // paintComponent and onShapeMoved read them by these positions.
    DesignerArea zone;
    handles.clear();
    if (design.orientation == 0) {
      // left area
      zone = new DesignerArea(10);
      zone.setBounds(0, 0, design.resolution, design.heightPixels);
      handles.add(zone);
      final Rectangle bounds = canvasBounds.getBounds();
      canvasBounds.setBounds( (int) bounds.getX(), (int) bounds.getY(),
                             design.resolution, (int) bounds.getHeight());
      // The left area and canvasBounds are both resolution pixels wide.
      this.updateStripWidths();
    }
    // right area
    zone = new DesignerArea(20);
    // The right area starts at x = resolution in every orientation.
    zone.setBounds(design.resolution, 0, design.widthPixels, design.heightPixels);
    handles.add(zone);
  }

  public void refreshBands() {
    updateBands();
    return;
  }

  @Override
  public int computeMode(boolean showPrompt) {

    try {
      StripDesignManager manager;
      int response;

      if (!isDirty()) { return 1; }

      if (!showPrompt) { return 0; }

      response = Dialogs.showQuestion(
          "Do you want to save the changes?", "Save");

      if (response != JOptionPane.YES_OPTION) { return response; }

      if (SchedulerApp.isDocumentOpen()) {
        manager = SchedulerApp.getDocument().getStripDesigns();
        // a design not yet stored must not reuse the name of another one
        if (!manager.containsDesign(design.getUniqueKey())
            & manager.findByLayoutName(design.layoutName) != null) {
          AppLogger2.logInfo("Duplicate Strip Design Name. Try again.", "Save");
          return 2;
        }
        // Dirty is cleared only when a document is open.
        setDirty(false);
      }
      return response;
    }
    catch (DialogException12 pe) {
      return 0;
    }
  }

  /**
   * Paints the canvas and the outline of the first designer area.
   *
   * @param graphics the graphics context.
   */
  @Override
  public void paintComponent(final Graphics graphics) {
    try {
      super.paintComponent(graphics);
      ((Graphics2D) graphics).draw(
          ( (DesignerArea) handles.get(0)).getBounds());
      return;
    }
    catch (DialogException12 pe) {
      return;
    }
  }

  /**
   * Synchronize the bounds of the detail table with the bounds of its cell.
   *
   * @param shape the table's container shape.
   */
  @Override
  public final void onShapeMoved(final CanvasShape shape) {
    // Needs both areas, so only orientation 0 applies.
    if (design.orientation != 0) { return; }
    final CharacterTable table = ( (CategoryView) shape.getEditor()).getDetailTable();
    final DesignerArea left = (DesignerArea) handles.get(0);
    final DesignerArea right = (DesignerArea) handles.get(1);
    // A shape spanning both areas is left unchanged.
    if (left.containsShape(shape) && right.containsShape(shape)) { return; }
    final Rectangle2D bounds = (Rectangle2D) shape.getOutline();
    // the table is hidden while its cell starts left of the canvas bounds width
    table.setVisible(bounds.getBounds().getX() >= canvasBounds.width);
    table.setBounds(table.getX(),
                    (int) bounds.getY(),
                    (int) canvasBounds.getWidth(),
                    (int) bounds.getHeight());

    table.updateLayout( (int) bounds.getHeight());
  }

  /**
   * Collects the category views of the shapes that have a detail table.
   *
   * @return the category views, or null if there are none.
   */
  private final ArrayList<CategoryView> getCategoryViews() {
    // null rather than an empty list when no view qualifies. Callers check for null.
    ArrayList<CategoryView> tables = null;
    TextElement element;
    for (int i = 0, len = shapes.size(); i < len; i++) {
      element = shapes.get(i).getEditor();
      if (element instanceof CategoryView && element.fieldType == 2) {
        if (tables == null) { tables = new ArrayList<CategoryView>(); }
        tables.add( (CategoryView) element);
      }
    }

    return tables;
  }

  private final void updateStripWidths() {
    final ArrayList<CategoryView> tables = getCategoryViews();
    CategoryView view;
    if (tables != null) {
      for (int i = 0, len = tables.size(); i < len; i++) {
        view = tables.get(i);
        // Each table splits its layout at the design resolution.
        view.updateSplitLayout(design.resolution);
      }
    }
  }

  /**
   * Make a copy of the designer areas of this canvas.
   *
   * @return a list of copied areas.
   */
  @Override
  public ArrayList copyHandles() {
    ArrayList zoneCopies;
    int i = 0, nZones = 0;

    if (handles != null) { nZones = handles.size(); }

    zoneCopies = new ArrayList(nZones);

    // An area that fails to copy is skipped, so the result can be shorter than handles.
    for (; i < nZones; i++) {

      try {
        // Calls the standard copy constructor.
        zoneCopies.add(new DesignerArea( (DesignerArea) handles.get(i)));
      }
      catch (Exception e) {
      }
    }
    return zoneCopies;
  }

  /**
   * Copy this canvas.
   *
   * @return the panel copy.
   */
  @Override
  public Object clone() {
    StripDesignPanel dp = new StripDesignPanel(super.designer);

    try {
      // If super.clone() fails, the fresh panel built above is returned without copied state.
      dp = (StripDesignPanel) super.clone();
      dp.designName = this.designName;
      dp.handles = copyHandles();
      dp.shapes = copyShapes();

      dp.dirty = this.dirty;
      // Without a design, the copy gets a new StripLayout.
      dp.design = this.design != null ? (StripLayout) this.design.clone() : new StripLayout();
    }
    catch (CloneNotSupportedException ignore) {
    }
    catch (Exception ignore) {
    }
    return dp;
  }
}
