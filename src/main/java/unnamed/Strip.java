/*
 * Holds one schedule strip: its text fields, a page length kept as a count of eighths, a time
 * estimate split into hours and a minutes part, a set of element ids forming its cast, font
 * settings and an attachment registry. Reports read the fields by name through getProperty,
 * getIntegerProperty and getDateProperty. paintWithContext fills each shape of a StripLayout from
 * those same lookups before drawing it. Cast changes go through addCast and removeCast, which keep
 * the id set, the castDates map and each element's occurrence count in step, while applyCast and
 * revertCast route elements with a default category into one text field instead. Many methods read
 * the open document through SchedulerApp, so they expect a document to be loaded.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Two strips are equal exactly when their keys are equal, and hashCode is derived from the key
 * alone, so a strip's key must not change while it is held in a hash-based set or map.
 */
public class Strip implements Cloneable, AttachmentStore, ListItem2 {
    private static final LogService.Log log;
	public static final int MAX_MINUTES = 64 ;
	/**
	 * Flag images on an editor shorter than this many pixels are drawn scaled to a square of the
	 * editor's height; taller editors get the image at its own size.
	 */
	public static final int DEFAULT_HEIGHT = 16;
	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;
	public static final int JUSTIFY = 4;
	/**
	 * Only CENTER gives getWidth a nonzero result; every other value makes the strip report zero
	 * width.
	 */
	public int type = CENTER;
    public String position = "AFTER" ;
    public static final String BEFORE = "BEFORE";
    public static final String AFTER = "AFTER";
	public static final String OTHER = "Other";
	public static final String EMPTY = "";
	private static final String CAST_MEMBERS = "Cast Members";
	public static final Color WHITE;
	public static final Color BLACK;
 
	private String key = "";
	private String name = "";
    private String category = "";
    private String subcategory = "";
    private String subtype = "";
    /**
     * Page length as a single count of eighths, so getWidth splits 19 into 2 whole pages and 3
     * eighths; the whole-page and remainder setters rebuild it through DisplayUtils.toOctalPage.
     */
    private int pageEighths;
	private String code = "";
    private String notes = "";
    private String source = "";
    private String comment = "";
	private String aux1 = "";
	private String aux2 = "";
	private String aux3 = "";
    private String aux4 = "";
	/**
	 * Minutes part of the time estimate as typed; its unit follows the document's estimate format,
	 * plain minutes under the colon format and tenths of an hour under the decimal format (see
	 * getTotalMinutes).
	 */
	private String units = "";
	/**
	 * Whole hours of the estimate as text; setHours and setUnits turn null into EMPTY, which keeps
	 * the length checks in getTimecode and getPaddedTimecode from meeting null.
	 */
	private String hours = "";
	private String fontName = "Arial" ;
	private int fontSize = 18 ;
	private int fontStyle = Font.PLAIN ;
	private Color fontColor = Color.BLACK ;
	private int sequence ;
	private Date date ;
	/**
	 * numeric and prefixText hold the number and letters AlphaNumericKey finds in the name;
	 * setName refreshes both each time.
	 */
	private int numeric ;
	private String prefixText = "" ;
	/**
	 * number and suffix split the code into its leading digits and the rest; setCode refreshes
	 * them through parseNumber.
	 */
	private int	number ;
	private String suffix = "" ;
    private Color textColor = WHITE ;
    private Color backColor = BLACK ;
	/**
	 * Unique ids of the elements attached to the strip; the field is public and setCastSet
	 * replaces it with the caller's set as is.
	 */
	public HashSet<String> cast = new HashSet<String>() ;
    /**
     * Maps each cast id to the moment addCast added it; removeCast drops the entry, and clone
     * copies the entries into a new map for the copy.
     */
    private HashMap castDates = new HashMap() ;
    /**
     * Attachments kept per type; clone gives the copy its own registry through
     * AttachmentRegistry.clone.
     */
    private AttachmentRegistry attributes = new AttachmentRegistry();
	
	static {
        // Instance field initializers that use WHITE and BLACK run after this block, so textColor
        // starts white and backColor starts black.
        log = LogService.getInstance().getLogger(Strip.class);
        WHITE = Color.white;
        BLACK = Color.black;
    }
	
    /**
     * Keeps the caller's key unchecked as the identity used by equals and hashCode.
     */
    public Strip(String key) {
		this.key = key ;
        log.info(" Creating strip");
    }
    
    /**
     * Takes a fresh key from IdGenerator.createTimeStamp instead of a caller-supplied one.
     */
    public Strip() {
		key = IdGenerator.createTimeStamp();
        log.info(" Creating strip");
    }

    /**
     * Field values come from Object.clone, then cast, castDates and attributes are given new
     * containers, so adding or removing cast on the copy leaves this strip's set and map alone. A
     * null cast or castDates on this strip is first replaced with an empty one, so the call can
     * change the original too. If Object.clone threw, the message is logged and null is returned.
     */
    @Override
    public Object clone() {
		Strip copy = null ;
		try {
		    copy = (Strip)super.clone();
			if (cast == null) 
				cast = new HashSet<String>();
			copy.cast = new HashSet<String>();
			for (String member : cast) 
			    copy.cast.add(member);
            copy.castDates = new HashMap() ;
            if (castDates == null)
                castDates = new HashMap() ;
            copy.castDates.putAll(castDates) ;
			copy.attributes = attributes.clone();
        } catch (CloneNotSupportedException e) {
			AppLogger2.logError("Strip.clone " + e.getMessage(), "APP_NAME");
		}
        return copy;
    }
    
