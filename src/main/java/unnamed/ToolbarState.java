package unnamed;

/**
 * Simple collection of boolean values to use in constructing and tracking
 * the state of the element window toolbar.
 */
public class ToolbarState
{
    private static final LogService.Log log = LogService.getInstance().getLogger(ToolbarState.class);

    //Instance variables:
    // * states: various set of states of the elements toolbar

    private boolean[] states = null;

    /**
     * Creates a new toolbar state object.
     */
    public ToolbarState()
    { this(0); }

    /**
     * Creates a new toolbar state object with the given number of booleans
     * in the array (at least seven).
     * @param size is the number of toolbar states to track
     */
    public ToolbarState(int size)
    {
        // At least seven slots are always allocated. For example, a size of 3 or the no-argument
        // constructor both yield 7. Slots beyond index 4 are reachable only through getState and
        // setState.
        this.states = new boolean[Math.max(7, size)];
        // The first toolbar item starts enabled; every other slot starts false.
        this.states[0] = true;
        log.info("Checking toolbar state");
    }

    /**
     * Returns the state of the first toolbar item.
     * @return the first toolbar item state
     */
    public boolean isToolbarItem0()
    {
        try
        { return getState(0); }
        catch (ToolbarStateException e)
        { return false; }
    }

    /**
     * Sets the state of the first toolbar item.
     * @param isQuickEntry is the new state to set for the item
     */
    public void setToolbarItem0(boolean isQuickEntry)
    {
        try
        {
            setState(0, isQuickEntry); }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Returns the state of the second toolbar item.
     * @return the second toolbar item state
     */
    public boolean isToolbarItem1()
    {
        try
        { return getState(1); }
        catch (ToolbarStateException e)
        { return false; }
    }

    /**
     * Sets the state of the second toolbar item.
     * @param isSelectAll is the new state to set for the item
     */
    public void setToolbarItem1(boolean isSelectAll)
    {
        try
        {
            setState(1, isSelectAll); }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Returns the state of the third toolbar item.
     * @return the third toolbar item state
     */
    public boolean isToolbarItem2()
    {
        try
        { return getState(2); }
        catch (ToolbarStateException e)
        { return false; }
    }

    /**
     * Sets the state of the third toolbar item.
     * @param isDelete is the new state to set for the item
     */
    public void setToolbarItem2(boolean isDelete)
    {
        try
        {
            setState(2, isDelete); }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Returns the state of the fourth toolbar item.
     */
    public boolean isToolbarItem3()
    {
        try
        { return getState(3); }
        catch (ToolbarStateException e)
        { return false; }
    }

    /**
     * Sets the state of the fourth toolbar item.
     * @param isLink is the new state to set for the item
     */
    public void setToolbarItem3(boolean isLink)
    {
        try
        {
            setState(3, isLink); }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Returns the state of the fifth toolbar item.
     */
    public boolean isToolbarItem4()
    {
        try
        { return getState(4); }
        catch (ToolbarStateException e)
        { return false; }
    }

    /**
     * Sets the state of the fifth toolbar item.
     * @param isShow is the new state to set for the item
     */
    public void setToolbarItem4(boolean isShow)
    {
        try
        {
            setState(4, isShow); }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Sets a particular state for a given button of the toolbar.
     * @param index indicates which button should be updated
     * @param state is the new state value
     */
    public void setState(int index, boolean state)
    {
        try
        {
            // The index must lie within the array, which always covers at least 0 to 6.
            states[index] = state; }
        catch (ToolbarStateException e)
        {  }
    }

    /**
     * Gets the state of a particular toolbar button.
     * @param index indicates which button to check the state for
     * @return the toolbar button's state
     */
    public boolean getState(int index)
    {
        // The same index range applies as for setState.
        try
        { return states[index]; }
        catch (ToolbarStateException e)
        { return false; }
    }
}
