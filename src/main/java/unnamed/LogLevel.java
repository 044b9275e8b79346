/*
 * Wraps a java.util.logging Level. The static block creates shared SEVERE, WARNING and INFO
 * instances and a DEBUG instance built on CustomLevel. toString returns the wrapped level's text,
 * for example "SEVERE" for the SEVERE instance.
 */
package unnamed;

import java.util.logging.Level;

public class LogLevel{
	/* Standard severity levels */
	public static LogLevel SEVERE;
	public static LogLevel WARNING;
	public static LogLevel INFO;

	/* Custom levels */
	public static LogLevel DEBUG;

	private Level level = Level.SEVERE;

    static{
		try{
			SEVERE = new LogLevel(Level.SEVERE);
			WARNING = new LogLevel(Level.WARNING);
			INFO = new LogLevel(Level.INFO);

			DEBUG = new LogLevel(new CustomLevel("DEBUG", 766, null));
		}
		catch(LevelException le){}
	}

	public LogLevel(Level theLevel){
		level = theLevel;
	}
	public String toString(){
		try{
			return String.valueOf(level);
		}
		catch(LevelException le){}
		return null;
	}
	public Level getLevel(){
		return level;
	}
}
