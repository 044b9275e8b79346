package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class NamedPanel extends JPanel {
	private Component wrapped;
	private String name;
    
    public static NamedPanel findAncestor(String name, Component comp) {
		/*
		* @param name The name of the NamedPanel to be searched, null to search all NamedPanels
		* @param comp A component inside the hierarchy to search.  This is done in order to handle nesting.
		*/
        NamedPanel panel;
		Component c = comp;
		// A NamedPanel with a different name is skipped by continuing from its parent, so nested
		// panels are searched outward until one matches.
		while(c != null) {
			panel = SwingUtil.findAncestor(c, NamedPanel.class);
			if(panel != null) {
				if(name == null || name.equals(panel.getPanelName())) {
					return panel;
				}
				c = panel.getParent();
			} else {
				return null;
			}
		}
        return null;
    }
    
    public NamedPanel(String name, Component wrapped) {
        this.wrapped = wrapped;
		this.name = name;
        // With no layout, setBounds alone sizes the wrapped component to fill this panel.
        setLayout(null);
        add(this.wrapped);
    }

	public String getPanelName() {
		return name;
	}

	public Dimension getMinimumSize() {
		try {
			return wrapped.getMinimumSize();
		} catch (ComponentException c) {
		}
		return null;
	} 

	public Dimension getPreferredSize() {
		try {
			return wrapped.getPreferredSize();
		} catch (ComponentException c) {
		}
		return null;
	} 

	public Dimension getMaximumSize() {
		try {
			return wrapped.getMaximumSize();
		} catch (ComponentException c) {
		}
		return null;
	} 
    
    public void setBounds(int x, int y, int w, int h) {
    	try {
    		super.setBounds(x, y, w, h);
    		wrapped.setSize(w, h);
    	} catch (ComponentException c) {
    	}
    }
	
	public void addImpl(Component comp, Object constraints, int index) {
		// Indices shift down by one once a child exists, so later children go before the wrapped
		// one. It stays last and paints beneath them. Index 0 stays 0.
		int cnt = getComponentCount();
		if(cnt != 0) {
			if(index == -1) {
				index = cnt - 1;
			} else if(index > 0) {
				index--;
			}
		}
		super.addImpl(comp, constraints, index);
		repaint();
	}
	
	public void remove(int index) {
		try {
			// The child's area is repainted before removal, while its bounds are still known.
			repaint(getComponent(index).getBounds());
			super.remove(index);
		} catch (ComponentException c) {
		}
	} 
}
