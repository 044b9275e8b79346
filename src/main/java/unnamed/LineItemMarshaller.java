package unnamed;

public abstract class LineItemMarshaller extends MarshallerBase {
    /**
     * Adds nothing, so this level's version equals the base version.
     */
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
    public void marshal(Object obj, WriteContext ctx, Object result) 
                    throws SerializationException {
        try {
            // obj must be a LineItem; any other type throws ClassCastException, which is not
            // caught.
            LineItem line = (LineItem) obj;
            ctx.put(NAME_KEY, line.getName());
            ctx.put(DESCR_KEY, line.getDescription());
            // The total is written as a double, the id as an int.
            ctx.put(TOTAL_KEY, line.getTotal());
            ctx.put(LINE_ID_KEY, line.getLineId());
        } catch(LineItemMarshalFailure l) {}
    }
}
