/*
 * Builds a stripboard window around a ScheduleView for the document's active strip design. showAt
 * assembles the parts in a fixed order and then sizes the view. onResize and updateView later
 * recompute the scroll bars, viewports and visible strip count. The design's orientation picks the
 * axes: with 0 strips are counted across the width, the horizontal bar scrolls strips and the
 * vertical bar moves the viewports; with 1 the roles swap. The static lastWidth and lastHeight are
 * shared by all instances.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Window that shows the stripboard of the active strip design.
 */
public class StripboardWindow2 extends SheetView 
    implements StateListener, Lifecycle, ItemListProvider, ToolStackListener {
	
	/**
	 * Key under which saveWindowSettings saves and restoreWindowSettings applies window properties;
	 * restoreWindowSettings passes the defaults below along with it.
	 */
	private static final String WINDOW_ID = "StripboardWindow";
	/**
	 * Fallback bounds that restoreWindowSettings hands to applyWindowProperties; DEFAULT_WIDTH and
	 * DEFAULT_HEIGHT also give lastWidth and lastHeight their starting values.
	 */
	private static final int DEFAULT_X = 10;
	private static final int DEFAULT_Y = 10;
	private static final int DEFAULT_WIDTH = 700;
	private static final int DEFAULT_HEIGHT = 500;
	
	/**
	 * Set to true just before showSheet applies the design to the view, and back to false after
	 * layoutSheet returns.
	 */
	public volatile boolean updating = false;
	private ScheduleView stripView;
	private StripToolBar toolbar;
	/** Current layout/design */
	private StripLayout design;
	private JPanel centerPanel;
	private JScrollBar verticalBar;
	private JScrollBar horizontalBar;
	private JViewport viewport3;
	/**
	 * Pixel amounts subtracted when counting visible strips and sizing scroll increments: bar
	 * thickness, two gaps, padding and, in HEADER_HEIGHT2, a fixed header height.
	 */
	public static final int SCROLLBAR_SIZE = 16;
	public static final int GAP_SMALL = 3;
	public static final int GAP_TINY = 2;
	public static final int PADDING = 7;
   public static final int HEADER_HEIGHT2 = 57;
   
   
	/**
	 * Created by addWheelListener and attached to the content pane, not to the view.
	 */
	private WheelListener wheelListener = null;
	
	//Size last used to lay out the stripboard
	public static int lastWidth = DEFAULT_WIDTH;
	public static int lastHeight = DEFAULT_HEIGHT;
	
	
   /**
    * Only adds the three status labels; the strip view, bars and layout do not exist until showAt
    * runs.
    */
   public StripboardWindow2() {
       super(Messages.translate("MENU_BREAKDOWN_SHEET"), true, true, true, true);
       
       this.addPanel(new TotalPagesLabel());
       this.addPanel(new ShootingDayCountLabel());
       this.addPanel(new EndDateLabel());
      
   }
	
	
	/**
	 * Builds the window for the active strip design and lays it out.
	 * @return true if the layout succeeded
	 */
	
	public boolean showAt(int x, int y) {
	
		boolean status = false;
		design = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
		
		// Without an active design the window logs, closes and returns false before any component
		// is built.
		if (design == null) {
			AppLogger2.logInfo("There is no active strip design.",
							"Stripboard - Error");
			close();
			return status;
		}
		
		// The order matters: the viewport and toolbar wrap stripView, the centre panel holds the
		// viewport and both bars, layoutWindow places the toolbar and centre panel, and
		// computeColumns in updateLayout reads the bars' visibility.
		registerListeners(); 
		createStrip();
		createScrollBars();
		addWheelListener();
		createViewport();
		createToolbar();
		createCenterPanel();
		layoutWindow();
		
		// Focus moves to the view only on success; the repaint runs either way.
		if (updateLayout(x, y)) {
	        	stripView.focusPanel();
			status = true;
		}
		stripView.repaint();
		
		return status;
	}
	
	private final boolean updateLayout(int x, int y) {
	    
	    try {
		// If the view cannot open its board, the window is closed and sizing stops.
		if (!stripView.openBoard()) {
			close();
			return false;
		}
		
		// x and y serve as the available width and height; because the fields are static, this
		// overwrites the size shared with every other window of this class.
		lastWidth = x;
		lastHeight = y;
		
		int visibleStrips = computeColumns(lastWidth, lastHeight, design);
		stripView.setVisibleCount(visibleStrips);
		showSheet(design);
		// Counted again after showSheet, because showSheet swaps design for a clone passed through
		// shiftBack and applyGeometry, and computeColumns may also reset headerOffset.
		stripView.setVisibleCount(computeColumns(lastWidth, lastHeight, design));
		return true;
	    } catch (GuardException3 e) {
	        return false;
	    }
	}
	
   @Override
   public void saveWindowSettings() {
       
       try {
           WindowPropertiesUtil.saveWindowProperties(this, WINDOW_ID);           
       } catch (GuardException3 e) {
        
    }
   }

   @Override
   public void restoreWindowSettings() {
       try {
           WindowPropertiesUtil.applyWindowProperties(this, WINDOW_ID, new WindowProperties(DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT));
       } catch (GuardException3 e) {
           
       }
       
   }
   
	private final void bindHorizontalScroll() {
	    
	    try {
	        horizontalBar.addAdjustmentListener(new AdjustmentListener() {
                    @Override
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        // With orientation 0 the horizontal bar scrolls strips through the view's
                        // scroll offset; with orientation 1 it moves viewport3 sideways to the bar
                        // value, keeping y at 0.
                        if (stripOf(StripboardWindow2.this).orientation == 0) {
                            stripOf(StripboardWindow2.this).updateScrollOffset();
                            repaint();
                        }
                        else if (stripOf(StripboardWindow2.this).orientation == 1) {
                            viewportOf(StripboardWindow2.this).setViewPosition(new Point(horizontalBarOf(StripboardWindow2.this).getValue(), 0));
                            repaint();
                        }					  
                    }
                });
	    } catch (GuardException3 e) {
	        
	    }
		
		
	}
	
	private final void addWheelListener() {
	    
	    try {
	        wheelListener = new WheelListener();
	        getContentPane().addMouseWheelListener(wheelListener);
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void bindVerticalScroll() {
	    
	    try {
	        verticalBar.addAdjustmentListener(new AdjustmentListener() {
                    @Override
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        try {
                            // Mirror of the horizontal listener: orientation 1 scrolls strips,
                            // while orientation 0 moves viewport3 and the inherited viewport on
                            // the west side to the same y so both stay level.
                            if (stripOf(StripboardWindow2.this).orientation == 1) {
                                    stripOf(StripboardWindow2.this).updateScrollOffset();
                                    repaint();
                                }
                                else if (stripOf(StripboardWindow2.this).orientation == 0) {
                                    viewportOf(StripboardWindow2.this).setViewPosition(new Point(0, verticalBarOf(StripboardWindow2.this).getValue()));
                                    (getViewport()).setViewPosition(new Point(0, verticalBarOf(StripboardWindow2.this).getValue()));
                                    repaint();
                                }
                        } catch (GuardException3 e1) {
                            
                        }					  
                    }
                });
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void createToolbar() {
	    
	    try {
	        toolbar = new StripToolBar();
	        // stripView receives the toolbar's property change events.
	        toolbar.addPropertyChangeListener(stripView);
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void createScrollBars() {
	    
	    try {
	        horizontalBar = new JScrollBar(SwingConstants.HORIZONTAL);
	        horizontalBar.setFocusable(false);
	        bindHorizontalScroll();
	        verticalBar = new JScrollBar(SwingConstants.VERTICAL);
	        verticalBar.setFocusable(false);
	        bindVerticalScroll();
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	/** Registers the window as a state listener and a panel listener. */
	private final void registerListeners() {
	  
	     try {
	         attach((StateListener) this);
	         addFrameListener((ToolStackListener) this);
	     } catch (GuardException3 e) {
	         
	     }
	}
	
	private final void createViewport() {
	    
	    try {
	        viewport3 = new JViewport();
	        viewport3.setView(stripView);
	        // Needs design, which showAt has already set and checked for null.
	        setRows(design);
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void createCenterPanel() {
	    
	    try {
	        centerPanel = new JPanel(new BorderLayout());
	        centerPanel.add(viewport3, BorderLayout.CENTER);
	        centerPanel.add(horizontalBar, BorderLayout.SOUTH);
	        centerPanel.add(verticalBar, BorderLayout.EAST);
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void layoutWindow() {
	    
	    try {
	        // Toolbar on top, the inherited viewport on the west, and the centre panel holding
	        // viewport3 with the bars on its south and east edges.
	        getContentPane().setLayout(new BorderLayout());
	        getContentPane().add(toolbar, BorderLayout.NORTH);
	        getContentPane().add(getViewport(), BorderLayout.WEST);
	        getContentPane().add(centerPanel, BorderLayout.CENTER);
	    } catch (GuardException3 e) {
	        
	    }
	}
	
	private final void createStrip() {
	    
	    try {
	        stripView = new ScheduleView(this);
	    } catch (GuardException3 e) {
	        
	    }
	} 
	
	public CharacterTable getSelected2() {
		return null;
	}
	
	public JViewport getViewport3() {
		return viewport3;
	}
	
	@Override
	public StripView2 getStripPanel2() {
		return stripView;
	}

	@Override
	public FindMarker getPanel() {
		return stripView;
	}

	
	public StripToolBar getToolbar() {
		return toolbar;
	}
	
    @Override
    public StripLayout getCurrentSheet() {
        return design;
    }
	
    @Override
    public void showSheet(StripLayout style) {
        
        try {
            // A null style closes the window instead of showing an empty sheet.
            if (style == null) {
                setClosed(true);
                return;
            }
            // The view is given style.clone() after shiftBack, not the caller's object.
            design = (StripLayout) style.clone();
            design.shiftBack();
            updating = true;
            stripView.applyGeometry(design);
            layoutSheet(design);
            updating = false;
            // The header board control is enabled only for orientation 0.
            toolbar.setHeaderBoardEnabled
            (design.orientation == 0);    
        } catch(Exception e) {
            // Any exception is traced and swallowed, so the method returns normally.
            Tracer.trace("Error in setting Strip Design!");
        }
        
    }
    
	/**
	* Computes the number of strips that fit in the given size.
	*/	
	public int computeColumns(int width, int height, StripLayout style) {
		
	    int visibleCount = 0;
	
	    // A null style gives 0, and so does an orientation other than 0 or 1.
	    if (style == null) {
                return visibleCount;
	    }
	    
	    if(style.orientation == 0) {
                boolean flag = false;
                // flag is true only when the view has a current board whose header is not hidden.
                if(stripView != null && stripView.getCurrentBoard() != null)
                    flag = !stripView.getCurrentBoard().isHideHeader();
	        if(verticalBar.isVisible()) {
	        	if(flag) {
        			// A shown header forces headerOffset to 27 on the view itself; a hidden one
        			// keeps whatever offset it already had. Example: width 700, bar visible,
        			// header shown and widthPixels 20 give (700 - 3 - 7 - 27 - 16) / 20 = 647 / 20
        			// = 32 strips.
        			stripView.headerOffset = 27;
           	     	visibleCount = 
           	     		(width - GAP_SMALL - PADDING 
           	     		    - stripView.headerOffset - SCROLLBAR_SIZE) 
           	     			/ style.widthPixels;
           	     	} else {
           	     		visibleCount = 
           	     		(width - GAP_SMALL - PADDING 
           	     		    - stripView.headerOffset - SCROLLBAR_SIZE) 
           	     			/ style.widthPixels;
           	     	}
       } else {
      	if(flag ){
      		stripView.headerOffset = 27;
           visibleCount = 
            (width - GAP_SMALL - PADDING 
            	- stripView.headerOffset) / style.widthPixels;  
       } else {
    	   visibleCount = 
    	   (width - GAP_SMALL - PADDING 
    			   - stripView.headerOffset) / style.widthPixels;      
       }
   }           
	    } else if (style.orientation == 1) {
            // Example: height 500 and heightPixels 40 give (500 - 2 - 57) / 40 = 11 strips; a
            // visible horizontal bar takes 16 more pixels, giving 425 / 40 = 10.
            visibleCount = (height - GAP_TINY - HEADER_HEIGHT2)
                    / style.heightPixels;
            if (horizontalBar.isVisible()) {
                visibleCount = (height - GAP_TINY - HEADER_HEIGHT2
                        - SCROLLBAR_SIZE) 
                        / style.heightPixels;
            }
        }
        
	    return visibleCount;
			
	}
	
	
        /**
         * @return Returns the verticalBar.
         */
        public JScrollBar getVerticalBar() {
            return verticalBar;
        }


        /**
         * @return Returns the horizontalBar.
         */
        public JScrollBar getHorizontalBar() {
            return horizontalBar;
        }

        private final void updateHorizontalScroll() {
	    
	    try {
	        // The bar spans every strip and its extent covers the visible ones. Example:
	        // widthPixels 20, 32 visible, 50 strips and offset 5 give extent 640, maximum 1000 and
	        // value 100; with 30 strips the maximum 600 fits inside 640, so the value is 0.
	        int visibleCount = stripView.getVisibleCount();
	        int viewWidth = design.widthPixels * visibleCount;
	        int stripMax = design.widthPixels * stripView.getStripCount();
	        horizontalBar.setUnitIncrement(stripView.horizontalIncrement);
	        horizontalBar.setBlockIncrement(stripView.horizontalIncrement * 
	                (visibleCount - 1));
	        int scrollValue = stripView.getScrollOffset();
	        int viewValue = stripMax <= viewWidth ? 0 : scrollValue * design.widthPixels;		
	        horizontalBar.setVisible(true);		
	        horizontalBar.setValues(viewValue, viewWidth, 0, stripMax);
	        // In this orientation the vertical bar only pans within one strip height plus 30
	        // pixels, and the old value is clamped to [0, maximum - extent]. Example: heightPixels
	        // 400 and increment 300 give maximum 430 and a value of at most 130; an increment
	        // above the maximum clamps the value to 0.
	        if (verticalBar.isVisible()) {
	            int pageIncrement = stripView.verticalIncrement;
	            int maximum = design.heightPixels + 30;
	            int value = Math.max(0, Math.min(verticalBar.getValue(), maximum - pageIncrement));
	            verticalBar.setValues(value, pageIncrement, 0, maximum);				
	            verticalBar.setUnitIncrement(stripView.verticalIncrement);
	            verticalBar.setBlockIncrement(stripView.verticalIncrement * (visibleCount - 1));
	        }			
	    } catch(GuardException3 e) {
	        
	    }
	}
	
	
	/**
	 * Same scheme as updateHorizontalScroll with the axes swapped: the vertical bar counts strips
	 * by heightPixels, and the horizontal one pans within widthPixels plus 30.
	 */
	private final void updateVerticalScroll() {
	    int visibleCount = stripView.getVisibleCount();
	    int viewHeight = design.heightPixels * visibleCount;
	    int stripMax = design.heightPixels * stripView.getStripCount();
	    verticalBar.setUnitIncrement(stripView.verticalIncrement);
	    verticalBar.setBlockIncrement(stripView.verticalIncrement * (visibleCount - 1));
	    int scrollValue = stripView.getScrollOffset();
	    int viewValue = stripMax <= viewHeight ? 0 : scrollValue * design.heightPixels;	
	    verticalBar.setVisible(true);	
	    verticalBar.setValues(viewValue, viewHeight, 0, stripMax);
	    if (horizontalBar.isVisible()) {
	        int pageIncrement = stripView.horizontalIncrement;
	        int maximum = design.widthPixels + 30;
	        int value = Math.max(0, Math.min(horizontalBar.getValue(), maximum - pageIncrement));
	        horizontalBar.setValues(value, pageIncrement, 0, maximum);				
	        horizontalBar.setUnitIncrement(stripView.horizontalIncrement);
	        horizontalBar.setBlockIncrement(stripView.horizontalIncrement * (visibleCount - 1));
	    }		
	}

	@Override
	public void updateView() {
	    if (design != null) {
	        // Does nothing until showAt has set a design.
	        if (stripView.orientation == 0) {
	            updateHorizontalScroll();
	        } else if (stripView.orientation == 1) {
				updateVerticalScroll();	
			}				
		}			
	}
   
   private final void onResize() {
       
       try {
           // Example: a 707 by 507 frame gives width 700 and height 500; with orientation 0 the
           // vertical increment is 500 - 2 - 57 - 16 = 425, and with orientation 1 the horizontal
           // increment is 700 - 3 - 7 - 16 = 674.
           int width = getWidth() - PADDING;
           int height = getHeight() - PADDING;                        
           if (stripView.orientation == 0) {
                   stripView.verticalIncrement = height - GAP_TINY
                           - HEADER_HEIGHT2 - SCROLLBAR_SIZE;
           } else if (stripView.orientation == 1) {
                   stripView.horizontalIncrement = width - GAP_SMALL - PADDING
                           - SCROLLBAR_SIZE;
           }	  		
           int visibleCount = computeColumns(width, height, design);
           stripView.setVisibleCount(visibleCount);
           // The increments and count are set before the bars are recomputed from them.
           stripView.updateScrollBars();
           updateView();		  
       } catch (GuardException3 e) {
           
       }
   }
   
   @Override
   public void onLevelAdded(FrameProxy level) {
       // Each added level triggers a full resize pass.
       onResize();     
   }
   
   @Override
   public void onLevelRemoved(FrameProxy level) {
       
   }

   @Override
   public void onChanged() {
       try {
           stripView.onBoardChanged();
       } catch (GuardException3 e) {
        
    }
   }
   
    @Override
    public void frameClosing(FrameHolder lock) {
        
        try {
            // Notifies BoardListener listeners with code 2, with this window as the event source.
            SchedulerApp.getComponentHelper().fireChange
            (BoardListener.class, 2, new BoardEvent(this));
        } catch (GuardException3 e) {
            
        }
    }
   
   @Override
   public void frameClosed(FrameHolder lock) {
       // Empties the view's four popup menus and stops it listening for colour changes; the
       // listener is removed only while a document is open.
       stripView.stripMenu.removeAll();
       stripView.dayBreakMenu.removeAll();
       stripView.areaMenu.removeAll();
       stripView.stripAreaMenu.removeAll();
       
       if (SchedulerApp.isDocumentOpen()) {
           SchedulerApp.getDocument().getColorSettings().removeChangeListener
          (stripView);	
      }
      
      // When SchedulerApp.getPanel(115) gives null, the document manager refreshes the schedule.
      if(null == SchedulerApp.getPanel(115)) {
          SchedulerApp.getDocumentManager().refreshSchedule();
      }
      
    }

	@Override
	public void frameOpened(FrameHolder lock) {
		
	}

	@Override
	public void frameIconified(FrameHolder lock) {
		
	}

	@Override
	public void frameDeiconified(FrameHolder lock) {
		
	}

	@Override
	public void frameActivated(FrameHolder lock) {
		
	}

	@Override
	public void frameDeactivated(FrameHolder lock) {
		
	}

	public boolean isSizable() {
		return true;
	}
	@Override
	public ArrayList getItems() {
        
        // Returns the toolbar's actions, or null if that call throws GuardException3.
        try { 
            return toolbar.getActionList();
        } catch (GuardException3 e) {
            return null;
        }
    }

    /**
     * Static accessors through which the anonymous scroll listeners and WheelListener reach this
     * window's private fields.
     */
    public static ScheduleView stripOf(StripboardWindow2 dialog) {
           return dialog.stripView;
       }
   
    public static JScrollBar horizontalBarOf(StripboardWindow2 dialog) {
           return dialog.horizontalBar;
       }
   
    public static JViewport viewportOf(StripboardWindow2 dialog) {
           return dialog.viewport3;
       }
   
    public static JScrollBar verticalBarOf(StripboardWindow2 dialog) {
           return dialog.verticalBar;
       }
   
    class WheelListener implements MouseWheelListener {
       
       public WheelListener() {
           
       }
       
       @Override
       public void mouseWheelMoved(MouseWheelEvent e) {
           // Always drives the vertical bar, whatever the orientation: value 100, 3 units and unit
           // increment 20 give 160, which JScrollBar.setValue keeps inside the bar's range.
           int vertVal = verticalBarOf(StripboardWindow2.this).getValue() +
                            (e.getUnitsToScroll() *
                            verticalBarOf(StripboardWindow2.this).getUnitIncrement()
                            );
           // Orientation 1 scrolls strips; orientation 0 instead moves both viewports to the new
           // y.
           if (stripOf(StripboardWindow2.this).orientation == 1) {
               verticalBarOf(StripboardWindow2.this).setValue(vertVal);
               stripOf(StripboardWindow2.this).updateScrollOffset();
               repaint();
           }
           else if (stripOf(StripboardWindow2.this).orientation == 0) {
               verticalBarOf(StripboardWindow2.this).setValue(vertVal);
               viewportOf(StripboardWindow2.this).setViewPosition(new Point(0, verticalBarOf(StripboardWindow2.this).getValue()));
               (getViewport()).setViewPosition(new Point(0, verticalBarOf(StripboardWindow2.this).getValue()));
               repaint();
           }
       }
   }
}
