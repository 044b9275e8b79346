/*
 * A combo box for a strip's day/night value that fills itself from the document's day/night
 * elements and moves the selection to and from the current strip's subtype. A blank entry in the
 * list stands for "Other" on the strip: copyFromStrip turns "Other" into blank, and copyToStrip
 * turns blank or no selection back into "Other". Listeners are detached while the list is rebuilt
 * or the strip value is shown, so those programmatic changes do not trigger edits. Errors while
 * loading or copying are caught and traced rather than thrown.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

/**
 * The day/night combo lists the day/night elements of the element store; "Other" is shown as blank.
 **/
public class DayNightComboBox extends KeyFocusComboBox {
    public DayNightComboBox() {
        this.init();
    }

    private final void init() {
    	try
    	{
    		setBounds( new Rectangle( 476, 22, 79, 20 ) );
            installKeyListener();
    	}
    	catch( DayNightException xxx )
    	{
    	}
    }

    public void installKeyListener() {
    	try
    	{
            // Detaching first keeps the clear and refill below from reaching the item listener,
            // which is reattached at the end.
            super.removeItemListener( itemListener );
            super.removeAllItems();
            // The leading blank entry is the choice for no value, which copyToStrip stores as
            // "Other".
            super.addItem( "" );
            Vector sequences = SchedulerApp.getDocument().getElements().getClonedElements( "DN", ElementStore.sortByBoardId );
            String label;
            for ( Iterator iterator = sequences.iterator(); iterator.hasNext(); ) {
               Element2 sequence = (Element2) iterator.next();
                label = sequence.getName();
                // "Other" is shown as blank, matching the mapping in copyFromStrip and
                // copyToStrip.
                if ( sequence.getName().equals( "Other" ) && label.equals( "Other" ) ) {
                    label = "";
                }
                super.addItem( label );
            }
            super.addItemListener( itemListener );
    	}
    	catch ( Exception runEx) {Tracer.trace( "Error in loading items for Day/Night data!" );}
    }

    /**
     * Reloads the day/night items from the element store.
     */
    public void reloadItems() {
    	installKeyListener();
    }
    
    public void refreshFromStrip() {
    	copyFromStrip();
    }

    @Override
    public void copyToStrip() {
    	try
    	{
            if (context == null)
                return;

            Strip strip = context.getCurrentStrip();
            String scriptDayNight = strip.getSubtype();

            String dayNight = (String) getSelectedItem();
            // Null or blank becomes "Other", the strip-side form of the blank list entry.
            if (dayNight == null)
                dayNight = "";
            if (dayNight.equals(""))
                dayNight = "Other";

            // Only a real change fires the strip-field event, records an undo entry holding the
            // previous subtype and marks the combo changed. These steps come before setSubtype, so
            // at that moment the strip still holds the old value.
            if (!scriptDayNight.equals(dayNight)) {
                SchedulerApp.getComponentHelper().fireChange( 
                        EventKind.class, 
                        ScheduleEventDispatch.EVENT_STRIP_FIELD_CHANGED, 
                        new ScheduleEventDispatch(this, null, strip, ReportColumns.DN_LABEL));
                UndoManager.pushUndo(new EditRecord(strip.getKey(), "", EditRecord.DAYNIGHT, scriptDayNight));
                setChanged(true);
            }

            // The subtype is written and the strip colours refreshed even when nothing changed.
            strip.setSubtype(dayNight);

            context.updateStripColors();
            context.clearStatus();
    	}
    	catch ( Exception exception ){ Tracer.trace( "Error in copying day/night data to strip!" );}
    }

    /**
     * Shows the strip's value without notifying the item listener.
     */
    @Override
    public void copyFromStrip() {
    	try
    	{
    		String scriptDayNight = context.getCurrentStrip().getSubtype();
            if( scriptDayNight.equals("Other") )
                scriptDayNight = "";
            super.removeItemListener( itemListener );
            super.setSelectedItem(scriptDayNight);
            super.addItemListener(itemListener);
    	}
    	catch ( Exception exception ){Tracer.trace( "Error in copying day/night data from strip!" );}
    }

    @Override
    public void clearValue() {
    	try
    	{
            super.setSelectedIndex( -1 );
    	}
    	catch( DayNightException xxx )
    	{
    	}
    }
}
