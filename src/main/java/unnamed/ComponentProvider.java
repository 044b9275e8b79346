/*
 * Supplies a Component on demand; AppLogger2 passes implementations to
 * OptionPaneHelper.setComponentProvider.
 */
package unnamed;

import java.awt.Component;

public interface ComponentProvider{
	public Component getComponent();
}
