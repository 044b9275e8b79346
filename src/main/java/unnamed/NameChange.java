/*
 * Records a named element's old and new name and classifies the pair as none, added, removed or
 * renamed.
 */
package unnamed;

public class NameChange {
  public static final int CHANGE_NONE = 0;
  public static final int CHANGE_ADDED = 1;
  public static final int CHANGE_REMOVED = 2;
  public static final int CHANGE_RENAMED = 3;

  /**
   * Constant-like defaults that the constructor always overwrites.
   */
  private int elementId = -1;
  private String oldName = "";
  private String newName = "";
  private int changeType = CHANGE_NONE;

  public NameChange(int elementId, String oldName, String newName) {
    this.elementId = elementId;
    this.oldName = oldName;
    this.newName = newName;
    // Classified once here; the setters below never reclassify, so changing a name later leaves
    // the type stale unless setChangeType is also called.
    this.changeType = determineChangeType();
  }

/**
* Determine the type of change between the old name and the new name
*/
  private final int determineChangeType() {
    int type = CHANGE_NONE;
    try {
      if (this.oldName == null) this.oldName = "";
      if (this.newName == null) this.newName = "";

      if (this.oldName.equals("") && this.newName.equals(""))
        type = CHANGE_NONE;
      else if (this.oldName.equals("") && !this.newName.equals(""))
        type = CHANGE_ADDED; // add
      else if (!this.oldName.equals("") && this.newName.equals(""))
        type = CHANGE_REMOVED; // remove
      else if (!this.oldName.equals("") && !this.newName.equals("") && !this.oldName.equals(this.newName))
        type = CHANGE_RENAMED;
    } catch (Exception e) {
      Tracer.trace("Error in determining Changes between names!");
    }
    return type;
  }

  public int getChangeType() {
    return this.changeType;
  }

  /**
   * Stores any integer unchanged, including values outside the four constants.
   */
  public void setChangeType(int val) {
    try {
      this.changeType = val;
    } catch (NameFailureException ex) {
    }
  }

  public String getNewName() {
    return this.newName;
  }

  public void setNewName(String val) {
    try {
      this.newName = val;
    } catch (NameFailureException ex) {
    }
  }

  public int getElementId() {
    return this.elementId;
  }

  public void setElementId(int val) {
    try {
      this.elementId = val;
    } catch (NameFailureException ex) {
    }
  }

  public String getOldName() {
    return this.oldName;
  }

  public void setOldName(String val) {
    try {
      this.oldName = val;
    } catch (NameFailureException ex) {
    }
  }

}
