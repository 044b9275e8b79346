package unnamed;

/**
 * Callbacks for parsed elements.
 */
public interface XmlSink extends SettingsListener
{

/**
 * Called when an element is entered.
 */
void onStart ( SchedulableElement elem );

/**
 * Called when an element is left.
 */
void onEnd ( SchedulableElement elem );

/**
 * Called for an element.
 */
void onElement ( SchedulableElement elem );

/**
 * Called for the text of an element.
 */
void onText ( SchedulableElement elem );

}
