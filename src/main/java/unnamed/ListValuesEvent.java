/*
 * ListDataEvent that also carries the affected values; the array is stored as given, not copied.
 */
package unnamed;

import javax.swing.event.ListDataEvent;

public class ListValuesEvent extends ListDataEvent {
   public ListValuesEvent(Object source, int type, int index0, int index1,
                              Object[] values) {
      super(source, type, index0, index1);
      this.values = values;
   }
   
   public Object[] getValues() {return values;}
   
   private Object[] values;
}
