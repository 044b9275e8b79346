package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Split pane with a folder tree on the left and an item table on the right. Subclasses supply the
 * data through populate() and the on* hooks. It listens both for action property changes and for
 * clicks on the table header, which sort the table.
 */
public abstract class ManagerPane extends JSplitPane implements PropertyChangeListener, MouseListener {

	//--- Constants ---

	public static final int NO_ROW = -1;

	// property names
	public static final String NEW_ACTION = "New";
	public static final String OPEN_ACTION = "Open";
	/**
	 * These arrive as property names in propertyChange and map to moveSelectedRow(-1) and
	 * moveSelectedRow(1).
	 */
	public static final String MOVE_UP_ACTION = "Move Up";
	public static final String MOVE_DOWN_ACTION = "Move Down";

	//--- Parent ---

	public ManagerFrame parent;

	//--- Folder Tree ---

	public JTree tree;
	public LabelNode root;
	public DefaultTreeModel treeModel;
	public JPopupMenu treePopupMenu;
	/**
	 * Maps an item id to its open FrameProxy. showEditor adds the entry and the panel's close
	 * listener removes it, so an id with an entry has an editor open.
	 */
	public HashMap editors = new HashMap();

	//--- List View (Table) ---

	public JTable table;
	public ListTableModel tableModel;
	public JPopupMenu tablePopupMenu;
	public JMenuItem openItem;
	public JMenuItem duplicateItem;
	public JMenuItem deleteItem;
	public JMenuItem newItem;

	//--- Table Sorting ---

	public SortComparator sortState = new SortComparator();
	/**
	 * The renderer shares the sortState instance, so header indicators follow every sortByColumn
	 * call without extra wiring.
	 */
	public SortHeaderRenderer headerRenderer = new SortHeaderRenderer(sortState);

	//--- Appearance ---

	public int dividerSize = 3;

	//--- Components ---

	public JScrollPane treeScroll = null;
	public JScrollPane tableScroll = null;


	//--- Constructor ---

	public ManagerPane(ManagerFrame f) {
		super();
		parent = f;
		// Registration runs before initialize(), so tree, table and both popup menus are still
		// null at this point.
		registerPane(f);
		initialize();
	}

	//--- Initialize ---

	private void initialize() {
		try {
			// This must run first because every later step uses tree or table. A PaneException in
			// any step skips all the steps after it.
			createComponents();
			configureSplit();
			buildTreePopupMenu();
			buildTablePopupMenu();
			addTreeSelectionListener();
			addTreeMouseListener();
			addTableMouseListener();
			addTableKeyListener();
			addTableSelectionListener();
			table.getTableHeader().setReorderingAllowed(false);
		}
		catch (PaneException e) {
		}
	}

	//--- Register the pane for messages ---

	private void registerPane(ManagerFrame f) {
		try {
			SchedulerApp.getEditActions().addListener(this, f);
		}
		catch (PaneException e) {
		}
	}

	//--- Initialize the Table Mouse Listener ---

	private void addTableMouseListener() {
		try {
			table.addMouseListener(new MouseInputAdapter() {
				@Override
				public void mousePressed(MouseEvent event) {
					// Swing reports the popup trigger on press on some platforms and on release on
					// others, so both handlers dispatch.
					dispatchTableMouse(ManagerPane.this,event);
					if (event.getClickCount() > 1) {
						// A double press opens the item. The popup check has already run for this
						// event.
						onOpen();
					}
				}
				@Override
				public void mouseReleased(MouseEvent event) {
					try {
						dispatchTableMouse(ManagerPane.this,event);
					}
					catch (PaneException e) {
					}
				}
			});
		}
		catch (PaneException e) {
		}
	}

	//--- Initialize Table Keyboard Listeners ---

