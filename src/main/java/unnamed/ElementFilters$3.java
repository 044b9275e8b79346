/*
 * Element predicate that ignores its argument and returns true, even for null.
 */
package unnamed;

// matches every element
public final class ElementFilters$3 implements EmbeddedTextBuffer.ElementPredicate
{	

	@Override
	public boolean matches(EmbeddedElement e)
	{
		return true;
	}

}
