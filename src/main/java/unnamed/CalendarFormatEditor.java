/*
 * A dialog for creating or editing one calendar format's name, arrangement, print orientation and
 * text contents. The constructor builds the form once. edit() fills the fields from the given
 * format, or from a fresh format with an unused suggested name when it is given null, then shows
 * the dialog and returns resultFormat. OK runs applyChanges, which rejects a name already in the
 * registry, then stores a new format built from the fields, or null when nothing changed. Cancel
 * stores null. Sort order 0/1 maps to landscape/portrait and period WEEK/DAY maps to grid/linear;
 * any other value shows an extra "Other" combo entry.
 */
package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class CalendarFormatEditor extends BaseDialog
{
    private static final LogService.Log LOG3 = LogService.getInstance().getLogger(CalendarFormatEditor.class);
    
    private static final String EDITOR_TITLE = Messages.translate("CAL_FORMATS_EDITOR_TITLE");			// Dialog title
    private static final String NAME_TITLE = Messages.translate("CAL_FORMATS_NAME_TITLE");
	private static final String ARRANGEMENT_TITLE = Messages.translate("CAL_FORMATS_ARRANGEMENT_TITLE");	// Arrangement label
	private static final String ORIENTATION_TITLE = Messages.translate("CAL_FORMATS_ORIENTATION_TITLE");	// Orientation label
	private static final String CONTENTS_TITLE = Messages.translate("CAL_FORMATS_CONTENTS_TITLE");		// Contents label
	
	private static final String GRID_ARRANGEMENT_TITLE = Messages.translate("CAL_FORMATS_ARRANGEMENT_GRID_TITLE");		// Grid arrangement
	private static final String LINEAR_ARRANGEMENT_TITLE = Messages.translate("CAL_FORMATS_ARRANGEMENT_LINEAR_TITLE");	// Linear arrangement
	private static final String PORTRAIT_TITLE = Messages.translate("CAL_FORMATS_ORIENTATION_PORTRAIT_TITLE");		// Portrait printing
	private static final String LANDSCAPE_TITLE = Messages.translate("CAL_FORMATS_ORIENTATION_LANDSCAPE_TITLE");		// Landscape printing
	/**
	 * selectOption recognizes this title by reference (==), so callers must pass this constant
	 * itself rather than an equal string.
	 */
	private static final String OTHER_VALUE_TITLE = Messages.translate("CAL_FORMATS_OTHER_VALUE_TITLE");				// Unusual combo box setting

	private static final String NEW_UNNUMBERED_NAME = Messages.translate("CAL_FORMATS_NEW_UNNUMBERED_NAME");	// New name
	private static final String NEW_NUMBERED_NAME = Messages.translate("CAL_FORMATS_NEW_NUMBERED_NAME");		// Numbered new name

	/**
	 * selectOption treats every combo item past the length of these arrays as an "Other" entry, so
	 * these must stay the first items of their boxes.
	 */
	private static final String[] ARRANGEMENT_OPTIONS = {GRID_ARRANGEMENT_TITLE, LINEAR_ARRANGEMENT_TITLE};
	private static final String[] ORIENTATION_OPTIONS = {PORTRAIT_TITLE, LANDSCAPE_TITLE};

	private static final int LARGE_GAP = 10;
	private static final int SMALL_GAP = 5;

	private CalendarFormatList registry;
	private CalendarFormat originalFormat;	// WARNING: This could be null
	/**
	 * Set by OK to the edited format, or to null when nothing changed; Cancel also sets it to
	 * null. edit() returns it after the dialog is dismissed.
	 */
	private CalendarFormat resultFormat;
	private JTextField nameField;
	private JComboBox arrangementBox;
	private JComboBox orientationBox;
	private JTextArea contentsArea;

	////////////////////////////////////////////////////////////////////////////
	// Constructor/edit() method
	////////////////////////////////////////////////////////////////////////////
	public CalendarFormatEditor(FrameProxy ownerWindow, CalendarFormatList formatRegistry)
	{
		super(ownerWindow, true);
		setTitle(EDITOR_TITLE);
		setResizable(false);
		// The window's close control is ignored, so the dialog is dismissed through the OK and
		// Cancel buttons wired in createButtonPanel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.registry = formatRegistry;
		// Must run before edit(), because populateFields writes to the fields that createFormPanel
		// creates.
		buildLayout();
        LOG3.info("Calendar format editor window started ");
	}

	public CalendarFormat edit(CalendarFormat editingFormat)
	{
		try {
			this.originalFormat = editingFormat;
			// Cleared so a result left over from an earlier edit with this same dialog is not
			// returned.
			this.resultFormat = null;
			populateFields();
			nameField.requestFocusInWindow();
			show();	// This call will return when the dialog is dismissed.
	
			return resultFormat;
		}
		catch (CalendarFormatException e) {
			
		}
		// Reached only when a CalendarFormatException is thrown, so the caller sees the same null
		// as for Cancel or an unchanged format.
		return null;
	}

	////////////////////////////////////////////////////////////////////////////
	// Dialog layout and UI element setup
	////////////////////////////////////////////////////////////////////////////
	
	private final void populateFields()
	{
		try {
			String arrangementString;
			String orientationString;

			CalendarFormat editingFormat = this.originalFormat;
			Period formatPeriod;
			// The placeholder is not stored in originalFormat, so applyChanges still treats the
			// edit as a new format when enforcing unique names.
			if (editingFormat == null)
				editingFormat = new CalendarFormat(suggestNewName(), new FormattedText("", 0, false)); 
			
			nameField.setText(editingFormat.getName());
			contentsArea.setText(editingFormat.getSettings().getText());
			
			// Set up the orientation selection.
			switch (editingFormat.getSortOrder()) {
				case 0:	// Landscape
					orientationString = LANDSCAPE_TITLE;
					break;
				case 1:	// Portrait
					orientationString = PORTRAIT_TITLE;
					break;
				// A sort order such as 2 shows the "Other" entry; if it is left selected,
				// applyChanges keeps originalFormat's value.
				default:
					orientationString = OTHER_VALUE_TITLE;
			}
			selectOption(orientationBox, ORIENTATION_OPTIONS, orientationString);
			
			// Set up the arrangement selection.
			formatPeriod = editingFormat.getPeriod();
			// Stays "Other" when the period is null or is neither WEEK nor DAY.
			arrangementString = OTHER_VALUE_TITLE;
			
			// Needed because a switch on a null enum throws NullPointerException.
			if (formatPeriod != null) {
				switch (formatPeriod) {
					case WEEK:
						arrangementString = GRID_ARRANGEMENT_TITLE;
						break;
					case DAY:
						arrangementString = LINEAR_ARRANGEMENT_TITLE;
						break;
				}
			}
			selectOption(arrangementBox, ARRANGEMENT_OPTIONS, arrangementString);
			return;
		}
		catch (CalendarFormatException e) {
		}
	}

	/**
	 * Method to mainly build panel
	 */
	private final void buildLayout()
	{
		try {
			Container contentPane = getContentPane();
	
			JComponent formPanel = this.createFormPanel();
			formPanel.setBorder(new EmptyBorder(LARGE_GAP, LARGE_GAP, 0, LARGE_GAP));
			contentPane.add(formPanel);
	
			contentPane.add("South", createButtonPanel());
			pack();
			// Replaces the packed size with a fixed 280 by 270, which the user cannot change since
			// the dialog is not resizable.
			setSize(280, 270);
			return;
		}
		catch (CalendarFormatException e) {
		}
	}

	private final Component createButtonPanel()
	{
		try {
        ButtonBar2 buttonPanel = new ButtonBar2();

        buttonPanel.getOkButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog hides only when applyChanges returns true; after a duplicate-name
                // warning it stays open so the name can be changed.
                if (CalendarFormatEditor.confirmSave(CalendarFormatEditor.this))
                	hide();
            }
        });

        buttonPanel.getCancelButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
			{
				try {
            		// Goes through the static setResult to clear the result before hiding, so
            		// edit() returns null.
            		CalendarFormatEditor.setResult(CalendarFormatEditor.this, null);
            		hide();
				}
				catch (CalendarFormatException ex) {
				}
            }
        });
		return buttonPanel;
		}
		catch (CalendarFormatException ex) {
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////
	// Form initialization & validation methods
	////////////////////////////////////////////////////////////////////////////
	private final boolean applyChanges()
	{
		try {
			CalendarFormat newFormat;
			String newName;
			Object selectedTitle;
			int newSortOrder;
			Period newPeriod;
	
			// Trimmed, so " Weekly " and "Weekly" count as the same name in the duplicate check.
			newName = nameField.getText().trim();
	
			// Check to see whether the format name has changed
			// Enforce unique names
			if (((originalFormat == null) || (newName.equals(originalFormat.getName())) == false) && 
				 (registry.findByName(newName) != null)) {
				String warningTitle = Messages.translate("CAL_FORMATS_DUPLICATE_NAME_TITLE");
				String warningMsg = String.format(Messages.translate("CAL_FORMATS_DUPLICATE_NAME_FORMAT"), newName);
				JOptionPane.showMessageDialog(null, warningMsg, warningTitle, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// The line count is taken after StringConversions.trimTrailing, while the stored text is the
			// untrimmed contents.
			newFormat = new CalendarFormat(newName, new FormattedText(contentsArea.getText(), StringConversions.trimTrailing(contentsArea.getText()).split("\n").length, false));
			
			// Titles are compared with equals, so any "Other" entry left in the box falls through
			// to the originalFormat branch.
			selectedTitle = orientationBox.getSelectedItem();
			if (selectedTitle.equals(LANDSCAPE_TITLE))
				newSortOrder = 0;
			else if (selectedTitle.equals(PORTRAIT_TITLE))
				newSortOrder = 1;
			else // ***** GOTCHA: Assumes originalFormat is not null!
				newSortOrder = originalFormat.getSortOrder();
			newFormat.setSortOrder(newSortOrder);
			
			selectedTitle = arrangementBox.getSelectedItem();
			if (selectedTitle.equals(LINEAR_ARRANGEMENT_TITLE))
				newPeriod = Period.DAY;
			else if (selectedTitle.equals(GRID_ARRANGEMENT_TITLE))
				newPeriod = Period.WEEK;
			else // ***** GOTCHA: Assumes originalFormat is not null!
				newPeriod = originalFormat.getPeriod();
			newFormat.setPeriod(newPeriod);
	
			// Check to see whether any changes were made to this format
			if ((originalFormat != null) && (originalFormat.equals(newFormat)))
				newFormat = null;
			// The caller gets null both for Cancel and for OK on an unchanged format.
			resultFormat = newFormat;
			
			return true;
		}
		catch (CalendarFormatException ex) {
		}
		return false;
	}

	////////////////////////////////////////////////////////////////////////////
	// Utility methods
	////////////////////////////////////////////////////////////////////////////
	private final JComponent createFormPanel() 
	{
		try {
			JPanel panel = new JPanel();
	
			// Create Components and arrange them.
			nameField = new JTextField();
			// Built from the option arrays, so the original titles occupy the first indexes that
			// selectOption keeps.
			arrangementBox = new JComboBox(ARRANGEMENT_OPTIONS);
			orientationBox = new JComboBox(ORIENTATION_OPTIONS);
			contentsArea = new JTextArea();
			
			panel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			
			// REMAINDER ends the grid row after this component, and weightx 1.0 gives any extra
			// width to the input fields.
			GridBagConstraints last = (GridBagConstraints) c.clone();
			last.gridwidth = GridBagConstraints.REMAINDER;
			last.weightx = 1.0;
	
			// RELATIVE makes the gap the next-to-last cell, so the field added with last fills the
			// rest of the row.
			GridBagConstraints spacer = (GridBagConstraints) c.clone();
			spacer.fill = GridBagConstraints.NONE;
			spacer.gridwidth = GridBagConstraints.RELATIVE;
			spacer.weightx = 0.0;
	
			panel.add(new JLabel(NAME_TITLE), c);
			panel.add(new Spacer(SMALL_GAP, 0), spacer);
			panel.add(nameField, last);
			// A full-row spacer with zero width that only adds vertical space between rows.
			panel.add(new Spacer(0, LARGE_GAP), last);
	
			panel.add(new JLabel(ARRANGEMENT_TITLE), c);
			panel.add(new Spacer(SMALL_GAP, 0), spacer);
			panel.add(arrangementBox, last);
			panel.add(new Spacer(0, SMALL_GAP), last);
	
			panel.add(new JLabel(ORIENTATION_TITLE), c);
			panel.add(new Spacer(SMALL_GAP, 0), spacer);
			panel.add(orientationBox, last);
			panel.add(new Spacer(0, SMALL_GAP), last);
	
			panel.add(new JLabel(CONTENTS_TITLE), last);
			panel.add(new JLabel("       Ex. {Scenes}: {Set}"), last);

			// Changing last here does not affect components already added, because GridBagLayout
			// copies the constraints when each component is added. Only the scroll pane gets
			// weighty, so it takes the extra height.
			last.weighty = 1.0;
			last.fill = GridBagConstraints.BOTH;
			panel.add(new JScrollPane(contentsArea), last);
	
			return panel;
		}
		catch (CalendarFormatException ex) {
		}
		return null;
	}

	
	// Suggest a name that's not already used
	private final String suggestNewName() 
	{
		try {
			String name = NEW_UNNUMBERED_NAME;
			int count = 1;
			
			// The unnumbered name is tried first, then NEW_NUMBERED_NAME formatted with 2, 3 and
			// so on. For example, if the unnumbered name and number 2 are taken, the name with 3
			// is returned.
			while (registry.findByName(name) != null)
				name = String.format(NEW_NUMBERED_NAME, ++count);
	
			return name;
		}
		catch (CalendarFormatException ex) {
		}
		return null;
	}
	
	// Set the combo box to the requested value and clear any old "Other" entries
	// Assumes all of the originals precede their possible "Other" entries 
	private final void selectOption(final JComboBox combo, final String[] originals, String newOccupant) 
	{
		// With two originals and three items, the loop removes index 2, so at most one stale
		// "Other" entry survives from an earlier edit.
		int count = combo.getItemCount();

		// Remove the old "Other" entry, if present
		while (count > originals.length)
			combo.removeItemAt(--count);
		
		// Add an "Other" entry if needed
		if (newOccupant == OTHER_VALUE_TITLE)	// Reference comparison
			combo.addItem(newOccupant);
		// "Other" is added before this call because a non-editable JComboBox ignores selection of
		// an item that is not in its list.
		combo.setSelectedItem(newOccupant);
	}

	//////////////////////// Public interface methods ////////////////////////
	public static boolean confirmSave(CalendarFormatEditor e) { return e.applyChanges(); }
	
	/**
	 * Static accessor that lets the Cancel listener write the private result field; it returns the
	 * value it assigned.
	 */
	public static CalendarFormat setResult(CalendarFormatEditor e, CalendarFormat f) 
	{
		try {
			return e.resultFormat = f;
		}
		catch (CalendarFormatException ex) {
		}
		return null;
	}
}
