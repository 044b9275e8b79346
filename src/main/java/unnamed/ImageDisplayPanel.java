/*
 * Swing panel that shows a scrollable strip of image attachments above a preview, with a
 * description row and a source-path row below. Selecting exactly one strip entry runs
 * syncSelection and then showImage. showImage moves the property listener onto that image, shows a
 * placeholder, and swaps in the loaded image if the load callback finds it is still current.
 * Navigation actions only change the strip's selection, and showImage and updateButtons then
 * recompute which actions are enabled. In editable mode the description is a text field whose
 * edits fire the imageDescription property, and a size label follows dataLength; otherwise a label
 * mirrors the image's description. Action listeners share one dispatcher, wired lazily to both the
 * strip and the preview.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImageDisplayPanel extends Box {

    private static final LogService.Log LOG = LogService.getInstance().getLogger(ImageDisplayPanel.class);

    /**
     * Property fired by this component when the editable description text changes while an image
     * is current; the old value is always passed as null.
     */
    public static final String IMAGE_DESCRIPTION_PROPERTY = "imageDescription";

    /**
     * Suffix appended to the caller's prefix, so prefix "viewer" stores the split position under
     * "viewer_imageStripHeight".
     */
    private static final String IMAGE_STRIP_HEIGHT_KEY = "_imageStripHeight";

    /**
     * Translated once at class load and shared by every panel.
     */
    private static final String sourcePathLabelText = Messages.translate("IMAGEDISPLAY_SOURCE_PATH");
    private static final String descriptionLabelText = Messages.translate("IMAGEDISPLAY_DESCRIPTION");

    /** Gap between a label and its field in the info panel. */
    private static final int HORIZONTAL_GAP = 5;

    /**
     * Height added to the scroll bar width to get the image
     * scroller's preferred height.
     */
    private static final int EXTRA_STRIP_HEIGHT = 64;

    /**
     * The strip component: it holds both the selection model and the data model, and receives the
     * selection listener and the action dispatcher.
     */
    private ImageSourceStrip imageListModel;
    private PreviewLabel imageView;
    private JLabel statusLabel;
    private DescriptionDisplay descriptionField;
    private JLabel sizeLabel;
    /**
     * Image shown in the preview, or null when the selection is not a single entry; it is the only
     * image carrying propertyListener.
     */
    private ImageAttachment currentImage;
    private JSplitPane splitPane;
    /**
     * Ignores adjusting events so a drag selection resyncs the preview once, when the gesture
     * ends.
     */
    private ListSelectionListener selectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting())
                ImageDisplayPanel.syncSelectionOf(ImageDisplayPanel.this);
        }
    };
    /**
     * Attached to whichever data model is current (see setListModel); on contentsChanged it
     * refreshes FIRST/LAST from the event's source, which must be a ListModel for the cast, then
     * resyncs the preview because the selected entry's contents may have changed.
     */
    private ListDataAdapter modelListener = new ListDataAdapter() {
        @Override
        public void contentsChanged(ListDataEvent e) {
            onListDataChange(e);
            ImageDisplayPanel.syncSelectionOf(ImageDisplayPanel.this);
        }
        @Override
        public void onListDataChange(ListDataEvent e) {
            ImageDisplayPanel.updateButtonsOf(ImageDisplayPanel.this, (ListModel) e.getSource());
        }
    };
    /**
     * Created by the first addActionListener call; until then it is null, which the viewport click
     * handler and removeActionListener check.
     */
    private ActionEventDispatcher actionSupport;
    /**
     * Set in createInfoPanel to a listener chosen by mode; showImage detaches it from the old
     * image and attaches it to the new one.
     */
    private PropertyChangeListener propertyListener;

    /**
     * FIRST and LAST are enabled by updateButtons from the strip's selected index, PREVIOUS and
     * NEXT by showImage from the index it shows.
     */
    private EnumMap<ImageNavigation, BaseAction> navigationButtons =
            new EnumMap<ImageNavigation, BaseAction>(ImageNavigation.class);

    /**
     * Action bound to a fixed target; performing it calls navigate, so it moves the strip's
     * selection and the preview follows from that.
     */
    private class NavigationButton extends BaseAction {
        private ImageNavigation target;

        public NavigationButton(String name, String tooltip, String icon, ImageNavigation target) {
            super(name, tooltip, icon);
            this.target = target;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            navigate(target);
        }
    }

    /**
     * Creates a new ImageDisplayPanel object.
     *
     * @param editable if true, the description can be edited and the
     *   image's data size is shown.
     */
    public ImageDisplayPanel(boolean editable) {
        super(BoxLayout.Y_AXIS);
        // Create buttons used for browsing thru list of images:
        navigationButtons.put(ImageNavigation.FIRST, new
            NavigationButton("IMAGEDISPLAY_FIRST_IMAGE_NAME",
                             "IMAGEDISPLAY_FIRST_IMAGE_TOOLTIP",
                             "Navigation/Move_First_L.gif",
                             ImageNavigation.FIRST));
        navigationButtons.put(ImageNavigation.PREVIOUS, new
            NavigationButton("IMAGEDISPLAY_PREV_IMAGE_NAME",
                             "IMAGEDISPLAY_PREV_IMAGE_TOOLTIP",
                             "Navigation/Move_Previous_L.gif",
                             ImageNavigation.PREVIOUS));
        navigationButtons.put(ImageNavigation.NEXT, new
            NavigationButton("IMAGEDISPLAY_NEXT_IMAGE_NAME",
                             "IMAGEDISPLAY_NEXT_IMAGE_TOOLTIP",
                             "Navigation/Move_Next_L.gif",
                             ImageNavigation.NEXT));
        navigationButtons.put(ImageNavigation.LAST, new
            NavigationButton("IMAGEDISPLAY_LAST_IMAGE_NAME",
                             "IMAGEDISPLAY_LAST_IMAGE_TOOLTIP",
                             "Navigation/Move_Last_L.gif",
                             ImageNavigation.LAST));
        // All four start disabled; showImage and updateButtons enable them once a model and a
        // selection exist.
        for (BaseAction action : navigationButtons.values())
            action.setEnabled(false);
        // Must run after the map is filled, because createNavButton looks the actions up in
        // navigationButtons.
        initLayout(editable);
        LOG.info("Displaying image");
    }

    /**
     * Saves the image strip height.
     *
     * @param prefix String identifying key to store.
     */
    public void saveDividerLocation(String prefix) {
        // Stores the split position as a string under prefix plus the suffix;
        // restoreDividerLocation reads the same key, so both calls need the same prefix.
        UserPreferences.put(prefix + IMAGE_STRIP_HEIGHT_KEY,
                            String.valueOf(splitPane.getDividerLocation()));
    }

    /**
     * Restores the image strip height.
     *
     * @param prefix String identifying key to restore.
     */
    public void restoreDividerLocation(String prefix) {
        // Hands the string saved by saveDividerLocation to SwingUtil, which applies it to the
        // split pane.
        SwingUtil.setSplitDividerLocation(splitPane, UserPreferences.get(prefix + IMAGE_STRIP_HEIGHT_KEY));
    }

    /**
     * Returns the selection model of the image strip.
     *
     * @return a ListSelectionModel object.
     */
    public ListSelectionModel getSelectionModel() {
        return imageListModel.getSelectionModel();
    }

    /**
     * Returns the data model of the image strip.
     *
     * @return a ListModel object.
     */
    public ListModel getListModel() {
        return imageListModel.getDataModel();
    }

    /**
     * Sets the model for the image strip.
     *
     * @param model a ListModel object.
     */
    public void setListModel(ListModel model) {
        // The listener moves from the old model to the new one so only the current model drives
        // button updates and resyncs; a null model leaves none attached.
        final ListModel oldModel = imageListModel.getDataModel();
        if (oldModel != null) oldModel.removeListDataListener(modelListener);
        imageListModel.setModel(model);
        if (model != null) model.addListDataListener(modelListener);
        // With a null model updateButtons counts 0 images and so disables FIRST and LAST.
        updateButtons(model);
        // Clears preview, description and path so nothing from the old model stays on screen.
        showImage(-1);
    }

    /**
     * Selects an image in the image list.
     *
     * @param index the index of the image to select.
     */
    public void selectImage(int index) {
        // Only changes the strip's selection; the preview follows through the selection listener
        // registered in initLayout.
        imageListModel.setSelectedIndex(index);
    }

    /**
     * Hands an image to the image strip.
     *
     * @param image an ImageEntry object.
     */
    public void addImage(ImageAttachment image) {
        imageListModel.removeItem(image);
    }

    /**
     * Hands an image to the image strip.
     *
     * @param image an ImageEntry object.
     */
    public void removeImage(ImageAttachment image) {
        imageListModel.addItem(image);
    }

    /**
     * Returns the currently selected image object.
     *
     * @return an ImageEntry object (maybe null).
     */
    public ImageAttachment getCurrentImage() {
        return currentImage;
    }

    /**
     * Adds a listener notified of actions in the image strip and the image view.
     *
     * @param actionListener an ActionListener object.
     */
    public void addActionListener(ActionListener actionListener) {
        // Dispatcher is created and wired to strip and preview only once; later calls just add to
        // its list, so each listener gets events from both sources.
        if (actionSupport == null) {
            actionSupport = new ActionEventDispatcher();
            /*
             * One dispatcher listener serves both the image strip and the image view:
             */
            ActionListener eventDispatcher = actionSupport.asListener(this);
            imageListModel.addActionListener(eventDispatcher);
            imageView.addActionListener(eventDispatcher);
        }
        actionSupport.addListener(actionListener);
    }

    /**
     * Removes an AWT event listener from this object.
     *
     * @param actionListener an ActionListener object.
     */
    public void removeActionListener(ActionListener actionListener) {
        // Before any listener was added there is no dispatcher and nothing to remove.
        if (actionSupport != null)
            actionSupport.removeListener(actionListener);
    }

    /**
     * Returns the current image's description.
     *
     * @return a String object.
     */
    public String getDescription() {
        // Reads the label or text field, whichever the mode created.
        return descriptionField.getText();
    }

    /**
     * Sets the description of the current image. The field is left untouched
     * if the input string equals the current description.
     *
     * @param description the new description.
     */
    public void setDescription(String description) {
        // description must be non-null because equals is called on it; skipping equal text avoids
        // a document event and so a redundant imageDescription event in editable mode.
        if (!description.equals(descriptionField.getText()))
            descriptionField.setText(description);
    }

    /**
     * Shows the current image's data length via DisplayUtils.formatBytes plus "B", or blank with
     * no image; in read-only mode sizeLabel is null and nothing happens.
     */
    private final void updateSizeLabel() {
        if (sizeLabel != null) {
            if (currentImage != null)
                sizeLabel.setText(DisplayUtils.formatBytes(currentImage.getDataLength()) + "B");
            else sizeLabel.setText("");
        }
    }

    private final void initLayout(boolean editable) {

        imageListModel = new ImageSourceStrip();
        imageListModel.addSelectionListener(selectionListener);

        imageView = new PreviewLabel();

        // Creates statusLabel, descriptionField and propertyListener, which showImage uses.
        final Component infoPanel = createInfoPanel(editable);

        // Corner panel of icon buttons for the four navigation actions, placed beside the
        // horizontal scroll bar.
        Box lowerLeftCornerPanel = new Box(BoxLayout.X_AXIS);

        lowerLeftCornerPanel.add(createNavButton(ImageNavigation.FIRST, "Navigation/Move_First_VS"));
        lowerLeftCornerPanel.add(createNavButton(ImageNavigation.PREVIOUS, "Navigation/Move_Prev_VS"));
        lowerLeftCornerPanel.add(createNavButton(ImageNavigation.NEXT, "Navigation/Move_Next_VS"));
        lowerLeftCornerPanel.add(createNavButton(ImageNavigation.LAST, "Navigation/Move_Last_VS"));

        // Anonymous subclass that fixes the scroller's height: with a 16-pixel scroll bar the
        // minimum is 48 pixels and the preferred height 80.
        CornerAwareScrollPane imageListScroller = new CornerAwareScrollPane(imageListModel) {

            /*
             * Height is the horizontal scroll bar's width plus room
             * for the image strip:
             */
            @Override
            public Dimension getMinimumSize() {
                Dimension minSize = super.getMinimumSize();
                minSize.height = getScrollBarWidth() + 32;
                return minSize;
            }

            @Override
            public Dimension getPreferredSize() {
                Dimension prefSize = super.getPreferredSize();
                prefSize.height = getScrollBarWidth() + EXTRA_STRIP_HEIGHT;
                return prefSize;
            }
        };
        JViewport viewPort = imageListScroller.getViewport();
        viewPort.setBackground(Color.WHITE);
        // A click delivered to the viewport clears the strip's selection, which empties the
        // preview, and is forwarded as a MouseActionEvent with an empty command once action
        // listeners exist.
        viewPort.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                getImageListModel(ImageDisplayPanel.this).clearSelection();
                if (getActionSupport(ImageDisplayPanel.this) != null) {
                    getActionSupport(ImageDisplayPanel.this).dispatchEvent(
                        new MouseActionEvent(viewPort, "", e));
                }
            }
        });
        imageListScroller.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, lowerLeftCornerPanel);
        // Always showing the bar keeps the corner panel visible and keeps the height derived from
        // getScrollBarWidth accurate.
        imageListScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Vertical split with continuous layout: strip on top, scrollable preview below; its
        // divider is what save/restoreDividerLocation persist.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                   true,
                                   imageListScroller,
                                   new JScrollPane(imageView));
        // Copies the info panel's horizontal alignment so the vertical BoxLayout lines both
        // children up.
        splitPane.setAlignmentX(infoPanel.getAlignmentX());

        add(splitPane);
        add(infoPanel);
    }

    private final Component createInfoPanel(boolean editable) {

        JLabel sourcePathLabel = new JLabel(sourcePathLabelText);

        statusLabel = new JLabel(" ");

        Box sourcePathField = new Box(BoxLayout.X_AXIS);
        sourcePathField.add(sourcePathLabel);
        sourcePathField.add(Box.createHorizontalStrut(5));
        sourcePathField.add(statusLabel);
        sourcePathField.setAlignmentX(LEFT_ALIGNMENT);

        JLabel descriptionLabel = new JLabel(descriptionLabelText);

        // Read-only mode: a label, plus a listener that reloads the text when the shown image
        // reports a "description" change.
        if (!editable) {
            descriptionField = new DescriptionLabel();
            propertyListener = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("description"))
                        setDescription(getCurrentImageOf(ImageDisplayPanel.this).getDescription());
                }
            };
        } else {
            // Editable mode: a text field whose document changes fire imageDescription, plus a
            // listener that refreshes the size label on "dataLength" changes.
            EditableDescriptionField editableField = new EditableDescriptionField();
            descriptionField = editableField;
            editableField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
                @Override
                public void onDocumentChange(DocumentEvent e) {
                    fireDescriptionChangedOf(ImageDisplayPanel.this);
                }
            });
            propertyListener = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("dataLength"))
                        updateSizeLabelOf(ImageDisplayPanel.this);
                }
            };
        }

        // This local Box shadows the field; this.descriptionField below is the description
        // component, a Swing component in both modes, so the cast holds.
        Box descriptionField = new Box(BoxLayout.X_AXIS);
        descriptionField.add(descriptionLabel);
        descriptionField.add(Box.createHorizontalStrut(5));
        descriptionField.add((Component) this.descriptionField);
        // The size label exists only in editable mode, which is why updateSizeLabel checks it for
        // null.
        if (editable) {
            sizeLabel = new JLabel(" ");
            descriptionField.add(Box.createHorizontalStrut(10));
            descriptionField.add(sizeLabel);
        }
        descriptionField.setAlignmentX(LEFT_ALIGNMENT);

        Box infoPanel = new Box(BoxLayout.Y_AXIS) {

            @Override
            public Dimension getMinimumSize() {
                Dimension minSize = super.getMinimumSize();
                // lets the panel shrink below the width of long descriptions:
                minSize.width = 0;
                return minSize;
            }
        };

        // Description row sits above the source-path row, both left-aligned.
        infoPanel.add(descriptionField);
        infoPanel.add(sourcePathField);

        return infoPanel;
    }

    private final AbstractButton createNavButton(ImageNavigation key, String iconBase) {
        // Builds an icon-only button from the action stored for key, using iconBase rather than
        // the icon the action was created with.
        return navigationButtons.get(key).createIconButton(ButtonStyle.ICON_ONLY, iconBase);
    }

    private final void syncSelection() {
        // Shows an image only for a single-row selection: rows 1 to 3 give min 1 and max 3 and
        // clear the preview, as does an empty selection, whose minimum is -1.
        ListSelectionModel selectionModel = imageListModel.getSelectionModel();
        int minSelectionIndex = selectionModel.getMinSelectionIndex();
        if ((minSelectionIndex >= 0) && (minSelectionIndex == selectionModel.getMaxSelectionIndex()))
            showImage(minSelectionIndex);
        else showImage(-1);
    }

    private final void updateButtons(ListModel model) {
        // With 5 images and index 2 both are enabled; at index 4 LAST is disabled since 5 < 5
        // fails; with no selection (-1) FIRST is disabled but LAST stays enabled.
        int numImages = model != null ? model.getSize() : 0;
        int selectedIndex = imageListModel.getSelectedIndex();
        navigationButtons.get(ImageNavigation.FIRST).setEnabled(
            (selectedIndex > 0) && (numImages > 0));
        navigationButtons.get(ImageNavigation.LAST).setEnabled(
            (selectedIndex + 1 < numImages) && (numImages > 0));
    }

    private final void showImage(int index) {
        // remove listener from currently loaded image object:
        if (currentImage != null && propertyListener != null)
            currentImage.removeListener(propertyListener);
        // empty image container:
        imageView.setImage((Image) null);
        currentImage = null;
        if (index >= 0) {
            // assign new image:
            final ImageAttachment image = imageListModel.getItemAt(index);
            statusLabel.setText(image.getSourcePath());
            descriptionField.setText(image.getDescription());
            descriptionField.setEnabled(true); // may have been disabled if there was no image
            // connect listener with new image object:
            if (propertyListener != null)
              image.addListener(propertyListener);
            // Assigned only after the description text is set, so the editable field's document
            // events see a null currentImage and fire no imageDescription event while an image is
            // loading.
            currentImage = image;
            // placeholder until the image is loaded:
            imageView.setImage(EmptyImage.EMPTY);
            // Checking the sender against the current image keeps a slow load of an earlier
            // selection from replacing the image now shown.
            currentImage.setLoadListener(new ImageLoadedCallback() {

                @Override
                public void onImageLoaded(ImageAttachment sender, Image loadedImage) {
                    // make sure image is still there:
                    if (sender == getCurrentImageOf(ImageDisplayPanel.this))
                        getImageView(ImageDisplayPanel.this).setImage(loadedImage);
                }
            });
        } else {
            // With no image, both texts are cleared and the description is disabled until an image
            // is shown again.
            statusLabel.setText("");
            descriptionField.setText("");
            descriptionField.setEnabled(false);
        }
        updateSizeLabel();
        // update buttons:
        ListModel model = imageListModel.getModel();
        // With 3 images, index 1 enables both PREVIOUS and NEXT; index 2 disables NEXT since 2 < 2
        // fails; -1 disables both.
        navigationButtons.get(ImageNavigation.PREVIOUS).setEnabled(index > 0);
        navigationButtons.get(ImageNavigation.NEXT).setEnabled((index >= 0) && (index < (model.getSize() - 1)));
        // FIRST and LAST are then recomputed from the strip's selection.
        updateButtons(model);
    }

    /**
     * Performs navigation through image list.
     *
     * @param target image to navigate to; null does nothing
     */
    public void navigate(ImageNavigation target) {
        // From no selection (-1) with 3 images, NEXT selects 0 since 0 < 3, while PREVIOUS does
        // nothing.
        int selectedIndex = imageListModel.getSelectedIndex();
        ListModel model = imageListModel.getModel();
        int numImages = model != null ? model.getSize() : 0;
        if (target == null)
            return;
        switch (target) {
            case FIRST:
                // FIRST and LAST need only a non-empty model, not a current selection.
                if (numImages > 0)
                    imageListModel.setSelectedIndex(0);
                break;
            case PREVIOUS:
                if (selectedIndex > 0)
                    imageListModel.setSelectedIndex(selectedIndex - 1);
                break;
            case NEXT:
                if (selectedIndex + 1 < numImages)
                    imageListModel.setSelectedIndex(selectedIndex + 1);
                break;
            case LAST:
                if (numImages > 0)
                    imageListModel.setSelectedIndex(numImages - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the navigation action for the given target.
     *
     * @param target ImageNavigation constant
     * @return a BaseAction object.
     */
    public BaseAction getNavButton(ImageNavigation target) {
        // navigationButtons is an EnumMap, so a null target returns null.
        return navigationButtons.get(target);
    }

    private static KeyStroke createKeyStroke(int keyCode) {
        return KeyStroke.getKeyStroke(keyCode, 0, false);
    }

    /**
     * The old value is passed as null, so Component.firePropertyChange never suppresses the event
     * as unchanged.
     */
    private final void fireDescriptionChanged() {
        if (currentImage != null)
            firePropertyChange(IMAGE_DESCRIPTION_PROPERTY, null, getDescription());
    }

    /*
     * Common view of the read-only and the editable description component.
     */
    private static interface DescriptionDisplay {

        String getText();

        void setText(String text);

        void setEnabled(boolean state);
    }

    /**
     * JLabel already provides getText, setText and setEnabled, so an empty body satisfies the
     * interface.
     */
    private static class DescriptionLabel extends JLabel implements DescriptionDisplay { }

    /**
     * JTextField likewise supplies the interface methods; only its maximum height is changed.
     */
    private static class EditableDescriptionField extends JTextField implements DescriptionDisplay {

        /*
         * Keeps the field from growing taller than its minimum height:
         */
        @Override
        public Dimension getMaximumSize() {
            Dimension maxSize = super.getMaximumSize();
            maxSize.height = getMinimumSize().height;
            return maxSize;
        }
    }

    /*
     * Static accessors used by the inner classes:
     */
    public static void syncSelectionOf(ImageDisplayPanel panel)
    {
      panel.syncSelection();
    }
    
    public static void updateButtonsOf(ImageDisplayPanel panel, ListModel model)
    {
      panel.updateButtons(model);
    }
    
    public static void fireDescriptionChangedOf(ImageDisplayPanel panel)
    {
      panel.fireDescriptionChanged();
    }
    
    public static void updateSizeLabelOf(ImageDisplayPanel panel)
    {
      panel.updateSizeLabel();
    }
    
    /*
     * Needed in order to determine the exact height of the horizontal scrollbar
     * displayed by the image scroller:
     */
    private static int scrollBarWidth;

    static {
        // If the look and feel gives no Integer for this key, 16 pixels is assumed; read once at
        // class load.
        Object height = UIManager.get("ScrollBar.width");
        if (height instanceof Integer)
            scrollBarWidth = ((Integer) height).intValue();
        else scrollBarWidth = 16;
    }

    /**
     * Used by the scroller's size overrides to derive its height.
     */
    public static int getScrollBarWidth() {
        return scrollBarWidth;
    }

    public static ImageSourceStrip getImageListModel(ImageDisplayPanel panel) {
        return panel.imageListModel;
    }

    public static ActionEventDispatcher getActionSupport(ImageDisplayPanel panel) {
        return panel.actionSupport;
    }

    public static ImageAttachment getCurrentImageOf(ImageDisplayPanel panel) {
        return panel.currentImage;
    }

    public static PreviewLabel getImageView(ImageDisplayPanel panel) {
        return panel.imageView;
    }
}
