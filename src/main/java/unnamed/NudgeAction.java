package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the source canvas's selection one step in the chosen direction.
 */
public final class NudgeAction extends AbstractAction {

    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private final int direction;

    public NudgeAction(int direction) {
        this.direction = direction;
    }

    /**
     * Only a DesignCanvas event source is moved; other sources are ignored. A direction outside
     * the four constants moves nothing. UP and LEFT pass negative offsets.
     */
    public void actionPerformed(ActionEvent evt) {
        try {
            Object source = evt.getSource();
            if (source instanceof DesignCanvas) {
                // Move by one unit
                switch (direction) {
                    case UP:
                        ((DesignCanvas) source).moveSelection(0.0, -1.0);
                        break;
                    case DOWN:
                        ((DesignCanvas) source).moveSelection(0.0, 1.0);
                        break;
                    case LEFT:
                        ((DesignCanvas) source).moveSelection(-1.0, 0.0);
                        break;
                    case RIGHT:
                        ((DesignCanvas) source).moveSelection(1.0, 0.0);
                        break;
                }
            }
        } catch (ActionException5 e) {
        }
    }
}
