/*
 * Keeps a document's categories in a map from uid to Category and answers lookups by uid, by name
 * ignoring case, and by name prefix. Listings come from getSortedCategories, which copies the
 * map's values, drops default-named categories unless asked not to, and sorts them with
 * Category.compareTo. Default names live in a static set that initDefaultNames must fill before
 * isDefaultName, the default filtering or ensureDefaultCategories can treat any name as default.
 * Adding and removing entries fire change events and run ScheduleTasks.runAllUpdates, and the
 * numbering methods rewrite the categories' order fields.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the document's categories keyed by uid.
 */
public class CategoryRegistry {
    /**
     * Public map from Category.getUid() to the Category. Code that changes it directly bypasses
     * the events fired by addCategory and removeCategory.
     */
    public HashMap categories = new HashMap();

    /**
     * Used as the column for the SortComparator in sortAndRenumber; sortColumn and sortDirection
     * are only stored and returned here.
     */
    private int sortOrder = 0;

    private int sortColumn = 0;

    private int sortDirection = 1;

    public static final int  INVALID_INDEX = -1;

    private static LogService.Log log = null;

    static {
    	try {    		
    		log = LogService.getInstance().getLogger( CategoryRegistry.class );
    	} catch( CategoryException2 xxx ) { }
    }
    public static final String CAST_MEMBERS = "Cast Members";
    /**
     * Static, so it is shared by every registry; null until initDefaultNames runs.
     */
    private static HashSet defaultNames = null;

    public CategoryRegistry() 
    {}

    public static boolean namesMatch( final String name1, final String name2 )
    {
    	// Case-insensitive comparison. name1 must be non-null, while a null name2 simply gives
    	// false.
    	try { return name1.equalsIgnoreCase( name2 ); }
    	catch( CategoryException2 e ) { return false; }
    }
    
    public void loadCategory(Category category) {
        try {
            // On a uid collision, a category whose name differs (compared case-sensitively) gets a
            // fresh uid, so it is added beside the existing one. A category with the same name
            // keeps its uid and replaces the existing entry.
            if (categories.containsKey(category.getUid()))
            {
                Category old = (Category) categories.get(category.getUid());

                // a different category already uses this uid, so give this one a new uid
                if (!category.getName().equals(old.getName()))
                {
                    category.setUid(IdGenerator.createTimeStamp());
                }
            }
            addCategory(category);
            // Runs the updates a second time, after the run inside addCategory.
            ScheduleTasks.runAllUpdates();
            log.info("Category from disk added");
        } catch (CategoryException2 xxx) {
        }
    }

    public void addCategory(final Category category) {
        try {
            // put replaces any category already stored under the same uid, and the event below
            // still reports an addition.
            categories.put(category.getUid(), category);
            // Event code 1 marks an addition; removeCategory uses 2, and Category.setName uses 3
            // for a rename.
            SchedulerApp.getComponentHelper().fireChange(ScheduleListener.class, 
                    1, 
                    new ScheduleItem(this, category));
            ScheduleTasks.runAllUpdates();
            log.info("Category Added");
        } catch (CategoryException2 xxx) {
        }
    }

    public void removeCategory(final Category category) {
        try {
            // Removes by uid only, and the event below fires even when nothing was stored under
            // that uid.
            categories.remove(category.getUid());
            SchedulerApp.getComponentHelper().fireChange(ScheduleListener.class, 
                    2, 
                    new ScheduleItem(this, category));
            ScheduleTasks.runAllUpdates();
            log.info("Category Removed");
        } catch (CategoryException2 xxx) {
        }
    }

    public boolean containsName(String name) {
        try {
            Category c = findCategoryByName( name );
    		return (c != null);
        } catch (CategoryException2 xxx) {
            return false;
        }
    }

