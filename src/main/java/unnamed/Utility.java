package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.Locale;

/**
Utility is a small collection of static methods that are useful in other classes.
*/
public class Utility
{
	public static final String epscFileType = "epsc";
	public static final String stpFileType = "stp";
	public static final String epssFileType = "epss";
	public static final String mmssFileType = "mmss";
	public static final String mslFileType = "msl";
	public static final String repFileType = "rep";
	public static final String epsrFileType = "epsr";
	public static final String mmsrFileType = "mmsr";
	public static final String msrFileType = "msr";
	public static final String mmsFileType = "mms";
	public static final String epsdFileType = "epsd";
	public static final String mmsdFileType = "mmsd";
	public static final String msdFileType = "msd";
	public static final String forFileType = "for";
	public static final String epstFileType = "epst";
	public static final String mmstFileType = "mmst";
	public static final String mstFileType = "mst";
	public static final String sexFileType = "sex";
	public static final String mblFileType = "mbl";

	private static String encoding = "UTF-8";
	private static String directory = null;
	private static String extension = null;

	private static final String utilityName = "Utility";

	/**
	 * A null or empty path returns fileName alone; otherwise the platform separator joins them, so
	 * "logs" and "a.txt" give "logs/a.txt" on Unix.
	 */
	public static String joinPath (String pathName, String fileName)
	{
		try {
		    if (Utility.isEmpty(pathName)) 
			return fileName;
		    else 
			return pathName + File.separatorChar + fileName;
		} 
		catch (UtilityException e) {
		    return null;
		}
	}

	public static String getEncoding()
	{
		return encoding;
	}

	/**
		Sets the encoding.  Defaults to UTF-8.
	*/
	public static void setEncoding(String newEncoding)
	{
		encoding = newEncoding;
	}

	public static boolean fileExists(String path, String name)
	{
		boolean fileFound = false;
		File file = new File(joinPath(path, name));

		if (null != file)
			{ fileFound = file.exists(); }

		return fileFound;
	}

	public static String nullToEmpty (String inputString)
	{
		try {
			if (null == inputString) 
				{ return ""; }
			else 
				{ return inputString; }
		} 
		catch (UtilityException ex) {
			return (null);
		}
	}

	/**
	 * A string of only blanks is not empty.
	 */
	public static boolean isEmpty(String inputString) 
	{
		try {
			if ((null == inputString) || (0 == inputString.length()) ) 
				{ return true; }
			else 
				{ return false; }
		}
		catch (UtilityException ex) {
			return (false);
		}
	}



	/**
		The method used to determine if a file exists.

		@return	true	- The file is found
		@return	false	- The file is not found.
	*/
	public static boolean pathExists(String filepath)
	{
		try
		{
			File myfile = new File(filepath);
			return myfile.exists();
		}
		catch (UtilityException e)
		{
		}

		return false;
	}

	/**
	Return the locale for the language and country specified,
	or the default locale when either is missing.

	@param language - The language to create the locale for.
	@param country - The country to create the locale for.
	@return	theLocale - The created locale.
	*/
	public static Locale createLocale(String language, String country)
	{
		Locale theLocale = null;
		try
		{
			if ((null != language) && (null != country)) 
			    { theLocale = new Locale (language, country); }
			else 
			    theLocale = Locale.getDefault();
		}
		catch (Throwable e)
		{	
			System.out.println (utilityName + "." + "createLocale: Error creating locale. " + e.toString());
			theLocale = Locale.getDefault();
		}
		
		return theLocale;
	}

	/**
	Format the message parameters into strings included in the message.
	
	@param messageString - The message string to format the parameters into.
	@param theValues - The array of values to include in the message.
	@return	formatted message string containing the message values.
	*/
	public static String formatMessage(String messageString, Object[] theValues)
	{
		try
		{
			// A single quote starts quoted text, so write '' for a literal apostrophe; a malformed
			// pattern throws IllegalArgumentException out of this method.
			return (MessageFormat.format(messageString, theValues));
		}
		catch (UtilityException ex)
		{
			return (null);
		}
	}

