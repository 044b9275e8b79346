/*
 * Builds a breakdown-sheet editing panel. The panel lays labels, text fields and combo boxes out
 * on a GridBagLayout and moves values between them and the strip of a BreakdownSheetView. The
 * constructor runs a fixed order: set the layout, create the labels, fields and combos, size them
 * and add them to the grid. It then clears their values, hands the sheet to each EditableCell
 * child and bolds each JLabel child. The bulk operations (clearing, reloading, saving, handing out
 * the sheet and binding keys) walk the panel's direct children, so they only work once the
 * controls have been added. The location label's icon shows a red-flag count for the current
 * strip's date and source, and a press on that icon calls SchedulerApp.ensureWindow.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class BreakdownSheetPanel extends JPanel {
	/**
	 * Handed to every EditableCell child by setSheetReference and read through sheetOf by the key
	 * actions and the mouse handler. It may be null, which the sheet-switch key actions check for.
	 */
	private BreakdownSheetView sheet = null;
	
	/**
	 * These stay null if createLabels throws before reaching them. locationLabel is the only one
	 * with a mouse listener and the only one given an icon, by updateFlagIcon.
	 */
	private JLabel pageLabel = null;
	private JLabel locationLabel = null;
	private JLabel scriptPagesLabel = null;
	private JLabel sequenceLabel = null;
	private JLabel synopsisLabel = null;
	private JLabel sceneLabel = null;
	private JLabel intExtLabel = null;
	private JLabel setLabel = null;
	private JLabel scriptDayLabel = null;
	private JLabel dayNightLabel = null;
	private JLabel sheetLabel = null;
	private JLabel slashEightLabel = null;
	private JLabel estTimeLabel = null;
	private JLabel timeSeparatorLabel = null;
	private JLabel commentsLabel = null;
	private JLabel unitLabel = null;
	
//------------------------------------------------------------------------

	private SheetNumberField 	sheetNumberField;
	private SceneTextField  	sceneField;
	/**
	 * pageCountField, pageTotalField and the "/8" label sit in the consecutive cells (8, 1), (9,
	 * 1) and (10, 1).
	 */
	private IntegerFractionField	pageCountField; 
	private DigitFractionField		pageTotalField;
	private ScriptPageTextField scriptPagesField;
	private NotesTextField 		commentsField;
	private SynopsisField 		synopsisField;
	/**
	 * Its maximum length can be changed after construction through setEstTimeUnitsLimit, and
	 * refreshEstTimeUnits reloads its value from the strip without touching the other controls.
	 */
	private PageFractionField 	estTimeUnitsField;
	private TimeFractionField 	estTimeField;
	
//------------------------------------------------------------------------
	
	private IntExtComboBox 		intExtCombo = null;
	/**
	 * intExtCombo and dayNightCombo are built in createSceneComponents and reloaded by
	 * refreshComboBoxes or reset one at a time. The other five combos are built in
	 * createComboBoxes and reloaded by refreshData.
	 */
	private DayNightComboBox 	dayNightCombo = null;
	private LocationComboBox2 	locationCombo = null;
	private SequenceComboBox 	sequenceCombo = null;
	private SetComboBox 		setCombo = null;
	private UnitComboBox 		unitField = null;
	private ScriptDayComboBox 	scriptDayCombo = null;
	
	
//------------------------------------------------------------------------
	
	private double weightX 			= 0.1d;
    /**
     * weightY, 0.0, goes in the first weight slot of most addToGrid calls. weightX (0.1) goes
     * there for the synopsis field, location combo, script day combo and comments field, and
     * comboWeight (10.0) for the set and sequence combos.
     */
    private double weightY 			= 0.0d;
    private double padding 			= 0.0d;
    private double ratioA			= 0.3d;
    private double ratioB			= 0.5d;
    private double comboWeight 		= 10.0d;
    
    /**
     * Default insets, passed to the addToGrid calls in top, left, bottom, right order. A few calls
     * replace left or right with 0, or with the value plus 3.
     */
    private int insetTop    		= 2;
    private int insetLeft    		= 2;
    private int insetBottom 		= 0;
    private int insetRight   		= 2;
    
    private int padX 			= 0;
    private int padY 			= 0;
    
    /**
     * Default span. Calls that need more pass 2, 3, 4, 6, 7 or 12 in the width slot, and no call
     * passes a height other than gridHeight.
     */
    private int gridWidth 			= 1;
    private int gridHeight 			= 1;
    
    /**
     * Anchor codes passed to GridBagHelper; "C" is also passed inline for the time separator label.
     */
    private String anchorLeft 	= "W";
    private String anchorRight 	= "E";
    /**
     * Fill codes handed to GridBagHelper. Every addToGrid call uses one of these two.
     */
    private char fillHorizontal = 'H';
    private char fillNone 		= 'N';
	
	/**
	 * baseWidth, 50, is the preferred width of most labels, with labelMinWidth, 30, as their
	 * minimum. columnWidth and sheetWidth copy baseWidth when the object is built, so a later
	 * change to baseWidth would not reach them.
	 */
	private int baseWidth = 50;
	private int labelMinWidth = 30;
    private int columnWidth = baseWidth;
    /**
     * wideWidth, 80, is the preferred width and, through maxWidth, the maximum width of the
     * comments and synopsis fields and of the location, sequence, set and script day combos. Their
     * minimum is minWidth, 20.
     */
    private int wideWidth = 80;
    private int minWidth = 20;
    private int maxWidth = wideWidth;
    private int sheetWidth = baseWidth;
    /**
     * intExtWidth, dayNightWidth, pageWidth, scriptPageWidth, unitWidth and estTimeFieldWidth are widened
     * by enlargeSizes on Mac.
     */
    private int intExtWidth = 90;
    private int dayNightWidth = 90;
    private int pageWidth = 30;
    private int scriptPageWidth = 90;
    /**
     * Sizes only commentsLabel. commentsField belongs to the wideWidth group.
     */
    private int commentWidth = 100;
    private int unitWidth = 90;
    /**
     * Fixes the width of both the "/8" label and pageTotalField.
     */
    private int slashWidth = 20;
    /**
     * Shared by estTimeUnitsField and estTimeField, so the two fields in cell (4, 7) get the same
     * width: 37 px, or 44 once enlargeSizes has run.
     */
    private int estTimeFieldWidth = 37;
    /**
     * The separator label keeps this 5 px width whatever text it later shows.
     */
    private int timeSeparatorWidth = 5;
    /**
     * Used only for estTimeLabel, as its preferred, minimum and maximum width.
     */
    private int estTimeWidth = 90;
				
