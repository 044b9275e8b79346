/*
 * Unchecked RuntimeException subclass that adds no fields, constructors or message.
 */
package unnamed;

public class PanelException2 extends RuntimeException{}
