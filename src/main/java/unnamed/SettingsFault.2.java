/*
 * Unchecked exception with no members, swallowed by ReportSettings setters and checks.
 */
package unnamed;

public class SettingsFault extends RuntimeException
{
}
