package unnamed;

/**
 * Navigates an OutlineList, which BaseNavigator uses as its source.
 */
public class BoardNavigator extends BaseNavigator {
  public BoardNavigator( OutlineList outlineList) {
    super(outlineList);
  }
}
