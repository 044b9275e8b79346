package unnamed;

/**
 * This class serves as a facility to get access to all the actions
 * that will be performed on the breakdown sheets.
 */
public class SheetActions {

  /** The shared instance. */
  private static SheetActions instance = null;
  
  /** The log object */
  private static LogService.Log logger;

  static {

    // If the logger lookup throws, logger stays null.
    try {
    
      instance = null;
      
      logger = LogService.getInstance().getLogger(
        SheetActions.class);
    } catch (SheetActionsException lskie) {
    
    }
  }

  /**
   * Creates the shared instance on first call. The public constructor still allows other
   * instances.
   */
  public static SheetActions getInstance()
  {
    if(instance == null)
    {
      instance = new SheetActions();
    }

    return instance;
  }

  /**
   * "Proxy" actions for a sheet. This way we have a set of actions and
   * when the sheet changes the change will be passed on to all the
   * attached actions.
   */
  private AddSheetAction                addAction                 = null;
  private DuplicateSheetAction          duplicateAction           = null;
  private MergeSheetsAction             mergeSheetsAction         = null;
  private DeleteSheetAction             deleteAction              = null;
  private RenumberSheetsAction          renumberSheetsAction      = null;
  private HideEmptyCategoriesAction     hideEmptyCategoriesAction = null;
  private ShowSheetViewAction           quickEntryAction          = null;
  private ShowStripboardAction          linkingAction             = null;
  private ShowStripListAction           redFlagEntryAction        = null;
  private UndoBreakdownAction           undoBreakdownAction       = null;
  private RedoBreakdownAction           redoBreakdownAction       = null;
  private SelectActiveSheetAction       firstAction               = null;
  private SelectNeighbourSheetAction    nextAction                = null;
  private SelectPreviousSheetAction     previousAction            = null;
  private SelectLastSheetAction         lastAction                = null;
  private ReorderStripsAction           reorderStripsAction       = null;

  /**
   * Stays null until setSheet is called.
   */
  private BreakdownSheetView sheet = null;

  /**
   * Builds every action up front, before any sheet is known.
   */
  public SheetActions()
  {
    initialize();
  }

  /**
   * Creates the actions for a sheet. The initial sheet is
   * <code>null</code> until a <code>BreakdownSheetView</code> has been
   * set.
   */
  private final void createActions()
  {
    try
    {
      addAction                = new AddSheetAction();
      duplicateAction          = new DuplicateSheetAction();
      mergeSheetsAction        = new MergeSheetsAction();
      deleteAction             = new DeleteSheetAction();
      renumberSheetsAction     = new RenumberSheetsAction();
      hideEmptyCategoriesAction = new HideEmptyCategoriesAction();
      quickEntryAction         = new ShowSheetViewAction();
      linkingAction            = new ShowStripboardAction();
      redFlagEntryAction       = new ShowStripListAction();
      undoBreakdownAction      = new UndoBreakdownAction();
      redoBreakdownAction      = new RedoBreakdownAction();
      firstAction              = new SelectActiveSheetAction();
      nextAction               = new SelectNeighbourSheetAction();
      previousAction           = new SelectPreviousSheetAction();
      lastAction               = new SelectLastSheetAction();
      reorderStripsAction      = new ReorderStripsAction();

      logger.info("Setting up actions for breakdown sheets");
    }
    catch(SheetActionsException e)
    {}
  }

  private final void initialize()
  {
    createActions();
  }

  /**
   * Passes the breakdown sheet in context to every action.
   */
  private final void applySheet()
  {
    // Every action receives the same sheet, including null.
    try
    {
      addAction.setSheet( sheet );
      duplicateAction.setSheet( sheet );
      mergeSheetsAction.setBoard( sheet );
      deleteAction.setSheet( sheet );
      renumberSheetsAction.setTarget( sheet );
      hideEmptyCategoriesAction.setBoard( sheet );
      quickEntryAction.setTarget( sheet );
      linkingAction.setTarget( sheet );
      redFlagEntryAction.setTarget( sheet );
      undoBreakdownAction.setTarget( sheet );
      redoBreakdownAction.setTarget( sheet );
      firstAction.setBoard( sheet );
      nextAction.setBoard( sheet );
      previousAction.setBoard( sheet );
      lastAction.setBoard( sheet );
      reorderStripsAction.setTarget( sheet );
    }
    catch(SheetActionsException e)
    {}
  }

  /**
   * Sets the breakdown sheet in context and passes it on to
   * the actions.
   *
   * @param sheet the breakdown sheet in context.
   */
  public void setSheet( BreakdownSheetView sheet )
  {
    try
    {
      this.sheet = sheet;
      applySheet();
    }
    catch( SheetActionsException e )
    {}
  }

  /** Returns the add action. */
  public AddSheetAction getAddAction()
  {
    return addAction;
  }

  /** Returns the delete action. */
  public DeleteSheetAction getDeleteAction()
  {
    return deleteAction;
  }

  /** Returns the duplicate action. */
  public DuplicateSheetAction getDuplicateAction()
  {
    return duplicateAction;
  }

  /**
   * The debug message is logged whenever the action is fetched, not when it runs; the navigation
   * getters below do the same.
   */
  public SelectActiveSheetAction getFirstAction()
  {
    try
    {
      logger.debug("Moving to first sheet");
    
      return firstAction;
    }
    catch(SheetActionsException e)
    {
    
    }
    
    return null;
  }

  public HideEmptyCategoriesAction getHideEmptyCategoriesAction()
  {
    return hideEmptyCategoriesAction;
  }

  public SelectLastSheetAction getLastAction()
  {
    try
    {
      logger.debug("Moving to last sheet");
    
      return lastAction;
    }
    catch(SheetActionsException e)
    {
    
    }
    
    return null;
  }

  /** Returns the merge action. */
  public MergeSheetsAction getMergeSheetsAction()
  {
    return mergeSheetsAction;
  }

  public SelectNeighbourSheetAction getNextAction()
  {
    try
    {
      logger.debug("Moving to next sheet");
    
      return nextAction;
    }
    catch(SheetActionsException e)
    {
    
    }
    
    return null;
  }

  public SelectPreviousSheetAction getPreviousAction()
  {
    try
    {
      logger.debug("Moving to previous sheet");
    
      return previousAction;
    }
    catch(SheetActionsException e)
    {
    
    }
    
    return null;
  }

  public RenumberSheetsAction getRenumberSheetsAction()
  {
    return renumberSheetsAction;
  }

  /**
   * Logged on each fetch, whether or not the dialog opens.
   */
  public ShowSheetViewAction getQuickEntryAction()
  {
    try
    {
      logger.debug("Quick entry dialog open");
    
      return quickEntryAction;
    }
    catch(SheetActionsException e)
    {
    
    }

    return null;
  }

  /** Returns the element links action (view mode 54). */
  public ShowStripboardAction getLinkingAction()
  {
    return linkingAction;
  }

  /** Returns the red flag entry action (view mode 55). */
  public ShowStripListAction getRedFlagEntryAction()
  {
    return redFlagEntryAction;
  }

  public ReorderStripsAction getReorderStripsAction()
  {
    return reorderStripsAction;
  }

  public UndoBreakdownAction getUndoBreakdownAction()
  {
    return undoBreakdownAction;
  }

  /** Returns the redo action. */
  public RedoBreakdownAction getRedoBreakdownAction()
  {
    return redoBreakdownAction;
  }
}
