/*
 * Immutable rate: a double value plus an optional unit string, with an info line logged each time
 * one is constructed.
 */
package unnamed;

public class DetailRate {
   private static LogService.Log logger;
   static {
      try {
         logger = LogService.getInstance().getLogger(DetailRate.class);
      } catch(RateFailure e) {}
   }
   public DetailRate(double rate, String unit) {
      this.rate = rate;
      this.unit = unit;
      logger.info(" Detail rate");
   }
   private String unit;
   private double rate;
   public String getUnit()
   {return unit; }

   public double getRate()
   {return rate; }

   public String getFormula()
   {
      // the rate as a constant formula
      try {
         // Concatenating the double gives "=2.5" for 2.5, and "=3.0" for a whole 3.
         return "="+rate;
      } catch(RateFailure e) {return null;}
   }
}
