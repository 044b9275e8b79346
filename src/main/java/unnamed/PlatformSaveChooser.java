package unnamed;

import com.bradania.scheduler.ui.PlatformFileChooser;

import javax.swing.JFileChooser;

/**
 * A {@link JFileChooser} usable as a {@link PlatformFileChooser}.
 */
public class PlatformSaveChooser extends JFileChooser implements PlatformFileChooser {

	/**
	 * JFileChooser(String) treats this string as the starting directory path.
	 */
	public PlatformSaveChooser(String saveLabel) {
		super(saveLabel);
	}
}
