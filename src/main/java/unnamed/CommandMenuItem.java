package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** Controls menu items. */

public final class CommandMenuItem extends JMenuItem
{
        private Integer commandId;
        /**
         * Static map from command id to MenuItemGroup, shared by every menu bar. All items with
         * one id share a group, so getGroupById(id).setEnabled toggles them together.
         */
        private static HashMap itemsById = new HashMap();
        private static ActionListener clickListener;
/**
 * Initializes the clickListener instance attribute.
 */
    static {
        try {
            // One listener serves every item and republishes a click as a "MenuItemSelected"
            // property change carrying the command id.
            clickListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event ) {
                try {
                    final CommandMenuItem source = (CommandMenuItem) event.getSource();
                    source.fireSelected(CommandMenuItem.getCommandId(source));
                } catch ( final ExceptionGuardB e ) {}
            }
            };
        }
        catch ( final ExceptionGuardB e ) {}
    }
/**
 * This class provides a menu item object for a menubar.
 * @param JMenu
 * @param String
 * @param int
 * @param int
 * @param KeyStroke
 */
    public CommandMenuItem(final JMenu menu, final String caption, final int command, final int mnemonicChar, final KeyStroke shortcuts ) {
        super(caption);
        commandId = new Integer(command);

        // -1 means no mnemonic.
        if (mnemonicChar != -1) {
            setMnemonic(mnemonicChar);
        }

        if (shortcuts != null) {
            setAccelerator( shortcuts );
        }

        addActionListener(clickListener);
        menu.add( this );

        MenuItemGroup group = (MenuItemGroup) itemsById.get(commandId);
        if ( group == null ) {
            itemsById.put(commandId, group = new MenuItemGroup());
        }

        group.addItem(this);
    }
/**
 * create a menu item.
 * @param JMenu
 * @param String
 * @param int
 * @param int
 */
    public CommandMenuItem(final JMenu menu, final String caption, final int command, final int mnemonicChar ) {
        this(menu, caption, command, mnemonicChar, null);
    }
/**
 * initializes the menu object.
 * @param JMenu
 * @param String
 * @param int
 */
    public CommandMenuItem(final JMenu menu, final String caption, final int command ) {
        this(menu, caption, command, -1, null);
    }
/**
 * fires the event.
 * @param Integer
 */
    public void fireSelected(final Integer command ) {
        try {
            firePropertyChange("MenuItemSelected", null, command);
        } catch ( final ExceptionGuardB e ) {}
    }
/**
 * Gets the group item by id.
 * @param int
 */
    public static Enableable getGroupById(final int command ) {
        try {
            // Null when no item was ever created with this id.
            return (Enableable) itemsById.get(new Integer(command));
        }
        catch ( final ExceptionGuardB e ) { return null; }
    }
/**
 * Finds the menu by Name.
 * @param JMenuBar
 * @param String
 */
    public static JMenu findMenu(final JMenuBar menuBar, final String menuName ) {
        JMenu menu = null;
        final int menuCount = menuBar.getMenuCount();

        for ( int index = 0; index < menuCount; index++ ) {
            menu = menuBar.getMenu(index);
            if (menu.getText().equals(menuName)) {
                return menu;
            }
        }
        // Returns null when no menu matches.
        return null;
    }
/**
 * Gets the command id of the menu item.
 * @param CommandMenuItem
 */
    public static Integer getCommandId(final CommandMenuItem menuItem ) {
        return menuItem.commandId;
    }
/**
 * Menu items that share a command id; held by weak references.
 */
    private static class MenuItemGroup extends ArrayList implements Enableable {
        private boolean enabled;
        {
            // Groups start enabled, and each newly added item takes the group's current state.
            enabled = true;
        }

        public MenuItemGroup() {}
/**
 * Sets the menu item enability.
 * @param JMenuItem
 */
        public void addItem(final JMenuItem menuItem ) {
            try {
                // Weak references let discarded items be collected; setEnabled prunes the cleared
                // entries.
                add(new WeakReference( menuItem ));
                menuItem.setEnabled(enabled);

            }
            catch ( final ExceptionGuardB e ) {
                // Do nothing to avoid crashing
            }

        }
/**
 * Sets the enabled attribute to true of false.
 * @param boolean
 */
        @Override
        public void setEnabled(final boolean enabled ) {
            try {
                this.enabled = enabled;
                // Iterates from the end so remove(index) never shifts an entry not yet visited.
                int index = size();

                while ( --index >= 0 ) {
                    final JMenuItem item = (JMenuItem) ((WeakReference) get(index)).get();

                    if ( item != null ) {
                        item.setEnabled(enabled);
                    } else {
                        remove( index );
                    }
                }
            }
            catch ( final  ExceptionGuardB e ) {
                // Do nothing to avoid crashing
            }
        }
    }
/**
 * Something that can be enabled or disabled.
 */
    public static interface Enableable {
/**
 * Sets enable status.
 * @param boolean
 */
        public void setEnabled(boolean enabled);

    }
}
