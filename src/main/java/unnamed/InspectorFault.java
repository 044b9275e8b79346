/*
 * Unchecked exception that ConflictInspector catches and discards in each guarded block.
 */
package unnamed;

@SuppressWarnings("serial")
public class InspectorFault extends RuntimeException {
}
