/*
 * Abstract paged view that is also a Printable: subclasses supply pages, page validity, initialize
 * and drawPage, while this class keeps the page format, the printer's imageable area and a draw
 * area derived from them with scale, offset and scale style. Setting the page format, scale, style
 * or offset runs updateLayout, which recomputes the draw area, the rendered size and calls
 * onLayoutChanged. createRenderer picks the subclass from the design type, and exportPdf draws
 * every valid page into an iText document. suspendCount blocks fireRenderEvent; printing and
 * exporting raise it for their duration.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class ReportRenderer extends JComponent implements Printable{
	/**
	 * Property names sent with firePropertyChange when scale or scale style change.
	 */
	public static final String PRINT_SCALE_PROPERTY = "GUIRenderer:PrintScale";
	public static final String SCALE_STYLE_PROPERTY = "GUIRenderer:ScaleStyle";

	/**
	 * hasPages is true only while pageCount is positive.
	 */
	public int renderedHeight,renderedWidth,pageIndex,pageCount,gap;

	private double scale = 1.0;
	private int offset;
	private PageFormat pageFormat;
	private Rectangle drawArea;
	private Rectangle imageableArea;
	private PaginationMode scaleStyle = PaginationMode.ZOOM;
	/**
	 * Nonzero blocks fireRenderEvent; print and exportPdf raise it and lower it again in finally.
	 */
	private int suspendCount;

	/**
	 * Reset to null at the start of each export and closed in its finally block.
	 */
	public Document document;

	public ReportRenderer(double zoomLevel, PaginationMode layout) {
		TextElement.resetPrintTransform();
		scale = zoomLevel;
		scaleStyle = layout;
		initialize();
	}

	public int getRenderedHeight() { return renderedHeight; }
	public int getRenderedWidth() {return renderedWidth;}
	public int getGap(){ return gap; }
	public void setGap(int gap) {try{this.gap = gap;}catch(RendererException5 e){}}
	public int getPageIndex() { return pageIndex; }

	/**
	 * Also passes the page to TemplateParser, so page-dependent template text uses it.
	 */
	public void setPageIndex(int index){try{this.pageIndex=index;TemplateParser.setCurrentPage(this.pageIndex);}catch(RendererException5 e){}}
	public abstract int getPageCount();
	public abstract boolean isValidPage(int index);
	/**
	 * Moves only to a valid page but repaints in any case; previousPage behaves the same.
	 */
	public void nextPage(){
		int nextIndex=pageIndex+1;
		if(isValidPage(nextIndex))
			setPageIndex(nextIndex);
		repaint();
	}

	public void previousPage(){
		int nextIndex=pageIndex-1;
		if(isValidPage(nextIndex))
			setPageIndex(nextIndex);
		repaint();
	}

	public boolean hasPages(){ return pageCount>0;}

	public Dimension getPreferredSize(){try{return new Dimension(getPageWidth(),getPageHeight());}catch(RendererException5 e){return null;}}
	/**
	 * Returns a clone, so callers can't alter the stored format.
	 */
	public PageFormat getPageFormat(){try{return (PageFormat)pageFormat.clone();}catch(RendererException5 e){return null;}}

	public void setPageFormat(PageFormat pf) {try{pageFormat=(PageFormat)pf.clone();updatePrintArea((PrinterJob)null);}catch(RendererException5 e){}}
	public void updatePrintArea(PrinterJob pj){
		// A null job falls back to the default printer job.
		if(null==pj)
			pj=PrinterJob.getPrinterJob();
		Paper paper=pageFormat.getPaper();
		// getPaper returns a copy, so widening it to the full sheet leaves pageFormat untouched;
		// validatePage then trims it to the region the printer can reach.
		paper.setImageableArea(0,0,paper.getWidth(),paper.getHeight());
		PageFormat pfWrk=(PageFormat)pageFormat.clone();
		pfWrk.setPaper(paper);
		imageableArea=toImageableRectangle(pj.validatePage(pfWrk));
		updateLayout();
	}
	public Rectangle getImageableArea(){try{ return new Rectangle(imageableArea); }catch(RendererException5 e){return null;}}

	public int getDrawAreaX(){try{return drawArea.x;}catch(RendererException5 e){return 0;}}
	public int getDrawAreaY(){try{return drawArea.y;}catch(RendererException5 e){return 0;}}
	public int getDrawAreaWidth(){try{return drawArea.width;}catch(RendererException5 e){return 0;}}
	public int getDrawAreaHeight(){try{return drawArea.height;}catch(RendererException5 e){return 0;}}

	public int getPageWidth(){try{return(int)pageFormat.getWidth();}catch(RendererException5 e){return 0;}}
	public int getPageHeight(){try{return(int)pageFormat.getHeight();}catch(RendererException5 e){return 0;}}

	public abstract int print(Graphics g,PageFormat pf,int pageIndex);

	public void paint(Graphics g){ try{applyRenderingHints(g);super.paint(g);}catch(RendererException5 e){}}
	public void print(Graphics g){
		// Render events stay suspended while printing; finally restores the count even if
		// super.print throws.
		adjustSuspendCount(false);
		try{ applyRenderingHints(g);super.print(g);}
		finally{adjustSuspendCount(true);}
	}

	public void exportPdf() {
		// Does nothing unless a document is open; the current page index is saved and restored in
		// finally.
		if (SchedulerApp.isDocumentOpen()) {
			int currenpageIndex = this.pageIndex;
			String fileName=null;this.document = null;
			String reportDir = AppSettings.getReportDir();
			adjustSuspendCount(false);
			try {
				FileChooserWrapper chooser = new FileChooserWrapper(null == reportDir ? SchedulerApp.getDocument().getScheduleDir() : reportDir);
				chooser.setMultiSelectionEnabled(false);
				String exts[] = { "pdf" };
				ExtensionFileFilter filter;
				chooser.addChoosableFilter(filter = new ExtensionFileFilter(exts, "PDF (*.pdf)"));
				chooser.setFileFilter(filter);
				chooser.setApproveButtonText("Save");
				chooser.setDialogTitle("Save as PDF");
				chooser.setSelectedFile(new File(getDefaultFileName()));
				int answer;
				// ask again until the user picks a new file or agrees to overwrite
				do {
					int result = chooser.showSaveDialog(SchedulerApp.getInstance().getContentPane());
					if (result != JFileChooser.APPROVE_OPTION)
						return;
					String selected = chooser.getSelectedFile().toString();
					if (selected == null)
						return;
					fileName = selected.trim();
					if (fileName.length() == 0)
						return;
					// Appends .pdf when getLastSegment of the name is empty.
					if (DisplayUtils.getLastSegment(fileName).length() == 0)
						fileName += ".pdf";
					File file = new File(fileName);
					// A new file ends the loop at once; an existing one asks before overwriting.
					if (!file.exists())
						break;
					// Any other answer shows the save dialog again.
					answer = Dialogs.showQuestion("FILE_OVERWRITE_OK", "78", Messages.packArgs1(fileName));
					if (answer == JOptionPane.CANCEL_OPTION)
						return;
				} while (answer != JOptionPane.YES_OPTION);
				// The finally block sets DEFAULT_CURSOR back.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String defaultFontDirectory = "";
				
				// The font directory is added to the mapper only if it exists as a directory.
				if(PlatformUtils.isMac()) {
					defaultFontDirectory = "\\System\\Library\\Fonts";
				} else {
					String SEPARATOR = "\\";
					defaultFontDirectory = System.getenv().get("SystemRoot") + SEPARATOR + "Fonts";
				}

				document = new Document();
				document.setPageSize(new com.lowagie.text.Rectangle((float) getPageWidth(), (float) getPageHeight()));
				PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(fileName));
				document.open();
				DefaultFontMapper fontMapper = new DefaultFontMapper();
				if (defaultFontDirectory != null && defaultFontDirectory.length() > 0) {
					File fontsDirectory = new File(defaultFontDirectory);
					if (fontsDirectory.isDirectory()) {
						fontMapper.insertDirectory(defaultFontDirectory);
					}
				}
				PdfContentByte cb = pdfWriter.getDirectContent();
				initialize();
				// Pages are drawn from the index left after initialize while isValidPage holds,
				// each after the first on a new PDF page.
				for (boolean first = true; isValidPage(pageIndex); pageIndex++) {
					if (!first)
						document.newPage();
					first = false;
					java.awt.Graphics2D g2d = cb.createGraphics(getPageWidth(), getPageHeight(), fontMapper);
					applyRenderingHints(g2d);
					drawPage(g2d);
					g2d.dispose();
				}
			} catch (Exception e) {
				// An IOException with message "denied" is reported as "Can't generate the PDF
				// file.\n(java.io.IOException:\ndenied)".
				String msg = "Can't generate the PDF file.\n(" + e.getClass().getName();
				String detail = e.getMessage();
				if (detail != null)
					msg = msg + ":\n" + detail + ")";
				else
					msg = msg + ")";
				AppLogger2.logError(msg, "Save - Error");
			} finally {
				// Also runs after the returns inside the dialog loop, so the suspend count, page
				// index and cursor are restored there too.
				adjustSuspendCount(true);
				if (document != null)
					document.close();
				this.pageIndex = currenpageIndex;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			return;
		}
	}

	public Graphics2D prepareGraphics(Graphics2D g2d){
		// Works on a copy so the caller's transform is untouched; translating before scaling keeps
		// the draw-area offset in device units.
		try{ g2d=(Graphics2D)g2d.create();
		g2d.translate(drawArea.x,drawArea.y);
		double sf=scale;
		g2d.scale(sf,sf);
		return g2d;
		}catch(RendererException5 e){return null;}
	}
	public abstract void drawPage(Graphics2D g);

	public abstract void initialize();

	public abstract String getDefaultFileName();
	public abstract String getDescription();



	public void setOffset(int offset) { try{this.offset=offset;updateLayout();}catch(RendererException5 e){}}

	/**
	 * Fires and re-lays out only when the value actually changes; setScaleStyle does the same.
	 */
	public void setScale(double scale){
		double oldScale=this.scale;
		this.scale=scale;
		if(this.scale!=oldScale){
			firePropertyChange(PRINT_SCALE_PROPERTY,null, new Double(this.scale));
			updateLayout();
		}
	}
	public double getScale(){return scale;}

	public void setScaleStyle(PaginationMode layout) {
		PaginationMode oldLayout=this.scaleStyle;
		this.scaleStyle=layout;
		if(this.scaleStyle!=oldLayout){
			firePropertyChange(SCALE_STYLE_PROPERTY,null,this.scaleStyle);
			updateLayout();
		}
	}

	public PaginationMode getScaleStyle(){return scaleStyle;}

	public static ReportRenderer createRenderer(BasePrintable set) {
		// Type 9, 10 and 3 designs get their own renderers, every other type DayBreakRenderer2;
		// strip layouts get StripPageRenderer and anything else null.
		if(set instanceof ReportDesign){
			ReportDesign design = (ReportDesign)set;
			if(design.getReportType() == 9){
				return new CalendarEntryPainter(set);
			}
			else if(design.getReportType() == 10){
				return new FindAllPanel(set);
			} else if(design.getReportType() == 3) return new SimpleRowPainter(set);
			else return new DayBreakRenderer2(set);
		}
		else if(set instanceof StripLayout){
			return new StripPageRenderer(set);
		}
		else
			return null;

	}

	public void onLayoutChanged() {}
	public void addRenderListener(SourceListener listener) {try{listenerList.add(SourceListener.class,listener);}catch(RendererException5 e){}}
	public void removeRenderListener(SourceListener listener) {try{listenerList.remove(SourceListener.class,listener);}catch(RendererException5 e){}}
	public void fireRenderEvent(){
		try{ if(suspendCount==0){
			SourceEvent event=new SourceEvent(this);
			Object listeners[]=listenerList.getListenerList();
			// Walks the class/listener pairs from the end, so the most recently added listener
			// hears first; nothing fires while suspended.
			for(int i=listeners.length-2;i>=0;i-=2){
				if(listeners[i] == SourceListener.class){
					((SourceListener)listeners[i+1]).onSourceEvent(event);
				}
			}
		}}catch(RendererException5 e){}
	}
	/**
	 * false increments; true decrements but never below zero.
	 */
	public void adjustSuspendCount(boolean enable){try{ if(!enable)
		suspendCount++;
	else if(suspendCount>0) suspendCount--;}catch(RendererException5 e){}}

	private final void applyRenderingHints(Graphics g)
	{
		// Fractional metrics on and text antialiasing off, applied to paint, print and PDF pages
		// alike.
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
	}

 	private final void updateLayout(){
 		// No-op until a page format is set; the draw origin is then pushed to at least the
 		// printer's imageable origin.
 		try{ if(pageFormat==null)
			return;
		drawArea=computeDrawArea();
		if(imageableArea!=null){
			drawArea.x=Math.max(drawArea.x,imageableArea.x);
			drawArea.y=Math.max(drawArea.y,imageableArea.y);
		}
		renderedHeight=drawArea.height;
		renderedWidth=drawArea.width;
		onLayoutChanged();}catch(RendererException5 e){}
	}

	public Rectangle2D getScaledPageBounds(){try{double[] corners=new double[4];Rectangle2D rect=new Rectangle2D.Double();
		corners[0]=corners[2]=imageableArea.x;
		corners[1]=corners[3]=imageableArea.y;
		corners[2]+=imageableArea.width;
		corners[3]+=imageableArea.height;
		// Imageable corners are made relative to the draw area, divided by scale under REFIT, then
		// shrunk by 1: imageable (18,18,576,756), draw origin (36,36), scale 2 give a frame from
		// (-9,-9) to (278,368).
		corners[0]-=drawArea.x;corners[2]-=drawArea.x;
		corners[1]-=drawArea.y;corners[3]-=drawArea.y;

		if(scaleStyle==PaginationMode.REFIT)
			for(int i=0;i<corners.length;i++)
				corners[i]/=scale;
		rect.setFrameFromDiagonal(corners[0],corners[1],corners[2]-1,corners[3]-1);
		return rect;}catch(RendererException5 e){return null;}
	}

	private static Rectangle toImageableRectangle(PageFormat pf){ try{return createRectangle(pf.getImageableX(),pf.getImageableY(),pf.getImageableWidth(),pf.getImageableHeight());}catch(RendererException5 e){return null;}}
	/**
	 * Origin rounds up and size truncates: x 17.5 becomes 18, width 576.9 becomes 576.
	 */
	private static Rectangle createRectangle(double x,double y,double w,double h){try{return new Rectangle((int)Math.ceil(x),(int)Math.ceil(y),(int)w,(int)h);}catch(RendererException5 e){return null;}}

	private final Rectangle computeDrawArea(){
		// Starts from the overlap of the printer's area and the page format's imageable area,
		// width reduced by offset.
		Rectangle clippedImageableArea=imageableArea.intersection(toImageableRectangle(pageFormat));
		double x=clippedImageableArea.x,y=clippedImageableArea.y;
		double imageableWidth=clippedImageableArea.width,imageableHeight=clippedImageableArea.height;
		double width=imageableWidth-offset;
		// With overlap (36,36,540,720), offset 10 and scale 2: REFIT gives (46,36,265,360), ZOOM
		// gives (92,72,530,720), any other style (36,36,530,720).
		if(scaleStyle==PaginationMode.REFIT){
			width/=scale;
			imageableHeight/=scale;
			x+=offset;
		}
		if(scaleStyle==PaginationMode.ZOOM){
			x=(x+offset)*scale;
			y*=scale;
		}
		return createRectangle(x,y,width,imageableHeight);
	}
}
