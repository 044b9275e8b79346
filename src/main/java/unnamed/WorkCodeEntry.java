/*
 * Holds a calendar date code, element details and an int of bit flags for one work code. clone
 * copies both objects through their own clone methods. sameWorkCode treats two entries as equal
 * when the elements from their details share the same name and category name.
 */
package unnamed;

public class WorkCodeEntry
  {
  private static final LogService.Log log = LogService.getInstance()
                                       .getLogger(WorkCodeEntry.class);

  public CalendarDate       code;
  public DoodElementInfo   details;
  public int               flags = 0;

  public WorkCodeEntry() {
  }

  public WorkCodeEntry(String text, int row, int[][] columns) {
  }

  public void setDetails(DoodElementInfo d) {
    details = d;
  }

  public void setCode(CalendarDate c) {
    code = c;
  }

  public void setFlags(int f) {
    flags = f;
  }

  public void addFlags(int f) {
    // Sets bits without clearing the others; example: flags of 1 and addFlags(4) give 5.
    flags |= f;
  }

  @Override
  public Object clone() {
  
    WorkCodeEntry wce = new WorkCodeEntry();
    // Both code and details must be non-null here.
    wce.code = (CalendarDate) code.clone();
    wce.details = (DoodElementInfo) details.clone();
    wce.flags = flags;
    return wce;
  }

  public int getFlags() {
    return flags;
  }

  public CalendarDate getCode() {
    return code;
  }

  /**
   * Returns false when either entry's details or element is missing, or when this entry's element
   * has no name or no category name. A null name on the other side makes equals return false.
   * Errors during the comparison are traced, logged and give false.
   */
  public boolean sameWorkCode(WorkCodeEntry wce)
  {
    if (wce == null) {
      return false;
    }
    if (wce.details == null) {
      return false;
    }

    if (wce.details.copyElement() == null) {
      return false;
    }
    if (details == null) {
      return false;
    }
    if (details.copyElement() == null) {
      return false;
    }

    if (details.copyElement().getName() == null) {
      return false;
    }
    if (details.copyElement().getCategoryName() == null) {
      return false;
    }

    try {
      if (details.copyElement().getName().equals(
          wce.details.copyElement().getName())
          && (details.copyElement().getCategoryName().equals(
              wce.details.copyElement().getCategoryName())))
      {
        return true;
      }

      else
      {
        return false;
      }

    }
    catch (Exception ex) {
      Tracer.traceError("Can't compare work codes.", null, null, ex);
      log.error("Can't compare work codes.");
      return false;
    }

  }

}
