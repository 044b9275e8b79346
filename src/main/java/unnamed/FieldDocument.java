/*
 * Abstract PlainDocument that installs itself on a text component, lets subclasses filter
 * insertions, and reports every text change as a DATA_MODIFIED_PROPERTY property change. configure
 * swaps in this document, listens to its own events and reinserts the component's old text through
 * the subclass's insertString. Subclasses call insertTracked for text they accept. The resulting
 * document events reach insertUpdate, removeUpdate or changedUpdate, which publish the previous
 * and current full text and then store the current text in previousText.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public abstract class FieldDocument extends PlainDocument implements DocumentListener{

	/* Constants */
	public static final String DATA_MODIFIED_PROPERTY = "FieldChecker:DataModified";
	public static final int STATUS_OK = 0;
	public static final int STATUS_WARNING = 1;
	public static final int STATUS_ERROR = 2;

	/* Variables */
	private ListenerDispatcher listeners = null;
	private PropertyChangeSupport changeSupport = null;
	private String previousText = null;
	/**
	 * Set true by insertTracked and back to false only by configure or setInserting.
	 */
	private boolean inserting = false;

	/** Initialize the change support and the listener dispatcher */
	public FieldDocument(){
		super();
		changeSupport = new PropertyChangeSupport(this);
		listeners = new ListenerDispatcher();
	}

	/** Initialize this document and attach to component */
	public boolean configure(JTextComponent jtc){
		boolean t = false;
		if(null != jtc){
			// Grab the component's text before setDocument replaces its document, so it can be fed
			// back through insertString.
			previousText = jtc.getText();
			jtc.setDocument(this);
			jtc.getDocument().addDocumentListener(this);
			try{
				// jtc.getDocument() is now this object, so the text passes through the subclass's
				// insertString; if the subclass rejects it, nothing is inserted.
				jtc.getDocument().insertString(0, previousText, null);
				// Resync with what was actually kept, which may differ from the component's old
				// text.
				previousText = getText(0, getLength());
				t = true;
				inserting = false;
			}
			catch(Exception e){
				Tracer.trace("FieldChecker.configure " + e.toString());
			}
		}
		return t;
	}

	/** Initialize this document and attach to component */
	public boolean configure(JTextComponent jtc, PropertyChangeListener listener){
		boolean t = configure(jtc);
		if(t && null != listener)
			addPropertyChangeListener(listener);
		return t;
	}
	public void addPropertyChangeListener(PropertyChangeListener listener){
		try{
			changeSupport.addPropertyChangeListener(listener);
		}
		catch(DocumentException de){}
	}
	public void removePropertyChangeListener(PropertyChangeListener listener){
		try{
			changeSupport.removePropertyChangeListener(listener);
		}
		catch(DocumentException de){}
	}

	public void addListener(FieldListener listener){
		try{
			listeners.addListener(listener);
		}
		catch(DocumentException de){}
	}
	public void removeListener(FieldListener listener){
		try{
			listeners.removeListener(listener);
		}
		catch(DocumentException de){}
	}

	/* DocumentListener interface */
	public void insertUpdate(DocumentEvent e){
		try{
			String txt = getDocumentText(e);
			// PropertyChangeSupport skips firing when the old and new text are equal and non-null.
			changeSupport.firePropertyChange(DATA_MODIFIED_PROPERTY, previousText, txt);
			previousText = txt;
		}
		catch(DocumentException de){}
	}
	public void removeUpdate(DocumentEvent e){ 
		try{
			String txt = getDocumentText(e);
			changeSupport.firePropertyChange(DATA_MODIFIED_PROPERTY, previousText, txt);
			previousText = txt;
		}
		catch(DocumentException de){}
	}
	public void changedUpdate(DocumentEvent e){
		try{
			String txt = getDocumentText(e);
			changeSupport.firePropertyChange(DATA_MODIFIED_PROPERTY, previousText, txt);
			previousText = txt;
		}
		catch(DocumentException de){}
	}
	public String getDocumentText(DocumentEvent e){
		try{
			Document doc = e.getDocument();
			return doc.getText(0, doc.getLength());
		}
		catch(BadLocationException ble){}
		// Empty string on BadLocationException, so listeners see "" rather than null.
		return "";
	}
	public abstract void insertString(int i, String s, AttributeSet as) throws BadLocationException;
	public final void insertTracked(int i, String s, AttributeSet as) throws BadLocationException{
		try{
			inserting = true;
			// Calls PlainDocument's insertString directly, bypassing the subclass override so
			// accepted text is neither validated again nor sent into a recursive loop.
			super.insertString(i, s, as);
		}
		catch(DocumentException de){}
	}

	/* Getters and setters */
	public boolean isInserting(){
		return inserting;
	}
	public void setInserting(boolean b){
		try{
			inserting = b;
		}
		catch(DocumentException de){}
	}
}
