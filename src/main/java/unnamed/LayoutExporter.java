/*
 * Exports the selected rows of a layout table to encrypted files, one file per layout. export
 * picks the strip path (.msl) or the report path (.msr) from the table model's type. Each path
 * asks for a destination: on Mac, a native folder dialog for several layouts or a save dialog for
 * one; elsewhere, an ExportFileChooser. It then stores the chosen directory in the document
 * manager and computes each target file. If any target is read-only it stops; if any exist, it
 * asks before overwriting. Finally it writes each layout as XML through a cipher stream. The two
 * paths differ only in cipher source, serializer, root element and extension.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Exports strip layouts and report layouts to encrypted files.
 */
public class LayoutExporter {

	/**
	 * This is null when getting the logger throws LayoutExportException, so each use checks it
	 * first.
	 */
	private static final LogService.Log logger;
	public DefaultTableModel tableModel;
	public JTable table;
	/**
	 * Owner of the option dialogs. It defaults to a new frame unless setParent supplies the real
	 * component.
	 */
	public Component parent = new JFrame();

	static {
		LogService.Log tempLog;
		try {
			tempLog = LogService.getInstance().getLogger(LayoutExporter.class);
		} catch (LayoutExportException fle) {
			tempLog = null;
		}
		logger = tempLog;
	}

	public LayoutExporter(DefaultTableModel tableModel, JTable table) {
		this.tableModel = tableModel;
		this.table = table;
	}

	public void setParent(Component comp) {
		try {
			parent = comp;
		} catch (LayoutExportException fle) {}
	}

	/**
	 * The strip model is tested first. A model of any other type throws FileNotFoundException to
	 * the caller, because the catch below does not cover it.
	 */
	public void export() throws FileNotFoundException {
		try {
			if (tableModel instanceof ManagerStripDesignTableModel) {
				exportStripLayouts((ManagerStripDesignTableModel) tableModel, table);
			} else if (tableModel instanceof DesignTableModel) {
				exportReportLayouts((DesignTableModel) tableModel, table);
			} else throw new FileNotFoundException();
		} catch (LayoutExportException | SeverityException fle) {
			// Only these two exception types produce this message. I/O failures on single files
			// are reported inside the write loops.
			JOptionPane.showMessageDialog(parent, "The layouts could not be exported.");
		}
	}

