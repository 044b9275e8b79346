package unnamed;

/**
 * An element of a breakdown sheet named by its category and its name, as the clipboard copies it
 * and as the undo records of ELEMENTS_ADD/REMOVE keep it.
 */
public class ElementReference {
    private String categoryName;
    private String name;

    public ElementReference(String categoryName, String name) {
        this.categoryName = categoryName;
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
