/*
 * Combo box editing a strip's source value, constructed with the location label passed to
 * LocationComboBox. copyFromStrip selects the strip's source with actionListener detached, so the
 * selection set by code fires no action. copyToStrip resets the editor caret and font, writes the
 * selection back to the owner record, and on a real change updates the cast under the location
 * label, fires a field-changed event and marks the box changed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

public class LocationComboBox2 extends LocationComboBox
{

// ---- Private Methods ------------

    private final void configureEditor()
    {
        try
        {        
            setOpaque( true );    
            Rectangle bounds = new Rectangle(247, 109, 221, 20);
            setBounds( bounds );
        }
        catch(LocationException e)
        {
        }
    }

    private final void init()
    {
        configureEditor();
    }


// ---- Public Constructors --------

    public LocationComboBox2()
    {
        super(ReportColumns.LOCATION_LABEL);
		init();
    }
	

// ---- Public Methods ----------
    
    @Override
    public void copyFromStrip()
    {
        try
        {
            
            if (context==null)
            	return;
            String str = context.getCurrentStrip().getSource();
            removeActionListener(actionListener);
            super.setSelectedItem(str);
            addActionListener(actionListener);
        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying location data from strip!");
        }
    }

    @Override
    public void copyToStrip()
    {
        try
        {
            JTextField tf = (JTextField)getEditor().getEditorComponent();
            tf.setCaretPosition(0);
            if ( SchedulerApp.initialized == true )
				tf.setFont(SchedulerApp.textFieldFont);
   
	 
            Strip strip = getOwnerRecord();
			if( strip == null )
			{
				return;
			}
                // A null selection is stored as an empty string, and a null previous source is
                // read as an empty string, so the comparison below runs on two non-null strings.
                String nextValue = (String)getSelectedItem();
                if (nextValue==null)
                       nextValue = "";
            String prevValue = strip.getSource();
            if (prevValue==null)
                   prevValue = "";
            strip.setSource(nextValue);
			setPendingValue(nextValue);

			if ( prevValue.equals( nextValue.toString() ) == false )
				{
				 strip.updateCast( ReportColumns.LOCATION_LABEL,  prevValue, nextValue);
					


	  SchedulerApp.getComponentHelper().fireChange(EventKind.class,ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED,new ScheduleEventDispatch(this,null,strip,ReportColumns.LOCATION_LABEL));	
				setChanged( true );
				}
		// Scene info is refreshed and the status cleared whether or not the value changed.
		context.getSceneInfo().refreshAll();
            context.clearStatus();
			ScheduleTasks.notifyManagerHidden( 53 );

        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying location data to strip!");
        }
    }
    
}
