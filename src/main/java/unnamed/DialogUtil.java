package unnamed;

import java.awt.Rectangle;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class contains various useful methods for handling the dialogs in this Java project.
 */

public final class DialogUtil {
	
	private DialogUtil() {
		// All methods in this class are static. Do not instantiate this class.
	}
	/**
	 * Centers a dialog box relative to it's parent frame.
	 * @param parent The parent frame that the window should be centered by.
	 * @param child The dialog to be centered.
	 */
	public static void centerDialog(JFrame parent,JDialog child){
		int
			screenWidth=parent.getToolkit().getScreenSize().width,
			screenHeight=parent.getToolkit().getScreenSize().height;
		Rectangle
			parentBounds=parent.getBounds(),
			childBounds=child.getBounds();
		// A child wider than its parent aligns with the parent's left edge, otherwise it is
		// centered. For example, a parent at x 100 and 600 wide with a 200-wide child gives x 300.
		childBounds.x=(childBounds.width>parentBounds.width)?parentBounds.x:parentBounds.x+((parentBounds.width-childBounds.width)/2);
		childBounds.y=(childBounds.height>parentBounds.height)?parentBounds.y:parentBounds.y+((parentBounds.height-childBounds.height)/2);
		// A child that runs past the right of the screen is moved to leave a 10 pixel margin, but
		// never to the left of x 0. For example, screen 1024, x 900, width 200 gives x 814.
		if(childBounds.x+childBounds.width>screenWidth) {
			int foo=-(childBounds.x+childBounds.width-screenWidth+10);
			childBounds.x+=foo;
			childBounds.x=Math.max(childBounds.x,0);
		}
		// Same as the horizontal case: a 10 pixel margin at the bottom, clamped at y 0.
		if(childBounds.y+childBounds.height>screenHeight) {
			int foo=-(childBounds.y+childBounds.height-screenHeight+10);
			childBounds.y+=foo;
			childBounds.y=Math.max(childBounds.y,0);
		}
		child.setBounds(childBounds);
	}
	
	/**
	 * Displays a message dialog where the given message is shown inside of a MessageDialog instance.
	 * @param parent The parent frame used for the MessageDialog.
	 * @param title The title of the MessageDialog box.
	 * @param msg The message to display in the MessageDialog box.
	 */
	public static void showMessage(JFrame parent, String title, String msg) {
		try {
			// The dialog is disposed as soon as its constructor returns.
			MessageDialog md = new MessageDialog(parent, msg, title);
			md.dispose();
			md = null;
		}
		catch(DialogException7 me) {}
	}
	/**
	 * Display an exception in a MessageDialog with the given title.  This will print the stack trace of the given exception to a StringWriter instance, and then display this information in a MessageDialog instance.  This is very handy for error reporting.
	 * @param parent The parent frame used for the MessageDialog.
	 * @param title The title of the MessageDialog box.
	 * @param ex The exception to display in the MessageDialog.
	 */
	public static void showException(JFrame parent, String title, Exception ex) {
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw, true));
			MessageDialog md=new MessageDialog(parent, sw.getBuffer().toString(), title);
			md.dispose();
			md=null;
		}
		catch(DialogException7 ignore) {}
	}
	/**
	 * Display the message of an OperationResult.
	 * <p>
	 * If the message is only one line of text long, it is displayed in a
	 * MessageDialog2 titled "Error", but if it is more than one line long,
	 * it is displayed in a MessageDialog with the given title.
	 * @param parent The parent frame used for the dialog.
	 * @param title The title of the MessageDialog to be displayed.
	 * @param c An ErrorInfo object containing the message to be displayed.
	 * @see ErrorInfo
	 */
	public static void showError(JFrame parent, String title, ErrorInfo c) {
		String msg=c.getMessage();
		// Single-line messages go to MessageDialog2 titled "Error", and the title argument is
		// ignored. Multi-line messages go to MessageDialog with the given title.
		if(msg.indexOf("\n")<0) {
			int dismissDelay=1;
			int displayType=1;
			MessageDialog2 md=new MessageDialog2(parent, "Error", displayType, dismissDelay, true);
			md.showMessage(msg, 1);
			md.dispose();
			md=null;
		}
		else {
			MessageDialog md=new MessageDialog(parent, msg, title);
			md.dispose();
			md=null;
		}
	}
}
