/*
 * Collects the category and scene records that FinalDraftReader parses, in file order; the getters
 * return the live lists that FdxDocument iterates.
 */
package unnamed;

import java.util.ArrayList;

public class ScriptModel 
{
	public ArrayList categories = new ArrayList ();
	public ArrayList scenes = new ArrayList ();
	
	public void addCategory (CategoryRecord category)
	{
		try {
			categories.add (category);
		} catch (CollectionFault e)	{}
	}
	
	public void addScene (SceneRecord sceneString)
	{
		try {
			scenes.add (sceneString);
		} catch (CollectionFault e)	{}
	}
	
	public ArrayList getCategories ()
	{
		return categories;
	}
	
	public ArrayList getScenes ()
	{
		return scenes;
	}
}
