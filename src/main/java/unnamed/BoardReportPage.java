/*
 * Builds a printable report page that draws the document's active stripboard through a freshly
 * configured CalendarPanel. The constructor sets the page orientation from the board settings and
 * makes the whole sheet printable. It then gives the panel its settings, board and theme before
 * initializing it and installing it as the report. Both name methods report the settings' name, or
 * null when reading it throws BoardFault.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Report page printing a stripboard for the given board settings.
 */
public class BoardReportPage extends ReportPage {
   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private CalendarFormat source;

   // ********************************************************************************************
   //                                        Constructor
   // ********************************************************************************************

   public BoardReportPage(CalendarFormat source, FlagPaints theme) {
      super(1.0d, PaginationMode.REFIT);
      this.source = source;

      // Adjust print layout
      PageFormat printFormat = new PageFormat();
      // The settings' sort order is used directly as the PageFormat orientation, which accepts
      // only LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE and throws IllegalArgumentException for any
      // other value.
      printFormat.setOrientation(source.getSortOrder());

      // Update paper size
      Paper paper = printFormat.getPaper();

      // The imageable area covers the full paper from its origin, so no margin is reserved on any
      // side.
      paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());
      // PageFormat.getPaper hands back a copy, so the edited paper has to be set back for the new
      // imageable area to take effect.
      printFormat.setPaper(paper);
      setPageFormat(printFormat);

      // Set report created from panel
      CalendarPanel panel = new CalendarPanel(BoardType.STRIPBOARD, new SelectionModel());
      // The panel takes settings, board options and theme before initialize runs.
      panel.itemsChanged(source);
      // The board shown comes from the open document's active stripboard, not from the settings
      // passed in.
      panel.setStripboard(SchedulerApp.getDocument().getStripBoards().getActiveBoard());
      panel.setTheme(theme);
      panel.initialize();
      setReport(panel);
   }

   // *********************************************************************************************
   //                                         Methods
   // *********************************************************************************************

   /**
    * @see ReportPage#getDefaultFileName()
    */
   @Override
   public String getDefaultFileName() {
      // Used as the default file name; a BoardFault while reading the name gives null instead of a
      // name.
      try {
         return source.getName();
      } catch (BoardFault e) {
         return null;
      }
   }


   /**
    * @see ReportPage#getDescription()
    */
   @Override
   public String getDescription() {
      try {
         return source.getName();
      } catch (BoardFault fault) {
         return null;
      }
   }
}
