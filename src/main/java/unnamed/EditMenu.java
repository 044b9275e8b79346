/*
 * Builds the "Actions" menu on demand from the selected panel's own list of items. Each time the
 * menu is selected, rebuildMenu removes all entries and adds items from the first panel whose
 * isSelected3 is true, provided that panel implements ItemListProvider. Menu items are added as
 * they are, and JToolBar.Separator entries become menu separators. Nothing is kept between
 * openings.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public final class EditMenu extends JMenu {
    private final SchedulerApp app;

    public EditMenu(SchedulerApp app) {
        this.app = app;
        initialize();
    }

    private final void installMenuListener(){
        try{
            addMenuListener(new MenuListener() {
                @Override
                public void menuCanceled(MenuEvent arg0) {

                }

                @Override
                public void menuDeselected(MenuEvent arg0) {

                }

                @Override
                public void menuSelected(MenuEvent arg0) {
                    try{
                        EditMenu.refreshMenu(EditMenu.this);
                    }catch(MenuGuardException ex){

                    }
                }

            });
        }catch(MenuGuardException ex){

        }
    }

    private final void setMenuTitle(){
        try{
            this.setText("Actions");
        }catch(MenuGuardException ex){

        }
    }

    private final void initialize(){
        try{
            setMenuTitle();
            installMenuListener();
        }catch(MenuGuardException ex){

        }
    }

    /**
     * Returns the first panel reporting isSelected3, or null when none does.
     */
    private final FrameProxy findSelectedFrame(){
        FrameProxy frame = null;
        FrameProxy[] panelList = SchedulerApp.getPanels();
        for(FrameProxy sFrame : panelList){
            if(sFrame.isSelected3()){
                frame = sFrame;
                break;
            }
        }
        return frame;
    }

    /**
     * Returns an empty list for a null frame or a frame that is not an ItemListProvider.
     */
    private final ArrayList getMenuItems(FrameProxy frame){
        try{
            ArrayList items = new ArrayList();
            if(frame == null){
                return items;
            }
            if(!(frame instanceof ItemListProvider)){
                return items;
            }
            items = ((ItemListProvider) frame).getItems();
            return items;
        }catch(MenuGuardException ex){

        }
        return null;
    }

    /**
     * Entries that are neither menu items nor separators are skipped.
     */
    private final void addMenuItems(ArrayList list){
        for(int i = 0; i < list.size(); ++i) {
            Object item = list.get(i);
            if(item instanceof JMenuItem) {
                this.add((JMenuItem)item);
            } else if(item instanceof JToolBar.Separator) {
                this.addSeparator();
            }
        }
    }

    private final void rebuildMenu(){
        try{
            removeAll();
            addMenuItems(getMenuItems(findSelectedFrame()));
        }catch(MenuGuardException ex){

        }
    }

    public static void refreshMenu(EditMenu menu){
        menu.rebuildMenu();
    }

}
