package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Class to create and handle a dialog allowing users to enter a name for a new
 * element property.
 */
public class NewElementPropertyDialog extends BaseDialog implements Lifecycle, Resizable
{
	/**
	 * Key under which this dialog's window bounds are saved by saveWindowSettings() and read back
	 * in positionDialog().
	 */
	private static final String DIALOG_KEY = "NewElementPropertyDialog";
	private static final LogService.Log logger;

	/**
	 * logger is final, so it is assigned once through templog; it stays null if the lookup throws
	 * DialogException.
	 */
	static
	{
		LogService.Log templog = null;

		try
		{
			templog = LogService.getInstance().getLogger(NewElementPropertyDialog.class);
		}
		catch (DialogException e)
		{
		}

		logger = templog;
	}

	private JPanel mainPanel = null;
	private JTextField nameField = null;
	private FieldLimitDocument fieldHelper = new FieldLimitDocument();
	private JComboBox typeCombo = null;

	private String elementName = null;
	private int typeIndex = 1;

	/**
	 * Base size before the Mac widening in positionDialog; pack() in initDialog later resizes the
	 * dialog to its preferred size.
	 */
	private final static int DIALOG_WIDTH  = 260;
	private final static int DIALOG_HEIGHT = 140;

	/**
	 * Set true in initDialog; only the OK handler sets it false, after validation passes, so
	 * Cancel or the close box reports a cancel.
	 */
	private boolean cancelled;

	private PropertyDialog parentWindow = null;

	private WindowProperties bounds = null;

	/**
	 * Create a new element property dialog.
	 *
	 * @param parent    the parent window
	 * @param name      initial name of the element property
	 * @param typeIndex initial type of the element property
	 */
	public NewElementPropertyDialog(PropertyDialog parent, String name, int typeIndex)
	{
		super(parent, true);

		parentWindow = parent;

		// parent must not be null: its location and size are read here to centre the dialog.
		initDialog(name, typeIndex, parent.getLocation(), parent.getSize());
	}

    /**
     * Initialize the dialog.
     *
     * @param name     name to assign to the element property
     * @param typeIdx  type of the element property
     * @param location location of the parent window in screen coordinates
     * @param size     size of the parent window
     */
   private final void initDialog(String name, int typeIdx, Point location, Dimension size)
    {
        try
        {
            // Start as cancelled so every way of closing, except a validated OK, reports a cancel.
            cancelled = true;

            // buildNameControls reads elementName and typeIndex, so both must be assigned before
            // buildContents runs.
            elementName = name;
            typeIndex   = typeIdx;

            positionDialog(location, size);
            buildContents();

            setTitle("New Element Property");
            setResizable(false);
            // Packs after the contents are built, so the dialog takes the controls' preferred size
            // rather than the size set in positionDialog.
            pack();

            // save the window properties when the dialog is closed
            addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosing(WindowEvent e)
                    {
                        try
                        {
                            saveWindowSettings();
                        }
                        catch (DialogException dex) { }
                    }
                });

