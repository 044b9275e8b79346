/*
 * Predicates over strip views keyed by the integer type of their strip. accepts needs a non-null
 * view whose type is not 3 and then defers to acceptsValue, while acceptsIndex applies the same
 * two tests to a bare type. The shared constants differ in acceptsValue, and the two highlight
 * variants also check isHighlighted.
 */
package unnamed;

public abstract class StateFilter {
	/**
	 * ALL accepts every value in acceptsValue, yet accepts and acceptsIndex still reject type 3.
	 */
	public static StateFilter ALL;
	public static StateFilter NOT_FIRST;
	public static StateFilter FIRST;
	public static StateFilter HIGHLIGHTED_NOT_FIRST;
	public static StateFilter PLAIN_NOT_FIRST;
	public static StateFilter SECOND;

	static {
		try {
			ALL = new StateFilter()
			{
				@Override
				public boolean acceptsValue(int state)
				{
					return true;
				}
			};
			NOT_FIRST = new StateFilter()
			{
				@Override
				public boolean acceptsValue(int state)
				{
					return !StateFilter.isFirstState(state);
				}
			};
			FIRST = new StateFilter()
			{
				@Override
				public boolean acceptsValue(int state)
				{
					return StateFilter.isFirstState(state);
				}
			};
			HIGHLIGHTED_NOT_FIRST = new StateFilter()
			{
				// isHighlighted runs only after the base test passes, so a null view is never
				// dereferenced.
				@Override
				public boolean accepts(StripView3 item)
				{
					try {
						return super.accepts(item) && item.isHighlighted();
					} catch (FilterException ignored)
					{}

					return false;
				}

				@Override
				public boolean acceptsValue(int state)
				{
					return !StateFilter.isFirstState(state);
				}
			};
			PLAIN_NOT_FIRST = new StateFilter()
			{
				@Override
				public boolean accepts(StripView3 item)
				{
					try {
						return super.accepts(item) && !item.isHighlighted();
					} catch (FilterException ignored)
					{}

					return false;
				}

				@Override
				public boolean acceptsValue(int state)
				{
					return !StateFilter.isFirstState(state);
				}
			};
			// Accepts type 2 alone, unlike the NOT_FIRST family, which accepts every value except
			// 1.
			SECOND = new StateFilter()
			{
				@Override
				public boolean acceptsValue(int state)
				{
					try {
						return state == 2;
					} catch (FilterException ignored)
					{}

					return false;
				}
			};
		} catch (FilterException ignored)
		{}
	}

	public boolean accepts(StripView3 item) {
		try {
			return isNotRemoved(item)
			 && this.acceptsValue(item.getStrip().getType());
		} catch (FilterException ignored)
		{}

		return false;
	}

	/**
	 * Example: acceptsIndex(3) is false for every constant, and NOT_FIRST.acceptsIndex(2) is true.
	 */
	public boolean acceptsIndex(int state) {
		return isNotThirdState(state) && this.acceptsValue(state);
	}

	public abstract boolean acceptsValue(int state);

	/**
	 * A null view yields false before getStrip is called.
	 */
	public static boolean isNotRemoved(StripView3 item) {
		return item != null
		 && isNotThirdState(item.getStrip().getType());
	}

	/**
	 * Gives the same answer as StateFilter.FIRST.accepts for any view.
	 */
	public static boolean isSelectedItem(StripView3 item) {
		try {
			return isNotRemoved(item)
			 && isFirstState(item.getStrip().getType());
		} catch (FilterException ignored)
		{}

		return false;
	}

	public static boolean isFirstState(int state) {
		return state == 1;
	}

	public static boolean isNotThirdState(int state) {
		try {
			return state != 3;
		} catch (FilterException ignored)
		{}

		return false;
	}
}
