package unnamed;

/** WindowIconCache is an icon cache that loads icons from the window image folder. */
public class WindowIconCache extends IconCache {
	/**
	 * Replaces IconCache's default base path, so names resolve under /images/Win/.
	 */
	private String pathPrefix = "/images/Win/";

	public WindowIconCache() {
		initCache();
	}

	private final void initCache() {
		try {			
			super.setBasePath(pathPrefix);
		}
		catch (WindowIconCacheException ex) {
		}
	}
}
