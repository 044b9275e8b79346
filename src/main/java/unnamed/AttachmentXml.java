/*
 * Stores attachments in an archive and restores them, and records in XML which attachments a store
 * holds. saveAttachments gathers the distinct attachments of every store and type. It writes each
 * one to its own section: a header of two ints, the attachment's own fields, then its raw data
 * buffer. loadAttachment reads one such section back. writeAttachments and readAttachments keep
 * only attachment numbers and the preferred position for each type, so readAttachments needs a map
 * from number to attachment that the caller has already filled.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AttachmentXml
{
  private static final String VERSION = "1";
  private static final int MIN_VERSION = 1;
  private static final int CURRENT_VERSION = 1;
  private static final String ATTACHMENTS_TAG = "Attachments";
  private static final String PREFERRED_ATTRIBUTE = "Preferred";
  private static final String ID_PREFIX = "X";
  /**
   * Length of the prefix stripped before element names are parsed as integers, so "X12" yields 12.
   */
  private static final int ID_PREFIX_LENGTH = ID_PREFIX.length();
  private static final LogService.Log LOG = LogService.
    getInstance().
    getLogger(AttachmentXml.class);

  /**
   * Null entries in the array are skipped, and a store is asked for a type's list only when it
   * reports having attachments of that type.
   */
  public static void saveAttachments(List<? extends AttachmentStore>[] lists, EpsfFile archive)
    throws ReportException, IOException, InterruptedException, SeverityException
  {
    try
    {
      // A set, so an attachment reached through several stores or types is written only once, as
      // judged by equals and hashCode.
      HashSet<Attachment> attachments = new HashSet();

      for (@SuppressWarnings("rawtypes")
	  Class type : Attachment.getTypes())
      {
        for (List<? extends AttachmentStore> list : lists)
        {
          if (list == null)
            continue;
          int count = list.size();
          for (int i = 0; i < count; i++)
          {
            AttachmentStore store = (AttachmentStore)list.get(i);
            if (!store.hasAttachments(type))
              continue;
            AttachmentList listData = store.getList(type);
            int innerCount = listData.getSize();
            for (int k = 0; k < innerCount; k++)
            {
              Attachment att = (Attachment)listData.getElementAt(k);
              attachments.add(att);
            }
          }
        }
      }

      for (Attachment att : attachments)
      {
        att.onDetach();
        ByteBufferOutputStream mem = new ByteBufferOutputStream();
        DataOutputStream out = new DataOutputStream(mem);

        // Header: the value 1 is the format version that loadAttachment checks (it rejects
        // anything below 1), followed by the type index that Attachment.typeAt maps back to a
        // class.
        out.writeInt(1);
        out.writeInt(Attachment.indexOfType(att
          .getClass()));
        att.writeTo(out);
        out.close();

        SectionMap section = new SectionMap();

        // section name: a zero-width space followed by the attachment number
        String secName = "\u200b" + att.getId();
        section.setName(secName);
        section.setType(secName);
        section.setVersion("1");
        archive.addSection(section);

        Section data = new Section(false);
        byte[] prefix = mem.toByteArray();
        ByteBuffer bb = att.getData();

        InputStream header = new ByteArrayInputStream(prefix);
        InputStream body = new ByteBufferInputStream(bb);

        // The declared length is the prefix plus the bytes remaining in the buffer from its
        // current position. For example, a 20-byte prefix and 100 remaining bytes give 120.
        data.setDataStream(new SequenceInputStream(header, body), prefix.length + bb
          .remaining());
        // When the archive refuses a section, the failure is logged and the loop moves on to the
        // next attachment; no exception is raised.
        if (archive.setSectionData(data, secName)) {
          continue;
        }

        LOG.error("Can't save the attachment");
        LogHelper.log("Can't save '" + secName + "' attachments section.", (Throwable) null);
      }
    } catch (AttachmentSkipSignal e) {
    }
  }

  /**
   * Returns null when the stored type index maps to no type. A version below 1, or a type that
   * can't be instantiated, raises IllegalArgumentException.
   */
  public static Attachment loadAttachment(SectionMap section, Section data) throws IOException
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data.getData(false)));

    if (in.readInt() < 1) {
      LOG.error("Invalid attachment-data version");
      throw new IllegalArgumentException("Invalid attachment-data version");
    }

    @SuppressWarnings("rawtypes")
	Class type = Attachment.typeAt(in.readInt());
    if (type == null)
      return null;
    Exception cause = null;
    try
    {
      // newInstance needs an accessible no-argument constructor on the attachment class.
      Attachment att = (Attachment)type.newInstance();
      att.readFrom(in);
      // For a ByteArrayInputStream, available() is the count of unread bytes, so everything after
      // the fields goes to readData as the raw data.
      att.readData(in, in.available());
      return att;
    } catch (InstantiationException e) {
      cause = e;
    } catch (IllegalAccessException e) {
      cause = e;
    }
    if (cause != null) {
      LOG.error("Cant construct");
      throw new IllegalArgumentException("Can't construct " + type
        .getName(), cause);
    }
    return null;
  }

  /**
   * Example: type index 2 holding ids 5 and 9, with 9 preferred, gives an element X2 with
   * Preferred set to 1 and children X5 and X9, all inside an Attachments element.
   */
  public static void writeAttachments(Element paper, AttachmentStore store)
  {
    boolean atts = false;

    Element attsTag = DocumentHelper.createElement("Attachments");

    for (@SuppressWarnings("rawtypes")
	Class type : Attachment.getTypes())
    {
      if (!store.hasAttachments(type))
        continue;
      Element mainTag = DocumentHelper.createElement("X" + Attachment.indexOfType(type));

      attsTag.add(mainTag);

      AttachmentList list = store.getList(type);
      Attachment prefered = list.getPreferred();
      int preferedIndex = -1;
      int count = list.getSize();
      for (int i = 0; i < count; i++)
      {
        Attachment att = (Attachment)list.getElementAt(i);
        int n = att.getId();
        // Throwing here leaves paper untouched, because attsTag is attached to it only at the end.
        if (n == 0) {
          LOG.error("Attachment has no number");
          throw new IllegalStateException("Attachment has no number.");
        }
        if (att == prefered)
          preferedIndex = i;
        mainTag.add(DocumentHelper.createElement("X" + n));

        atts = true;
      }

      // The Preferred attribute is written only when the preferred attachment is found in this
      // list; a null or absent preferred leaves it out.
      if (preferedIndex < 0)
        continue;
      mainTag.addAttribute("Preferred", String.valueOf(preferedIndex));
    }

    if (atts)
      paper.add(attsTag);
  }

  /**
   * Type codes and attachment numbers come from element names after the one-character prefix, and
   * a name that isn't that prefix plus an integer throws NumberFormatException. Type elements
   * without children are skipped. An unknown number throws IllegalStateException after earlier
   * items have already been added to the store.
   */
  public static void readAttachments(Map<Integer, Attachment> n2att, Element paper, AttachmentStore store)
  {
    Element attsTag = paper.element("Attachments");
    if (attsTag == null) {
      return;
    }

    for (Iterator i = attsTag.elementIterator(); i.hasNext(); )
    {
      Element mainTag = (Element)i.next();
      int typeCode = Integer.parseInt(mainTag.getName().substring(ID_PREFIX_LENGTH));

      Class type = Attachment.typeAt(typeCode);
      if (!mainTag.hasContent())
        continue;
      AttachmentList list = store.getList(type);

      for (Iterator j = mainTag.elementIterator(); j.hasNext(); )
      {
        Element tag = (Element)j.next();
        int number = Integer.parseInt(tag.getName().substring(ID_PREFIX_LENGTH));
        Attachment att = n2att.get(Integer.valueOf(number));
        if (att == null) {
          LOG.error(" Attachment # " + number + " not found");
          throw new IllegalStateException("Attachment #" + number + " not found");
        }

        list.addItem((Object) att);
      }

      String prefAtt = mainTag.attributeValue("Preferred");
      if (prefAtt == null)
        continue;
      // The Preferred index is looked up in the list after this element's items have been added to
      // it.
      Attachment prefered = (Attachment)list.get(Integer.parseInt(prefAtt));
      list.setPreferred(prefered);
    }
  }
}
