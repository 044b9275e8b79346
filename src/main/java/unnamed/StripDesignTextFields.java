/*
 * Writes the text shapes of a strip design into dom4j XML elements and reads them back into a
 * StripLayout. On save, saveTextFields branches on the shape type. Dynamic text is then routed by
 * the ReportColumns node predicates, either to the writers here, which turn on-screen labels into
 * fixed keys such as COMMENTS or PAGE_NUMBER, or to other IO helpers. On load, loadStripboardLine
 * branches on the XML element name and turns keys back into labels. It then builds a TextBox,
 * restores its rectangle through TextRectIO and appends it to the list that
 * ElementParsers.selectList picks. Both entry points first store the layout manager in the static
 * context field that the helpers use, and most methods rethrow ReportException while only logging
 * other exceptions.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

public class StripDesignTextFields 
{
    /*
     * text fields on the design
     */
    static private final String ioFieldsKey = "StripDesignIOFields"; 
    /**
     * Layout manager for the save or load in progress, handed to TextRectIO and the other IO
     * helpers. Only saveTextFields and loadStripboardLine assign it, so the private helpers depend
     * on one of them having run first. Being static, it holds whichever manager was passed in
     * last.
     */
    static private  StripBoardLayoutMgr context = null;

   /*
    * ---------------------------------||-------------------------------------------------------------------------------------------
    *       SAVING TEXT FIELDS         ||
    * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static private String breakdownSheetFieldName( TextElement pn ) throws ReportException
    {
        // Maps the editor's on-screen label to the key stored in the FieldName attribute, and
        // parseBreakdownFieldName does the reverse: a field labelled ReportColumns.COMMENTS_LABEL
        // is saved as COMMENTS. A label matching none of the branches is logged but returned
        // unchanged, so it is still written as is.
        String	fieldName = pn.fieldName;    
        String 	result = fieldName;
        try 
        {  
	        // A null fieldName makes this equals throw; the catch logs it and the method returns
	        // null, because result was copied from fieldName.
	        if (fieldName.equals( ReportColumns.SHEET_LABEL ) )
	        {
	            result =  "SHEET_NUMBER" ;    
	        }   
	
	        else if (fieldName.equals( ReportColumns.COMMENTS_LABEL ) )
	        { 
	            result =  "COMMENTS";    
	        }
	   
	        else if (fieldName.equals( ReportColumns.DN_LABEL ) )
	        { 
	            result =  "DN";    
	        }
   
	        else if (fieldName.equals( ReportColumns.IE_LABEL ) )
	        {
	            result =  "IE";    
	        }
   
	        else if (fieldName.equals( ReportColumns.LOCATION_LABEL ) )
	        {
	            result =  "LOCATION";    
	        }
   
	        else if (fieldName.equals( ReportColumns.SCRIPT_PAGES_LABEL ) )
	        {  
	            result =  "NUM_SCRIPT_PAGES";    
	        }
	            
	        else if (fieldName.equals( ReportColumns.SCENES_LABEL) )
	        {
	            result =  "SCENES";    
	        }
   
	        else if (fieldName.equals( ReportColumns.SCRIPT_DAY_LABEL ) )
	        {
	            result =   "SCRIPT_DAY";    
	        }
   
	        else if (fieldName.equals( ReportColumns.SCRIPT_PAGE_LABEL ) )
	        {  
	            result =  "SCRIPT_PAGES";    
	        }
   
	        else if (fieldName.equals( ReportColumns.SEQUENCE_LABEL ) )
	        { 
	            result =  "SEQUENCE" ;   
	        }
   
	        else if (fieldName.equals( ReportColumns.SET_LABEL ) )
	        {  
	            result =  "SET";   
	        }
	        else if (fieldName.equals( ReportColumns.SHEET_LABEL ) )
	        {  
	            result =  "SHEET_NUMBER" ;   
	        }
	        else if (fieldName.equals( ReportColumns.SYNOPSIS_LABEL ) )
	        {  
	            result =  "SYNOPSIS" ;   
	        }
	        else if (fieldName.equals( ReportColumns.UNIT_LABEL ) )
	        {  
	            result =  "UNIT" ;   
	        }
	        else if (fieldName.equals( ReportColumns.ESTIMATE_TIME_LABEL ) )
	        {  
	            result =  "ESTIMATE_TIME" ;   
	        }
	        else
	        	ErrorLog.logError("Can't load Breakdown Sheet Fieldname " + result, null);            
        }
        catch (Exception e)
        {  	
            ErrorLog.logError("Can't load Strip Design Breakdown Sheet Field Name ", e);
        }
        return result;
    }
   /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  saveBreakdownSheetField
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */ 
    static private void saveBreakdownSheetField( Element element, TextBox pnh ) throws ReportException
    {
    
        try 
        { 
            // Each breakdown field becomes one BDSField child that carries the rectangle
            // attributes from TextRectIO plus a FieldName key; loadStripboardLine looks for this
            // element name.
            Element nextElement  = XmlHelper.createElement(  "BDSField", element );
           
       
            TextRectIO.saveTextRectAttributes( nextElement, pnh, context );
            // Because the lookup falls back to the raw label and parseBreakdownFieldName also
            // keeps unknown keys, an unknown label is written and read back verbatim.
            String fieldName =  breakdownSheetFieldName( pnh.getEditor() );
            
            XmlHelper.addAttribute(  "FieldName", nextElement,  fieldName  );
        }
        catch (ReportException re)
        {
        	// ReportException is passed up so the caller sees it; any other failure is only logged
        	// and never reaches the caller.
        	throw re;
        }
        catch (Exception e)
        {  	
            ErrorLog.logError("Can't save Strip Design Breakdown Sheet Field ", e);
        }
    }
   /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  saveElementIdListField
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */ 
    static private void saveElementIdListField( Element element, TextBox pnh) throws ReportException
    {
 
        try 
        {
            // Written as BDSElementsIDListField with FieldName always set to ID_LIST_KEY, so only
            // CategoryName differs from one such field to the next.
            Element nextElement  = XmlHelper.createElement(  "BDSElementsIDListField", element );
            TextRectIO.saveTextRectAttributes( nextElement, pnh, context );
            XmlHelper.addAttribute( "FieldName", nextElement, ReportColumns.ID_LIST_KEY );
            // Assumes the editor of an ID-list node is a SortedNameField; otherwise the
            // ClassCastException is logged below and CategoryName is not written.
            String categoryName = ((SortedNameField) pnh.getEditor()).getLabel();
            XmlHelper.addAttribute( "CategoryName" , nextElement, categoryName );
           
        }
        catch (ReportException re)
        {
        	throw re;
        } 
        catch ( Exception e )
        { 
            ErrorLog.logError( "Can't save Strip Design Element ID List Field ",e );      
        }
    }
     /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  functionFieldName
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */
    static private String functionFieldName( TextBox pnh ) throws ReportException
    {        
    	// Maps a function field's label to the key saved in the Function attribute, and
    	// parseFunctionFieldName is its inverse: ReportColumns.PAGE_NUMBER_LABEL becomes
    	// PAGE_NUMBER. Each match returns at once. A null editor throws on the line that copies
    	// fieldName, before result changes, so the catch logs it and the empty string is returned.
    	String result = "";
        try
        {   
            TextElement pn = pnh.getEditor();  
            result = pn.fieldName;
            if ( pn != null )
            {
                if ( pn.fieldName.equals( ReportColumns.PAGE_NUMBER_LABEL ) ) 
                {
                    return  "PAGE_NUMBER" ; 
                }
                else if (  pn.fieldName.equals( ReportColumns.TODAYS_DATE_LABEL ) ) 
                {
                    return  "RENDER_DATE";   
                }    
                else if ( pn.fieldName.equals( ReportColumns.SCHEDULE_DAY_NUMBER_LABEL ) ) 
                {
                    return   "SCHEDULED_DAY_NUMBER"; 
                }
                else if ( pn.fieldName.equals( ReportColumns.SHOOTING_DATE_LABEL )) 
                {
                    return  "SCHEDULED_DATE";   
                }
                else if (pn.fieldName.equals( ReportColumns.FIND_CRITERIA_LABEL ) )  
                {
                    return   "SELECT_CRITERIA" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.TIME_LABEL ) )  
                {
                    return  "TIME" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.FILE_NAME_LABEL ) ) 
                {
                    return  "FILE_NAME" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.REPORT_NAME_LABEL ) )   
                {
                    return  "REPORT_NAME" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.SCRIPT_VERSION_LABEL ) ) 
                {
                    return   "SCRIPT_VERSION" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.STRIPBOARD_DESCRIPTION_LABEL ) ) 
                {
                    return   "STRIPBOARD_DESCRIPTION" ; 
                }
                else if ( pn.fieldName.equals( ReportColumns.CURRENT_STRIP_LABEL ) ) 
                {
                    return   "CURRENT_STRIP" ; 
                }
                
                else if ( pn.fieldName.equals( ReportColumns.TOTAL_STRIPS_LABEL ) ) 
                {
                    return  "TOTAL_STRIPS"; 
                }
                else if ( pn.fieldName.equals( ReportColumns.WEEKDAY_LABEL ) ) 
                {
                    return  "WEEKDAY"; 
                }
                
                else if ( pn.fieldName.equals( ReportColumns.EST_TIME_TOTAL_LABEL ) ) 
                {
                    return    "EST_TIME_TOTAL"; 
                }
                // Reached only when no branch returned; result still holds the raw label, which is
                // returned and saved even though it is logged as unknown.
                ErrorLog.logError("Can't load Function Field Name " + result, null);   
            }
        }
        catch (Exception e)
        { 
             ErrorLog.logError("Can't load Strip Design Function Field  Name ", e);
        }
        return result;
    }
    /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  saveFunctionField
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */
	static 	private void saveFunctionField( Element element, TextBox pnh ) throws ReportException
    {
   
        try 
        {
            // FunctionField children carry the rectangle attributes and a Function key. On load,
            // parseFunctionFieldName turns a key it does not know into an empty name and the field
            // is skipped, so a raw label kept by functionFieldName's fallback is saved but does
            // not come back.
            Element nextElement  = XmlHelper.createElement(  "FunctionField", element );
       
            TextRectIO.saveTextRectAttributes( nextElement, pnh, context );
            String functionName =  functionFieldName( pnh );
            XmlHelper.addAttribute(  "Function", nextElement, functionName );
        }
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        { 	
            ErrorLog.logError( "Can't save Strip Design Function Field ", e );
        }
    }
    /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  saveProductionInfoField
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */
    static private void saveProductionInfoField( Element element, TextBox pnh, boolean rawName )  throws ReportException
    { 
        try
        {
            // One element name serves both production info and production label nodes, so loading
            // cannot tell them apart and handles both the same way.
            Element  nextElement = XmlHelper.createElement(  "ProductionInfoField", element );
   
            TextRectIO.saveTextRectAttributes( nextElement, pnh, context );
            
            // rawName is true for production label nodes, which keep the editor's field name
            // unchanged. Production info nodes are translated through PRODUCTION_INFO_TABLE.
            // Loading always applies translateKeyToLabel to this attribute, whichever way it was
            // written.
            String propertyName  = pnh.getEditor().fieldName;
           
            if (!rawName) {
				propertyName = ReportColumns.translateLabelToKey(propertyName,
						ReportColumns.PRODUCTION_INFO_TABLE);
			}

			XmlHelper.addAttribute("PropertyName", nextElement,
					propertyName);
           
        }
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        {
            ErrorLog.logError("Can't save Strip Design Production Info Field ", e);
        }
    }
   /* ---------------------------------------------------------------------------------------------------------------------------
    *                                  saveDynamicTextField
    * ---------------------------------\/------------------------------------------------------------------------------------------
   */
	static private void saveDynamicTextField( Element element, TextBox pnh ) throws ReportException
    {
      
        try 
        {
            TextElement pn = pnh.getEditor();
            // Routes by the first ReportColumns predicate that accepts the editor, so the order of
            // these checks matters: an editor matching two predicates is saved by the earlier
            // branch.
            if ( ReportColumns.isProductionInfoNode( pn ) )
            {
                // Production info and production label nodes share one writer and differ only in
                // the rawName flag.
                saveProductionInfoField( element, pnh, false );
            }
            else if ( ReportColumns.isProductionLabelNode(  pn ) )
            {
                saveProductionInfoField( element, pnh, true );
            }
            else if ( ReportColumns.isReportColumnNode( pn) )
            {
                saveFunctionField( element, pnh );
            }
            else if ( ReportColumns.isScriptRowKeyNode(  pn ) )
            {
                saveBreakdownSheetField( element, pnh );
            }
            else if ( ReportColumns.isRedFlagNode( pn  ) )
            {
                // Red flag fields are written without the layout manager, unlike the helpers
                // called in the following branches.
                RedFlagIO.saveRedFlagField( element, pnh );
            }
            else if ( ReportColumns.isNodeTypeTwo( pn ) )
            { 
                TableFieldIO.saveTableFields( element, pnh , context);
            }
            else if ( ReportColumns.isElementSumNode( pn  ) )
            {
              
                SumFieldIO.saveSumFields( element, pnh, context );
            }
            else if (ReportColumns.isIdListNode( pn ))
            { 
                saveElementIdListField (  element,  pnh );
            }
			else if (ReportColumns.isNodeTypeFour( pn ))
			{
				// Node types four and six go to the same category element writer.
				StripDesignIOElementField.writeCategoryElementFields(element,
						pnh, context);
			}
            else if (ReportColumns.isNodeTypeSix( pn ))
            { 
				StripDesignIOElementField.writeCategoryElementFields( element, pnh, context );
            }
            else
            {
            	// Editors matching no predicate are logged with their class, name and type, and no
            	// element is written for them.
            	ErrorLog.logError("Can't save Strip Design Dynamic Text Field " + pn.getClass() + "\n"
                    + "Field name is " + pn.fieldName + "\n"
                    + "Field Type is " + pn.fieldType, null);
            }
             
            
        }
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        {
            ErrorLog.logError("Can't save Strip Design Dynamic Text Field ", e);
        }
    }
    
    
	/**
	 * Entry point for saving one shape into element: it stores stripManager in context and then
	 * switches on shape.getType(). Type 1 goes to saveDynamicTextField, type 0 to StaticTextIO and
	 * type 6 to ReportDesignXml.writeReportImage. Any other type is logged and leaves nothing in
	 * the XML. Each branch casts the shape to the class its case expects, and a wrong class ends
	 * in a logged ClassCastException.
	 */
	static public void saveTextFields(Element element, CanvasShape shape,  StripBoardLayoutMgr stripManager) throws ReportException
	{
		
		try
		{
			// Set before the switch because the writers reached below receive or read context.
			context = stripManager;
	
			 switch(shape.getType())
			{
			    case 1:
			    {
			
			        // Estimate fields are skipped here, so no element is written for them and they
			        // are missing from the saved layout.
			        if (!ReportColumns.isEstimateField(((TextBox)shape).getEditor().getFieldName()))
			        { 
			            saveDynamicTextField( element, (TextBox)shape );
			        }
			        
			    } break;
			
			    case 0:
			    {
			        StaticTextIO.saveStaticTextField( element, (TextBox )shape, context );
			    } break;
			
			    case 6:
			    {
			        // Images are written only while a schedule is open; otherwise the shape is
			        // dropped from the saved layout.
			        if (SchedulerApp.getDocumentManager().hasSchedule())
			        {
			            ReportDesignXml.writeReportImage(element, (ReportImageElement) shape);
			        }
			    } break;
			
			    default:
			    {
			       // Only the log records that such a shape was left out of the saved layout.
			       ErrorLog.logError("Unknown GUIShape type: " + shape.getType() + " for class " + shape.getClass().getName(), null);
			    } break;
			}
		}
		catch (ReportException re)
		{
			throw re;
		}
		catch (Exception e)
		{
			ErrorLog.logError("Can't save Strip Design Text Fields ", e);
		}
  
	}
 
   /* ---------------------------------||------------------------------------------------------------------------------------------
   *    	LOADING TEXT FIELDS         ||
   * ---------------------------------\/------------------------------------------------------------------------------------------
*/



	private static String parseFunctionFieldName(Element field)
			throws ReportException {
		// Inverse of functionFieldName: RENDER_DATE, for example, gives
		// ReportColumns.TODAYS_DATE_LABEL. An unknown key is logged and yields the empty string,
		// which makes loadFunctionField skip the field. If the Function attribute is missing,
		// fName is null and equals throws. The exception is logged, and the method returns null
		// because result was copied from fName.
		String result = "";

		String fName = field.attributeValue("Function");
		result = fName;

		try {
			if (fName.equals("PAGE_NUMBER")) {
				result = ReportColumns.PAGE_NUMBER_LABEL;
			} else if (fName.equals("RENDER_DATE")) {
				result = ReportColumns.TODAYS_DATE_LABEL;
			} else if (fName.equals("SCHEDULED_DAY_NUMBER")) {
				result = ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
			} else if (fName.equals("SCHEDULED_DATE")) {
				result = ReportColumns.SHOOTING_DATE_LABEL;
			} else if (fName.equals("SELECT_CRITERIA")) {
				result = ReportColumns.FIND_CRITERIA_LABEL;
			} else if (fName.equals("TIME")) {
				result = ReportColumns.TIME_LABEL;
			} else if (fName.equals("FILE_NAME")) {
				result = ReportColumns.FILE_NAME_LABEL;
			} else if (fName.equals("REPORT_NAME")) {
				result = ReportColumns.REPORT_NAME_LABEL;
			} else if (fName.equals("SCRIPT_VERSION")) {
				result = ReportColumns.SCRIPT_VERSION_LABEL;
			} else if (fName.equals("STRIPBOARD_DESCRIPTION")) {
				result = ReportColumns.STRIPBOARD_DESCRIPTION_LABEL;
			} else if (fName.equals("CURRENT_STRIP")) {
				result = ReportColumns.CURRENT_STRIP_LABEL;
			} else if (fName.equals("TOTAL_STRIPS")) {
				result = ReportColumns.TOTAL_STRIPS_LABEL;
			} else if (fName.equals("WEEKDAY")) {
				result = ReportColumns.WEEKDAY_LABEL;
			} else if (fName.equals("EST_TIME_TOTAL")) {
				result = ReportColumns.EST_TIME_TOTAL_LABEL;
			} else {
				ErrorLog.logError(
						"Can't parse Strip Design Function Field Name " + fName,
						null);
				result = "";
			}
		} catch (Exception e) {
			ErrorLog.logError("Can't parse Strip Design Function Field Name ", e);

		}
		return result;
	}
    
    /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  loadFunctionField
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static private void loadFunctionField(Element field, StripLayout stripboardLine, int textareaType )   
    		throws ReportException
    {
    	try 
        {
            // The label names a new TextBox, TextRectIO restores its rectangle from the same XML
            // element, and selectList uses textareaType to pick which list of stripboardLine
            // receives it. A null name from a missing Function attribute throws at length() and is
            // logged below, so no field is added.
            String fieldNm =      parseFunctionFieldName( field );
            if (fieldNm.length() != 0 )
            {
	                TextBox pnh = new TextBox(1, 1, fieldNm);
	                TextRectIO.loadTextArea( field, pnh, context );   
	                ElementParsers.selectList( stripboardLine, textareaType ).add( pnh );
      
            }
            
        }
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        { 
            ErrorLog.logError( "Can't load Strip Design Function Field ", e );
        }
    }
    
    /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  loadProductionInfoField
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static private void loadProductionInfoField(Element field, StripLayout stripboardLine,  int textareaType  ) 
                throws ReportException
    {
        try
        {
			// PropertyName always passes through translateKeyToLabel, even for fields saved with
			// rawName true. An empty translation drops the field.
			String fieldName =  ReportColumns.translateKeyToLabel(field.attributeValue("PropertyName"), ReportColumns.PRODUCTION_INFO_TABLE);
        	if ( fieldName.length() != 0)
            {
	                // Built the same way as a function field; only the name lookup differs.
	                TextBox pnh = new TextBox( 1, 1, fieldName );
	                TextRectIO.loadTextArea( field, pnh, context ); 
	                ElementParsers.selectList( stripboardLine, textareaType ).add( pnh );
            }        
        }
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        {
            ErrorLog.logError("Can't load Strip Design Production Info Field ", e);
        }
    }
    
    /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  parseBreakdownFieldName
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static private String parseBreakdownFieldName(Element field)
    		throws ReportException
    {
        	// Inverse of breakdownSheetFieldName: NUM_SCRIPT_PAGES, for example, gives
        	// ReportColumns.SCRIPT_PAGES_LABEL. Unlike parseFunctionFieldName, an unknown key is
        	// logged but kept as the result, so loadBreakdownField still builds a field named by
        	// the raw key and only an empty value drops it. A missing attribute leaves result null
        	// after the logged exception.
        	String result = "";
        	
          	String fName =   field.attributeValue( "FieldName" );
        	result = fName;
           
      
        	try
	        {   
		        if (fName.equals(  "SHEET_NUMBER"  ))
		        {
		            result = ReportColumns.SHEET_LABEL;     
		        }   
		
		        else if (fName.equals( "COMMENTS" ))
		        { 
		            result = ReportColumns.COMMENTS_LABEL;     
		        }
		   
		        else if (fName.equals( "DN"   ))
		        { 
		            result = ReportColumns.DN_LABEL;    
		        }
	   
		        else if (fName.equals( "IE"))
		        {
		            result = ReportColumns.IE_LABEL;     
		        }
	   
		        else if (fName.equals(  "LOCATION"))
		        {
		            result = ReportColumns.LOCATION_LABEL;    
		        }
	   
		        else if (fName.equals(  "NUM_SCRIPT_PAGES" ))
		        {  
		            result = ReportColumns.SCRIPT_PAGES_LABEL;    
		        }
		            
		        else if (fName.equals(  "SCENES" ))
		        {
		            result = ReportColumns.SCENES_LABEL;    
		        }
	   
		        else if (fName.equals(  "SCRIPT_DAY"))
		        {
		            result = ReportColumns.SCRIPT_DAY_LABEL;     
		        }
	   
		        else if (fName.equals(   "SCRIPT_PAGES" ))
		        {  
		            result =  ReportColumns.SCRIPT_PAGE_LABEL;    
		        }
		          
		        else if (fName.equals(  "SEQUENCE" ))
		        { 
		            result = ReportColumns.SEQUENCE_LABEL; 
		      
		        }
	   
		        else if (fName.equals(  "SET" ))
		        {  
		            result= ReportColumns.SET_LABEL;   
		        }
		           
		        else if (fName.equals(  "SHEET_NUMBER" ))
		        {  
		            result =  ReportColumns.SHEET_LABEL;   
		        }
		        
		        else if (fName.equals(  "SYNOPSIS" ))
		        {  
		            result =  ReportColumns.SYNOPSIS_LABEL;   
		        }
		        
		        else if (fName.equals(  "UNIT" ))
		        {  
		            result =  ReportColumns.UNIT_LABEL;   
		        }
		       
		        else if (fName.equals(  "ESTIMATE_TIME"  ))
		        {  
		            result =   ReportColumns.ESTIMATE_TIME_LABEL;  
		        }
		        
		        else
		        	ErrorLog.logError("Can't parse Strip Design Breakdown Field Name " + fName, null);      
		    }
		    catch (Exception e)
		    {  	
		        ErrorLog.logError("Can't parse Strip Design Breakdown Sheet Field Name ", e);
		    }  
        
        return result;
    }
     /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  loadBreakdownSheetField
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static private void loadBreakdownField(Element field, StripLayout stripboardLine, int textareaType )   
                 throws ReportException
    {
        try
        {
          
            	// A missing FieldName makes the parser return null, so length() throws and the
            	// exception is logged; no field is added.
            	String fName      =    parseBreakdownFieldName( field );       
                        
                if (fName.length() != 0)  
                { 
                    TextBox pnh = new TextBox( 1,1,fName);
                    TextRectIO.loadTextArea( field, pnh, context );    
                    ElementParsers.selectList( stripboardLine, textareaType ).add( pnh );               
                } 
     }
     catch (ReportException re)
     {
     	throw re;
     }
     catch (Exception e)
     {
            ErrorLog.logError("Can't load Strip Design Category Element Fields ", e); 
     }     
}
     /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  loadElementIdListField
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    
 
    static private void loadElementIdListField(Element idFieldElement, StripLayout stripboardLine, int textareaType )   throws ReportException 
    {
    	try
    	{
        	// FieldName falls back to ID_LIST_KEY when absent, and the TextBox is built with 3 as
        	// its second argument, where the other loaders here pass 1.
        	String fName  =  idFieldElement.attributeValue( "FieldName", ReportColumns.ID_LIST_KEY  );
        	TextBox tb = new TextBox( 1, 3, fName );
       
        	// Java evaluates the default argument even when CategoryName is present; without one the
        	// field takes the first category of the schedule (an empty name when it has none).
        	String categoryName = idFieldElement.attributeValue(  "CategoryName" , SchedulerApp.getDocument().getCategories().getFirstCategoryName() );
	        
	    	// The cast assumes this TextBox carries a SortedNameField editor; if it does not, the
	    	// exception is logged and the field is dropped. The category is set on the editor
	    	// before TextRectIO loads the rectangle.
	    	SortedNameField fi = (SortedNameField)tb.getEditor();
	    	fi.onValueChanged( categoryName );
	  
        	TextRectIO.loadTextArea( idFieldElement, tb, context );    
        	ElementParsers.selectList( stripboardLine, textareaType ).add( tb );
		}
    	catch (ReportException re)
    	{
    		throw re;
    	}
    	catch (Exception e)
        { 
            ErrorLog.logError("Can't load Strip Design Elements ID List Field ", e );       
        }
    }
     
    /* ---------------------------------------------------------------------------------------------------------------------------
     *                                  loadStripBoardLine
     * ---------------------------------\/------------------------------------------------------------------------------------------
    */
    static public void loadStripboardLine( Element element, StripLayout stripboardLine, int textareaType, StripBoardLayoutMgr stripManager  ) throws ReportException
    {
        // Entry point for loading one child element of a strip layout: it stores stripManager in
        // context and then picks a loader by element name, returning right after the first match.
        // BDSField, ProductionInfoField, FunctionField and BDSElementsIDListField are the names
        // the save methods above write. Any other name falls through to
        // ReportDesignXml.readReportItem at the end.
        try
        {    
    	    // Set first because the loaders reached below use context.
    	    context = stripManager;
        	CanvasShape shape = null;
            
            String elementName = element.getName();
            if (elementName.equals( "StaticText" ) )  
            {
                StaticTextIO.loadStaticTextFields( element, stripboardLine, textareaType, context);
                return;
            } 
            elementName = element.getName();
            if (elementName.equals( "BDSField" ) )  
            { 
                loadBreakdownField( element, stripboardLine, textareaType );
                return;
            } 
            elementName = element.getName();
            if (elementName.equals( "ProductionInfoField" ) )  
            { 
                loadProductionInfoField( element, stripboardLine, textareaType );
                
                return;     
            }
            elementName = element.getName();
            if (elementName.equals( "FunctionField" ) )  
            { 
                loadFunctionField( element, stripboardLine, textareaType );
                return;              
            }   
    
            elementName = element.getName();   
            if (elementName.equals( "BDSElementsIDListField" ) )
            { 
                loadElementIdListField( element, stripboardLine, textareaType );
                return;                          
            }
            elementName = element.getName(); 
            if (elementName.equals( "BDSCategoryElementsTableField" ) )
            {       
                TableFieldIO.loadTableFields( element, stripboardLine, textareaType , context);
                return;      
            }
            elementName = element.getName(); 
            if (elementName.equals( "BDSCategoryElementsOccurrenceCountField" ) )  
            { 
                SumFieldIO.loadSumFields( element, stripboardLine, textareaType , context);
                return;                        
            }    
            elementName = element.getName(); 
            if (elementName.equals( "BDSCategoryElementsField" ) ) 
            {
    	        // A BDSCategoryElementsField without a CategoryRef child is skipped without any
    	        // log entry.
    	        Element idList = element.element( "CategoryRef" );  
    	      	 
    	        if ( idList != null) 
    	        { 
    	        	
        	        String categoryNm = idList.attributeValue( "CategoryName"   );  
        	        // A CategoryName equal to ID_LIST_KEY, ignoring case, is loaded as an element
        	        // ID list field, and any other category goes to StripDesignIOElementField. A
        	        // CategoryRef without CategoryName makes this call throw, and the exception is
        	        // logged below.
        	        if ( categoryNm.equalsIgnoreCase( ReportColumns.ID_LIST_KEY ) ) 
        	        {
        	 	        { 	        	        	       		
           		        	loadElementIdListField( element, stripboardLine, textareaType );    
        		   	        return;   
   
        	  	        } 
        	        } 
    	        
    	             StripDesignIOElementField.loadCategoryElementFields( element, stripboardLine, textareaType, context );
        		     return;
    	        }  		    
    	        return;
            } 
               
            elementName = element.getName();
            if (elementName.equals( "BDSRedFlagField" ) )
            {
				// Red flag fields are loaded without the layout manager, just as saveRedFlagField
				// is called without it.
				RedFlagIO.loadRedFlagField(element, stripboardLine,
						textareaType);
				return;
			}
			// Catches every element name not matched above; a null shape means nothing is added,
			// and a non-null one is appended without further setup.
			shape = ReportDesignXml.readReportItem(element);
			if (shape != null) {
				ElementParsers.selectList(stripboardLine, textareaType).add(
						shape);
			}
        } 
        catch (ReportException re)
        {
        	throw re;
        }
        catch (Exception e)
        {
            ErrorLog.logError("Can't load Strip Design Stripboard Lines ", e);
        }
    }
}
