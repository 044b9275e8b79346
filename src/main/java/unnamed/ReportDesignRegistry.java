/*
 * Keeps report designs in a map by unique key and answers lookups by key, name or report type.
 * Name and type lookups scan getSortedDesigns, so the first match in the current sort order wins.
 * The constructor registers the registry as a ScheduleListener; when an item changes,
 * renameDataSource rewrites the data source of type-three designs that point at the old title.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Registry of report designs, keyed by their unique key.
 * <p>Extends DesignRegistryBase
 *
 */
public class ReportDesignRegistry extends DesignRegistryBase {

    /**
     * Set once in the static initializer, shared by all instances.
     */
    private static LogService.Log logger;

    // - Members ---------------------------

    private final HashMap designsByKey;

    private int sortOrder = 0;
    private int sortColumn = 0;
    /**
     * Only whether this is positive reaches SortComparator; the default 1 gives true.
     */
    private int sortMode = 1;
    
    // - Constructor ---------------------

    static {
        try {
            logger = LogService.getInstance().getLogger(ReportDesignRegistry.class);
        } catch (DesignerFault e) {
        }
    }

    public ReportDesignRegistry() {
        // Keys are unique-key strings and values are ReportDesign objects.
        designsByKey = new HashMap();

        // The map is created first so callbacks arriving after registration can use it.
        SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, this);

