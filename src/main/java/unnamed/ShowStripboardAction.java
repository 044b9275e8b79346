package unnamed;

/**
 * View-switch action using view id 91 for the stripboard.
 */
public class ShowStripboardAction
  extends ViewSwitchAction {

  public ShowStripboardAction() {
    super("ShowStripboardTitle", null,
          "Stripboard/App_Board_L.gif",
          91);
  }
}
