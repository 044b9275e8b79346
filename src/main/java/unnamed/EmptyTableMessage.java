/*
 * A table cell value whose text is a translated empty-table message; a failed translation leaves
 * the text null.
 */
package unnamed;

public class EmptyTableMessage implements PreferenceMarker {
	private static String message;

	static {
		try {
			EmptyTableMessage.message = Messages.translate("ConflictTableEmptyMessage");
		} catch (EmptySilentError e) {
		}
	}

	@Override
	public String toString() {
		return EmptyTableMessage.message;
	}
}
