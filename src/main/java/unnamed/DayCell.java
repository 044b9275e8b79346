/*
 * Holds one day square of the month grid: its pixel bounds, day number, selection state and a byte
 * of day-type flags. drawDay paints it in cell-local coordinates, showing the number, one status
 * icon and a red cross for flagged days, and then calls the paintOverlay hook. containsPoint and
 * overlapsRect test against the same bounds for hit testing. The three icons are static and loaded
 * once for all cells.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * This class represents each day cell.
 */
public class DayCell
{
  // DATA
  
  public int dayNumber;
  public boolean selected = false;
  /**
   * Bit flags, tested through CalendarGridPanel.hasFlag against CalendarModel.TRAVEL, HOLIDAY and
   * DAY_OFF; 0 means no flag.
   */
  public Byte dayType = new Byte((byte)0);
  
  private Rectangle bounds;
  public boolean highlighted = false;
  
  private static ImageIcon dayOffIcon;
  private static ImageIcon companyTravelIcon;
  private static ImageIcon holidayIcon;

  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(DayCell.class);
      IconLoader iconLoader = SchedulerApp.getIconLoader();

      dayOffIcon = (ImageIcon)iconLoader.getDefaultSizeIcon("Calendar/DayOff_L.gif");
      companyTravelIcon = (ImageIcon)iconLoader.getDefaultSizeIcon("Calendar/CompanyTravel_L.gif");
      holidayIcon = (ImageIcon)iconLoader.getDefaultSizeIcon("Calendar/Holiday_L.gif");
    } catch (DayCellException e) {
    }
  }

  // BEHAVIOUR
  
  public DayCell(int x, int y, Dimension d)
  {
    // Bounds are in panel coordinates, with x and y as the top-left corner.
    bounds = new Rectangle(x, y, d.width, d.height);
  }
  
  
  
  public void drawDay(Graphics graphics, int month)
  {
    // Draw the grid blocks
    int textPadding = 3;
    Color previousColor = graphics.getColor(); // store for later
    // Translating lets the rest of the drawing treat 0,0 as the cell corner. The reverse translate
    // and the colour restore at the end return the Graphics to the caller unchanged.
    graphics.translate(bounds.x, bounds.y);
    graphics.drawRect(0, 0, bounds.width, bounds.height); // grid line
    
    // A dayNumber of 0 marks a blank cell, which gets only its grid outline.
    if (dayNumber != 0)
    {
      // Paint the day-of-the-month
      graphics.setColor(selected ? Color.black : Color.white);
      // The fill starts at 1,1, which leaves the top and left grid lines visible, and drawRect
      // spans width plus one pixel, so the right and bottom edges also stay. Selection inverts the
      // colours to a black fill with white text.
      graphics.fillRect(1, 1, bounds.width - 1, bounds.height - 1);
      graphics.setColor(selected ? Color.white : Color.black); // text row
      Dimension textDim = DisplayUtils.measureString(Integer.toString(dayNumber), graphics);
      // The baseline sits at the text height, so the number hangs just below the top edge, 3
      // pixels in from the left.
      graphics.drawString(Integer.toString(dayNumber), textPadding, textDim.height);
      
      // Draw the cross for disabled days
      boolean hasTravel = CalendarGridPanel.hasFlag(dayType, CalendarModel.TRAVEL);
      boolean hasHoliday = CalendarGridPanel.hasFlag(dayType, CalendarModel.HOLIDAY);
      boolean hasOff = CalendarGridPanel.hasFlag(dayType, CalendarModel.DAY_OFF);
      
      // Only one icon is drawn: day off takes precedence over travel, and travel over holiday.
      // Each icon is anchored to the bottom-left corner.
      if (hasOff)
      {
        // Display the Day Off icon
        graphics.drawImage(dayOffIcon.getImage(), 1, bounds.height - dayOffIcon.getIconHeight(), null);
        LOG.info("Marking DayOff here");
      } else if (hasTravel)
      {
        // Display the Travel icon
        graphics.drawImage(companyTravelIcon.getImage(), 1, bounds.height - companyTravelIcon.getIconHeight(), null);
      } else
          if (hasHoliday)
          {
            // Display the Holiday icon
            graphics.drawImage(holidayIcon.getImage(), 1, bounds.height - holidayIcon.getIconHeight(), null);
          }
      
      // The cross is drawn for any flag, corner to corner across the whole cell.
      if (hasTravel || hasOff || hasHoliday)
      {
        // Draw the cross marker
        graphics.setColor(Color.red);
        graphics.drawLine(0, 0, bounds.width, bounds.height);
        graphics.drawLine(bounds.width, 0, 0, bounds.height);
      }
      
      // Now for overlay
      paintOverlay(graphics, bounds.width, bounds.height);
    }
    
    // Restore
    graphics.translate(0 - bounds.x, 0 - bounds.y);
    graphics.setColor(previousColor);
  }
  
  
  
  /**
   * Called after the cross and still in translated coordinates, so overrides draw from 0,0 within
   * width by height.
   */
  public void paintOverlay(Graphics graphics, int width, int height)
  {
    // Derived classes can override for custom gfx
  }
  
  
  
  public boolean containsPoint(Point point)
  {
    try
      
      {
        
        return (bounds.contains(point.x, point.y));
        
      }
    
    catch (DayCellException e)
      
      {
        
        return false;
        
      }
    
  }
  
  
  
  public boolean overlapsRect(Rectangle rect)
  {
    try
      
      {
        
        return (bounds.intersects(rect));
        
      }
    
    catch (DayCellException e)
      
      {
        
        return false;
        
      }
    
  }
  
  
  
  public String toString()
  {
    try
      
      {
        
        return "Day = " + dayNumber;
        
      }
    
    catch (DayCellException e)
      
      {
        
        return null;
        
      }
    
  }
  
  
  
  public boolean isSelected()
  {
    
      try
    
        {
    
          return selected;
    
        }
    
      finally
    
        {
    
        }
    
    }
  
  
  
  public void setSelected(boolean selected)
  {
    
      try
    
        {
    
          this.selected = selected;
    
        }
    
      catch (DayCellException e)
    
        {
    
        }
    
    }
  
  
  
  public int getDayNumber()
  {
    
      try
    
        {
    
          return dayNumber;
    
        }
    
      finally
    
        {
    
        }
    
    }
  
  
  
  public void setDayNumber(int dayNumber)
  {
    
      try
    
        {
    
          this.dayNumber = dayNumber;
    
        }
    
      catch (DayCellException e)
    
        {
    
        }
    
    }

}
