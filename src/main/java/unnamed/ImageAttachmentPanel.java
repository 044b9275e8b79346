/*
 * Builds an image-attachment manager window: a strip tree of feature nodes on the left of a split
 * pane and an image display panel on the right, under a toolbar of add, change and remove buttons.
 * Selecting a node calls switchModel, which moves the list and property listeners onto that node's
 * ImageAttachment list and hands the list to the image panel. Edits to the list come back through
 * handleModelChange, which marks the session modified and shows the list's preferred image again.
 * The anonymous actions and listeners all reach the panel's private methods through the static
 * handle* and get* methods. Arrow keys step through images (left and right) and strip rows (up and
 * down).
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Window for managing image attachments.
 */
public class ImageAttachmentPanel extends AttachmentPanelBase<ImageAttachment> implements ItemListProvider, Lifecycle
{
    private static final LogService.Log logger = LogService.getInstance().getLogger(ImageAttachmentPanel.class);

	private static final String prevImageKey = "prevImage";
	private static final String nextImageKey = "nextImage";
	private static final String prevReceptacleKey = "prevReceptacle";
	/**
	 * Action-map key for the down arrow, used as it stands; it only has to match the key used in
	 * the bindings and the action map below.
	 */
	private static final String nextReceptacleKey = "nextReceptaclee";
	
    /** Key used to store and retrieve image panel window properties. */
    private static final String imageManagerKey = "ImageManager";
    
    /** Suffix added to key used to store preference for image panel edge position. */
    private static final String imagePanelEdgeSuffix = "_imagePanelEdge";
	
    /** Used to display current image. */
    private ImageDisplayPanel imagePanel;
    
    /** Two-part pane within which image-attachment panel lives. */
    private JSplitPane splitPane;
    
    /** Reacts to changes in the contents of the attachment list. */
    private ListDataListener listListener;

    /** Reacts to property changes of the attachment list. */
    private PropertyChangeListener modelListener;
    
    /** Used to track changes. */
    private AppSession changeTracker;
    
    /** Directory of the last chosen image file. */
    private String lastDirectory;
    
