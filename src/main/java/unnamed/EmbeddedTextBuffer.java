/*
 * Holds editable text in which embedded elements sit inline. Each element is stored as a single
 * char from a private-use range, and that char's offset into the range indexes the elements list.
 * Plain characters from that range are rejected so the encoding stays unambiguous. Inserts open a
 * gap in a growable char array, and deletes shift the tail left and free the element slots they
 * remove so later insertions can reuse them. The buffer converts to and from an
 * EmbeddedTextRenderer: the constructor encodes a renderer's elements, and toRenderer splits the
 * chars back into plain runs and elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

public class EmbeddedTextBuffer<T> {
  // Elements are stored in the buffer as chars from this private use range.
  private static final int PRIVATE_USE_START = 0xe000;
  private static final int PRIVATE_USE_END = 0xf900;

  /**
   * Backing store whose capacity may exceed length; only the first length chars are meaningful.
   */
  private char[] chars;
  // invariant: length <= chars.length
  private int length;
  /**
   * Slot i holds the element whose code char is PRIVATE_USE_START + i; a null marks a freed slot
   * that registerElement can reuse.
   */
  private ArrayList<EmbeddedElement<T>> elements;
  private Locale locale;

  /**
   * Position returned when no element matches.
   * 
   * @see #indexOfMatch(EmbeddedTextBuffer.ElementPredicate)
   */
  public static final int NOT_FOUND = -1;

  /**
   * Creates an empty buffer.
   * 
   * @param locale
   *          Locale for buffer.
   */
  public EmbeddedTextBuffer(Locale locale) {
    initialize(locale);
    // Starting capacity only; openGap grows the array when an insert needs more room.
    chars = new char[100];
  }

  public EmbeddedTextBuffer(EmbeddedTextRenderer<T> renderer) {
    initialize(renderer.getLocale());
    // The builder's renderElement is replaced so each element is registered in this buffer and
    // written as its one-char code instead of rendered text, and build() returns the fully encoded
    // text.
    StringBuilder result = new EmbeddedTextRenderer.TextBuilder<T>(renderer) {
      @Override
      public String renderElement(EmbeddedElement<T> element) {
        return String.valueOf(registerElementFor(EmbeddedTextBuffer.this,
            element));
      }
    }.build();
    this.length = result.length();
    // The array is sized exactly to the text, so the first insert after this constructor always
    // reallocates in openGap.
    this.chars = new char[length];
    result.getChars(0, length, chars, 0);
  }

  /**
   * Invariants: <code>length</code>, <code>elements</code>, and
   * <code>locale</code> must be set by calling this.
   * 
   * @param locale
   *          Locale for buffer.
   */
  private final void initialize(Locale locale) {
    // Both constructors call this first, so elements exists before any registration, including
    // those made during the renderer constructor's build.
    this.length = 0;
    this.elements = new ArrayList<EmbeddedElement<T>>();
    this.locale = locale;
  }

  public EmbeddedTextRenderer<T> toRenderer() {
    Fragments<T> fragments = splitPlainRuns();
    return newRenderer(fragments.strings, fragments.elements, locale);
  }

  public int plainCharAt(int pos) {
    checkIndex(pos);
    char c = chars[pos];
    // Char values are never negative, so -1 cannot be confused with a real character.
    if (elementIndex(c) != -1)
      return -1;

    return c;
  }

  public EmbeddedElement<T> elementAt(int pos) {
    checkIndex(pos);
    int elementIndex = elementIndex(chars[pos]);
    if (elementIndex == -1)
      return null;
    return elements.get(elementIndex);
  }

  public int length() {
    return length;
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Appends a character.
   * 
   * @param c
   *          Character to be added.
   */
  public void appendChar(char c) {
    insertChar(length, c);
  }

  public void appendElement(EmbeddedElement<T> element) {
    insertElement(length, element);
  }

  public void insertChar(int pos, char c) {
    checkInsertIndex(pos);
    // A char from the reserved range would later be read back as a reference to an element.
    rejectReservedChar(c);
    insertRaw(pos, c);
  }

  public void insertString(int pos, String s) {
    checkInsertIndex(pos);
    int sLength = s.length();
    // Every char is checked before anything is changed, so a rejected string leaves the buffer
    // untouched.
    for (int i = 0; i < sLength; i += 1)
      rejectReservedChar(s.charAt(i));

    // Opens sLength free slots at pos; the length is only raised after the slots are filled.
    openGap(pos, pos + sLength);
    for (int i = 0; i < sLength; i += 1)
      chars[pos + i] = s.charAt(i);

    this.length += sLength;
  }

  public void insertElement(int pos, EmbeddedElement<T> element) {
    checkInsertIndex(pos);
    // The index is checked before registerElement runs, so a bad position does not leave an
    // orphaned element in a slot.
    insertRaw(pos, registerElement(element));
  }

  public void deleteAt(int pos) {
    delete(pos, pos + 1);
  }

  public void delete(int beginIndex, int endIndex) {
    // Because beginIndex must be below length, an empty range at the end of the buffer, such as
    // delete(length, length), throws.
    checkIndex(beginIndex);
    checkInsertIndex(endIndex);
    // Frees the slot of each deleted element so its code can be handed out again.
    for (int i = beginIndex; i < endIndex; i += 1)
      releaseElement(chars[i]);

    // Example: with length 10, delete(2, 5) copies chars 5..9 down to 2..6, and length becomes 7.
    System.arraycopy(chars, endIndex, chars, beginIndex, length - endIndex);
    this.length -= endIndex - beginIndex;
  }

  public void setElement(int pos, EmbeddedElement<T> element) {
    checkIndex(pos);
    // Whatever occupied pos, a plain char or an element, is overwritten; an old element's slot is
    // freed first and may be the one reused.
    releaseElement(chars[pos]);
    chars[pos] = registerElement(element);
  }

  /**
   * From the start to the end of this buffer returns position of the first
   * element matching the predicate p. Returns NOT_FOUND if no element is found
   * matching the predicate p.
   * 
   * @param p
   *          element predicate
   * @return Returns position of first matching element; NOT_FOUND is returned if
   *         no position matches
   */
  public int indexOfMatch(ElementPredicate p) {
    return indexOfMatchFrom(p, 0);
  }

  public int indexOfMatchFrom(ElementPredicate p, int pos) {
    checkInsertIndex(pos);
    // pos equal to length is allowed and simply finds nothing; plain chars are skipped without
    // calling the predicate.
    for (int i = pos; i < length; i += 1) {
      int elementIndex = elementIndex(chars[i]);
      if (elementIndex != -1) {
        EmbeddedElement<T> element = elements.get(elementIndex);
        if (p.matches(element))
          return i;
      }
    }
    return NOT_FOUND;
  }

  public static interface ElementPredicate {
    public boolean matches(EmbeddedElement<?> element);
  }

  public EmbeddedTextRenderer<T> newRenderer(String[] strings,
      ArrayList<EmbeddedElement<T>> elements, Locale locale) {
    // The list is turned into an array with an unchecked cast, because a generic array cannot be
    // created directly.
    return new EmbeddedTextRenderer<T>(strings,
        (EmbeddedElement<T>[]) elements
            .toArray(new EmbeddedElement[elements.size()]), locale);
  }

  /**
   * Called whenever an element is added to this buffer.
   * 
   * @param element
   *          An element
   */
  public void onInsert(EmbeddedElement<T> element) {
  }

  private final void rejectReservedChar(char c) {
    // Any char whose elementIndex is non-negative lies in the reserved element range.
    if (elementIndex(c) >= 0)
      throw new IllegalArgumentException("Character code "
          + Integer.toHexString(c) + " may not be inserted.");
  }

  private final void checkIndex(int pos) {
    // Valid positions for reading or replacing are 0 to length - 1.
    if (pos < 0 || pos >= length)
      throw new IndexOutOfBoundsException("Char index " + pos
          + " is not between 0 and " + (length - 1));
  }

  private final void checkInsertIndex(int pos) {
    // Insert positions may also equal length, which means appending.
    if (pos < 0 || pos > length)
      throw new IndexOutOfBoundsException("Char index " + pos
          + " is not between 0 and " + length);
  }

  private final void insertRaw(int pos, char c) {
    // Leaves length unchanged, so the count is raised here after the char is stored.
    openGap(pos, pos + 1);
    this.chars[pos] = c;
    this.length += 1;
  }

  private final void releaseElement(char originalChar) {
    // Plain characters give -1 and are ignored.
    int elementIndex = elementIndex(originalChar);
    if (elementIndex >= 0)
      elements.set(elementIndex, null);
  }

  private final int elementIndex(char c) {
    // Example: 0xe005 gives 5, while 0xf900 and any plain char such as 'a' give -1.
    if (c < PRIVATE_USE_START || c >= PRIVATE_USE_END)
      return -1;
    return ((int) c) - PRIVATE_USE_START;
  }

  private final char charForIndex(int index) {
    if (index < 0)
      throw new IllegalArgumentException();
    // This is the inverse of elementIndex; registerElement guarantees the index is below 6400, so
    // the result stays inside the range.
    return (char) (PRIVATE_USE_START + index);
  }

  private final char registerElement(EmbeddedElement<T> element) {
    // The hook runs before a slot is chosen, for every registration path including setElement and
    // the renderer constructor.
    onInsert(element);
    // Reuses the lowest freed slot first, so codes stay compact after deletions.
    int insertPos = elements.indexOf(null);
    if (insertPos < 0) {
      insertPos = elements.size();
      // Once 6400 slots are all live, with none freed, no further element can be encoded.
      if (insertPos >= PRIVATE_USE_END - PRIVATE_USE_START)
        throw new IllegalStateException("Too many insertions.");
      elements.add(null);
    }
    elements.set(insertPos, element);
    return charForIndex(insertPos);
  }

  /**
   * Moves the tail that starts at start so it begins at endPos, and leaves start..endPos-1 for the
   * caller to fill; it does not touch length.
   */
  private final void openGap(int start, int endPos) {
    int tailLength = length - start;
    if (endPos + tailLength <= chars.length) {
      System.arraycopy(chars, start, chars, endPos, tailLength);
    } else {
      // Example: capacity 100, length 100, openGap(40, 41) needs 41 + 60 = 101 chars, so the array
      // grows to max(200, 101) = 200.
      char[] newChars = new char[Math.max(2 * chars.length, endPos
          + tailLength)];
      System.arraycopy(chars, 0, newChars, 0, start);
      System.arraycopy(chars, start, newChars, endPos, tailLength);
      chars = newChars;
    }
  }

  /**
   * Every element is preceded by one strings entry for the run before it, which is null when that
   * run is empty. A trailing run is added only if it is non-empty. Example: "ab", E, "c" gives
   * strings ["ab","c"] and elements [E]; a lone E gives [null] and [E].
   */
  private final Fragments<T> splitPlainRuns() {
    ArrayList<String> stringsList = new ArrayList<String>();
    ArrayList<EmbeddedElement<T>> elementsList = new ArrayList<EmbeddedElement<T>>();

    int start = 0;
    for (int i = 0; i < length; i += 1) {
      int elementIndex = elementIndex(chars[i]);
      if (elementIndex >= 0) {
        stringsList.add(plainRun(start, i));
        elementsList.add(elements.get(elementIndex));
        start = i + 1;
      }
    }
    if (start < length)
      stringsList.add(plainRun(start, length));

    String[] stringsArray = stringsList.toArray(new String[stringsList
        .size()]);
    return new Fragments<T>(stringsArray, elementsList);
  }

  private final String plainRun(int start, int end) {
    // A null rather than an empty string marks the absence of text before an element.
    if (start == end)
      return null;
    return new String(chars, start, end - start);
  }

  /**
   * Carries the parallel strings and elements produced by splitPlainRuns into newRenderer.
   */
  private static class Fragments<T> {
    public final String[] strings;
    public final ArrayList<EmbeddedElement<T>> elements;

    public Fragments(String[] strings, ArrayList<EmbeddedElement<T>> elements) {
      this.strings = strings;
      this.elements = elements;
    }
  }

  /**
   * The constructor's builder calls this to register an element into the given buffer; raw
   * parameter types mean no generic check applies.
   */
  public static char registerElementFor(EmbeddedTextBuffer buffer,
      EmbeddedElement element) {
    return buffer.registerElement(element);
  }
}
