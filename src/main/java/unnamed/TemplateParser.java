/*
 * Scans text character by character for placeholders delimited by '{' and '}'. Depending on the
 * entry point, it checks their keys against the known label arrays, lists the unknown ones,
 * rewrites them to canonical spelling, or replaces them with values. Every scanner runs the same
 * small state machine, a buffer of pending characters plus an inBraces flag, so a second '{'
 * inside a placeholder restarts the key and a stray '}' outside one is treated as text. Value
 * expansion goes through resolveToken or resolveRecordToken, which try a fixed chain of resolvers
 * and keep the placeholder text when none answers. The setters fill the fields read by
 * resolveRuntime, resolveLocal and resolveRecordToken.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;

/**
 * Turns brace-delimited placeholders such as "{key}" in template text into values, or checks,
 * lists or normalises them. All state is static, so every caller and instance shares one set of
 * page, job and field values; set them before expanding.
 */
public class TemplateParser {

    /**
     * Answer for REPORT_NAME_LABEL in resolveRuntime; it starts empty, so that key expands to an
     * empty string until setJobName is called.
     */
    private static String jobName = "";
    /**
     * The characters '{' and '}' written as char codes 123 and 125; every scanning loop compares
     * against these, while emitted text uses literal "{" and "}" strings.
     */
    private static char openBrace = 123;
    private static char closeBrace = 125;
    /**
     * Decimal page values returned by resolveRuntime for PAGE_NUMBER_LABEL and TOTAL_PAGES_LABEL;
     * both read 0 before their setters run.
     */
    private static int currentPage = 0;
    private static int totalPages = 0;
    /**
     * Script length in eighths, turned into display text by DisplayUtils.convertToPageString when
     * resolveLocal answers SCRIPT_PAGES_LABEL.
     */
    private static int pageEighths = 0;
    /**
     * Day-level fallbacks returned as they are by resolveLocal; the empty defaults mean these keys
     * expand to nothing rather than staying as placeholders.
     */
    private static String scheduleDayNumber = "";
    private static String shootingDate = "";
    private static String weekday = "";
    /**
     * Read only by resolveRecordToken; unlike the other string fields these start null.
     */
    private static String reportName;
    private static String occurrences;
    private static int lineCount = 0;
    private static int columnCount = 0;
    /**
     * Shared by resolveLocal and resolveRecordToken as the answer for EST_TIME_TOTAL_LABEL.
     */
    private static String estTimeTotal = "";

    /**
     * Mode numbers passed to resolveKey. MODE_ONE equals MODE_PLAIN and MODE_TWO equals MODE_LIST,
     * so either name of a pair selects the same branches. Only MODE_PLAIN, MODE_FULL and
     * MODE_EXTENDED have their own branches there; any other value accepts just the info and
     * general keys.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_PLAIN = 1;
    public static int MODE_LIST = 2;
    public static int MODE_EXTENDED = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_FULL = 5;

    /**
     * Production-info keys; resolveKey accepts them in every mode, canonicalKey maps onto them,
     * and resolveSystem answers each one from the production info view model.
     */
    public static final String[] INFO_KEYS = new String[]{
            ReportColumns.PICTURE_TITLE_LABEL,
            ReportColumns.PROD_NO_LABEL,
            ReportColumns.COMPANY_LABEL,
            ReportColumns.DIRECTOR_LABEL,
            ReportColumns.PRODUCER_LABEL,
            ReportColumns.UPM_LABEL,
            ReportColumns.ASST_DIRECTOR_LABEL,
            ReportColumns.ART_DIRECTOR_LABEL,
            ReportColumns.SET_DRESSER_LABEL,
            ReportColumns.SCRIPT_DATED_LABEL,
            ReportColumns.PREPARED_BY_LABEL,
            ReportColumns.TIMING_LABEL,
            ReportColumns.EPISODE_NO_LABEL,
            ReportColumns.MISC1_LABEL,
            ReportColumns.MISC2_LABEL,
            ReportColumns.MISC3_LABEL,
            ReportColumns.MISC4_LABEL};

