package unnamed;

/**
 * One calendar field of a DateFormatBuilder. The field is a Calendar constant, read from the
 * CalendarFormatContext the element is rendered with.
 */
public abstract class DateFieldElement extends EmbeddedElement<CalendarFormatContext> {
  private final int field;

  public DateFieldElement(int field) {
    this.field = field;
  }

  public int getFieldValue(CalendarFormatContext context) {
    return context.getField(field);
  }

  /**
   * The SimpleDateFormat letters that stand for this element.
   */
  public abstract String getPatternLetter();

  public abstract String format(Object context);

  @Override
  public String render(CalendarFormatContext model) {
    return format(model);
  }

  @Override
  public String describe() {
    return ",field=" + field;
  }
}
