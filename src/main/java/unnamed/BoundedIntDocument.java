package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Accepts an insert only when the whole resulting text parses as an int within minValue and
 * maxValue inclusive.
 */
public class BoundedIntDocument extends FieldDocument{

	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;
	private boolean allowEmpty = true;

	public BoundedIntDocument(){
		super();
	}
	public BoundedIntDocument(int min, int max){
		this();
		setMinValue(min);
		setMaxValue(max);
	}

	public int getMinValue(){
		return minValue;
	}
	public void setMinValue(int min){
		try{
			minValue = min;
		}
		catch(RangeException re){}
	}
	public int getMaxValue(){
		return maxValue;
	}
	public void setMaxValue(int max){
		try{
			maxValue = max;
		}
		catch(RangeException re){}
	}
	public void insertString(int i, String s, AttributeSet as) throws BadLocationException{
		if(null == s)
			return;

		// The check runs on the text as it would be after the insert: inserting "5" at offset 1
		// into "12" tests "152".
		int l = getLength();
		String sofar = getText(0, l);
		String target;

		/* Create the target string, if text field is empty */
		if(l == 0)
			target = s;
		else{

			/* Text already exist, prepare for insertion */
			StringBuffer sb = new StringBuffer(sofar);
			sb.insert(i, s);
			target = sb.toString();
		}

		/* Investigate range issues */
		if(maxValue > minValue){
			try{

				/* Skip the check for an empty string if that is allowed */
				if(!isAllowEmpty() || 0 != target.length()){

					/* Get the target value and check range */
					int targetValue = Integer.parseInt(target);
					// With a range of 10 to 99, typing a first digit "5" is refused, because 5 is
					// below 10.
					if(targetValue < minValue || targetValue > maxValue){

						/* Out of range, disallow insert and beep */
						Beeper2.playBeep();
						return;
					}
				}
			}
			catch(NumberFormatException nfe){

				/* Inserted text is not numeric */
				Beeper2.playBeep();
				return;
			}
		}

		/* Valid insertion */
		insertTracked(i, s, as);
	}
	public boolean isAllowEmpty(){
		return allowEmpty;
	}
	public void setAllowEmpty(boolean allow){
		try{
			allowEmpty = allow;
		}
		catch(RangeException re){}
	}
}
