/*
 * Base line item that stores only a description. Name, total and line id are fixed at "", 0 and 0
 * here, and each construction logs an info line.
 */
package unnamed;

public class LineItem {
   private static LogService.Log logger;
   static {
      try {
         logger = LogService.getInstance().getLogger(LineItem.class);
      } catch(LineItemFailure e) {}
   }
  public LineItem(String descr){
    description = descr;
    logger.info("Line item");
  }
  
  public String getName(){
    return "";
    
  }

   public String getDescription() { return description; }
   public double getTotal(){
     return 0;
   }
   public int getLineId() {
      return 0;
   }
   private String description;
   
   
}