    /**
     * Creates a new image-attachment panel for the specified stripboard.
     * @param changeTracker change tracker used by this panel
     */
    public ImageAttachmentPanel(AppSession changeTracker)
    {
		// UiException is unchecked, so each try block in this class catches one thrown by the
		// called code and drops it, so it does not propagate to the caller or the Swing event
		// thread.
		super (ImageAttachment.class, Messages.translate("IMAGEMGR_TITLE"), changeTracker, true, true);

        this.changeTracker = changeTracker;
        // initUi comes first because it creates imagePanel and the splitPane, which the bindings
        // below and the window-settings methods rely on.
        initUi();
        initPanel();
        
        // All three list events are handled the same way: any insert, removal or change re-shows
        // the preferred image.
        listListener = new ListDataListener()
        {
			@Override
			public void contentsChanged (final ListDataEvent e)
			{
				try {
					ImageAttachmentPanel.handleModelChange(ImageAttachmentPanel.this);
				} catch (UiException ex) {
				}
			}
			
			@Override
			public void intervalAdded (final ListDataEvent e)
			{
				try {
					ImageAttachmentPanel.handleModelChange(ImageAttachmentPanel.this);
				} catch (UiException ex) {
				}
			}
			
			@Override
			public void intervalRemoved (final ListDataEvent e)
			{
				try {
					ImageAttachmentPanel.handleModelChange(ImageAttachmentPanel.this);
				} catch (UiException ex) {
				}
			}
        };
        
        modelListener = new PropertyChangeListener()
        {
			@Override
			public void propertyChange (final PropertyChangeEvent e)
			{
				try {
					ImageAttachmentPanel.handleModelChange(ImageAttachmentPanel.this);
				} catch (UiException ex) {
				}
			}
    	};

        // Bindings are installed only when the content panel is a JComponent, since only that type
        // has input and action maps.
        Container content = getContentPanel();

        if (content instanceof JComponent) {
            JComponent jContent = (JComponent)content;
            
	        // The main arrow keys and the keypad arrows are bound to the same action key, so both
	        // sets work.
	        KeyStroke leftKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
	        KeyStroke leftArrowBrowserKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0);
            KeyStroke rightKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
            KeyStroke rightArrowBrowserKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0);
	        
	        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys work while focus is on any child
	        // of the content panel, such as the strip tree.
	        SwingUtil.bindKey(jContent, 
	        				  JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
	        				  leftKeyStroke,
	        				  prevImageKey);
	        SwingUtil.bindKey(jContent, 
			  				  JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
			  				  leftArrowBrowserKeyStroke,
			  				  prevImageKey);
	        SwingUtil.bindKey(jContent, 
					  		  JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					  		  rightKeyStroke,
					  		  nextImageKey);
	        SwingUtil.bindKey(jContent, 
	        		          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
	        		          rightArrowBrowserKeyStroke,
	        		          nextImageKey);
	        SwingUtil.bindKey(jContent, 
					          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					          KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
					          prevReceptacleKey);
	        SwingUtil.bindKey(jContent, 
					          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					          KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0),
					          prevReceptacleKey);
	        SwingUtil.bindKey(jContent, 
					          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
					          KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					          nextReceptacleKey);
	        SwingUtil.bindKey(jContent, 
	        		          JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
	        		          KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0),
	        		          nextReceptacleKey);
	        
	        // drop the strip view's own bindings for the left and right keys

	        InputMap map = getStripView().getInputMap(JComponent.WHEN_FOCUSED);
	        
	        SwingUtil.replaceKeyBinding(map,
	        						    leftKeyStroke,
	        						    null);
	        
	        SwingUtil.replaceKeyBinding(map,
            						    leftArrowBrowserKeyStroke,
            						    null);
	        
	        SwingUtil.replaceKeyBinding(map,
			                            rightKeyStroke,
			                            null);
	        
	        SwingUtil.replaceKeyBinding(map,
                                        rightArrowBrowserKeyStroke,
                                        null);
	        
            ActionMap actionMap = ((JComponent)content).getActionMap();
            
            // The image panel's navigation buttons serve as the actions, so the arrow keys do the
            // same as the previous/next buttons.
            actionMap.put(prevImageKey, imagePanel.getNavButton(ImageNavigation.PREVIOUS));
            actionMap.put(nextImageKey, imagePanel.getNavButton(ImageNavigation.NEXT));
            
            actionMap.put(prevReceptacleKey, new AbstractAction()
            {
				@Override
				public void actionPerformed (final ActionEvent ev)
				{
					try {
						ImageAttachmentPanel.handleMove(ImageAttachmentPanel.this, false);
					} catch (UiException ex) {
					}
				}
            });
            
            actionMap.put(nextReceptacleKey, new AbstractAction()
            {
				@Override
				public void actionPerformed (final ActionEvent ev)
				{
					try {
						ImageAttachmentPanel.handleMove(ImageAttachmentPanel.this, true);
					} catch (UiException ex) {
					}
				}
            });
        }
        
        logger.info("Image Manager");
    }
	
    private final void initUi ()
    {
        try {
            imagePanel = new ImageDisplayPanel(true);
            imagePanel.addPropertyChangeListener("imageDescription", new PropertyChangeListener()
            {
				@Override
				public void propertyChange (final PropertyChangeEvent ev)
				{
					// Copies a description edited in the image panel onto the shown attachment. A
					// null new value is stored as an empty string, and the session is marked
					// modified. With no current image the edit is ignored.
					ImageAttachment current = ImageAttachmentPanel.getImagePanel(ImageAttachmentPanel.this).getCurrentImage();
					
					if (current != null) {
						String newDescr = (String)ev.getNewValue();
						
						if (newDescr == null) {
							newDescr = "";
						}
						
						current.setDescription(newDescr);
						ImageAttachmentPanel.getChangeTracker(ImageAttachmentPanel.this).setDocumentModified(true);
					}
				}
            });
            
            // The base class and the image panel share one selection model, so a selection made in
            // either one is seen by the other.
            setSelectionModel(imagePanel.getSelectionModel());
            
            JScrollPane scrollPane = new JScrollPane(getStripView());
            
			BaseAction addAction = new BaseAction("IMAGEMGR_ADD_NAME",
												  "IMAGEMGR_ADD_TOOLTIP",
												  "Document/Doc_New_Document_L.gif")
			{
				@Override
				public void actionPerformed (final ActionEvent e)
				{
					try {
						ImageAttachmentPanel.handleAdd(ImageAttachmentPanel.this);
					} catch (UiException ex) {
					}
				}
			};
			
			addAction.putConvertedValue(BaseAction.SHORT_NAME_KEY, "IMAGEMGR_ADD_SHORT_NAME");
			setAction(AttachmentAction.ADD, addAction);
            
			BaseAction removeAction = new BaseAction("IMAGEMGR_REMOVE_NAME",
													 "IMAGEMGR_REMOVE_TOOLTIP",
													 "Edit/Edit_Delete_L.gif")
			{
				@Override
				public void actionPerformed (final ActionEvent e)
				{
					try {
						ImageAttachmentPanel.handleRemove(ImageAttachmentPanel.this);
					} catch (UiException ex) {
					}
				}
			};
			
			removeAction.putConvertedValue(BaseAction.SHORT_NAME_KEY, "IMAGEMGR_REMOVE_SHORT_NAME");
			setAction(AttachmentAction.REMOVE, removeAction);
			
			BaseAction changeAction = new BaseAction("IMAGEMGR_CHANGE_NAME",
													  "IMAGEMGR_CHANGE_TOOLTIP",
													  "Document/Doc_Revert_L.gif")
			{
				@Override
				public void actionPerformed (final ActionEvent e)
				{
					try {
						ImageAttachmentPanel.handleChange(ImageAttachmentPanel.this);
					} catch (UiException ex) {
					}
				}
			};
			
			changeAction.putConvertedValue(BaseAction.SHORT_NAME_KEY, "IMAGEMGR_CHANGE_SHORT_NAME");
			setAction(AttachmentAction.CHANGE, changeAction);
			
			BaseAction preferAction = new BaseAction("IMAGEMGR_PREFER_NAME",
													  "IMAGEMGR_PREFER_TOOLTIP",
													  null)
			{
				@Override
				public void actionPerformed (final ActionEvent e)
				{
					try {
						ImageAttachmentPanel.handlePrefer(ImageAttachmentPanel.this);
					} catch (UiException ex) {
					}
				}
			};
			
			preferAction.putConvertedValue(BaseAction.SHORT_NAME_KEY, "IMAGEMGR_PREFER_SHORT_NAME");
			setAction(AttachmentAction.PREFER, preferAction);
			
			// SELECTED_NODE_PROPERTY events carry the previously selected node as the old value;
			// it is passed on so its list can be unhooked.
			addSelectionListener(new PropertyChangeListener()
			{
				@Override
				public void propertyChange (final PropertyChangeEvent e)
				{
					final String propName = e.getPropertyName();
					
					if (propName.equals(SELECTED_NODE_PROPERTY)) {
						ImageAttachmentPanel.handleSwitchModel(ImageAttachmentPanel.this, (FeatureNode)e.getOldValue());
					}
				}
			});
            
            ButtonBar buttonBar = new ButtonBar();
            
            // The toolbar shows add, change and remove only; prefer is offered only through the
            // menu items from getItems.
            buttonBar.add(addAction.createButton(ButtonStyle.ICON_ONLY));
            buttonBar.add(changeAction.createButton(ButtonStyle.ICON_ONLY));
            buttonBar.add(removeAction.createButton(ButtonStyle.ICON_ONLY));
            // The tree's scroll pane goes on the left and the image panel on the right. Continuous
            // layout is on, so both sides redraw while the divider is dragged.
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scrollPane, imagePanel);
            splitPane.setAlignmentX(buttonBar.getAlignmentX());
            
            Container content = getContentPanel();
            
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            content.add(buttonBar);
            content.add(splitPane);
        } catch (UiException ex) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveWindowSettings ()
    {
        try {
            WindowPropertiesUtil.saveWindowProperties(this, imageManagerKey);
            imagePanel.saveDividerLocation(imageManagerKey);
            // The split pane's divider is stored as a decimal string under
            // "ImageManager_imagePanelEdge", for example "240", and restoreWindowSettings reads
            // the same key.
            UserPreferences.put(imageManagerKey + imagePanelEdgeSuffix, String.valueOf(splitPane.getDividerLocation()));
        } catch (UiException ex) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreWindowSettings ()
    {
        try {
            WindowPropertiesUtil.applyWindowProperties(this, imageManagerKey);
            imagePanel.restoreDividerLocation(imageManagerKey);
            SwingUtil.setSplitDividerLocation(splitPane, UserPreferences.get(imageManagerKey + imagePanelEdgeSuffix));
        } catch (UiException ex) {
        }
    }

    /**
     * Always reports the panel as available.
     */
    public boolean isAvailable ()
    {
        return (true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList getItems ()
    {
        // Menu order is add, remove, change, prefer, a separator, then one item per
        // ImageNavigation constant in declaration order.
        ArrayList items = new ArrayList();
        
        items.add(getAction(AttachmentAction.ADD).createMenuItem(ButtonStyle.NAME_ONLY));
        items.add(getAction(AttachmentAction.REMOVE).createMenuItem(ButtonStyle.NAME_ONLY));
        items.add(getAction(AttachmentAction.CHANGE).createMenuItem(ButtonStyle.NAME_ONLY));
        items.add(getAction(AttachmentAction.PREFER).createMenuItem(ButtonStyle.NAME_ONLY));
        items.add(new JToolBar.Separator());

        for (ImageNavigation navigation : ImageNavigation.values()) {
            items.add(imagePanel.getNavButton(navigation).createMenuItem(ButtonStyle.NAME_ONLY));
        }
        
        return (items);
    }
    
    /**
     * Selects the feature first, then passes entry to the image panel's removeImage, then
     * refreshes the selection. A null entry skips the middle step.
     */
    public void setSelection (final AttachmentStore feature, final ImageAttachment entry)
    {
        selectFeature(feature);
        if (entry != null) {
            imagePanel.removeImage(entry);
        }
        refreshSelection();
    }

    /**
     * Adds the image, if any, specified by the user.
     */
    private final void addImage ()
    {
        // A null result means the user cancelled or the file could not be read; nothing is added
        // then.
        ImageAttachment attachment = chooseImageFile();
        
        if (attachment != null) {
        	addAttachment(attachment);
        	imagePanel.removeImage(attachment);
        }
    }

    /**
     * Removes selected image(s).
     */
    private final void removeImage ()
    {
    	if (hasSelection()) {
    		removeSelected();
    	}
    }
    
    /**
     * Prefers selected image.
     */
    private final void preferImage ()
    {
    	if (hasSelection()) {
    		preferSelected();
    	}
    }

    /**
     * Changes an existing image.
     */
    private final void changeImage ()
    {
    	try {
			if (hasSelection()) {
	    		ImageAttachment newItem = chooseImageFile();
	    		
	    		if (newItem != null) {
	    			// The chosen file replaces the selected attachment through the base class.
	    			// Cancelling the chooser leaves the selection unchanged.
	    			replaceAttachment(newItem);
	    		}
	    	}
    	} catch (UiException ex) {
    	}
    }

    /**
     * Chooses image file.
     * 
     * @return attachment for the chosen file (or null if none picked or it could not be read)
     */
    private final ImageAttachment chooseImageFile ()
    {
        // Opens the chooser in the last directory used, which is null until a file has been
        // picked.
        File newFile = chooseFile(Messages.translate("IMAGEMGR_SELECT_TITLE_FORMAT"),
        						  new ImageAttachment.ImageFileFilter(),
        						  lastDirectory);
        
        if (newFile == null) {
        	return null;
        }
        
        String parent = newFile.getParent();
        
        // A file with no parent path keeps the previous lastDirectory.
        if (parent != null) {
        	lastDirectory = parent;
        }
        
        ImageAttachment returnValue;
        
        try {
			returnValue = new ImageAttachment(newFile);
		} catch (IOException ex) {
			String template = Messages.translate("IMAGEMGR_CANT_READ_FILE");
			String message = String.format(template, newFile.getName());
			
			JOptionPane.showMessageDialog(getParentWindow(),
										  message);
			return null;
		}
		
		// The new attachment starts with no owner; adding or replacing it in a list is left to the
		// base-class methods.
		returnValue.setOwner(null);
		return returnValue;
    }
    
    /**
     * Moves the listeners from the old node's attachment list to the
     * selected node's list and shows that list in the image panel.
     * 
     * @param oldNode previously selected node, or null
     */
    private final void switchModel (final FeatureNode oldNode)
    {
    	try {
	    	// Unhooking the old list first means later changes to it no longer trigger redraws of
	    	// the newly selected node's images.
	    	if (oldNode != null) {
	    		AttachmentList<ImageAttachment> oldModel = getAttachmentModel(oldNode);
	    		
	    		oldModel.removeListDataListener(listListener);
	    		oldModel.removeListener(modelListener);
	    	}
	    	
	    	FeatureNode node = getSelectedNode();
	    	
	    	// With no node selected, the image panel is given a null model.
	    	if (node == null) {
	    		imagePanel.setListModel(null);
	    	} else {
		    	AttachmentList<ImageAttachment> model = getAttachmentModel(node);
		    	
		    	model.addListDataListener(listListener);
		    	model.addListener(modelListener);
		    	imagePanel.setListModel(model);
		    	
		    	ListModel imageModel = imagePanel.getListModel();
		    	
		    	// For a non-empty list, row 0 is selected and the list's preferred image is shown;
		    	// an empty list shows no image.
		    	if (imageModel.getSize() > 0) {
		            imagePanel.selectImage(0);
		            imagePanel.addImage(model.resolvePreferred());
		    	}
	    	}
    	} catch (UiException ex) {
    	}
    }
    
    private final AttachmentList<ImageAttachment> getAttachmentModel (final FeatureNode node)
    {
    	try {
    		// Returns null if looking up the list throws UiException.
    		return (node.getFeature().getList(ImageAttachment.class));
    	} catch (UiException ex) {
    		return null;
    	}
    }
    
    private final void updateSelectedValue ()
    {
    	try {
	    	changeTracker.setDocumentModified(true);
	    	// Runs after every list or property change: the session is marked modified, and the
	    	// selected node's preferred image is shown again.
	    	imagePanel.addImage(getAttachmentModel(getSelectedNode()).resolvePreferred());
    	} catch (UiException ex) {
    	}
    }
    
    private final void moveSelection (final boolean forward)
    {
    	try {
			JTree stripView = getStripView();
			// Steps one row from the lowest selected row. With no selection, getMinSelectionRow is
			// -1, so forward selects row 0 and backward gives -2, which is ignored. With 5 rows
			// and row 4 selected, forward gives 5, which is not below 5, so nothing moves.
			int newIndex = stripView.getMinSelectionRow() + (forward ? 1 : -1);
			if ((0 <= newIndex) && (newIndex < stripView.getRowCount())) {
				// Makes newIndex the only selected row and scrolls so that row can be seen.
				stripView.setSelectionInterval(newIndex, newIndex);
		        stripView.scrollRowToVisible(newIndex);
			}
    	} catch (UiException ex) {
    	}
    }
    
    /**
     * Entry point for the list and property listeners.
     */
    public static void handleModelChange (final ImageAttachmentPanel window)
    {
		window.updateSelectedValue();
    }
    
    /**
     * Entry point for the up and down arrow actions; forward moves one row down.
     */
    public static void handleMove (final ImageAttachmentPanel window, final boolean forward)
    {
    	try {
			window.moveSelection(forward);
    	} catch (UiException ex) {
    	}
    }
    
    /**
     * Used by the description listener in initUi to find the image shown now.
     */
    public static ImageDisplayPanel getImagePanel (final ImageAttachmentPanel window)
    {
    	return (window.imagePanel);
    }
    
    public static AppSession getChangeTracker (final ImageAttachmentPanel window)
    {
    	return (window.changeTracker);
    }
    
    public static void handleAdd (final ImageAttachmentPanel window)
    {
        window.addImage();
    }

    public static void handleRemove (final ImageAttachmentPanel window)
    {
        window.removeImage();
    }

    public static void handleChange (final ImageAttachmentPanel window)
    {
        window.changeImage();
    }

    public static void handlePrefer (final ImageAttachmentPanel window)
    {
        window.preferImage();
    }

    /**
     * Entry point for the selection listener; oldNode may be null when nothing was selected
     * before.
     */
    public static void handleSwitchModel (final ImageAttachmentPanel window, final FeatureNode oldNode)
    {
    	try {
    		window.switchModel(oldNode);
    	} catch (UiException ex) {
    	}
    }
}
