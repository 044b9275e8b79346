/*
 * Report renderer that builds its header, detail and bottom layouts (bands 10, 20 and 30) with
 * DataReportRenderer. As a FindMarker it accepts and rejects no criteria, and process installs the
 * criteria as the report's data model.
 */
package unnamed;

public class FindAllPanel extends ReportPageRenderer implements FindMarker {

   private static final LogService.Log log;
   
   static {
      // The local variable lets the static final field be assigned exactly once, whether or not
      // the lookup throws.
      LogService.Log loc = null;
      try {
      
         loc = LogService.getInstance().getLogger(FindAllPanel.class);
      }
      catch (ClipFault _ex) {
      }
      log = loc;
   }
   
   public FindAllPanel(BasePrintable report) {
      super(report);
      log.info(" Find all ");
   }
   
   @Override
   public void layoutPage() {

      try {
         headerLayout = new DataReportRenderer(design.findBand(10), this);
         detailLayout = new DataReportRenderer(design.findBand(20), this);
         bottomLayout = new DataReportRenderer(design.findBand(30), this);
      }
      catch (ClipFault _ex) {
         // A missing band fails construction of the layout loudly, with the original fault kept as
         // its cause.
         throw new IllegalStateException("Report bands could not be found", _ex);
      }
   }

   public boolean accepts(SortSelectCriteria criteria) {
      return false;
   }

   public boolean rejects(SortSelectCriteria criteria) {
      return false;
   }

   public boolean process(SortSelectCriteria criteria) {

      try {
         // Reports true once the model takes the criteria, and false if setDataModel throws
         // ClipFault.
         reportModel.setDataModel(criteria);
         return true;
      }
      catch (ClipFault _ex) {
      }
      return false;
   }
}