        logger.info(" Report designs ");
    }

    // - Other Methods -------------------

    public void registerDesign(ReportDesign design) {
        // A design whose key is already used by a design with
        // another name gets a new key.
        if (designsByKey.containsKey(design.getUniqueKey()) 
            && !design.getName().equals( ((ReportDesign) designsByKey.get(design.getUniqueKey())).getName())
        ) {
            // A new time-stamp key keeps both designs in the map.
            design.setUniqueKey(IdGenerator.createTimeStamp());
        }
        // With a free key, or the same key and the same name, the design replaces what is stored
        // under that key.
        designsByKey.put(design.getUniqueKey(), design);
    }

    /**
     * Unlike registerDesign, stores without a key check and overwrites any design under the same
     * key.
     */
    public void putDesign(ReportDesign design) {
        try {
            designsByKey.put(design.getUniqueKey(), design);
        } catch (DesignerFault e) { 
            }
    }

    public void removeDesign(ReportDesign design){
        try {
            // Removes whatever design is stored under this design's key.
            designsByKey.remove(design.getUniqueKey());
        } catch (DesignerFault e) { 
            }
    }

    public boolean containsKey(String key){
        try {
            return designsByKey.containsKey(key);
        } catch (DesignerFault e) { 
            return false;
            }
    }

    /**
     * Ignores case, unlike findByName: "Weekly" matches "weekly" here but not in findByName.
     */
    public boolean containsDesignName(String name){
        try {
            ReportDesign[] sorted = getSortedDesigns();
            for (int i = 0; i < sorted.length; i++) {
                if(sorted[i].getName().equalsIgnoreCase(name)){
                    return true;
                }
            }
        } catch (DesignerFault e) { 
            }
        return false;
    }

    public ReportDesign findByName(String findName){
        try {
            ReportDesign[] sorted = getSortedDesigns();
            for (int i = 0; i < sorted.length; i++) {
                if(sorted[i].getName().equals(findName)){
                    return sorted[i];
                }
            }

        } catch (DesignerFault e) { 
                return null;
        }

        return null;
    }

    public ReportDesign findByKey(String findKey){
        try {
            return (ReportDesign) designsByKey.get(findKey);
        } catch (DesignerFault e) { 
            return null;
            }
    }

    /**
     * Matches on getReportType and returns the first match in sorted order.
     */
    public ReportDesign findByCode(int findKey){
        try {
            ReportDesign[] sorted = getSortedDesigns();
            for (int i = 0; i < sorted.length; i++) {
                if(sorted[i].getReportType() == findKey){
                    return sorted[i];
                }
            }

        } catch (DesignerFault e) { 
                return null;
        }

        return null;
    }

    public ArrayList getKeys(){
        try {
            // A copy, so changing it does not change the registry.
            return new ArrayList(designsByKey.keySet());
        } catch (DesignerFault e) { 
            return null;
            }
    }

    public ReportDesign[] getSortedDesigns() {
        try { 
            // Sorting a copy leaves the map untouched. The result depends on sortColumn and sortMode.
            Vector list = new Vector(designsByKey.values());
            Collections.sort(list, new SortComparator(getSortColumn(), getSortMode() > 0));
            
            // A new array on each call.
            return (ReportDesign[]) list.toArray(new ReportDesign[0]);
            
        } catch (DesignerFault e) { 
            return null;
            }
    }

    /**
     * Gathers band fonts plus the banner, area and day-break font families of every design; the
     * set removes duplicates and the result has no defined order.
     */
    public List collectFontFamilies() { 
        try { 
            HashSet values = new HashSet();
            
            ReportDesign[] sorted = getSortedDesigns();
            for (int i = 0; i < sorted.length; i++) {
                ReportDesign design = sorted[i];
                values.addAll(design.getFontFamilies());   
                values.add(design.getBannerFont().getFamily());
                values.add(design.getAreaFont().getFamily());
                values.add(design.getDayBreakFont().getFamily());
            }
            return new ArrayList(values);
            
        } catch (DesignerFault e) { 
            return null;
                }
    }

    @Override
    public String toString(){
        try {
            return designsByKey.toString();
        } catch (DesignerFault e) { 
            return null;
            }
    }


    public void onNameChanged(String oldName) { 

    }

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
        try { 
    			this.sortOrder = sortOrder;
        } catch (DesignerFault e) { 
            }
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(int sortColumn) {
        try { 
    			this.sortColumn = sortColumn;
        } catch (DesignerFault e) { 
            }
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
        try { 
    			this.sortMode = sortMode;
        } catch (DesignerFault e) { 
            }
	}

    @Override
    public void onItemRemoved(ScheduleItem item) { 

    }

    @Override
    public void onItemChanged(ScheduleItem item) { 
        // The item's primary text is used as the old title and its secondary text as the new one.
        try { 
            renameDataSource(item.getPrimaryText(), item.getSecondaryText());
        } catch (DesignerFault e) { 
            }
    }
    
    /**
     * For each type-three design whose first criterion value equals oldTitle, ignoring case, sets
     * every non-null criterion to newTitle and sets the filter's title to it.
     */
    public void renameDataSource(String oldTitle, String newTitle) { 
        // Update data sources for matching reports
        ReportDesign[] sorted = getSortedDesigns();
        for (int i = 0; i < sorted.length; i++) {
            
            ReportDesign design = sorted[i];
            if (design.isTypeThree() == false) continue;
            
            CastMemberList items = (CastMemberList) design.buildFilter();
            
            // Same reading as ReportDesign.getFirstValue: "" unless the data source holds a
            // criterion.
            String strPath = "";
            SortSelectCriteria dataSource = design.getDataSource();
            if (dataSource != null && dataSource.getCriterionCount() > 0) {
                strPath = (String) dataSource.getCriterion(0).getValue();
            }
                    
            // Case is ignored: "Staff" matches "staff".
            if (strPath.equalsIgnoreCase(oldTitle) == false) continue;
                        
            dataSource = design.getDataSource();
            // Reached with a null data source only when oldTitle is empty; the break then stops
            // the scan of the remaining designs too.
            if (dataSource == null) break;
                            
            int count = dataSource.getCriterionCount();            
            for(int j = 0; j < count; j++) {
                SelectCriteria criterion = dataSource.getCriterion(j);
                if(criterion == null) continue;
                // Every criterion is renamed, not only the first one compared above.
                criterion.setValue(newTitle);                
            }
            items.setTitle(newTitle);
        }
    }
}
