/*
 * Shows a popup with a text field above a list, where each edit of the text re-filters the current
 * ListModel into a fresh ObservableArrayList that the list displays, keeping the previous
 * selection when it survives the filter. Up, Down and Escape are bound on the panel to move the
 * selection or hide the popup, while Enter in the field and a press-and-release on a list cell
 * send a SelectionEvent carrying a click count to the registered action listeners. refreshFilter
 * runs on text edits, on model changes, and from setModel and setText; createMatcher decides what
 * passes the filter. showAt measures the panel with the full model, and showPopup later reuses
 * that width when items are added.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

//  *************************************************************************
/**
 * Edit list of items
 * 
 */
public class ListPicker
    extends PopupWindow
{
    /**
     * Upper bound for the list's visible row count when showPopup sizes the window.
     */
    public static final int               MAX_VISIBLE_ROWS  = 20;

    /**
     * Keys that link the panel's InputMap entries to the actions installed in installActions.
     */
    private static final String           closeActionKey    = "epClosePicker";
    private static final String           nextActionKey     = "epSelectNextItem";
    private static final String           previousActionKey = "epSelectPreviousItem";

    //~ Instance fields ------------------------------------------------------

    private JPanel                        panel;
    private JTextField                    textField;
    private JList                         list;
    private ActionEventDispatcher         actionListeners;
    private ListModel                     model;
    /**
     * A selection that passed accepts but failed rejects is parked here so the next refreshFilter
     * can restore it; every refresh clears it first.
     */
    private Object                        hiddenSelection;
    private ListDataListener              modelListener;
    /**
     * Panel size measured in showAt; showPopup reuses its width, so it stays null until showAt has
     * run.
     */
    private Dimension                     preferredSize;

    //~ Constructors ---------------------------------------------------------

    public ListPicker()
    {
        super();

        // The field and list must exist before initPanel adds them and binds keys on the panel.
        initTextField();
        initList();
        initPanel();

        // Created after initPanel, so an installActions override called during construction cannot
        // reach the listener dispatcher yet.
        actionListeners = new ActionEventDispatcher();

        // Hooked to the model by setModel. Added items also refit the popup while it is shown.
        modelListener = new ListDataListener()
        {
            @Override
            public void contentsChanged(final ListDataEvent evt)
            {
                refreshFilter();
            }

            @Override
            public void intervalAdded(final ListDataEvent evt)
            {
                refreshFilter();
                // The popup is refitted only when a window exists, since adding items before
                // showAt should not open it.
                if (getWindow() != null)
                {
                    showPopup();
                }
            }

            @Override
            public void intervalRemoved(final ListDataEvent evt)
            {
                refreshFilter();
            }
        };
    }

    //~ Methods --------------------------------------------------------------

    public void addActionListener(ActionListener al)
    {
        actionListeners.addListener(al);
    }

    public void removeActionListener(ActionListener al)
    {
        actionListeners.removeListener(al);
    }

    public ListModel getModel()
    {
        return model;
    }

    /**
     * The old model is unhooked first so it stops triggering refreshes. refreshFilter treats a
     * null model as an empty one.
     */
    public void setModel(ListModel inputModel)
    {
        if (model != null)
        {
            model.removeListDataListener(modelListener);
        }

        model = inputModel;

        if (model != null)
        {
            model.addListDataListener(modelListener);
        }

        // Rebuilds the filtered list right away so the list matches the new model, or shows
        // nothing when the model is null.
        refreshFilter();
    }

    public void setCellRenderer(final ListCellRenderer lbv_zeil)
    {
        list.setCellRenderer(lbv_zeil);
    }

    @Override
    public void showAt(final Component owner, final int x, final int y)
    {
        // The filtered model and its selection are saved because the list is pointed at the full
        // model just for measuring.
        ListModel oldModel = list.getModel();
        Object oldSelection = list.getSelectedValue();

        list.setModel(model);
        // Measured while the list holds every item, so the popup width fits the full model rather
        // than the current filter result.
        preferredSize = panel.getPreferredSize();
        
        // The panel is shown while the list still holds the full model.
        showPopup(owner, panel, x, y);

        // Made focusable after showing so the text field can take focus below.
        getWindow().setFocusableWindowState(true);
        
        // The filtered model returns; JList.setModel clears the selection, so the saved value is
        // reselected and scrolled into view.
        list.setModel(oldModel);
        list.setSelectedValue(oldSelection, true);
        
        textField.requestFocus();
    }

    public String getText()
    {
        return textField.getText();
    }

    public void setText(String text)
    {
        // The document listener also refreshes on this edit; the explicit call refreshes again
        // once the whole new text is in place.
        textField.setText(text);
        refreshFilter();
    }

    public Object getSelectedValue()
    {
        return list.getSelectedValue();
    }

    public void setSelectedValue(final Object obj, boolean bei)
    {
        list.setSelectedValue(obj, bei);
    }

    public JList getList()
    {
        return list;
    }

    public JTextField getTextField()
    {
        return textField;
    }

    public void cut()
    {
        textField.cut();
    }

    public void copy()
    {
        textField.copy();
    }

    public void paste()
    {
        textField.paste();
    }

    public void deleteSelection()
    {
        textField.replaceSelection("");
    }

    public void fireAction(final int clickCount)
    {
        // The int passed in becomes the event's index: 0 for Enter in the field, or the mouse
        // click count from MouseHandler.
        actionListeners.dispatchEvent(new SelectionEvent(this, clickCount));
    }

    public Matcher2 createMatcher(final String text)
    {
        // Accepts every item and rejects none, so the filter keeps the whole model and the text
        // has no effect unless a subclass overrides this.
        return new Matcher2()
        {
            @Override
            public boolean accepts(Object value)
            {
                return true;
            }

            @Override
            public boolean rejects(Object value)
            {
                return false;
            }
        };
    }

    /**
     * Called from the constructor through initPanel, so an override runs before subclass fields
     * are initialized.
     */
    public void installActions(ActionMap actionMap)
    {
        actionMap.put(nextActionKey, new AbstractAction()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                moveSelectionBy(ListPicker.this, 1);
            }
        });

        actionMap.put(previousActionKey, new AbstractAction()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                moveSelectionBy(ListPicker.this, -1);
            }
        });

        actionMap.put(closeActionKey, new AbstractAction()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                hide();
            }
        });
    }

    private final void moveSelection(final int delta)
    {
        // Without a selection (index -1) nothing moves, so the keys cannot start a selection.
        int n = list.getSelectedIndex();

        if (n >= 0)
        {
            int i = n + delta;

            i = Math.max(i, 0);
            // Clamped to the first and last rows: with 5 rows and row 4 selected, +1 gives 5,
            // which min reduces back to 4.
            i = Math.min(i, list.getModel().getSize() - 1);

            // Scrolls to the row before selecting it so the new selection is visible.
            list.ensureIndexIsVisible(i);
            list.setSelectedIndex(i);
        }
    }

    protected final void refreshFilter()
    {
        Matcher2 filter = createMatcher(textField.getText());
        // Read before the list model is replaced, because JList.setModel clears the selection.
        Object selected = list.getSelectedValue();

        if (selected == null)
        {
            // With nothing selected, a selection parked by the previous refresh gets a chance to
            // come back.
            selected = hiddenSelection;
        }

        boolean matches = false;
        ObservableArrayList filteredList = new ObservableArrayList();

        for (int i = 0, n = (model == null) ? 0 : model.getSize(); i < n; ++i)
        {
            Object item = model.getElementAt(i);

            if (filter.accepts(item))
            {
                filteredList.add(item);

                // Identity comparison: an equal but different object does not count as the same
                // selection.
                if (item == selected)
                {
                    matches = true;
                }
            }
        }

        // A new list object is built on each refresh, so the displayed model is never the caller's
        // model.
        list.setModel(filteredList);
        hiddenSelection = null;

        if (filteredList.isEmpty())
        {
            selected = null;
        }
        else if (!matches)
        {
            // If the old selection was filtered out, the first remaining item is chosen; for A, B,
            // C with B selected and only A and C accepted, A becomes selected.
            selected = filteredList.get(0);
        }

        // A chosen item that rejects flags is kept in hiddenSelection and shown unselected, so a
        // later refresh can select it again.
        if (selected != null && filter.rejects(selected))
        {
            hiddenSelection = selected;
            selected = null;
        }

        if (selected != null)
        {
            list.setSelectedValue(selected, true);
        }
        else
        {
            list.clearSelection();
        }
    }

    private final void showPopup()
    {
        // Row count follows the full model, capped: 35 items give 20 rows, 7 items give 7.
        int num = MAX_VISIBLE_ROWS;
        if (model.getSize() < MAX_VISIBLE_ROWS)
            num = model.getSize();
        getList().setVisibleRowCount(num);

        getWindow().pack();

        // Width comes from the measurement in showAt and height from the window's preferred height
        // after pack, so only the height follows the new row count.
        getWindow().setSize((int)preferredSize.getWidth(), (int)getWindow().getPreferredSize().getHeight());
        getWindow().setVisible(true);
    }

    private final void initTextField()
    {
        textField = new JTextField("")
        {
            @Override
            public Dimension getMaximumSize()
            {
                Dimension dim = super.getMaximumSize();

                // Capping the maximum height at the preferred height keeps the vertical BoxLayout
                // from stretching the field; the extra space goes to the list.
                dim.height = super.getPreferredSize().height;

                return dim;
            }
        };

        textField.setEditable(true);

        textField.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                // Enter in the field fires with a click count of 0, unlike mouse selections.
                fireAction(0);
            }
        });

        // Every insert, removal or attribute change of the text re-runs the filter.
        textField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                refreshFilter();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                refreshFilter();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                refreshFilter();
            }
        });

        // Up/down keys are left to the panel's bindings

        InputMap sitz = textField.getInputMap(JComponent.WHEN_FOCUSED);

        int[] codes =
        {
            KeyEvent.VK_UP, KeyEvent.VK_DOWN
        };

        for (int e = 0; e < codes.length; ++e)
        {
            SwingUtil.replaceKeyBinding(sitz, KeyStroke.getKeyStroke(codes[e],
                    0), null);
        }
    }

    private final void initList()
    {
        list = new JList();
        // Clicks on the list do not request focus, so the text field keeps focus and typing goes
        // on filtering.
        list.setRequestFocusEnabled(false);

        // One handler serves as both mouse and mouse-motion listener, so press, drag and release
        // share the armed flag.
        MouseHandler zhr = new MouseHandler();

        list.addMouseListener(zhr);
        list.addMouseMotionListener(zhr);
    }

    private final void initPanel()
    {
        panel = new JPanel();
        panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(textField);
        panel.add(new JScrollPane(list));
        
        // A fresh map chained to the panel's own map, so the installed actions are added without
        // losing any existing ones.
        ActionMap actions = new ActionMap();

        actions.setParent(panel.getActionMap());
        installActions(actions);
        panel.setActionMap(actions);

        InputMap lbv_eingabe = new InputMap();

        lbv_eingabe.setParent(panel.getInputMap());
        lbv_eingabe.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
            previousActionKey);
        lbv_eingabe.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
            nextActionKey);
        lbv_eingabe.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            closeActionKey);
        // Registered for when a descendant has focus, so the keys work while the text field is
        // focused.
        panel.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, lbv_eingabe);
    }

    //~ Methods --------------------------------------------------------------

    public static void refreshFilterOf(ListPicker picker)
    {
        // Static wrappers that give outside code and the inner classes access to private members.
        picker.refreshFilter();
    }

    public static void showPopupOf(ListPicker picker)
    {
        picker.showPopup();
    }

    public static void moveSelectionBy(ListPicker picker, int delta)
    {
        picker.moveSelection(delta);
    }

    public static JList listOf(ListPicker picker)
    {
        return picker.list;
    }

    //~ Inner Classes --------------------------------------------------------

    protected static interface Matcher2
    {
        /**
         * Decides whether an item goes into the filtered list.
         */
        public boolean accepts(Object spk_nr);

        /**
         * Decides whether the chosen selection is shown or parked in hiddenSelection.
         */
        public boolean rejects(Object value);
    }

    //~ Inner Classes --------------------------------------------------------

    public static class SelectionEvent
        extends ActionEvent
    {
        /**
         * Holds the value given to fireAction, which in this class is a click count rather than a
         * row index.
         */
        private int index;

        //~ Constructors -----------------------------------------------------

        public SelectionEvent(Object source, int index)
        {
            // The action command is null, so listeners must tell events apart by source or
            // getIndex.
            super(source, ActionEvent.ACTION_PERFORMED, null);

            this.index = index;
        }

        //~ Methods ----------------------------------------------------------

        public int getIndex()
        {
            return index;
        }
    }

    //~ Inner Classes --------------------------------------------------------

    private class MouseHandler
        extends MouseAdapter
        implements MouseMotionListener
    {
        /**
         * True only when the last press landed inside a cell; a drag clears it.
         */
        private boolean armed;

        //~ Methods ----------------------------------------------------------

        @Override
        public void mousePressed(MouseEvent e)
        {
            // locationToIndex returns the nearest row even for a point below the last cell, or -1
            // for an empty list.
            int n = listOf(ListPicker.this).locationToIndex(e.getPoint());
            Rectangle zs = listOf(ListPicker.this).getCellBounds(n, n);

            // The bounds check rejects presses outside any cell; a null rectangle, as for index
            // -1, also leaves the handler unarmed.
            armed = (zs != null) && zs.contains(e.getPoint());
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            // Any drag after the press cancels the pending selection.
            armed = false;
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Fires on release with the event's click count, so listeners can tell a single click
            // from a double click.
            if (armed)
            {
                fireAction(e.getClickCount());
            }
        }
    }
}
