/*
 * Loads icons by resource name. getIcon asks the Mac loader when PlatformUtils.isMac() is true and
 * the window icon cache otherwise. getImageIcon narrows that result to ImageIcon. The sized and
 * default-size variants scale it through IconCache.scaleIcon, and the Image getters take the Image
 * out of those ImageIcons. Both loaders are created once in the constructor and then serve every
 * request.
 */
package unnamed;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
	
	/**
	 * 16 by 16 is the size used by getDefaultSizeIcon and by both scaleIcon overloads.
	 */
	public static final int DEFAULT_WIDTH = 16;
	public static final int DEFAULT_HEIGHT = 16;	
	
	private MacIconLoader macIcons = null;
	private WindowIconCache resourceIcons = null;
	
	public IconLoader() {
		initLoaders();
	}
	
	private final void initLoaders() {
		try {		
			macIcons = new MacIconLoader();
			resourceIcons = new WindowIconCache();			
		}
		catch(IconException2 ce) {
		
		}
	}
	
	public Icon getIcon(String resourceName) {
		Icon retIcon = null;
		// The platform is checked on every call, not cached.
		if(PlatformUtils.isMac()) {
			retIcon = macIcons.getOrLoadIcon(resourceName);
		}
		else {
			retIcon = resourceIcons.getOrLoadIcon(resourceName);
		}
		return retIcon;
	}
	
	public Icon getDefaultSizeIcon(String resourceName) {
		Icon retIcon = null;
		try {
			ImageIcon imIcon = getImageIcon(resourceName);
			retIcon = IconCache.scaleIcon(imIcon, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		catch(IconException2 ce) {
		
		}
		return retIcon;
	}
	
	public Icon getSizedIcon(String resourceName, int width, int height) {
		Icon retIcon = null;
		try {
			ImageIcon imIcon = getImageIcon(resourceName);
			retIcon= IconCache.scaleIcon(imIcon, width, height);
		}
		catch(IconException2 ce) {
		
		}
		return retIcon;
	}
	
	public ImageIcon getImageIcon(String resourceName) {
		ImageIcon retIcon = null;
		Icon icon = getIcon(resourceName);
		// An icon that is not an ImageIcon yields null, so every ImageIcon and Image getter below
		// returns null for it too.
		if(icon != null && icon instanceof ImageIcon) {
			retIcon = (ImageIcon)icon;
		}		
		return retIcon;
	}
	
	public ImageIcon getSizedImageIcon(String resourceName, int width, int height) {
		ImageIcon retIcon = null;
		Icon icon = getSizedIcon(resourceName, width, height);
		if(icon != null && icon instanceof ImageIcon) {
			retIcon = (ImageIcon)icon;
		}
		return retIcon;
	}
	
	/**
	 * Returns the same value as getImageIcon, since that already yields an ImageIcon or null.
	 */
	public ImageIcon getImageIconOf(String resourceName) {
		ImageIcon retIcon = null;
		ImageIcon icon = getImageIcon(resourceName);
		if(icon != null && icon instanceof ImageIcon) {
			retIcon = icon;
		}		
		return retIcon;
	}
	
	public Image getImage(String resourceName) {
		Image retImage = null;
		ImageIcon iIcon = getImageIcon(resourceName);
		if(iIcon != null) {
			retImage = iIcon.getImage();
		}
		return retImage;
	}
	
	/**
	 * The Image comes from the scaled icon; null when scaling gives null or a non-ImageIcon.
	 */
	public Image getSizedImage(String resourceName, int width, int height) {
		Image retImage = null;
		ImageIcon iIcon = getSizedImageIcon(resourceName, width, height);
		if(iIcon != null) {
			retImage = iIcon.getImage();
		}
		return retImage;
	}
	
	public Image getImageOf(String resourceName) {
		Image retImage = null;
		ImageIcon iIcon = getImageIconOf(resourceName);
		if(iIcon != null) {
			retImage = iIcon.getImage();
		}
		return retImage;
	}
	
	public Icon scaleIcon(ImageIcon icon) {
		Icon retIcon = null;
		try {
			retIcon = IconCache.scaleIcon(icon, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		catch(IconException2 ce) {
		
		}
		return retIcon;
	}
	
	/**
	 * The cast expects an ImageIcon; any other Icon throws ClassCastException to the caller.
	 */
	public Icon scaleIcon(Icon icon) {
		Icon retIcon = null;
		try {
			retIcon = IconCache.scaleIcon((ImageIcon)icon, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		catch(IconException2 ce) {
		
		}
		return retIcon;
	}	
}
