/*
 * Named, ordered flag with a time-stamp id. Renaming through setName truncates the name to the
 * limit held by its settings object and, when the name really changes, relabels the document's
 * entries and fires a change event; swapOrder exchanges sort positions with another flag and fires
 * its own event. Ordering sorts non-negative sort orders ascending with negative ones after them,
 * while equality compares names ignoring case. populateDefaults builds a new registry from this
 * flag's default activity and blocked types and installs it in the document.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

public class RedFlag implements Comparable, Cloneable {
   private static final LogService.Log LOG = LogService.getInstance().getLogger(RedFlag.class);
   private String id;
   private String name;
   private int sortOrder;
   private int initialOrder;
   private EditRedFlagDialog settings;
   private BookingRegistry defaults;
   private boolean copied;

   public RedFlag() {
      this.sortOrder = -1;
      this.initialOrder = -1;
      this.settings = new EditRedFlagDialog();
      this.defaults = new BookingRegistry();
      this.copied = false;
      this.id = IdGenerator.createTimeStamp();
      LOG.info(" Red flag ");
   }

   /**
    * With no document open the sort order copies initialOrder, which the no-argument constructor
    * leaves at -1, so the flag sorts last; with a document open it becomes 1.
    */
   public RedFlag(String name) {
      this();
      // The name is stored as given, without the truncation setName applies.
      this.name = name;
      if (!SchedulerApp.isDocumentOpen()) {
         this.sortOrder = this.initialOrder;
      } else {
         this.sortOrder = 1;
      }

   }

   public String getId() {
      return this.id;
   }

   public void setId(String id) {
      try {
         this.id = id;
      } catch (RedFlagException e) {
         ;
      }

   }

   public void setName(String name) {
      try {
         // Always passes true for sync, so a real change relabels the document's entries and fires
         // an event.
         this.setNameSync(this.truncateName(name), true);
      } catch (RedFlagException e) {
         ;
      }

   }

   /**
    * Keeps the first getMaxLength characters; e.g. with a limit of 10, "Equipment failure" becomes
    * "Equipment ". A null text throws NullPointerException.
    */
   private final String truncateName(String text) {
      return text.length() > this.settings.getMaxLength() ? text.substring(0, this.settings.getMaxLength()) : text;
   }

   public void setNameSync(String name, boolean sync) {
      String nameOld = this.name;
      this.name = this.truncateName(name);
      // Syncing needs the flag set, a previous name and a difference after truncation, so naming a
      // flag for the first time fires nothing; entries are relabelled before the change event
      // carries the old and new names.
      if (sync && nameOld != null && !nameOld.equals(this.name)) {
         SchedulerApp.getDocument().getRedFlagEntries().relabelEntries(nameOld, this.name);
         SchedulerApp.getComponentHelper().fireChange(XmlSink.class, 3, new SchedulableElement(this, nameOld, this.name));
      }

   }

   public String getName() {
      return this.name;
   }

   public int getSortOrder() {
      return this.sortOrder;
   }

   public void setSortOrder(int order) {
      try {
         this.sortOrder = order;
      } catch (RedFlagException e) {
         ;
      }

   }

   /**
    * Checks the text, ignoring case, against the activity types of this flag's own registry, not
    * against its name; e.g. if the types include "Meeting", hasName("meeting") is true.
    */
   public boolean hasName(String flag) {
      boolean found = false;
      String[] names = this.defaults.getActivityTypes();

      for(int index = 0; index < names.length; ++index) {
         if (names[index].equalsIgnoreCase(flag)) {
            found = true;
            // ends the loop after the first match
            index = names.length;
         }
      }

      return found;
   }

   public void swapOrder(RedFlag otherFlag) {
      try {
         // When both flags share a sort order and a document is open, the registry is reindexed
         // first, and the swap then reads the fields as they stand afterwards.
         if (this.sortOrder == otherFlag.getSortOrder() && SchedulerApp.isDocumentOpen()) {
            SchedulerApp.getDocument().getRedFlags().reindexItems();
         }

         int temp = this.sortOrder;
         this.sortOrder = otherFlag.sortOrder;
         otherFlag.sortOrder = temp;
         SchedulerApp.getComponentHelper().fireChange(XmlSink.class, 4, new SchedulableElement(this, otherFlag));
      } catch (RedFlagException e) {
         ;
      }

   }

   /**
    * Negative sort orders sort after any non-negative one, and two negatives compare by value like
    * any other pair; e.g. orders 2, -1, 0 sort as 0, 2, -1.
    */
   public int compareTo(Object comparator) {
      RedFlag otherFlag = (RedFlag)comparator;
      int relationship = 0;
      if (this.sortOrder < 0 && otherFlag.sortOrder >= 0) {
         relationship = 1;
      } else if (otherFlag.sortOrder < 0 && this.sortOrder >= 0) {
         relationship = -1;
      } else if (this.sortOrder < otherFlag.sortOrder) {
         relationship = -1;
      } else if (this.sortOrder > otherFlag.sortOrder) {
         relationship = 1;
      }

      return relationship;
   }

   /**
    * Compares names ignoring case, so flags with different ids named "Late" and "LATE" are equal;
    * a flag whose name is null throws NullPointerException here.
    */
   public boolean equals(Object o) {
      if (!(o instanceof RedFlag)) {
         return false;
      } else {
         return this.name.equalsIgnoreCase(((RedFlag)o).getName());
      }
   }

   public String toString() {
      return this.name;
   }

   /**
    * Fills in defaults only when the document's sorted flag list is empty; getDocument is called
    * without an open-document check.
    */
   public void ensureDefaults() {
      Object flagRegistry = null;
      if (SchedulerApp.getDocument().getRedFlags().getSortedItems().size() == 0) {
         this.populateDefaults();
      }

   }

   /**
    * Activity types come first, then blocked types, each becoming a new flag with a fresh id and a
    * truncated name; the new registry replaces the document's flags outright rather than merging
    * with them.
    */
   public void populateDefaults() {
      String[] activities = this.defaults.getActivityTypes();
      String[] blocked = this.defaults.getBlockedTypes();
      ArrayList flags = new ArrayList();
      BookingRegistry flagRegistry = new BookingRegistry();

      int index;
      for(index = 0; index < activities.length; ++index) {
         flags.add(activities[index]);
      }

      for(index = 0; index < blocked.length; ++index) {
         flags.add(blocked[index]);
      }

      for(index = 0; index < flags.size(); ++index) {
         RedFlag flag = new RedFlag();
         flag.setId(IdGenerator.createTimeStamp());
         // Each new flag starts with a null name, so setName fires no relabel or change event
         // here.
         flag.setName((String)flags.get(index));
         flagRegistry.storeItem(flag);
      }

      SchedulerApp.getDocument().setRedFlags(flagRegistry);
   }

   /**
    * The copy gets a new time-stamp id and, with a document open, the registry's next index as its
    * sort order, else -1; settings and defaults are shared with the original, since Object.clone
    * copies references. If cloning fails, the error is logged and null is returned.
    */
   public Object clone() {
      RedFlag newFlag = null;

      try {
         newFlag = (RedFlag)super.clone();
         newFlag.id = IdGenerator.createTimeStamp();
         newFlag.name = this.name;
         newFlag.sortOrder = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getRedFlags().getNextIndex() : -1;
         newFlag.copied = this.copied;
      } catch (CloneNotSupportedException e) {
         AppLogger2.logError("RedFlag.clone " + e.getMessage(), "APP_NAME");
      }

      return newFlag;
   }
}
