package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 *
 * Dialog box that displays the 'About' message.
 */
 
public class AboutDialog extends BaseDialog 
{
    private static final LogService.Log log = LogService.getInstance().getLogger(AboutDialog.class);
    /**
     * Holds the most recent dialog made by getInstance; calling the constructor directly does not
     * update it.
     */
    private static AboutDialog instance = null;
	private JPanel mainPanel = null;
	private JLabel logoLabel = null;
	private JButton creditsButton = null;
	private JButton supportButton = null;
	private AboutPane messageButton = null;
	private JPanel middlePanel = null;
	private JLabel copyrightLabel = null;
	private JPanel footerPanel = null;
	private JPanel buttonPanel = null;
	
	/**
	 * Applied only to the logo label and the main and middle panels; the footer and button panels
	 * keep their default colors.
	 */
	private Color background = Color.black;
	private Color foreground = Color.white;
	
	private String supportUri = Messages.translate("EPS_CUSTOMER_SUPPORT_URI");

    /**
     *
     * Creates a new dialog and keeps it as the current instance.
     *
     */
    public static AboutDialog getInstance()
    {
        // Only an AboutRuntimeException escaping the constructor makes this return null, so
        // callers must check the result.
        try
        {
                // A new dialog is built on every call and replaces the stored instance; earlier
                // dialogs are not reused, and the previous one is disposed.
                if (instance != null) instance.dispose();
                instance = new AboutDialog();
            return instance;
        }
        catch(AboutRuntimeException failure){
            return null;
        }
        
    }	

    /**
     *
     * Create the dialog and assign any member variables to their initial values.
     *
     */ 
    public AboutDialog()
    {
    	super(true);
    	
        setTitle("About " + Messages.translate("107"));
        // Closing only hides the window; it is released when a later getInstance call disposes it.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        
        setResizable(false);
         
        initComponents();
        addWindowHandler();
        // Packing after initComponents sizes the window from the filled panels and the logo image.
        pack();
        
        log.info("About panel");
    }
    
  /**
   * Does nothing without a parent frame; otherwise DisplayUtils places this dialog over it.
   */
  private final void centerOn(JFrame parent) 
  {
    	if(null == parent)return;

    	DisplayUtils.centerDialogOnWindow(parent, this);
    }    
    
