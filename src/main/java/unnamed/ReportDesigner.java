/*
 * Edits a ReportDesign on a canvas: setTarget copies each band's items into shapes and builds one
 * RedFlagElement handle per band, stacked top to bottom, and syncAreasToReport later writes handle
 * bounds and the shapes grouped under each handle back into the bands. Dragging a divider through
 * moveArea pushes an undo snapshot, resizes that band's handle and shifts every later band and its
 * shapes by the same amount. When the settings dialog changes the report type, shape names are
 * reloaded from the new filter and shapes that don't suit the new type are converted to text boxes
 * or removed. save, restore and clone keep handles and the divider lines in shapes paired,
 * matching a line to the handle whose zOrder equals its sections value.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import javax.swing.JOptionPane;

/**
 * Canvas for editing a ReportDesign. handles holds one RedFlagElement per band, and shapes holds every
 * band item plus each handle's line.
 */
public class ReportDesigner extends DesignCanvas implements PageFormatCallback {
	/**
	 * Stays null when getLogger throws, because the static block assigns through a local so the
	 * final field is set exactly once.
	 */
	private static final LogService.Log logger;
	private ReportDesign report;
	/**
	 * Name the report had when loaded, passed to the layout dialog as its original name.
	 */
	private String designTitle = "";

	static{
		LogService.Log tempLog=null;
		try{
			tempLog= LogService.getInstance().getLogger(ReportDesigner.class);
		}catch(DesignerException e){}
		logger=tempLog;
	}

	public ReportDesigner(GUIDesignerDialog dialog){super(dialog,20);}

	/**
	 * Bands are stacked top to bottom, each handle starting AreaDivider.LINE_COUNT below the
	 * previous band. Heights 100 and 50 put the second handle at 100 + LINE_COUNT.
	 */
	public void setTarget(BasePrintable source){
		try{this.report=(ReportDesign)source;
		designTitle = report.getName();
		int top=0;
		for(int i=0;i<report.getBandCount();i++){
			DesignArea area=report.getBand(i);
			ArrayList list=area.getItems();
			if(list!=null){
				// Band items enter shapes in band order; of these, only TextBox shapes also get
				// their editor added as a child component.
				shapes.addAll(list);
				int num=list.size();
				for(int j=0;j<num;j++){
					CanvasShape shape=(CanvasShape)list.get(j);
					if(shape instanceof TextBox)
						add(shape.getEditor());
				}
			}
			RedFlagElement handle=new RedFlagElement(area.key);
			handle.setBounds(0,top,area.getWidth(),area.getHeight());
			handles.add(handle);
			top+=area.getHeight()+AreaDivider.LINE_COUNT;
			// Each handle's line follows its band's items, so shapes interleaves items and divider
			// lines band by band.
			shapes.add(handle.getLine());
		}
		validate();resizeToReport();
		showMessage("Report Designer: "+this.report.getName());
		// A DesignerException part way stops loading, with the bands already processed left in
		// shapes and handles.
		logger.info(" Report designer ");}catch(DesignerException e){}
	}

	/**
	 * Syncs first so the returned design carries the canvas's current items and band sizes; null
	 * on DesignerException.
	 */
	public BasePrintable getTarget(){try{syncAreasToReport();return report;}catch(DesignerException e){return null;}}

	/**
	 * Stores design.clone() instead of design; on DesignerException report keeps its previous
	 * value.
	 */
	public void setReport(ReportDesign design) {try{report=(ReportDesign)design.clone();}catch(DesignerException e){}}

	public String[] getElementNames(){
		// Column names depend on the report type and both inclusion flags; null on
		// DesignerException.
		try{ReportColumns ds=ReportColumns.create(report.getReportType(),report.isIncludeDayBreaks(),report.isIncludeBanners());
		return ds.getColumnNames();}catch(DesignerException e){return null;}
	}

