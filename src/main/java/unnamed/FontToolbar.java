/*
 * Builds a button bar from a FontSetterAction's four sub-actions: default buttons for the family
 * and size pickers, and icon-only buttons for bold and italic. A listener on the setter copies
 * changes of its enabled property onto the bar. Setting the bar's enabled state passes it on to
 * the setter, which enables or disables each sub-action.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * To make usage of fontActions easier, you can use this toolbar.
 */
public class FontToolbar extends ButtonBar
{
private FontSetterAction fontSetter;
private PropertyChangeListener enabledListener;

public FontToolbar( FontSetterAction fontSetter, Style evt )
    {
    super( evt );
    this.fontSetter = fontSetter;
    add( fontSetter.getFontNamePicker( ).createDefaultButton( ) );
    add( fontSetter.getFontSizePicker( ).createDefaultButton( ) );
    add( fontSetter.getBoldToggle( ).createButton( 
        ButtonStyle.ICON_ONLY ) );
    add( fontSetter.getItalicToggle( ).createButton( 
        ButtonStyle.ICON_ONLY ) );
    enabledListener = new PropertyChangeListener( )
        {
        public void propertyChange( PropertyChangeEvent evt )
            { if ( BaseAction.ENABLED_KEY.equals( evt.getPropertyName( ) ) )
                FontToolbar.this.setEnabled
                    ( ( Boolean ) evt.getNewValue( ) );
            }
        };
    fontSetter.addPropertyChangeListener( enabledListener );
    // Starts the bar in the setter's current enabled state.
    setEnabled( fontSetter.isEnabled( ) );
    }
    
public void setEnabled( boolean enable )
    { try { super.setEnabled( enable );
    fontSetter.setEnabled( enable );
    }
    catch ( ToggleFault e ) { return; }
    }
}
