package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The string pool of the export's parameter block: every text the other blocks refer to by
 * number, written once as Windows-1252 bytes each ending in 0. It holds the scene numbers of the
 * breakdown sheets, the names of the elements and the font families of the strip and report
 * designs. Built once per getInstance() and kept until reset().
 */
public class ParameterTable
{
  private static ParameterTable instance = null;

  private final ByteArrayOutputStream pool = new ByteArrayOutputStream();
  private final ArrayList offsets = new ArrayList();
  private final ArrayList fontOffsets = new ArrayList();
  private final HashMap codeBySheet = new HashMap();
  private final HashMap codeByElement = new HashMap();
  private final HashMap indexByFont = new HashMap();

  public static ParameterTable getInstance()
  {
    if( instance == null)
      instance = new ParameterTable();
    return instance;
  }

  public static void reset()
  {
    instance = null;
  }

  public ParameterTable()
  {
    AppSession session = SchedulerApp.getDocument();
    ArrayList sheets = session.getBreakdownSheets().getSheets();
    for( int i = 0; i < sheets.size(); i++)
    {
      Strip sheet = (Strip) sheets.get( i);
      codeBySheet.put( sheet.getKey(), Integer.valueOf( add( sheet.getCode())));
    }
    ArrayList elements = session.getElements().getElementsList( true);
    for( int i = 0; i < elements.size(); i++)
    {
      Element2 element = (Element2) elements.get( i);
      codeByElement.put( element.getUniqueId(), Integer.valueOf( add( element.getName())));
    }
    ArrayList fonts = new ArrayList();
    fonts.addAll( session.getStripDesigns().getFontFamilies());
    fonts.addAll( session.getReportDesign().collectFontFamilies());
    for( int i = 0; i < fonts.size(); i++)
    {
      String family = (String) fonts.get( i);
      if( family == null || indexByFont.containsKey( family))
        continue;
      indexByFont.put( family, Integer.valueOf( fontOffsets.size()));
      fontOffsets.add( offsets.get( add( family)));
    }
  }

  /**
   * Adds the text to the pool and answers its number.
   */
  private final int add( String text)
  {
    offsets.add( Integer.valueOf( pool.size()));
    byte[] bytes = MmsTextEncoder.encodeLatin( text == null ? "" : text);
    pool.write( bytes, 0, bytes.length);
    return offsets.size() - 1;
  }

  /** The number of the scene-number text of the sheet with this key, or -1. */
  public int getCode( String sheetKey)
  {
    Integer code = (Integer) codeBySheet.get( sheetKey);
    return code == null ? -1 : code.intValue();
  }

  /** The number of the name text of the element with this id, or -1. */
  public int getElementNameCode( String elementId)
  {
    Integer code = (Integer) codeByElement.get( elementId);
    return code == null ? -1 : code.intValue();
  }

  /** The number of the font family in the font list; 0, the first font, for one not listed. */
  public int getFontIndex( String family)
  {
    Integer index = (Integer) indexByFont.get( family);
    return index == null ? 0 : index.intValue();
  }

  public byte[] getBytes()
  {
    return pool.toByteArray();
  }

  /** The length of the pool in bytes. */
  public int getCount()
  {
    return pool.size();
  }

  /** The offset of each text in the pool. */
  public int[] getValues()
  {
    return toInts( offsets);
  }

  /** The number of texts in the pool. */
  public int getLength()
  {
    return offsets.size();
  }

  /** The pool offset of each font family's name. */
  public short[] getShorts()
  {
    int[] values = toInts( fontOffsets);
    short[] shorts = new short[ values.length];
    for( int i = 0; i < values.length; i++)
      shorts[ i] = (short) values[ i];
    return shorts;
  }

  /** The number of font families. */
  public int getTotal()
  {
    return fontOffsets.size();
  }

  private static int[] toInts( List list)
  {
    int[] values = new int[ list.size()];
    for( int i = 0; i < values.length; i++)
      values[ i] = ((Integer) list.get( i)).intValue();
    return values;
  }
}
