package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Superclass for report pages that draw a report component on a white page.
 */
public abstract class ReportPage extends ReportRenderer
  {
   /** Pointer to report vizualization. */
   private Displayable report;
   
   public ReportPage( double pointWidth, final PaginationMode paperSize )
     {
      super( pointWidth, paperSize );
      // Starts as a single page; getPageCount takes the count from the report once one is set.
      pageCount = 1;
     }
   
   // Paint a white page and draw the report content onto it
   @Override
   public void paintComponent( final Graphics gr )
     {
      try
        {
         super.paintComponent( gr );
         
         // Work on a copy so the paint and clip set below do not carry over into the caller's
         // graphics; the copy is disposed after drawing.
         final Graphics2D g2 = (Graphics2D)gr.create();
         
         // Set a background
         g2.setPaint( Color.white );
         // The white fill covers the whole page before clipping, so the margins outside the
         // imageable area are white too.
         g2.fill( new Rectangle( 0, 0, getPageWidth(), getPageHeight() ) );

         // Set clipping area for printing and pre-rendering
         g2.setPaint( Color.black );
         
         // Content drawn after this point cannot spill outside the imageable area.
         g2.clip( getImageableArea() );

         drawPage( g2 );
      
         g2.dispose();
         // Listeners are told only after the page was fully drawn; a PaintException3 skips the
         // event.
         fireRenderEvent();
        } // Close try
      catch( PaintException3 ex ) {}
     } // Close paintComponent method
   
   // Draw heading with page number and report content into specified graphics
   @Override
   public void drawPage( final Graphics2D gr )
     {  
      try
        { 
         drawPage2( gr );
        } // Close try
      catch( PaintException3 ex ) {}
     } // Close drawPage method
   
   @Override
   public int print( final Graphics gr, final PageFormat pf, final int pageIndex )
     {
      try
        {
         // Printable indexes start at 0 while this class numbers pages from 1, so print index 0 is
         // page 1.
         if( !isValidPage(pageIndex + 1) )
            return Printable.NO_SUCH_PAGE;

         // The shown page is saved and restored so that printing does not change which page is
         // displayed.
         final int lastIndex = this.pageIndex;
         
         this.pageIndex = pageIndex + 1;
         TemplateParser.setCurrentPage( this.pageIndex );
         print( (Graphics2D)gr );
         this.pageIndex = lastIndex;
        } // Close try
      catch( PaintException3 ex ) {}
      
      // 0 is the value of Printable.PAGE_EXISTS.
      return 0;
     } // Close print method
   
   /** Set initial values */
   @Override
   public void initialize()
     {
      try
        {
         pageIndex = 1;
        } // Close try
      catch( PaintException3 ex ) {}
     } // Close initialize method
   
   @Override
   public String getDefaultFileName()
     {
      return "Some Report";
     }
   
   @Override
   public String getDescription()
     {
      return "Some Window";
     }
   
   // Return count of pages into report
   @Override
   public int getPageCount()
     {
      try
        {
         if( report != null )
            {
             // The report's layer count is used as the page count.
             return report.getLayer();
            }
         
         return 1;
        } // Close try
      catch( PaintException3 ex )
        {
         // With a count of 0, isValidPage rejects every page.
         return 0;
        } // Close catch
     } // Close getPageCount method
   
   @Override
   public boolean isValidPage( final int pageIndex )
     {
      // Valid pages run from 1 to getPageCount inclusive.
      return (pageIndex > 0) && (pageIndex <= getPageCount() );
     }
   
   // Draw the report content into prepared graphics
   public void drawPage2( final Graphics2D gr )
   {  
      try
        {
         final Graphics2D g2 = prepareGraphics( gr );
         
         drawReportContent( g2 );
         
         g2.dispose();
        } // Close try
      catch( PaintException3 ex ) {}
   } // Close drawPage2 method
   
   /**
    * Draws the report content, or only a frame when no report is set.
    */
   public void drawReportContent( final Graphics2D g2 )
   {
      if ( report == null )
      {
         // Minus 1 keeps the right and bottom edges of the frame inside the draw area.
         g2.drawRect( 0, 0,
                  getDrawAreaWidth() - 1, getDrawAreaHeight() - 1 );
      }
      else
      {
         // The layer is set before printing so the report draws the current page.
         report.setLayer( pageIndex );
         report.print( g2 );
      }
   } // Close drawReportContent method

   public Displayable getReport()
     {
      return report;
     }
   
   public void setReport( final Displayable report )
     {
      try
        {
         this.report = report;
         updateBounds();
        } // Close try
      catch( PaintException3 ex ) {}
     } // Close setReport method
   
   // Change bounds to new draw area bounds.
   @Override
   public void onLayoutChanged()
     {
      try
        {
         updateBounds();
         
         int fixedPageIndex = getPageIndex();
         
         // When the page count shrinks, step back to the last valid page, e.g. page 5 of now 3
         // pages becomes page 3; stops at 0 when no page is valid.
         while( (fixedPageIndex > 0) && (!isValidPage(fixedPageIndex)) )
            fixedPageIndex--;
         
         setPageIndex( fixedPageIndex );
         
         repaint();
        } // Close try
      catch( PaintException3 ex ) 
         {}
     } // Close onLayoutChanged method
   
   // Resize the report to the draw area
   private final void updateBounds()
   {
      if (report != null)
      {
         report.setBounds( 0, 0, 
               getDrawAreaWidth(), getDrawAreaHeight() );
         
         // Invalidate and validate so the report's children are laid out at the new size before
         // the repaint.
         report.invalidate();
         report.validateTree();
         repaint();
      }
   } // Close updateBounds method 
  } // Close ReportPage class