    /**
     * @return true if any of the category names fully matches or starts with the item name.
     */
    public boolean matchesNameOrPrefix(String itemName) {
        // Checks every category, defaults included. A category matches when its name equals
        // itemName or starts with it, both ignoring case. For example, "ca" matches "Cast
        // Members", and an empty itemName matches any category.
        for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Category category = (Category) e.getValue();
            if (namesMatch(category.getName(), itemName)) return true;
            if (category.getName().toLowerCase().startsWith(itemName.toLowerCase())) return true;
        }
        return false;
    }

    public boolean hasUserCategories(boolean includeDefaults) {
        try {
            boolean categoryPresent = false;
            // An empty map gives false either way. With includeDefaults true any category counts;
            // otherwise only a category whose name is not a default name counts.
            if (null != categories && categories.size() > 0) {
                if (includeDefaults) {
                    categoryPresent = true;
                } else {
                 //determine if there are any other categories besides defaults
                    ArrayList values = new ArrayList(categories.values());
                    for (int i = values.size()-1; i>=0; i--) {
                        Category category = (Category) values.get(i);
                        if (!category.isDefault()) return true;
                    }
                }
            }
            return categoryPresent;
        } catch (CategoryException2 xxx) {
            return false;
        }
    }

    public boolean containsCategory(Category value) {
        try {
            return categories.containsKey(value.getUid());
        } catch (CategoryException2 xxx) {
            return false;
        }
    }

    public ArrayList getCategories() {
        try {
            return getSortedCategories(false);
        } catch (CategoryException2 xxx) {
            return null;
        }
    }

    public ArrayList getSortedCategories(boolean includeDefaults) {
        ArrayList ary = new ArrayList(categories.values());

        if (!includeDefaults) {
            // Walks backwards so that removing an entry does not shift the entries still to be
            // checked.
            for (int i = ary.size()-1; i>=0; i--) {
                Category category = (Category) ary.get(i);
                if (category.isDefault()) ary.remove(i);
            }
        }

        // Sorts by ascending order with negative orders last, as Category.compareTo defines.
        Collections.sort(ary);
        return ary;
    }

    public String[] getCategoryNames() {
        try {
            return getCategoryNames(false);
        } catch (CategoryException2 xxx) {
            return null;
        }
    }

    public String[] getCategoryNames(boolean includeDefaults) {
        ArrayList values = getSortedCategories(includeDefaults);
        String[] names = new String[values.size()];
        // Names come from toString in sorted order, so the array lines up index for index with
        // getSortedCategories(includeDefaults).
        for (int i = 0, size = names.length; i < size; i++) {
            Category category = (Category) values.get(i);
            names[i] = category.toString();
        }
        return names;
    }

    public ArrayList getCategoryKeys() {
        try {
            return getCategoryKeys(false);
        } catch (CategoryException2 xxx) {
            return null;
        }
    }

    public ArrayList getCategoryKeys(boolean includeDefaults) {
        try {
            ArrayList ary = new ArrayList(categories.keySet());

            if (!includeDefaults) {
                for (int i = ary.size()-1; i>=0; i--) {
                    String key = (String) ary.get(i);
                    // An empty key skips the default check and so stays in the list.
                    if (Utility.isEmpty(key)) continue;
                    Category category = (Category) categories.get(key);
                    if (category.isDefault()) ary.remove(i);
                }
            }

            // Unlike getSortedCategories, this sorts the uid strings themselves, so the result
            // follows uid text, not category order.
            Collections.sort(ary);
            return ary;
        } catch (CategoryException2 xxx) {
            return null;
        }
    }
    
    /**
     * Returns the first category where the first few characters match the 
     * given value.  Or if the full value is given it returns that 
     * category. 
     */
    public Category findCategoryByPrefix(String value) {
        // An exact match ignoring case is tried first, across all categories including defaults.
        Category category = findCategoryByName(value);
        if (null != category) return category;
        
        ArrayList ary = getCategories();
        // The prefix pass covers only non-default categories, in order; the first whose leading
        // characters equal value ignoring case wins. Example: with Props at order 1 and
        // Prosthetics at order 2, "pro" returns Props, and a value longer than every name returns
        // null.
        for (int i = 0, size = ary.size(); i < size; i++) {
            category = (Category) ary.get(i);
            if (category.getName().length() >= value.length() &&
                    namesMatch(category.getName().substring(0, value.length()), value)) {
                return category;
            }
        }
        
        return null;
    }

    public Category getCategory(final String uid) {
        try {
            return (Category) categories.get(uid);
        } catch (CategoryException2 xxx) {
            return null;
        }
    }

    @Override
    public String toString() {
        Category category;
        try {
            category = null;
            StringBuffer sb = new StringBuffer();

            // Each name is followed by one space, in HashMap order.
            for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                category = (Category) e.getValue();
                sb.append(category.getName() + " ");
            }

            return sb.toString();
        } catch (CategoryException2 xxx) {
            return null;
        }
    }

    public String getFirstCategoryName() {
        String name = "";
        Category category;
        int topValue = Integer.MAX_VALUE;

        for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            category = (Category) e.getValue();
            // Picks the lowest order and skips only TYPE_NONE (-1); ties keep whichever comes
            // first in HashMap order. Example: orders 3, -1 and 2 return the name at 2, and the
            // empty string is returned when no category qualifies.
            if (topValue > category.getOrder() && category.getOrder() != Category.TYPE_NONE) {
                name = category.getName();
                topValue = category.getOrder();
            }
        }

        return name;
    }

    public Category findCategoryByName(final String name) {
        try {
        	Category category;

            // Returns the first case-insensitive match in HashMap order, so when two names differ
            // only by case, either one may be returned.
            for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                category = (Category) e.getValue();
                if (namesMatch(category.getName(), name)) return category;
            }
        } catch (CategoryException2 xxx) {
        }

        return null;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(final int v) {
        try {
            sortOrder = v;
        } catch (CategoryException2 xxx) {
        }
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(final int v) {
        try {
            sortColumn = v;
        } catch (CategoryException2 xxx) {
        }
    }

    public int getSortDirection() {
      return sortDirection;
    }

    public void setSortDirection(int direction) {
      try {
        sortDirection = direction;
      } catch (CategoryException2 xxx) {
      }
    }

    public void renumberByOrder() {
    	// Renumbers every category, defaults included, to 0..n-1 in compareTo order, so negative
    	// orders become the highest numbers. Example: orders 5, -1, 2 become 1, 2, 0.
    	Category[] values = (Category[]) categories.values().toArray(new Category[0]);
        Arrays.sort(values);
        for (int i = 0, size = values.length; i < size; i++) {
        	values[i].setOrder(i);
    	}
    }

    public void sortAndRenumber() {
        // Sorts only non-default categories, using a SortComparator configured from sortOrder, and
        // numbers them from 1, unlike renumberByOrder, which starts at 0. Default categories keep
        // their orders.
        SortComparator s = new SortComparator();
        s.setSortColumn(sortOrder);
        ArrayList ary = getCategories();
        Collections.sort(ary, s);
        for (int i = 0; i < ary.size(); i++) {
            Category category = (Category) ary.get(i);
            if (category != null) {
                category.setOrder(i + 1);
            }
        }
    }

    public int getNextIndex() {
        try {
            return computeNextIndex(false);
        } catch (CategoryException2 xxx) {
            return 0;
        }
    }
    
    public int computeNextIndex(boolean applyDefaultOffset) {
        // Return an invalid number to ensure that default categories come at end
        if (applyDefaultOffset) return INVALID_INDEX;

        // Here applyDefaultOffset is always false, so only non-default categories count. The
        // result is one past the order of the last one in sorted order: for orders 1, 2 and 4 that
        // is 5, and an empty list gives 1.
        ArrayList ary = getSortedCategories(applyDefaultOffset);
        int count = ary.size();

        if (0 == count) return 1;

        Category category = (Category) ary.get(count - 1);

        return category.getOrder() + 1;
    }

    public static boolean isDefaultName(String name) {
        try {
            // Exact, case-sensitive set lookup, unlike the case-insensitive name matching
            // elsewhere in this class.
            if (null != defaultNames)
                return defaultNames.contains(name);
        } catch (CategoryException2 xxx) {
        }
        return false;
    }

    public static HashSet getDefaultNames() {
        return defaultNames;
    }

    public static void initDefaultNames() {
        try {
            // Replaces any earlier set with a new one holding the five ReportColumns labels.
            defaultNames = new HashSet();
            defaultNames.add(ReportColumns.SET_LABEL);
            defaultNames.add(ReportColumns.SEQUENCE_LABEL);
            defaultNames.add(ReportColumns.SCRIPT_DAY_LABEL);
            defaultNames.add(ReportColumns.LOCATION_LABEL);
            defaultNames.add(ReportColumns.UNIT_LABEL);
        } catch (CategoryException2 xxx) {
        }
    }

    public void ensureDefaultCategories() {
    	// Iterates defaultNames directly, so initDefaultNames must have run first.
    	for (Iterator i = defaultNames.iterator(); i.hasNext();) {
            String name = (String) i.next();
            Category category = findCategoryByName(name);
            if (null == category) {
                // A missing default is created and loaded, which fires the addition event; its
                // constructor already gives it TYPE_NONE because isDefault holds for the name.
                category = new Category(name);
                loadCategory(category);
            }
            // Defaults that already exist are also forced to TYPE_NONE, so every default category
            // sorts after the others and is skipped by getFirstCategoryName.
            if (null != category) category.setOrder(Category.TYPE_NONE);
        }
    }
    
    public void removeAllFromSchedule() {
        // Works through the open document's registry rather than this instance, includes defaults,
        // and clears each category's name from the schedule.
        CategoryRegistry registry = SchedulerApp.getDocument().getCategories();
        ArrayList values = registry.getSortedCategories(true);
        for (int i = 0, size = values.size(); i < size; i++) {
            Category category = (Category) values.get(i);
            SchedulerApp.getDocument().getElements().removeFromSchedule(category.getName());
        }            	
    }

}
