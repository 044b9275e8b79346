/*
 * Reads and writes the container layout: a header record at offset zero, section data right after
 * it, then the section map of fixed-size entries, whose start offset the header holds. Readers
 * take offsets from earlier reads, so openHeader must come before readSectionMap, and
 * readSectionMap before readSectionData. writeFile reopens any old header, backs the file up, and
 * writes the header, the data and the map in that order. It patches the map start into the header
 * last.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Static file helpers that share one FileLocker. Each lockFile is paired with unlockFile in a
 * finally. I/O failures are mostly logged and give a null or zero result, while SeverityException is
 * rethrown.
 */
public class SectionIo {
	
	
	private static final String MODULE_NAME = "EPSFIO";
	/**
	 * Created once in the static block and used by every method for locking, opening and writing.
	 */
	private static FileLocker channelPool = null;
	/**
	 * Null until setBackupDirectory succeeds; writeFile tries it first and falls back to the
	 * file's own directory.
	 */
	private static File backupDirectory = null;
	
	static {
		try {
			channelPool = new FileLocker();
			backupDirectory = null;
		} catch (FileAccessRuntimeException fare) {
		}
	}
	
	
	/**
	 * A missing file gives null. Logging is turned on and the header registered as the ByteUtils
	 * handler before parsing. A failed parse turns logging off, which callers read as the failure
	 * flag, and the partial header is kept only when checks are off.
	 */
	public static FileHeader openHeader(String fileDir, String inFile) throws SeverityException	{
		
		FileHeader header = null;
		if (Utility.fileExists(fileDir, inFile)) {
			header = new FileHeader();
			ByteUtils.setLogEnabled(true);
			header.setFileSize(getFileSize(fileDir, inFile));
			ByteUtils.setHandler(header);
			if (!header.readFromBuffer(readHeaderBytes(fileDir, inFile))) {
				ByteUtils.setLogEnabled(false);
				if (ByteUtils.isChecksEnabled())
					header = null;
			}
		}
		
		return header;
	}
	
	
	/**
	 * Reads getSize bytes at the entry's getSectionMapStart, which writeFile sets to the offset of
	 * the section's data rather than of the map.
	 */
	public static Section readSectionData(SectionMap sectionEntry, String fileDir, String inFile) throws SeverityException {
		
		Section section = null;
		if (null != sectionEntry) {
			section = new Section();
			ByteBuffer content = readBytes(fileDir, inFile, sectionEntry.getSectionMapStart(), sectionEntry.getSize());
			section.readFromBuffer(content, sectionEntry.getSize());
		} else
			LogHelper.log("FILE_READ_ERROR", Messages.packArgs2(Utility.joinPath(fileDir, inFile), "No section map."));
		
		return section;
	}
	
	
	public static long getFileSize(String fileDir, String inFile) throws SeverityException {
		
		long length = 0;
		try {
			String fullPath = Utility.joinPath(fileDir, inFile);
			// Even this size query is bracketed by lock and the finally unlock; any failure other
			// than SeverityException is logged and leaves zero.
			length = channelPool.lockFile(fullPath).size();
		} catch (SeverityException sexc) {
			throw sexc;
		} catch (Throwable t) {
			LogHelper.log("FILE_ACCESS_ERROR", Messages.packArgs2(Utility.joinPath(fileDir, inFile), t.getLocalizedMessage()));
		} finally {
			channelPool.unlockFile();
		}
		return length;
	}
	
	
	public static ByteBuffer readHeaderBytes(String fileDir, String inFile) throws SeverityException {
		
		ByteBuffer bytes = null;
		String fullPath = Utility.joinPath(fileDir, inFile);
		try {
			FileChannel file = channelPool.lockFile(fullPath);
			// fixed size of the file header record
			bytes = ByteBuffer.allocate(716);
			file.position(0);
			// A shorter file leaves the rest of the buffer zero. The buffer comes back with its
			// position where read left it.
			file.read(bytes);
		} catch (SeverityException sexc) {
			throw sexc;
		} catch (Throwable t) {
			LogHelper.log("FILE_READ_ERROR", Messages.packArgs2(fullPath, t.getLocalizedMessage()));
		} finally {
			channelPool.unlockFile();
		}
		return bytes;
	}
	
	
	/**
	 * Returns null unless the leading bytes equal FileHeader.MAGIC. The channel comes from
	 * openChannel and is released straight after the three reads, before any comparison.
	 */
	public static String readSignature(String fileDir, String inFile) throws FileNotFoundException, IOException, SeverityException {
		
		String signature = null;
		
		try {
			ByteBuffer header = null;
			ByteBuffer band1 = null;
			ByteBuffer band2 = null;
			FileChannel file = channelPool.openChannel(fileDir, inFile);
			// magic, then an unused block, then the signature block
			header = ByteBuffer.allocate(64);
			band1 = ByteBuffer.allocate(64);
			band2 = ByteBuffer.allocate(64);
			file.position(0);
			file.read(header);
			file.read(band1);
			file.read(band2);
			channelPool.unlockFile();
			if (null != header) {
				// flip makes the bytes just read available from position zero for the comparison.
				header.flip();
				if (ByteUtils.bytesEqual(FileHeader.MAGIC, ByteUtils.readBytes(header))) {
					band2.flip();
					signature = ByteUtils.decodeString(ByteUtils.readBytes(band2));
				}
			}
		} catch (FileAccessRuntimeException fare) {
		}
		
		return signature;
	}
	
	
	public static ByteBuffer readBytes(String fileDir, String inFile, long from, int size) throws SeverityException {
		
		ByteBuffer bytes = null;
		String fullPath = Utility.joinPath(fileDir, inFile);
		try {
			FileChannel file = channelPool.lockFile(fullPath);
			// Comparing from with size subtracted from the file size avoids overflowing from +
			// size. Example: size 100 in a 1000-byte file accepts from up to 900. The IOException
			// is caught below, so the caller gets null and a log entry.
			if ((from < 0) || (size < 0) || (from > file.size() - size))
				throw new IOException("Section at offset " + from + " with size " + size + " lies outside the file.");
			bytes = ByteBuffer.allocate(size);
			file.position(from);
			file.read(bytes);
		} catch (SeverityException sexc) {
			throw sexc;
		} catch (Throwable t) {
			LogHelper.log("FILE_READ_ERROR", Messages.packArgs2(fullPath, t.getLocalizedMessage()));
		} finally {
			channelPool.unlockFile();
		}
		return bytes;
	}
	
	
	public static LinkedHashMap readSectionMap(String fileDir, String inFile, long from, int sectionCount) throws SeverityException {
		
		LinkedHashMap sectionMap = null;
		FileChannel file = null;
		try {
			try {
				file = channelPool.openChannel(fileDir, inFile);
				// The product is taken in long so that a large count cannot overflow int. Example:
				// 3 entries at from 5000 need a file of at least 5996 bytes.
				if ((from < 0) || (sectionCount < 0) || (from > file.size())
						|| ((long) sectionCount * 332L > file.size() - from))
					throw new IOException("Section map at offset " + from + " with " + sectionCount + " entries lies outside the file.");
				file.position(from);
				for (int count = 0; count < sectionCount; count++)	{
					// fixed size of one section map entry
					ByteBuffer header = ByteBuffer.allocate(332);
					file.read(header);
					SectionMap section = new SectionMap();
					// An entry that fails to parse is dropped unless checks are off, and a
					// duplicate name replaces the earlier entry. The map is created with the first
					// kept entry, so keeping none returns null.
					if (section.setRawBytes(header) || (!ByteUtils.isChecksEnabled())) {
						if (null == sectionMap)
							sectionMap = new LinkedHashMap(sectionCount);
						if (null != sectionMap)
							sectionMap.put(section.getName(), section);
					}
				}
			} finally {
				channelPool.unlockFile();
			}
		} catch (SeverityException sexc) {
			throw sexc;
		} catch (Throwable t) {
			LogHelper.log("FILE_READ_ERROR", Messages.packArgs2(Utility.joinPath(fileDir, inFile), t.getLocalizedMessage()));
		} finally {
			channelPool.unlockFile();
		}
		return sectionMap;
	}
	
	
	/**
	 * Existing files keep their old keywords, title and modified date and are backed up first. New
	 * files get a modified date, and empty keywords or title fall back to creator or comment.
	 */
	public static boolean writeFile(FileHeader header, LinkedHashMap sections, LinkedHashMap maps, String fileDir, String inFile, boolean strict, boolean checkFile, boolean backup) throws SeverityException {
		
		boolean retVal = true;
		boolean doMade = true;
		File file = new File(fileDir, inFile);
		// sections must be non-null; its size is compared with the map's before any write.
		int sectionCount = sections.size();
		if (file.exists()) {
			try {
				FileHeader oldHeader = SectionIo.openHeader(fileDir, inFile);
				if (null != oldHeader) {
					header.setKeywords(oldHeader.getKeywordsBytes());
					header.setTitle(oldHeader.getTitleBytes());
					header.setModifiedDateBytes(oldHeader.getModifiedDateBytes());
					header.setCreatedDate(new Date());
					// Marks that the old header supplied the metadata, which skips the new-file
					// defaults below.
					doMade = false;
				}
			}
			catch(Throwable t)	{
				Tracer.traceError(Messages.translateWithArgs("FILE_READ_ERROR", Messages.packArgs2(Utility.joinPath(fileDir, inFile), t.getLocalizedMessage())), "EPSFIO", "write", (Exception) t);
			}
			FileBackup fileBackup = new FileBackup(file);
			if (!fileBackup.backupTo(backupDirectory))
				fileBackup.backupTo(new File(fileDir));
		}
		if (doMade) {
			header.setModifiedDate(new Date());
			if (Utility.isEmpty(header.getKeywords()) && !Utility.isEmpty(header.getCreator()))
				header.setKeywords(header.getCreatorBytes());
			if (Utility.isEmpty(header.getTitle()) && !Utility.isEmpty(header.getComment()))
				header.setTitle(header.getCommentBytes());
		}
		retVal = ByteUtils.ensureFile(fileDir, inFile, strict, checkFile, true, false);
		// The entries written here are not bounded by the header of a file read before.
		ByteUtils.setHandler(null);
		if (retVal) {
			// With backup set, the header's name and version become MAGIC and DEFAULT_KEY_BYTES.
			// Below, each section gets Section.MAGIC and each map entry gets HEADER_TEMPLATE.
			if (backup) {
				header.setFileName(FileHeader.MAGIC);
				header.setFileVersion(EpsfFile.DEFAULT_KEY_BYTES);
			}
			int sectionMapSize = maps.size();
			if (sectionCount == sectionMapSize) {
				try {
					FileChannel sectionFile = null;
					String fullPath = Utility.joinPath(fileDir, inFile);
					sectionFile = channelPool.lockFile(fullPath);
					header.setSectionCount(sectionCount);
					header.setCreatedDate(new Date());
					ByteBuffer bytes = header.toByteBuffer();
					// The header is written only when it serializes to exactly the record size
					// that readHeaderBytes reads; otherwise only a trace results.
					if ((null != bytes) && (716 == bytes.capacity())) {
						int fromWhere = 0;
						sectionFile.position(fromWhere);
						sectionFile.write(bytes);
						// Data starts right after the header record. sectionMapStart is a running
						// offset. Example: sections of 100 and 50 bytes are recorded at 716 and
						// 816, and the map starts at 866.
						long sectionStart = fromWhere + 716;
						long sectionMapStart = sectionStart;
						Set names = sections.keySet();
						if (null != names) {
							for (Iterator it = names.iterator(); it.hasNext(); ) {
								Object obj = it.next();
								if (null != obj) {
									Object mapObj = maps.get(obj);
									if ((null != mapObj) && (mapObj instanceof SectionMap)) {
										SectionMap section = (SectionMap) mapObj;
										String sname = section.getName();
										Object data = sections.get(sname);
										if ((null != data) && (data instanceof Section)) {
											ByteBuffer sectionContent = null;
											Section section_data = (Section) data;
											if (backup)
												section_data.setName(Section.MAGIC);
											sectionContent = section_data.toByteBuffer();
											sectionFile.write(sectionContent);
											section.setSectionMapStart(sectionMapStart);
											section.setSize(section_data.getDataLength());
											// Putting under the existing name keeps the entry's
											// place in the map's iteration order.
											maps.put(sname, section);
											sectionMapStart += section_data.getDataLength();
										} else {
											retVal = false;
											Tracer.traceWithContext(Messages.translateWithArgs("48", Messages.packArgs1(sname)), "EPSFIO", "write");
										}
									} else {
										retVal = false;
										Tracer.traceWithContext(Messages.translateWithArgs("49", Messages.packArgs1(obj)), "EPSFIO", "write");
									}
								}
							}
						}
						if (null != names) {
							// The header learns the map start only after its bytes were written,
							// so the value is patched into the file after the map entries.
							header.setSectionMapStart(sectionMapStart);
							for (Iterator it = names.iterator(); it.hasNext(); ) {
								Object obj = it.next();
								if (null != obj) {
									Object mapObj = maps.get(obj);
									if ((null != mapObj) && (mapObj instanceof SectionMap))	{
										SectionMap sect_map_data = (SectionMap) mapObj;
										if (backup)
											sect_map_data.setHeader(SectionMap.HEADER_TEMPLATE);
										ByteBuffer sectionMap = sect_map_data.toBuffer();
										sectionFile.write(sectionMap);
										sectionMapStart += 332;
									} else {
										retVal = false;
										Tracer.traceWithContext(Messages.translateWithArgs("50", Messages.packArgs1(obj)), "EPSFIO", "write");
									}
								} else {
									retVal = false;
									Tracer.traceWithContext(Messages.translate("51"), "EPSFIO", "write");
								}
							}
							// the section map start is stored at this offset in the header
							sectionFile.position(256L);
							channelPool.getFile().writeLong(header.getSectionMapStart());
						} else {
							Tracer.traceWithContext(Messages.translate("69"), "EPSFIO", "write");
							retVal = false;
						}
					} else
						Tracer.traceWithContext(Messages.translateWithArgs("70", Messages.packArgs1(Utility.joinPath(fileDir, inFile))), "EPSFIO", "write");
					channelPool.unlockFile();
				} catch (SeverityException sexc) {
					throw sexc;
				} catch (Throwable t) {
					LogHelper.log("FILE_WRITE_ERROR", Messages.packArgs2(Utility.joinPath(fileDir, inFile), t.getLocalizedMessage()));
				} finally
				{
					channelPool.unlockFile();
				}
			} else {
				Tracer.traceWithContext(Messages.translateWithArgs("68", Messages.packArgs2(Integer.toString(sections.size()), Integer.toString(maps.size()))),
						"EPSFIO", "write");
				retVal = false;
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * A null argument clears the setting. A directory that is missing and cannot be created is
	 * traced and also leaves the setting null.
	 */
	public static void setBackupDirectory(String backupDir) {
		
		if (backupDir == null)
			backupDirectory = null;
		else {
			backupDirectory = new File(backupDir);
			if (!backupDirectory.exists())
				if (!backupDirectory.mkdirs()) {
					Tracer.trace("Can't create backup directory \"" + backupDirectory.getAbsolutePath() + "\".");
					backupDirectory = null;
				}
		}
	}
}
