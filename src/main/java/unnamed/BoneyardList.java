/*
 * Keeps the boneyard's strip views in a circular, doubly linked ring that starts at head.
 * Alongside the ring it maintains the inherited nodes list, which holds every view, and taskNodes,
 * which holds the sheet-type-1 views. Insertion adds a view to the lists and then links it into
 * the ring; removal unlinks it and then drops it from both lists, clearing head once nothing is
 * left. Lookups either walk the ring through previousView and nextView, or sort nodes in place
 * with a SheetComparator and binary-search it, so the order of nodes changes as a side effect. All
 * instances share the static positionComparator, and the move methods sort by it before relinking.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public final class BoneyardList extends AssignmentMapper implements Cloneable {
   private static LogService.Log LOG = LogService.getInstance().getLogger( BoneyardList.class );
   /**
    * The sheet-type literals this class compares against (1, 2 and 3) have the same values as
    * KIND_LEAF, KIND_GROUP and KIND_MARKER; type 4 (placeholder) has no constant here.
    */
   public static final int KIND_ROOT = 0;
   public static final int KIND_LEAF = 1;
   public static final int KIND_GROUP = 2;
   public static final int KIND_MARKER = 3;
   /**
    * Static, so every instance shares it; the first constructor call creates it, and moveListTo,
    * moveTasksWith and findTaskById sort by it.
    */
   private static SheetComparator positionComparator;
   private GroupModel groupModel = null;

   @Override
   public int getTypeCode() {
      return 20;
   }

   public BoneyardList() {
      super( false );
      // Every list starts with one root view for a boneyard-type StripArea, so a new list already
      // holds one node and hasNodes reports false for it.
      StripView3 rootTask = new StripView3( new StripArea( StripAreaList.TYPE_BONEYARD ) );
      this.append( rootTask );
      if (positionComparator == null) {
         positionComparator = new SheetComparator( 1 );
      }

      LOG.info( "Boneyard list" );
   }

   /**
    * Starts at head, which must be non-null, and follows previousView around the ring until it
    * returns to head. With aExcludeMarkers false every view is returned, head first. With it true,
    * head is left out and only sheet-type-2 views are kept: a ring head, G (type 2), L (type 1)
    * gives [G].
    */
   @Override
   public ArrayList collectNodes( boolean aExcludeMarkers ) {
      try {
         StripView3 first = super.head;
         StripView3 current = first;
         ArrayList taskList = new ArrayList();
         if (!aExcludeMarkers) {
            taskList.add( current );
         }

         for( StripView3 traverseTask = current.previousView; traverseTask != first; traverseTask = traverseTask.previousView ) {
            if (aExcludeMarkers) {
               if (traverseTask.getSheetType() == 2) {
                  taskList.add( traverseTask );
               }
            }
            else {
               taskList.add( traverseTask );
            }
         }

         return taskList;
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * Walks forward with getFirst, hasNext and getNext, and collects each view's strip rather than
    * the view itself.
    */
   public ArrayList collectTaskList( boolean aExcludeMarkers ) {
      ArrayList taskList = new ArrayList();

      StripView3 traverseTask;
      for( traverseTask = this.getFirst(); this.hasNext( traverseTask ); traverseTask = this.getNext( traverseTask ) ) {
         if (aExcludeMarkers) {
            if (traverseTask.getSheetType() == 2) {
               taskList.add( traverseTask.strip );
            }
         }
         else {
            taskList.add( traverseTask.strip );
         }
      }

      // The loop stops on the node for which hasNext is false without visiting it, so that final
      // node is filtered and added here; with aExcludeMarkers false the result therefore holds at
      // least one strip.
      if (aExcludeMarkers) {
         if (traverseTask.getSheetType() == 2) {
            taskList.add( traverseTask.strip );
         }
      }
      else {
         taskList.add( traverseTask.strip );
      }

      return taskList;
   }

   /**
    * All strips in forward order, with no type filter.
    */
   public ArrayList getAllTasks() {
      try {
         return this.collectTaskList( false );
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * True only when the ring holds more than one view. A lone head links previousView to itself,
    * so the root-only list built by the constructor reports false.
    */
   @Override
   public boolean hasNodes() {
      try {
         return super.head != null && super.head.previousView != super.head;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   /**
    * Matches when the task's strip key equals any String entry. Null and non-String entries are
    * skipped, and an empty tag list yields false.
    */
   private final boolean containsTag( StripView3 aTask, ArrayList aTags ) {
      boolean retVal = false;

      for( int i = 0; i < aTags.size(); ++i ) {
         Object o = aTags.get( i );
         if (o != null && o instanceof String) {
            String tag = (String) o;
            if (aTask.getStrip().getKey().equals( tag )) {
               return true;
            }
         }
      }

      return retVal;
   }

   /**
    * Tests every view, including head, and keeps in collectNodes order those whose strip key
    * appears in aTags.
    */
   public ArrayList filterByTags( ArrayList aTags ) {
      try {
         ArrayList taskList = new ArrayList();
         ArrayList traverse = this.collectNodes( false );

         for( int i = 0; i < traverse.size(); ++i ) {
            StripView3 task = (StripView3) traverse.get( i );
            if (this.containsTag( task, aTags )) {
               taskList.add( task );
            }
         }

         return taskList;
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * Names the views from collectNodes(true) "1", "2" and so on in that order, so only
    * sheet-type-2 views other than head are renamed.
    */
   public void renumberChildren() {
      try {
         ArrayList taskList = this.collectNodes( true );
         int size = taskList.size();

         for( int i = 0; i < size; ++i ) {
            StripView3 task = (StripView3) taskList.get( i );
            task.getStrip().setName( Integer.toString( i + 1 ) );
         }
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * Sorts nodes with SheetComparator(0) first because binarySearch needs the list ordered by the
    * same comparator. The probe view carries only the strip, and nodes keeps this order
    * afterwards.
    */
   @Override
   public StripView3 findNodeFor( Strip taskItem ) {
      StripView3 targetTask = new StripView3();
      targetTask.strip = taskItem;
      SheetComparator comparator = new SheetComparator( 0 );
      Collections.sort( super.nodes, comparator );
      int index = Collections.binarySearch( super.nodes, targetTask, comparator );
      if ((index >= 0) & (index < super.nodes.size())) {
         return super.nodes.get( index );
      }
      else {
         return null;
      }
   }

   /**
    * Linear scan of taskNodes comparing each strip's sequence with aKey. The first match's strip
    * is returned cast to DayBreak, or null when nothing matches.
    */
   public DayBreak findTaskByKey( int aKey ) {
      try {
         int taskSize = super.taskNodes.size();

         for( int i = 0; i < taskSize; ++i ) {
            StripView3 task = super.taskNodes.get( i );
            if (task.getStrip().getSequence() == aKey) {
               return (DayBreak) task.getStrip();
            }
         }

         return null;
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * Works on the open document's breakdown sheets, not on this list. A copy of the sheet list is
    * sorted with SheetList.sortByDefault and sheet i is named i+1, so the document's own list is
    * not reordered. Nothing happens when no document is open.
    */
   public static void renumberTasks() {
      if (SchedulerApp.isDocumentOpen()) {
         ArrayList sheetList = new ArrayList(SchedulerApp.getDocument().getBreakdownSheets().getSheets());
         Collections.sort( sheetList, SheetList.sortByDefault );
         int size = sheetList.size();

         for( int i = 0; i < size; ++i ) {
            Strip sheet = (Strip) sheetList.get( i );
            sheet.setName( Integer.toString( i + 1 ) );
         }
      }

   }

   /**
    * Inserting a view after itself is ignored. The view is recorded in nodes, and also in
    * taskNodes when it has sheet type 1, before link splices it into the ring after anchor.
    */
   @Override
   public final void insertAfter( StripView3 newTask, StripView3 anchor ) {
      try {
         if (newTask != anchor) {
            super.nodes.add( newTask );
            if (newTask.getSheetType() == 1) {
               super.taskNodes.add( newTask );
            }

            this.link( newTask, anchor );
         }
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * On an empty list newTask becomes head and links to itself both ways, forming a one-node ring;
    * this path adds it to nodes only, never to taskNodes. Otherwise it goes after getLast().
    */
   @Override
   public void append( StripView3 newTask ) {
      try {
         if (super.head == null) {
            super.nodes.add( newTask );
            super.head = newTask;
            newTask.previousView = newTask;
            newTask.nextView = newTask;
         }
         else {
            this.insertAfter( newTask, this.getLast() );
         }
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * Copies the anchor's level so the new view sits at the same level, then inserts it after the
    * anchor; with no head the call does nothing.
    */
   @Override
   public void insertSibling( StripView3 newTask, StripView3 parentTask ) {
      if (super.head != null) {
         newTask.setLevel( parentTask.getLevel() );
         this.insertAfter( newTask, parentTask );
      }

   }

   /**
    * Moves mover after anchor and always renumbers from it.
    */
   @Override
   public final void reattach( StripView3 mover, StripView3 anchor ) {
      try {
         this.attach( mover, anchor, true );
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * Moving a view onto itself is a no-op. Unlink comes before link so mover is never spliced into
    * the ring twice; nodes and taskNodes are untouched because the view stays in this list. The
    * mover takes the anchor's level and has its end date and start index cleared; renumberFrom
    * runs only when resetIndent is set.
    */
   @Override
   public void attach( StripView3 mover, StripView3 anchor, boolean resetIndent ) {
      if (mover != anchor) {
         this.unlink( mover );
         this.link( mover, anchor );
         mover.setLevel( anchor.getLevel() );
         mover.setEndDate( null );
         mover.setStartIndex( 0 );
         if (resetIndent) {
            this.renumberFrom( mover );
         }
      }

   }

   /**
    * Sorts both nodes and the caller's tasks list in place by position before linkAll; a null
    * anchor leaves everything unchanged.
    */
   @Override
   public void moveListTo( List tasks, StripView3 anchor ) {
      if (anchor != null) {
         Collections.sort( super.nodes, positionComparator );
         Collections.sort( tasks, positionComparator );
         this.linkAll( tasks, anchor );
      }
   }

   /**
    * Chains aTasks after aRel in position order, because the loop's update step makes each task
    * the anchor for the next one. With aRel A and tasks [B, C] the result is A, B, C. After the
    * loop prevTask holds the last task, and renumbering starts there only if at least one task
    * moved.
    */
   public void moveTasksWith( List aTasks, StripView3 aRel, Stripboard aLayout ) {
      try {
         if (aRel == null) {
            return;
         }

         Collections.sort( super.nodes, positionComparator );
         Collections.sort( aTasks, positionComparator );
         boolean mustIndent = false;
         StripView3 prevTask = aRel;
         StripView3 currentTask = null;

         // each moved task is placed after the one before it
         for( ListIterator iter = aTasks.listIterator(); iter.hasNext(); prevTask = currentTask ) {
            currentTask = (StripView3) iter.next();
            // A task equal to its anchor is skipped but still becomes the anchor for the next
            // task.
            if (currentTask != prevTask) {
               // Scheduled tasks are detached from the layout's view model and reinserted as
               // children of the previous task. Unscheduled tasks are only relinked.
               if (!currentTask.isUnscheduled()) {
                  aLayout.getScheduledList().unlinkNode( currentTask );
                  // insertSibling gives the task prevTask's level and also adds it to nodes, and
                  // to taskNodes for sheet type 1, since it came from the layout's list.
                  this.insertSibling( currentTask, prevTask );
               }
               else {
                  this.unlink( currentTask );
                  this.link( currentTask, prevTask );
               }

               // Each moved task has its end date and start index cleared, as attach does.
               currentTask.setEndDate( null );
               currentTask.setStartIndex( 0 );
               mustIndent = true;
            }
         }

         if (mustIndent) {
            this.renumberFrom( prevTask );
         }
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * When head is removed, head first moves to its previousView so the ring keeps an entry point.
    * For a one-node ring that is the target itself, which the size check at the end then clears to
    * null.
    */
   @Override
   public void removeNode( StripView3 target ) {
      if (target == super.head) {
         super.head = target.previousView;
      }

      this.unlink( target );
      super.nodes.remove( target );
      if (target.getSheetType() == 1) {
         super.taskNodes.remove( target );
      }

      if (super.nodes.size() == 0) {
         super.head = null;
      }
   }

   /**
    * Same bookkeeping as removeNode, except that head is changed only when the list becomes empty.
    */
   @Override
   public void unlinkNode( StripView3 aTask ) {
      this.unlink( aTask );
      super.nodes.remove( aTask );
      if (aTask.getSheetType() == 1) {
         super.taskNodes.remove( aTask );
      }

      if (super.nodes.size() == 0) {
         super.head = null;
      }

   }

   /**
    * Walks taskNodes from the end because removeNode deletes from taskNodes, and going backwards
    * keeps the indices still to visit valid. Returns true if any level-10 view was removed.
    */
   public boolean removeScheduledDayBreaks() {
      try {
         boolean retVal = false;

         for( int i = super.taskNodes.size() - 1; i >= 0; --i ) {
            StripView3 task = super.taskNodes.get( i );
            if (this.isScheduled( task )) {
               this.removeNode( task );
               retVal = true;
            }
         }

         return retVal;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   /**
    * Same as removeScheduledDayBreaks, but for level-20 views.
    */
   public boolean removeUnscheduledDayBreaks() {
      try {
         boolean retVal = false;

         for( int i = super.taskNodes.size() - 1; i >= 0; --i ) {
            StripView3 task = super.taskNodes.get( i );
            if (this.isUnscheduled( task )) {
               this.removeNode( task );
               retVal = true;
            }
         }

         return retVal;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   /**
    * Tests head, then walks previousView until it reaches the view getFirst returns, which is not
    * itself tested. Returns null when the list is empty or no sheet-type-2 view is found.
    */
   public StripView3 findFirstGroup() {
      try {
         if (super.head == null) {
            return null;
         }

         StripView3 first = super.head;
         if (first.getSheetType() == 2) {
            return first;
         }

         for( StripView3 task = first.previousView; task != this.getFirst(); task = task.previousView ) {
            if (task.getSheetType() == 2) {
               return task;
            }
         }

         return null;
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * Mirror of findFirstGroup: starts at getLast and walks nextView until it comes back to
    * getLast.
    */
   public StripView3 findLastGroup() {
      if (super.head == null) {
         return null;
      }
      else {
         StripView3 last = this.getLast();
         if (last == null) {
            return null;
         }
         else if (last.getSheetType() == 2) {
            return last;
         }
         else {
            for( StripView3 task = last.nextView; task != this.getLast(); task = task.nextView ) {
               if (task.getSheetType() == 2) {
                  return task;
               }
            }

            return null;
         }
      }
   }

   /**
    * The search starts at the neighbour of task, so task itself is never returned even when it is
    * a group. It follows previousView and stops before getFirst.
    */
   public StripView3 findNextGroup( StripView3 task ) {
      StripView3 sel = task;
      if (task == null) {
         return null;
      }
      else {
         for( StripView3 t = sel.previousView; t != this.getFirst(); t = t.previousView ) {
            if (t.getSheetType() == 2) {
               return t;
            }
         }

         return null;
      }
   }

   /**
    * Same as findNextGroup in the nextView direction, stopping before getLast.
    */
   public StripView3 findPreviousGroup( StripView3 task ) {
      StripView3 sel = task;
      if (task == null) {
         return null;
      }
      else {
         for( StripView3 t = sel.nextView; t != this.getLast(); t = t.nextView ) {
            if (t.getSheetType() == 2) {
               return t;
            }
         }

         return null;
      }
   }

   /**
    * Builds a probe with only its order set to taskId and binary-searches nodes after sorting them
    * by positionComparator. A hit is therefore a node that this comparator ranks equal to the
    * probe; otherwise the result is null.
    */
   public StripView3 findTaskById( int taskId ) {
      try {
         StripView3 probe = new StripView3();
         probe.setOrder( taskId );
         Collections.sort( super.nodes, positionComparator );
         int index = Collections.binarySearch( super.nodes, probe, positionComparator );
         if ((index >= 0) & (index < super.nodes.size())) {
            return super.nodes.get( index );
         }
         else {
            return null;
         }
      }
      catch( BoneyardAbort ex ) {
         return null;
      }

   }

   /**
    * Always throws UnsupportedOperationException; the BoneyardAbort handler does not catch it, so
    * it reaches the caller.
    */
   @Override
   public final void restoreCollapseState() {
      try {
         throw new UnsupportedOperationException();
      }
      catch( BoneyardAbort ex ) {
      }
   }

   /**
    * One line per view from getFirst onward; the last view is appended after the loop with no
    * trailing newline.
    */
   @Override
   public String toString() {
      try {
         StripView3 task = this.getFirst();
         StringBuffer buf = new StringBuffer();

         while( this.hasNext( task ) ) {
            buf.append( task );
            buf.append( "\n" );
            task = this.getNext( task );
         }

         buf.append( task );
         return buf.toString();
      }
      catch( BoneyardAbort ex ) {
         return null;
      }
   }

   /**
    * A copy of the list with copies of its views, for saving and restoring a view's state.
    */
   @Override
   public Object clone() {
      // The constructor has already given the copy its own root view before copyViewsTo fills it.
      BoneyardList copy = new BoneyardList();
      copyViewsTo( copy );
      return copy;
   }

   public GroupModel getGroupModel() {
      return this.groupModel;
   }

   /**
    * End markers are sheet type 3 at level 10, and start markers are sheet type 3 at level 20.
    */
   public boolean isEndMarker( StripView3 aTask ) {
      try {
         return aTask.getSheetType() == 3 && aTask.getLevel() == 10;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   public boolean isMarker( StripView3 aTask ) {
      try {
         return aTask.getSheetType() == 3;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   public boolean isStartMarker( StripView3 aTask ) {
      try {
         return aTask.getSheetType() == 3 && aTask.getLevel() == 20;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   /**
    * Scheduled and unscheduled are read from the level alone (10 and 20) whatever the sheet type,
    * so markers also count as one or the other.
    */
   public boolean isScheduled( StripView3 aTask ) {
      try {
         return aTask.getLevel() == 10;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   public boolean isUnscheduled( StripView3 aTask ) {
      return aTask.getLevel() == 20;
   }

   public boolean isGroup( StripView3 aTask ) {
      return aTask.getSheetType() == 2;
   }

   public boolean isPlaceholder( StripView3 aTask ) {
      return aTask.getSheetType() == 4;
   }

   public boolean isDayBreak( StripView3 aTask ) {
      try {
         return aTask.getSheetType() == 1;
      }
      catch( BoneyardAbort ex ) {
         return false;
      }
   }

   static {
      try {
         // Runs after the field initializer and replaces LOG with a logger for the same class.
         LOG = LogService.getInstance().getLogger( BoneyardList.class );
      }
      catch( BoneyardAbort ex ) {
      }
   }
}
