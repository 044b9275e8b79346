/*
 * Adds nothing to RuntimeException, so throwing it needs no throws clause.
 */
package unnamed;

public class PageSetupException extends RuntimeException
{

}
