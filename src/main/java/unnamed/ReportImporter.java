package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Imports report layout files into the open schedule's report designs: the encrypted layout files
 * that LayoutExporter writes (a SingleReportLayout root holding one ReportLayout), and old MMS
 * report layouts read through the native MMS reader. Each import returns true when a design was
 * added.
 */
public class ReportImporter {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(ReportImporter.class);

    public boolean importEpsLayout(File file) {
        ReportDesignRegistry designs = SchedulerApp.getDocument().getReportDesign();
        int before = designs.getKeys().size();
        try (InputStream in = new CipherInputStream(new FileInputStream(file), StripDesignIO.layoutFileCipher(Cipher.DECRYPT_MODE))) {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = reader.read(in).getRootElement();
            // readReportLayoutData reads the ReportLayout children of a ReportLayouts element.
            Element manager = DocumentHelper.createElement(ReportLayoutManager.LAYOUT_MGR_TAG);
            Element layouts = manager.addElement("ReportLayouts");
            for (Object layout : root.elements("ReportLayout"))
                layouts.add(((Element) layout).createCopy());
            ReportLayoutXml.readReportLayoutData(manager, designs);
        } catch (Exception e) {
            LOG.error("Can't import report layout " + file.getPath(), e);
            return false;
        }
        return designs.getKeys().size() > before;
    }

    public boolean importMmsLayout(File file) {
        ReportDesignRegistry designs = SchedulerApp.getDocument().getReportDesign();
        int before = designs.getKeys().size();
        ReportLayoutImporter importer = new ReportLayoutImporter();
        byte[] name = MmsTextEncoder.encodeLatin(file.getPath());
        try {
            // Any nonzero result means the file did not open.
            if (importer.loadReportLayout(name, name.length) != 0) {
                importer.releaseData();
                return false;
            }
            Element root;
            try {
                root = importer.buildReportLayoutXml();
            } finally {
                importer.releaseData();
            }
            if (root == null)
                return false;
            ReportLayoutXml.readReportLayoutData(root, designs);
        } catch (Exception e) {
            LOG.error("Can't import MMS report layout " + file.getPath(), e);
            return false;
        }
        return designs.getKeys().size() > before;
    }
}
