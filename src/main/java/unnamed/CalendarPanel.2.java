package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Grid of MonthPane views for consecutive months that share one DateModel. Enter and Click from
 * the day cells are relayed to this panel's own listeners.
 */
public class CalendarPanel extends JPanel implements ActionListener{
	public Vector
    	listeners=new Vector();
    public ListSelectionModel
        selectionModel;
    public ItemRenderer
        startModel,endModel;
    public DateModel
        dateModel;
    public MonthPane
        currentMonth;
    public JButton
        previousButton,nextButton;
    public CalendarPanel(){
    	// A single month based on the current date, with a new selection model and RendererLabel(true)
    	// and RendererLabel(false) as the start and end renderers.
    	this(Calendar.getInstance(),1,1,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(Calendar cal){
    	this(cal,1,1,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(int numcol,int numrow){
    	this(Calendar.getInstance(),numcol,numrow,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
    }
    public CalendarPanel(Calendar cal,int numcol,int numrow,ListSelectionModel selectionModel,ItemRenderer startModel,ItemRenderer endModel){
    	dateModel=new DateModel();
        this.selectionModel=selectionModel;
        this.startModel=startModel;
        this.endModel=endModel;
        dateModel.setComponent(this);
        // GridLayout takes rows before columns, so numrow comes first. Panes are separated by 3
        // pixel gaps.
        setLayout(new GridLayout(numrow,numcol,3,3));
        for(int i=0;i<numcol*numrow;i++){
            // Only the first pane gets the previous button. Only the pane at index numcol-1 gets
            // the next button, so rows after the first get neither.
            boolean
                left=i==0,
                right=i==numcol-1;
            int month=cal.get(Calendar.MONTH);
            Calendar cur=(Calendar)cal.clone();
            // Pane i shows the month i after cal's month. Calendar is lenient by default, so with
            // cal in November and three panes they show November, December and January of the next
            // year.
            cur.set(Calendar.MONTH,month+i);
            // When the loop ends, currentMonth holds the last pane created, which setDate and
            // setCalendar use.
            currentMonth=new MonthPane(cur,left,right,selectionModel,startModel,endModel,dateModel);
            currentMonth.dayGrid.addActionListener(this);
            // Every day grid starts inactive before the DateModel selects index 0.
            currentMonth.dayGrid.setActive(false);
            add(currentMonth);
            if(left){
                previousButton=currentMonth.getPreviousButton();
                previousButton.addActionListener(this);
            }
            if(right){
                nextButton=currentMonth.getNextButton();
                nextButton.addActionListener(this);
            }
        }
        dateModel.selectIndex(0);
    }
    /**
     * Set date
     * @param d date to be set
     */
    public void setDate(Date d){
        try{
            // The date goes to the last pane created and to the DateModel's selected item.
            currentMonth.setDate(d);
            dateModel.getSelected().setDate(d);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Set Specific Date and Time.
     * @param c Calendar to select.
     */
    public void setCalendar(Calendar c){
        try{
            currentMonth.setCalendar(c);
            dateModel.getSelected().setCalendar(c);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get calendar of selected date
     * @return Calendar of selected date
     */
    public Calendar getCalendar(){
        try{
            return dateModel.getSelected().getCalendar();
        }
        catch(PanelException2 ex){}
        return null;
    }
    /**
     * Get selected date
     * @return selected date
     */
    public Date getDate(){
        try{
            return dateModel.getSelected().getDate();
        }
        catch(PanelException2 ex){}
        return null;
    }
    /**
     * Set selection model
     * @param listSelectionModel selectionModel
     */
    public void setSelectionModel(ListSelectionModel listSelectionModel){
        try{
            // Only the field changes. Panes built in the constructor keep the selection model they
            // were given.
            selectionModel=listSelectionModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get selection model
     * @return selection model
     */
    public ListSelectionModel getSelectionModel(){
        return selectionModel;
    }
    /**
     * Set start Model
     * @param startModel
     */
    public void setStartModel(ItemRenderer startModel){
        try{
            // Only the field changes. Existing panes keep the start renderer they were built with.
            this.startModel=startModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get Start Model
     * @return startModel
     */
    public ItemRenderer getStartModel(){
        return startModel;
    }
    /**
     * Set end Model
     * @param endModel
     */
    public void setEndModel(ItemRenderer endModel){
        try{
            this.endModel=endModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get end Model
     * @return endModel
     */
    public ItemRenderer getEndModel(){
        return endModel;
    }
    /**
     * Set Date Model
     * @param dateModel DateModel to be set
     */
    public void setDateModel(DateModel dateModel){
        try{
            // Only the field changes. Existing panes still hold the DateModel passed to them in
            // the constructor.
            this.dateModel=dateModel;
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Get Date Model
     * @return DateModel
     */
    public DateModel getDateModel(){
        return dateModel;
    }
    public void actionPerformed(ActionEvent evt){
        if(evt.getSource() instanceof CalendarCell){
            String act=evt.getActionCommand();
            // Only Enter and Click from day cells are forwarded. Other commands, and other sources
            // such as the navigation buttons, are not forwarded.
            if(act.equals("Enter")||act.equals("Click")){
                fireAction(act);
            }
        }
    }
    /**
     * Add a listener to the list that is notified
     * each time a change that triggers an "Enter" or "Click"
     * key event
     * @param al the listener to be added
     */
    public void addListener(ActionListener al){
        try{
            listeners.addElement(al);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Remove a listener from the list
     * @param al the listener to be removed
     */
    public void removeListener(ActionListener al){
        try{
            listeners.removeElement(al);
        }
        catch(PanelException2 ex){
        }
    }
    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.
     */
    public void fireAction(String actionCmd){
        try{
            // Dispatches over a copy, so a listener that adds or removes listeners does not
            // disturb this loop.
            Vector calTemp=(Vector)listeners.clone();
            // A single event instance, with this panel as its source, is shared by all listeners.
            ActionEvent ae=new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionCmd);
            for(int i=0;i<calTemp.size();i++){
                ActionListener tmp=((ActionListener)calTemp.elementAt(i));
                tmp.actionPerformed(ae);
            }
        }
        catch(PanelException2 ex){
        }
    }
}
