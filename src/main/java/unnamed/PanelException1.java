/*
 * Unchecked RuntimeException subclass that adds no fields, constructors or message.
 */
package unnamed;

public class PanelException1 extends RuntimeException{}
