/*
 * Replaces the standard caret-backward and caret-forward text actions with versions that drop an
 * existing selection at its edge in the move direction instead of stepping one character.
 * installCaretActions registers an AWT listener for container events. Each time a JTextComponent
 * is added to any container, that listener puts two shared instances into the component's UI
 * action map under their names. When a shared action runs, it finds its target component from the
 * event, so one instance serves every component.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.TextAction;

public class CaretMoveAction extends TextAction {

    /**
     * SwingConstants.EAST moves forward; any other value counts as backward when collapsing a
     * selection and is passed as-is as the navigation direction.
     */
    private int direction;

    /**
     * One-element array that getNextVisualPositionFrom fills with the bias of the new position; it
     * is shared by all calls and its content is not read here.
     */
    private static final Position.Bias[] BIASES;

    static {
        Position.Bias[] biases = null;
        try {
            biases = new Position.Bias[1];
        } catch (CaretActionException ele) {
        }
        BIASES = biases;
    }


    /**
     * Registers a listener that installs the caret actions on every text component added to a container.
     */
    public static void installCaretActions() {

        try {
            Toolkit.getDefaultToolkit().addAWTEventListener(
                    new CaretActionInstaller(), AWTEvent.CONTAINER_EVENT_MASK);

        } catch (CaretActionException ele) {

        }
    }

    public CaretMoveAction(String name, int direction) {
        super(name);
        this.direction = direction;
    }

    /**
     * Collapses a selection to its edge in the move direction, otherwise moves the caret one visual position.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        JTextComponent target = getTextComponent(ae);
        int hasTarget = target != null ? 1 : 0;
        if (hasTarget != 0) {
            Caret caret = target.getCaret();
            int dot = caret.getDot();
            int mark = caret.getMark();
            int newPosition = dot;
            int hasSelection = dot != mark ? 1 : 0;
            if (hasSelection != 0) {
                // Example: with dot 7 and mark 2, EAST puts the caret at 7 and WEST puts it at 2;
                // setDot then moves the mark to the same spot, clearing the selection.
                int movesForward = direction == SwingConstants.EAST ? 1
                        : 0;
                if (movesForward != 0) {
                    newPosition = Math.max(dot, mark);
                } else {
                    newPosition = Math.min(dot, mark);
                }
            } else {

                // With no selection, the next visual position comes from the navigation filter if
                // one is installed, else from the UI. A BadLocationException leaves newPosition at
                // dot, so the caret stays put.
                try {
                    NavigationFilter filter = target
                            .getNavigationFilter();
                    int hasFilter = filter != null ? 1 : 0;
                    if (hasFilter != 0) {
                        newPosition = filter
                                .getNextVisualPositionFrom(
                                        target, dot, Position.Bias.Forward,
                                        direction, BIASES);
                    } else {
                        newPosition = target
                                .getUI()
                                .getNextVisualPositionFrom(
                                        target, dot, Position.Bias.Forward,
                                        direction, BIASES);
                    }
                } catch (BadLocationException ex) {
                }
            }
            caret.setDot(newPosition);
        }
    }


    private static class CaretActionInstaller
            implements AWTEventListener {

        /**
         * Shared by all text components; the names match DefaultEditorKit.backwardAction and
         * forwardAction, so registering them replaces the default arrow-key actions.
         */
        private static final CaretMoveAction CARET_BACKWARD;
        private static final CaretMoveAction CARET_FORWARD;

        static {
            CaretMoveAction backward = null;
            CaretMoveAction forward = null;
            try {
                backward = new CaretMoveAction(
                        "caret-backward", SwingConstants.WEST);
                forward = new CaretMoveAction(
                        "caret-forward", SwingConstants.EAST);
            } catch (CaretActionException ele) {
            }
            CARET_BACKWARD = backward;
            CARET_FORWARD = forward;
        }


        @Override
        public void eventDispatched(AWTEvent evt) {
            // The cast relies on the listener being registered only for CONTAINER_EVENT_MASK, as
            // installCaretActions does.
            ContainerEvent ce = (ContainerEvent) evt;
            int added = ce.getID() == ContainerEvent.COMPONENT_ADDED
                    ? 1 : 0;
            if (added != 0) {
                Component child = ce.getChild();
                int isText = child instanceof JTextComponent ? 1
                        : 0;
                if (isText != 0) {
                    ActionMap actionMap = SwingUtilities
                            .getUIActionMap((JTextComponent) ce
                                    .getChild());
                    registerAction(actionMap, CARET_BACKWARD);
                    registerAction(actionMap, CARET_FORWARD);
                }
            }
        }

        private final void registerAction(ActionMap am, CaretMoveAction cma) {

            try {
                // Keyed by the action's NAME value, so an existing entry with the same name is
                // overwritten; adding the same component again just puts the same instances back.
                am.put(cma.getValue(Action.NAME), cma);

            } catch (CaretActionException ele) {

            }
        }
    }

}
