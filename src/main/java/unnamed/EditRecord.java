/*
 * A single editable breakdown sheet change kept on UndoManager's stacks. The key is looked up with
 * findSheetByKey to decide whether the record is stale. The kind is compared case-insensitively
 * with the constants below. The value's type depends on the kind, as UndoManager casts it: an
 * ElementId for ELEMENT_ADD and ELEMENT_REMOVE, an ArrayList of ElementReference for ELEMENTS_ADD
 * and ELEMENTS_REMOVE, and a String for INTEXT and DAYNIGHT.
 */
package unnamed;

public class EditRecord {
    public String key;
    public String scope;
    public String kind;
    public Object value;
    /**
     * Each kind constant is assigned its own name in the static block.
     */
    public static String ELEMENT_ADD;
    public static String ELEMENT_REMOVE;
    public static String ELEMENTS_ADD;
    public static String ELEMENTS_REMOVE;
    public static String SCENE;
    public static String SHEET;
    public static String SYNOPSIS;
    public static String PAGES;
    public static String SCRIPT_PAGES;
    public static String EST_TIME_A;
    public static String EST_TIME_B;
    public static String COMMENTS;
    public static String INTEXT;
    public static String DAYNIGHT;

    static {
        try {
            ELEMENT_ADD = "ELEMENT_ADD";
            ELEMENT_REMOVE = "ELEMENT_REMOVE";
            ELEMENTS_ADD = "ELEMENTS_ADD";
            ELEMENTS_REMOVE = "ELEMENTS_REMOVE";
            SCENE = "SCENE";
            SHEET = "SHEET";
            SYNOPSIS = "SYNOPSIS";
            PAGES = "PAGES";
            SCRIPT_PAGES = "SCRIPT_PAGES";
            EST_TIME_A = "EST_TIME_A";
            EST_TIME_B = "EST_TIME_B";
            COMMENTS = "COMMENTS";
            INTEXT = "INTEXT";
            DAYNIGHT = "DAYNIGHT";
        } catch (EditRecordException ignored) {
        }
    }

    /**
     * The value is stored by reference, so UndoManager's in-place edits to an ElementId or a list
     * change this record directly.
     */
    public EditRecord(String key, String scope, String kind, Object value) {
        this.key = key;
        this.scope = scope;
        this.kind = kind;
        this.value = value;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        try {
            this.scope = scope;
        } catch (EditRecordException ignored) {
        }
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        try {
            this.key = key;
        } catch (EditRecordException ignored) {
        }
    }

    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind) {
        try {
            this.kind = kind;
        } catch (EditRecordException ignored) {
        }
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        try {
            this.value = value;
        } catch (EditRecordException ignored) {
        }
    }
}
