/*
 * Builds a frame with one labelled text field per production information value, fills it from the
 * open schedule's production info model, and writes the edits back when OK is pressed. The
 * constructor runs initialize, which lays out a title row above two bordered sections side by
 * side, production number, company and crew on the left, preparer, timing, episode and four misc
 * values on the right, with the button bar below. It then applies fonts, minimum sizes and
 * length-limited documents, loads the model and packs the frame. The model reference obtained in
 * loadModel is the state that saveModel later writes into: OK copies every field back, marks the
 * document modified and closes, while Cancel only closes. Window position and size are persisted
 * under WINDOW_NAME.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Mutate SchedulerProdInfo.  This window allows viewing and
 * editing the contents of a SchedulerProdInfo document.
 *
 */
public class ProductionInfoWindow extends FrameProxy implements Lifecycle
{

    //--------------------------------------------------
    // Implementation Details
    //

    private static final LogService.Log logger;    // App Logger

    /**
     * mainPanel holds formPanel and the button bar; formPanel stacks titlePanel above
     * sectionPanel, and sectionPanel places detailPanel and miscPanel side by side.
     */
    private JPanel                          mainPanel = new JPanel();
    private JPanel                          formPanel = new JPanel();
    private JPanel                          detailPanel = new JPanel();
    private JPanel                          miscPanel = new JPanel();
    private JPanel                          sectionPanel = new JPanel();
    private JPanel                          titlePanel = new JPanel();
    private ButtonBar2      buttonPanel = new ButtonBar2();

    public LimitedDocument document = new LimitedDocument();
    /**
     * Assigned only in loadModel from the open schedule document; saveModel writes the field texts
     * into this same instance.
     */
    private ProductionInfoModel                  model;

    /**
     * Each model value has one label and one text field here; their declaration order has no
     * effect, because rows and columns are chosen in the build methods.
     */
    private JLabel                          titleLabel = new JLabel();
    private JTextField                      titleField = new JTextField();
    private JLabel                          prodNoLabel = new JLabel();
    private JTextField                      prodNoField = new JTextField();
    private JLabel                          preparedByLabel = new JLabel();
    private JTextField                      preparedByField = new JTextField();
    private JLabel                          companyLabel = new JLabel();
    private JTextField                      companyField = new JTextField();
    private JLabel                          directorLabel = new JLabel();
    private JTextField                      directorField = new JTextField();
    private JLabel                          asstDirectorLabel = new JLabel();
    private JLabel                          upmLabel = new JLabel();
    private JTextField                      upmField = new JTextField();
    private JTextField                      asstDirectorField = new JTextField();
    private JTextField                      producerField = new JTextField();
    private JLabel                          producerLabel = new JLabel();
    private JLabel                          scriptDatedLabel = new JLabel();
    private JLabel                          setDresserLabel = new JLabel();
    private JTextField                      setDresserField = new JTextField();
    private JTextField                      scriptDatedField = new JTextField();
    private JTextField                      artDirectorField = new JTextField();
    private JLabel                          artDirectorLabel = new JLabel();
    private JLabel                          timingLabel = new JLabel();
    private JTextField                      timingField = new JTextField();
    private JLabel                          episodeNoLabel = new JLabel();
    private JTextField                      episodeNoField = new JTextField();
    private JLabel                          misc1Label = new JLabel();
    private JTextField                      misc1Field = new JTextField();
    private JTextField                      misc2Field = new JTextField();
    private JLabel                          misc2Label = new JLabel();
    private JLabel                          misc3Label = new JLabel();
    private JLabel                          misc4Label = new JLabel();
    private JTextField                      misc4Field = new JTextField();
    private JTextField                      misc3Field = new JTextField();

    //--------------------------------------------------
    // Implementation Utilities
    //

    /**
     * Column count of a short field.
     */
    static private int                      shortColumns;

    /**
     * Column count of the title field.
     */
    static private int                      longColumns;

    /**
     * Inset between dialog controls.
     */
    static private int                      padding;

    /**
     * Maximum length the string data fields on this window.
     */
    public int                              maxLength = 256;

    /**
     * Window name. Used to persist and restore its position and size.
     */
    public static final String              WINDOW_NAME = "ProductionInfoWindow";

