/*
 * Unchecked exception; ReportPageRenderer catches it and falls back to defaults or null.
 */
package unnamed;

@SuppressWarnings("serial")
public class ReportPageException2 extends RuntimeException {

}