//------------------------------------------------------------------------

	public BreakdownSheetPanel(BreakdownSheetView sheet) {
		super();
		initialize(sheet);
	}
	
//------------------------------------------------------------------------
	
	private final void createSecondaryControls() {
		
		// Every field is created before any font is applied. Fonts are set only once SchedulerApp
		// reports it is initialized; otherwise each field keeps its look-and-feel default. The
		// 24-column width that applySizes later gives sceneField is measured in whichever font it
		// has.
		sheetNumberField 	= new SheetNumberField();
		sceneField 		 	= new SceneTextField();
		pageCountField 	 	= new IntegerFractionField(); 
		pageTotalField	 	= new DigitFractionField();
		scriptPagesField 	= new ScriptPageTextField();
		commentsField 	 	= new NotesTextField();
		synopsisField 	 	= new SynopsisField();
		estTimeUnitsField 	 	= new PageFractionField ();
		estTimeField 	 	= new TimeFractionField ();
		
		if(SchedulerApp.initialized){
			sheetNumberField.setFont(SchedulerApp.textFieldFont);
			sceneField.setFont(SchedulerApp.textFieldFont);
			pageCountField.setFont(SchedulerApp.textFieldFont);
			pageTotalField.setFont(SchedulerApp.textFieldFont);
			scriptPagesField.setFont(SchedulerApp.textFieldFont);
			commentsField.setFont(SchedulerApp.textFieldFont);
			synopsisField.setFont(SchedulerApp.textFieldFont);
			estTimeUnitsField.setFont(SchedulerApp.textFieldFont);
			estTimeField.setFont(SchedulerApp.textFieldFont);
	}
		// Right alignment puts the estimated time text against the field's right edge, toward the
		// centred separator label that shares its grid cell.
		estTimeField.setHorizontalAlignment(SwingConstants.RIGHT);
	}
//------------------------------------------------------------------------
	public void setEstTimeUnitsLimit(int limit) {		
		 // The limit is used as the est. time units field's maximum. A BreakdownException2 is
		 // dropped and the field keeps its previous limit.
		 try {
			estTimeUnitsField.setMaxLength(limit);
		} catch (BreakdownException2 ex) {
			
		}
	}
//------------------------------------------------------------------------
	
	private final void createComboBoxes() {
		// The five combos are created in the same order refreshData reloads them. A
		// BreakdownException2 from one constructor leaves that combo and the ones after it null.
		try {
			locationCombo = new LocationComboBox2();
			sequenceCombo = new SequenceComboBox();
			setCombo = new SetComboBox();
			unitField = new UnitComboBox();
			scriptDayCombo = new ScriptDayComboBox();
		} catch (BreakdownException2 ex) {
		
		}
	}
	

//------------------------------------------------------------------------
	
	private final void createSceneComponents() {
		try {
			// These two are kept apart from the other combos, so refreshComboBoxes, resetIntExt
			// and resetDayNight can act on them alone.
			intExtCombo = new IntExtComboBox();
			dayNightCombo = new DayNightComboBox();
		} catch (BreakdownException2 ex) {
			
		}

	}
	
//------------------------------------------------------------------------
	public void refreshData() {
		try {
			// Reloads each combo's items in turn, then redraws the red-flag icon. A
			// BreakdownException2 from one reload skips the remaining reloads and the icon update;
			// any other exception reaches the caller.
			locationCombo.reloadItems();
			sequenceCombo.reloadItems();
			setCombo.reloadItems();
	    	unitField.reloadItems();
	    	scriptDayCombo.reloadItems();
	    	
	    	updateFlagIcon();
		} catch (BreakdownException2 ex) {
			
		}

	}

//------------------------------------------------------------------------
	public void refreshComboBoxes() {
		try {
			// Only BreakdownException2 is caught, so other exceptions from either reload pass to
			// the caller.
			intExtCombo.reloadItems();
			dayNightCombo.reloadItems();
		} catch (BreakdownException2 ex) {
			
		}

	}
	
