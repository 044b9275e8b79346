package unnamed;

/**
 * Connects frame state changes to a ElementQuickEntry. State A starts it, state B unregisters its
 * listeners, and the other states do nothing.
 */
public class EditorAdapter implements StateListener {
   
    /** Convenience Reference to Encapsulating Editor. */
    private ElementQuickEntry target = null;
    
    
    /**
     * Sole Constructor.
     * 
     * @param target <tt>ElementQuickEntry</tt> Editor that was created.
     */
    public EditorAdapter(ElementQuickEntry target) {
        this.target = target;
    }
    
    /**
     * Handler invoked when state A is entered; starts the editor.
     */
    @Override
    public void onStateA(FrameHolder source) {
        // A StopException from start is swallowed here and never reaches the caller that sent the
        // state change.
        try {
            target.start();
        } catch (StopException e) {
        }
    }
    
    /**
     * Handler invoked when entering state B; unregisters the editor's listeners.
     */
    @Override
    public void onStateB(FrameHolder source) {
        // A StopException while unregistering is swallowed in the same way.
        try {
            target.unregisterListeners();
        } catch (StopException e) {
        }
    }
    
    /**
     * @see StateListener#onStateC(FrameHolder)
     */
    @Override
    public void onStateC(FrameHolder source) {
    }
    
    /**
     * @see StateListener#onStateD(FrameHolder)
     */
    @Override
    public void onStateD(FrameHolder source) {
    }
    
    /**
     * @see StateListener#onStateE(FrameHolder)
     */
    @Override
    public void onStateE(FrameHolder source) {
    }
    
    /**
     * @see StateListener#onStateF(FrameHolder)
     */
    @Override
    public void onStateF(FrameHolder source) {
    }
    
    /**
     * @see StateListener#onStateG(FrameHolder)
     */
    @Override
    public void onStateG(FrameHolder source) {
    }
    
}
