/*
 * Pushes a project's day-out-of-days print settings into native setters: the day-type codes, the
 * page margins, two header lines and a footer line with their fonts, a skip-names flag and a fixed
 * drop/pickup gap. export calls the private writers in a fixed order, then the two direct setters,
 * and each writer reads the project's DoodPreferences from the context. A LookupException inside
 * the abbreviation or margin writer is swallowed, so it stops only the rest of that group. Any
 * other exception ends the export with false. getExtension reports the title held in reportTitle.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.awt.print.Paper;

import unnamed.DoodPreferences;
import unnamed.LogService;
import unnamed.Tracer;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.LookupException;
import unnamed.MmsTextEncoder;

public class DOODExport implements ExportFormat {

    /**
     * Null when the static initializer's lookup throws LookupException, which is why each use
     * below checks it first.
     */
    private static final LogService.Log log;
    /**
     * Returned by getExtension; nothing in this class changes it.
     */
    private String reportTitle = "Day out of Days";


    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(DOODExport.class);
        } catch (LookupException ex) {

        }
        log = logger;
    }

    public DOODExport() {
    }

    /**
     * Returns true only when every step finishes without throwing. On an exception the logger
     * records it if one exists, and the failure is traced either way.
     */
    @Override
    public boolean export(ExportContext context) {
        boolean completed;
        try {
            writeDayAbbreviations(context);
            writeMargins(context);
            writeHeader(context);
            writeFooter(context);
            setSkipNamesAfterFirstPage(context.getProject().getDoodPreferences().isSkipNames());
            // The gap between drop and pickup days is passed as the fixed text "10", not read from
            // the preferences.
            setDaysBetweenDropPickup("10");
            if (log != null) {
                log.info("Exporting DOOD");
            }
            completed = true;
        } catch (Exception exception) {
            if (log != null) {
                log.logException(exception);
            }
            Tracer.trace("Error in DOOD Export");
            completed = false;
        }
        return completed;
    }

    /**
     * Each code from the preferences is Latin-encoded and handed over with its byte length, so the
     * native side receives the encoded byte count, not the String length. If one lookup throws,
     * the codes after it are never set.
     */
    private final void writeDayAbbreviations(ExportContext context) {

        try {
            DoodPreferences properties = context.getProject().getDoodPreferences();
            byte[] bytes = MmsTextEncoder.encodeLatin(properties.getStartCode());
            setStartDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getWorkCode());
            setWorkDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getHoldCode());
            setHoldDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getDropCode());
            setDropDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getPickupCode());
            setPickupDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getFinishCode());
            setFinishDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getHolidayCode());
            setHolidayDayAbbreviation(bytes, bytes.length);
            bytes = MmsTextEncoder.encodeLatin(properties.getCompanyTravelCode());
            setCompanyTravelDayAbbreviation(bytes, bytes.length);
        } catch (LookupException ex) {

        }
    }

    /**
     * Margins are the gaps between the paper edge and its imageable area, in java.awt.print.Paper
     * units of 1/72 inch. For a 612-wide sheet with imageable X 72 and imageable width 468, right
     * is 612 - 468 - 72 = 72. The short cast drops any fraction, so 72.9 becomes 72.
     */
    private final void writeMargins(ExportContext context) {

        try {
            Paper paper = context.getProject().getDoodPageFormat().getPaper();
            short left = (short) paper.getImageableX();
            short top = (short) paper.getImageableY();
            short bottom = (short) (paper.getHeight() - paper.getImageableHeight() - paper.getImageableY());
            short right = (short) (paper.getWidth() - paper.getImageableWidth() - paper.getImageableX());
            setDOODLeftMargin(left);
            setDOODTopMargin(top);
            setDOODBottomMargin(bottom);
            setDOODRightMargin(right);
        } catch (LookupException ex) {
        }

    }

    /**
     * Builds each header line from three preference strings joined by two equal runs of spaces.
     * Each run is half of what the three texts leave short of 119 characters, capped at 20. A
     * combined length of 99 gives (119 - 99) / 2 = 10 spaces, while 29 gives 45, which is cut to
     * 20. An empty total, or one of 119 or more, gets no spaces at all.
     */
    private final void writeHeader(ExportContext context) {

        DoodPreferences properties = context.getProject().getDoodPreferences();
        // Holds 55 spaces, more than the 20-space cap, so the substrings below never run past its
        // end.
        String filler = "                                                       ";
        int textLength = properties.getTitle().length()
                + properties.getSubtitle().length()
                + properties.getFooter().length();
        int maxLength = 119;
        int fillerLength = 0;
        if (textLength > 0 && textLength < maxLength) {
            fillerLength = (maxLength - textLength) / 2;
            if (fillerLength > 20) {
                fillerLength = 20;
            }
        }
        // Display text goes through encodeMarked, while the day codes above use encodeLatin. The
        // sizes passed on are the encoded byte counts.
        byte[] bytes = MmsTextEncoder.encodeMarked(properties.getTitle() + filler.substring(0, fillerLength)
                + properties.getSubtitle() + filler.substring(0, fillerLength)
                + properties.getFooter());
        textLength = properties.getCaption().length()
                + properties.getLabel().length()
                + properties.getNote().length();
        fillerLength = 0;
        if (textLength > 0 && textLength < maxLength) {
            fillerLength = (maxLength - textLength) / 2;
            if (fillerLength > 20) {
                fillerLength = 20;
            }
        }
        byte[] bytes2 = MmsTextEncoder.encodeMarked(properties.getCaption() + filler.substring(0, fillerLength)
                + properties.getLabel() + filler.substring(0, fillerLength)
                + properties.getNote());
        setDOODHeaderTextLine1(bytes, bytes.length);
        setDOODHeaderTextLine2(bytes2, bytes2.length);

        // The encoder maps the font name to an index. The size is rounded to the nearest whole
        // number and narrowed to short.
        setDOODHeaderFontIndex((short) MmsTextEncoder.getScheduleFontIndex(properties.getFontName()));
        setDOODHeaderFontSize((short) Math.round(properties.getFontSize()));
        setDOODHeaderFontStyle((short) properties.getFontStyle());
    }

    /**
     * Footer text follows the same spacing rule as writeHeader, using the remark, prefix and
     * suffix strings. Its font comes from the print-font preferences, not the header-font ones.
     */
    private final void writeFooter(ExportContext context) {

        DoodPreferences properties = context.getProject().getDoodPreferences();
        String filler = "                                                       ";
        int textLength = properties.getRemark().length()
                + properties.getPrefix().length()
                + properties.getSuffix().length();
        int maxLength = 119;
        int fillerLength = 0;
        if (textLength > 0 && textLength < maxLength) {
            fillerLength = (maxLength - textLength) / 2;
            if (fillerLength > 20) {
                fillerLength = 20;
            }
        }
        byte[] bytes = MmsTextEncoder.encodeMarked(properties.getRemark() + filler.substring(0, fillerLength)
                + properties.getPrefix() + filler.substring(0, fillerLength)
                + properties.getSuffix());
        setDOODFooterText(bytes, bytes.length);
        setDOODFooterFontIndex((short) MmsTextEncoder.getScheduleFontIndex(properties.getPrintFontName()));
        setDOODFooterFontSize((short) Math.round(properties.getPrintFontSize()));
        setDOODFooterFontStyle((short) properties.getPrintFontStyle());
    }

    @Override
    public String getExtension() {
        return reportTitle;
    }

    /**
     * Native setters resolved from the JNI library that MMS37Export loads. The byte-array setters
     * take the encoded text and its byte length.
     */
    public native void setStartDayAbbreviation(byte[] string, int size);

    public native void setWorkDayAbbreviation(byte[] string, int size);

    public native void setHoldDayAbbreviation(byte[] string, int size);

    public native void setDropDayAbbreviation(byte[] string, int size);

    public native void setPickupDayAbbreviation(byte[] string, int size);

    public native void setFinishDayAbbreviation(byte[] string, int size);

    public native void setSWFDayAbbreviation(byte[] string, int size);

    public native void setHolidayDayAbbreviation(byte[] string, int size);

    public native void setCompanyTravelDayAbbreviation(byte[] string, int size);

    public native void setDOODLeftMargin(short margin);

    public native void setDOODTopMargin(short margin);

    public native void setDOODBottomMargin(short margin);

    public native void setDOODRightMargin(short margin);

    public native void setSkipNamesAfterFirstPage(boolean skip);

    public native void setDaysBetweenDropPickup(String days);

    public native void setDOODHeaderTextLine1(byte[] string, int size);

    public native void setDOODHeaderTextLine2(byte[] string, int size);

    public native void setDOODFooterText(byte[] string, int size);

    public native void setDOODHeaderFontIndex(short font);

    public native void setDOODHeaderFontSize(short size);

    public native void setDOODHeaderFontStyle(short style);

    public native void setDOODFooterFontIndex(short font);

    public native void setDOODFooterFontSize(short size);

    public native void setDOODFooterFontStyle(short style);
}