	public void configurePage(PageFormat fmt) {
		// Reference comparison: only the very same PageFormat object returns early, an equal but
		// distinct one is processed.
		try{if(fmt==report.getPageFormat())
			return;
		fmt=PrinterJob.getPrinterJob().validatePage(fmt);
		// Cleared before resizing, so undo cannot step back to snapshots taken at the old page
		// width.
		undoManager.clear();
		int newWidth = ReportDesign.imageableWidthOf(fmt);
		int numberOfAreas = handles.size();
		int prevY = 0;
		int prevWidth = 0;
		RedFlagElement handle = null;
		for(int i = 0; i<numberOfAreas; i++) {
			handle = (RedFlagElement)handles.get(i);
			prevY = prevY + handle.getBounds().height;
		}
		// Width comes from the last handle; with no handles it stays 0 and the loop below does
		// nothing.
		if(numberOfAreas>0) {
			prevWidth = handle.getBounds().width;
		}
		// Only widths change: new width 540 and last handle width 500 give every handle
		// resizeBy(40, 0), heights untouched.
		int widthDiff = newWidth-prevWidth;
		for(int i = 0; i<numberOfAreas; i++) {
			handle = (RedFlagElement)handles.get(i);
			handle.resizeBy(widthDiff,0);
		}
		report.setPageFormat(fmt);resizeToReport();setDirty(true);}catch(DesignerException e){}
	}

	private final void resizeToReport(){try{setContentSize(report.getPrintableWidth(),report.getPrintableHeight());}catch(DesignerException e){}}

	/**
	 * Changes are applied only when the dialog's mode is 0; getTarget syncs the bands before the
	 * dialog sees the design.
	 */
	public void showDesignerSettings() {
		if(Utility.isEmpty(report.description)){ report.description=report.getFirstValue(); }
		int oldType = report.getReportType();
		ReportLayoutDialog dialog = new ReportLayoutDialog(this,(ReportDesign)getTarget());
		dialog.setOriginalName(designTitle);
		dialog.setVisible(true);
		if(dialog.getMode() == 0) {
			showMessage("Report Designer: "+report.getName());
			resizeToReport();setDirty(true);
			int type = report.getReportType();
			String keys[];
			// Types 3, 1 and 9 each reload shape names from their own filter's column list; other
			// types keep the current names.
			if(report.getReportType()==3) {
				CastMemberList list = (CastMemberList)report.buildFilter();
				keys = list.getColumnNames3();
				super.designer.setShapeNames(keys);
				updateBoardLabels();
			} else if(report.getReportType()==1) {
				ItemList list = (ItemList)report.buildFilter();
				keys = list.getExtraKeys();
				super.designer.setShapeNames(keys);
			} else if(report.getReportType()==9) {
				SchedulePageList list = (SchedulePageList)report.buildFilter();
				keys = list.getColumnNames2();
				super.designer.setShapeNames(keys);
			}
			// Shapes are converted only when the type changed, and history is cleared afterwards
			// so undo never restores shapes of the old type.
			if(type!=oldType)
				convertShapes();
			clearHistory();
			PrintPreviewFrame frame =
				(PrintPreviewFrame) SchedulerApp.getPanel(110);
			// Preview is refreshed only when panel 110 currently exists.
			if(frame!=null)
				showPrintPreview();
		}
	}

	private final void convertShapes() {
		// Types 9 and 1 also clear the data source, type 3 does not; afterwards every IntSetter
		// shape is given the new type.
		if(report.getReportType()==9) {
			applyTypeNineRules();
			report.clearDataSource();
		} else if(report.getReportType()==1) {
			applyTypeOneRules();
			report.clearDataSource();
		} else if(report.getReportType()==3) {
			applyTypeThreeRules();
		}
		for(CanvasShape shape:shapes)
			if(shape instanceof IntSetter)
				((IntSetter)shape).setValue(report.getReportType());
	}

	private final void applyTypeOneRules() {
		// Walks backwards so removing the shape at i doesn't shift shapes not yet visited;
		// zero-result shapes are kept as they are.
		for(int i = shapes.size()-1; i>=0; i--) {
			CanvasShape shape = shapes.get(i);
			if(ReportColumns.isZeroResult(shape.getEditor()))
				continue;
			// Script-row-by-day shapes become text boxes with source type 1; board column shapes
			// are dropped.
			if(ReportColumns.isScriptRowByDayNode(shape.getEditor())) {
				TextBox newShape = convertToTextShape(shape, 1);
				removeShape(shape);
				addShape(newShape);
				continue;
			}
			if(ReportColumns.isBoardColumnNode(shape.getEditor())) {
				removeShape(shape);
				continue;
			}
		}
	}

