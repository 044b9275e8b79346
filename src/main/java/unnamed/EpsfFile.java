/*
 * Wraps one container file on disk, located by directory and fileName. readAndVerify opens the
 * header through SectionIo and runs the version and key checks. It then loads the section map and,
 * when strict, every section's data into the cache. Outside that path, loadSection fills the map
 * on first use and getSectionData fills the data cache lazily. checkFileStrict hands the header,
 * the data cache and the map to SectionIo.writeFile, which needs both maps to hold the same number
 * of entries. The constructors set ByteUtils modes through static calls, not through fields of the
 * instance.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Holds one file's header, its section map (name to SectionMap) and a cache of loaded section
 * data (name to Section), filled lazily from directory and fileName. Most wrappers swallow
 * SectionRuntimeException and return null or false.
 */
public class EpsfFile {
	
	public static final int ZERO_OFFSET = 0;
	public static final int ONE_OFFSET = 1;
	public static final int COUNT_ONE = 1;
	public static final int REFERENCE_DAY = 4;
	public static final int REFERENCE_MONTH = 3;
	public static final int REFERENCE_YEAR = 2003;
	public static final int	FLAG_CLEAR = 0;
	public static final int	FLAG_SET = 1;
	public static final int	MINOR_ONE = ONE_OFFSET;
	public static final int MIN_ZERO = ZERO_OFFSET;
	public static final int MAJOR_ONE = ONE_OFFSET;
	public static final int PATCH_ONE = ONE_OFFSET;
	public static final Date REFERENCE_DATE = DateFactory.createDate(REFERENCE_DAY, REFERENCE_MONTH, REFERENCE_YEAR);
	/**
	 * ZERO_DATE, START_DATE and END_DATE are built from identical parts; START_DATE and END_DATE
	 * are the fixed version bounds that readWithCheck passes to decodeSection.
	 */
	public static final VersionInfo ZERO_DATE = VersionInfo.fromParts(ZERO_OFFSET, MINOR_ONE, PATCH_ONE, REFERENCE_DATE, true);
	/**
	 * The formatted ZERO_DATE version, sized to 64 bytes; writeFile stores these bytes as the
	 * header's file version when backup is set.
	 */
	public static final byte[] DEFAULT_KEY_BYTES = ByteUtils.toBytesSized(ZERO_DATE.formatVersion(), 64);
	public static final VersionInfo START_DATE = VersionInfo.fromParts(ZERO_OFFSET, MINOR_ONE, PATCH_ONE, REFERENCE_DATE, true);
	public static final VersionInfo END_DATE = VersionInfo.fromParts(ZERO_OFFSET, MINOR_ONE, PATCH_ONE, REFERENCE_DATE, true);
	public static final String MODULE_NAME = "EPSFFile";
	
	private FileHeader header = null;
	/**
	 * Cache of loaded section contents keyed by section name; it stays null until the first get,
	 * set or load.
	 */
	private LinkedHashMap sectionDataMap = null;
	/**
	 * Section directory keyed by name, either read from the file or built by addSection;
	 * loadSection triggers a read from the file while this is null.
	 */
	private LinkedHashMap sectionMap = null;
	private String fileName = null;
	private String directory = null;
	
