package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/** 
 * Class ReportLayoutXML handles the saving and loading of ReportDesign objects to
 * XML objects and the saved XML file. Other methods provide general purpose report
 * layout XML methods.
 */
public final class ReportLayoutXml extends ReportDesignXml {
    private static final LogService.Log logger = LogService.getInstance().getLogger(ReportLayoutXml.class);

    /**
     * Passed to ErrorLog.logError together with the method name for unknown-type and missing-band
     * messages.
     */
    private static final String resourceName = "ReportDesignIOLayouts";
    public static ReportLayoutManager context;

    /** 
     * Retrieve a list of CanvasShape from the selected part of the report design.
     *
     * @param	design		The report design to retrieve the shape(s) from.
     * @param   selectedPart The band type of the report design.
     * @return	The list of shapes from design.
     */
    private static ArrayList getReportShapes(ReportDesign design, int selectedPart) {
        // Stays null when the band is missing or an exception is thrown. Callers treat null as
        // nothing to save.
        ArrayList reportShapes = null;

        // Get report design parts
        try {
            DesignArea bandShapes = design.findBand(selectedPart);
            if (bandShapes == null) {
                return null;
            }
            reportShapes = bandShapes.getItems();
        } catch (Exception ex) {

            //TODO : LOCALIZE
            logger.error("Can't get report-shapes list");
            ErrorLog.logError("Can't get report-shapes list.", ex);
        }

        //TODO : LOCALIZE
        logger.info("Listed report shapes");
        return reportShapes;
    }

    /** 
     * Read the XML DOM document layoutElement section to get the report dimensions.
     *
     * @param	layoutElement	The report design layout XML element.
     * @param   	design			Report design information is read into this object.
     * @param selectedPart The band type of the report design.
     */
    private static void readLayoutDimensions(Element layoutElement, ReportDesign design, int selectedPart) throws ReportLayoutException, SeverityException {
        try {
            DesignArea bandShapes = design.findBand(selectedPart);
            if (bandShapes == null) {
                logger.error("Can't get report design area of type");
                ErrorLog.logError(
                        "Can't get report design area of type " + selectedPart + ".",
                        resourceName,
                        "loadReportLayoutAttributes", null);
                // A missing band leaves its size and position untouched. The method declares
                // ReportLayoutException, but the catch below logs every exception instead of throwing.
                return;
            }

            double printWidth = design.getPrintableWidth();
            String height = layoutElement.attributeValue("Height");
            // Height is stored in inches, because saveLayoutDimensions writes it with toInches,
            // and is converted back to points here. The int cast below drops any fraction of a
            // point.
            double rptHeight = PageUnits.toPoints(ValueConverter.stringToDouble(height));

            // Band width is the printable width of the report
            bandShapes.setWidth((int) printWidth);
            bandShapes.setHeight((int) rptHeight);
            int top = 0;

            // The band's top is the sum of the heights of the bands before it, each plus a separator
            int areaTop;

            int topDiff;
            areaTop = 0;
            DesignArea specificBand = null;
            int bandCount = design.getBandCount();
            // Walks the bands in order and adds each earlier band's height plus one
            // AreaDivider.LINE_COUNT. The target band itself is never added, and the break fires on
            // the pass after the target is reached. With earlier bands of 40 and 60 and a
            // separator of 5, top is 40+5+60+5 = 110. If the target is not among the bands, top is
            // the sum over all of them.
            for (int bandn = 0; bandn < bandCount; bandn++) {
                if (bandShapes == specificBand)
                    break;
                specificBand = design.getBand(bandn);
                if (specificBand != bandShapes) {
                    topDiff = specificBand.getHeight();
                    areaTop = areaTop + topDiff + AreaDivider.LINE_COUNT;
                }
            }
            top = areaTop;
            bandShapes.y = top;
        }
        // End of Try
        // Error occurred retrieving report layoutElement dimensions.
        catch (Exception ex) {
            logger.error("Can't read report layout dimensions");
            LogHelper.log("Can't read report layout dimensions.", ex);
        }

        //TODO : LOCALIZE
        logger.info("Reading report layout dimensios");
    }

    /** 
     * Save the specified report layout height from the design
     * into layoutElement.
     *
     * @param	layoutElement	The specific report layout XML element.
     * @param	design			Report dimensions are read from this object.
     * @param   selectedPart	Which part of the report to save.
     */
    private static void saveLayoutDimensions(Element layoutElement, ReportDesign design, int selectedPart) throws ReportLayoutException, SeverityException {
        try {
            DesignArea bandShapes = design.findBand(selectedPart);
            if (bandShapes == null) {
                ErrorLog.logError(
                        "Can't get report design area of type " + selectedPart + ".",
                        resourceName,
                        "saveRptLayoutAttributes", null);
                return;
            }
            // Written in inches so readLayoutDimensions can convert it back with
            // PageUnits.toPoints. Only the height is saved, since the width is rebuilt from
            // the printable width on read.
            double rptHeight = PageUnits.toInches(bandShapes.getHeight());
            XmlHelper.addAttribute("Height", layoutElement, ValueConverter.doubleToString(rptHeight));
        }
        // End of Try
        // Error occurred saving report layoutElement dimensions.
        catch (Exception ex) {
            logger.error("Can't save report layout dimensions");
            LogHelper.log("Can't save report layout dimensions.", ex);
        }
        //TODO : LOCALIZE
        logger.info("report layout dimensions saved");
    }