    /**
     * Report-wide keys accepted by resolveKey in every mode; each is answered by resolveRuntime or
     * resolveSystem, the strip-board ones only while an active board exists.
     */
    public static final String[] GENERAL_KEYS = new String[]{
            ReportColumns.FILE_NAME_LABEL,
            ReportColumns.REPORT_NAME_LABEL,
            ReportColumns.PAGE_NUMBER_LABEL,
            ReportColumns.TOTAL_PAGES_LABEL,
            ReportColumns.TIME_LABEL,
            ReportColumns.TODAYS_DATE_LABEL,
            ReportColumns.TOTAL_STRIPS_LABEL,
            ReportColumns.SCRIPT_VERSION_LABEL,
            ReportColumns.STRIPBOARD_DESCRIPTION_LABEL};

    /**
     * Per-strip keys, accepted by resolveKey only in MODE_EXTENDED but always by canonicalKey;
     * each has a branch in resolveReportToken.
     */
    public static final String[] RECORD_KEYS = new String[]{
            ReportColumns.DN_LABEL,
            ReportColumns.IE_LABEL,
            ReportColumns.LOCATION_LABEL,
            ReportColumns.SCENES_LABEL,
            ReportColumns.SCRIPT_DAY_LABEL,
            ReportColumns.SCRIPT_PAGE_LABEL,
            ReportColumns.SEQUENCE_LABEL,
            ReportColumns.SET_LABEL,
            ReportColumns.SHEET_LABEL,
            ReportColumns.UNIT_LABEL,
            ReportColumns.SYNOPSIS_LABEL,
            ReportColumns.SCHEDULE_DAY_NUMBER_LABEL,
            ReportColumns.ESTIMATE_TIME_LABEL,
            ReportColumns.COMMENTS_LABEL,
            ReportColumns.SHOOTING_DATE_LABEL,
            ReportColumns.WEEKDAY_LABEL,
            ReportColumns.SCRIPT_PAGES_LABEL,
            ReportColumns.CURRENT_STRIP_LABEL};