//------------------------------------------------------------------------
	
	private final void createLabels() {
		// Any failure here leaves every label after it null. The time separator label depends on
		// project settings being available.
		try	 { 
			pageLabel = new JLabel("Page(s)"); 
			locationLabel = new JLabel("Location");
			// The handler reacts only to presses that land within the icon's width.
			locationLabel.addMouseListener(new MouseHandler());
			scriptPagesLabel = new JLabel("Script Page(s)");
			sequenceLabel = new JLabel("Sequence");
			synopsisLabel = new JLabel("Synopsis");
			sceneLabel = new JLabel("Scene(s)");
			intExtLabel = new JLabel("Int/Ext");
			setLabel = new JLabel("Set");
			dayNightLabel = new JLabel("Day/Night");
			sheetLabel = new JLabel("Sheet");
			slashEightLabel = new JLabel("/8" );
			estTimeLabel = new JLabel("Est. Time" );
			// This reads the same property as getTimeSeparator. If reading it throws, the twelve
			// labels created before it exist, while timeSeparatorLabel, commentsLabel, unitLabel
			// and scriptDayLabel stay null.
			String timeSeparator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
			timeSeparatorLabel = new JLabel(timeSeparator);
			commentsLabel = new JLabel("Comments");
			unitLabel = new JLabel("Unit");
			scriptDayLabel = new JLabel(ReportColumns.SCRIPT_DAY_LABEL);
		} catch (Exception ex) { 
			Tracer.trace("Error in initializng breakdown sheet labels!"); 
			}
	}
	
//------------------------------------------------------------------------

	private final void initComponents() {
		try	 { 
			// Every label and control is created before applySizes runs, because applySizes sizes
			// each of them and first widens the Mac widths.
			createLabels();
			createSecondaryControls();
			createComboBoxes();
			createSceneComponents();
			
			applySizes();
		} catch (BreakdownException2 ex) {}
	}
	
//------------------------------------------------------------------------

	private final void setControlSize(JComponent c, int p, int m, int x) {
		try	 { 
			Dimension d = c.getPreferredSize();			
			
			d.width = p;
			c.setPreferredSize(new Dimension(d));
			
			d.width = m;
			c.setMinimumSize(new Dimension(d));
			
			d.width = x;
			c.setMaximumSize(new Dimension(d));
			
		} catch (Exception ex) { 
			Tracer.trace("Error in setting controls Prefered Size(s)!."); 
		}
	}
//------------------------------------------------------------------------

	private final void enlargeSizes() {
		try	 { 
			// Widths are added to, not set, so a second call would widen them again. On a Mac,
			// dayNightWidth goes from 90 to 110, pageWidth from 30 to 50 and estTimeFieldWidth from 37 to
			// 44.
			int n = 20;	
			dayNightWidth += n;
			intExtWidth += n;
			pageWidth += n;
			scriptPageWidth += n;
			unitWidth +=n ;
			
			// estTimeFieldWidth grows by 7 rather than n, so the two estimated time fields
			// together grow by 14 px.
			estTimeFieldWidth  += 7;
			
		} catch (BreakdownException2 ex) { 
			}
		
	}
//------------------------------------------------------------------------
	private final void applySizes() {
		try	 { 
			// The widening has to come before the setControlSize calls below, since each call
			// reads the width fields at that moment.
			if(PlatformUtils.isMac()) {
				enlargeSizes();
			}
			//pages
			setControlSize(pageLabel, pageWidth, pageWidth, pageWidth);
			//location
			setControlSize(locationLabel, baseWidth, labelMinWidth,columnWidth);
			//script pages 
			setControlSize(scriptPagesLabel, scriptPageWidth, scriptPageWidth, scriptPageWidth);
			//sequence
			setControlSize(sequenceLabel, baseWidth, labelMinWidth,columnWidth);
			//synopsis
			setControlSize(synopsisLabel, baseWidth, labelMinWidth, columnWidth);
			//scene 
			setControlSize(sceneLabel, baseWidth, labelMinWidth,columnWidth);
			//int/ext
			setControlSize(intExtLabel, intExtWidth, intExtWidth,intExtWidth);
			//set
			setControlSize(setLabel, baseWidth, labelMinWidth, columnWidth);
			//day/night
			setControlSize(dayNightLabel, dayNightWidth, dayNightWidth, dayNightWidth);
			//sheet
			setControlSize(sheetLabel, baseWidth, labelMinWidth, columnWidth);
			//slash eight
			setControlSize(slashEightLabel, slashWidth, slashWidth, slashWidth);
			//comments
			setControlSize(commentsLabel, commentWidth, commentWidth, commentWidth);
			//unit
			setControlSize(unitLabel, baseWidth, labelMinWidth, columnWidth);
			//script day
			setControlSize(scriptDayLabel, baseWidth, labelMinWidth, columnWidth);
			//Est. time
			setControlSize(estTimeLabel, estTimeWidth, estTimeWidth, estTimeWidth);
			//sheet name label
			setControlSize(timeSeparatorLabel, timeSeparatorWidth, timeSeparatorWidth, timeSeparatorWidth);
			//sheet number text field
			setControlSize(sheetNumberField, sheetWidth, sheetWidth, sheetWidth);
			//scene text field
			sceneField.setColumns(24);	
			//page count text field
			setControlSize(pageCountField, pageWidth, pageWidth, pageWidth);
			//page total text field
			setControlSize(pageTotalField, slashWidth, slashWidth, slashWidth);
			//script pages text field
			setControlSize(scriptPagesField, scriptPageWidth, scriptPageWidth, scriptPageWidth);
			//comments field
			setControlSize(commentsField, wideWidth, minWidth, maxWidth);
			//synopsis field
			setControlSize(synopsisField, wideWidth, minWidth, maxWidth);
			//location field
			setControlSize(estTimeUnitsField, estTimeFieldWidth, estTimeFieldWidth,estTimeFieldWidth);
			//est time field
			setControlSize(estTimeField, estTimeFieldWidth, estTimeFieldWidth, estTimeFieldWidth);
			//locations combo box
			setControlSize(locationCombo, wideWidth, minWidth, maxWidth);
			//sequence combo box
			setControlSize(sequenceCombo, wideWidth, minWidth, maxWidth);
			//set combo box
			setControlSize(setCombo, wideWidth, minWidth, maxWidth);
			//unit combo box
			setControlSize(unitField, unitWidth, unitWidth, unitWidth);
			//script day combo box
			setControlSize(scriptDayCombo, wideWidth, minWidth, maxWidth);
			//int/ext combo box
			setControlSize(intExtCombo, intExtWidth, intExtWidth, intExtWidth);
			//day/night combo box
			setControlSize(dayNightCombo, dayNightWidth, dayNightWidth, dayNightWidth);
			
			
			
			
		} catch (Exception ex) { 
			// setControlSize traces its own failures, so this catch sees other exceptions. For
			// example, a null sceneField throws at setColumns and skips every size set after it.
			Tracer.trace("Error in initializng breakdown sheet labels!"); 
		}
	}
