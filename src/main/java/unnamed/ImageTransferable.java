/*
 * Transferable that also supplies the image AbstractDragListener drags under the cursor.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.Transferable;

public interface ImageTransferable extends Transferable {
	public Image getImage();
}
