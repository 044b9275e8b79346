package unnamed;

/**
 * Holds toolbar flags two ways: move up and move down live in superclass state slots 5 and 6,
 * and the rest in plain fields here.
 */
public class StateFlags extends ToolbarState {
    //
    // Instance Fields
    //
    private boolean mergeEnabled;
    /**
     * Plain fields start false and never touch the superclass state slots.
     */
    private boolean moveEnabled;
    private boolean linkingEnabled;
    private boolean redFlagEnabled;
    private boolean renumberEnabled;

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
     * Returns <tt>true</tt> if the merge flag is set.
     * 
     * @return <tt>true</tt> - If the merge flag is set.
     */
    public boolean isMergeEnabled() {
        // Not backed by a state slot, so this reads the field directly.
        return mergeEnabled;
    }

    /**
     * Sets or clears the merge flag.
     * 
     * @param on <tt>true</tt> to set the merge flag,
     * <tt>false</tt> to clear the flag.
     */
    public void setMergeEnabled(boolean on) {
        try {
            this.mergeEnabled = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }

    /**
     * Returns <tt>true</tt> if the move flag is set.
     * 
     * @return <tt>true</tt> - If the move flag is set.
     */
    public boolean isMoveEnabled() {
        return moveEnabled;
    }

    /**
     * Sets or clears the move flag.
     * 
     * @param on <tt>true</tt> to enable moving,
     * <tt>false</tt> to disable it.
     */
    public void setMoveEnabled(boolean on) {
        try {
            this.moveEnabled = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isLinkingEnabled() {
        return linkingEnabled;
    }
    
    public void setLinkingEnabled(boolean on) {
        try {
            this.linkingEnabled = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isRedFlagEnabled() {
        return redFlagEnabled;
    }
    
    public void setRedFlagEnabled(boolean on) {
        try {
            this.redFlagEnabled = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
    
    public boolean isRenumberEnabled() {
        return renumberEnabled;
    }
    
    public void setRenumberEnabled(boolean on) {
        try {
            this.renumberEnabled = on;
        } catch(FlagAbortException fa) {
            ;
        }
    }
}
