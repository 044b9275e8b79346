/*
 * Builds the same two element editor dialogs, but owned by a FrameProxy. An
 * EditorCreationException while building either dialog returns null instead.
 */
package unnamed;

public class FrameEditorFactory implements ElementProvider {
    
    /**
     * Owner for every dialog built here, set once by the constructor.
     */
    private FrameProxy frame;

    public FrameEditorFactory(FrameProxy frame) {
        this.frame = frame;
    }

    @Override
    public NameEntryDialog createBuiltInDialog(Element2 original, String title) {
    	try {
    		return new NameEntryDialog(this.frame, original, title);            
    	} catch (EditorCreationException cee) {
			return null;
	    }
    }
    
    @Override
    public ElementDisplayDialog createElementDialog(Element2 original, String title, DoodElementInfo options) {
    	try {
    		return new ElementDisplayDialog(this.frame, original, title, options);
    	} catch (EditorCreationException cee) {
			return null;
	    }
    }
}
