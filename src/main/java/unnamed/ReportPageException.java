package unnamed;

/******************************************************************************
 * Defines a report page format exception.
 */
public class ReportPageException
		extends RuntimeException
{
	/******************************************************************************
	 * Constructor
	 */
	public ReportPageException()
	{
	}

}
