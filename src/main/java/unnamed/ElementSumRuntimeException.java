/*
 * Unchecked exception with no members beyond those of RuntimeException.
 */
package unnamed;

public class ElementSumRuntimeException
	extends
		RuntimeException
{
	
};
/****************************************************************************/
