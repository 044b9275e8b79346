/*
 * Toggle button that reports each selection change to an optional ButtonStyle group and can fire a
 * separate action on double clicks. A custom model lets mouse toggling be switched off. Every
 * constructor ends in the label-and-group constructor, which registers with the group, installs
 * SingleSelectionModel and adds an item listener that forwards each selection change to the group.
 * A ButtonIconSet passed to handle paints beneath the normal content and makes the button
 * non-opaque.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JToggleButton;

public class ToggleButton extends JToggleButton implements FrameCallback {
    private ButtonStyle group;
    private ToggleButton.DoubleClickAdapter model;
    private ActionListener listener;
    private ButtonIconSet painter;

    /**
     * The group registers before the action is set, and setAction then registers it again with the
     * state the action leaves.
     */
    public ToggleButton(Action action, ButtonStyle group) {
        this(group);
        this.setAction(action);
    }

    public ToggleButton() {
        this("", (ButtonStyle) null);
    }

    public ToggleButton(ButtonStyle group) {
        this("", group);
    }

    public ToggleButton(String label) {
        this(label, (ButtonStyle) null);
    }

    public ToggleButton(String label, ButtonStyle group) {
        super(label);
        // Registers with the group before the custom model is installed, so the state passed is
        // the default model's.
        this.setGroup(group);
        this.setModel(new ToggleButton.SingleSelectionModel());
        this.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Reads the group when the event arrives, so a later setGroup call redirects the
                // notifications.
                if (ToggleButton.getGroup(ToggleButton.this) != null) {
                    ToggleButton.getGroup(ToggleButton.this).selectionChanged(ToggleButton.this, ToggleButton.this.isSelected());
                }

            }
        });
    }

    /**
     * A null group stops notifications; a non-null one is told the current selection at once.
     */
    public void setGroup(ButtonStyle group) {
        this.group = group;
        if (this.group != null) {
            this.group.register(this, this.isSelected());
        }

    }

    @Override
    public void setAction(Action action) {
        super.setAction(action);
        if (this.group != null) {
            this.group.register(this, this.isSelected());
        }

    }

    /**
     * Sets whether mouse clicks may toggle selection; false blocks toggling by clicks but not
     * calls to setSelected. Throws IllegalStateException if the model has been replaced by one of
     * another class.
     */
    public void setSelectedQuietly(boolean selected) {
        ButtonModel model = this.getModel();
        if (model instanceof ToggleButton.SingleSelectionModel) {
            ((ToggleButton.SingleSelectionModel) model).setAllowSelection(selected);
        } else {
            throw new IllegalStateException("ButtonModel must be default model.");
        }
    }

    public void setDoubleClickListener(ActionListener listener) {
        this.listener = listener;
        // The mouse adapter is added only once. Clearing the listener later leaves it installed,
        // and it then ignores clicks because it checks for a null listener.
        if (listener != null && this.model == null) {
            this.model = new ToggleButton.DoubleClickAdapter();
            this.addMouseListener(this.model);
        }

    }

    @Override
    public boolean isOpaque() {
        // With a painter set, the button reports itself non-opaque, so Swing does not fill its
        // background over what the painter drew.
        return this.painter != null ? false : super.isOpaque();
    }

    @Override
    public void handle(ButtonIconSet painter) {
        this.painter = painter;
        if (painter != null) {
            this.setBorder(BorderFactory.createEmptyBorder());
        } else {
            this.setBorder(null);
            String text = this.getText();
            // The old and new values always differ (empty versus null, or null versus the text),
            // so a text change event always fires after the painter is removed.
            this.firePropertyChange("text", text == null ? "" : null, text);
        }

    }

    @Override
    public void paintComponent(Graphics g) {
        if (this.painter != null) {
            // The painter draws first from the model's state, and the normal content is then
            // painted over it.
            this.painter.paintIcon(g, this.getModel());
        }

        super.paintComponent(g);
    }

    public static ButtonStyle getGroup(ToggleButton self) {
        return self.group;
    }

    public static ActionListener getDoubleClickListener(ToggleButton self) {
        return self.listener;
    }

    /**
     * Model that can stop a mouse press and release from toggling selection while still letting
     * code call setSelected. ignoreChange true means the next setSelected is applied.
     */
    private static class SingleSelectionModel extends ToggleButtonModel {
        private boolean allowSelection = true;
        private boolean ignoreChange = true;

        @Override
        public void setSelected(boolean selected) {
            // A false flag swallows exactly one setSelected and is then reset. For example, with
            // allowSelection false, releasing an armed button makes ToggleButtonModel call
            // setSelected, which is skipped, so the state stays as it was.
            if (this.ignoreChange) {
                super.setSelected(selected);
            }

            this.ignoreChange = true;
        }

        @Override
        public void setPressed(boolean pressed) {
            // The flag goes false only when selection is disallowed and the button is armed, which
            // is the case on a real click release.
            this.ignoreChange = this.allowSelection || !this.isArmed();
            super.setPressed(pressed);
        }

        public boolean isAllowSelection() {
            return this.allowSelection;
        }

        public void setAllowSelection(boolean allowSelection) {
            this.allowSelection = allowSelection;
        }

        @Override
        public void setArmed(boolean armed) {
            super.setArmed(armed);
            if (!armed) {
                // Disarming, as when the pointer leaves the button, resets the flag, so a blocked
                // press cannot swallow a later programmatic setSelected.
                this.ignoreChange = true;
            }

        }
    }

    private class DoubleClickAdapter extends MouseAdapter {
        private DoubleClickAdapter() {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Fires only on exactly two clicks; a third click in the same sequence has count 3 and
            // fires nothing.
            if (e.getClickCount() == 2 && ToggleButton.getDoubleClickListener(ToggleButton.this) != null) {
                // Old-style and extended modifier masks are OR-ed into one value.
                ActionEvent evt = new ActionEvent(ToggleButton.this, ActionEvent.ACTION_PERFORMED, (String) null, e.getModifiers() | e.getModifiersEx());
                ToggleButton.getDoubleClickListener(ToggleButton.this).actionPerformed(evt);
            }

        }
    }
}
