package unnamed;

/**
 * Storage of attachments grouped by their attachment class.
 */
public interface AttachmentStore {

  /**
   * Get a modifiable list of the given attachment type.
   * The list in the AttachmentList object is guarenteed to be a list of the given type
   */
  public <T extends Attachment> AttachmentList<T> getList(Class<T> attachType);
  
  /**
   * Check if any attachments of the given type exist
   */
  public boolean hasAttachments(Class attachType);

  /**
   * Put a copy of the given attachments into this AttachmentStore
   */
  public void addAll(AttachmentRegistry aTarget);
}
