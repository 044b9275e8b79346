package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * This is an action that makes it possible to set text font settings. It
 * contains actions for:
 * <ol>
 * <li>family: a picker action of font family names</li>
 * <li>size: a picker action of point size values</li>
 * <li>bold & italic: toggle actions for bold and italic styles</li>
 * </ol>
 * When one of the controls is modified, setValue will be called with
 * the resulting font value.
 */
public class FontSetterAction extends ValueAction
{
// Wrapper values for rendering the button states.
private PickerAction< String > fontNamePicker;
private PickerAction< String > fontSizePicker;
private BooleanAction boldToggle;
private BooleanAction italicToggle;
private FontChangeListener listener = new FontChangeListener( );

/**
 * Create font actions using default list of font sizes.
 */
public FontSetterAction( )
    { this( FontUtility.getFontSizes( ) ); }

/**
 * Create font actions using custom list of sizes.
 */
public FontSetterAction( String[] sizeValues )
    {
    super( null, null, null );
    boldToggle = new BooleanAction(
        "ACTION_TOGGLE_BOLD_NAME", 
        "ACTION_TOGGLE_BOLD_TOOLTIP", 
        "Design/Font/Font_Bold_L.gif" )
        { public void afterAction( )
            { try { FontSetterAction.this.afterAction( ); }
            catch ( FontFault e ) { return; }
          } };
    boldToggle.addPropertyChangeListener( listener );
    italicToggle = new BooleanAction(
        "ACTION_TOGGLE_ITALIC_NAME", 
        "ACTION_TOGGLE_ITALIC_TOOLTIP", 
        "Design/Font/Font_Italic_L.gif" )
        { public void afterAction( )
            { try { 
            FontSetterAction.this.afterAction( ); }
            catch ( FontFault e ) { return; }
          } };
    italicToggle.addPropertyChangeListener( listener );
    fontNamePicker = new PickerAction< String >(
        "ACTION_FONT_NAME_PICKER_NAME", 
        "ACTION_FONT_NAME_PICKER_TOOLTIP", null, 
        FontUtility.getPhysicalFamilyNames( ) )
        { public void afterAction( )
            { try {
            FontSetterAction.this.afterAction( ); }
            catch ( FontFault e ) { return; }
          } };
    fontNamePicker.addPropertyChangeListener( listener );
    fontSizePicker = new PickerAction< String >(
        "ACTION_FONT_SIZE_PICKER_NAME", 
        "ACTION_FONT_SIZE_PICKER_TOOLTIP", null, 
        sizeValues )
        { public void afterAction( )
            { try {
            FontSetterAction.this.afterAction( ); }
            catch ( FontFault e ) { return; }
          } };
    fontSizePicker.addPropertyChangeListener( listener );
    updateControls( ( Font ) getValue2() );
    }

public PickerAction< String > getFontNamePicker( )
{ return fontNamePicker; }

public PickerAction< String > getFontSizePicker( )
{ return fontSizePicker; }

public BooleanAction getBoldToggle( )
{ return boldToggle; }

public BooleanAction getItalicToggle( )
{ return italicToggle; }

/**
 * Get toolbar version of this action.
 */
public FontToolbar createToolbar( ButtonBar.Style layout )
    { try { return new FontToolbar( this, layout ); }
    catch ( FontFault e ) { return null; }}

public AbstractButton 
createButton( ButtonStyle style ) 
{ try {
    throw new UnsupportedOperationException( 
    "Can't create standalone button for FontSetterAction.") ; }
    catch ( FontFault e ) { return null; }}

public JMenuItem createMenuItem( ButtonStyle style ) 
{ try {
    throw new UnsupportedOperationException( 
        "Can't create standalone menu item for FontSetterAction.") ; }
    catch ( FontFault e ) { return null; }}

public void setEnabled( boolean enable )
    {
    try { super.setEnabled( enable );
    fontNamePicker.setEnabled( enable );
    fontSizePicker.setEnabled( enable );
    boldToggle    .setEnabled( enable );
    italicToggle  .setEnabled( enable );
    }
    catch ( FontFault e ) { return; }}

public void setFont( Font font )
    {
    try { super.setValue( font ); updateControls( font ); }
    catch ( FontFault e ) { return; }}

/**
 * Override to listen to changes of font value.
 */
public void performAction( ActionEvent evt ) { }

/**
 * Make final modifications after user has interacted with some picker action.
 */
public void afterAction( ) { }

private final void applyFont()
    {
    String family = fontNamePicker.getValue2();
    String size = fontSizePicker.getValue2();
    Font old = ( Font ) getValue2();
    int style = ( old != null ) ? old.getStyle() : Font.PLAIN;
    Font value = null;
    if ( ( family != null ) && ( size != null ) ) {
        style &= ~( Font.BOLD | Font.ITALIC );
        if ( boldToggle.getValue2().booleanValue() )
            style |= Font.BOLD;
        if ( italicToggle.getValue2().booleanValue() )
            style |= Font.ITALIC;
        float fonSize = Float.parseFloat( size );
        int intSize = ( int ) fonSize;
        value = new Font( family, style, intSize );
        if ( fonSize != intSize )
            value = value.deriveFont( fonSize );
        }
    setFont( value );
    }

private final void updateControls( Font font )
    {
    try { listener.updating = true;
        int style;
        if ( font == null ) {
            style = Font.PLAIN;
            fontNamePicker.setValue( ( String ) null );
            fontSizePicker.setValue( ( String ) null );
            }
        else {
            style = font.getStyle( );
            fontNamePicker.setValue( font.getName( ) );
            float size2D = font.getSize2D( );
            fontSizePicker.setValue( ( size2D == ( int ) size2D )
                ? String.valueOf( ( int ) size2D ) : String.valueOf( size2D ) );
            }
        boldToggle    .setValue( ( style & Font.BOLD  ) != 0 );
        italicToggle  .setValue( ( style & Font.ITALIC) != 0 );
        listener.updating = false;
        }
    catch ( FontFault e ) { return; }}

/**
 * Use setFont for type safety.
 */
public void setValue( Object value )
    { try { setFont( ( Font ) value ); }
    catch ( FontFault e ) { return; }}

// Listener for changing font.
private class FontChangeListener
    implements PropertyChangeListener
    {
    public boolean updating;

    public void propertyChange( PropertyChangeEvent evt )
        { if ( updating ) return;
        if ( ValueHolder.PROPERTY_VALUE.equals( evt.getPropertyName( ) ) )
            notifyFontChanged( FontSetterAction.this );
        }
    }

// Forward listening event.
public static void notifyFontChanged( FontSetterAction action )
    { action.applyFont( ); }
}
