/*
 * A fixed set of three instances with codes 0, 1 and 2; the private constructor allows no others.
 * toString gives the numeric code, and getLabel maps the code to its display word.
 */
package unnamed;

public class ModificationState {
	private final int value;
	private String noneLabel = "None";
	private String unmodifiedLabel = "Unmodified";
	private String modifiedLabel = "Modified";
	
	public static final ModificationState NONE = new ModificationState(0);
	public static final ModificationState UNMODIFIED = new ModificationState(1);
	public static final ModificationState MODIFIED = new ModificationState(2);
	
	private ModificationState(int value) {
		super();
		this.value = value;
	}
	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
	public String getLabel() {
		String label = "None";
		// Only the codes 0 to 2 can reach this point, so the switch needs no default branch.
		switch (this.value) {
			case(0): label = this.noneLabel; break;
			case(1): label = this.unmodifiedLabel; break;
			case(2): label = this.modifiedLabel; break;
		}
		return label;
	}
}
