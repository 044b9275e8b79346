package unnamed;

import java.util.ArrayList;

/**
 * Static helpers that write text as Windows-1252 bytes and give shared access to the cached lookup
 * tables.
 */
public class MmsTextEncoder
{
  /**
   * Each pair holds a field code as a decimal string and the field label that findEscapeCode
   * matches. Codes must parse as a byte, from -128 to 127.
   */
  public static String[][] outkeyEntityNames = null;
  static
  {
    try
    {
      outkeyEntityNames = new String[][]
      {
        { "6", ReportColumns.DN_LABEL },
        { "8", ReportColumns.IE_LABEL },
        { "10", ReportColumns.LOCATION_LABEL },
        { "11", ReportColumns.SCRIPT_PAGES_LABEL },
        { "14", ReportColumns.SCENES_LABEL },
        { "15", ReportColumns.SCRIPT_DAY_LABEL },
        { "16", ReportColumns.SCRIPT_PAGE_LABEL },
        { "17", ReportColumns.SEQUENCE_LABEL },
        { "18", ReportColumns.SET_LABEL },
        { "19", ReportColumns.SHEET_LABEL },
        { "21", ReportColumns.SYNOPSIS_LABEL },
        { "4", ReportColumns.CURRENT_STRIP_LABEL },
        { "5", ReportColumns.SHOOTING_DATE_LABEL },
        { "7", ReportColumns.FILE_NAME_LABEL },
        { "12", ReportColumns.REPORT_NAME_LABEL },
        { "13", ReportColumns.PAGE_NUMBER_LABEL },
        { "20", ReportColumns.SCHEDULE_DAY_NUMBER_LABEL },
        { "22", ReportColumns.TIME_LABEL },
        { "23", ReportColumns.TODAYS_DATE_LABEL },
        { "24", ReportColumns.TOTAL_STRIPS_LABEL },
        { "49", ReportColumns.WEEKDAY_LABEL },
        { "52", ReportColumns.PICTURE_TITLE_LABEL },
        { "53", ReportColumns.PROD_NO_LABEL },
        { "54", ReportColumns.COMPANY_LABEL },
        { "55", ReportColumns.DIRECTOR_LABEL },
        { "56", ReportColumns.PRODUCER_LABEL },
        { "57", ReportColumns.UPM_LABEL },
        { "58", ReportColumns.ASST_DIRECTOR_LABEL },
        { "59", ReportColumns.ART_DIRECTOR_LABEL },
        { "60", ReportColumns.SET_DRESSER_LABEL },
        { "61", ReportColumns.SCRIPT_DATED_LABEL },
        { "62", ReportColumns.PREPARED_BY_LABEL },
        { "63", ReportColumns.TIMING_LABEL },
        { "64", ReportColumns.EPISODE_NO_LABEL },
        { "65", ReportColumns.MISC1_LABEL },
        { "66", ReportColumns.MISC2_LABEL },
        { "67", ReportColumns.MISC3_LABEL },
        { "68", ReportColumns.MISC4_LABEL }
      };
    }
    catch( EncodingException p)
    {}
  }

