package unnamed;

import java.awt.Toolkit;

/**
*
* \brief	<TT>Beeper2</TT> contains the playBeep method which outputs a beep on the workstation.
*/
public class Beeper2
	{
		/**
		 * All three methods sound the same default toolkit beep; only their names differ.
		 */
		public static void beep3()
		{
			try
			{
				Toolkit.getDefaultToolkit().beep();
			}
			catch(ValidationException e)
			{
			}
		}


		public static void playBeep()
		{
			try
			{
				Toolkit.getDefaultToolkit().beep();
			}
			catch(ValidationException e)
			{
			}
		}


		public static void ringBell()
		{
			try
			{
				Toolkit.getDefaultToolkit().beep();
			}
			catch(ValidationException e)
			{
			}
		}
	}
