/*
 * Declares a callback that fills a Swing combo box model for the given id string.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;

public interface ComboPopulator {
	void populate(String id, DefaultComboBoxModel model);
	
}
