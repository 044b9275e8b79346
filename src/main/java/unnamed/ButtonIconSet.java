package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;

/*
 * A set of images to be displayed on a button for an arbitrary combination of
 * the states 'armed' (i.e. depressed) and 'selected' (i.e. the toggle state).
 */
public class ButtonIconSet {

	static private LogService.Log log;
	static {
		try {
			log = LogService.getInstance().getLogger(ButtonIconSet.class);
		} catch (ButtonImageGuardException buttonImageGuardException) {
		}
	}

	/**
	 * Returns null unless both square images load. The selected image also serves as the armed
	 * image, so a pressed unselected button shows it; armed and selected falls back to the
	 * selected image.
	 */
	public static ButtonIconSet create(int size) {
		String osSuffix = getOsSuffix();
		Image unselected = loadImage("Common/UnselectedSquare" + osSuffix + "Button.png", size);
		Image selected = loadImage("Common/SelectedSquare" + osSuffix + "Button.png", size);
		if (unselected == null || selected == null) {
			return null;
		}
		return new ButtonIconSet(unselected, selected, selected, null);
	}

	//Tiger for Mac OS X 10.4, Leopard for 10.5, SnowLeopard for any other 10.x -- "--" for other systems and versions
	public static String getOsSuffix() {
		System.getProperties();
		if (DisplayUtils.equalsSafe(System.getProperty("os.name"), "Mac OS X")) {

			// Example: "10.5.8" gives k1 = 2, k2 = 4, major 10, minor 5, so "Leopard"; "10.15"
			// gives minor 15 and "SnowLeopard".
			String version = System.getProperty("os.version", "0.0");

			int k1 = version.indexOf('.');
			int k2 = version.length();
			if (k1 >= 0) {

				k2 = version.indexOf('.', k1 + 1);

				if (k2 < 0) {
					k2 = version.length();
				}
			} else {
				return "--";
			}

			try {

				int major = Integer.valueOf(version.substring(0, k1));
				int minor = Integer.valueOf(version.substring(k1 + 1, k2));
				if (major != 10) {
					return "--";
				}

				if (minor == 4) {
					return "Tiger";
				}
				if (minor == 5) {
					return "Leopard";
				} else {
					return "SnowLeopard";
				}
			} catch (NumberFormatException e) {
				return "--";
			}
		}
		return "--";
	}

	/*
	 * Loads an image from the given resource path.
	 * 
	 * path: the resource path.
	 * size: the target width and height, in pixels. If 0, the
	 * image keeps its own size.
	 * 
	 * Returns null if the path is null or no icon is found.
	 */
	public static Image loadImage(String path, int size) {
		Image image = null;
		if (path != null) {
			ImageIcon imageIcon = SchedulerApp.getIconLoader().getImageIcon(path);
			if (imageIcon != null) {

				image = imageIcon.getImage();

				if (size != 0) {
					// Scaled to a size by size square, whatever the source aspect ratio.
					image = image.getScaledInstance(size, size, Image.SCALE_FAST);
					image.getWidth(null);
				}

				// Logged only when an icon was found.
				log.info("Setting button image");
			}
		}

		return image;
	}

	public ButtonIconSet(Image idleImage, Image armedImage, Image selectedImage, Image armedSelectedImage) {
		this.idleImage = idleImage;
		this.armedImage = armedImage;
		this.selectedImage = selectedImage;
		this.armedSelectedImage = armedSelectedImage;
	}

	public Image imageFor(ButtonModel buttonModel) {
		try {
			return pickImage(buttonModel.isArmed(), buttonModel.isSelected());

		} catch (ButtonImageGuardException buttonImageGuardException) {
			return null;
		}

	}

	/**
	 * Falls back from the exact state to the unarmed image with the same selection, then to the
	 * idle image; null only when all of these are null.
	 */
	public Image pickImage(boolean armed, boolean selected) {
		Image image = lookupImage(armed, selected);
		if (image == null) {
			image = lookupImage(false, selected);
			if (image == null) {
				image = lookupImage(false, false);
			}
		}
		return image;
	}

	public void paintIcon(Graphics graphics, ButtonModel buttonModel) {
		Image image = imageFor(buttonModel);
		if (image != null) {
			graphics.drawImage(image, 0, 0, null);
		}
	}

	@SuppressWarnings("all")
	final private Image lookupImage(boolean armed, boolean selected) {
		try {
			if (armed) {
				if (selected) {
					return armedSelectedImage;
				} else {
					return armedImage;
				}
			} else {
				if (selected) {
					return selectedImage;
				} else {
					return idleImage;
				}
			}

		} catch (ButtonImageGuardException buttonImageGuardException) {
			return null;
		}

	}

	private Image idleImage;

	private Image armedImage;

	private Image selectedImage;

	private Image armedSelectedImage;

}