	private final void exportStripLayouts(ManagerStripDesignTableModel tModel, JTable tab) throws FileNotFoundException, SeverityException {
		FileOutputStream fos;
		CipherOutputStream cos;//output
		// One cipher serves every file. Closing each CipherOutputStream finishes the cipher with
		// doFinal, which resets it for the next file.
		Cipher cipher = new StripDesignIO().getEncryptCipher();
		ScheduleFileHelper documentManager = SchedulerApp.getDocumentManager();
		File defaultDir = documentManager.getDirectory();
		List existingFiles = new ArrayList();
		List readOnlyFiles = new ArrayList();
		// numFiles and viewRows come from the same selection. The lowest selected row supplies
		// fName, the default file name for a single export.
		int numFiles = tab.getSelectedRows().length;
		StripLayout layout;
		Document xmlLayout;
		File dest = null;
		File curDir = null;
		int[] viewRows = tab.getSelectedRows();
		layout = (StripLayout) tModel.getItem(tab.getSelectedRow());
		String fName = layout.getLayoutName();
		String ext = "msl";
		// The dialog's owner is a fresh frame, which is disposed once the dialog closes.
		FileDialog fileDialog = new FileDialog(new JFrame());
		String description = "MMS Strip Layouts";

		//export dialog
		ExportFileChooser chooser = new ExportFileChooser(numFiles, fName, defaultDir, "." + ext);

		if (PlatformUtils.isMac()) {
			if (numFiles > 1) {
				// This property makes the native dialog pick folders instead of files. It is set
				// just before showing the dialog and reset right after, so later dialogs pick
				// files again.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
				fileDialog.setTitle("Export");
				fileDialog.setMode(FileDialog.LOAD);
				fileDialog.setDirectory(defaultDir.getPath());
				fileDialog.setVisible(true);
				fileDialog.getOwner().dispose();
				System.setProperty("apple.awt.fileDialogForDirectories", "false");

				// A null file means the user cancelled, so nothing is written.
				if (fileDialog.getFile() == null) {
					return;
				}
				String file = fileDialog.getDirectory() + fileDialog.getFile();

				// A chosen folder becomes the target directory; a chosen file is replaced by the
				// folder containing it.
				if (new File(file).isDirectory()) {
					curDir = new File(fileDialog.getDirectory() + fileDialog.getFile());
				} else {
					curDir = new File(fileDialog.getDirectory());
				}
				documentManager.setDirectory(curDir);
			} else {
				fileDialog.setTitle("Export");
				// For a single layout, the save dialog is prefilled with fName plus ".msl". Only
				// its directory is stored here; the typed file name is read again when the targets
				// are built.
				fileDialog.setMode(FileDialog.SAVE);
				fileDialog.setDirectory(defaultDir.getPath());
				fileDialog.setFile(fName + "." + ext);
				fileDialog.setVisible(true);
				fileDialog.getOwner().dispose();

				if (fileDialog.getFile() == null) {
					return;
				}
				curDir = new File(fileDialog.getDirectory());
				documentManager.setDirectory(curDir);
			}
		} else {
			chooser.setDialogTitle("Export");
			chooser.setApproveButtonText("Select");
			String[] filters = new String[]{ext};
			ExtensionFileFilter filt = new ExtensionFileFilter(filters, description + "  (*.msl)");
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(filt);
			chooser.setFileFilter(filt);
			chooser.setCurrentDirectory(defaultDir);
			// Only CANCEL_OPTION ends the export here.
			if (chooser.showOpenDialog(parent) == JFileChooser.CANCEL_OPTION) {
				return;
			}

			dest = chooser.getSelectedFile();

			// A selection that is not a directory is replaced by its parent, so dest always names
			// the target folder.
			if (!dest.isDirectory()) {
				dest = chooser.getSelectedFile().getParentFile();
			}
			documentManager.setDirectory(dest);

		}
		//collect target files that already exist or are read-only
		for (int i = 0; i < numFiles; i++) {
			// This first pass builds the same target paths as the write loop, so every check runs
			// before any file is written.
			String layoutName = (((StripLayout) tModel.getItem(viewRows[i])).getLayoutName());
			File x = null;
			if (PlatformUtils.isMac()) {
				// With one layout, the name typed in the dialog replaces the layout's name, minus
				// its extension. For example, "Night.msl" has length 9, so substring(0, 9 - 4)
				// gives "Night".
				if (numFiles == 1) {
					layoutName = fileDialog.getFile();
					if (layoutName.endsWith(".msl")) {
						layoutName = layoutName.substring(0, layoutName.length() - ("msl".length() + 1));
					}
					x = new File(fileDialog.getDirectory() + "/" + layoutName + "." + ext);
				} else {
					x = new File(curDir + "/" + layoutName + "." + ext);
				}
			} else {
				if (numFiles == 1) {
					layoutName = chooser.getSelectedFile().getName();
					if (layoutName.endsWith(".msl")) {
						layoutName = layoutName.substring(0, layoutName.length() - ("msl".length() + 1));
					}

				}
				// Names that fail the validity check have reserved characters removed for the
				// path. The lists still record the original name.
				if (!PathHelper.isValidFileName(layoutName)) {
					x = new File(dest.getPath() + File.separator + PathHelper.removeReservedChars(layoutName) + "." + ext);
				} else {
					x = new File(dest.getPath() + File.separator + layoutName + "." + ext);
				}
			}

			// A read-only target is added to both lists.
			if (x.exists()) {
				existingFiles.add(layoutName);
				if (!x.canWrite()) {
					readOnlyFiles.add(layoutName);
				}
			}
		}

		//handle read-onlies
		if (readOnlyFiles.size() > 0) {
			// One read-only target stops the whole export before any file is written. The message
			// lists every such name on its own line.
			String failedExports = new String();
			for (int a = 0; a < readOnlyFiles.size(); a++) {
				failedExports += "\n" + (String) readOnlyFiles.get(a);
			}
			JOptionPane.showMessageDialog(parent, "The following file(s) are marked \"Read Only\". Please rename or choose a different destination:" + "\n" + failedExports);
			if (logger != null) {
				logger.warn("The following file(s) are marked \"Read Only\" Please rename or choose a different destination.");
			}
			return;
		}

		//option pane for overwrite choice
		if (existingFiles.size() > 0) {
			// With the options "OK" and "Cancel", OK returns 0 and the export goes on. Cancel
			// returns 1, equal to NO_OPTION, and closing the dialog returns CLOSED_OPTION; both
			// stop the export. Cancel is the default button.
			String msg = new String();
			for (int a = 0; a < existingFiles.size(); a++) {
				msg += "\n" + (String) existingFiles.get(a);
			}
			Object[] options = {"OK", "Cancel"};
			int val = JOptionPane.showOptionDialog(parent, "File(s) with this name(s) already exist. Click OK to overwrite the existing file(s):" + "\n" + msg, "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (val == JOptionPane.NO_OPTION) {
				return;
			} else if (val == JOptionPane.CLOSED_OPTION) {
				return;
			} //else, came out of OK option
		}

		for (int i = 0; i < numFiles; i++) {
			// This second pass serializes each layout under a SingleStripBoardLayout root, using
			// StripboardLayoutIO.
			layout = (StripLayout) tModel.getItem(viewRows[i]);
			Element root = XmlHelper.createElement("SingleStripBoardLayout", null);
			StripboardLayoutIO.saveStripBoardLayout(root, layout);
			xmlLayout = DocumentHelper.createDocument(root);
			try {
				// This path logic must stay identical to the first pass, or the read-only and
				// overwrite checks would apply to different files.
				String layoutName = (layout.getLayoutName());
				File x = null;
				if (PlatformUtils.isMac()) {
					if (numFiles == 1) {
						layoutName = fileDialog.getFile();
						if (layoutName.endsWith(".msl")) {
							layoutName = layoutName.substring(0, layoutName.length() - ("msl".length() + 1));
						}
						x = new File(fileDialog.getDirectory() + "/" + layoutName + "." + ext);
					} else {
						x = new File(curDir + "/" + layoutName + "." + ext);
					}
				} else {
					if (numFiles == 1) {
						layoutName = chooser.getSelectedFile().getName();
						if (layoutName.endsWith(".msl")) {
							layoutName = layoutName.substring(0, layoutName.length() - ("msl".length() + 1));
						}

					}
					if (!PathHelper.isValidFileName(layoutName)) {
						x = new File(dest.getPath() + File.separator + PathHelper.removeReservedChars(layoutName) + "." + ext);
					} else {
						x = new File(dest.getPath() + File.separator + layoutName + "." + ext);
					}
				}
				// A FileNotFoundException here is an IOException, so it is reported for this
				// layout and the loop moves on.
				fos = new FileOutputStream(x);
				cos = new CipherOutputStream(fos, cipher);
				try {
					// The XML text has its newlines unescaped, then is encoded with the platform
					// default charset before encryption.
					cos.write(ReportDesignXml.unescapeNewlines(xmlLayout.asXML()).getBytes());
					cos.flush();
					fos.flush();
				} finally {
					// Closing the cipher stream finishes the encryption and also closes fos. The
					// second close on an already closed FileOutputStream does nothing.
					cos.close();
					fos.close();
				}
			} catch (java.lang.IllegalStateException ice) {
				// A failure is reported and the loop continues with the next layout. Files already
				// written stay on disk.
				System.out.println("IllegalStateException");
			} catch (java.lang.NullPointerException npe) {
				// A NullPointerException is only printed, and the loop moves on with no message to
				// the user.
				System.out.println("NullPointerException");
			} catch (java.io.IOException ex) {
				System.out.println("IOException");
				// The user is told which layout failed, and the loop goes on with the remaining
				// layouts.
				JOptionPane.showMessageDialog(parent, "The layout \"" + layout.getLayoutName() + "\" could not be exported.");
			}//end on-save try/catch
		}//end-for
	}//end method

