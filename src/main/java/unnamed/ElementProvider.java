package unnamed;

/**
 * Creates dialogs for an element.
 */

public interface ElementProvider {

  public NameEntryDialog createBuiltInDialog(Element2 element, String dialogTitle);
  /**
   * The display dialog, for elements of categories that are not built in.
   */
  public ElementDisplayDialog createElementDialog(Element2 element, String
dialogTitle, DoodElementInfo settings);

}
