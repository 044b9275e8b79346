/*
 * Shows a month as a 42-cell grid of DayCell objects on top of MonthPanel and turns mouse presses
 * into a single selected cell. A press clears the marks, finds the first cell under the pointer
 * and selects it. getSelectedDates turns flagged cells back into Calendar values for the panel's
 * year and month, narrowed to the selected cell while editing.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class CalendarGridPanel extends MonthPanel<DayCell>
{
  public CalendarGridPanel(CalendarModel model)
  {
    // 42 slots give six rows of seven days, enough for any month plus blank cells before and after
    // it.
    super(new DayCell[42]);
    setModel(model);
  }

  @Override
  public void setModel(CalendarModel model)
  {
    try
      
      {
        
        super.setModel(model);
        // The click listener is added once, on the first setModel call.
        if (clickListener == null)
        {
          clickListener = new DayClickListener();
          addMouseListener(clickListener);
        }
        
      }
    
    catch (CalendarViewException e)
      
      {
        
      }
    
  }

  @Override
  public DayCell createCell(int row, int col, Dimension cellDim)
  {
    try
      
      {
        
        return new DayCell(row, col, cellDim);
        
      }
    
    catch (CalendarViewException e)
      
      {
        
        return null;
        
      }
    
  }

  @Override
  public void onCellSelected(DayCell cell)
  {
    try
      
      {
        
        cell.selected = true;
        
      }
    
    catch (CalendarViewException e)
      
      {
        
      }
    
  }

  /**
   * While one entry is being edited only the date under edit counts, so the selected cell alone
   * is reported.
   */
  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }

  /**
   * The marked days of the month shown, in day order, each as a Calendar at midnight.
   */
  public List getSelectedDates()
  {
    List dates = new ArrayList();
    for (int i = 0; i < cells.length; i++)
    {
      DayCell cell = cells[i];
      // Cells with dayNumber 0 are blanks outside the month and are skipped. When editable is
      // false every selected cell counts; when it is true, only the cell equal to selectedCell
      // counts.
      if (cell != null && cell.selected && cell.dayNumber > 0 && (!editable || cell == selectedCell))
      {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(getYear(), getMonth(), cell.dayNumber);
        dates.add(date);
      }
    }
    return dates;
  }

  private boolean editable;

  private DayClickListener clickListener;

  class DayClickListener extends MouseInputAdapter
  {
    public DayClickListener()
    {
    }
    
    @Override
    public void mousePressed(MouseEvent mouseEvent)
    {
      try
        
        {
          
          clearMarks();
          selectedCell = null;
          // Walks the cells in array order and stops at the first hit. A press outside every cell
          // leaves nothing selected, but the marks are still cleared.
          for (int i = 0; i < cells.length; i++)
          {
            if (cells[i].containsPoint(mouseEvent.getPoint()))
            {
              setSelectedCell(cells[i]);
              break;
            }
          }
          repaint();
          
        }
      
      catch (CalendarViewException e)
        
        {
          
        }
      
    }

  }
  
}
