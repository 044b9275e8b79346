package unnamed;

/**
 * An action context that also gives access to calendar models.
 */
public interface CalendarEditorHost extends ActionContext {

    /**
     * Adds the boneyard and calendar models to the base action context.
     */
    CalendarModel getBoneyardModel();

    CalendarModel getCalendarModel();
}
