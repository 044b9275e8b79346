/*
 * Calendar editor window built on AbstractEditor, with a CalendarPanel as its display. The
 * constructor creates a CalendarToolset of actions and builds the toolbar, display, three status
 * labels and two popup menus from those actions, then creates three controllers. onReady registers
 * and refreshes the controllers before the base class's own onReady runs. onFrameEvent unregisters
 * them after the base class has handled the event. Selection and item changes go straight to the
 * display, and getPopupMenu picks a menu by region type.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class CalendarEditor extends AbstractEditor<CalendarPanel>
   implements PopupMenuProvider, SelectionListener, ItemsListener, ConflictInspector.InspectedItem {

   private static LogService.Log log;
   /**
    * Fixed to STRIPBOARD and handed to the CalendarPanel built in buildMenus.
    */
   private static BoardType boardType;

   static {
      try {
         log = LogService.getInstance().getLogger(CalendarEditor.class);
         boardType = BoardType.STRIPBOARD;
      } catch (CalendarFault ignored) { }
   }

   /**
    * Supplies every action used by the toolbar, the popup menus and getItems.
    */
   private CalendarToolset model;
   private PopupMenuBuilder editMenu;
   private PopupMenuBuilder insertMenu;
   /**
    * Each controller receives this editor when created and is registered only between onReady and
    * onFrameEvent.
    */
   private StripboardFormatListener sideController;
   private DefaultFormatListener pageController;
   private ToolBarController boardController;

   public CalendarEditor() {
      super("CalendarWindowTitle");
      // buildMenus reads this.model, so the toolset must exist first; the controllers are created
      // after the window is laid out.
      this.model = new CalendarToolset();
      this.buildMenus();
      this.createControllers();
      log.info("Calender Window");
   }

   @Override
   public void onReady() {
      // The controllers are started before refresh and before super.onReady, so the first
      // selection reaches a running page controller.
      try {
         this.sideController.register();
         this.pageController.register();
         this.boardController.register();
         this.boardController.refresh();
         this.pageController.refresh();
         super.onReady();
      } catch (CalendarFault ignored) { }
   }

   @Override
   public void onFrameEvent() {
      try {
         // The base class handles the event first; the controllers are then unregistered in the
         // same order they were registered.
         super.onFrameEvent();
         this.sideController.unregister();
         this.pageController.unregister();
         this.boardController.unregister();
      } catch (CalendarFault ignored) { }
   }

   /**
    * Follows the toolbar's order but leaves out the two move-strips actions and puts select-all in
    * the paste group. Each call creates new separators.
    */
   @Override
   public ArrayList getItems() {
      try {
         return ScheduleTaskUtils.toDisplayList(
                 this.model.insertStripAction
                 , new JToolBar.Separator()
                 , this.model.printAction
                 , this.model.autoDayBreakAction
                 , new JToolBar.Separator()
                 , this.model.copyStripAction
                 , new JToolBar.Separator()
                 , this.model.cutAction
                 , this.model.insertBannerAction
                 , this.model.moveToBoneyardAction
                 , this.model.pasteAction
                 , this.model.selectAllAction
                 , new JToolBar.Separator()
                 , this.model.moveAction
                 , this.model.zoomAction
                 , this.model.deleteAction
         );
      } catch (CalendarFault ignored) { return null; }
   }

   @Override
   public String getTitle3() {
      return "Calendar_Window";
   }

   @Override
   public CalendarToolset getActions() {
      return this.model;
   }

   /**
    * Any non-negative region type gets the edit menu and -2 gets the insert menu; -1 and any other
    * negative value give null, meaning no menu.
    */
   @Override
   public JPopupMenu getPopupMenu(int regionType) {
      if (regionType >= 0) {
         return this.editMenu;
      } else if (regionType == -2) {
         return this.insertMenu;
      }
      return null;
   }

   /**
    * Passed to the display unchanged, as itemsChanged below is too.
    */
   @Override
   public void selectionChanged(CalendarModel selectedItem) {
      try {
         this.getDisplay().selectionChanged(selectedItem);
      } catch (CalendarFault ignored) { }
   }

   @Override
   public void itemsChanged(CalendarFormat item) {
      try {
         this.getDisplay().itemsChanged(item);
      } catch (CalendarFault ignored) { }
   }

   /**
    * Reads the wrap date from the current schedule's calendar; the result is null only when a
    * CalendarFault is thrown.
    */
   public Date getWrapDate() {
      try {
         return this.getSchedule().getCalendar().getWrapDate();
      } catch (CalendarFault ignored) { return null; }
   }

   @Override
   public void setDesign(Stripboard schedule) {
      try {
         // The base class takes the design first, and the side controller's selection is then set
         // to the same design.
         super.setDesign(schedule);
         this.sideController.setSelected(schedule);
      } catch (CalendarFault ignored) { }
   }

   /**
    * packFrame runs last, so the frame is sized to fit the toolbar, display and labels added
    * before it. In both menus, null marks a separator and each nested array is a submenu whose
    * string is its title key.
    */
   private void buildMenus() {
      try {
         this.buildToolbar();
         this.setDisplay(new CalendarPanel(CalendarEditor.boardType, this.getSettings()));
         this.addComponent(new TotalPagesLabel());
         this.addComponent(new ShootingDayCountLabel());
         this.addComponent(new EndDateLabel());
         // Insert menu: insert strip; banner; a submenu of four day kinds, with a separator after
         // the work day; then move to boneyard.
         this.insertMenu = new PopupMenuBuilder(
            this.model.insertStripAction
            , null
            , this.model.insertBannerAction
            , null
            , new Object[] {
               "InsertDayMenuTitle"
               , this.model.insertWorkDayAction
               , null
               , this.model.insertSpecialDayAction
               , this.model.insertHolidayAction
               , this.model.insertTravelDayAction
            }
            , this.model.moveToBoneyardAction
         );
         // Edit menu: insert strip, then print and paste, then the Edit, Goto and Select submenus.
         this.editMenu = new PopupMenuBuilder(
            this.model.insertStripAction
            , null
            , this.model.printAction
            , this.model.pasteAction
            , null
            , new Object[] {
               "EditSubmenuTitle"
               , this.model.cutAction
               , this.model.copyAction
               , this.model.insertBannerAction
               , null
               , this.model.moveToBoneyardAction
               , null
               , this.model.editStripAction
            }
            , new Object[] {
               "GotoSubmenuTitle"
               , this.model.homeAction2
               , this.model.endAction2
               , this.model.previousAction2
               , this.model.nextAction2
               , null
               , this.model.moveAction
               , this.model.zoomAction
               , this.model.deleteAction
            }
            , new Object[] {
               "SelectSubmenuTitle"
               , this.model.nextAction
               , this.model.previousAction
               , null
               , this.model.homeAction
               , this.model.endAction
               , null
               , this.model.previousPageAction
               , this.model.nextPageAction
            }
         );
         this.packFrame();
      } catch (CalendarFault ignored) { }
   }

   private void createControllers() {
      try {
         // Created with this editor but left unregistered until onReady.
         this.sideController = new StripboardFormatListener(this);
         this.pageController = new DefaultFormatListener(this);
         this.boardController = new ToolBarController(this);
      } catch (CalendarFault ignored) { }
   }

   private void buildToolbar() {
      try {
         // The order of these calls is the left-to-right order on the toolbar.
         this.addAction(this.model.insertStripAction);
         this.addSeparator();
         this.addAction(this.model.printAction);
         this.addAction(this.model.autoDayBreakAction);
         this.addSeparator();
         this.addAction(this.model.copyStripAction);
         this.addSeparator();
         this.addAction(this.model.cutAction);
         this.addAction(this.model.insertBannerAction);
         this.addAction(this.model.moveToBoneyardAction);
         this.addAction(this.model.pasteAction);
         this.addSeparator();
         this.addAction(this.model.selectAllAction);
         this.addSeparator();
         this.addAction(this.model.moveStripsUpAction);
         this.addAction(this.model.moveStripsDownAction);
         this.addAction(this.model.moveAction);
         this.addAction(this.model.zoomAction);
         this.addAction(this.model.deleteAction);
         this.addSeparator();
         this.addLabel("StripboardEditorDesignPickerTitle");
         // pageAction is cast straight to Component, so it must already be one. The two pickers
         // after it go through sizeComboBox so they keep a fixed width.
         this.addComponent((Component) this.model.pageAction);
         this.addLabel("StripboardEditorBoardPickerTitle");
         this.addComponent((Component) sizeComboBox(this.model.boardChoices));
         this.addLabel("StripboardEditorCalendarPickerTitle");
         this.addComponent((Component) sizeComboBox(this.model.layoutAction));
      } catch (CalendarFault ignored) { }
   }

}