	private final void applyTypeNineRules() {
		for(int i = shapes.size()-1; i>=0; i--) {
			CanvasShape shape = shapes.get(i);
			if(ReportColumns.isZeroResult(shape.getEditor()))
				continue;
			// Script-row key shapes become text boxes with source type 5; board column shapes are
			// dropped.
			if(ReportColumns.isScriptRowKeyNode(shape.getEditor())) {
				TextBox newShape = convertToTextShape(shape, 5);
				removeShape(shape);
				addShape(newShape);
			}
			else if(ReportColumns.isBoardColumnNode(shape.getEditor())) {
				removeShape(shape);
			}
		}

	}

	private final void applyTypeThreeRules() {
		for(int i = shapes.size()-1; i>=0; i--) {
			CanvasShape shape = shapes.get(i);
			TextElement element = shape.getEditor();
			// Shapes without an editor are left alone; both script-row kinds become text boxes
			// with source type 1.
			if(element==null)
				continue;
			if(ReportColumns.isZeroResult(element))
				continue;
			if(ReportColumns.isScriptRowByDayNode(element)||ReportColumns.isScriptRowKeyNode(element)) {
				TextBox newShape = convertToTextShape(shape, 1);
				removeShape(shape);
				addShape(newShape);
				continue;
			}
			// Node types four and six and id-list shapes are dropped outright.
			if(ReportColumns.isNodeTypeFour(element)||ReportColumns.isNodeTypeSix(element)||ReportColumns.isIdListNode(element)) {
				removeShape(shape);
				continue;
			}
		}
	}

	private final TextBox convertToTextShape(CanvasShape oldShape, int sourceType) {
		// The new box keeps the old label, font and alignment, then its editor copies the old
		// editor's style; null on DesignerException.
		try{TextBox newShape = new TextBox(1, sourceType, oldShape.getLabel(), oldShape.getEditor().getFont(), oldShape.getEditor().getAlign());
		  	newShape.setData(oldShape);
		  	TextElement editor = newShape.getEditor();
		  	editor.copyStyle(oldShape.getEditor());
		  	newShape.setContent(editor);
		  	return newShape;
		}catch(DesignerException e){ return null; }
	}

	private final void updateBoardLabels() {
		for(int i = shapes.size()-1; i>=0; i--) {
			TextElement element = shapes.get(i).getEditor();
			if(element==null)
				continue;
			// Only report-column editors are touched, and each is treated as a BoardLabel.
			if(!ReportColumns.isReportColumnNode(element))
				continue;
			BoardLabel data = (BoardLabel)element;
			data.onValueChanged(report.getFirstValue());
			// Field names take the form firstValue:mode; a default category name forces mode
			// "Element Name", otherwise the label's own mode is kept, so "Dept" with mode "Title"
			// gives "Dept:Title".
			if(CategoryRegistry.isDefaultName(
											report.getFirstValue()))
			{
				data.setFieldName(report.getFirstValue() + ":" +
													"Element Name");
				data.setDisplayMode("Element Name");
			} else
			{
				data.setFieldName(
									report.getFirstValue() + ":" +
									data.getDisplayMode());
			}
		}
	}

	public void showPageSetup() {
		// Hands this canvas and the report's page format to the desktop's printComponent.
		try{SchedulerApp.getDesktop().printComponent(this,report.getPageFormat());}catch(DesignerException e){}
	}

	public void showPrintPreview() {
		// Two separate errors: no records at all, or a renderer with no pages for the current
		// selection.
		try{if(!report.hasContent()){
			AppLogger2.logError("No report records are available for printing.","Error");
		}else{
			ReportRenderer renderer = ReportRenderer.createRenderer(this.report);
			if (renderer.hasPages()) {
				// Bands are synced before properties are bound so the renderer sees current band
				// contents.
				syncAreasToReport();
				bindProperties(renderer, this.report);
			} else {
				AppLogger2.logError("No report records are available for printing\nmatching your Print/View selection criteria.","Error");
			}
		}}catch(DesignerException e){}
	}

