package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Keeps track of the application frames by their id.
 */
public class AppWindowManager implements CodeConstants {
	private static final LogService.Log log = LogService.getInstance().getLogger(AppWindowManager.class);
	private static final String windowName = "AppWindowManager";
	// Frames keyed by id; a null value marks a known id without an open frame.
	private HashMap frames = null;
	private ImageIcon icon = null;

	// Ids of the frames that are schedule frames
	private static final int[] frameIds = 
	{91, 116, 115};
	 
	/**
	 * Calls repaint() on every open schedule frame.
	 */
	public static void repaintScheduleFrames(){
		try{
			// Only ids 91, 116 and 115 are covered, and only those that currently hold a frame.
			AbstractSelectionModel[] fa = SchedulerApp.getWindowManager().getScheduleFrames();
			for (int i = 0;i<fa.length; i++){
				AbstractSelectionModel sf = fa[i];
				sf.repaint();
			}
		}
		
		catch(ConfigException cf){}
	}
	
	/**
	 * Creates a new AppWindowManager object.
	 */
	public AppWindowManager(){
		frames = new HashMap();
	}
	
	/**
	 * Registers a frame under the given id and shows it.
	 * The id 55 is stored as 119.
	 * @param frame the frame to add
	 * @param i the id of the frame
	 * @param maximized whether the frame is shown maximized
	 */
	public void addFrame(FrameProxy frame, int i, boolean maximized){
		// Id 55 is always stored as 119; removeFrame, hasFrame and getFrame apply the same
		// mapping, so all four must change together.
		if (i == 55)
			i = 119;

		Integer key = new Integer(i);
		// The key is also kept on the frame so the close listener below can find its map entry
		// without knowing the id.
		frame.putClientProperty2("ID", key);

		frames.put(key, frame);

		frame.attach(new NoOpExportListener() {
			@Override
			public void frameClosed(FrameHolder e) {
				try {
					FrameProxy frame = e.getFrame();
					// The entry is set to null rather than removed, so hasFrame still reports the
					// id as known after the frame closes.
					framesOf(AppWindowManager.this).put(frameId(frame) , null);
				} catch (ConfigException cf) {}
			}

			@Override
			public void frameOpened(FrameHolder e) {
				FrameProxy frame = e.getFrame();
				// createFrame2 registers its own frameOpened listener too, so a Lifecycle frame
				// gets saveWindowSettings() from both listeners.
				if (frame instanceof Lifecycle) {
					((Lifecycle) frame).saveWindowSettings();
				}
			}
		});
		// Showing happens after registration, so the frame is already in the map when its
		// listeners first run.
		showFrame(frame, maximized);
	}

	/**
	 * Shows a frame.
	 * @param frame the frame to show
	 * @param maximized whether the frame is shown maximized
	 */
	public void showFrame(FrameProxy frame, boolean maximized) {
		try{
			createFrame2(frame, maximized, false);
			log.info("Creating frame");
		}
		catch(ConfigException cf){}
	}

	/**
	 * Sets up a frame on the desktop and adds its listeners.
	 * @param frame the frame to set up
	 * @param maximized whether the frame is shown maximized
	 * @param center whether the frame is centered on the application window
	 */
	
