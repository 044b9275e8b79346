/*
 * Writes the four common LineItem values (name, description, total and line id) into a
 * WriteContext under fixed keys. Its version adds 0 to the inherited one, and through
 * MarshallerBase it supports writing only.
 */
package unnamed;

public abstract class LineItemMarshaller extends MarshallerBase {
    private static final int BASE_LEVEL = 0;
    private static final String NAME_KEY = "name";
    private static final String DESCR_KEY = "descr";
    private static final String TOTAL_KEY = "total";
    private static final String LINE_ID_KEY = "lineID";
    
    @Override
    public int getVersion() {
        try {
            return super.getVersion() + BASE_LEVEL;
        } catch(LineItemMarshalFailure m) {return 0;}
    }
    
    @Override
    public void writeObject(Object obj, WriteContext ctx, Object result) 
                    throws SerializationException {
        try {
            // obj must be a LineItem; any other type makes the cast throw ClassCastException.
            LineItem line = (LineItem) obj;
            ctx.putValue(NAME_KEY, line.getName());
            ctx.putValue(DESCR_KEY, line.getDescription());
            ctx.putValue(TOTAL_KEY, line.getTotal());
            ctx.putValue(LINE_ID_KEY, line.getLineId());
        } catch(LineItemMarshalFailure l) {}
    }
}
