package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

public class ReportPreferencesIO {
	private static ReportLayoutManager reportState = null;
	// Name of preferences.
	private static String PREFERENCES_NAME = "ReportDesignIOPreferences";

	/******************************************************************************
	 * Saves the Report Writer Preferences.
	 * @param botElement Parent element
	 * @param table The view controller.
	 * @throws ConfigException2 On failure.
	 */
	private static void saveLayoutPreferences(Element botElement, ReportDesignRegistry table) throws ConfigException2
	{
		try
		{
			// Add the preferences element.
			String nameString = "ReportLayoutMgrPreferences";					
			Element reportPrefElement = XmlHelper.createElement(nameString, botElement);
			// Add the PropertyList.
			nameString = "PropertyList";					
			XmlHelper.createElement(nameString, reportPrefElement);
			// Now write out the preferences.
			ScheduleKeys.writeSortBy(table.getSortColumn(), table.getSortMode(), table.getSortOrder(), reportPrefElement);
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't save report preferences.", e);
		}
	}
	/******************************************************************************
	 * Reads the active layout property.
	 * @param propertyElement The property to read.
	 * @param table The view controller.
	 * @throws ConfigException2 On failure.
	 */
	private static void readActiveLayoutProperty(Element propertyElement, ReportDesignRegistry table) throws ConfigException2
	{
		try
		{
			// Get the name string.
			String nameString = "Name";
			Object object = propertyElement.attributeValue(nameString);
			String nameField = (String) object;
			// Get the value string.
			nameString = "Value";
			String valueField = propertyElement.attributeValue(nameString);
			// Is this the active layout?
			nameString = "ActiveReportLayout";
			if (nameField.equals(nameString))
			{
				// Set the active layout.
				table.onNameChanged(valueField);
			}
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't load report properties.", e);			
		}			
	}
	/******************************************************************************
	 * Reads the preferences set.
	 * @param preferencesList Element containing the preferences.
	 * @param table The view controller.
	 * @throws ConfigException2 On failure.
	 */
	private static void readPreferenceList(Element preferencesList, ReportDesignRegistry table) throws ConfigException2
	{
		try
		{
			// Read in the sort mode first.
			Iterator<Element> iterator = preferencesList.elementIterator();
			Element element = null;
			while (iterator.hasNext())
			{					
				element = iterator.next();					
				if (element == null)
				{
					continue;
				}
				// Skip elements other than the sort settings.
				if (!element.getName().equals("SortBy"))
				{
					continue;
				}							
				// Read the sort settings.				
				ScheduleKeys.SortSettings sortSettings = ScheduleKeys.parseSortSettings(element);
				// Did we get it?
				if (null != sortSettings)
				{
					// Set the settings.
					table.setSortOrder(sortSettings.sortOrder);
					table.setSortColumn(sortSettings.sortElementsBy);
					table.setSortMode(sortSettings.sortAscending);
				}
			}				
			// Read in the property list.
			String nameString = "PropertyList";					
			Element propertyList = preferencesList.element(nameString);
			// Return?
			if (propertyList == null)
			{
				return;
			}				
			// Read the layout.
			nameString = "Property";					
			Element propertyElement = propertyList.element(nameString);
			// Return?
			if (propertyElement == null)
			{
				return;
			}					
			// Set the report preferences.
			readActiveLayoutProperty(propertyElement, table);
		}
		catch (ConfigException2 rex)
		{
			throw rex;
		}	
		catch (Exception e)
		{
			ErrorLog.logError("Can't read report properties.", e);
		}
	}
	/******************************************************************************
	 * Saves the Report Writer Preferences.
	 * @param botElement Parent element.
	 * @param table The view controller.
	 * @throws ConfigException2 On failure.
	 */
	public static void savePreferences(Element botElement, ReportDesignRegistry table) throws ConfigException2
	{
		try
		{
			reportState = ReportLayoutManager.getInstance();		
			saveLayoutPreferences(botElement, table);
			// Clean up.
			ReportLayoutManager.reset();		
		}
		catch (ConfigException2 rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't save report preferences.", e);		
		}
	}
	/******************************************************************************
	 * Reads the report preferences from an element.
	 * @param preferency Element containing the report preferences.
	 * @param table The view controller.
	 * @throws ConfigException2 On failure.
	 */
	public static void loadPreferences(Element preferency, ReportDesignRegistry table) throws ConfigException2
	{
		try
		{
			reportState = ReportLayoutManager.getInstance();
			// Get the preferences element.
			String nameString = "ReportLayoutMgrPreferences";					
			Element preferencesList = preferency.element(nameString);
			// Did we get it?
			if (preferencesList == null)
			{
				return;
			}					
			// Read the preferences list.
			readPreferenceList(preferencesList, table);
			// Reset the singleton.
			ReportLayoutManager.reset();
		}
		catch (ConfigException2 rex)
		{
			throw rex;
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't read report property list.", e);
		}
	}
}
