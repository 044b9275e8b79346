/*
 * Settings listener that also receives PreferenceChangeEvent objects through onEvent.
 */
package unnamed;

public interface ToolWindowListener extends SettingsListener {
	
	public void onEvent( PreferenceChangeEvent aEvent );
	

}
