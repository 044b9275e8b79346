/*
 * Turns a button click into a browser visit for licensing. Activate and Deactivate actions build
 * the address from the licensing site URL plus the CD key and host id, while any other action
 * opens the URL given at construction unchanged. If building the address or launching the browser
 * throws, the stack trace is printed. A dialog then shows the address in a selectable field with
 * manual copy-and-paste steps. The host id has to be set with setHostId before the click, because
 * the constructor leaves it null.
 */
package unnamed;

import com.bradania.eplicenser.client.BrowserLauncher;
import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserLinkListener implements ActionListener {
	
	private String url;
	private String action;
	private String cdKey;
	/**
	 * Null until setHostId is called; while it is null, both build methods return only the bare
	 * site URL.
	 */
	private String hostId;
	
	public static final String ACTION_ACTIVATE = "Activate";
	public static final String ACTION_DEACTIVATE = "Deactivate";
	public static final String ACTION_DEMO = "Demo";
	
	public BrowserLinkListener(String action, String url, String cdKey) {
		this.url = url;
		this.action = action;
		this.cdKey = cdKey;
	}
	
	public void actionPerformed(ActionEvent ae) {
		try {
			
			if (action.equals(ACTION_ACTIVATE)) {
				
				// Overwrites url, so getUrl afterwards returns the last address built rather than
				// the constructor's value.
				url = buildActivationUrl(cdKey, hostId);			
				
			} else if (action.equals(ACTION_DEACTIVATE)) {
				
				url = buildDeactivationUrl(cdKey, hostId);
				
			}
			
			BrowserLauncher.a(url);
		
		} catch(Exception be) {
			
			be.printStackTrace();
			
			Object[] messageArray = new Object[3];
			
			messageArray[0] = "<HTML><FONT COLOR=RED><B>The Application is unable to launch your default Internet browser.</B></FONT>" +
						"<BR> Please follow the following instructions :" +
						"<BR>1. Please highlight and copy the text/URL below:<BR>" +
						" <FONT SIZE=2>(Use CTRL+C keys for Windows and Apple+C keys for Macintosh)</FONT>.</HTML>";
			
			// Read-only and borderless with the panel's background, so it reads like a label while
			// its text can still be selected and copied.
			JTextField textField = new JTextField(url);
			JPanel panel = new JPanel();
			textField.setForeground(Color.blue);
			textField.setFont(new Font("Times New Roman", Font.BOLD, 12));
			textField.setBackground(panel.getBackground());
			textField.setBorder(BorderFactory.createEmptyBorder());
			textField.setEditable(false);
			
			messageArray[1] = textField;
			
			messageArray[2] = "<HTML>2. Open your default Internet Browser (i.e. Internet Explorer or Netscape)." +
                "<BR>3.  Paste the text to the Address Bar.<BR> <FONT SIZE=2>(Use CTRL+V keys for Windows and Apple+V keys for Macintosh)</FONT>" +
                                	"<BR>4. Follow the Instructions in the website.</HTML>";
			
			JFrame ownerFrame = new JFrame("Open Browser Error Frame");
			
			ownerFrame.setIconImage(EPUI.loadImage(LicenseUtil.getIconPath()));
			
			JOptionPane.showMessageDialog(ownerFrame, messageArray);
		}
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		try {
			
			this.url = url;
			
		} catch(ActivationFieldException afe) {
			
		}
	}
	
	public String buildActivationUrl(String cdKey, String hostId) {
		
		String path = LicenseConstants.websiteUrl;

		if (cdKey != null && hostId != null) {
			
			// Values are appended as given; for example, cdKey K1 and hostId H9 give
			// websiteUrl?cdkey=K1&hostid=H9.
			path = path +
	               "?cdkey=" + cdKey +
	               "&hostid=" + hostId;
			
		}
						   
		return path;
		
	}
	
	public String buildDeactivationUrl(String cdKey, String hostId) {
		
		String path = LicenseConstants.websiteUrl;
		
	    if (cdKey != null && hostId != null) {
	    	
	    	// Same shape as the activation URL, but the host id argument is sent as the
	    	// deactivationkey parameter.
	    	path = path +
	               "?cdkey=" + cdKey +
	               "&deactivationkey=" + hostId;
	    	
	    }
					   
		return path;
		
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		try {
			
			this.hostId = hostId;
			
		} catch(ActivationFieldException afe) {
			
		}
	}
	
	
}
