/*
 * Edits a strip's Set value, which is stored as its subcategory, through a LocationComboBox
 * created with the Set label. copyFromStrip shows the current strip's subcategory with the action
 * listener detached, so no edit is triggered. copyToStrip writes the selection back and announces
 * real changes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

public class SetComboBox extends LocationComboBox 
{
    public SetComboBox() {
        super(ReportColumns.SET_LABEL);

        this.init();
    }

    private final void configureEditor() {
    	try
    	{
        	setOpaque(true);
    		setBounds( new Rectangle( 179, 22, 290, 20 ) );
    	}
    	catch( ValidationException6 xxx )
    	{
    	}
    }

    private final void init() {
        configureEditor();
   	}
    
    /**
     * Shows the strip's value without notifying the action listener.
     */
    @Override
    public void copyFromStrip() {
    	try
    	{    		
        	if( context == null ) return;

        	final String scriptSubcategory = context.getCurrentStrip().getSubcategory();
            removeActionListener( actionListener );
            super.setSelectedItem( scriptSubcategory );
            addActionListener( actionListener );
    	}
    	catch ( Exception exception ){ Tracer.trace( "Error in copying Set data from strip" );}
    }

	@Override
	public void copyToStrip() 
	{
    	try
    	{
    		final JTextField editor = (JTextField)getEditor().getEditorComponent();
            editor.setCaretPosition( 0 );
            if ( SchedulerApp.initialized ) {
                editor.setFont( SchedulerApp.textFieldFont );
            }
        	
            Strip strip = getOwnerRecord();
            // Without an owning strip, nothing is written and the status is not cleared.
            if( strip == null) return;

            String curValue = (String)getSelectedItem();
               if (curValue == null)
                   curValue = "";
               String prevValue = strip.getSubcategory();
               // The subcategory and pending value are written even when unchanged or when the
               // text was typed rather than picked.
               strip.setSubcategory(curValue);
               setPendingValue(curValue);
               final int idx = getSelectedIndex();
               // The cast update, event and changed flag need both a different value and a list
               // selection. Text typed into the editor that matches no entry gives index -1 and is
               // saved without them. Example: picking Garden from the list when the strip held
               // Kitchen runs all three.
               if (!prevValue.equals(curValue.toString()) && idx >= 0) {
            	   strip.updateCast(ReportColumns.SET_LABEL, prevValue, curValue);
            	   SchedulerApp.getComponentHelper().fireChange( 
                           EventKind.class, 
                           ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED, 
                           new ScheduleEventDispatch(this, null, strip, ReportColumns.SET_LABEL));
                   
                   setChanged(true);
               }
               context.clearStatus();
               ScheduleTasks.notifyManagerHidden(53);
    	}
    	catch ( Exception exception ){ Tracer.trace( "Error in copying Set data to strip" );}
	}
}
