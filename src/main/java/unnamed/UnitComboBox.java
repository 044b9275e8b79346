package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * This class defines Unit ComboBox which is used to select a particular value for Unit field.
 * This is done through combo box so that the user can modify value of Unit directly or select
 * a value from drop down list.
 */

//---------------------------------------------------------------------------------------------
//
// UnitComboBox class implementation
//
//---------------------------------------------------------------------------------------------

public class UnitComboBox extends LocationComboBox
{
	/**
	 * Constructor for building unit combo box.
	 */
	public UnitComboBox()
	{
		super(ReportColumns.UNIT_LABEL);
		init();
	}

	/**
	 * Sets the opacity and bounds of the combo box
	 */
	private final void configureEditor()
	{
		try {
			setOpaque(true);
			setBounds(new Rectangle(480, 148, 79, 20));
		} catch (ComboBoxException2 ignored) {
		}
	}

	private final void init()
	{
		configureEditor();
	}

	/*
	 * Show the unit of the context strip as the selection
	 */
	@Override
	public void copyFromStrip()
	{
		try {
			if (context == null)
				return;

			// The unit value is stored in the strip's aux4 field.
			String mapping = context.getCurrentStrip().getAux4();

			// Detach the listener so showing the stored unit does not count as a user edit.
			removeActionListener(actionListener);
			super.setSelectedItem(mapping);
			addActionListener(actionListener);
		} catch (Exception ex)
		{
			Tracer.trace("Error in copying Unit data from strip");
		}
	}


	/**
	* Copy changes made in this field to the selected object
	*/
	@Override
	public void copyToStrip()
	{
		try {
			JTextField editor = (JTextField)getEditor().getEditorComponent();

			// make sure the start is visible.
			editor.setCaretPosition(0);

			// apply the application text font when available
			if (SchedulerApp.initialized)
			{
				editor.setFont(SchedulerApp.textFieldFont);
			}

			Strip strip = getOwnerRecord();

			if (strip == null)
				return;

			// obtain the value the user selected
			String selectedMapping = (String)getSelectedItem();

			// A null selection is stored as an empty string, so aux4 is never set to null here.
			if (selectedMapping == null)
				selectedMapping = "";

			String oldValue = strip.getAux4();

			// aux4 and the pending value are written even when unchanged. Only a real change
			// updates the cast and fires the entry event.
			strip.setAux4(selectedMapping);

			// set the pending value as the value
			setPendingValue(selectedMapping);

			// oldValue must be non-null, because the comparison calls equals on it.
			if (!oldValue.equals(selectedMapping.toString()))
			{
				strip.updateCast(ReportColumns.UNIT_LABEL, oldValue, selectedMapping);

				// fire a notification to the sheet
				SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED, new ScheduleEventDispatch(this, null, strip, ReportColumns.UNIT_LABEL));

				setChanged(true);
			}

			// stamp the cell again.
			context.updateStripColors();

			// mark the field
			ScheduleTasks.notifyManagerHidden(53);

		} catch (Exception ex)
		{
			Tracer.trace("Error in copying Unit data to strip");
		}
	}
}