  /**
   * Characters from U+00A0 to U+00FF need no entry, because Windows-1252 uses the same codes for
   * them.
   */
  public static char[][] cp1252Map = null;
  /**
   * Pairs of a Windows-1252 byte value and the Unicode character it stands
   * for, for the characters whose codes differ from their Unicode values.
   **/
  static
  {
    try
    {
      cp1252Map = new char[][]
      {
        { (char) 128, (char) 8364 } // 0x80 -> EURO SIGN
        , { (char) 130, (char) 8218 } // 0x82 -> SINGLE LOW-9 QUOTATION MARK
        , { (char) 131, (char) 402 } // 0x83 -> LATIN SMALL LETTER F WITH HOOK
        , { (char) 132, (char) 8222 } // 0x84 -> DOUBLE LOW-9 QUOTATION MARK
        , { (char) 133, (char) 8230 } // 0x85 -> HORIZONTAL ELLIPSIS
        , { (char) 134, (char) 8224 } // 0x86 -> DAGGER
        , { (char) 135, (char) 8225 } // 0x87 -> DOUBLE DAGGER
        , { (char) 136, '^' } // 0x88 -> MODIFIER LETTER CIRCUMFLEX
        // ACCENT
        , { (char) 137, (char) 8240 } // 0x89 -> PER MILLE SIGN
        , { (char) 138, (char) 352 } // 0x8A -> LATIN CAPITAL LETTER S WITH
        // CARON
        , { (char) 139, (char) 8249 } // 0x8B -> SINGLE LEFT-POINTING ANGLE
        // QUOTATION MARK
        , { (char) 140, (char) 338 } // 0x8C -> LATIN CAPITAL LIGATURE OE
        , { (char) 142, (char) 381 } // 0x8E -> LATIN CAPITAL LETTER Z WITH
        // CARON
        , { (char) 145, (char) 8216 } // 0x91 -> LEFT SINGLE QUOTATION MARK
        , { (char) 146, (char) 8217 } // 0x92 -> RIGHT SINGLE QUOTATION MARK
        , { (char) 147, (char) 8220 } // 0x93 -> LEFT DOUBLE QUOTATION MARK
        , { (char) 148, (char) 8221 } // 0x94 -> RIGHT DOUBLE QUOTATION MARK
        , { (char) 149, (char) 8226 } // 0x95 -> BULLET
        , { (char) 150, (char) 8211 } // 0x96 -> EN DASH
        , { (char) 151, (char) 8212 } // 0x97 -> EM DASH
        , { (char) 152, '~' } // 0x98 -> SMALL TILDE
        , { (char) 153, (char) 8482 } // 0x99 -> TRADE MARK SIGN
        , { (char) 154, (char) 353 } // 0x9A -> LATIN SMALL LETTER S WITH
        // CARON
        , { (char) 155, (char) 8250 } // 0x9B -> SINGLE RIGHT-POINTING ANGLE
        // QUOTATION MARK
        , { (char) 156, (char) 339 } // 0x9C -> LATIN SMALL LIGATURE OE
        , { (char) 158, (char) 382 } // 0x9E -> LATIN SMALL LETTER Z WITH
        // CARON
        , { (char) 159, (char) 376 } // 0x9F -> LATIN CAPITAL LETTER Y WITH
        // DIAERESIS
      };
    }
    catch( EncodingException p) {}
  }

  private MmsTextEncoder()
  {}

  /**
   * Drops every cached table, so the next lookup rebuilds each one from the current application
   * data.
   */
  public static void resetCaches()
  {
    try
    {
      ScheduleIndex.reset();
      ParameterTable.reset();
      ElementTypeCodes.reset();
      ResourceNameIndex.reset();
      DayIndexCache.reset();
      ElementOffsetIndex.clearInstance();
    }
    catch( EncodingException p) {}
  }

  /**
   * These wrappers catch only EncodingException. Any other exception thrown while building a table
   * reaches the caller.
   */
  public static int getScheduleIndex( String sourceId)
  {
    try
    {
      ScheduleIndex index = ScheduleIndex.getInstance();
      return index.getIndex( sourceId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int getScheduleCode( String sourceId)
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getCode( sourceId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int getScheduleElementNameCode( String sourceId)
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getElementNameCode( sourceId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int getScheduleFontIndex( String sourceId)
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getFontIndex( sourceId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static byte[] getScheduleBytes()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getBytes();
    }
    catch( EncodingException p)
    { return null; }
  }

  public static int getScheduleCount()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getCount();
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int[] getScheduleValues()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getValues();
    }
    catch( EncodingException p)
    { return null; }
  }

  public static int getScheduleLength()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getLength();
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static short[] getScheduleShorts()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getShorts();
    }
    catch( EncodingException e)
    { return null; }
  }

  public static int getScheduleTotal()
  {
    try
    {
      ParameterTable table = ParameterTable.getInstance();
      return table.getTotal();
    }
    catch( EncodingException p)
    { return 0; }
  }