	private void addTableKeyListener() {
		try {
			table.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent event) {
					// Backspace is the delete key for the table.
					if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						onDelete();
					}
				}
			});
		}
		catch (PaneException e) {
		}
	}

	//--- Initialize the Table Selection Listener ---

	private void addTableSelectionListener() {
		try {
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					try {
						ListSelectionModel model = table.getSelectionModel();
						// With an empty selection both indexes are -1.
						onSelectionChanged(model.getMinSelectionIndex(), model.getMaxSelectionIndex());
					}
					catch (PaneException ex) {
					}
				}
			});
		}
		catch (PaneException e) {
		}
	}

	//--- Initialize the Tree Mouse Listener ---

	private void addTreeMouseListener() {
		try {
			tree.addMouseListener(new MouseInputAdapter() {
				@Override
				public void mousePressed(MouseEvent event) {
					try {
						dispatchTreeMouse(ManagerPane.this,event);
					}
					catch (PaneException e) {
					}
				}
				@Override
				public void mouseReleased(MouseEvent event) {
					try {
						dispatchTreeMouse(ManagerPane.this,event);
					}
					catch (PaneException e) {
					}
				}
			});
		}
		catch (PaneException e) {
		}
	}

	//--- Initialize the Tree Selection Listener ---

	private void addTreeSelectionListener() {
		try {
			tree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent event) {
					try {
						TreePath path = event.getNewLeadSelectionPath();
						if ( null != path ) {
							// Only LabelNode selections reach onNodeSelected. Any other node type
							// is traced and ignored.
							if ( path.getLastPathComponent() instanceof LabelNode ) {
								LabelNode node = (LabelNode) path.getLastPathComponent();
								onNodeSelected(node);
							} else {
								Tracer.trace("Class cast exception in com.ixsanor.scheduler.manager.Manager.initTreeSelectionListener");
							}
						}
					}
					catch (PaneException e) {
					}
				}
			});
		}
		catch (PaneException e) {
		}
	}

	//--- Build the table pop-up menu ---

	public void buildTablePopupMenu() {
		try {
			tablePopupMenu = new JPopupMenu();
			openItem = new JMenuItem(
				new ManagerAction(
					ManagerAction.TYPE_OPEN,
					OPEN_ACTION,
					this
				)
			);
			tablePopupMenu.add(openItem);
			duplicateItem = new JMenuItem(SchedulerApp.getEditActions().duplicateAction);
			tablePopupMenu.add(duplicateItem);
			tablePopupMenu.addSeparator();
			deleteItem = new JMenuItem(SchedulerApp.getEditActions().deleteAction);
			tablePopupMenu.add(deleteItem);
		}
		catch (PaneException e) {
		}
	}

	//--- Build the tree pop-up menu ---

	public void buildTreePopupMenu() {
		try {
			treePopupMenu = new JPopupMenu();
			newItem = new JMenuItem(
				new ManagerAction(
					ManagerAction.TYPE_NEW,
					NEW_ACTION,
					this
				)
			);
			treePopupMenu.add(newItem);
		}
		catch (PaneException e) {
		}
	}

	//--- Configure Split Pane Defaults ---

	private void configureSplit() {
		try {
			final int minSize = 50;
			Dimension minimumSize = new Dimension(minSize<<1,minSize);
			setDividerSize(dividerSize);
			// The pane starts with the tree hidden. This needs treeScroll, so it must follow
			// createComponents().
			setTreeVisible(false);
		}
		catch (PaneException e) {
		}
	}

	//--- Create Components ---

	private void createComponents() {
		tree = new JTree();
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeScroll = new JScrollPane(tree);
		CustomTreeCellRenderer renderer = new CustomTreeCellRenderer();
		if (SchedulerApp.initialized) {
			renderer.setFont(SchedulerApp.textFieldFont);
		}
		tree.setCellRenderer(renderer);
		table = new JTable();
		tableScroll = new JScrollPane(table);
		setLeftComponent(treeScroll);
		setRightComponent(tableScroll);
	}


	//--- Tree is hidden by default ---

	public void setTreeVisible(boolean visible) {
		// Hidden means no left component and the divider at 0. Visible means the tree with the
		// divider at 150 pixels.
		setLeftComponent( (visible) ? treeScroll : null);
		setOneTouchExpandable(visible);
		setDividerLocation( (visible) ? 150 : 0 );
		setEnabled(true);
		if (visible) {
			// Requires a tree model set through addNode or setTreeModel, because
			// expandRootChildren reads treeModel.
			expandRootChildren();
		}
	}

	//--- Add a node to the Tree ---

	public LabelNode addNode(String folderName, Object userObject, LabelNode parent) {
		try {
			LabelNode node = new LabelNode(userObject);
			node.label = folderName;
			// A null parent starts a new tree: the node becomes the root of a fresh model that
			// replaces the current one. The root field is left unchanged; setRoot sets it.
			if (parent == null) {
				setTreeModel(new DefaultTreeModel(node));
				return node;
			}
			if (treeModel == null) {
				Tracer.trace("tree model not defined");
				return null;
			}
			parent.add(node);
			return node;
		}
		catch (PaneException e) {
			return null;
		}
	}

	//--- Set the Tree Model ---

	public void setTreeModel(DefaultTreeModel model) {
		try {
			treeModel = model;
			tree.setModel(model);
		}
		catch (PaneException e) {
		}
	}

	//--- Refresh the Tree ---

	public void refreshTree() {
		try {
			onNodeSelected(root);
		}
		catch (PaneException e) {
		}
	}

	//--- Action upon node selection; should be overridden ---

	public void onNodeSelected(LabelNode node) { };

	//--- Action upon table mouse event for pop-up menu ---

	private void handleTablePopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			JTable table = (JTable)event.getSource();
			int row = table.rowAtPoint(event.getPoint());
			// rowAtPoint returns -1 (NO_ROW) below the last row, and no menu is shown then. The
			// row under the cursor is selected first, so menu actions apply to it.
			if (row != ManagerPane.NO_ROW) {
				table.getSelectionModel().setSelectionInterval(row,row);
				showTablePopup(row, event);
			}
		}
	}

	//--- Action upon tree mouse event for pop-up menu ---

	private void handleTreePopup(MouseEvent event) {
		if (event.isPopupTrigger()) {
			JTree tree = (JTree)event.getSource();
			int row = tree.getRowForLocation(event.getX(),event.getY());
			if (row != ManagerPane.NO_ROW) {
				TreePath path = tree.getPathForRow(row);
				// This cast assumes every tree node is a LabelNode.
				LabelNode node =(LabelNode)path.getLastPathComponent();
				tree.setSelectionPath(path);
				showTreePopup(node,event);
			}
		}
	}

	//--- Tree Pop-up Menu ---

	public void showTreePopup(LabelNode node, MouseEvent event) {
		try {
			treePopupMenu.show(tree,event.getX(),event.getY());
		}
		catch (PaneException e) {
		}
	}

	//--- Table Pop-up Menu ---

	public void showTablePopup(int row, MouseEvent event) {
		try {
			// Action enablement is refreshed before the menu appears, so the items match the
			// current selection.
			SchedulerApp.getEditActions().updateAllStates();
			tablePopupMenu.show(table,event.getX(),event.getY());
		}
		catch (PaneException e) {
		}
	}

	//--- New Action; Should be Overridden ---

	public void onNew() {}

	//--- Open Action; Should be Overridden ---

	public void onOpen() {}

	//--- Copy Action; Should be Overridden ---

	public void onCopy() {}

	//--- Export Action; Should be Overridden ---

	public void onExport() throws IOException {}

	//--- Import Action; Should be Overridden ---

	public void onImport() throws IOException {}

	//--- Delete Action; Should be Overridden ---

	public void onDelete() {}

	//--- Move a row up or down in the table ---

	public void moveSelectedRow(int dir) {
		try {
			int selectedRowCount = table.getSelectedRowCount();
			// Only a single selected row can move.
			if ( selectedRowCount != 1 ) {
				return;
			}
			int r1 = table.getSelectedRow();
			int r2 = r1 + dir;

			// The target must stay in range. For example, row 0 with dir -1 gives -1 and nothing
			// happens.
			if ( r2 >= 0 && r2 < table.getRowCount() ) {

				// Order: beforeMove, swap, reselect the moved row at its new index, mark the
				// document modified, then afterMove with the moved item.
				beforeMove();
				Object obj1 = tableModel.getItem(r1);
				Object obj2 = tableModel.getItem(r2);
				swapRows(obj1,obj2);
				selectRow(r2);
				SchedulerApp.setDocumentModified(true);
				afterMove(obj1);
			}
		}
		catch (PaneException e) {
		}
	}

	//--- Before a Table Row Changes Position; can be Overridden ---

	public void beforeMove() { };

	//--- Select a Table Row ---

	public void selectRow(int row) {
		try {
			table.setRowSelectionInterval(row,row);
		}
		catch (PaneException e) {
		}
	}

	//--- Move a Table Row Up or Down; May be Overridden ---

	public void swapRows(Object obj1, Object obj2) {
		try {
			// The default throws AssertionError, which the PaneException catch does not intercept.
			// Any subclass that enables moving must override this.
			throw new AssertionError(this.getClass().getName() + ".swapTableRowOrder() not implemented.");
		}
		catch (PaneException e) {
		}
	}

	//--- After a Table Row is Moved; May be Overridden ---

	public void afterMove(Object obj) {};

	//--- Rename Action; may be Overridden ---

	public void onRename() {};

	//--- Action upon table selection change ---

	public void onSelectionChanged(int min, int max) {
		ToolbarComponent actions = parent.getToolPanel();
		// updateActionStates does not check the tool panel for null, so it is only called when a
		// panel exists.
		if (actions != null) {
			updateActionStates(min, max, table.getSelectedRowCount(), table.getRowCount());
			actions.refreshButtons();
		}
	}

	//--- Set action enabled / disabled based on table selection---

	public void updateActionStates(int minRow, int maxRow, int selectionCount, int rowCount) {
		try {
			ToolbarComponent actions = parent.getToolPanel();
			actions.setEditEnabled( selectionCount == 1 );
			actions.setDuplicateEnabled( selectionCount == 1 );
			// Delete needs at least one selected row, and needs a single row unless multi-select
			// is allowed. Selecting every row is allowed only if isLastRowMovable. For example,
			// with 3 rows all selected and the defaults, delete is disabled.
			boolean deleteAllowed = selectionCount > 0 && (selectionCount == 1 || this.allowsMultiSelect()) && (selectionCount < rowCount || this.isLastRowMovable() );
			actions.setDeleteEnabled( deleteAllowed );
			actions.setActionEnabled( ToolbarComponent.ACTION_MOVE_UP, selectionCount == 1 && minRow > 0 );
			// Move down needs the selection above the last row. With 4 rows and row 3 selected,
			// this is disabled.
			actions.setActionEnabled( ToolbarComponent.ACTION_MOVE_DOWN, selectionCount == 1 && maxRow < rowCount - 1 );
		}
		catch (PaneException e) {
		}
	}

	//--- Indicates that the last table row is movable; may be Overridden ---

	public boolean isLastRowMovable() {
		return false;
	}

	//--- Indicates that multiple table rows may be selected; may be Overridden ---

	public boolean allowsMultiSelect() {
		return true;
	}

	//--- Bring the Open Editor of the Selected Row to the Front ---

	public boolean focusSelectedEditor() {
		int selectedRow = table.getSelectedRow();
		// No selection counts as success.
		if (selectedRow == -1) {
			return true;
		}
		String id = tableModel.getIdAt(selectedRow);
		if (editors.containsKey(id)) {
			SchedulerApp.movePanelToFront((FrameProxy)editors.get(id));
			return true;
		}
		// False means the selected item has no open editor.
		return false;
	}

	//--- Refresh the Dock Content ---

	public void refresh() {
		reloadTree();
	}

	//--- Reload the Table Contents ---

	public void reloadTree() {
		try {
			onNodeSelected(root);
		}
		catch (PaneException e) {
		}
	}

	//--- Set the Tree Root Node ---

	public void setRoot(LabelNode r) {
		try {
			root = r;
			onNodeSelected(root);
		}
		catch (PaneException e) {
		}
	}

	//--- On Close ---

	public void onClose() {}

	//--- Select All Table Rows ---

	public void selectAllRows() {
		try {
			table.selectAll();
		}
		catch (PaneException e) {
		}
	}

	//--- Open an Editor for a Selected Table Item ---

	public void openEditor(String id, FrameProxy panel) {
		try {
			showEditor(id, panel, true, false);
		}
		catch (PaneException e) {
		}
	}

	//--- Focus the parent frame ---

	private void focusParentFrame() {
		if (parent == null) {
			return;
		}
		try {
			parent.setActive(true);
		}
		catch (Exception e) {
			Tracer.trace("Error in activating Parent Frame!");
		}
	}

	//--- Show Editor and Set Visibility ---

	public void showEditor(String id, FrameProxy panel, boolean vis, boolean focus) {
		// A second call with the same id replaces the earlier map entry.
		editors.put(id, panel);
		// The ID stored here is read back in frameClosed to find the map entry to remove.
		panel.putClientProperty2("ID", (Object) id);

		// forget the editor when its panel is closed
		panel.attach(new NoOpExportListener() {
			@Override
			public void frameClosed(FrameHolder event) {
				try {
			        String id = (String) event.getFrame().getClientProperty("ID");
			        editors.remove(id);
			        focusParentFrame();
				}
				catch (PaneException e) {
				}
			}
			@Override
			public void frameOpened(FrameHolder event) {
				FrameProxy obj = event.getFrame();
				// Lifecycle panels save their window settings when their frame opens and are not
				// made visible up front.
				if (obj instanceof Lifecycle) {
					((Lifecycle) obj).saveWindowSettings();
				}
			}
		});

		if (!(panel instanceof Lifecycle)) {
			panel.applyVisible(true);
		}

		SchedulerApp.showPanelWithOptions(panel, vis, focus);
	}

	//--- On Editor Closed ---

	public void onEditorClosed(FrameHolder event) {
		try {
			tablePopupMenu.removeAll();
			this.removeAll();
		}
		catch (PaneException e) {
		}
	}

	//--- Property Change Listener ---

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String actionName = evt.getPropertyName();
		EditActions am = SchedulerApp.getEditActions();
		// The property name is treated as an action name. Names that match nothing are ignored.
		if ( actionName.equals(NEW_ACTION) ) {
			onNew();
		} else if ( actionName.equals(OPEN_ACTION) ) {
			onOpen();
		} else if ( actionName.equals(MOVE_UP_ACTION) ) {
			moveSelectedRow(-1);
		} else if ( actionName.equals(MOVE_DOWN_ACTION) ) {
			moveSelectedRow(1);
		} else if ( actionName.equals("SchedulerActions:Copy") ) {
			onCopy();
		} else if ( actionName.equals("SchedulerActions:Duplicate") ) {
			// Duplicate and Copy run the same handler.
			onCopy();
		} else if ( actionName.equals("SchedulerActions:Delete") ) {
			onDelete();
		} else if ( actionName.equals("SchedulerActions:SelectAll") ) {
			selectAllRows();
		} else if ( actionName.equals("SchedulerActions:Export") ) {
			try {
				onExport();
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Export failed: " + e.getMessage(), "Export", JOptionPane.ERROR_MESSAGE);
			}
		} else if ( actionName.equals("SchedulerActions:Import") ) {
			try {
				onImport();
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Import failed: " + e.getMessage(), "Import", JOptionPane.ERROR_MESSAGE);
			}
		} else if ( actionName.equals("SchedulerActions:UpdateCopy") ) {
			// The Update* names only recompute enablement: copy and duplicate need exactly one
			// row, delete needs at least one, and select all needs any rows.
			am.copyAction.setEnabled( table.getSelectedRowCount() == 1 );
		} else if ( actionName.equals("SchedulerActions:UpdateDuplicate") ) {
			am.duplicateAction.setEnabled( table.getSelectedRowCount() == 1 );
		} else if ( actionName.equals("SchedulerActions:UpdateDelete") ) {
			am.deleteAction.setEnabled( table.getSelectedRowCount() != 0 );
		} else if ( actionName.equals("SchedulerActions:UpdateSelectAll") ) {
			am.selectAllAction.setEnabled(table.getRowCount()!=0);
		}
	}

	//--- Prompt for a Name ---

	public String promptName(int type, String name) {

		// Create and Show the Layout Name Dialog
		LayoutNameDialog nameDialog = new LayoutNameDialog(parent, type);
		nameDialog.setName(name);
		String titleName="";
		// Types 10, 20 and 30 choose the title. Any other type leaves it empty.
		if (type==30) {
			titleName = "New Category";
		}
		if (type==20) {
			titleName = "New Report Design";
		}
		if (type==10) {
			titleName = "New Strip Design";
		}
		nameDialog.setTitle(titleName);
		nameDialog.setVisible(true);
		// Any dialog result other than 0 returns null.
		if ( nameDialog.getResult() != 0 ) {
			return null;
		}
		return nameDialog.getName();
	}

	//--- Hide the Root Node ---

	public void hideTreeRoot() {
		try {
			tree.setRootVisible(false);
			tree.setShowsRootHandles(false);
		}
		catch (PaneException e) {
		}
	}

	//--- Expand Root Children of the Tree ---

	public void expandRootChildren() {
		try {
			Object root = treeModel.getRoot();
			if (root == null) {
				return;
			}
			TreePath rootPath = new TreePath(root);
			int childCount = treeModel.getChildCount(root);
			for (int i=0; i<childCount; i++) {
				// Each child of the root is expanded down to its deepest nodes. The root itself is
				// not expanded directly.
				expandPath(rootPath.pathByAddingChild(treeModel.getChild(root,i)));
			}
		}
		catch (PaneException e) {
		}
	}

	//--- Expand a Tree Path ---

	public void expandPath(TreePath path) {
		Object node = path.getLastPathComponent();
		int childCount = treeModel.getChildCount(node);

		// expand the node if it has no children
		if (childCount == 0) {

			// if the node is a leaf, expand the parent
			if (treeModel.isLeaf(node)) {
				tree.expandPath(path.getParentPath());
			}

			// otherwise expand the path
			else {
				tree.expandPath(path);
			}
		}

		// otherwise, process its children
		else {
			for (int i=0; i<childCount; i++) {
				expandPath(path.pathByAddingChild(treeModel.getChild(node,i)));
			}
		}

	}

	//--- When Loaded; Should be Overridden ---

	public void onLoaded() {}

	//--- When Hidden; Should be Overridden ---

	public void onHidden() {}

	//--- Populate a View; Should be Overridden ---

	public abstract void populate();

	//--- Mouse Listener for Table Column Sorting ---

	@Override
	public void mouseEntered(MouseEvent event) {}
	@Override
	public void mouseExited(MouseEvent event) {}
	@Override
	public void mousePressed(MouseEvent event) {}
	@Override
	public void mouseReleased(MouseEvent event) {}
	@Override
	public void mouseClicked(MouseEvent event) {
		try {

			// determine which column has been clicked
			int viewColumn = TableUtils.headerColumnAt(event);
			// Clicks outside any column are ignored, and so are tables with fewer than two rows,
			// where sorting changes nothing.
			if (viewColumn == -1 || table.getRowCount() < 2) {
				return;
			}
			// Sort state holds model indexes, not view positions.
			int column = table.convertColumnIndexToModel(viewColumn);

			// If clicking on the current sort column, reverse sort order
			boolean ascending = sortState.isAscending();
			if (column == sortState.getSortColumn()) {
				// Clicking the current column reverses the order. A new column keeps the current
				// direction.
				ascending = !ascending;
			}

			// Sort by the current column.
			sortByColumn(column, ascending);
		}
		catch (PaneException e) {
		}
	}

	//--- Sort Table Rows by the Current Column ---

	public void sortRows() {
		try {
			// Sorts the data vector in place without notifying listeners, so callers must fire a
			// table change. Collections.sort is stable, so equal rows keep their order.
			Collections.sort(tableModel.getDataVector(), sortState);
		}
		catch (PaneException e) {
		}
	}

	//--- Sort the Table Rows by a Column ---

	public void sortByColumn(int column, boolean ascending) {
		try {
			sortState.setAscending(ascending);
			sortState.setSortColumn(column);
			sortRows();
			tableModel.fireTableDataChanged();
			table.getTableHeader().repaint();
			table.repaint();
			// Sorting changes the stored row order, so the document counts as modified.
			SchedulerApp.setDocumentModified(true);
		}
		catch (PaneException e) {
		}
	}

	//--- Install Header Renderers ---

	public void installHeaderRenderers() {
		TableColumnModel m = table.getColumnModel();
		for (int i=0; i<m.getColumnCount(); i++) {
			m.getColumn(i).setHeaderRenderer(headerRenderer);
		}
		JTableHeader header = table.getTableHeader();
		// Removing first keeps repeated calls from registering this listener twice.
		header.removeMouseListener(this);
		header.addMouseListener(this);
		sortRows();
	}

	//--- Get the Table ---

	public JTable getTable() {
		return table;
	}

	//--- Get the Table Column Model ---

	public TableColumnModel getColumnModel() {
		try {
			return table.getColumnModel();
		}
		catch (PaneException e) {
			return null;
		}
	}

	//--- Get Sort State ---

	public SortComparator getSortState() {
		return sortState;
	}

	/**
	 * Shows the table pop-up menu for the given mouse event.
	 */
	public static void dispatchTableMouse(ManagerPane target, MouseEvent event) {
		try {
			target.handleTablePopup(event);
		}
		catch (PaneException e) {
		}
	}

	/**
	 * Shows the tree pop-up menu for the given mouse event.
	 */
	public static void dispatchTreeMouse(ManagerPane target, MouseEvent event) {
		try {
			target.handleTreePopup(event);
		}
		catch (PaneException e) {
		}
	}

	/**
	 * Focus on the parent Frame
	 */
	public static void focusParent(ManagerPane comp) {
		comp.focusParentFrame();
	}
}
