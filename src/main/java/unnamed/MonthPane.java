package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * One month of a CalendarPanel: the month title, with a button to the previous month on the left
 * pane and to the next month on the right pane, and the day names, over the month's day grid. The
 * day grid joins the panel's CalendarGroup.
 */
public class MonthPane extends JPanel implements ActionListener {
    public CalendarCell dayGrid;
    private JLabel title = new JLabel("", SwingConstants.CENTER);
    private JButton previousButton;
    private JButton nextButton;

    public MonthPane(Calendar cal, boolean left, boolean right, ListSelectionModel selectionModel,
            ItemRenderer startModel, ItemRenderer endModel, CalendarGroup dateModel) {
        super(new BorderLayout());
        dayGrid = new CalendarCell(cal, selectionModel, endModel);
        dateModel.addItem(dayGrid);
        JPanel header = new JPanel(new BorderLayout());
        header.add(title, BorderLayout.CENTER);
        if (left) {
            previousButton = new BasicArrowButton(SwingConstants.WEST);
            previousButton.addActionListener(this);
            header.add(previousButton, BorderLayout.WEST);
        }
        if (right) {
            nextButton = new BasicArrowButton(SwingConstants.EAST);
            nextButton.addActionListener(this);
            header.add(nextButton, BorderLayout.EAST);
        }
        header.add(new DayNamesPanel(startModel), BorderLayout.SOUTH);
        add(header, BorderLayout.NORTH);
        add(dayGrid, BorderLayout.CENTER);
        updateTitle();
    }

    public JButton getPreviousButton() {
        return previousButton;
    }

    public JButton getNextButton() {
        return nextButton;
    }

    public void setDate(Date date) {
        dayGrid.setDate(date);
        updateTitle();
    }

    public void setCalendar(Calendar cal) {
        dayGrid.setCalendar(cal);
        updateTitle();
    }

    /** The arrow buttons move the grid a month back or on, keeping the day where the month has it. */
    public void actionPerformed(ActionEvent e) {
        Calendar cal = dayGrid.getCalendar();
        cal.add(Calendar.MONTH, (e.getSource() == previousButton) ? -1 : 1);
        setCalendar(cal);
    }

    private void updateTitle() {
        title.setText(DateFormats.CALENDAR_TITLE.format(dayGrid.getDate()));
    }
}
