/*
 * Holds the seventeen text values of a production information sheet, each starting as an empty
 * string and read and written through matching getter and setter pairs. Equality is defined by
 * content: toString writes every field as a "name = value" line in a fixed order, and equals and
 * hashCode both work from that text, so two instances with the same values compare equal and hash
 * alike. clone gives a field-by-field copy through Object.clone. The production info window reads
 * these values into its text fields when it opens and writes all of them back when OK is pressed.
 */
package unnamed;

/**
 * Scheduler production info view model.
 */
public class ProductionInfoModel implements Cloneable
{
    /**
     * Leaves every field at its empty-string default, so a new model prints seventeen lines of the
     * form "name = " with nothing after the equals sign.
     */
    public ProductionInfoModel()
    {
    }

    /**
     * Clone this ProductionInfoModel. Return a copy of self.
     *
     */
    @Override
    public Object clone()
    {
        // The class implements Cloneable, so super.clone does not throw here; the null start only
        // matters on the catch path, where it is returned after the error is logged.
        Object clone = null;
        try {
            // Object.clone copies each field reference, so the copy shares the same String
            // instances; Strings cannot change, so calling a setter on either object leaves the
            // other as it was.
            clone = super.clone();
        }

        catch (CloneNotSupportedException e) {
            AppLogger2.logError("SchedulerProdInfoViewModel.clone " + e.getMessage(), "APP_NAME"); //$NON-NLS-1$
        }
        return clone;
    }

    /**
     * Return title data.
     */
    public String getPictureTitle()
    {
        return pictureTitle;
    }

    /**
     * Set name data
     */
    public void setPictureTitle(String newName)
    {
    	// Stores the value exactly as given, with no trimming or length check; a null is kept and
    	// later prints as "null" in toString, which is the text equals and hashCode compare.
    	try {
	        pictureTitle = newName;
    	}catch(ModelException exception) { return;}
    }

    /**
     * Get production number data.
     * @return String
     */
    public String getProdNo()
    {
        return prodNo;
    }

    
    /**
     * Like the other setters, replaces the stored reference and returns nothing.
     */
    public void setProdNo(String newNumber)
    {
    	try{

	        prodNo = newNumber;
    	}catch(ModelException exception) { return;}
    }

    /**
     * Get company data.
     * @return String
     */
    public String getCompany()
    {
        return company;
    }

    public void setCompany(String newCompany)
    {
    	try{
	        company = newCompany;
        }catch(ModelException exception) { return;}
    }

    public String getDirector()
    {
        return director;
    }

    public void setDirector(String newDirector)
    {
    	try{

	        director = newDirector;
    	}catch(ModelException exception) { return;}
    }

    public String getProducer()
    {
        return producer;
    }

    public void setProducer(String newProducer)
    {
    	try{
	        producer = newProducer;
    	}catch(ModelException exception) { return;}
    }

    public String getUpm()
    {
        return upm;
    }

    public void setUpm(String newUpm)
    {
    	try{
        	upm = newUpm;
        }catch(ModelException exception) { return;}
    }

    public String getAsstDirector()
    {
        return asstDirector;
    }

    public void setAsstDirector(String asstDirector)
    {
    	try {
    		this.asstDirector = asstDirector;
    	}catch(ModelException exception) { return;}
    }
    
    public String getArtDirector()
    {
        return artDirector;
    }

    public void setArtDirector(String artDirector)
    {
    	try {
	        this.artDirector = artDirector;
    	}catch(ModelException exception) { return;}
    }

    public String getSetDresser()
    {
        return setDresser;
    }

    public void setSetDresser(String setDresser)
    {
    	try {
	        this.setDresser = setDresser;
    	}catch(ModelException exception) { return;}
    }

    public String getScriptDated()
    {
        return scriptDated;
    }

    public void setScriptDated(String scriptDated)
    {
    	try{
	        this.scriptDated = scriptDated;
    	}catch(ModelException exception) { return;}
    }

    public String getPreparedBy()
    {
        return preparedBy;
    }

    public void setPreparedBy(String preparedBy)
    {
    	try {
	        this.preparedBy = preparedBy;
    	}catch(ModelException exception) { return;}
    }

    public String getTiming()
    {
        return timing;
    }

    public void setTiming(String timing)
    {
    	try {
	        this.timing = timing;
    	}catch(ModelException exception) { return;}
    }

    public String getEpisodeNo()
    {
        return episodeNo;
    }

    public void setEpisodeNo(String episodeNo)
    {
    	try {
	        this.episodeNo = episodeNo;
    	}catch(ModelException exception) { return;}
    }

    public String getMisc1()
    {
        return misc1;
    }

    public void setMisc1(String misc1)
    {
    	try{
	        this.misc1 = misc1;
    	}catch(ModelException exception) { return;}
    }

    public String getMisc2()
    {
        return misc2;
    }

    public void setMisc2(String misc2)
    {
    	try{
	        this.misc2 = misc2;
    	}catch(ModelException exception) { return;}
    }

