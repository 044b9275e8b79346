/*
 * Unchecked exception that TemplateParser's wrapper methods catch, returning a fallback value.
 */
package unnamed;

public class TemplateException extends RuntimeException {
}
