package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Event carrying either a color label or an operation kind for a strip item.
 */
public class StripEdit extends StripEvent {
   // *********************************************************************************************
   //                                       Class Attributes
   // *********************************************************************************************

   public static final int OP_ELEMENT_CREATED = 1;
   /**
    * Operation codes run consecutively from 1, so OP_ELEMENTS_REORDERED is 5.
    */
   public static final int OP_ELEMENT_CHANGED = OP_ELEMENT_CREATED + 1;
   public static final int OP_ELEMENT_DELETED = OP_ELEMENT_CREATED + 2;
   public static final int OP_CATEGORY_TYPE_CHANGED = OP_ELEMENT_CREATED + 3;
   public static final int OP_ELEMENTS_REORDERED = OP_ELEMENT_CREATED + 4;

   // *********************************************************************************************
   //                                        Attributes
   // *********************************************************************************************

   private Element2 target = null;

   /**
    * -1 marks an event built with a label instead of a kind.
    */
   private int kind = -1;


   // ********************************************************************************************
   //                                          Methods
   // ********************************************************************************************

   @Override
   public void dispatch(SettingsListener listener, int operation, StripEvent event) {
      // Only EditorCallback listeners receiving a StripEdit are served. Other pairs and
      // unknown codes are ignored.
      try {
         if (listener instanceof EditorCallback && event instanceof StripEdit) {
            EditorCallback typedListener = (EditorCallback)listener;
            StripEdit typedEvent = (StripEdit)event;
            switch (operation) {
               case OP_ELEMENT_CREATED:
                  typedListener.onElementCreated(typedEvent);
                  break;
               case OP_ELEMENT_CHANGED:
                  typedListener.onElementChanged(typedEvent);
                  break;
               case OP_ELEMENT_DELETED:
                  typedListener.onElementDeleted(typedEvent);
                  break;
               case OP_CATEGORY_TYPE_CHANGED:
                  typedListener.onCategoryTypeChanged(typedEvent);
                  break;
               case OP_ELEMENTS_REORDERED:
                  typedListener.onElementsReordered(typedEvent);
                  break;
            }
         }
      } catch (GeneralSilentError e) {
      }
   }

   /**
    * Create a new event carrying the given <tt>target</tt> label.
    *
    * @param source the component raising the event
    * @param target label carried by the event
    */
   public StripEdit(Object source, Element2 target) {
      // Use backup source safely to initialize
      super(null != source ? source : SchedulerApp.getInstance());
      this.target = target;
   }


   /**
    * Create a new event carrying the given operation <tt>kind</tt>.
    *
    * @param source the component raising the event
    * @param kind of operation
    */
   public StripEdit(Object source, int kind) {
      // Use backup source safely to initialize
      super(null != source ? source : SchedulerApp.getInstance());
      // This constructor always clears the label, so an event carries either a kind or a label.
      this.kind = kind;
      this.target = null;
   }


   /**
    * @return the label carried by the event, or <tt>null</tt>
    */
   public Element2 getTarget() {
      return target;
   }

   /**
    * @return the operation kind, or -1 if none was given
    */
   public int getKind() {
      return kind;
   }
}