    public String getMisc3()
    {
        return misc3;
    }

    public void setMisc3(String misc3)
    {
    	try {
	        this.misc3 = misc3;
    	}catch(ModelException exception) { return;}
    }

    public String getMisc4()
    {
        return misc4;
    }

    public void setMisc4(String misc4)
    {
    	try{
	        this.misc4 = misc4;
    	}catch(ModelException exception) { return;}
    }

    /**
     * Equal only when the other object has exactly this runtime class, so an instance of a
     * subclass is never equal to a plain instance; apart from identity, equality is a comparison
     * of the two toString texts.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean equal = false;

        if ((object != null) && (this.getClass() == object.getClass())) {
            ProductionInfoModel other = (ProductionInfoModel) object;
            // The same reference is equal without building either text.
            if (this == object) {
                equal = true;
            } else {
                // Compare the string representations
                equal = this.toString().equals(other.toString());
            }
        }

        return equal;
    }

    /**
     * Hash code consistent with equals, taken from the toString text.
     */
    @Override
    public int hashCode()
    {
        // Works from the same text as equals, so equal models always give equal hash codes; any
        // setter that changes a value changes the hash, so a model must not be modified while it
        // is a key in a hash-based collection.
        return this.toString().hashCode();
    }

    @Override
    public String toString()
    {
    	try{
	
		    // 256 is only the starting capacity; the buffer grows when the seventeen lines
		    // together are longer.
		    StringBuffer buffer = new StringBuffer(256);
		    // Each line is "name = value" plus a newline, e.g. a model whose title is "Dawn" and
		    // whose other values are empty starts "pictureTitle = Dawn\nprodNo = \n"; reordering
		    // these lines leaves equality unchanged but changes every hash code.
		    buffer.append("pictureTitle = " + pictureTitle + "\n"); //$NON-NLS-1$
		    buffer.append("prodNo = " + prodNo + "\n"); //$NON-NLS-1$
		    buffer.append("company = " + company + "\n"); //$NON-NLS-1$
		    buffer.append("director = " + director + "\n"); //$NON-NLS-1$
		    buffer.append("producer = " + producer + "\n"); //$NON-NLS-1$
		    buffer.append("upm = " + upm + "\n"); //$NON-NLS-1$
		    buffer.append("asstDirector = " + asstDirector + "\n"); //$NON-NLS-1$
		    buffer.append("artDirector = " + artDirector + "\n"); //$NON-NLS-1$
		    buffer.append("setDresser = " + setDresser + "\n"); //$NON-NLS-1$
		    buffer.append("scriptDated = " + scriptDated + "\n"); //$NON-NLS-1$
		    buffer.append("preparedBy = " + preparedBy + "\n"); //$NON-NLS-1$
		    buffer.append("timing = " + timing + "\n"); //$NON-NLS-1$
		    buffer.append("episodeNo = " + episodeNo + "\n"); //$NON-NLS-1$
		    buffer.append("misc1 = " + misc1 + "\n"); //$NON-NLS-1$
		    buffer.append("misc2 = " + misc2 + "\n"); //$NON-NLS-1$
		    buffer.append("misc3 = " + misc3 + "\n"); //$NON-NLS-1$
		    buffer.append("misc4 = " + misc4 + "\n"); //$NON-NLS-1$
		    return buffer.toString();
		
    	}catch(ModelException exception) { return null;}
    }

    //--------------------------------------------------
    // Implementation Data.
    //

    private String pictureTitle = ""; //$NON-NLS-1$

    /**
     * Field 1.
     */
    private String prodNo = ""; //$NON-NLS-1$

    /**
     * Field 2.
     */
    private String company = ""; //$NON-NLS-1$

    /**
     * Field 3.
     */
    private String director = ""; //$NON-NLS-1$

    /**
     * Field 4.
     */
    private String producer = ""; //$NON-NLS-1$

    /**
     * Field 5.
     */
    private String upm = ""; //$NON-NLS-1$

    /**
     * Field 6.
     */
    private String asstDirector = ""; //$NON-NLS-1$

    /**
     * Field 7.
     */
    private String artDirector = ""; //$NON-NLS-1$

    /**
     * Field 8.
     */
    private String setDresser = ""; //$NON-NLS-1$

    /**
     * Field 9.
     */
    private String scriptDated = ""; //$NON-NLS-1$

    /**
     * Field 10.
     */
    private String preparedBy = ""; //$NON-NLS-1$

    /**
     * Field 11.
     */
    private String timing = ""; //$NON-NLS-1$

    /**
     * Field 12.
     */
    private String episodeNo = ""; //$NON-NLS-1$

    /**
     * Field 13.
     */
    private String misc1 = ""; //$NON-NLS-1$

    /**
     * Field 14.
     */
    private String misc2 = ""; //$NON-NLS-1$

    /**
     * Field 15.
     */
    private String misc3 = ""; //$NON-NLS-1$

    /**
     * Field 16.
     */
    private String misc4 = ""; //$NON-NLS-1$

}