	public boolean moveArea(AreaDivider anchor, double distanceX, double distanceY)
	{
		RedFlagElement handle = findArea(anchor);
		// Shrinking by more than the band's height is refused: height 30 with distanceY -40
		// returns false.
		if(distanceY<0.0D&&((double)handle.getBounds().height<-distanceY))
			return false;
		if((distanceY>0.0D)&&(!canFitBelow(distanceY)))
			return false;
		int areaIndex = handles.indexOf(handle);
		int areaNumber = handles.size();
		// Shapes are grouped by band before the resize, so later moves shift each band's original
		// members.
		ArrayList updatedAreas[] = groupShapesByHandle();
		HashMap<Object, Object> backupDataSource = new HashMap<Object, Object>();
		pushUndo(this);
		peekUndo();
		handle.resizeBy((int)distanceX,(int)distanceY);
		// If the resized band's shapes no longer fit, the resize is reversed below and false
		// returned.
		if(canMoveAll(updatedAreas[areaIndex],0.0D,0.0D))
		{
			if(++areaIndex>=0&areaIndex<areaNumber)
			{
				// Every band after the moved one shifts vertically by distanceY, along with its
				// shapes.
				for(int i = areaIndex; i<areaNumber; i++)
				{
					handle = (RedFlagElement)handles.get(i);
					moveAllY(updatedAreas[i],distanceY);
					handle.moveVertically((int)distanceY);
				}
			}

			setDirty(true);
			super.designer.repaint();
			return true;
		}
		handle.resizeBy((int)(-distanceX),(int)(-distanceY));
		return false;
	}

	private final boolean canFitBelow(double distance)
	{
		// Tests against the last handle only, strictly below printable height: y 700, height 50,
		// distance 20 gives 770, allowed only if printable height exceeds 770.
		ArrayList list = handles;
		RedFlagElement handle = (RedFlagElement)list.get(list.size() - 1);
		Rectangle bounds = handle.getBounds();
		return bounds.y + bounds.height + (int)distance<report.getPrintableHeight();
	}

	private final RedFlagElement findArea(AreaDivider line)
	{
		try{
		  	int num = handles.size();
		  	for(int i = 0; i<num; i++)
		  	{
			RedFlagElement handle = (RedFlagElement)handles.get(i);
			if(handle.zOrder==line.getSections())
			return handle;
		  }

		}catch(DesignerException e){}
		return null;
	}

	private final void syncAreasToReport()
	{
		try{
		  	// Relies on handle i and band i describing the same band; each band takes the handle's
		  	// bounds and its grouped shapes.
		  	ArrayList updatedAreas[] = groupShapesByHandle();
		  	for(int i = 0,size = updatedAreas.length; i<size; i++)
		  	{
			RedFlagElement handle = (RedFlagElement)handles.get(i);
			DesignArea area = report.getBand(i);
			Rectangle bounds = handle.getBounds();
			area.setItems(updatedAreas[i]);
			area.setWidth(bounds.width);
			area.setHeight(bounds.height);
			area.x = bounds.x;
			area.y = bounds.y;
		  }
		}catch(DesignerException e){}
	}

	public int computeMode(boolean undo){
		// Clean canvas gives 1; dirty without undo gives 0; otherwise the save question's answer,
		// with any non-yes answer returned unchanged.
		if(!isDirty()){
			return 1;
		}

		if(!undo){
			return 0;
		}
		int result=Dialogs.showQuestion("Do you want to save the changes?", "Save");
		if(result != JOptionPane.YES_OPTION){
			return result;
		}
		ReportDesignRegistry registry = null;
		if(SchedulerApp.isDocumentOpen()){
			registry = SchedulerApp.getDocument().getReportDesign();
		}
		// A design whose key is not registered but whose name is already used elsewhere is refused
		// with 2, and the canvas stays dirty.
		if(( null != registry ) &&
		   ((!registry.containsKey(report.getUniqueKey())) &
		   (registry.findByName(
		   report.getName()) != null)))
		{
			AppLogger2.logWarning("Duplicate Report Design Name. Try again.","Save");
			return 2;
		}
		// Only on a clean save does dirty reset, returning YES_OPTION.
		setDirty(false);
		return result;
	}

