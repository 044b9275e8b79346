package unnamed;

/**
 * An action context that also gives access to calendar models.
 */
public interface CalendarEditorHost extends ActionContext {

    /**
     * Adds the calendar rules and calendar models to the base action context.
     */
    CalendarModel getCalendarRules();

    CalendarModel getCalendarModel();
}
