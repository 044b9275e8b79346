package unnamed;

//##################################################################

public class ScheduleException2 extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public ScheduleException2()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