  /**
   * An unknown id gives -1 here, not 0.
   */
  public static int getTypeCode( String sourceItemId)
  {
    try
    {
      return ElementTypeCodes.getInstance().getCode( sourceItemId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  /**
   * Returns null for an id with no label.
   */
  public static String getLabel( String sourceId)
  {
    try
    {
      return ResourceNameIndex.getInstance().getLabel( sourceId);
    }
    catch( EncodingException p)
    { return null; }
  }

  /**
   * Returns 0 both for an unknown name and for the later day indices.
   */
  public static int getDayIndexByName( String dname)
  {
    try
    {
      return DayIndexCache.getInstance().getIndexByName( dname);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int getDayIndexByCode( String dname)
  {
    try
    {
      return DayIndexCache.getInstance().getIndexByCode( dname);
    }
    catch( EncodingException p)
    { return 0; }
  }

  public static int getElementOffset( String sourceId)
  {
    try
    {
      return ElementOffsetIndex.getInstance().getOffset( sourceId);
    }
    catch( EncodingException p)
    { return 0; }
  }

  /**
   * Encodes a String as bytes.
   * <p>
   * A known field name enclosed within curly braces is replaced by the marker
   * 0x08, the field code and 0x00. Unknown names and unmatched braces are
   * written as plain text.
   */
  public static byte[] encodeMarked( String text)
  {
    // Plain text gathers in fieldName and is flushed before each mark, so the output keeps the
    // input order. For example, if "{ Set }" matches SET_LABEL, it becomes the bytes 8, 18, 0.
    ArrayList bytes = new ArrayList();
    String fieldName = "";
    int firstChar = (int) '{';
    int lastChar = (int) '}';
    boolean inMark = false;
    char ch;
    for( int i = 0; i < text.length(); i++)
    {
      ch = text.charAt( i);
      if( inMark)
      {
        if( ch == lastChar)
        {
          byte code = findEscapeCode( fieldName);
          if( code == -1)
          { // Unknown field name; keep the braces as text
            appendChars( bytes, "{" + fieldName + "}");
          }
          else
          {
            bytes.add( new Byte( (byte) 8));
            bytes.add( new Byte( code));
            bytes.add( new Byte( (byte) 0));
          }
          fieldName = "";
          inMark = false;
        }
        else
        if( ch == firstChar)
        {
          appendChars( bytes, "{" + fieldName);
          fieldName = "";
        }
        else
        { fieldName += ch;}
      }
      else
      { // !inMark
        if( ch == firstChar)
        {
          if( fieldName.length() > 0)
          {
            appendChars( bytes, fieldName);
            fieldName = "";
          }
          inMark = true;
        }
        else
        if( ch == lastChar)
        { // Close curly without opening curly
          appendChars( bytes, fieldName + "}");
          fieldName = "";
        }
        else
        { fieldName += ch;}
      }
    }
    if( inMark)
    { appendChars( bytes, "{" + fieldName);}
    else
    if( fieldName.length() > 0)
    { appendChars( bytes, fieldName);}
    // Unlike encodeLatin, no terminating 0 byte is added.
    byte[] rval = new byte[ bytes.size()];
    for( int i = 0; i < bytes.size(); i++)
    { rval[ i] = ( ( Byte) bytes.get( i)).byteValue();}
    return rval;
  }

  /**
   * Writes one byte per character. For example, '€' (U+20AC) becomes 0x80, and U+0100 becomes '?'.
   * Each character scans the whole table.
   */
  private static void appendChars( ArrayList bytes, String s)
  {
    char ch;
    for( int i = 0; i < s.length(); i++)
    {
      ch = s.charAt( i);
      for( int j = 0; j < cp1252Map.length; j++)
      {
        if( ch == cp1252Map[ j][ 1])
        {
          ch = cp1252Map[ j][ 0]; // Map to its Windows-1252 code
          break;
        }
      }
      if( ch > '\u00ff')
      {
        ch = '?';
      }
      // The cast keeps the low 8 bits, so 0x80 to 0xFF are stored as negative byte values.
      bytes.add( new Byte( (byte) ch));
    }
  }

  /** Looks up the code of a field name; returns -1 if not found **/
  private static byte findEscapeCode( String s)
  {
    try
    {
      // Only the lookup name is trimmed. Labels in the table are compared as they are.
      s = s.trim();
      for( int i = 0; i < outkeyEntityNames.length; i++)
      {
        if( outkeyEntityNames[ i][ 1].equalsIgnoreCase( s))
        {
          // Byte.parseByte throws for codes above 127. All listed codes are 68 or below.
          return Byte.parseByte( outkeyEntityNames[ i][ 0]);
        }
      }
    }
    catch( EncodingException k)
    { return (byte) 0;}
    return (byte) -1;
  }

  /**
   * Encodes a String as Windows-1252 bytes, NULL-terminated.
   * <p>
   * Characters that have no single-byte code are written as '?'. A NULL
   * terminator byte is appended to the output.
   */
  public static byte[] encodeLatin( String text)
  {
    try
    {
      // The output is one byte longer than the text. For example, "ab" becomes 3 bytes ending in
      // 0. A null text throws NullPointerException, which is not caught here.
      int theSize = text.length();
      byte[] bytes = new byte[ theSize + 1];
      bytes[ theSize] = 0;
      char ch;
      for( int i = 0; i < theSize; i++)
      {
        ch = text.charAt( i);
        for( int j = 0; j < cp1252Map.length; j++)
        {
          if( ch == cp1252Map[ j][ 1])
          {
            ch = cp1252Map[ j][ 0]; // Map to its Windows-1252 code
            break;
          }
        }
        if( ch > '\u00ff')
        { ch = '?';}
        bytes[ i] = (byte) ch;
      }
      return bytes;
    }
    catch( EncodingException p)
    { return null; }
  }
}
