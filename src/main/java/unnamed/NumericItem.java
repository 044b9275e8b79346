package unnamed;

/**
 * A calendar field shown as a name in a long or short form (January or Jan).
 */
public abstract class NumericItem extends DateFieldElement {
  public enum FieldOptions { LONG, SHORT }

  private final FieldOptions options;

  public NumericItem(int field, FieldOptions options) {
    super(field);
    this.options = options;
  }

  public abstract NumericItem withOptions(FieldOptions newOptions);

  public FieldOptions getFieldOption() {
    return options;
  }

  public FieldOptions getStyle() {
    return options;
  }

  /**
   * The short text for SHORT, the long text for LONG.
   */
  public String selectText(String shortText, String longText) {
    return (options == FieldOptions.SHORT) ? shortText : longText;
  }

  @Override
  public String describe() {
    return super.describe() + ",options=" + options;
  }
}
