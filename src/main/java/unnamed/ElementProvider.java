package unnamed;

/**
 * Creates dialogs for an element.
 */

public interface ElementProvider {

  public NameEntryDialog createDialog(Element2 element, String dialogTitle);
  /**
   * Passing settings selects the display dialog instead of the name-entry dialog.
   */
  public ElementDisplayDialog createDialog(Element2 element, String
dialogTitle, ElementSettings settings);

}