	private static boolean initialized = false;
	
	
	public EpsfFile() throws SeverityException {
		this(false, true);
	}
	
	
	/**
	 * Both flags go to ByteUtils. With checks enabled, readAndVerify stops at the first error;
	 * with checks off, each later step still runs.
	 */
	public EpsfFile(boolean strict, boolean checkFile) throws SeverityException	{
		
		ByteUtils.setStrictMode(strict);
		ByteUtils.setChecksEnabled(checkFile);
	}
	
	
	public EpsfFile(String fileDir, String inFile) throws SeverityException {
		
		// Uses the default modes (not strict, checks on) and only records the location; nothing is
		// read until a load or read call.
		this();
		directory = fileDir;
		fileName = inFile;
	}
	
	
	public String getFileName() {
		
		return fileName;
	}
	
	
	public void setFileName(String value) {
		try {
			fileName = value;
		} catch (SectionRuntimeException sre) {
		}
	}
	
	
	public String getDirectory() {
		
		return directory;
	}
	
	
	public void setDirectory(String value) {
		try {
			directory = value;
		} catch (SectionRuntimeException sre) {
		}
	}
	
	
	public void setHeader(FileHeader value) {
		try {
			header = value;
		} catch (SectionRuntimeException sre) {
		}
	}
	
	
	/**
	 * Same as loadSection with no type check, since a null checkName makes verifySectionNamed
	 * accept any non-null section.
	 */
	public SectionMap getSection(String name) throws SeverityException {
		
		SectionMap retVal = null;
		try {
			retVal = loadSection(name, null);
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * Loads the section map on first use. The result is null if the map still cannot be loaded,
	 * the name is absent, or the section fails verifySectionNamed for checkName.
	 */
	public SectionMap loadSection(String name, String checkName) throws SeverityException {
		
		SectionMap retVal = null;
		// A failed load leaves sectionMap null, so the next call tries the file again instead of
		// caching the failure.
		if (null == sectionMap)
			loadSectionMaps();
		if (null != sectionMap) {
			Object obj = sectionMap.get(name);
			if ((null != obj) && (obj instanceof SectionMap)) {
				retVal = (SectionMap) obj;
				if (!verifySectionNamed(retVal, checkName))
					retVal = null;
			}
		}
		
		return retVal;
	}
	
	
	public boolean verifySection(SectionMap section) {
		
		boolean retVal = false;
		try {
			retVal = verifySectionNamed(section, null);
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * An empty or null checkName skips both checks and returns true for any non-null section.
	 * Otherwise the section type must match the fixed-size bytes of checkName, and only then is
	 * the version checked. A null section is traced and rejected.
	 */
	public boolean verifySectionNamed(SectionMap section, String checkName) {
		
		boolean type_valid = true;
		if (null != section) {
			if (!Utility.isEmpty(checkName)) {
				type_valid = section.isValidSectionType(ByteUtils.toFixedBytes(checkName));
				if (type_valid)
					type_valid = section.isValidSectionVersion();
			}
		} else {
			Tracer.traceWithContext(Messages.translate("20"), MODULE_NAME, "checkSection");
			type_valid = false;
		}
		return type_valid;
	}
	
	
	/**
	 * Keys by entry.getName(), so an entry with an existing name replaces the earlier one in
	 * place. A null entry fails on getName. A later loadSectionMaps replaces this map wholesale.
	 */
	public boolean addSection(SectionMap entry) throws SeverityException {
		
		boolean retVal = true;
		if (null == sectionMap)
			sectionMap = new LinkedHashMap();
		if (null != sectionMap)
			sectionMap.put(entry.getName(), entry);
		else {
			retVal = false;
			Tracer.traceWithContext(Messages.translate("24"), MODULE_NAME, "setSectionMap");
		}
		
		return retVal;
	}
	
	
	/**
	 * Returns the live values view of the cache, so sections loaded later appear in it; null
	 * before anything is cached.
	 */
	public Collection getSectionValues() {
		
		Collection retVal = null;
		try {
			if (null != sectionDataMap)
				retVal = sectionDataMap.values();
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	public Collection getSectionMapValues() {
		
		Collection retVal = null;
		try {
			if (null != sectionMap)
				retVal = sectionMap.values();
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * A null type returns the map's own key set. Otherwise a new set collects getNameBytes of
	 * every entry whose type matches, not the String keys. The set is empty when no map is loaded.
	 */
	public Set findSectionKeys(String sectionType) {
		
		if (null == sectionType)
			return getSectionKeys();
		
		Set keys = new HashSet();
		Collection sections = getSectionMapValues();
		if (null != sections) {
			for (Iterator it = sections.iterator(); it.hasNext(); ) {
				SectionMap entry = (SectionMap) it.next();
				if (entry.isValidSectionType(ByteUtils.toFixedBytes(sectionType)))
					keys.add(entry.getNameBytes());
			}
		}
		
		return keys;
	}
	
	
	/**
	 * Returns the live key set in insertion order, or null before a map exists; loadAllSections
	 * iterates it.
	 */
	public Set getSectionKeys() {
		
		Set retVal = null;
		try {
			if (null != sectionMap)
				retVal = sectionMap.keySet();
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	public FileHeader getHeader() {
		
		return header;
	}
	
	
	/**
	 * No user key and strict on, so the key checks are skipped and every section's data is loaded.
	 * A SectionRuntimeException becomes the traced message text.
	 */
	public String readContent(VersionInfo version, VersionInfo currentVersion, String defKey, String currentKey) throws SeverityException {
		
		String retVal = null;
		try {
			retVal = readAndVerify(null, true, version, currentVersion, defKey, currentKey);
		} catch (SectionRuntimeException sre) {
			retVal = Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(sre.toString())));
		}
		return retVal;
	}
	
	
	public String readContentNamed(String userKey, VersionInfo version, VersionInfo currentVersion, String defKey, String currentKey) throws SeverityException {
		
		String retVal = null;
		try {
			retVal = readAndVerify(userKey, true, version, currentVersion, defKey, currentKey);
		} catch (SectionRuntimeException sre) {
			retVal = Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(sre.toString())));
		}
		return retVal;
	}
	
	
	/**
	 * Like readContent, but the caller decides through strict whether all section data is loaded
	 * after the map.
	 */
	public String readContentChecked(boolean strict, VersionInfo version, VersionInfo currentVersion, String defKey, String currentKey) throws SeverityException {
		
		String retVal = null;
		try {
			retVal = readAndVerify(null, strict, version, currentVersion, defKey, currentKey);
		} catch (SectionRuntimeException sre) {
			retVal = Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(sre.toString())));
		}
		return retVal;
	}
	
	
	/**
	 * Returns null on success, else a message. The header is reopened on every call and replaces
	 * the current one. With checks off, each step runs even after an earlier error, so only the
	 * last step's message survives. Example: strict false and no user key runs only the map load,
	 * whose result is returned.
	 */
	public String readAndVerify(String userKey, boolean strict, VersionInfo version, VersionInfo currentVersion, String defKey, String currentKey) throws SeverityException {
		
		String error = null;
		header = SectionIo.openHeader(directory, fileName);
		if (null != header) {
			// Logging off means the header bytes failed to parse. openHeader returns such a header
			// only when checks are off, so this message is then overwritten by later steps.
			if (!ByteUtils.isLogEnabled())
				error = Messages.translateWithArgs("30", Messages.packArgs2(fileName, directory));
			
			if (ByteUtils.isLogEnabled() && (null != userKey)) {
				error = readWithCheck(userKey, defKey, currentKey);
				// readFallback runs when readWithCheck passed, so a user key must pass both the
				// fixed-bounds check and the caller's bounds.
				if ((null == error) || (!ByteUtils.isChecksEnabled()))
					error = readFallback(userKey, version, currentVersion, defKey, currentKey);
			}
			
			if ((null == error) || (!ByteUtils.isChecksEnabled())) {
				error = loadSectionMaps();
				if ((null == error) || (!ByteUtils.isChecksEnabled())) {
					if (strict)
						error = loadAllSections();
				}
			}
		} else
			error = Tracer.traceWithContext(Messages.translate("21"), MODULE_NAME, "read");
		
		return error;
	}
	
	
	public String readSignature(String fileDir, String inFile) throws FileNotFoundException, IOException, SeverityException {
		
		String signature = null;
		try {
			signature = SectionIo.readSignature(fileDir, inFile);
		} catch (SectionRuntimeException sre) {
		}
		return signature;
	}
	
	
	/**
	 * header must be non-null here, because getFileVersion is evaluated before decodeSection's own
	 * null check. The raw file version also serves as the argument for error messages.
	 */
	public String readWithCheck(String userKey, String defKey, String currentKey) {
		
		return decodeSection((Utility.isEmpty(userKey) ? null : ByteUtils.toFixedBytes(userKey)), START_DATE, END_DATE, VersionInfo.fromString(header.getFileVersion(), true), header.getFileVersion(), true, defKey, currentKey);
	}
	
	
	/**
	 * Uses the caller's bounds and parses the header's file flags as the version. strictly false
	 * selects the other message when the flags cannot be parsed.
	 */
	public String readFallback(String userKey, VersionInfo version, VersionInfo currentVersion, String defKey, String currentKey) {
		
		String retVal = null;
		try {
			retVal = decodeSection((Utility.isEmpty(userKey) ? null : ByteUtils.toFixedBytes(userKey)), version, currentVersion, VersionInfo.fromString(header.getFileFlags()), header.getFileFlags(), false, defKey, currentKey);
		} catch (SectionRuntimeException sre) {
			retVal = Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(sre.toString())));
		}
		
		return retVal;
	}
	
	
	/**
	 * Returns null when every check passes. headerVersion.checkVersion must accept the bounds and
	 * keys for the joined path. Then, only when keybits are given, header.checkFileType must
	 * accept them. A null headerVersion gives one of two messages chosen by strictly, and any
	 * Throwable becomes a traced message.
	 */
	public String decodeSection(byte[] keybits, VersionInfo version, VersionInfo currentVersion, VersionInfo headerVersion, String userKey, boolean strictly, String defKey, String currentKey) {
		
		String retVal = null;
		try {
			if (null != header) {
				if (null != headerVersion) {
					retVal = headerVersion.checkVersion(version, currentVersion, defKey, currentKey, Utility.joinPath(directory, fileName));
					if ((null == retVal) && (null != keybits))
						retVal = header.checkFileType(keybits);
				} else
					retVal = Messages.translateWithArgs((strictly ? "84" : "83"), Messages.packArgs1(userKey));
			} else
				retVal = Tracer.traceWithContext(Messages.translate("22"), MODULE_NAME, "checkHeader");
		} catch (Throwable t) {
			retVal = Tracer.trace(Messages.translateWithArgs("0", Messages.packArgs1(t.toString())));
		}
		
		return retVal;
	}
	
	
	/**
	 * Returns the cached section, or reads it through loadSectionData, which also caches it. A
	 * name missing from the section map gives null.
	 */
	public Section getSectionData(String name) throws SeverityException {
		
		Section retVal = null;
		try {
			if (null == sectionDataMap)
				sectionDataMap = new LinkedHashMap();
			if (null != sectionDataMap) {
				Object obj = sectionDataMap.get(name);
				
				if (null == obj)
					obj = loadSectionData(name);
				if ((null != obj) && (obj instanceof Section))
					retVal = (Section) obj;
			}
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * Stores or replaces the data under name. writeFile later fetches data by each map entry's
	 * getName, so name should match that.
	 */
	public boolean setSectionData(Section section, String name) throws SeverityException {
		
		boolean retVal = false;
		try {
			retVal = true;
			if (null == sectionDataMap)
				sectionDataMap = new LinkedHashMap();
			if (null != sectionDataMap)
				sectionDataMap.put(name, section);
			else {
				retVal = false;
				Tracer.traceWithContext(Messages.translate("23"), MODULE_NAME, "setSection");
			}
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * Replaces sectionMap with a fresh read at the header's map start and count, dropping entries
	 * added through addSection. A count of zero yields no map and so the second error message.
	 */
	public String loadSectionMaps() throws SeverityException {
		
		String error = null;
		if (null != header)
			sectionMap = SectionIo.readSectionMap(directory, fileName, header.getSectionMapStart(), header.getSectionCount());
		else
			error = Tracer.traceWithContext(Messages.translateWithArgs("26", Messages.packArgs1(Utility.joinPath(directory, fileName))), MODULE_NAME, "readSectionMaps");
		
		if (null == error && null == sectionMap)
			error = Tracer.traceWithContext(Messages.translateWithArgs("67", Messages.packArgs1(Utility.joinPath(directory, fileName))), MODULE_NAME, "readSectionMaps");
		
		return error;
	}
	
	
	/**
	 * Reads every String-named section without stopping at the first failure, so each readable
	 * section is still cached. One message then reports that at least one read failed.
	 */
	public String loadAllSections() throws SeverityException {
		
		boolean stillOkay = true;
		String error = null;
		
		Set names = getSectionKeys();
		if (null != names) {
			for (Iterator it = names.iterator(); it.hasNext(); ) {
				Object obj = it.next();
				if ((null != obj) && (obj instanceof String)) {
					Section section = loadSectionData((String) obj);
					stillOkay = (null != section) && stillOkay;
				}
			}
			if (!stillOkay)
				error = Tracer.traceWithContext(Messages.translateWithArgs("67", Messages.packArgs1(Utility.joinPath(directory, fileName))), MODULE_NAME, "readAllSections");
		} else
			error = Tracer.traceWithContext(Messages.translate("27"), MODULE_NAME, "");
		
		return error;
	}
	
	
	/**
	 * Always reads from the file, even when name is already cached, and on success overwrites the
	 * cache entry. A missing map, a missing name or a failed read gives null.
	 */
	public Section loadSectionData(String name) throws SeverityException {
		
		Section retVal = null;
		try {
			if (null != sectionMap) {
				Object obj = sectionMap.get(name);
				if ((null != obj) && (obj instanceof SectionMap)) {
					SectionMap sectionEntry = (SectionMap) obj;
					retVal = SectionIo.readSectionData(sectionEntry, directory, fileName);
					if (null != retVal) {
						if (null == sectionDataMap)
							sectionDataMap = new LinkedHashMap();
						if (null != sectionDataMap)
							sectionDataMap.put(name, retVal);
						else
							Tracer.traceWithContext(Messages.translate("25"), MODULE_NAME, "");
					} else
						Tracer.traceWithContext(Messages.translateWithArgs("28", Messages.packArgs2(name, Utility.joinPath(directory, fileName))), MODULE_NAME, "");
				}
			} else
				Tracer.traceWithContext(Messages.translateWithArgs("29", Messages.packArgs1(name)), MODULE_NAME, "");
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * Delegates to SectionIo.writeFile with strict, checkFile and backup all true.
	 */
	public boolean checkFile() throws SeverityException {
		
		boolean retVal = false;
		try {
			retVal = checkFile(true, true);
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	public boolean checkFile(boolean strict, boolean checkFile) throws SeverityException {
		
		boolean retVal = false;
		try {
			retVal = checkFileStrict(strict, checkFile, true);
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
	
	
	/**
	 * Passes the live maps, so writeFile updates offsets and sizes inside the SectionMap entries
	 * of sectionMap. sectionDataMap must be non-null, since writeFile takes its size first.
	 */
	public boolean checkFileStrict(boolean strict, boolean checkFile, boolean backup) throws SeverityException {
		
		boolean retVal = false;
		try {
			retVal = SectionIo.writeFile(header, sectionDataMap, sectionMap, directory, fileName, strict, checkFile, backup);
		} catch (SectionRuntimeException sre) {
		}
		return retVal;
	}
}