//------------------------------------------------------------------------
	
	private final void addPageControls() {
	     // Places the sheet, synopsis, script pages and location label/control pairs. In each pair
	     // the label takes one grid index and its control the next, for example sheetLabel at (0,
	     // 0) and sheetNumberField at (0, 1).
	     try {
	    	
	            GridBagHelper.addToGrid(this, sheetLabel,
	            						0, 0, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillNone, weightY, padding, 
	            						gridWidth, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, sheetNumberField,
	            						0, 1, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightY, padding, 
	            						gridWidth, gridHeight, padX, padY);
	            
	            // The synopsis label and field span 12 cells, the widest span in the panel.
	            GridBagHelper.addToGrid(this, synopsisLabel,
	            						0,2, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightY , padding, 
	            						12, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, synopsisField,
	            						0,3, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightX, 0, 
	            						12, gridHeight, padX, padY);
	            
	            
	            GridBagHelper.addToGrid(this, scriptPagesLabel, 
	            						0,4, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightY, padding, 
	            						2, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, scriptPagesField,
	            						0,5, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightY, padding, 
	            						2, gridHeight, padX, padY);
	            
	            
	            // The location label spans 3 cells while the combo placed after it spans 4.
	            GridBagHelper.addToGrid(this, locationLabel, 
	            						0,6, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightY, padding, 
	            						3, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, locationCombo,
	            						0,7, 
	            						insetTop, insetLeft, insetBottom, insetRight, 
	            						anchorLeft, fillHorizontal, weightX, padding, 
	            						4, gridHeight, padX, padY);
	      }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
	
//------------------------------------------------------------------------
	
	private final void addSceneControls() {
	     try {
	    	
	            // sceneField passes padding in both weight slots, so it gets 0.0 there like the
	            // labels, and its width comes from the 24 columns set in applySizes.
	            GridBagHelper.addToGrid(this, sceneLabel, 
	            		1, 0, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		2, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, sceneField, 
	            		1, 1, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, padding, padding, 
	            		2, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
	
//------------------------------------------------------------------------
	
	private final void addScriptDayControls() {
	     try {
	            
	            // The script day pair sits at (2, 4) and (2, 5). Its combo gets weightX and the
	            // wideWidth size group.
	            GridBagHelper.addToGrid(this, scriptDayLabel, 
	            		2, 4, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		2, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, scriptDayCombo, 
	            		2,5, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightX, padding, 
	            		2, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
//------------------------------------------------------------------------
	
	private final void addIntExtControls() {
	     try {
	            
	            // The label uses fillNone and the combo fillHorizontal. Both span one cell, and
	            // the combo has the fixed intExtWidth from applySizes.
	            GridBagHelper.addToGrid(this, intExtLabel, 
	            		3, 0, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, intExtCombo , 
	            		3, 1, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
	
//------------------------------------------------------------------------
	
	
	private final void addSetControls() {
	     try {	            
	            // Besides the set pair, this places the unit pair at (4, 4) and (4, 5) and the
	            // estimated time label at (4, 6). The last call starts the cell (4, 7) group that
	            // addTimeSeparatorControl and addEstTimeUnitsControl complete.
	            GridBagHelper.addToGrid(this, setLabel, 
	            		4, 0, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		3, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, setCombo , 
	            		4, 1, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, comboWeight, padding, 
	            		3, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, unitLabel, 
	            		4, 4, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            // The unit combo uses fillNone, so it keeps the fixed unitWidth given in
	            // applySizes rather than stretching with its cell.
	            GridBagHelper.addToGrid(this, unitField , 
	            		4, 5, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, estTimeLabel, 
	            		4, 6, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            // Three controls share cell (4, 7): this field is anchored "W", the time separator
	            // label "C" and the units field "E". They are told apart only by anchor and
	            // inset. The extra 3 px here gives a 5 px left inset.
	            GridBagHelper.addToGrid(this, estTimeField , 
	            		4, 7, 
	            		insetTop, insetLeft + 3, insetBottom, 0, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
//------------------------------------------------------------------------
	private final void addTimeSeparatorControl() {
		
	     try {
	    	 
	            // Centred, with zero side insets, between the estimated time field and the
	            // units field in the same cell.
	            GridBagHelper.addToGrid(this, timeSeparatorLabel, 
	            		4, 7,
	            		insetTop, 0, insetBottom, 0, 
	            		"C", fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
	}

//------------------------------------------------------------------------
	private final void addEstTimeUnitsControl() {
		
	     try {
	    	 
	            // Anchored E with a right inset of 5 px (insetRight 2 plus 3), matching the 5 px
	            // left inset of estTimeField in the same cell.
	            GridBagHelper.addToGrid(this, estTimeUnitsField, 
	            		4, 7,
	            		insetTop, insetLeft, insetBottom, insetRight + 3, 
	            		anchorRight, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
	}
//------------------------------------------------------------------------
	
	private final void addCommentControls() {
	     try {
	            
	            // Places the sequence pair at (6, 4) and (6, 5) and the comments pair at (6, 6)
	            // and (6, 7). The sequence combo spans 6 cells with comboWeight, and the comments
	            // field spans 7 with weightX.
	            GridBagHelper.addToGrid(this, sequenceLabel, 
	            		6, 4, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		2, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, sequenceCombo, 
	            		6,5, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, comboWeight, padding, 
	            		6, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, commentsLabel, 
	            		6,6, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, commentsField , 
	            		6,7, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightX, padding, 
	            		7, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
//------------------------------------------------------------------------
	
	private final void addDayNightControls() {
	     try {
	            
	            // The day/night label and combo both use fillNone, so each keeps the fixed
	            // dayNightWidth, 90 or 110 on a Mac.
	            GridBagHelper.addToGrid(this, dayNightLabel, 
	            		7, 0, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, dayNightCombo, 
	            		7, 1, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
//------------------------------------------------------------------------
	
	private final void addPageCountControls() {
	     try {
	            
	            // pageLabel spans 2 cells while pageCountField spans 1, and pageTotalField fills
	            // (9, 1) in the next call.
	            GridBagHelper.addToGrid(this, pageLabel, 
	            		8, 0, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		2, gridHeight, padX, padY);
	            
	            GridBagHelper.addToGrid(this, pageCountField, 
	            		8, 1, 
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillHorizontal, weightY, padding, 
	            		1, gridHeight, padX, padY);
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
		
	}
	
//------------------------------------------------------------------------
	
	private final void addTotalControl() {
		
	     try {
	    	 
	            GridBagHelper.addToGrid(this, pageTotalField, 
	            		9, 1,
	            		insetTop, insetLeft, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
	}
//------------------------------------------------------------------------
	private final void addSlashControl() {
		
	     try {
	    	 
	            // A left inset of 0 instead of 2 keeps the "/8" label closer to pageTotalField at
	            // (9, 1).
	            GridBagHelper.addToGrid(this, slashEightLabel, 
	            		10, 1,
	            		insetTop, 0, insetBottom, insetRight, 
	            		anchorLeft, fillNone, weightY, padding, 
	            		gridWidth, gridHeight, padX, padY);
	            
	    }  catch (Exception ex) {  Tracer.trace("Error in adding breakdown sheet controls!"); }
	}
	
//------------------------------------------------------------------------
	private final void addAllControls() {
		// The order of additions sets the child index order walked by clearData, copyToStrip,
		// refreshRows, setSheetReference, boldLabels and installKeyBindings. The time separator is
		// added after estTimeField and before estTimeUnitsField.
		try	 { 

			addPageControls();
			
			addSceneControls();
			
			addScriptDayControls();
			
			addIntExtControls();
			
			addSetControls();		
			
			addTimeSeparatorControl();
			
			addEstTimeUnitsControl();
			
			addCommentControls();
			
			addDayNightControls();
			
			addPageCountControls();
			
			addTotalControl();
			
			addSlashControl();
			
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------

	
	private final void initLayout() {
		try	 { 
			// Set before any control is added in addAllControls.
			GridBagLayout impLayout  = new GridBagLayout();
			setLayout(impLayout);
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------

	private final void initialize(BreakdownSheetView sheet) {
		try	 { 
			// clearData, setSheetReference and boldLabels each walk getComponent children, so they
			// only see the controls after addAllControls. Key bindings are not installed here;
			// installKeyBindings has to be called separately after construction.
			this.sheet = sheet;
			initLayout();
			initComponents();
			addAllControls();
			
			clearData();	
		    setSheetReference();
		    boldLabels();
		    
		} catch (BreakdownException2 ex) { }
	}
//------------------------------------------------------------------------

	
	public void clearData() {
		try	 { 
			   // Only direct children are visited. Labels and any component nested in another
			   // container are left alone, and an empty panel does nothing.
			   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {

		    	   Component c = getComponent(i);		    	  
					if (c instanceof EditableCell) {
						EditableCell e = (EditableCell) c;
						e.clearValue();
					}
		        }
			} catch (Exception ex) { Tracer.trace("Error in clearing breakdown sheet controls data"); }
	}

//------------------------------------------------------------------------
	public void refreshAll() {
		try	 { 
			// Reloads every EditableCell, the same as reloadAllRows.
			refreshRows(true);
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------
	
	public void refreshChanged() {
		try	 { 
			// With false, refreshRows reloads only cells whose isAutoComplete returns true, and
			// the others keep their current values.
			refreshRows(false);
		} catch (BreakdownException2 ex) { }
	}
//------------------------------------------------------------------------

	public void resetIntExt() {
		try	 { 
			// reset runs before reloadItems, so the item list is rebuilt after the combo's own
			// reset.
			intExtCombo.reset();
			intExtCombo.reloadItems();
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------

	public void resetDayNight() {
		try	 { 
			dayNightCombo.reset();
			dayNightCombo.reloadItems();
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------

	public void updateTimeSeparatorLabel() {
		try	 { 
			// Picks up a time separator changed in the project settings after construction.
			timeSeparatorLabel.setText(getTimeSeparator());
			// The label keeps its fixed 5 px width from applySizes whatever the length of the new
			// text.
			timeSeparatorLabel.updateUI();
		} catch (BreakdownException2 ex) { }
	}

//------------------------------------------------------------------------
	public void refreshEstTimeUnits() {
		try	 { 
			// Unlike refreshRows, no reset follows copyFromStrip here.
			estTimeUnitsField.copyFromStrip();
			estTimeUnitsField.updateUI();
		} catch (BreakdownException2 ex) { }
	}
//------------------------------------------------------------------------
	public void refreshEstTime() {
		try	 { 
			estTimeField.copyFromStrip();
			estTimeField.updateUI();
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------
	public String getTimeSeparator() {
		try	 { 
		// Only BreakdownException2 yields null. A NullPointerException from a missing document or
		// property object passes to the caller.
		String timeSeparator = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
		
			return timeSeparator;
		 } catch (BreakdownException2 ex) { return null; }
		
	}

//------------------------------------------------------------------------

	public void copyToStrip() {
		try	 { 
			// Each EditableCell writes its own value to the strip. The first exception stops the
			// loop, so later controls are not saved.
			EditableCell e = null;
		
			   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {

		    	   Component c = getComponent(i);		    	  

		    	   	if (c instanceof EditableCell) {
		    	   		// This is the same direct-child walk as clearData, so labels and nested
		    	   		// components take no part in saving.
		    	   		e = (EditableCell) c;
						e.copyToStrip();
					}
		        }
			} catch (Exception ex) { Tracer.trace("Error in copying breakdown sheet controls data to strip!"); }
	}

//------------------------------------------------------------------------

	public void reloadAllRows() {
		try	 { 
			refreshRows(true);
			
		} catch (BreakdownException2 ex) { }
	}

	        
//------------------------------------------------------------------------
	
	private final void refreshRows(boolean isAll) {
	   // There is no try/catch here, and the callers catch only BreakdownException2, so any other
	   // exception from a cell stops the walk and reaches them. For each chosen cell,
	   // copyFromStrip runs before reset. Example: with isAll false and three EditableCell
	   // children of which one is auto-complete, only that one is reloaded and reset.
	   int count = getComponentCount();
       for (int i = 0; i < count; i++) {

    	   Component c = getComponent(i);
    	  
			if (c instanceof EditableCell) {
				EditableCell e = (EditableCell) c;
				if(isAll || e.isAutoComplete()) {
					e.copyFromStrip();
					e.reset();
				}
				
			}
        }
	}
//------------------------------------------------------------------------

	public void setSheetReference() {
		try	 { 
			
		 	   // Each call hands out the same object, since this.sheet is assigned only in
		 	   // initialize.
		 	   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {

		    	   Component child = getComponent(i);
		    	   	if (child instanceof EditableCell) {
						EditableCell e = (EditableCell) child;
						// Only direct children implementing EditableCell receive the sheet.
						e.setStrip(sheet);
					}
		        }
			} catch (Exception ex) { Tracer.trace("Error in setting breakdown sheet reference to controls!"); }		
	}

//------------------------------------------------------------------------
	private final void boldLabels() {
		try	 { 
		 	   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {
		    	   Component child = getComponent(i);
		    	   	// deriveFont(Font.BOLD) works from the current font, so running this again
		    	   	// leaves the labels bold. Every JLabel child is affected, including the time
		    	   	// separator label.
		    	   	if (child instanceof JLabel) {
						JLabel e = (JLabel) child;
						Font f = e.getFont();
						Font boldFont = f.deriveFont(Font.BOLD);
						e.setFont(boldFont);
						
					}
		        }
			} catch (Exception ex) { Tracer.trace("Error in setting breakdown sheet reference to controls!"); }		
	}

//------------------------------------------------------------------------
	public LocationComboBox findAutoCompleteCombo(Component c)  {
        
		// Looks for the auto-complete combo whose editor text field is c. Anything that is not a
		// JTextField gives null at once. When SchedulerApp is initialized, textFieldFont is set on
		// c and on each auto-complete editor passed along the way.
		if(!(c instanceof JTextField)) return null;
		LocationComboBox combo = null;
		JTextField origin = (JTextField) c;
		
		if(SchedulerApp.initialized)	{
			origin.setFont(SchedulerApp.textFieldFont);
		}
	
		try {
	                                           
		 	   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {

		    	   Component test = getComponent(i);		    	  
		    	   
					if (test instanceof EditableCell) {
												
						EditableCell e = (EditableCell) test;
						if (e.isAutoComplete()){
								
							// An auto-complete cell that is not a LocationComboBox, or an editor
							// that is not a JTextField, throws a ClassCastException. The catch
							// traces it and the method returns null.
							LocationComboBox candidate = (LocationComboBox) test;
						    ComboBoxEditor editor = candidate.getEditor();
			                Component child = editor.getEditorComponent();
							JTextField field = (JTextField) child;
							
							if(SchedulerApp.initialized)	{
								field.setFont(SchedulerApp.textFieldFont);
							}
							
							if (field == origin) {
								return candidate;
							}
						}
					}
		        }
			} catch (Exception ex) {
				Tracer.trace("Error in getAutoCompleteComboBox() !"); 			
			}
		
		// Reached only when no editor matched or the search threw, with combo still null.
		return combo;
	}
	
	
//------------------------------------------------------------------------
	
	private final void bindPrevSheetKey(JComponent component) {
		try {
			final ActionMap actionMap = component.getActionMap();
			final InputMap inputMap = component.getInputMap();
	
			KeyStroke prev;
			// Reusing this key name on a later call replaces the earlier action, so repeated
			// installKeyBindings calls leave one action per stroke.
			Object prevKey = "PrevSheetAction";
			// Left arrow with the platform menu shortcut modifier, put into the component's
			// focused input map. The binding fires only while that component has focus.
			prev = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			inputMap.put(prev, prevKey);
			actionMap.put(prevKey,
					new AbstractAction(prevKey.toString()) {
			
						@Override
						public void actionPerformed(ActionEvent a) {
							try {
								// The sheet is looked up each time the key is pressed. The event
								// is forwarded only while the toolbar's previous action is
								// enabled, so a press on the first sheet does nothing.
								if(sheetOf(BreakdownSheetPanel.this) == null) return;
								
								if (sheetOf(BreakdownSheetPanel.this).getToolBar().getPreviousAction().isEnabled())
									sheetOf(BreakdownSheetPanel.this).getToolBar().getPreviousAction().actionPerformed(a);
							} catch (BreakdownException2 ex) { }
						}
						
					});
		} catch (BreakdownException2 ex) { }
	}
//------------------------------------------------------------------------
	
	
	private final void bindNextSheetKey(JComponent component) {
		try {
			final ActionMap actionMap = component.getActionMap();
			final InputMap inputMap = component.getInputMap();
	
			KeyStroke next;
			Object nextKey = "NextSheetAction";
			// Same scheme as the previous-sheet binding, with the right arrow and the toolbar's
			// next action.
			next = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			inputMap.put(next, nextKey);
			actionMap.put(nextKey,
					new AbstractAction(nextKey.toString()) {
			
						@Override
						public void actionPerformed(ActionEvent a) {
							if(sheetOf(BreakdownSheetPanel.this) == null) return;
							
							if (sheetOf(BreakdownSheetPanel.this).getToolBar().getNextAction().isEnabled())
								sheetOf(BreakdownSheetPanel.this).getToolBar().getNextAction().actionPerformed(a);
					}
			});
		} catch (BreakdownException2 ex) { }
	}
	
//------------------------------------------------------------------------
	
	private final JComponent editorOf(Component component) {
		try {
			// Picks the component that receives keystrokes. A JTextField is itself, a
			// LocationComboBox gives its editor component, and any other child, labels included,
			// gives null and is skipped by installKeyBindings.
			if(!(component instanceof JComponent)) 
				return null;
			
			if(component instanceof JTextField) 
				return (JComponent) component;
			
			JComponent target = null;
			
			if( component instanceof LocationComboBox) {
				
				LocationComboBox combo = (LocationComboBox) component;
								
			    ComboBoxEditor editor = combo.getEditor();
                Component editorComponent = editor.getEditorComponent();
                if(editorComponent instanceof JComponent) {
                	target = (JComponent) editorComponent;
                }
			}			
			return target;
		} catch (BreakdownException2 ex) { return null; }
	}

//------------------------------------------------------------------------

	public void installKeyBindings() {
		try {
			JComponent component;
		 	   // This has to run after construction, once the controls have been added. Only the
		 	   // components chosen by editorOf get the two sheet keys.
		 	   int count = getComponentCount();
		       for (int i = 0; i < count; i++) {

		    	   component = editorOf(getComponent(i));		    	  
		    	   if(component == null) 
		    		   continue;
					
		    	   bindPrevSheetKey(component);
		    	   bindNextSheetKey(component);	
		        }
			} catch (Exception ex) { Tracer.trace("Error in setting breakdown sheet reference to controls!"); }	
	}

//------------------------------------------------------------------------
	public void addChangeListener(Element2 l) {};
	public void removeChangeListener(Element2 l) {};	
	

//------------------------------------------------------------------------
	
	public final void updateFlagIcon() {
		try {
			int n = 0;
			// The current strip's date and source are the key. countFlags gives 0 for a missing
			// date or blank source, flagIcon then returns null, and setIcon removes any earlier
			// flag. A null sheet or strip throws a NullPointerException that is not caught here.
			Date date = sheet.getCurrentStrip().getDate();
			String address = sheet.getCurrentStrip().getSource();
			n = countFlags(date, address);
			Icon icon = flagIcon(n);
			locationLabel.setIcon(icon);
	
		} catch (BreakdownException2 ex) { }
	
		
	}
//------------------------------------------------------------------------
	
	public JComboBox getDayNightCombo() {
		// The getters return the panel's own control objects. A combo whose constructor threw a
		// BreakdownException2 comes back as null.
		return dayNightCombo;
	}

	public JComboBox getIntExtCombo() {
		return intExtCombo;
	}

	public JComboBox getLocationCombo() {
		return locationCombo;
	}

	public JComboBox getScriptDayCombo() {
		return scriptDayCombo;
	}

	public SequenceComboBox getSequenceCombo() {
		return sequenceCombo;
	}

	public SetComboBox getSetCombo() {
		return setCombo;
	}

	public UnitComboBox getUnitField() {
		return unitField;
	}

//------------------------------------------------------------------------
	private final int countFlags(Date date, String address) {
		// Walks the red-flag entries registered on date. For each entry whose getAddress2 matches
		// address ignoring case, it adds one if the registry reports date occupied for the current
		// strip. The isOccupied arguments are the same for every entry, so the result is 0 or the
		// number of matching entries.
		int n = 0;
		
		if(date == null || address == null || address.equals("")) return 0;
	    EntryRegistry registry = SchedulerApp.getDocument().getRedFlagEntries();
		
		ArrayList l = registry.getEntriesOn(date);
		Strip strip = sheet.getCurrentStrip();
		
		if(l != null) {
			for(int j = 0; j < l.size(); j++) {
				ReportSettings s = (ReportSettings) l.get(j);
				if( !address.equalsIgnoreCase(s.getAddress2())) continue;
				
				// Example: four entries on the date, two with a matching address, and isOccupied
				// true gives 2, which flagIcon turns into the multiple-flag image.
				if(registry.isOccupied(date, strip)) {
					n++;							
				}						
			}
		}
		return n;
	}

//------------------------------------------------------------------------

	private final Icon flagIcon(int n) {
		// A count of 0 or less gives null, 1 gives the single-flag image, and 2 or more the
		// multiple-flag image, each loaded through the application's icon loader.
		try {
			Icon icon = null;
			
			if(n == 1)  {
				icon = SchedulerApp.getInstance().getIconLoader().getIcon( "RedFlag/Red_Flag_Single_S.gif");						
			} else if(n >= 2)   {
				icon = SchedulerApp.getInstance().getIconLoader().getIcon( "RedFlag/Red_Flag_Multiple_S.gif");						
			}  
			
			return icon;
		} catch (BreakdownException2 ex) {
			return null;
		}
		
	}

	
//------------------------------------------------------------------------
	public SceneTextField getSceneField() {
		return sceneField;
	}

//------------------------------------------------------------------------
	
	public SheetNumberField getSheetNumberField() {
		return sheetNumberField;
	}
	
//------------------------------------------------------------------------
	
	public NotesTextField getCommentsField() {
		return commentsField;
	}
	
//------------------------------------------------------------------------

	public IntegerFractionField getPageCountField() {
		return pageCountField;
	}
//------------------------------------------------------------------------
	public DigitFractionField getPageTotalField() {
		return pageTotalField;
	}
//------------------------------------------------------------------------
	public ScriptPageTextField getScriptPagesField() {
		return scriptPagesField;
	}
//------------------------------------------------------------------------

	public SynopsisField getSynopsisField() {
		return synopsisField;
	}
//------------------------------------------------------------------------

	public PageFractionField getEstTimeUnitsField() {
		return estTimeUnitsField;
	}
//------------------------------------------------------------------------
	
	public TimeFractionField getEstTimeField() {
		return estTimeField;
	}
//------------------------------------------------------------------------
	
	public static BreakdownSheetView sheetOf(BreakdownSheetPanel panel) {
		// The key actions call this each time they fire, so they read the sheet stored by
		// initialize at that moment.
		return panel.sheet;
	}
//------------------------------------------------------------------------
	private class MouseHandler extends MouseInputAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			Object source = e.getSource();
			int x = e.getX();
			if(source instanceof JLabel) {
				Icon icon = ((JLabel) source).getIcon();
				// A press counts as on the icon when its x, in the label's own coordinates, is at
				// most the icon's width; it then calls SchedulerApp.ensureWindow(55). Example:
				// with a 16 px icon, a press at x = 10 triggers it and one at x = 30 does not. A
				// label without an icon ignores presses.
				if( icon != null && icon.getIconWidth() >= x) {
					SchedulerApp.ensureWindow(55);
				}
			}
		}
	}
	
}
//------------------------------------------------------------------------
