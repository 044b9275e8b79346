package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Confirms selection of linked elements prior to adding or stripping items.
 */
public class LinkedElementsDialog extends BaseDialog implements Lifecycle, Resizable {
	private static final LogService.Log LOG7 = LogService.getInstance().getLogger(LinkedElementsDialog.class);


	/**
	 * Any mode other than INSERT_MODE is handled as remove mode throughout the dialog.
	 */
	public static final int INSERT_MODE = 1;
	public static final int REMOVE_MODE = 0;
	
	public static final String SELECT_ALL_LABEL = "Select All / Unselect All";
	public static final String SELECT_ALL_TOOLTIP = "Select All / Unselect All the linked elements";
	
	private int mode;
	private String actionVerb = "";
	private String title = "";
	private String message = "";
	private String listTitle = "";
	
	/**
	 * The list passed to the constructor is kept as is, so getSelectedElements shortens the
	 * caller's own list.
	 */
	public ArrayList elements = new ArrayList();

	private JTable table = new JTable();
	private JScrollPane scrollPane = new JScrollPane();
	
	private LinkTableModel tableModel = null;
	private TableColumnModel columnModel = null;	
	/**
	 * Starts true, so isCancelled reports true until confirmSelection sets it false.
	 */
	private boolean cancelled = true;
	
	private JPanel mainPanel = null;
	private ButtonBar2 buttonPanel = null;
	private JPanel northPanel = null;
	private JPanel centerPanel = null;
	private JPanel southPanel = null;
	private JButton selectAllButton = null;
	
	private JTextPane messagePane = null;
	private ColumnWidthManager presenter = new ColumnWidthManager(this);


	/**
	 * Constructor for list of Elements
	 */
	public LinkedElementsDialog(int dialogMode, ArrayList elementList) {
		super(true);
		this.mode = dialogMode;
		this.elements = elementList;	
		
		this.listTitle = "Linked Elements List";
		
		// The verb goes between these two pieces, e.g. "…  After selection, click “OK” to insert
		// or “Cancel” to exit."
		String one = "  After selection, click \u201cOK\u201d to ";
		String two = " or \u201cCancel\u201d to exit.";
		
		if (mode == INSERT_MODE) {
			actionVerb = "Insert";
			title = "Insert Linked Elements?";
			message = "Select the linked Elements you would like to insert." + one + "insert" + two;
			// Exactly one element switches to singular wording; elementList must not be null here.
			if (elements.size() == 1) {
				this.listTitle = "Linked Element List";
				title = "Insert Linked Element?";
				message = "Select the linked Element you would like to insert." + one + "insert" + two;
			}
		} else {
			actionVerb = "Remove";
			title = "Remove Linked Elements?";
			message = "Select the linked Elements you would like to remove." + one + "remove" + two;
			if (elements.size() == 1) {
				this.listTitle = "Linked Element List";
				title = "Remove Linked Element?";
				message = "Select the linked Element you would like to remove." + one + "remove" + two;
			}			
		}
		// Runs after the texts are set because configureWindow and configureTable read title,
		// message and listTitle.
		initialize();
		LOG7.info(" Confirm dialoge to remove element");
        // Restores the stored bounds and column widths; saveWindowSettings stores them again on
        // confirm or cancel.
        restoreWindowSettings();
	}
	
	/**
	 * The order matters: panels exist before layout adds them, configureTable creates tableModel
	 * before populateTable fills it, and pack sizes the window before it is centered.
	 */
	private final void initialize() {
		try {
			configureWindow();
			createPanels();
			layoutComponents();
			addButtonListeners();
			populateTable();
			pack();
			centerOnOwner();
		} catch (DialogException ex) {
			// ignored
		}
  }
	
	private final void configureWindow() {
		try {
			setTitle(title);
			setResizable(true);
		} catch (DialogException ex) {
			// ignored
		}
	}
 
	
  private final void createPanels() {
		try {
			mainPanel = new JPanel();
	    buttonPanel = new ButtonBar2();
			northPanel = new JPanel(new BorderLayout (10, 10));
			centerPanel = new JPanel(new BorderLayout (10, 10));
		  mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Must follow the ButtonBar2 creation, because this step places buttonPanel in
			// southPanel.
			createSelectAllButton();
		} catch (DialogException ex) {
			// ignored
		}
  }
 
