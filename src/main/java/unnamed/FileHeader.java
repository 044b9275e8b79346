/*
 * Holds a fixed-size file header and converts it to and from a ByteBuffer of HEADER_SIZE bytes.
 * Each text field is kept as raw bytes and has String, byte[] and ByteBuffer setters that go
 * through ByteUtils. The two dates are kept as Date objects, and their text, byte and calendar
 * forms are derived from them on demand. readFromBuffer reads fields in the same order that
 * toByteBuffer writes them, so the two methods must change together. setSectionMapStart bounds its
 * value by fileSize when ByteUtils checks are disabled, so setFileSize has to be called before a
 * buffer is read or a map start is set.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.GregorianCalendar;

public class FileHeader {
	/**
	 * These are the byte widths of Java long and int values, which is what putLong and putInt
	 * write for the section map start and the section count.
	 */
	public static final int LONG_SIZE = 8;
	public static final int INT_SIZE = 4;
	/**
	 * readFromBuffer compares the buffer's capacity, not its limit, with this size. toByteBuffer
	 * allocates exactly this many bytes, so every written field has to fit within it.
	 */
	public static final int HEADER_SIZE = 716;
	/**
	 * This is the marker expected as the first field. readFromBuffer compares the leading field
	 * with it, and toByteBuffer writes it when no file name bytes are set.
	 */
	public static final byte[] MAGIC = new byte[]{47, 42, 42, 42, 42, 42, 42, 42, 42, 42, 32, 69, 80, 83, 70, 32, 70,
			73, 76, 69, 32, 42, 42, 42, 42, 42, 42, 42, 42, 42, 47, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Text fields hold the raw bytes produced by ByteUtils, and null means unset. toByteBuffer
	 * writes zero bytes in place of a null field, except for the file name.
	 */
	private byte[] fileName = null;
	private byte[] fileVersion = null;
	private byte[] fileType = null;
	private byte[] fileFlags = null;
	private long sectionMapStart = 0;
	private int sectionCount = 0;
	private byte[] creator = null;
	private byte[] comment = null;
	/**
	 * Dates are stored only as Date objects. Their text, byte and calendar forms are rebuilt from
	 * these on every call.
	 */
	private Date createdDate = null;
	private byte[] keywords = null;
	private byte[] title = null;
	private Date modifiedDate = null;
	private byte[] descriptor = null;

	/**
	 * This is the known size of the whole file. When checks are off, setSectionMapStart uses it as
	 * an upper bound, and a value of zero or less replaces any start.
	 */
	private long fileSize = 0;
	/**
	 * This is the last buffer read or built, and it is kept only while ByteUtils is in strict
	 * mode. readFromBuffer resets it to null otherwise.
	 */
	private ByteBuffer rawBuffer = null;
	/**
	 * This is the class name passed as context to Tracer.
	 */
	private static final String FileHeader = "FileHeader";

	/**
	 * Returns null when ByteUtils throws HeaderException2 while decoding, as the other text
	 * getters do. Other runtime exceptions still reach the caller.
	 */
	public String getFileName() throws ApplicationException {
		try {
			return ByteUtils.decodeString(fileName);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	/**
	 * Unlike the other setters, this one rethrows HeaderException2, so a failed encoding reaches
	 * the caller instead of leaving the old value silently.
	 */
	public void setFileName(String fileName) {
		try {
			this.fileName = ByteUtils.toFixedBytes(fileName);
		} catch (HeaderException2 e) {
			throw e;
		}
	}

	/**
	 * Returns the stored array itself, so the MAGIC check in readFromBuffer sees exactly the bytes
	 * kept in the field.
	 */
	public byte[] getFileNameBytes() {
		return this.fileName;
	}

	/**
	 * Passes the bytes through ByteUtils.fitBytes. If that throws HeaderException2, the previous
	 * value stays in place.
	 */
	public void setFileName(byte[] bytes) {
		try {
			this.fileName = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Reads the next field from the buffer's current position. The ByteBuffer setters must
	 * therefore be called in the header's field order, which readFromBuffer relies on.
	 */
	public void setFileName(ByteBuffer buffer) {
		try {
			this.fileName = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public String getFileVersion() {
		try {
			return ByteUtils.decodeString(fileVersion);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setFileVersion(String fileVersion) {
		try {
			this.fileVersion = ByteUtils.toFixedBytes(fileVersion);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getFileVersionBytes() {
		return this.fileVersion;
	}

	public void setFileVersion(byte[] bytes) {
		try {
			this.fileVersion = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setFileVersion(ByteBuffer buffer) {
		try {
			this.fileVersion = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public String getFileType() {
		try {
			return ByteUtils.decodeString(fileType);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setFileType(String fileType) {
		try {
			this.fileType = ByteUtils.toFixedBytes(fileType);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getFileTypeBytes() {
		return this.fileType;
	}

	public void setFileType(byte[] bytes) {
		try {
			this.fileType = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setFileType(ByteBuffer buffer) {
		try {
			this.fileType = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public String getFileFlags() {
		try {
			return ByteUtils.decodeString(fileFlags);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setFileFlags(String fileFlags) {
		try {
			this.fileFlags = ByteUtils.toFixedBytes(fileFlags);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getFileFlagsBytes() {
		return this.fileFlags;
	}

	public void setFileFlags(byte[] bytes) {
		try {
			this.fileFlags = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setFileFlags(ByteBuffer buffer) {
		try {
			this.fileFlags = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public long getSectionMapStart() {
		return this.sectionMapStart;
	}

	/**
	 * readFromBuffer passes the value read from the buffer here, so this bound applies to file
	 * contents as they are parsed.
	 */
	public void setSectionMapStart(long sectionMapStart) {
		try {
			if (!ByteUtils.isChecksEnabled()) {
				// a start outside the known file size falls back to the file size
				if (getFileSize() <= 0 || sectionMapStart + 332L > getFileSize()) {
					ByteUtils.setLogEnabled(false);
					Tracer.traceWithContext(
							Messages.translateWithArgs("77", Messages.packArgs2((Object) Messages.translate("504"),
									(Object) Long.toString(sectionMapStart))),
							FileHeader, "setSectionMapStart");
					this.sectionMapStart = getFileSize();
					return;
				}
			}
			this.sectionMapStart = sectionMapStart;
		} catch (HeaderException2 e) {
		}
	}

	public int getSectionCount() {
		return this.sectionCount;
	}

	public void setSectionCount(int sectionCount) {
		try {
			// The limit of 1000 is tested only while ByteUtils reports checks disabled. With
			// checks enabled, any count is stored.
			if (!ByteUtils.isChecksEnabled() && sectionCount >= 1000) {
				ByteUtils.setLogEnabled(false);
				Tracer.traceWithContext(
						Messages.translateWithArgs("77", Messages.packArgs2((Object) Messages.translate("505"),
								(Object) Integer.toString(sectionCount))),
						FileHeader, "setSectionCount");
				sectionCount = 0;
			} else {
				this.sectionCount = sectionCount;
			}
		} catch (HeaderException2 e) {
		}
	}

	public String getCreator() {
		try {
			return ByteUtils.decodeString(creator);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setCreator(String creator) {
		try {
			this.creator = ByteUtils.toFixedBytes(creator);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getCreatorBytes() {
		return this.creator;
	}

	public void setCreator(byte[] bytes) {
		try {
			this.creator = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setCreator(ByteBuffer buffer) {
		try {
			this.creator = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public String getComment() {
		try {
			return ByteUtils.decodeString(comment);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setComment(String comment) {
		try {
			this.comment = ByteUtils.toFixedBytes(comment);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getCommentBytes() {
		return this.comment;
	}

	public void setComment(byte[] bytes) {
		try {
			this.comment = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setComment(ByteBuffer buffer) {
		try {
			this.comment = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Decodes the bytes built by getCreatedDateBytes, so the text reflects the stored Date rather
	 * than the text last passed in.
	 */
	public String getCreatedDateText() {
		try {
			return ByteUtils.decodeString(getCreatedDateBytes());
		} catch (HeaderException2 e) {
		}
		return null;
	}

	/**
	 * Text is fitted to bytes and then parsed with GMT_FORMAT into a Date. A HeaderException2 at
	 * either step leaves the stored date as it was.
	 */
	public void setCreatedDateText(String createdDateText) {
		try {
			setCreatedDateBytes(ByteUtils.toFixedBytes(createdDateText));
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Returns null when ByteUtils throws HeaderException2, and toByteBuffer treats that null as a
	 * missing date.
	 */
	public byte[] getCreatedDateBytes() {
		try {
			return ByteUtils.fromDate(getCreatedDate(), DateUtils.GMT_FORMAT);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	/**
	 * If ByteUtils.toDate throws HeaderException2, setCreatedDate is never reached and the stored
	 * date is unchanged.
	 */
	public void setCreatedDateBytes(byte[] bytes) {
		try {
			setCreatedDate(ByteUtils.toDate(bytes, DateUtils.GMT_FORMAT));
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Goes through the GMT_FORMAT byte form, so the calendar carries only what that form keeps of
	 * the Date.
	 */
	public GregorianCalendar getCreatedDateCalendar() {
		try {
			return ByteUtils.toCalendar(getCreatedDateBytes());
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setCreatedDateCalendar(GregorianCalendar createdDateCal) {
		try {
			setCreatedDateBytes(ByteUtils.fromCalendar(createdDateCal));
		} catch (HeaderException2 e) {
		}
	}

	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		try {
			this.createdDate = createdDate;
		} catch (HeaderException2 e) {
		}
	}

	public String getKeywords() {
		try {
			return ByteUtils.decodeString(keywords);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setKeywords(String keywords) {
		try {
			this.keywords = ByteUtils.toFixedBytes(keywords);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getKeywordsBytes() {
		return this.keywords;
	}

	public void setKeywords(byte[] bytes) {
		try {
			this.keywords = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setKeywords(ByteBuffer buffer) {
		try {
			this.keywords = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	public String getTitle() {
		try {
			return ByteUtils.decodeString(title);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setTitle(String title) {
		try {
			this.title = ByteUtils.toFixedBytes(title);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getTitleBytes() {
		return this.title;
	}

	public void setTitle(byte[] bytes) {
		try {
			this.title = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setTitle(ByteBuffer buffer) {
		try {
			this.title = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Text, bytes and calendar for the modified date are recomputed from the stored Date, in the
	 * same way as for the created date.
	 */
	public String getModifiedDateText() {
		try {
			return ByteUtils.decodeString(getModifiedDateBytes());
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setModifiedDateText(String modifiedDateText) {
		try {
			setModifiedDateBytes(ByteUtils.toFixedBytes(modifiedDateText));
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getModifiedDateBytes() {
		try {
			return ByteUtils.fromDate(getModifiedDate(), DateUtils.GMT_FORMAT);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setModifiedDateBytes(byte[] bytes) {
		try {
			setModifiedDate(ByteUtils.toDate(bytes, DateUtils.GMT_FORMAT));
		} catch (HeaderException2 e) {
		}
	}

	public GregorianCalendar getModifiedDateCalendar() {
		try {
			return ByteUtils.toCalendar(getModifiedDateBytes());
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setModifiedDateCalendar(GregorianCalendar modifiedDateCal) {
		try {
			setModifiedDateBytes(ByteUtils.fromCalendar(modifiedDateCal));
		} catch (HeaderException2 e) {
		}
	}

	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		try {
			this.modifiedDate = modifiedDate;
		} catch (HeaderException2 e) {
		}
	}

	public String getDescriptor() {
		try {
			return ByteUtils.decodeString(descriptor);
		} catch (HeaderException2 e) {
		}
		return null;
	}

	public void setDescriptor(String descriptor) {
		try {
			this.descriptor = ByteUtils.toFixedBytes(descriptor);
		} catch (HeaderException2 e) {
		}
	}

	public byte[] getDescriptorBytes() {
		return this.descriptor;
	}

	public void setDescriptor(byte[] bytes) {
		try {
			this.descriptor = ByteUtils.fitBytes(bytes);
		} catch (HeaderException2 e) {
		}
	}

	public void setDescriptor(ByteBuffer buffer) {
		try {
			this.descriptor = ByteUtils.readBytes(buffer);
		} catch (HeaderException2 e) {
		}
	}

	/**
	 * Returns null when the bytes match the stored type or when no type is stored. Otherwise it
	 * returns the message that Tracer produced.
	 */
	public String checkFileType(byte[] psfTypeBytes) {
		String errmsg = null;
		// A null argument against a stored type yields message 32. When both are set but differ,
		// message 31 names the stored type first and the given one second.
		if (null == psfTypeBytes || null == this.fileType) {
			if (null != this.fileType) {
				errmsg = Tracer.traceWithContext(Messages.translate("32"), FileHeader, "isValidFileType");
			}
		} else if (!ByteUtils.bytesEqual(psfTypeBytes, this.fileType)) {
			errmsg = Tracer.traceWithContext(
					Messages.translateWithArgs("31", Messages.packArgs2((Object) ByteUtils.decodeString(this.fileType),
							(Object) ByteUtils.decodeString(psfTypeBytes))),
					FileHeader, "isValidFileType");
		}
		return errmsg;
	}

	/**
	 * Precondition: the buffer has just been filled and its position marks the end of the data,
	 * because flip then rewind leaves the limit there and starts reads at 0. The result is true
	 * only when the capacity equals HEADER_SIZE and the first field equals MAGIC. With checks
	 * disabled, either mismatch is only traced and parsing continues.
	 */
	public boolean readFromBuffer(ByteBuffer buffer) {
		boolean ok = false;
		Date createdDt;
		Date modDt;
		// Strict mode keeps a reference to the caller's buffer, and any other mode drops an
		// earlier one.
		this.rawBuffer = ByteUtils.isStrictMode() ? buffer : null;
		if (null != buffer) {
			try {
				buffer.flip();
				boolean sizeOk = (buffer.capacity() == HEADER_SIZE);
				if (!sizeOk) {
					Tracer.traceWithContext(
							Messages.translateWithArgs("52",
									Messages.packArgs2((Object) Integer.toString(buffer.capacity()),
											(Object) Integer.toString(HEADER_SIZE))),
							FileHeader, "setRawBytes");
				}
				// With checks enabled, a wrong size returns false before any field is read, so
				// every field keeps its previous value.
				if (ByteUtils.isChecksEnabled() && !sizeOk)
					return ok;
				// flip set the limit to the filled length, and rewind moves back to position 0
				// without changing that limit.
				buffer.rewind();
				setFileName(buffer);
				boolean isMagic = ByteUtils.bytesEqual(MAGIC, getFileNameBytes());
				// This is set before the remaining fields are read, so an exception below still
				// returns this value and leaves the fields from the failing one onward as they
				// were.
				ok = isMagic && sizeOk;
				if (!isMagic) {
					Tracer.traceWithContext(Messages.translate("72"), FileHeader, "setRawBytes");
					ByteUtils.setLogEnabled(false);
				}
				if (ByteUtils.isChecksEnabled() && !isMagic) {
					ByteUtils.setLogEnabled(false);
					Tracer.traceWithContext(Messages.translate("72"), FileHeader, "setRawBytes");
					return ok;
				}
				// This field order must match the writes in toByteBuffer.
				setFileVersion(buffer);
				setFileType(buffer);
				setFileFlags(buffer);
				// setSectionMapStart compares this value against fileSize, so setFileSize must
				// already hold the real file size.
				setSectionMapStart(buffer.getLong());
				setSectionCount(buffer.getInt());
				setCreator(buffer);
				setComment(buffer);
				// Dates are read as text and parsed with DateUtils.parseTimestamp, while
				// toByteBuffer writes them with DateUtils.formatGmtDate.
				createdDt = DateUtils.parseTimestamp(ByteUtils.decodeString(ByteUtils.readBytes(buffer)));
				setCreatedDate(createdDt);
				setKeywords(buffer);
				setTitle(buffer);
				modDt = DateUtils.parseTimestamp(ByteUtils.decodeString(ByteUtils.readBytes(buffer)));
				setModifiedDate(modDt);
				setDescriptor(buffer);
			} catch (Exception exception) {
				// Any failure here, including BufferUnderflowException from reading past the
				// limit, only disables logging and keeps the value of ok computed above.
				ByteUtils.setLogEnabled(false);
			}
		}
		return ok;
	}

	public ByteBuffer getRawBuffer() {
		return this.rawBuffer;
	}

	/**
	 * Writes the fields in readFromBuffer's order into a new HEADER_SIZE buffer. Null fields
	 * become ByteUtils.newZeroBytes, and a null file name becomes MAGIC. A BufferOverflowException
	 * from fields that do not fit passes to the caller.
	 */
	public ByteBuffer toByteBuffer() {
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE);
		ByteBuffer wrk = buffer;
		wrk.position(0);
		wrk.put((null == getFileNameBytes()) ? MAGIC : getFileNameBytes());
		wrk.put((null == getFileVersionBytes()) ? ByteUtils.newZeroBytes()
				: getFileVersionBytes());
		wrk.put((null == getFileTypeBytes()) ? ByteUtils.newZeroBytes()
				: getFileTypeBytes());
		wrk.put((null == getFileFlagsBytes()) ? ByteUtils.newZeroBytes()
				: getFileFlagsBytes());
		// These are written as 8 and 4 bytes, matching getLong and getInt in readFromBuffer.
		wrk.putLong(getSectionMapStart());
		wrk.putInt(getSectionCount());
		wrk.put((null == getCreatorBytes()) ? ByteUtils.newZeroBytes()
				: getCreatorBytes());
		wrk.put(
				(null == getCommentBytes()) ? ByteUtils.newZeroBytes() : getCommentBytes());
		// A date is written as DateUtils.formatGmtDate text. A null byte form, or an
		// ApplicationException while formatting, writes zero bytes instead.
		byte[] createdBytes = ByteUtils.newZeroBytes();
		try {
			createdBytes = (null == getCreatedDateBytes()) ? createdBytes : ByteUtils
					.toBytes(DateUtils.formatGmtDate(getCreatedDate()));
		} catch (ApplicationException exception) {
			createdBytes = ByteUtils.newZeroBytes();
			ByteUtils.setLogEnabled(false);
		}
		wrk.put(createdBytes);
		wrk.put((null == getKeywordsBytes()) ? ByteUtils.newZeroBytes()
				: getKeywordsBytes());
		wrk.put((null == getTitleBytes()) ? ByteUtils.newZeroBytes() : getTitleBytes());
		byte[] modifiedBytes = ByteUtils.newZeroBytes();
		try {
			modifiedBytes = (null == getModifiedDateBytes()) ? modifiedBytes : ByteUtils
					.toBytes(DateUtils.formatGmtDate(getModifiedDate()));
		} catch (ApplicationException exception) {
			modifiedBytes = ByteUtils.newZeroBytes();
			ByteUtils.setLogEnabled(false);
		}
		wrk.put(modifiedBytes);
		wrk.put((null == getDescriptorBytes()) ? ByteUtils.newZeroBytes()
				: getDescriptorBytes());
		if (ByteUtils.isStrictMode()) {
			this.rawBuffer = buffer;
		}
		// After flip, the position is 0 and the limit marks the end of what was written, so the
		// buffer is ready to be read or sent to a channel.
		buffer.flip();
		return buffer;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(long fileSize) {
		try {
			this.fileSize = fileSize;
		} catch (HeaderException2 e) {
		}
	}
}
