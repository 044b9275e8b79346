package unnamed;

/**
 * FindResultsTableModel exception
 * 
 */
public class  TableModelException2 extends RuntimeException { 

} // class
