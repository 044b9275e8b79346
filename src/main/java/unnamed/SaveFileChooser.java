/*
 * Collects save-dialog settings (filter pairs, a file-type label, a title and an initial file) and
 * then, in getChoice, builds a new chooser on each call and shows a save dialog. When the user
 * approves, it records the chosen file and the position of the chosen filter. Callers set things
 * up with putPair, setName, setLabel and setFile before getChoice, and read getFile and getState
 * after it. While the dialog is open, switching filters rewrites the extension of the current file
 * name through the inner chooser subclass.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;

/**
 * Shows a {@link JFileChooser} save dialog and remembers the selected file
 * and the index of the selected filter.
 */
public class SaveFileChooser implements FileHost {

	/**
	 * Logger for this class
	 */
	private static LogService.Log log;
	
	static {
		try {
			log = LogService.getInstance().getLogger(SaveFileChooser.class);
		}
		catch(FileFilterException e) {
		}
	}

	private static final String FILES_OF_TYPE_KEY = "FileChooser.filesOfTypeLabelText";

	// fields
	private ArrayList<ExtensionFilter> filters = new ArrayList<ExtensionFilter>();
	private String filesOfTypeLabel;
	
	private String dialogTitle;
	
	private File selectedFile;
	private File initialFile;
	
	/**
	 * -1 means no filter matched. A cancelled dialog leaves this and selectedFile as the last
	 * approved dialog set them.
	 */
	private int selectedFilterIndex = -1;

	/**
	 * Add file type description to choose from
	 * @param name File Type Description
	 * @param filter Extension given to the selected file
	 */
	@Override
	public void putPair(String name, String filter) {
		try {
			filters.add(new ExtensionFilter(name, filter));
		}
		catch(FileFilterException e) {
		}
	}

	/**
	 * Sets the label text shown for the file type selection
	 */
	@Override
	public void setName(String name) {
		try {
			this.filesOfTypeLabel = name;
		}
		catch(FileFilterException e) {
		}
	}
	@Override
	public void setLabel(String label){
		try {
			this.dialogTitle = label;
		}
		catch(FileFilterException e) {
		}
	}

	@Override
	public int getChoice(Component parent) {
		Object oldLabel = null;
		
		// The label is put into UIManager only while the chooser is built, which is when the new
		// UI reads it. The old value is restored straight after, so later choosers keep the
		// default label.
		if (filesOfTypeLabel != null) {
			oldLabel = UIManager.get(FILES_OF_TYPE_KEY);
			UIManager.put(FILES_OF_TYPE_KEY, filesOfTypeLabel);
		}
		SaveChooser jfc = new SaveChooser();
		if (filesOfTypeLabel != null) {
			UIManager.put(FILES_OF_TYPE_KEY, oldLabel);
		}
		
		// With the accept-all filter off, the choosable filters are exactly the putPair entries in
		// order, so the index found below is the putPair position.
		jfc.setAcceptAllFileFilterUsed(false);
		
		jfc.setSelectedFile(initialFile);
		
		int size = filters.size();
		
		for (int i = 0; i < size; i++) {
			jfc.addChoosableFileFilter(filters.get(i));
		}
		
		if (!filters.isEmpty()){
			// This goes through the overridden setFileFilter, so it can rewrite the initial file
			// name with the first filter's extension.
			jfc.setFileFilter(filters.get(0));
		}
		
		if (dialogTitle != null) {
			jfc.setDialogTitle(dialogTitle);
		}
		
		int rv = jfc.showSaveDialog(parent);
		if (rv == JFileChooser.APPROVE_OPTION) {
			selectedFile = jfc.getSelectedFile();
			
			selectedFilterIndex = -1;
			FileFilter[] currentFilters = jfc.getChoosableFileFilters();
			FileFilter currentFilter = jfc.getFileFilter();
			
			// Filters are matched by identity. For example, after putPair for A and then B,
			// choosing B gives index 1.
			for (int i = 0; i < currentFilters.length; i++) {
				if (currentFilter == currentFilters[i]) {
					selectedFilterIndex = i;
				}
			}
		}
		
		log.info("Save File");
		
		// Returns the raw JFileChooser result, such as APPROVE_OPTION or CANCEL_OPTION, whether or
		// not anything was recorded.
		return rv;
	}

	@Override
	public void setFile(File file) {
		try {
			this.initialFile = file;
		}
		catch(FileFilterException e) {
		}
	}

	@Override
	public File getFile() {
		return selectedFile;
	}

	@Override
	public int getState(){
		return selectedFilterIndex;
	}

	@Override
	public boolean isEnabled(){
		return false;
	}

	/**
	 * Chooser subclass that keeps the extension of the current file name in step with the selected
	 * filter.
	 */
	private class SaveChooser extends JFileChooser {
		private Method fileNameMethod;
		
		@Override
		public void setUI(ComponentUI ui) {
			super.setUI(ui);
			
			// find getFileName method, if it exists
			fileNameMethod = null;
			try {
				// JFileChooser's constructor also calls setUI. Because fileNameMethod has no
				// initializer, the method found then is kept. A UI without a public no-argument
				// getFileName leaves it null.
				fileNameMethod = ui.getClass().getMethod("getFileName");
			} catch (Exception e) {}
		}
		
		@Override
		public void setFileFilter(final FileFilter filter) {
			super.setFileFilter(filter);
			if (filter instanceof ExtensionFilter) {
				ExtensionFilter filter1 = (ExtensionFilter) filter;
				
				// get currently selected file name
				String currentFileName = null;
				
				if (fileNameMethod != null) {
					try {
						// The UI's own file name is tried first. If it gives none, the name of the
						// selected file is used below.
						currentFileName = (String) fileNameMethod.invoke(getUI());
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
				}
				if (currentFileName == null) {
					File currentSelectedFile = getSelectedFile();
					
					if (currentSelectedFile != null) {
						currentFileName = currentSelectedFile.getName();
					}
				}
				
				if (currentFileName != null) {
					
					// The new name is resolved against the current directory. See withExtension
					// for how the extension is swapped.
					File target = new File(getCurrentDirectory(), ExtensionFilter.appendExtension(filter1, currentFileName));
					
					// The selection change is queued on the event dispatch thread instead of being
					// made inside the filter change. The Runnable can capture target because it is
					// effectively final.
					EventQueue.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							try {
								setSelectedFile(target);
							}
							catch(FileChooserException e) {
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Filter that accepts every file, so choosing it changes only the extension applied, never
	 * which files are listed.
	 */
	private static class ExtensionFilter extends FileFilter {
		private String description;
		private String extension;

		public ExtensionFilter(String description, String extension) {
			this.description = description;
			this.extension = extension;
		}

		@Override
		public String getDescription() {
			return description;
		}

		@Override
		public boolean accept(File file) {
			return true;
		}
		
		public String getExtension(){
			return extension;
		}
		
		/**
		 * Cuts the name at its last dot and appends the extension. With extension csv, report.txt
		 * becomes report.csv, archive.tar.gz becomes archive.tar.csv, notes becomes notes.csv and
		 * .profile becomes .csv.
		 */
		private final String withExtension(String fileName) {
			int index = fileName.lastIndexOf('.');
			
			StringBuilder buf = new StringBuilder(fileName);
			
			if (index >= 0) {
				buf.setLength(index);
			}
			
			buf.append('.');
			buf.append(extension);
			
			return buf.toString();
		}
		
		public static String appendExtension(ExtensionFilter filter, String fileName) {
			
			try {
				return filter.withExtension(fileName);
			}
			catch(FileFilterException e) {
			}

			return null;
		}
	}

}