    /**
     * Creates the logger and the sizing constants: short fields get 16 columns, the title field
     * 50, and controls are padded by 5. The local log is assigned to the final field outside the
     * try, so the field receives exactly one assignment on every path.
     */
    static
    {
    	LogService.Log log = null;
    	try {
	        log = LogService.getInstance().getLogger(ProductionInfoWindow.class);
	        shortColumns = 16;
	        longColumns = 50;
	        padding = 5;
    	}catch(UiException exception) {}
    	logger = log;
    }

    /**
     * Instantiate the window.
     */
    public ProductionInfoWindow()
    {
        // Instance field initializers, including maxLength = 256 and every panel, label and field,
        // run after this super call and before initialize, so initialize finds all of them
        // created.
        super(
            Messages.translate("MENU_DESIGN_PROD_INFO"),  //$NON-NLS-1$
            false,
            true,
            false,
            true);

        initialize();
        logger.info("Product information View"); //$NON-NLS-1$
    }

    /**
     * Create the window with a specific title.
     */
    public ProductionInfoWindow(String title)
    {
        // Runs the full build through this() first, then replaces the translated title with the
        // given one.
        this();
        setTitle(title);
    }

    /**
     * Adjust label attributes
     *
     * @param label Label to be styled
     * @param text Text to display in the label
     */
    private final void styleLabel(JLabel label, String text)
    {
    	// Right-aligns the label and appends " :", so a text such as "Director" shows as "Director
    	// :".
    	try{
	        label.setHorizontalTextPosition(SwingConstants.CENTER);
	        label.setHorizontalAlignment(SwingConstants.RIGHT);
	        label.setText(text+" :"); //$NON-NLS-1$
    	}catch(UiException exception) { return;}
    }

    /**
     * Populate the labels on the window.
     */
    private final void populateLabels()
    {
    	// Gives each of the seventeen labels its text from the matching ReportColumns constant;
    	// labels are styled before buildContent places them and before the frame is packed, so
    	// packing measures their final text.
    	try{
		    // Adjust label properties
		    styleLabel(titleLabel, ReportColumns.PICTURE_TITLE_LABEL);
		    styleLabel(prodNoLabel, ReportColumns.PROD_NO_LABEL);
		    styleLabel(companyLabel, ReportColumns.COMPANY_LABEL);
		    styleLabel(directorLabel, ReportColumns.DIRECTOR_LABEL);
		    styleLabel(producerLabel, ReportColumns.PRODUCER_LABEL);
		    styleLabel(upmLabel, ReportColumns.UPM_LABEL);
		    styleLabel(asstDirectorLabel, ReportColumns.ASST_DIRECTOR_LABEL);
		    styleLabel(artDirectorLabel,  ReportColumns.ART_DIRECTOR_LABEL);
		    styleLabel(setDresserLabel, ReportColumns.SET_DRESSER_LABEL);
		    styleLabel(scriptDatedLabel, ReportColumns.SCRIPT_DATED_LABEL);
		    styleLabel(preparedByLabel, ReportColumns.PREPARED_BY_LABEL);
		    styleLabel(timingLabel, ReportColumns.TIMING_LABEL);
		    styleLabel(episodeNoLabel, ReportColumns.EPISODE_NO_LABEL);
		    styleLabel(misc1Label, ReportColumns.MISC1_LABEL);
		    styleLabel(misc2Label, ReportColumns.MISC2_LABEL);
		    styleLabel(misc3Label, ReportColumns.MISC3_LABEL);
		    styleLabel(misc4Label, ReportColumns.MISC4_LABEL);
		
        }catch(UiException exception) { return;}
    }

    /**
     * Bind buttons to the window.
     */
    private final void bindButtons()
    {
    	try {
		    // Register for button events
		    ButtonListener listener = new ButtonListener();
		    // One listener serves both buttons and tells them apart by event source; making OK the
		    // root pane's default button means pressing Enter in the frame follows the same save
		    // path as clicking OK.
		    buttonPanel.getOkButton().addActionListener(listener);
		    buttonPanel.getCancelButton().addActionListener(listener);
		
		    // Make the Ok button the default.
		    getRootPane().setDefaultButton(buttonPanel.getOkButton());
        } catch(UiException exception) { return;}
    }

