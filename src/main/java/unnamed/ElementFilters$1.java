/*
 * Element predicate that accepts a ListItem or any subclass of it, and rejects null because
 * instanceof is false for null.
 */
package unnamed;

// matches list items
public final class ElementFilters$1 implements EmbeddedTextBuffer.ElementPredicate
{	
	@Override
	public boolean matches(EmbeddedElement e)
	{
		return e instanceof ListItem;
	}

}
