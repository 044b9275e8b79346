/*
 * Callback that receives the Stripboard value when an item is selected.
 */
package unnamed;

public interface ItemSelectionListener {
  void onItemSelected(Stripboard value);
}
