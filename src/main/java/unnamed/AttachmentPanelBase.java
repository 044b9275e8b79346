/*
 * Builds a tree of the features that carry attachments and edits the attachment list of the
 * selected feature. initPanel fills the tree from the session's breakdown sheets and elements.
 * Each tree selection change reaches the listeners added with addSelectionListener. The edit
 * methods take the selected feature's list for attachType and take the chosen rows from the
 * ListSelectionModel a subclass passes to setSelectionModel, then mark the session's document
 * modified. initPanel must run before the tree shows any feature. setSelectionModel must be called
 * before removeSelected, preferSelected or replaceAttachment, which read that model directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Window that manages the attachments of one kind held by the schedule's breakdown sheets and
 * elements: a tree of those features, the selected feature's attachment list, and the actions
 * that add, remove, change and prefer attachments in it.
 */
public abstract class AttachmentPanelBase<T extends Attachment> extends FrameProxy {

    /** Property fired to the selection listeners when another feature is selected; old value is the previous node. */
    public static final String SELECTED_NODE_PROPERTY = "SelectedNode";

    /** The actions a subclass installs with setAction. */
    public enum AttachmentAction {
        ADD, REMOVE, CHANGE, PREFER
    }

    /** Tree node standing for one feature (a breakdown sheet or an element) that holds attachments. */
    public static class FeatureNode extends DefaultMutableTreeNode {
        /**
         * Also handed to the superclass as the node's user object, so the default tree renderer
         * shows the node by this object's toString text.
         */
        private final AttachmentStore feature;

        public FeatureNode(AttachmentStore feature) {
            super(feature);
            this.feature = feature;
        }

        public AttachmentStore getFeature() {
            return feature;
        }
    }

    private final Class<T> attachType;
    private final AppSession session;
    private final JPanel contentPanel = new JPanel();
    /**
     * Starts with a bare root, so the tree shows nothing until initPanel installs its model.
     */
    private final JTree stripView = new JTree(new DefaultMutableTreeNode());
    /**
     * setAction on a key already present replaces the earlier action; getAction gives null for a
     * key never set.
     */
    private final Map<AttachmentAction, BaseAction> actions = new EnumMap<AttachmentAction, BaseAction>(AttachmentAction.class);
    private final PropertyChangeSupport selectionSupport = new PropertyChangeSupport(this);
    /**
     * Row selection in the selected feature's attachment list; while it is null, hasSelection
     * reports false.
     */
    private ListSelectionModel selectionModel;

    public AttachmentPanelBase(Class<T> attachType, String title, AppSession session, boolean resizable, boolean closable) {
        super(title, resizable, closable, true, true);
        this.attachType = attachType;
        this.session = session;
        // With the root hidden, the two group nodes show as the top rows.
        stripView.setRootVisible(false);
        // Single selection means the one selection path read by getSelectedNode covers the whole
        // selection.
        stripView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        stripView.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                TreePath old = e.getOldLeadSelectionPath();
                Object oldNode = (old == null) ? null : old.getLastPathComponent();
                // The old value is kept only when the previous lead node was a feature, so a group
                // header gives null. PropertyChangeSupport sends nothing when old and new are
                // equal and non-null, but a header-to-header move still fires null to null.
                selectionSupport.firePropertyChange(SELECTED_NODE_PROPERTY,
                        (oldNode instanceof FeatureNode) ? oldNode : null, getSelectedNode());
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
    }

