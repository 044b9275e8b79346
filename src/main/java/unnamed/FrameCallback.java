package unnamed;

//  *************************************************************************
/**
 * Rueckruf, der ein ButtonIconSet erhaelt
 * 
 */
public interface FrameCallback
{
    //~ Methods --------------------------------------------------------------

    //-----------------------------------------------------------------------
    /**
     * Verarbeitet das uebergebene ButtonIconSet
     * 
     * @param frame das uebergebene ButtonIconSet
     */
    //-----------------------------------------------------------------------
    public void handle(ButtonIconSet frame);
}
