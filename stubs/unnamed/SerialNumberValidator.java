/*
 * Stand-in for the older activation client's serial number check, which no package registry
 * serves. A serial is two letters (the product code) followed by letters, digits or dashes.
 */
package unnamed;

public class SerialNumberValidator {

    public static boolean isValid(String serial) {
        return serial != null && serial.trim().matches("[A-Za-z]{2}[A-Za-z0-9-]+");
    }
}
