package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * I/O routines for the schedule file.
 */
public class ScheduleFileIO 
{
	// Version numbers for schedule files.
	public static final int VERSION_FORMAT_MAJOR = 6;
	public static final int VERSION_FORMAT_MINOR = 0;
	public static final int VERSION_FORMAT_PATCH = 0;
	public static final int VERSION_TEMPLATE_MAJOR = 4;
	public static final int VERSION_TEMPLATE_MINOR = 0;
	public static final int VERSION_TEMPLATE_PATCH = 3;
	public static final int VERSION_LEGACY_MAJOR = 4;
	public static final int VERSION_LEGACY_MINOR = 4;
	public static final int VERSION_LEGACY_PATCH = 0;
	public static final int VERSION_ALT_MAJOR = 5;
	public static final int VERSION_ALT_MINOR = 5;
	public static final int VERSION_ALT_PATCH = 0;
	public static final int VERSION_ZERO_MAJOR = 4;
	public static final int VERSION_ZERO_MINOR = 4;
	public static final int VERSION_ZERO_PATCH = 0;
	public static final int VERSION_ZERO_BUILD = 0;
	public static final int VERSION_MAX_MAJOR = 6;
	public static final int VERSION_MAX_MINOR = 99;
	public static final int VERSION_MAX_PATCH = 999;
	public static final VersionInfo VERSION_6_0_0 = VersionInfo.fromParts(VERSION_FORMAT_MAJOR, VERSION_FORMAT_MINOR, VERSION_FORMAT_PATCH, new Date());
	public static final VersionInfo VERSION_4_0_3 = VersionInfo.fromParts(VERSION_TEMPLATE_MAJOR, VERSION_TEMPLATE_MINOR, VERSION_TEMPLATE_PATCH, new Date());
	public static final VersionInfo VERSION_4_4_0 = VersionInfo.fromParts(VERSION_LEGACY_MAJOR, VERSION_LEGACY_MINOR, VERSION_LEGACY_PATCH, new Date());
	public static final VersionInfo VERSION_5_5_0 = VersionInfo.fromParts(VERSION_ALT_MAJOR, VERSION_ALT_MINOR, VERSION_ALT_PATCH, new Date());
	public static final byte[] keyBytes = ByteUtils.toBytesSized(VERSION_6_0_0.formatVersion(), 64);
	public static final VersionInfo VERSION_4_0_0 = VersionInfo.fromParts(4, 0, 0, new Date());
	public static final VersionInfo VERSION_6_99_999 = VersionInfo.fromParts(VERSION_MAX_MAJOR, VERSION_MAX_MINOR, VERSION_MAX_PATCH, new Date());
	
	private static final LogService.Log log = LogService.getInstance().getLogger(ScheduleFileIO.class);

	// Handles reading and writing of the schedule file.
	private EpsfFile io = new EpsfFile(false, true);
	// Name of this I/O controller.
	private static final String CONTROLLER_NAME = "ScheduleIOController";
	/******************************************************************************
	 * XOR key used to encode and decode stored passwords.
	 */
	private static final String keyChars = Character.toString((char) 13) + Character.toString((char) 19) +
			Character.toString((char) 23) +
			Character.toString((char) 12) +
			Character.toString((char) 16) +
			Character.toString((char) 24) +
			Character.toString((char) 14) +
			Character.toString((char) 9) +
			Character.toString((char) 17) +
			Character.toString((char) 5);

	/******************************************************************************
     * Default constructor.
     */
    public ScheduleFileIO() throws SeverityException 
    {
    	super();
	}
	
