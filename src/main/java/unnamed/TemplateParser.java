package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;

/**
 * Turns brace-delimited placeholders such as "{key}" in template text into values, or checks,
 * lists or normalises them. All state is static, so every caller and instance shares one set of
 * page, job, header and footer values; set them before expanding.
 */
public class TemplateParser {

    private static String jobName = "";
    /**
     * 123 and 125 are the char codes of '{' and '}'.
     */
    private static char openBrace = 123;
    private static char closeBrace = 125;
    private static int currentPage = 0;
    private static int totalPages = 0;
    private static int duration = 0;
    private static String title = "";
    private static String author = "";
    private static String description = "";
    private static String header;
    private static String footer;
    private static int lineCount = 0;
    private static int columnCount = 0;
    private static String note = "";

    /**
     * MODE_ONE and MODE_PLAIN are both 1, and MODE_TWO and MODE_LIST are both 2, so each pair
     * selects the same branches in resolveKey. Only MODE_PLAIN, MODE_EXTENDED and MODE_FULL have
     * branches of their own there.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_PLAIN = 1;
    public static int MODE_LIST = 2;
    public static int MODE_EXTENDED = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_FULL = 5;

    /**
     * Production info keys, accepted by resolveKey in every mode and resolved from the session by
     * resolveSystem.
     */
    public static final String[] INFO_KEYS = new String[]{
            ReportColumns.PROD_INFO_1,
            ReportColumns.PROD_INFO_2,
            ReportColumns.PROD_INFO_3,
            ReportColumns.PROD_INFO_4,
            ReportColumns.PROD_INFO_5,
            ReportColumns.PROD_INFO_6,
            ReportColumns.PROD_INFO_7,
            ReportColumns.PROD_INFO_8,
            ReportColumns.PROD_INFO_9,
            ReportColumns.PROD_INFO_10,
            ReportColumns.PROD_INFO_11,
            ReportColumns.PROD_INFO_12,
            ReportColumns.PROD_INFO_13,
            ReportColumns.PROD_INFO_14,
            ReportColumns.PROD_INFO_15,
            ReportColumns.PROD_INFO_16,
            ReportColumns.PROD_INFO_17};

    /**
     * Keys accepted in every mode; they resolve through resolveRuntime and resolveSystem.
     */
    public static final String[] GENERAL_KEYS = new String[]{
            ReportColumns.SCHEDULE_NAME,
            ReportColumns.JOB_NAME,
            ReportColumns.PAGE_NUMBER,
            ReportColumns.PAGE_COUNT,
            ReportColumns.CURRENT_TIME,
            ReportColumns.CURRENT_DATE,
            ReportColumns.STRIP_COUNT,
            ReportColumns.BOARD_NAME,
            ReportColumns.BOARD_DESCRIPTION};

    /**
     * Per-strip keys. resolveKey accepts all of them only in MODE_EXTENDED, and MODE_FULL accepts
     * a few of them by name.
     */
    public static final String[] RECORD_KEYS = new String[]{
            ReportColumns.SUBTYPE,
            ReportColumns.CATEGORY,
            ReportColumns.SOURCE,
            ReportColumns.CODE,
            ReportColumns.AUX2,
            ReportColumns.AUX1,
            ReportColumns.COMMENT,
            ReportColumns.SUBCATEGORY,
            ReportColumns.NAME3,
            ReportColumns.AUX4,
            ReportColumns.NOTES,
            ReportColumns.SEQUENCE,
            ReportColumns.TIMECODE,
            ReportColumns.AUX3,
            ReportColumns.DATE,
            ReportColumns.LONG_DATE,
            ReportColumns.PAGES,
            ReportColumns.POSITION};

    /**
     * False as soon as one closed placeholder names a key that MODE_PLAIN does not accept.
     */
    public boolean isValidPlain(String str) {
        try {
            return validate(str, MODE_PLAIN);
        } catch (TemplateException e) {
            return false;
        }
    }

