package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A generic store of Attachment objects, retrieved through their
 * attachment type.  Multiple attachments for various types can be
 * held in one AttachmentRegistry.
 *
 * @see Attachment
 */
public class AttachmentRegistry implements Cloneable {
  private static final LogService.Log log = LogService.getInstance().getLogger(AttachmentRegistry.class);
  
  /**
   * Map from Attachment types to AttachmentList objects.
    */
  private HashMap<Class<? extends Attachment>, AttachmentList<? extends Attachment>> attachmentsByType;

  public AttachmentRegistry() {
    attachmentsByType = new HashMap<Class<? extends Attachment>, AttachmentList<? extends Attachment>>();
    log.info("Stocking for data to attach");
  }

  /** Create a shallow copy of the list of attachments */
  @Override
  public AttachmentRegistry clone() {
    try {
      AttachmentRegistry copy = (AttachmentRegistry)super.clone();
      // Each copy gets its own map and lists, while the attachments themselves are shared with the
      // source.
      copy.attachmentsByType = new HashMap<Class<? extends Attachment>, AttachmentList<? extends Attachment>>();
      copy.addAll(this);
      return copy;
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError("CloneNotSupported on Cloneable class.");
    }
  }

  /** Query whether there are any attachments of the give type */
  public boolean hasAttachments(Class attachType) {
    // A type with no entry and a type with an empty list both count as none.
    ObservableArrayList list = attachmentsByType.get(attachType);
    return (list != null && list.size() > 0);
  }

    /** Get a modifiable list of attachments of the given type */
  public <T extends Attachment> AttachmentList<T> getList(Class<T> attachType) {
    // Creates and stores an empty list on first request, so calling this adds a key to the map.
    AttachmentList<T> rv = (AttachmentList<T>)attachmentsByType.get(attachType);
    if (rv == null) {
      rv = new AttachmentList<T>();
      attachmentsByType.put(attachType, rv);
    }
    return rv;
  }

  public void addAll(AttachmentRegistry other) {
    // Appends to any existing lists without filtering out duplicates.
    for (Class type : other.attachmentsByType.keySet()) {
      MutableListModel lst = getList(type);
      for (Iterator it = other.attachmentsByType.get(type).iterator(); it.hasNext();) {
        Attachment attach = (Attachment)it.next();
        lst.addItem(attach);
      }
    }
  }

}
