package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insertion only when the whole resulting text parses as an int within
 * ignored..maxValue, both bounds inclusive.
 */
public class RangeDocument extends PlainDocument{
	private int ignored = Integer.MIN_VALUE, maxValue = Integer.MAX_VALUE;
	private boolean allowEmpty = true;
	public RangeDocument(){
		super();
		
	}
	public RangeDocument(int minValue, int maxValue){
		this();
		setRange(minValue, maxValue);
	}
	/**
	 * Both bounds are stored as given; nothing checks that the minimum is below the maximum.
	 */
	public void setRange(int minValue, int maxValue){
		try {
		
					this.ignored = minValue;
					this.maxValue = maxValue;
				
			} catch (RangeException e) {
			
			}
	}
	public void setMinimum(int minValue){
		try {
			
				this.ignored = minValue;
			
		} catch (RangeException e) {
			
			
		}
	}
	public void setMaximum(int maxValue){
		try {
			
				this.maxValue = maxValue;
				
			
		} catch (RangeException e) {
			
			
		}
	}
	private final boolean isInteger(String string){
		boolean result = false;
		try {
			
				Integer.parseInt(string);
				result = true;
				
			
		} catch(Exception e){
			// Do nothing
		}
		return result;
		
	}
	/**
	 * The candidate text is built by splicing addedString into the current text at offset. For
	 * example, "5" inserted at 1 into "12" gives "152", which is then checked against the bounds.
	 * Any parse failure gives false, so a lone "-" or an empty insertion is refused.
	 */
	private final boolean isAcceptable(int offset, String addedString) throws BadLocationException{
		boolean result = false;
		try {
			
					if(!isInteger(addedString)){
						return result;
					}
					// get the current value of this Document
					String currentValue = getText(0, getLength());
					// create a buffer to contain the Document value if change is allowed
					StringBuffer buffer = new StringBuffer(currentValue);
					// insert the new value at the offset
					buffer.insert(offset, addedString);
					// parse the text of the buffer
					int val = Integer.parseInt(buffer.toString());
					if(val >= ignored &&
							val <= maxValue){
						result = true;
					}
			
							} catch(Exception e){
			//do nothing
		}
		return result;
	}
	/**
	 * Whether the whole text may be removed; when not, a removal that would empty it is refused.
	 */
	public void setAllowEmpty(boolean allowEmpty){
		this.allowEmpty = allowEmpty;
	}
	@Override
	public void remove(int offset, int length) throws BadLocationException{
		if(!allowEmpty && length >= getLength()){
			return;
		}
		super.remove(offset, length);
	}
	@Override
	public void insertString(int offset,
            String  addedString,
            AttributeSet a)
			throws javax.swing.text.BadLocationException{
		// A refused insertion returns quietly and leaves the text unchanged.
		if(!isAcceptable(offset, addedString)){
			return;
		}
		try {
			
					super.insertString(offset, addedString,a);
			
		} catch(Exception e){
			Beeper.beep2();
		}
	}
}
