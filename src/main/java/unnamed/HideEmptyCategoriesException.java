/*
 * Unchecked exception type caught by the hide-empty-categories action's handlers.
 */
package unnamed;

public class HideEmptyCategoriesException extends RuntimeException {

}
