/*
 * Unchecked exception without members; ShapeXmlIO's line-reading wrappers catch and ignore it.
 */
package unnamed;

public class ShapeSkipSignal extends RuntimeException
{
}
