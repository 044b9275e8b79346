package unnamed;

/**
 * An event class used for notifying any changes in the
 * calendar formats such as, addition of a new format,
 * removal of a format and modification of a format.
 */
public class CalendarFormatEvent extends StripEvent {

  /** Indicates addition of new format */
  public static final int ADD_FORMAT = 1;

  /** Indicates the removal of a format */
  public static final int REMOVE_FORMAT = 2;

  /** Indicates the replacement of a format */
  public static final int REPLACE_FORMAT = 3;

  /** Indicates modification of current format */
  public static final int CURRENT_FORMAT = 4;

  /** The log object */
  private static LogService.Log logger;

  static {

    // If the lookup throws SpanException2, the logger stays null.
    try {
      logger = LogService.getInstance().getLogger(
        CalendarFormatEvent.class);
    } catch (SpanException2 lskie) {
      
    }
  }
  
  /** The format */
  private CalendarFormat format;

	/**
	 * Handles only StripListener receivers with CalendarFormatEvent events, calling one listener
	 * method per format constant and logging it. Other listeners, events and unknown ids are
	 * ignored without any log.
	 */
	public void dispatch(
		SettingsListener listener, int eventID, StripEvent event) {

    try {

      if ( listener instanceof StripListener &&
           event instanceof CalendarFormatEvent) {

        StripListener globalFormatListener = (StripListener)listener;
        CalendarFormatEvent formatEvent = (CalendarFormatEvent)event;

    		switch (eventID) {

    		case ADD_FORMAT:
    			globalFormatListener.stripRemoved( formatEvent );
          logger.info("Format Added In Calendar Changed");
    			break;

    		case REMOVE_FORMAT:
    			globalFormatListener.stripMoved( formatEvent );
          logger.info("Format Removed In Calendar Changed");
    			break;

        case REPLACE_FORMAT:
    			globalFormatListener.stripChanged( formatEvent );
          logger.info("Format Replaced In Calendar Changed");
    			break;

     		case CURRENT_FORMAT:
    			globalFormatListener.stripAdded( formatEvent );
          logger.info("Current Format In Calendar Changed");
    			break;
    		}
      }
    } catch (SpanException2 lskie) {
      
    }
	}

  /**
   * Constructs a CalendarFormatEvent object.
   *
   * @param source  the object where the event originated.
   * @param format the format.
   */
  public CalendarFormatEvent(Object source, CalendarFormat format) {

    super( source );
    this.format = format;
  }

  /**
   * Returns the format.
   *
   * @return the format.
   */
  public CalendarFormat getFormat() {
    return format;
  }
}
