/*
 * Holds a version as major, minor and build numbers, plus a date and a snapshot flag, and compares
 * versions. A version is built from parts or from text laid out like formatVersion's output.
 * Setters pass an out-of-range part to LogHelper.log and, when that call returns, store it anyway.
 * Ordering uses major, then minor; builds are compared only inside compareMessage, which picks the
 * newer or older message for checkVersion. The static factories trace any failure through Tracer
 * and return null.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;

public class VersionInfo {
    private int major = 0;
    private int minor = 0;
    private int build = 0;
    /**
     * Construction time unless a date is passed in; the string constructors keep this value.
     */
    private Date date = new Date();
    private boolean snapshot = false;
    /**
     * Passed to LogHelper.log as the source of range warnings.
     */
    private static final String category = "VersionInfo";

    public VersionInfo () {
	this (false);
    }

    public VersionInfo (boolean snapshot)
    {
	this.snapshot = snapshot;
    }

    public VersionInfo (String versionInfo)
	throws ParseException, SeverityException
    {
	this (versionInfo, false);
    }

    /**
     * parseVersion runs first, so a malformed string throws before snapshot is set.
     */
    public VersionInfo (String versionInfo, boolean snapshot)
	throws ParseException, SeverityException
    {
	parseVersion (versionInfo);
	this.snapshot = snapshot;
    }

    public VersionInfo (int major, int minor, int build)
	throws SeverityException
    {
	this (major, minor, build, new Date(), false);
    }

    public VersionInfo (int major, int minor, int build, boolean snapshot)
	throws SeverityException
    {
	this (major, minor, build, new Date(), snapshot);
    }
    
    public VersionInfo (int major, int minor, int build, Date date)
	throws SeverityException
    {
	this (major, minor, build, date, false);
    }

    public VersionInfo (int major, int minor, int build, Date date, boolean snapshot)
	throws SeverityException
    {
	setMajor (major);
	setMinor (minor);
	setBuild (build);
	setDate (date);
	this.snapshot = snapshot;
    }

    public Date getDate() {
	return this.date;
    }


    public void setDate(Date newDate) {
	try {
	    this.date=newDate;
	}
	catch (VersionInfoException ex) 
	{
		return;
	}
    }


    public int getMajor() {
	return major;
    }

    
    public void setMajor (int major)
	throws SeverityException
    {
	// The range matches the two-digit padding in formatVersion; a stored 100 or -5 would print as
	// "100" or "-5" there.
	if (major < 0 || major > 99)
	    {
		LogHelper.log ("INVALID", Messages.packArgs3 ("Major Version", 
						       new Integer (major), 
						       "0-99"), category,
			       "setMajorVersion");
	    }
	this.major = major;
    }

    public int getMinor() {
	return minor;
    }

    public void setMinor (int minor)
	throws SeverityException
    {
	if (minor < 0 || minor > 99)
	    {
		LogHelper.log ("INVALID", Messages.packArgs3 ("Minor Version", 
						       new Integer (minor), 
						       "0-99"), category,
			       "setMinorVersion");
	    }
	this.minor = minor;
    }

    public int getBuild() {
	return build;
    }

    public void setBuild (int build)
	throws SeverityException
    {
	if (build < 0 || build > 999)
	    {
		LogHelper.log ("INVALID", Messages.packArgs3 ("Build Number", 
						       new Integer (build), 
						       "0-999"), category,
			       "setBuildNumber");
	    }
	this.build = build;
    }

    /**
     * Example: major 1, minor 2, build 3 gives "01.02.003", the layout parseVersion reads back.
     */
    public String formatVersion()
    {
    	try 
    	{
		    String major = Utility.padInteger (this.major, 2);
		    String minor = Utility.padInteger (this.minor, 2);
		    String build = Utility.padInteger (this.build, 3);
			return major + "." + minor + "." + build;
		}
		catch (VersionInfoException ex) 
		{
			return (null);
		}
    }

    public String applyVersion (int major, int minor, int build)
	throws SeverityException
    {
    	try 
    	{
			setMajor (major);
			setMinor (minor);
			setBuild (build);
			return formatVersion();
		}
		catch (VersionInfoException ex) 
		{
			return (null);
		}
    }

    public void parseVersion (String versionInfo)
	throws ParseException, SeverityException
    {
	int major, minor, build;

	// Example: "01.02.003" gives 1, 2 and 3. The characters at indexes 2 and 5 are not checked. A
	// string shorter than 9 characters, or with non-digits in a field, throws here, before the
	// try, so the caller gets that exception.
	major = Integer.parseInt (versionInfo.substring (0, 2));
	minor = Integer.parseInt (versionInfo.substring (3, 5));
	build = Integer.parseInt (versionInfo.substring (6, 9));

	// If a setter's log call throws, the catch logs the whole string instead. Parts set before the
	// failing one keep their new values; later parts keep their old ones.
	try {
	    setMajor (major);
	    setMinor (minor);
	    setBuild (build);
	}
	catch (SeverityException e) {
	    LogHelper.log ("INVALID", Messages.packArgs3 ("Version", 
						   versionInfo, 
						   "99.99.9999 "), category,
			       "setVersionString");
	}
	catch (Throwable e) 
	{
		LogHelper.log ("INVALID", Messages.packArgs3 ("Version", 
							   versionInfo, 
							   "99.99.9999 "), category,
				   "setVersionString");
	}
    }

    /**
     * Returns olderMessage when this version is older than activeVersion; failing that,
     * newerMessage when it is newer than archiveVersion; otherwise null. A null version skips its
     * step.
     */
    public String checkVersion(VersionInfo activeVersion, 
							  VersionInfo archiveVersion, 
							  String newerMessage, 
							  String olderMessage, 
							  String category)


    {
		String message = null;

		message = compareMessage (activeVersion, false, newerMessage, olderMessage, 
					  category);
		if (null == message) {
		    message = compareMessage (archiveVersion, true, newerMessage,
					     olderMessage, category);
		}

		return message;
    }


    /**
     * Example: this 01.02.005 against 01.02.003 with isActive true gives versionDiff 0 and
     * buildDiff 2, so newerMessage is translated with category and "01.02.005".
     */
    public String compareMessage (VersionInfo otherVersion, 
								 boolean isActive, 
								 String newerMessage, 
					 			 String olderMessage, 
								 String category)
		{
		String message = null;
		if (null == otherVersion)
			{ return null; }
		// Major and minor only; equal results fall through to the build check.
		int versionDiff = this.compareTo (otherVersion);
		if (0 == versionDiff) {
		    int buildDiff = compareBuilds (this, otherVersion);

		    if (isActive) {
				if (buildDiff > 0) 
					{
					message = 
					Messages.translateWithArgs (newerMessage, 
					Messages.packArgs2 (category, formatVersion()));
					}
		    	}
		    else {
				if (buildDiff < 0) 
					{
					message = 
					Messages.translateWithArgs (olderMessage, 
					Messages.packArgs2 (category, formatVersion()));
					}
		   	 }
		 	}
		else if (versionDiff > 0) {
				if (isActive)
					{
					message = 
					Messages.translateWithArgs (newerMessage, 
					Messages.packArgs2 (category, formatVersion()));
					}
					}
		
		else if (! isActive)
			{
			message = 
			Messages.translateWithArgs (olderMessage, 
			Messages.packArgs2 (category, formatVersion()));
		    }
		return message;
    }

    public int compareTo (VersionInfo otherVersion)
   {
   		try
   		{
   			return compareVersions (this, otherVersion);
   		}
   		catch (VersionInfoException ex)
    	{
    		return (0);
    	}
    }


    /**
     * Gives the difference of majors, or of minors when majors match. Example: 2.1 against 1.9
     * returns 1. Either argument null returns 0.
     */
    public static int compareVersions (VersionInfo version1, 
									   VersionInfo version2)
    {
    	try
    	{
			int majorVersion1;
			int majorVersion2;
			int minorVersion1;
			int minorVersion2;

			int result = 0;
			if (null != version1 && null != version2)
				{
				majorVersion1 = version1.getMajor();
				majorVersion2 = version2.getMajor();
				result = majorVersion1 - majorVersion2;
				if (0 == result) 
					{
						minorVersion1 = version1.getMinor();
						minorVersion2 = version2.getMinor(); 
						result = minorVersion1 - minorVersion2;
					}
				}
			return result;
		}
		catch (VersionInfoException ex)
    	{
    		return (0);
    	}
	}

   /**
    * Build difference, or 0 when either argument is null.
    */
   public static int compareBuilds (VersionInfo version1, VersionInfo version2)
        {
	   int result = 0;
	   if (null != version1 && null != version2)
	       result = version1.getBuild() - version2.getBuild();
	   return result;
	}


    public static int compareDates (VersionInfo version1, VersionInfo version2)
    {
    	try
    	{
			return DateUtils.compareDates (version1.getDate(), version2.getDate());
		}
		catch (VersionInfoException ex)
    	{
    		return (0);
    	}
	}


    public final static VersionInfo
    createDefault()
    {
    	return createVersion(false);
    }

    /**
     * On success gives all parts 0, the current date and snapshot false.
     */
    public final static VersionInfo
    createVersion(boolean activePrompt)
    {
	VersionInfo version = null;

	try
	{
	    version = new VersionInfo();
	}
	catch (Throwable e)
	{
		Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(e)));
	}

	return version;
    }


    public final static VersionInfo 
    fromString (String versionInfo)
    {
    	try
    	{
			return fromString (versionInfo, false);
		}
		catch (VersionInfoException ex)
    	{
    		return (null);
    	}
    }

    public final static VersionInfo 
    fromString (String versionInfo, boolean snapshot)
    {
	VersionInfo version = null;
	// Any failure, including a bad string or a thrown SeverityException, is traced and gives null.
	try
	{
	    version = new VersionInfo (versionInfo, snapshot);
	}
	catch (Throwable e)
	{
	    Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(e)));
	}
	return version;
    }

    public final static VersionInfo 
    fromParts (int major, int minor, int build)
    {
    	try
    	{
			return fromParts (major, minor, build, false);
		}
		catch (VersionInfoException ex)
    	{
    		return (null);
    	}
    }

    public final static VersionInfo 
    fromParts (int major, int minor, int build, boolean snapshot)
    {
	VersionInfo version = null;
	try {
	    // Out-of-range parts give null only when LogHelper.log throws; otherwise the object keeps
	    // them.
	    version = new VersionInfo (major, minor, build, snapshot);
	}
	catch (Throwable e) {
	    Tracer.trace(Messages.translateWithArgs("INVALID_VERSION_INFO", 
							      Messages.packArgs3 
							      (new Integer (major), new Integer (minor), 
							      new Integer (build))));
	}

	return version;
    }

    public final static VersionInfo 
    fromParts (int major, int minor, int build, Date date)
    {
    	try
    	{
			return fromParts (major, minor, build, date, false);
		}
		catch (VersionInfoException ex)
    	{
    		return (null);
    	}
    }
    
    public final static VersionInfo 
    fromParts (int major, int minor, int build, Date date, boolean snapshot)
    {
	VersionInfo version = null;
	try {
	    version = new VersionInfo (major, minor, build, date, snapshot);
	}
	catch (Throwable e) {
	    // The traced message includes the date along with the three parts.
	    Tracer.trace(Messages.translateWithArgs("INVALID_VERSION_INFO", 
							      Messages.packArgs4 
							      (new Integer (major), new Integer (minor), 
							      new Integer (build), date)));
	}

	return version;
    }
}
