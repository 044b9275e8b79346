/*
 * Stand-in for the older activation client's exit callback, which no package registry serves:
 * the application hands one in so that the licence code can end it.
 */
package unnamed;

public interface LicenseExitDelegate {

    void exit();
}
