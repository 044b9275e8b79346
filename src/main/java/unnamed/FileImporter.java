package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Process for importing a schedule from a sex or fdx file.
 *
 */
public class FileImporter implements Runnable {

	// log
	private static final LogService.Log log = LogService.getInstance().getLogger(FileImporter.class);

	public static final String FDX_EXTENSION = "fdx";

	/**
	 * Confirms the warning, lets the user pick one file, then imports by extension. Any failure
	 * while choosing ends the run.
	 */
	public void run() {

		// file object for imports
		File importFile = null;

		// string version
		String file = null;

		// import dir
		String importDir = AppSettings.getImportDir();
		// Falls back to the open directory when no import directory has been stored.
		if (importDir == null) {
			importDir = AppSettings.getOpenDir();
		}

		FileChooserWrapper fileChooser;

		try {

			// select file to import
			if (Dialogs.showOptions("SEX_WARNING", "149")
				!= JOptionPane.YES_OPTION) {
				// Anything but Yes on the warning stops the run before a chooser opens.
				log.warn("Import Cancelled");
				return;
			}

			log.debug("Selecting file");

			// start an open chooser
			fileChooser = new FileChooserWrapper(importDir);
			fileChooser.setMultiSelectionEnabled(false);

			// define the file type filters
			String[] sexFilters = {"sex"};
			String[] fdxFilters = {FDX_EXTENSION};
			ExtensionFileFilter fdxFilter = new ExtensionFileFilter(fdxFilters, "final draft files (*.fdx)");
			ExtensionFileFilter sexFilter = new ExtensionFileFilter(sexFilters, "sex files (*.sex)");
			// manage choices for import, this should include final draft *.fdx
			fileChooser.addChoosableFilter(fdxFilter);
			fileChooser.addChoosableFilter(sexFilter);
			// The fdx filter is preselected, and both filters stay choosable.
			fileChooser.setFileFilter(fdxFilter);
			// configure file chooser
			fileChooser.setApproveButtonText(Messages.translate("149"));
			fileChooser.setDialogTitle(Messages.translate("149"));
			int returnVal = fileChooser.showOpenDialog(SchedulerApp.getInstance());
			// if cancelled...
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				log.warn("No file selected to import");
				return;
			}

			file = fileChooser.getSelectedFile().toString();
			if (file.equals("")) {
				return;
			}

			String lastSegment = DisplayUtils.getLastSegment(file);
			// if user has explicitly not selected extension, just append .sex
			if (lastSegment.equals("")) {
				file += "." + "sex";
			}

			// Logged once a path is chosen; the import itself runs after this try block.
			log.info("Imported file successfully");
		} catch (Throwable e) {
			// Any Throwable while choosing, including Errors, is traced and the import is
			// abandoned.
			Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(e)));
			return;
		}

		if (file == null) {
			return;
		}

		// actually create file reference
		importFile = new File(file);
				
		// first verify file actually exists
		String theFileName = (null == importFile) ? "?" :
			importFile.getName();
		String theDirName = (null == importFile) ? "?" :
			importFile.getParentFile().getPath();

		// if it's real...
		if (importFile != null && importFile.isFile()) {

			// get extension
			SchedulerApp.ensureWindow(98);
			String importFileName = importFile.getName();
			// For "scene.v2.fdx", lastIndexOf gives 8, index becomes 9, and the extension is
			// "fdx". A name with no dot yields the whole name.
			int index = importFileName.lastIndexOf('.') + 1;
			String extension = importFileName.substring(index);

			// if SEX import
			if (extension.equalsIgnoreCase("sex")) {
				// if valid SEX document
				if (ScriptDocument.isValidSexFile(file)) {
					// manage document pane
					SchedulerApp.getComponentHelper().suspend();

					// creates document pane for import
					ScriptDocument sexFileImporter = new ScriptDocument(file);
					// The import directory is stored only after a valid file is loaded, so a
					// rejected file leaves it unchanged.
					new ProgressDialog(sexFileImporter);

					// store open directory in app properties
					AppSettings.setImportDir(fileChooser.getSelectedFile().getParent());

					// set document enabled or disabled
					SchedulerApp.setDocumentModified(true);

					// manage document pane
					SchedulerApp.getComponentHelper().resume();

					// set view to schedule
					SchedulerApp.ensureWindow(51);
				} else {
					log.error("Not sex file");
					// An invalid sex file opens no pane, and the view mode stays at 98.
					AppLogger2.logError("150", "149", Messages.packArgs1(file));
				}
			} else {
				// manage document pane for importing final draft document 
				// if FDX import
				if (extension.equalsIgnoreCase(FDX_EXTENSION)) {
					// create document pane
					FdxDocument fdxDocument = new FdxDocument(file);
					// generate data and import
					boolean success = fdxDocument.loadFile(file);
					// When load returns false nothing more happens: no pane is created and the
					// view mode stays at 98.
					if (success) {
						// manage document pane
						SchedulerApp.getComponentHelper().suspend();
						new ProgressDialog(fdxDocument);
						// store open directory in app properties
						AppSettings.setImportDir(fileChooser.getSelectedFile().getParent());
						// set document enabled or disabled
						SchedulerApp.setDocumentModified(true);
						// manage document pane
						SchedulerApp.getComponentHelper().resume();

						SchedulerApp.ensureWindow(51);
					}
				}
			}
		} else {
			// file does not exist
			log.error("File does not exist");
			// Reached when the path is not a regular file, for example when it is missing or a
			// directory.
			AppLogger2.logError("61",
				"OPEN_SEX_ERROR",
				Messages.packArgs2(theFileName, theDirName));
		}
	}

}
