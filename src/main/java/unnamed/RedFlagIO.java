/*
 * Serialises red flag data to and from a RedFlags XML section, and saves and loads red flag text
 * boxes of a layout. saveRedFlags builds a RedFlagMgr tree holding sort settings, a
 * RedFlagNameList of Name elements from the BookingRegistry and a RedFlagEntryList of RedFlagEntry
 * elements from the EntryRegistry; loadRedFlags checks the section header, parses the text and
 * walks the same tree back into both registries. The layout half writes a BDSRedFlagField element
 * with border, alignment, orientation, bounds, field name and font attributes and reads them back
 * into a TextBox. The static context field is shared by the layout save and load helpers, which
 * assign it on each call.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads and writes the red flag names and red flag entries as an XML section
 * of a settings file, and holds the XML keys used for them.
 */
public class RedFlagIO {
	/** Current Major File Version for this handler */
	public static final int VERSION_MAJOR = 4;
	/** Current Minor File Version for this handler */
	public static final int VERSION_MINOR = 0;
	/** Current Build Version for this handler */
	public static final int VERSION_BUILD = 0;
	/** Current File Version for this handler */
	public static final VersionInfo FILE_VERSION;
	static {
		try {
			// Computed once at class load; saveRedFlags writes its formatted form into the section
			// header.
			FILE_VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD, SchedulerApp.startupDate);
		} catch (SignalException fai) {
			// Rethrowing from the static block fails class initialisation, so the class is then
			// unusable.
			throw new IllegalArgumentException();
		}
	}
	/** DOM Key for RedFlagMgr */
	public static final String RED_FLAG_MGR = "RedFlagMgr";
	/** DOM Key for RedFlagNameList */
	public static final String RED_FLAG_NAME_LIST = "RedFlagNameList";
	/** DOM Key for RedFlagName */
	public static final String RED_FLAG_NAME = "RedFlagName";
	/** DOM Key of ApplyToDOOD */
	public static final String APPLY_TO_DOOD = "ApplyToDOOD";
	/** DOM Key for RedFlagEntryList */
	public static final String RED_FLAG_ENTRY_LIST = "RedFlagEntryList";
	/** DOM Key for RedFlagEntry */
	public static final String RED_FLAG_ENTRY = "RedFlagEntry";
	/** DOM key for Name */
	public static final String NAME = "Name";
	/** DOM key for Date */
	public static final String DATE = "Date";
	/** DOM key for Note */
	public static final String NOTE = "Note";
	/** DOM key for Category */
	public static final String CATEGORY = "Category";
	/** DOM key for Element */
	public static final String ELEMENT = "Element";
	/** DOM Key for SortRedFlagsBy */
	public static final String SORT_RED_FLAGS_BY = "SortRedFlagsBy";
	/** DOM Key for SortOrderRedFlags */
	public static final String SORT_ORDER_RED_FLAGS = "SortOrderRedFlags";
	/** DOM Key for SortOrder */
	public static final String SORT_ORDER = "SortOrder";
	/** DOM Key for DOODStatus */
	public static final String DOOD_STATUS = "DOODStatus";
	/**
	 * Shared logger for both the section and the layout halves of the class.
	 */
	private static final LogService.Log log = LogService.getInstance().getLogger(RedFlagIO.class);
	
	/**
	 * Writes a child tagged Name (the NAME key, not RED_FLAG_NAME) with Name and SortOrder
	 * attributes, the same two attributes readName reads back.
	 */
	private static Element toNameElement(RedFlag fnc, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(NAME, r);
			XmlHelper.addAttribute(NAME, e, fnc.getName());
			XmlHelper.addAttribute(SORT_ORDER, e, ValueConverter.intToString(fnc.getSortOrder()));
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	/**
	 * Maps ReportSettings onto attributes: type to Name, date to Date, description to Note,
	 * address1 to Category, address2 to Element and event flags to DOODStatus as a decimal;
	 * readEntry reverses this mapping, and the date is written through the date-only formatter.
	 */
	private static Element toEntryElement(ReportSettings cs, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(RED_FLAG_ENTRY, r);
			XmlHelper.addAttribute(NAME, e, cs.getType());
			XmlHelper.addAttribute(DATE, e, DateUtils.formatDateOnly(cs.getDate()));
			XmlHelper.addAttribute(NOTE, e, cs.getDescription());
			XmlHelper.addAttribute(CATEGORY, e, cs.getAddress1());
			XmlHelper.addAttribute(ELEMENT, e, cs.getAddress2());
			XmlHelper.addAttribute(DOOD_STATUS, e, Integer.toString(cs.getEventFlags()));
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	/**
	 * Builds RedFlagMgr with the sort settings, then the name list, then the entry list; returns
	 * null on SignalException, and saveRedFlags hands that result straight to createDocument.
	 */
	private static Element toRedFlagsElement(BookingRegistry bm, EntryRegistry rfs, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(RED_FLAG_MGR, r);
			ScheduleKeys.writeSortSettings(bm.getSequenceKey(), bm.getSequenceNumber(), 0, e);
			writeNameList(bm, e);
			writeEntryList(rfs, e);
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	private static void writeNameList(BookingRegistry bm, Element r) throws ScheduleException {
		Element e = XmlHelper.createElement(RED_FLAG_NAME_LIST, r);
		// Names are written in the order getSortedItems returns; null items are skipped and every
		// item is cast to RedFlag.
		ArrayList al = bm.getSortedItems();
		int i = 0;
		int sz = al.size();
		Object obj;
		RedFlag fnc;

		for (i = 0; i < sz; i++) {
			obj = al.get(i);
			fnc = (RedFlag) obj;
			if (null != fnc) {
				toNameElement(fnc, e);
			}
		}
	}
	
	private static void writeEntryList(EntryRegistry rfs, Element r) throws ScheduleException {
		try {
			Element e = XmlHelper.createElement(RED_FLAG_ENTRY_LIST, r);
			// SortRedFlagsBy holds the registry count and SortOrderRedFlags its enabled flag;
			// readEntryList feeds these back into setCount and setEnabled.
			XmlHelper.addAttribute(SORT_RED_FLAGS_BY, e, ValueConverter.intToString(rfs.getCount()));
			XmlHelper.addAttribute(SORT_ORDER_RED_FLAGS, e, ValueConverter.boolToString(rfs.isEnabled()));
			ArrayList al = rfs.getAllEntries();
			int i = 0;
			int sz = al.size();
			Object obj;
			ReportSettings cellSpec;

			for (i = 0; i < sz; i++) {
				obj = al.get(i);
				cellSpec = (ReportSettings) obj;
				if (null != cellSpec) {
					toEntryElement(cellSpec, e);
				}
			}
		} catch (SignalException fai) {
			return;
		}
	}
	
	/**
	 * Reads the two attributes written by toNameElement; a SignalException leaves the flag partly
	 * filled.
	 */
	private static void readName(Element r, RedFlag fnc) {
		try {
			fnc.setName(XmlHelper.getAttributeValue(NAME, r));
			fnc.setSortOrder(ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ORDER, r)));
		} catch (SignalException fai) {
			return;
		}
	}
	
	private static void readEntry(Element r, ReportSettings cs) {
		cs.setType(XmlHelper.getAttributeValue(NAME, r));
		cs.setDescription(XmlHelper.getAttributeValue(NOTE, r));
		cs.setAddress1(XmlHelper.getAttributeValue(CATEGORY, r));
		cs.setAddress2(XmlHelper.getAttributeValue(ELEMENT, r));
		// A missing or unparsable Date yields null here, and the entry then takes the current date
		// and time instead.
		Date d = DateUtils.parseDateOnly(XmlHelper.getAttributeValue(DATE, r));
		if (d == null) {
			d = new Date();
		}
		cs.setDate(d);
		try {
			// Integer.valueOf throws NumberFormatException for a missing or non-numeric
			// DOODStatus, e.g. abc; the catch logs it and sets the flags to 0, while a value such
			// as 5 is stored as 5.
			int eventFlag = (Integer.valueOf(XmlHelper.getAttributeValue(DOOD_STATUS, r))).intValue();
			cs.setEventFlags(eventFlag);
		} catch (Exception fai) {
			log.error("Can't read flag attributes");
			ErrorLog.logError("Can't read flag attributes.", fai);
			cs.setEventFlags(0);
		}
	}
	
	/**
	 * Returns a RedFlag filled from one element, or null on SignalException, which readNameList
	 * then skips.
	 */
	private static RedFlag parseName(Element r) throws ScheduleException {
		RedFlag fnc;
		try {
			fnc = new RedFlag();
			if (fnc == null) {
				return null;
			}
			readName(r, fnc);
		} catch (SignalException fai) {
			return null;
		}
		return fnc;
	}
	
	/**
	 * Returns one ReportSettings filled by readEntry, or null on SignalException, which
	 * readEntryList skips.
	 */
	private static ReportSettings parseEntry(Element r) throws ScheduleException {
		ReportSettings cs;
		try {
			cs = new ReportSettings();
			if (cs == null) {
				return null;
			}
			readEntry(r, cs);
		} catch (SignalException fai) {
			return null;
		}
		return cs;
	}
	
	/**
	 * Every child element is parsed as a name whatever its tag, and each result goes to
	 * bm.updateItem; a null list element adds nothing.
	 */
	private static void readNameList(BookingRegistry bm, Element r) throws ScheduleException {
		if (r == null) {
			return;
		}
		Iterator i = r.elementIterator();
		while (i.hasNext()) {
			Element e = (Element) i.next();
			RedFlag flagNameChecker = parseName(e);
			if (flagNameChecker == null) {
				continue;
			}
			bm.updateItem(flagNameChecker);
		}
	}
	
	private static void readEntryList(EntryRegistry rfs, Element r) throws ScheduleException {
		if (r == null) {
			return;
		}
		// When the attribute is absent the default text 1 is converted, so a section without it
		// still sets a count.
		int i = ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_RED_FLAGS_BY, r, "1"));
		rfs.setCount(i);
		boolean b = ValueConverter.stringToBool(XmlHelper.getAttributeValue(SORT_ORDER_RED_FLAGS, r, "1"));
		rfs.setEnabled(b);
		Iterator j = r.elementIterator();
		while (j.hasNext()) {
			Element e = (Element) j.next();
			// Entry tags match case-insensitively here, unlike the exact matches in readRedFlags;
			// other children are ignored.
			if (e.getName().equalsIgnoreCase(RED_FLAG_ENTRY)) {
				ReportSettings cs = parseEntry(e);
				if (cs == null) {
					continue;
				}
				rfs.addEntry(cs);
			}
		}
	}
	
	/**
	 * Only children named exactly RedFlagNameList or RedFlagEntryList are read; any other child of
	 * the root is ignored. Returns bm itself, even when neither list was found.
	 */
	private static BookingRegistry readRedFlags(BookingRegistry bm, EntryRegistry rfs, Element r) throws ScheduleException {
		if (r == null) {
			return bm;
		}
		Iterator i = r.elementIterator();
		while (i.hasNext()) {
			Element e = (Element) i.next();
			if (e.getName().equals(RED_FLAG_NAME_LIST)) {
				readNameList(bm, e);
			} else if (e.getName().equals(RED_FLAG_ENTRY_LIST)) {
				readEntryList(rfs, e);
			}
		}
		return bm;
	}
	
	private static boolean tryLoadRedFlags(
			BookingRegistry bm,
			EntryRegistry rfs,
			EpsfFile sf,
			SectionMap sh,
			Section rpt) throws ScheduleException {
		boolean b = false;
		// A header that fails verification returns false before any parsing.
		b = sf.verifySectionNamed(sh, sh.getType());
		if (b) {
			try {
				Document xdoc = null;
				SAXReader reader = new SAXReader();
				// entities outside the document resolve to empty text
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				xdoc = reader.read(new StringReader(rpt.getSectionText()));
				// Since readRedFlags returns the bm it was given, this is true whenever a non-null
				// bm was passed and parsing finished.
				b = readRedFlags(bm, rfs, xdoc.getRootElement()) != null;

			} catch (ScheduleException fse) {
				// ScheduleException passes up; malformed XML or any other exception is logged and
				// gives false.
				throw fse;
			} catch (Exception fai) {
				log.error("Can't check section data");
				ErrorLog.logError("Can't check section data.", fai);
				b = false;
			}
		}
		return b;
	}
	
	public static boolean loadRedFlags(
			BookingRegistry bm,
			EntryRegistry rfs,
			EpsfFile sf,
			SectionMap sh,
			Section rpt) throws ScheduleException {
		try {
			// A SignalException from loading is turned into false instead of propagating.
			return tryLoadRedFlags(bm, rfs, sf, sh, rpt);
		} catch (SignalException fai) {
			return false;
		}
	}
	
	/**
	 * The section header and the data are both stored under the name RedFlags; a failed store is
	 * only logged.
	 */
	public static void saveRedFlags(BookingRegistry bm, EntryRegistry rfs, EpsfFile sf) throws ScheduleException, SeverityException {
		SectionMap sh = new SectionMap();
		String sectionName = "RedFlags";
		sh.setName(sectionName);
		sh.setType(sectionName);
		sh.setVersion(FILE_VERSION.formatVersion());
		sf.addSection(sh);
		boolean b = false;
		Section rpt = new Section(true);
		StringBuffer sb = new StringBuffer();
		// A null parent makes RedFlagMgr the detached root of the new document.
		Document xdoc = DocumentHelper.createDocument(toRedFlagsElement(bm, rfs, (Element) null));
		sb.append(xdoc.asXML());
		rpt.setSectionText(sb.toString());
		b = sf.setSectionData(rpt, sectionName);
		if (!b) {
			ErrorLog.logError("Can't save " + '\'' + sectionName + "' section.", (Throwable) null);
		}
	}
	
	public static void initialize() {
		try {
			// The RedFlag built here is discarded, so any lasting effect comes from ensureDefaults
			// itself.
			RedFlag fc = new RedFlag();
			fc.ensureDefaults();
		} catch (SignalException fai) {
			return;
		}
	}

    /*
     * Layout XML primitive keys
     */
    private static final String redFlagKey = "StripDesignIORedFlag";
    /**
     * Shared by the layout helpers: loadTextAreaAttributes and saveTextRectFields assign it, and
     * the public layout methods pass its current value in.
     */
    private static StripBoardLayoutMgr context = null;
    /*
     * Save Red Flag Field
     */
    private static String redFlagFieldName(TextElement t) throws ReportException {
        // Returns fieldName unchanged; only a value equal to RED_FLAG_LABEL passes without a log
        // entry, and a null name throws inside the try, is logged and comes back null.
        String v = t.fieldName;
        try {
            if (v.equals(ReportColumns.RED_FLAG_LABEL)) {
                v = ReportColumns.RED_FLAG_LABEL;
            } else {
                ErrorLog.logError("Can't load Red Flag Field Name: " + v, null);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't load Red Flag field name ", e);
        }
        return v;
    }

    /**
     * Writes a BDSRedFlagField child holding the text box attributes and then FieldName;
     * ReportException propagates, other failures are only logged.
     */
    public static void saveRedFlagField(Element parent, TextBox c) throws ReportException {
        try {
            Element r = XmlHelper.createElement("BDSRedFlagField", parent);
            saveTextRectFields(r, c, context);
            TextElement t = c.getEditor();
            String v = redFlagFieldName(t);
            XmlHelper.addAttribute("FieldName", r, v);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save the Breakdown Sheet Red Flag field ", e);
        }
    }

    private static void saveRedFlagTextField(Element parent, TextBox c) throws ReportException {
        try {
            TextElement x = c.getEditor();
            // Only editors that isRedFlagNode accepts are saved; others are logged with their
            // class, field name and field type and written nowhere.
            if (ReportColumns.isRedFlagNode(x)) {
                saveRedFlagField(parent, c);
            } else {
                ErrorLog.logError("Can't save Dynamic Red Flag Text field: " +
                        x.getClass() + "\nField name is " +
                        x.fieldName + "\nField Type is " +
                        x.fieldType, null);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Red Flag Text field ", e);
        }
    }

    /*
     * Load Red Flag Field
     */
    private static String parseFieldName(Element parent) throws ReportException {
        // The stored text Red Flag becomes RED_FLAG_LABEL; any other value is logged and returned
        // as read, and a missing attribute throws inside the try, is logged and returns null.
        String v = parent.attributeValue("FieldName");
        try {
            if (v.equals("Red Flag")) {
                v = ReportColumns.RED_FLAG_LABEL;
            } else {
                ErrorLog.logError("Can't parse Red Flag Field name  " + v, null);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Red Flag field name ", e);
        }
        return v;
    }

    public static void loadRedFlagField(Element parent, StripLayout sb, int layer) throws ReportException {
        try {
            String v = parseFieldName(parent);
            // An empty field name stops loading; a null one throws here and is logged by the
            // general catch.
            if (v.length() == 0) {
                return;
            }
            TextBox c = new TextBox(1, 10, v);
            loadTextAreaAttributes(parent, c, context);
            // Layer 101 adds the box to items and 100 to otherItems; any other layer builds the
            // box but adds it nowhere.
            if (layer == 101) {
                sb.items.add(c);
            } else if (layer == 100) {
                sb.otherItems.add(c);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Red Flag field ", e);
        }
    }

    /*
     * Text Rect fields
     */
    private static void loadTextAreaAttributes(Element u, TextBox c, StripBoardLayoutMgr m)
            throws ReportException {
        try {
            // Stores the manager in the shared context before reading the attributes.
            context = m;
            loadTextRectAttributes(u, c);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Text Area attributes ", e);
        }
    }

    private static void loadTextRectAttributes(Element u, TextBox c)
            throws ReportException {
        try {
            // All attributes are read before any is applied; the editor's current font is the
            // fallback passed to readFont, and a null result keeps that font.
            TextElement t = c.getEditor();
            int b = parseBorders(u, "Borders");
            int al = parseJustification(u, "TextJustification");
            int or = parseTextOrientation(u, "TextOrientation");
            Rectangle2D bb = ElementParsers.parseRectangle(u, "BoundingRect");
            if (t instanceof CategoryView) {
                CategoryView v = (CategoryView) t;
                // Category editors are told the stored FieldName so they show that category.
                v.onValueChanged(u.attributeValue("FieldName"));
            }
            Font f = ReportDesignXml.readFont("RedFlag", u, "Font", t.getFont());
            applyBorders(t, b);
            t.align = al;
            t.orientation = or;
            c.setRect(bb);
            if (f != null) {
                t.setFont(f);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Text Rect Attributes ", e);
        }
    }

    private static int parseBorders(Element parent, String k) throws ReportException {
        int b = 0;
        try {
            String v = parent.attributeValue(k);
            // Decoded later by applyBorders as a bit mask; any failure is logged and leaves 0,
            // meaning no borders.
            b = ValueConverter.stringToInt(v);
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Border data ", e);
        }
        return b;
    }

    private static int parseJustification(Element parent, String k) throws ReportException {
        // Codes 20, 21 and 22 stand for LEFT, RIGHT and CENTER and must match
        // justificationToString; an unknown string keeps 20, and a missing attribute throws inside
        // the try, is logged and returns 20.
        int al = 20;
        try {
            String v = parent.attributeValue(k);
            if (v.equals("LEFT")) {
                al = 20;
            } else if (v.equals("RIGHT")) {
                al = 21;
            } else if (v.equals("CENTER")) {
                al = 22;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Alignment data ", e);
        }
        return al;
    }

    private static int parseTextOrientation(Element parent, String k) throws ReportException {
        // HORIZONTAL_NORMAL is 10, VERTICAL_TOP_TO_BOTTOM 12 and VERTICAL_BOTTOM_TO_TOP 11, the
        // same codes textOrientationToString writes; an unknown or missing value gives 10.
        int orient = 10;
        try {
            String v = parent.attributeValue(k);
            if (v.equals("HORIZONTAL_NORMAL")) {
                orient = 10;
            } else if (v.equals("VERTICAL_TOP_TO_BOTTOM")) {
                orient = 12;
            } else if (v.equals("VERTICAL_BOTTOM_TO_TOP")) {
                orient = 11;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Orientation data ", e);
        }
        return orient;
    }

    private static void applyBorders(TextElement t, int b) {
        try {
            // Bit 1 sets the top border, 2 the bottom and 0x10 the box; e.g. 17 sets top and box.
            // Flags are only set, never cleared, and bits 4 and 8 are ignored.
            if ((b & 1) > 0) {
                t.topBorder = true;
            }
            if ((b & 2) > 0) {
                t.bottomBorder = true;
            }
            if ((b & 0x10) > 0) {
                t.boxed = true;
            }
        } catch (TextBorderException te) {
        }
    }

    /*
     * Save text field attributes
     */
    private static void saveTextRectFields(Element parent, TextBox c, StripBoardLayoutMgr m)
            throws ReportException {
        try {
            // Stores the manager in the shared context before writing the attributes.
            context = m;
            saveTextRectAttributes(parent, c);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text Rect Attributes ", e);
        }
    }

    private static void saveTextRectAttributes(Element parent, TextBox c)
            throws ReportException {
        try {
            int b = textBorders(c);
            TextElement t = c.getEditor();
            XmlHelper.addAttribute("Borders", parent, ValueConverter.intToString(b));
            t = c.getEditor();
            XmlHelper.addAttribute("TextJustification", parent, justificationToString(t.align));
            XmlHelper.addAttribute("TextOrientation", parent, textOrientationToString(c));
            Rectangle2D bb = c.getBounds2();
            // Bounds are converted to inches before being written as BoundingRect.
            bb = PageUnits.toInches(bb);
            XmlHelper.addAttribute("BoundingRect", parent, ValueConverter.rectangleToString(bb));

            // Category editors also record their category name as FieldName.
            if (t instanceof CategoryView) {
                CategoryView v = (CategoryView) t;
                XmlHelper.addAttribute("FieldName", parent, v.getCategoryName());
            }

            Font f = t.getFont();

            // The font is written under the Font key that loadTextRectAttributes reads back.
            ReportDesignXml.writeFont("RedFlag", "Font", parent, f);

        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save TextRect Attributes ", e);
        }
    }

    /**
     * Packs the border flags into the mask applyBorders decodes: top and boxed give 1 | 16 = 17.
     */
    private static int textBorders(TextBox c) throws ReportException {
        int b = 0;
        try {
            TextElement t = c.getEditor();
            if (t.topBorder) {
                b |= 1;
            }
            if (t.bottomBorder) {
                b |= 2;
            }
            if (t.boxed) {
                b |= 16;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Static Text Border ", e);
        }
        return b;
    }

    private static String justificationToString(int al) throws ReportException {
        String key = "LEFT";
        try {
            switch (al) {
                case 20:
                    key = "LEFT";
                    break;
                case 21:
                    key = "RIGHT";
                    break;
                case 22:
                    key = "CENTER";
                    break;
                // Unknown alignment codes are written as LEFT, so they load back as 20.
                default:
                    key = "LEFT";
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text Alignment ", e);
        }
        return key;
    }

    private static String textOrientationToString(TextBox c) throws ReportException {
        String key = "HORIZONTAL_NORMAL";
        try {
            TextElement t = c.getEditor();
            int oo = t.orientation;
            switch (oo) {
                case 11:
                    key = "VERTICAL_BOTTOM_TO_TOP";
                    break;
                case 12:
                    key = "VERTICAL_TOP_TO_BOTTOM";
                    break;
                case 10:
                    key = "HORIZONTAL_NORMAL";
                    break;
                // Unknown orientation codes are written as HORIZONTAL_NORMAL, so they load back as
                // 10.
                default:
                    key = "HORIZONTAL_NORMAL";
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text orientation ", e);
        }
        return key;
    }
}
