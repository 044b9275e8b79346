package unnamed;

/**
 * ComboCellEditor Exception
 * 
 */
public class CellEditorException2 extends RuntimeException { 

} // class
