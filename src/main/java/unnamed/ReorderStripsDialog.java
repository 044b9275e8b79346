/*
 * Shows a dialog where the user types sheet numbers one per line, in the order the strips should
 * take, and getOrder returns them as strings. Components sit at fixed pixel positions on a null
 * layout, and addNotify enlarges the window once by its insets. result starts at 2, onOk stores 0
 * and onCancel stores 2 before disposing, and a windowClosed handler also stores 2. Callers read
 * getResult and getOrder after the dialog closes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ReorderStripsDialog extends BaseDialog {

	private JLabel messageLabel = new JLabel();
	private JLabel subLabel = new JLabel();
	private JScrollPane inputScroll = new JScrollPane();
	private JTextArea orderInput = new JTextArea();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private int result = 2;
	/**
	 * Guards addNotify, so the insets are added only once even if the native window is created
	 * again.
	 */
	private boolean sizeAdjusted = false;

	public ReorderStripsDialog(FrameProxy owner) {
		super(owner);
		initComponents();
	}

	private final void configure() {
		try {
			setTitle("Reorder Strips");
			setResizable(false);
			// Modal, so showing the dialog blocks the calling code until the dialog is hidden or
			// disposed.
			setModal(true);
			// With no layout manager, each child's setBounds below fixes its position and size in
			// pixels.
			getContentPane().setLayout(null);
			setSize(359,307);
			setVisible(false);
		} catch (DialogException13 de) {
		} finally {}
	}
	
	private final void buildLayout() {
		try {
			messageLabel.setVerticalTextPosition(SwingConstants.TOP);
			messageLabel.setVerticalAlignment(SwingConstants.TOP);
			messageLabel.setText("Enter the sheet numbers in their new order");
			messageLabel.setBounds(23,11,315,19);
			getContentPane().add(messageLabel);
		
			subLabel.setVerticalTextPosition(SwingConstants.TOP);
			subLabel.setVerticalAlignment(SwingConstants.TOP);
			subLabel.setText("(each one on a new line):");
			subLabel.setBounds(23,30,315,19);
			getContentPane().add(subLabel);
		
			getContentPane().add(inputScroll);
			inputScroll.setBounds(21,51,322,216);
			// The text area goes into the viewport, so a long list scrolls.
			inputScroll.getViewport().add(orderInput);
			orderInput.setBounds(0,0,318,212);
			
			okButton.setText("OK");
			okButton.setActionCommand("OK");
			getContentPane().add(okButton);
			okButton.setBounds(186,274,73,25);
			cancelButton.setText("Cancel");
			cancelButton.setActionCommand("Cancel");
			getContentPane().add(cancelButton);
			cancelButton.setBounds(269,274,85,25);
		} catch (DialogException13 de) {
		} finally {}
	}
	
	private final void wireListeners() {
		try {
			ButtonHandler buttonHandler = new ButtonHandler();
			okButton.addActionListener(buttonHandler);
			cancelButton.addActionListener(buttonHandler);
			// Enter triggers OK.
			getRootPane().setDefaultButton(okButton);
			DisplayUtils.centerDialogOnWindow(SchedulerApp.getInstance(),
				this);
			// Closing from the title bar disposes the window, which fires windowClosed.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent winEvent) {
					try {
						setResult(ReorderStripsDialog.this, 2);
					} catch (DialogException13 de) {
					} finally {}
				}
			});
		} catch (DialogException13 de) {
		} finally {}
	}
	
	private final void initComponents() {
		try {
			configure();
			buildLayout();
			wireListeners();
		} catch (DialogException13 de) {
		} finally {}
	}

	@Override
	public void setVisible(boolean visible) {
		try {
			super.setVisible(visible);
		} catch (DialogException13 de) {
		} finally {}
	}

	@Override
	public void addNotify() {
		try {
    	// Read before the native window exists, while it is still the 359 by 307 set in configure.
    	Dimension d = getSize();
  	  super.addNotify();

    	if (sizeAdjusted)
      	return;
    	sizeAdjusted = true;

    	Insets insets = getInsets();

    	// Grows the window by its borders: insets of 30 at the top and 4 on the other sides turn
    	// 359 by 307 into 367 by 341.
    	setSize(insets.left + insets.right + d.width,
			insets.top + insets.bottom + d.height);
		} catch (DialogException13 de) {
		} finally {}
	}

	public int getResult() {
		return result;
	}

	public String[] getOrder() {
		try {
		orderInput.getText();
		StringTokenizer tok = new StringTokenizer(orderInput.getText(),
			System.getProperty("line.separator"));
		ArrayList order = new ArrayList();
		while (tok.hasMoreTokens())
			order.add(tok.nextToken());
		return (String[])order.toArray(new String[0]);
		} catch (DialogException13 de) {
			return null;
		} finally {}
	}
	
	class ButtonHandler implements ActionListener {
		public ButtonHandler() {}

		@Override
		public void actionPerformed(ActionEvent event) {
			Object o = event.getSource();
			// Tells the buttons apart by reference through the static accessors.
			if (o == getOkButton(ReorderStripsDialog.this))
				onOk(event);
			else if (o == getCancelButton(ReorderStripsDialog.this))
				onCancel(event);
		}

	}

 public final void onOk(ActionEvent event)
    { try
        {
        // 0 records acceptance.
        result = 0;
        dispose();
        }
      catch (DialogException13 ce)
        {}
      finally {}
    }


public final void onCancel(ActionEvent event)
    { try
        {
        result = 2;
        dispose();
        }
      catch (DialogException13 ce)
        {}
      finally {}
    }
public static int setResult(ReorderStripsDialog This, int newValue)
    { try {
        // Returns the value just stored.
        return This.result = newValue;
        }
      catch (DialogException13 ce)
        { return 0; }
      finally {} 
    }
public static JButton getOkButton(ReorderStripsDialog This)
    { return This.okButton; }
public static JButton getCancelButton(ReorderStripsDialog This)
    { return This.cancelButton; }
}
