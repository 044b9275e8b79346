/*
 * MoveToListAction that is set up with BoardType.STRIPBOARD as its destination.
 */
package unnamed;

public class MoveToStripboardAction extends MoveToListAction {

  public MoveToStripboardAction () {
    super("MoveToStripboardTitle", null,
          "Stripboard/Move_To_Stripboard_L.gif",
          BoardType.STRIPBOARD);
  }
}