	// *** Persist info for a Report Design ****************************

	@SuppressWarnings("unchecked")
	public void save(HashMap map)
	{
		super.save(map);
		// Each AreaDivider in the saved shape list that has a matching handle is replaced by the
		// line of a cloned handle, and the clones are stored under AreaList, so saved lines and
		// handles stay paired; unmatched dividers stay as they are.
		ArrayList list = (ArrayList)map.get("ShapeList");
		if(list!=null)
		{
			ArrayList areas = new ArrayList();
			for(int i = 0,size = list.size(); i<size; i++)
			{
				CanvasShape shape = (CanvasShape)list.get(i);
				if(shape instanceof AreaDivider)
				{
					RedFlagElement handle = findArea((AreaDivider)shape);
					if(handle!=null)
					{
						RedFlagElement areaCopy = (RedFlagElement)handle.clone();
						list.set(i,areaCopy.getLine());
						areas.add(areaCopy);
						continue;
					}
						continue;
				}
			}

			map.put("AreaList",areas);
		}
	}

	// *** Restoration of Report Design info **************************

	public void restore(HashMap map)
	{
		// Handles are replaced before super.restore; with no AreaList entry the current handles
		// are kept.
		ArrayList areas = (ArrayList)map.get("AreaList");
		if(areas!=null)
		{
			handles.clear();
			handles.addAll(areas);
		}
		super.restore(map);
	}

	// ****** Clone this designer *********************************

	public Object clone()
	{
		// The freshly constructed designer is returned unchanged if super.clone or any copy step
		// throws.
		ReportDesigner clonedCanvas = new ReportDesigner(super.designer);
		try{
		  	clonedCanvas = (ReportDesigner)super.clone();
		  	clonedCanvas.canvasBounds = new Rectangle(canvasBounds);
		  	clonedCanvas.handles = copyHandles();
		  	clonedCanvas.shapes = copyShapes();
		  	clonedCanvas.dirty = dirty;
		  	clonedCanvas.designTitle = designTitle;
		 	// A null report is replaced by a new ReportDesign in the copy.
		 	clonedCanvas.report = report != null ? (ReportDesign)report.clone() : new ReportDesign();
		 	// Divider lines in the copied shapes are swapped for the lines of the copied handles
		 	// so findArea pairs them in the copy.
		 	for(int i = 0,size=clonedCanvas.shapes.size(); i<size; i++)
			{
			CanvasShape shape = clonedCanvas.shapes.get(i);
			if(shape instanceof AreaDivider)
			{
				RedFlagElement handle = clonedCanvas.findArea((AreaDivider)shape);
				if(handle!=null)
				{
					clonedCanvas.shapes.set(i,handle.getLine());
				}
			}
		  }

		}catch(CloneNotSupportedException cexc){}
		catch(Exception e){}
		return clonedCanvas;
	}

	private final void copyUndoHistory(DesignCanvas source) {
		// Returns without change unless the source is a ReportDesigner with an undo stack;
		// otherwise the stack is rebuilt from clones in the same bottom-to-top order.
		try{ if(source==null)
			return;
		if(!(source instanceof ReportDesigner))
			return;
		if(source.undoStack==null)
			return;
		undoStack.clear();
		for(int i = 0; i<source.undoStack.size(); i++)
		{
			ReportDesigner sourceItem = (ReportDesigner)source.undoStack.get(i);
			undoStack.push((ReportDesigner)sourceItem.clone());
		}
		}catch(DesignerException e){}
	}

	private final Stack<DesignCanvas> cloneUndoStack()
	{
		try{
		  	// Clones each snapshot bottom first, keeping stack order; null on DesignerException.
		  	Stack newStack = new Stack();
		  	for(int i = 0; i<undoStack.size(); i++)
			newStack.push((ReportDesigner)((ReportDesigner)undoStack.get(i)).clone());
			return newStack;
		}catch(DesignerException e){ return null; }
	}
}
