package unnamed;

import java.awt.Font;

/**
 * This class holds the user defined preferences for work tracking codes used to
 * generate a Days Out of Days (DOOD) table.
 * The default codes are:
 * 
 * M: company travel, D: drop, F: finish, H: hold, /: holiday, P: pickup, S: start, W: work
 */

public final class DoodPreferences implements Cloneable {
    
    // Defaults.
    private static final String COMPANY_TRAVEL_CODE_DEFAULT = "M";
    private static final String DROP_CODE_DEFAULT = "D";
    private static final String FINISH_CODE_DEFAULT = "F";
    private static final String HOLD_CODE_DEFAULT = "H";
    private static final String HOLIDAY_CODE_DEFAULT = "/";
    private static final String PICKUP_CODE_DEFAULT = "P";
    private static final String START_CODE_DEFAULT = "S";
    private static final String WORK_CODE_DEFAULT = "W";

    // Alternatives.
    private static final String COMPANY_TRAVEL_CODE_ALT = "M";
    /**
     * These two-character legacy codes already fail the one-character limit in normalizeCode, so
     * they always become the default. The one-character alternatives equal their defaults.
     */
    private static final String DROP_CODE_WORKDAY = "WD";
    private static final String FINISH_CODE_WORKDAY = "WF";
    private static final String HOLD_CODE_ALT = "H";
    private static final String HOLIDAY_CODE_ALT = "/";
    private static final String PICKUP_CODE_WORKDAY = "PW";
    private static final String START_CODE_WORKDAY = "SW";
    private static final String WORK_CODE_ALT = "W";

    // Defaults.

    private static final String REHEARSAL_CODE_DEFAULT = "R";

    /**
     * fittingCode, rehearsalCode and travelCode skip normalizeCode. Only null is rejected, so longer
     * or empty codes are kept.
     */
    private static final String FITTING_CODE_DEFAULT = "FT";

    private static final String TRAVEL_CODE_DEFAULT = "TR";

    private static final boolean PRINT_DOOD_DEFAULT = false;
    private static final boolean SKIP_NAMES_DEFAULT = false;

    /**
     * Stays null if getLogger throws DoodPreferencesException.
     */
    private static LogService.Log log;

    static {
        try {
            log = LogService.getInstance().getLogger(DoodPreferences.class);
        } catch (DoodPreferencesException e) {
        }
    }
    
