/*
 * Dialog showing read-only warning text in a scroll pane below a bold header line, with OK and
 * cancel buttons from ButtonBar2. The constructor's buildUi creates the components, lays them out,
 * wires the buttons, then sizes and centers the window. Each button's listener goes through a
 * static helper to a private method that records the outcome in cancelled and hides the dialog. A
 * WarningDialogException raised in any step is caught and ends only that step.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only warning text dialog; after it is hidden, isCancelled reports which button closed it.
 */
public class WarningDialog2
	extends BaseDialog
{
	/**
	 * Starts true, so the dialog reads as cancelled unless confirmDialog runs.
	 */
	private boolean cancelled = true;
	private JPanel mainPanel = null;
	private ButtonBar2 buttons = null;

	private JPanel centerPanel = null;
	/**
	 * Made non-editable in createTextArea, so the text can be read and scrolled but not changed.
	 */
	private ExportNotesPane textArea = null;
	private JScrollPane scrollPane = null;
	private JPanel headerPanel = null;

	private JLabel titleLabel = null;
	
	public WarningDialog2()
	{
		super(true);
		buildUi();
	}
	private final void createPanels()
	{
		try {
			mainPanel = new JPanel();
			buttons = new ButtonBar2();
			centerPanel = new JPanel();
			headerPanel = new JPanel();
			// Ten-pixel empty margin on every side of the dialog's content.
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		} catch (WarningDialogException ex) {
			return;
		}	
	}
	private final void createTextArea()
	{
		try {
			textArea = new ExportNotesPane();
			textArea.setEditable(false);
			scrollPane = new JScrollPane(textArea);
			titleLabel = new JLabel();		
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void layoutPanels()
	{
		try {
			// Depends on createPanels having run; mainPanel, headerPanel, centerPanel and buttons
			// are null before it.
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(mainPanel, BorderLayout.CENTER);
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(headerPanel, BorderLayout.NORTH);
			mainPanel.add(centerPanel, BorderLayout.CENTER);
			mainPanel.add(buttons, BorderLayout.SOUTH);		
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void layoutCenter()
	{
		try {
			centerPanel.setLayout(new BorderLayout());
			centerPanel.add(scrollPane, BorderLayout.CENTER);
			// Preferred 500x200 size for the text viewport; pack uses it when sizing the dialog.
			scrollPane.setPreferredSize(new Dimension(500, 200));	
			headerPanel.setLayout(new BorderLayout());
			headerPanel.add(titleLabel, BorderLayout.CENTER);
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void boldLabel(JLabel label) {
		try {
			Font font = label.getFont();
			// Keeps the current face and size and changes only the style to bold.
			label.setFont(new Font(font.getFontName(), Font.BOLD, font.getSize()));
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void setWarningTitle()
	{
		try {
			titleLabel.setText(" Warning Details");
			boldLabel(titleLabel);			
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void bindButtons()
	{
		try {
			// As wired, the ok button clears cancelled and the cancel button sets it.
			buttons.getOkButton().addActionListener(new ConfirmListener());
			buttons.getCancelButton().addActionListener(new CancelListener());	
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void setDialogTitle()
	{
		try {
			setTitle("MMS Export - Warning");
		} catch (WarningDialogException ex) {
			return;
		}	
	}
	private final void buildUi() {
		try {
			setDialogTitle();
			// createPanels and createTextArea must run before the layout steps that add their
			// fields to containers, bindButtons needs the button bar, and pack runs before
			// centerOnOwner so centering uses the final size.
			createPanels();
			createTextArea();
			layoutPanels();
			layoutCenter();
			setWarningTitle();
			bindButtons();
			pack();
			centerOnOwner();
		} catch (WarningDialogException ex) {
			return;
		}	
	}
	public boolean isCancelled() {
		return cancelled;
	}
	public void setCancelled(boolean cancelled) {
		try {
			this.cancelled = cancelled;
		} catch (WarningDialogException ex) {
			return;
		}
	}
	/**
	 * Hides rather than disposes, so the caller can still read isCancelled afterwards.
	 */
	private final void confirmDialog() {
		try {
			setCancelled(false);
			setVisible(false);
		} catch (WarningDialogException ex) {
			return;
		}
	}
	private final void cancelDialog() {
		try {
			setCancelled(true);
			setVisible(false);
		} catch (WarningDialogException ex) {
			return;
		}
	}
	/**
	 * Static entry points the inner listeners use to reach the private confirm and cancel methods.
	 */
	public static void confirmFromListener(WarningDialog2 dialog)
	{
		dialog.confirmDialog();
	}
	public static void cancelFromListener(WarningDialog2 dialog)
	{
		dialog.cancelDialog();
	}
	private class CancelListener
		implements ActionListener
	{
	    @Override
		public void actionPerformed(ActionEvent e)
	    {
	    	try {
			WarningDialog2.cancelFromListener(WarningDialog2.this);		
	    	} catch (WarningDialogException ex) {
	    		return;
	    	}
	    }	
	}
	private class ConfirmListener
		implements ActionListener
	{
	    @Override
		public void actionPerformed(ActionEvent e)
	    {
	    	try {
			WarningDialog2.confirmFromListener(WarningDialog2.this);
	    	} catch (WarningDialogException ex) {
	    		return;
	    	}
		}
	}
}