    /**
     * Enforce the maximum column width for the string fields.
     *
     */
    private final void limitLength(JTextField field)
    {
    	// Each field gets its own LimitedDocument set to maxLength, because Swing fields that
    	// share one Document show and edit the same text. setDocument also discards whatever text
    	// the field held, which is why initialize loads the model only after setDocuments.
    	try {
		    // Limit the maximum string length
		    LimitedDocument doc = new LimitedDocument();
		    doc.setMaxLength(maxLength);
		    field.setDocument(doc);
		
        } catch(UiException exception) { return;}
    }

    /**
     * Apply the fonts.
     */
    private final void applyFonts()
    {
        // Checked here as well as in initialize, so the fields keep their default font whenever
        // the application's font is not yet initialised.
        if (SchedulerApp.initialized)
        {
            titleField.setFont(SchedulerApp.textFieldFont);
            prodNoField.setFont(SchedulerApp.textFieldFont);
            companyField.setFont(SchedulerApp.textFieldFont);
            directorField.setFont(SchedulerApp.textFieldFont);
            producerField.setFont(SchedulerApp.textFieldFont);
            upmField.setFont(SchedulerApp.textFieldFont);
            asstDirectorField.setFont(SchedulerApp.textFieldFont);
            artDirectorField.setFont(SchedulerApp.textFieldFont);
            setDresserField.setFont(SchedulerApp.textFieldFont);
            scriptDatedField.setFont(SchedulerApp.textFieldFont);
            preparedByField.setFont(SchedulerApp.textFieldFont);
            timingField.setFont(SchedulerApp.textFieldFont);
            episodeNoField.setFont(SchedulerApp.textFieldFont);
            misc1Field.setFont(SchedulerApp.textFieldFont);
            misc2Field.setFont(SchedulerApp.textFieldFont);
            misc3Field.setFont(SchedulerApp.textFieldFont);
            misc4Field.setFont(SchedulerApp.textFieldFont);
        }
    }

    /**
     * Assign documents to the text fields.
     */
    private final void setDocuments()
    {
    	try{

		    // Limit the length of the string fields
		    limitLength(titleField);
		    // Called once for every text field, the title included, so all seventeen fields use
		    // the same maxLength.
		    limitLength(prodNoField);
		    limitLength(companyField);
		    limitLength(directorField);
		    limitLength(producerField);
		    limitLength(upmField);
		    limitLength(asstDirectorField);
		    limitLength(artDirectorField);
		    limitLength(setDresserField);
		    limitLength(scriptDatedField);
		    limitLength(preparedByField);
		    limitLength(timingField);
		    limitLength(episodeNoField);
		    limitLength(misc1Field);
		    limitLength(misc2Field);
		    limitLength(misc3Field);
		    limitLength(misc4Field);    		
		    
        }catch(UiException exception) { return;}
    }

    /**
     * Set minimum field sizes.  The title field is not given one.
     */
    private final void setMinimumSizes()
    {
    	// Width is fixed at 100 pixels and height follows the production number field's preferred
    	// height, which already reflects the font from applyFonts because initialize calls this
    	// afterwards; the title field gets no minimum.
    	try {
		    // Set minimum size
		    Dimension dimension = new Dimension(
		                                        100,
		                                        prodNoField.getPreferredSize().height );
		    prodNoField.setMinimumSize(dimension);
		    companyField.setMinimumSize(dimension);
		    directorField.setMinimumSize(dimension);
		    producerField.setMinimumSize(dimension);
		    upmField.setMinimumSize(dimension);
		    asstDirectorField.setMinimumSize(dimension);
		    artDirectorField.setMinimumSize(dimension);
		    setDresserField.setMinimumSize(dimension);
		    scriptDatedField.setMinimumSize(dimension);
		    preparedByField.setMinimumSize(dimension);
		    timingField.setMinimumSize(dimension);
		    episodeNoField.setMinimumSize(dimension);
		    misc1Field.setMinimumSize(dimension);
		    misc2Field.setMinimumSize(dimension);
		    misc3Field.setMinimumSize(dimension);
		    misc4Field.setMinimumSize(dimension);
    	}catch(UiException exception) { return;}
    }

