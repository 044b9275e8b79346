package unnamed;

import java.awt.event.ActionEvent;

/**
 * Action that holds a value. A change of the value is reported to listeners
 * as a "Value" property change.
 */
public abstract class ValueAction< T > extends BaseAction
                                    implements ValueHolder< T >
{
/**
 * Old value used by fireValueChanged, so that the change is always
 * broadcast.
 */
public static Object NO_VALUE;

static { try { NO_VALUE = new Object(); }
    catch ( ListenerFault e ) { }
    }

private T value;

/**
 * Make action with an initial value.
 */
public ValueAction ( String nameKey, String tooltipKey, String iconResource,
    T value )
    {
    this( nameKey, tooltipKey, iconResource );
    setValue( value );
    }

/**
 * Make action without a value.
 */
public ValueAction ( String nameKey, String tooltipKey, String iconResource )
    {
    super( nameKey, tooltipKey, iconResource );
    }

/**
 * Give value of the action
 */
public T getValue2() { return value; }

/**
 * Set value of an action
 */
public void setValue ( T value )
    {
    T oldValue = getValue2();
    if ( !DisplayUtils.equalsSafe( oldValue, value ) )
        {
        this.value = value;
        firePropertyChange ( "Value", oldValue, value );
        }
    }

/**
 * Notify listeners that the value has changed.
 */
public void fireValueChanged( ) 
    {
    try { this.firePropertyChange( ValueHolder.PROPERTY_VALUE, 
        NO_VALUE, getValue2( ) ); }
    catch ( ListenerFault e ) { }
    }

@Override
public String toString( )
    {
    try { String name = getClass( ).getName( );
    return name.substring( name.lastIndexOf( '.' ) + 1 ) +
        "{nm:'" + getValue( "Name" ) +
        "," + "tt:" + getValue( "ShortDescription" ) +
        ";v:" + getValue2( ) + "}"; }
    catch ( ListenerFault e ) { return null; }
    }

/**
 * Pass the Swing action event to performAction, then call afterAction.
 */
public final void actionPerformed( ActionEvent evt )
    {
    try { performAction( evt );
    afterAction( );
    }
    catch ( ListenerFault e ) { }
    }

/**
 * This is the actual action performed method.
 */
public abstract void performAction( ActionEvent evt );

/**
 * This method is called after performAction each time the action is
 * performed.
 */
public abstract void afterAction( );
}
