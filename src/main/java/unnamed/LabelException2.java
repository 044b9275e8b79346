package unnamed;

/**
 * Exception caught by FindLabelCriteria 
 * 
 */
public class LabelException2 extends RuntimeException { 

} // class