    /**
	 * A low-tech encryption system.
	 * @param input The cipher text.
	 * @return The plain text.
	 */
	public String decrypt(String input)
	{
		String result = "";		

		if (!Utility.isEmpty(input))
		{
			
			for (int i = 0, rainbowIndex = 0; i < input.length(); i++)
			{
				char ciphertext = input.charAt(i);				
				char plaintext = (char) (ciphertext ^ keyChars.charAt(rainbowIndex));				
				result = result + plaintext;

				// Increment the rainbow index.
				rainbowIndex = rainbowIndex + 1;

				if (rainbowIndex >= keyChars.length())
				{
					rainbowIndex = 0;
				}
			}
		}

		return result;
	}
	/******************************************************************************
	 * Compares two password phrases.
	 * 
	 * @param proposed The proposed password.
	 * @param approved The approved password.
	 * @return boolean The test result.
	 */
	private final boolean passwordMatches(String proposed, String approved)
	{
		boolean result = true;

		// Make sure the passwords are present.
		if (Utility.isEmpty(proposed) || Utility.isEmpty(approved))
		{
			return result;
		}

		// Check the obvious question: are they the same length?
		if (proposed.length() == approved.length())
		{
			// Apply the key to the proposed password.
			String decryptedPass = decrypt(proposed);
			// Compare the passwords.
			result = decryptedPass.equals(approved);
		}
		else
		{
			result = false;
		}

		return result;
	}
	/**
	 * Opens a schedule file.
	 * @param schedule The schedule.
	 * @param directory The directory to read from.
	 * @param fileTitle The title of the file to read.
	 * @param template Whether the file is a template.
	 * @return The data that was read in ... or null.
	 * @throws SeverityException On failure.
	 */
	public AppSession openScheduleFile(AppSession schedule, String directory, String fileTitle, boolean template) throws SeverityException
	{		
		try
		{
			// Assume success.
			boolean flag = true;
			// Retrieve the IO data if available.
			if (null != this.io)
			{
				// Save the directory.
				this.io.setDirectory(directory);
				// Save the file name.
				this.io.setFileName(fileTitle);
				String result = null;
				// Read.
				String detailsTitle;
				if(template)
					detailsTitle = "EPS Schedule Template";
				else
					detailsTitle = "EPS Schedule File";
				result = this.io.readContentNamed(detailsTitle, VERSION_4_0_0, VERSION_6_99_999, (template ? "TEMPL_NEW_FILE_FORMAT" : "SCHED_NEW_FILE_FORMAT"), (template ? "TEMPL_OLD_FILE_FORMAT" : "SCHED_OLD_FILE_FORMAT"));
				// Check the result.
				if (result != null)
				{
					flag = false;
					log.error("Can't read file");
					LogHelper.log("Can't read file: " + result, (Throwable) null);
				}
				if (flag != false)
				{
					// Open the schedule file.
					FileHeader ioHeader = this.io.getHeader();
					if (null != ioHeader)
					{
						// Check the version number.
						if (SchedulerApp.timeFormat.formatVersion().compareToIgnoreCase(ioHeader.getComment()) < 0)
						{
							Dialogs.showDialog("171", "Version Warning!");
						}					
						String password = ioHeader.getDescriptor();
						boolean needsPassword = !Utility.isEmpty(password);
						if (needsPassword)
						{
							boolean test = true;
							int i = 0;
							while (test == true)
							{
								// Get the password.
								JPasswordField textField = new JPasswordField();
								Object[] message = new Object[]
								{
									new JLabel(Messages.translateWithArgs("110", Messages.packArgs1(fileTitle))), textField
								};
								i = Dialogs.showCustomOption(message, Messages.translate("79"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
								if (i == JOptionPane.OK_OPTION) 
								{
									// Create the string object for the password.
									String passWord = new String(textField.getPassword());
									// Check the password.
									if ((!Utility.isEmpty(passWord)) && passwordMatches(passWord, password))
									{
		                                test = false;
		                            }
									else
									{
										Dialogs.showDialog("106", "79");
									}
								}
								else
								{
									flag = false;
									test = false;
									log.error("No password given for password-protected file");
									LogHelper.log("No password given for password-protected file.", (Throwable) null);
								}
							}
						}
						schedule = readScheduleFile(schedule, this.io);
						if (null != schedule)
						{
							// Store the decoded password with the schedule.
							String decryptedPass = decrypt(password);
	                        schedule.getScheduleProp().setPassword(decryptedPass);
							schedule.getScheduleProp().setSavedPassword(schedule.getScheduleProp().getPassword());
						}
						else
						{
							flag = false;
						}
					}
					else
					{
						flag = false;
						log.error("Missing file header");
						LogHelper.log("Missing file header.", (Throwable) null);
					}
				}
			}
			else
			{
				flag = false;
				log.error("File isn't an EPSF file");
				LogHelper.log("File isn't an EPSF file.", (Throwable) null);
			}
			log.info("Opening schedule file");	
			return flag ? schedule : null;
		}
		catch (PrintRuntimeException exception)
		{
			log.error("Can't open schedule file");
			LogHelper.log("Can't open schedule file.", exception);
			return null;
		}
	}

	/**
	 * Reads a schedule through the given file handler.
	 * @param schedule The schedule.
	 * @param config The file handler.
	 * @return The data that was read in ... or null.
	 * @throws SeverityException On failure.
	 */
	public AppSession readScheduleFile(AppSession schedule, EpsfFile config) throws SeverityException
	{
		try
		{
			return loadSchedule(schedule, config, true);
		}
		catch (PrintRuntimeException exception)
		{
			log.error("Can't load schedule sections");
			LogHelper.log("Can't load schedule sections.", exception);
			return null;
		}
	}
	/**
	 * @param schedule The schedule.
	 * @param config The file handler.
	 * @param mergeIds Whether to reset the schedule before loading.
	 * @return The loaded schedule, or null.
	 */
	private final AppSession loadSchedule(AppSession schedule, EpsfFile config, boolean mergeIds) throws SeverityException
	{
		// Assume not cancelled.
		boolean cancelled = true;		
		// Check args.
		if ((null != schedule) && (null != config))
		{			
			// Clear the schedule.
			if (mergeIds)
			{
				schedule.resetModels();
			}			
			// Load the schedule sections.
			SectionLoader tableLoader = new SectionLoader(schedule, config);
			new ProgressDialog(tableLoader);
			cancelled = tableLoader.isLoaded();
		}
		else
		{
			cancelled = false;
		}
		// Return the result.
		return cancelled ? schedule : null;
	}

	/**
	 * Saves the schedule.
	 * @param schedule The schedule.
     * @param password The password.
     * @param title The filename.
     * @param saveAs Save As was selected.
	 * @return Success/failure flag.
	 * @throws SeverityException On failure.
	 */
	public boolean openScheduleWithParams(AppSession schedule, String password, String title, boolean saveAs) throws SeverityException
	{
		try
		{
			// Initialize a save bean.
			ScheduleOpenParams saveBean = new ScheduleOpenParams();
			saveBean.setController(this);
			saveBean.setSchedule(schedule);
			saveBean.setConfig(this.io);
			saveBean.setFileTitle(title);
			saveBean.setPassword(password);
			saveBean.setTemplate(saveAs);
			saveBean.setDate(VERSION_6_0_0);
			ScheduleSaveTask saveTask = new ScheduleSaveTask(saveBean);				
			new ProgressDialog(saveTask);
			return saveTask.isSaved();
		}
		catch (PrintRuntimeException exception)
		{
			return false;
		}
	}

	/***
	 * Save bean for a schedule.
	 *
	 */
	public class ScheduleOpenParams
	{
		private String fileTitle;
		private String password;
		private boolean template;
		private AppSession schedule;
		private ScheduleFileIO controller;
		private EpsfFile config;
		private VersionInfo date;
		private VersionInfo fallbackDate;
		/**
		 * @return the file title
		 */
		public String getFileTitle() {
			return this.fileTitle;
		}
		/**
		 * @param title the file title to set
		 */
		public void setFileTitle(String title) {
			try {
				this.fileTitle = title;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}
		/**
		 * @return the password
		 */
		public String getPassword() {
			return this.password;
		}
		/**
		 * @param password the password to set
		 */
		public void setPassword(String password) {
			try {
				this.password = password;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}
		/**
		 * @return the template flag
		 */
		public boolean isTemplate() {
			return this.template;
		}
		/**
		 * @param saveAs the template flag to set
		 */
		public void setTemplate(boolean saveAs) {
			try {
				this.template = saveAs;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}				
		/**
		 * @return the schedule
		 */
		public AppSession getSchedule() {
			return this.schedule;
		}
		/**
		 * @param schedule the schedule to set
		 */
		public void setSchedule(AppSession schedule) {
			try {
				this.schedule = schedule;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}
		/**
		 * @return the controller
		 */
		public ScheduleFileIO getController() {
			return this.controller;
		}
		/**
		 * @param controller the controller to set
		 */
		public void setController(ScheduleFileIO controller) {
			try {
				this.controller = controller;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}
		/**
		 * @return the config
		 */
		public EpsfFile getConfig() {
			return this.config;
		}
		/**
		 * @param config the config to set
		 */
		public void setConfig(EpsfFile config) {
			try {
				this.config = config;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}
		/**
		 * @return the date
		 */
		public VersionInfo getDate() {
			return this.date;
		}
		/**
		 * @param date the date to set
		 */
		public void setDate(VersionInfo date) {
			try {
				this.date = date;
			}
			catch (PrintRuntimeException exception) {
				return;
			}
		}		
	}	
}
