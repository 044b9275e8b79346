package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * Encapsulates scheduling properties.
 */
public final  class ScheduleSettings {
  private static final LogService.Log log = LogService.getInstance().getLogger(ScheduleSettings.class);

  public static final boolean featureFlag = true;

  /** Property key for enabling the interval. */
  public static final String enableIntervalKey = "EnableInterval";

  /** Property key for the end interval date. */
  public static final String endIntervalDateKey = "EndIntervalDate";

  /** Property mapped to the new password field. */
  public static final String newPassKey = "NewPass";

  /** Property for verified password. */
  public static final String newPassVerifyKey = "NewPassVerify";

  /** Property for sheet numbering configuration. */
  public static final String sheetAutoNumberKey = "SheetAutoNumber";

  /** Property for locking sheet numbers. */
  public static final String sheetLockNumberKey = "SheetLockNumber";

  /** Property for displaying empty categories. */
  public static final String showEmptyCategoryKey = "ShowEmptyCatg";

  /** Property for start interval date. */
  public static final String startIntervalDateKey = "StartIntervalDate";

  /** Property for adding new elements */
  public static final String addNewElementsKey = "AddNewElementsToBDS";
  
  public static final String hideElementIdsKey = "HideElementBoardIDs";
  
  public static final String gotoNextSheetKey = "GotoNextSheetCreatesSheet";
  
  public static final String estimateTimeFormatKey = "EstimateTimeFormat";
  
  public static final String insertLinkedKey = "InsertLinkedElements";
  
  public static final String removeLinkedKey = "RemoveLinkedElements";

  /** Property for the password of the schedule file. */
  public static final String passwordKey = "Password";

  /** Property for the password the schedule file was last saved with. */
  public static final String savedPasswordKey = "SavedPassword";


  /**
   * All properties are stored as strings. Booleans are kept as "true"/"false" and read with
   * Boolean.valueOf, so a missing or unrecognised value reads as false.
   */
  private final HashMap values;


  /**
   * Only read by toString and getExtras; this class never writes to it.
   */
  private final HashMap extras;

  /** Color used for highlighting. */
  private static Color whiteColor;

  /** Color used for highlighting. */
  private static Color blueColor;

  /** Color used for highlighting. */
  private static Color grayColor;

