/*
 * Combo box editing a strip's Aux2 value under the script day label. copyFromStrip selects the
 * stored value only when recordExists accepts it and it is non-empty; otherwise it clears the
 * selection, with actionListener detached during the change. copyToStrip resets the editor caret
 * and font and writes the selected item, or an empty string when nothing is selected, to the owner
 * record. On a real change it updates the cast, fires a field-changed event and marks the box
 * changed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

public class ScriptDayComboBox extends LocationComboBox
{

// ---- Private Methods ------------

    private final void configureEditor()
    {
        try
        {        
            setOpaque( true );    
            Rectangle bounds = new Rectangle(477, 67, 79, 20);
            setBounds( bounds );
        }
        catch(ScriptDayException e)
        {
        }
    }

    private final void init()
    {
        configureEditor();
    }


// ---- Public Constructors --------

    public ScriptDayComboBox()
    {
        super(ReportColumns.SCRIPT_DAY_LABEL);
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
	  Strip currentStrip = context.getCurrentStrip();
            String str = currentStrip.getAux2();
			
	removeActionListener(actionListener);
	// An empty stored value is shown as no selection rather than as a selected empty item.
	if (recordExists(str) && str.equals("") != true)
	  super.setSelectedItem(str);
        else
          super.setSelectedIndex(-1);
            addActionListener(actionListener);
        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying Script Day data from strip");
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
	  String nextValue = "";
	  // Checking the index rather than the item means an unselected box stores "" instead of null.
	  if (getSelectedIndex()>=0) nextValue = (String)getSelectedItem();
	  String prevValue = strip.getAux2();
	  strip.setAux2(nextValue);
			setPendingValue(nextValue);
	    
			if ( prevValue.equals( nextValue.toString() ) == false )
				{
				strip.updateCast(ReportColumns.SCRIPT_DAY_LABEL,  prevValue, nextValue);
				
				SchedulerApp.getComponentHelper().fireChange(EventKind.class,ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED,new ScheduleEventDispatch(this,null,strip,ReportColumns.SCRIPT_DAY_LABEL));	
				setChanged( true );
				}
				
            context.clearStatus();
			ScheduleTasks.notifyManagerHidden( 53 );

        }
        catch( Exception exptn )
        {
            Tracer.trace("Error in copying Script Day data to strip");
        }
    }

}
