package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.Tracer;
import unnamed.Strip;
import unnamed.LogService;
import unnamed.ExportContext;
import unnamed.ExportException;
import unnamed.ExportFormat;
import unnamed.MmsTextEncoder;
import unnamed.CalendarModel;
import unnamed.Stripboard;
import unnamed.StripBoards;
import unnamed.StripView3;

//
//   StripboardsExport is a {@link ExportFormat} implementation that exports
//   the user's strip boards. The actual technical details of how the strip
//   boards are written are encapsulated in the native methods.
//
//
public class StripboardsExport implements ExportFormat {

  private static LogService.Log log;

  private static final String    tag = "StripboardsExport";

  //  export document title :
  //
  private static final String exportTitle = "Strip Boards";

  // One day in seconds
  public static final long SECONDS_PER_DAY= 	(60 * 60 * 24);	

  private static int maxBoards = 10;
  private static int maxNameLength = 31;

  static {
    try {
      log =  LogService.getInstance().getLogger(StripboardsExport.class);      
    }
    catch (ExportException ees) {
     	;
    }
  }
  
  @Override
  public boolean export (ExportContext ctx) {

    try {

      initializeStripBoard();
      StripBoards boards = ctx.getProject().getStripBoards();

      Stripboard [] array = boards.getBoardArray();
      Stripboard activeBoard = boards.getActiveBoard();    

      // The active board is always created and written first, and 1 is then passed as the active
      // index, so the other boards follow it in the order of the board array.
      long dest = createNewStripBoard ();
      writeBoardInfo (dest, activeBoard);
      writeStripIds(dest, activeBoard);
      setActiveStripBoardIndex(1);  

      // The count starts at 1 for the active board, so at most maxBoards boards are written in
      // all: with 10, that is the active board and up to 9 others.
      int total = 1;
      for (int i=0; i<array.length && total < maxBoards; i++) {
	// This is an identity check: the active board was already written above and is skipped here.
	if (activeBoard != array[i])
	  {
	    String boardname = array[i].getName();

	    // With too many boards, the untitled ones are skipped.
	    if (array.length > maxBoards && boardname.equalsIgnoreCase("Untitled")) 
	      continue;
	    else {

	      dest = createNewStripBoard ();
	      writeBoardInfo (dest, array[i]);
	      writeStripIds(dest, array[i]);
	      total++;
	    }
	  }
      }

      
      log.info ("Strip Board Exported");

      return true;
      
    } catch (Exception ex) {

      // Not much we can do at this point, just log the error...
      //
      log.error ("Error in Strip Board Export" + ex);
      // Any exception, including one from the native calls, ends the export with false.
      Tracer.traceError ("Error in Strip Board Export",
				     tag, "export", ex);
      return false;
    }
  }
  
  private final void exportBoard (Stripboard board) {
   
    try {

      long dest  = createNewStripBoard();
      writeBoardInfo(dest, board);
      writeStripIds(dest, board);

    } 
    catch (ExportException ex)
      {}
   
    
  }
  
  private final void writeStripIds (long dest, Stripboard board) {

    ArrayList items = board.getScheduledList().collectNodes(false);
    int size = items.size();

    ArrayList ids = new ArrayList();

    //  Insert the pie piece id of every strip that has one.
    //
    for (int i = 0; i < size; i++) {

      // Every item must be a StripView3, or the cast throws.
      StripView3 node = (StripView3)items.get(i);
      Strip dp = node.getStrip();
      String id = dp.getKey();

      // Strips of type 3 are skipped.
      //
      if (dp.getType() != 3) {
	// Find the number of the piece.    
	//
	int filetype = MmsTextEncoder.getScheduleIndex(id);
	// A code of -1 means no piece, and that strip is left out. The list can therefore be shorter
	// than the strip count, and it keeps strip order.
	if (filetype != -1)
	  ids.add (new Integer (filetype));
      }
   }

   short [] stripids = new short [ids.size()];
   
   for (int m = 0; m < ids.size(); m++) {
     int value = ((Integer)ids.get(m)).intValue();
     stripids[m] = (short)value;
   }

   setStripIDList (dest, stripids, stripids.length);
   
   return;  
  }
  
  private final void writeBoardInfo (long dest, Stripboard board) {

    String name = board.getName();
    // Names longer than maxNameLength (31) are cut. A 40-character name keeps its first 31
    // characters.
    if (name.length() > maxNameLength)
      name = name.substring(0, maxNameLength);
    // The length passed is the length of the encoded bytes.
    byte [] nameBytes = MmsTextEncoder.encodeLatin (name);

    setStripBoardName (dest, nameBytes, nameBytes.length);

    ArrayList strips = board.getScheduledList().collectNodes(false);
   
    
    
    int stripCount = strips.size();
    // One less than the number of strips is written. For example, 12 strips gives 11.
    setStripsCount(dest, stripCount -1);

    ArrayList overflow = board.getUnscheduledList().collectNodes(false);
      
    int total = stripCount + overflow.size();
   
    // Overflow strips are counted here, and 2 is subtracted. For example, 12 strips and 3 overflow
    // strips give 13.
    setTotalStripsCount (dest, total - 2);
   
    writeDates (dest, board);
  }

