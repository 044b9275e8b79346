/*
 * Fills the native file header in one pass through export. It sets a magic value chosen by
 * platform and the fixed version, sheet and extent numbers from the static initializer. It also
 * sets the creation and modification dates, a bit set of schedule options, the unknown-element
 * action, the active stripboard's day count and the next sheet number. Several values come from
 * the application's current document through SchedulerApp rather than from the context. export
 * returns true once all setters have run, and any exception passes to the caller.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.LogService;
import unnamed.AppSettings;
import unnamed.PlatformUtils;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.ScheduleException5;
import unnamed.Stripboard;
import unnamed.SheetNumbering;
import unnamed.StripBoards;
import unnamed.StripView3;

public class HeaderExport implements ExportFormat {

    private static final LogService.Log log;
    private String name = "Header";
    public static long baseMagic;
    public static long defaultMagic;
    public static long extendedMagic;
    public static long alternateMagic;
    public static final int FLAG_128 = 128;
    public static final int FLAG_2048 = 2048;
    public static final int FLAG_4096 = 4096;
    public static final int FLAG_8192 = 8192;
    public static final int FLAG_32768 = 32768;
    public static int majorVersion;
    public static int minorVersion;
    public static int maximumSheets;
    public static int extentSize;
    public static final long SECONDS_PER_DAY = 86400;


    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(HeaderExport.class);
            baseMagic = 1145586515;
            defaultMagic = 1396918340;
            extendedMagic = 1481199189;
            alternateMagic = 1431193944;
            majorVersion = 370;
            minorVersion = 20;
            maximumSheets = 10000;
            extentSize = 32;
        } catch (ScheduleException5 ex) {
        }
        log = logger;
    }

    public HeaderExport() {
    }

    @Override
    public boolean export(ExportContext context) {

        // Mac on i386 and every non-Mac platform get defaultMagic; any other Mac architecture gets
        // alternateMagic.
        if (PlatformUtils.isMac()) {
            if (System.getProperty("os.arch").equalsIgnoreCase("i386")) {
                setHeaderMagic(defaultMagic);
            } else {
                setHeaderMagic(alternateMagic);
            }

        } else {
            setHeaderMagic(defaultMagic);
        }
        setHeaderMajorVersion(majorVersion);
        setHeaderMinorVersion(minorVersion);
        setHeaderMaximumSheets(maximumSheets);
        setHeaderExtentSize(extentSize);
        // Dates are stored as seconds since 1904-01-01, rounded to whole days
        Calendar cal = Calendar.getInstance();
        cal.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
        Date startDate = cal.getTime();
        Date creationDate = Calendar.getInstance().getTime();
        // Rounding stamps a file written after local noon with the next day: at 15:00 the fraction
        // 0.625 rounds up to the following midnight.
        long days = Math.round((creationDate.getTime() - startDate.getTime()) / (double) (86400 * 1000));
        long daySeconds = days * SECONDS_PER_DAY;
        setHeaderCreationDate(daySeconds);
        // Creation and modification dates receive the same value.
        setHeaderModifiedDate(daySeconds);
        // Exactly one of 2048 and 4096 is always set. For example, auto-numbered sheets with
        // hidden board IDs and no other option give 2048 | 8192 = 10240.
        int flag = 0;
        StripBoards project = context.getProject().getStripBoards();
        if (project != null) {
            Stripboard board = project.getActiveBoard();
            if (board != null) {
                flag |= (board.isAllowMultipleDayBreaks()) ? FLAG_128 : 0;
            }
        }
        if (context.getProject().getScheduleProp().isHideElementBoardIds()) {
            flag |= FLAG_8192;
        }
        if (context.getProject().getScheduleProp().getSheetAutoNumber()) {
            flag |= FLAG_2048;
        } else {
            flag |= FLAG_4096;
        }
        if (context.getProject().getScheduleProp().isShowEmptyCategory()) {
            flag |= FLAG_32768;
        }
        setHeaderFlag(flag);
        // 1 when new-element warnings are on in the app settings, 2 otherwise.
        setElementNameNotRecognizedAction(AppSettings.isNewElementWarning() ? 1 : 2);
        // Stays 1 when there is no active board or nothing is scheduled; otherwise it is the
        // sequence number of the last scheduled strip.
        int totalDays = 1;
        if (project != null && project.getActiveBoard() != null) {
            ArrayList strips = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getScheduledList().collectNodes(false);
            if (strips.size() > 0) {
                totalDays = ((StripView3) strips.get(strips.size() - 1)).getStrip().getSequence();
            }
        }
        setTotalDays(totalDays);
        ArrayList strips = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
        // A blank next sheet number becomes 0, and a non-numeric one throws from parseInt.
        String sheetValue = new SheetNumbering().nextSheetNumber(strips);
        int sheetNumber = 0;
        if (sheetValue.trim().length() != 0) {
            sheetNumber = Integer.parseInt(sheetValue);
        }
        setHeaderLastSheetNumber(sheetNumber);
        log.info(" Header Exported ");
        return true;
    }

    @Override
    public String getExtension() {
        return name;
    }

    public native void setHeaderMagic(long magic);

    public native void setHeaderMajorVersion(int version);

    public native void setHeaderMinorVersion(int version);

    public native void setHeaderMaximumSheets(int sheets);

    public native void setHeaderExtentSize(int size);

    public native void setHeaderCreationDate(long date);

    public native void setHeaderModifiedDate(long date);

    public native void setHeaderFlag(int flag);

    public native void setElementNameNotRecognizedAction(int element);

    public native void setTotalDays(int day);

    public native void setHeaderLastSheetNumber(int sheet);
}
