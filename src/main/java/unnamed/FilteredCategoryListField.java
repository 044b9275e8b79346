/*
 * Lists the items of every document category that no category list shape in a given list already
 * shows. setFieldValue receives an Object[] holding that shape list and an id set. It rebuilds
 * parts by calling the inherited loadItems for each unmatched category, and painting and paging
 * are inherited unchanged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashSet;

public class FilteredCategoryListField extends CategoryListField
{
    public FilteredCategoryListField(CanvasShape s)
    {
        super(s);
        this.fieldType = 6;
    }

    /**
     * Loads the items of every category that has no category list field
     * among the given shapes.  The value holds the shapes list and the
     * HashSet of element ids.
     */
    @Override
    public void setFieldValue(Object value)
    {
        try
        {
            // Without a document, parts keeps its previous contents.
            if ((SchedulerApp.isNoDocument())) return;
            
            Object[] array = (Object[])value;

            ArrayList existing = (ArrayList)array[0];
            HashSet ids = (HashSet)array[1];
            // parts is replaced before the loop, so each call rebuilds the list and categories
            // without matching elements add nothing.
            parts = new ArrayList();
            Category category = null;
            ArrayList list = (SchedulerApp.getDocument()).getCategories().getCategories();

            if (null != list)
            {
                int iCategories = list.size();
                for (int i=0; i < iCategories; i++)
                {
                    category = (Category)list.get(i);
                    if (!containsCategory(existing, category.getName()))
                    {
                        loadItems(ids, category.getName());
                    }
                }
            }
        }
        catch (FilteredListException fle) { }

    }

    /**
     * True if filter shape contains the category named.
     */
    private final boolean containsCategory(ArrayList filterShapes, String category)
    {
        try
        {
            CanvasShape shape = null;
            int shapes = filterShapes.size();
            
            for (int i=0; i < shapes; i++)
            {
                shape = (CanvasShape)filterShapes.get(i);
                // Only shapes with group id 4 are compared, by their editor's field name.
                if ((shape.getGroupId() == 4) &&
                    (shape.getEditor().getFieldName().equals(category)))
                {
                    return true;
                }
            }
            return false;
        }
        catch (FilteredListException fle)
        {
            return false;
        }
    }

    @Override
    public Object cloneFor(CanvasShape owner)
    {
        try
        {
            // This calls CategoryListField.copyTo, which copies columns and condensed. A
            // FilteredListException yields null instead of a copy.
            return super.copyTo(new FilteredCategoryListField(owner));
        }
        catch (FilteredListException fle)
        {
            return null;
        }
    }
}