  static {
    try {
      whiteColor = SystemColor.white;
      blueColor = new Color(0x67, 0xd2, 0xff);
      grayColor = new Color(0x8c, 0x8c, 0x8c);
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Returns the map of all property items.
   *
   * @return the map of keys and values
   */
  public HashMap getValues() {
    // Returns the live map. Changes made through it fire no property change events.
    return this.values;
  }

  /** Returns the map of extra properties. */
  public HashMap getExtras() {
    return this.extras;
  }

  /**
   * Return the gray color.
   *
   * @return the gray color
   */
  public static Color getGrayColor() {
    return grayColor;
  }

  /**
   * Return the white color.
   *
   * @return the white color
   */
  public static Color getWhiteColor() {
    return whiteColor;
  }

  /**
   * Return the blue color.
   *
   * @return the blue color
   */
  public static Color getBlueColor() {
    return blueColor;
  }


  /** Constructor.*/
  public ScheduleSettings() {
    values = new HashMap();
    extras = new HashMap();
    // Seeds the link defaults, so a fresh instance reports insert automatic and remove confirm.
    // Every other key starts absent.
    values.put(insertLinkedKey,SchedulePropertiesPanel.insertAutomaticLabel);
    values.put(removeLinkedKey,SchedulePropertiesPanel.insertConfirmLabel);
    
    
    log.info("Scheduling properties");
    
  }

  /** Gets the password of the schedule file. */
  public String getPassword() {
    return (String) values.get(passwordKey);
  }

  /** Sets the password of the schedule file. */
  public void setPassword(String value) {
    values.put(passwordKey, value);
  }

  /** Sets the password the schedule file was last saved with. */
  public void setSavedPassword(String value) {
    values.put(savedPasswordKey, value);
  }

  /** Gets new password field value.
      @return new password field value */
  public String getNewPass() {
    try {
      return (String) values.get(newPassKey);
    } catch (ScheduleException ex) {
      return null;
    }
  }

  /**
   * Update password.
   *
   * @param value
   *       new password
   */
  public void setNewPass(String value) {
    try {
      String oldValue = getNewPass();
      values.put(newPassKey, value);
      // The old value is read before the put so the event carries both values. The event fires
      // even when the two are equal.
      firePropertyChange(newPassKey, oldValue, value);
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Gets the verify password value.
   *
   * @return the verification password value
   */
  public String getNewPassVerify() {
    try {
      return (String) values.get(newPassVerifyKey);
    } catch (ScheduleException ex) {
      return null;
    }
  }

  /**
   * Update verify password.
   *
   * @param value
   *       new verification password
   */
  public void setNewPassVerify(String value) {
    try {
      String oldValue = getNewPassVerify();
      values.put(newPassVerifyKey, value);
      firePropertyChange(newPassVerifyKey, oldValue, value);
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Gets the automatic sheet numbering.
   *
   * @return true if automatic sheet numbers are enabled
   */
  public boolean getSheetAutoNumber() {
    try {
      // An unset key gives Boolean.valueOf(null), which is false. Any text other than "true"
      // (ignoring case) is also false.
      return Boolean.valueOf((String) values.get(sheetAutoNumberKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  /**
   * Update automatic sheet numbering property.
   *
   * @param value
   *       true to enable automatic numbering
   */
  public void setSheetAutoNumber(boolean value) {
    try {
      Boolean oldValue = new Boolean(getSheetAutoNumber());
      values.put(sheetAutoNumberKey, String.valueOf(value));
      firePropertyChange(sheetAutoNumberKey, oldValue, new Boolean(value));
    } catch (ScheduleException ex) {
    }
   
  }

  /**
   * Determine if sheet numbers are locked.
   *
   * @return true if sheet numbers are locked
   */
  public boolean isSheetLockNumber() {
    try {
      return Boolean.valueOf((String) values.get(sheetLockNumberKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  /**
   * Lock the sheet numbers.
   *
   * @param value
   *       true to lock sheet numbers
   */
  public void setSheetLockNumber(boolean value) {
    try {
      Boolean oldValue = new Boolean(isSheetLockNumber());
      values.put(sheetLockNumberKey, String.valueOf(value));
      firePropertyChange(sheetLockNumberKey, oldValue, new Boolean(value));
      // The panel update runs after listeners have seen the lock change.
      ScheduleTasks.refreshBreakdownToolbar();
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Determine if empty categories should be displayed.
   *
   * @return true if empty categories should be displayed; true when unset
   */
  public boolean isShowEmptyCategory() {
    String value = (String) values.get(showEmptyCategoryKey);
    // Unlike the other flags, this one defaults to true when unset.
    return value == null ? true : Boolean.valueOf(value).booleanValue();
  }

  /**
   * Set whether empty categories should be displayed.
   *
   * @param value
   *       true to display empty categories
   */
  public void setShowEmptyCategory(boolean value) {
    try {
      Boolean oldValue = new Boolean(isShowEmptyCategory());
      values.put(showEmptyCategoryKey, String.valueOf(value));
      firePropertyChange(showEmptyCategoryKey, oldValue, new Boolean(value));
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Determine if the interval is enabled.
   *
   * @return true if the interval is enabled
   */
  public boolean isEnableInterval() {
    try {
      return Boolean.valueOf((String) values.get(enableIntervalKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  /**
   * Enable or disable the interval.
   *
   * @param value
   *       true to enable the interval
   */
  public void setEnableInterval(boolean value) {
    try {
      Boolean oldValue = new Boolean(isEnableInterval());
      values.put(enableIntervalKey, String.valueOf(value));
      firePropertyChange(enableIntervalKey, oldValue, new Boolean(value));
    } catch (ScheduleException ex) {
    }
   
  }

  /**
   * Gets the project starting date.
   *
   * @return the date that was entered
   */
  public String getStartIntervalDate() {
    try {
      return (String) values.get(startIntervalDateKey);
    } catch (ScheduleException ex) {
      return null;
    }
  }

  /**
   * Set the starting date for project.
   *
   * @param value
   *       starting date for project
   */
  public void setStartIntervalDate(String value) {
    try {
      String oldValue = getStartIntervalDate();
      values.put(startIntervalDateKey, value);
      firePropertyChange(startIntervalDateKey, oldValue, value);
    } catch (ScheduleException ex) {
    }
  }

  /**
   * Gets the ending date for the project.
   *
   * @return the ending date for the project
   */
  public String getEndIntervalDate() {
    try {
      return (String) values.get(endIntervalDateKey);
    } catch (ScheduleException ex) {
      return null;
    }
  }

  /**
   * Update the ending date for the project.
   *
   * @param value
   *       ending date for project
   */
  public void setEndIntervalDate(String value) {
    try {
      String oldValue = getEndIntervalDate();
      values.put(endIntervalDateKey, value);
      firePropertyChange(endIntervalDateKey, oldValue, value);
    } catch (ScheduleException ex) {
    }
  }
  
  public boolean isAddNewElements() {
    try {
      return Boolean.valueOf((String) values.get(addNewElementsKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  public void setAddNewElements(boolean value) {
    try {
      Boolean oldValue = new Boolean(isAddNewElements());
      values.put(addNewElementsKey, String.valueOf(value));
      firePropertyChange(addNewElementsKey, oldValue, new Boolean(value));
    } catch (ScheduleException ex) {
      
    }
  }
  
  
  public boolean isHideElementBoardIds() {
    try {
      return Boolean.valueOf((String) values.get(hideElementIdsKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  public void setHideElementBoardIds(boolean value) {
    try {
      Boolean oldValue = new Boolean(isHideElementBoardIds());
      values.put(hideElementIdsKey, String.valueOf(value));
      firePropertyChange(hideElementIdsKey, oldValue, new Boolean(value));
    } catch (ScheduleException ex) {
      
    }
    
  }
  
  
  
  public boolean isGotoNextSheetCreatesSheet() {
    try {
      return Boolean.valueOf((String) values.get(gotoNextSheetKey)).booleanValue();
    } catch (ScheduleException ex) {
      return false;
    }
  }

  public void setGotoNextSheetCreatesSheet(boolean value) {
    try {
      Boolean oldValue = new Boolean(isGotoNextSheetCreatesSheet());
      values.put(gotoNextSheetKey, String.valueOf(value));
      firePropertyChange(gotoNextSheetKey, oldValue, new Boolean(value));
      ScheduleTasks.refreshBreakdownToolbar();
    } catch (ScheduleException ex) {
    }
  }
  
  public String getEstimateTimeFormat() {
      try {
          return (String) values.get(estimateTimeFormatKey);
      } catch (ScheduleException ex) {
          return null;
      }
  }
  
  public void setEstimateTimeFormat(String value) {
      String oldValue = getEstimateTimeFormat();
      values.put(estimateTimeFormatKey, value);
      // The first time a format is stored, no event fires; later changes do notify listeners.
      if ( null != oldValue ) {
          firePropertyChange(estimateTimeFormatKey, oldValue, value);
      }
  }
  
  
  public String getInsertLinkedElements() {
      try {
          return (String) values.get(insertLinkedKey);
      } catch (ScheduleException ex) {
          return null;
      }
  }
  
   public boolean isInsertAutomatic() {
      try {
          String value = (String) values.get(insertLinkedKey);
          // Matching ignores case. A null or unknown value makes all three isInsert checks false.
          if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertAutomaticLabel)) return true; else return false;
       } catch (ScheduleException ex) {
          return false;
      }
  }
  
   public boolean isInsertConfirm() {
      try {
          String value = (String) values.get(insertLinkedKey);
          if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertConfirmLabel)) return true; else return false;
       } catch (ScheduleException ex) {
          return false;
      }
  }
   
   public boolean isInsertNever() {
      try {
          String value = (String) values.get(insertLinkedKey);
          if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertNeverLabel)) return true; else return false;
       } catch (ScheduleException ex) {
          return false;
      }
  }
   
   public String getRemoveLinkedElements() {
      try {
          return (String) values.get(removeLinkedKey);
      } catch (ScheduleException ex) {
          return null;
      }
   }
   
   public boolean isRemoveAutomatic() {
       String value = (String) values.get(removeLinkedKey);
       if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertAutomaticLabel)) return true; else return false;
    }

   public boolean isRemoveConfirm() {
      try {
          String value = (String) values.get(removeLinkedKey);
          if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertConfirmLabel)) return true; else return false;
       } catch (ScheduleException ex) {
          return false;
      }
   }
   
   public boolean isRemoveNever() {
      try {
          String value = (String) values.get(removeLinkedKey);
          if (value != null && value.equalsIgnoreCase( SchedulePropertiesPanel.insertNeverLabel)) return true; else return false;
       } catch (ScheduleException ex) {
          return false;
      }
  }
   
   
   
  /**
   * Stored as given, null included. Unlike the other setters, the link setters fire no property
   * change event.
   */
  public void setInsertLinkedElements(String value) {
      try {
          values.put(insertLinkedKey, value);
       } catch (ScheduleException ex) {
          return;
      }
  }
  
   public void setInsertAutomatic() {
      try {
          values.put(insertLinkedKey, SchedulePropertiesPanel.insertAutomaticLabel);
       } catch (ScheduleException ex) {
          return;
      }
  }
  
   public void setInsertConfirm() {
      try {
          values.put(insertLinkedKey, SchedulePropertiesPanel.insertConfirmLabel);
      } catch (ScheduleException ex) {
          return;
      }
  }
   
   public void setInsertNever() {
      try {
          values.put(insertLinkedKey, SchedulePropertiesPanel.insertNeverLabel);
       } catch (ScheduleException ex) {
          return;
      }
  }
   
   
   
  public void setRemoveLinkedElements(String value) {
      try {
          values.put(removeLinkedKey, value);
       } catch (ScheduleException ex) {
          return;
      }
  }
  
   public void setRemoveAutomatic() {
      try {
          values.put(removeLinkedKey, SchedulePropertiesPanel.insertAutomaticLabel);
       } catch (ScheduleException ex) {
          return;
      }
  }
  
   public void setRemoveConfirm() {
      try {
          values.put(removeLinkedKey, SchedulePropertiesPanel.insertConfirmLabel);
      } catch (ScheduleException ex) {
          return;
      }
  }
   
   public void setRemoveNever() {
      try {
          values.put(removeLinkedKey, SchedulePropertiesPanel.insertNeverLabel);
       } catch (ScheduleException ex) {
          return;
      }
  }
   
  
  


  public void onLoad() {

  }

  /**
   * Reports a property change to registered listeners.
   *
   * @param propertyName
   *       the programmatic name of the property that was changed.
   * @param oldValue
   *       the old value of the property (as an Object).
   * @param newValue
   *       the new value of the property (as an Object).
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    try {
      // Delivered through the application event bus to ToolWindowListener listeners as a
      // PreferenceChangeEvent.
      SchedulerApp.getComponentHelper().fireChange(ToolWindowListener.class,
                          1,
                          new PreferenceChangeEvent(this, propertyName, oldValue, newValue));
    } catch (ScheduleException ex) {
    }
  }

  /** Returns all properties as text. */
  @Override
  public String toString() {
    try {
      // Output is the header line followed by the values map text and then the extras map text,
      // with no separator between the two maps.
      final StringBuffer buffer = new StringBuffer("ScheduleProp:\n");

      buffer.append(values.toString());
      buffer.append(extras.toString());

      return buffer.toString();
    } catch (ScheduleException ex) {
      return null;
    }
  }

}
