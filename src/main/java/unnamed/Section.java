/*
 * Holds one section as a MAGIC marker, an int compression flag and a payload, and converts it to
 * and from a ByteBuffer laid out in that order. The payload comes either from a byte array or from
 * an InputStream with a declared length, and each setter clears the other source. getDataLength
 * sizes the output buffer from whichever source is set. The flag is only recorded and written, so
 * callers who pass an explicit compressed argument must keep the flag consistent with the bytes
 * themselves.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class Section {
	public static final int INT_SIZE = 4;

	/**
	 * Every serialized section starts with this marker, and readFromBuffer compares the leading
	 * bytes with it.
	 */
	public static final byte[] MAGIC = new byte[]{47, 42, 42, 42, 42, 42, 42, 42, 42, 42, 32, 69, 80, 83, 70, 32, 83,
			69, 67, 84, 73, 79, 78, 32, 42, 42, 42, 42, 42, 42, 42, 42, 42, 47, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	private byte[] name = null;
	/**
	 * A nonzero value means compressed. The default of 1 makes a Section built with the
	 * no-argument constructor count as compressed.
	 */
	private int compressionFlag = 1;
	private byte[] data = null;
	private ByteBuffer rawBuffer = null;
	/**
	 * When this is set, toByteBuffer reads the stream to its end, and dataLength has to give its
	 * byte count for the buffer to be sized right.
	 */
	private InputStream dataStream;
	private int dataLength;
	/**
	 * This is the class name passed as context to Tracer.
	 */
	private static final String Section = "Section";

	public Section() {
	}

	public Section(boolean compressed) {
		setCompressed(compressed);
	}

	public String getName() throws ApplicationException {
		try {
			return ByteUtils.decodeString(this.name);
		} catch (SectionException e) {
		}
		return null;
	}

	public void setName(String name) throws ApplicationException {
		try {
			this.name = ByteUtils.toFixedBytes(name);
		} catch (SectionException e) {
		}
	}

	public byte[] getNameBytes() {
		return this.name;
	}

	public void setName(byte[] bytes) throws ApplicationException {
		try {
			this.name = ByteUtils.fitBytes(bytes);
		} catch (SectionException e) {
		}
	}

	public void setData(ByteBuffer buffer) {
		// Reads the next block through ByteUtils.readBytes into the name field. readFromBuffer
		// uses this to take the leading marker.
		try {
			this.name = ByteUtils.readBytes(buffer);
		} catch (SectionException e) {
		}
	}

	public boolean isCompressed() {
		return (0 != this.compressionFlag);
	}

	public void setCompressed(boolean compress) {
		this.compressionFlag = compress ? 1 : 0;
	}

	public int getCompressionFlag() {
		return this.compressionFlag;
	}

	public void setCompressionFlag(int compressionFlag) {
		try {
			this.compressionFlag = compressionFlag;
		} catch (SectionException e) {
		}
	}

	public String getSectionText() throws ApplicationException {
		try {
			return getSectionText(isCompressed());
		} catch (SectionException e) {
		}
		return null;
	}

	/**
	 * When decode is false, or the flag says uncompressed, the stored bytes are decoded as they
	 * are, without decompressing.
	 */
	public String getSectionText(boolean decode) throws ApplicationException {
		try {
			if (decode && isCompressed()) {
				return ByteUtils.decodeString(ByteUtils.decompress(this.data));
			}
			return ByteUtils.decodeString(this.data);
		} catch (SectionException e) {
		}
		return null;
	}

	public void setSectionText(String s) throws ApplicationException {
		try {
			setSectionText(s, isCompressed());
		} catch (SectionException e) {
		}
	}

	/**
	 * Clears any stream so the bytes set here are what gets written. Text that Utility.isEmpty
	 * accepts clears the data.
	 */
	public void setSectionText(String sectionText, boolean compressed) throws ApplicationException {
		this.dataStream = null;
		if (!Utility.isEmpty(sectionText)) {
			if (compressed) {
				try {
					// An encoding failure is only traced, so data keeps its earlier value even
					// though the stream has already been cleared.
					this.data = ByteUtils.compress(sectionText.getBytes(Utility.getEncoding()));
				} catch (UnsupportedEncodingException use) {
					Tracer.traceError(Messages.translate("73"), Section, "setSectionData", use);
				}
			} else {
				try {
					this.data = sectionText.getBytes(Utility.getEncoding());
				} catch (UnsupportedEncodingException use) {
					Tracer.traceError(Messages.translate("73"), Section, "setSectionData", use);
				}
			}
		} else {
			this.data = null;
		}
	}

	public byte[] getDecodedData() {
		try {
			return getData(isCompressed());
		} catch (SectionException e) {
		}
		return null;
	}

	public byte[] getData(boolean decode) {
		if (decode && isCompressed()) {
			return ByteUtils.decompress(this.data);
		}
		return this.data;
	}

	/**
	 * Clears data so that getDataLength and toByteBuffer use the stream and the given length.
	 */
	public void setDataStream(InputStream is, int length) throws ApplicationException {
		try {
			this.data = null;
			this.dataStream = is;
			this.dataLength = length;
		} catch (SectionException e) {
		}
	}

	public void setDataBytes(byte[] bytes) throws ApplicationException {
		try {
			setDataBytes(bytes, isCompressed());
		} catch (SectionException e) {
		}
	}

	public void setDataBytes(byte[] bytes, boolean compressed) throws ApplicationException {
		try {
			this.dataStream = null;
			if (null != bytes) {
				if (compressed) {
					// The compressed argument, not the stored flag, decides whether the bytes are
					// compressed here.
					this.data = ByteUtils.compress(ByteUtils.byteCopy(bytes, bytes.length));
				} else {
					this.data = ByteUtils.byteCopy(bytes, bytes.length);
				}
			} else {
				this.data = null;
			}
		} catch (SectionException e) {
		}
	}

	public boolean readData(ByteBuffer buffer, int length) throws ApplicationException {
		try {
			return readData(buffer, length, isCompressed());
		} catch (SectionException e) {
		}
		return false;
	}

	/**
	 * Fills length bytes starting at the buffer's position. Too few remaining bytes raise
	 * BufferUnderflowException, which is traced and returns false, leaving data as a zero-filled
	 * array of that length. With compressed true, the bytes read are compressed before they are
	 * stored.
	 */
	public boolean readData(ByteBuffer buffer, int length, boolean compressed) throws ApplicationException {
		this.dataStream = null;
		boolean ok = false;
		try {
			this.data = new byte[length];
			if (null != buffer.get(this.data)) {
				ok = true;
				if (compressed)
					this.data = ByteUtils.compress(this.data);
			}
		} catch (Exception e) {
			Tracer.traceError(Messages.translate("73"), Section, "setSectionData", e);
		}
		return ok;
	}

	/**
	 * For example, 100 bytes of data give MAGIC.length + 4 + 100. A stream declared as 50 bytes
	 * gives MAGIC.length + 4 + 50, however many bytes the stream actually holds. With neither
	 * source set, a fixed 64 is added.
	 */
	public int getDataLength() {
		int sectionSize = MAGIC.length + INT_SIZE;
		if (this.dataStream != null) {
			sectionSize += this.dataLength;
		} else if (this.data != null) {
			sectionSize += this.data.length;
		} else {
			sectionSize += 64;
		}
		return sectionSize;
	}

	/**
	 * Expects a filled buffer whose capacity equals sectionLen. The buffer is flipped and then
	 * rewound, so data is read up to the old position. The result is true only when the size, the
	 * marker and the data read all succeed. With checks disabled, a mismatch is only traced and
	 * reading goes on.
	 */
	public boolean readFromBuffer(ByteBuffer buffer, int sectionLen) throws ApplicationException {
		boolean ok = false;
		this.rawBuffer = ByteUtils.isStrictMode() ? buffer : null;
		if (null != buffer) {
			try {
				buffer.flip();
				boolean sizeOk = (buffer.capacity() == sectionLen);
				if (!sizeOk) {
					Tracer.traceWithContext(
							Messages.translateWithArgs("54",
									Messages.packArgs2((Object) Integer.toString(buffer.capacity()),
											(Object) Integer.toString(sectionLen))),
							Section, "setRawBytes");
				}
				if (!ByteUtils.isChecksEnabled() || sizeOk) {
					buffer.rewind();
					setData(buffer);
					boolean isMagic = ByteUtils.bytesEqual(MAGIC, getNameBytes());
					ok = isMagic && sizeOk;
					if (!isMagic) {
						ByteUtils.setLogEnabled(false);
						Tracer.traceWithContext(Messages.translate("53"), Section, "setRawBytes");
					}
					if (!ByteUtils.isChecksEnabled() || isMagic) {
						// The flag comes straight from the buffer, so isCompressed afterwards
						// describes the section as it was stored.
						setCompressionFlag(buffer.getInt());
						// the stored data is taken as is, without compressing it again
						ok = readData(buffer, buffer.remaining(), false);
						ok = ok && isMagic && sizeOk;
					}
				} else {
					ByteUtils.setLogEnabled(false);
					Tracer.traceWithContext(Messages.translate("53"), Section, "setRawBytes");
				}
			} catch (Exception e) {
				ByteUtils.setLogEnabled(false);
				Tracer.traceError(Messages.translate("53"), Section, "setRawBytes", e);
			}
		}
		return ok;
	}

	public ByteBuffer getRawBuffer() {
		return this.rawBuffer;
	}

	/**
	 * Writes the marker, the flag and the payload into a buffer sized by getDataLength. An
	 * IOException from reading the stream passes to the caller.
	 */
	public ByteBuffer toByteBuffer() throws IOException {
		try {
			ByteBuffer buffer = ByteBuffer.allocate(getDataLength());
			ByteBuffer wrk = buffer;
			wrk.position(0);
			wrk.put(MAGIC);
			wrk.putInt(getCompressionFlag());
			if (this.dataStream != null) {
				int by = 0;
				// Copies one byte at a time until read returns -1.
				while ((by = this.dataStream.read()) >= 0) {
					wrk.put((byte) (by & 0xFF));
				}
			} else if (this.data != null) {
				wrk.put(this.data);
			} else {
				wrk.put(ByteUtils.newZeroBytes());
			}
			if (ByteUtils.isStrictMode()) {
				this.rawBuffer = buffer;
			}
			// After flip, the position is 0 and the limit marks the end of the written bytes.
			buffer.flip();
			return buffer;
		} catch (SectionException e) {
		}
		return null;
	}
}
