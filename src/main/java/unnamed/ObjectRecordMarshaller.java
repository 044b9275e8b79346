/*
 * Writes a BudgetLibraryEntry's charges and name under the "objects" and "name" keys, reporting
 * the inherited version plus 1. A single instance is created at class load. When a context's
 * marshaller is that instance, writeObject clears it after writing.
 */
package unnamed;

/**
 * Marshaller singleton for BudgetLibraryEntries.
 */
public class ObjectRecordMarshaller extends MarshallerBase {
   private static final int VERSION = 1;
   
    private static final String OBJECTS_KEY = "objects";
    private static final String NAME_KEY = "name";

   private static ObjectRecordMarshaller INSTANCE;
   static {
      try {
         INSTANCE = new ObjectRecordMarshaller();
      } catch(MarshalFailure e) {}
   }
   
   @Override
   public int getVersion() {
      try {
         return super.getVersion() + VERSION;
      } catch(MarshalFailure m) {return 0;}
   }
   
   @Override
   public void writeObject(Object obj, WriteContext ctx, Object result)
                      throws SerializationException {
      // obj must be a BudgetLibraryEntry; any other type fails the cast.
      BudgetLibraryEntry objRec = (BudgetLibraryEntry) obj;
      ctx.putValue(OBJECTS_KEY, objRec.getCharges());
      ctx.putValue(NAME_KEY, objRec.getName());
      
      if(ctx.getMarshaller() == INSTANCE)
         ctx.setMarshaller(null);
   }
}
