/*
 * An ordered, iterable set of strip views with index lookup, per-index editability and a list
 * form.
 */
package unnamed;

import java.util.List;

public interface StripViewCollection

extends Iterable<StripView3> {

  int size();

  int indexOf(StripView3 strip);

  StripView3 get(int index);

  boolean isEditable(int index);

  List<StripView3> asList();
}
