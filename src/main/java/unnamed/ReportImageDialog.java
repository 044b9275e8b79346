/*
 * Edits a ReportImageElement's border flags and, except for record type 3, the name stored as its
 * text. The constructor builds a picker row, a DrawLinePanel row and an OK/Cancel bar, then loads
 * the editor's top, bottom and box flags into the panel. OK copies the panel flags and the picked
 * name back into the element and disposes the dialog. Cancel only sets the cancelled flag and
 * disposes, and callers read that flag through isCancelled.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ReportImageDialog extends BaseDialog 
{
 private static final LogService.Log LOG4 = LogService.getInstance().getLogger(ReportImageDialog.class);


 /**
  * Display label for the first-strip choice. The element stores FIRST_INCLUDED_STRIP instead, and
  * buildPickerRow and applyChanges swap between the two.
  */
 public static final String FIRST_STRIP_LABEL = ReportColumns.SHEET_LABEL;

 /**
  * Set true only by the Cancel button; OK leaves it false.
  */
 private boolean cancelled;

 private ReportImageElement imageElement;

 /*
  * Controls.
  */
 private DrawLinePanel sizePanel;
 private PopupComboBox pickerCombo;


 public ReportImageDialog(BasePrintable report, ReportImageElement element)
 {
  super(true);
  this.imageElement = element;

  setTitle(Messages.translate("REPORT_IMAGE_PROPERTIES_TITLE"));
  // buildContent creates sizePanel, so it must run before the border flags are loaded into that
  // panel below.
  JComponent content = buildContent(report);
  content.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
  getContentPane().add(content);
  pack();

  TextElement editor = element.getEditor();
  sizePanel.setDrawLineAbove(editor.isTopBorder());
  sizePanel.setDrawLineBelow(editor.isBottomBorder());
  sizePanel.setDrawBox(editor.isBoxed());
  
  LOG4.info(" ReportImage Dialog ");
 }

 public boolean isCancelled()
 {
  return cancelled;
 }


 /**
  * Apply changes to the associated element.
  */
 private void applyChanges()
 {
  TextElement editor = imageElement.getEditor();
  editor.setTopBorder(sizePanel.isDrawLineAbove());
  editor.setBottomBorder(sizePanel.isDrawLineBelow());
  editor.setBoxed(sizePanel.isDrawBox());

  // For record type 3 the picker only shows the design's first value and is disabled, so the
  // element's text is left as it was.
  if (imageElement.getRecordType() != 3) {
    String name = (String) pickerCombo.getSelectedItem();
  // Maps the display label back to the stored marker, reversing the swap made when the picker was
  // filled.
  if (name.equals(FIRST_STRIP_LABEL)) {
    name = ReportImageElement.FIRST_INCLUDED_STRIP;
  }

  imageElement.setText(name);
 }
}

// Return the main content panel.
private final JComponent buildContent(final BasePrintable report) {
 ButtonBar2 buttons = new ButtonBar2();

 buttons.getOkButton().addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent ev) {
    onOk(ReportImageDialog.this);
    dispose();
   }
  });

 buttons.getCancelButton().addActionListener(new ActionListener() {
   @Override
   public void actionPerformed(ActionEvent ev) {
    setCancelled(ReportImageDialog.this, true);
    dispose();
   }
  });

 Box panel = new Box(BoxLayout.Y_AXIS);
 panel.add(buildPickerRow(report));
 panel.add(buildSizeRow());
 panel.add(buttons);

 return panel;
}

// Build the row with the image source picker.
private final Component buildPickerRow(BasePrintable report) {
 Box panel = new Box(BoxLayout.X_AXIS);
 panel.add(new JLabel(Messages.translate("REPORT_IMAGE_PICKER_TITLE")));
 
 String[] values;
 String initialName = null;

 // Type 3 offers a single entry, the design's first value. Here report must be a ReportDesign, or
 // the cast throws ClassCastException.
 if (imageElement.getRecordType() == 3) {
  values = new String[] {
    ((ReportDesign) report).getFirstValue() };
 } else {
  // List of all category names and "<first strip">.
  ArrayList<String> list = new ArrayList<String>(CategoryRegistry.getDefaultNames());
  Collections.sort(list);
  // Sorting comes before the label is inserted, so the first-strip choice stays at index 0. For
  // example, [Beta, Alpha] becomes [label, Alpha, Beta].
  list.add(0, FIRST_STRIP_LABEL);
  values = list.toArray(new String[list.size()]);

  initialName = imageElement.getText();
  // The stored marker is shown as its display label so that it matches the entry at index 0.
  if (initialName.equals(ReportImageElement.FIRST_INCLUDED_STRIP)) {
   initialName = FIRST_STRIP_LABEL;
  }
 }

 pickerCombo = new PopupComboBox(values);
 //True if there is atleast one category in the report
 pickerCombo.setEnabled(values.length != 1);
 if (initialName != null) {
  pickerCombo.setSelectedItem(initialName);
 }

 panel.add(pickerCombo);
 panel.setAlignmentX(0);
 return panel;
}

// Build a row showing the drawline component.
private final Component buildSizeRow() {
 sizePanel = new DrawLinePanel();
 Box panel = new Box(BoxLayout.X_AXIS);
 panel.add(sizePanel);
 panel.add(Box.createHorizontalGlue());
 return panel;
}

public static void onOk(ReportImageDialog obj) {
obj.applyChanges();
}

public static boolean setCancelled(ReportImageDialog obj, boolean cancelled) {
// Assigns the flag and returns the new value.
return obj.cancelled = cancelled;
}
}
