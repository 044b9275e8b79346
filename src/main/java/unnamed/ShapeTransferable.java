/*
 * Carries a list of canvas shapes through the clipboard or drag and drop as one GUIShapeSelection,
 * offered under a single flavor built from that class. getTransferData returns the same selection
 * object each time that flavor is asked for and throws UnsupportedFlavorException for any other
 * flavor. lostOwnership does nothing.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIShapeSelection;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

public class ShapeTransferable implements Transferable, ClipboardOwner {
	private static final int ZERO_INDEX = 0;
	public static DataFlavor SHAPE_FLAVOR;
	private static final DataFlavor flavors[];
	public GUIShapeSelection selection;

	static {
		DataFlavor flavor = null;
		try {
			flavor = new DataFlavor(Class.forName("com.ixsanor.scheduler.PrintGUI.GUIShapeSelection"),
					"GUIShapeSelection");
		} catch (Exception name) {
		}
		SHAPE_FLAVOR = flavor;
		flavors = (new DataFlavor[] { SHAPE_FLAVOR });
	}

	public ShapeTransferable(ArrayList shapes) {
		selection = new GUIShapeSelection(shapes);
	}

	public DataFlavor[] getTransferDataFlavors() {
		try {
			// Returns a copy so callers cannot change the shared flavor array.
			return flavors.clone();
		} catch (DesignException c) {
			return null;
		}
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		try {
			for (int i = 0; i < flavors.length; i++) {
				if (flavors[i].equals(df)) {
					return true;
				}
			}

			return false;
		} catch (DesignException c) {

		}
		return false;
	}

	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		try {
			// Only the one flavor in flavors is served, so any other flavor falls through to
			// UnsupportedFlavorException.
			if (df.equals(flavors[0])) {
				return selection;
			} else {
				throw new UnsupportedFlavorException(df);
			}
		} catch (DesignException c) {

		}
		return null;
	}

	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
	}
}
