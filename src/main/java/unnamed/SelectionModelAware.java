/*
 * Implemented by holders of a SelectionModel, AbstractInsertDayAction among them.
 */
package unnamed;

public interface SelectionModelAware {

  public void setModel(SelectionModel model);
}