    /**
     * True when every closed placeholder names an info or general key, so text with no
     * placeholders is valid; a TemplateException from the scan counts as invalid.
     */
    public boolean isValidPlain(String str) {
        try {
            return validate(str, MODE_PLAIN);
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * Same check as isValidPlain, except that MODE_FULL also accepts the day number, shooting
     * date, script pages, weekday and estimated-time-total keys.
     */
    public boolean isValidFull(String str) {
        try {
            return validate(str, MODE_FULL);
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * Reports whether str holds a '{' followed by at least one character other than '}' and then a
     * '}'. A later '{' restarts the count, so "{{x}" is true while "a{}b" is false; null or
     * strings shorter than three characters are false.
     */
    public static boolean containsPlaceholder(String str) {
        try {
            if (str != null && str.length() >= 3) {
                boolean inBraces = false;
                int keyLen = 0;
                int len = str.length();
                for (int i = 0; i < len; i++) {
                    char ch = str.charAt(i);
                    if (ch == openBrace) {
                        inBraces = true;
                        keyLen = 0;
                    } else if (inBraces) {
                        if (ch == closeBrace) {
                            if (keyLen >= 1) return true;
                            inBraces = false;
                            keyLen = 0;
                        } else {
                            keyLen++;
                        }
                    }
                }
                return keyLen != 0;
            }
            return false;
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * Stops at the first closed key for which resolveKey returns an empty string. Text outside
     * braces is buffered but never checked. A null str throws NullPointerException, which the
     * catch does not cover.
     */
    private final boolean validate(String str, int mode) {
        try {
            String buf = "";
            char open = openBrace;
            char close = closeBrace;
            boolean inBraces = false;
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (inBraces) {
                    if (ch == close) {
                        String result = resolveKey(buf, mode);
                        if (result.length() == 0) return false;
                        inBraces = false;
                        buf = "";
                    } else if (ch == open) {
                        // A nested '{' discards the partial key, so only the innermost "{...}"
                        // before a '}' is checked: "{a{b}" checks b alone.
                        buf = "";
                    } else {
                        buf += ch;
                    }
                } else if (ch == open) {
                    if (buf.length() > 0) buf = "";
                    inBraces = true;
                } else if (ch == close) {
                    buf = "";
                } else {
                    buf += ch;
                }
            }
            return true;
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * Returns the array's own spelling of a matching key, or an empty string when the key is
     * unknown in this mode; callers treat the empty string as failure. Surrounding spaces and
     * letter case are ignored, so " k " matches a label K written in any case.
     */
    public String resolveKey(String key, int mode) {
        String k = key.trim().toUpperCase();
        for (int i = 0; i < INFO_KEYS.length; i++) {
            if (k.equalsIgnoreCase(INFO_KEYS[i]))
                return INFO_KEYS[i];
        }
        for (int i = 0; i < GENERAL_KEYS.length; i++) {
            if (k.equalsIgnoreCase(GENERAL_KEYS[i]))
                return GENERAL_KEYS[i];
        }
        // MODE_FULL adds five day-level keys beyond the info and general lists.
        if (mode == MODE_FULL) {
            if (k.equalsIgnoreCase(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
                return ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
            if (k.equalsIgnoreCase(ReportColumns.SHOOTING_DATE_LABEL))
                return ReportColumns.SHOOTING_DATE_LABEL;
            if (k.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL))
                return ReportColumns.SCRIPT_PAGES_LABEL;
            if (k.equalsIgnoreCase(ReportColumns.WEEKDAY_LABEL))
                return ReportColumns.WEEKDAY_LABEL;
            if (k.equalsIgnoreCase(ReportColumns.EST_TIME_TOTAL_LABEL))
                return ReportColumns.EST_TIME_TOTAL_LABEL;
        }
        if (mode == MODE_PLAIN) {
            if (k.equalsIgnoreCase(ReportColumns.TOTAL_PAGES_LABEL))
                return ReportColumns.TOTAL_PAGES_LABEL;
        }
        // Only MODE_EXTENDED accepts the per-strip record keys.
        if (mode == MODE_EXTENDED) {
            for (int i = 0; i < RECORD_KEYS.length; i++) {
                if (k.equalsIgnoreCase(RECORD_KEYS[i]))
                    return RECORD_KEYS[i];
            }
        }
        return "";
    }

    /**
     * Lists unknown keys under MODE_PLAIN; the result is null only if a TemplateException escapes
     * the scan.
     */
    public String unresolvedPlain(String str) {
        try {
            return collectUnresolved(str, MODE_PLAIN);
        } catch (TemplateException e) {
            return null;
        }
    }

    public String unresolvedFull(String str) {
        try {
            return collectUnresolved(str, MODE_FULL);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Uses the same scanner as validate, but instead of stopping it appends each unknown key as
     * "{key}\n", in order and with the key's original spacing. For "{A}{ x }" where only A
     * resolves, the result is "{ x }\n". Repeated unknown keys are listed each time, and an empty
     * result means every closed key resolved.
     */
    private final String collectUnresolved(String str, int mode) {
        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;
        boolean inBraces = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (inBraces) {
                if (ch == close) {
                    String resolved = resolveKey(buf, mode);
                    if (resolved.length() == 0) result += "{" + buf + "}\n";
                    inBraces = false;
                    buf = "";
                } else if (ch == open) {
                    buf = "";
                } else {
                    buf += ch;
                }
            } else if (ch == open) {
                if (buf.length() > 0) buf = "";
                inBraces = true;
            } else if (ch == close) {
                buf = "";
            } else {
                buf += ch;
            }
        }
        return result;
    }

    public String replacePlain(String str) {
        try {
            return replaceKeys(str, MODE_PLAIN);
        } catch (TemplateException e) {
            return null;
        }
    }

    public String replaceFull(String str) {
        try {
            return replaceKeys(str, MODE_FULL);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Copies str, rewriting each closed key that resolveKey knows to its canonical spelling, while
     * unknown keys keep their original text inside braces. For "x{ k }y" where k matches label K
     * case-insensitively, the result is "x{K}y".
     */
    private final String replaceKeys(String str, int mode) {
        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;
        boolean inBraces = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (inBraces) {
                if (ch == close) {
                    String resolved = resolveKey(buf, mode);
                    if (resolved.length() != 0) result += "{" + resolved + "}";
                    else result += "{" + buf + "}";
                    inBraces = false;
                    buf = "";
                } else if (ch == open) {
                    // A second '{' inside a placeholder emits the first part as plain text and
                    // starts a new key: "{a{b}" keeps "{a" and then handles "{b}".
                    result += "{" + buf;
                    buf = "";
                } else {
                    buf += ch;
                }
            } else if (ch == open) {
                if (buf.length() > 0) {
                    result += buf;
                    buf = "";
                }
                inBraces = true;
            } else if (ch == close) {
                // A '}' outside any placeholder is kept as text, after the buffered characters.
                result += buf + "}";
                buf = "";
            } else {
                buf += ch;
            }
        }
        // Flushes whatever is still buffered after the last brace.
        if (buf.length() > 0) result += buf;
        return result;
    }

    /**
     * Expands with no report and no model, so only runtime, system and local values can fill
     * placeholders.
     */
    public static String expand(String str) {
        try {
            return expandAll(str, null, null);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * The report adds per-strip values; for a type 2 report the estimated-time-total placeholder
     * is left unexpanded.
     */
    public static String expandWithReport(String str, Strip report) {
        try {
            return expandAll(str, report, null);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * The model supplies day-level values and its property lists.
     */
    public static String expandWithModel(String str, SheetCollection model) {
        try {
            return expandAll(str, null, model);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Replaces each closed placeholder with resolveToken's text, so known keys become values and
     * unknown ones come back as their original "{key}". A string lacking either brace is returned
     * untouched; otherwise it first passes through StringConversions.trimTrailing. A null str
     * throws NullPointerException at indexOf.
     */
    public static String expandAll(String str, Strip report, SheetCollection model) {
        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;
        if (str.indexOf(open) == -1 || str.indexOf(close) == -1) {
            return str;
        } else {
            // Only this expanding path goes through StringConversions.trimTrailing.
            str = StringConversions.trimTrailing(str);
            boolean inBraces = false;
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (inBraces) {
                    if (ch == close) {
                        // Only the text between the braces is passed; resolveToken trims it before
                        // any lookup.
                        String resolved = resolveToken(buf, report, model);
                        result += resolved;
                        inBraces = false;
                        buf = "";
                    } else if (ch == open) {
                        result += "{" + buf;
                        buf = "";
                    } else {
                        buf += ch;
                    }
                } else if (ch == open) {
                    if (buf.length() > 0) {
                        result += buf;
                        buf = "";
                    }
                    inBraces = true;
                } else if (ch == close) {
                    result += buf + "}";
                    buf = "";
                } else {
                    buf += ch;
                }
            }

            if (buf.length() > 0) result += buf;

            return result;
        }
    }

    /**
     * Runs the same scan as expandAll but resolves through resolveRecordToken against one
     * breakdown record. It has no catch wrapper, so any TemplateException raised while resolving
     * reaches the caller.
     */
    public static String expandWithRecord(String str, Breakdown record) {

        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;

        if (str.indexOf(open) == -1 || str.indexOf(close) == -1) {
            return str;
        } else {

            str = StringConversions.trimTrailing(str);
            boolean inBraces = false;
            int len = str.length();
            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (inBraces) {
                    if (ch == close) {
                        String resolved = resolveRecordToken(buf, record);
                        result += resolved;
                        inBraces = false;
                        buf = "";
                    } else if (ch == open) {
                        result += "{" + buf;
                        buf = "";
                    } else {
                        buf += ch;
                    }
                } else if (ch == open) {
                    if (buf.length() > 0) {
                        result += buf;
                        buf = "";
                    }
                    inBraces = true;
                } else if (ch == close) {
                    result += buf + "}";
                    buf = "";
                } else {
                    buf += ch;
                }
            }

            if (buf.length() > 0) result += buf;

            return result;
        }
    }

    /**
     * Removes the braces of each closed placeholder but keeps its key text, because the buffer is
     * not cleared at '}' and is later flushed as plain text: "a{b}c" becomes "abc". The input is
     * trimmed at both ends first, and text lacking either brace is returned as given.
     */
    public static String stripPlaceholders(String str) {

        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;

        if (str.indexOf(open) == -1 || str.indexOf(close) == -1) {
            return str;
        } else {

            str = str.trim();
            boolean inBraces = false;
            int len = str.length();

            for (int i = 0; i < len; i++) {
                char ch = str.charAt(i);
                if (inBraces) {
                    if (ch == close) {
                        // Leaving buf intact here is what carries the key text into the output at
                        // the next flush.
                        inBraces = false;
                    } else if (ch == open) {
                        result += "{" + buf;
                        buf = "";
                    } else {
                        buf += ch;
                    }
                } else if (ch == open) {
                    if (buf.length() > 0) {
                        result += buf;
                        buf = "";
                    }
                    inBraces = true;
                } else if (ch == close) {
                    result += buf + "}";
                    buf = "";
                } else {
                    buf += ch;
                }
            }
            if (buf.length() > 0) result += buf;
            return result;
        }
    }

    /**
     * Tries resolvers in a fixed order and returns the first non-null answer: runtime board and
     * page values, system and production info, the report strip, the model, then the static local
     * fallbacks. The order settles conflicts: SCHEDULE_DAY_NUMBER_LABEL is taken from a report
     * before the model, and from the model before setScheduleDayNumber's value. If nothing
     * answers, the placeholder is returned as written, spaces included.
     */
    public static String resolveToken(String key, Strip report, SheetCollection model) {

        String trimmed = key.trim();
        // This test uses exact, case-sensitive equals, so other casings of the
        // estimated-time-total key fall through to the resolver chain.
        if (report != null && report.getType() == 2 && trimmed.equals(ReportColumns.EST_TIME_TOTAL_LABEL)) {
            return "{" + key + "}";
        } else {
            String result = resolveRuntime(trimmed);
            if (result != null) return result;
            result = resolveSystem(trimmed);
            if (result != null) return result;
            result = resolveReportToken(trimmed, report);
            if (result != null) return result;
            result = resolveModelToken(trimmed, model);
            if (result != null) return result;
            result = resolveLocal(trimmed);
            if (result != null) return result;
            return "{" + key + "}";
        }
    }

    /**
     * reportName, occurrences and estTimeTotal come from the static setters. reportName and
     * occurrences start null, and a null result is appended by expandWithRecord as the text
     * "null". Any other key falls to the record's own fields.
     */
    public static String resolveRecordToken(String key, Breakdown record) {

        // Lookups use the trimmed key, while the fallback placeholder keeps the key as written.
        String trimmed = key.trim();
        String result = resolveRuntime(trimmed);
        if (result != null) return result;
        result = resolveSystem(trimmed);
        if (result != null) return result;

        else if (trimmed.equalsIgnoreCase(ReportColumns.REPORT_NAME_LABEL)) {
            return reportName;
        } else if (trimmed.equalsIgnoreCase(ReportColumns.OCCURENCES_LABEL)) {
            return occurrences;
        } else if (trimmed.equalsIgnoreCase(ReportColumns.EST_TIME_TOTAL_LABEL)) {
            return estTimeTotal;
        } else {
            // Record fields are consulted last, so they cannot override runtime, system or the
            // three static values.
            if (record != null) {
                result = Breakdown.getFieldValue(trimmed, record);
                if (result != null) return result;
            }
            return "{" + key + "}";
        }
    }

    /**
     * Answers three strip-board keys from the document's active board and three page or job keys
     * from static fields. Any other key, or a board key when no board is set, yields null so later
     * resolvers are tried.
     */
    public static String resolveRuntime(String key) {
        try {
            AppSession session = SchedulerApp.getDocument();
            StripBoards stripBoards = session.getStripBoards();
            if (stripBoards != null) {
                Stripboard stripboard = stripBoards.getActiveBoard();
                if (stripboard != null) {
                    if (key.equalsIgnoreCase(ReportColumns.SCRIPT_VERSION_LABEL)) {
                        return stripboard.getName();
                    }
                    if (key.equalsIgnoreCase(ReportColumns.STRIPBOARD_DESCRIPTION_LABEL)) {
                        return stripboard.getDescription();
                    }
                    if (key.equalsIgnoreCase(ReportColumns.TOTAL_STRIPS_LABEL)) {
                        OutlineList outlines = stripboard.getScheduledList();
                        BoneyardList boneyard = stripboard.getUnscheduledList();
                        int count = 0;
                        if (outlines != null) {
                            // Each list counts one less than its size() toward the total: 11
                            // scheduled and 4 unscheduled entries give 10 + 3 = 13. A null list
                            // adds nothing.
                            count += outlines.size() - 1;
                        }
                        if (boneyard != null) {
                            count += boneyard.size() - 1;
                        }
                        return "" + count;
                    }
                }
            }

            // Reached whether or not a board exists.
            if (key.equalsIgnoreCase(ReportColumns.REPORT_NAME_LABEL)) {
                return jobName;
            }
            if (key.equalsIgnoreCase(ReportColumns.PAGE_NUMBER_LABEL)) {
                return Integer.toString(currentPage);
            }
            if (key.equalsIgnoreCase(ReportColumns.TOTAL_PAGES_LABEL)) {
                return Integer.toString(totalPages);
            }
            return null;
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Matches the key case-insensitively against the file-name, time and today's-date keys and the
     * seventeen production-info keys, reading the current document on every call; any other key
     * returns null.
     */
    public static String resolveSystem(String key) {
        AppSession session = SchedulerApp.getDocument();
        if (key.equalsIgnoreCase(ReportColumns.FILE_NAME_LABEL)) {
            return session.getScheduleFullName();
        } else if (key.equalsIgnoreCase(ReportColumns.TIME_LABEL)) {
            // Time and date are formatted from a new Date on each call, so two such placeholders
            // in one template can differ if the clock ticks over between them.
            return DateFormats.REPORT_TIME.format(new Date());
        } else if (key.equalsIgnoreCase(ReportColumns.TODAYS_DATE_LABEL)) {
            return DateFormats.REPORT_DATE.format(new Date());
        } else if (key.equalsIgnoreCase(ReportColumns.PICTURE_TITLE_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getPictureTitle();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_NO_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getProdNo();
        } else if (key.equalsIgnoreCase(ReportColumns.COMPANY_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getCompany();
        } else if (key.equalsIgnoreCase(ReportColumns.DIRECTOR_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getDirector();
        } else if (key.equalsIgnoreCase(ReportColumns.PRODUCER_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getProducer();
        } else if (key.equalsIgnoreCase(ReportColumns.UPM_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getUpm();
        } else if (key.equalsIgnoreCase(ReportColumns.ASST_DIRECTOR_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getAsstDirector();
        } else if (key.equalsIgnoreCase(ReportColumns.ART_DIRECTOR_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getArtDirector();
        } else if (key.equalsIgnoreCase(ReportColumns.SET_DRESSER_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getSetDresser();
        } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_DATED_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getScriptDated();
        } else if (key.equalsIgnoreCase(ReportColumns.PREPARED_BY_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getPreparedBy();
        } else if (key.equalsIgnoreCase(ReportColumns.TIMING_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getTiming();
        } else if (key.equalsIgnoreCase(ReportColumns.EPISODE_NO_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getEpisodeNo();
        } else if (key.equalsIgnoreCase(ReportColumns.MISC1_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getMisc1();
        } else if (key.equalsIgnoreCase(ReportColumns.MISC2_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getMisc2();
        } else if (key.equalsIgnoreCase(ReportColumns.MISC3_LABEL)) {
            return session.getSchedulerProdInfoViewModel().getMisc3();
        } else {
            return key.equalsIgnoreCase(ReportColumns.MISC4_LABEL) ? session.getSchedulerProdInfoViewModel().getMisc4() : null;
        }
    }

    /**
     * Fallback values from the static setters, tried last in resolveToken, so a report or model
     * that answers the same key takes precedence. pageEighths is formatted through
     * DisplayUtils.convertToPageString.
     */
    public static String resolveLocal(String key) {

        try {
            AppSession session = SchedulerApp.getDocument();
            if (key.equalsIgnoreCase(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
                return scheduleDayNumber;
            } else if (key.equalsIgnoreCase(ReportColumns.SHOOTING_DATE_LABEL)) {
                return shootingDate;
            } else if (key.equalsIgnoreCase(ReportColumns.WEEKDAY_LABEL)) {
                return weekday;
            } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL)) {
                // Reads the static eighths value; when a report is present, resolveReportToken
                // answers with the strip's own count first.
                return DisplayUtils.convertToPageString(pageEighths);
            } else if (key.equalsIgnoreCase(ReportColumns.EST_TIME_TOTAL_LABEL)) {
                return estTimeTotal;
            } else {
                return null;
            }
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Maps per-strip keys to the strip's getters, and a null report answers nothing.
     * CURRENT_STRIP_LABEL is answered for every report type, while a type 1 report yields null for
     * all other keys, so the model and local values take over.
     */
    public static String resolveReportToken(String key, Strip report) {
        if (report == null) return null;
        else if (key.equalsIgnoreCase(ReportColumns.CURRENT_STRIP_LABEL)) {
            return Integer.toString(report.getPosition());
        } else if (report.getType() == 1) return null;
        else if (key.equalsIgnoreCase(ReportColumns.DN_LABEL)) {
            return report.getSubtype();
        } else if (key.equalsIgnoreCase(ReportColumns.IE_LABEL)) {
            return report.getCategory();
        } else if (key.equalsIgnoreCase(ReportColumns.LOCATION_LABEL)) {
            return report.getSource();
        } else if (key.equalsIgnoreCase(ReportColumns.SCENES_LABEL)) {
            return report.getCode();
        } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_DAY_LABEL)) {
            return report.getAux2();
        } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_PAGE_LABEL)) {
            return report.getAux1();
        } else if (key.equalsIgnoreCase(ReportColumns.SEQUENCE_LABEL)) {
            return report.getComment();
        } else if (key.equalsIgnoreCase(ReportColumns.SET_LABEL)) {
            return report.getSubcategory();
        } else if (key.equalsIgnoreCase(ReportColumns.SHEET_LABEL)) {
            return report.getName();
        } else if (key.equalsIgnoreCase(ReportColumns.UNIT_LABEL)) {
            return report.getAux4();
        } else if (key.equalsIgnoreCase(ReportColumns.SYNOPSIS_LABEL)) {
            return report.getNotes();
        } else if (key.equalsIgnoreCase(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
            return Integer.toString(report.getSequence());
        } else if (key.equalsIgnoreCase(ReportColumns.ESTIMATE_TIME_LABEL)) {
            return report.getTimecode();
        } else if (key.equalsIgnoreCase(ReportColumns.COMMENTS_LABEL)) {
            return report.getAux3();
        } else {
            // Shooting date and weekday both read the date stored under SHOOTING_DATE_LABEL,
            // formatted as a report date or in long form; with no date stored they return null and
            // the chain moves on.
            if (key.equalsIgnoreCase(ReportColumns.SHOOTING_DATE_LABEL)) {
                Date date = report.getDateProperty(ReportColumns.SHOOTING_DATE_LABEL);
                if (date != null) {
                    return DateFormats.REPORT_DATE.format(date);
                }
            } else if (key.equalsIgnoreCase(ReportColumns.WEEKDAY_LABEL)) {
                Date date = report.getDateProperty(ReportColumns.SHOOTING_DATE_LABEL);
                if (date != null) {
                    return DateFormats.formatLong(date);
                }
            } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL)) {
                return DisplayUtils.convertToPageString(report.getPageEighths());
            }
            return null;
        }
    }

    /**
     * With a model present, four keys are handed back as placeholders, four day-level keys come
     * from model fields, and anything else is looked up as a model property; null means the model
     * has nothing for the key.
     */
    public static String resolveModelToken(String key, SheetCollection model) {

        if (model != null) {
            if (key.equalsIgnoreCase(ReportColumns.CREATED_DATE_LABEL) || key.equalsIgnoreCase(ReportColumns.MODIFIED_DATE_LABEL) || key.equalsIgnoreCase(ReportColumns.RED_FLAG_LABEL) || key.equalsIgnoreCase(ReportColumns.REPORT_IMAGE_LABEL)) {
                // The trimmed key goes back inside braces, so these four stay as placeholders in
                // the expanded text.
                return "{" + key + "}";
            } else if (key.equalsIgnoreCase(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
                return Integer.toString(model.number);
            } else if (key.equalsIgnoreCase(ReportColumns.SHOOTING_DATE_LABEL)) {
                return model.name;
            } else if (key.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL)) {
                return DisplayUtils.convertToPageString(model.sheetCount);
            } else if (key.equalsIgnoreCase(ReportColumns.EST_TIME_TOTAL_LABEL)) {
                return model.caption;
            } else {
                String result = "";
                // The property must be an ArrayList or null, or the cast throws
                // ClassCastException. Values are joined with ", ", so ["A", "B", "C"] gives "A, B,
                // C" and an empty list gives "". A first element that is not a String keeps the
                // placeholder, while later elements are joined through their string form whatever
                // their type.
                ArrayList values = (ArrayList) model.getProperty(key);
                if (values != null) {
                    if (values.size() > 0) {
                        if (!(values.get(0) instanceof String)) {
                            return "{" + key + "}";
                        }

                        result = (String) values.get(0);
                        for (int i = 1; i < values.size(); ++i) {
                            result += ", " + values.get(i);
                        }
                    }

                    return result;
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Rewrites each closed key to the spelling canonicalKey returns, checking all three key arrays
     * regardless of mode, and otherwise copies text the way replaceKeys does. Text without both
     * braces comes back unchanged; any other text is trimmed at both ends first.
     */
    public static String normalizeTemplate(String str) {
        try {
            String result = "";
            String buf = "";
            char open = openBrace;
            char close = closeBrace;
            if (str.indexOf(open) == -1 || str.indexOf(close) == -1) {
                return str;
            } else {
                str = str.trim();
                boolean inBraces = false;
                int len = str.length();
                for (int i = 0; i < len; i++) {
                    char ch = str.charAt(i);
                    if (inBraces) {
                        if (ch == close) {
                            String key = canonicalKey(buf);
                            result += "{" + key + "}";
                            inBraces = false;
                            buf = "";
                        } else if (ch == open) {
                            result += "{" + buf;
                            buf = "";
                        } else {
                            buf += ch;
                        }
                    } else if (ch == open) {
                        if (buf.length() > 0) {
                            result += buf;
                            buf = "";
                        }
                        inBraces = true;
                    } else if (ch == close) {
                        result += buf + "}";
                        buf = "";
                    } else {
                        buf += ch;
                    }
                }
                if (buf.length() > 0) result += buf;
                return result;
            }
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Matches the trimmed key case-insensitively against the info, general and record arrays and
     * returns the array entry. An unknown key is returned exactly as given, untrimmed, so " x "
     * stays " x ".
     */
    public static String canonicalKey(String key) {
        String k = key.trim();
        for (int i = 0; i < INFO_KEYS.length; i++) {
            if (k.equalsIgnoreCase(INFO_KEYS[i])) {
                return INFO_KEYS[i];
            }
        }

        for (int i = 0; i < GENERAL_KEYS.length; i++) {
            if (k.equalsIgnoreCase(GENERAL_KEYS[i])) {
                return GENERAL_KEYS[i];
            }
        }

        for (int i = 0; i < RECORD_KEYS.length; i++) {
            if (k.equalsIgnoreCase(RECORD_KEYS[i])) {
                return RECORD_KEYS[i];
            }
        }

        return key;
    }

    /**
     * These setters overwrite static fields shared by every caller, and values persist until set
     * again, so each page's number has to be set before that page is expanded.
     */
    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    public static void setTotalPages(int pages) {
        totalPages = pages;
    }

    public static void setJobName(String name) {
        jobName = name;
    }

    public static void setScheduleDayNumber(String value) {
        scheduleDayNumber = value;
    }

    public static void setShootingDate(String value) {
        shootingDate = value;
    }

    public static void setWeekday(String value) {
        weekday = value;
    }

    public static void setPageEighths(int value) {
        pageEighths = value;
    }

    public static void setEstTimeTotal(String value) {
        estTimeTotal = value;
    }

    public static void setReportName(String value) {
        reportName = value;
    }

    public static void setOccurrences(String value) {
        occurrences = value;
    }

}
