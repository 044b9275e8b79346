package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Holds exactly two areas, stripboard then boneyard. This order is the one the visible-area walks
 * cycle through.
 */
public class StripAreaList
{
  public static final int TYPE_NONE = 0;
  /**
   * StripArea stores these values and findArea matches on them.
   */
  public static final int TYPE_STRIPBOARD = 10;
  public static final int TYPE_BONEYARD = 20; 
  
  private ArrayList areas = new ArrayList();
  
  public StripAreaList() {
    initAreas();
  } // END OF METHOD
  
  /**
   * init the Areas in the list
   */
  private final void initAreas() {
    StripArea strip = new StripArea(StripAreaList.TYPE_STRIPBOARD);
    StripArea board = new StripArea(StripAreaList.TYPE_BONEYARD);
    areas.add(strip);
    areas.add(board);
  } // END OF METHOD
  
  /**
   * Here we search through our list of Strip Areas
   */
  public StripArea findArea(int areaType) {
    // The first match wins. Returns null for an unknown type.
    for (int i = 0; i < areas.size(); ++i) {
      StripArea area = (StripArea) areas.get(i);
      if (area.getAreaType() == areaType) {
        return area;
      }
    }
    return null;
  } // END OF METHOD
  
  /**
   * Replaces the area of the same type with the given one.
   */
  public void replaceArea(StripArea area) {
    // An area type not in the list gives index -1, and set then throws IndexOutOfBoundsException.
    StripArea tempArea = findArea(area.getAreaType());
    int index = areas.indexOf(tempArea);
    areas.set(index, area);
  } // END OF METHOD
  
  /**
   * Returns the display colour for an area type.
   */
  public static Color getAreaColor(int areaType) {
    Color retVal = Color.black;
    // With no document open, every type is black.
    if (!SchedulerApp.isNoDocument()) {
      SchedulerApp.getDocument().getScheduleProp();
      if (areaType == TYPE_STRIPBOARD) {
        retVal = ScheduleSettings.getWhiteColor();
      } else if (areaType == TYPE_BONEYARD) {
        retVal = ScheduleSettings.getBlueColor();
      }
    }
    return retVal;    
  }
  
  public StripView3 getHead(int areaType) {
    StripArea area = findArea(areaType);
    // areaType must be a listed type, or findArea returns null and this call throws.
    return area.getHead();
  } // END OF METHOD
  
  public StripView3 getTail(int areaType) {
    StripArea area = findArea(areaType);
    // A visible area gives the earliest view behind its head. A hidden area gives the view after
    // its head, so the head must not be null.
    if (area.isVisible()) {
      return area.getTail();
    } else {
      return area.getHead().nextView;
    }
  }
   
  public StripArea nextVisibleArea(StripArea area) {
    StripArea tmp = null;
    
    // Starts at the slot after area and wraps, trying every area once with area itself last. So a
    // sole visible area returns itself, and an unlisted area starts at index 0.
    int index = areas.indexOf(area);
    ++index;
    for (int i = 0; i < areas.size(); ++i) {
      if (index == areas.size()) {
        index = 0;
      }
      tmp = (StripArea) areas.get(index);
      if (tmp.isVisible()) {
        return tmp;
      }
      ++index;
    }
    // Null only when no area is visible.
    return null;
  } // END OF METHOD
  
  public StripArea previousVisibleArea(StripArea area) {
    StripArea tmp = null;
    
    // An unlisted area gives -2, which wraps to the last slot.
    int index = areas.indexOf(area);
    --index;
    for (int i = 0; i < areas.size(); ++i) {
      if (index < 0) {
        index = areas.size() - 1;
      }
      tmp = (StripArea) areas.get(index);
      if (tmp.isVisible()) {
        return tmp;
      }
      --index;
    }
    return null;
  } // END OF METHOD
  
  public int getCount() {
    return areas.size();
  }
  
  public StripArea getArea(int index) {
    return (StripArea) areas.get(index);
  }
  
  @Override
  public String toString() {
    StringBuffer cookie = new StringBuffer();
    for (int i = 0; i < areas.size(); ++i) {
      StripArea area = (StripArea) areas.get(i);
      cookie.append(area.toString());
      cookie.append("\n");
    }
    return cookie.toString();
  } // END OF METHOD
  
} // END OF CLASS
