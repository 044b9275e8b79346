/*
 * Converts report-design shapes to dom4j XML elements and back, one field per element.
 * writeReportFields picks a writer by shape type and, for dynamic text, by testing the shape's
 * text node against the ReportColumns predicates. Each writer adds a child element named for the
 * field kind, stores rectangle data through ReportTextRectIO and adds attributes for that kind.
 * readReportFields dispatches on the element name to the matching reader, which turns the
 * attributes back into a TextBox and places it through ReportDesignUtil.addArea. Several kinds
 * store a token through a pair of mapping methods, so both halves of a pair must change together,
 * and both entry points set the static session field before any helper runs.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

public class ReportDesignFieldIo
{
    /**
     * Class name passed to the error and trace calls of the parse methods when they meet a stored
     * token they do not know.
     */
    private static final String ioFieldsClassName = "ReportDesignIOFields";
    /**
     * Session of the current read or write, set at the start of writeReportFields and
     * readReportFields and passed by the helpers to ReportTextRectIO, ReportDesignUtil and the
     * other IO classes. It stays set after the call returns, and a helper uses whichever session
     * the last entry call stored.
     */
    private static ReportLayoutManager session = null;

	/**
	 * Maps a text node's ReportColumns label to the token stored in the FieldName attribute of
	 * BDSField and BDSByDayField elements; parseBdsFieldName is its inverse. For example, a node
	 * whose fieldName equals ReportColumns.LOCATION_LABEL gives "LOCATION". An unrecognised label
	 * is logged and returned unchanged. A null fieldName makes the first equals throw, and that
	 * exception is logged and null is returned.
	 */
	private static String toBdsFieldName(TextElement node) throws ReportLayoutException, SeverityException
	{
        String fieldName = node.fieldName;
		try
		{
			if (fieldName.equals(ReportColumns.SHEET_LABEL))
			{
				fieldName = "SHEET_NUMBER";
			}
			else if (fieldName.equals(ReportColumns.COMMENTS_LABEL))
			{
				fieldName = "COMMENTS";
			}
			else if (fieldName.equals(ReportColumns.DN_LABEL))
			{
				fieldName = "DN";
			}
			else if (fieldName.equals(ReportColumns.IE_LABEL))
			{
				fieldName = "IE";
			}
			else if (fieldName.equals(ReportColumns.LOCATION_LABEL))
			{
				fieldName = "LOCATION";
			}
			else if (fieldName.equals(ReportColumns.SCRIPT_PAGES_LABEL))
			{
				fieldName = "NUM_SCRIPT_PAGES";
			}
			else if (fieldName.equals(ReportColumns.SCENES_LABEL))
			{
				fieldName = "SCENES";
			}
			else if (fieldName.equals(ReportColumns.SCRIPT_DAY_LABEL))
			{
				fieldName = "SCRIPT_DAY";
			}
			else if (fieldName.equals(ReportColumns.SCRIPT_PAGE_LABEL))
			{
				fieldName = "SCRIPT_PAGES";
			}
			else if (fieldName.equals(ReportColumns.SEQUENCE_LABEL))
			{
				fieldName = "SEQUENCE";
			}
			else if (fieldName.equals(ReportColumns.SET_LABEL))
			{
				fieldName = "SET";
			}
			else if (fieldName.equals(ReportColumns.SHEET_LABEL))
			{
				fieldName = "SHEET_NUMBER";
			}
			else if (fieldName.equals(ReportColumns.SYNOPSIS_LABEL))
			{
				fieldName = "SYNOPSIS";
			}
            else if (fieldName.equals(ReportColumns.UNIT_LABEL))
            {
                fieldName = "UNIT";
            }
            else if (fieldName.equals(ReportColumns.ESTIMATE_TIME_LABEL))
            {
                fieldName = "ESTIMATE_TIME";
            }
			else
			{
                ErrorLog.logError("Unknown BDS field type: " + "'" + fieldName + "'", null);
			}
		}
		catch (Exception ex)
		{
            LogHelper.log("Can't determine BSD field type.", ex);
		}
		return fieldName;
	}

	/**
	 * Maps a ByCatField node's label to its FieldName token: only ReportColumns.BOARD_ID_LABEL and
	 * NAME_LABEL are rewritten, to "Board ID" and "Name". Any other label is stored unchanged, so
	 * parseBdsDisplayName restores it only if it equals one of the literal strings that method
	 * lists.
	 */
	private static String toDisplayName(TextElement node)
	{
		String fieldName = node.fieldName;
		if (fieldName.equals(ReportColumns.BOARD_ID_LABEL))
		{
			fieldName = "Board ID";
		}
		else if (fieldName.equals(ReportColumns.NAME_LABEL))
		{
			fieldName = "Name";
		}
		
		return fieldName;
	}

	/**
	 * Writes a BDSByDayField element holding the rectangle data and the FieldName token from
	 * toBdsFieldName; readBdsByDayField reads it back. A ReportLayoutException is rethrown to the
	 * caller, and any other failure is logged and the method returns normally.
	 */
	private static void writeBdsByDayField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
	{
		try
		{
			Element fieldElement = XmlHelper.createElement("BDSByDayField", element);
			ReportTextRectIO.save(fieldElement, textShape, session);
			
			// toBdsFieldName logs its own failures, so an unknown label still produces a FieldName
			// attribute holding the label as is. On loading, parseBdsFieldName turns that into an
			// empty name and the reader adds no shape.
			String fieldName = toBdsFieldName(textShape.getEditor());
			XmlHelper.addAttribute("FieldName", fieldElement, fieldName);
		}
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save BDS 'by day' field.", ex);
        }
	}

	/**
	 * Same steps as writeBdsByDayField under the element name BDSField, read back by readBdsField;
	 * the two differ only in the element name and the log text.
	 */
	private static void writeBdsField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
	{
		try
		{
			Element fieldElement = XmlHelper.createElement("BDSField", element);
			ReportTextRectIO.save(fieldElement, textShape, session);
			
			String fieldName = toBdsFieldName(textShape.getEditor());
			XmlHelper.addAttribute("FieldName", fieldElement, fieldName);
		}
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save BDS field.", ex);
        }
	}

	/**
	 * Only DesignDataException is caught and logged here. Any other runtime exception reaches
	 * writeReportFields and is logged there.
	 */
	private static void writeByCatField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
	{
        try
        {
            String fieldName =  toDisplayName(textShape.getEditor());
            Element fieldElement = XmlHelper.createElement("ByCatField", element);
            XmlHelper.addAttribute("FieldName", fieldElement, fieldName);
            ReportTextRectIO.save(fieldElement, textShape, session);
        }
        catch (DesignDataException de)
        {
            LogHelper.log("Can't save 'by category' field.", de);
        }
	}

    /**
     * Writes a BDSElementsIDListField element. FieldName is always ReportColumns.ID_LIST_LABEL and
     * CategoryName comes from the SortedNameField editor's label, which readElementsIdListField
     * restores through onValueChanged. Any exception here, a ReportLayoutException included, is
     * logged and not passed up, unlike writeBdsField.
     */
    private static void writeBdsElementsIdListField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
    {
        try
        {
            Element fieldElement = XmlHelper.createElement("BDSElementsIDListField", element);
            ReportTextRectIO.save(fieldElement, textShape, session);
            XmlHelper.addAttribute("FieldName", fieldElement, ReportColumns.ID_LIST_LABEL);
            // The cast throws when the editor is not a SortedNameField; the catch below logs it,
            // after the rectangle data and FieldName have already been added to fieldElement.
            String categoryName = ((SortedNameField)textShape.getEditor()).getLabel();
            XmlHelper.addAttribute("CategoryName", fieldElement, categoryName);
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save BDS 'element ID list' field.", ex);
        }
    }

	/**
	 * Maps a function field's label to the token stored in the Function attribute;
	 * parseFunctionFieldName maps it back. For example, ReportColumns.TODAYS_DATE_LABEL is stored
	 * as "RENDER_DATE". TOTAL_PAGES_LABEL is stored as the label itself, and an unknown label is
	 * traced and returned unchanged.
	 */
	private static String getFunctionFieldName(TextBox shape) throws ReportLayoutException, SeverityException
	{
        String result = "";
        try
        {
            TextElement node = shape.getEditor();
            // result holds the raw label first, so a label that matches no branch below is
            // returned as it is.
            result = node.fieldName;

            if (node == null)
            {
                return result;
            }

            if (node.fieldName.equals(ReportColumns.PAGE_NUMBER_LABEL))
            {
                result = "PAGE_NUMBER";
            }
            else if (node.fieldName.equals(ReportColumns.TODAYS_DATE_LABEL))
            {
                result = "RENDER_DATE";
            }
            else if (node.fieldName.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
            {
                result = "SCHEDULED_DAY_NUMBER";
            }
            else if (node.fieldName.equals(ReportColumns.SHOOTING_DATE_LABEL))
            {
                result = "SCHEDULED_DATE";
            }
            else if (node.fieldName.equals(ReportColumns.FIND_CRITERIA_LABEL))
            {
                result = "SELECT_CRITERIA";
            }
            else if (node.fieldName.equals(ReportColumns.TIME_LABEL))
            {
                result = "TIME";
            }
            else if (node.fieldName.equals(ReportColumns.FILE_NAME_LABEL))
            {
                result = "FILE_NAME";
            }
            else if (node.fieldName.equals(ReportColumns.REPORT_NAME_LABEL))
            {
                result = "REPORT_NAME";
            }
            else if (node.fieldName.equals(ReportColumns.SCRIPT_VERSION_LABEL))
            {
                result = "SCRIPT_VERSION";
            }
            else if (node.fieldName.equals(ReportColumns.STRIPBOARD_DESCRIPTION_LABEL))
            {
                result = "STRIPBOARD_DESCRIPTION";
            }
            else if (node.fieldName.equals(ReportColumns.CURRENT_STRIP_LABEL))
            {
                result = "CURRENT_STRIP";
            }
            else if (node.fieldName.equals(ReportColumns.TOTAL_STRIPS_LABEL))
            {
                result = "TOTAL_STRIPS";
            }
            else if (node.fieldName.equals(ReportColumns.WEEKDAY_LABEL))
            {
                result = "WEEKDAY";
            }
            else if (node.fieldName.equals(ReportColumns.EST_TIME_TOTAL_LABEL))
            {
                result = "EST_TIME_TOTAL";
            }
            else if (node.fieldName.equals(ReportColumns.TOTAL_PAGES_LABEL))
            {
                result = ReportColumns.TOTAL_PAGES_LABEL;
            }
            else
            {
                Tracer.traceError("Unknown function field type '" + node.fieldName, "ReportDesignIOFields", "getFunctionFieldName", null);
            }
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't get function-field name.", ex);
        }
		return result;
	}

	/**
	 * Writes a FunctionField element with the rectangle data and the Function token from
	 * getFunctionFieldName; readFunctionField reads it. A ReportLayoutException is rethrown and
	 * other failures are logged.
	 */
	private static void writeFunctionField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
	{
        try
        {
            Element fieldElement = XmlHelper.createElement("FunctionField", element);
            ReportTextRectIO.save(fieldElement, textShape, session);

            String functionName = getFunctionFieldName(textShape);
            XmlHelper.addAttribute("Function", fieldElement, functionName);
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save function field.", ex);
        }
	}

	/**
	 * Writes a ProductionInfoField element whose PropertyName attribute names the production value
	 * to show. writeDynamicTextField sets rawKey according to which ReportColumns predicate
	 * matched the node.
	 */
	private static void writeProductionInfoField(Element element, TextBox textShape, boolean rawKey) throws ReportLayoutException, SeverityException
	{
        try
        {
            Element fieldElement = XmlHelper.createElement("ProductionInfoField", element);
            ReportTextRectIO.save(fieldElement, textShape, session);

            String propertyName = textShape.getEditor().fieldName;
           // Production-label nodes pass rawKey=true and keep the key as stored. Production-info
           // nodes are translated to their key through the production info table, and
           // readProductionInfoField translates the attribute back to a label.
           if (!rawKey)
            {
                propertyName = ReportColumns.translateLabelToKey(propertyName, ReportColumns.PRODUCTION_INFO_TABLE);
            }
            // Any exception, including a ReportLayoutException from ReportTextRectIO.save, is
            // logged by the catch below and not passed back to writeDynamicTextField.
            XmlHelper.addAttribute("PropertyName", fieldElement, propertyName);
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save 'production info' field.", ex);
        }
	}

    /**
     * Writes a CustomListField element from the BoardLabel editor's field name, category, display
     * mode, column count and header flag; readCustomListField restores the same values through the
     * matching setters. No checked exception is declared because any exception here, a failed cast
     * included, is caught and logged to ErrorLog.
     */
    private static void writeCustomListField(Element element, TextBox textShape)
    {
        try
        {
            BoardLabel textData = (BoardLabel)textShape.getEditor();
            String fieldName = textData.getFieldName();
            // The category is stored under the Category attribute and read back with onValueChanged.
            String category = textData.getCategoryName();
            String property = textData.getDisplayMode();
            int columnCount = textData.getColumns();
            boolean printCategory = textData.isShowHeader();
            Element fieldElement = XmlHelper.createElement("CustomListField", element);
            XmlHelper.addAttribute("FieldName", fieldElement, fieldName);
            XmlHelper.addAttribute("Category", fieldElement, category);
            XmlHelper.addAttribute("Property", fieldElement, property);
            // The reader parses ColCnt with Integer.parseInt and treats PrntCat as true only when
            // it equals "1", so these converters and the reader must agree on the text form.
            XmlHelper.addAttribute("ColCnt", fieldElement, ValueConverter.intToString(columnCount));
            XmlHelper.addAttribute("PrntCat", fieldElement, ValueConverter.boolToString(printCategory));
            ReportTextRectIO.save(fieldElement, textShape, session);
        }
        catch (Exception ex)
        {
            ErrorLog.logError("Can't save 'custom list' field.", ex);
        }
    }

    /**
     * Writes a RedFlagField element with the StripLabel editor's field name and five display
     * flags. The attribute names do not follow the getter names: RFFlag holds showIcon, RFElement
     * showName, RFName showCode, RFNote showDetail and RFDate showDate, and readRedFlagField
     * relies on exactly this pairing.
     */
    private static void writeRedFlagField(Element element, TextBox textShape)
    {
        try
        {
            StripLabel listElement = (StripLabel)textShape.getEditor();
            String fieldName = listElement.getFieldName();
            boolean showIcon = listElement.getShowIcon();
            boolean showName = listElement.getShowName();
            boolean showCode = listElement.getShowCode();
            boolean showDetail = listElement.getShowDetail();
            boolean showDate = listElement.getShowDate();
            Element fieldElement = XmlHelper.createElement("RedFlagField", element);
            XmlHelper.addAttribute("FieldName", fieldElement, fieldName);
            XmlHelper.addAttribute("RFFlag", fieldElement, ValueConverter.boolToString(showIcon));
            XmlHelper.addAttribute("RFElement", fieldElement, ValueConverter.boolToString(showName));
            XmlHelper.addAttribute("RFName", fieldElement, ValueConverter.boolToString(showCode));
            XmlHelper.addAttribute("RFNote", fieldElement, ValueConverter.boolToString(showDetail));
            XmlHelper.addAttribute("RFDate", fieldElement, ValueConverter.boolToString(showDate));
            ReportTextRectIO.save(fieldElement, textShape, session);
        }
        catch (Exception ex)
        {
            ErrorLog.logError("Can't save 'red flag' field.", ex);
        }
    }

	/**
	 * Chooses the writer for a dynamic text shape by testing its node against the ReportColumns
	 * predicates in order. The first match decides, so moving a branch changes the output for any
	 * node that satisfies more than one; a production-info node, for instance, is written with a
	 * translated key even if it also counts as a production label. isNodeTypeFour and
	 * isNodeTypeSix both go to ReportDesignCategoryIO.saveCategoryElementFields, and a node that
	 * matches none is logged and nothing is written.
	 */
	private static void writeDynamicTextField(Element element, TextBox textShape) throws ReportLayoutException, SeverityException
	{
        try
        {
            TextElement node = textShape.getEditor();

            if (ReportColumns.isProductionInfoNode(node))
            {
                writeProductionInfoField(element, textShape, false);
            }
            else if (ReportColumns.isProductionLabelNode(node))
            {
                writeProductionInfoField(element, textShape, true);
            }
            else if (ReportColumns.isReportColumnNode(node))
            {
                writeFunctionField(element, textShape);
            }
            else if (ReportColumns.isScriptRowKeyNode(node))
            {
                writeBdsField(element, textShape);
            }
            else if (ReportColumns.isScriptRowByDayNode(node))
            {
                writeBdsByDayField(element, textShape);
            }
            else if (ReportColumns.isNodeTypeTwo(node))
            {
                ReportTableFieldIO.save(element, textShape, session);
            }
            else if (ReportColumns.isElementSumNode(node))
            {
                ElementSumFieldIO.saveElementSumFieldData(element, textShape, session);
            }
            else if (ReportColumns.isIdListNode(node))
            {
                writeBdsElementsIdListField(element, textShape);
            }
            else if (ReportColumns.isNodeTypeFour(node))
            {
                ReportDesignCategoryIO.saveCategoryElementFields(element, textShape, session);
            }
            else if (ReportColumns.isNodeTypeSix(node))
            {
                ReportDesignCategoryIO.saveCategoryElementFields(element, textShape, session);
            }
            else if (ReportColumns.isBoardColumnNode(node))
            {
                writeByCatField(element, textShape);
            }
            else if (ReportColumns.isNodeTypeNine(node))
            {
                writeCustomListField(element, textShape);
            }
            else if (ReportColumns.isRedFlagNode(node))
            {
                writeRedFlagField(element, textShape);
            }
            else
            {
                LogHelper.log("Unknown type for 'dynamic text' field '" + node.fieldName +"'" + ": '" + node.fieldType + "'", (Throwable) null);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save 'dynamic text' field.", ex);
        }
	}

	/**
	 * Inverse of getFunctionFieldName: maps the Function attribute back to its ReportColumns
	 * label, so "SCHEDULED_DATE" gives SHOOTING_DATE_LABEL. An unknown token is logged and
	 * returned unchanged, so readFunctionField still builds a shape showing that token. When the
	 * attribute is missing, dom4j returns null, equals throws, the exception is logged and null is
	 * returned.
	 */
	private static String parseFunctionFieldName(Element element) throws ReportLayoutException, SeverityException
	{
		String functionName = element.attributeValue("Function");
		try
		{

		    if (functionName.equals("PAGE_NUMBER"))
			{
				return ReportColumns.PAGE_NUMBER_LABEL;
			}
		    else if (functionName.equals("RENDER_DATE"))
		    {
		    	return ReportColumns.TODAYS_DATE_LABEL;
		    }
		    else if (functionName.equals("SCHEDULED_DAY_NUMBER"))
		    {
		    	return ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
		    }
		    else if (functionName.equals("SCHEDULED_DATE"))
		    {
		    	return ReportColumns.SHOOTING_DATE_LABEL;
		    }
		    else if (functionName.equals("SELECT_CRITERIA"))
		    {
		    	return ReportColumns.FIND_CRITERIA_LABEL;
		    }
		    else if (functionName.equals("TIME"))
		    {
		    	return ReportColumns.TIME_LABEL;
		    }
		    else if (functionName.equals("FILE_NAME"))
		    {
		    	return ReportColumns.FILE_NAME_LABEL;
		    }
		    else if (functionName.equals("REPORT_NAME"))
		    {
		    	return ReportColumns.REPORT_NAME_LABEL;
		    }
		    else if (functionName.equals("SCRIPT_VERSION"))
		    {
		    	return ReportColumns.SCRIPT_VERSION_LABEL;
		    }
		    else if (functionName.equals("STRIPBOARD_DESCRIPTION"))
		    {
		    	return ReportColumns.STRIPBOARD_DESCRIPTION_LABEL;
		    }
		    else if (functionName.equals("CURRENT_STRIP"))
		    {
		    	return ReportColumns.CURRENT_STRIP_LABEL;
		    }
		    else if (functionName.equals("TOTAL_STRIPS"))
		    {
		    	return ReportColumns.TOTAL_STRIPS_LABEL;
		    }
		    else if (functionName.equals("WEEKDAY"))
		    {
		    	return ReportColumns.WEEKDAY_LABEL;
		    }
		    else if (functionName.equals("EST_TIME_TOTAL"))
		    {
		    	return ReportColumns.EST_TIME_TOTAL_LABEL;
		    }
		    else if (functionName.equals(ReportColumns.TOTAL_PAGES_LABEL))
            {
                return ReportColumns.TOTAL_PAGES_LABEL;
            }
		    else
		    {
                ErrorLog.logError("Unknown field type '" + functionName, ioFieldsClassName, "parseFunctionFieldName", null);
		    }
		}
		catch (Exception ex)
		{
            LogHelper.log("Can't extract function field name.", ex);
		}
		return functionName;
	}

	/**
	 * Builds a TextBox from a FunctionField element and adds it to the design area chosen by pos
	 * and flags. An empty name adds nothing. A null name from a missing Function attribute makes
	 * length() throw, and the catch below logs it.
	 */
	private static void readFunctionField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
        try
        {
            String functionName = parseFunctionFieldName(element);

            if (functionName.length() != 0)
            {
                TextBox textShape = new TextBox(1,
                        1,
                        functionName);

                ReportTextRectIO.read(element, textShape, session);
                ReportDesignUtil.addArea(textShape, pos, flags, session);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't read function field.", ex);
        }
	}

	/**
	 * Reads a ProductionInfoField: the stored PropertyName key is turned back into a label through
	 * PRODUCTION_INFO_TABLE and used as the TextBox text. An empty label adds nothing. Any
	 * exception, a ReportLayoutException included, is logged here and not rethrown.
	 */
	private static void readProductionInfoField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
        try
        {
            String propertyName = ReportColumns.translateKeyToLabel(element.attributeValue("PropertyName"), ReportColumns.PRODUCTION_INFO_TABLE);

            if (propertyName.length() != 0)
            {
                TextBox textShape = new TextBox(1,
                        1,
                        propertyName);


                ReportTextRectIO.read(element, textShape, session);
                ReportDesignUtil.addArea(textShape, pos, flags, session);
            }
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't read 'production info' field.", ex);
        }
	}

	/**
	 * Reads a BDSByDayField back, with its label from parseBdsFieldName; an unknown or missing
	 * token gives an empty name and no shape is added. readBdsField follows the same steps but
	 * passes 1 instead of 5 as the TextBox's second argument, so the two readers are not
	 * interchangeable.
	 */
	private static void readBdsByDayField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
		try
		{
			String fieldName = parseBdsFieldName(element);
			
			if (fieldName.length() != 0)
			{
				TextBox textShape = new TextBox(1,
                                                    5,
                                                    fieldName);


				ReportTextRectIO.read(element, textShape, session);
				ReportDesignUtil.addArea(textShape, pos, flags, session);
			}
		}
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't read BDS 'by day' field.", ex);
        }
	}

	/**
	 * Inverse of toBdsFieldName. "SCRIPT_PAGES" gives SCRIPT_PAGE_LABEL and "NUM_SCRIPT_PAGES"
	 * gives SCRIPT_PAGES_LABEL, so these two similar names must be paired the same way on both
	 * sides. Unlike the function parser, an unknown token gives an empty string, which makes both
	 * BDS readers skip the element. A missing FieldName attribute makes equals throw; the
	 * exception is logged and the empty result is returned.
	 */
	private static String parseBdsFieldName(Element element) throws ReportLayoutException, SeverityException
	{
		String fieldName = element.attributeValue("FieldName");
        String result = "";

		try
		{
            if (fieldName.equals("SHEET_NUMBER"))
            {
                result = ReportColumns.SHEET_LABEL;
            }
            else if (fieldName.equals("COMMENTS"))
            {
                result = ReportColumns.COMMENTS_LABEL;
            }
            else if (fieldName.equals("DN"))
            {
                result = ReportColumns.DN_LABEL;
            }
            else if (fieldName.equals("IE"))
            {
                result = ReportColumns.IE_LABEL;
            }
            else if (fieldName.equals("LOCATION"))
            {
                result = ReportColumns.LOCATION_LABEL;
            }
            else if (fieldName.equals("NUM_SCRIPT_PAGES"))
            {
                result = ReportColumns.SCRIPT_PAGES_LABEL;
            }
            else if (fieldName.equals("SCENES"))
            {
                result = ReportColumns.SCENES_LABEL;
            }
            else if (fieldName.equals("SCRIPT_DAY"))
            {
                result = ReportColumns.SCRIPT_DAY_LABEL;
            }
            else if (fieldName.equals("SCRIPT_PAGES"))
            {
                result = ReportColumns.SCRIPT_PAGE_LABEL;
            }
            else if (fieldName.equals("SEQUENCE"))
            {
                result = ReportColumns.SEQUENCE_LABEL;
            }
            else if (fieldName.equals("SET"))
            {
                result = ReportColumns.SET_LABEL;
            }
            else if (fieldName.equals("SHEET_NUMBER"))
            {
                result = ReportColumns.SHEET_LABEL;
            }
            else if (fieldName.equals("SYNOPSIS"))
            {
                result = ReportColumns.SYNOPSIS_LABEL;
            }
            else if (fieldName.equals("UNIT"))
            {
                result = ReportColumns.UNIT_LABEL;
            }
            else if (fieldName.equals("ESTIMATE_TIME"))
            {
                result = ReportColumns.ESTIMATE_TIME_LABEL;
            }
            else
            {
                ErrorLog.logError("Unknown field type '" + fieldName, ioFieldsClassName, "parseBDSFieldName", null);
            }
		}
		catch (Exception ex)
		{
            LogHelper.log("Can't extract BDS field name.", ex);
		}
		return result;
	}
	
	/**
	 * Maps the FieldName of ByCatField and RedFlagField elements to a ReportColumns label, so "Red
	 * Flag" gives RED_FLAG_LABEL. An unknown token is traced and gives an empty string, so the
	 * calling reader adds no shape. A missing attribute makes equals throw, which is logged, and
	 * the result is also empty.
	 */
	private static String parseBdsDisplayName(Element element) throws ReportLayoutException, SeverityException
	{
		String fieldName = element.attributeValue("FieldName");
        String result = "";
		try
		{
            if (fieldName.equals("Board ID"))
            {
                result =  ReportColumns.BOARD_ID_LABEL;
            }
            else if (fieldName.equals("Name"))
            {
                result =  ReportColumns.NAME_LABEL;
            }
            else if (fieldName.equals("Category"))
            {
                result = ReportColumns.CATEGORY_LABEL;
            }
            else if (fieldName.equals("Start Date"))
            {
                result =  ReportColumns.START_DATE_LABEL;
            }
            else if (fieldName.equals("Finish Date"))
            {
                result =  ReportColumns.FINISH_DATE_LABEL;
            }
            else if (fieldName.equals("Total Days"))
            {
                result = ReportColumns.TOTAL_DAYS_LABEL;
            }
            else if (fieldName.equals("Occurences"))
            {
                result = ReportColumns.OCCURENCES_LABEL;
            }
            else if (fieldName.equals("Quantity"))
            {
                result = ReportColumns.QUANTITY_LABEL;
            }
            else if (fieldName.equals("TotalPages"))
            {
                result =  ReportColumns.TOTAL_PAGES_LABEL;
            }
            else if (fieldName.equals("PAGE_NUMBER"))
            {
                result =  ReportColumns.PAGE_NUMBER_LABEL;
            }
            else if (fieldName.equals("Red Flag"))
            {
                result =  ReportColumns.RED_FLAG_LABEL;
            }
            else
            {
                Tracer.traceError("Unknown BDS field type '" + fieldName, ioFieldsClassName, "xmlElementToString", null);
            }
		}
		catch (Exception ex)
		{
            LogHelper.log("Can't extract BDS field name.", ex);
		}
		return result;
	}
	
	/**
	 * Reads a BDSField element. The FieldName token becomes a label through parseBdsFieldName and
	 * is used as the TextBox text, then ReportTextRectIO.read applies the stored rectangle data
	 * and ReportDesignUtil.addArea places the box. A ReportLayoutException is rethrown and other
	 * failures are logged.
	 */
	private static void readBdsField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
        try
        {
            String fieldName = parseBdsFieldName(element);
            if (fieldName.length() != 0)
            {
                TextBox textShape = new TextBox(1,
                        1,
                        fieldName);


                ReportTextRectIO.read(element, textShape, session);
                ReportDesignUtil.addArea(textShape, pos, flags, session);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't read BDS field.", ex);
        }
	}
	
	/**
	 * Reads a ByCatField back through parseBdsDisplayName. Only a ReportLayoutException is caught,
	 * and it is rethrown, so any other runtime exception passes to readReportFields and is logged
	 * there as a generic load failure.
	 */
	private static void readByCatField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
		try
		{
			String fieldName = parseBdsDisplayName(element);
			
			if (fieldName.length() != 0)
			{
				TextBox textShape = new TextBox(1,
                                                    1,
                                                    fieldName);


				ReportTextRectIO.read(element, textShape, session);
				ReportDesignUtil.addArea(textShape, pos, flags, session);
			}
		}
        catch (ReportLayoutException re)
        {
            throw re;
        }
	}

    /**
     * Reads a RedFlagField element into a TextBox whose editor is cast to StripLabel. Each flag
     * attribute is read in its own try, so a missing one makes equals throw, is logged and leaves
     * only that flag false while the others are still read. Only "1" counts as true, and the flags
     * are set on the editor before ReportTextRectIO.read runs. Runtime exceptions other than
     * ReportLayoutException reach readReportFields.
     */
    private static void readRedFlagField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
    {
        try
        {
            String fieldName = parseBdsDisplayName(element);
            if (fieldName.length() != 0)
            {
                TextBox textShape = new TextBox(1,
                                                    10,
                                                    fieldName);
                // The cast relies on TextBox building a StripLabel editor for these constructor
                // arguments.
                StripLabel listElement = (StripLabel)textShape.getEditor();
                // All five flags start false, the value kept when an attribute is missing or
                // cannot be read.
                boolean printFlag = false;
                boolean elementFlag = false;
                boolean nameFlag = false;
                boolean noteFlag = false;
                boolean dateFlag = false;
                try
                {
                    printFlag = element.attributeValue("RFFlag").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine flag 'print' attribute.", e);
                }
                try
                {
                    elementFlag = element.attributeValue("RFElement").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine flag 'print element' attribute.", e);
                }
                try
                {
                    nameFlag = element.attributeValue("RFName").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine flag 'name' attribute.", e);
                }
                try
                {
                    noteFlag = element.attributeValue("RFNote").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine flag 'note' attribute.", e);
                }
                try
                {
                    dateFlag = element.attributeValue("RFDate").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine flag date'' attribute.", e);
                }
                // fieldName is the label from parseBdsDisplayName, not the raw FieldName
                // attribute.
                listElement.setFieldName(fieldName);
                listElement.setShowIcon(printFlag);
                listElement.setShowName(elementFlag);
                listElement.setShowCode(nameFlag);
                listElement.setShowDetail(noteFlag);
                listElement.setShowDate(dateFlag);
                ReportTextRectIO.read(element, textShape, session);
                ReportDesignUtil.addArea(textShape, pos, flags, session);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
    }

    /**
     * Reads a CustomListField element into a TextBox whose editor is cast to BoardLabel. The raw
     * FieldName is used as the TextBox text without any mapping, and name, category, display mode,
     * column count and header flag are restored before ReportTextRectIO.read and addArea.
     */
    private static void readCustomListField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
    {
        try
        {
            String fieldName = element.attributeValue("FieldName");
            // A missing FieldName throws here. Since only ReportLayoutException is caught, the
            // exception reaches readReportFields and is logged as a generic load failure.
            if (fieldName.length() != 0)
            {
                TextBox textShape = new TextBox(1,
                                                    9,
                                                    fieldName);
                // The cast relies on TextBox building a BoardLabel editor for these
                // constructor arguments.
                BoardLabel textData = (BoardLabel)textShape.getEditor();
                // Defaults used when an attribute is missing or unreadable. dom4j returns null for
                // a missing attribute, so a missing Category or Property passes null to its
                // setter, while a missing or non-numeric ColCnt leaves 0 and a missing PrntCat
                // leaves false.
                String name = "";
                String category = "";
                String property = "";
                int columnCount = 0;
                boolean printCategory = false;
                try
                {
                    name = element.attributeValue("FieldName");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine field 'name' attribute.", e);
                }
                try
                {
                    category = element.attributeValue("Category");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine field 'category name' attribute.", e);
                }
                try
                {
                    property = element.attributeValue("Property");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine field 'property name' attribute.", e);
                }
                try
                {
                    columnCount = Integer.parseInt(element.attributeValue("ColCnt"));
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine field 'column count' attribute.", e);
                }
                try
                {
                    printCategory = element.attributeValue("PrntCat").equals("1");
                }
                catch (Exception e)
                {
                    ErrorLog.logError("Can't determine field 'print category' attribute.", e);
                }
                textData.setFieldName(name);
                textData.onValueChanged(category);
                textData.setDisplayMode(property);
                textData.setColumns(columnCount);
                // PrntCat is stored from isShowHeader and restored through setShowHeader.
                textData.setShowHeader(printCategory);
                ReportTextRectIO.read(element, textShape, session);
                ReportDesignUtil.addArea(textShape, pos, flags, session);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
    }


	/**
	 * Reads an elements-ID-list field. readReportFields calls it for BDSElementsIDListField
	 * elements and for BDSCategoryElementsField elements whose CategoryRef names the ID list.
	 * FieldName falls back to ReportColumns.ID_LIST_LABEL when the attribute is absent.
	 */
	private static void readElementsIdListField(Element element, ReportDesign pos, int flags) throws ReportLayoutException, SeverityException
	{
		try
		{
			String fieldName = element.attributeValue("FieldName", ReportColumns.ID_LIST_LABEL);
			if (fieldName != null && fieldName.length() != 0)
			{
				TextBox textShape = new TextBox(1,
                                                    3,
                                                    fieldName);


                // The cast relies on TextBox building a SortedNameField editor for these
                // constructor arguments.
                SortedNameField sortedField = (SortedNameField)textShape.getEditor();
				// CategoryName falls back to the first category of the open document. Java
				// evaluates that argument before the call, so SchedulerApp.getDocument() and its
				// categories are consulted even when the attribute is present.
				sortedField.onValueChanged(element.attributeValue("CategoryName",
                        SchedulerApp.getDocument().getCategories().getFirstCategoryName()));
				ReportTextRectIO.read(element, textShape, session);
				ReportDesignUtil.addArea(textShape, pos, flags, session);
			}
		}
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't read 'elements ID list' field.", ex);
        }
	}

	/**
	 * Writes one shape as an XML child of element. Shape types 0, 1 and 6 are handled, and any
	 * other type is logged and skipped. A ReportLayoutException is rethrown; other failures are logged
	 * so the rest of the design can still be saved.
	 */
	public static void writeReportFields(Element element, CanvasShape shape, ReportLayoutManager _session) throws ReportLayoutException, SeverityException
	{
        try
        {
            // Stored before the switch so that the helpers and IO calls made for this shape use
            // this session.
            session = _session;
            switch (shape.getType())
            {
                // static text
                case 0:
                    StaticTextFieldIO.saveStaticTextField(element, (TextBox)shape, session);
                    break;

                // dynamic text
                case 1:
                    // Estimate fields are skipped: a dynamic text shape whose editor field name
                    // passes isEstimateField produces no XML at all.
                    if (!ReportColumns.isEstimateField(((TextBox) shape).getEditor().getFieldName()))
                    {
                        writeDynamicTextField(element, (TextBox)shape);
                    }
                    break;

                // image
                case 6:
                    // Images are written only when the document manager reports a schedule;
                    // otherwise the image shape is left out of the saved XML without a log entry.
                    if (SchedulerApp.getDocumentManager().hasSchedule())
                    {
                        ReportDesignXml.writeReportImage(element, (ReportImageElement)shape);
                    }
                    break;

                default:
                    // Other types are logged, produce no element and the method returns normally.
                    ErrorLog.logError("Unknown GUIShape type: " + shape.getType() + " for class " + shape.getClass().getName(), null);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't save report fields.", ex);
        }
	}

	/**
	 * Rebuilds one field from a child element of a saved design by dispatching on the element
	 * name, as the counterpart of writeReportFields. Each reader adds its shape to the area given
	 * by pos and flags. Names not listed go to ReportDesignXml.readReportItem, and a null result
	 * means the element is ignored. A ReportLayoutException is rethrown; other exceptions from any
	 * reader are logged and the method returns normally.
	 */
	public static void readReportFields(Element element, ReportDesign pos, int flags, ReportLayoutManager _session) throws ReportLayoutException, SeverityException
	{
        try
        {
            // Must be set before dispatch, since the readers pass this field to ReportTextRectIO,
            // ReportDesignUtil and the other IO classes.
            session = _session;
            CanvasShape shape = null;
            if (element.getName().equals("StaticText"))
            {
                StaticTextFieldIO.loadStaticTextField(element, pos, flags, session);
            }
            else if (element.getName().equals("BDSField"))
            {
                readBdsField(element, pos, flags);
            }
            else if (element.getName().equals("BDSByDayField"))
            {
                readBdsByDayField(element, pos, flags);
            }
            else if (element.getName().equals("ProductionInfoField"))
            {
                readProductionInfoField(element, pos, flags);
            }
            else if (element.getName().equals("FunctionField"))
            {
                readFunctionField(element, pos, flags);
            }
            else if (element.getName().equals("BDSCategoryElementsTableField"))
            {
                ReportTableFieldIO.read(element, pos, flags, session);
            }
            else if (element.getName().equals("BDSCategoryElementsOccurrenceCountField"))
            {
                ElementSumFieldIO.loadElementSumFieldData(element, pos, flags, session);
            }
            else if (element.getName().equals("BDSCategoryElementsField"))
            {
                // A BDSCategoryElementsField with no CategoryRef child adds nothing. When the
                // child's CategoryName equals ReportColumns.ID_LIST_LABEL, ignoring case, the
                // element is read as an ID-list field whose reader takes FieldName and
                // CategoryName from the outer element; any other category goes to
                // ReportDesignCategoryIO. A missing CategoryName on the child makes
                // equalsIgnoreCase throw, and the outer catch logs it.
                Element categoryRef = element.element("CategoryRef");
                if (categoryRef != null)
                {
                    if (categoryRef.attributeValue("CategoryName").equalsIgnoreCase(ReportColumns.ID_LIST_LABEL))
                    {
                        readElementsIdListField(element, pos, flags);
                    }
                    else
                    {
                        ReportDesignCategoryIO.loadCategoryElementFields(element, pos, flags, session);
                    }
                }
            }


            else if (element.getName().equals("BDSElementsIDListField"))
            {
                readElementsIdListField(element, pos, flags);
            }
            else if (element.getName().equals("ByCatField"))
            {
                readByCatField(element, pos, flags);
            }
            else if (element.getName().equals("CustomListField"))
            {
                readCustomListField(element, pos, flags);
            }
            else if (element.getName().equals("RedFlagField"))
            {
                readRedFlagField(element, pos, flags);
            }
            else if ((shape = ReportDesignXml.readReportItem(element)) != null)
            {
                ReportDesignUtil.getAreaList(pos, flags).add(shape);
            }
        }
        catch (ReportLayoutException re)
        {
            throw re;
        }
        catch (Exception ex)
        {
            LogHelper.log("Can't load report fields.", ex);
        }
	}
}
