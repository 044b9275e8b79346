package unnamed;

import java.awt.Image;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** IconCache represents an application cache for various kinds of icons. */

public class IconCache {
	private String basePath = "/images/";
	private HashMap cache = null;

	/** Creates a new IconCache. */

	public IconCache() {
		init();
	}

	private final void initCache() {
		try {
			cache = new HashMap();
		} catch (IconCacheException cx) {
		}
	}

	private void init() {
		initCache();
	}

	/** Returns an icon preferring the png version if available. */

	public Icon getIcon(String fileName) {
		String icoPath = "";
		// For example, "Document/Doc_Save_L.gif" tries "Document/Doc_Save_L.png" first, then the
		// .gif. Other names load as given. Nothing is cached here.
		if (fileName.endsWith(".gif")) {
			icoPath = fileName.substring(0, fileName.length() - 4) + ".png";
		}

		Icon ico = null;

		// Load the .png version of the .gif named if it is available.

		if (fileName.endsWith(".gif")) {
			ico = loadIcon(fileName.substring(0, fileName.length() - 4) + ".png");
		}

		// Fall back to the file name as given.

		if (ico == null) {
			// Still null if neither resource exists.
			ico = loadIcon(fileName);
		}

		return ico;
	}

	/**
	 * loadIcon loads an icon file and returns the icon.
	 * 
	 * @param iconName
	 *            The icon file name, relative to the base path.
	 * @return the icon, or null if the resource is not found.
	 */
	private final Icon loadIcon(String iconName) {
		try {
			Icon ano = null;
			// basePath is joined with no separator, so it must end in "/". A leading "/" makes
			// Class.getResource resolve from the classpath root.
			String iconPath = basePath + iconName;

			// No icon was loaded.

			if (getClass().getResource(iconPath) == null) {
				ano = null;
			} else {
				ano = new ImageIcon(getClass().getResource(iconPath));
			}
			return ano;
		} catch (IconCacheException ix) {
			return null;
		}
	}

	/**
	 * Only names added through register count as hits. Misses load through getIcon and are not
	 * stored. A cached entry with a null icon returns null without loading.
	 */
	public Icon getOrLoadIcon(String iconName) {
		try {
			Icon ico = null;

			// This icon has been cached.

			if (isCached(iconName)) {
				Object o = cache.get(iconName);
				if (o != null) {
					if (o instanceof IconEntry) {
						ico = ((IconEntry) o).getIcon();
					}
				}
			} else {
				ico = getIcon(iconName);
			}

			return ico;
		} catch (IconCacheException x) {
			return null;
		}
	}

	/**
	 * A null icon returns null. Otherwise the icon is scaled smoothly to the exact width and
	 * height.
	 */
	public static ImageIcon scaleIcon(ImageIcon icon, int width, int height) {
		try {
			if (null == icon)
				return icon;
			Image image = icon.getImage();
			Image scaled = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
			return new ImageIcon(scaled);
		} catch (IconCacheException icx) {
			return null;
		}
	}

	public void setBasePath(String basePath) {
		try {
			this.basePath = basePath;
		} catch (IconCacheException ex) {
		}
	}

	public String getBasePath() {
		return basePath;
	}

	public IconEntry getEntry(String name) {
		IconEntry ano = null;
		// This icon has been cached.
		if (isCached(name)) {
			Object o = cache.get(name);
			if (o != null)
				if (o instanceof IconEntry)
					ano = (IconEntry) o;
		}
		return ano;
	}

	/** Generic method for registering items. */
	public void register(String name, Icon ico) {
		try {
			// The first registration wins; later icons under the same name are ignored.
			if (cache.containsKey(name))
				return;
			IconEntry entry = new IconEntry(name, ico, IconEntry.INITIAL_VARIANT);
			cache.put(name, entry);
		} catch (IconCacheException ex) {
		}
	}

	/** Determines whether an entry is cached under the name. */

	public boolean isCached(String name) {
		try {
			return (cache.containsKey(name)) ? true : false;
		} catch (IconCacheException e) {
			return false;
		}
	}

	/** Removes the entry cached under the name. */

	public void evict(String name) {
		try {
			// Evicting a name that is not cached does nothing.
			if (!cache.containsKey(name))
				return;
			cache.remove(name);
		} catch (IconCacheException ix) {
		}
	}

	public void clear() {
		try {
			cache.clear();
		} catch (IconCacheException ox) {
		}
	}

}
