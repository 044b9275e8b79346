/*
 * Writes budget line items. The parent marshaller writes its values first, then the budget's
 * integer type code is added. The remaining budget keys get null, except printNote, which is set
 * to TRUE. getVersion adds this class's revision of zero to the parent's version and returns zero
 * if a BudgetFault escapes.
 */
package unnamed;

/**
 * Persister for budgets. It writes the type code of the budget and empty
 * values for the other budget keys.
 */
public abstract class BudgetPersister extends LineItemMarshaller
{
private static final LogService.Log log = LogService.getInstance().getLogger( BudgetPersister.class );
private static final int version = 0;

private static final String TYPE_KEY = "type";
private static final String CHARGES_KEY = "charges";
private static final String EXCL_AMTS_KEY = "exclAmts";
private static final String GRP_AMTS_KEY = "grpAmts";
private static final String GRP_LINES_KEY = "grpLines";
private static final String NOTE_KEY = "note";
private static final String PRINT_NOTE_KEY = "printNote";
private static final String FRG_AMTS_KEY = "frgAmts";
private static final String FRG_APPLY_KEY = "frgApply";
    
@Override
public int getVersion( ) 
    {
    try { log.info ( "Converting budget" );
        // With a revision of 0 the result equals the parent's version; raising the constant raises
        // the reported version by the same amount.
        return super.getVersion() + version; }
    catch ( BudgetFault e ) { return 0; }
    }

@Override
public void writeObject ( Object obj, WriteContext context, Object extra )
    throws SerializationException
    {
    try { super.writeObject ( obj, context, extra );
    // The cast throws ClassCastException if obj is not a BudgetType, and by then the parent has
    // already written its values into the context.
    BudgetType budget = ( BudgetType ) obj;
    context.putValue ( TYPE_KEY, Integer.valueOf ( budget.getTypeCode() ) );
    context.putValue( EXCL_AMTS_KEY, null );
    context.putValue( GRP_AMTS_KEY, null );
    context.putValue( GRP_LINES_KEY, null );
    context.putValue( FRG_AMTS_KEY, null );
    context.putValue( FRG_APPLY_KEY, null );
    context.putValue( NOTE_KEY, null );
    context.putValue( PRINT_NOTE_KEY, Boolean.TRUE );
    context.putValue( CHARGES_KEY, null );
    }
 catch ( BudgetFault e ) { return; }
    }

}