	public void createFrame2(FrameProxy frame, boolean maximized, 
			boolean center) {
		frame.attach(new NoOpExportListener() {
			@Override
			public void frameClosing(FrameHolder e) {
				try {
					FrameProxy frame = e.getFrame();
					if (frame instanceof Lifecycle)
					{
						((Lifecycle)frame).saveWindowSettings();
					}
					else
					{
						// Restores the state saved in the "max" client property; if the property
						// is missing, the cast fails and the catch below logs it.
						frame.setMaximized(((Boolean)frame.getClientProperty("max")).booleanValue());
					}
				} 
				catch (Throwable exception) 
				{
					getLogger().error("Can't save window state");
					Tracer.traceError("Can't save window state", windowName, "createFrame(FrameProxy,boolean,boolean)", exception);
				}
				
				getLogger().info("Creating frame");
			}

			@Override
			public void frameOpened(FrameHolder e) {
				FrameProxy frame = e.getFrame();
				if (frame instanceof Lifecycle) {
					((Lifecycle) frame).saveWindowSettings();
				}
			}
		});

		// Keeps "max" in step with the user's maximize and restore actions, so frameClosing can
		// reapply it.
		frame.addPropertyChangeListener(new PropertyChangeListener()
		{
			/** 
			 * Stores the new "maximum" state of a frame in its "max" client property.
			 */
			@Override
			public void propertyChange(PropertyChangeEvent e) 
			{
				try
				{
					if(e.getPropertyName().equals("maximum"))
					{
						FrameProxy f = (FrameProxy)e.getSource();
						// if a frame is iconified we do not want to toggle it
						if (f.isIcon()) return;
						boolean maximum = ((Boolean)e.getNewValue()).booleanValue();
						// Lifecycle frames never get a "max" property; their state is handled
						// through saveWindowSettings() and restoreWindowSettings().
						if (!(f instanceof Lifecycle)) 
						{
							f.putClientProperty2("max", new Boolean(maximum));					
						}
					}
				}
				catch(ConfigException cf){}
			}
		});


		try {
			FrameHost desktopHost = SchedulerApp.getDesktop();
			String schedName = SchedulerApp.getCurrentFileName();

			desktopHost.setApp(frame);
			frame.setTitleBar(schedName);
			frame.setSelected(true);
			// The icon is the one loaded in initialize(); before that it is null.
			frame.setFrameIcon(icon); 

			// Lifecycle frames get their stored window settings restored here; maximized and center
			// do not apply to them.
			if (frame instanceof Lifecycle) 
			{
				((Lifecycle) frame).restoreWindowSettings();
				frame.addFrameListener(
						(ToolStackListener) SchedulerApp.getInstance());
			} 
			else 
			{
				frame.setMaximized(maximized);
				// Seeds "max" so frameClosing finds a value even if the user never toggles
				// maximize.
				frame.putClientProperty2("max", new Boolean(maximized));
				
				if (center) 
				{
					DisplayUtils.centerOnFrame(SchedulerApp.getInstance(), frame);
				}
			}
		} 
		catch (Throwable exception) 
		{
			log.error("Can't create frame");
			Tracer.traceError("Can't create frame", windowName, "createFrame(FrameProxy,boolean,boolean)", exception);
		}
	}

	/**
	 * Takes an id key and nulls the frame element in the hash map.
	 * @param i is the id of the frame
	 */
	public void removeFrame(int i) {
		if (i == 55)
			i = 119;
		
		if (null != frames) 
		{
			Integer frameId = new Integer(i);
			frames.put(frameId, null);
		}
	}

	/**
	 * Tells whether the id key is known to the hash map.
	 * @param i is the id of the frame
	 * @return true if the id is a key of the hash map
	 */
	
	public boolean hasFrame(int i) {
		if (i == 55)
			i = 119;
		Integer frameId = new Integer(i);
		// True for every id registered in initialize() even when no frame is open; use getFrame to
		// test for an open frame.
		return frames.containsKey(frameId);
	}

	/**
	 * Returns the frame stored under an id key.
	 * @param i is the id of the frame
	 * @return the frame, or null
	 */
	public FrameProxy getFrame(int i) {
		if (i == 55)
			i = 119;
		Integer frameId = new Integer(i);
		return (FrameProxy) frames.get(frameId);
	}

	/**
	 * Calls repaint() on the frame stored under an id key.
	 * @param i is the id of the frame
	 */
	public void repaintFrame(int i) 
	{
		FrameProxy f = getFrame(i);
		if(f != null) 
			f.repaint();
	}

	/**
	 * Moves the given frame to the front, deiconifying it if needed.
	 * @param frame the frame to move
	 */
	public void moveFrameToFront2(FrameProxy frame) {
		if(frame == null)return;
		try{
			frame.toFront();
			if(frame.isIcon())
			{
				frame.setIconified(false);
			}			
			frame.setSelected(true);
			
			if (frame instanceof Lifecycle) 
			{
				Lifecycle lf = (Lifecycle)frame;
				lf.saveWindowSettings();
			}
			
		}catch(Throwable e)
		{  
			log.error("Can't move frame to front");
			Tracer.traceError("Can't move frame to front",windowName,"moveFrameToFront()",e);
		
		}
	}

