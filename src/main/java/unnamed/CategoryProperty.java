package unnamed;

/**
 * A named, typed property of a category; sorts by order, which defaults to creation sequence.
 */
public class CategoryProperty implements Comparable, Cloneable
{


	private String name = "";
	private int type = PropertyEditor.TYPE_SINGLE_LINE;
	private int rows = PropertyEditor.SINGLE_LINE_ROWS;
	/**
	 * Shared by all instances; each constructor takes the next value as its order, so the third
	 * property created gets order 2.
	 */
	private static int instanceCount = 0;
	private int order = 0;

	private final static LogService.Log LOG =
		LogService.getInstance().getLogger(CategoryProperty.class);


	/**
	 * Constructor for the CategoryProperty object
	 */
	public CategoryProperty()
	{
		// Passes a null name, so getName returns null rather than the empty-string field default.
		this(null, PropertyEditor.TYPE_SINGLE_LINE);
		LOG.info(" Setting property for category");
	}

	/**
	 * Constructor for the CategoryProperty object
	 *
	 * @param propertyName
	 */
	public CategoryProperty(String propertyName)
	{
		this(propertyName, PropertyEditor.TYPE_SINGLE_LINE);
		LOG.info(" Setting property for category");
	}

	/**
	 * Constructor for the CategoryProperty object
	 *
	 * @param propertyName
	 * @param propertyType
	 */
	public CategoryProperty(String propertyName, int propertyType)
	{
		this.name = propertyName;
		this.type = propertyType;
		this.order = instanceCount++;
		LOG.info(" Setting property for category");
	}

	/**
	 * Method clone.
	 *
	 * @return  a clone of this instance.
	 */
	public Object clone()
	{
		CategoryProperty copy = null;
		try
		{
			// super.clone already copies every field, rows included; the reassignments below leave
			// the values unchanged.
			copy = (CategoryProperty) super.clone();
			copy.name = this.name;
			copy.type = this.type;
			copy.order = this.order;
		} catch (CloneNotSupportedException ce)
		{
			AppLogger2.logError("CategoryPropert.clone " + ce.getMessage(),
				"APP_NAME", null, ce);
		}
		// Returns null if super.clone throws.
		return copy;
	}

	/**
	 * Sets the Name attribute of the CategoryProperty object
	 *
	 * @param categoryName
	 */
	public void setName(String categoryName)
	{
		try
		{
			this.name = categoryName;
		} catch (PropertyException2 pe)
		{
		}
	}

	/**
	 * Gets the Name attribute of the CategoryProperty object
	 *
	 * @return  The Name value
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the Type attribute of the CategoryProperty object
	 *
	 * @return  The Type value
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Sets the Type attribute of the CategoryProperty object
	 *
	 * @param propertyType
	 */
	public void setType(int propertyType)
	{
		try
		{
			this.type = propertyType;
		} catch (PropertyException2 pe)
		{
		}
	}

	/**
	 * Gets the TypeName attribute of the CategoryProperty object
	 *
	 * @return  The TypeName value
	 */
	public String getTypeName()
	{
		try
		{
			return PropertyEditor.getTypeName(type);
		} catch (PropertyException2 pe)
		{
			return null;
		}
	}

	/**
	 * Sets the Rows attribute of the CategoryProperty object
	 *
	 * @param rowCount
	 */
	public void setRows(int rowCount)
	{
		try
		{
			this.rows = rowCount;
		} catch (PropertyException2 pe)
		{
		}
	}

	/**
	 * Gets the Rows attribute of the CategoryProperty object
	 *
	 * @return  The Rows value
	 */
	public int getRows()
	{
		return rows;
	}

	/**
	 * Gets the Order attribute of the CategoryProperty object
	 *
	 * @return  The Order value
	 */
	public int getOrder()
	{
		return order;
	}

	/**
	 * Sets the Order attribute of the CategoryProperty object
	 *
	 * @param index
	 */
	public void setOrder(int index)
	{
		try
		{
			this.order = index;
		} catch (PropertyException2 pe)
		{
		}
	}

	/**
	 * sorts properties by order. Required by Comparable interface
	 *
	 * @param obj
	 * @return  int
	 */
	public int compareTo(Object obj)
	{
		try
		{
			CategoryProperty other = (CategoryProperty) obj;
			// Compares order only, so two properties with equal order compare as 0 whatever their
			// names; a non-CategoryProperty argument throws ClassCastException.
			return (this.order < other.order) ? -1 :
				(this.order > other.order) ? 1 : 0;
		} catch (PropertyException2 pe)
		{
			return 0;
		}
	}

	/**
	 * Returns a string representation of the property, of the form
	 * [PropertyName],[PropertyType],[PropertyOrder]
	 *
	 * @return  String string form of the property
	 */
	public String toString()
	{
		try
		{
			// Name "Notes", type 5, order 2 gives "Notes,5,2"; rows is not included.
			return name + "," + new Integer(type) + "," + order;
		} catch (PropertyException2 pe)
		{
			return null;
		}
	}

}
