package unnamed;

// matches numeric items whose field option is LONG
public final class ElementFilters$2 implements EmbeddedTextBuffer.ElementPredicate
{	
	@Override
	public boolean matches(EmbeddedElement e)
	{
		// The instanceof test runs first, and && short-circuits, so the cast never fails.
		return e instanceof NumericItem && ((NumericItem)e).getFieldOption() == NumericItem.FieldOptions.LONG;
	}

}
