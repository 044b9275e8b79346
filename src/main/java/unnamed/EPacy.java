/*
 * Runs a two-pane element manager: a tree whose Categories and Built-In Categories folders hold
 * one node per document category, and a table listing the elements of the selected node. Selecting
 * a node goes through loadCategory, which fills the table from the document's element store, and
 * then through fireSelectionEvent, which publishes a StateFlags telling the toolbar which actions
 * apply. Toolbar actions come back as named property changes and are routed to merge, move,
 * renumber and the two window launchers. Document, board and edit callbacks mostly queue a
 * deferred tree reload, while item callbacks rebuild the category nodes at once through onClose.
 * The inherited super.root field is the shared notion of the current node, and suppressRefresh
 * mutes edit callbacks during a move.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Element manager panel: a category tree with the elements of the
 * selected category listed in a table.
 */
public class EPacy extends ManagerPane
	implements PropertyChangeListener, EventListener,
		TableModelListener, ScheduleListener, 
		EventKind, EditorCallback,
		MouseListener, BoardListener,
		ItemChangeListener, ActivationListener
{

    
    /**
     * Shared logger; this pane writes one info line when initialization completes.
     */
    private static final LogService.Log log =
        LogService.getInstance().getLogger(EPacy.class);

	/**
	 * Property names the toolbar sends to this pane; propertyChange matches them by exact string
	 * equality, and any other name falls through to the superclass handler.
	 */
	public static final String MERGE_EVENT = 
		"ManagerToolBarElement:Merge";
	public static final String ELEMENT_MOVE_EVENT = 
		"ManagerToolBarElement:ElementMove";
	public static final String ELEMENT_LINKING_EVENT = 
		"ManagerToolBarElement:ElementLinking";
	public static final String RED_FLAG_ENTRY_EVENT = 
		"ManagerToolBarElement:RedFlagEntry";
	public static final String RENUMBER_EVENT = 
		"ManagerToolBarElement:Renumber";
	
	/**
	 * Property names this pane fires outward; each carries a StateFlags from buildButtonState as
	 * its new value, and CATEGORY_SELECTED_EVENT also passes the category type name as its old
	 * value.
	 */
	public static final String UPDATE_UP_DOWN_BUTTONS_EVENT = 
		"ManagerElement:UpdateUpDownButtons";
	public static final String CATEGORY_SELECTED_EVENT = 
		"ManagerElement:CategorySelected";
	public static final String NO_CATEGORIES_SELECTED_EVENT = 
		"ManagerElement:NoCategoriesSelected";
		
	
	/**
	 * Menu texts; setButtonLabels applies the new, edit, duplicate and delete ones to the
	 * inherited menu items.
	 */
	public static final String NEW_ELEMENT_LABEL = "New Element";
	public static final String EDIT_ELEMENT_LABEL = "Edit Element";
	public static final String DUPLICATE_ELEMENT_LABEL = "Duplicate Element";
	public static final String DELETE_ELEMENT_LABEL = "Delete Element";
	public static final String RENUMBER_ELEMENTS_LABEL = "Renumber Elements";
	public static final String MOVE_ELEMENT_UP_LABEL = "Move Element Up";
	public static final String MOVE_ELEMENT_DOWN_LABEL = "Move Element Down";
	public static final String MERGE_ELEMENTS_LABEL = "Merge Elements";
	public static final String MOVE_ELEMENTS_LABEL = "Move Elements";
	public static final String ELEMENT_LINKING_LABEL = "Element Linking";
	public static final String RED_FLAG_ENTRY_LABEL = "Red Flag Entry";
	
	/**
	 * Labels for the three structural nodes; these nodes hold no Category, so every path that
	 * needs one first compares super.root against them by identity.
	 */
	public static final String ROOT_LABEL = "Root";
	public static final String CATEGORIES_LABEL = "Categories";
	public static final String BUILT_IN_CATEGORIES_LABEL = "Built-In Categories";
	
	/**
	 * Built once in initElementManager and never replaced, which is what makes the identity checks
	 * against super.root work.
	 */
	private LabelNode rootNode = null;
	private LabelNode categoriesNode = null;
	private LabelNode builtInCategoriesNode = null;
	
    /**
     * Static, so every instance shares it; loadCategory writes it, and getSelectedCategory and
     * onCurrentStripChanged read it.
     */
    private static Category selectedCategory = null;
	
	/**
	 * True only while moveElementsToCategory adds a replacement element.
	 */
	private boolean suppressRefresh;
	
	/**
	 * The superclass builds the table and tree first; initialization then does nothing unless a
	 * document is open.
	 */
	public EPacy(ManagerFrame inManagerFrame)
	{
		super(inManagerFrame);					
		initElementManager();
	}

	/**
	 * super.root is the node the rest of the class treats as the current selection; null is
	 * accepted and means nothing is selected.
	 */
	public void setSelectedNode(LabelNode inNode) {
        try {
            super.root = inNode;
        } catch (IgnoredException e) {
        }
    }
	
	/**
	 * Sets up the table model, the category tree, the renderers
	 * and the listeners.
	 */
	public void initElementManager()
	{
		// With no document open the whole setup is skipped, leaving the superclass's table model
		// in place.
		if (SchedulerApp.isDocumentOpen()==true) {
			SchedulerApp.getComponentHelper().suspend();
			super.tableModel = new ElementTableModel();
			super.table.setModel(super.tableModel);
			if (SchedulerApp.initialized==true) {
				super.table.setFont(SchedulerApp.textFieldFont);
			}
			// Clearing the selection makes the first onClose fall back to the Categories folder
			// and select its first child.
			setSelectedNode(null);
			//
			// Construct the tree
			// 
			rootNode = addNode(ROOT_LABEL, null, null);
			categoriesNode = addNode(CATEGORIES_LABEL, null, rootNode);
			builtInCategoriesNode = addNode(BUILT_IN_CATEGORIES_LABEL, null, rootNode);
			initTree();
			// onClose fills both folders from the document's categories and selects a node, and
			// that selection loads the table.
			onClose();
			installHeaderRenderers();

			OccurrenceRenderer occurrenceRenderer = new OccurrenceRenderer() ;

			// JTable.getColumn looks the column up by its header value, so the model must have an
			// "Occurrence" column or this throws IllegalArgumentException.
			super.table.getColumn("Occurrence").
				setCellRenderer(occurrenceRenderer) ;
			
			//hide the row index column (left most column)
			DisplayUtils.hideColumn(super.table, 0) ;
			
			// set divider and button labels
			setDividerLocation(200) ;
			setButtonLabels() ;
			
			TableColumnModel tcm = super.table.getColumnModel();
			// Columns 1 to 14 of the column model get the sort header renderer, so the model must
			// hold at least 15 columns.
			int columns = 14;  
			SortHeaderRenderer shr = new SortHeaderRenderer();
			
			for ( int i = 1; i <= columns; i++ )
			{ 
				tcm.getColumn( i ).setHeaderRenderer( shr );
			}
               
			
			// Column 2 shows a check box; tableChanged reads the same column back as the Boolean
			// lock flag.
			tcm.getColumn(2).setCellRenderer( new CheckBoxTableCellRenderer() ) ;
			
			// Starts read-only; loadCategory later matches the flag to the selected category's
			// isDefault.
			setReadOnly(true);

			// refreshSelection reloads the chosen node. populate then registers this pane with
			// every event source.
			refreshSelection();
			populate();
			SchedulerApp.getComponentHelper().resume();
			
			log.info("Element Manager");
		}
	}
	
	/**
	 * The tree shows the Categories and Built-In Categories folders opened, without the root.
	 */
	private final void initTree()
	{
		hideTreeRoot();
		expandRootChildren();
	}

	/**
	 * Drops the " (n)" count suffix that labelWithCount appends, including the one character
	 * before the last "(", which is expected to be the space. Example: "Props (3)" has "(" at
	 * index 6, so the result is "Props"; "Props (Hand) (3)" gives "Props (Hand)". A name without
	 * "(" comes back unchanged.
	 */
	private final String stripCountSuffix(String inName)
	{
		String result = inName;
		int idxStart = inName.lastIndexOf("(");
		if (idxStart >= 0) {
			result = inName.substring(0, idxStart - 1);
		}
		return result;
	}
	
	/**
	 * We append the category element count to the category name
	 * in user visible contexts
	 * 
	 * @param categoryName
	 * @return the name followed by the element count in parentheses
	 */
	public String labelWithCount(String categoryName)
	{
		// Example: "Props" with three matching elements becomes "Props (3)". Because a list size
		// is never negative, an empty category still gets "Props (0)".
		String result = categoryName;
		ArrayList elements = findElements(categoryName);
		if (elements.size() >= 0) {
			result = categoryName + " (" + elements.size() + ")";
		}
		return result;
	}
	
	
	/**
	 * Re-applies the category's current type as its sort type with no toggle, so the priority sign
	 * is kept. The node is then reselected, which reloads the table and fires the selection event.
	 */
	private final void refreshSelection()
	{
		if (null != super.root) {
			Category category = (Category) super.root.getUserObject();
			if (null != category) {
				applySortType(category.getType(), false);
				onNodeSelected(super.root);
			}
		}
	}
	
	/**
	 * Renames the four inherited menu items for elements.
	 */
	private final void setButtonLabels() {
        try {
            super.newItem.setText(NEW_ELEMENT_LABEL);
            super.openItem.setText(EDIT_ELEMENT_LABEL);
            super.duplicateItem.setText(DUPLICATE_ELEMENT_LABEL);
            super.deleteItem.setText(DELETE_ELEMENT_LABEL);
        } catch (IgnoredException e) {
        }
    }

	
	/**
	 * Read-only disables the duplicate item and passes the same flag to the table model.
	 */
	public void setReadOnly(boolean readOnly) 
	{
		super.duplicateItem.setEnabled(!readOnly);
		((ElementTableModel)super.tableModel).setReadOnly(readOnly);
	}
	/**
	 * Returns the table model's elements for the given category name.
	 * 
	 * @param categoryName Category name to search for.
	 * @return Collection of elements.
	 */
	public ArrayList findElements(String categoryName) 
	{
		try {
			return ((ElementTableModel)super.tableModel).findByBoardId(categoryName);
		} catch (IgnoredException e) {
			return null;
		}
	}
	
	
	/**
	 * Row and column are ignored; each selection change only republishes the button state.
	 */
	@Override
	public void onSelectionChanged(int inRow, int inCol) 
	{
		try {
			firePropertyChange(
				UPDATE_UP_DOWN_BUTTONS_EVENT, null, buildButtonState());
		} catch (IgnoredException e) {
		}
	}
	
	

	/**
	 * The table is loaded before the event fires, so listeners see flags built from the new rows.
	 */
	@Override
	public void onNodeSelected(LabelNode inNode)
	{
		try {
			loadCategory(inNode);
			fireSelectionEvent();
		} catch (IgnoredException e) {
		}
	}

	/**
	 * Falls back to row 0 when the element is not found, so selectRow still selects a row whenever
	 * the table has one.
	 */
	private final int rowIndexOf(Element2 inElement)
	{
		int idx = findRowIndex(inElement);
		
		if (idx < 0) {
			idx = 0;
		}
		return idx;
	}

	/**
	 * Scans rows in order and returns the first whose unique id equals the element's. It returns
	 * -1 for an empty table or a null element, but 0 if IgnoredException is thrown. Example: ids
	 * [a, b, c] searched for b give 1.
	 */
	private final int findRowIndex(Element2 inElement)
	{
		try {
			int idx = -1;

			int rows = super.table.getRowCount();
			if (rows <= 0 || null == inElement) {
				return idx;
			}

			for (int i = 0; i < rows; i++) {
				Element2 element =
					(Element2) super.tableModel.getItem(i) ;
					
				// Two null ids count as equal, so an element without an id matches the first row
				// that also has none.
				if ((element.getUniqueId() == null) ? (inElement.getUniqueId() == null)
					: element.getUniqueId().equals(inElement.getUniqueId())) {
					idx = i;
					break;
				}
			}
			return idx;
		} catch (IgnoredException e) {
		}
		return 0;
	}
	

	/**
	 * A real category node sends CATEGORY_SELECTED_EVENT with its type name. Null, the root and
	 * the two folders send NO_CATEGORIES_SELECTED_EVENT instead.
	 */
	public void fireSelectionEvent()
	{
		if (null != super.root && rootNode != super.root
			&& categoriesNode != super.root
			&& this.builtInCategoriesNode != super.root)
		{
			Category category = (Category) super.root.getUserObject();	
			StateFlags stateFlags = buildButtonState();
			firePropertyChange(
				CATEGORY_SELECTED_EVENT, 
				category.getTypeName(),
				stateFlags);
		}
		else {
			firePropertyChange(
				NO_CATEGORIES_SELECTED_EVENT, 
				null, 
				buildButtonState());
		}
	}
	
	public int getColumnWidth(int col)
	{
		try {
			return super.table.getColumnModel().getColumn(col).getWidth();
		} catch (IgnoredException e) {
		}
		return 0;
	}
	
	/**
	 * Every flag keeps the StateFlags default when no node or no category is selected. Example:
	 * with 5 rows and row 4 the only selection, move up is on and move down is off, because 4 < 4
	 * fails.
	 */
	public StateFlags buildButtonState()
	{
		StateFlags stateFlags = new StateFlags();
		
		if (null != super.root) {
			Category category = (Category) super.root.getUserObject();
			if (null != category) {
				int selectedRow = super.table.getSelectedRow();
				int selectedRows = super.table.getSelectedRowCount();	
				stateFlags.setMoveUpEnabled((selectedRows == 1) && selectedRow > 0);
				stateFlags.setMoveDownEnabled((selectedRows == 1) && selectedRow < super.tableModel.getRowCount() - 1);
				stateFlags.setMergeEnabled(selectedRows > 1);
				stateFlags.setMoveEnabled((selectedRows >= 1));
				stateFlags.setLinkingEnabled(true);
				stateFlags.setRedFlagEnabled(true);
				// Renumbering needs at least two rows and a category that is not a default one.
				stateFlags.setRenumberEnabled(super.table.getRowCount() > 1 &&
					!category.isDefault());
				// Item 0 is always on. Item 1 needs exactly one selected row, item 2 also needs a
				// non-default category, and item 3 needs any selection.
				stateFlags.setToolbarItem0(true);
				stateFlags.setToolbarItem1(
					selectedRows == 1 && selectedRow >= 0);
				stateFlags.setToolbarItem2(
					selectedRows == 1 
					&& selectedRow >= 0
					&& !category.isDefault());
				stateFlags.setToolbarItem3(selectedRows >= 1);
			}
		}
		return stateFlags;			
	}
	
	/**
	 * Structural nodes get no popup; only category nodes reach the superclass menu.
	 */
	@Override
	public void showTreePopup(LabelNode inNode, MouseEvent inEvent)
	{
		try {
			if (null != inNode && rootNode != inNode 
				&& categoriesNode != inNode
				&& builtInCategoriesNode != inNode)
			{
				super.showTreePopup(inNode, inEvent);
			}
		} catch (IgnoredException e) {
		}
	}

	/**
	 * Opens the element editor through ElementStore with this pane as owner, the constant 53, and
	 * the current board's column named like the element, or null when there is no board. A
	 * non-null result is written to the model at inRow (-1 for new rows), and onClose then
	 * rebuilds the tree so the counts refresh.
	 */
	private final Element2 insertElement(
		Element2 inElement, 
		boolean inIsUpdate,
		int inRow)
	{
		try {
			DoodMatrix board = ElementStore.getCurrentBoard();
			Element2 element = ElementStore.editComponentElementWith(
				this,
				inElement, 
				inIsUpdate, 
				53,
				null != board ? board.getColumnByName(inElement.getName()) : null);
			if (null != element) {
				((ElementTableModel) super.tableModel).updateItem(element, inRow);
				onClose();
			}
			return element;
		} catch (IgnoredException e) {
			return null;
		}
	}

	@Override
	public void onNew()
	{
		// New elements need a real category node.
		if (super.root == null || 
			rootNode == super.root ||
			categoriesNode == super.root || 
			builtInCategoriesNode == super.root) {
			return;
		}
	
		// The category name comes from the node label with its " (n)" count removed.
		Element2 element = new Element2("New Element", null, stripCountSuffix(super.root.label));
		if (null != insertElement(element, false, -1))
		{
			// make sure the new element shows up in the table
			super.tableModel.setItems(findElements(stripCountSuffix(super.root.label)));
			// Selection matches on unique id and falls back to row 0.
			selectRow(element);
			refreshSelection() ;
			SchedulerApp.setDocumentModified(true);
			firePropertyChange(
				UPDATE_UP_DOWN_BUTTONS_EVENT, null, buildButtonState());
		}
	}

	@Override
	public void onOpen()
	{
		try {
			int selectedRow = super.table.getSelectedRow(); 
			
			// A selection in column 12 only shows a message; no editor opens.
			if( super.table.getSelectedColumn() == 12 )
			{
				Dialogs.showDialog("ManagerElement.java leap to new Red Flag Entry Window ", "APP_NAME");
				return;
			}
			 
			if(selectedRow != -1)
			{
				Element2 element = 
					(Element2) super.tableModel.getItem(selectedRow);
					
				// The copy is given the original's unique id explicitly, so the update replaces
				// the row at selectedRow and selectRow finds it again afterward.
				Element2 copy = (Element2) element.clone();
				copy.setUniqueId(element.getUniqueId());
					
				if (null != insertElement(copy, true, selectedRow))
				{
					selectRow(copy);
					refreshSelection() ;
					SchedulerApp.setDocumentModified(true);
					firePropertyChange(
						UPDATE_UP_DOWN_BUTTONS_EVENT, 
						null, 
						buildButtonState());
	
				}
			   
			}
		} catch (IgnoredException e) {
		}
		
	}

	@Override
	public void onCopy()
	{
		try {
			int selectedRow = super.table.getSelectedRow();
			if( selectedRow != -1 )
			{
				Element2 element = 
					(Element2) super.tableModel.getItem(selectedRow);

				// The copy gets a fresh timestamp id so that it does not collide with the
				// original. Its board ID is taken from the next sequence number of its
				// category.
				Element2 copy = (Element2) element.clone();
				copy.setUniqueId(IdGenerator.createTimeStamp());
				copy.setName("Copy of " + element.getName());
				copy.setBoardId(IdGenerator.nextSequenceNumber(element.getCategoryName()));
				copy.setBoardIdLocked(false);
				copy.setOccurrenceCount(0);

				// Written through the update path with row -1. The table is then rebuilt from the
				// store for the node's category so the copy shows up.
				if (null != insertElement(copy, true, -1))
				{
					super.tableModel.setItems(
						findElements(stripCountSuffix(super.root.label)));
					selectRow(copy);
					refreshSelection();
					firePropertyChange(
						UPDATE_UP_DOWN_BUTTONS_EVENT, null, buildButtonState());
					onLoaded();
				}
			}
		} catch (IgnoredException e) {
		}
	}

	/**
	 * Delete element
	 */
	@Override
	public void onDelete()
	{

		// Only the lead selected row is checked here; the confirmation applies to every selected
		// row.
		int selectedRow = super.table.getSelectedRow() ;
		if( selectedRow != -1 )
		{
			
			ElementStore elemStore = SchedulerApp.getDocument().getElements();
	
			if( null != elemStore)
			{
				// display a yes/no dialog
			   int result = Dialogs.showOptions(
				"ELEMENT_QUICK_ENTRY_DELETE_ELEMENT", 
				"MENU_BREAKDOWN_ELEMENTS");
		  
				if (result != JOptionPane.YES_OPTION) 
				{
					return;
				}  
				//iterate over all selected items and get them to be deleted
			   

				int[] selectedRows = super.table.getSelectedRows();
				int len = selectedRows.length;
				if (len < 1) {
					return;
				}

				Element2 element;
				// Rows are removed from last to first so earlier indices stay valid. Example: with
				// {1, 3}, removing 1 first would shift 3 to index 2.
				for (int i = len - 1; i >= 0; --i) {
					element = (Element2) super.tableModel.getItem(selectedRows[i]);
					super.tableModel.removeItem(selectedRows[i]);
					
					elemStore.removeElementLink(element);
					elemStore.removeElement(element);
				}

				// The last selected index minus the rows removed before it points at the row that
				// followed the last deleted one. Example: deleting {1, 3, 4} from rows 0..5 gives
				// 4 - 2 = 2, where old row 5 now sits. The index is clamped to the last row below.
				selectedRow = selectedRows[len - 1] - (len - 1);
				onNodeSelected(super.root);
				SchedulerApp.setDocumentModified(true);
				
				if ( super.table.getRowCount() > 0) 
				{
					if (selectedRow >= super.table.getRowCount()) 
					{
						selectedRow = super.table.getRowCount() - 1 ;
					}
					super.table.setRowSelectionInterval(selectedRow, selectedRow) ;
					TableUtils.scrollRowToVisible(super.table, selectedRow);
					refreshSelection();
				}
			}
		}
	}

	/**
	 * Needs at least two selected rows. The selected elements are gathered in row order, and the
	 * dialog's result is read as soon as setVisible returns.
	 */
	public void mergeElements()
	{
		int selectedRows = super.table.getSelectedRowCount();
		if (selectedRows < 2) {
			return;
		}
		int[] rows = super.table.getSelectedRows();
		Element2[] elements = new Element2[selectedRows];
		
		for (int i = selectedRows - 1; i >= 0; --i) {
			elements[i] = (Element2) super.tableModel.getItem(rows[i]);
		}

		MergeElementsDialog dlg = 
			new MergeElementsDialog(this, elements);

		dlg.setVisible(true);

		// The table reloads after any close that is not a cancel, even if no element was chosen.
		// Sheets are updated only when an element was chosen and a document is open.
		if (!dlg.isCancelled()) {

			Element2 element = dlg.getSelectedElement();
			
			if (null != element
			&& SchedulerApp.isDocumentOpen()) {

				SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
				sheetList.updateSheetsForResource(element, elements);
				SchedulerApp.setDocumentModified(true);
			}
			loadCategory(super.root);
			fireSelectionEvent();
		}
	}
	
	/**
	 * Moves the selected elements to another category in a fixed order: pick a destination,
	 * validate it, confirm, check for clashes, then recreate each element there. It returns true
	 * only when the move runs. Any clash aborts before anything changes.
	 */
	public boolean moveElementsToCategory()
	{
		try{
			int selectedRows = super.table.getSelectedRowCount();
			if( selectedRows < 1 )
			{
				return false;
			}
	
			int[] rows = super.table.getSelectedRows();
			Element2[] elements = new Element2[selectedRows];
	
			for( int i = selectedRows - 1; i >= 0; i-- )
			{
				elements[i] = (Element2)super.tableModel.getItem( rows[i] );
			}
	
			// show a dialog to get the target category from the user 
			CategorySelectDialog dlg = 
				new CategorySelectDialog( elements[ 0 ].getCategoryName() );
	
			dlg.setVisible( true );
	
			if ( dlg.isCancelled()) 
			{
				return false;
			}
			
			String mCategory = dlg.getSelectedCategory();
			// A blank name and an unknown category are each refused with a message and nothing
			// moved.
			if (mCategory.length() <= 0) {
				Dialogs.showDialog("The category name can not be blank. Please give the category a name. ","APP_NAME",JOptionPane.ERROR_MESSAGE);
		
				return false ;
			}
		
			CategoryRegistry catReg = 
				SchedulerApp.getDocument().getCategories();
			Category destCategory = 
				catReg.findCategoryByName( mCategory );
			Category srcCategory = 
				catReg.findCategoryByName( elements[0].getCategoryName() );
				
			if( destCategory == null )
			{
				Dialogs.showDialog("The category " + mCategory + " does not exist. Please create the category in the category manager before continuing." ,"APP_NAME",JOptionPane.ERROR_MESSAGE);
				return false;
			}
	
			String destName = destCategory.getName();
	
			// Last chance to decide whether to continue...
			int result = Dialogs.showOptions( "Are you sure you want to move the selected element(s) to the category \""+ destName +"\"?\nAll element properties will be discarded." , "Element Move");
			
			if (result != JOptionPane.YES_OPTION) 
			{
				return false ;
			}
			
			/*
			 * Check the selected elements for conflicts with the
			 * destination category - all name and board ID conflicts
			 * are collected and listed for the user
			 */
			
			String nameProblems = "";
			String boardPositionProblems = "";
			int nameProbLen = 0;
			int bpProbLen = 0;
			// Collects every clash with the destination category before anything is moved. Names
			// are compared ignoring case. Board IDs are compared
			// exactly, and empty ones are never compared.
			for (int i = 0; i < elements.length; i++) 
			{
				Element2 element = elements[i] ;
				String name = element.getName() ;
				Element2 testElem = new Element2(name, destName) ;
				
				String boardPosition = element.getBoardId() ;
				
				SchedulerApp.getInstance();
				Vector destElements = SchedulerApp.getDocument().getElements().
					getSortedElementsInCategory(testElem.getCategoryName());
                
				int len = destElements.size();
				for (int j = 0; j < len; j++) {
					Element2 tmpElement = (Element2) destElements.get(j);
					if (name.equalsIgnoreCase(tmpElement.getName())) {
						if (nameProblems.length() > 0) {
							nameProblems = nameProblems + ", ";
						}
						
						// A line break goes before any name that would push the running width past
						// 80; each entry counts its length plus 2 for the ", " separator. Example:
						// width 76 and name "Chair" (5) give 81, so a break is inserted and the
						// width restarts at 7.
						if (nameProbLen + name.length() > 80) {
							nameProblems = nameProblems + "\n";
							nameProbLen = 0;
						}
						
						nameProblems = nameProblems + name;
						nameProbLen += name.length() + 2;
					}
					if (false == Utility.isEmpty(boardPosition)
					&& boardPosition.equals(
							tmpElement.getBoardId())) 
					{
						if (boardPositionProblems.length() > 0) {
							boardPositionProblems = boardPositionProblems + ", ";
						}
						
						if (bpProbLen + boardPosition.length() > 80) {
							boardPositionProblems = boardPositionProblems + "\n";
							bpProbLen = 0;
						}
						
						boardPositionProblems = 
							boardPositionProblems + boardPosition;
						bpProbLen += boardPosition.length() + 2;
					}
				}
			}
			
		/*
		 * Now we know for sure if there are problems - name or 
		 * duplicate board position
		 */
			if (!(nameProblems.length() > 0
			|| boardPositionProblems.length() > 0)) 
			{
				// we're clear to do the move.  
				 
				for( int i = 0; i < elements.length; i++ ) 
				{
					Element2 element = elements[i] ;
					
					String name = element.getName() ;
					// The replacement keeps only the name and the destination category, plus any
					// non-empty board ID copied below; this is why the confirmation says
					// properties are discarded.
					Element2 newElement = new Element2( name, destName ) ;
					newElement.applyCategoryCase();
					//replace the old element with the new one in the destination category
					elements[i] = newElement;
					String bp = element.getBoardId() ;
					if(! Utility.isEmpty(bp)) {
						newElement.setBoardId(bp);
					}

					CategoryRegistry.isDefaultName( destName );

					SchedulerApp.getInstance();
					ElementStore elemStore = 
						SchedulerApp.getDocument().getElements();

					// Links naming the old name and category are rewritten to the new ones before
					// the old element is removed.
					elemStore.updateLinkedElements(
						element.getName(), 
						element.getCategoryName() , 
						newElement.getName() , 
						newElement.getCategoryName());

					// suppress edit callbacks while the new element is added
					suppressRefresh = true ;
					if( elemStore.addElement( newElement, true ))
					{
					}
					// While suppressRefresh is true, onElementCreated returns at once, so the addElement
					// callbacks do not re-select nodes in the middle of the move.
					suppressRefresh = false ;

					SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets() ;
					if (null != sheetList) {
	
						ArrayList strips = sheetList.getSheetView();
	
						// Each strip that casts the old element drops it. The new element is cast
						// in its place only when neither the source nor the destination is a
						// default category.
						int len = strips.size();
						for (int j = 0; j < len; j++) {
							Strip strip = (Strip) strips.get(j);
							if (null != strip && strip.isCastIn(element)) {
								strip.revertCast(element);
								if (!srcCategory.isDefault()
								&& !destCategory.isDefault())
								{
									strip.applyCast(newElement); 
								}
							}
						}
					} 
					
					// Removed only after the replacement is added and the strips are updated.
					elemStore.removeElement( element );
					
					ScheduleTasks.refreshElementManager();
					onClose();
					
					//find and select the destination category node
				
					Object newRoot = findTreeNode(destCategory);
					if (newRoot instanceof LabelNode) {
						setRoot((LabelNode) newRoot);
					}
					reloadTree();
					restoreSelection( elements );
				}
				return true ;
			 
			} //if (!(nameProblems.length() > 0 ...
			else 
			{
				/*
				* Display the conflict(s) to the user
				*/
				String infoMsg = "";
				if (nameProblems.length() > 0) {
					infoMsg += "The following element name(s) already exists in the category \"" + destName +"\":\n\n";
					infoMsg += nameProblems + "\n\n";
					infoMsg += "Please give the element(s) a name that is unique within the category.\n\n";
				}
				
				if (boardPositionProblems.length() > 0) {
					infoMsg += "The following board ID(s) already exists in the category \"" + destName +"\":\n\n";
					infoMsg += boardPositionProblems + "\n\n";
					infoMsg += "Please give the element(s) a board ID that is unique within the category or remove the board ID(s).";
				}
				
				// show the info 
				Dialogs.showDialog(infoMsg, "APP_NAME", 
					JOptionPane.ERROR_MESSAGE);
				return false ;
			}
				
		}
		catch (IgnoredException e){
			return false ;
		}
	}

	public void startElementLinking()
	{
		try {
			// Passes 54 unchanged to the application's window helper.
			SchedulerApp.ensureWindow(54);
		} catch (IgnoredException e) {
		}
	}

	public void startRedFlagEntry()
	{
		try {
			// Passes 57 unchanged to the application's window helper.
			SchedulerApp.ensureWindow(57);
		} catch (IgnoredException e) {
		}
	}

	@Override
	public void beforeMove()
	{
		try {
			// Switches the category to manual sort without toggling, so the order values exchanged
			// by swapRows decide the row order.
			applySortType(Category.MANUAL_TYPE, false);
		} catch (IgnoredException e) {
		}
	}

	@Override
	public void selectRow(int inIndex) {}

	/**
	 * Exchanges only the two elements' order values and leaves the rows alone. Example: orders 3
	 * and 5 become 5 and 3.
	 */
	@Override
	public void swapRows(Object inFirst, Object inSecond)
	{
		try {
			Element2 element1 = (Element2) inFirst;
			Element2 element2 = (Element2) inSecond;
			
			int temp = element1.getOrder();
			element1.setOrder(element2.getOrder());
			element2.setOrder(temp);
		} catch (IgnoredException e) {
		}
	}

	@Override
	public void afterMove(Object inObj)
	{
		try {
			// Sends code 5 with a StripEdit for the moved element to EditorCallback listeners, a
			// set that includes this pane once populate has run.
			SchedulerApp.getComponentHelper().fireChange(
				EditorCallback.class,
				5, 
				new StripEdit(this, (Element2) inObj));
			fireSelectionEvent();
		} catch (IgnoredException e) {
		}
	}

	
	/**
	 * The selected elements are captured before setItems replaces the rows, and then restored by
	 * id. The static selectedCategory is also updated, which getSelectedCategory and onCurrentStripChanged
	 * read. Default categories are shown read-only. The three structural nodes load an empty
	 * table.
	 */
	private final void loadCategory(LabelNode inNode)
	{
		ElementTableModel model = (ElementTableModel)super.tableModel;
		
		setSelectedNode(inNode);
		
		if (null != super.root && rootNode != super.root 
		&& categoriesNode != super.root
		&& builtInCategoriesNode != super.root)
		{
			selectedCategory = (Category)super.root.getUserObject();
			ElementStore.setCurrentCategory(selectedCategory);
			// The node label is refreshed with the current element count and the tree model is
			// told so.
			super.root.setLabel(labelWithCount(selectedCategory.getName()));
			super.treeModel.nodeChanged(super.root);
			
			// Captured before setItems replaces the rows, because the capture reads elements by
			// row.
			Element2[] selectedElements = getSelectedElements();

			model.setItems(new ArrayList(SchedulerApp.getDocument().
				getElements().getSortedElementsInCategory(selectedCategory.getName())));
				
			restoreSelection(selectedElements );
			
			setReadOnly(selectedCategory.isDefault());
		
			// A default category of board ID type gets the type name "Manual".
			if (selectedCategory.isDefault()
				&& Category.BOARD_ID_TYPE == selectedCategory.getType())
			{
				selectedCategory.setTypeName("Manual");
			}
				
			// The header sort state is enabled only with two or more rows, the same threshold
			// mouseClicked uses.
			SortHeaderRenderer.setInitialized(super.table.getRowCount() > 1);
			super.table.getTableHeader().repaint();
		} else {
			// Structural or null nodes leave the table empty.
			model.setItems((ArrayList)null);
		}
	}
	
	private final void renumberSelected()
	{
		int[] selectedRows = super.table.getSelectedRows();
		int len = selectedRows.length;
		Category category = (Category) super.root.getUserObject();
		// The dialog is told whether fewer than two rows are selected.
		RenumberBoardsDialog dlg = 
			new RenumberBoardsDialog(this, len < 2, category.getName());

		dlg.setVisible(true);

		if (dlg.isCancelled()) {
			return;
		}

		int startingNumber = dlg.getStartingNumber();

		// The all option renumbers every row from the starting number. Otherwise only the selected
		// rows are renumbered, and a false result from the model stops without refreshing.
		if (dlg.isAllSelected()) {
			((ElementTableModel) super.tableModel).renumberFrom(startingNumber);
		} else {
			if (len == 0) {
				return;
			}
			if (!((ElementTableModel) super.tableModel).renumberRows(
				startingNumber, 
				selectedRows,
				category.getName())) 
			{
				return;
			}
		}

		// Reloads at once, queues another reload, then sends code 5 with no element.
		onNodeSelected(super.root);
		SchedulerApp.setDocumentModified(true);
		refreshLater();

		SchedulerApp.getComponentHelper().fireChange(
			EditorCallback.class,
			5, 
			new StripEdit(this, null));
	}

	
	
	/**
	 * A toggle on the type already in use flips the priority sign, so repeated clicks on one
	 * header alternate, for example 1, -1, 1. Picking a different type keeps the priority.
	 * Structural nodes are ignored.
	 */
	private final void applySortType(int inType, boolean inIsToggle)
	{
		if (null != super.root && rootNode != super.root 
			&& categoriesNode != super.root
			&& this.builtInCategoriesNode != super.root)
		{
			Category category = (Category) super.root.getUserObject();
		 	if (inIsToggle && category.getType() == inType) {
				category.setPriority(-1 * category.getPriority());
			}
			category.setType(inType);
		}
	}
		
	
	@Override
	public void propertyChange(PropertyChangeEvent inEvent)
	{
		//handle element-tool specific events
		try {
			// A null property name would throw NullPointerException here before any branch is
			// tried.
			String eventName = inEvent.getPropertyName(); 
		
			if (eventName.equals(EPacy.MERGE_EVENT))
			{
				mergeElements();
			}
			else if( eventName.equals( EPacy.ELEMENT_MOVE_EVENT ) )
			{
				moveElementsToCategory();
			}
			else if (eventName.equals(EPacy.ELEMENT_LINKING_EVENT))
			{
				startElementLinking();
			}
			else if (eventName.equals(EPacy.RED_FLAG_ENTRY_EVENT))
			{
				startRedFlagEntry();
			}
			else if (eventName.equals(EPacy.RENUMBER_EVENT))
			{
				renumberSelected();        
			}
			else {
				//event not handled here - pass on to the general actions
				super.propertyChange(inEvent);
			}
		} catch (IgnoredException e) {
		}
	}



	/**
	 * Nothing happens when the pane is hidden.
	 */
	@Override
	public void onHidden(){}
		
	
	/**
	 * Rebuilds the category nodes of the tree and selects a node
	 */
	@Override
	public void onClose()
	{
		// The fallback parent is the folder that held the previous selection, or the Categories
		// folder when nothing was selected.
		LabelNode currentNode = null;

		if (super.root != null) {
			currentNode = (LabelNode) super.root.getParent();
		} else  {
			currentNode = categoriesNode;
		}

		// Custom categories fill the Categories folder in registry order, then the default names
		// fill Built-In Categories. Each setParent call trims the stale nodes left in the folder
		// just finished.
		CategoryTreeBuilder builder = new CategoryTreeBuilder();
		
		ArrayList customCategories = 
			SchedulerApp.getDocument().getCategories().getCategories();
		int len = customCategories.size();
		builder.setParent(categoriesNode);
		for (int i = 0; i < len; ++i) {
			builder.addChild((Category) customCategories.get(i));
		}
		
		CategoryRegistry catReg = 
			SchedulerApp.getDocument().getCategories();
		
		Iterator iter = 
			CategoryRegistry.getDefaultNames().iterator();
		
		builder.setParent(builtInCategoriesNode);
		
		while (iter.hasNext()) {
			builder.addChild(catReg.findCategoryByName((String) iter.next()));
		}
		
		// Passing null flushes the last folder without starting a new one.
		builder.setParent(null);
		
		// The builder keeps the previous selection unless its node was removed.
		LabelNode selectedNode = builder.getSelectedNode();

		// A lost selection falls back to the folder's first child, or to the folder itself when it
		// is empty.
		if (selectedNode == null) {
			if (currentNode.getChildCount() != 0) {
				selectedNode = (LabelNode) currentNode.getChildAt(0);
			} else {
				selectedNode = currentNode;
			}
		}

		setSelectedNode(selectedNode);

		// Selecting the node reloads the table; the path is then expanded, selected and scrolled
		// into view.
		if (super.root != null) {
			TreePath path = new TreePath(super.treeModel.getPathToRoot(super.root));
			onNodeSelected(super.root);
			super.tree.makeVisible(path);
			super.tree.setSelectionPath(path);
			super.tree.scrollPathToVisible(path);
		}
	}
	
	
	@Override
	public void refresh()
	{
		onClose();
	}

	
	@Override
	public void reloadTree()
	{
		Category category = (Category) super.root.getUserObject();
		if (category != null && SchedulerApp.isDocumentOpen()) {
			SchedulerApp.getDocument().getElements().
				getSortedElementsInCategory(category.getName());
		}
		super.reloadTree();
	}
	
	@Override
	public void setRoot(LabelNode inRoot)
	{
		// Null nodes and a closed document leave the current node unchanged.
		if (inRoot != null && SchedulerApp.isDocumentOpen()) {
			super.setRoot(inRoot);
		}
	}
	
	@Override
	public void tableChanged(TableModelEvent inEvent)
	{
		// Only edits to column 2, the lock check box, are handled. Whole-table events report
		// column -1 and are ignored.
		int column = inEvent.getColumn();
		int row = inEvent.getFirstRow();

		if (column == 2) {
			super.tableModel.currentRow = 
				(java.util.Vector) super.tableModel.getDataVector().elementAt(row);	
			// The Boolean is read straight from the model's data vector, then passed to
			// setRowLocked; the row is reselected and scrolled into view.
			boolean locked = 
				(
					(Boolean) 
						super.tableModel
					.currentRow.get(2)
				).booleanValue();
			
			((ElementTableModel)super.tableModel).setRowLocked(row, locked);
			super.table.setRowSelectionInterval(row, row);
			TableUtils.scrollRowToVisible(super.table, row);
			onLoaded();
		}
	}
	
	                  
	@Override
	public void onItemAdded(ScheduleItem item)
	{
		// Item changes rebuild the category nodes synchronously, unlike the element events below,
		// which defer.
		onClose();
	}
	
	@Override
	public void onItemRemoved(ScheduleItem item)
	{    
		onClose();
	}
	
	@Override
	public void onBreakdownSheetOpened(ScheduleEventDispatch event){}
	@Override
	public void onBreakdownSheetClosed(ScheduleEventDispatch event){}
	
	@Override
	public void onElementAdded(ScheduleEventDispatch event)
	{
		// Deferred through refreshLater, so several events in a row each queue one reload.
		refreshLater();
	}
	
	@Override
	public void onElementRemoved(ScheduleEventDispatch event)
	{
		refreshLater();
	}
	
	@Override
	public void onStripRemoved(ScheduleEventDispatch event)
	{
		refreshLater();
	}
	
	@Override
	public void onStripReplaced(ScheduleEventDispatch event)
	{
		refreshLater();
	}
	
	@Override
	public void onEvent7(ScheduleEventDispatch event)
	{
		refreshLater();
	}
	
	/*
	 * updates the label of the selected category node
	 */
	@Override
	public void onCurrentStripChanged(ScheduleEventDispatch event)
	{
		try {
			event.getLabel();
			// Relabels the current node with a fresh count taken from the static selectedCategory.
			super.root.setLabel(labelWithCount(selectedCategory.getName()));
			super.treeModel.nodeChanged(super.root);
			refreshLater();
		} catch (IgnoredException e) {
		}
	}
	
	@Override
	public void onStripFieldChanged(ScheduleEventDispatch event)
	{
		refreshLater();
	}
	
	
	
	@Override
	public void onItemChanged(ScheduleItem inItem)
	{    	
		onClose();
	}


	@Override
	public void onElementCreated(StripEdit inEdit)
	{
		try {
			// Checked first so that the adds made during a move trigger nothing.
			if (suppressRefresh) {
				return;
			}
			
			if (null == inEdit) {
				refreshLater();
				return;
			}
			
			if (!(inEdit.getTarget() instanceof Element2)) {
				refreshLater();
				return;
			}
			
			// The node for the new element's category is looked up and selected along with the
			// element later. If no node is found, a deferred reload is queued instead.
			Category category = inEdit.getTarget().getCategoryInfo();
			
			Object node = findTreeNode(category);
			if (node instanceof LabelNode) {
				selectNodeAndElement((LabelNode)node, inEdit.getTarget());
			} else {
				refreshLater();
			}
		} catch (IgnoredException e) {
		}
	}
	
	@Override
	public void onElementChanged(StripEdit inEdit)
	{
		refreshLater();
	}
	
	@Override
	public void onElementDeleted(StripEdit inEdit)
	{
		refreshLater();
	}
	
	@Override
	public void onCategoryTypeChanged(StripEdit inEdit)
	{
		refreshLater();
	}
	
	@Override
	public void onElementsReordered(StripEdit inEdit)
	{
		refreshLater();
	}
	
	
	public void onModelChangedA(CalendarEvent inEvent)
	{
		refreshLater();
	}
	
	@Override
	public void onItemAdded(CalendarEvent inEvent)
	{
		refreshLater();
	}
	
	@Override
	public void onItemRemoved(CalendarEvent inEvent)
	{
		refreshLater();
	}
	
	@Override
	public void onItemChanged(CalendarEvent inEvent)
	{
		refreshLater();
	}
	
	@Override
	public void onItemMoved(CalendarEvent inEvent)
	{
		refreshLater();
	}
	
	
	@Override
	public void onNamedEvent(BoardEvent event)
	{
		refreshLater();
	}
	
	@Override
	public void onBoardWindowClosing(BoardEvent event)
	{
		refreshLater();
	}
	
	@Override
	public void onFirstBoardActivated(BoardEvent event)
	{
		refreshLater();
	}
	
	@Override
	public void onActiveBoardCleared(BoardEvent event)
	{
		refreshLater();
	}
	
	@Override
	public void onActiveBoardSwitched(BoardEvent event)
	{
		refreshLater();
	}
	
	/**
	 * Posts reloadTree to the Swing event queue so it runs after the current event has been
	 * handled.
	 */
	private final void refreshLater()
	{
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						reloadTree();
					} catch (IgnoredException e) {
					}
				}
			});
		} catch (IgnoredException e) {
		}
	}
	
	/**
	 * Deferred so the node is set and the row selected after the current event has been handled.
	 */
	private final void selectNodeAndElement(
		final LabelNode inNode, 
		final Element2 inElement)
	{
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						setRoot(inNode);
						selectRowFor(EPacy.this, inElement);
					} catch (IgnoredException e1) {
					}
				}
			});
		} catch (IgnoredException e) {
		}
	}
	
	@Override
	public void populate()
	{
		try {
			// Each registration is removed before it is added again, so calling populate more than
			// once does not register this pane twice.
			SchedulerApp.getComponentHelper().removeListener(BoardListener.class, this);
			SchedulerApp.getComponentHelper().addListener(BoardListener.class, this);
			
			SchedulerApp.getComponentHelper().removeListener(ItemChangeListener.class, this);
			SchedulerApp.getComponentHelper().addListener(ItemChangeListener.class, this);
			
			SchedulerApp.getComponentHelper().removeListener(EditorCallback.class, this);
			SchedulerApp.getComponentHelper().addListener(EditorCallback.class, this);
			
			SchedulerApp.getComponentHelper().removeListener(EventKind.class, this);
			SchedulerApp.getComponentHelper().addListener(EventKind.class, this);
			
			SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, this);
			SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, this);
			
			SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, this);
			SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this);
			
			super.tableModel.removeTableModelListener(this);
			super.tableModel.addTableModelListener(this);
			
			JTableHeader tableHeader = super.table.getTableHeader();
			tableHeader.removeMouseListener(this);
			tableHeader.addMouseListener(this);
		} catch (IgnoredException e) {
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent inEvent){}
	@Override
	public void mouseExited(MouseEvent inEvent){}
	@Override
	public void mousePressed(MouseEvent inEvent){}
	@Override
	public void mouseReleased(MouseEvent inEvent){}
	
	
	@Override
	public void mouseClicked(MouseEvent inEvent)
	{
		try {
			int col = TableUtils.headerColumnAt(inEvent);
			// Header clicks sort only when there are at least two rows. COLUMN_NAMES is indexed
			// one below the header column, and a click on the current sort column toggles its
			// direction.
			if (col != -1 && super.table.getRowCount() >= 2) {
				applySortType(
					Category.getTypeIndex(ElementTableModel.COLUMN_NAMES[col - 1]),
					true);
				onNodeSelected(super.root);
				SchedulerApp.setDocumentModified(true);
				super.table.getTableHeader().repaint();
			}
		} catch (IgnoredException e) {
		}
	}

	public static Category getSelectedCategory()
	{
		return selectedCategory;
	}
	
	@Override
	public void onEntryAdded(SchedulerEvent linkingListenerDialog)
	{
		refreshLater();
	}
	
	@Override
	public void onEntryRemoved(SchedulerEvent linkingListenerDialog)
	{
		refreshLater();
	}
	
	@Override
	public void onEntryUpdated(SchedulerEvent event)
	{
		refreshLater();
	}
	
	/**
	 * JTree.getNextMatch matches row text by prefix ignoring case, and labels carry count
	 * suffixes. The loop therefore checks the full name. Example: searching "Props" past "Props
	 * Hand (2)" reaches "Props (3)". A match with no Category stops the search with null, and a
	 * hit also selects its path.
	 */
	private final Object findTreeNode(Category category)
	{
		TreePath path = 
			super.tree.getNextMatch(category.getName(), 0, Position.Bias.Forward);

		while (path != null) {
			DefaultMutableTreeNode treeNode =
				(DefaultMutableTreeNode) path.getLastPathComponent();
				
			if (treeNode == null) {
				break;
			}

			Category testCategory = (Category) treeNode.getUserObject();
			
			if (testCategory == null) {
				break;
			}

			if (testCategory.getName().equalsIgnoreCase(category.getName())) {
				super.tree.setSelectionPath(path);
				return path.getLastPathComponent();
			}
			
			path = super.tree.getNextMatch(category.getName(),
				super.tree.getRowForPath(path) + 1, Position.Bias.Forward);
		}
		
		return null;
	}
	
	
	private final void selectRow(Element2 inElement) {

		try {
			int idx = rowIndexOf(inElement);
			super.table.setRowSelectionInterval(idx, idx);
		} catch (IgnoredException e) {
		}
	}

	
	/**
	 * The array spans the lowest to the highest selected index, with nulls for unselected rows
	 * inside that span. Example: rows 2 and 5 give length 4 with entries 0 and 3 set. It returns
	 * null when nothing is selected.
	 */
	private final Element2[] getSelectedElements() {
		DefaultListSelectionModel listSelectionModel =
			(DefaultListSelectionModel) super.table.getSelectionModel();
		
		int minIndex = listSelectionModel.getMinSelectionIndex();
		if (minIndex < 0) {
			return null;
		}
		
		int maxIndex = listSelectionModel.getMaxSelectionIndex();
		
		Element2[] elementArray = new Element2[maxIndex - minIndex + 1];
		for (int i = minIndex; i <= maxIndex; ++i) {
			if (listSelectionModel.isSelectedIndex(i)) {
				elementArray[i - minIndex] = (Element2) super.tableModel.getItem(i);
			}
		}
		return elementArray;
	}
	
	
	/**
	 * Rows are matched by unique id; elements with no row, including null entries, are skipped.
	 * Only the first row found is scrolled into view.
	 */
	private final void restoreSelection(Element2[] inElements) {
        if (null == inElements || inElements.length == 0) {
            super.table.clearSelection();
            return;
        }
		
		super.table.clearSelection();
		
		boolean selectionMade = false;
		
		for (Element2 e : inElements) {
			int idx = findRowIndex(e);
			
			if (idx >= 0) {
				if (!selectionMade) {
					selectionMade = true;
					TableUtils.scrollRowToVisible(super.table, idx);
				}
				super.table.addRowSelectionInterval(idx, idx);
			}
		}
	}

	/**
	 * Static entry point the deferred selection runs through.
	 */
	public static void selectRowFor(
		EPacy inRegistrationDialog, 
		Element2 inElement)
	{
		try {
			inRegistrationDialog.selectRow(inElement);
		} catch (IgnoredException e) {
		}
	}

	/**
	 * Integers below zero render as empty text; example: -1 shows "" and 4 shows "4". Other values
	 * use toString, and null shows empty.
	 */
	class OccurrenceRenderer extends DefaultTableCellRenderer {
		/**
		 * OccurrenceRenderer constructor 
		 */
		public OccurrenceRenderer() {}
	
		/**
		 * Shows negative occurrence values as empty text.
		 * @param value
		 */
		@Override
		public void setValue(Object value) {
	
			try {
				if ( value instanceof Integer ) 
				{
					setText( ( value == null )
						? "" : ( ( (Integer) value).intValue() < 0 )
						? "" : ( (Integer) value).toString());
				}
				else {
					setText( ( value == null ) ? "" : value.toString());
				}
			} catch (IgnoredException e) {
			}
		}
	}
	
	/**
	 * Rebuilds a folder's children in place, reusing each node whose user object is the same
	 * Category instance. Example: with [A, B, C], adding C then A gives [C, A, B], and the next
	 * setParent removes B, leaving [C, A].
	 */
	private class CategoryTreeBuilder {
		
		public LabelNode parent;
		public int insertIndex;
		public LabelNode selectedNode;
		
		public CategoryTreeBuilder() {
			// Starts from the current node; it is cleared if that node is removed.
			selectedNode = EPacy.super.root;
		}
		
		public void setParent(LabelNode inParent) {
			if (parent != null) {
				int i = parent.getChildCount();
				// Everything from insertIndex to the end is left over from the previous build and
				// is removed.
				while (i > insertIndex) {
					LabelNode child = 
						(LabelNode) parent.getChildAt(--i);
					EPacy.super.treeModel.removeNodeFromParent(child);
					if (child == selectedNode) {
						selectedNode = null;
					}
				}
				EPacy.super.treeModel.nodeStructureChanged(parent);
			}
			
			parent = inParent;
			insertIndex = 0;
		}
		
		public void addChild(Category inCategory) {
			int treeSize = parent.getChildCount();
			LabelNode child = null;
			for (int i = insertIndex; i < treeSize; ++i) {
				child = (LabelNode) 
					parent.getChildAt(i);
					
				// Matched by identity, so a replaced Category object gets a new node and its old
				// node is dropped by the trim.
				if (child.getUserObject() == inCategory) {
					break;
				}
				child = null;
			}
			
			if (child == null) {
				child = new LabelNode(inCategory);
			}
			
			String displayName = inCategory.getName();
			// Relabeled on every build so the counts stay current.
			child.setLabel(labelWithCount(displayName));
			EPacy.super.treeModel.insertNodeInto(child, parent, insertIndex);
			insertIndex++;
		}
		
		public LabelNode getSelectedNode() {
			return selectedNode;
		}
	}
}
