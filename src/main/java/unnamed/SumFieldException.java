/*
 * Unchecked exception with no fields; SumFieldIO's static block catches it.
 */
package unnamed;

public class SumFieldException  extends RuntimeException
   {
   }
