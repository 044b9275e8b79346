/*
 * Unchecked exception type that adds nothing beyond RuntimeException's no-argument form.
 */
package unnamed;

public class RegistryException2 extends RuntimeException {
public RegistryException2() {super();}
}
