/*
 * Unchecked exception that InsertBannerAction catches during logger setup and in createStrip.
 */
package unnamed;

public class InsertBannerFault extends RuntimeException {
}
