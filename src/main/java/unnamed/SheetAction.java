package unnamed;

import javax.swing.AbstractAction;

/**
 * Base for actions that work on one BreakdownSheetView set from outside.
 */
public abstract class SheetAction extends AbstractAction {

  /** The sheet the action works on */
  private BreakdownSheetView sheet;

  /**
   * Sets the sheet to perform the action on.
   *
   * @param sheet sheet instance.
   */
  public void setSheet( BreakdownSheetView sheet ) {

    try {
      this.sheet = sheet;
    }
    catch ( SheetActionException e ) {}
  }

  public BreakdownSheetView getSheet() {
    return sheet;
  }

  /**
   * True only at an active point with a current strip. Expects the sheet to have been set.
   */
  public boolean isSheetAvailable()
  {
    try
    {
      return AppSettings.isAtActivePoint() && 
                  sheet.getCurrentStrip() != null;
    }
    catch ( SheetActionException e )
    {
      return false;
    }
  }
}
