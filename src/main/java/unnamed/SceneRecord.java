/*
 * Holds one scene read by FinalDraftReader: its sequence, page and scene numbers, its length in
 * whole pages plus eighths, its slug line and its tagged elements in document order. FdxDocument
 * copies these values into a ScriptDocument.Scene.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Creates a given Scene Record while importing data from a .FDX file
 * 
 */
public class SceneRecord
{
	public int sequence;
	public String label;
	public String pageNumber = "";
	public String sceneNumber = "";
	public String  synopsis = "";
	public String generalNotes = "" ;
	public int wholePages = 0;
	public int eighths = 0;
	public String slugLine = "";
	/**
	 * Raw list of ScriptDocument.SceneElement; getElements returns this list itself, so callers
	 * share it.
	 */
	public ArrayList elements = new ArrayList ();
	private static LogService.Log logger;	

    static { try { logger = LogService.getInstance().getLogger(
			SceneRecord.class); } catch(SceneFault x) {  } }
	

	public SceneRecord(int sequenceNo, String label, String pageNo, String sceneNo, int wPages, int eighths, String slugLine)
	{
		sequence = sequenceNo;
		pageNumber = pageNo;
		sceneNumber = sceneNo;
		// For a length of 1 4/8 the reader passes 1 here and 4 as eighths.
		wholePages = wPages;
		this.eighths = eighths;
		this.slugLine = slugLine;
		logger.info(" Final Draft Scene ");
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public String getPageNumber()
	{
		return pageNumber;
	}
	
	public String getSceneNumber()
	{
		return sceneNumber;
	}
	
	public int getWholePages()
	{
		return wholePages;
	}
	
	public int getEighths()
	{
		return eighths;
	}
			
	public String getSlugLine()
	{
		return slugLine;
	}
	
	public ArrayList getElements()
	{
		return elements;
	}
	
	public void addElement(ScriptDocument.SceneElement element)
	{
		try {
			elements.add (element);
		} catch (SceneFault e)	{}
	}
}
