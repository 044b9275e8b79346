/*
 * Getter-only view an action host gives: stripboard, selection model, board editor, component,
 * strip filter, board type.
 */
package unnamed;

import javax.swing.JComponent;

public interface ActionContext {

    public Stripboard getStripboard();

    public SelectionModel getSelectionSource();

    public StripViewEditor getBoard();

    public JComponent getComponent3();

    public StateFilter getStripFilter();

    public BoardType getBoardType();
}
