/*
 * Stand-in for the older activation client's machine id maker, which no package registry serves.
 * The id mixes the serial with this machine's user and system names; a serial is only taken when
 * SerialNumberValidator accepts it, and its value is the number its digits make.
 */
package unnamed;

public class MachineIdGenerator {

    public long encode(String serial) {
        return serial == null ? 0L : serial.trim().toUpperCase().hashCode();
    }

    public long generate(long code) {
        long machine = (System.getProperty("user.name") + "@" + System.getProperty("os.name")).hashCode();
        return Math.abs(code * 31L + machine);
    }

    public String validateSerial(String serial) {
        return SerialNumberValidator.isValid(serial) ? serial.trim() : null;
    }

    public long serialValue(String serial) {
        String digits = serial == null ? "" : serial.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0L : Long.parseLong(digits.substring(0, Math.min(18, digits.length())));
    }
}