    /**
     * Load the view model.
     *
     */
    private final void loadModel()
    {
    	try {
		    // With no schedule open this returns before model is assigned, leaving the fields
		    // empty and model unchanged.
		    if( SchedulerApp.isDocumentOpen()==false)
		        return;
		        	
		    // Get the model
		    model = SchedulerApp.getDocument().getSchedulerProdInfoViewModel();
		    
			String pictureTitle = model.getPictureTitle();
			titleField.setText(pictureTitle);
			
		    // Each field is filled from the model getter of the same name.
		    prodNoField.setText(model.getProdNo());
		    companyField.setText(model.getCompany());
		    directorField.setText(model.getDirector());
		    producerField.setText(model.getProducer());
		    upmField.setText(model.getUpm());
		    asstDirectorField.setText(model.getAsstDirector());
		    artDirectorField.setText(model.getArtDirector());
		    setDresserField.setText(model.getSetDresser());
		    scriptDatedField.setText(model.getScriptDated());
		    preparedByField.setText(model.getPreparedBy());
		    timingField.setText(model.getTiming());
		    episodeNoField.setText(model.getEpisodeNo());
		    misc1Field.setText(model.getMisc1());
		    misc2Field.setText(model.getMisc2());
		    misc3Field.setText(model.getMisc3());
		    misc4Field.setText(model.getMisc4());
		
    	}catch(UiException exception) { return;}
    }

    /**
     * Build the window layout.
     */
    private final void buildWindowLayout()
    {
    	// buildContent sets a BorderLayout on the content pane again later in initialize.
    	try {
		    // Use a BorderLayout on the content pane.
		    getContentPane().setLayout(new BorderLayout(0, 0));
		    applyVisible(false);
		    
    	}catch(UiException exception) { return;}
    	
    }

    /**
     * Add a form row containing two fields using GridBagLayout.
     */
    private final void addTwoFieldRow( JPanel panel,
                                       JLabel label,
                                       JTextField textField,
                                       JLabel label2,
                                       JTextField textField2,
                                       int row )
    {
    	try {
		    // col++ places label, field, label, field in columns 0 to 3 of the given row, and both
		    // fields get the short column width.
		    int col = 0;
		    GridBagHelper.addToGrid( panel, label, col++, row, padding, padding, padding, padding, "E", 'N');
		    GridBagHelper.addToGrid( panel, textField, col++, row, padding, padding, padding, padding, "W", 'N');
		    GridBagHelper.addToGrid( panel, label2, col++, row, padding, padding, padding, padding, "E", 'N');
		    GridBagHelper.addToGrid( panel, textField2, col++, row, padding, padding, padding, padding, "W", 'N');
		    textField.setColumns(shortColumns);
		    textField2.setColumns(shortColumns);
		    
      }catch(UiException exception) { return;}
    }

    /**
     * Add a form row containing one field using GridBagLayout.
     */
    private final void addFieldRow( JPanel panel,
                                    JLabel label,
                                    JTextField textField,
                                    int row )
    {
    	try{
		    // The label goes in column 0 and the field in column 1 of the given row; the field
		    // gets the short column width.
		    int col = 0;
		    GridBagHelper.addToGrid( panel, label, col++, row, padding, padding, padding, padding, "E", 'N');
		    GridBagHelper.addToGrid( panel, textField, col++, row, padding, padding, padding, padding, "W", 'N');
		    textField.setColumns(shortColumns);
    	}catch(UiException exception) { return;}
    	    
    }

    /**
     * Build detail panel.
     */
    private final void buildDetailPanel()
    {
    	try{
	        detailPanel.setLayout(new GridBagLayout());
	        Border etched = BorderFactory.createEtchedBorder();
	        // The compound border puts the etched outline outside and 10 pixels of empty space
	        // inside it on top, bottom and right, none on the left.
	        Border border = BorderFactory.createEmptyBorder(10, 0, 10, 10);
	        CompoundBorder compound = BorderFactory.createCompoundBorder(etched, border);
	        detailPanel.setBorder(compound);
	        // Rows start at 1: production number is row 1 through art director at row 7, then set
	        // dresser at 8 and script dated at 9.
	        int row = 1;
	        addFieldRow(detailPanel, prodNoLabel, prodNoField, row++);
	        addFieldRow(detailPanel, companyLabel, companyField, row++);
	        addFieldRow(detailPanel, directorLabel, directorField, row++);
	        addFieldRow(detailPanel, producerLabel, producerField, row++);
	        addFieldRow(detailPanel, upmLabel, upmField, row++);
	        addFieldRow(detailPanel, asstDirectorLabel, asstDirectorField, row++);
	        addFieldRow(detailPanel, artDirectorLabel, artDirectorField, row++);
	        // Set dresser and script dated are placed directly; their fields go through the
	        // addToGrid overload that takes only column and row, not the padding and anchor
	        // arguments addFieldRow passes.
	        GridBagHelper.addToGrid(detailPanel, setDresserLabel, 0, row, padding, padding, padding, padding, "E",
	            'N');
	        GridBagHelper.addToGrid(detailPanel, setDresserField, 1, row++);
	        setDresserField.setColumns(shortColumns);
	        GridBagHelper.addToGrid(detailPanel, scriptDatedLabel, 0, row, padding, padding, padding, padding, "E",
	            'N');
	        GridBagHelper.addToGrid(detailPanel, scriptDatedField, 1, row++);
            scriptDatedField.setColumns(shortColumns);
        }catch(UiException exception) { return;}
    }

