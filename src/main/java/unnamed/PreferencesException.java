package unnamed;

/******************************************************************************
 * Defines a report preferences exception.
 */
public class PreferencesException
		extends RuntimeException
{
	/******************************************************************************
	 * Constructor
	 */
	public PreferencesException()
	{
	}

}
