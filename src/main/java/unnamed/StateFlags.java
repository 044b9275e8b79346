package unnamed;

/**
 * Holds toolbar flags two ways: move up and move down live in superclass state slots 5 and 6,
 * and the rest in plain fields here.
 */
public class StateFlags extends ToolbarState {
    //
    // Instance Fields
    //
    private boolean dirty;
    /**
     * Plain fields start false and never touch the superclass state slots.
     */
    private boolean showGrid;
    private boolean readOnly;
    private boolean hidden;
    private boolean sortAscending;

    //
    // Public Instance Methods
    //
    /**
     * Returns the move up state (state 5).
     * 
     * @return <tt>true</tt> if the move up state is set
     */
     public boolean isMoveUpEnabled() {
         try {
             // A FlagAbortException reads as false, so an unreadable state looks cleared.
             return getState(5);
         } catch(FlagAbortException fa) {
             return false;
         }
    }
    
    /**
     * Sets or clears the move up state (state 5).
     * 
     * @param on New value for the move up state.
     */
    public void setMoveUpEnabled(boolean on) {
        try {
            // A FlagAbortException is ignored here, and callers get no signal that the set was
            // aborted.
            setState(5, on);
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    /**
     * Returns the move down state (state 6).
     * 
     * @return <tt>true</tt> if the move down state is set
     */
    public boolean isMoveDownEnabled() {
        try {
            // As in isMoveUpEnabled, an aborted read of slot 6 reports false.
            return getState(6);
        } catch(FlagAbortException fa) {
            return false;
        }
    }
    
    /**
     * Sets or clears the move down state (state 6).
     * 
     * @param on New value for the move down state.
     */
    public void setMoveDownEnabled(boolean on) {
        try {
            setState(6, on);
        } catch(FlagAbortException fa) {
            ;
        }
    }

    /**
     * Returns <tt>true</tt> if the dirty flag is set.
     * 
     * @return <tt>true</tt> - If the dirty flag is set.
     */
    public boolean isDirty() {
        // Not backed by a state slot, so this reads the field directly.
        return dirty;
    }

    /**
     * Sets or clears the dirty flag.
     * 
     * @param on <tt>true</tt> to set the dirty flag,
     * <tt>false</tt> to clear the flag.
     */
    public void setDirty(boolean on) {
        try {
            this.dirty = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }

    /**
     * Returns <tt>true</tt> if the grid visibility flag is set.
     * 
     * @return <tt>true</tt> - If the grid visibility flag is set.
     */
    public boolean isShowGrid() {
        return showGrid;
    }

    /**
     * Sets or clears the grid visibility flag.
     * 
     * @param on <tt>true</tt> to show the grid,
     * <tt>false</tt> to hide it.
     */
    public void setShowGrid(boolean on) {
        try {
            this.showGrid = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isReadOnly() {
        return readOnly;
    }
    
    public void setReadOnly(boolean on) {
        try {
            this.readOnly = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isHidden() {
        return hidden;
    }
    
    public void setHidden(boolean on) {
        try {
            this.hidden = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isSortAscending() {
        return sortAscending;
    }
    
    public void setSortAscending(boolean on) {
        try {
            this.sortAscending = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
}
