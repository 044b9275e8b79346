package unnamed;

import java.util.List;

/**
 * Adds inserting, removing and neighbour lookup to the collection.
 */
public interface StripViewEditor

extends StripViewCollection {

  void insertBefore(List<StripView3> afters, StripView3 before);

  void removeViews(List<StripView3> strips);

  void insertAfter(List<StripView3> afters, StripView3 before);

  StripView3 getNext(StripView3 strip);

  StripView3 getPrevious(StripView3 strip);
}
