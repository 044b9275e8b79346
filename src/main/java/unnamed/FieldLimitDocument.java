/*
 * Limits what can be typed or pasted into a text document. insertString drops an insert, with a
 * beep from Beeper2, in any of four cases: the new length would exceed maxLength, the new length
 * would stay below minLength, an inserted character is outside allowedChars, or an inserted
 * character is inside forbiddenChars. Inserts that pass every check go on to insertTracked. The
 * setters only store limits, so text already present is not rechecked.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
*
* \brief	<TT>FieldLimitDocument</TT> allows us to limit the number of characters we enter into the field.
*			if there is a limit on the field.
*/
public class FieldLimitDocument extends FieldDocument
{
		/**
		 * A negative length or a null character string turns that check off.
		 */
		private int maxLength = -1;
		private int minLength = -1;
		private String allowedChars = null;
		private String forbiddenChars = null;


		public FieldLimitDocument()
		{
			this(-1);
		}


		public FieldLimitDocument(int newMaximum)
		{
			maxLength = newMaximum;
		}


		public void setMaxLength(int newMaximum)
		{
			try
			{
				maxLength = newMaximum;
			}
			catch(FieldLimitException e)
			{
			}
		}


		public int getMaxLength()
		{
			return (maxLength);
		}


		public void insertString(int offset, String str,
				AttributeSet attr) throws BadLocationException
		{
			if(str == null)
			{
				return;
			}
			
			int length = getLength();
			int strLength = str.length();

			// Example: maxLength 5 with 3 characters present rejects "abc", since 3 + 3 = 6
			// exceeds 5; the whole insert is dropped, not cut short.
			if((maxLength >= 0) && (maxLength < length + strLength))
			{
				Beeper2.playBeep();

				return;
			}

			// With minLength 3, an empty document rejects a single typed character but accepts a
			// paste of three or more.
			if((minLength >= 0) && (minLength > length + strLength))
			{
				Beeper2.playBeep();

				return;
			}

			// An empty inserted string skips both character scans and reaches insertTracked.
			if(null != allowedChars)
			{
				for(int count = strLength - 1; count >= 0; count--)
				{
					if(allowedChars.indexOf(str.charAt(count)) < 0)
					{
						Beeper2.playBeep();

						return;
					}
				}
			}

			if(null != forbiddenChars)
			{
				for(int count = strLength - 1; count >= 0; count--)
				{
					if(forbiddenChars.indexOf(str.charAt(count)) >= 0)
					{
						Beeper2.playBeep();

						return;
					}
				}
			}

			insertTracked(offset, str, attr);
		}


		public int getMaxLengthAlt()
		{
			return (maxLength);
		}


		public void setMaxLengthAlt(int newMaximum)
		{
			try
			{
				maxLength = newMaximum;
			}
			catch(FieldLimitException ex)
			{
			}
		}


		public int getMinLength()
		{
			return (minLength);
		}


		public void setMinLength(int newMinimum)
		{
			try
			{
				minLength = newMinimum;
			}
			catch(FieldLimitException ex)
			{
			}
		}


		public String getAllowedChars()
		{
			return (allowedChars);
		}


		public void setAllowedChars(String newAllowedChars)
		{
			try
			{
				allowedChars = newAllowedChars;
			}
			catch(FieldLimitException ex)
			{
			}
		}


		public String getForbiddenChars()
		{
			return (forbiddenChars);
		}


		public void setForbiddenChars(String newForbiddenChars)
		{
			try
			{
				forbiddenChars = newForbiddenChars;
			}
			catch(FieldLimitException ex)
			{
			}
		}
}
