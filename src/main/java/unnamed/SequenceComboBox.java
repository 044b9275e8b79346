/*
 * Combo box editing a strip's comment value under the sequence label, built on LocationComboBox.
 * copyFromStrip selects the stored comment with actionListener detached, so the selection set by
 * code fires no action. copyToStrip resets the editor caret and font, then writes the selection to
 * the owner record, storing null as an empty string. On a real change it updates the cast, fires a
 * field-changed event and marks the box changed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

public class SequenceComboBox extends LocationComboBox
{

// ---- Private Methods ------------

    private final void configureEditor()
    {
        try
        {        
            Rectangle bounds = new Rectangle(6, 109, 227, 20);
            setBounds( bounds );
        }
        catch(SequenceException2 e)
        {
        }
    }

    private final void init()
    {
        configureEditor();
    }


// ---- Public Constructors --------

    public SequenceComboBox()
    {
        super(ReportColumns.SEQUENCE_LABEL);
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
            String str = context.getCurrentStrip().getComment();
            
            removeActionListener(actionListener);
            super.setSelectedItem(str);
            addActionListener(actionListener);
            
        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying Sequence data from strip");
        }
    }

    @Override
    public void copyToStrip()
    {
        try
        {
            JTextField tf = (JTextField)getEditor().getEditorComponent();
            tf.setCaretPosition(0);
            // The font is applied only once the application reports it is initialized.
            if ( SchedulerApp.initialized == true )
				tf.setFont(SchedulerApp.textFieldFont);
   
	 
            Strip strip = getOwnerRecord();
			if( strip == null )
			{
				return;
			}
                String nextValue = (String)getSelectedItem();
                if (nextValue==null)
                       nextValue = "";
            // The previous comment is read before it is overwritten, for the change check and the
            // cast update.
            String prevValue = strip.getComment();
            strip.setComment(nextValue);
			setPendingValue(nextValue);
	    
			if ( prevValue.equals( nextValue.toString() ) == false )
				{
				strip.updateCast( ReportColumns.SEQUENCE_LABEL,  prevValue, nextValue);

     SchedulerApp.getComponentHelper().fireChange(EventKind.class,ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED,new ScheduleEventDispatch(this,null,strip,ReportColumns.SEQUENCE_LABEL));	
   
				
				setChanged( true );
				}
            // Status is cleared and the manager notified whether or not the value changed.
            context.clearStatus();
			ScheduleTasks.notifyManagerHidden( 53 );

        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying Sequence data to strip");
        }
    }
}
