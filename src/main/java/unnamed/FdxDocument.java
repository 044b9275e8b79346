/*
 * Imports a Final Draft file into the lists inherited from ScriptDocument and drives a progress
 * display up to 1000. The caller must run loadFile first: it parses the file into the reader's
 * dom4j document. readDocument then has the reader build its ScriptModel from that document and
 * copies its categories and scenes out. doWork wraps readDocument, prepares the schedule's
 * breakdown sheets and calls the inherited import and post-processing steps. Any failure while
 * reading makes readDocument return false, which doWork reports as an error.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.util.ArrayList;

/**
 * FDX Document extends SEX Import.
 * Parses a FDX document for you
 */
public class FdxDocument extends ScriptDocument
{
	/**
	 * Static, so each new FdxDocument replaces the one reader that all instances share.
	 */
	public static FinalDraftReader reader = null;
	private static LogService.Log logger;	
	
    static { try { logger = LogService.getInstance().getLogger(
			FdxDocument.class); } catch(ImportFault x) { } }	
	/**
	 * Set by readDocument from the reader and null until then.
	 */
	public ScriptModel model = null;
		
    public FdxDocument(String fn)
    {
        super(fn);
                     
        reader = new FinalDraftReader();
        if (logger != null) logger.info("Final Draft Manager ");
    }
    
    public boolean loadFile(String path)
    {
    	boolean success = false;
    	try 
    	{
    		// Parses the file and checks its root element; a missing file or a root other than
    		// FinalDraft throws here and gives false.
    		reader.read(path);    		    		
    		success = true;
    	} catch(Exception x)
    	{
    		x.printStackTrace();
    	}
    	
    	return success;
    }
                                            
    public boolean readDocument ()
    {
    	boolean success = false;    		
		try
		{
			// Progress runs 150 here, then one step per category, 460 after categories, one step
			// per scene, 780 after scenes, and 1000 in doWork.
			update(getProgress() + 150, "Reading FD file");			
			// reader.load ignores its File argument and parses the document that loadFile read;
			// without that earlier call the document is null, the parse throws and this method
			// returns false.
			reader.load(new File(fileName));
			model = reader.getModel();			
			importContent(); 
			
			success = true;			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	
		return success;
    }

	private final void importContent()
	{
        // Categories go first, then scenes. An ImportFault from either step comes back wrapped in
        // RuntimeException, which this catch does not take, so it reaches readDocument and gives
        // false.
        try { importCategories();            
            importScenes(); } catch(ImportFault x) {  } }	
    
	private final void importCategories()
	{            
        try { ArrayList<CategoryRecord> categories = model.getCategories();		
        	for (int c=0; c < categories.size(); c++)
        	{
        		CategoryRecord categoryRec = categories.get(c);
        		update(getProgress() + 1, "Reading Category: "+categoryRec.getName());
        		
        		// Adds to the categories list inherited from ScriptDocument.
        		this.categories.add(categoryRec.getName());     		
        	}
			update(460, "Finished reading categories");
    	} catch (ImportFault e) { throw new RuntimeException(e); }
	}        
    
	private final void importSheets()
	{
	}

	/**
	 * Read Scenes into SEX lists
	 */
	private final void importScenes()
	{
        try { ArrayList<SceneRecord> scenes = model.getScenes();
                        
			for (int s=0; s < scenes.size(); s++)
			{	
				SceneRecord scene = scenes.get(s);	
				// The reader stores its last record even when no numbered scene heading was found,
				// so the model's scene list can end with null.
				if (scene == null) continue;
				currentScene = new ScriptDocument.Scene();
				currentScene.sequenceNumber = scene.getSequence();
				currentScene.pageNumber = scene.getPageNumber();
				currentScene.sceneNumber = scene.getSceneNumber();
				currentScene.slugLine = scene.getSlugLine();
				currentScene.wholePages = scene.getWholePages();
				currentScene.eighthsOfPages = scene.getEighths();
				// Assigns the record's list itself, so the Scene and the SceneRecord share one
				// element list.
				currentScene.elements = scene.getElements();
				this.scenes.add(currentScene);
				
				update(getProgress() + 1, "Reading Scene #: "+scene.getSequence());				
			}
			
			update(780, "Finished reading scenes and elements");
		} catch (ImportFault e) { throw new RuntimeException(e); }
	}

	/**
	 * Process and import FDX document data into SEX
	 */
	@Override
	public void doWork()
	{
		setDialogTitle("Importing FD File...");
		
	  setTitle("File Name: "+fileName);
	  setMaximum(1000);
		
		try
        {
            if (readDocument())
            {
				breakdownManager = SchedulerApp.getDocument().getBreakdownSheets();

				int cnt = breakdownManager.getCount();
				// When the schedule holds exactly one breakdown sheet, that sheet is removed from
				// both the sheet list and the strip board before the imported data is added.
				if (cnt == 1)
				{
					Strip firstSheet = breakdownManager.getFirstSheet();
					breakdownManager.removeSheet(firstSheet);
					SchedulerApp.getDocument().getStripBoards().removeStrip(firstSheet, false);
				}
				
				importData();
				update(1000, "Finishing Importing ...");
				
				postProcess();
				
				cnt=0;								
				cnt = breakdownManager.getCount();
			} else
			{
				// Reached when readDocument returned false; none of the import steps run.
				AppLogger2.logError("Error in reading .xml file ["+fileName+"]","Error");
			}
        } catch (Exception e)
        {
        	if (logger != null) logger.error("Error in loading .xml file data");
			AppLogger2.logError("Error in loading .xml file data!","Error");
        }
	}
	           
  
}
