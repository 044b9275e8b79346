package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * The day grid of one month in a CalendarPanel, under its DayNamesPanel: the days of the month,
 * Sunday first. The day renderer paints the day numbers; the selection model holds the chosen day
 * of the month, counted from 0. A click on a day sends "Click" and the Enter key sends "Enter" to
 * the action listeners.
 */
public class CalendarCell extends JComponent {
    private Calendar calendar;
    private ListSelectionModel selectionModel;
    private ItemRenderer dayRenderer;
    private CellRendererPane rendererPane = new CellRendererPane();
    private Vector listeners = new Vector();
    /**
     * Whether this grid is the one its CalendarGroup has selected; only that grid shows its chosen
     * day.
     */
    private boolean active = true;

    public CalendarCell(Calendar cal, ListSelectionModel selectionModel, ItemRenderer dayRenderer) {
        this.calendar = (Calendar) cal.clone();
        this.selectionModel = selectionModel;
        this.dayRenderer = dayRenderer;
        add(rendererPane);
        setFocusable(true);
        selectDay(calendar.get(Calendar.DAY_OF_MONTH));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    requestFocus();
                    selectDay(day);
                    fireAction("Click");
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT: moveDay(-1); break;
                    case KeyEvent.VK_RIGHT: moveDay(1); break;
                    case KeyEvent.VK_UP: moveDay(-7); break;
                    case KeyEvent.VK_DOWN: moveDay(7); break;
                    case KeyEvent.VK_ENTER: fireAction("Enter"); break;
                    default: break;
                }
            }
        });
    }

    public void addActionListener(ActionListener al) {
        listeners.addElement(al);
    }

    public void setActive(boolean active) {
        this.active = active;
        repaint();
    }

    public void setSelected(boolean selected) {
        setActive(selected);
    }

    /** Shows the month of the date and chooses its day. */
    public void setDate(Date date) {
        calendar.setTime(date);
        selectDay(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public void setCalendar(Calendar cal) {
        setDate(cal.getTime());
    }

    /** A copy of the chosen date. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    /** Forgets the chosen day, so no day is shown as chosen. */
    public void reset() {
        selectionModel.clearSelection();
        repaint();
    }

    /** Shows the chosen day of the current month again. */
    public void update() {
        selectDay(calendar.get(Calendar.DAY_OF_MONTH));
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension cell = cellSize();
        return new Dimension(7 * cell.width, 6 * cell.height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Dimension cell = cellSize();
        Calendar day = firstOfMonth();
        int lead = leadingBlanks(day);
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int chosen = selectionModel.getMinSelectionIndex() + 1;
        for (int d = 1; d <= days; d++) {
            int index = lead + d - 1;
            boolean isChosen = active && d == chosen;
            Component c = dayRenderer.getRendererComponent(this, Integer.toString(d), isChosen,
                    isChosen && hasFocus());
            rendererPane.paintComponent(g, c, this, (index % 7) * cell.width,
                    (index / 7) * cell.height, cell.width, cell.height);
        }
    }

    private Dimension cellSize() {
        Dimension size = ((Component) dayRenderer).getPreferredSize();
        int width = Math.max(size.width, getWidth() / 7);
        int height = Math.max(size.height, getHeight() / 6);
        return new Dimension(width, height);
    }

    private Calendar firstOfMonth() {
        Calendar first = (Calendar) calendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first;
    }

    private int leadingBlanks(Calendar first) {
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The day of the month under the point, or 0 outside the days. */
    private int dayAt(int x, int y) {
        Dimension cell = cellSize();
        int row = y / cell.height;
        int column = x / cell.width;
        if (column > 6) {
            return 0;
        }
        Calendar first = firstOfMonth();
        int day = row * 7 + column - leadingBlanks(first) + 1;
        return (day >= 1 && day <= first.getActualMaximum(Calendar.DAY_OF_MONTH)) ? day : 0;
    }

    private void selectDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
        selectionModel.setSelectionInterval(day - 1, day - 1);
        repaint();
    }

    /** Moves the chosen day within the month; a step past either end is ignored. */
    private void moveDay(int step) {
        int day = calendar.get(Calendar.DAY_OF_MONTH) + step;
        if (day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            selectDay(day);
        }
    }

    private void fireAction(String command) {
        Vector copy = (Vector) listeners.clone();
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (int i = 0; i < copy.size(); i++) {
            ((ActionListener) copy.elementAt(i)).actionPerformed(event);
        }
    }
}
