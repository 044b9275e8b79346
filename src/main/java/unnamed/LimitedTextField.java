/*
 * Text field whose model is a LimitedDocument, so the number of characters it holds can be capped
 * through setMaxLength.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class LimitedTextField extends JTextField {


  public LimitedTextField(String text) {
    super (text);
  }

  public LimitedTextField() {
    super ();
  }

  /**
   * The cast works only while the document is the LimitedDocument created by createDefaultModel.
   */
  public void setMaxLength(int maxLen) {
    try {
      ((LimitedDocument)this.getDocument()).setMaxLength(maxLen);
    } catch (FieldFailureException ex) {
    }
  }

  /**
   * JTextField calls this while constructing, so both constructors get a LimitedDocument.
   */
  public Document createDefaultModel() {
    try {
      return new LimitedDocument();
    } catch (FieldFailureException ex) {
      return null;
    }
  }
}
