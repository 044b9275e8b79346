package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Marker strip that heads one area, either the stripboard or the boneyard.
 */
public class StripArea extends Strip {

  private int type2;
  private boolean visible = true;  //Visible is used to display the box in the mainFrame (i.e. ViewportView)
  private StripView3 head;

  public StripArea(int type) {
    super();
    this.type2 = type;
    // Type 3 is the sheet type that BaseNavigator skips and getTail stops at.
    super.type = 3;
  } // END OF METHOD

  /**
   * return the name of the area type
   */
  public String getAreaName() {
    // Any other area type gives an empty name.
    if (type2 == StripAreaList.TYPE_STRIPBOARD) {
      return "Stripboard";
    } else if (type2 == StripAreaList.TYPE_BONEYARD) {
      return "Boneyard";
    }
    return "";
  } // END OF METHOD

  /**
   * override getTextColor
   */
  @Override
  public Color getTextColor() {
    return StripAreaList.getAreaColor(type2);
  } // END OF METHOD

  /**
   * override getBackColor
   */
  @Override
  public Color getBackColor() {
    return Color.black;
  } // END OF METHOD

  /**
  * return the type
  */
  public int getAreaType() {
    return type2;
  } // END OF METHOD

  /**
  * return the firstView StripView in the area
  */
  public StripView3 getHead() {
    return head;
  } // END OF METHOD

  /**
   * set the first view of the area
   */
  public void setHead(StripView3 sv) {
    this.head = sv;
  } // END OF METHOD

  /**
   * Walks back from head through previousView until the start or a view of sheet type 3, and
   * returns the earliest view reached. Returns null when head is null.
   */
  public StripView3 getTail() {
    StripView3 sv = head;
    if (sv != null) {
      while (sv.previousView != null && sv.previousView.getSheetType() != 3) {
        sv = sv.previousView;
      }
    }
    return sv;
  } // END OF METHOD

  /**
   * Returns the visible flag. StripAreaList uses it to skip hidden areas.
   */
  public boolean isVisible() {
    return visible;
  } // END OF METHOD

  public void setVisible(boolean b2) {
    visible = b2;
  }

  /** This paints the event */
  @Override
  public void paint(Graphics2D g, StripLayout printLayout, FlagPaints flagPaints) {
    FontSetting font = printLayout.getStyle(StripStyle.AREA);
    String seq = this.getActiveBoardName();
    String code = this.getAreaName();
    // The active board name, a space, then the area name. With no session this gives "
    // Stripboard".
    String toPaint = seq + " " + code;
    Font save = g.getFont();
    g.setFont(font.getFont());
    paintText(g, null, printLayout, toPaint, font.getAlignment());
    // Restores the caller's font so later strips are unaffected.
    g.setFont(save);
  } // END OF METHOD

  private final String getActiveBoardName() {
    String seq = "";
    AppSession session = SchedulerApp.getDocument();
    if (session != null) {
      StripBoards stripBoards = session.getStripBoards();
      if (stripBoards != null) {
        seq = stripBoards.getActiveName();
      }
    }
    // Empty when there is no session or no strip boards.
    return seq;
  } // END OF METHOD

  @Override
  public Object clone() {
    StripArea clone = (StripArea) super.clone();
    return clone;
  } // END OF METHOD

  /**
   * @return true if this strips' key is the same as the one in the object.
   */
  @Override
  public boolean equals(Object o) {
    // Areas are equal by key alone. Area type and head are not compared.
    if (!(o instanceof StripArea)) {
      return false;
    }
    StripArea inst = (StripArea) o;
    return this.getKey().equals(inst.getKey());
  }

  @Override
  public String toString() {
    return "StripArea:" + type2 + " head: " + ((head == null) ? "Null" : "Not Null");
  } // END OF METHOD

} // END OF CLASS
