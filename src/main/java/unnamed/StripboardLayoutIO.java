/*
 * Saves strip board layouts to dom4j XML and loads them back. saveStripBoardLayouts writes one
 * StripBoardLayout element per design in this order: the attributes, the page format, the
 * breakdown sheet shapes, the header shapes, the day-break text and, in display mode only, text
 * styles. loadStripBoardLayouts rebuilds each StripBoardLayout element into a new StripLayout,
 * sending shapes to the body or header lists with use codes 101 and 100. It then adds the layout
 * to the manager under a name no other layout there has. The static context field carries the
 * StripBoardLayoutMgr instance to the shape and text-field readers and writers.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class StripboardLayoutIO
    extends ReportDesignXml
{
    static { try {

      ioLabel = "StripDesignIOLayouts";

} catch (SilentLayoutException ex) {} }
    /**
     * Set from StripBoardLayoutMgr.getInstance() at the start of saveStripBoardLayouts and
     * loadStripBoardLayouts. saveStripBoardLayout and loadStripDesign do not set it, so with those
     * two they use whatever value an earlier pass left.
     */
    public static StripBoardLayoutMgr context = null;


    /**
     * Writes the footer template as DayBreakText and adds the day-break text style only in display
     * mode. Every exception, DesignException included, is only logged.
     */
    private static void saveDayBreakLayout(Element parent, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
          Element layoutE = XmlHelper.createElement("DayBreakStripLayout", parent);

            if( isDisplayMode() ) {
                saveTextStyle( layoutE, sdl, StripStyle.DAY_BREAK );
            }

            XmlHelper.addAttribute("DayBreakText", layoutE, sdl.footerTemplate);
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design DayBreakStripLayout ", ex);
        }
    }

    /**
     * The Width is the scaled resolution rounded to 2 places, and loadStripBoardHeaderLayout turns
     * it back with setResolutionFromInches. The header's shapes come from otherItems.
     */
    private static void saveStripBoardHeaderLayout(Element parent, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
          Element layoutE = XmlHelper.createElement("StripBoardHeaderLayout", parent);

            XmlHelper.addAttribute("Width", layoutE, formatNumber(sdl.getScaledResolution(), 2));
            saveShapes( layoutE, sdl, sdl.otherItems );
        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design StripBoard Header Layout ", ex);
        }
    }

    /**
     * Writes a Layout element wrapping a Shapes element. The wrapper is created before the null
     * check, so a null list still leaves an empty Shapes element. Rectangles and lines go to
     * StripShapeIO, and every other item goes to StripDesignTextFields. An item that is not a
     * CanvasShape throws at the cast, which is logged, and the remaining items are not written.
     */
    private static void saveShapes(Element parent, StripLayout sdl, List items)
        throws DesignException, SeverityException
    {
        try {
          Element layoutE = XmlHelper.createElement("Layout", parent);

                Element shapesE = XmlHelper.createElement("Shapes", layoutE);

                if (items == null)
                {
                    return;
                }
                for (int i = 0; i < items.size(); i++)
                {
                  CanvasShape si = (CanvasShape) items.get(i);
                  boolean isShape = (si instanceof RectangleElement) || (si instanceof LineElement);
                    if ( isShape ) {
                        StripShapeIO.saveShape(shapesE, si, context);
                    }
                    else {
                        StripDesignTextFields.saveTextFields(shapesE, si, context);
                    }
                }

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Breakdown Sheet Strip Layout ", ex);
        }

    }

    /**
     * Holds the body shapes from items, which loadBdsStripLayout reads back with use code 101.
     */
    private static void saveBreakdownSheetLayout(Element parent, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
          Element layoutE = XmlHelper.createElement("BDSStripLayout", parent);

            saveShapes( layoutE, sdl, sdl.items );
        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Stip Design Breakdown Sheet Layout [ " + sdl.layoutName + " ]", ex);
        }
    }

    /**
     * Maps 0 to VERTICAL, and 1 or any other value to HORIZONTAL. parseOrientation turns
     * HORIZONTAL back into 1, so an unknown value saved here, such as 5, reloads as 1.
     */
    private static String orientationName(int orienOfSlip)
        throws DesignException, SeverityException
    {
        String result = "HORIZONTAL";
        try {
            switch (orienOfSlip) {
            case 0: // vertical strips
                result = "VERTICAL";
                break;
            case 1: // horizontal strips
            default:
            	break;
            }
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Strip Orientation data ", ex);
        }
        return result;
    }

    /**
     * The scale is written first by the inherited writeScale. The strip width and height are
     * rounded to 4 places.
     */
    private static void saveStripboardAttributes(Element layoutE, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
            writeScale(layoutE, sdl);

            XmlHelper.addAttribute("Name", layoutE, sdl.layoutName );
            XmlHelper.addAttribute("StripOrientation", layoutE, orientationName(sdl.orientation));
            XmlHelper.addAttribute("DisplayEstTimeInBanners", layoutE, ValueConverter.boolToString(sdl.visible) );
            XmlHelper.addAttribute("StripWidth", layoutE, formatNumber(sdl.getStripWidth(), 4));
            XmlHelper.addAttribute("StripLength", layoutE, formatNumber(sdl.getStripHeight(), 4) );
        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Stripboard Layout Attributes ", ex);
        }
    }

    /**
     * This is the public single-layout entry point. It logs a DesignException through ErrorLog
     * instead of throwing it, while a SeverityException still reaches the caller.
     */
    public static void saveStripBoardLayout(Element parent, StripLayout sdl) throws SeverityException
    {
        try {
            writeStripBoardLayout(parent, sdl);
        } catch (DesignException ex) {
            ErrorLog.logError("Can't save StripBoard Layout Public ", ex);
        }
    }

    /**
     * Display mode is read once, so the three style sections of one layout all agree on whether
     * they are written. The loader looks these child elements up by name, so their order here is
     * not what it relies on.
     */
    private static void writeStripBoardLayout(Element parent, StripLayout sdl)
        throws DesignException, SeverityException
    {
      boolean displayMode = isDisplayMode();
        try {
          Element layoutE = XmlHelper.createElement("StripBoardLayout", parent);

            // The attributes hold the layout's scale; writing it again would repeat PrintScale on
            // the same element and make the file unreadable.
            saveStripboardAttributes(layoutE, sdl);

            PageFormatIO.savePageFormat(layoutE, sdl);

            saveBreakdownSheetLayout(layoutE, sdl);

            saveStripBoardHeaderLayout(layoutE, sdl);

            // StripBoardDefault and BannerStripLayout exist only when display mode was on at save
            // time.
            if( displayMode == true ) {
                Element defaultE = XmlHelper.createElement("StripBoardDefault", layoutE);
                saveTextStyle( defaultE, sdl, StripStyle.AREA );
            }

            saveDayBreakLayout(layoutE, sdl);

            if( displayMode == true ) {
                Element bannerE = XmlHelper.createElement("BannerStripLayout", layoutE);
                saveTextStyle( bannerE, sdl, StripStyle.BANNER );
            }

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Stripboard layout ", ex);
        }
    }

    /**
     * getAllDesigns returns an array that is wrapped as a list for iteration. A null entry is
     * logged and skipped, so the other layouts are still written.
     */
    public static void saveStripBoardLayouts(Element parent, StripDesignManager StripboardMan)
        throws DesignException, SeverityException
    {
        try {
            context = StripBoardLayoutMgr.getInstance();
            Element StripBoardLayoutsE = XmlHelper.createElement("StripBoardLayouts", parent);


            Iterator<StripLayout> layoutIt = java.util.Arrays.asList(StripboardMan.getAllDesigns()).iterator();
            while (layoutIt.hasNext())
            {
              StripLayout sdl = layoutIt.next();
                if (null == sdl)
                {
                    ErrorLog.logError("Can't save StripDesign ", null);
                    continue;
                }
                writeStripBoardLayout(StripBoardLayoutsE, sdl);
            }
	    // This line is reached only when the loop finishes without throwing.
	    StripBoardLayoutMgr.clearInstance();
        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't save Strip Design Strip design layouts ", ex);
        }

    }

    /**
     * A missing DayBreakStripLayout element leaves footerTemplate as it was. A present element
     * without a DayBreakText attribute resets the template to StripLayout.DEFAULT_FOOTER.
     */
    private static void loadDayBreakLayout(Element layoutE, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
            Element msdlE = layoutE.element("DayBreakStripLayout");
            if (msdlE != null)
            {
              String templateText = msdlE.attributeValue("DayBreakText");
                if (templateText == null)
                {
                    templateText = StripLayout.DEFAULT_FOOTER;
                }
                sdl.footerTemplate = templateText;
            }
        } catch (Exception ex) {
            LogHelper.log("Can't load Strip Design Day Break Layout ", ex);
        }
    }

    /**
     * Without a StripBoardHeaderLayout element, neither the resolution nor any header shape is
     * loaded.
     */
    private static void loadStripBoardHeaderLayout(Element layoutE, StripLayout sdl)
        throws DesignException, SeverityException
    {
        try {
          Element layoutsE = layoutE.element("StripBoardHeaderLayout");
            if (layoutsE == null)
            {
                return;
            }

            double width = ValueConverter.stringToDouble( layoutsE.attributeValue("Width") );
            sdl.setResolutionFromInches(width);

            // 100: shapes of the header layout
            loadShapes( layoutsE, sdl, 100 );

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log("Can't load Stip Design Breakdwon sheet Strip Layout ", ex);
        }

    }

    /**
     * Each child of Layout/Shapes named HorizontalLine, VerticalLine or Rectangle goes to
     * StripShapeIO. Every other name goes to StripDesignTextFields, and both receive the same use
     * code.
     */
    private static void loadShapes( Element parent, StripLayout sdl, int use)
        throws DesignException, SeverityException
    {
        try {
          Element layoutE = parent.element("Layout");
            if (layoutE == null)
            {
                return;
            }

            Element shapesE = layoutE.element("Shapes");
            if (shapesE != null)
            {
                for (Iterator shapesIt = shapesE.elementIterator(); shapesIt
                    .hasNext();)
                {
                  Element shapeE = (Element) shapesIt.next();
                  boolean isShape = (shapeE.getName().equals("HorizontalLine")) || (shapeE.getName().equals("VerticalLine")) || (shapeE.getName().equals("Rectangle"));
                    if ( isShape ) {
                        StripShapeIO.loadShape(shapeE, sdl, use, context);
                    }
                    else {
                        StripDesignTextFields.loadStripboardLine(shapeE, sdl, use, context);
                    }
                }
                // The singleton is cleared after every Shapes block, while the context field keeps
                // the instance obtained at the start of the pass.
                StripBoardLayoutMgr.clearInstance();
            }

        } catch (DesignException ex) {
            throw ex;
        } catch (Exception ex) {
            LogHelper.log(
                "Can't load Strip Design Breakdwon sheet Strip Layout ", ex);
        }
    }

    /**
     * This method declares no checked exceptions, so its catch stops any exception from loadShapes
     * here and logs it through ErrorLog.
     */
    private static void loadBdsStripLayout(Element layoutE, StripLayout sdl)
    {
        try {
          Element msdlE = layoutE.element("BDSStripLayout");
            if (msdlE == null)
            {
                return;
            }

            // 101: shapes of the breakdown sheet strip body
            loadShapes( msdlE, sdl, 101 );

        } catch (Exception ex) {
            ErrorLog.logError("Can't load Breakdown sheet Strip Layout ", ex);
        }

    }

    /**
     * An unrecognised value keeps the result 1. A missing attribute leaves so null, so the equals
     * call throws, and loadStripLayoutAttributes catches it and skips its remaining reads.
     */
    private static int parseOrientation(Element layoutE)
    {
      // 1 = horizontal strips, 0 = vertical strips
      int result = 1;
      String so = layoutE.attributeValue("StripOrientation");

        if (so.equals("HORIZONTAL"))
        {
            result = 1;
        } else if (so.equals("VERTICAL"))
        {
            result = 0;
        }
        return result;
    }

    /**
     * Reads the scale first through the inherited readScale, then the name, orientation, banner
     * flag and strip size.
     */
    private static void loadStripLayoutAttributes(Element layoutE, StripLayout sdl)
    {
        try {

            readScale( layoutE, sdl );

            sdl.layoutName = layoutE.attributeValue("Name");
            sdl.orientation = parseOrientation(layoutE);

            // The flag defaults to true and is overwritten only when the DisplayEstTimeInBanners
            // attribute exists.
            sdl.visible = true;

            if( layoutE.attribute("DisplayEstTimeInBanners") != null ) {
                sdl.visible = ValueConverter.stringToBool( layoutE.attributeValue("DisplayEstTimeInBanners") );
            }

          // parsePositive receives the attribute text, a label and a fallback value: 0.375 for the
          // width and 11.0 for the length. The results are narrowed to float for setSize.
          double stripWidth = parsePositive( layoutE.attributeValue("StripWidth") ,"strip width",
                                        0.375);
          double stripHt = parsePositive( layoutE.attributeValue("StripLength"),"strip length",
                                       11.0);
            sdl.setSize((float) stripWidth, (float) stripHt);

        } catch (Exception ex) {
            ErrorLog.logError("Can't load Strip Layout Attributes ",  ex );
        }
    }

    /**
     * Loads one strip board layout
     */
    static public void loadStripDesign(Element parent, StripDesignManager MgrOfSbd)
    {
        // This single-layout entry point does not refresh context. It ignores only a
        // SilentLayoutException.
        try {
            loadStripLayoutInto(parent, MgrOfSbd);
        } catch (SilentLayoutException ex) {
        }
    }

    /**
     * The text style is loaded from the layout element before anything else, then the attributes,
     * page format, body shapes, header shapes and day-break text follow. The reading and the
     * adding are in separate try blocks, so a layout whose reading failed partway is still named
     * and added to the manager.
     */
    private static void loadStripLayoutInto(Element parent, StripDesignManager MgrOfSbd)
    {
      StripLayout sdl = new StripLayout();

        try {
          StripTextStyle textStyle = new StripTextStyle(sdl);
            textStyle.load(parent);

            loadStripLayoutAttributes(parent, sdl);

            PageFormatIO.loadPageFormat(parent, sdl);

            loadBdsStripLayout(parent, sdl);
            loadStripBoardHeaderLayout(parent, sdl);
            loadDayBreakLayout(parent, sdl);

            // Fall back to the per-style elements when no text style was loaded:
            if( textStyle.isChanged() == false ) {
                StripTextStyle.loadStyleFor(textStyle, StripStyle.AREA,      parent, "StripBoardDefault");
                StripTextStyle.loadStyleFor(textStyle, StripStyle.DAY_BREAK, parent, "DayBreakStripLayout");
                StripTextStyle.loadStyleFor(textStyle, StripStyle.BANNER,    parent, "BannerStripLayout");
            }
            textStyle.applyTo(sdl);

        } catch (Exception ex) {
            ErrorLog.logError("Can't load Strip  Design ", ex);
        }
        try {
          String newName = sdl.getLayoutName();
            String ext = "_1";
            // Both branches add the design, and the outer test only decides whether a rename is
            // needed first.
            if (MgrOfSbd.hasLayoutNamed(newName))
            {
                while (MgrOfSbd.hasLayoutNamed(newName))
                {
                    // Each pass replaces a trailing _1 to _8 with the next number. For example, if
                    // Week is taken it becomes Week_1, and if Week_1 is also taken the last two
                    // characters are cut and it becomes Week_2.
                    if (newName.endsWith(ext))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_2";
                    } else if (newName.endsWith("_2"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_3";
                    } else if (newName.endsWith("_3"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_4";
                    } else if (newName.endsWith("_4"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_5";
                    } else if (newName.endsWith("_5"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_6";
                    } else if (newName.endsWith("_6"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_7";
                    } else if (newName.endsWith("_7"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_8";
                    } else if (newName.endsWith("_8"))
                    {
                        newName = newName.substring(0, newName
                            .length() - 2);
                        newName = newName + "_9";
                    } else
                    {
                        // Any other ending, _9 included, gets _1 appended, so a taken Week_9
                        // becomes Week_9_1 and counting starts again from there.
                        newName = newName + ext;
                    }
                }
                sdl.setLayoutName(newName);
                MgrOfSbd.addDesign(sdl);
            } else
            {
                MgrOfSbd.addDesign(sdl);
            }
        } catch (Exception ex) {
            ErrorLog.logError("Can't add Strip Design ", ex);
        }
    }

    /**
     * Loads all the strip board layouts into the parameter: MgrOfSbd
     */
    private static void loadStripBoardLayoutList(Element parent, StripDesignManager MgrOfSbd)
    {
        // Children not named StripBoardLayout are skipped. The catch lies outside the loop, so a
        // failure while iterating stops the remaining layouts.
        try {
            for (Iterator layoutIt = parent.elementIterator(); layoutIt
                .hasNext();)
            {
              Element layoutE = (Element) layoutIt.next();

                if (!layoutE.getName().equals("StripBoardLayout"))
                {
                    continue;
                }
                loadStripLayoutInto(layoutE, MgrOfSbd);
            }

        } catch (Exception ex) {
            ErrorLog.logError("Can't load Strip Design ", ex);
        }
    }

    public static void loadStripBoardLayouts(Element parent, StripDesignManager MgrOfSbd)
    {
        // Only the first StripBoardLayouts child is read, because the loop breaks after it.
        try {
            context = StripBoardLayoutMgr.getInstance();
            for (Iterator layoutsIt = parent.elementIterator(); layoutsIt
                .hasNext();)
            {
              Element layoutsE = (Element) layoutsIt.next();
                if (layoutsE.getName().equals("StripBoardLayouts"))
                {
                    loadStripBoardLayoutList(layoutsE, MgrOfSbd);
                    break;
                }
            }
	    StripBoardLayoutMgr.clearInstance();
        } catch (Exception ex) {
            ErrorLog.logError("Can't load Stripboard layout Manager ",  ex );
        }

    }

    /**
     * Rounds with NumberRounder to decPlaces places before converting to a string. It returns null
     * only when a SilentLayoutException is thrown.
     */
    static public String formatNumber(double n, int decPlaces)
    {
      String result = null;
        try {
          double round = NumberRounder.round(n,decPlaces);
            result = ValueConverter.doubleToString(round);
        }  catch (SilentLayoutException ex) {
        }
        return result;
    }


    /**
     * Returns true while auto-save is suppressed or an import is running, according to the
     * document manager. Only then are text styles written.
     */
    private static boolean isDisplayMode()
    {
      ScheduleFileHelper sm = SchedulerApp.getDocumentManager();
      boolean nonPersist = sm.isAutoSaveSuppressed() || sm.isImporting();
      return nonPersist;
    }


    private static String ioLabel;

    /**
     * Saves the justification and font of one strip text style
     */
    private static void saveTextStyle(Element addTo, StripLayout sdl, StripStyle type)
        throws DesignException, SeverityException {
        // The alignment becomes a name through the inherited alignmentName, and the font is
        // written with the prefix strip. Only SilentLayoutException is swallowed here, so other
        // failures reach the caller's catch.
        try {
          int align = sdl.getAlignment(type);
          Font font = sdl.getFont(type);
          String justify = alignmentName(align);

            XmlHelper.addAttribute( "TextJustification", addTo, justify );
            writeFont( "strip", "Font", addTo, font );
        } catch (SilentLayoutException ex ) {
        }
    }



    /**
     * A SettingField keyed on strip over the layout's style map, used to read a layout's fonts and
     * justifications.
     */
    private static class StripTextStyle extends SettingField {

        // Text style settings (font and justification) of a strip layout:
        //
        private StripTextStyle(BasePrintable printable)
        {
            super("strip", printable.getStyleMap() );

            // The AREA style is preset with a FontSetting built from SchedulerApp.textFieldFont
            // and 20, and the loaded values then replace it.
            setValue( StripStyle.AREA, new FontSetting(SchedulerApp.textFieldFont,20) );
        }

        private final void loadStyle(StripStyle style, Element addFrom, String key)
            throws DesignException, SeverityException
        {
            try {
              // A missing child named key gives a null fontE. Font and TextJustification are the
              // same attribute names that saveTextStyle writes.
              Element fontE = addFrom.element(key);
                loadValue( style, fontE, "Font", "TextJustification" );
            } catch (SilentLayoutException ex) {
            }
        }

        static public void loadStyleFor( StripTextStyle textStyle, StripStyle style, Element addFrom, String key )
            throws DesignException, SeverityException
        {
            try {
                // Only a SilentLayoutException from loadStyle is swallowed, and other exceptions
                // reach the caller.
                textStyle.loadStyle( style, addFrom, key );
            } catch (SilentLayoutException ex ) {
            }
        }
    }
}
