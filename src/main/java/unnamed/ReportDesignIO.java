package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;

import javax.crypto.Cipher;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads and writes the report designs of a schedule as the "ReportLayouts" section of the schedule
 * file: a ReportLayoutMgr element holding the ReportLayouts that ReportLayoutXml writes.
 */
public class ReportDesignIO {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(ReportDesignIO.class);

    public static final VersionInfo SCHEMA_VERSION = VersionInfo.fromParts(4, 0, 0, SchedulerApp.startupDate);

    public static final String SECTION_NAME = ScheduleKeys.REPORT_LAYOUTS_KEY;

    /** The cipher that encrypts an exported report layout file, the same as for strip layouts. */
    public Cipher createEncryptCipher() {
        return new StripDesignIO().getEncryptCipher();
    }

    public static boolean loadReportDesigns(ReportDesignRegistry designs, EpsfFile file, SectionMap header, Section section)
            throws SeverityException {
        boolean loaded = file.verifySectionNamed(header, header.getType());
        if (loaded) {
            try {
                SAXReader reader = new SAXReader();
                reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Element root = reader.read(new StringReader(section.getSectionText())).getRootElement();
                ReportLayoutXml.readReportLayoutData(root, designs);
            } catch (Exception e) {
                LOG.error("Can't read report designs");
                LogHelper.log("Can't read report designs.", e);
                loaded = false;
            }
        }
        return loaded;
    }

    public static void saveReportDesigns(ReportDesignRegistry designs, EpsfFile file) throws SeverityException {
        SectionMap header = new SectionMap();
        header.setName(SECTION_NAME);
        header.setType(SECTION_NAME);
        header.setVersion(SCHEMA_VERSION.formatVersion());
        file.addSection(header);
        Section section = new Section(true);
        Element root = DocumentHelper.createElement(ReportLayoutManager.LAYOUT_MGR_TAG);
        ReportLayoutXml.saveLayouts(root, designs);
        Document doc = DocumentHelper.createDocument(root);
        section.setSectionText(doc.asXML());
        if (!file.setSectionData(section, SECTION_NAME)) {
            LOG.error("Can't save");
            LogHelper.log("Can't save '" + SECTION_NAME + "' section.", (Throwable) null);
        }
    }
}
