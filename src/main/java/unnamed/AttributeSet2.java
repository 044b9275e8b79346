/*
 * Holds proofsheet print settings on top of DayPageSetup. The constructor registers four strip
 * style keys with the superclass and gives each one a font. The class adds an ignored-field list,
 * a sort order, a page-break flag and an images-per-page count. A static cache, shared by all
 * instances, maps field names to translated labels and is filled lazily by getFieldLabel.
 */
package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AttributeSet2 extends DayPageSetup implements Cloneable
{
	public static final int DEFAULT_VALUE = 0;
	public static StripStyle FIELD_KEY;
	public static StripStyle TITLE_KEY;
	public static StripStyle PAGENO_KEY;
	private static StripStyle[] KEYS ;
	private static HashMap<String,String> cache ;

static {
	try {
		FIELD_KEY = new StripStyle("PROOFSHEET_FIELD","PROOFSHEET_FIELD");
		TITLE_KEY = new StripStyle("PROOFSHEET_TITLE","PROOFSHEET_TITLE");
		PAGENO_KEY = new StripStyle("PROOFSHEET_PAGENO","PROOFSHEET_PAGENO");
	KEYS = new StripStyle[] {StripStyle.DAY_BREAK,FIELD_KEY,TITLE_KEY,PAGENO_KEY};
	cache = new HashMap<String,String>();
	}
	catch(ProofsheetException pssx) {
	}
}
	private List<String> ignoredFields;
	private int sortOrder;
	private boolean pageBreakEnabled;
	private int imagesPerPage;
	/**
	 * Starts with the ignored fields holding only "AttachmentDescription". The day-break and field
	 * keys share one FontSetting object, the title gets bold 14 pt and the page number gets plain
	 * 10 pt.
	 */
	public AttributeSet2()
	{
		super(KEYS,1,true);
		ArrayList<String> al = new ArrayList<String>();
		al.add("AttachmentDescription");
		ignoredFields = Collections.unmodifiableList(al);
		FontSetting attr = new FontSetting(new Font("Arial", Font.PLAIN, 12),
								20);
		setStyle(StripStyle.DAY_BREAK,attr);
		setStyle(FIELD_KEY,attr);

		
		attr = new FontSetting(new Font("Arial", Font.BOLD, 14),
								20);
		setStyle(TITLE_KEY,attr);


		attr = new FontSetting(new Font("Arial", Font.PLAIN, 10),
								21);
		setStyle(PAGENO_KEY,attr);
		sortOrder = 0;
		setIncludeDayBreaks(true);
		setPageBreak(false);

	}

	@Override
	public List getFontFamilies() {
		try {
			return new ArrayList();
		}
		catch(ProofsheetException pssx) {
			return null;
		}
	}

	/**
	 * Copies l before wrapping it, so later edits to the caller's list don't show here; a null l
	 * throws NullPointerException.
	 */
	public void setIgnoredFields(List<String> l) {
		try {
			ignoredFields = Collections.unmodifiableList(
									new ArrayList<String>(l));
		}
		catch(ProofsheetException pssx) {
		}
	}

	public List<String> getIgnoredFields()
	{
		return ignoredFields;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		try {
			this.sortOrder = sortOrder;
		}
		catch(ProofsheetException pssx) {
		}
	}

	public boolean isPageBreakEnabled()
	{
		return pageBreakEnabled;
	}

	public void setPageBreakEnabled(boolean enabled) {
		pageBreakEnabled = enabled;
	}

	/**
	 * 0 means no fixed count: the page takes as many images as fit.
	 */
	public int getImagesPerPage()
	{
		return imagesPerPage;
	}

	public void setImagesPerPage(int count) {
		imagesPerPage = count;
	}

	/**
	 * On a miss it translates "PROOFSHEET_FIELD_" plus the field name and stores the result. A
	 * null translation is stored but still reads as a miss, so it is retried on each call.
	 */
	public static String getFieldLabel(final String field)
	{
		String val = cache.get(field);
		if(val==null)
		{
			val = Messages.translate(
							"PROOFSHEET_FIELD_" + field);
			cache.put(field,val);
		}
		return val;
	}
}