	/**
	 * Follows the same steps as exportStripLayouts. It differs in the cipher from ReportDesignIO,
	 * names from getName, the msr extension and the SingleReportLayout root element.
	 */
	private final void exportReportLayouts(DesignTableModel tModel, JTable tab) throws FileNotFoundException, SeverityException {
		FileOutputStream fos;
		CipherOutputStream cos;//output
		Cipher cipher = new ReportDesignIO().createEncryptCipher();
		ScheduleFileHelper documentManager = SchedulerApp.getDocumentManager();
		File defaultDir = documentManager.getDirectory();
		List existingFiles = new ArrayList();
		List readOnlyFiles = new ArrayList();
		int numFiles = tab.getSelectedRows().length;
		ReportDesign layout;
		Document xmlLayout;
		File dest = null;
		File curDir = null;
		int[] viewRows = tab.getSelectedRows();
		layout = (ReportDesign) tModel.getItem(tab.getSelectedRow());
		String fName = layout.getName();
		String ext = "msr";
		FileDialog fileDialog = new FileDialog(new JFrame());
		String description = "MMS Report Layouts";

		//export dialog
		ExportFileChooser chooser = new ExportFileChooser(numFiles, fName, defaultDir, "." + ext);

		if (PlatformUtils.isMac()) {
			if (numFiles > 1) {
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
				fileDialog.setTitle("Export");
				fileDialog.setMode(FileDialog.LOAD);
				fileDialog.setDirectory(defaultDir.getPath());
				fileDialog.setVisible(true);
				fileDialog.getOwner().dispose();
				System.setProperty("apple.awt.fileDialogForDirectories", "false");

				if (fileDialog.getFile() == null) {
					return;
				}
				String file = fileDialog.getDirectory() + fileDialog.getFile();

				if (new File(file).isDirectory()) {
					curDir = new File(fileDialog.getDirectory() + fileDialog.getFile());
				} else {
					curDir = new File(fileDialog.getDirectory());
				}
				documentManager.setDirectory(curDir);
			} else {
				fileDialog.setTitle("Export");
				fileDialog.setMode(FileDialog.SAVE);
				fileDialog.setDirectory(defaultDir.getPath());
				fileDialog.setFile(fName + "." + ext);
				fileDialog.setVisible(true);
				fileDialog.getOwner().dispose();

				if (fileDialog.getFile() == null) {
					return;
				}
				curDir = new File(fileDialog.getDirectory());
				documentManager.setDirectory(curDir);
			}
		} else {
			chooser.setDialogTitle("Export");
			chooser.setApproveButtonText("Select");
			String[] filters = new String[]{ext};
			ExtensionFileFilter filt = new ExtensionFileFilter(filters, description + "  (*.msr)");
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(filt);
			chooser.setFileFilter(filt);
			chooser.setCurrentDirectory(defaultDir);
			// Any result other than cancel goes on to read the selected file.
			if (chooser.showOpenDialog(parent) == JFileChooser.CANCEL_OPTION) {
				return;
			}

			dest = chooser.getSelectedFile();

			if (!dest.isDirectory()) {
				dest = chooser.getSelectedFile().getParentFile();
			}
			documentManager.setDirectory(dest);

		}
		//collect target files that already exist or are read-only
		for (int i = 0; i < numFiles; i++) {

			// Like the strip pass, this computes every target before writing, so the checks cover
			// all files first.
			String layoutName = (((ReportDesign) tModel.getItem(viewRows[i])).getName());
			File x = null;
			if (PlatformUtils.isMac()) {

				if (numFiles == 1) {
					layoutName = fileDialog.getFile();
					if (layoutName.endsWith(".msr")) {
						layoutName = layoutName.substring(0, layoutName.length() - ("msr".length() + 1));
					}

					x = new File(fileDialog.getDirectory() + "/" + layoutName + "." + ext);
				} else {
					x = new File(curDir + "/" + layoutName + "." + ext);
				}
			} else {
				if (numFiles == 1) {
					layoutName = chooser.getSelectedFile().getName();
					if (layoutName.endsWith(".msr")) {
						layoutName = layoutName.substring(0, layoutName.length() - ("msr".length() + 1));
					}
				}
				// Reserved characters are removed only from the path; the name shown in warnings
				// stays as entered.
				if (!PathHelper.isValidFileName(layoutName)) {
					x = new File(dest.getPath() + File.separator + PathHelper.removeReservedChars(layoutName) + "." + ext);
				} else {
					x = new File(dest.getPath() + File.separator + layoutName + "." + ext);
				}
			}

			if (x.exists()) {
				existingFiles.add(layoutName);
				if (!x.canWrite()) {
					readOnlyFiles.add(layoutName);
				}
			}
		}

		//handle read-onlies
		if (readOnlyFiles.size() > 0) {
			String failedExports = new String();
			for (int a = 0; a < readOnlyFiles.size(); a++) {
				failedExports += "\n" + (String) readOnlyFiles.get(a);
			}
			JOptionPane.showMessageDialog(parent, "The following file(s) are marked \"Read Only\". Please rename or choose a different destination:" + "\n" + failedExports);
			// Unlike the strip path, this refusal is not logged.
			return;
		}

		//option pane for overwrite choice
		if (existingFiles.size() > 0) {
			String msg = new String();
			for (int a = 0; a < existingFiles.size(); a++) {
				msg += "\n" + (String) existingFiles.get(a);
			}
			Object[] options = {"OK", "Cancel"};
			int val = JOptionPane.showOptionDialog(parent, "File(s) with this name(s) already exist. Click OK to overwrite the existing file(s):" + "\n" + msg, "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (val == JOptionPane.NO_OPTION) {
				return;
			} else if (val == JOptionPane.CLOSED_OPTION) {
				return;
			} //else, came out of OK option
		}

		for (int i = 0; i < numFiles; i++) {
			layout = (ReportDesign) tModel.getItem(viewRows[i]);
			Element root = XmlHelper.createElement("SingleReportLayout", null);
			// ReportLayoutXml fills the root, which is then wrapped in a dom4j document for
			// serialization.
			ReportLayoutXml.saveReportLayout(root, layout);
			xmlLayout = DocumentHelper.createDocument(root);

			try {
				String layoutName = (layout.getName());
				File x = null;
				if (PlatformUtils.isMac()) {
					if (numFiles == 1) {
						layoutName = fileDialog.getFile();
						if (layoutName.endsWith(".msr")) {
							layoutName = layoutName.substring(0, layoutName.length() - ("msr".length() + 1));
						}

						x = new File(fileDialog.getDirectory() + "/" + layoutName + "." + ext);
					} else {
						x = new File(curDir + "/" + layoutName + "." + ext);
					}
				} else {
					if (numFiles == 1) {
						layoutName = chooser.getSelectedFile().getName();
						if (layoutName.endsWith(".msr")) {
							layoutName = layoutName.substring(0, layoutName.length() - ("msr".length() + 1));
						}
					}
					if (!PathHelper.isValidFileName(layoutName)) {
						x = new File(dest.getPath() + File.separator + PathHelper.removeReservedChars(layoutName) + "." + ext);
					} else {
						x = new File(dest.getPath() + File.separator + layoutName + "." + ext);
					}
				}
				// The target rebuilt here must match the one checked in the first pass.
				fos = new FileOutputStream(x);
				cos = new CipherOutputStream(fos, cipher);
				try {
					cos.write(ReportDesignXml.unescapeNewlines(xmlLayout.asXML()).getBytes());
					cos.flush();
					fos.flush();
				} finally {
					cos.close();
					fos.close();
				}
			} catch (java.lang.IllegalStateException ice) {
				System.out.println("IllegalStateException");
			} catch (java.lang.NullPointerException npe) {
				System.out.println("NullPointerException");
			} catch (java.io.IOException ex) {
				System.out.println("IOException");
				// The failure is reported by layout name, and the remaining layouts are still
				// exported.
				JOptionPane.showMessageDialog(parent, "The layout \"" + layout.getName() + "\" could not be exported.");
			}//end on-save try/catch
		}//end-for
	}//end method
}//end class
