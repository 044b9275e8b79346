/*
 * Shows field names in a bordered 10-point Arial list whose items are FieldTransferable wrappers,
 * so an item can be handed over by drag and drop as a local object reference. setItems wraps each
 * name, and each wrapper displays its name through toString. The nested class creates the flavor
 * once, and the static block copies it into fieldRefFlavor for outside code.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;

public class FieldListBox extends JList{

	private static LogService.Log tracer2;
	public static DataFlavor fieldRefFlavor;

	static {
		try {
			tracer2 = LogService.getInstance().getLogger(FieldListBox.class);
			fieldRefFlavor = FieldTransferable.flavor;
		} catch (TransferException ti) {
		}
	}

	public FieldListBox() {
		// The model must remain a DefaultListModel because setItems casts getModel() to that type.
		super(new DefaultListModel());

		setFont(new Font("Arial", Font.PLAIN, 10));
		setBorder(BorderFactory.createLineBorder(Color.black));
		tracer2.info(" Field list ");
	}

	/**
	 * Stuff some elements into the list.
	 */
	public void setItems(String[] itemNames, boolean reset) {
		DefaultListModel model = (DefaultListModel) getModel();

		// With reset false, the names are appended after the existing items, and duplicates are
		// kept.
		if (reset == true)
			model.clear();

		for (int ii = 0, count = itemNames.length; ii < count; ++ii) {
			model.addElement(new FieldTransferable(itemNames[ii]));
		}
	}

	/**
	 * List item that can be transferred by drag and drop.
	 */
	private static class FieldTransferable implements Transferable {
		public static DataFlavor flavor;
		private String fieldName;

		static {
			try {
				// A local object-reference flavor naming this class; if the class lookup fails, a
				// message is printed and flavor stays null.
				flavor = new DataFlavor(
						"application/x-java-jvm-local-objectref;class="
								+ FieldTransferable.class.getName());
			} catch (ClassNotFoundException e) {
				System.out.println("Can't construct "
						+ FieldTransferable.class.getName()
						+ ".FIELDREF_DRAG_FLAVOR.");
				flavor = null;
			}
		}

		public FieldTransferable(String fieldName) {
			this.fieldName = fieldName;
		}

		@Override
		public String toString() {
			return fieldName;
		}

		/* --- Transferable Interface --- */

		@Override
		public Object getTransferData(DataFlavor whichFlavor) {
			try {
				// Only the matching flavor yields data, and that data is the list item itself.
				if (whichFlavor.equals(flavor))
					return this;
				else
					return null;
			} catch (TransferException ti) {
				return null;
			}
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			try {
				return new DataFlavor[] { flavor };
			} catch (TransferException ti) {
				return null;
			}
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor whichFlavor) {
			try {
				return whichFlavor.equals(flavor);
			} catch (TransferException ti) {
				return false;
			}
		}

	} //class FieldTransferable
} //class FieldListBox