	/**
	 * Matches by name suffix only, so "lck" also matches "xlck"; "*.*" matches every name; a null
	 * or empty type matches none. Returns null when path is not a readable directory.
	 */
	public static String[] listFiles(String path, String type)
	{
		FilenameFilter filter = new FilenameFilter() 
		{
			public boolean accept (File dir, String s) 
			{
				try {
					if ( ! Utility.isEmpty(Utility.getExtension())) 
					{
						if (s.endsWith(Utility.getExtension()) || Utility.getExtension().equals("*.*"))
						{ return true; }
					}
				}
				catch (UtilityException ex)
				{ return false; }
				return false;
			}
		};

		// Must be set before list runs, since the filter reads it through getExtension.
		extension = type;
		directory = (path == null ? "." : path); // default to current dir
		try 
		{
			File searchFile = new File(directory);
			return searchFile.list(filter);
		} 
		catch (Throwable e) 
		{
			Tracer.trace(e.toString());
		}
		return null;	
	} 

	public static void deleteLocks(String path)
	{
		String list[] = listFiles(path, "lck");

		if (null == list)
			return;

		// A failure on one file is traced and the loop goes on with the rest.
		for (int i=0; i < list.length; i++)
		{
		    try {
			deleteFile(path, list[i]);
		    }
		    catch (Throwable e) {
			Tracer.trace(e.toString());
		    }
		}

		return;
	}

	public static boolean renameFile (String srcPath, String srcFile, String dstFile, boolean overwrite)
		throws SeverityException
	{
		try {
		    boolean status = false;
		    // Both names resolve inside srcPath, so this renames in place.
		    File file1 = new File (joinPath (srcPath, srcFile));
		    File file2 = new File (joinPath (srcPath, dstFile));

		    if (file1.exists()) {
			status = true;
			// An existing target blocks the rename and logs a warning unless overwrite is set, in
			// which case the target is deleted first.
			if (file2.exists()) {
			    if ( ! overwrite) {
				status = false;
				LogHelper.log ("6", Messages.packArgs3 (srcPath, srcFile, dstFile), LogLevel.WARNING, utilityName, 
					   "fileRenameError", null);
			    }
			    else
				file2.delete();

			}
			if (status)
			    status = file1.renameTo (file2);
		    }
		    else {
			LogHelper.log ("7", Messages.packArgs2 (srcPath, srcFile), LogLevel.WARNING, utilityName, "renameFile", null);
		    }

		    return status;
		}
		catch (UtilityException ex) 
		{
			return (false);
		}
	}

	public static boolean deleteFile (String pathName, String fileName) throws SeverityException
	{
		boolean deleted = false;

		try {
		    File fp = new File (joinPath (pathName, fileName));
		    if (null != fp) {
			deleted = fp.delete();
		    }			
		}
		catch (Throwable e) {
			deleted = false;
			LogHelper.log("5", Messages.packArgs1(joinPath (pathName, fileName)), LogLevel.WARNING, utilityName, 
					  "fileRenameError", e);

		}

		return deleted;
	}

	/**
	 * Left-pads with zeros: 7 and 3 give "007"; a value as long as length or longer, like 1234 and
	 * 2, comes back unchanged.
	 */
	public static String padInteger (int value, int length)
	{
		try {
		    String num = Integer.toString (value);
		    while (num.length() < length)
			num = '0' + num;

		    return num;
		}
		catch (UtilityException ex) 
		{
			return (null);
		}

	}

	/**
		'encodeNonAscii' converts non-ASCII and control characters to numeric character references.
	*/

	public static String encodeNonAscii(String txt) 
	{
		// ASCII character set range
		int min = 0x1f;
		int max = 0x7f;
		StringBuffer buf = new StringBuffer();
		char ch;
		boolean changed = false; 
		for (int i = 0; i < txt.length(); i++) 
		{
			ch = txt.charAt(i);
			if ( ch <= max && ( ch > min || ch == '\t' || ch == '\n' || ch == '\r') ) 
			{
				buf.append(ch);
			}
			else 
			{
				buf.append("&#" + new Integer(ch).toString() + ";");
				changed = true; 
			}
		}
		if (changed) 
		{
		// use the encoded text
			txt = buf.toString();
		}
		return txt;
	}

	/**
		'getExtension' returns the extension used by the listFiles filter.
		@return String containing the current extension.
	*/

	public static String getExtension()
	{
		return extension;
	}

}
