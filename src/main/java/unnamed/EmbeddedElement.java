package unnamed;

/**
 * An element that can be placed in a buffer or renderer.
 * <p>
 * Class EmbeddedElement is the base class for elements to be rendered in an
 * EmbeddedTextRenderer or EmbeddedTextBuffer.
 * 
 */
public abstract class EmbeddedElement<T> {

  public abstract String render(T model);

  @Override
  public String toString() {
    String className = getClass().getName();
    String elementDescription = describe();
    // A null or empty description yields the bare class name with no braces.
    if (elementDescription == null || elementDescription.length() == 0)
      return className;
    // One leading comma is dropped, so ",a=1,b=2" becomes Name{a=1,b=2}.
    if (elementDescription.charAt(0) == ',')
      elementDescription = elementDescription.substring(1);
    return className + "{" + elementDescription + "}";
  }

  /**
   * Gets a description of this element which can be included between curly
   * brackets in {@link #toString()}. The <code>describe</code> method of class
   * EmbeddedElement returns the empty string.
   * 
   * @return Returns a description of this element
   */
  public String describe() {
    return "";
  }
}