    /**
     * Build misc panel.
     */
    private final void buildMiscPanel()
    {
    	try{
	    
	        miscPanel.setLayout(new GridBagLayout());
	        Border etched = BorderFactory.createEtchedBorder();
	        Border border = BorderFactory.createEmptyBorder(10, 0, 10, 10);
	        CompoundBorder compound = BorderFactory.createCompoundBorder(etched, border);
	        miscPanel.setBorder(compound);
	        // Rows 1 to 7 hold prepared by, timing, episode number, then misc 1 to 4.
	        int row = 1;
	        addFieldRow(miscPanel, preparedByLabel, preparedByField, row++);
	        addFieldRow(miscPanel, timingLabel, timingField, row++);
	        addFieldRow(miscPanel, episodeNoLabel, episodeNoField, row++);
	        addFieldRow(miscPanel, misc1Label, misc1Field, row++);
	        addFieldRow(miscPanel, misc2Label, misc2Field, row++);
	        addFieldRow(miscPanel, misc3Label, misc3Field, row++);
	        addFieldRow(miscPanel, misc4Label, misc4Field, row++);
        }catch(UiException exception) { return;}
    }

    /**
     * Build title panel.
     */
    private final void buildTitlePanel()
    {
    	try{

	        titlePanel.setLayout(new GridBagLayout());
	        // Add the labels and fields
	        GridBagHelper.addToGrid(titlePanel, titleLabel, 0, 0, padding, padding, padding, padding, "W", 'N');
	        // The title field sits beside its label in row 0 and is the only field placed with the
	        // longer addToGrid overload and its extra arguments; it also gets the 50-column width
	        // instead of 16.
	        GridBagHelper.addToGrid(titlePanel, titleField, 1, 0, padding, padding, padding, padding, "W",
	            'H', 1.0, 1.0, 2, 1, 0, 0);
	        titleField.setColumns(longColumns);
    	} catch(UiException exception) { return;}
    }

    /**
     * Add panels to panel.
     */
    private final void buildSections()
    {
    	try {
		    // Both section panels are filled first, then detail goes in column 0 and misc in
		    // column 1 of row 0.
		    buildDetailPanel();
		    buildMiscPanel();
		    sectionPanel.setLayout(new GridBagLayout());
		    GridBagHelper.addToGrid(sectionPanel, detailPanel, 0, 0, 0, 0, 0, 0, "NW", 'N');
		    GridBagHelper.addToGrid(sectionPanel, miscPanel, 1, 0, 0, 0, 0, 0, "NW", 'B');
    	}catch(UiException exception) { return;}
    }

    /**
     * Add panels to panel.
     */
    private final void buildContent()
    {
    	try{
	        // Fill the frame with a padded panel
	        getContentPane().setLayout(new BorderLayout());
	        getContentPane().add(mainPanel, BorderLayout.CENTER);
	        mainPanel.setLayout(new BorderLayout());
	        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	        mainPanel.add(formPanel, BorderLayout.CENTER);
	        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
	        // The title panel becomes row 0 and the section panel row 1 of formPanel, while the
	        // button bar sits under the whole form in mainPanel.
	        buildTitlePanel();
	        buildSections();
	        int row = 0;
	        formPanel.setLayout(new GridBagLayout());
	        // Attach
	        GridBagHelper.addToGrid(formPanel, titlePanel, 0, row++, 0, 0, 0, 0, "W", 'H');
	        GridBagHelper.addToGrid(formPanel, sectionPanel, 0, row++, 0, 0, 0, 0, "W", 'H');
	    }catch(UiException exception) { return;}
    }

