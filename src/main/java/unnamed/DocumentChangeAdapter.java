/*
 * Lets a subclass handle every kind of Swing document change in one place. The insert, remove and
 * attribute-change callbacks all call onDocumentChange, which does nothing until it is overridden.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener that forwards all events to onDocumentChange().
 */
public class DocumentChangeAdapter implements DocumentListener {
   @Override
   public void insertUpdate(DocumentEvent event) {
      try {
         onDocumentChange(event);
      } catch(DocumentFailure d) {}
   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      try {
         onDocumentChange(event);
      } catch(DocumentFailure d) {}
   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      try {
         onDocumentChange(event);
      } catch(DocumentFailure d) {}
   }

   /**
    * Override point; the event's getType() tells insert, remove and change apart.
    */
   public void onDocumentChange(DocumentEvent event) {}
}
