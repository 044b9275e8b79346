/*
 * Keeps an ordered list of levels. Each level is a row holding a container made by
 * createLevelContainer and a disclosure button from one shared DisclosureAction. getLevel2 creates
 * levels on demand, keeps the list sorted by level index and mirrors it in the box's children,
 * while addImpl refuses every other add. The action's integer Value is the current level; a
 * "Value" change reaches updateVisibility, which shows the levels up to the matching one.
 */
package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.Border;

/**
 * A vertical stack of tool levels, shown up to the current level
 * through a shared more/fewer disclosure action.
 */
public abstract class ToolStack extends Box {
    /**
     * Sorted by ascending level index with no duplicates, and each list position matches the child
     * position in this box.
     */
    private ArrayList<Level2> levels = new ArrayList<Level2>();
    /**
     * Shared by every level: each Level2 header holds a button that this action creates for that
     * level's index.
     */
    private DisclosureAction moreFewerButton = new DisclosureAction("ACTION_MORE_TOOLS_TOOLTIP", "ACTION_FEWER_TOOLS_TOOLTIP") {
        public void afterAction() {
        }
    };

    /** Indicates that an addition is being caused by getLevel2(), not by a direct call to add(). */
    private boolean addingLevel;

    private boolean bordersVisible = true;
    private static final Border SEPARATOR_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY);

    private PropertyChangeListener valueListener = new PropertyChangeListener() {
    	public void propertyChange(PropertyChangeEvent evt) {
    		if( "Value".equals( evt.getPropertyName() ) ) {
    			applyValue(ToolStack.this, (Integer)evt.getNewValue());
    		}
    	}
    };

    /**
     * The row is laid out as content, horizontal glue, then the header, so the header sits at the
     * right edge.
     */
    protected static class Level2 extends Box {
        private int index;
        private Container content;
        private Box header;

        public Level2(int index, DisclosureAction button, Container panel) {
            super(BoxLayout.X_AXIS);
            this.index = index;

            this.content = panel;
            header = new Box(BoxLayout.X_AXIS);
            header.add(new Spacer(6, 0));
            header.add( button.createDisclosureButton(this.index) );
            header.add(new Spacer(6, 0));

            add(this.content);
            add(Box.createHorizontalGlue());
            add(header);
        }

        public void setHeaderVisible(boolean visible) {
            try {
            header.setVisible(visible);
            } catch( GuardException67 ignored ) {}
        }

        public void setBordered(boolean bordered) {
            if( bordered )
                setBorder( separatorBorder() );
            else
                setBorder(null);
        }

        public Container getContent() {
            return content;
        }

        public int getIndex() {
            return index;
        }
    }

    public ToolStack() {
        super(BoxLayout.Y_AXIS);
        moreFewerButton.addPropertyChangeListener(valueListener);
    }

    public abstract Container createLevelContainer();


    public Level2 createLevel(int index, DisclosureAction button, Container content) {
        try {
        return new Level2(index, button, content);
        } catch( GuardException67 ignored ) {}
        
        return null;
    }

    /**
     * Returns the existing content for index, or creates, inserts and returns a new level's
     * container. Callers add levels through this method because addImpl rejects direct adds.
     */
    public Container getLevel2(int index) {
        // Since the list is ordered, return the contents if item exists.
        // Otherwise, start adding new level at insertInx.
        int insertInx = 0;
        int sz = levels.size();
        // insertInx counts the levels with a smaller index until a larger one is met. Example:
        // indices [0, 2, 5] and a request for 3 give insertInx 2, so the new level goes between 2
        // and 5.
        for( int i = 0; i < sz; i++ ) {
            Level2 level = levels.get(i);
            int j = level.getIndex();
            if( j == index )
                return level.getContent();
            else if( j > index  ) {
                insertInx = i;
                break;
            } else
                insertInx++;
        }

        // Create new level.
        Level2 newLevel = createLevel(index, moreFewerButton, createLevelContainer() );

        // If new level is not end, show newLevel header when borders are visible.
        // Otherwise, hide newLevel header and let the previous last level header follow bordersVisible.
        if( insertInx != levels.size() )
            newLevel.setHeaderVisible(bordersVisible);
        else {
            // The last level's header stays hidden and every earlier header follows
            // bordersVisible. Appending a level therefore shows the previous last header and hides
            // the new one.
            newLevel.setHeaderVisible(false);
            if( insertInx > 0 )
                levels.get(insertInx-1).setHeaderVisible(bordersVisible);
        }

        // Add new level to proper index
        levels.add(insertInx, newLevel);

        // Add to ToolStack.
        addingLevel = true;
        // addingLevel opens addImpl for this one call only; any other add throws
        // UnsupportedOperationException.
        add(newLevel, insertInx);
        addingLevel = false;

        // Update levels' borders and visibility.
        updateVisibility(getCurrentLevel());

        return newLevel.getContent();
    }

    public void addImpl(java.awt.Component comp, Object constraints, int index) {
        try {
        if( addingLevel ) {
            super.addImpl(comp, constraints, index);
        } else {
            throw(new UnsupportedOperationException("Use getLevel() to add ToolStack levels."));
        }
        } catch( GuardException67 ignored ) {}
    }

    public void setCurrentLevel(int i) {
        try {
        moreFewerButton.setValue(i);
        } catch( GuardException67 ignored ) {}
    }

    public int getCurrentLevel() {
        try {
        return moreFewerButton.getValue2();
        } catch( GuardException67 ignored ) {
            return 0;
        }
    }

    /**
     * Acts only on a real change, and updates every level except the last, whose header stays
     * hidden.
     */
    public void setBordersVisible(boolean visible) {
        try {
        if( visible != bordersVisible ) {
            bordersVisible = visible;
            int sz = levels.size()-1;
            for( int i = 0; i < sz; i++ )
                levels.get(i).setHeaderVisible(visible);
        }
        } catch( GuardException67 ignored ) {}
    }

    public boolean areBordersVisible() {
        return bordersVisible;
    }

    /**
     * Finds the first level whose index is at least the requested one, or the last level if none
     * is; with no levels, i stays Integer.MIN_VALUE. Example with indices [0, 2, 5]: a request for
     * 1 stops at 2, which differs, so the action's value is set to 2 and visibility is left
     * unchanged. A request for 2 matches at position 1, so levels 0 and 2 show, level 0 gets the
     * separator, and level 5 is hidden.
     */
    private void updateVisibility(int index) {
        // Calculate the level to display.
        int i = Integer.MIN_VALUE;
        int idx = 0;
        int sz = levels.size();
        for( ; idx < sz; idx++ ) {
            int j = levels.get(idx).getIndex();
            i = j;
            if( j >= index )
                break;
        }

        // Reset index to display.
        if( i != index )
            moreFewerButton.setValue(i);
        else {
            for( int j = 0; j < sz; j++ ) {
                Level2 level = levels.get(j);
                level.setVisible( j <= idx );
                level.setBordered( j < idx );
            }
        }
    }

    public static void applyValue(ToolStack toolStack, int aLevel) {
        try {
        toolStack.updateVisibility(aLevel);
        } catch( GuardException67 ignored ) {}
    }

    public static Border separatorBorder() {
        return SEPARATOR_BORDER;
    }
}
