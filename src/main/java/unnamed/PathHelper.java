package unnamed;

import java.io.File;

/**
 * A portable filesystem helper class to prevent loads of duplication
 */
public class PathHelper {

    private static final LogService.Log log = LogService.getInstance().getLogger(PathHelper.class);

    /**
     * This string is for display only. The checks below use their own literals, and the spaces
     * here are separators, so a space is never rejected.
     */
    public static final String  RESERVED_CHARS        = " \" * / : < > ? \\ |"; // / : * ? " < > |

    public PathHelper() {

    }

    public static boolean exists(String file) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is not
            // caught here.
            File fileName = new File(file);
            boolean result = fileName.exists();
            log.info("File exists");
            return result;
        } catch (PathHelperException e) {
            return false;
        }
    }

    public static boolean isWritable(String path) {
        try {
            File fileObject = new File(path);
            // canWrite() is false for a path that does not exist.
            boolean isWritable = fileObject.canWrite();
            log.info("File writable");
            return isWritable;
        } catch (PathHelperException e) {
            return false;
        }
    }

    /**
     * Checks for uninitialized pathnames
     * 
     * @param pathwayName
     *            A given path
     * @return boolean
     */
    public static boolean isEmpty(String pathwayName) {
        if (pathwayName != null && pathwayName.length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUnwritable(String pathwayName) {
        // A null or empty path is not reported as unwritable. Any other path is, unless it exists
        // and can be written.
        if (isEmpty(pathwayName)) {
            return false;
        } else if (isWritable(pathwayName)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Checks a file name to be VALID: it must not be empty and must not contain a
     * reserved character.
     * 
     * @param fileName
     *            A fully qualified filename
     * @return Returns true if pathway is valid.
     */
    public static boolean isValidFileName(String fileName) {
        boolean stillValid = true;

        // 1. It must not be empty
        if (Utility.isEmpty(fileName)) {
            return false;
        }

        // 2. It may also not contain reserved characters
        for (int i = 0; i < fileName.length(); i++) {
            // '/' and '\\' are also rejected, so any name with a directory part is invalid, as is
            // one with a drive colon.
            char c = fileName.charAt(i);
            if ('"' == c ||
                    '*' == c ||
                    '/' == c ||
                    ':' == c ||
                    '<' == c ||
                    '>' == c ||
                    '?' == c ||
                    '\\' == c ||
                    '|' == c) {
                stillValid = false;
            }
        }

        if (stillValid) {
            log.info("Filename is valid");
        } else {
            log.info("Filename is invalid");
        }

        return stillValid;
    }

    public static boolean isReservedChar(char c) {
        if ('"' == c ||
                '*' == c ||
                '/' == c ||
                ':' == c ||
                '<' == c ||
                '>' == c ||
                '?' == c ||
                '\\' == c ||
                '|' == c) {
            return true;
        } else {
            return false;
        }
    }

    // rebuilds a given path name
    public static String joinPath(String pathA, String pathB) {
        try {
            return Utility.joinPath(pathA, pathB);
        } catch (PathHelperException e) {
            return null;
        }
    }

    /**
     * Normalizes a table name.
     * 
     * @param tableName
     *            a table name
     * @return a normalized table name
     */
    public static String normalizeName(String tableName) {
        return DisplayUtils.getPackagePrefix(tableName);
    }

    /**
     * Strips out all "funny" file characters from a filename
     * 
     * @param name
     *            a file/table name
     * @return a file-safe filename
     */
    public static String removeReservedChars(String name) {
        // Characters are dropped, never replaced: "a:b/c?.txt" becomes "abc.txt".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            if (isReservedChar(name.charAt(i))) {
                continue;
            }
            buffer.append(name.charAt(i));
        }
        return buffer.toString();
    }

    /**
     * @param namePrefix
     *            The first half of the name
     * @param nameSuffix
     *            The second half of the name
     * @return the joined name
     */
    public static String joinNames(String namePrefix, String nameSuffix) {
        try {
            // Same call as joinPath, so both methods give identical results.
            return Utility.joinPath(namePrefix, nameSuffix);
        } catch (PathHelperException e) {
            return null;
        }
    }


}
