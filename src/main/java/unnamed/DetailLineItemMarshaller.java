package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailLineItemMarshaller extends BudgetPersister {
    /**
     * This class's level, added on top of the version reported by the superclass.
     */
    private static final int VERSION = 1;
    
    private static final String KEY_AGGR_FRINGE = "aggrFringe";
    private static final String KEY_FRINGE_RANGE = "fringeRange";
    private static final String KEY_FRINGES = "fringes";
    private static final String KEY_GROUPS = "groups";
    private static final String KEY_FG_COLOR = "fgColor";
    private static final String KEY_SUPPRESSED = "suppressed";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_SET = "set";
    private static final String KEY_NATIVE_AMT = "nativeAmt";
    private static final String KEY_RATEBOOK = "ratebook";
    private static final String KEY_RATE_INFO = "rateInfo";
    private static final String KEY_VALUE = "value";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_FORM = "form";
    private static final String KEY_FLAGS = "flags";

    /**
     * The single shared instance, created at class load and compared against the context's
     * marshaller in writeObject.
     */
    private static DetailLineItemMarshaller INSTANCE;
    static {
        try {
            INSTANCE = new DetailLineItemMarshaller();
        } catch(DetailMarshalFailure e) {}
    }
 
    @Override
    public int getVersion() {
        try {
            // Adds this class's level to the inherited version, so a base of 3 gives 4.
            return super.getVersion() + VERSION;
        } catch(DetailMarshalFailure m) {return 0;}
    }
    
    @Override
    public void writeObject(Object obj, WriteContext ctx, Object result)
                        throws SerializationException {
        try{
        // The superclass writes its fields first; the keys below are added after them.
        super.writeObject(obj, ctx, result);
       
        DetailLineItem charge = (DetailLineItem) obj;
        
        // These keys always get fixed values (nulls, black, false and 0), so every record carries
        // the full key set whatever the item holds.
        ctx.putValue(KEY_AGGR_FRINGE, null);
        ctx.putValue(KEY_FRINGE_RANGE, null);
        ctx.putValue(KEY_FRINGES, null);
        ctx.putValue(KEY_GROUPS, null);
        // Color.BLACK.getRGB() is -16777216, which is opaque black with the alpha bits included.
        ctx.putValue(KEY_FG_COLOR, Color.BLACK.getRGB());
        ctx.putValue(KEY_SUPPRESSED, false);
        ctx.putValue(KEY_LOCATION, null);
        ctx.putValue(KEY_CURRENCY, null);
        ctx.putValue(KEY_SET, null);
        ctx.putValue(KEY_NATIVE_AMT, 0);
        ctx.putValue(KEY_RATEBOOK, null);
       
        ArrayList rateSet = new ArrayList();
        DetailRate[] rates = charge.getRates();
        // Null slots are skipped, so an item built without dates produces an empty rate list.
        for(DetailRate rate : rates) {
            if(null != rate)
                rateSet.add(rateToMap(rate));
        }
        ctx.putValue(KEY_RATE_INFO, rateSet);
            
        // When the context's marshaller is the shared instance, it is cleared after writing; any
        // other marshaller is left in place.
        if(ctx.getMarshaller() == INSTANCE)
            ctx.setMarshaller(null);
        }catch(DetailMarshalFailure d) {}
    }
    
    /**
     * Each map carries the rate, its unit, its formula and a flags value of 0; a rate of 5.0 gives
     * the formula "=5.0".
     */
    private final Map<String, Object> rateToMap(DetailRate rate) {
        try {
            HashMap map = new HashMap();
            map.put(KEY_VALUE, rate.getRate());
            map.put(KEY_UNIT, rate.getUnit());
            map.put(KEY_FORM, rate.getFormula());
            map.put(KEY_FLAGS, 0);
            return map;
        } catch(DetailMarshalFailure d) {return null;}
    }
}
