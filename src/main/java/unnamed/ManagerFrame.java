/*
 * Hosts one of seven manager panes in an internal frame, with type codes 0 to 6 choosing the pane,
 * its toolbar and its translated title. The constructor builds the pane, then the toolbar, and
 * wires property change listeners so the frame and the toolbar both notify the pane and the pane
 * notifies the toolbar. It then installs a close listener and lays everything out. Sort column and
 * direction are copied from the application document into the pane's sort state when the pane is
 * built, and copied back by applyChanges when settings are saved or the frame closes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.util.ArrayList;

/// <summary>Provides a frame for holding manager dialogs.</summary>
public class ManagerFrame extends FrameProxy implements Lifecycle, ItemSource {

   private static final LogService.Log log = LogService.getInstance().getLogger(ManagerFrame.class);

   // static properties
   public static final int DESIGN_STRIPS = 0;
   public static final int DESIGN_REPORTS = 1;
   public static final int SCHEDULE_BOARDS = 2;
   public static final int SCHEDULE_CALENDARS = 3;
   public static final int DESIGN_CATEGORIES = 4;
   public static final int BREAKDOWN_ELEMENTS = 5;
   public static final int RED_FLAG = 6;
   // instance properties
   public int type = -1;
   public String windowKey = null;
   public ToolbarComponent toolPanel = null;
   public ManagerPane content;
   public WindowProperties parent = null;

   /**
    * The type must be stored before createContent and createToolPanel run, since both switch on
    * it. The pane is built first so the toolbar can register it as a listener.
    */
   public ManagerFrame(int type, String windowKey, WindowProperties parent) {
      super("", true, true, true, true);
      this.parent = parent;
      this.windowKey = windowKey;
      this.type = type;
      // The result may be null when pane construction throws or the type matches no case.
      this.content = createContent();
      addPropertyChangeListener(this.content);
      this.toolPanel = createToolPanel();
      toolPanel.addPropertyChangeListener(content);
      // The close listener is attached before layout; buildLayout then connects the pane back to
      // the toolbar and loads the pane.
      installListener();
      buildLayout();
      log.info(" Frame Manager");

   } // ManagerFrame constructor


   /**
    * Pushes the sort state to the document, then saves window geometry and column widths. Both are
    * stored under windowKey, so frames with the same key share them.
    */
   @Override
   public void saveWindowSettings() {
      try {
         applyChanges();
         WindowPropertiesUtil.saveWindowProperties(this, this.windowKey);
         TableUtils.saveColumnWidths(windowKey, this.content.getColumnModel());
      } catch (PaneException e) {
      }
   } //saveWindowSettings()

   /**
    * Restores geometry and column widths stored under windowKey. Geometry is placed relative to
    * parent.
    */
   @Override
   public void restoreWindowSettings() {

      try {
         WindowPropertiesUtil.applyWindowProperties(this, this.windowKey, this.parent);
         TableUtils.restoreColumnWidths(windowKey, this.content.getColumnModel());
      } catch (PaneException me) {
      }

   } // restoreWindowSettings()


   /**
    * buildLayout method: adds components to content pane and initializes listeners
    */
   private final void buildLayout() {
      try {
         // With no pane, neither the toolbar nor the pane is added, leaving the frame's content
         // pane empty.
         if (null == this.content) {
            return;
         } else {

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(this.toolPanel, BorderLayout.NORTH);
            getContentPane().add(this.content, BorderLayout.CENTER);
            // Lets the toolbar hear the pane's property changes. Buttons are refreshed only after
            // onLoaded so they match the loaded state.
            this.content.addPropertyChangeListener(this.toolPanel);
            this.content.onLoaded();
            this.toolPanel.refreshButtons();
         }
      } catch (PaneException me) {
      }
   }  // buildLayout()

   private final void installListener() {
      try {
         // On close, the sort state is written back to the document before the pane is told that
         // its editor closed.
         attach(new NoOpExportListener() {
            @Override
            public void frameClosed(FrameHolder pa) {
               try {
                  applyChanges();
                  content.onEditorClosed(pa);
               } catch (PaneException me) {
               }
            }
         });
      } catch (PaneException me) {
      }
   } // installListener()


   /**
    * Writes the pane's sort state back to where createContent read it from. The casts rely on
    * content having been built by createContent for this same type. Boards, breakdown elements,
    * red flags and unknown types write nothing.
    */
   public void applyChanges() {
      switch (type) {
         case DESIGN_STRIPS: {
            StripDesignManager document = SchedulerApp.getDocument().getStripDesigns();
            if (null != document) {
               document.setSortOrder(((StripDesignContent) content).sortState.getSortColumn());
               document.setSortMode(((StripDesignContent) content).sortState.getDirection());
            }
            break;
         }
         case DESIGN_REPORTS: {
            ReportDesignRegistry document = SchedulerApp.getDocument().getReportDesign();
            if (null != document) {
               // Reports keep the sort column in sortColumn.
               document.setSortColumn(((ReportDesignManager) content).sortState.getSortColumn());
               document.setSortMode(((ReportDesignManager) content).sortState.getDirection());
            }
            break;
         }
         case SCHEDULE_BOARDS: {
            break;
         }
         case SCHEDULE_CALENDARS: {
            // The target is the calendar currently selected in the pane rather than a
            // document-wide registry, so the sort is stored on that calendar.
            CalendarRegistry document = ((CalendarsContent) content).getSelectedCalendar();
            if (null != document) {
               document.setSortColumn(((CalendarsContent) content).sortState.getSortColumn());
               document.setSortDirection(((CalendarsContent) content).sortState.getDirection());
            }
            break;
         }
         case DESIGN_CATEGORIES: {
            CategoryRegistry document = SchedulerApp.getDocument().getCategories();
            if (null != document) {
               // Categories keep the sort column in sortColumn and the direction in sortDirection.
               document.setSortColumn(((CategoryPanel) content).sortState.getSortColumn());
               document.setSortDirection(((CategoryPanel) content).sortState.getDirection());
            }
            break;
         }
         case BREAKDOWN_ELEMENTS: {
            break;
         }
         case RED_FLAG: {
            break;
         }
      }
   }

   /**
    * Returns the existing content if there is one, so it is built only once per frame. Returns
    * null if construction throws PaneException.
    */
   public ManagerPane createContent() {
      try {
         if (null != this.content) {
            return this.content;
         } else {
            // An unknown type matches no case, leaving content null and the title unchanged, so
            // null is returned.
            switch (type) {
               case DESIGN_STRIPS: {
                  setTitle(Messages.translate("MENU_DESIGN_STRIPS"));
                  content = new StripDesignContent(this);
                  StripDesignManager document = SchedulerApp.getDocument().getStripDesigns();
                  if (null != document) {
                     ((StripDesignContent) content).sortState.setSortColumn(document.getSortOrder());
                     ((StripDesignContent) content).sortState.setDirection(document.getSortMode());
                     // The tree is refreshed after the sort state is set so it is drawn in the
                     // stored order. Without a document the pane keeps its default sort and no
                     // refresh happens here.
                     content.refreshTree();
                  }
                  break;
               }
               case DESIGN_REPORTS: {
                  setTitle(Messages.translate("MENU_DESIGN_REPORTS"));
                  content = new ReportDesignManager(this);
                  ReportDesignRegistry document = SchedulerApp.getDocument().getReportDesign();
                  if (null != document) {
                     ((ReportDesignManager) content).sortState.setSortColumn(document.getSortColumn());
                     ((ReportDesignManager) content).sortState.setDirection(document.getSortMode());
                     content.refreshTree();
                  }
                  break;
               }
               case SCHEDULE_BOARDS: {
                  setTitle(Messages.translate("MENU_SCHEDULE_BOARDS"));
                  content = new BoardsContent(this);
                  StripBoards document = SchedulerApp.getDocument().getStripBoards();
                  if (null != document) {
                     ((BoardsContent) content).sortState.setSortColumn(document.getSortField());
                     ((BoardsContent) content).sortState.setDirection(document.getSortDirection());
                     content.refreshTree();
                  }
                  break;
               }
               case SCHEDULE_CALENDARS: {
                  setTitle(Messages.translate("MENU_SCHEDULE_CALENDARS"));
                  content = new CalendarsContent(this);
                  // The calendar is read from the freshly built pane, so the sort comes from
                  // whichever calendar that pane selects at first.
                  CalendarRegistry document = ((CalendarsContent) content).getSelectedCalendar();
                  if (null != document) {
                     ((CalendarsContent) content).sortState.setSortColumn(document.getSortColumn());
                     ((CalendarsContent) content).sortState.setDirection(document.getSortDirection());
                     content.refreshTree();
                  }
                  break;
               }
               case DESIGN_CATEGORIES: {
                  setTitle(Messages.translate("MENU_DESIGN_CATEGORIES"));
                  content = new CategoryPanel(this);
                  // Unlike the other sorted panes, categories copy the stored sort without calling
                  // refreshTree.
                  CategoryRegistry document = SchedulerApp.getDocument().getCategories();
                  if (null != document) {
                     ((CategoryPanel) content).sortState.setSortColumn(document.getSortColumn());
                     ((CategoryPanel) content).sortState.setDirection(document.getSortDirection());
                  }
                  break;
               }
               // Breakdown elements and red flags read no sort state from the document.
               case BREAKDOWN_ELEMENTS: {
                  setTitle(Messages.translate("MENU_BREAKDOWN_ELEMENTS"));
                  content = new EPacy(this);
                  break;
               }
               case RED_FLAG: {
                  setTitle(Messages.translate("MENU_SCHEDULE_RED_FLAG"));
                  content = new RedFlagManagerPanel(this);
                  break;
               }
            }

            return content;
         }
      } catch (PaneException me) {
         return null;
      }
   }

   public ToolbarComponent getToolPanel() {
      return toolPanel;
   }

   /**
    * An unknown type gets a plain ToolbarComponent, so the toolbar is null only when construction
    * throws.
    */
   public ToolbarComponent createToolPanel() {
      try {
         ToolbarComponent tools = null;
         switch (type) {
            case DESIGN_STRIPS: {
               tools = new StripLayoutToolbar();
               break;
            }
            case DESIGN_REPORTS: {
               tools = new ReportDesignToolBar();
               break;
            }
            case SCHEDULE_BOARDS: {
               tools = new StripboardToolbar();
               break;
            }
            case SCHEDULE_CALENDARS: {
               tools = new CalendarToolbar();
               break;
            }
            case DESIGN_CATEGORIES: {
               tools = new CategoryToolbar();
               break;
            }
            case BREAKDOWN_ELEMENTS: {
               tools = new ElementToolBar();
               break;
            }
            case RED_FLAG: {
               tools = new RedFlagToolBar();
               break;
            }
            default: {
               tools = new ToolbarComponent();
               break;
            }
         }

         return tools;
      } catch (PaneException me) {
         return null;
      }

   }


   public int getType() {
      return type;
   }

   /**
    * Changing the type rebuilds neither the pane nor the toolbar. Only applyChanges and getType
    * see the new value.
    */
   public void setType(int newValue) {
      try {
         type = newValue;
      } catch (PaneException me) {
      }
   }

   public ManagerPane getContent() {
      return content;
   }

   public void repopulate() {
      try {
         content.populate();
      } catch (PaneException me) {
      }
   }

  /*
      * canClose method: the manager frame can always close
      */
   public boolean canClose() {
      return true;
   }

   /**
    * The no-toolbar path returns an empty list rather than null. Otherwise the list comes straight
    * from the toolbar's getMenuItems.
    */
   @Override
   public ArrayList getItems() {
      ArrayList items = new ArrayList();
      ToolbarComponent actionBar = this.getToolPanel();
      if (actionBar != null) {
         items = actionBar.getMenuItems();
      }
      return items;
   }

} // class ManagerFrame