   	private final void addWindowHandler()
   	{
		try {
			this.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosed(WindowEvent e)
				{	
					
				}
											
			});
		} catch (AboutRuntimeException cf) {}
		
	}
    
    
  	private final void createCopyrightLabel() 
    {
        try {
			copyrightLabel = new JLabel("Copyright \u00a9 2019, Example Studio Software, All Rights Reserved.");
			copyrightLabel.setHorizontalAlignment(SwingConstants.LEFT);
			Font font = copyrightLabel.getFont();
			font = font.deriveFont(Font.BOLD);
			// Rebuilding from name, style and size keeps the bold style and current size but no
			// other attributes of the derived font.
			font = new Font(font.getFontName(), font.getStyle(), font.getSize());
			copyrightLabel.setFont(font);
			
			
		} catch (AboutRuntimeException cf) {}
	}
    
    
   	
   	private final void createCreditsButton() 
   	{
        try {
			creditsButton = new JButton("Credits...");
			creditsButton.addActionListener(new CreditsListener());			
		}
		catch (AboutRuntimeException cf) {}
	}
   	
   	
   	private final void createSupportButton() 
   	{
   		try {
			supportButton = new JButton(Messages.translate("ID_MENU_CUSTOMER_SUPPORT"));
			supportButton.addActionListener(new SupportLinkListener());	
		} catch (AboutRuntimeException cf) {}
	}
	
   	
   	private final void createFooterPanel() 
   	{
   		try {
			footerPanel = new JPanel();
			footerPanel.setLayout(new BorderLayout());
							
			// The empty border is 5 pixels top and bottom and 10 left and right, the same spacing
			// used for the logo border and the message margin.
			Border emptyBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);
			footerPanel.setBorder(emptyBorder);
		} catch (AboutRuntimeException cf) {}
	}
    
   	
   	private final void createButtonPanel()
   	{
   		try {
			buttonPanel = new JPanel();
			// Zero rows with one column lets the grid grow a row per added button, stacking them
			// at equal width with a 5-pixel vertical gap.
			buttonPanel.setLayout(new GridLayout(0, 1, 0, 5));	
		} catch (AboutRuntimeException cf) {}
		
	}
   	
   	
  	private final void createLogoLabel() 
    {
       	try {
				IconLoader gc = SchedulerApp.getIconLoader();
				ImageIcon imageIcon = gc.getImageIcon("App/Logo/App_Splash.gif");
							
				logoLabel = new JLabel(imageIcon);
				logoLabel.setBackground(background);
				logoLabel.setForeground(foreground);
	
				Border emptyBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);
				logoLabel.setBorder(emptyBorder);	
		} catch (AboutRuntimeException cf) {}
	}
   	
   	
   	private final void createMessageButton() 
   	{
       	try {
			messageButton = new AboutPane();
			Insets insets = new Insets(5, 10, 5, 10);		
			messageButton.setMargin(insets);
		} catch (AboutRuntimeException cf) {}
	}
        
   	private final void createMiddlePanel()
   	{
   		try {
			middlePanel = new JPanel();
			middlePanel.setLayout(new BorderLayout());
			middlePanel.setBackground(background);
			middlePanel.setForeground(foreground);			
		} catch (AboutRuntimeException cf) {}	
	}
   	
   	
    private final void createMainPanel() 
    {
		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setBackground(background);
			mainPanel.setForeground(foreground);	
		} catch (AboutRuntimeException cf) {}
	}
        
    
    private final void initLayout() 
    {
		try {
			getContentPane().setLayout(new BorderLayout());	
		} catch (AboutRuntimeException cf) {}
	}
	
    
    private final void layoutComponents() 
    {
		try {
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			mainPanel.add(middlePanel, BorderLayout.CENTER);
			mainPanel.add(footerPanel, BorderLayout.SOUTH);
			middlePanel.add(logoLabel, BorderLayout.WEST);
			middlePanel.add(messageButton, BorderLayout.CENTER);
			footerPanel.add(copyrightLabel, BorderLayout.CENTER);
			footerPanel.add(buttonPanel, BorderLayout.EAST);
			buttonPanel.add(supportButton);
			buttonPanel.add(creditsButton);	
		} catch (AboutRuntimeException cf) {}
		
	}
    
    
   	/**
   	 * The content-pane layout is set before anything is added, and every create step must precede
   	 * layoutComponents, which adds the created fields.
   	 */
   	private final void initComponents()
   	{ 
   		try {
			// init layout
			initLayout();
			
			// create components
			createMainPanel();
			createMiddlePanel();
			createFooterPanel();
			
			createButtonPanel();
			createLogoLabel();
			createMessageButton();
			
			createCopyrightLabel();
			createCreditsButton();
			createSupportButton();

			// layout components
			layoutComponents();
		} catch (AboutRuntimeException cf) {}
			
	}
   	
   	
	/**
	 * Builds the fixed credits text on each click and shows it in a dialog titled Credits.
	 */
	private class CreditsListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{	try {
				String creditsMessage = "XML Parser Credit To: The DOM4J Project (http://dom4j.org/).\n" +
				"Copyright 2001 (C) MetaStuff, Ltd. All Rights Reserved.\n\n" +
				"iText - A Free Java-PDF library\n" +
				"Copyright \u00a9 1999, 2000, 2001 by Alex Sample,Example Street 1, 1000 Sampletown, BELGIUM\n" +
				"Source and Compiled versions available at: http://pdflib.example/iText/\n\n" +
				"Table Generator(JCLASS SOFTWARE) Credit To: Quest Software ( http://www.quest.com/)\n" +
				"Copyright \u00a9 1985 - 2004 Quest Software, Inc. All rights reserved\n\n" +
				"Java SDK, Java Help 2.0 Credits to Sun Microsystems, Inc( http://www.sun.com )\n" +
				"Copyright  2003 Sun Microsystems, Inc., 4150 Network Circle, Santa Clara,\n" +
				"California 95054, U.S.A. All rights reserved.\n\n";
	      
                                    Dialogs.showDialog(creditsMessage, "Credits");
			}
			
			catch (AboutRuntimeException cf) {}
		}
	}
	
	/**
	 * Looks up the support address through Messages on each click and hands it to UrlOpener.
	 */
	private class SupportLinkListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try {
				UrlOpener.openUrl(Messages.translate("EPS_CUSTOMER_SUPPORT_URI"));
			}
			
			catch (AboutRuntimeException cf) {}
		}
	}
}
