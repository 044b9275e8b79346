package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <p>Title: RedFlagDialog</p>
 * <p>Description: Dialog box that edits the properties of RedFlag element</p>
 */
public class RedFlagDialog extends BaseDialog {

	private static final LogService.Log log = LogService.getInstance().getLogger(RedFlagDialog.class);

	private StripLabel properties;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JCheckBox iconCheck = new JCheckBox("Icon");
	private JCheckBox elementCheck = new JCheckBox("Element");
	private JCheckBox nameCheck = new JCheckBox("Name");
	private JCheckBox noteCheck = new JCheckBox("Note");
	private JCheckBox dateCheck = new JCheckBox("Date");
	private JCheckBox growableCheck = new JCheckBox("Growable");
	private JCheckBox wrapTextCheck = new JCheckBox("Wrap Text");
	private DrawLinePanel drawLinePanel = new DrawLinePanel();

	/**
	 * Constructs a RedFlagDialog.
	 * @param properties properties of the RedFlag element.
	 */
	public RedFlagDialog(StripLabel properties) {
		super(true);

		this.properties = properties;

		// Listeners are added before loadValues, and loadValues runs last so the check boxes show
		// the current properties.
		initLayout();
		addListeners();
		loadValues();

		log.debug(" Red flag dialog ");
	}

	/**
	 * Initializes and displays the layout of the RedFlagDialog.
	 */
	private final void initLayout() {
		setTitle("Red Flag Properties");
		setResizable(false);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setContentPane(mainPanel);

		JPanel flagPanel = buildFlagPanel();
		flagPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
		mainPanel.add(flagPanel, BorderLayout.CENTER);
		mainPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

		pack();
		keepSizeOnResize();
	}

	/**
	 * Initializes values to each check boxes.
	 */
	private final void loadValues() {
		iconCheck.setSelected(properties.showIcon);
		// The check box labels do not match the field names: Element maps to showName, Name to
		// showCode and Note to showDetail. applyChanges must use the same mapping.
		elementCheck.setSelected(properties.showName);
		nameCheck.setSelected(properties.showCode);
		noteCheck.setSelected(properties.showDetail);
		dateCheck.setSelected(properties.showDate);

		// Growable maps to growable and Wrap Text maps to multiline.
		growableCheck.setSelected(properties.growable);
		wrapTextCheck.setSelected(properties.multiline);

		drawLinePanel.setDrawBox(properties.boxed);
		drawLinePanel.setDrawLineAbove(properties.topBorder);
		drawLinePanel.setDrawLineBelow(properties.bottomBorder);
	}

	/**
	 * Returns a panel that displays check boxes.
	 * These check boxes have check boxes for icon, element, name, note, date,
	 * growable, wrap text, and draw line.
	 * @return a panel with check boxes.
	 */
	private final JPanel buildFlagPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setBorder(BorderFactory.createTitledBorder("Red Flag"));

		infoPanel.add(iconCheck);
		infoPanel.add(elementCheck);
		infoPanel.add(nameCheck);
		infoPanel.add(noteCheck);
		infoPanel.add(dateCheck);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.add(growableCheck);
		leftPanel.add(wrapTextCheck);

		JPanel localPanel = new JPanel(new GridBagLayout());
		GridBagHelper.addToGrid(localPanel, leftPanel, 0, 0);
		GridBagHelper.addToGrid(localPanel, drawLinePanel, 0, 1);

		JPanel mainPanel = new JPanel(new GridBagLayout());

		GridBagHelper.addToGrid(mainPanel, localPanel, 0, 0);
		GridBagHelper.addToGrid(mainPanel, infoPanel, 2, 0);

		return mainPanel;
	}

	/**
	 * Sets the default values to each of the check boxes.
	 */
	public void resetDefaults() {
		// After a reset, only Icon stays enabled and selected. Nothing in this class re-enables
		// the other check boxes. The draw line panel is left unchanged.
		iconCheck.setSelected(true);
		iconCheck.setEnabled(true);
		elementCheck.setSelected(false);
		elementCheck.setEnabled(false);
		nameCheck.setSelected(false);
		nameCheck.setEnabled(false);
		noteCheck.setSelected(false);
		noteCheck.setEnabled(false);
		dateCheck.setSelected(false);
		dateCheck.setEnabled(false);

		growableCheck.setSelected(false);
		growableCheck.setEnabled(false);
		wrapTextCheck.setSelected(false);
		wrapTextCheck.setEnabled(false);
	}

	/**
	 * Returns a panel with a OK button and a Cancel button.
	 * @return a panel with a OK button and a Cancel button.
	 */
	private final JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// With trailing alignment, the last button added sits at the right edge. On Mac, OK is
		// therefore rightmost, and elsewhere Cancel is.
		if (PlatformUtils.isMac()){
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
		}else {
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
		}

		return buttonPanel;
	}

	/**
	 * Updates the user modifications to the properties object.
	 */
	private final void applyChanges() {
		// properties is written only here, when OK is pressed. Cancel leaves it untouched.
		properties.growable = growableCheck.isSelected();
		properties.multiline = wrapTextCheck.isSelected();

		properties.boxed = drawLinePanel.isDrawBox();
		properties.topBorder = drawLinePanel.isDrawLineAbove();
		properties.bottomBorder = drawLinePanel.isDrawLineBelow();

		properties.showIcon = iconCheck.isSelected();
		properties.showName = elementCheck.isSelected();
		properties.showCode = nameCheck.isSelected();
		properties.showDetail = noteCheck.isSelected();
		properties.showDate = dateCheck.isSelected();

		// Listeners match on this event name. The old value is the owner and the new value is 10.
		firePropertyChange("GUIDesigner:FieldChanged", properties.owner, new Integer(10)); //emits event


	}

	/**
	 * Add event handlers to the listening components.
	 */
	private final void addListeners() {
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The properties are updated and the change event is fired before the dialog is
				// disposed.
				applyChanges();
				dispose();
			}
		});

		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel fires a separate event name with a null new value and does not touch the
				// properties.
				firePropertyChange("GUIDesigner:FieldNotChanged", properties.owner, null); //emits event
				dispose();
			}
		});
	}


}