    /** 
     * Save the label shapes for a given report.
     * @param   designRoot The XML root element.
     * @param	design	The report design object having the shape(s) saved.
     * @param shapes The list of shapes on the report design.
     * @throws ReportLayoutException
     */
    private static void saveLayoutShapes(Element designRoot, ReportDesign design, List shapes) throws ReportLayoutException, SeverityException {
        try {
            // Layout and Shapes are created before the null check, so a null list still writes the
            // empty pair.
            Element layoutRoot = XmlHelper.createElement("Layout", designRoot);
            Element shapeRoot = XmlHelper.createElement("Shapes", layoutRoot);

            // If there are no shapes then just return
            if (shapes == null)
                return;

            // Show each shape in the list
            for (int shapen = 0; shapen < shapes.size(); shapen++) {
                // Get shape reference to test type
                CanvasShape reportShape = (CanvasShape) shapes.get(shapen);
                // LockedShape and LineShape instances go through ShapeXmlIO, and every other
                // CanvasShape is written as a report field. The read side chooses its reader by
                // element name, not by class.
                boolean isBoxShape = reportShape instanceof RectangleElement;
                boolean isLineShape = reportShape instanceof LineElement;

                // Text shape processed different than box and line shapes
                // If this is a box or line then process as a box or line shape
                if (isBoxShape || isLineShape) {
                    ShapeXmlIO.saveShape(shapeRoot, reportShape, context);
                } else {
                    ReportDesignFieldIo.writeReportFields(shapeRoot, reportShape, context);
                }
            }
        }
        // End of Try
        // An error occurred setting report selectedPart layoutElement.
        catch (Exception ex) {
            LogHelper.log("Can't save layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * Save the footer report part layout shape(s) describe on the given design to layoutElement.
     *
     * @param	layoutElement	The XML document to save the report shape(s) to.
     * @param   	design			Report information to save.
     */
    private static void saveFooterLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        try {
            // Create the FOOTER object of the report layoutElement file
            Element footerElem = XmlHelper.createElement("PageFooterLayout", layoutElement);
            // Band code 30 must match the one readFooterLayout uses. The element is attached
            // before the null check, so a design without this band still writes an empty
            // PageFooterLayout.
            int defaultArea = 30;
            ArrayList footer = getReportShapes(design, defaultArea);
            if (footer == null) {
                return;
            }
            saveLayoutDimensions(footerElem, design, defaultArea);
            saveLayoutShapes(footerElem, design, footer);
        }
        // End of Try
        // An error occurred setting report layoutElement.
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {
            LogHelper.log("Can't save footer layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * Save the report header part layout shape(s) describe on the given design to layoutElement.
     *
     * @param	layoutElement	The XML document to save the report shape(s) to.
     * @param   design			Report information to save.
     */
    private static void saveHeaderLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        try {
            Element headerElement = XmlHelper.createElement("PageHeaderLayout", layoutElement);
            // Band code 10, the same code readHeaderLayout reads.
            int value = 10;
            ArrayList header = getReportShapes(design, value);
            if (header == null) {
                return;
            }
            saveLayoutDimensions(headerElement, design, value);
            saveLayoutShapes(headerElement, design, header);
        }

        // An error occurred setting report layoutElement.
        catch (ReportLayoutException ioex) {
            throw ioex;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't save header layout for report '" + design.getName() + "'.", ex);
        }
    }

    /**
     * Save the shape(s) describe on the given design to layoutElement
     *
     * @param layoutElement		The XML document to save the report shape(s) to.
     * @param design			Report information to save.
     */
    private static void saveRecordLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        try {
            Element recordElement = XmlHelper.createElement("ReportRecordLayout", layoutElement);
            // Band code 20, the same code readRecordLayout reads.
            int problemId = 20;
            ArrayList recShapes = getReportShapes(design, problemId);

            if (recShapes == null)
                return;

            saveLayoutDimensions(recordElement, design, problemId);
            saveLayoutShapes(recordElement, design, recShapes);
        }
        // End of Try
        // An error occurred setting report selectedPart layoutElement.
        catch (ReportLayoutException iex) {
            throw iex;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't save record layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * getReportRecordTypeString
     * Get the printable record type string for layoutElement file storage. 
     * This is used to determine the printout type entered. For example the printout
     * will be by strip, category, schedule, or breakdown.
     * 
     * @param   designType 		The design type value.
     * @return	A string represenation of the report record type.
     */
    public static String getReportRecordTypeString(int designType) {
        try {
            String dTypeStr = "STRIP";
            // Get the design type
            switch (designType) {

                // If we are of type SCHEDULE
                case 9:

                    // Convert to a string
                    dTypeStr = "SCHEDULE_DAY";
                    break;

                // Must be of type BREAKDOWN SHEET
                case 10:

                    // Convert to a string
                    dTypeStr = "BREAKDOWN_SHEET";
                    break;

                // Types 1 and 6 both write "STRIP". On read, setDataSourceType tells them apart
                // only by its breakdownSheets flag, which readLayoutAttributes fills from
                // IncludeDayBreaks.
                case 6:
                case 1:
                    // Convert to a string
                    dTypeStr = "STRIP";
                    break;

                // Must be category
                case 3:
                    dTypeStr = "BY_CATEGORY";
                    break;

                // An unknown type is logged and still returns "STRIP".
                default:
                    ErrorLog.logError(
                            "Unknown report record type: " + designType,
                            resourceName,
                            "getReportRecordTypeString", null);
                    break;
            }
            // End of switch design report type
            return dTypeStr;
        } catch (ReportLayoutException rle) {
            return null;
        }
    }

    /** getReportDataSourceTypeString
     * Get the report record data source type string for layoutElement file storage. 
     * This is used to determine the type. For example the data type will be by strip 
     * (scheduling strip board), breakdown (Breakdown Sheets), or category.
     * 
     * @param   designType 		The design type value.
     * @return	A string represenation of the report record data source type.
     */
    private static String getReportDataSourceTypeString(int designType) throws ReportLayoutException, SeverityException {
        // This default is kept for unknown types after the default branch logs them.
        String dTypeStr = "BREAKDOWN_SHEETS";
        try {
            // Get the design type
            switch (designType) {
                case 10:
                    // Convert to a string
                    dTypeStr = "BREAKDOWN_SHEETS";
                break;

                // Type 9 shares the "STRIP_BOARD" source with 1 and 6, so only the record type
                // string separates them on read.
                case 6:
                case 9:
                case 1:
                    // Convert to a string
                    dTypeStr = "STRIP_BOARD";
                    break;

                case 3:
                    // Convert to a string
                    dTypeStr = "BY_CATEGORY";
                    break;

                default:
                    LogHelper.log(
                            "Unknown report data-source type: " + designType,
                            resourceName,
                            "getReportDataSourceTypeString", null);
                    break;
            }
            return dTypeStr;
        } //end of 'try'
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {
            LogHelper.log("Can't determine report data-source type.", ex);
        }
        return dTypeStr;
    }

    /**
     * Save general report information and preferences.
     *
     * @param layoutElement     The design root element.
     * @param design Report information that is saved.
     */
    private static void saveLayoutAttributes(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        try {
            //Designs should be written by scale
            writeScale(layoutElement, design);
            XmlHelper.addAttribute("Name", layoutElement, design.getName());
            int designType = design.getReportType();
            XmlHelper.addAttribute("ReportSourceType", layoutElement, getReportDataSourceTypeString(designType));
            XmlHelper.addAttribute("ReportRecordType", layoutElement, getReportRecordTypeString(designType));
            Element preferencesRoot = XmlHelper.createElement("ReportSettings", layoutElement);
            // A null here returns before any setting, spacing or day-break text is written.
            if (preferencesRoot == null) {
                return;
            }

            int dayState = design.getDayState();
            XmlHelper.addAttribute("PageBreak", preferencesRoot, ValueConverter.intToString(dayState));

            // Each setting here is read back into the matching setter in readLayoutAttributes:
            // PageBreak to setDayState, KeepOnOnePage to setKeepOnOnePage, IncludeBanners to
            // setIncludeBanners, and so on. Keep the attribute names and getters paired with that
            // method.
            boolean separateRecordsByLine = design.isSeparateRecordsByLine();
            XmlHelper.addAttribute("SeparateRecordsWithALine", preferencesRoot, ValueConverter.boolToString(separateRecordsByLine));

            boolean includeBanners = design.isIncludeBanners();
            XmlHelper.addAttribute("IncludeBanners", preferencesRoot, ValueConverter.boolToString(includeBanners));

            XmlHelper.addAttribute("KeepOnOnePage", preferencesRoot, ValueConverter.boolToString(design.isKeepOnOnePage()));

            boolean displayEstTimeInBanners = design.isDisplayEstTimeInBanners();
            XmlHelper.addAttribute("DisplayEstTimeInBanners", preferencesRoot, ValueConverter.boolToString(displayEstTimeInBanners));

            boolean includeDayBreaks = design.isIncludeDayBreaks();
            XmlHelper.addAttribute("IncludeDayBreaks", preferencesRoot, ValueConverter.boolToString(includeDayBreaks));

            Element areaSpacingElem = XmlHelper.createElement("Spacing", preferencesRoot);
            if (areaSpacingElem == null) {
                return;
            }

            float spaceVal = design.getHeaderSpacing();
            XmlHelper.addAttribute("HeaderSpacing", areaSpacingElem, ValueConverter.floatToString(spaceVal));

            // BetweenSpacing holds getFooterSpacing and FooterSpacing holds getBodySpacing, and
            // readLayoutAttributes reads them back the same way.
            spaceVal = design.getFooterSpacing();
            XmlHelper.addAttribute("BetweenSpacing", areaSpacingElem, ValueConverter.floatToString(spaceVal));

            spaceVal = design.getBodySpacing();
            XmlHelper.addAttribute("FooterSpacing", areaSpacingElem, ValueConverter.floatToString(spaceVal));

            Element dayBreakTextElem = XmlHelper.createElement("DayBreakText", preferencesRoot);
            if (dayBreakTextElem != null) {
                String data = design.getShootHeaderTemplate();
                XmlHelper.addAttribute("DayBreakHeaderText", dayBreakTextElem, data);

                data = design.getEndFooterTemplate();
                XmlHelper.addAttribute("DayBreakFooterText", dayBreakTextElem, data);
            }
        }
        // End of Try
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {
            LogHelper.log("Can't save layout attributes for report '" + design.getName() + "'.", ex);
        }
    }

    /**
     * A ReportLayoutException is dropped without logging. Other exceptions are already logged inside
     * saveLayout.
     */
    public static void saveReportLayout(Element parent, ReportDesign reportLayout) throws SeverityException {
        try {
            saveLayout(parent, reportLayout);
        } catch (ReportLayoutException re) {
        }
    }

    /**
     * Save the attributes, header, body, and footer sections of the given design
     * into parent. 
     *
     * @param   parent	The XML element that the design object will get appended to.
     * @param   design	Contains the report design data from which to read from.
     */
    private static void saveLayout(Element parent, ReportDesign design) throws ReportLayoutException, SeverityException {
        // Save the report design to XML
        try {
            // Create a design root element
            Element root = XmlHelper.createElement("ReportLayout", parent);

            // Save report attributes to root
            saveLayoutAttributes(root, design);

            // Save the report font settings to root
            writeTextStyles(root, design.getStyleMap());

            // Save the report page formatting to layoutElement
            ReportPageFormatIO.savePageFormat(root, design);

            // Save the report header layoutElement
            saveHeaderLayout(root, design);

            // Save the report body layoutElement
            saveRecordLayout(root, design);

            // Save the report footer layoutElement
            saveFooterLayout(root, design);

            // Save the criteria to root
            ReportSelectCriteriaIO.saveSelectCriteria(root, design);

            // Save the design's sort criteria to root
            ReportSortCriteriaIO.saveSortCriteriaData(root, design);
        } // end of try
        // An error occurred setting report design.
        catch (ReportLayoutException re) {
            // Only ReportLayoutException escapes. Anything else is logged, and saveLayouts still goes
            // on to the next design.
            throw re;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't save layout for report '" + design.getName() + "'.", ex);
        }
    }

    /**
     * Save all of the report layout(s) to XML format.
     *
     * @param	parent		The XML element that the layouts object will get appended to.
     * @param   reportList	Contains the report data to save.
     */
    public static void saveLayouts(Element parent, ReportDesignRegistry reportList) throws ReportLayoutException, SeverityException {
        // Save the report design to XML
        try {
            // context is a single static field used by every shape and field reader and writer.
            // saveReportLayout and readReportDesignQuietly do not set it, so they run with
            // whatever it last held.
            context = ReportLayoutManager.getInstance();

            // Create a layout root element
            Element root = XmlHelper.createElement("ReportLayouts", parent);

            // Get the report design layout(s) from the data collection and save them to XML
            // Null report designs are skipped.
            for (ReportDesign design : reportList.getSortedDesigns()) {
                if (null == design) {
                    continue;
                }
                saveLayout(root, design);
            } // end for - read each report design
            // Reached only when the loop finishes. An exception skips the reset and leaves context
            // set.
            ReportLayoutManager.reset();
        } // end of try
        // An error occurred setting report design.
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't save layouts for report designs.", ex);
        }
    }

    /**
     * Read the XML DOM document layoutElement section for the report footer height and the label shape(s).
     *
     * @param	layoutElement	The report design layout XML element.
     * @param   	design			Report design information is read into this object.
     */
    private static void readFooterLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        // Read the REPORT FOOTER DIMENSIONS and LAYOUT STYLE 
        try {
            // Get the XML section of the report file layoutElement
            Element footerElem = layoutElement.element("PageFooterLayout");
            if (footerElem == null) {
                return;
            }

            // Read the report layoutElement dimensions
            readLayoutDimensions(footerElem, design, 30);

            // Read the report layoutElement shapes
            readLayoutShapes(footerElem, design, 101);
        }
        // End of Try
        // An error occurred getting report layoutElement elements.
        catch (ReportLayoutException ioex) {
            throw ioex;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read footer layout for report '" + design.getName() + "'.", ex);
        }
    }

    /**
     * Read the XML DOM document layoutElement section for the report header height and the label shape(s).
     *
     * @param	layoutElement	The report design layout XML element.
     * @param   	design			Report design information is read into this object.
     */
    private static void readHeaderLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        // Read the REPORT HEADER DIMENSIONS and LAYOUT STYLE from layoutElement file
        try {
            // Get the XML section of the report file layoutElement
            Element headerElement = layoutElement.element("PageHeaderLayout");
            if (headerElement == null) {
                return;
            }

            // Read the report layoutElement dimensions
            readLayoutDimensions(headerElement, design, 10);

            // Read the report layoutElement shapes
            readLayoutShapes(headerElement, design, 100);
        }
        // End of Try
        // An error occurred getting report layoutElement elements.
        catch (ReportLayoutException ioex) {
            throw ioex;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read header layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * Read the XML DOM document reportElement section for the label shapes.
     *
     * @param	elem		The XML element corresponding to the report design header or footer section.
     * @param   	design		Report design information is read into this object.
     * @param   	reportPart	The part of the report the shapes belong to.
     */
    private static void readLayoutShapes(Element elem, ReportDesign design, int reportPart) throws ReportLayoutException, SeverityException {
        try {
            // The section holds a Layout child with a Shapes child, as saveLayoutShapes writes
            // them. Without Layout nothing is read and no error is logged.
            Element layoutElement = elem.element("Layout");
            if (layoutElement == null) {
                return;
            }

            // Read the REPORT SHAPES into a NODE LIST
            Element shapesNode = layoutElement.element("Shapes");
            if (shapesNode != null) {
                // Report shape items can be of type box, line, or text
                Iterator shapeIter = shapesNode.elementIterator();
                // Children are handed to the readers in document order.
                while (shapeIter.hasNext()) {
                    Element reportShape = (Element) shapeIter.next();

                    // Read the report shape
                    boolean isBox = reportShape.getName().equals("HorizontalLine");
                    boolean isLine = reportShape.getName().equals("VerticalLine");
                    boolean isReportField = reportShape.getName().equals("Rectangle");

                    // If the shape is a line or rectangle then process as a box shape
                    if (isBox || isLine || isReportField) {
                        // reportPart here is 100, 101 or 102 from the callers, not the band code
                        // used for the dimensions.
                        ShapeXmlIO.readShape(reportShape, design, reportPart, context);
                    } else {
                        ReportDesignFieldIo.readReportFields(reportShape, design, reportPart, context);
                    }
                }
            }
        }
        // End of Try
        // An error occurred getting report shapes.
        catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * Read the XML DOM document report layoutElement section for the label shapes.
     *
     * @param	layoutElement	The report design layout XML element.
     * @param   	design			Report design information is read into this object.
     */
    private static void readRecordLayout(Element layoutElement, ReportDesign design) throws ReportLayoutException, SeverityException {
        // Read the REPORT BODY DIMENSIONS and LAYOUT STYLE from layoutElement file
        try {
            // Get the XML section of the report file layoutElement
            Element recordElement = layoutElement.element("ReportRecordLayout");
            if (recordElement == null) {
                return;
            }

            // Read the report layoutElement dimensions
            readLayoutDimensions(recordElement, design, 20);

            // Read the report layoutElement shapes
            readLayoutShapes(recordElement, design, 102);
        }
        // End of Try
        // An error occurred getting report body layoutElement elements.
        catch (ReportLayoutException ioex) {
            throw ioex;
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read record layout for report '" + design.getName() + "'.", ex);
        }
    }

    /** 
     * setDataSourceType
     * Set the design type from the data-source and record type strings.
     *
     * @param	recordSource	The data-source type string.
     * @param design Report design information is read into this object.
     * @param	recordType	The record/report type string.
     * @param breakdownSheets Selects the alternative strip type.
     */
    private static void setDataSourceType(ReportDesign design, String recordSource, String recordType,
                                          boolean breakdownSheets) throws ReportLayoutException, SeverityException {
        // Begin try-catch block
        try {
            // Maps the (source, record) pair back to a design code. STRIP_BOARD with STRIP gives 6
            // or 1. STRIP_BOARD with SCHEDULE_DAY gives 9. BREAKDOWN_SHEETS with BREAKDOWN_SHEET
            // gives 10. Source BY_CATEGORY gives 3 whatever the record type is. Any other pair is
            // logged and the layer is left unchanged. A null recordSource throws and is logged
            // below. A null recordType throws only when the source is STRIP_BOARD or
            // BREAKDOWN_SHEETS.
            if ((!recordSource.equals("STRIP_BOARD"))
                    || (!recordType.equals("STRIP"))) {
                if ((!recordSource.equals("STRIP_BOARD"))
                        || (!recordType.equals("SCHEDULE_DAY"))) {
                    if ((!recordSource.equals("BREAKDOWN_SHEETS"))
                            || (!recordType.equals("BREAKDOWN_SHEET"))) {
                        if (!recordSource.equals("BY_CATEGORY"))
                            ErrorLog.logError(
                                    "Unknown report data-source type: '" + recordSource + "'.",
                                    resourceName,
                                    "setDataSourceType", null);
                        else
                            design.setReportType(3);
                    }
                    // If we are of type BREAKDOWN SHEETS
                    else
                        design.setReportType(10);
                } else
                    design.setReportType(9);
            } else
                design.setReportType(breakdownSheets ? 6 : 1);
        }
        // end try 
        catch (Exception ex) {
            LogHelper.log(
                    "Can't read data-source type for report '" + design.getName() + "'.",
                    ex);
        }
    }

    /**
     * parseReportRecordType
     * Determine the report record type from the given element.
     *
     * @param	dataElement	The XML parent element.
     * @return	The report type text string.
     */
    private static String parseReportRecordType(Element dataElement) throws ReportLayoutException, SeverityException {
        String reportType = "STRIP";
        // Begin try block
        try {
            String reportTypeValue = dataElement.attributeValue("ReportRecordType");
            // When the attribute is absent, dom4j returns null and reportType becomes null.
            // recordTypeCode then throws on it, the exception is logged below, and null is
            // returned rather than "STRIP".
            reportType = reportTypeValue;

            // recordTypeCode returns 0 for any string it does not know. That is the only validity
            // test made here.
            if (recordTypeCode(reportType) == 0) {
                ErrorLog.logError(
                        "Unknown report record type: '" + reportType + "'.",
                        resourceName,
                        "parseReportRecordType", null);
            }
        }
        // end try 
        catch (Exception ex) {

            // Log the error
            //TODO : LOCALIZE
            LogHelper.log("Can't determine report record type.", ex);
        }
        return reportType;
    }

    /**
     * recordTypeCode 
     * Convert the report design type (schedule, category, etc), unique keystring, to
     * a design type integer.
     *
     * @param	rptTypeStr		The report design type keystring.
     * @return	The report design type integer value, or 0 if unknown.
     */
    public static int recordTypeCode(String rptTypeStr) {
        // This is the inverse of getReportRecordTypeString, except that "STRIP" always gives 1 and
        // never 6. A null argument throws a NullPointerException, which the catch below does not
        // handle.
        try {
            int dTypeInt = 0;
            // Get the design record type
            if (rptTypeStr.equals("STRIP")) {
                dTypeInt = 1;
            } else if (rptTypeStr.equals("SCHEDULE_DAY")) {
                dTypeInt = 9;
            } else if (rptTypeStr.equals("BREAKDOWN_SHEET")) {
                dTypeInt = 10;
            } else if (rptTypeStr.equals("BY_CATEGORY")) {
                // Must be category
                dTypeInt = 3;
            }
            return dTypeInt;
        } //end of 'try'
        catch (ReportLayoutException rle) {
            return 0;
        }
    }

    /**
     * parseReportDataSourceType
     * Determine the report data-source type from the given element.
     * @param	dataElement	The XML parent element.
     * @return	The report type text string.
     */
    private static String parseReportDataSourceType(Element dataElement) throws ReportLayoutException, SeverityException {
        String reportType = "STRIP_BOARD";
        // Begin try block
        try {
            // Get the source type from the element.
            String reportTypeValue = dataElement.attributeValue("ReportSourceType");
            // The same holds for a missing ReportSourceType. The null is assigned before the
            // comparisons throw, so null is returned and setDataSourceType logs the failure.
            reportType = reportTypeValue;

            // Log unknown report type/data-source
            if ((!reportType.equals("STRIP_BOARD"))
                    && (!reportType.equals("BREAKDOWN_SHEETS"))
                    && (!reportType.equals("BY_CATEGORY")))
                ErrorLog.logError(
                        "Unknown report data-source type: '" + reportType + "'.",
                        resourceName,
                        "parseReportDataSourceType", null);
        }
        // end try 
        catch (Exception ex) {
            // Log the error
            LogHelper.log("Can't determine report data-source type.", ex);
        }
        return reportType;
    }

    /**
     * Read the XML DOM document reportElement for the report layout attributes. These
     * layout attributes define the data-source type, settings, spacing and day break texts.
     *
     * @param reportElement		The report design layout XML element.
     * @param   design			Report design information is read into this object.
     * @param fontMap The font settings read from the layout.
     */
    private static void readLayoutAttributes(Element reportElement, ReportDesign design, LayoutFontMap fontMap) throws ReportLayoutException, SeverityException {
        // Read the REPORT LAYOUT ATTRIBUTES SECTION of the layoutElement file
        try {
            //Scale like measures
            readScale(reportElement, design);

            //TODO : LOCALIZE
            design.setName(reportElement.attributeValue("Name"));

            // Read report data-source type from report attributes
            String recordSource = parseReportDataSourceType(reportElement);

            // Read report record type from report attributes
            String recordType = parseReportRecordType(reportElement);

            int dayState;
            boolean separateRecordsByLine;
            boolean includeBanners;
            boolean includeDayBreaks;
            boolean displayEstTimeInBanners;
            boolean keepOnOnePage;
            float headingSpacing;
            float dayBreakSpacing;
            float footnoteSpacing;
            String shootHeader;
            String shootFooter;

            // Set default values
            displayEstTimeInBanners = true;
            dayState = 0;
            separateRecordsByLine = false;
            includeBanners = false;
            includeDayBreaks = false;
            //TODO : LOCALIZE
            headingSpacing = 0.0f;
            dayBreakSpacing = 0.0f;
            footnoteSpacing = 0.0f;
            shootHeader = DayPageSetup.DEFAULT_HEADER_TEMPLATE;
            shootFooter = DayPageSetup.DEFAULT_FOOTER_TEMPLATE;

            //Reset this attribute just in case it is not defined for reportElement just read
            keepOnOnePage = false;

            // Read report template file preferences from layoutElement
            Element preferencesElement = reportElement.element("ReportSettings");
            // Without a ReportSettings element, all the defaults set above are applied to the
            // design.
            if (preferencesElement != null) {
                dayState = ValueConverter.stringToInt(
                        preferencesElement.attributeValue("PageBreak"));

                separateRecordsByLine = ValueConverter.stringToBool(
                        preferencesElement.attributeValue("SeparateRecordsWithALine"));

                includeDayBreaks = ValueConverter.stringToBool(
                        preferencesElement.attributeValue("IncludeDayBreaks"));

                includeBanners = ValueConverter.stringToBool(
                        preferencesElement.attributeValue("IncludeBanners"));

                // DisplayEstTimeInBanners and KeepOnOnePage keep their defaults when the attribute
                // is absent. The other flags and numbers are always passed to ValueConverter, even
                // when their attribute is missing.
                if (preferencesElement.attribute("DisplayEstTimeInBanners") != null) {
                    displayEstTimeInBanners = ValueConverter.stringToBool(
                            preferencesElement.attributeValue("DisplayEstTimeInBanners"));
                }

                Element list = preferencesElement.element("Spacing");
                if (list != null) {
                    headingSpacing = ValueConverter.stringToFloat(
                            list.attributeValue("HeaderSpacing"));

                    dayBreakSpacing = ValueConverter.stringToFloat(
                            list.attributeValue("BetweenSpacing"));

                    footnoteSpacing = ValueConverter.stringToFloat(
                            list.attributeValue("FooterSpacing"));
                }

                if (preferencesElement.attribute("KeepOnOnePage") != null) {
                    keepOnOnePage = ValueConverter.stringToBool(preferencesElement.attributeValue("KeepOnOnePage"));
                }

                Element dayBreakText = preferencesElement.element("DayBreakText");
                // Both templates are overwritten from their attributes. A DayBreakText element
                // missing one attribute leaves that template null rather than the default text.
                if (dayBreakText != null) {
                    shootHeader = dayBreakText.attributeValue("DayBreakHeaderText");
                    shootFooter = dayBreakText.attributeValue("DayBreakFooterText");
                }

                // The Fonts element under ReportSettings is read only when the map reports no
                // change after fontMap.load in readReportDesign.
                if (!fontMap.isChanged()) {
                    Element font = preferencesElement.element("Fonts");
                    if (font != null) {

                        fontMap.loadValue(StripStyle.BANNER, font, "BannerFont", "BannerJustification");
                        fontMap.loadValue(StripStyle.DAY_BREAK, font, "DayBreakFont", "DayBreakJustification");
                        fontMap.loadValue(StripStyle.AREA, font, "AreaFont", "AreaJustification");
                    }
                }
            }// end of 'if Preferences were found'

            // Call the helper function setDataSourceType to determine the report type
            setDataSourceType(design, recordSource, recordType, includeDayBreaks);

            // Apply the read settings to the design
            design.setKeepOnOnePage(keepOnOnePage);
            // includeDayBreaks has already served as the breakdownSheets flag
            // in setDataSourceType, where it chooses 6 over 1.
            design.setIncludeDayBreaks(includeDayBreaks);
            design.setIncludeBanners(includeBanners);
            design.setDisplayEstTimeInBanners(displayEstTimeInBanners);

            // Select per page break item
            design.setDayState(dayState);

            // Enable/disable add line to group property.
            design.setSeparateRecordsByLine(separateRecordsByLine);

            // Set the area spacings.
            design.setHeaderSpacing(headingSpacing);
            // BetweenSpacing lands in footer spacing and FooterSpacing in body spacing, matching
            // how saveLayoutAttributes writes them. Change both sides together.
            design.setFooterSpacing(dayBreakSpacing);
            design.setBodySpacing(footnoteSpacing);

            design.setShootHeaderTemplate(shootHeader);
            design.setEndFooterTemplate(shootFooter);
        }

        // end of try
        catch (ReportLayoutException re) {
            throw re;//end try-catch for 'attempt to parse report settings element'
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read layout attributes for report '" + design.getName() + "'.", ex);
        }
    }

    /**
     * A ReportLayoutException is dropped without logging, so the caller cannot tell that the design
     * was not added.
     */
    public static void readReportDesignQuietly(Element element, ReportDesignRegistry reportList) throws SeverityException {
        try {
            readReportDesign(element, reportList);
        } catch (ReportLayoutException rle) {
        }
    }

    /**
     * Read one report design and add it to the report list under a unique name.
     *
     * @param rootElement The report layout XML element.
     * @param reportList The report list the design is added to.
     * @throws ReportLayoutException
     */
    private static void readReportDesign(Element rootElement, ReportDesignRegistry reportList) throws ReportLayoutException, SeverityException {
        // Read the report design
        ReportDesign design = new ReportDesign();

        // A ReportLayoutException aborts before the design is added. Any other exception is logged,
        // and the partly read design is still added below.
        try {

            LayoutFontMap fontMap = new LayoutFontMap(design);
            fontMap.load(rootElement);

            // Read the layoutElement attributes (data-source type, etc)
            readLayoutAttributes(rootElement, design, fontMap);

            // Read the report design/styles
            ReportPageFormatIO.loadPageFormat(rootElement, design);

            // Read the HEADER of the report
            readHeaderLayout(rootElement, design);

            // Read the BODY of the report
            readRecordLayout(rootElement, design);

            // Read the FOOTER of the report
            readFooterLayout(rootElement, design);

            // Read the criteria from report attributes
            ReportSelectCriteriaIO.loadSelectCriteria(rootElement, design);

            // Read the sort criteria from report attributes
            ReportSortCriteriaIO.loadSortCriteriaData(rootElement, design);

            // Runs only if every read step before it completed without an exception.
            fontMap.applyTo(design);
        }// end of try
        catch (ReportLayoutException re) {
            throw re;    // Throw the this as this layout cannot be read.
        } catch (Exception ex) {

            //TODO : LOCALIZE
            LogHelper.log("Can't read report designs.", ex);
        }

        try {

            // Make the design name unique within the report list
            String name = design.getName();
            String ende = "_1";
            uniqueReportName(name, reportList);
            if (reportList.containsDesignName(name)) {
                // While the name is taken, a suffix from _1 to _8 is raised by one and any other
                // ending gets "_1". With "Plan" and "Plan_1" taken, "Plan" becomes "Plan_2". A
                // name ending in "_9" matches no branch, so it gets "_1" appended, as in
                // "Plan_9_1".
                while (reportList.containsDesignName(name)) {
                    String prefix;
                    if (name.endsWith(ende)) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_2";
                    } else if (name.endsWith("_2")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_3";
                    } else if (name.endsWith("_3")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_4";
                    } else if (name.endsWith("_4")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_5";
                    } else if (name.endsWith("_5")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_6";
                    } else if (name.endsWith("_6")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_7";
                    } else if (name.endsWith("_7")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_8";
                    } else if (name.endsWith("_8")) {
                        prefix = name.substring(0, name.length() - 2);
                        name = prefix + "_9";
                    } else {
                        name += "_1";
                    }
                }
                // The design is renamed only when its original name was taken. Otherwise it is
                // added under the name as read.
                design.setName(name);
                reportList.putDesign(design);
            } else {
                reportList.putDesign(design);
            }
        } catch (Exception ex) {
            //TODO : LOCALIZE
            ErrorLog.logError("Can't read report layout.", ex);
        }
    }

    private static String uniqueReportName(String rptName, ReportDesignRegistry reportList) {
        String name = new String();
        String temp = "";
        int compare = 50;
        String ende = new String();
        if (reportList.containsDesignName(rptName)) {
            // Each pass while the name is taken removes one trailing digit, or appends "_1" when
            // the name has none. With "Plan7" and "Plan" taken, "Plan7" becomes "Plan", then
            // "Plan_1".
            while (reportList.containsDesignName(rptName)) {
                if (rptName.endsWith("0")
                        || rptName.endsWith("1")
                        || rptName.endsWith("2")
                        || rptName.endsWith("3")
                        || rptName.endsWith("4")
                        || rptName.endsWith("5")
                        || rptName.endsWith("6")
                        || rptName.endsWith("7")
                        || rptName.endsWith("8")
                        || rptName.endsWith("9")) {
                    temp = rptName.substring(rptName.length() - 1);
                    ende = ende + temp + ende;
                    rptName = rptName.substring(0, rptName.length() - 1);
                } else {
                    rptName = rptName + "_1";
                }
            }
        }
        return rptName;
    }

    private static void readLayoutsQuietly(Element parent, ReportDesignRegistry reportList) throws SeverityException {
        try {
            readReportDesign(parent, reportList);
        } catch (ReportLayoutException re) {
        }
    }

    /**
     * Read the XML DOM document layoutsElement for each report collection layout.
     *
     * @param layoutsElement The report layout(s) XML element.
     * @param reportList Layout information is read into this object.
     * @throws ReportLayoutException
     */
    private static void readReportLayouts(Element layoutsElement, ReportDesignRegistry reportList) throws ReportLayoutException, SeverityException {
        // Read each REPORT LAYOUT DIMENSIONS and LAYOUT STYLE from layoutsElement file
        try {
            // Get the first child of the XML layoutsElement section of the report layoutsElement file
            Iterator layoutIter = layoutsElement.elementIterator();
            while (layoutIter.hasNext()) {
                // Read the layoutElement information from the file
                Element layoutElement = (Element) layoutIter.next();
                // Children with any other name are skipped without logging.
                if (!layoutElement.getName().equals("ReportLayout"))
                    continue;

                // Read the real report list information and add it to the in memory report list
                readReportDesign(layoutElement, reportList);
            } // end looping thru each layout section
        }
        // End of Try
        // An error occurred getting report layout(s) elements.
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {
            LogHelper.log("Can't read report layouts.", ex);
        }
    }

    /**
     * Read the XML DOM document sectionElement for the report layout data.
     *
     * @param sectionElement The report layout(s) XML element.
     * @param reportList Layout information is read into this object.
     * @throws ReportLayoutException
     */
    public static void readReportLayoutData(Element sectionElement, ReportDesignRegistry reportList) throws ReportLayoutException, SeverityException {
        try {
            // Set here and reset only on normal completion, as in saveLayouts.
            context = ReportLayoutManager.getInstance();

            Iterator layoutIter = sectionElement.elementIterator();
            while (layoutIter.hasNext()) {
                Element layoutsElement = (Element) layoutIter.next();
                if (!layoutsElement.getName().equals("ReportLayouts"))
                    continue;

                readReportLayouts(layoutsElement, reportList);
                // Only the first ReportLayouts child is read, and later ones are ignored.
                break;
            }

            ReportLayoutManager.reset();
        }
        // End of Try
        // An error occurred getting report layout(s) elements.
        catch (ReportLayoutException re) {
            throw re;
        } catch (Exception ex) {
            LogHelper.log("Can't read report-layout data.", ex);
        }
    }

    /**
     * Seeded with one entry per style of the given set, each from
     * ReportDesign.createBandInfo(type, true). readReportDesign then calls load and applyTo on it.
     */
    private static class LayoutFontMap extends SettingField {
        public LayoutFontMap(BasePrintable set) {
            super("report", new StripStyleFontMap());
            for (StripStyle type : set.getStripStyles()) {
                setValue(type, ReportDesign.createBandInfo(type, true));
            }
        }
    }
}
