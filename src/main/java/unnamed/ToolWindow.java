/*
 * Contract for a tool window: size, location, bounds and insets, title and title-bar text, icon,
 * maximum, selected and closed state, visibility, front ordering, layout validation, root pane,
 * toolkit, client properties, keyboard actions and listener registration. Content arrives as a
 * FrameProxy together with a StateListener, and the window exposes both its own FrameProxy and an
 * owner JFrame.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public interface ToolWindow  {

	public Dimension getDesktopSize();
	public Dimension getPreferredSize();
	public ImageIcon getIcon();
	public Container getContentPane();
	public FrameProxy getFrame();

	public boolean isIcon();
	public boolean isMaximum();
	public boolean isSelected();
	public boolean isResizable();

	/**
	 * The StateListener is passed together with the content, separately from removeStateListener.
	 */
	public void setContent( FrameProxy aContent, StateListener stateListener );
	public void setFrameIcon( ImageIcon icon );

	public void	pack();
	public void	closeWindow();

	public void	setDefaultCloseOperation(int operation);
	/**
	 * setIcon, setSelected, setMaximum and setClosed may throw PropertyVetoException, so a caller
	 * must handle the change being refused.
	 */
	public void	setIcon( boolean b ) throws java.beans.PropertyVetoException;
	public void	setResizable( boolean resizable );
	public void	setSelected( boolean selected ) throws java.beans.PropertyVetoException;
	public void	setVisible( boolean visible );
	public void	toFront();
	public void	repaint();
	public void	invalidate();
	public void	validate();

	/**
	 * setLayoutModel and getFocusTarget both work with StatusItemPanel.
	 */
	public void setLayoutModel( StatusItemPanel aModel );
	public StatusItemPanel	getFocusTarget();
	
	public void setTitle( String aTitle );
	public void setTitleBar( String newDetails );
	public String getTitle();

	public Point getLocation();
	public Dimension getSize();
	public Insets getInsets();
	
	public void setSize( int width, int height );
	public void setLocation( int x, int y );
	
	public int getX();
	public int getY();
	
	public int getHeight();
	public int getWidth();

	public boolean isVisible();


	public void setClosed( boolean aIsClosed ) throws PropertyVetoException;



	/**
	 * getOwnerFrame returns a JFrame, whereas getFrame returns the window's FrameProxy.
	 */
	public JFrame getOwnerFrame();

	public JRootPane getRootPane();
	public Toolkit getToolkit();


	public void removeStateListener( StateListener listener );
	public void addComponentListener( ComponentListener listener );
	public void addPropertyChangeListener( PropertyChangeListener listener );
	public void putClientProperty( Object key, Object value );
	public Object getClientProperty( Object key );

	public void setMaximum( boolean b ) throws PropertyVetoException;

	public void setBounds( int x, int y, int width, int height );
	
	public void registerKeyboardAction(ActionListener a, String cmd, KeyStroke k, int flag);
	
	public Component getFocusOwner();
	
	public void setBordered( boolean flag );
	public void setDecorated( boolean flag );

}
