/*
 * Holds the two names carried by single-element add and remove edit records. UndoManager matches
 * elementName against an element's category name and sheetName against its name,
 * case-insensitively.
 */
package unnamed;

public class ElementId {
    private String sheetName = "";
    private String elementName = "";

    public ElementId(String sheet, String element) {
        this.sheetName = sheet;
        this.elementName = element;
    }

    public String getSheetName() {
        return this.sheetName;
    }

    public void setSheetName(String sheetName) {
        try {
            this.sheetName = sheetName;
        } catch (ElementIdException ignored) {
        }
    }

    public String getElementName() {
        return this.elementName;
    }

    public void setElementName(String elementName) {
        try {
            this.elementName = elementName;
        } catch (ElementIdException ignored) {
        }
    }
}
