package unnamed;

import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The BasePrintable class sets up the font and paper 
 * attributes shared by printable documents.
 */
public abstract class BasePrintable implements Cloneable
{
	
	/**
	 * A scale of 1.0 and REFIT apply until the setters are called.
	 */
	private double scale = 1.0;
	private PaginationMode fitMode = PaginationMode.REFIT;
	private StripStyleFontMap styles;	
	
	private static LogService.Log logger;	
    static { try { logger = LogService.getInstance().getLogger(
			BasePrintable.class); } catch(SettingsFault x) { } }
	
	/**
	 * Subclass should return the font families the printed document uses.
	 * @return list of font family names 
	 */
	public abstract List getFontFamilies();
	
	/**
	 * Subclass should return whether or not there is anything
	 * to print.
	 * @return true if the document has content
	 */
	public abstract boolean hasContent();
	
	/**
	 * Subclass should return the type of the document
	 * to be printed.
	 * @return the report type
	 */
	public abstract int getReportType();
	
	/**
	 * Constructor accepting style elements
	 * @param kinds array of known style elements
	 */ 
	public BasePrintable(final StripStyle[] kinds)
	{
		int i = 0;
        styles = new StripStyleFontMap();
		// Every known style starts mapped to null, so it appears in getStripStyles before any font
		// is set. getFont and getAlignment call through the stored value, so the key needs a font
		// first.
		for (i = 0; i < kinds.length; ++i)
		{	
			StripStyle key = kinds[i];
			styles.put(key, null);
		}
	}
	
	/**
     * Overidden for handling cloning 
     */
    @Override
    public Object clone( ) 
    {
		try 
		{    
	        // super.clone copies the fields, and the copy then gets the cloned map instead of this
	        // instance's map.
	        BasePrintable tmp = (BasePrintable) super.clone(); 

	        tmp.scale = scale; 
	        tmp.fitMode = fitMode; 
	        tmp.styles = (StripStyleFontMap)styles.clone(); 

	        return tmp;
		}
		catch (CloneNotSupportedException e) 
		{
	            logger.error("CloneNotSupportedException thrown for cloneable object "+ e.getMessage());
	            // Turns the checked failure into an unchecked one, so callers of clone need no
	            // handling.
	            throw new UnsupportedOperationException("CloneNotSupportedException thrown for cloneable object.");
		}
    }
        	
	/**
	 * Sets the scale field
	 */
	public void setScale(double d)
	{		
        try { scale = d; } catch(SettingsFault x) {  } 
	}
	
	/**
	 * Gets the scale
	 */
	public double getScale() { return scale; }
	
	/**
	 * Sets the fit mode
	 */
	public void setFitMode(PaginationMode n)
	{		
        try { fitMode = n; } catch(SettingsFault x) {  } 
	}
	
	/**
	 * Gets the fit mode
	 */	
	public PaginationMode getFitMode() { return fitMode; }
	
	/**
	 * Returns a set of keys to the font map
	 * @return set of keys to the font map
	 */
	public Set<StripStyle> getStripStyles() { 
        try { return styles.keySet(); } catch(SettingsFault x) { return null; } }
	
	/**
	 * Gets a copy of the strip style font map
	 */
	public StripStyleFontMap getStyleMap()
	{ 	
        // Callers get a clone rather than the live map held by this object.
        try { return (StripStyleFontMap)styles.clone(); }
		catch(SettingsFault x) { return null; } 
	}
	
	 /**
     * Sets a style within the style map
     */ 
    public void setStyle(StripStyle key, FontSetting value) 
    { 
    	try 
    	{
    	  	// These calls throw NullPointerException for a null key or value, so nulls never reach
    	  	// the map through this method. NullPointerException is not a SettingsFault, so it
    	  	// propagates to the caller.
    	  	key.getClass();
    	    value.getClass();
			styles.put(key, value); 
    	}
		catch(SettingsFault x) {  } 
    }
    
	/**
	 * Sets a style within the style map
	 */ 
	public void setStyles(StripStyleFontMap styleMap) 
	{ 
		try 
		{
		    // Every entry goes through setStyle. A null entry stops the loop, and the entries
		    // before it stay applied.
		    for (Map.Entry<StripStyle, FontSetting> e : styleMap.entrySet())
		    {
		    	setStyle(e.getKey(), e.getValue());		    	
		    }
		}
		catch(SettingsFault x) {  } 
	}
	
	/**
	 * Returns the requested style from the map
	 * @param key
	 * @return style font matching key or null if no key matches
	 */ 
	public FontSetting getStyle(StripStyle key) 
	{  
		try 
		{ 
		    return styles.get(key);		    	
		}
		catch(SettingsFault x) { return null; } 
	}
	
	/**
	 * @return alignment property of StripStyle.AREA or 0 if unavailable
	 */
	public int getAreaAlignment() { 
        // Zero is returned only when a SettingsFault is thrown.
        try { return getAlignment(StripStyle.AREA); } catch(SettingsFault x) { return 0; } }
		
	/**
	 * @return font property of StripStyle.AREA or null if unavailable
	 */
	public Font getAreaFont() { 
        try { return getFont(StripStyle.AREA); } catch(SettingsFault x) { return null; } }

	/**
	 * @return alignment property of StripStyle.BANNER or 0 if unavailable
	 */
	public int getBannerAlignment() { 
        try { return getAlignment(StripStyle.BANNER); } catch(SettingsFault x) { return 0; } }

	/**
	 * @return font property of StripStyle.BANNER or null if unavailable
	 */	
	public Font getBannerFont() { 
        try { return getFont(StripStyle.BANNER); } catch(SettingsFault x) { return null; } }

	/**
	 * @return alignment property of StripStyle.DAY_BREAK or 0 if unavailable
	 */
	public int getDayBreakAlignment() { 
        try { return getAlignment(StripStyle.DAY_BREAK); } catch(SettingsFault x) { return 0; } }
	
	/**
	 * @return font property of StripStyle.DAY_BREAK or null if unavailable
	 */	
	public Font getDayBreakFont() { 
        try { return getFont(StripStyle.DAY_BREAK); } catch(SettingsFault x) { return null; } }
	
	/**
	 * Return the font of the style stored under key
	 * @param key - style key
	 * @return font specification
	 */
	public Font getFont(StripStyle key) {
        try { return getStyle(key).getFont(); } catch(SettingsFault x) { return null; } }
	
	/**
	 * Return style alignment
	 * @param key - style key
	 * @return alignment specification
	 */
	public int getAlignment(StripStyle key) {
        try { return styles.get(key).getAlignment(); } catch(SettingsFault x) { return 0; } }
}
