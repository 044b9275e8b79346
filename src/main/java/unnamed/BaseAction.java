/*
 * Base for Swing actions whose name, descriptions and icons are given as strings and converted
 * before storage: text keys are translated and icon keys are loaded as icons. findAlternateValue
 * lets callers prefer a "selected" variant of a property and fall back to the plain key. The
 * action builds menu items, buttons and icon buttons bound to itself and styled by a ButtonStyle.
 * Besides AbstractAction's own listener list, it keeps a lazily created second registry. Firing
 * notifies that registry first and the inherited listeners second, and listing or removing
 * listeners consults both.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;

public abstract class BaseAction extends AbstractAction {

    /**
     * Second listener registry, null until the first addExtraPropertyChangeListener call, so every
     * reader checks it for null first.
     */
    private PropertyChangeBroadcaster changeSupport;

    // additional action property keys
    public static String ENABLED_KEY;
    public static String SHORT_NAME_KEY;
    /**
     * This and the other selected keys hold the values findAlternateValue returns in place of
     * their plain counterparts when a selected variant is requested.
     */
    public static String SELECTED_NAME_KEY;
    public static String SMALL_SELECTED_ICON_KEY;
    public static String SMALL_PRESSED_ICON_KEY;
    public static String SMALL_PRESSED_SELECTED_ICON_KEY;
    public static String SMALL_ROLLOVER_ICON_KEY;
    public static String SMALL_ROLLOVER_SELECTED_ICON_KEY;
    public static String SHORT_SELECTED_DESCRIPTION_KEY;

    static {
        try {
            ENABLED_KEY = "enabled";
            SHORT_NAME_KEY = "ShortName";
            SELECTED_NAME_KEY = "SelectedName";
            SMALL_SELECTED_ICON_KEY = "SmallSelectedIcon";
            SMALL_PRESSED_ICON_KEY = "SmallPressedIcon";
            SMALL_PRESSED_SELECTED_ICON_KEY = "SmallPressedSelectedIcon";
            SMALL_ROLLOVER_ICON_KEY = "SmallRolloverIcon";
            SMALL_ROLLOVER_SELECTED_ICON_KEY = "SmallRolloverSelectedIcon";
            SHORT_SELECTED_DESCRIPTION_KEY = "ShortSelectedDescription";
        } catch (ActionRuntimeException ele) {
        }
    }


    /**
     * Description and icon are null here, and convertPropertyValue passes null through unchanged
     * for any key.
     */
    public BaseAction(String name) {
        this(name, null, null);
    }

    public BaseAction(String name, String shortDescription,
                      String smallIcon) {
        super();
        // Each value goes through convertValue, so the name and description are translated and the
        // icon string is turned into an icon before putValue stores it.
        putConvertedValue(Action.NAME, name);
        putConvertedValue(Action.SHORT_DESCRIPTION,
                shortDescription);
        putConvertedValue(Action.SMALL_ICON, smallIcon);
    }

    /**
     * Instance form of findAlternateValue, with this action as the source.
     */
    public Object getAlternateValue(String key, boolean bool) {

        try {
            return BaseAction.findAlternateValue(this, key, bool);

        } catch (ActionRuntimeException ele) {

        }
        return null;
    }

    /**
     * Returns the value for the key, preferring the "selected" variant of the key when requested.
     */
    public static Object findAlternateValue(Action action, String key, boolean bool) {

        // A null action yields null instead of failing.
        int noAction = action == null ? 1 : 0;
        if (noAction != 0) {
            return null;
        }
        if (bool) {
            // Only NAME, SMALL_ICON, the pressed and rollover icons and SHORT_DESCRIPTION have
            // selected variants; for any other key the plain value is returned even when bool is
            // true.
            String selectedKey = null;
            if (Action.NAME.equals(key)) {
                selectedKey = BaseAction.SELECTED_NAME_KEY;
            } else if (Action.SMALL_ICON.equals(key)) {
                selectedKey = BaseAction.SMALL_SELECTED_ICON_KEY;
            } else if (BaseAction.SMALL_PRESSED_ICON_KEY
                    .equals(key)) {
                selectedKey = BaseAction.SMALL_PRESSED_SELECTED_ICON_KEY;
            } else if (BaseAction.SMALL_ROLLOVER_ICON_KEY
                    .equals(key)) {
                selectedKey = BaseAction.SMALL_ROLLOVER_SELECTED_ICON_KEY;
            } else if (Action.SHORT_DESCRIPTION.equals(key)) {
                selectedKey = BaseAction.SHORT_SELECTED_DESCRIPTION_KEY;
            }
            // Example: with bool true and key NAME, the value under SELECTED_NAME_KEY is returned
            // if it is set; if it is null, the lookup falls through to the NAME value.
            if (selectedKey != null) {
                Object obj = action.getValue(selectedKey);
                if (obj != null) {
                    return obj;
                }
            }
        }
        return action.getValue(key);
    }

    public void putConvertedValue(String key, String value) {
        // Swing stores accelerator and mnemonic values as KeyStroke and Integer objects, which a
        // string cannot supply, so these two keys are rejected with IllegalArgumentException.
        if (Action.ACCELERATOR_KEY.equals(key) || Action.MNEMONIC_KEY
                .equals(key)) {
            throw new IllegalArgumentException("Non-String property specified");
        }
        Object obj = convertValue(key, value);
        putValue(key, obj);
    }

    public JMenuItem createMenuItem(ButtonStyle buttonStyle) {
        JMenuItem item = null;
        try {
            // The JMenuItem constructor takes its text, icon and enabled state from this action;
            // the style is applied only after that.
            item = new JMenuItem(this);
            buttonStyle.apply(item);
        } catch (ActionRuntimeException ele) {
            return null;
        }
        return item;
    }

    public AbstractButton createButton(ButtonStyle buttonStyle) {
        AbstractButton button = null;
        try {
            // Same order as createMenuItem: bind to the action first, then style.
            button = new JButton(this);
            buttonStyle.apply(button);
        } catch (ActionRuntimeException ele) {
            return null;
        }
        return button;
    }

    public AbstractButton createIconButton(ButtonStyle buttonStyle,
                                           String icon) {
        IconButton iconButton = new IconButton(this);
        buttonStyle.apply((JButton) iconButton);
        // The icon name gets a ".gif" suffix here, unlike convertPropertyValue, which hands icon
        // strings to the loader exactly as given; a null name skips setIcon.
        int hasIcon = icon != null ? 1 : 0;
        if (hasIcon != 0) {
            iconButton.setIcon(SchedulerApp.getIconLoader().getIcon(icon + ".gif"));
        }
        return iconButton;
    }

    public Object convertValue(String key, String value) {

        try {
            return BaseAction.convertPropertyValue(key, value);

        } catch (ActionRuntimeException ele) {

        }
        return null;
    }

    /**
     * Loads icons for icon keys and translates text keys; other values are kept as given.
     */
    public static Object convertPropertyValue(String propName,
                                              String propValue) {

        try {
            Object value = propValue;
            // A null value is returned as null for every key.
            int hasValue = propValue != null ? 1 : 0;
            if (hasValue != 0) {
                // The six SMALL_* icon keys go to the icon loader. Any other key is either
                // translated, if it is a text key, or kept as the raw string (for example
                // ACTION_COMMAND_KEY).
                int notIconKey = !Action.SMALL_ICON.equals(propName)
                        && !SMALL_SELECTED_ICON_KEY
                        .equals(propName)
                        && !SMALL_PRESSED_ICON_KEY
                        .equals(propName)
                        && !SMALL_PRESSED_SELECTED_ICON_KEY
                        .equals(propName)
                        && !SMALL_ROLLOVER_ICON_KEY
                        .equals(propName)
                        && !SMALL_ROLLOVER_SELECTED_ICON_KEY
                        .equals(propName) ? 1 : 0;
                if (notIconKey != 0) {
                    // Text keys are NAME, SHORT_DESCRIPTION, LONG_DESCRIPTION and the short-name,
                    // selected-name and short-selected-description keys.
                    int textKey = Action.NAME.equals(propName)
                            || SHORT_NAME_KEY
                            .equals(propName)
                            || SELECTED_NAME_KEY
                            .equals(propName)
                            || SHORT_SELECTED_DESCRIPTION_KEY
                            .equals(propName)
                            || Action.SHORT_DESCRIPTION
                            .equals(propName)
                            || Action.LONG_DESCRIPTION
                            .equals(propName)
                            ? 1 : 0;
                    if (textKey != 0) {
                        Object translatedValue = Messages
                                .translate(propValue);
                        int unchanged = DisplayUtils
                                .equalsSafe(translatedValue, propValue)
                                ? 1 : 0;
                        // a text the translation leaves unchanged is stored as given
                        if (unchanged != 0) {
                            translatedValue = propValue;
                        }
                        value = translatedValue;
                    }
                } else {
                    // Example: putConvertedValue(Action.SMALL_ICON, "open") stores the loader's
                    // icon for "open", with no file suffix added.
                    value = SchedulerApp.getIconLoader().getIcon(
                            propValue);
                }
            }
            return value;

        } catch (ActionRuntimeException ele) {

        }
        return null;
    }

    public synchronized void addExtraPropertyChangeListener(
            PropertyChangeListener listener) {
        // Created on first use under this method's lock, so an action that never registers an
        // extra listener keeps no second registry.
        int noSupport = changeSupport == null ? 1 : 0;
        if (noSupport != 0) {
            changeSupport = new PropertyChangeBroadcaster();
        }
        changeSupport.addListener(listener);
    }

    @Override
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        // The extra registry is tried first, and the inherited list is asked only when that
        // registry is absent or reports the listener was not there. A listener present in both
        // lists therefore needs two calls to leave both.
        int notRemoved = changeSupport == null
                || !changeSupport.removeListener(listener) ? 1 : 0;
        if (notRemoved != 0) {
            super.removePropertyChangeListener(listener);
        }
    }

    @Override
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {

        try {
            PropertyChangeListener[] listeners;
            int hasSupport = changeSupport != null ? 1 : 0;
            if (hasSupport != 0) {
                listeners = changeSupport
                        .getPropertyChangeListeners();
                // If the registry returns null, only the inherited listeners are reported.
                int hasListeners = listeners != null ? 1 : 0;
                if (hasListeners != 0) {
                    // The merged array is built fresh on each call: extra listeners come first,
                    // copied up to the first null entry, then the inherited ones.
                    ArrayList list = new ArrayList();
                    for (PropertyChangeListener listener : listeners) {
                        int endOfList = listener == null ? 1
                                : 0;
                        if (endOfList != 0) {
                            break;
                        }
                        list.add(listener);
                    }
                    for (PropertyChangeListener listener : super
                            .getPropertyChangeListeners()) {
                        list.add(listener);
                    }
                    listeners = (PropertyChangeListener[]) list
                            .toArray(new PropertyChangeListener[list
                                    .size()]);
                    return listeners;
                }
            }
            return super.getPropertyChangeListeners();

        } catch (ActionRuntimeException ele) {

        }
        return null;
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue,
                                   Object newValue) {
        // Extra listeners hear the change before the inherited ones; when no extra registry
        // exists, only the inherited path runs.
        int hasSupport = changeSupport != null ? 1 : 0;
        if (hasSupport != 0) {
            changeSupport.firePropertyChange(this, propertyName,
                    oldValue, newValue);
        }
        super.firePropertyChange(propertyName, oldValue, newValue);
    }


}
