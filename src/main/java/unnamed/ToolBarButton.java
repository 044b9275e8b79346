package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * ToolBarButton is a customized JButton that has an added boolean property.
 * When the property is true, the text is shown below the icon.
 * When false, the text is hidden.
 *  
 */
public class ToolBarButton extends JButton {

	
	/**
	 * Caption visibility flag. It starts false, so a new button shows no text until
	 * setTextVisible(true).
	 */
	private boolean selected = false;
	private String	iconPath = "";
	private String label;
	private String description = "";
	private int id = -1;

	/**
	 * 
	 * Constructor for ToolBarButton.
	 * 
	 * @param id int
	 * @param iconPath String
	 * @param label String
	 * @param description String
	 */
	public ToolBarButton(int id, String iconPath, String label, String description, ActionListener listener) {
		// Places the text below the icon, centred with no gap, with 5px padding at top and bottom
		// and 6px at left and right.
		configureAppearance();
		setId(id);
		setCaption(label);
		setIconPath(iconPath);
		setToolTipText(description);
		addActionListener(listener);
	}

	/**
	 * configureAppearance sets the visual attributes of the button.
	 */
	private final void configureAppearance() {
		try {
			setVerticalTextPosition(JButton.BOTTOM);
			setVerticalAlignment(CENTER);
			setHorizontalAlignment(CENTER);
			setHorizontalTextPosition(CENTER);
			setIconTextGap(0);
			setBorder(new EmptyBorder(new Insets(5, 6, 5, 6)));
		} catch (ToolBarButtonException re) {
		}
	}

	/**
	 * updateText() updates the text display of the button.
	 */
	public void updateText() {
		// The caption is kept apart from the JButton text, so hiding the text and showing it again
		// restores the original label.
		if (isTextVisible()) {
			super.setText(getCaption());
		} else {
			super.setText("");
		}
	}

	/**
	 * Sets the flag and updates the text.
	 * 
	 * @param selected
	 */
	public void setTextVisible(boolean selected) {
		try {
			this.selected = selected;
			updateText();
		} catch (ToolBarButtonException e) {
		}
	}

	public boolean isTextVisible() {
		return selected;
	}

	/**
	 * loadAlternateIcon() loads and sets the icon indicated by setIconPath(),
	 * using a cached entry where present.
	 */
	public void loadAlternateIcon() {
		try {
			setIcon(SchedulerApp.getIconLoader().getIcon(iconPath));
		} catch (ToolBarButtonException e) {
		}
	}

	/**
	 * Unlike loadAlternateIcon, this calls getIcon on the pooled item instead of getOrLoadIcon.
	 */
	public void loadIcon() {
		try {
			setIcon(SchedulerApp.getIconLoader().getIcon(iconPath));
		} catch (ToolBarButtonException e) {
		}
	}

	public void setIconPath(String iconPath) {
		try {
			this.iconPath = iconPath;
		} catch (ToolBarButtonException e) {
		}
	}

	/**
	 * setCaption sets the label text of the button.
	 * 
	 * @param label
	 */
	private final void setCaption(String label) {
		try {
			this.label = label;
		}
		catch (ToolBarButtonException bx) {
		}
	}

	/**
	 * getCaption returns the label text of the button.
	 */
	private final String getCaption() {
		return this.label;
	}

	/**
	 * @return int
	 */
	public int getId() {
		// Holds -1 until set; the constructor always sets it.
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            The id to set
	 */
	public void setId(int id) {
		try {
			this.id = id;
		} catch (ToolBarButtonException e) {
		}
	}

}
