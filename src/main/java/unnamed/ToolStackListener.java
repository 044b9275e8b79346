/*
 * Callback pair for a FrameProxy level being added or removed.
 */
package unnamed;

public interface ToolStackListener {

    void onLevelRemoved(FrameProxy component);

    void onLevelAdded(FrameProxy component);
}
