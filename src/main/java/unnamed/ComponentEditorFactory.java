/*
 * Builds element editor dialogs owned by a Swing component: the name entry dialog or the element
 * display dialog with column options. A ComponentEditorException while building either one returns
 * null.
 */
package unnamed;

import javax.swing.JComponent;

public class ComponentEditorFactory implements ElementProvider {
   
    /**
     * Owner passed to every dialog this factory builds, set once by the constructor.
     */
    private JComponent owner;

    public ComponentEditorFactory(JComponent owner) {
        this.owner = owner;
    }

    @Override
    public NameEntryDialog createBuiltInDialog(Element2 original, String title) {
    	try {
    		return new NameEntryDialog(this.owner, original, title);            		
    	} catch (ComponentEditorException cee) {
			return null;
	    }  
    }
    
    @Override
    public ElementDisplayDialog createElementDialog(Element2 original, String title, DoodElementInfo options) {
    	try {
    		return new ElementDisplayDialog(this.owner, original, title, options);
    	} catch (ComponentEditorException cee) {
			return null;
	    }  
    }
}
