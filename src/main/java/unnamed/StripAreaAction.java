/*
 * Turns a menu or toolbar command into a property-change notification. The integer id given at
 * construction picks a branch in actionPerformed. That branch fires firePropertyChange with one of
 * the event name strings. Most branches send 1 as the new value and 0 as the old one. The two
 * move-view branches send the target area's type code instead, 10 for the stripboard or 20 for the
 * boneyard, so listeners learn where to move. Ids 3 and 6, and any id with no branch, fire
 * nothing. Registered listeners tell actions apart only by the property name.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StripAreaAction extends AbstractAction {
  //Event Types
  public static final int MOVE_VIEW_STRIPBOARD = 1;
  /**
   * Ids run from 1 to 25 with no constants for 4 and 5; a new id also needs a branch in
   * actionPerformed, or it does nothing.
   */
  public static final int MOVE_VIEW_BONEYARD = 2;
  public static final int RESERVED_3 = 3;
  public static final int RESERVED_6 = 6;
  
  public static final int HIDE_AREA = 7;
  public static final int NEXT_STRIP_DESIGN = 8;
  public static final int PREV_STRIP_DESIGN = 9;
  public static final int INSERT_BANNER = 10;
  public static final int INSERT_DAY_BREAK = 11;
  
  public static final int NEXT = 12;
  public static final int PREV = 13;
  public static final int FIRST = 14;
  public static final int LAST = 15;
  
  public static final int NEXT_STRIP_BOARD = 16;
  public static final int PREV_STRIP_BOARD = 17;
  
  public static final int SCHEDULE_BEGINNING = 18;
  public static final int UNSCHEDULE_BEGINNING = 19;  
  public static final int DELETE_ALL_DAY_BREAKS = 20;
  public static final int DELETE_SCHEDULE_DAY_BREAKS = 21;
  
  public static final int UNSCHEDULE_DAY_BREAKS = 22;  
  public static final int NEXT_CALENDAR = 23;
  public static final int PREV_CALENDAR = 24;  
  public static final int DELETE_STRIP = 25;
  
  /**
   * Fixed at construction; every call of actionPerformed follows the same branch for this
   * instance.
   */
  private int actionId;

  /**
   * These strings are the property names listeners receive, so renaming one breaks any listener
   * that compares against it.
   */
  public static final String INSERT_BANNER_EVENT               = "StripAreaActions:InsertBanner";
  public static final String INSERT_DAY_BREAK_EVENT            = "StripAreaActions:InsertDayBreak";
  public static final String MOVE_STRIP_VIEW_EVENT             = "StripAreaActions:MoveStripView";
  public static final String PASTE_ALL_FROM_CUT_AREA_EVENT     = "StripAreaActions:PasteAllFromCutArea";
  public static final String HIDE_AREA_EVENT                   = "StripAreaActions:HideArea";
  public static final String NEXT_STRIP_DESIGN_EVENT           = "StripAreaActions:NextStripDesign";
  public static final String PREV_STRIP_DESIGN_EVENT           = "StripAreaActions:PrevStripDesign";
  public static final String NEXT_EVENT                        = "StripAreaActions:Next";
  public static final String PREV_EVENT                        = "StripAreaActions:Prev";
  public static final String FIRST_EVENT                       = "StripAreaActions:First";
  public static final String LAST_EVENT                        = "StripAreaActions:Last";
  
  public static final String NEXT_STRIP_BOARD_EVENT            = "StripAreaActions:NextStripBoard";
  public static final String PREV_STRIP_BOARD_EVENT            = "StripAreaActions:PrevStripBoard";  
  
  public static final String NEXT_CALENDAR_EVENT               = "StripAreaActions:NextCalendar";
  public static final String PREV_CALENDAR_EVENT               = "StripAreaActions:PrevCalendar";
  
  public static final String SCHEDULE_BEGINNING_EVENT          = "StripAreaActions:ScheduleBegining";
  public static final String UNSCHEDULE_BEGINNING_EVENT        = "StripAreaActions:UnScheduleBegining";
  
  public static final String DELETE_ALL_DAY_BREAKS_EVENT       = "StripAreaActions:DELETE_ALL_DAYBREAKS";
  /**
   * The property name includes its trailing space, so a listener has to match that exact string.
   */
  public static final String DELETE_SCHEDULE_DAY_BREAKS_EVENT  = "StripAreaActions:DELETE_SCHEDULE_DAYBREAKS ";
  
  public static final String UNSCHEDULE_DAY_BREAKS_EVENT       = "StripAreaActions:UNSCHEDULE_DAYBREAKS";
  public static final String DELETE_STRIP_EVENT                = "StripAreaActions:DELETE_STRIP";
  
  /**
   * AbstractAction uses text as the action's name, which Swing buttons and menu items show as
   * their label.
   */
  public StripAreaAction(int id, String text) {
    super(text);
    actionId = id;
  } // END OF METHOD
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // AbstractAction skips the event when old and new values are equal, so the differing 1 and 0
    // make sure listeners are told.
    Integer nint = new Integer(1);
    Integer oint = new Integer(0);
    if (actionId == MOVE_VIEW_STRIPBOARD) {
      // The new value carries the destination area type, and the old value 0 still differs from
      // it, so the event always goes out.
      firePropertyChange(MOVE_STRIP_VIEW_EVENT, new Integer(StripAreaList.TYPE_STRIPBOARD), oint);
    } else if (actionId == MOVE_VIEW_BONEYARD) {
      firePropertyChange(MOVE_STRIP_VIEW_EVENT, new Integer(StripAreaList.TYPE_BONEYARD), oint);
    } else if (actionId == RESERVED_3) {
      // no event is fired
    } else if (actionId == RESERVED_6) {
      // no event is fired
    } else if (actionId == HIDE_AREA) {
      // From here on, each branch sends the same 1 and 0 pair, so listeners have to act on the
      // event name alone.
      firePropertyChange(HIDE_AREA_EVENT, nint, oint);
    }else if (actionId == NEXT_STRIP_DESIGN) {
      firePropertyChange(NEXT_STRIP_DESIGN_EVENT, nint, oint);
    }else if (actionId == PREV_STRIP_DESIGN) {
      firePropertyChange(PREV_STRIP_DESIGN_EVENT, nint, oint);
    }else if (actionId == INSERT_BANNER) {
      firePropertyChange(INSERT_BANNER_EVENT, nint, oint);
    } else if (actionId == INSERT_DAY_BREAK) {
      firePropertyChange(INSERT_DAY_BREAK_EVENT, nint, oint);
    } else if (actionId == NEXT) {
      firePropertyChange(NEXT_EVENT, nint, oint);
    } else if (actionId == PREV) {
      firePropertyChange(PREV_EVENT, nint, oint);
    } else if (actionId == FIRST) {
      firePropertyChange(FIRST_EVENT, nint, oint);
    } else if (actionId == LAST) {
      firePropertyChange(LAST_EVENT, nint, oint);
    } else if (actionId == SCHEDULE_BEGINNING) {
      firePropertyChange(SCHEDULE_BEGINNING_EVENT, nint, oint);
    } else if (actionId == UNSCHEDULE_BEGINNING) {
      firePropertyChange(UNSCHEDULE_BEGINNING_EVENT, nint, oint);
    } else if (actionId == NEXT_STRIP_BOARD) {
      firePropertyChange(NEXT_STRIP_BOARD_EVENT, nint, oint);
    } else if (actionId == PREV_STRIP_BOARD) {
      firePropertyChange(PREV_STRIP_BOARD_EVENT, nint, oint);
    } else if (actionId == NEXT_CALENDAR) {
      firePropertyChange(NEXT_CALENDAR_EVENT, nint, oint);
    } else if (actionId == PREV_CALENDAR) {
      firePropertyChange(PREV_CALENDAR_EVENT, nint, oint);
    } else if (actionId == DELETE_ALL_DAY_BREAKS) {
      firePropertyChange(DELETE_ALL_DAY_BREAKS_EVENT, nint, oint);
    } else if (actionId == DELETE_SCHEDULE_DAY_BREAKS) {
      firePropertyChange(DELETE_SCHEDULE_DAY_BREAKS_EVENT, nint, oint);
    } else if (actionId == UNSCHEDULE_DAY_BREAKS) {
      // Each branch fires at most one event, and the chain stops at the first id that matches.
      firePropertyChange(UNSCHEDULE_DAY_BREAKS_EVENT, nint, oint);      
  }  else if (actionId == DELETE_STRIP) {
      firePropertyChange(DELETE_STRIP_EVENT, nint, oint);      
    }
  } // END OF METHOD  
}
