/*
 * Turns a Final Draft XML file into a ScriptModel of category records and scene records with their
 * tagged elements. read must come first: it builds the dom4j document with external entities and
 * external DTD loading turned off, and it rejects files whose root is not FinalDraft. load then
 * reads categories and then scenes from that document into the model. The model is created once in
 * the constructor and never reset, so a second load appends the same records again.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.SimpleVariableContext;

/**
 * Reads Final Draft XML data from a .FDX file type into
 * a reasonable recognizable format: Model in ScriptModel.
 */
public class FinalDraftReader
{
	public Document document = null;
    public SAXReader reader = null;
    public ScriptModel model;
	private static LogService.Log logger;	
	
    static { try { logger = LogService.getInstance().getLogger(
			FinalDraftReader.class); } catch(ReadFault x) { } }	
    
    public FinalDraftReader()
    {
	    
	    model = new ScriptModel();
	    logger.info("Finl Draft Reader");
    }
    
    /**
     * Calls parseDocument () on the document already read
     */
    public void load(File file) throws Exception
    {	  	   
        // Works only after read has set document; otherwise the XPath calls throw
        // NullPointerException, which the ReadFault catch in parseDocument does not take.
        parseDocument ();    
    }

    /**
     * Scan through nodes in file and extract categories and info
     */
    private final void parseDocument() throws Exception
    {
		// Categories are read before scenes. A NumberFormatException from a malformed scene length
		// also passes through here, because only ReadFault is caught.
		try {			
			readCategories ();
			readScenes ();
		} catch (ReadFault e) {}
	}        			

	public ScriptModel getModel()
	{
	    return model;
	}
	          
    public void read (String fileName) throws Exception
    {	           	    	
	try {
	    reader = new SAXReader();		
	    // external entities and DTDs are not needed to read FDX files
	    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    document = reader.read (new File (fileName));
	    
	    System.out.println("Validating FD file");
	    
	    // Validate FD document
	    List finalDraft = document.selectNodes ("/FinalDraft");			
	    // The absolute path /FinalDraft matches only a root element of that name with no
	    // namespace; any other root throws, so loadFile reports failure.
	    if (finalDraft.size () == 0)
	    {
	    	throw new Exception ("Invalid Final Draft XML file");
	    } 	
	    
	} catch (ReadFault e) {}	
    }
                           
