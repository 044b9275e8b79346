/*
 * Mutable holder for a report's reference, type, description, date, two address lines and an
 * integer of event flags. The constructor fills only the flags (0), the date (the current time)
 * and the reference (a time stamp from IdGenerator); the other strings stay null until set. The
 * flags can be set directly or derived from the type by updateFlagsFromType, whichever runs last
 * wins.
 */
package unnamed;

import java.util.Date;

public class ReportSettings
{
	private String 
		reference,
		type,
		description;
	
	private Date date;
	
	private String 
		address1, 
		address2;
	
	private int eventFlags;
		
	public ReportSettings()
	{
		eventFlags = 0;
		date = new Date();
		reference = IdGenerator.createTimeStamp();
	}	
	
	public boolean isAddressEmpty()
	{
		try
		{
			// Both addresses must have been set, since length() is called on each. The result is
			// true only when both are empty: "" and "x" give false.
			return (address1.length() == 0 && address2.length() == 0);		
		}
		catch (SettingsFault e)
		{
		}
		return false;
	}
		
	public String getReference()
	{
		return reference;
	}
	
	public void setReference(String reference)
	{
		try
		{
			this.reference = reference;
		}
		catch (SettingsFault e)
		{
		}
	}	
	
	public String getType() 
	{
		return type;
	}

	public void setType(String type)
	{
		try
		{
			this.type = type;
		}
		catch (SettingsFault e)
		{
		}
	}	
	
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description)
	{
		try
		{
			this.description = description;
		}
		catch (SettingsFault e)
		{
		}
	}
		
	public void setEventFlags(int eventFlags) 
	{
		try
		{
			// Negative values are clamped, so -5 stores 0 and any non-negative value is stored
			// unchanged.
			if (eventFlags < 0) 
			{
				this.eventFlags = 0;
			}
			else
			{
				this.eventFlags = eventFlags;
			}
		}
		catch (SettingsFault e)
		{
		}
	}
	
	public void updateFlagsFromType()
	{
		try
		{
			// type must be set first, because equals is called on it. The string match is exact
			// and case-sensitive.
			if (type.equals("Rehearsal - DOOD")) 
			{
				eventFlags = 8192;
			}
			else if (type.equals("Travel - DOOD")) 
			{
				eventFlags = 16384;
			}
			else if (type.equals("Fitting - DOOD"))
			{
				eventFlags = 4096;
			}
			else
			{
				// Any unmatched type resets the flags to 0, overwriting a value set earlier
				// through setEventFlags.
				eventFlags = 0;
			}
		}
		catch (SettingsFault e)
		{
		}
	}
	
	public int getEventFlags()
	{
		return eventFlags;
	}	
	
	public Date getDate()
	{
		return date;
	}
	
	public void setDate(Date date)
	{
		try
		{
			this.date = date;
		}
		catch (SettingsFault e)
		{
		}
	}	
	
	public String getAddress1()
	{
		return address1;
	}
	
	public void setAddress1(String address)
	{
		try
		{
			this.address1 = address;
		}
		catch (SettingsFault e)
		{
		}
	}
	
	public String getAddress2()
	{
		return address2;
	}	
	
	public void setAddress2(String address)
	{
		try
		{
			this.address2 = address;
		}
		catch (SettingsFault e)
		{
		}
	}
}
