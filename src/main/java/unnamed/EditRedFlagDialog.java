/*
 * Shows a dialog for naming a red flag: it works on a clone of the given flag, checks the typed
 * name against the red flags of the current document, and records whether the user accepted. The
 * three-argument constructor runs initDialog. initDialog places the dialog from its owner and the
 * saved window properties, builds the name row, divider and OK/Cancel bar, fills the field and
 * sets the title. OK normalizes spaces and rejects a blank or taken name with a message. Otherwise
 * it writes the name to the clone, marks the document modified and closes. Each close path stores
 * the window properties under WINDOW_KEY, and callers read the outcome through isCancelled and
 * getRedFlag.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Window geometry lives in dialogWidth, dialogHeight and windowBounds, which positionRelativeTo
 * fills before any control is built, so initDivider can size its rectangle from them.
 */
public class EditRedFlagDialog extends BaseDialog implements ComponentListener, 
		Lifecycle, Resizable {

	private static final String WINDOW_KEY = "RedFlagDisplayDialog";
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel nameFieldPanel = null;
	/**
	 * The name is capped at 32 characters, and the field is 32 columns wide except on Mac, where
	 * initNameControls sets 22.
	 */
	private int maxLength = 32;
	private int defaultColumns = 32;
	private int compactColumns = 22;
	private LimitedTextField nameField = null;
	private Rectangle dividerBounds;
	private JPanel spacerPanel = null;
	private ButtonBar2 buttonPanel = null;

	private RedFlag redFlag = null;
	/**
	 * Shared defaults of 295 by 120 pixels, set in the static block, which runs before the
	 * instance fields below copy them.
	 */
	private static int defaultWidth;
	private static int defaultHeight;
	static {
		try {
			defaultWidth = 295;
			defaultHeight = 120;
		} catch (RedFlagDialogException ex) {
		}
	}

	private int dialogWidth = defaultWidth;
	private int dialogHeight = defaultHeight;
	private boolean cancelled;
	/**
	 * Only MODE_EDIT is tested in this code, by isNameAvailable; every other mode gets the plain
	 * uniqueness check.
	 */
	private int mode = MODE_CREATE;
	public static final int MODE_EDIT = 100;
	public static final int MODE_VIEW = 101;
	public static final int MODE_DELETE = 102;
	public static final int MODE_CREATE = 103;

	private WindowProperties windowBounds = null;



	public EditRedFlagDialog() {
	}

	
	public EditRedFlagDialog(JComponent owner, RedFlag target, int mode) {
		super(owner, true);
		// OK applies setName to this clone, which getRedFlag returns, not to target.
		redFlag = (RedFlag)target.clone();
		this.mode = mode;
		cancelled = true;
		initDialog(target, getOwner());
	}


	private final void initNorthPanel() {
		try {
			northPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.add(northPanel, BorderLayout.NORTH);
			initNameControls();
		} catch (Exception ex) {
			Tracer.trace("Error in creating Red Flag North panel controls!");
		}
	}


	private final void initNameControls () {
		try {
			nameFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			JPanel subPanel = new JPanel(new GridBagLayout());
			nameFieldPanel.add(subPanel);
			northPanel.add(nameFieldPanel, BorderLayout.NORTH);
			JLabel nameLabel = new JLabel("Name:", JLabel.LEFT);
			nameField = new LimitedTextField(redFlag.getName());
			nameField.setMaxLength(maxLength);
			nameField.setHorizontalAlignment(JTextField.LEFT);
			nameField.setColumns(defaultColumns);
			if (PlatformUtils.isMac()) {
				nameField.setColumns(compactColumns);
			} //if
			// The shared text-field font is applied only once SchedulerApp reports itself
			// initialized; otherwise the field keeps its default font.
			if (SchedulerApp.initialized) {
				nameField.setFont(SchedulerApp.textFieldFont);
			}
			GridBagHelper.addToGrid(subPanel, nameLabel, 0, 0, 1, 5, 1, 5, "W", 'N');
			GridBagHelper.addToGrid(subPanel, nameField, 1, 0, 1, 5, 1, 5, "NE", 'H');
		} catch (Exception ex) {
			Tracer.trace("Error in creating Red Flag Defaults!");
		}
	}


	private final void initSouthPanel() {
		try {
			buttonPanel = new ButtonBar2();
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.getOkButton().addActionListener(new OkListener());
			buttonPanel.getCancelButton().addActionListener(new CancelListener());
			JRootPane rootPane = this.getRootPane();
			// Making OK the root pane's default button lets Enter trigger OkListener and the same
			// validation as a click.
			if (null != rootPane) {
				rootPane.setDefaultButton(buttonPanel.getOkButton());
			} //if 

		} catch (Exception ex) {
			Tracer.trace("Error in creating South panel controls!");
		}
	}


	private final void populateFields() {
		if (null != redFlag) {
			String name = redFlag.getName();
			nameField.setText(name);
			updateNameFieldState(name);
		} //if
	}


	/**
	 * Disables the field when redFlag.hasName accepts the given name and enables it otherwise;
	 * populateFields calls it with the flag's own current name.
	 */
	private final void updateNameFieldState(String name) {
		try {
			if (redFlag.hasName(name)) {
				nameField.setEnabled(false);
			} else {
				nameField.setEnabled(true);
			} //if
		} catch (RedFlagDialogException ex) {
		}
	}

	
	@Override
	public void setVisible(boolean show) {
		if (show) {
			// Selecting the whole name each time the dialog is shown means typing replaces it
			// rather than appending; setActive reaches this path too.
			nameField.selectAll();
		} //if
		super.setVisible(show);
	}


	/**
	 * Order matters: mainPanel must exist before the north panel, divider and button bar add
	 * themselves to it, and populateFields needs the nameField created by initNameControls. pack
	 * then sizes the dialog to its contents' preferred size, replacing the size set in
	 * positionRelativeTo.
	 */
	private final void initLayout() {
		try {
			getContentPane().setLayout(new BorderLayout());
			mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 20));
			mainPanel.setSize(10, 50);
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			initNorthPanel();
			initDivider();
			initSouthPanel();
			populateFields();
			pack();
		} catch (Exception ex) {
			Tracer.trace("Error in initializing controls!");
		}
	}


	private final void positionRelativeTo(Window owner) {
		try {
			computeSize();
			this.setSize(dialogWidth, dialogHeight);
			// The default placement comes from PopupLayout.centerPoint, given the dialog size and
			// the owner's location and size. readWindowProperties receives it as the default for
			// the properties stored under WINDOW_KEY, and only their x and y are applied here.
			Point p = PopupLayout.centerPoint(dialogWidth, dialogHeight, owner.getLocation(), owner.getSize());
			windowBounds = new WindowProperties((int)p.getX(), (int)p.getY(), dialogWidth, dialogHeight);
			windowBounds = new WindowProperties((int)p.getX(), (int)p.getY(), dialogWidth, dialogHeight);
			windowBounds = WindowPropertiesUtil.readWindowProperties(WINDOW_KEY, windowBounds);
			this.setLocation(windowBounds.getX(), windowBounds.getY());
		} catch (Exception ex) {
			Tracer.trace("Error in setting dialog parameters!");
		}
	}


	private final void computeSize() {
		dialogWidth = defaultWidth;
		dialogHeight = defaultHeight;
		// Example: on Mac the dialog is 375 by 120, elsewhere 295 by 120; each call starts again
		// from the static defaults.
		if (PlatformUtils.isMac()) {
			dialogWidth = defaultWidth + 80;
		} //if
	}


	/**
	 * initDialog calls this with the clone already held in redFlag, so the assignment keeps the
	 * same object; the title shows the name as it was when the dialog opened.
	 */
	private final void setRedFlag(RedFlag target) {
		try {
			redFlag = target;
			setTitle("Edit Red Flag: " + redFlag.getName());
			this.setResizable(false);
			if ( null != nameField) {
				nameField.setText(redFlag.getName());
			} //if
		} catch (Exception ex) {
			Tracer.trace("Error in setting dialog title!");
		}
	}


	/**
	 * positionRelativeTo runs before initLayout because initDivider reads dialogWidth and
	 * dialogHeight. If any step throws, the error is traced and the remaining setup steps are
	 * skipped.
	 */
	public void initDialog(RedFlag target, Window owner) {
		try {
			positionRelativeTo(owner);
			initLayout();
			setRedFlag(redFlag);
			addComponentListener(this);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					try {
						// Closing from the title bar saves the window position but leaves cancelled
						// true, the same as Cancel.
						saveWindowSettings();
					} catch (RedFlagDialogException ex) {
					}
				}
			});
		} catch (Exception ex) {
			Tracer.trace("Error in initializing dialog!");
		}
	}





	@Override
	public void setActive(boolean active) {
		try {
			setVisible(active);
		} catch (RedFlagDialogException ex) {
		}
	}

	/**
	 *	Saves the dialog's window properties.
	 */
	@Override
	public void saveWindowSettings() {
		try {
			WindowPropertiesUtil.saveWindowProperties(this, WINDOW_KEY);
		} catch (RedFlagDialogException ex) {
		}
	}

	/**
	 *	Applies the stored window properties to the dialog.
	 */
	@Override
	public void restoreWindowSettings() {
		try {
			WindowPropertiesUtil.applyWindowProperties(this, WINDOW_KEY, windowBounds);
		} catch (RedFlagDialogException ex) {
		}
	}


	/**
	 * 	@return Returns the edited red flag.
	 */
	public RedFlag getRedFlag() {
		return redFlag;
	}
	/**
	 * 	@return Returns the maxLength.
	 */
	public int getMaxLength() {
		return maxLength;
	}
	/**
	 *	@return false once the dialog was closed with OK.
	 */
	 public boolean isCancelled() {
		 return cancelled;
	 }


	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentResized(ComponentEvent e) {
	}


	private final void initDivider() {
		try {
			// Example: with the non-Mac size the rectangle is x 1, y 120, 295 wide, 2 high. Added
			// without a constraint to the BorderLayout panel, the separator takes the center slot
			// between the name row and the button bar.
			dividerBounds = new Rectangle(1, dialogHeight, dialogWidth, 2);
			JSeparator divider = new JSeparator(SwingConstants.HORIZONTAL);
			divider.setBounds(dividerBounds);
			mainPanel.add(divider);
		} catch (Exception ex) {
			Tracer.trace("Error in initializing divider line");
		}
	}


	/**
	 * Both OK and Cancel end here, so the position is saved before dispose releases the window.
	 */
	public void closeDialog() {
		try {
			saveWindowSettings();
			this.dispose();
		} catch (RedFlagDialogException ex) {
		}
	}


	public static int getMode(EditRedFlagDialog editRedFlagDialog) {
		return editRedFlagDialog.mode;
	}


	public static RedFlag redFlagOf(EditRedFlagDialog editRedFlagDialog) {
		return editRedFlagDialog.redFlag;
	}


	public static LimitedTextField nameFieldOf(EditRedFlagDialog editRedFlagDialog) {
		return editRedFlagDialog.nameField;
	}


	/**
	 * Returns the value it stored, so callers can use the result directly.
	 */
	public static boolean setCancelled(EditRedFlagDialog editRedFlagDialog, boolean b) {
		try {
			editRedFlagDialog.cancelled = b;
			return b;
		} catch (RedFlagDialogException ex) {
			return false;
		}
	}

	
	class CancelListener implements ActionListener {

		public CancelListener() {
		}


		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Cancel leaves cancelled true, so callers can tell a cancelled dialog from an
				// accepted one through isCancelled().
				setCancelled(EditRedFlagDialog.this, true);
				EditRedFlagDialog.this.closeDialog();
			} catch (RedFlagDialogException ex) {
			}
		}
	}


	class OkListener implements ActionListener {

		public OkListener() {
		}


		/**
		 * Example: editing a flag named "Late" to "late" while "Late" exists gives taken true, but
		 * the case-insensitive match with the clone's name makes it available. In any other mode
		 * the same input is rejected. The clone still holds the old name because setName runs only
		 * after validation.
		 */
		private final boolean isNameAvailable(String name) {
			boolean taken = SchedulerApp.getDocument().getRedFlags().hasItemNamed(name);
			boolean ok = ! taken;
			if ( getMode(EditRedFlagDialog.this) == MODE_EDIT && (name.equalsIgnoreCase(redFlagOf(EditRedFlagDialog.this).getName()) || ! taken)) {
				ok = true;
			} //if
			return ok;
		}


		private final boolean validateName() {
			// Spaces are normalized before the checks, so the value tested is the same one
			// actionPerformed later stores.
			String name = StringConversions.normalizeSpaces(nameFieldOf(EditRedFlagDialog.this).getText()); 
			boolean ok = true;
			if (Utility.isEmpty(name)) {
				Dialogs.showDialog("A Red Flag name cannot be blank. Please give the " 
						+ "Red Flag a name.", "APP_NAME");
				ok = false;
			} else if ( ! isNameAvailable(name) ) {
				Dialogs.showDialog("A Red Flag named \"" + name + "\" already exists.\nPlease "
						+ "give the Red Flag a unique name.", "APP_NAME");
				ok = false;
			} //if
			return ok;
		}


		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				boolean ok = validateName();
				if ( ! ok) return;
				// The text is normalized again rather than passed back from validateName; the
				// field has not changed in between, so the string is the same.
				String name = StringConversions.normalizeSpaces(nameFieldOf(EditRedFlagDialog.this).getText());
				redFlagOf(EditRedFlagDialog.this).setName(name);

				// The document is enabled and cancelled cleared only after validation passes; an
				// invalid name returns early and leaves the dialog open.
				SchedulerApp.setDocumentModified(true);
				setCancelled(EditRedFlagDialog.this, false);
				EditRedFlagDialog.this.closeDialog();
			} catch (Exception ex) {
				Tracer.trace("Error in handleing OK button event!");
			}
		}
	}


}