    /**
     * Every field starts at its default.
     */
    public DoodPreferences() {
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        try {
            // Null, blank, longer than one character, the legacy code, or an invalid character all
            // store "S".
            this.startCode = normalizeCode(startCode, START_CODE_WORKDAY, START_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getWorkCode() {
        return workCode;
    }

    public void setWorkCode(String workCode) {
        try {
            this.workCode = normalizeCode(workCode, WORK_CODE_ALT, WORK_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getHoldCode() {
        return holdCode;
    }

    public void setHoldCode(String holdCode) {
        try {
            this.holdCode = normalizeCode(holdCode, HOLD_CODE_ALT, HOLD_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    /**
     * Get the configured fitting day code.
     */
    public String getFittingCode() {
        return fittingCode;
    }
    
    /**
     * Set a new fitting day code.
     */
    public void setFittingCode(final String in) {
        // Null keeps the current value; an empty string is accepted.
        if (in == null) {
            return;
        }
        fittingCode = in;
    }

    public String getRehearsalCode() {
        return rehearsalCode;
    }

	/**
	 * @return the printDood
	 */
	public boolean isPrintDood() {
		return printDood;
	}

	/**
	 * @param printDood the printDood to set
	 */
	public void setPrintDood(boolean printDood) {
		try {
			this.printDood = printDood;
		} catch (DoodPreferencesException e) {}
	}

    public void setRehearsalCode(String rehearsalCode) {
        if (rehearsalCode == null) {
            return;
        }
        this.rehearsalCode = rehearsalCode;
    }

    public String getTravelCode() {
        return travelCode;
    }

    public void setTravelCode(String travelCode) {
        if (travelCode == null) {
            return;
        }
        this.travelCode = travelCode;
    }

    public String getDropCode() {
        return dropCode;
    }

    public void setDropCode(String dropCode) {
        try {
            this.dropCode = normalizeCode(dropCode, DROP_CODE_WORKDAY, DROP_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        try {
            this.pickupCode = normalizeCode(pickupCode, PICKUP_CODE_WORKDAY, PICKUP_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getFinishCode() {
        return finishCode;
    }

    public void setFinishCode(String finishCode) {
        try {
            this.finishCode = normalizeCode(finishCode, FINISH_CODE_WORKDAY, FINISH_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getHolidayCode() {
        return holidayCode;
    }

    public void setHolidayCode(String holidayCode) {
        try {
            this.holidayCode = normalizeCode(holidayCode, HOLIDAY_CODE_ALT, HOLIDAY_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public String getCompanyTravelCode() {
        return companyTravelCode;
    }

    public void setCompanyTravelCode(String companyTravelCode) {
        try {
            this.companyTravelCode = normalizeCode(companyTravelCode,
                    COMPANY_TRAVEL_CODE_ALT, COMPANY_TRAVEL_CODE_DEFAULT);
        } catch (DoodPreferencesException e) {
        }
    }

    public boolean isSkipNames() {
        return skipNames;
    }

    public void setSkipNames(boolean skipNames) {
        try {
            this.skipNames = skipNames;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Set Report title.
     * 
     * @param title
     */
    public void setTitle(String title) {
        try {
            this.title = title;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getFooter() {
        return footer;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Set Report subtitle.
     * 
     * @param subtitle
     */
    public void setSubtitle(String subtitle) {
        try {
            this.subtitle = subtitle;
        } catch (DoodPreferencesException e) {
        }
    }

    /**
     * Set Report footer.
     * 
     * @param footer
     */
    public void setFooter(String footer) {
        try {
            this.footer = footer;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Set Report caption.
     * 
     * @param caption the caption to set
     */
    public void setCaption(String caption) {
        try {
            this.caption = caption;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Set Report Label.
     * 
     * @param label the label to set
     */
    public void setLabel(String label) {
        try {
            this.label = label;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getNote() {
        return note;
    }

    /**
     * Set Report note.
     * 
     * @param note the note to set
     */
    public void setNote(String note) {
        try {
            this.note = note;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Set Report Remark.
     * 
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        try {
            this.remark = remark;
        } catch (DoodPreferencesException e) {
        }
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Set Report prefix.
     * 
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        try {
            this.prefix = prefix;
        } catch (DoodPreferencesException e) {
        }
    }

    /**
     * @return the suffix
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Set Report suffix.
     * 
     * @param suffix the suffix to set
     */
    public void setSuffix(String suffix) {
        try {
            this.suffix = suffix;
        } catch (DoodPreferencesException e) {
        }
    }
    
    /**
     * Gets the current font.
     * 
     * @return Font.
     */
    public Font getFont() {
        return font;
    }
    
    /**
     * Sets the font.
     * 
     * @param font0 the font to set
     */
    public void setFont(Font font0) {
        try {
            font = font0;
        } catch (DoodPreferencesException e) {
        }
    }

    public String getFontName() {
        try {
            // setFont accepts null, and a null font makes these getters throw
            // NullPointerException.
            return font.getName();
        } catch (DoodPreferencesException e) {
        }
        return null;
    }

    public int getFontStyle() {
        try {
            return font.getStyle();
        } catch (DoodPreferencesException e) {
        }
        return 0;
    }

    public int getFontSize() {
        try {
            return font.getSize();
        } catch (DoodPreferencesException e) {
        }
        return 0;
    }

    public Font getPrintFont() {
        return printFont;
    }

    public String getPrintFontName() {
        try {
            return printFont.getName();
        } catch (DoodPreferencesException e) {
        }
        return null;
    }

    public int getPrintFontStyle() {
        try {
            return printFont.getStyle();
        } catch (DoodPreferencesException e) {
        }
        return 0;
    }

    public int getPrintFontSize() {
        try {
            return printFont.getSize();
        } catch (DoodPreferencesException e) {
        }
        return 0;
    }
    
    /**
     * Set Report font for printing.
     * 
     * @param printFont0
     */
    public void setPrintFont(Font printFont0) {
        try {
            printFont = printFont0;
        } catch (DoodPreferencesException e) {
        }
    }

    /**
     * Checks input to filter out unauthorized characters.
     * 
     * @return whether the specified string is not one of the invalid characters.
     */
    public static boolean isPlainText(final String chars) {
        try {
            // matches() tests the whole string, so only a one-character string from the invalid
            // set fails. Example: "#" gives false, "a#" gives true. Callers pass single
            // characters, and null throws NullPointerException.
            return !chars.matches(INVALID_CHARS_PATTERN);
        } catch (DoodPreferencesException e) {
        }
        return false;
    }

    /**
     * Fixes code strings by cleaning and converting to a useable state and
     * update any legacy settings.
     * 
     * @param code
     *            The incoming code to set.
     * @param legacyDefault
     *            The previous default setting.
     * @param applicationDefault
     *            The current default setting.
     * @return The fixed string.
     */
    private final String normalizeCode(final String code, final String legacyDefault,
            final String applicationDefault) {
        // Tests run in order, and only a trimmed one-character code that passes all of them is
        // kept. Null returns the default without logging. Example: " X " stores "X"; "WW" stores
        // the default.
        try {
            String result = applicationDefault;
            if (code == null) {
                return result;
            }
            String trimmed = code.trim();
            if (trimmed.length() == 0) { // empty
                result = applicationDefault;
            }
            // Too long?
            else if (trimmed.length() > 1) {
                result = applicationDefault;
            }
            else if (applicationDefault.equals(trimmed)) { // same as current default
                result = applicationDefault;
            }
            else if (legacyDefault.equals(trimmed)) { // same as old default
                result = applicationDefault;
            }
            // Bad characters?
            else if (!isPlainText(trimmed)) {
                result = applicationDefault;
            }
            // Passed all tests?
            else {
                result = trimmed;
            }
            // Was a conversion made? If so, log it!
            if (!result.equals(trimmed)) {
                String message = " DOODPreferences: converted incoming status code \"" + trimmed
                        + "\" to \"" + result + "\"";
                if (log != null) {
                    log.error(message);
                }
                Tracer.traceWithContext(
                        "DOODPreferences: converted incoming status code \"" + trimmed + "\" to \""
                                + result + "\"", this.getClass().getName(), "setStatus");
            }
            return result;
        } catch (DoodPreferencesException e) {
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            // super.clone already copies every field by reference, fonts and report text included.
            // Strings and fonts are immutable.
            DoodPreferences copy = (DoodPreferences) super.clone();
            copy.companyTravelCode = companyTravelCode;
            copy.dropCode = dropCode;
            copy.finishCode = finishCode;
            copy.holdCode = holdCode;
            copy.holidayCode = holidayCode;
            copy.pickupCode = pickupCode;
            copy.startCode = startCode;
            copy.workCode = workCode;
            copy.skipNames = skipNames;
            return copy;
        } catch (DoodPreferencesException e) {
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        try {
            // Compares only the eight codes and skipNames. Report text, fonts, fittingCode,
            // rehearsalCode, travelCode and printDood are ignored.
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            DoodPreferences other = (DoodPreferences) obj;
            if (this == other) {
                return true;
            }
            // The codes are never null: they start at defaults and the setters store normalizeCode
            // results.
            return (companyTravelCode.equals(other.companyTravelCode)
                    && (dropCode.equals(other.dropCode)) && finishCode.equals(other.finishCode))
                    && (holdCode.equals(other.holdCode) && (holidayCode.equals(other.holidayCode)))
                    && (pickupCode.equals(other.pickupCode) && startCode.equals(other.startCode))
                    && (workCode.equals(other.workCode) && (skipNames == other.skipNames));
        } catch (DoodPreferencesException e) {
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Uses the same fields as equals, as the equals/hashCode contract needs. Overflow simply
        // wraps.
        return ((((((((17 * 17 + companyTravelCode.hashCode()) * 17 + dropCode.hashCode()) * 17 + finishCode.hashCode()) * 17 + holdCode.hashCode()) * 17 + holidayCode.hashCode()) * 17 + pickupCode.hashCode()) * 17 + startCode.hashCode()) * 17 + workCode.hashCode()) * 17 + (skipNames ? 1 : 0);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        try {
            // Lists the same fields equals compares.
            StringBuffer out = new StringBuffer(256);
            out.append("DOODPreferences:\n");
            out.append("companyTravelCode = " + companyTravelCode + "\n");
            out.append("dropCode = " + dropCode + "\n");
            out.append("finishCode = " + finishCode + "\n");
            out.append("holdCode = " + holdCode + "\n");
            out.append("holidayCode = " + holidayCode + "\n");
            out.append("pickupCode = " + pickupCode + "\n");
            out.append("startCode = " + startCode + "\n");
            out.append("workCode = " + workCode + "\n");
            out.append("skipNames = " + skipNames + "\n");
            return out.toString();
        } catch (DoodPreferencesException e) {
        }
        return null;
    }
    
    // The characters that are not allowed as codes.
    private static final String INVALID_CHARS_PATTERN = "[ \\@\\#\\^\\&\\*]";

    /**
     * The current work tracking code settings.
     */
    private String companyTravelCode = COMPANY_TRAVEL_CODE_DEFAULT;
    /**
     * Defaults; each setter replaces a rejected code with its default.
     */
    private String dropCode = DROP_CODE_DEFAULT;
    private String finishCode = FINISH_CODE_DEFAULT;
    private String holdCode = HOLD_CODE_DEFAULT;
    private String holidayCode = HOLIDAY_CODE_DEFAULT;
    private String pickupCode = PICKUP_CODE_DEFAULT;
    private String startCode = START_CODE_DEFAULT;
    private String workCode = WORK_CODE_DEFAULT;
    
    /**
     * The skip-names flag.
     */
    private boolean skipNames = SKIP_NAMES_DEFAULT;
    
    /**
     * The fitting day code. Default is "FT".
     */
    private String fittingCode = FITTING_CODE_DEFAULT;

    /**
     * The rehearsal day code. Default is "R".
     */
    private String rehearsalCode = REHEARSAL_CODE_DEFAULT;

    /**
     * The travel day code. Default is "TR".
     */
    private String travelCode = TRAVEL_CODE_DEFAULT;

    // Report title.
    private String title = "";

    // Report subtitle.
    private String subtitle = "";

    // Report footer.
    private String footer = "";

    // Report caption.
    private String caption = "";

    // Report label.
    private String label = "";

    // Report note.
    private String note = "";

    // Report remark.
    private String remark = "";

    // Report prefix.
    private String prefix = "";

    // Report suffix.
    private String suffix = "";

    // The Report font.
    private Font font = new Font("Arial", Font.BOLD, 12);

    // The Report print font.
    private Font printFont = new Font("Arial", Font.BOLD, 12);

	/**
	 * Not part of equals, hashCode or toString.
	 */
	private boolean printDood = PRINT_DOOD_DEFAULT;
}
