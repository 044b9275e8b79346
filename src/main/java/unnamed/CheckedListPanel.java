/*
 * Shows a filterable, check-marked list of Element2 options on top of ListPicker. Each option is
 * wrapped in a CheckableEntry, kept sorted in an ObservableArrayList that serves as the list
 * model, and drawn by a renderer that sets the entry's label and a checked or unchecked icon. The
 * checked state is not stored per entry: each repaint asks whether the option's unique id is in
 * the collection passed to the constructor, so changes the caller makes to that collection show on
 * the next repaint. Typed text is matched case-insensitively by createMatcher, where a trailing
 * ";" requests an exact label match.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Panel with list of {@link CheckableEntry} of {@link Element2}.
 * 
 * 
 */
public class CheckedListPanel extends ListPicker {

    private static final String SEPARATOR = ";";
    private static final Icon checkedIcon;
    private static final Icon uncheckedIcon;

    static {
        IconLoader il = SchedulerApp.getIconLoader();
        checkedIcon = il.getDefaultSizeIcon("Common/Checked_S.gif");
        uncheckedIcon = il.getDefaultSizeIcon("Common/UnChecked_S.gif");
    }

    /** Element uniqueIds that are selected. */
    private Collection<Element2> selectedKeys;

    /**
     * Construct a new instance of a panel that will display a check-list of elements.
     */
    public CheckedListPanel(List<Element2> options, Collection<Element2> selected) {
        // keep track of selected element keys so checkbox icons reflect such
        selectedKeys = selected;

        // create list component
        ObservableArrayList listModel = new ObservableArrayList<>();
        // Each CheckableEntry is an inner-class instance bound to this panel, which is how
        // isChecked reaches selectedKeys later.
        for (int i = 0, n = options.size(); i < n; i++) {
            listModel.addItem(new CheckableEntry(options.get(i)));
        }
        // Sorting uses CheckableEntry.compareTo, which delegates to Element2.compareTo, so list
        // order is whatever Element2 defines rather than label order.
        Collections.sort(listModel);
        setModel((ListModel) listModel);
        // Shows the option count capped at 20: 5 options give 5 visible rows, 35 options give 20.
        getList().setVisibleRowCount(visibleRowCount(listModel));

        // wrap the list renderer to add a check mark icon and label
        setCellRenderer(new CheckIconRenderer(getList().getCellRenderer()));
    }

    /**
     * The new entry is added, the whole model is re-sorted in place, and the filter is re-applied
     * so the entry appears at its sorted position under the current typed text.
     */
    public void addOption(Element2 option) {
        try {
            ObservableArrayList listModel = getOptions();
            listModel.add(new CheckableEntry(option));
            Collections.sort(listModel);
            refreshFilter();
        } catch (CheckedListGuardException ex) {
            return;
        }
    }

    /**
     * Linear scan comparing options with equals; the first match is selected. If nothing matches,
     * including when option is null, the selection is cleared with setSelectedValue(null, false).
     */
    public void selectOption(Element2 option) {
        try {
            ObservableArrayList listModel = getOptions();
            for (int i = 0, n = listModel.getSize(); i < n; i++) {
                CheckableEntry entry = (CheckableEntry) listModel.get(i);
                if (entry.getOption().equals(option)) {
                    setSelectedValue(entry, true);
                    return;
                }
            }
            setSelectedValue(null, false);
        } catch (CheckedListGuardException ex) {
            return;
        }
    }

    public Element2 getSelectedOption() {
        try {
            CheckableEntry entry = (CheckableEntry) getSelectedValue();
            return entry != null ? entry.getOption() : null;
        } catch (CheckedListGuardException ex) {
            return null;
        }
    }

    /**
     * Prefers the selected option's name; otherwise returns the typed text with one trailing
     * separator removed, e.g. "Cast;" gives "Cast".
     */
    public String getSelectedText() {
        try {
            Element2 selectedOption = getSelectedOption();
            return selectedOption != null ? selectedOption.getName() : trimSeparator(getText());
        } catch (CheckedListGuardException ex) {
            return null;
        }
    }

    public boolean endsWithSeparator() {
        try {
            return getText().endsWith(SEPARATOR);
        } catch (CheckedListGuardException ex) {
            return false;
        }
    }

