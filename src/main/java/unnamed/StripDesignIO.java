package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads and writes the strip designs of a schedule as the "StripLayouts" section of the schedule
 * file: a StripBoardLayoutMgr element holding the StripBoardLayouts that StripboardLayoutIO writes
 * and the preferences (active design, sort) that PreferencesIO writes.
 */
public class StripDesignIO {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(StripDesignIO.class);

    public static final VersionInfo SCHEMA_VERSION = VersionInfo.fromParts(4, 0, 0, SchedulerApp.startupDate);

    public static final String SECTION_NAME = ScheduleKeys.STRIP_LAYOUTS_KEY;

    /** Password and salt of the exported layout files (.msl and .msr). */
    static final char[] LAYOUT_FILE_KEY = SECTION_NAME.toCharArray();
    static final byte[] LAYOUT_FILE_SALT = {76, 97, 121, 111, 117, 116, 115, 49};

    /**
     * The cipher that encrypts an exported layout file, password based as the schedule library
     * files are. Throws IllegalStateException if it can't be created.
     */
    public Cipher getEncryptCipher() {
        return layoutFileCipher(Cipher.ENCRYPT_MODE);
    }

    /** The cipher of an exported layout file, to write (ENCRYPT_MODE) or read (DECRYPT_MODE) one. */
    static Cipher layoutFileCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
            cipher.init(mode, SecretKeyFactory.getInstance("PBEWithMD5AndDES")
                    .generateSecret(new PBEKeySpec(LAYOUT_FILE_KEY)), new PBEParameterSpec(LAYOUT_FILE_SALT, 20));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Can't create cipher", e);
        }
    }

    public static boolean loadStripDesigns(StripDesignManager designs, EpsfFile file, SectionMap header, Section section)
            throws SeverityException {
        boolean loaded = file.verifySectionNamed(header, header.getType());
        if (loaded) {
            try {
                Element root = readSectionXml(section);
                StripboardLayoutIO.loadStripBoardLayouts(root, designs);
                PreferencesIO.loadPreferences(root, designs);
            } catch (Exception e) {
                LOG.error("Can't read strip designs");
                LogHelper.log("Can't read strip designs.", e);
                loaded = false;
            }
        }
        return loaded;
    }

    public static void saveStripDesigns(StripDesignManager designs, EpsfFile file) throws SeverityException {
        Element root = DocumentHelper.createElement(StripBoardLayoutMgr.STRIP_BOARD_LAYOUT_MGR);
        StripboardLayoutIO.saveStripBoardLayouts(root, designs);
        PreferencesIO.savePreferences(root, designs);
        writeSection(file, SECTION_NAME, root, LOG);
    }

    /** The root element of a design section's XML (strip or report designs), with no doctype allowed. */
    static Element readSectionXml(Section section) throws Exception {
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return reader.read(new StringReader(section.getSectionText())).getRootElement();
    }

    /**
     * Adds the design section named name to the file, holding root as its XML. The newline markers of
     * multi-line texts are written as character references, so the texts read back with their lines.
     */
    static void writeSection(EpsfFile file, String name, Element root, LogService.Log log) throws SeverityException {
        SectionMap header = new SectionMap();
        header.setName(name);
        header.setType(name);
        header.setVersion(SCHEMA_VERSION.formatVersion());
        file.addSection(header);
        Section section = new Section(true);
        Document doc = DocumentHelper.createDocument(root);
        section.setSectionText(ReportDesignXml.unescapeNewlines(doc.asXML()));
        if (!file.setSectionData(section, name)) {
            log.error("Can't save");
            LogHelper.log("Can't save '" + name + "' section.", (Throwable) null);
        }
    }
}
