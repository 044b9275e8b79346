package unnamed;

/**
 * FindManager exception
 * 
 */
public class FindStateException extends RuntimeException { 

} // class
