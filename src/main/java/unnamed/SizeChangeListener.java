/*
 * Callback for a new width and height, and for a layout change.
 */
package unnamed;

public interface SizeChangeListener {
    void sizeChanged(int width, int height);

    void layoutChanged();

}
