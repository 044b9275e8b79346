package unnamed;

/**
 * Visits a DoodTable.
 */
public abstract class DoodTableVisitor {
    /**
     * Visits the specified DoodTable.
     * 
     * @param table The DoodTable to visit.
     * @return The result of the visit.
     */
    public abstract Object visit(DoodMatrix table);
}