	/**
	 * Creates the Select All button
	 */
	private final void createSelectAllButton() {
		try {
			southPanel = new JPanel(new BorderLayout (10, 10));
			selectAllButton = new ButtonFactory() {
				@Override
				public void applySize(Dimension size) {
					try {
						// Widens the button by 20 pixels on Mac and by 5 elsewhere.
						size.width += PlatformUtils.isMac() ? 20 : 5;
					} catch (DialogException ex) {
						// ignored
					}
				}
			}.createButton(SELECT_ALL_LABEL, SELECT_ALL_TOOLTIP, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						toggleSelectAll();
					} catch (DialogException ex) {
						// ignored
					}
				}
			});

			JPanel selectAllPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			selectAllPanel.add(selectAllButton);
			southPanel.add(selectAllPanel, BorderLayout.WEST);
			southPanel.add(buttonPanel, BorderLayout.EAST);
		} catch (DialogException ex) {
			// ignored
		}
	}
 
	/*Layout the windows panels*/
	private final void layoutComponents() {
		try {
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel);
			
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(northPanel, BorderLayout.NORTH);
			mainPanel.add(centerPanel, BorderLayout.CENTER);		
			mainPanel.add(southPanel, BorderLayout.SOUTH);
			
			configureTable();
		} catch (DialogException ex) {
			// ignored
		}
	}
	
	/**
	 * Adds button listeners
	 */
	private final void addButtonListeners() {
		try {
			buttonPanel.getOkButton().addActionListener(new ConfirmListener());
			buttonPanel.getCancelButton().addActionListener(new CancelListener());
		} catch (DialogException ex) {
			// ignored
		}
	}
	
	/**
	 * Sets up the table
	 */
	public void configureTable() {
		
		String verb = "Remove";
		if (mode == INSERT_MODE) {verb = "Insert";}
		// The model constructor stores the table's column model on the dialog and renames the
		// first column after the mode.
		tableModel = new LinkTableModel(table.getColumnModel(), verb);
		
		table.setModel(tableModel);		
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		messagePane = new JTextPane();
		messagePane.setOpaque(false);
		messagePane.setEditable(false);
		messagePane.setText(this.message);
		northPanel.add(messagePane, BorderLayout.CENTER);
		
		// 30 pixels of space above the list and 15 below, none at the sides.
		Border innerBorder = BorderFactory.createEmptyBorder(30,0,15,0);
		centerPanel.setBorder(BorderFactory.createTitledBorder(innerBorder, this.listTitle));		

		
		scrollPane.setOpaque(true);
		scrollPane.getViewport().add(table);

		centerPanel.add(scrollPane, BorderLayout.CENTER);	
	}
	
	/*Fill the table with the elements*/
	public void populateTable() {
		// Insert mode starts with every row ticked; remove mode starts with none ticked.
		boolean select = false;
		String verb = "Remove";
		
		if (mode == INSERT_MODE) {
			verb = "Insert";
			select = true;
		}
		
		tableModel.setColumnName(0, verb);
		
		// Rows follow the order of elements; each entry must be an Element2 or the cast throws.
		for(int i = 0; i < elements.size(); i++) {
			Element2 element = (Element2) elements.get(i);
			tableModel.addRow(select, element.getName(), element.getCategoryName());
		}
	}
	
	
	/*Get the selected elements from the table*/
	public ArrayList getSelectedElements() {
		// Removes unticked entries from elements itself and returns that same list. i steps back
		// after each removal so the next element is not skipped, while j keeps following the table
		// row.
		try {

			int j = 0;
			for(int i = 0; i < elements.size(); i++) {
				//drop the element from the list when it is not selected
				if (!((Boolean)tableModel.getValueAt(j, 0)).booleanValue()) {
					elements.remove(i);
					i--;
				}
				j++;
			}
		} catch (Exception e) {
			// Any failure is logged and the list is returned as filtered so far.
			Tracer.traceError("Error in getting Element Selection!", null, null, e);
		}
		return elements;
	}
	
	public TableColumnModel getColumnModel() {
		try {
			return table.getColumnModel();
		} catch (DialogException ex) {
			return null;
		}
	}
	
	@Override
	public void setActive(boolean active) {
		try {
			this.setVisible(active);
		} catch (DialogException ex) {
			// ignored
		}
	}

	/*Listener for button click*/
	private class ConfirmListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				handleConfirm(LinkedElementsDialog.this);
			} catch (DialogException ex) {
				// ignored
			}
		}
	}
	/*Listener for button click*/
	private class CancelListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				handleCancel(LinkedElementsDialog.this);
			} catch (DialogException ex) {
				// ignored
			}
		}
	}
	

	/**
	 * Selects all the checkboxes in the table,
	 * or clears them all when every one is already selected
	 */
	public void toggleSelectAll() {
		try {
			tableModel.toggleAll();
		} catch (DialogException ex) {
			// ignored
		}
	}

	/**
	 * All columns for this dialog are resizable
	 */
	public boolean isColumnResizable(int column) {
		// Every column reports resizable regardless of index.
		return true;
	}


	/**
	 * @see unnamed.Resizable#getTableWidth()
	 */
	public int getTableWidth() {
		try {
			return table.getWidth();
		} catch (DialogException ex) {
			return 0;
		}
	}


	/**
	 * @see unnamed.Resizable#getColumn(int)
	 */
	public TableColumn getColumn(int columnIndex) {
		try {
			return tableModel.getColumn(columnIndex);
		} catch (DialogException ex) {
			return null;
		}
	}


	/**
	 * These columns are fixed
	 * @see unnamed.Resizable#getFixedColumnCount()
	 */
	public int getFixedColumnCount() {
		try {
			return tableModel.getFixedColumnCount();
		} catch (DialogException ex) {
			return 0;
		}
	}


	/**
	 * Saves the bounds and column widths
	 */
	@Override
	public void saveWindowSettings() {
		try {
			presenter.saveWindowSettings();
		} catch (DialogException ex) {
			// ignored
		}
	}


	/**
	 * @see unnamed.Lifecycle#restoreWindowSettings()
	 */
	@Override
	public void restoreWindowSettings() {
		try {
			presenter.restoreWindowSettings();
		} catch (DialogException ex) {
			// ignored
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean b) {
		try {
			cancelled = b;
		} catch (DialogException ex) {
			// ignored
		}
	}

	/**
	 * Save current selections and close the window
	 */
	private final void confirmSelection() {
		try {
			// Bounds and column widths are saved before the dialog hides; cancel and confirm differ
			// only in the cancelled flag.
			saveWindowSettings();
			setCancelled(false);
			setVisible(false);  
		} catch (DialogException ex) {
			// ignored
		}
	}

	/**
	 * Cancel the selection and close the window
	 */
	private final void cancelSelection() {
		try {
			saveWindowSettings();
			setCancelled(true);
			setVisible(false);
		} catch (DialogException ex) {
			// ignored
		}
	}
	
	/**
	 * Confirm selection
  * @param target
  */
  public static void handleConfirm(LinkedElementsDialog target) {
  	target.confirmSelection();
  }
  
  /**
   * Cancel the selection
   * @param target
   */ 
  public static void handleCancel(LinkedElementsDialog target) {
  	target.cancelSelection();
  }
	

  /**
   * Store column model
   * @param model column model
   */ 
  public static TableColumnModel assignColumnModel(LinkedElementsDialog target, TableColumnModel model) {
  	try {
  		// Returns the model just stored, so callers get back what they passed in.
  		return target.columnModel = model;
  	} catch (DialogException ex) {
  		return null;
  	}
  }
  
  /**
   * Read column model
   * @return target column model
   */ 
  public static TableColumnModel readColumnModel(LinkedElementsDialog target) {
  	return target.columnModel;
  }


	/**
	 * Row in the table
	 */
	public class LinkedElementRow {
		private boolean selected;
		private String element;
		private String category;
		
		public LinkedElementRow(boolean b, String element, String category) {
			selected = b;
			this.element = element;
			this.category = category;
		}
		
		public boolean getSelected() {
			return selected;
		}
		public void setSelected(boolean b) {
			try {
				selected = b;
			} catch (DialogException ex) {
				// ignored
			}
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String string) {
			try {
				category = string;
			} catch (DialogException ex) {
				// ignored
			}
		}

		public String getElement() {
			return element;
		}

		public void setElement(String string) {
			try {
				element = string;
			} catch (DialogException ex) {
				// ignored
			}
		}


	}
	
	/**
	 * Table model for the linked elements dialog
	 * Columns: checkbox, element name, category name
	 */
	class LinkTableModel extends AbstractTableModel { 
		/*column numbers*/
		//Column numbers and headers
		public final static int COLUMN_CHECK = 0;		public final static String INSERT_HEADER = "Insert";
		public final static int COLUMN_ELEMENT = 1;	public final static String ELEMENT_HEADER = "Element";
		public final static int COLUMN_CATEGORY = 2; public final static String CATEGORY_HEADER = "Category"; 
		public final static int COLUMN_COUNT = 3;
			
		/**
		 * Per-instance array; the constructor and setColumnName overwrite the first header with
		 * the mode's verb.
		 */
		public String[] columnNames = { INSERT_HEADER, ELEMENT_HEADER, CATEGORY_HEADER };
		
		//set up the table
		private ArrayList rows = new ArrayList();
		
		/**
		 * Constructor
		 * 1st column is the insert check box column, whose name depends on the context
		 */
		public LinkTableModel(TableColumnModel model, String firstColumnName) {
			// Stored on the dialog so that getColumn can read the same column model back.
			assignColumnModel(LinkedElementsDialog.this, model);
			//change the name of the 1st column
			columnNames[COLUMN_CHECK] = firstColumnName;
		}
		
		public void addRow(boolean b, String element, String category) {
			try {
				LinkedElementRow row = new LinkedElementRow(b, element, category);
				rows.add(row);
			} catch (DialogException ex) {
				// ignored
			}
		}
		
		public void clearRows() {
			try {
				rows.clear();
			} catch (DialogException ex) {
				// ignored
			}
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount() {
			try {
				return columnNames.length;
			} catch (DialogException ex) {
				return 0;
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount() {
			try {
				return rows.size();
			} catch (DialogException ex) {
				return 0;
			}
		}
		
		@Override
		public String getColumnName(int row) {
			try {
				return columnNames[row];
			} catch (DialogException ex) {
				return null;
			}
		}
		
	  public void setColumnName(int column, String value) {
	  	try {
	  		columnNames[column] = value;
	  	} catch (DialogException ex) {
	  		// ignored
	  	}
	  }
				
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			try {
				LinkedElementRow row = (LinkedElementRow) rows.get(rowIndex);
				Object returnValue = null;
					
				switch (columnIndex) {
					case COLUMN_CHECK: //selected checkbox
						// Boxed as Boolean so getColumnClass yields Boolean for this column.
						returnValue = row.getSelected() ? Boolean.TRUE : Boolean.FALSE;
						break;
					case COLUMN_ELEMENT: //element name
						returnValue = row.getElement();
						break;
					case COLUMN_CATEGORY: //category for the element
						returnValue = row.getCategory(); 
						break;
					default:
						returnValue = null;
				}
				return returnValue;
			} catch (DialogException ex) {
				return null;
			}
		}
		
		@Override
		public Class getColumnClass(int columnIndex) {
			try {
				// The class comes from the value in the first row; a Boolean class makes JTable
				// render and edit the column as check boxes.
				return getValueAt(0, columnIndex).getClass();
			} catch (DialogException ex) {
				return null;
			}
		}	
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			try {
				// Only the check box column accepts edits; element and category names are
				// read-only.
				if (columnIndex == COLUMN_CHECK) {
					return true;
				} else { 
					return false;
				}
			} catch (DialogException ex) {
				return false;
			}
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			LinkedElementRow row = (LinkedElementRow) rows.get(rowIndex);
			if (columnIndex == COLUMN_CHECK) {
				// value must be a Boolean here; the row's selected flag is the only field changed.
				row.setSelected((((Boolean)value).booleanValue()));
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}
		
		/**
		 * Column of the stored column model at the given index.
		 */
		public TableColumn getColumn(int columnIndex) {
			try {
				return readColumnModel(LinkedElementsDialog.this).getColumn(columnIndex);
			} catch (DialogException ex) {
				return null;
			}
		}


		public int getFixedColumnCount() {
			// All three columns count as fixed.
			return COLUMN_COUNT;
		}


		/**
		 * Selects every row, or clears every row when all are already selected
		 */
		public void toggleAll() {
			LinkedElementRow currentRow;
			// Example: ticks true, false, true become all true; all true become all false. An
			// empty table changes nothing.
			boolean setState = false;    
			
			//select all if any row is not selected yet
			for (int i = 0; i < rows.size(); i++) {
				currentRow = (LinkedElementRow) rows.get(i);
				
				if(currentRow.getSelected() == false) {
					setState = true;
					break;					
				}
				
			}
			for (int i = 0; i < rows.size(); i++) {
				currentRow = (LinkedElementRow) rows.get(i);
				currentRow.setSelected(setState);
				fireTableCellUpdated(i, COLUMN_CHECK);
			}
		}

	}

}