	/**
	 * Sets the window title and icon and registers the known frame ids with no frame.
	 */
	public void initialize() {
		try{
			// Replaces the map, so any frames added before initialize() are no longer tracked.
			frames = new HashMap();    		
			
			SchedulerApp.getInstance();
			//	Set the window title.
			SchedulerApp.updateWindowTitle(null,"");
	
			// Set the application icon.
			IconLoader egc = SchedulerApp.getIconLoader();
	
			icon = egc.getImageIcon("App/Logo/App_Icon.gif");
	
			SchedulerApp.getInstance().setIconImage(icon.getImage());
		}catch(ConfigException cf){
			log.error("Can't load application icon");
			Tracer.traceError("Can't load application icon", windowName, "initialize()", cf);
		}
			
				
			// Known ids start with no frame so hasFrame is true for them; 119 is listed in place
			// of 55.
			frames.put(new Integer(51), null);
			frames.put(new Integer(52), null);
			frames.put(new Integer(54), null);
			frames.put(new Integer(119), null);
			frames.put(new Integer(53), null);
			frames.put(new Integer(91), null);
			frames.put(new Integer(116), null);
			frames.put(new Integer(115), null);
			frames.put(new Integer(92), null);
			frames.put(new Integer(93), null);
			frames.put(new Integer(117), null);
			frames.put(new Integer(72), null);
			frames.put(new Integer(71), null);
			frames.put(new Integer(73), null);
			frames.put(new Integer(76), null);
			frames.put(new Integer(118), null);
			frames.put(new Integer(37), null);
	}
	
	/**
	 * Finds the first AbstractSelectionModel frame on the desktop.
	 * @return the frame, or null if none is found
	 */
	public AbstractSelectionModel findScheduleFrame(){
		try{
			AbstractSelectionModel fm = null;
			// Returns the first match in the desktop's own order, which need not be the order of
			// frameIds.
			for(FrameProxy frame : SchedulerApp.getDesktop().getApps()){
				if( frame instanceof AbstractSelectionModel)
					return(AbstractSelectionModel)frame;
			}
			return null;
		}
		catch(ConfigException cf){return null;}
	}
	
	/**
	 * Returns the open schedule frames.
	 */
	public AbstractSelectionModel[] getScheduleFrames()
	{
		try{
			AbstractSelectionModel result[];
			int count = 0;
			// Counts first so the array has no empty slots; e.g. frames under 91 and 115 only give
			// an array of length 2.
			for(int id : frameIds){if(getFrame(id) != null)count++;}
			
			result = new AbstractSelectionModel[count];
			int i = 0;
			for(int id : frameIds)
			{
				FrameProxy frame = getFrame(id);
				// Frames under these ids are cast to AbstractSelectionModel, so only such frames
				// may be added under them.
				if(frame != null)result[i++] = (AbstractSelectionModel)frame;			
			}
			return result;
		}
		catch (ConfigException e) {
			return null;

		}
	}	
	/**
	 * Opens the red flag frame and shows the flags for the given date.
	 * @param date the date to show
	 * @param category the category name passed to the dialog
	 * @param element the element name passed to the dialog
	 */
	public void showFlagsForDate(Date date, String category, String element){
		try{
			// View mode 119 is set before the frame under 119 is looked up and cast to
			// RedFlagEntryDialog.
			SchedulerApp.ensureWindow(119);
			RedFlagEntryDialog rdialog = (RedFlagEntryDialog)(getFrame(119));
			// The dialog takes the element first and the category second.
			rdialog.loadDefault(element, category);
			rdialog.showFlagsForDate(element, category, date);
		}
		catch (ConfigException e) {
			log.error("Can't show flags for date");
			Tracer.traceError("Can't show flags for date", windowName, "updatePrintRange(Date,String,String)", e);
		}
	}
	
	/**
	 * Retrieves ID key from provided frame
	 * @return ID key retrieved from the provided frame, -1 if the frame has no ID
	 */
	public int getFrameId(FrameProxy frame) {
		try {
			Integer frameId = readFrameId(frame);
			// -1 means no "ID" property; ids read here are after mapping, so a frame added as 55
			// reports 119.
			if (frameId == null) return -1;
			return frameId.intValue();
		} catch (ConfigException cf) {}
		
		return 0;
	}
	
	/**
	 * Reads the "ID" client property of a frame.
	 * @return the id of the frame
	 */
	private static Integer readFrameId(FrameProxy frame)
	{
		try {
			return (Integer)frame.getClientProperty("ID");
		} catch (ConfigException cf) {}
		
		return null;
	}

	/**
	 * Retrieves the id of a frame.
	 * @return readFrameId(frame) 
	 */
	public static Integer frameId(FrameProxy frame)
	{
		return readFrameId(frame);
	}
	
	/**
	 * @return the frames map of the given manager
	 */
	public static HashMap framesOf(AppWindowManager appWindowManager) {
		return appWindowManager.frames;
	}
	
	public static LogService.Log getLogger(){
		return log;
	}
}
