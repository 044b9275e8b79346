/*
 * Navigates a BoneyardList, which BaseNavigator uses as its source.
 */
package unnamed;

public class ElementNavigator extends BaseNavigator {
    public ElementNavigator(BoneyardList nav) {
        super(nav);
    } 
}