    /**
     * Objects that are not Strips, including null, are never equal; any subclass instance with the
     * same key counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
		try {
	        if (!(obj instanceof Strip))
	            return false;
			Strip other = (Strip)obj;
			return key.equals(other.key);
		} catch (ValidationException ex) {
			return false;
		}
    }
    
    public boolean isEmpty() {
        // Empty means a blank name, a category and subtype both equal to "Other" (ignoring case
        // and surrounding spaces), every other text field blank, and zero page eighths. Cast, dates,
        // colours and fonts are not looked at. A null text field throws.
        boolean answer = (
            name.trim().length() == 0 &&
            category.trim().equalsIgnoreCase(OTHER) &&
            subcategory.trim().length() == 0 &&
			subtype.trim().equalsIgnoreCase(OTHER) &&
            code.trim().length() == 0 &&
            notes.trim().length() == 0 &&
			source.trim().length() == 0 &&
            comment.trim().length() == 0 &&
            aux1.trim().length() == 0 &&
            aux2.trim().length() == 0 && 
            hours.trim().length() == 0 &&
            units.trim().length() == 0 && 
            aux3.trim().length() == 0 &&
            aux4.trim().length() == 0 &&
            pageEighths == 0);
        return answer;
    }
    
    @Override
    public int hashCode() {
		try {
		    // Multiplying by 31 keeps the hash a function of the key only, which matches equals.
		    return 31 * key.hashCode();
	    } catch (ValidationException ex) {
			return 0;
		}
    }
	
    @Override
    public String toString() {
		// Builds SimpleName{value;key="..."} where the value depends on the runtime class: the
		// shooting date for DayBreak, the text for Banner, the area type for StripArea, otherwise
		// the name. String values are quoted and others printed bare, so a plain strip named 12A
		// with key k1 prints as Strip{"12A";key="k1"}.
		StringBuilder builder = new StringBuilder(this.getClass().getName());
	    // Cutting at the last dot removes the package name, while a nested class keeps its $ part.
	    int i = builder.lastIndexOf(".");
		if (i >= 0)
			builder = builder.delete(0, i + 1); 
		Object nbr = null;
   		if (this instanceof DayBreak)
			nbr = ((DayBreak)this).getShootingDate();
		else if (this instanceof Banner)
			nbr = ((Banner)this).getText();
		else if (this instanceof StripArea)
			nbr = ((StripArea)this).getAreaType();
		else
			nbr = getName();
		builder.append('{');
		if (nbr instanceof String)
		    builder.append('"');
		builder.append(nbr);
		if (nbr instanceof String)
		    builder.append('"');
		builder.append(";key=\"");
		builder.append(key);
		builder.append("\"}");
		return builder.toString();
    }
    
    public String getKey() {
		return key;
    }
    
    public void setKey(String key) {
		try {
		    this.key = key;
        } catch (ValidationException ex) { }
    }

	public String getName() {
        return name;
	}

	// --- 	Name ---
    public void setName(String name) {
		try {
		    this.name = name;
            parseSeq(name);
        } catch (ValidationException ex) { }
    }
    
	private final int getNumeric() {
		return numeric;
	}

	private final String getPrefixText() {
		return prefixText;
	}

	// --- 	Number ---
	public int getNumber() {
		return number;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getCode() {
        return code;
    } 
    
    /**
     * The code is stored before parseNumber runs, so a null code is kept and then throws a
     * NullPointerException from parseNumber.
     */
    public void setCode(String code) {
		try {
		    this.code = code;
            parseNumber(code);
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Category ---
    public String getCategory() {
        return category;
    } 
    
    public void setCategory(String category) {
		try {
		    this.category = category;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Subcategory ---
    public String getSubcategory() {
        return subcategory;
    } 
    
    public void setSubcategory(String subcategory) {
		try {
		    this.subcategory = subcategory;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Subtype ---
    public String getSubtype() {
        return subtype;
    } 
    
    public void setSubtype(String subtype) {
		try {
		    this.subtype = subtype;
        } catch (ValidationException ex) { }
    } 
    
    
	public Color getBackColor() {
		return backColor;
	}

    public void setBackColor(Color backColor) {
		try {
		    this.backColor = backColor;
        } catch (ValidationException ex) { }
    } 
    
    public Color getTextColor() {
        return textColor;
    } 
    
    public void setTextColor(Color textColor) {
    	try {
    	    this.textColor = textColor;
        } catch (ValidationException ex) { }
    } 
    
// --------------------------------- Cast Management --------------
	public List<ReportSettings> getCastList() {
		try {
		    EntryRegistry store = SchedulerApp.getDocument().getRedFlagEntries() ;
			if (store == null || (store.getAllEntries().size() == 0))
			    return new LinkedList() ;
	    	List list = new LinkedList() ;
		    list.addAll(store.getEntriesForJob(this)) ;
	    	return list ;
	    } catch (ValidationException ex) {
			return null;
		}
	}

	// --- 	Notes ---
    public String getNotes() {
        return notes;
    } 
    
    public void setNotes(String notes) {
		try {
		    this.notes = notes;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Comment ---
    public String getComment() {
        return comment;
    } 
    
    public void setComment(String comment) {
		try {
		    this.comment = comment;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Source ---
    public String getSource() {
        return source;
    } 
    
    public void setSource(String source) {
		try {
		    this.source = source;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Pages ---
	public void parsePageEighths(String text) {
		try {
		    int eighths = DisplayUtils.parseOctalPage(text);
		    pageEighths = eighths >= 0 ? eighths : 0;
		} catch (ValidationException ex) { }
	} 
	private final String getPagesString() {
		try {
		    return DisplayUtils.convertToPageString(pageEighths);
		} catch (ValidationException ex) {
			return null;
		}
	} 
    
	// --- 	aux ---
    public String getAux1() {
        return aux1;
    } 
    
    public void setAux1(String aux1) {
		try {
		    this.aux1 = aux1;
        } catch (ValidationException ex) { }
    } 
   
    public String getAux2() {
        return aux2;
    } 
    
    public void setAux2(String aux2) {
		try {
		    this.aux2 = aux2;
        } catch (ValidationException ex) { }
    } 
   
	public String getAux3() {
        return aux3;
    } 
    
    public void setAux3(String aux3) {
		try {
		    this.aux3 = aux3;
        } catch (ValidationException ex) { }
    } 
   
	public String getAux4() {
        return aux4;
    } 
    
    public void setAux4(String aux4) {
		try {
		    this.aux4 = aux4;
        } catch (ValidationException ex) { }
    } 
    
	// --- 	Time components ---
    public String getUnits() {
        return units;
    }
    
    /**
     * Converts the estimate to minutes: under the colon format units already counts minutes, under
     * the decimal format it counts tenths of an hour and is multiplied by 6, and each hour adds
     * 60. Decimal hours "2" and units "5" give 30 + 120 = 150; colon hours "1" and units "30" give
     * 90. Text that does not parse counts as 0, and any other format ignores units.
     */
    public int getTotalMinutes() {
		int mins = 0, hrs = 0 ;
    	// A null units returns zero at once, so hours is ignored as well in that case.
    	if (units == null) return mins ;
		String separator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat() ;
    	if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator )) {
	    	try { mins = Integer.parseInt(units) ; } catch (NumberFormatException nfe) { }
    	} else if (separator.equalsIgnoreCase( SchedulePropertiesPanel.decimalSeparator )) {
    	    try { mins = Integer.parseInt(units) ; } catch (NumberFormatException nfe) { }
    	    mins *= 6 ;	
    	}
    	// Integer.parseInt throws NumberFormatException for null as well as for bad text, so an
    	// absent hours value also counts as 0.
    	try { hrs = Integer.parseInt(hours) ; } catch (NumberFormatException nfe) { }
    	return mins + (hrs * 60) ; 
    } 
    
    /**
     * Same arithmetic as getTotalMinutes on numbers already parsed: minutes are multiplied by 6
     * only under the decimal format, so 5 tenths and 2 hours give 150.
     */
    public static int scaleMinutes(int minutes, int hours) {
		int time = minutes ;
		String separator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat() ;
	    if (separator.equalsIgnoreCase( SchedulePropertiesPanel.decimalSeparator )) time *= 6 ;
		return time + (hours * 60) ;
	} 
    
    public void setUnits(String units) {
		try {
			if (units != null)
           	    this.units = units;
			else
				this.units = EMPTY;
        } catch (ValidationException ex) { }
    } 

    public String getHours() {
        return hours;
    } 
    
    public void setHours(String hours) {
		if (hours != null)
    	    this.hours = hours;
		else
			this.hours = EMPTY;
    } 
	
	/**
	 * Joins hours and units with the document's separator and fills a missing side: hours alone
	 * get "00" (colon) or "0" (decimal) after the separator, units alone get only the separator in
	 * front. Under the colon format a one-digit units is padded and the padded text is written
	 * back to the units field, so hours "1" and units "5" store "05" and return "1" + separator +
	 * "05"; getTotalMinutes still reads 5.
	 */
	public String getTimecode() {
		String separator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat() ;
    	if (hours.length() != 0 && units.length() != 0) {
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) && units.length() == 1)
				units = "0" + units ;
			return hours + separator + units ;
    	} else if (hours.length() != 0) {
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator )) 
    			return hours + separator + "00" ;
    		else return hours + separator + "0" ;
    	} else if (units.length() != 0) {
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) && units.length() == 1) 
    			units = "0" + units ;
    		return  separator + units ;
    	} 
    	return EMPTY ;
    }
     
     /**
      * Same layout as getTimecode but on local copies, so the fields stay as they are, and a
      * one-digit hours is padded too: hours "7" and units "5" under the colon format give "07" +
      * separator + "05". Minutes alone get "00" and the separator in front, where getTimecode puts
      * the separator only.
      */
     public String getPaddedTimecode() {
	    String minutes = units ;
		String hours = this.hours ;
		String separator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat() ;
    	if (hours.length() != 0 && minutes.length() != 0) {
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) && minutes.length() == 1)
				minutes = "0" + minutes ;
    		if (hours.length() == 1) 
    			hours = "0" + hours ;
    		return hours + separator + minutes ; 
    	} else if (hours.length() != 0) {
    		if (hours.length() == 1) 
	    		hours = "0" + hours ;
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ))
	    		return hours + separator + "00" ;
    		else return hours + separator + "0" ;
    	} else if (minutes.length() != 0) {
    		if (separator.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) && minutes.length() == 1)
    			minutes = "0" + minutes ;
		    return "00" + separator + minutes ;
    	}
    	return EMPTY ;
    } 

 	public void setTag(String miniTag) {
		// No-op
	}

	// --- 	Update date ---
	private static Date fiveDaysAgo() {
		try {
		    Calendar calendar = Calendar.getInstance();
		    calendar.add(Calendar.DATE, -5);
		    return calendar.getTime();	
		} catch (ValidationException ex) {
			return null;
		}
	}
	/**
	 * The current time, reported by getDateProperty as the modified date.
	 */
	private static Date today() {
		try {
		    Calendar calendar = Calendar.getInstance();
		    return calendar.getTime();	
		} catch (ValidationException ex) {
			return null;
		}
	}
	public void touchDate(Date shoot) {
		// No-op
	}
    
	public Date getDate() {
		return date ;
    }
    
    public void setDate(Date date) {
		try {
		    this.date = date;
        } catch (ValidationException ex) { }
    }
    
    public void setSequence(int sequence) {
		try {
		    this.sequence = sequence ;
        } catch (ValidationException ex) { }
    }
    
    public int getSequence() {
    	return sequence ;
    }
    
	public int getType() {
		return type ;
	}

	public void setType(int type) {
		try {
		    this.type = type;
        } catch (ValidationException ex) { }
    }
    
	public void setPriority(int prio) {
		// No-op
    }

	public void setOrder(int order) {
		// No-op
    }

	public void setWeight(int weight) {
		// No-op
    }

	public void setLabel(String label) {
		// No-op
    }

	public int getPageEighths() {
		return pageEighths ;
    }
    
	/**
	 * No range check here, so negative values are stored; only computePageEighths and
	 * parsePageEighths clamp to zero.
	 */
	public void setPageEighths(int pageEighths) {
		try {
		    this.pageEighths = pageEighths ;
        } catch (ValidationException ex) { }
    }
    
	/**
	 * Combines whole pages and leftover eighths through DisplayUtils.toOctalPage and stores the
	 * total, with any negative result turned into zero.
	 */
	private final void computePageEighths(String wholes, String eighths) {
		int total = DisplayUtils.toOctalPage(wholes, eighths);
		setPageEighths(total >= 0 ? total : 0);
    }
    
	public void setPageEighthsText(String text) {
		try {
		    // Null or non-numeric text sets the page eighths to zero.
		    this.pageEighths = Integer.parseInt(text) ;
        } catch (NumberFormatException nfe) { this.pageEighths = 0 ; }
    }
    
	public String getPagesDisplay() {
		try {
		    return DisplayUtils.convertToPageString(pageEighths);
		} catch (ValidationException ex) {
			return null;
		}
	}

	private final int getEighths() {
		try {
		    return DisplayUtils.remainderPages(pageEighths);
		} catch (ValidationException ex) {
			return 0;
		}
	} 
	
	private final int getWholePages() {
		try {
		    return DisplayUtils.wholePages(pageEighths);
		} catch (ValidationException ex) {
			return 0;
		}
	} 
	
	public String getEighthsText() {
		try {
		    return String.valueOf(getEighths());
		} catch (ValidationException ex) {
			return null;
		}
	} 
	
	public String getWholePagesText() {
		try {
		    return String.valueOf(getWholePages());
		} catch (ValidationException ex) {
			return null;
		}
	} 
	
	/**
	 * Keeps the current whole pages and replaces the leftover eighths; the whole pages are read
	 * back as text so both parts go through toOctalPage together.
	 */
	public void setEighthsText(String eighths) {
		try {
		    computePageEighths(getWholePagesText(), eighths);
		} catch (ValidationException ex) { }
	} 
	
	public void setEighths(int eighths) {
		try {
		    computePageEighths(getWholePagesText(), String.valueOf(eighths));
		} catch (ValidationException ex) { }
	} 
	
	/**
	 * Keeps the current leftover eighths and replaces the whole pages.
	 */
	public void setWholePages(int pages) {
		try {
		    computePageEighths(String.valueOf(pages), getEighthsText());
		} catch (ValidationException ex) { }
	} 
	
	public void setWholePagesText(String text) {
		try {
		    computePageEighths(text, getEighthsText());
		} catch (ValidationException ex) { }
	} 
	
	/**
	 * Looks the name up with no shape, so getProperty always takes the field path.
	 */
	public String getValue(String name) {
	    try {
			return getProperty(name, null) ;	
		} catch (ValidationException ex) {
			return null ;
		}
	} 

    @Override
    public Strip self() {
        return this;
    }

    /**
     * Gets the object's property corresponding to the specified name.
     */
	public String getProperty(String name, CanvasShape shape) {
			String value = null ;
	    try {		
			if ((shape != null) && ReportColumns.populateValue(shape)) {
				value = (String)shape.getData();
			} else {
				if (name.equals(ReportColumns.SHEET_LABEL))
					value = getName() ;
				else if (name.equals(ReportColumns.SHEET_A_LABEL))
					value = getPrefixText() ;
				else if (name.equals(ReportColumns.IE_LABEL)) {
					value = getCategory() ;
					// The placeholder category Other shows as a blank cell; only an exact,
					// case-sensitive match is blanked, unlike the trimmed, case-blind test in
					// isEmpty.
					if (value.equals(Strip.OTHER)) value = Strip.EMPTY ;
				} else if (name.equals(ReportColumns.SET_LABEL))
					value = getSubcategory() ;
				else if (name.equals(ReportColumns.DN_LABEL)) {
					value = getSubtype() ;
					if (value.equals(Strip.OTHER)) value = Strip.EMPTY ;
				} else if (name.equals(ReportColumns.SCRIPT_PAGES_LABEL))
					value = getPagesString() ;
				else if (name.equals(ReportColumns.PAGES_OCTAL_LABEL))
					value = getPagesDisplay() ;
				else if (name.equals(ReportColumns.SCENES_LABEL))
					value = getCode() ;
				else if (name.equals(ReportColumns.SCENES_A_LABEL))
					value = getSuffix() ;
				else if (name.equals(ReportColumns.SYNOPSIS_LABEL))
					value = getNotes() ;
				else if (name.equals(ReportColumns.LOCATION_LABEL))
					value = getSource() ;
				else if (name.equals(ReportColumns.UNIT_LABEL))
					value = getAux4() ;
				else if (name.equals(ReportColumns.SEQUENCE_LABEL))
					value = getComment() ;
				else if (name.equals(ReportColumns.SCRIPT_PAGE_LABEL))
					value = getAux1() ;
				else if (name.equals(ReportColumns.SCRIPT_DAY_LABEL))
					value = getAux2() ;
				else if (name.equals(ReportColumns.LOOKUP_LABEL))
					value = getKey() ;
				else if (name.equals(ReportColumns.COMMENTS_LABEL))
					value = getAux3() ;
				else if (name.equals(ReportColumns.SHOOTING_DATE_LABEL)) {
				    Date date = getDate() ;
                    if (date != null)
				        value = DateFormats.REPORT_DATE.format(date) ;
				} else if (name.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
					value = "" + getSequence() ;
				else if (name.equals(ReportColumns.CURRENT_STRIP_LABEL))
					value = "" + getPosition() ;
				else if (name.equals(ReportColumns.WEEKDAY_LABEL)) {
				    Date date = getDate() ;
                    if (date != null)
				        value = DateFormats.formatDayOfWeek(date) ;
				} else if (name.equals(ReportColumns.ESTIMATE_TIME_LABEL))
			    	value = getTimecode() ;
			}
		} catch (ValidationException ex) {
			value = null ;
		}		
		return value ;
	}

    /**
     * Finds the strip's order on the active board: the scheduled list is searched first and the
     * unscheduled list only when nothing was found there. Any missing link (no document, boards,
     * active board or node) leaves -1, and empty lists are skipped without a search.
     */
    public int getPosition() {
        int position = -1 ;
	    AppSession session = SchedulerApp.getDocument() ;

        if (session != null) {
            StripBoards container = session.getStripBoards() ;

            if (container != null) {
                Stripboard schedule = container.getActiveBoard() ;

	            if (schedule != null) {
		            OutlineList tree = schedule.getScheduledList() ;

		            if (tree != null && tree.size() > 0) {
			            StripView3 node = tree.findNodeFor(this) ;

			            if (node != null)
				            position = node.getOrder() ;
		            }
		            if (position == -1) {
			            BoneyardList queue = schedule.getUnscheduledList();

			            if (queue != null && queue.size() > 0) {
				            StripView3 node = queue.findNodeFor(this) ;

				            if (node != null)
		 	                    position = node.getOrder() ;
			            }
                    }
                }
            }
        }
	    return position ;
	}	

    /**
     * Only the shooting date comes from the strip; created is always five days before now and
     * modified is now, both computed at call time. Other names give null.
     */
    public Date getDateProperty(String name) {
	    Date value = null ;

				    if (name.equals(ReportColumns.CREATED_DATE_LABEL))
					    value = fiveDaysAgo() ;
				    else if (name.equals(ReportColumns.MODIFIED_DATE_LABEL))
					    value = today() ;
				    else if (name.equals(ReportColumns.SHOOTING_DATE_LABEL))
					    value = getDate() ;
			    return value ;
	}

    public Integer getIntegerProperty(String name) {
	    try {
		    // Unlisted names give null. The script page value comes from aux1 through
		    // DisplayUtils.toInteger.
		    Integer value = null ;

		    if (name.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
			    value = new Integer(getSequence());
		    else if (name.equals(ReportColumns.SCENES_N_LABEL))
			    value = new Integer(getNumber()) ;
            else if (name.equals(ReportColumns.SHEET_NUMBER_LABEL))
			    value = new Integer(getNumeric()) ;
            else if (name.equals(ReportColumns.SCRIPT_PAGE_LABEL))
			    value = DisplayUtils.toInteger(getAux1()) ;
		    else if (name.equals(ReportColumns.SCRIPT_PAGES_LABEL))
			    value = new Integer(getPageEighths()) ;

			    return value ;   
		} catch (ValidationException ex) {
			return null;
		}
	}

    /**
     * Passes no exclusion collection, so every matching cast element adds to the total.
     */
    public int countProperty(String filter) {
        try {
            return countCast(filter, null);
        } catch (ValidationException ex) {
            return 0;
        }
    }

	/**
	 * Retrieves a count of elements that match a category name
	 * and are not contained in another cell within the row.
	 * @param category The category name, which defines the filter
	 * for selecting elements.
	 * @return count The number of elements found.
	 */
	public int countCast(String category, Collection otherRow) {
	    int count = 0 ;		
		if (SchedulerApp.isDocumentOpen()) {
		    ElementStore store = SchedulerApp.getDocument().getElements() ;

            for (String elemId : cast) {
				if (otherRow != null && otherRow.contains(elemId))
					continue ;

				Element2 elem = store.getElementById(elemId) ;
		        if (elem != null && elem.hasCategory(category)) {
				    if (otherRow != null)
					    otherRow.add(elemId) ;
					count += elem.getIndex() ;   
			    }
		    }
		}
        return count ;
    }

	/**
	 * Collects the board ids of cast elements in the Cast Members category whose board id is not
	 * empty, then sorts them. Ids whose element is missing from the store are skipped; with no
	 * document open the result is null rather than an empty array.
	 */
	public String[] getCastNames() {
        try {
		    if (SchedulerApp.isNoDocument()) return null ;

		    ArrayList list = new ArrayList() ;
            Iterator i = cast.iterator() ; 
			ElementStore store = SchedulerApp.getDocument().getElements() ;

            while (i.hasNext()) {
				Element2 elem = store.getElementById((String)i.next()) ;
                if (elem != null && (elem.hasCategory(CAST_MEMBERS) && !Utility.isEmpty(elem.getBoardId())))
                    list.add(elem.getBoardId()) ;
            }

		    int count = list.size() ;
		    String[] castList = new String[count] ;
            Object entry = null ;

            // The copy into a String array leaves a slot null when the list entry is not a String;
            // such entries are only traced.
            for (int j=0; j<count; j++) {
                entry = list.get(j) ;
                if (entry != null) {
                    if (entry instanceof String)
                        castList[j] = (String)entry ;
				    else Tracer.trace("Strip.getCast() Expected String at pos " + j + ", found: " + entry.toString()) ;
                }
            }
            Arrays.sort(castList) ;
            return castList ;
        } catch (ValidationException ex) {
            return null;
        }
	}

	/**
	 * Retrieves a list of the elements in the cast of the strip
	 * that match a category name.
	 * @param filter The name of a category used to filter
	 * the list of elements that will be returned by the method.
	 * @return A list of strings from the elements that match the filter.
	 */
	public String[] getCastFor(String filter) {
	    if (filter == null) throw new NullPointerException() ;
		if (cast == null) throw new NullPointerException() ;
		if (SchedulerApp.isNoDocument()) throw new NullPointerException() ;
		// This compares references, so only the EMPTY constant itself short-cuts to an empty
		// array; any other empty string runs the loop.
		if (filter == EMPTY) return new String[0] ;

		ArrayList list = new ArrayList() ;
        Iterator i ;
		try { i = cast.iterator() ; }
		catch (ConcurrentModificationException cme) { throw new ConcurrentModificationException(cme.getMessage()) ; }
        ElementStore store = SchedulerApp.getDocument().getElements() ;

		while (i.hasNext()) {
			Object castItem = i.next() ;
            if (castItem instanceof String) {
		        Element2 elem = store.getElementById((String)castItem) ;
                if (elem != null && (elem.hasCategory(filter) && !Utility.isEmpty(elem.getBoardId())))
                    list.add(elem.getBoardId()) ;
		    } else throw new ClassCastException() ;
        }

		int count = list.size() ;
		String[] castList = new String[count] ;
        Object entry = null ;

        for (int j=0; j<count; j++) {
            entry = list.get(j) ;
            if (entry != null) {
                if (entry instanceof String)
                    castList[j] = (String)entry ;
				else Tracer.trace("Strip.getCast() Expected String at pos " + j + ", found: " + entry.toString()) ;
            }
        }
        Arrays.sort(castList) ;
        return castList ;
	}

    public void updateCast(String cat, String oldName, String newName) {
		// The old name's element leaves the cast only if it is a member. For the new name, an
		// element already in the cast gets its occurrence count raised directly; otherwise addCast adds it
		// and raises it. An empty name skips its half.
		ElementStore store = SchedulerApp.getDocument().getElements() ;

        if (!Utility.isEmpty(oldName)) {
	        Element2 elem = store.findElementByNameAndCategory(cat, oldName) ;
		    if (null != elem && cast.contains(elem.getUniqueId())) removeCast(elem) ;
		}
		if (!Utility.isEmpty(newName)) {
            Element2 elem = store.findElementByNameAndCategory(cat, newName) ;
    	    if (null != elem) {
          		if (cast.contains(elem.getUniqueId())) elem.incrementOccurrenceCount() ;
				else addCast(elem) ;
			}
        }
	}

	/**
	 * Does nothing for an element already in the cast, so the element's occurrence count rises
	 * only once per strip; the castDates entry records when it joined.
	 */
	public final void addCast(Element2 elem) {
		if (cast.contains(elem.getUniqueId())) return ;

        cast.add(elem.getUniqueId()) ;
        Date date = new Date() ;
		if (castDates == null) castDates = new HashMap() ;
        castDates.put(elem.getUniqueId(), date) ; 
		elem.incrementOccurrenceCount() ;
	}

	/**
	 * Mirror of addCast: a non-member is ignored, so the occurrence count is lowered only for an
	 * element that was counted in.
	 */
	public final void removeCast(Element2 elem) {
		if (!cast.contains(elem.getUniqueId())) return ;

		cast.remove(elem.getUniqueId()) ;
		if (castDates == null) castDates = new HashMap() ;
        castDates.remove(elem.getUniqueId()) ; 
		elem.decrementOccurrenceCount() ;
	}

	public void applyCast(Element2 elem) {
	    // When hasDefaultCategory() holds, the listed categories keep the element's name in a field
	    // of their own. updateCast has to run before the setter, because it reads the old name
	    // from that field to drop the old element. Other elements join the cast set.
	    try {
	        if (elem.hasDefaultCategory()) {					
			    if (elem.hasCategory(ReportColumns.SET_LABEL)) {
				    updateCast(ReportColumns.SET_LABEL, getSubcategory(), elem.getName()) ;
				    setSubcategory(elem.getName()) ;
			    } else if (elem.hasCategory(ReportColumns.SEQUENCE_LABEL)) {
				    updateCast(ReportColumns.SEQUENCE_LABEL, getComment(), elem.getName()) ;
				    setComment(elem.getName()) ;
			    } else if (elem.hasCategory(ReportColumns.LOCATION_LABEL)) {
				    updateCast(ReportColumns.LOCATION_LABEL, getSource(), elem.getName()) ;
				    setSource(elem.getName()) ;
			    } else if (elem.hasCategory(ReportColumns.SCRIPT_DAY_LABEL)) {
				    updateCast(ReportColumns.SCRIPT_DAY_LABEL, getAux2(), elem.getName()) ;
				    setAux2(elem.getName()) ;
			    } else if (elem.hasCategory(ReportColumns.UNIT_LABEL)) {
				    updateCast(ReportColumns.UNIT_LABEL, getAux4(), elem.getName()) ;
				    setAux4(elem.getName()) ;
			    }
		    } else {
	            addCast(elem) ;
		    }
	    } catch (ValidationException ex) { }
    }

	/**
	 * Undoes applyCast. For a default-category element the matching field is cleared only while it
	 * still holds this element's name, and updateCast runs before the setter so it can find the
	 * old element from that field; the empty new name skips its adding half. Other elements leave
	 * the cast set through removeCast.
	 */
	public void revertCast(Element2 elem) {
	    if (elem.hasDefaultCategory()) {					
		    if (elem.hasCategory(ReportColumns.SET_LABEL)) {
			    if (getSubcategory().equals(elem.getName())) {
			        updateCast(ReportColumns.SET_LABEL, getSubcategory(), "") ;
				    setSubcategory("") ;
			    }
		    } else if (elem.hasCategory(ReportColumns.LOCATION_LABEL)) {
				if (getSource().equals(elem.getName())) {
			        updateCast(ReportColumns.LOCATION_LABEL, getSource(), "") ;
				    setSource("") ;
			    }
		    } else if (elem.hasCategory(ReportColumns.SEQUENCE_LABEL)) {
			    if (getComment().equals(elem.getName())) {
			        updateCast(ReportColumns.SEQUENCE_LABEL, getComment(), "") ;
				    setComment("") ;
			    }
		    } else if (elem.hasCategory(ReportColumns.SCRIPT_DAY_LABEL)) {
			    if (getAux2().equals(elem.getName())) {
			        updateCast(ReportColumns.SCRIPT_DAY_LABEL, getAux2(), "") ;
				    setAux2("") ;
			    }
		    } else if (elem.hasCategory(ReportColumns.UNIT_LABEL)) {
			    if (getAux4().equals(elem.getName())) {
			        updateCast(ReportColumns.UNIT_LABEL, getAux4(), "") ;
				    setAux4("") ;
			    }
		    }
	    } else {
            removeCast(elem) ;
	    }
    }
    
    /**
     * Reports membership the way applyCast records it: a default-category element is in when its
     * field holds its name exactly, any other element when its id is in the cast set.
     * Default-category elements outside the five handled categories give false.
     */
    public boolean isCastIn(Element2 elem) {
	    try {
			boolean inCast = false ;
	        if (elem.hasDefaultCategory()) {					
			    if (elem.hasCategory(ReportColumns.SET_LABEL)) {
				    if (getSubcategory().equals(elem.getName()))
						inCast = true ;
			    } else if (elem.hasCategory(ReportColumns.LOCATION_LABEL)) {
				    if (getSource().equals(elem.getName()))
						inCast = true ;
			    } else if (elem.hasCategory(ReportColumns.SEQUENCE_LABEL)) {
					if (getComment().equals(elem.getName()))
						inCast = true ;
			    } else if (elem.hasCategory(ReportColumns.SCRIPT_DAY_LABEL)) {
					if (getAux2().equals(elem.getName()))
						inCast = true ;
			    } else if (elem.hasCategory(ReportColumns.UNIT_LABEL)) {
					if (getAux4().equals(elem.getName()))
						inCast = true ;
			    }
		    } else {
				if (cast.contains(elem.getUniqueId()))
					inCast = true ;
		    }
		    return inCast ;
	    } catch (ValidationException ex) {
			return false ;
		}
    }

	/**
	 * For each id whose element exists, reverts it and fires an element-removed event naming this
	 * strip and the element. Ids not in the store are skipped; any exception ends the loop and is
	 * only traced, so items handled before it stay removed.
	 */
	public void removeCastItems(ArrayList keys) {
	    try {
		    ElementStore store = SchedulerApp.getDocument().getElements() ;
	        for (int i=0; i<keys.size(); i++) {
				Element2 elem = store.getElementById((String)keys.get(i)) ;
	            if (elem != null) {			
			        revertCast(elem) ;
 			        SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_ELEMENT_REMOVED,
	                    new ScheduleEventDispatch(this, elem, null)) ;
		        }
	        }
	    } catch(Exception exception) {
			Tracer.trace("Error in removing elements from strip!") ;
		}
	} // removeCastItems(ArrayList)

	/**
	 * Applies each found element in turn and fires no event; as in removeCastItems, an exception
	 * stops the rest and is only traced.
	 */
	public void applyCastItems(ArrayList keys) {
	    try {
		    ElementStore store = SchedulerApp.getDocument().getElements() ;
	        for (int i=0; i<keys.size(); i++) {
		        Element2 elem = store.getElementById((String)keys.get(i)) ;
	            if (elem != null)
				    applyCast(elem) ;
	        }
	    } catch(Exception exception) {
			Tracer.trace("Error in removing elements from strip!") ;
		}
	} // applyCastItems(ArrayList)

	/**
	 * Gives the same answers as isCastIn except that SEQUENCE is tested before LOCATION and UNIT
	 * before SCRIPT_DAY, which matters only for an element in more than one of these categories.
	 */
	public boolean matchesCast(Element2 elem) {
	    try {
	        if (elem.hasDefaultCategory()) {					
			    if (elem.hasCategory(ReportColumns.SET_LABEL))
			        return getSubcategory().equals(elem.getName()) ;
			    else if (elem.hasCategory(ReportColumns.SEQUENCE_LABEL))
				    return getComment().equals(elem.getName()) ;
			    else if (elem.hasCategory(ReportColumns.LOCATION_LABEL))
				    return getSource().equals(elem.getName()) ;
			    else if (elem.hasCategory(ReportColumns.UNIT_LABEL))
				    return getAux4().equals(elem.getName()) ;
			    else if (elem.hasCategory(ReportColumns.SCRIPT_DAY_LABEL))
				    return getAux2().equals(elem.getName()) ;
		    } else {
	            return cast.contains(elem.getUniqueId()) ;
	        }
	    } catch (ValidationException ex) { }
    	return false ;
    }

	/**
	 * Stores the given set itself, so later changes to it show in this strip; castDates and
	 * occurrence counts are not touched.
	 */
	public void setCastSet(HashSet cast) {
	    try {
	        this.cast = cast ; 
	    } catch (ValidationException ex) { }
	}
        
	/**
	 * Returns the live set; changes made through it bypass castDates and occurrence counts.
	 */
	public HashSet getCastSet() {
	    return cast ;
	}

	public Color getFontColor() {
		return fontColor ;
	}

    /**
     * A null colour is ignored and the old one kept; setFontName treats a null name the same way.
     */
    public void setFontColor(Color fontColor) { 
	    if (fontColor == null) return ;
	    this.fontColor = fontColor ;
    }

	public String getFontName() {
		return fontName ;
	}

    public void setFontName(String fontName) { 
	    if (fontName == null) return ;
	    this.fontName = fontName ;
    }

	public int getFontSize() {
		return fontSize ;
	}
	
	/**
	 * A size below 10 is raised to 10 and stored, so reading the text also changes fontSize: 8
	 * becomes "10" and stays 10.
	 */
	public String getFontSizeText() {
	    try {
	        if (fontSize < 10) {
				fontSize = 10;
                return Integer.toString(fontSize) ;
			}
			return Integer.toString(fontSize) ;
    	} catch (ValidationException ex) {
			return null;
		}
	}

	public void setFontSize(int s) {
    	try {
    	    this.fontSize = s ;
        } catch (ValidationException ex) { }
    }
	
	/**
	 * Null, empty or non-numeric text sets 14, and true is returned in every case; a parsed number
	 * is stored without a range check, so "0" stays 0 until getFontSizeText raises it.
	 */
	public boolean setFontSizeText(String t) {
		if (t == null) {
			fontSize = 14 ;
			return true;
		}
		if (t.equals("")) {
			fontSize = 14 ;
			return true;
		}

		try {
			fontSize = Integer.parseInt(t) ;
		} catch (Exception noSize) {
			fontSize = 14 ;
		}
		
		return true;
	}
    
	public int getFontStyle() {
		return fontStyle ;
	}

	/**
	 * Font.BOLD + Font.ITALIC is 3, the combined style; any value outside 0 to 3 is named Plain.
	 */
	public String getFontStyleName() {
		if (fontStyle == Font.PLAIN)
			return "Plain" ;
		else if (fontStyle == Font.BOLD)
			return "Bold" ;
		else if (fontStyle == Font.ITALIC)
			return "Italic" ;
		else if (fontStyle == (Font.BOLD + Font.ITALIC))
			return "Bold+Italic" ;
		else return "Plain" ;
	}
	
    /**
     * Unlike setFontStyleText, any int is stored here; getFontStyleName then names an unknown
     * value Plain.
     */
    public void setFontStyle(int s) { 
	    try {
    	    this.fontStyle = s ;
        } catch (ValidationException ex) { }
    }
	
    /**
     * Accepts the numbers 0 through 3 (PLAIN, BOLD, ITALIC or both together) and falls back to
     * PLAIN for anything else, including null, empty or non-numeric text; true is returned in
     * every case.
     */
    public boolean setFontStyleText(String t) {
		int p ;
		
		if (t == null) {
			fontStyle = Font.PLAIN ;
			return true;
		}
		if (t.equals("")) {
			fontStyle = Font.PLAIN ;
			return true;
		}

		try {
			p = Integer.parseInt(t) ;
			if ((p >= Font.PLAIN) && (p <= (Font.ITALIC+Font.BOLD)))
				fontStyle = p ;
			else fontStyle = Font.PLAIN ;
		} catch (Exception badStyle) {
			fontStyle = Font.PLAIN ;
		}
		return true;
	}

    @Override
    public <T extends Attachment> AttachmentList<T> getList(Class<T> type) {
        try {
            return attributes.getList(type);
        } catch (ValidationException ex) {
            return null;
        }
	}
	
    @Override
    public boolean hasAttachments(Class type) {
        try {
            return attributes.hasAttachments(type);
        } catch (ValidationException ex) {
            return false;
        }
    }
	
    /**
     * The parameter hides the field: this strip's own attachments are added into the registry
     * passed in.
     */
    @Override
    public void addAll(AttachmentRegistry attributes) {
        try {
            attributes.addAll(this.attributes);
        } catch (ValidationException ex) { }
		
	}
	
	/**
	 * Hands this strip's registry to the other store's addAll; when other is a Strip, its addAll
	 * adds that strip's attachments into this registry.
	 */
	public void copyAttributes(AttachmentStore other) {
        try {
            other.addAll(attributes);
        } catch (ValidationException ex) { }
    }
    
	// ---     Name parsing ---
	private final void parseSeq(String text) {
		try {
		    AlphaNumericKey tree = new AlphaNumericKey(text);
            prefixText = tree.getLetters() ;
            numeric = tree.getNumber() ;
        } catch (ValidationException ex) { }
    }
	
	// ---     Code number parsing     ---
	private final void parseNumber(String text) {
		String num = text ;
		int count = text.length() ;
		int i ;
		for (i=0; i < count; i++) {
			if (!Character.isDigit(num.charAt(i))) {
				num = num.substring(0, i>0 ? i:0);
				break;
		    }
		}
		try {
			number = Integer.parseInt(num);
		} catch (Exception nfe){ number = 0; }   
		// i is either the first non-digit or text.length(), so the substring stays in range.
		suffix = text.substring(i) ; 
	}
	
	public float getWidth() {
		try {
		    if (type == CENTER) {
        		// Whole eights plus the leftover eighths: 19 eighths gives 2 + 3/8 = 2.375. Types
        		// other than CENTER always report zero width.
        		int remainder = getPageEighths() % 8 ;
        		float eighths = (float)remainder / 8 ;
        		return getPageEighths() / 8 + eighths ;
        	}
        	return 0.0f ;
	   } catch (ValidationException ex) {
			return 0.0f;
		}
	}
	public boolean isFixed() { 
		return false;	
	}
	
	/**
	 * Paints without a character table, so group 2 editors receive null in its slot.
	 */
	public void paint(Graphics2D g, StripLayout geometry, FlagPaints flags) {
		try {
		    paintWithContext(g, geometry, null, flags);
	   } catch (ValidationException ex) { }
	} 
	
	/**
	 * Walks the layout's shapes in order: type 0 shapes get their label expanded against this
	 * strip, type 1 shapes have their editor filled according to the group id, and every shape
	 * then paints its overlay. A null geometry or item list paints nothing beyond turning on text
	 * antialiasing.
	 */
	public void paintWithContext(Graphics2D g, StripLayout geometry, CharacterTable table, FlagPaints flags) {
		ScheduleTaskUtils.setTextAntialiasing(g, true) ;
		
	    if (null != geometry && geometry.items != null) {
	    	ListIterator i = geometry.items.listIterator() ;
	    	CanvasShape item = null ;

        	while (i.hasNext()) {
	    	    item = (CanvasShape)i.next() ;

				// Template text is expanded again on every paint, so it reflects the strip's
				// current fields.
				if (item.type == 0)
					item.setData(TemplateParser.expandWithReport(item.getLabel(), this)) ;

		    	if (item.type == 1) {
					TextElement elem = item.getEditor() ;
					int groupId = item.getGroupId() ;

					// the group id selects what the field is filled with
			    	if (groupId == 4) {
					    item.setData(cast) ;
					} else if (groupId == 6) {
				    	// Group 6 receives both the full item list and the cast set in one array.
				    	item.setData(new Object[] { geometry.items, cast }) ;
					} else if (groupId == 1) {
						if (elem.fieldName.equals(ReportColumns.REPORT_NAME_LABEL))
							elem.setFieldValue(geometry.getLayoutName()) ;
						else 
					    	elem.setFieldValue(getProperty(elem.fieldName, item)) ;
					} else if (groupId == 2) {
						String categoryName = CAST_MEMBERS ;
						if (elem instanceof CategoryView) {
							categoryName = ((CategoryView)elem).getCategoryName() ;
                            ((CategoryView)elem).buildRows(getCastFor(categoryName));
                        } else {
				        	// Editors other than CategoryView receive an array of the character
				        	// table, the sorted cast board ids and the layout width in pixels.
				        	elem.setFieldValue(new Object[] { table, getCastNames(), new Integer(geometry.widthPixels) }) ;
                        }
			    	} else if (groupId == 3) {
						String categoryName = CAST_MEMBERS ;
						if (elem instanceof SortedNameField) {
							categoryName = ((SortedNameField)elem).getLabel() ;
						}
				    	elem.setFieldValue(getCastFor(categoryName)) ;
					} else if (groupId == 8) {
						elem.setFieldValue(this) ;
					} else if (groupId == 10) {
						elem.setFieldValue(this) ;
						if (elem.fieldName.equals(ReportColumns.RED_FLAG_LABEL)) {
							// The number of red-flag entries for this strip selects the image; a
							// null image draws nothing.
							int count = getCastList().size() ;	
							Image flag = flags.getFlagImage(count) ;
				            if (flag != null) {
								int xPos = item.getEditor().getX() ;
								int yPos = item.getEditor().getY() ;
								int size = item.getEditor().getHeight() ;
						    	// An editor 12 pixels high gets a 12 by 12 flag; at 16 or more the
						    	// image keeps its own size.
						    	if (size < DEFAULT_HEIGHT)
					                g.drawImage(flag, xPos, yPos, size, size, null) ;
								else g.drawImage(flag, xPos, yPos, null) ;
							}
						}
					}
                }

				// The item sees this strip as its visitor only while it paints its overlay;
				// accept(null) afterwards hands it null again.
				if (item instanceof Visitable) ((Visitable)item).accept(this);
				item.paintOverlay(g);
				if (item instanceof Visitable) ((Visitable)item).accept(null);
            }
        }
	} 

	/**
	 * Draws a template label expanded against the model, centred vertically in the space the
	 * orientation gives; in the rotated case the text reads from bottom to top, and orientations
	 * other than 0 and 1 draw nothing.
	 */
	public static void paintText(Graphics2D g, Strip model, StripLayout geometry, String label, int alignment) {
 		if (null == geometry) return ;

		String text = TemplateParser.expandWithReport(label, model) ;
		
		ScheduleTaskUtils.setTextAntialiasing(g, true) ;

		// orientation 1 draws horizontally, 0 draws rotated
		int width = (geometry.orientation == 1) ?
			geometry.widthPixels : geometry.heightPixels ;
		int height = (geometry.orientation == 1) ?
			geometry.heightPixels : geometry.widthPixels ;
		Rectangle bounds = DisplayUtils.alignedBounds(text, g, width, alignment) ;

		// Centres the text box and moves to the baseline: with height 40, bounds height 16 and
		// ascent 12, ypos is 12 + 12 = 24.
		int ypos = (height - bounds.height)/2 + g.getFontMetrics().getAscent();

		if (geometry.orientation == 1) {
		    // TextLayout rejects an empty string, so empty text goes through drawString instead.
		    if (text != null && !text.equalsIgnoreCase(EMPTY)) {
                TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			    layout.draw(g, bounds.x, ypos) ;
			} else {
				g.drawString(text, bounds.x, ypos) ;
			}
		} else if (geometry.orientation == 0) {
			// Alignment value 20 moves the text start 10 pixels right and 21 moves it 10 pixels
			// left before rotating.
			if (alignment == 20)
				bounds.x += 10 ;
			else if (alignment == 21)
				bounds.x -= 10 ;
			// Moving the origin down by width minus bounds.x and then rotating by -90 degrees
			// makes the new x axis run upward, so the text starts bounds.x pixels above the bottom
			// edge.
			g.translate(0, width - bounds.x) ;
			g.rotate(-Math.PI/2.0) ;

			// Rotated text
			if (text.length() == 0) text = " ";
            AttributedString modifiedText = new AttributedString(text);
            modifiedText.addAttribute(TextAttribute.FONT, g.getFont());
            AttributedCharacterIterator iterator = modifiedText.getIterator();
		    LineBreakMeasurer measurer = TextElement.createMeasurer(g, iterator);
            // Only the first line the measurer breaks at width is drawn; text longer than the
            // strip is cut there.
            TextLayout layout = measurer.nextLayout(width);
            layout.draw(g, 0, ypos);

			// The rotation and translation are undone in reverse order, so later drawing on g uses
			// the transform it had before.
			g.rotate(Math.PI/2.0) ;
			g.translate(0, -width + bounds.x) ;
		}
	}

	/**
	 * Overrides the one-argument lookup by returning getValue's text, so numbers and dates come
	 * back as formatted strings.
	 */
	@Override
	public Object	getProperty(String name) {
	    try {
			return getValue(name) ;
		} catch (ValidationException ex) {
			return null;
		}
	}
}
