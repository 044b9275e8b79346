package unnamed;

/**
 * No-op listener base, so subclasses override only the callbacks they need.
 */
public abstract class DesignRegistryBase implements DesignListener
{
    @Override
    public void onItemAdded(ChangeEvent2 evt) {}
    @Override
    public void onItemRemoved(ChangeEvent2 evt) {}
    @Override
    public void onItemChanged(ChangeEvent2 evt) {}
   
}