    /** Fills the feature tree with the schedule's breakdown sheets and elements. */
    protected void initPanel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // Group nodes are plain nodes, not FeatureNodes, so selecting one leaves getSelectedNode
        // null.
        DefaultMutableTreeNode sheets = new DefaultMutableTreeNode(Messages.translate("SHEETS"));
        for (Object strip : session.getBreakdownSheets().getStrips()) {
            // Each strip is cast to AttachmentStore; a strip of any other type throws
            // ClassCastException here.
            sheets.add(new FeatureNode((AttachmentStore) strip));
        }
        DefaultMutableTreeNode elements = new DefaultMutableTreeNode(Messages.translate("ELEMENTS"));
        for (Object element : session.getElements().getElementsList(true)) {
            elements.add(new FeatureNode((AttachmentStore) element));
        }
        root.add(sheets);
        root.add(elements);
        // JTree.setModel clears the current selection, which fires the selection listener.
        stripView.setModel(new DefaultTreeModel(root));
        // getRowCount is read on every pass, because expanding a row adds its children as rows.
        // With 3 sheets, the count starts at 2; expanding row 0 raises it to 5 and moves the
        // elements group to row 4, which the loop still reaches.
        for (int row = 0; row < stripView.getRowCount(); row++) {
            stripView.expandRow(row);
        }
    }

    public Container getContentPanel() {
        return contentPanel;
    }

    public JTree getStripView() {
        return stripView;
    }

    /**
     * Null while the panel is not yet in a window; chooseFile then shows its dialog without a
     * parent.
     */
    public Window getParentWindow() {
        return SwingUtilities.getWindowAncestor(contentPanel);
    }

    public void setSelectionModel(ListSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void setAction(AttachmentAction key, BaseAction action) {
        actions.put(key, action);
    }

    public BaseAction getAction(AttachmentAction key) {
        return actions.get(key);
    }

    public void addSelectionListener(PropertyChangeListener listener) {
        selectionSupport.addPropertyChangeListener(listener);
    }

    /** The selected feature's node, or null when no feature is selected. */
    public FeatureNode getSelectedNode() {
        TreePath path = stripView.getSelectionPath();
        Object node = (path == null) ? null : path.getLastPathComponent();
        return (node instanceof FeatureNode) ? (FeatureNode) node : null;
    }

    /** Selects the node of the given feature, if the tree holds one. */
    public void selectFeature(AttachmentStore feature) {
        // Walks every node depth-first from the root and matches features by identity (==), not by
        // equals.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) stripView.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof FeatureNode && ((FeatureNode) node).getFeature() == feature) {
                // getPath lists the nodes from the root down, so this is the full path; selecting
                // it fires the selection listener.
                stripView.setSelectionPath(new TreePath(((FeatureNode) node).getPath()));
                return;
            }
        }
    }

    /** Brings the selected feature into view. */
    public void refreshSelection() {
        TreePath path = stripView.getSelectionPath();
        if (path != null) {
            // JTree.scrollPathToVisible also expands the path's parents.
            stripView.scrollPathToVisible(path);
        }
    }

    private AttachmentList<T> getSelectedList() {
        FeatureNode node = getSelectedNode();
        return (node == null) ? null : node.getFeature().getList(attachType);
    }

    public boolean hasSelection() {
        // True only with a selected feature, a selection model and at least one chosen row.
        return getSelectedList() != null && selectionModel != null && !selectionModel.isSelectionEmpty();
    }

    public void addAttachment(T attachment) {
        AttachmentList<T> list = getSelectedList();
        if (list != null) {
            list.add(attachment);
            // With no feature selected, the attachment is dropped and the document stays
            // unmodified.
            session.setDocumentModified(true);
        }
    }

    public void removeSelected() {
        AttachmentList<T> list = getSelectedList();
        ArrayList<Integer> selected = new ArrayList<Integer>();
        // Inserting each index at the front leaves them highest first. Selected rows {1,3,4} give
        // [4,3,1], so removing 4 and then 3 leaves row 1 on the same item. With no row chosen,
        // both bounds are -1 and nothing is removed.
        for (int i = selectionModel.getMinSelectionIndex(); i <= selectionModel.getMaxSelectionIndex(); i++) {
            if (selectionModel.isSelectedIndex(i)) {
                selected.add(0, i);
            }
        }
        for (int index : selected) {
            list.removeAt(index);
        }
        session.setDocumentModified(true);
    }

    public void preferSelected() {
        AttachmentList<T> list = getSelectedList();
        // With several rows chosen, the lowest one becomes the preferred attachment.
        list.setPreferred((T) list.get(selectionModel.getMinSelectionIndex()));
        session.setDocumentModified(true);
    }

    public void replaceAttachment(T attachment) {
        // The lowest chosen row is the one replaced.
        getSelectedList().replaceAt(selectionModel.getMinSelectionIndex(), attachment);
        session.setDocumentModified(true);
    }

    /** Asks for a file to open; null when the user cancels. */
    public File chooseFile(String title, FileFilter filter, String directory) {
        // A null directory starts the chooser in its default directory.
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setFileFilter(filter);
        return (chooser.showOpenDialog(getParentWindow()) == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
    }
}
