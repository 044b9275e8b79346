/*
 * Enum-like type built by hand. The private factory create builds each constant with a label
 * translated from TEXTSTYLE_ plus its name and appends it to a static registry, and values()
 * copies that registry into an array in creation order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Fixed set of strip styles, each with a translated label.
 */
public class StripStyle 
{
	/**
	 * Declared before the constants so it is already initialised when static initialisation runs
	 * their create calls; moved below them, the first add would hit null.
	 */
	private static ArrayList<StripStyle> registry = new ArrayList<StripStyle>();
	
	public static final StripStyle AREA = create("AREA");
	public static final StripStyle BANNER = create("BANNER");
	public static final StripStyle CONTINUED = create("CONTINUED");
	public static final StripStyle DAY_BREAK = create("DAY_BREAK");
	
    public static StripStyle[] values() 
    {
    	try
    	{
	    	// The result is a fresh array, so callers changing it do not affect the registry.
	    	ArrayList<StripStyle> registry = StripStyle.registry; 
	    	return registry.toArray(new StripStyle[registry.size()]);
    	}
    	catch (StripFault e)
    	{
    	}
    	return null;        
    }

    private String name;
    /**
     * Holds the translated text from Messages.translate, not the key passed to it.
     */
    private String labelKey;
    
    /**
     * Public, but only instances made through create are registered, so a style built here is
     * missing from values().
     */
    public StripStyle(String name, String labelKey)
    {
    	this.name = name;
    	this.labelKey = labelKey;
    }

    public String getLabelKey() 
    {
        return labelKey;
    }

    public String getName() 
    {
        return name;
    }
    
    public String toString() 
    {
    	try
    	{
    		// For AREA this gives "unnamed.StripStyle{AREA}".
    		return getClass().getName() + "{" + name + "}"; 
    	}
    	catch (StripFault e)
    	{
    	}
		return null;    
    }

	private static StripStyle create(String name)
    {
		try
		{
			StripStyle style = new StripStyle(name, Messages.translate("TEXTSTYLE_" + name));
			registry.add(style);		
			return style;
		}
		catch (StripFault e)
		{
		}
		return null;
    }
}
