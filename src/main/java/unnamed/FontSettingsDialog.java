/*
 * Edits font and alignment settings for a set of StripStyle keys, showing the result on a sample
 * label. createPanel builds a toolbar with an optional style picker, a font control and a
 * justification combo above a SampleLabel. That label maps each key to its FontSetting, read first
 * from the sample renderer. Picking a style selects that key in the label and loads its font and
 * alignment into the two controls; changing either control writes a new setting for the selected
 * key. applyTo later passes every key's setting to a FontAttributeSetter, so createPanel must have
 * run first to create the label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FontSettingsDialog extends BaseDialog
{
    /**
     * Null until createPanel runs; applyTo and the toolbar actions read it through getSampleLabel.
     */
    private SampleLabel sampleLabel;
    private static final LogService.Log log;
    
    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(FontSettingsDialog.class); 
            
        } catch (FontDialogFailure e) {
        } finally {
        }
        log = logger;
    }
    
    public FontSettingsDialog(final JComponent parent, final boolean modal)
	{
        super(parent, modal);
        
        log.info(" Designer settings dialog");
    }
    
	/**
	 * Sends each key with its current FontSetting to target.setAttribute, in the iteration order
	 * of the label's key set.
	 */
	public void applyTo(FontAttributeSetter target)
	{
        try {
            Iterator keyIt = sampleLabel.getKeys().iterator();
            StripStyle k;
            
            while (keyIt.hasNext()) {
                k = (StripStyle) keyIt.next();
                target.setAttribute(k, sampleLabel.getAttributes(k));
            }
            
        } catch (FontDialogFailure e) {
        } finally  {
        }
    }
    
    public JPanel createPanel(final String title, final BasePrintable sampleRenderer, final StripStyle[] keys)
	{
        final FontSetterAction fontAction;
		final JustificationPicker justifyAction;
        StripStylePicker stylePicker;
        
        // The action looks the label up each time it runs, so it reaches the label created further
        // down even though the action is built first.
        fontAction = new FontSetterAction() {
            @Override
            public void afterAction()
			{
                try {
                    FontSettingsDialog.getSampleLabel(FontSettingsDialog.this).setFontValue((Font) getValue2());
                    
                } catch (FontDialogFailure e) {
                } finally {
                }
            }
        };
        
        justifyAction = new JustificationPicker() {
            @Override
            public void afterAction()
			{
                try {
                    // The value is taken as an Integer alignment code; the label ignores codes
                    // other than 20, 21 and 22.
                    FontSettingsDialog.getSampleLabel(FontSettingsDialog.this).setAlignmentCode(getValue2().intValue());
                    
                } catch (FontDialogFailure e) {
                } finally {
                }
            }
        };
        stylePicker = new StripStylePicker(keys);
        
        stylePicker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent e)
			{
                // Only the "Value" property carries a key choice; its new value is the chosen
                // StripStyle.
                if ("Value".equals(e.getPropertyName())) {

                    StripStyle k = (StripStyle) e.getNewValue();
                    
                    FontSettingsDialog.getSampleLabel(FontSettingsDialog.this).setSelectedKey(k);
                    
                    final FontSetting attributes = FontSettingsDialog.getSampleLabel(FontSettingsDialog.this).getAttributes(k);
                    
                    // Keeps both controls in step with the newly selected key, so the next edit
                    // starts from that key's own values.
                    justifyAction.setValue(Integer.valueOf(attributes.getAlignment()));
                    fontAction.setFont(attributes.getFont());
                }
            }
        });
        // Built after the listeners but before the picker fires below, since the listener needs
        // the label to exist.
        sampleLabel = new SampleLabel(sampleRenderer, keys);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Font"),
										BorderFactory.createEmptyBorder(0,2,0,2)));
        ButtonBar toolbar = new ButtonBar(ButtonBar.Style.PLAIN);
        toolbar.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        
        // The picker button is shown only when there is a choice to make; with a single key the
        // picker still selects it when it fires below.
        if (keys.length > 1) {
            toolbar.add(stylePicker.createDefaultButton());
        }
        
        toolbar.add(fontAction.createToolbar(ButtonBar.Style.PLAIN));
        toolbar.add(justifyAction.createComboBox(ButtonStyle.ICON_ONLY));
        
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(sampleLabel, BorderLayout.CENTER);
        
        // Fires the picker's value change so the listener above selects the first key and fills
        // the controls; until a key is selected, font and alignment edits have no entry to work
        // on.
        stylePicker.fireValueChanged();
        
        return panel;
    }
    
    /**
     * Static accessor through which the anonymous actions and the listener above reach the label.
     */
    public static SampleLabel getSampleLabel(final FontSettingsDialog dialog)
	{
        return dialog.sampleLabel;
    }
    
	/**
	 * Receiver for applyTo. Equality depends only on the concrete class, so any two instances of
	 * one subclass are equal and share a hash code.
	 */
	protected static abstract class FontAttributeSetter {
        
		public FontAttributeSetter() {
            
        }
        
        public abstract void setAttribute(StripStyle key, FontSetting value);
        
        @Override
        public boolean equals(final Object obj)
		{
            return obj != null && obj.getClass() == getClass();
        }

        @Override
        public int hashCode()
		{
            return getClass().hashCode();
        }
    }

    /**
     * Label with the fixed text "Sample Text" that shows the font and alignment stored for
     * selectedKey.
     */
    protected final class SampleLabel extends JLabel
	{
        public StripStyle selectedKey;
        /**
         * One entry per key passed to the constructor; a key repeated in the array keeps the value
         * of its last put.
         */
        public StripStyleFontMap attributes;
        
        public SampleLabel(final BasePrintable sampleRenderer, final StripStyle[] keys)
		{
            super("Sample Text");
            
            this.attributes = new StripStyleFontMap();
            
            for (final StripStyle key : keys) {
				this.attributes.put(key, sampleRenderer.getStyle(key));
            }
        }
        
        @Override
        public Dimension getPreferredSize()
		{
            Dimension size = super.getPreferredSize();
            
            if (size == null) {
                size = new Dimension();
            }
            // The height is fixed at 60 while the width stays the label's own preferred width; the
            // minimum and maximum sizes report the same value.
            size.height = 60;
            
            return size;
        }
        
        @Override
        public Dimension getMinimumSize()
		{
            return this.getPreferredSize();
        }
        
        @Override
        public Dimension getMaximumSize()
		{
            return this.getPreferredSize();
        }
        
        /**
         * Stores the key first because applyFont and applyAlignment both read the entry for
         * selectedKey.
         */
        public void setSelectedKey(final StripStyle newValue)
		{
            try {
            
	                this.selectedKey = newValue;
	                this.applyFont();
	                this.applyAlignment();

			}
			catch (FontDialogFailure e) 
			{
            } finally {
            }
        }
        
        public void setFontValue(final Font font)
		{
            try {
                // Requires a selected key that has an entry; the result of withFont replaces that
                // entry and the sample is redrawn.
                final FontSetting settings = attributes.get(this.selectedKey);
	
	            attributes.put(this.selectedKey, settings.withFont(font));
	            this.applyFont();
			}
			catch (FontDialogFailure e) 
			{
            } finally {
            }
        }
        
        public void setAlignmentCode(final int value)
		{
            // An unknown code leaves the stored setting unchanged; a known one such as 22 is
            // stored as 22 and shown as centred.
            final int alignment = this.alignmentFor(value);
            if (alignment < 0) {
                return;
            }
            // The alignment code itself is stored; it is converted when applied.
            attributes.put(this.selectedKey, attributes.get(this.selectedKey).withAlignment(value));
            this.applyAlignment();
        }
        
        public Set<StripStyle> getKeys()
		{
            try {
                return attributes.keySet();
                
            } catch (FontDialogFailure e) {
                return null;
                
            } finally {
            }
        }
        
		public FontSetting getAttributes(final StripStyle key)
		{
			FontSetting setting;
            
            try {
                setting = attributes.get(key);
                
            } catch (FontDialogFailure e) {
                setting = null;
                
            } finally {
            }
            
            return setting;
        }
        
        private final void applyFont()
		{
            try {

                setFont(attributes.get(this.selectedKey).getFont());
            }
			catch (FontDialogFailure e) 
			{
            } finally {
            }
        }
        
        private final void applyAlignment()
		{
            try {
                // Stored codes come from the renderer as well as from setAlignmentCode; a code
                // outside 20, 21 and 22 maps to -1, which JLabel rejects with
                // IllegalArgumentException.
                setHorizontalAlignment(this.alignmentFor(attributes.get(this.selectedKey).getAlignment()));
			}
			catch (FontDialogFailure e) 
			{
            } finally {
            }
        }
        
        // Maps an alignment code to a Swing horizontal alignment, or -1 if unknown.
        private final int alignmentFor(final int code)
		{
            // Swing's LEFT, CENTER and RIGHT are 2, 0 and 4, so 20 gives left, 22 centre and 21
            // right; setAlignmentCode(21), for example, stores 21 and right-aligns the sample.
            return (code == 20) ? 2 : ((code == 22) ? 0 : ((code == 21) ? 4 : -1));
        }
    }
}
