package unnamed;

/**
 * Connects frame events to a ElementQuickEntry. frameClosing saves its window settings,
 * frameClosed unregisters its listeners, and the other events do nothing.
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
     * Handler invoked when the frame is closing; saves the editor's window settings.
     */
    @Override
    public void frameClosing(FrameHolder source) {
        // A StopException from saveWindowSettings is swallowed here and never reaches the caller
        // that sent the state change.
        try {
            target.saveWindowSettings();
        } catch (StopException e) {
        }
    }
    
    /**
     * Handler invoked when the frame has closed; unregisters the editor's listeners.
     */
    @Override
    public void frameClosed(FrameHolder source) {
        // A StopException while unregistering is swallowed in the same way.
        try {
            target.unregisterListeners();
        } catch (StopException e) {
        }
    }
    
    /**
     * @see StateListener#frameOpened(FrameHolder)
     */
    @Override
    public void frameOpened(FrameHolder source) {
    }
    
    /**
     * @see StateListener#frameIconified(FrameHolder)
     */
    @Override
    public void frameIconified(FrameHolder source) {
    }
    
    /**
     * @see StateListener#frameDeiconified(FrameHolder)
     */
    @Override
    public void frameDeiconified(FrameHolder source) {
    }
    
    /**
     * @see StateListener#frameActivated(FrameHolder)
     */
    @Override
    public void frameActivated(FrameHolder source) {
    }
    
    /**
     * @see StateListener#frameDeactivated(FrameHolder)
     */
    @Override
    public void frameDeactivated(FrameHolder source) {
    }
    
}
