/*
 * Line item built from a default measure that reports an integer type code.
 */
package unnamed;

public abstract class BudgetType extends LineItem
{

public BudgetType ( String defMeasure )
    {
    super( defMeasure );
    }

public abstract int getTypeCode ( );

}
