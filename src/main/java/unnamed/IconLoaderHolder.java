/*
 * Creates one IconLoader at construction and returns that same instance from every getIconLoader
 * call.
 */
package unnamed;

public class IconLoaderHolder {

	private IconLoader iconLoader = null;

	public IconLoaderHolder() {
		initIconLoader();
	}
	
	private final void initIconLoader() {
		try {
			iconLoader = new IconLoader();
		}
		catch(IconLoaderHolderException ie) {
		
		}
	}
	
	public IconLoader getIconLoader() {
		return iconLoader;
	}
}