    private final void readScenes() throws NullPointerException
    {	    				
	// Only scene heading, action and character paragraphs are visited, in document order; other
	// paragraph types neither start scenes nor contribute tagged elements.
	List paragraphs = document.selectNodes ("/FinalDraft/Content/Paragraph[@Type='Scene Heading' or @Type='Action' or @Type='Character']");	    
	SceneRecord sceneRecord = null;
	int sceneCount = 0;
		
	System.out.println("Reading scenes");
	
	if (paragraphs == null)	return;

	Iterator itParagraphs = paragraphs.iterator ();
	while (itParagraphs.hasNext ())
	{							
		Element element = (Element) itParagraphs.next ();
					
		// A Number attribute marks the start of a scene: the record built so far is stored and a
		// new one begins.
		if (element.attributeValue("Number") != null)		
		{				
			if (sceneRecord != null)
			{				
				model.addScene(sceneRecord);
				sceneRecord = null;				
			}
								
			String slugLine = "";
			String lengthAsString = "";
			String eights = "";
			String wholePages = "";
			String pageNo = "";
			String sequenceNo = "";
			String sceneNo = "";

			// The sequence is the 1-based count of numbered paragraphs, not the Number attribute,
			// so the third numbered heading gets sequence 3.
			sceneCount++;
			sequenceNo = String.valueOf(sceneCount);

			// -----
			// Extract SceneNo
			// -----
			String sNo = element.attributeValue("Number");
			if (sNo == null)
				sceneNo = "";
			else sceneNo = sNo.trim ();
							
			// -----
			// Extract Slug Line
			// -----
			Element elementText = element.element ("Text");
			if (elementText != null)
			{					
				String s = elementText.getText();
				if (s == null) 
					slugLine = "";
				else slugLine = s.trim ();	
			}

			// -----
			// Extract Length in 'whole plus eigth'
			// can be just eighths, eg 4/8
			// -----
			Element elementSceneProperties = element.element ("SceneProperties");
			if (elementSceneProperties != null)
			{
				String sLength = elementSceneProperties.attributeValue("Length");
				if (sLength == null)
					lengthAsString = "";
				else lengthAsString = sLength.trim();						
			}
										
			// Length is either whole pages and eighths or eighths alone. For example "1 4/8" gives
			// whole pages 1 and eighths "4/8", while "4/8" gives whole pages 0 and eighths "4/8".
			String[] wholeEights = lengthAsString.split(" ");
			if (wholeEights.length == 2)
			{							
				wholePages = (wholeEights[0]).trim();
				eights = ((wholeEights[1])).trim();
			} else
			{
				wholePages = String.valueOf(0);
				eights = (wholeEights[0]).trim();
			}
			// Keeps the numerator only, so "4/8" becomes 4. An empty length gives one empty part,
			// which becomes "0" below.
			String[] splitByDivison = eights.split("/");
			eights = splitByDivison[0];

			// -----
			// Extract page number
			// -----
			if (elementSceneProperties != null)
			{
				String sPage = elementSceneProperties.attributeValue("Page");
				if (sPage == null)
					pageNo = "";
				else pageNo = sPage.trim();
			}
			if (sequenceNo.trim().length() == 0)
				sequenceNo = "0";
			if (wholePages.trim().length() == 0)
				wholePages = "0";
			if (eights.trim().length() == 0)
				eights = "0";
				
			// Integer.parseInt throws NumberFormatException for non-numeric text, which ends the
			// whole parse.
			sceneRecord = new SceneRecord (
				Integer.parseInt(sequenceNo),
				sceneNo, // label
				pageNo,
				sequenceNo,
				Integer.parseInt(wholePages),
				Integer.parseInt(eights),
				slugLine);
		}
					
		// Paragraphs before the first numbered heading have no record, so their tagged elements
		// are dropped.
		if (sceneRecord == null) continue;
				
		SimpleNamespaceContext simpleNamespaceContextWithDefault = new SimpleNamespaceContext ();		    			    		
		simpleNamespaceContextWithDefault.addNamespace ("fd", "http://www.finaldraft.com/ns/Tagger");		    		
		// The leading // searches the whole document whatever the context node is, so the ancestor
		// test below is what limits matches to this paragraph.
		XPath elementInstanceXPath = element.createXPath ("//fd:TaggerElementInstance");		    			    	
		elementInstanceXPath.setNamespaceContext (simpleNamespaceContextWithDefault);		    
		List elementInstances = elementInstanceXPath.selectNodes (element);
					
		if (elementInstances == null) continue;

		Iterator itElementInstances = elementInstances.iterator ();
		while (itElementInstances.hasNext ())
		{									
			Element elementInstance = (Element) itElementInstances.next ();
			// Keeps only instances whose great-grandparent is this paragraph, that is, those
			// nested exactly three levels below it.
			if (elementInstance.getParent().getParent().getParent() == element)
			{				
				String id = "";
				String category = "";						
				String eID = elementInstance.attributeValue ("ElementID");

				if (eID != null)
					id = eID.trim();
								
				String cID = elementInstance.attributeValue ("CategoryID");			
				if (cID != null)
					category = cID.trim();

				// ids are bound as XPath variables, not pasted into the query
				SimpleVariableContext idVariables = new SimpleVariableContext ();
				idVariables.setVariableValue ("id", id);
				idVariables.setVariableValue ("category", category);

				// Looks up the element definition anywhere in the document by its ElementID;
				// selectSingleNode yields the first match or null.
				XPath xPathSelector = document.createXPath ("//fd:Element[@ElementID=$id]");				
				xPathSelector.setNamespaceContext (simpleNamespaceContextWithDefault);				
				xPathSelector.setVariableContext (idVariables);
				Node elementNode = xPathSelector.selectSingleNode (document);

				XPath categoryXPath = document.createXPath ("//fd:Category[@ID=$category]");			
				categoryXPath.setNamespaceContext (simpleNamespaceContextWithDefault);				
				categoryXPath.setVariableContext (idVariables);
				Node categoryNode = categoryXPath.selectSingleNode (document);

				String value = "";							

				// A null result fails instanceof, so an id with no matching definition gives an
				// empty value instead of an exception.
				if (elementNode instanceof Element)
				{
					String eText = ((Element) elementNode).attributeValue ("Text");
					if (eText != null)
						value = eText.trim();
					else value = "";
				}

				String categoryName = "";
				if (categoryNode instanceof Element)
				{
					String cText = ((Element) categoryNode).attributeValue ("Text");
					if (cText != null)
						categoryName = cText.trim ();
					else categoryName = "";
				}
								
				// Each scene element pairs the tagged element's Text with its category's Text and
				// is appended in document order.
				ScriptDocument.SceneElement sceneElement = 
					new ScriptDocument.SceneElement(value, categoryName);
				sceneRecord.addElement(sceneElement);					
			}						
		}					
	}
	// Stores the final record, which the loop never stores itself; when there was no numbered
	// paragraph this adds null.
	model.addScene(sceneRecord);
	System.out.println("Done reading scenes");
    }
    
    private final void readCategories ()
    {	           	    	
	SimpleNamespaceContext simpleNamespaceContextWithDefault = new SimpleNamespaceContext ();
	simpleNamespaceContextWithDefault.addNamespace ("fd", "http://www.finaldraft.com/ns/Tagger");
	// Collects every Tagger Category element anywhere in the document, in document order.
	XPath categoryXPathSelector = document.createXPath ("//fd:Category");
	categoryXPathSelector.setNamespaceContext (simpleNamespaceContextWithDefault);
	List categoryNodeList = categoryXPathSelector.selectNodes (document);			
			
	System.out.println("Reading categories");
			
	Iterator itCategories = categoryNodeList.iterator ();
	while (itCategories.hasNext ()) 
	{								
		String category = "";							
		Node node = (Node) itCategories.next ();							
		// Null when the Category has no Text attribute, and the record keeps that null as its
		// name.
		String nodeText = ((Element) node).attributeValue ("Text");

		CategoryRecord categoryRec = 
			new CategoryRecord (nodeText);
								
		model.addCategory(categoryRec);
	}	
		 
	System.out.println("Done reading categories");          
    }
}
