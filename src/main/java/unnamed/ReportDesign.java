package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A report design: a named set of bands with an optional data source.
 * <p>Extends DayPageSetup.
 *
 */
public class ReportDesign extends DayPageSetup
        implements Cloneable, Comparable {

    /**
     * Set once in the static block below.
     */
    private static LogService.Log logger;

    // ===========================================
    // Constansts

    public static final int BAND_HEADER = 10;
    /**
     * Band keys are matched by findBand, and each new design has one band for each of these three
     * keys.
     */
    public static final int BAND_DETAIL = 20;
    public static final int BAND_FOOTER = 30;

    // ===========================================
    // Private Vars

    private static boolean showReportTypes; // See if we can view report type info

    /** Report Name
     */
    private String name = "";

    /** List of Report Bands
     */
    private ArrayList bands = new ArrayList();

    /** Unique Key.  Time stamp identifying the report.
     */
    private String uniqueKey;

    /** Data Source, read for type three reports
     */
    private SortSelectCriteria dataSource;

    private boolean keepOnOnePage;

    /** Display est. time in banners flag
     */
    private boolean displayEstTimeInBanners;

    /** Separate records with a line flag
     */
    private boolean separateRecordsByLine;

    /** Description
     */
    public String description = "";

	/** Static set of available report types
	 */
	private static StripStyle defaultTypes[];

    // ===========================================

	static {
		try {
      logger = LogService.getInstance().getLogger(ReportDesign.class);

			// See if we can view report type info
			showReportTypes = AppSettings.getBooleanProperty("MacintoshDebug_showReportTypes", false);

    	// Every constructor passes this set to the superclass. If this block fails, null is
    	// passed.
    	defaultTypes = new StripStyle[] {
				StripStyle.AREA,
				StripStyle.BANNER,
				StripStyle.CONTINUED,
				StripStyle.DAY_BREAK,
			};

    } catch (ReportFault e) { 
    		}
	} 

    // ===========================================

    public static FontSetting createBandInfo(StripStyle reportType, boolean isDefault) {
        
        // The key is 20 by default and 21 for CONTINUED. BANNER and DAY_BREAK get 22 only when
        // isDefault is true, so createBandInfo(BANNER, false) gives 20.
        int key = 20;
    
        if (reportType == StripStyle.CONTINUED) {
            key = 21;
            
        } else if (isDefault && (reportType == StripStyle.BANNER || reportType == StripStyle.DAY_BREAK)) {
            key = 22;                
        }

        return new FontSetting(SchedulerApp.textFieldFont, key);
    }
    
    // ================================================
    // Constructors
    
    private ReportDesign(int layoutType) {
   		super(defaultTypes, layoutType, false);

        uniqueKey = IdGenerator.createTimeStamp();

        // All three bands take the printable width known after the superclass is set up. Their
        // heights are 20, 50 and 20.
        int width = getPrintableWidth();

        // Header, detail and footer bands
        bands.add(new DesignArea(BAND_HEADER, width, 20));
        bands.add(new DesignArea(BAND_DETAIL, width, 50));
        bands.add(new DesignArea(BAND_FOOTER, width, 20));
        logger.info(" Report design ");
    }

    public ReportDesign() {
        // The public constructor always uses layout type 1.
        this(1);
    }

    @Override
    public void resetToDefaults() {
   		try {
        super.resetToDefaults();

        setSeparateRecordsByLine(false);
        setDisplayEstTimeInBanners(false);

        setKeepOnOnePage(true);

        // isDefault is false here, so BANNER and DAY_BREAK get key 20 after a reset.
        StripStyle[] defaults = getStripStyles().toArray(new StripStyle[0]);
        for (int i = 0; i < defaults.length; i++) {
        		StripStyle key = defaults[i];
        		setStyle(key, createBandInfo(key, false));
        }
   		} catch (ReportFault e) { 
   				}
    }

    /**
     * Retrieves first criterion value from associated dataSource
     * or returns empty string if null.
     */
    public String getFirstValue() {
        String strPath = "";
        // The first criterion's value is cast to String. The result is "" unless this is a type
        // three design whose data source holds a criterion.
        if (isTypeThree() && dataSource != null
                     && dataSource.getCriterionCount() > 0)
        {
            Object value = dataSource.getCriterion(0).getValue();
            strPath = (String) value;
        }
        return strPath;
    }

    /** Get Unique Key
     */
    public String getUniqueKey() {
    		return this.uniqueKey;
    }

    /** Set Unique key.
     */
    public void setUniqueKey(String var) {
    	try {
    		this.uniqueKey = var;
    	} catch (ReportFault e) { 
    	
    			}
    }
    /** Return keep-on-one-page flag
     */
    public boolean isKeepOnOnePage() {
    		return keepOnOnePage;
    }

  	/** Set keep-on-one-page flag
  	 */
  	public void setKeepOnOnePage(boolean var) {
  			try {
  				this.keepOnOnePage = var;

  			} catch (ReportFault e) { 
  				}
  	}

    /** Return display est. time in banners flag
     */
    public boolean isDisplayEstTimeInBanners() {
    		return displayEstTimeInBanners;
    }

  	/** Set display est. time in banners flag
  	 */
  	public void setDisplayEstTimeInBanners(boolean var) {
  			try {
  				this.displayEstTimeInBanners = var;

  			} catch (ReportFault e) { 
  				}
  	}

  	/** Get Report Name
  	 */
  	public String getName() {
  			return this.name;
  	}

    /** Set Report Name
     */
    public void setName(String var) {
    		try {
    			this.name = var;

    		} catch (ReportFault e) { 
    			}
    }

    /**
     * Return separate records with a line flag.
     */
    public boolean isSeparateRecordsByLine() {
        return separateRecordsByLine;
    }
    
    /**
     * Set separate records with a line flag.
     */
    public void setSeparateRecordsByLine(boolean var) { 
        try { 
            this.separateRecordsByLine = var;
            
        } catch (ReportFault e) {
        }
    }
    
    /** Number of bands
     */
    public int getBandCount(){
        try { 
            return bands.size();
    		} catch (ReportFault e) { 
            return 0;
    		}
    }

    @Override
    public ReportColumns buildFilter() {
        try { 
        		ReportColumns filter = getFilter();
        		// Only a CastMemberList filter is kept. Any other stored filter is replaced by the
        		// superclass result.
        		if (filter != null && filter instanceof CastMemberList == false) {
        			filter = null;
        		}
        		return filter != null ? filter : super.buildFilter();
        		
        } catch (ReportFault e) { 
            return null;
    		}
    }

	/**
	 * Unlike buildFilter, this returns any stored filter as is. buildFilter is used only when
	 * nothing is stored.
	 */
	public ReportColumns getDesignOrDefault() {
        try { 
    			ReportColumns filter = getFilter();
    			return filter != null ? filter : buildFilter();
        		
        } catch (ReportFault e) { 
            return null;
    		}
	}
    
    public DesignArea getBand(int inx){
        try { 
            return (DesignArea) bands.get(inx);
            
        } catch (ReportFault e) { 
            return null;
    		}
    }

    public static int imageableWidthOf(PageFormat format)
    {
        try { 
            // Truncates toward zero, so 467.9 becomes 467.
            return (int) format.getImageableWidth();
            
        } catch (ReportFault e) { 
            return 0;
    		}
    }

    public static int imageableHeightOf(PageFormat format)
    {
        try { 
            return (int) format.getImageableHeight();
            
        } catch (ReportFault e) { 
            return 0;
    		}
    }

    public DesignArea findBand(int getKey){
        try { 
            int count = bands.size();

            for(int i = 0; i < count; i++){
                DesignArea band = (DesignArea) bands.get(i);
                // The first band with the key wins, and null is returned if none matches.
                if(band.key == getKey){
                    return band;
                }
            }

            return null;

        } catch (ReportFault e) { 
            return null;
    		}
    }
    
    @Override
    public List getFontFamilies() {
    	    // The set drops duplicates across bands, so the returned list has no defined order.
    	    HashSet values = new HashSet();

    	    if (bands != null) {
    	    		int bcount = bands.size();
    	    		for (int i = 0; i < bcount; i++) {
    	    			DesignArea area = (DesignArea) bands.get(i);
    	    			values.addAll(area.getItemsSafe());	    			
    	    		}
    	    }
    	    return new ArrayList(values);
    }
    
    /**
     * Ensure data souce is null if its unused
     */
    private static SortSelectCriteria sanitizeDataSource(SortSelectCriteria dataSource) { 
        // A data source whose text is empty is stored as null, so getDataSourceText then returns
        // "".
        if (dataSource == null || Utility.isEmpty(dataSource.toString())) { 
            dataSource = null;
        }
        return dataSource;
    }
    
    /**
     * Set the data source; an empty one is stored as null.
     */
    public void setDataSource(SortSelectCriteria var) {
        try { 
           this.dataSource = sanitizeDataSource(var);

        } catch (ReportFault e) { 
            }
    }

    /**
     * Set the sort fields of the data source, creating it if needed.
     */
    public void setDataValues(ArrayList var) {
        // Sort fields always land in a data source, creating one if none is set.
        if(dataSource == null){
            dataSource = new SortSelectCriteria();
        }
        dataSource.setSortFields(var);
    }

    /**
     * Remove the data source.
     */
    public void clearDataSource() {
        try { 
           dataSource = null;

        } catch (ReportFault e) { 
            }
    }

    /**
     * Return the data source.
     */
    public SortSelectCriteria getDataSource() {
        return dataSource;
    }

    /**
     * Return the data source as text, or an empty string if none.
     */
    public String getDataSourceText() {
        return dataSource == null ? "" : dataSource.toString();
    }

    @Override
    public Object clone() {
        ReportDesign kopy = (ReportDesign) super.clone();

        if(this.bands != null){

            // Both the list and each band are copied, so editing the copy's bands leaves this
            // design's bands alone.
            kopy.bands = (ArrayList) this.bands.clone();

            for(int i = 0, count = kopy.bands.size(); i < count; i++){
                kopy.bands.set(i,
                     ((DesignArea) kopy.bands.get(i)).clone());
            }
        }

        return kopy;
    }

    @Override
    public String toString() {
   		// The setting is read once when the class loads.
   		if (showReportTypes == false) { 
    			return name;
    			
    		} else { 
	    		int pageLayout = getReportType();
	    		
	    		String prefix;
	    		// Layout types 1 and 6 are tagged "(bds) " and all others "(---) ".
	    		if (pageLayout == 1 ||
	    			pageLayout == 6) {
	    			prefix = "(bds) ";

	    		} else {
	    			prefix = "(---) ";
	    		}
	    		
	    		return prefix + name;
    		}
    }
    
    @Override
    public int compareTo(Object nextRecord) {
        try { 
            // Case-sensitive name order. A non-ReportDesign argument throws ClassCastException.
            return name.compareTo(((ReportDesign) nextRecord).name);

        } catch (ReportFault e) { 
        		return 0;
        }
    }
}
