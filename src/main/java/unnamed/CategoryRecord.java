/*
 * Holds one category's name, which is null when the source Text attribute is missing.
 */
package unnamed;

public class CategoryRecord
{
	public String name = "";
	
	public CategoryRecord (String category)
    {
        name = category;
    }

	public String getName()
	{
		return name;
	}
}
