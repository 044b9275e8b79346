/*
 * Stand-in for the older activation client's shared state code, which no package registry serves.
 * Nothing sets it, so it keeps its first value.
 */
package unnamed;

public class LicenseState {

    public static int state;
}
