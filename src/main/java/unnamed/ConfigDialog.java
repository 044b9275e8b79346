/*
 * Shows a modal Swing dialog that edits colour and font settings for panels and text fields, with
 * a preview that each control updates as it changes a value. Each of the three static entry points
 * puts the incoming settings into the static workingSettings, builds a dialog over a separate
 * copy, and blocks in setVisible until Accept or Cancel hides it. It then returns a clone taken
 * from workingSettings. The constructor makes its copy the static baseSettings and every listener
 * writes into that object. Accept then hands the same object to setWorkingSettings, which is how
 * edits reach the caller.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * ConfigDialog class shows dialog for letting user select EP UserInterface Settings.
 * <p>
 */

public class ConfigDialog extends JDialog {

	/**
	 * Only one dialog is tracked at a time. The controls edit baseSettings live, and
	 * workingSettings takes those edits only when Accept is pressed.
	 */
	private static ConfigDialog currentDialog = null;
	private static EPUIDefaults baseSettings = null;
	private static EPUIDefaults workingSettings = null;
	static {
// Both start as fresh objects, so the field and panel dialogs have settings to work on even if
// Accept was never pressed.
try { // static init
		workingSettings = new EPUIDefaults();
		baseSettings = new EPUIDefaults();
} catch (ConfigDialogException dfbe) {}
	}

	/**
	 * The dialog is modal, so setVisible blocks until Accept or Cancel hides it. The controls edit
	 * a copy of the passed defaults. After Cancel, the clone comes from the passed defaults.
	 */
	public static EPUIDefaults 
			showSettingsDialog(Component parent, EPUIDefaults defaults) {
try {

		Frame frame = JOptionPane.getFrameForComponent(parent);

		setWorkingSettings((EPUIDefaults) defaults.clone());
		// The dialog gets a copy made by copyOf rather than the working clone, so edits touch
		// neither the caller's object nor workingSettings until Accept.
		currentDialog = new ConfigDialog(frame, "EP UserInterface Configuration", 
			copyOf(defaults), true, true);
		currentDialog.setLocationRelativeTo(parent);
		currentDialog.setVisible(true);
		currentDialog.dispose();
		// After Accept this is the edited copy, because Accept passes baseSettings to
		// setWorkingSettings; after Cancel it is the clone made above.
		return (EPUIDefaults) workingSettings.clone();
} catch (ConfigDialogException dfbe) {
	// Callers get null instead of settings if a ConfigDialogException escapes any step above.
	return null;
}
	}

	/**
	 * Edits field settings only: the constructor gets panels false and fields true, so just the
	 * text-field preview, colour buttons, size field and font list are built. The caller's object
	 * is placed into workingSettings.fieldDefaults as is, and the result is a clone of whichever
	 * fieldDefaults the working object holds once the dialog closes.
	 */
	public static EPUIFieldDefaults 
			showFieldDialog(Component parent, EPUIFieldDefaults settings) {
try {

		Frame frame = JOptionPane.getFrameForComponent(parent);

		// A copy of the working object is passed as the defaults, so colour edits are discarded
		// on Cancel.
		workingSettings.fieldDefaults = settings;
		currentDialog = new ConfigDialog(frame, "EP Field Configuration", 
			copyOf(workingSettings), false, true);
		currentDialog.setLocationRelativeTo(parent);
		currentDialog.setVisible(true);
		currentDialog.dispose();
		return (EPUIFieldDefaults) workingSettings.fieldDefaults.clone();
} catch (ConfigDialogException dfbe) {
	return null;
}
	}

	/**
	 * Works like showFieldDialog but for panel colours: panels is true and fields false, so only
	 * the two preview panels and their four colour buttons appear, and the result is cloned from
	 * workingSettings.panelDefaults.
	 */
	public static EPUIPanelDefaults 
			showPanelDialog(Component parent, EPUIPanelDefaults settings) {
try {

		Frame frame = JOptionPane.getFrameForComponent(parent);

		workingSettings.panelDefaults = settings;
		currentDialog = new ConfigDialog(frame, "EP Panel Configuration", 
			copyOf(workingSettings), true, false);
		currentDialog.setLocationRelativeTo(parent);
		currentDialog.setVisible(true);
		currentDialog.dispose();
		return (EPUIPanelDefaults) workingSettings.panelDefaults.clone();
} catch (ConfigDialogException dfbe) {
	return null;
}
	}		

	/**
	 * Built only when the dialog shows fields; otherwise it stays null.
	 */
	private JList<String> fontList;

