package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A text box with a drop-down, calendar-based date picker, similar to that of a
 * combo-box.  Type a date manually into the box or click the button and select
 * a date from the calendar.
 */

public class DateField extends JPanel implements ActionListener,FocusListener,KeyListener{
	/**
	 * Long style for the default locale. It is used both to display the date and to parse typed
	 * text.
	 */
	public DateFormat
    /**
     * The DateFormat to use in parsing date strings for the date.
     */
    	dateFormat=DateFormat.getDateInstance(DateFormat.LONG);
    /**
     * The text field portion of the DateField combo box.
     */
    public JTextField
        textField;
    /**
     * The arrow button portion of the DateField combo box.
     */
    public BasicArrowButton
        arrowButton;
    /**
     * The CalendarPanel that is used to display the calendar in the DateField.
     */
    public CalendarPanel
        calendarPanel;
    /**
     * Internal use PositionedPopupMenu.
     */
    public PositionedPopupMenu
        popup;
    /**
     * Internal use calendar object.
     */
    public Calendar
        calendar;
    /**
     * Create a DateField with today's date in it.
     */
    public DateField(){
    	this(Calendar.getInstance());
    }
    /**
     * Create a DateField with a specific Calendar
     * @param c the Calendar to enter date of
     */
    public DateField(Calendar c){
        textField=new JTextField();
        setLayout(new BorderLayout());
        add("Center",textField);
        // The field starts read-only, so the focus listener below is skipped and commitText parses
        // nothing until setEditable(true).
        textField.setEditable(false);
        // The panel takes the text field's border and the field drops its own, so the field and
        // the arrow button sit inside one border.
        setBorder(textField.getBorder());
        textField.setBorder(null);
        arrowButton=new BasicArrowButton(BasicArrowButton.SOUTH);
        arrowButton.addActionListener(this);
        add("East",arrowButton);
        calendarPanel=new CalendarPanel(c,1,1,new DefaultListSelectionModel(),new RendererLabel(true),new RendererLabel(false));
        calendarPanel.addListener(this);
        popup=new PositionedPopupMenu();
        popup.add(calendarPanel);
        // Fills the text only. calendarPanel was just built from the same c.
        setCalendar(c);
        if(textField!=null&&textField.isEditable())
            textField.addFocusListener(this);
        textField.addKeyListener(this);
    }
    public void focusLost(FocusEvent focusevent){
        try{
            // A temporary focus loss keeps the scroll position. A permanent one resets it to the
            // start.
            commitText(!focusevent.isTemporary());
        }
        catch(DateFieldException ex){
        }
    }
    public void commitText(boolean flag){
        if(textField.isEditable()){
            java.util.Date date=null;
            try{
                String s=textField.getText().trim();
                boolean abool[]=new boolean[1];
                // Records whether the text ends in "99" before parsing, because it decides the
                // year-100 case below.
                abool[0]=s.endsWith("99");
                date=dateFormat.parse(s);
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(date);
                int i=calendar.get(Calendar.YEAR);
                // Two-digit years are pivoted: 0 to 49 gain 2000 and 50 to 99 gain 1900, so 7
                // becomes 2007 and 85 becomes 1985. Year 100 with text ending in "99" becomes
                // 2000. Any other year outside 1900 to 2099 is rejected.
                if(i<100||i==100&&abool[0]){
                    calendar.add(Calendar.YEAR,i<50?2000:1900);
                    date=calendar.getTime();
                }
                else if(i<1900||i>2099)
                    date=null;
            }
            catch(ParseException parseexception){
            }
            // For unparseable or out-of-range text, focus stays in the field and the toolkit
            // beeps. The previous date is left unchanged.
            if(date==null){
                textField.requestFocus();
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // Updates both the text and calendarPanel.
            setDate(date);
        }
        if(flag)
            textField.setScrollOffset(0);
        textField.setCaretPosition(0);
        super.repaint();
    }
    public void focusGained(FocusEvent focusevent){
        try{
            textField.selectAll();
            super.repaint();
        }
        catch(DateFieldException ex){
        }
    }
    public void keyTyped(KeyEvent keyevent){
    }
    public void keyPressed(KeyEvent keyevent){
        // The Down arrow toggles the popup through the same action as clicking the button.
        if(keyevent.getKeyCode()==KeyEvent.VK_DOWN)
            arrowButton.doClick();
    }
    public void keyReleased(KeyEvent keyevent){
    }
    /**
     * See if the text field or the arrow button have the keyboard focus in this
     * DateField.  Note that an instance of DateField can never have keyboard
     * focus, only its components.
     * @return returns true if either the text field or the arrow button have
     * keyboard focus.
     */
    public boolean hasFocus(){
        try{
            return textField.hasFocus()||arrowButton.hasFocus();
        }
        catch(DateFieldException ex){
        }
        return false;
    }
    /**
     * Add an action listener to the text field of the DateField.
     * @param actionlistener the listener to add to the DateField
     */
    public void addActionListener(ActionListener actionlistener){
        try{
            textField.addActionListener(actionlistener);
        }
        catch(DateFieldException ex){
        }
    }
    public void setEditable(boolean flag){
        // Does nothing while the text field is disabled.
        if(textField.isEnabled()){
            textField.setEditable(flag);
            if(flag)
                textField.addFocusListener(this);
            else
                textField.removeFocusListener(this);
        }
    }
    public void actionPerformed(ActionEvent actionevent){
        if(actionevent.getSource()==arrowButton){
            getRootPane().setDefaultButton(null);
            if(!popup.isVisible()){
                Dimension dimension=arrowButton.getSize();
                // The panel is set from this field's date before showing, so the popup opens on
                // the current value.
                calendarPanel.setCalendar(calendar);
                // Right-aligns the popup with the arrow button and places it just below. For
                // example, a button 20 wide and a popup 200 wide give x = -180.
                popup.show(arrowButton,dimension.width-popup.getPreferredSize().width,dimension.height);
            }
            else{
                popup.setVisible(false);
                textField.requestFocus();
            }
        }
        // An Enter or Click relayed from the calendar takes that date and closes the popup.
        if(actionevent.getSource()==calendarPanel){
            setCalendar(calendarPanel.getCalendar());
            popup.setVisible(false);
            textField.requestFocus();
        }
    }
    /**
     * Sets the calendar date to the given date and updates the DateField, doesn't update the
     * calendarPanel, this is only for internal use.
     * @param c the date to set the DateField to
     */
    public void setCalendar(Calendar c){
        try{
            // The Calendar is stored as given, without copying, and calendarPanel is not updated.
            calendar=c;
            textField.setText(dateFormat.format(calendar.getTime()));
        }
        catch(DateFieldException ex){
        }
    }
    /**
     * Sets the calendar date, to the given date and updates the DateField and the CalendarPanel.
     * @param c the date to set the DateField to
     */
    public void applyCalendar(Calendar c){
        try{
            calendarPanel.setCalendar(c);
            textField.setText(dateFormat.format(c.getTime()));
            calendar=c;
        }
        catch(DateFieldException ex){
        }
    }
    /**
     * Sets the date of the DateField. Call this method when setting up your DateField's date, it will set the internal date as well as update the fields.
     * @param d the date to set the DateField's date to
     */
    public void setDate(java.util.Date d){
        try{
            // This local shadows the field. The field itself is set by applyCalendar.
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(d);
            applyCalendar(calendar);
        }
        catch(DateFieldException ex){
        }
    }
    /**
     * Gets DateField's date.
     * @return the date referenced by the DateField.
     */
    public java.util.Date getDate(){
        try{
            // Typed text is committed first, so the result reflects it. Invalid text beeps and the
            // previous date is returned.
            commitText(false);
            return calendarPanel.getDate();
        }
        catch(DateFieldException ex){}
        return null;
    }
    /**
     * Gets the DateField date as a calendar object.
     * @return the calendar instance of the date currently referenced by this DateField.
     */
    public Calendar getCalendar(){
        try{
            // Unlike getDate, this does not commit typed text first.
            return calendarPanel.getCalendar();
        }
        catch(DateFieldException ex){}
        return null;
    }
    /**
     * Sets the DateField's CalendarPanel object.
     * @param cp the CalendarPanel object to set the DateField's CalendarPanel to.
     */
    public void setCalendarPanel(CalendarPanel cp){
        try{
            // The popup shows cp in place of the previous panel, and this object listens to cp.
            popup.remove(calendarPanel);
            calendarPanel=cp;
            calendarPanel.addListener(this);
            popup.add(calendarPanel);
        }
        catch(DateFieldException ex){
        }
    }
    /**
     * Gets DataField's calendarPanel
     * @returns CalendarPanel
     */
    public CalendarPanel getCalendarPanel(){
        return calendarPanel;
    }
    /**
     * Sets the DateField's dateFormat, the format used by the parse method above to parse the date from the text box.
     * @param df the DateFormat to set the DateField's dateFormat to
     */
    public void setDateFormat(DateFormat df){
        try{
            dateFormat=df;
            // Reformats the current date immediately so the text matches the new format.
            textField.setText(dateFormat.format(calendar.getTime()));
        }
        catch(DateFieldException ex){
        }
    }
}
