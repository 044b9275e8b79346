/*
 * Declares one accept method that takes a ListItem2 item.
 */
package unnamed;

public interface Visitable {
    void accept(ListItem2 item);
}
