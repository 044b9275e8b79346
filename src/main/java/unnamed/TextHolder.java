package unnamed;

/**
 * Holds a single text value.
 */
public class TextHolder {
	private String text = "";
	
	/**
	 * The text can only be set here and is stored as given, including null.
	 */
	public TextHolder(String text) {this.text = text;}
	public String getText() {return text;}
}
