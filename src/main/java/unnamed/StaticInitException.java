/*
 * Unchecked exception with no message, which ReportDesignCategoryIO's static initializer catches
 * and ignores.
 */
package unnamed;

public class StaticInitException extends RuntimeException
{
    public StaticInitException()
    {
        super();
    }

}
