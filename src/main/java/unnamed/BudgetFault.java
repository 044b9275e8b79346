/*
 * Unchecked exception with no members; BudgetPersister catches it to return early.
 */
package unnamed;

public class BudgetFault extends RuntimeException
    {

    }
