/*
 * Applies an edited red flag's name to the source flag, renaming only when the two names differ by
 * equals. Failures are logged and traced instead of thrown.
 */
package unnamed;

public class RedFlagUpdater {
   private static final LogService.Log log = LogService.getInstance().getLogger(RedFlagUpdater.class);
   public RedFlagUpdater() {
   }

   /**
    * Any exception from reading or setting the name is logged, traced and turned into false.
    */
   private final boolean renameFlag(RedFlag source, RedFlag update) {
      boolean result = true;

      try {
         String name = update.getName();
         source.setName(name);
      } catch (Exception e) {
         log.info("Error in renaming Red Flag!" + e.getMessage());
         result = false;
         Tracer.trace("Error in renaming Red Flag!" + e);
      }
      return result;
   }

   /**
    * A RedFlagException from either getter counts as no change, so no rename is tried.
    */
   private final boolean isNameChanged(RedFlag source, RedFlag update) {
      try {
         String sourceName = source.getName();
         String updateName = update.getName();
         return (!sourceName.equals(updateName));
      } catch (RedFlagException iee) {
         return false;
      }
   }

   private final boolean updateFlag(RedFlag source, RedFlag update) {
      boolean sourceOk;
      sourceOk = true;
      if (isNameChanged(source, update)) {
         sourceOk = renameFlag(source, update);
      }
      return sourceOk;
   }

   /**
    * Returns false only when an exception escapes updateFlag; that exception is logged as an error
    * and traced.
    */
   public boolean applyEdit(RedFlag source, RedFlag dest, EditRedFlagDialog dialog) {
      boolean result = true;
      try {
         updateFlag(source, dest);
      } catch (Exception e) {
         log.error("Error in applying edit red flag dialog data! " + e.getMessage());
         result = false;
         Tracer.trace("Error in applying edit red flag dialog data!" + e);
      }
      return result;
   }
}