    /**
     * Initialize contents.
     */
    private final void initialize()
    {
		// The order matters: labels get their text before the layout is packed; fonts come before
		// setMinimumSizes so the minimum height uses the final font; documents are replaced before
		// loadModel because setDocument drops any text already in a field; the frame is packed
		// last so it is sized to the filled form before being centred on the application frame.
		buildWindowLayout();
		populateLabels();
		bindButtons();
		buildContent();
		if (SchedulerApp.initialized)
			applyFonts();
		setMinimumSizes();
		setDocuments();
		loadModel();
		packFrame();
		DisplayUtils.centerOnFrame(SchedulerApp.getInstance(), this);
    }

    /**
     * Save the window settings.
     */
    @Override
    public void saveWindowSettings()
    {
    	try {
	        // Window position and size are stored under WINDOW_NAME. restoreWindowSettings uses the
	        // same key.
	        WindowPropertiesUtil.saveWindowProperties(this, WINDOW_NAME);
	        
    	}catch(UiException exception) { return;}
    }

    /**
     * Restore the window settings.
     */
    @Override
    public void restoreWindowSettings()
    {
    	try {
	        // Reads back the position and size that saveWindowSettings stored under WINDOW_NAME.
	        WindowPropertiesUtil.applyWindowProperties(this, WINDOW_NAME, null);
    	}catch(UiException exception) { return;}
    }

    /**
     * Save the model.
     */
    private final void saveModel()
    {
    	try{

	        // Copy the field values into the model
	        model.setPictureTitle(titleField.getText());
	        // Every field is written back whether or not its text changed, so the model ends up
	        // matching the window exactly.
	        model.setProdNo(prodNoField.getText());
	        model.setCompany(companyField.getText());   
	        model.setDirector(directorField.getText());
	        model.setProducer(producerField.getText());
	        model.setUpm(upmField.getText());
	        model.setAsstDirector(asstDirectorField.getText());
	        model.setSetDresser(setDresserField.getText());
	        model.setArtDirector(artDirectorField.getText());
	        model.setScriptDated(scriptDatedField.getText());
	        model.setPreparedBy(preparedByField.getText());
	        model.setTiming(timingField.getText());
	        model.setEpisodeNo(episodeNoField.getText());
	        model.setMisc1(misc1Field.getText());
	        model.setMisc2(misc2Field.getText());
	        model.setMisc3(misc3Field.getText());
	        model.setMisc4(misc4Field.getText());
		
	        // The document is flagged modified on every OK, even when no text was changed.
	        boolean enabled = true;
	        SchedulerApp.setDocumentModified(enabled);
    	}catch(UiException exception) { return;}
    }



    /**
     * Save view model and close the window.
     */
    private final void saveAndClose()
    {
        // Save the model
    	try{

	        // The model is written before the window closes and the schedule frames are repainted.
	        saveModel();
	        close();
	        // Repainting comes last so the schedule frames draw the values that saveModel just
	        // wrote.
	        AppWindowManager.repaintScheduleFrames();
    	}catch(UiException exception) { return;}
    }

    /**
     * Cancel edit and close the window.
     */
    private final void cancelAndClose()
    {
        // Edits are dropped only because field text is copied into the model in saveModel alone;
        // the model keeps the values it had when the window opened.
        close();
    }

    /**
     * Static accessors through which ButtonListener reaches the button bar and the save and cancel
     * paths of a given window.
     */
    static public ButtonBar2 buttonsOf(ProductionInfoWindow productionWindow) {
        return productionWindow.buttonPanel;
    }

    static public void onSave(ProductionInfoWindow productionWindow) {
        productionWindow.saveAndClose();
    }
    
    static public void onCancel(ProductionInfoWindow productionWindow) {
        productionWindow.cancelAndClose();
    }

    private final class ButtonListener implements ActionListener
    {
        /**
         * Button selection event.
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The source is compared by reference with the OK and Cancel buttons; an event from
            // any other source does nothing.
            Object object = event.getSource();
            
            if (object == buttonsOf(ProductionInfoWindow.this).getOkButton())
                onSave(ProductionInfoWindow.this);
            
            else if (object == buttonsOf(ProductionInfoWindow.this).getCancelButton())
                onCancel(ProductionInfoWindow.this);
        }
    }
}
