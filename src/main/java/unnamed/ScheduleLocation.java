package unnamed;

/**
 * A ScheduleLocation is composed of the name of a Schedule and its directory.
 */
public class ScheduleLocation 
{
	/*
	 * The name of the Schedule's directory.
	 */
	private String directory;
	
	/*
	 * The name of the schedule.
	 */
	private String name;
	
	/***
	 * Class constructor.
	 *
	 * @param directory is name of the schedule directory.
	 * @param name is the name of the schedule.
	 *
	 */
	public ScheduleLocation(String directory,String name)
        {
            this.directory = directory;
            this.name = name;
	}
	
	/**
	 * Compare this object's contents to another object to determine equality.
	 *
	 * @param object is the object to be compared to this object.
	 *
	 * @return Returns true if the object contents are equal, otherwise false.
	 */
	@Override
	public boolean equals(Object object)
        {
            if(!(object instanceof ScheduleLocation)) return false;
            ScheduleLocation other = (ScheduleLocation)object;
            // Names match ignoring case but directories must match exactly, so "Plan" and "plan"
            // in one directory are equal.
            return name.equalsIgnoreCase(other.name) && directory.equals(other.directory);
	}
	
	/**
	 * Returns a hash code consistent with equals: the name ignoring case, the directory exactly.
	 *
	 * @return The hash code of this object.
	 */
	@Override
	public int hashCode()
        {
            int hash = 0;
            for(int i = 0; i < name.length(); i++)
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
            return 31 * hash + directory.hashCode();
	}
	
	/**
	 * Returns the directory name of the schedule.
	 *
	 * @return The directory name of the schedule.
	 */
	public String getDirectory()
        {
            return directory;
	}
	
	/**
	 * Returns the name of the schedule.
	 *
	 * @return The schedule's name. 
	 */
	public String getName()
        {
            return name;
	}
	
	/**
	 * Returns a String representation of this object.
	 *
	 * @return A String representation of this object.
	 */
	@Override
	public String toString()
        {
            try{
		return "ScheduleName=" + name + '\n' + "ScheduleDir=" + directory + '\n';
            }
            catch(FormatRuntimeException failure){return null;}
	}
}
