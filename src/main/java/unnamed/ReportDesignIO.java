package unnamed;

import javax.crypto.Cipher;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads and writes the report designs of a schedule as the "ReportLayouts" section of the schedule
 * file: a ReportLayoutMgr element holding the ReportLayouts that ReportLayoutXml writes and the
 * preferences (sort) that ReportPreferencesIO writes.
 */
public class ReportDesignIO {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(ReportDesignIO.class);

    public static final String SECTION_NAME = ScheduleKeys.REPORT_LAYOUTS_KEY;

    /** The cipher that encrypts an exported report layout file, the same as for strip layouts. */
    public Cipher createEncryptCipher() {
        return new StripDesignIO().getEncryptCipher();
    }

    public static boolean loadReportDesigns(ReportDesignRegistry designs, EpsfFile file, SectionMap header, Section section)
            throws SeverityException {
        boolean loaded = file.verifySectionNamed(header, SECTION_NAME);
        if (loaded) {
            try {
                Element root = StripDesignIO.readSectionXml(section);
                ReportLayoutXml.readReportLayoutData(root, designs);
                ReportPreferencesIO.loadPreferences(root, designs);
            } catch (Exception e) {
                LOG.error("Can't read report designs");
                LogHelper.log("Can't read report designs.", e);
                loaded = false;
            }
        }
        return loaded;
    }

    public static void saveReportDesigns(ReportDesignRegistry designs, EpsfFile file) throws SeverityException {
        Element root = DocumentHelper.createElement(ReportLayoutManager.LAYOUT_MGR_TAG);
        ReportLayoutXml.saveLayouts(root, designs);
        ReportPreferencesIO.savePreferences(root, designs);
        StripDesignIO.writeSection(file, SECTION_NAME, root, LOG);
    }
}