	private ConfigDialog(Frame parent, String title, EPUIDefaults defaults, 
			final boolean panels, final boolean fields) {
		super(parent, title, true);
		// From here on the static baseSettings is this dialog's copy, and every listener below
		// reads and writes it rather than a field of the dialog.
		baseSettings = defaults;

		final String initialText = "Sample text field";
		final String searchText = "text";
		final EPTextField field = new EPTextField(initialText);

		final FocusPanel selectedPanel = new FocusPanel("SELECTED panel");
		final FocusPanel unselectedPanel = new FocusPanel("non selected panel");

		// Built in every mode, so baseSettings.fieldDefaults and its font must be non-null even
		// for a panel-only dialog; the field starts with the current size as text, e.g. "12", and
		// is 4 columns wide.
		final EPTextField fontSizeField = new EPTextField(
			String.valueOf(baseSettings.fieldDefaults.font.getSize()) , 4);
		final FocusPanel fieldsPanel = new FocusPanel("Fields");
		final JPanel ePanel = new JPanel();

		// The non-selected panel previews panelForeground on panelBackground, and the selected one
		// previews windowTextForeground on windowBackground.
		if (panels) {
			unselectedPanel.setForeground(baseSettings.panelDefaults.panelForeground);
			unselectedPanel.setBackground(baseSettings.panelDefaults.panelBackground);
			selectedPanel.setForeground(baseSettings.panelDefaults.windowTextForeground);
			selectedPanel.setBackground(baseSettings.panelDefaults.windowBackground);
		}

		if (fields) {
			field.setText(initialText);
			// initialOffset is 7, so the caret runs from 7 to 11 and the word text stays selected,
			// letting the preview show the selection colours.
			int initialOffset = initialText.indexOf(searchText);
			field.setCaretPosition(initialOffset);
			field.moveCaretPosition(initialOffset + searchText.length());
			// Mouse clicks on the preview are hinted not to take focus.
			field.setRequestFocusEnabled(false);

			field.setFont(baseSettings.fieldDefaults.font);
			field.setForeground(baseSettings.fieldDefaults.textColor);
			field.setBackground(baseSettings.fieldDefaults.backgroundColor);
			field.setSelectionColor(baseSettings.fieldDefaults.selectionColor);
			field.setSelectedTextColor(baseSettings.fieldDefaults.borderColor);
			fontSizeField.addFocusListener(new FocusAdapter() {
				public String previousString = null;
				public void focusGained(final FocusEvent event) {
try {
					// Records the trimmed text so focusLost can tell whether the user changed it.
					previousString = fontSizeField.getText().trim();
} catch (ConfigDialogException dfbe) {}
				}
				public void focusLost(final FocusEvent event) {
					// The font is rebuilt only when the trimmed size text differs from its value
					// at focus gain. Non-numeric text keeps the current size.
					if (!previousString.equals(fontSizeField.getText().trim())) {
						// The name of the preview's current font is reused and the style forced to
						// plain, so only the size takes the new value, e.g. "14" gives a 14-point
						// font under the same name.
						String name = field.getFont().getFontName();
						baseSettings.fieldDefaults.font = 
							new Font(name, Font.PLAIN, 
								parseSize(fontSizeField.getText(), field.getFont()));
						field.setFont(baseSettings.fieldDefaults.font);
						field.revalidate();
						field.repaint();
					}
				}
			});
		}

		final FocusButton cancelButton = new FocusButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
try {
				// Hiding the modal dialog lets the static caller's setVisible return; nothing is
				// written to workingSettings, so the caller gets back the values it passed in.
				ConfigDialog.getCurrentDialog().setVisible(false);
} catch (ConfigDialogException dfbe) {
}
			}
		});

		final FocusButton acceptButton = new FocusButton("Accept");
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (fields) {
					// When a font is selected in the list it is rebuilt here with the size field's
					// current text, so a size typed but not yet taken by focusLost still counts;
					// with no selection the font stays as last applied.
					String selected = 
						(String) ConfigDialog.getFontList(ConfigDialog.this).getSelectedValue();

					if (selected != null) {
						baseSettings.fieldDefaults.font = 
							new Font(selected, Font.PLAIN, 
								parseSize(fontSizeField.getText(), field.getFont()));
					}
				}

				// From here workingSettings and baseSettings are the same object until another
				// dialog call replaces one of them.
				setWorkingSettings(baseSettings);
				getCurrentDialog().setVisible(false);
			}
		});

		// "Foreground" edits textColor, and "Selected FG" edits borderColor, which the preview
		// uses as the selected text colour.
		final FocusButton foregroundButton = new FocusButton("Foreground");
		final FocusButton backgroundButton = new FocusButton("Background");
		final FocusButton selectedForegroundButton = new FocusButton("Selected FG");
		final FocusButton selectedBackgroundButton = new FocusButton("Selected BG");
		final FocusCheckBox antHighlightBox = new FocusCheckBox("Ant Highlighting");
		
		if (fields) {
			antHighlightBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
try {
					baseSettings.fieldDefaults.opaque = 
						((FocusCheckBox) event.getSource()).isSelected();
					System.err.println("Ant Highlighting=" 
						+ baseSettings.fieldDefaults.opaque);
} catch (ConfigDialogException dfbe) {
}
				}
			});
			foregroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// All four field colour buttons follow this pattern: showDialog returns null
					// when the chooser is cancelled, so the old colour stays, and the preview is
					// re-applied either way.
					Color color = 
						JColorChooser.showDialog(null, "Foreground color?", 
							baseSettings.fieldDefaults.textColor);
					if (color != null) { 
						baseSettings.fieldDefaults.textColor = color;
					}
					field.setForeground(baseSettings.fieldDefaults.textColor);
					field.repaint();
				}
			});
			backgroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Background color?", 
							baseSettings.fieldDefaults.backgroundColor);
					if (color != null) { 
						baseSettings.fieldDefaults.backgroundColor = color;
					}
					field.setBackground(baseSettings.fieldDefaults.backgroundColor);
					field.repaint();
				}
			});
			selectedForegroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Selected Foreground color?", 
							baseSettings.fieldDefaults.borderColor);
					if (color != null) { 
						baseSettings.fieldDefaults.borderColor = color;
					}
					field.setSelectedTextColor(baseSettings.fieldDefaults.borderColor);
					field.repaint();
				}
			});
			selectedBackgroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Selected Background color?", 
							baseSettings.fieldDefaults.selectionColor);
					if (color != null) { 
						baseSettings.fieldDefaults.selectionColor = color;
					}
					field.setSelectionColor(baseSettings.fieldDefaults.selectionColor);
					field.repaint();
				}
			});
		}

		final FocusButton panelForegroundButton = new FocusButton("Foreground");
		final FocusButton panelBackgroundButton = new FocusButton("Background");
		final FocusButton panelSelectedForegroundButton = new FocusButton("Selected FG");
		final FocusButton panelSelectedBackgroundButton = new FocusButton("Selected BG");

		if (panels) {
			panelForegroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// The panel buttons follow the same pattern but recolour only the preview
					// panel that shows the edited value.
					Color color = 
						JColorChooser.showDialog(null, "Foreground color?", 
							baseSettings.panelDefaults.panelForeground);
					if (color != null) { 
						baseSettings.panelDefaults.panelForeground = color;
					}
					unselectedPanel.setForeground(baseSettings.panelDefaults.panelForeground);
					unselectedPanel.repaint();
				}
			});
			panelBackgroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Background color?", 
							baseSettings.panelDefaults.panelBackground);
					if (color != null) { 
						baseSettings.panelDefaults.panelBackground = color;
					}
					unselectedPanel.setBackground(baseSettings.panelDefaults.panelBackground);
					unselectedPanel.repaint();
				}
			});
			panelSelectedForegroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Selected Foreground color?", 
							baseSettings.panelDefaults.windowTextForeground);
					if (color != null) { 
						baseSettings.panelDefaults.windowTextForeground = color;
					}
					selectedPanel.setForeground(baseSettings.panelDefaults.windowTextForeground);
					selectedPanel.repaint();
				}
			});
			panelSelectedBackgroundButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Color color = 
						JColorChooser.showDialog(null, "Selected Background color?", 
							baseSettings.panelDefaults.windowBackground);
					if (color != null) { 
						baseSettings.panelDefaults.windowBackground = color;
					}
					selectedPanel.setBackground(baseSettings.panelDefaults.windowBackground);
					selectedPanel.repaint();
				}
			});
		}

		// Enter in the dialog triggers Accept, since it is the root pane's default button.
		this.getRootPane().setDefaultButton(acceptButton);

		if (fields) {
			GraphicsEnvironment ge = 
				GraphicsEnvironment.getLocalGraphicsEnvironment();
			// Family names from this machine; the list starts with nothing selected, so Accept
			// changes the font family only after one is picked.
			String fontNames[] = ge.getAvailableFontFamilyNames();

			fontList = new JList<String>(fontNames);
			// This mode allows a shift-selected range, and getSelectedValue then gives the
			// lowest-index name.
			fontList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			fontList.addMouseListener(new MouseAdapter() { 
				public void mouseClicked(MouseEvent ME) { 
					// A click applies the chosen family at once, at the size currently in the size
					// field, so the preview updates before Accept.
					String selected = 
						(String) ConfigDialog.getFontList(ConfigDialog.this).getSelectedValue();

					if (selected != null) {
						baseSettings.fieldDefaults.font = new Font(
							selected, Font.PLAIN, 
							parseSize(fontSizeField.getText(), field.getFont()));
					}
					field.setFont(baseSettings.fieldDefaults.font);
					field.repaint();
				} 
			});
			javax.swing.JScrollPane listScroller = 
				new javax.swing.JScrollPane(fontList);
			listScroller.setPreferredSize(new Dimension(250, 80));
			listScroller.setMinimumSize(new Dimension(250, 80));
			listScroller.setAlignmentX(LEFT_ALIGNMENT);

  			// The font list goes in ePanel, which the content pane holds only for dialogs that
  			// show fields.
  			JPanel listPanel = ePanel;
  			listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
  			JLabel label = new JLabel("Available Fonts:");
  			label.setLabelFor(fontList);
		  	listPanel.add(label);
		  	listPanel.add(Box.createRigidArea(new Dimension(0,5)));
		  	listPanel.add(listScroller);
		  	listPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

  			fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
		  	fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		  	fieldsPanel.add(antHighlightBox);
		  	fieldsPanel.add(foregroundButton);
		  	fieldsPanel.add(backgroundButton);
		  	fieldsPanel.add(selectedForegroundButton);
		  	fieldsPanel.add(selectedBackgroundButton);
		  	fieldsPanel.add(Box.createVerticalStrut(10));
		  	fieldsPanel.add(new JLabel("Font Size:"));
			fieldsPanel.add(fontSizeField);
			EPUI.matchButtonSizes(fieldsPanel, EPUI.SIZE_MATCH_WIDTH);
		}
		final FocusPanel panelsPanel = new FocusPanel("Panels");
		if (panels) {
  			panelsPanel.setLayout(new BoxLayout(panelsPanel, 
  				BoxLayout.Y_AXIS));
		  	panelsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		  	panelsPanel.add(panelForegroundButton);
		  	panelsPanel.add(panelBackgroundButton);
		  	panelsPanel.add(panelSelectedForegroundButton);
		  	panelsPanel.add(panelSelectedBackgroundButton);
			EPUI.matchButtonSizes(panelsPanel, EPUI.SIZE_MATCH_WIDTH);
		}

		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(acceptButton);
		EPUI.matchButtonSizes(buttonPanel, EPUI.SIZE_MATCH_WIDTH);

		final JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BoxLayout(previewPanel, 
			BoxLayout.Y_AXIS));
		if (panels) {
			previewPanel.add(unselectedPanel);
			previewPanel.add(Box.createVerticalStrut(10));
			previewPanel.add(selectedPanel);
			previewPanel.add(Box.createVerticalStrut(10));
		}

		if (fields) { previewPanel.add(field); }

		previewPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// Previews go north, panel buttons east, field controls west, the font list centre, and
		// Cancel and Accept south; sections for a mode that is off are not added.
		Container pane = getContentPane();
		pane.add(previewPanel, BorderLayout.NORTH);
		if (panels) { pane.add(panelsPanel, BorderLayout.EAST); }
		if (fields) {
			pane.add(fieldsPanel, BorderLayout.WEST);
			pane.add(ePanel, BorderLayout.CENTER);
		}
		pane.add(buttonPanel, BorderLayout.SOUTH);

		pack();
		cancelButton.requestFocus();
	}

	/**
	 * Clones the whole object, then gives the copy its own clones of fieldDefaults and
	 * panelDefaults, so the dialog's writes to those two objects land on the clones rather than on
	 * source's.
	 */
	private static EPUIDefaults copyOf(EPUIDefaults source) {
		EPUIDefaults copy = (EPUIDefaults) source.clone();
		copy.fieldDefaults = (EPUIFieldDefaults) source.fieldDefaults.clone();
		copy.panelDefaults = (EPUIPanelDefaults) source.panelDefaults.clone();
		return copy;
	}

	/**
	 * Trims and parses, e.g. " 14 " gives 14; text that is not an int, such as "14.5" or empty,
	 * falls back to the size of current. Zero or negative numbers are returned as parsed.
	 */
	private static int parseSize(String text, Font current) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException nfe) {
			return current.getSize();
		}
	}

	/**
	 * Returns the live static object; after any dialog closes, by Accept or Cancel, it is that
	 * dialog's edited copy.
	 */
	public static EPUIDefaults getBaseSettings() {
		return baseSettings;
	}

	public static ConfigDialog getCurrentDialog() {
		return currentDialog;
	}

	/**
	 * Returns null for a dialog built without fields; the listeners that call it are only added
	 * when fields is true.
	 */
	public static JList getFontList(ConfigDialog config) {
		return config.fontList;
	}

	/**
	 * Stores the reference itself rather than a copy and returns it; the static callers clone on
	 * the way out.
	 */
	public static EPUIDefaults setWorkingSettings(EPUIDefaults config) {
try {
		ConfigDialog.workingSettings = config;
		return config;
} catch (ConfigDialogException dfbe) {
}
		return null;
	}
}
