/*
 * Carries one FrameProxy, fixed at construction, and is the argument type of the frameClosed
 * callback that FrameProxy's constructor registers.
 */
package unnamed;

//  *************************************************************************
/**
 * Huelle um einen FrameProxy
 * 
 */
public class FrameHolder
{
    /**
     * Set only by the constructor and never reassigned; holds null if null was passed in.
     */
    private FrameProxy frame;


    //-----------------------------------------------------------------------
    /**
     * 
     * @param frame der Rahmen
     */
    //-----------------------------------------------------------------------
    public FrameHolder(FrameProxy frame)
    {
        this.frame = frame;
    }


    //-----------------------------------------------------------------------
    /**
     * 
     * @return der Rahmen
     */
    //-----------------------------------------------------------------------
    public FrameProxy getFrame()
    {
        return frame;
    }
}
