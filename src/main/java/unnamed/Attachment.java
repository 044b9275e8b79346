/*
 * Holds a named block of bytes with a free-text description, and tells registered property
 * listeners when the description or the data length changes. A static table lists the supported
 * attachment classes, and indexOfType and typeAt map between a class and its position in that
 * table. writeTo serializes a header of format version, id, description and name to a data stream,
 * and readFrom reads the same four fields back in that order. Ids come from one counter shared by
 * every Attachment, so each writeTo call hands out a new id.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Base class for data attached to a document.  An Attachment carries
 * a name, a description and a block of data, and reports changes to
 * registered listeners.
 */
public abstract class Attachment {
  private static final LogService.Log log = LogService.getInstance().getLogger(Attachment.class);
  
  /**
   * Returned by indexOfType when the class is not in the types table.
   */
  public static final int NO_INDEX = -1;
  
  public static final String PROP_DESCRIPTION = "description";
  public static final String PROP_DATA_LENGTH = "dataLength";
  
  /**
   * Supported attachment classes, where a class's position is its type index, so ImageAttachment
   * has index 0.
   */
  static private Class<? extends Attachment>[] types =
    new Class[] {
      ImageAttachment.class
    };
    
  /** Get a list of the supported attachment types */
  static public Class<? extends Attachment>[] getTypes() {
    try {
      // Hands out a copy of the array, so callers cannot reorder or replace entries in the shared
      // table.
      return types.clone();
    } catch (AttachmentException e) {
      return null;
    }
  }
  
  static public int indexOfType(Class<? extends Attachment> type) {
    try {
      for (int i = 0; i < types.length; i++) {
        // Compares class identity, so a subclass of a listed class is not found and yields
        // NO_INDEX.
        if (type == types[i])
          return i;
      }
      return NO_INDEX;
    } catch (AttachmentException e) {
      return 0;
    }
  }
  
  static public Class<? extends Attachment> typeAt(int index) {
    // Any index outside 0 to types.length - 1, including NO_INDEX, gives null.
    if (index >= 0 && index < types.length)
      return types[index];
    else {
      return null;
    }
  }
  
  private static final int VERSION = 1;
  /**
   * Written first by writeTo, and readFrom rejects any stream whose leading version is lower.
   */
  private static final int FORMAT_VERSION = 1;
  
  /**
   * Shared by all instances and pre-incremented by writeTo, so the first attachment written gets
   * id 1.
   */
  private static int nextId;

  private ChangeSupport listeners;
  private int id;
  private String description;
  private String name;
  private byte[] data;
  /**
   * Count of valid bytes in data, and getData exposes only that many from the start of the array.
   */
  private int dataLength;
  
  public static final int DEFAULT_TYPE = 0;

  public Attachment() {
    this("");
  }

  public Attachment(File file) {
    this(file.getAbsolutePath());
    log.info("Data Attached");
  }

  public Attachment(String name) {
    description = "";
    // A null name throws NullPointerException here, before the name is stored.
    name.getClass();
    this.name = name;
    
    // Stays zero until writeTo or readFrom assigns an id.
    id = 0;
    log.info("Data Attached");

  }
    
  public String getName4() { return name;}  

  public void setDescription(String desc) {
    try {
      // A null description throws NullPointerException here, so the old value stays and no change
      // event fires.
      desc.getClass();
      String oldValue = description;
      description = desc;
      fireChange(PROP_DESCRIPTION, oldValue, desc);
    } catch (AttachmentException e) {
    }
  }

  public String getDescription() { return description; }

  @Override
  public String toString() {
    try {
      return getClass().getName() + "{\"" + description + "\"}";
    } catch (AttachmentException e) {
      return null;
    }
  }
  
  /** Read attachment data from an input stream */
  public void readData(InputStream strm, int count)
    throws IOException
  {
    try {
      int oldValue = dataLength;
      // A fresh array of exactly count bytes replaces the old one, so a view taken earlier from
      // getData keeps showing the previous bytes.
      data = new byte[count];
      dataLength = count;
      strm.read(data, 0, dataLength);
      fireChange(PROP_DATA_LENGTH, Integer.valueOf(oldValue), Integer.valueOf(dataLength));
    } catch (AttachmentException e) {
    }
  }

  /** Get a read-only view of the attachment's data */
  public ByteBuffer getData() {
    try {
      // The view starts at 0 with limit dataLength and shares the backing array, so it reflects
      // later writes into that array but not a replacement array.
      return ByteBuffer.wrap(data, 0, dataLength).asReadOnlyBuffer();
    } catch (AttachmentException e) {
      return null;
    }
  }
  
  /** Get the length of the attachment's data */
  public long getDataLength() {
    try {
      return dataLength;
    } catch (AttachmentException e) {
      return 0L;
    }
  }

  /**
   * Called when the attachment is detached; subclasses may override.
   */
  public void onDetach() throws InterruptedException {
  }
  
  public void writeTo(DataOutputStream out) throws IOException {
    
    // Every call takes a new id, so writing the same attachment twice records two different ids.
    id = ++nextId;

    // id 0 marks an attachment that has not been written
    if (id == 0)
      id = ++nextId;
    
    // Record layout is version, id, description, then name as length-prefixed modified UTF-8; the
    // data bytes are not part of it.
    out.writeInt(FORMAT_VERSION);
    out.writeInt(id);
    out.writeUTF(description);
    out.writeUTF(name);
  }

  public void readFrom(DataInputStream in) throws IOException {
    try {
      final int version = in.readInt();
      final int DEC_VERSION = FORMAT_VERSION;
      // A version higher than FORMAT_VERSION is accepted and read with this same layout.
      if (version < DEC_VERSION)
        throw new IllegalArgumentException("Invalid version for persistent Attachment data");
      
      id = in.readInt();
      description = in.readUTF();
      name = in.readUTF();
    } catch (AttachmentException e) {
    }
  }
  
  public int getId() { return id; }
  
  public void addListener(PropertyChangeListener l) {
    // Listener support is created on the first registration, so fireChange does nothing until
    // then.
    if (listeners == null)
      listeners = new ChangeSupport();
      
    listeners.add(l);
  }
  
  public void removeListener(PropertyChangeListener l) {
    if (listeners != null)
      listeners.remove(l);
  }
  
  public void fireChange(String property, Object oldValue, Object newValue) {
    if (listeners != null)
      listeners.firePropertyChange(this, property, oldValue, newValue);
  }
    
  public void setData(byte[] data, int length) {
    try {
      int oldValue = dataLength;
      // Keeps the caller's array itself, not a copy, and getData later wraps length bytes of it,
      // so length must not exceed data.length.
      this.data = data;
      dataLength = length;
      fireChange(PROP_DATA_LENGTH, Integer.valueOf(oldValue), Integer.valueOf(dataLength));
    } catch (AttachmentException e) {
    }
  }
}
