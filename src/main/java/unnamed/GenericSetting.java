/*
 * Picker action over arbitrary objects whose afterAction hook does nothing after a pick.
 */
package unnamed;

public class GenericSetting extends PickerAction< Object >
    {

    public GenericSetting( String nameKey, String descriptionKey,
         String iconResource )
        {
        super(nameKey, descriptionKey, iconResource );
        }

    public void afterAction()
    {
    }

}
