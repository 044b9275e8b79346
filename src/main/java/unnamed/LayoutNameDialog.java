/*
 * A modal dialog that asks for a name and checks it before closing. OK trims the text and rejects
 * an empty name; for kind 10, 20 or 30 it also rejects a name already used by the open document's
 * strip layouts, report layouts or categories. A rejected name is reported through AppLogger2 and
 * the dialog stays open. An accepted name sets result 0 and disposes the dialog, Cancel sets 2,
 * and result starts at 2, so closing the window also reads as a cancel. Callers show the dialog,
 * then read getResult and getName.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class LayoutNameDialog extends BaseDialog {
	private static final LogService.Log logger;
	private JTextField nameField;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * 0 after OK accepts a name, and 2 in every other case.
	 */
	private int result;
	/**
	 * Makes addNotify enlarge the window only the first time it runs.
	 */
	private boolean sized;
	private int kind;

	static {
		LogService.Log l = null;
		try {
			l = LogService.getInstance().getLogger(LayoutNameDialog.class);
		} catch (DialogFault c) {

		}
		logger = l;
	}

	public LayoutNameDialog(FrameProxy parent, int kind) {
		super(parent, true);
		this.kind = kind;
		result = 2;
		sized = false;

		setTitle("New Strip Layout");
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		buildLayout();
		bindActions();
		setVisible(false);

		// The dialog starts 50 pixels right of and below the parent, but setVisible(true)
		// recenters it through DisplayUtils before it appears.
		Point parentPosition = new Point(parent.getX(), parent.getY());
		setLocation(parentPosition.x + 50, parentPosition.y + 50);
		// Pressing Enter triggers OK and its checks.
		getRootPane().setDefaultButton(okButton);
		nameField.selectAll();
		logger.info(" Save dialog ");
	}

	private final void buildLayout() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setContentPane(panel);

		JPanel nameRow = new JPanel();
		nameRow.setLayout(new BoxLayout(nameRow, BoxLayout.X_AXIS));
		nameRow.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));

		nameRow.add(new JLabel("Name:", SwingConstants.LEFT));
		nameRow.add(Box.createHorizontalStrut(4));
		nameField = new JTextField(30);

		// Caps the name at 128 characters through FieldLimitDocument and passes tab as a forbidden
		// character.
		FieldLimitDocument keys = new FieldLimitDocument(128);
		nameField.setDocument(keys);
		keys.setForbiddenChars("\t");
		if (SchedulerApp.initialized) {
			nameField.setFont(SchedulerApp.textFieldFont);
		}
		nameRow.add(nameField);

		JPanel buttonRow = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new GridLayout(1, 0, 10, 0));
		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");

		// On Windows OK comes first and elsewhere Cancel comes first; both sit at the right end of
		// the bottom row.
		buttons.add(PlatformUtils.isWindows() ? okButton : cancelButton);
		buttons.add(PlatformUtils.isWindows() ? cancelButton : okButton);

		buttonRow.add(buttons, "East");

		panel.add(nameRow, "Center");
		panel.add(buttonRow, "South");
		pack();
	}

	private final void bindActions() {
		try {
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						String errMsg = "";
						String newName = getNameField(LayoutNameDialog.this).getText().trim();
						// kind: 10 = strip layout, 20 = report layout, 30 = category
						if (newName.length() == 0) {
							errMsg = "Name is required. Please re-enter.";
						} else if (getKind(LayoutNameDialog.this) == 10) {
							// Duplicate checks run only while a document is open; without one, any
							// non-empty name is accepted.
							StripDesignManager mgr = SchedulerApp.isDocumentOpen()
									? SchedulerApp.getDocument().getStripDesigns()
									: null;
							if (mgr != null && mgr.hasLayoutNamed(newName)) {
								errMsg = "Duplicate strip layout name. Please re-enter.";
							}
						} else if (getKind(LayoutNameDialog.this) == 20) {
							ReportDesignRegistry mgr = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getReportDesign() : null;
							if (mgr != null && mgr.containsDesignName(newName)) {
								errMsg = "Duplicate report layout name. Please re-enter.";
							}
						} else if (getKind(LayoutNameDialog.this) == 30) {
							CategoryRegistry mgr = SchedulerApp.isDocumentOpen()
									? SchedulerApp.getDocument().getCategories()
									: null;
							if (mgr != null && mgr.containsName(newName)) {
								errMsg = "Duplicate category name. Please re-enter.";
							}
						}

						// A kind other than 10, 20 or 30 skips the duplicate check and gets an
						// empty kind label in the error title.
						if (errMsg.length() > 0) {
							String kindStr = "";
							if (getKind(LayoutNameDialog.this) == 10) {
								kindStr = "Strip";
							} else if (getKind(LayoutNameDialog.this) == 20) {
								kindStr = "Report";
							} else if (getKind(LayoutNameDialog.this) == 30) {
								kindStr = "Category";
							}
							AppLogger2.logError(errMsg, "Save " + kindStr);
						} else {
							setResult(LayoutNameDialog.this, 0);
							LayoutNameDialog.this.dispose();
						}
					} catch (DialogFault c) {

					}
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						setResult(LayoutNameDialog.this, 2);
						LayoutNameDialog.this.dispose();
					} catch (DialogFault c) {

					}
				}
			});
		} catch (DialogFault c) {

		}
	}

	public void setVisible(boolean show) {
		if (show) {
			DisplayUtils.centerComponent(this);
		}
		super.setVisible(show);
	}

	public void addNotify() {
		try {
			// The size is read before super.addNotify; on the first call the window then grows by
			// its left+right and top+bottom insets, so 300x100 with insets of 4 on each side
			// becomes 308x108.
			Dimension size = getSize();
			super.addNotify();
			if (sized) {
				return;
			}
			sized = true;
			Insets insets = getInsets();
			setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		} catch (DialogFault c) {

		}
	}

	public void setName(String name) {
		try {
			nameField.setText(name);
			nameField.selectAll();
		} catch (DialogFault c) {

		}
	}

	public String getName() {
		try {
			return nameField.getText().trim();
		} catch (DialogFault c) {
			return null;
		}
	}

	public int getResult() {
		return result;
	}

	/**
	 * These static accessors let the anonymous button listeners read and write the dialog's
	 * private state.
	 */
	public static JTextField getNameField(LayoutNameDialog dialog) {
		return dialog.nameField;
	}

	public static int getKind(LayoutNameDialog dialog) {
		return dialog.kind;
	}

	public static int setResult(LayoutNameDialog dialog, int value) {
		try {
			dialog.result = value;
			return value;
		} catch (DialogFault c) {
			return 0;
		}
	}
}