  private final void writeDates (long dest, Stripboard board) {

    // On an ExportException the method returns, and no dates are written for this board.
    try {

    CalendarModel pcal = board.getCalendar();

    // Start date of the schedule.
    Date scheduleStart = pcal.getStartDate();  

    // Production start date of the schedule.
    Date scheduleProdStart = pcal.getProductionStartDate();  

    // Reference date of the strip board.
    Date refDate = board.getEndDate();

    // Date used for the end of post production.
    Date postEnd = pcal.getWrapDate();

    // The dates are written relative to a 1904-01-01 base date.
    Calendar c = Calendar.getInstance();
    // The base date uses the default time zone, and the millisecond field is not set. Rounding to
    // whole days absorbs the leftover milliseconds.
    c.set(Calendar.YEAR, 1904);
    c.set(Calendar.MONTH, 0);
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY,  0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    Date base1904 = c.getTime();


    // The modified date is the current date.
    c = Calendar.getInstance();
    Date now = c.getTime();
    // Subtracting two millisecond times and rounding to the nearest day gives a whole day count.
    // For example, 100 days gives a modified date of 100 * 86400 = 8,640,000 seconds.
    long differenceInMilliseconds = now.getTime() - base1904.getTime();
    double differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    long daysSince1904           = Math.round( differenceInDays );
     
    // Seconds since the 1904 base date, rounded to whole days.
    //
    long modifiedDate = SECONDS_PER_DAY * daysSince1904;

    differenceInMilliseconds = scheduleStart.getTime() - base1904.getTime();
    differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    daysSince1904           = Math.round( differenceInDays );
    long scheduleStartDate = SECONDS_PER_DAY * daysSince1904;

    // This subtracts the start date from itself, so the prep start offset is always 0 days.
    differenceInMilliseconds = scheduleStart.getTime() - scheduleStart.getTime();
    differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    daysSince1904           = Math.round( differenceInDays );
    long scheduleStartToPrepStart = daysSince1904;

    // This is the number of days from the schedule start to the production start. For example,
    // a production start 30 days after the start gives 30.
    differenceInMilliseconds = scheduleProdStart.getTime() - scheduleStart.getTime();
    differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    daysSince1904           = Math.round( differenceInDays );
    long scheduleStartToProdStart = daysSince1904;

    differenceInMilliseconds = refDate.getTime() - scheduleStart.getTime();
    differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    Math.round( differenceInDays );

    differenceInMilliseconds = postEnd.getTime() - scheduleStart.getTime();
    differenceInDays       = differenceInMilliseconds / (1000D * 60D * 60D * 24D);
    daysSince1904           = Math.round( differenceInDays );
    long scheduleStartToEndPost = daysSince1904;

    
    setBoardModifiedDate(dest, modifiedDate);
    setBoardBaseDate (dest,scheduleStartDate); 
    // The day offsets are narrowed to 16 bits, so offsets above 32767 days do not keep their
    // value.
    short prepstart = (short)scheduleStartToPrepStart;
    setBoardPrepStart (dest, prepstart);
    short prodstart = (short)scheduleStartToProdStart;
    setBoardProdStart(dest, prodstart);
    short endpostdate = (short)scheduleStartToEndPost;
    setBoardEndPost(dest, endpostdate);

  }catch (ExportException ex)
    {return;}
  }

  @Override
  public String getExtension(){
      return exportTitle;
  }

  public native void  initializeStripBoard ();

  public native long  createNewStripBoard();
  
  public native void  setStripBoardName (long destination, byte[] boardName, int size);
         
  public native void  setBoardBaseDate (long destination, long päaseDate);

  public native void  setBoardModifiedDate (long destination, long päaseDate);

  public native void  setBoardPrepStart (long destination, short prepDate);
  
  public native void  setBoardProdStart (long destination, short endDate);

  public native void  setBoardEndPost (long destination, short endPostDate);
  
  public native void  setStripsCount (long destination, int stripscount);
  
  public native void  setTotalStripsCount (long destination, int stripscount);
  
  public native void  setStripIDList (long destination, short [] stripIds, int size);

  public native void  setActiveStripBoardIndex (int activeBoardIndex);

  
 
}
