/*
 * Two-valued toggle that mirrors the selected stripboard's hide-header flag: the current value is
 * written to the board after an action, and the board's "HeaderBoardHidden" changes flow back into
 * the value. onItemSelected moves the property listener to the new board and rereads the flag.
 * setContext and onResult store the context and strip layout, and each recomputes whether the
 * action is enabled. The action is enabled only when the context is also a ResultListener and the
 * layout's orientation is 0.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class HeaderBoardToggleAction
  extends PickerAction<Boolean>
  implements ContextAware, ResultListener,
  ItemSelectionListener {
  private static final String showTitleKey = "ShowHeaderBoardTitle";
  private static final String hideTitleKey = "HideHeaderBoardTitle";
  private Stripboard selection;
  private StripLayout details;
  private ActionContext context;
  private PropertyChangeListener
    headerBoardListener =
    new PropertyChangeListener() {

      @Override
      public void propertyChange(PropertyChangeEvent event) {

        if (event.getPropertyName().equals(
          "HeaderBoardHidden"))
          onHeaderBoardChanged(HeaderBoardToggleAction.this);
      }
    };

  public HeaderBoardToggleAction() {
    // Starts with the hide title and offers Boolean.FALSE and Boolean.TRUE as its two values.
    super(hideTitleKey, null,
      "Stripboard/Show_Headerboard_L.gif", new Boolean[]
      {Boolean.FALSE, Boolean.TRUE});
  }

  @Override
  public void setContext(ActionContext status) {
    try {
      context = status;
      updateEnabled();
    } catch (HeaderBoardAbortException exception) {
    }
  }

  @Override
  public void onItemSelected(Stripboard board) {
    try {
      // The listener moves only on a real board change, so reselecting the same board never adds
      // it twice.
      if (selection != board) {
        if (selection != null)
          selection.removePropertyChangeListener(headerBoardListener);

        if (board != null)
          board.addPropertyChangeListener(headerBoardListener);
      }
      selection = board;
      refreshHidden();
    } catch (HeaderBoardAbortException exception) {
    }
  }

  @Override
  public void onResult(StripLayout strip) {
    try {
      details = strip;
      updateEnabled();
    } catch (HeaderBoardAbortException exception) {
    }
  }

  @Override
  public void afterAction() {
    try {
      // Does nothing until onItemSelected has supplied a board.
      if (selection != null)
        selection.setHideHeader(getValue2().booleanValue());
    } catch (HeaderBoardAbortException exception) {
    }
  }

  private final void updateEnabled() {
    // Any null context or layout disables the action, as does a context that is not a
    // ResultListener or a layout whose orientation is not 0.
    setEnabled(
      context != null
      && details != null
      && context instanceof ResultListener
      && details.
      getOrientation() == 0);
  }

  private final void refreshHidden() {
    // With no board selected the value reads as hidden, TRUE.
    setValue(Boolean.valueOf(
      selection == null
      || selection
      .isHideHeader()));
  }

  /**
   * Called by headerBoardListener to reread the flag from the selected board.
   */
  public static void onHeaderBoardChanged(
    HeaderBoardToggleAction task) {

    task.refreshHidden();
  }
}
