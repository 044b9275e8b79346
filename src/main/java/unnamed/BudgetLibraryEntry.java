/*
 * Pairs a list of detail line items with a name and logs each creation. Both getters return the
 * same list reference and name the constructor received.
 */
package unnamed;

import java.util.List;

public class BudgetLibraryEntry 
{
private List<DetailLineItem> charges;
private String name;

private static final LogService.Log log = LogService.getInstance().getLogger(BudgetLibraryEntry.class);

    public BudgetLibraryEntry(List<DetailLineItem> dli, String name)
        { charges = dli; 
         this.name = name;
         log.info("Budget library entry");}
    
    public List<DetailLineItem> getCharges()
        {return charges;}

    public String getName()
        {return name;}       


}