    public boolean isValidFull(String str) {
        try {
            return validate(str, MODE_FULL);
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * True if str holds at least one "{x}" with one or more characters between the braces, or ends
     * inside an opened brace after at least one character. Null, or anything shorter than three
     * characters (the length of "{x}"), gives false.
     */
    public static boolean containsPlaceholder(String str) {
        try {
            if (str != null && str.length() >= 3) {
                boolean inBraces = false;
                int keyLen = 0;
                int len = str.length();
                for (int i = 0; i < len; i++) {
                    char ch = str.charAt(i);
                    // A new '{' restarts the count, so "{{a}" still counts one key character.
                    if (ch == openBrace) {
                        inBraces = true;
                        keyLen = 0;
                    } else if (inBraces) {
                        if (ch == closeBrace) {
                            if (keyLen >= 1) return true;
                            keyLen = 0;
                        } else {
                            keyLen++;
                        }
                    }
                }
                // Reached only when no closed non-empty pair was found; a trailing "{ab" leaves
                // keyLen at 2 and counts as a placeholder.
                return keyLen != 0;
            }
            return false;
        } catch (TemplateException e) {
            return false;
        }
    }

    /**
     * Every closed pair must resolve in the given mode; "{}" resolves to "" and fails. Text
     * outside braces, a stray '}' and a trailing unclosed '{' are ignored. str must not be null.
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
     * Returns the canonical constant for key, ignoring case and surrounding whitespace, or "" when
     * the mode does not accept it. Callers treat "" as unresolved.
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
        // Only these five record-style keys pass in MODE_FULL; the rest of RECORD_KEYS need
        // MODE_EXTENDED.
        if (mode == MODE_FULL) {
            if (k.equalsIgnoreCase(ReportColumns.SEQUENCE))
                return ReportColumns.SEQUENCE;
            if (k.equalsIgnoreCase(ReportColumns.DATE))
                return ReportColumns.DATE;
            if (k.equalsIgnoreCase(ReportColumns.PAGES))
                return ReportColumns.PAGES;
            if (k.equalsIgnoreCase(ReportColumns.LONG_DATE))
                return ReportColumns.LONG_DATE;
            if (k.equalsIgnoreCase(ReportColumns.NOTE))
                return ReportColumns.NOTE;
        }
        if (mode == MODE_PLAIN) {
            if (k.equalsIgnoreCase(ReportColumns.PAGE_COUNT))
                return ReportColumns.PAGE_COUNT;
        }
        if (mode == MODE_EXTENDED) {
            for (int i = 0; i < RECORD_KEYS.length; i++) {
                if (k.equalsIgnoreCase(RECORD_KEYS[i]))
                    return RECORD_KEYS[i];
            }
        }
        return "";
    }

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
     * Lists each placeholder that does not resolve, as written including its whitespace, one
     * "{key}\n" per entry. A repeated key is listed each time, and "" means everything resolved.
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
     * Rewrites each recognised key to its canonical spelling and leaves unknown ones as "{key}".
     * Text outside braces and a stray '}' are copied through.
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
                    // A nested '{' keeps the earlier "{text" literally and starts a new key, so
                    // "{a{b}" yields "{a" followed by the handling of "{b}".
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
        // Flushes any text left after the last brace.
        if (buf.length() > 0) result += buf;
        return result;
    }

    public static String expand(String str) {
        try {
            return expandAll(str, null, null);
        } catch (TemplateException e) {
            return null;
        }
    }

    public static String expandWithReport(String str, Strip report) {
        try {
            return expandAll(str, report, null);
        } catch (TemplateException e) {
            return null;
        }
    }

    public static String expandWithModel(String str, SheetCollection model) {
        try {
            return expandAll(str, null, model);
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Expands every placeholder through resolveToken; unknown keys stay as "{key}". report and
     * model may each be null, which makes their resolvers return null.
     */
    public static String expandAll(String str, Strip report, SheetCollection model) {
        String result = "";
        String buf = "";
        char open = openBrace;
        char close = closeBrace;
        // Without both a '{' and a '}', the input comes back untouched, without going through the
        // trimming below.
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
     * Same scan as expandAll, but keys resolve against one Breakdown record through
     * resolveRecordToken.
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
     * Removes the braces but keeps what was between them: "a{x}b" gives "axb", because the key
     * text stays in the buffer on '}' and is flushed with the text after it. A stray '}' outside a
     * pair is kept. When both brace kinds occur, the input is first trimmed at both ends.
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
     * Resolvers run in a fixed order and the first non-null value wins. Runtime and system keys
     * shadow any report, model or local value of the same name, and report values shadow model
     * ones. When nothing resolves, the result is "{key}" with the original spacing.
     */
    public static String resolveToken(String key, Strip report, SheetCollection model) {

        String trimmed = key.trim();
        // For a report of type 2, NOTE is held back as a placeholder. This match is case-sensitive
        // after trimming, unlike the other lookups.
        if (report != null && report.getType() == 2 && trimmed.equals(ReportColumns.NOTE)) {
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
     * header, footer and note come from the static setters. header and footer start null, and a
     * null result is appended by expandWithRecord as the text "null". Any other key falls to the
     * record's own fields.
     */
    public static String resolveRecordToken(String key, Breakdown record) {

        String trimmed = key.trim();
        String result = resolveRuntime(trimmed);
        if (result != null) return result;
        result = resolveSystem(trimmed);
        if (result != null) return result;

        else if (trimmed.equalsIgnoreCase(ReportColumns.HEADER)) {
            return header;
        } else if (trimmed.equalsIgnoreCase(ReportColumns.FOOTER)) {
            return footer;
        } else if (trimmed.equalsIgnoreCase(ReportColumns.NOTE)) {
            return note;
        } else {
            if (record != null) {
                result = Breakdown.getFieldValue(trimmed, record);
                if (result != null) return result;
            }
            return "{" + key + "}";
        }
    }

    /**
     * Board keys need a session with an active board; without one they fall through and this
     * method returns null for them.
     */
    public static String resolveRuntime(String key) {
        try {
            AppSession session = SchedulerApp.getDocument();
            StripBoards stripBoards = session.getStripBoards();
            if (stripBoards != null) {
                Stripboard stripboard = stripBoards.getActiveBoard();
                if (stripboard != null) {
                    if (key.equalsIgnoreCase(ReportColumns.BOARD_NAME)) {
                        return stripboard.getName();
                    }
                    if (key.equalsIgnoreCase(ReportColumns.BOARD_DESCRIPTION)) {
                        return stripboard.getDescription();
                    }
                    if (key.equalsIgnoreCase(ReportColumns.STRIP_COUNT)) {
                        OutlineList outlines = stripboard.getScheduledList();
                        BoneyardList boneyard = stripboard.getUnscheduledList();
                        int count = 0;
                        if (outlines != null) {
                            // Each list contributes one less than its row count: 10 outline rows
                            // and 4 boneyard rows give 9 + 3 = 12. A null list adds nothing.
                            count += outlines.getRowCount() - 1;
                        }
                        if (boneyard != null) {
                            count += boneyard.getRowCount() - 1;
                        }
                        return "" + count;
                    }
                }
            }

            // These three come from the static setters, so they report whatever the last call set,
            // defaulting to "", 0 and 0.
            if (key.equalsIgnoreCase(ReportColumns.JOB_NAME)) {
                return jobName;
            }
            if (key.equalsIgnoreCase(ReportColumns.PAGE_NUMBER)) {
                return Integer.toString(currentPage);
            }
            if (key.equalsIgnoreCase(ReportColumns.PAGE_COUNT)) {
                return Integer.toString(totalPages);
            }
            return null;
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * Values are read from the session on each call, and time and date use the moment of the call.
     * Unknown keys return null so the next resolver can try.
     */
    public static String resolveSystem(String key) {
        AppSession session = SchedulerApp.getDocument();
        if (key.equalsIgnoreCase(ReportColumns.SCHEDULE_NAME)) {
            return session.getScheduleFullName();
        } else if (key.equalsIgnoreCase(ReportColumns.CURRENT_TIME)) {
            return DateFormats.REPORT_TIME.format(new Date());
        } else if (key.equalsIgnoreCase(ReportColumns.CURRENT_DATE)) {
            return DateFormats.REPORT_DATE.format(new Date());
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_1)) {
            return session.getSchedulerProdInfoViewModel().getInfo1();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_2)) {
            return session.getSchedulerProdInfoViewModel().getInfo2();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_3)) {
            return session.getSchedulerProdInfoViewModel().getInfo3();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_4)) {
            return session.getSchedulerProdInfoViewModel().getInfo4();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_5)) {
            return session.getSchedulerProdInfoViewModel().getInfo5();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_6)) {
            return session.getSchedulerProdInfoViewModel().getInfo6();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_7)) {
            return session.getSchedulerProdInfoViewModel().getInfo7();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_8)) {
            return session.getSchedulerProdInfoViewModel().getInfo8();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_9)) {
            return session.getSchedulerProdInfoViewModel().getInfo9();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_10)) {
            return session.getSchedulerProdInfoViewModel().getInfo10();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_11)) {
            return session.getSchedulerProdInfoViewModel().getInfo11();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_12)) {
            return session.getSchedulerProdInfoViewModel().getInfo12();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_13)) {
            return session.getSchedulerProdInfoViewModel().getInfo13();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_14)) {
            return session.getSchedulerProdInfoViewModel().getInfo14();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_15)) {
            return session.getSchedulerProdInfoViewModel().getInfo15();
        } else if (key.equalsIgnoreCase(ReportColumns.PROD_INFO_16)) {
            return session.getSchedulerProdInfoViewModel().getInfo16();
        } else {
            return key.equalsIgnoreCase(ReportColumns.PROD_INFO_17) ? session.getSchedulerProdInfoViewModel().getInfo17() : null;
        }
    }

    /**
     * Fallback values from the static setters, tried last in resolveToken, so a report or model
     * that answers the same key takes precedence. duration is formatted through
     * DisplayUtils.convertToPageString.
     */
    public static String resolveLocal(String key) {

        try {
            AppSession session = SchedulerApp.getDocument();
            if (key.equalsIgnoreCase(ReportColumns.SEQUENCE)) {
                return title;
            } else if (key.equalsIgnoreCase(ReportColumns.DATE)) {
                return author;
            } else if (key.equalsIgnoreCase(ReportColumns.LONG_DATE)) {
                return description;
            } else if (key.equalsIgnoreCase(ReportColumns.PAGES)) {
                return DisplayUtils.convertToPageString(duration);
            } else if (key.equalsIgnoreCase(ReportColumns.NOTE)) {
                return note;
            } else {
                return null;
            }
        } catch (TemplateException e) {
            return null;
        }
    }

    /**
     * POSITION is answered for any report. A report of type 1 answers nothing else, leaving other
     * keys to the later resolvers.
     */
    public static String resolveReportToken(String key, Strip report) {
        if (report == null) return null;
        else if (key.equalsIgnoreCase(ReportColumns.POSITION)) {
            return Integer.toString(report.getPosition());
        } else if (report.getType() == 1) return null;
        else if (key.equalsIgnoreCase(ReportColumns.SUBTYPE)) {
            return report.getSubtype();
        } else if (key.equalsIgnoreCase(ReportColumns.CATEGORY)) {
            return report.getCategory();
        } else if (key.equalsIgnoreCase(ReportColumns.SOURCE)) {
            return report.getSource();
        } else if (key.equalsIgnoreCase(ReportColumns.CODE)) {
            return report.getCode();
        } else if (key.equalsIgnoreCase(ReportColumns.AUX2)) {
            return report.getAux2();
        } else if (key.equalsIgnoreCase(ReportColumns.AUX1)) {
            return report.getAux1();
        } else if (key.equalsIgnoreCase(ReportColumns.COMMENT)) {
            return report.getComment();
        } else if (key.equalsIgnoreCase(ReportColumns.SUBCATEGORY)) {
            return report.getSubcategory();
        } else if (key.equalsIgnoreCase(ReportColumns.NAME3)) {
            return report.getName3();
        } else if (key.equalsIgnoreCase(ReportColumns.AUX4)) {
            return report.getAux4();
        } else if (key.equalsIgnoreCase(ReportColumns.NOTES)) {
            return report.getNotes();
        } else if (key.equalsIgnoreCase(ReportColumns.SEQUENCE)) {
            return Integer.toString(report.getSequence());
        } else if (key.equalsIgnoreCase(ReportColumns.TIMECODE)) {
            return report.getTimecode();
        } else if (key.equalsIgnoreCase(ReportColumns.AUX3)) {
            return report.getAux3();
        } else {
            // DATE and LONG_DATE both read the DATE property; when it is missing, null is returned
            // so a later resolver may supply a value.
            if (key.equalsIgnoreCase(ReportColumns.DATE)) {
                Date date = report.getDateProperty(ReportColumns.DATE);
                if (date != null) {
                    return DateFormats.REPORT_DATE.format(date);
                }
            } else if (key.equalsIgnoreCase(ReportColumns.LONG_DATE)) {
                Date date = report.getDateProperty(ReportColumns.DATE);
                if (date != null) {
                    return DateFormats.formatLong(date);
                }
            } else if (key.equalsIgnoreCase(ReportColumns.PAGES)) {
                return DisplayUtils.convertToPageString(report.getMinutes());
            }
            return null;
        }
    }

    /**
     * DEFERRED_1 to DEFERRED_4 come back as "{key}" so they survive this pass. Any non-null
     * return, even "", ends the chain in resolveToken.
     */
    public static String resolveModelToken(String key, SheetCollection model) {

        if (model != null) {
            if (key.equalsIgnoreCase(ReportColumns.DEFERRED_1) || key.equalsIgnoreCase(ReportColumns.DEFERRED_2) || key.equalsIgnoreCase(ReportColumns.DEFERRED_3) || key.equalsIgnoreCase(ReportColumns.DEFERRED_4)) {
                return "{" + key + "}";
            } else if (key.equalsIgnoreCase(ReportColumns.SEQUENCE)) {
                return Integer.toString(model.number);
            } else if (key.equalsIgnoreCase(ReportColumns.DATE)) {
                return model.name;
            } else if (key.equalsIgnoreCase(ReportColumns.PAGES)) {
                return DisplayUtils.convertToPageString(model.sheetCount);
            } else if (key.equalsIgnoreCase(ReportColumns.NOTE)) {
                return model.caption;
            } else {
                // A list value is joined with ", ": ["A", "B", "C"] gives "A, B, C". An empty list
                // gives "", and a list whose first element is not a String keeps the placeholder.
                // Later elements are joined through their string form.
                String result = "";
                ArrayList values = (ArrayList) model.get(key);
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
     * Rewrites recognised keys to their canonical spelling regardless of mode, and unknown keys
     * keep their text as written. Input without both brace kinds comes back unchanged; otherwise
     * it is trimmed at both ends.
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
     * Accepts keys from all three lists, unlike resolveKey. When none match, key is returned
     * untouched, including its whitespace.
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
     * Setters write shared static state that every later expansion reads.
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

    public static void setTitle(String value) {
        title = value;
    }

    public static void setAuthor(String value) {
        author = value;
    }

    public static void setDescription(String value) {
        description = value;
    }

    public static void setDuration(int value) {
        duration = value;
    }

    public static void setNote(String value) {
        note = value;
    }

    public static void setHeader(String value) {
        header = value;
    }

    public static void setFooter(String value) {
        footer = value;
    }

}
