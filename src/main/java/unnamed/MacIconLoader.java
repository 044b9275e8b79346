/*
 * IconCache whose base path is set at construction to the "/images/Mac/" resource folder.
 */
package unnamed;

public class MacIconLoader extends IconCache {

	private String basePath = "/images/Mac/";
	
	public MacIconLoader() {
		initCache();
	}
	
	private final void initCache() {
		try {
			super.setBasePath(basePath);	
		}
		catch(ResourcePathException re) {
		
		}
	}
}
