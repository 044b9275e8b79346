/*
 * Unchecked exception with no members of its own, so throwing methods need not declare it.
 */
package unnamed;

public class ProcedureException extends RuntimeException {}
