/*
 * Models one schedule category: a name, a generated uid, a sort position (order), a type chosen
 * from the *_TYPE constants, scheduling flags and a map of CategoryProperty items keyed by
 * property name. The order field ties it to the open document's CategoryRegistry. New and cloned
 * categories ask the registry for the next index, compareTo sorts by order with negative values
 * last, and swapOrder may ask the registry to renumber first. Type labels convert both ways
 * through getTypeName and getTypeIndex, and populateComboBox fills a combo with the same labels.
 * Renaming and retyping notify listeners through SchedulerApp's component helper, and retyping
 * also clears the category's name from the schedule.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;

public class Category implements Comparable, Cloneable {
    /**
     * These four form a separate numbering that starts at 0. Its TYPE_NONE (-1) also serves as the
     * no-position value of order, while the *_TYPE constants below start at 1 and are the values
     * kept in type.
     */
    public static final int         TYPE_BOARD_ID = 0;
    public static final int         TYPE_ELEMENT_NAME = 1;
    public static final int         TYPE_OCCURRENCE = 2;
    public static final int         TYPE_NONE = -1;
    /**
     * Values held in the type field. getTypeName and getTypeIndex convert them to and from the
     * labels below, but UNKNOWN_TYPE and UNASSIGNED_TYPE have no label there, so getTypeName
     * returns UNKNOWN_NAME for them.
     */
    public static final int         UNKNOWN_TYPE = 0;
    public static final int         BOARD_ID_TYPE = 1;
    public static final int         ELEMENT_NAME_TYPE = 2;
    public static final int         OCCURRENCE_TYPE = 3;
    public static final int         MANUAL_TYPE = 4;
    public static final int         START_DATE_TYPE = 5;
    public static final int         FINISH_DATE_TYPE = 6;
    public static final int         TOTAL_DAYS_TYPE = 7;
    public static final int         LOCKED_TYPE = 8;
    public static final int         CO_TRAVEL_TYPE = 9;
    public static final int         WORK_TYPE = 10;
    public static final int         HOLD_TYPE = 11;
    public static final int         HOLIDAY_TYPE = 12;
    public static final int         UNASSIGNED_TYPE = 13;
    public static final int         TRAVEL_TYPE = 14;
    public static final int         REHEARSAL_TYPE = 15;
    public static final int         FITTING_TYPE = 16;
    /**
     * Type labels are both the strings shown in the combo and the strings parsed by getTypeIndex,
     * where the match is exact and case-sensitive, so editing one changes what selected text maps
     * to.
     */
    public static final String      UNKNOWN_NAME = "Unknown";
    public static final String      MANUAL_LABEL = "Manual";
    public static final String      BOARD_ID_LABEL = "Board ID";
    public static final String      LOCKED_LABEL = "Locked";
    public static final String      ELEMENT_NAME_LABEL = "Element Name";
    public static final String      OCCURRENCE_LABEL = "Occurrence";
    public static final String      START_DATE_LABEL = "Start Date";
    public static final String      FINISH_DATE_LABEL = "Finish Date";
    public static final String      TOTAL_DAYS_LABEL = "Total Days";
    public static final String      CO_TRAVEL_LABEL = "Co. Travel";
    public static final String      WORK_LABEL = "Work";
    public static final String      HOLD_LABEL = "Hold";
    public static final String      HOLIDAY_LABEL = "Holiday";
    public static final String      RED_FLAG_LABEL = "Red Flag";
    public static final String      TRAVEL_LABEL = "Travel"; 
    public static final String      REHEARSAL_LABEL = "Rehearsal";
    public static final String      FITTING_LABEL = "Fitting";
    public static final String      ID_AND_NAME_LABEL = "ID & Name";
    public static final String      NAME_LABEL = "Name";
    public static final String      LOCK_ID_LABEL = "Lock ID";
    public static final String      ALLOW_DROP_PICKUP_LABEL = "Allow Drop/Pickup Days";
    public static final String      ALLOW_HOLD_LABEL = "Allow Hold Days";
    public static final String      MIN_DAYS_BETWEEN_LABEL = "Min. Days Between Drop/Pickup:";
    public static final String      EXCLUDE_FROM_STRIPBOARD_LABEL = "Exclude From Stripboard";
    public static final String      CATEGORY_LABEL = "Category";

    /**
     * Shared logger set once by the static block; it stays null if the lookup throws
     * ComponentException2.
     */
    private static LogService.Log   log = null;
    private String                  uid;
    private String                  name;
    /**
     * Keyed by CategoryProperty.getName(), so adding a property whose name is already present
     * replaces the earlier one.
     */
    private HashMap                 items = new HashMap();
    /**
     * TYPE_NONE (-1) means no position assigned, and compareTo puts such negative values after all
     * non-negative ones.
     */
    private int                     order = Category.TYPE_NONE;
    private int                     type = Category.ELEMENT_NAME_TYPE;
    /**
     * Reset to 1 by setType whenever the type switches to MANUAL_TYPE.
     */
    private int                     priority = 1;
    private boolean                 excludeFromStripboard = false;
    private boolean                 autoAssignIds = false;
    private boolean                 allowDrop = false;
    private boolean                 allowHold = false;
    private int                     minDaysBetween = 0;
    private int                     nameCaseRule = 0;

    static {
    	try {
    		log = LogService.getInstance().getLogger( Category.class );
    	} catch( ComponentException2 xxx ) { }
    }

    public Category() {
        // Fresh time-stamp uid. The name stays null and order keeps its TYPE_NONE default, so a
        // category built here sorts last until it is given an order.
        uid = IdGenerator.createTimeStamp();
    }

    public Category(String name) {
        this();
        this.name = name;

        // A non-default category gets the registry's next index, which is one past the last
        // non-default order (1 if there are none). Default names, and any category created with no
        // document open, get TYPE_NONE. isDefault runs after name is set because it tests the
        // name.
        if (SchedulerApp.isDocumentOpen() && !isDefault())
            order = SchedulerApp.getDocument().getCategories().computeNextIndex(false);
        else
            order = Category.TYPE_NONE;
        
        log.info( " Checking for category" );
    }
    
    public boolean isDefault() {
        // Delegates to the registry's static default-name set, which matches case-sensitively;
        // until CategoryRegistry.initDefaultNames runs, it reports false for every name.
        try {
            return CategoryRegistry.isDefaultName(name);    	
        }
    	catch( ComponentException2 xxx )
    	{
    		return false;
    	}
    }

    /**
     * builtIn leaves out Board ID. The labels match the strings getTypeIndex recognises.
     */
    public static void populateComboBox(JComboBox cmb, boolean builtIn) {
        cmb.addItem(Category.MANUAL_LABEL);
        if (!builtIn) {
            cmb.addItem(Category.BOARD_ID_LABEL);
        }
        cmb.addItem(Category.LOCKED_LABEL);
        cmb.addItem(Category.ELEMENT_NAME_LABEL);
        cmb.addItem(Category.OCCURRENCE_LABEL);
        cmb.addItem(Category.START_DATE_LABEL);
        cmb.addItem(Category.FINISH_DATE_LABEL);
        cmb.addItem(Category.TOTAL_DAYS_LABEL);
        cmb.addItem(Category.CO_TRAVEL_LABEL);
        cmb.addItem(Category.WORK_LABEL);
        cmb.addItem(Category.HOLD_LABEL);
        cmb.addItem(Category.HOLIDAY_LABEL);
        cmb.addItem(Category.TRAVEL_LABEL);
        cmb.addItem(Category.REHEARSAL_LABEL);
        cmb.addItem(Category.FITTING_LABEL);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String v) {
    	try
    	{
            uid = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public void setName(String name, boolean event) {
        String oldName = this.name;
        this.name = name;
        // The change event (code 3, carrying the old and new names) is sent only when event is
        // true, a previous name existed and the new name differs by case-sensitive comparison. The
        // first naming from null is silent, and so is passing the same name. For example, renaming
        // Props to props fires, even though equals treats the two as the same category.
        if (event && null != oldName && !oldName.equals(this.name))
            SchedulerApp.getComponentHelper().fireChange(
                    ScheduleListener.class, 
                    3, 
                    new ScheduleItem(this, oldName, this.name));
    }
    public void setName(String name) {
    	try
    	{
            // Public renames always request the change event; setName(name, false) is the silent
            // form.
            setName(name, true);
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(final int v) {
    	try
    	{
            order = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public int getNameCaseRule() {
        return nameCaseRule;
    }

    public void setNameCaseRule(final int v) {
    	try
    	{
            nameCaseRule = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
    	try { return Category.getTypeName(type); }
    	catch( ComponentException2 xxx )
    	{
    		return null;
    	}
    }

    public void setTypeName(String type) {
        // Labels that getTypeIndex does not recognise, and empty ones, become ELEMENT_NAME_TYPE.
        // setType then runs all of its side effects even if the type is unchanged.
        try { this.setType(getTypeIndex(type)); }
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public void setType(int type) {
        // Priority is reset only on a real switch into MANUAL_TYPE; setting MANUAL_TYPE again
        // keeps the current priority.
        if (this.type != type && Category.MANUAL_TYPE == type) priority = 1;
        // Assigned first, so the StripEdit built below carries the new type.
        this.type = type;
        // Clears this category's name from the open document's schedule on every call, whether or
        // not the type changed. With no document open this step is skipped, but the event below
        // still fires.
        if (SchedulerApp.isDocumentOpen()) SchedulerApp.getDocument().getElements().removeFromSchedule(name);
        SchedulerApp.getComponentHelper().fireChange(EditorCallback.class, 4, new StripEdit(this, this.type));
    }
    
    public boolean isAutoAssignIds() {
        return autoAssignIds;
    }

    public void setAutoAssignIds(boolean v) {
    	try
    	{
            autoAssignIds = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public boolean isExcludeFromStripboard() {
        return excludeFromStripboard;
    }

    public void setExcludeFromStripboard(boolean v) {
    	try
    	{
            excludeFromStripboard = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public int getMinDaysBetween()
    {
    	return minDaysBetween;
    }
    
    public void setMinDaysBetween( int v )
    {
    	try
    	{
            minDaysBetween = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }
    
    public boolean isAllowDrop() {
        return allowDrop;
    }

    public void setAllowDrop(boolean v) {
    	try
    	{
            allowDrop = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public boolean isAllowHold() {
        return allowHold;
    }

    public void setAllowHold(boolean v) {
    	try
    	{
            allowHold = v;
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public void addItem( final CategoryProperty item )
    {
    	try
    	{
            items.put(item.getName(), item);
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public void removeItem( final CategoryProperty item )
    {
    	try
    	{
            // Removal is by name, so a different property object with the same name is removed as
            // well.
            items.remove(item.getName());
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }
    public CategoryProperty getItem(String key) {
    	try
    	{
        	return (CategoryProperty) items.get(key);
    	}
    	catch( ComponentException2 xxx )
    	{
    		return null;
    	}
    }
    public boolean containsItem( final CategoryProperty item )
    {
    	try
    	{
            // Tests by name only, the same way removeItem matches.
            return items.containsKey(item.getName());
    	}
    	catch( ComponentException2 xxx )
    	{
    		return false;
    	}
    }
    public ArrayList getItems()
    {
    	try
    	{
            // Returns a new list, so callers can change it without touching the map; its order
            // follows HashMap iteration and is unspecified.
            return new ArrayList(items.values());
    	}
    	catch( ComponentException2 xxx )
    	{
    		return null;
    	}
    }
    public void setItems( final ArrayList newItems )
    {
    	try
    	{
            // The old items are dropped first. Among newItems that share a name, the last one wins
            // because addItem replaces by key.
            items.clear();
            for( int i = 0; i < newItems.size(); i++ ) addItem( (CategoryProperty) newItems.get( i ) );
    	}
    	catch( ComponentException2 xxx )
    	{
    	}
    }

    public void swapOrder( final Category other )
    {
        // equal orders cannot be swapped meaningfully, so renumber first
        if (order == other.getOrder() && SchedulerApp.isDocumentOpen())
            SchedulerApp.getDocument().getCategories().renumberByOrder();
        // The two values are exchanged directly on both objects. With no document open, equal
        // orders stay equal and the swap changes nothing.
        int temp = order;
        order = other.order;
        other.order = temp;
    }

    /**
     * Orders by ascending order value, with negative orders placed last.
     */
    @Override
	public int compareTo(Object value)
    {
    	Category other = (Category) value;
        // Negative orders rank after every non-negative one; within each group, values compare
        // numerically. Example: orders 3, -1, 1, -2 sort as 1, 3, -2, -1.
        if (order < 0 && other.order >= 0) return 1;
        else if (other.order < 0 && order >= 0) return -1;
		else if (order < other.order) return -1;
		else if (order > other.order) return 1;
        else return 0;
    }
    @Override
    public boolean equals(Object other) {
    	try
    	{
        	// Equality is by name ignoring case, so Props and PROPS are equal; a null name equals
        	// only another category whose name is null.
        	if (!(other instanceof Category)) return false;
        	if (name == null) return ((Category) other).getName() == null;
        	if (name.equalsIgnoreCase(((Category) other).getName())) return true;
        	return false;
    	}
    	catch( ComponentException2 xxx )
    	{
    		return false;
    	}
    }
    @Override
	public String toString() {
        // Returns the raw name, which CategoryRegistry.getCategoryNames uses as each listed name;
        // a category with no name yields null.
        return name;
    }
    public static String getTypeName( final int constant )
    {
    	try
    	{
            // Any constant without a case here, such as UNKNOWN_TYPE or UNASSIGNED_TYPE, falls
            // through to UNKNOWN_NAME.
            switch (constant) {
            case Category.BOARD_ID_TYPE:
                return Category.BOARD_ID_LABEL;
            case Category.ELEMENT_NAME_TYPE:
                return Category.ELEMENT_NAME_LABEL;
            case Category.OCCURRENCE_TYPE:
                return Category.OCCURRENCE_LABEL;
            case Category.MANUAL_TYPE:
                return Category.MANUAL_LABEL;
            case Category.START_DATE_TYPE:
                return Category.START_DATE_LABEL;
            case Category.FINISH_DATE_TYPE:
                return Category.FINISH_DATE_LABEL;
            case Category.TOTAL_DAYS_TYPE:
                return Category.TOTAL_DAYS_LABEL;
            case Category.LOCKED_TYPE:
                return Category.LOCKED_LABEL;
            case Category.CO_TRAVEL_TYPE:
                return Category.CO_TRAVEL_LABEL;
            case Category.WORK_TYPE:
                return Category.WORK_LABEL;
            case Category.HOLD_TYPE:
                return Category.HOLD_LABEL;
            case Category.HOLIDAY_TYPE:
                return Category.HOLIDAY_LABEL;
            case Category.TRAVEL_TYPE:
                return Category.TRAVEL_LABEL;
            case Category.REHEARSAL_TYPE:
                return Category.REHEARSAL_LABEL;
            case Category.FITTING_TYPE:
                return Category.FITTING_LABEL;
            }
            return Category.UNKNOWN_NAME;
    	}
    	catch( ComponentException2 xxx )
    	{
    		return null;
    	}
    }

    public static int getTypeIndex( final String name )
    {
    	try
    	{
            // Starts from ELEMENT_NAME_TYPE, which stays the result for an empty name or any text
            // that does not match exactly. For example, "work" in lower case yields 2, not
            // WORK_TYPE.
            int type = Category.ELEMENT_NAME_TYPE;
            if (!Utility.isEmpty(name)) {
                if (name.equals(Category.BOARD_ID_LABEL)) {
                    type = Category.BOARD_ID_TYPE;
                } else if (name.equals(Category.ELEMENT_NAME_LABEL)) {
                    type = Category.ELEMENT_NAME_TYPE;
                } else if (name.equals(Category.OCCURRENCE_LABEL)) {
                    type = Category.OCCURRENCE_TYPE;
                } else if (name.equals(Category.MANUAL_LABEL)) {
                    type = Category.MANUAL_TYPE;
                } else if (name.equals(Category.START_DATE_LABEL)) {
                    type = Category.START_DATE_TYPE;
                } else if (name.equals(Category.FINISH_DATE_LABEL)) {
                    type = Category.FINISH_DATE_TYPE;
                } else if (name.equals(Category.TOTAL_DAYS_LABEL)) {
                    type = Category.TOTAL_DAYS_TYPE;
                } else if (name.equals(Category.LOCKED_LABEL)) {
                    type = Category.LOCKED_TYPE;
                } else if (name.equals(Category.CO_TRAVEL_LABEL)) {
                    type = Category.CO_TRAVEL_TYPE;
                } else if (name.equals(Category.WORK_LABEL)) {
                    type = Category.WORK_TYPE;
                } else if (name.equals(Category.HOLD_LABEL)) {
                    type = Category.HOLD_TYPE;
                } else if (name.equals(Category.HOLIDAY_LABEL)) {
                    type = Category.HOLIDAY_TYPE;
                } else if (name.equals(Category.TRAVEL_LABEL)) {
                    type = Category.TRAVEL_TYPE;
                } else if (name.equals(Category.REHEARSAL_LABEL)) {
                    type = Category.REHEARSAL_TYPE;
                } else if (name.equals(Category.FITTING_LABEL)) {
                    type = Category.FITTING_TYPE;
                }
            }
            return type;
    	}
    	catch( ComponentException2 xxx )
    	{
    		// This fallback is 0, which equals UNKNOWN_TYPE rather than the ELEMENT_NAME_TYPE
    		// default used above.
    		return 0;
    	}
    }

    @Override
    public Object clone() {
        Category category = null;
        try {
            // super.clone already copies every field, including priority, autoAssignIds and nameCaseRule.
            // Only uid, order and items truly differ below.
            category = (Category) super.clone();
            // The copy gets its own uid so that the registry, which keys by uid, can hold it
            // beside the original.
            category.uid = IdGenerator.createTimeStamp();
            category.name = name;
            // Default-named categories pass true, which makes computeNextIndex return
            // INVALID_INDEX (-1), so the copy sorts last. Other categories get one past the last
            // non-default order.
            category.order = SchedulerApp.isDocumentOpen() ? SchedulerApp.getDocument().getCategories().computeNextIndex(isDefault()) : Category.TYPE_NONE;
            category.type = type;
            category.excludeFromStripboard = excludeFromStripboard;
            category.allowDrop = allowDrop;
            category.allowHold = allowHold;
            category.minDaysBetween = minDaysBetween;
            // Object.clone copies only the items reference, so without a new map the copy and the
            // original would share one property map.
            category.items = new HashMap();
            // and its contents:
            ArrayList ary = getItems();
            for (int i = 0; i < ary.size(); i++) {
                CategoryProperty property = (CategoryProperty) ary.get(i);
                // Stores the result of each property's clone() under that property's name in the
                // copy's map.
                property = (CategoryProperty) property.clone();
                category.items.put(property.getName(), property);
            }
        } catch (CloneNotSupportedException xxx) {
            AppLogger2.logError("Category.clone " + xxx.getMessage(), "APP_NAME", null, xxx);
        }
        // Null if super.clone threw CloneNotSupportedException, after the error has been logged.
        return category;
    }

    /**
     * @return the priority
     */
    public int getPriority()
    {
      return priority;
    }

    /**
     * @param priority the priority to set
     */
    public void setPriority( int priority )
    {
   
    	try
    	{
            this.priority = priority;    		

    	}
    	catch( ComponentException2 xxx )
    	{
    	}

    }

}
