/*
 * Holds a day break strip's shooting date, two banner texts and day totals, which arrive through
 * the inherited setters, and draws them as one footer line. touchDate must run before paint draws
 * anything, because paint returns early while bannerDate is null. Colours come from the open
 * document when the strip is built.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Date;

public class DayBreak extends Strip {
    /**
     * Put in for both the day number and the weekday when date2 is null.
     */
    private static final String placeholder = "–";

    /**
     * Both banners are set together by touchDate, either to formatted dates or, for a null date,
     * to unscheduledText.
     */
    private String bannerDate;
    private String bannerRange;
    private Date date2;

    /**
     * Written by setPriority and read by getDayPageEighths; paint passes it to the template as the
     * page eighths.
     */
    private int position2;
    /**
     * span is written by setWeight and read by today(); length is written by setOrder and read by
     * getHoursPart.
     */
    private int span = 0;
    private int length = 0;

    /**
     * setLabel keeps the text and the value DisplayUtils.parseTime derives from it side by side.
     */
    private String label = "";
    private int labelCode = 0;

    /**
     * Translated once at class load. If translate throws ProbeException it stays null, so
     * touchDate(null) leaves bannerDate null and paint then draws nothing.
     */
    private static final String unscheduledText;

    static {
        String unscheduledTemp = null;

        try {
            unscheduledTemp = Messages.translate("UNSCHEDULED");
        } catch (ProbeException e) {
        }

        unscheduledText = unscheduledTemp;
    }

    /**
     * Both constructors fix type 1 and position AFTER, then take the day strip colours of the open
     * document. date2 and both banners stay null until touchDate.
     */
    public DayBreak() {
        super();
        super.type = 1;
        super.position = "AFTER";
        initFromSchedule();
    }

    public DayBreak(String contentText) {
        super(contentText);
        super.type = 1;
        super.position = "AFTER";
        initFromSchedule();
    }

    private final void initFromSchedule() {
        // With no open document the strip keeps whatever colours the Strip constructor set.
        if (SchedulerApp.isDocumentOpen()) {
            ColorSettings schedule = SchedulerApp.getDocument().getColorSettings();
            // Day break strips take the day strip colours of the open schedule.
            setBackColor(schedule.getDayStripBackground());
            setTextColor(schedule.getDayStripForeground());
        }
    }

    /**
     * date2 is stored before formatting. If a formatter throws ProbeException, getShootingDate
     * returns the new date while both banners keep their earlier text.
     */
    @Override
    public void touchDate(Date date)  {
        try {
            this.date2 = date;
            if (date == null) {
                this.bannerDate = unscheduledText;
                this.bannerRange = unscheduledText;
            } else {
                this.bannerDate = DateFormats.BANNER_DATE.format(date);
                this.bannerRange = DateFormats.BANNER_RANGE_DATE.format(date);
            }
        } catch (ProbeException e) {
            return;
        }
    }

    public Date getShootingDate() {
        return this.date2;
    }

    public String getBannerDate() {
        return this.bannerDate;
    }

    public String getBannerRange() {
        return this.bannerRange;
    }

    @Override
    public void setPriority(int code) {
        try {
            this.position2 = code;
        } catch (ProbeException e) {
            return;
        }
    }

    public int getDayPageEighths() {
        return this.position2;
    }

    public int today() {
        return this.span;
    }

    @Override
    public void setWeight(int hours) {
        try {
            this.span = hours;
        } catch (ProbeException e) {
            return;
        }
    }

    public int getHoursPart() {
        return this.length;
    }

    @Override
    public void setOrder(int minutes) {
        try {
            this.length = minutes;
        } catch (ProbeException e) {
            return;
        }
    }

    public String getEstTimeTotal() {
        return this.label;
    }

    public int getLabelCode() {
        return this.labelCode;
    }

    @Override
    public void setLabel(String timeTotal) {
        
        try {
            // label is assigned first, so if parseTime throws ProbeException, labelCode keeps its
            // previous value and no longer matches label.
            this.label = timeTotal;
            this.labelCode = DisplayUtils.parseTime(timeTotal);
        } catch (ProbeException e) {
            return;
        }
        
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public void paint(Graphics2D g, StripLayout style, FlagPaints marks) {

        try {
            if (this.bannerDate == null) {
                return;
            }

            FontSetting dayTotalStyle = style.getStyle(StripStyle.DAY_BREAK);
            // The caller's font is saved so it can be put back once the footer is drawn.
            Font origFont = g.getFont();
            g.setFont(dayTotalStyle.getFont());

            // Loads the values the footer template uses before paintText draws
            // style.footerTemplate; with no date, the day number and weekday show the placeholder.
            if (this.date2 != null) {
                TemplateParser.setScheduleDayNumber(Integer.toString(this.getSequence()));
                TemplateParser.setWeekday(DateFormats.formatDate(this.getShootingDate()));
            } else {
                TemplateParser.setScheduleDayNumber(placeholder);
                TemplateParser.setWeekday(placeholder);
            }

            TemplateParser.setShootingDate(this.getBannerDate());
            TemplateParser.setPageEighths(this.position2);
            TemplateParser.setEstTimeTotal(this.label);
            paintText(g, this, style, style.footerTemplate,
                    dayTotalStyle.getAlignment());
            g.setFont(origFont);

        } catch (ProbeException e) {
            return;
        }
    }

    /**
     * Reloads the day strip colours into temp from the open document; this instance is left
     * unchanged.
     */
    public void refreshFrom(DayBreak temp) {
        temp.initFromSchedule();
    }

    @Override
    public Object clone() {
        DayBreak stripCopy;

        try {
            // Returns the copy made by Strip's clone, or null if that throws ProbeException.
            stripCopy = (DayBreak) super.clone();
            return stripCopy;
        } catch (ProbeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // Before touchDate the banner part reads null, as in Day Break: null(3)*** for
            // sequence 3.
            return "Day Break: " + bannerDate + "(" + getSequence() + ")***";
        } catch (ProbeException e) {
            return null;
        }
    }

}