    /**
     * lower and lowerMinusTrailingSeparator are compared by reference on purpose: trimSeparator
     * hands back the very same String when nothing is removed, so they differ exactly when the
     * prefix ended in ";".
     */
    @Override
    public ListPicker.Matcher2 createMatcher(final String prefix) {
        try {
            return new ListPicker.Matcher2() {
                private String lower = prefix.toLowerCase();
                private String lowerMinusTrailingSeparator = stripTrailingSeparator(lower);

                @Override
                public boolean accepts(Object obj) {
                    // With a trailing separator, a label equal to the trimmed prefix is accepted;
                    // otherwise a plain prefix test runs on the full lower-cased text. For
                    // "Cast;", label "Cast" is accepted by equality while "Castle" fails
                    // startsWith("cast;"); for "cas", both are accepted.
                    String label = labelOf(obj);
                    if (lower != lowerMinusTrailingSeparator && label.equals(lowerMinusTrailingSeparator)) return true;
                    else return label.startsWith(lower);
                }

                @Override
                public boolean rejects(Object obj) {
                    try {
                        // Without a trailing separator nothing is rejected; with one, labels
                        // starting with the full text, separator included, are rejected.
                        if (lower == lowerMinusTrailingSeparator) {
                            return false;
                        } else {
                            return labelOf(obj).startsWith(lower);
                        }
                    } catch (CheckedListGuardException ex) {
                        return false;
                    }
                }

                private final String labelOf(Object obj) {
                    try {
                        return ((CheckableEntry) obj).getLabel().toLowerCase();
                    } catch (CheckedListGuardException ex) {
                        return null;
                    }
                }
            };
        } catch (CheckedListGuardException ex) {
            return null;
        }
    }

    /**
     * Relies on the model still being the ObservableArrayList set in the constructor; any other
     * model type makes this cast throw ClassCastException.
     */
    private final ObservableArrayList<CheckableEntry> getOptions() {
        try {
            return (ObservableArrayList) getModel();
        } catch (CheckedListGuardException ex) {
            return null;
        }
    }

    /**
     * Remove trailing SEPARATOR from text field to leave only the option's label. Does nothing if text doesn't end with SEPARATOR.
     */
    private static String trimSeparator(String text) {
        // Removes only one separator, so "a;;" becomes "a;"; text must not be null.
        String result = text;
        if (result.endsWith(SEPARATOR)) {
            result = result.substring(0, result.length() - SEPARATOR.length());
        }
        return result;
    }

    /**
     * Number of rows to show, at most 20.
     */
    private final int visibleRowCount(ObservableArrayList listModel) {
        // number of options to display
        int count = 20;
        if (listModel.size() < count) count = listModel.size();
        return count;
    }

    /**
     * Public entry point to the private trimming rule, used by the matcher to build its trimmed
     * prefix.
     */
    public static String stripTrailingSeparator(String text) {
        return trimSeparator(text);
    }

    /**
     * Accessor method for field selectedKeys of class CheckedListPanel
     */
    public static Collection getSelectedKeys(CheckedListPanel arg) {
        // Returns the field's reference itself, so callers see and affect the same collection the
        // renderer reads.
        return arg.selectedKeys;
    }

    /**
     * Getter method for property checkedIcon of class CheckedListPanel.
     */
    public static Icon getCheckedIcon() {
        return checkedIcon;
    }

    /**
     * Getter method for property uncheckedIcon of class CheckedListPanel.
     */
    public static Icon getUncheckedIcon() {
        return uncheckedIcon;
    }

    /**
     * Decorate list renderer supplied by Swing.
     * 
     * 
     */
    private static class CheckIconRenderer extends ListRendererWrapper {
        public CheckIconRenderer(ListCellRenderer wrapped) {
            super(wrapped, null);
        }

        @Override
        public void decorate(Component comp, JList list, Object value, int ix, boolean selected, boolean hasFocus) {
            // Only JLabel components with a non-null value are changed: the text becomes the
            // entry's label and the icon follows isChecked. Anything else is left as the wrapped
            // renderer drew it.
            if (comp instanceof JLabel) {
                CheckableEntry checkable = (CheckableEntry) value;
                if (checkable != null) {
                    JLabel label = (JLabel) comp;
                    label.setText(checkable.getLabel());
                    label.setIcon(checkable.isChecked() ? CheckedListPanel.getCheckedIcon() : CheckedListPanel.getUncheckedIcon());
                }
            }
        }
    }

    /**
     * Model for element item in checked list.
     * 
     * 
     */
    private class CheckableEntry implements Comparable {
        private Element2 option;

        public CheckableEntry(Element2 option) {
            this.option = option;
        }

        public String getLabel() {
            try {
                return option.getName();
            } catch (CheckedListGuardException ex) {
                return null;
            }
        }

        /** Is this entry selected? */
        public boolean isChecked() {
            try {
                // Membership is tested with the option's unique id, so the collection's elements
                // must equal those ids for an entry to show as checked.
                Collection selectedKeys = CheckedListPanel.getSelectedKeys(CheckedListPanel.this);
                return selectedKeys.contains(option.getUniqueId());
            } catch (CheckedListGuardException ex) {
                return false;
            }
        }

        public Element2 getOption() {
            return option;
        }

        /** Compare entries by their options. */
        @Override
        public int compareTo(Object obj) {
            // The argument must be a CheckableEntry, or the cast throws ClassCastException.
            try {
                CheckableEntry item = (CheckableEntry) obj;
                return option.compareTo(item.option);
            } catch (CheckedListGuardException ex) {
                return 0;
            }
        }
    }
}