            logger.info("New element property dialog initialized");
        }
        catch (Exception e)
        {
            // Any failure during setup is reported here and leaves the dialog partly built.
            logger.error("Error in initializing dialog " + e.getMessage());
            Tracer.traceError("Error in initializing dialog!", null, null, e);
        }
    }

    /**
     * Show or hide the dialog.
     */
	@Override
	public void setActive(boolean on)
	{
		try
		{
		    // Goes through the overridden setVisible, so showing also selects the name text.
		    setVisible(on);
		}
		catch (DialogException dex) { }
	}

	/**
	 * Save the window properties of the dialog.
	 */
	@Override
	public void saveWindowSettings()
	{
		try
		{
			// Saves the current bounds under DIALOG_KEY; called by close() and when the window is
			// closing.
			WindowPropertiesUtil.saveWindowProperties(this, DIALOG_KEY);
		}
		catch (DialogException dex)
		{
		}
	}

	/**
	 * Apply the stored window properties to the dialog.
	 */
	@Override
	public void restoreWindowSettings()
	{
		try
		{
			// Reapplies stored properties, with the bounds from positionDialog passed as well.
			WindowPropertiesUtil.applyWindowProperties(this, DIALOG_KEY, bounds);
		}
		catch (DialogException dex)
		{
		}
	}

    /**
     * Set the dialog location to be centered on some reference point,
     * and determine its dimensions.
     *
     * @param location location for centering the dialog
     * @param size     size of the parent window
     */
   private final void positionDialog(Point location, Dimension size)
    {
        try
        {
            int width  = NewElementPropertyDialog.DIALOG_WIDTH;
            int height = NewElementPropertyDialog.DIALOG_HEIGHT;

            if (PlatformUtils.isMac())
            {
                // Widens the dialog on Mac, e.g. 260 + 30 = 290 pixels.
                width += 30;
            }

            setSize(width, height);

            // The default position is centred on the parent's location and size.
            Point center = PopupLayout.centerPoint(width, height, location, size);

            bounds = new WindowProperties( (int)center.getX(),
                                           (int)center.getY(),
                                           width, height);
            bounds = new WindowProperties((int) center.getX(),
                    								  (int) center.getY(),
                    								  width, height);

            // The centred bounds go in as the default, and the dialog is placed wherever the
            // returned properties say.
            bounds = WindowPropertiesUtil.readWindowProperties(DIALOG_KEY, bounds);
            setLocation(bounds.getX(), bounds.getY());

            getContentPane().setLayout(new BorderLayout());
        }
        catch (Exception e)
        {
            Tracer.traceError("Error in initializing dialog parameters!", null, null, e);
        }
    }

    /**
     * Create the property name controls.
     */
    private final void buildNameControls()
    {
        try
        {
            final int vfill = 5;

            JPanel controlPanel = new JPanel(new BorderLayout(5, 5));
            mainPanel.add(controlPanel, BorderLayout.NORTH);

            JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel fieldPanel = new JPanel(new GridBagLayout());

            titlePanel.add(fieldPanel);
            controlPanel.add(titlePanel, BorderLayout.NORTH);

            final JLabel nameLabel = new JLabel("Name:", SwingConstants.LEFT);

            nameField = new JTextField(elementName);
            nameField.setHorizontalAlignment(SwingConstants.LEFT);
            // The column count also sets the maximum length given to setMaxLengthAlt below, so
            // names are capped at 32.
            nameField.setColumns(32);
            // The application font is used only once SchedulerApp is initialized; otherwise the
            // field keeps its default font.
            if (SchedulerApp.initialized)
            {
            	nameField.setFont(SchedulerApp.textFieldFont);
            }
            fieldHelper.configure(nameField);                            // control field length

            fieldHelper.setMinLength(1);
            fieldHelper.setMaxLengthAlt(nameField.getColumns());

            final JLabel typeLabel = new JLabel("Type:");
            typeCombo = new PopupComboBox();

            typeCombo.addItem("Single-line Text");
            typeCombo.addItem("Multi-line Text");
            // The name from getTypeName must match one of the two item strings above exactly to be
            // selected.
            typeCombo.setSelectedItem(PropertyEditor.getTypeName(typeIndex));
            // The listener is added after the items and the initial selection, so building the
            // list does not change typeIndex.
            typeCombo.addItemListener(new TypeChangeListener());

            GridBagHelper.addToGrid(fieldPanel, nameLabel, 0, 0,
                                    1, vfill, 1, vfill, "W", 'N');

            GridBagHelper.addToGrid(fieldPanel, nameField, 1, 0,
                                    1, vfill, 1, vfill, "W", 'H');

            GridBagHelper.addToGrid(fieldPanel, typeLabel, 0, 1);
            GridBagHelper.addToGrid(fieldPanel, typeCombo, 1, 1);

            final JSeparator dummy = new JSeparator(SwingConstants.HORIZONTAL);

            GridBagHelper.addToGrid(fieldPanel, dummy, 0, 2, 10, 0, 0, 0,
                                    "W", 'H', 1.0, 1.0,
                                    2, 1, 0, 0);
        }
        catch (Exception e)
        {
            Tracer.traceError("Error in creating controls!", null, null, e);
        }
    }

    /**
     * Create the button panel.
     */
    private final void buildButtonPanel()
    {
        try
        {
            ButtonBar2 okButtonBar = new ButtonBar2();
            mainPanel.add(okButtonBar, BorderLayout.SOUTH);

            okButtonBar.getOkButton().addActionListener(new OkListener());

            okButtonBar.getCancelButton().addActionListener(new CancelListener());

            JRootPane root = this.getRootPane();
            if (null != root )
            {
                // Enter triggers OK, which runs the same validation as a click.
                root.setDefaultButton(okButtonBar.getOkButton());
            }
        }
        catch (Exception e)
        {
            Tracer.traceError("Error in creating OK/Cancel panel!", null, null, e);
        }
    }

    /**
     * Create the main panel to hold controls.
     */
    private final void buildMainPanel()
    {
        try
        {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            // 10-pixel empty margin on every side.
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10,
						    		  10,
						    		  10,
						    		  10));

            // Replaces the layout set in positionDialog with an identical one.
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            Tracer.traceError("Error in creating main panel!", null, null, e);
        }
    }

	/**
	 * Build the content pane for the dialog.
	 */
	private final void buildContents()
	{
		try
		{
			// The main panel must exist first; the other two builders add into it.
			buildMainPanel();
			buildNameControls();
			buildButtonPanel();
		}
		catch (DialogException dex) { }
	}

    /**
     * Show or hide the dialog, and select the text in the name field.
     *
     * @param on if true, show the dialog; if false, hide it
     */
    @Override
    public void setVisible(boolean on)
    {
        if (on)
        {
            // Selects the whole name so typing replaces the initial text; nameField must already
            // be built.
            nameField.selectAll();
        }

        super.setVisible(on);
    }

    /**
     * Get the cancelled status.
     *
     * @return true if the dialog was cancelled; false otherwise
     */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Save the window properties and dispose of this dialog.
	 */
	public void close()
	{
		try
		{
			// Saves the bounds before disposing, so the next dialog opens where this one was.
			this.saveWindowSettings();
			this.dispose();
		}
		catch (DialogException dex) { }
	}

	/**
	 * Get the element property name.
	 *
	 * @return the element property name
	 */
	@Override
	public String getName()
	{
		return elementName;
	}

	/**
	 * Set the element property name.
	 *
	 * @param name the element property name
	 */
	@Override
	public void setName(String name)
	{
		try
		{
			elementName = name;
		}
		catch (DialogException dex) { }
	}

	/**
	 * Get the element property type.
	 *
	 * @return the element property type
	 */
	public int getPropertyType()
	{
		return typeIndex;
	}

	/**
	 * Set the element property type.
	 *
	 * @param type the element property type
	 */
	public void setPropertyType(int type)
	{
		try
		{
			typeIndex = type;
		}
		catch (DialogException dex) { }
	}

    /**
     * Inner class to handle Cancel button events.
     */
    class CancelListener implements ActionListener
    {
        /**
         * Create a Cancel button listener.
         */
        public CancelListener() { }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Cancel clears the name, so getName() returns null afterwards.
                setElementName(NewElementPropertyDialog.this, null);
	            setCancelled(NewElementPropertyDialog.this, true);
                close();
            }
            catch (Exception ex)
            {
                Tracer.traceError("Error in handling Cancel button event!", null, null, ex);
            }
        }
    }

    /**
     * Inner class to handle OK button events.
     */
    class OkListener implements ActionListener
    {
        /**
         * Construct an OK button listener.
         */
        public OkListener() { }

        /**
         * Warn user if no name has been entered.
         */
        private final boolean isInvalidName(String name)
        {
        	final String message = "An element property name cannot be blank. Please give the property a name.";

            // Checked on the normalized text from validateInput; a name that is empty after
            // normalizing is rejected with a message.
            if (Utility.isEmpty(name) || (name.length() < 1))
            {
                Dialogs.showDialog(message, "APP_NAME");
                return true;
            }

            return false;
        }

        /**
         * Warn user if property name not unique.
         */
		private final boolean isUniqueName(String name)
		{
			// Returns true only when the name is free; returns false if the parent already has it,
			// if there is no parent, or on DialogException.
			try
			{
				final String format = "An element property named \"%s\" already exists.\n" +
									  "Please give the property a unique name.";

				// With no parent window, uniqueness can't be checked, so the name is rejected.
				if (null == NewElementPropertyDialog.getParentWindow(NewElementPropertyDialog.this))
				{
					Dialogs.showDialog("Error in getting data from Edit Category dialog!", "APP_NAME");
					return false;
				}

				if (NewElementPropertyDialog.getParentWindow(NewElementPropertyDialog.this).hasProperty(name))
				{
					Dialogs.showDialog(String.format(format, name), "APP_NAME");
					return false;
				}

				return true;
			}
			catch (DialogException dex)
			{
				return false;
			}
		}

        /**
         * Ensure that the property name entered by the user is valid.
         *
         * @return true if name is valid; false otherwise
         */
        private final boolean validateInput()
        {
            // Validation runs on the normalized text; the OK handler then stores the same
            // normalized form.
            final String name = StringConversions.normalizeSpaces(NewElementPropertyDialog.getNameField(NewElementPropertyDialog.this).getText());

            if (isInvalidName(name))
            {
            	return false;
            }

        	// isUniqueName returns true for a unique name, so false here stops the OK.
        	if (!isUniqueName(name))
        	{
        		return false;
        	}

        	return true;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                if (!validateInput())
                {
                    return;
                }

                // The text is read again and normalized, giving the same value that was validated.
                setElementName(NewElementPropertyDialog.this, NewElementPropertyDialog.getNameField(NewElementPropertyDialog.this).getText());
                setElementName(NewElementPropertyDialog.this, StringConversions.normalizeSpaces(getElementName(NewElementPropertyDialog.this)));

                // The only place cancelled becomes false.
                setCancelled(NewElementPropertyDialog.this, false);
                close();
            }
            catch (Exception ex)
            {
                Tracer.traceError("Error in handling OK button event!", null, null, ex);
            }
        }
    }

	/**
	 * Inner class to handle element property type changes.
	 */
	class TypeChangeListener implements ItemListener
	{
		public TypeChangeListener() {}

		@Override
		public void itemStateChanged(ItemEvent e)
		{
			try
			{
				// The combo box sends a DESELECTED event for the old item, then SELECTED for the
				// new one, so typeIndex ends at the new type.
				int type = PropertyEditor.getTypeFromName((String) e.getItem());
				setTypeIndex(NewElementPropertyDialog.this, type);
			}
			catch (DialogException dex) { }
		}
	}

	/**
	 * Static accessors let the inner listener classes set and read private fields; each setter
	 * returns the value assigned.
	 */
	public static int setTypeIndex(NewElementPropertyDialog dialog, int value)
	{
		try
		{
			return dialog.typeIndex = value;
		}
		catch (DialogException dex)
		{
			return 0;
		}
	}

	public static PropertyDialog getParentWindow(NewElementPropertyDialog dialog)
	{
		return dialog.parentWindow;
	}

	public static JTextField getNameField(NewElementPropertyDialog dialog)
	{
		return dialog.nameField;
	}

	public static String setElementName(NewElementPropertyDialog dialog, String value)
	{
		try
		{
			return dialog.elementName = value;
		}
		catch (DialogException dex)
		{
			return null;
		}
	}

	public static String getElementName(NewElementPropertyDialog dialog)
	{
		return dialog.elementName;
	}

	public static boolean setCancelled(NewElementPropertyDialog dialog, boolean value)
	{
		try
		{
			return dialog.cancelled = value;
		}
		catch (DialogException dex)
		{
			return false;
		}
	}
}
