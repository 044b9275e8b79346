/*
 * Budget entry with type code 1 that holds a single rate slot. When date info is given, the slot
 * gets a DetailRate valued at the total days with no unit; otherwise it stays null. getRates hands
 * out a copy of the array, so callers cannot replace the item's slot.
 */
package unnamed;

public class DetailLineItem extends BudgetType {
   private static LogService.Log logger;
   static {
      try {
         logger = LogService.getInstance().getLogger(DetailLineItem.class);
      } catch(LoggerInitFailure e) {}
   }
   public DetailLineItem(Element2 eleme, DoodElementInfo dates) {
      super(eleme.getName());
      if (null != dates) {
        rates[0] = new DetailRate(dates.getTotalDays(), null);
      }
      logger.info("Detail line item");
   }

   @Override
   public int getTypeCode() {
      return 1;
   }
   private DetailRate[] rates = new DetailRate[1];
   
   public DetailRate[] getRates() {
      try {
         return rates.clone();
      } catch(LoggerInitFailure e) {return null;}
   }
}
