/*
 * Implemented by actions that take an ActionContext, such as HeaderBoardToggleAction.
 */
package unnamed;

public interface ContextAware {

  public void setContext(ActionContext status);
}
