/*
 * Saves a ProductionInfoModel as the text of an XML section in an EpsfFile and fills a model back
 * from that text. save registers a header named and typed ProductionInfo with FILE_VERSION, then
 * serialises the tree from toElement: a ProductionInfo root, a PropertyList child and one Property
 * per field carrying Name and Value attributes. load checks the header through verifySectionNamed,
 * then parseXml reads the text and hands the root to readPropertyList, which passes each
 * PropertyList to readProperties, which routes each Property through setProperty into the caller's
 * model.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ProductionInfoIO {
    /**
     * These tag names are shared by the writing and the reading paths, so renaming one makes
     * sections saved earlier unreadable.
     */
    public static final String NAME_TAG = "Name";
    public static final String VALUE_TAG = "Value";
    public static final String PROPERTY_TAG = "Property";
    public static final String PROPERTY_LIST_TAG = "PropertyList";
    public static final String PRODUCTION_INFO_TAG = "ProductionInfo";
    public static final int VERSION_MAJOR = 4;
    public static final int VERSION_MINOR = 0;
    public static final int VERSION_BUILD = 0;
	/**
	 * Built once at class load from the three parts and SchedulerApp.startupDate; save stores its
	 * formatted form in each section header.
	 */
	public static final VersionInfo FILE_VERSION;
	
	static {
		// A ProductionInfoException here is rethrown as IllegalArgumentException, which fails
		// class initialisation, so the class cannot be used afterwards.
		try {
			FILE_VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD, SchedulerApp.startupDate);
		} catch (ProductionInfoException fai) {
			throw new IllegalArgumentException();
		}
	}
	private static final String IO_NAME = "SchedulerProdInfoIO";
	
	/**
	 * All members are static; the private constructor prevents instances.
	 */
	private ProductionInfoIO() {
	}
	
	/**
	 * Creates one Property child under r with Name and Value attributes, e.g. key Director gives a
	 * Property element whose Name is Director; returns the new element, or null on
	 * ProductionInfoException.
	 */
	private static Element addProperty(Element r, String key, String val) {
		Element property;
		try {
			property = XmlHelper.createElement(PROPERTY_TAG, r);
			XmlHelper.addAttribute(NAME_TAG, property, key);
			XmlHelper.addAttribute(VALUE_TAG, property, val);
		} catch (ProductionInfoException fai) {
			return null;
		}
		return property;
	}
	
	/**
	 * Writes seventeen fixed keys; each string must equal a branch in setProperty or the value is
	 * dropped on load, but their order does not matter because reading matches by name.
	 */
	private static void writeProperties(Element r, ProductionInfoModel pvm) {
		try {
			addProperty(r, "PictureTitle", pvm.getPictureTitle());
			addProperty(r, "ProdNo", pvm.getProdNo());
			addProperty(r, "Company", pvm.getCompany());
			addProperty(r, "Director", pvm.getDirector());
			addProperty(r, "Producer", pvm.getProducer());
			addProperty(r, "Upm", pvm.getUpm());
			addProperty(r, "AsstDirector", pvm.getAsstDirector());
			addProperty(r, "SetDresser", pvm.getSetDresser());
			addProperty(r, "ArtDirector", pvm.getArtDirector());
			addProperty(r, "ScriptDated", pvm.getScriptDated());
			addProperty(r, "PreparedBy", pvm.getPreparedBy());
			addProperty(r, "Timing", pvm.getTiming());
			addProperty(r, "EpisodeNo", pvm.getEpisodeNo());
			addProperty(r, "Misc1", pvm.getMisc1());
			addProperty(r, "Misc2", pvm.getMisc2());
			addProperty(r, "Misc3", pvm.getMisc3());
			addProperty(r, "Misc4", pvm.getMisc4());
		} catch (ProductionInfoException fai) {
			return;
		}
	}
	
	/**
	 * Builds the layout ProductionInfoModel > PropertyList > Property*, which readPropertyList and
	 * readProperties expect.
	 */
	private static Element toElement(ProductionInfoModel pvm) throws ScheduleException {
		Element r;
		try {
			// A null parent makes this a detached element, which save then turns into the document
			// root.
			r = XmlHelper.createElement(PRODUCTION_INFO_TAG, null);

			Element e;
			e = XmlHelper.createElement(PROPERTY_LIST_TAG, r);
			// Properties go under the PropertyList, not the root, because readPropertyList only
			// descends into PropertyList children.
			writeProperties(e, pvm);
		} catch (ProductionInfoException fai) {
			// save passes this null straight to DocumentHelper.createDocument.
			return null;
		}
		return r;
	}
	
	/**
	 * Fills and returns the same model object; a malformed text throws DocumentException to load,
	 * while a ProductionInfoException gives null.
	 */
	private static ProductionInfoModel parseXml(ProductionInfoModel pvm, Section rpt) throws ScheduleException, DocumentException {
		try {
			SAXReader reader = new SAXReader();
			// entities outside the document resolve to empty text
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document xdoc = reader.read(new StringReader(rpt.getSectionText()));
			return readPropertyList(pvm, xdoc.getRootElement());
		} catch (ProductionInfoException fai) {
			return null;
		}
	}
	
	/**
	 * Keys match case-sensitively; a key with no branch is ignored, so unknown Property elements
	 * are harmless.
	 */
	private static void setProperty(String key, String value, ProductionInfoModel pvm) {
		try {
			if (key.equals("PictureTitle")) {
				pvm.setPictureTitle(value);
			} else if (key.equals("ProdNo")) {
				pvm.setProdNo(value);
			} else if (key.equals("Company")) {
				pvm.setCompany(value);
			} else if (key.equals("Director")) {
				pvm.setDirector(value);
			} else if (key.equals("Producer")) {
				pvm.setProducer(value);
			} else if (key.equals("Upm")) {
				pvm.setUpm(value);
			} else if (key.equals("AsstDirector")) {
				pvm.setAsstDirector(value);
			} else if (key.equals("SetDresser")) {
				pvm.setSetDresser(value);
			} else if (key.equals("ArtDirector")) {
				pvm.setArtDirector(value);
			} else if (key.equals("ScriptDated")) {
				pvm.setScriptDated(value);
			} else if (key.equals("PreparedBy")) {
				pvm.setPreparedBy(value);
			} else if (key.equals("Timing")) {
				pvm.setTiming(value);
			} else if (key.equals("EpisodeNo")) {
				pvm.setEpisodeNo(value);
			} else if (key.equals("Misc1")) {
				pvm.setMisc1(value);
			} else if (key.equals("Misc2")) {
				pvm.setMisc2(value);
			} else if (key.equals("Misc3")) {
				pvm.setMisc3(value);
			} else if (key.equals("Misc4")) {
				pvm.setMisc4(value);
			}
		} catch (ProductionInfoException fai) {
			return;
		}
	}
	
	/**
	 * Walks direct children only; elements not named Property are skipped.
	 */
	private static void readProperties(Element r, ProductionInfoModel pvm) {
		try {
			Element e;
			Iterator i = r.elementIterator();

			while (i.hasNext()) {
				e = (Element) i.next();

				if (!e.getName().equals(PROPERTY_TAG)) {
					continue;
				}
				String k = e.attributeValue(NAME_TAG);
				String v = e.attributeValue(VALUE_TAG);
				// A Property without a Name attribute leaves k null, so this check throws
				// NullPointerException, ending the walk and reaching load's general catch; empty
				// names are skipped, and a missing Value is passed on as null.
				if (k.toString().equals("")) {
					continue;
				}
				setProperty(k, v, pvm);

			}
		} catch (ProductionInfoException fai) {
			return;
		}
	}
	
	/**
	 * Every PropertyList child of the root is read, so with duplicates a later value for the same
	 * key overwrites an earlier one.
	 */
	private static ProductionInfoModel readPropertyList(ProductionInfoModel pvm, Element r) throws ScheduleException {
		try {
			Element e;
			Iterator i = r.elementIterator();
			while (i.hasNext()) {
				e = (Element) i.next();
				if (!e.getName().equals(PROPERTY_LIST_TAG)) {
					continue;
				}
				readProperties(e, pvm);
			}
		} catch (ProductionInfoException fai) {
			return null;
		}
		return pvm;
	}
	
	/**
	 * Returns false without parsing when the header fails verification; the caller's model is
	 * filled in place, since reassigning pvm only changes the local.
	 */
	public static boolean load(ProductionInfoModel pvm, EpsfFile sf, SectionMap sh, Section rpt) throws ScheduleException {
		boolean b = sf.verifySectionNamed(sh, sh.getType());
		if (b) {
			try {
				pvm = parseXml(pvm, rpt);
				// True when parsing finished and returned the model rather than null.
				b = null != pvm;
			} catch (ScheduleException fse) {
				// ScheduleException is passed up; any other failure, such as malformed XML, is
				// logged and turns into false.
				throw fse;
			} catch (Exception e) {
				ErrorLog.logError("Can't read production info.", e);
				b = false;
			}
		}
		return b;
	}
	
	/**
	 * The header is added first, then the XML text is stored under the same ProductionInfo name.
	 */
	public static void save(ProductionInfoModel pvm, EpsfFile sf) throws ScheduleException, SeverityException {
		boolean b = false;
		SectionMap sh = new SectionMap();
		sh.setName(PRODUCTION_INFO_TAG);
		sh.setType(PRODUCTION_INFO_TAG);
		sh.setVersion(FILE_VERSION.formatVersion());
		sf.addSection(sh);
		// save production info
		Section rpt = new Section(true);
		StringBuffer sb = new StringBuffer();
		Document xdoc = DocumentHelper.createDocument(toElement(pvm));
		sb.append(xdoc.asXML());
		rpt.setSectionText(sb.toString());
		b = sf.setSectionData(rpt, PRODUCTION_INFO_TAG);
		// A failed store is only logged; the caller gets no exception or return value.
		if (!b) {
			ErrorLog.logError("Can't save " + '\'' + PRODUCTION_INFO_TAG + "' section.", (Throwable) null);
		}
	}
}
