/*
 * Wraps a platform file chooser obtained from the application desktop and forwards each setter and
 * query to it. The chooser is created in the constructor, so every other method relies on that
 * call; if creation throws FileChooserException, the field stays null. Each forwarded call
 * swallows FileChooserException and returns null or 0 from queries. Selection mode and
 * multi-selection accept only file-only, single selection and reject anything else with a logged
 * IllegalArgumentException.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileChooserWrapper {

    /**
     * Shared class logger; each constructor logs one info line after creating the chooser.
     */
    private static final LogService.Log log = LogService.getInstance().getLogger(FileChooserWrapper.class);

    /**
     * Mode constants for setSelectionMode; FILES_ONLY and SINGLE_SELECTION share the value 0, so
     * either passes its check.
     */
    public final static int     FILES_ONLY            = 0;
    public final static int     DIRECTORIES_ONLY      = 1;
    public final static int     SINGLE_SELECTION      = 0;

    /**
     * Recorded by setDefaultFilter at the same time as it is applied to the chooser.
     */
    private FileFilter          fileFilter;
    private PlatformFileChooser chooser;

    public FileChooserWrapper() {
        createChooser((String) null);
        log.info("Choose file");
    }

    public FileChooserWrapper(String currentDir) {
        createChooser(currentDir);
        log.info("Choose file");
    }

    /**
     * Asks the application desktop for a chooser opened at currentDir; the no-argument constructor
     * passes null.
     */
    private final void createChooser(String currentDir) {
        try {
            chooser = SchedulerApp.getDesktop().createFileChooser(currentDir);
        } catch (FileChooserException e) {}
    }

    public void addChoosableFilter(FileFilter filter) {
        try {
            chooser.addChoosableFileFilter(filter);
        } catch (FileChooserException e) {}
    }

    public File getSelectedFile() {
        try {
            return chooser.getSelectedFile();
        } catch (FileChooserException e) {
            return null;
        }
    }

    public FileFilter getFileFilter() {
        try {
            return chooser.getFileFilter();
        } catch (FileChooserException e) {
            return null;
        }
    }

    public void setAcceptAllFilterUsed(boolean c) {
        try {
            chooser.setAcceptAllFileFilterUsed(c);
        } catch (FileChooserException e) {}
    }

    public void setDialogTitle(String title) {
        try {
            chooser.setDialogTitle(title);
        } catch (FileChooserException e) {}
    }

    public void setApproveButtonText(String text) {
        try {
            chooser.setApproveButtonText(text);
        } catch (FileChooserException e) {}
    }

    public void setFileFilter(FileFilter filter) {
        try {
            chooser.setFileFilter(filter);
        } catch (FileChooserException e) {}
    }

    public void setDefaultFilter(FileFilter defaultFilter) {
        try {
            this.fileFilter = defaultFilter;
            chooser.setFileFilter(defaultFilter);
        } catch (FileChooserException e) {}
    }

    /**
     * Only mode 0 returns quietly. Mode 1 and every other value log an error and throw
     * IllegalArgumentException, which the FileChooserException catch does not intercept, so it
     * reaches the caller.
     */
    public void setSelectionMode(int mode) {
        try {
            // only FILES_ONLY is supported
            switch (mode) {
                case FILES_ONLY:
                    break;
                case DIRECTORIES_ONLY:
                default:
                    log.error("FileChooser.setFileSelectionMode() currently accepts only FILES_ONLY");
                    throw new IllegalArgumentException("FileChooser.setFileSelectionMode() currently accepts only FILES_ONLY");
            }

        } catch (FileChooserException e) {}
    }

    public void setMultiSelectionEnabled(boolean flag) {
        // True logs and throws IllegalArgumentException to the caller; false does nothing.
        try {
            if (flag) {
                log.error("FileChooser.setMultiSelectionEnabled() currently accepts only 'false'");
                throw new IllegalArgumentException("FileChooser.setMultiSelectionEnabled() currently accepts only 'false'");
            }
        } catch (FileChooserException e) {

        }
    }

    public void setSelectedFile(File file) {
        try {
            chooser.setSelectedFile(file);
        } catch (FileChooserException e) {}
    }

    public void setVisible(boolean c) {
        try {
            chooser.setVisible(c);
        } catch (FileChooserException e) {}
    }

    /**
     * Returns the chooser's own result code, or 0 when it throws FileChooserException.
     */
    public int showOpenDialog(Component parent) {
        try {
            return chooser.showOpenDialog(parent);
        } catch (FileChooserException e) {
            return 0;
        }
    }

    public int showSaveDialog(Component parent) {
        try {
            return chooser.showSaveDialog(parent);
        } catch (FileChooserException e) {
            return 0;
        }
    }

}
