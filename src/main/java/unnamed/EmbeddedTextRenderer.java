package unnamed;

import java.util.Locale;

/**
 * Plain text runs with elements between them, rendered against a model of type T. textItems[k] is
 * the plain text before elements[k], or null when nothing precedes it; one more text item may
 * follow the last element.
 */
public class EmbeddedTextRenderer<T> {
  private final String[] textItems;
  private final EmbeddedElement<T>[] elements;
  private final Locale locale;

  public EmbeddedTextRenderer(String[] textItems, EmbeddedElement<T>[] elements, Locale locale) {
    this.textItems = textItems;
    this.elements = elements;
    this.locale = locale;
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Each element renders itself against the model; the text runs stay as they are.
   */
  public String render(final T model) {
    return new TextBuilder<T>(this) {
      @Override
      public String renderElement(EmbeddedElement<T> element) {
        return element.render(model);
      }
    }.build().toString();
  }

  /**
   * Walks the text runs and elements in order and appends what renderText and renderElement give
   * for each.
   */
  public static abstract class TextBuilder<T> {
    private final EmbeddedTextRenderer<T> renderer;

    public TextBuilder(EmbeddedTextRenderer<T> renderer) {
      this.renderer = renderer;
    }

    public String renderText(String text) {
      return text;
    }

    public abstract String renderElement(EmbeddedElement<T> element);

    public StringBuilder build() {
      StringBuilder result = new StringBuilder();
      int count = Math.max(renderer.textItems.length, renderer.elements.length);
      for (int k = 0; k < count; k++) {
        if (k < renderer.textItems.length && renderer.textItems[k] != null)
          result.append(renderText(renderer.textItems[k]));
        if (k < renderer.elements.length)
          result.append(renderElement(renderer.elements[k]));
      }
      return result;
    }
  }
}
