/*
 * Maps table rows to categories in the open document's registry. Each row stores a category's uid
 * in column 0 and its name with an element count in column 1, and getItem resolves a row by
 * looking up that uid. Adding, updating, renaming and removing rows write the same change into the
 * registry. The registry is taken once at construction and is null if no document was open then.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class CategoryTableModel extends ListTableModel {

    private CategoryRegistry registry;

    public CategoryTableModel(String[] columnNames) {
	super(columnNames);
	registry = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument()
		.getCategories() : null;
    }

    /**
     * A null item adds a row but is not registered.
     */
    @Override
    public void addItem(Object item) {
	super.addItem(item);
	if (item != null) {
	    registry.addCategory((Category) item);
	}
    }

    /**
     * The category is read before its row goes, since getItem needs the row's uid.
     */
    @Override
    public void removeItem(int row) {
	try {
	    Category category = (Category) getItem(row);
	    registry.removeCategory(category);
	    super.removeItem(row);
	} catch (TableModelException pact) {
	}
    }

    @Override
    public Object getItem(int row) {
	try {
	    Vector rowData = dataVector.get(row);
	    String uid = (String) rowData.get(0);
	    Category category = registry.getCategory(uid);

	    return category;
	} catch (TableModelException pact) {
	    return null;
	}
    }

    @Override
    public void updateItem(Object item, int row) {
	try {
	    Category updateCategory = (Category) item;
	    registry.addCategory(updateCategory);
	    super.updateItem(item, row);
	} catch (TableModelException pact) {
	}
    }

    /**
     * A name already in the registry is refused with a message. Elements are looked up under the
     * old name before setName, and each is then moved to the new name, so none keeps pointing at
     * the old one.
     */
    @Override
    public void renameItem(Object item, int rowIdx, String newName) {
	Category renameCategory = (Category) item;
	if (registry.containsName(newName)) {
	    AppLogger2.logInfo("Duplicate category name. Try again.",
		    "Rename Error");
	    return;
	}
	if (!SchedulerApp.isDocumentOpen())
	    return;
	Vector elementsInRenameCategory = SchedulerApp.getDocument()
		.getElements().getElementsInCategory(renameCategory.getName());
	renameCategory.setName(newName);
	int elementSize = elementsInRenameCategory.size();
	for (int i = 0; i < elementSize; i++) {
	    Element2 currentLabel = (Element2) elementsInRenameCategory
		    .get(i);
	    currentLabel.setCategoryName(newName);
	}
	updateItem(item, rowIdx);
    }

    @Override
    public void fillRow(Object item, Vector rowData) {
	try {
	    Category category = (Category) item;
	    rowData.setElementAt(category.getUid(), 0);
	    rowData.setElementAt(formatCategoryName(category.getName()), 1);
	} catch (TableModelException pact) {
	}
    }

    /**
     * Always appends the element count: "Work" with 3 elements gives "Work (3)", and with none
     * gives "Work (0)".
     */
    public String formatCategoryName(String untype) {
	String name = untype;
	Vector elements = SchedulerApp.getDocument().getElements()
		.getElementsInCategory(untype);
	if (elements.size() >= 0) {
	    name += " (" + elements.size() + ")";
	}
	return name;
    }
}
