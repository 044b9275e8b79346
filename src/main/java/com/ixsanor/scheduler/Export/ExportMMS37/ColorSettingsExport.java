/*
 * Sends the project's colour settings to native setters: up to 32 palette colours, the highlight,
 * day and banner strip colours, five Dn and five Ie names, and a 6 by 6 grid of background and
 * text colours for each Dn and Ie pairing. Colours are packed by colorToLong; exportColors
 * otherwise always returns true, and export turns an ExportException2 into false.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.awt.Color;
import java.util.ArrayList;

import unnamed.ColorSettings;
import unnamed.ExportContext;
import unnamed.ExportException2;
import unnamed.ExportFormat;
import unnamed.MmsTextEncoder;

public class ColorSettingsExport implements ExportFormat {

  private String name = "Color Settings";

  public ColorSettingsExport() {

  }

  @Override
  public boolean export(ExportContext context) {
    try {
      return exportColors(context);
    } catch (ExportException2 ex) {
      return false;
    }
  }

  private final boolean exportColors(ExportContext context) {
    ColorSettings colors = context.getProject().getColorSettings();
    ArrayList paletteColors = colors.getColorList();
    for (int x = 0; x < paletteColors.size() && x < 32; x++) {
      setPaletteColor(colorToLong((Color) paletteColors.get(x)), x);
    }
    setHiliteStripBackgroundColor(colorToLong(colors.getHiliteBackground()));
    setHiliteStripTextColor(colorToLong(colors.getHiliteForeground()));
    setDayStripBackgroundColor(colorToLong(colors.getDayStripBackground()));
    setDayStripTextColor(colorToLong(colors.getDayStripForeground()));
    setBannerStripBackgroundColor(colorToLong(colors.getBannerBackground()));
    setBannerStripTextColor(colorToLong(colors.getBannerForeground()));
    for (int x = 0; x < 5; x++) {
      String name = colors.getDnElement(x);
      // Names are cut to their first 9 characters before Latin encoding, and the encoded byte
      // count is passed as the length.
      if (name.length() > 9) {
        name = name.substring(0, 9);
      }
      byte[] group = MmsTextEncoder.encodeLatin(name);
      setDNName(x, group, group.length);
    }
    for (int x = 0; x < 5; x++) {
      String name = colors.getIeElement(x);
      if (name.length() > 9) {
        name = name.substring(0, 9);
      }
      byte[] group = MmsTextEncoder.encodeLatin(name);
      setIEName(x, group, group.length);
    }

    // Jumping to 10 at index 4 makes the loop visit 0 to 4 and then 11, so element 11 fills grid
    // row 5 after the clamp and indices 5 to 10 are never read; the inner loop does the same for
    // columns.
    for (int x = 0; x < 12; x++) {
      String dn = colors.getDnElement(x);
      int xCoord = x;
      if (xCoord > 5) {
        xCoord = 5;
      }
      for (int y = 0; y < 12; y++) {
        int yCoord = y;
        if (yCoord > 5) {
          yCoord = 5;
        }
        String ie = colors.getIeElement(y);
        Color fg = colors.getForegroundForKeys(ie, dn);
        Color bg = colors.getBackgroundForKeys(ie, dn);
        setDayNightIntExtBackgroundColor(colorToLong(bg), xCoord, yCoord);
        setDayNightIntExtTextColor(colorToLong(fg), xCoord, yCoord);
        if (y == 4) {
          y = 10;
        }
      }
      if (x == 4) {
        x = 10;
      }
    }
    return true;
  }

  /**
   * Packs RGB as 0xRRGGBB and drops alpha; null gives 0, and Color(255, 128, 0) becomes 0xFF8000.
   */
  private final long colorToLong(Color color) {
    long hex = 0;
    if (color != null) {
      hex = (((color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue()));
    }
    return hex;
  }

  @Override
  public String getExtension() {
    return name;
  }

  public native void setHiliteStripBackgroundColor(long color);

  public native void setHiliteStripTextColor(long color);

  public native void setDayStripBackgroundColor(long color);

  public native void setDayStripTextColor(long color);

  public native void setBannerStripBackgroundColor(long color);

  public native void setBannerStripTextColor(long color);

  public native void setDayNightIntExtBackgroundColor(long color, int x, int y);

  public native void setDayNightIntExtTextColor(long color, int x, int y);

  /**
   * The second argument is the palette index 0 to 31 from exportColors.
   */
  public native void setPaletteColor(long color, int substitute);

  public native void setIEName(int type, byte[] str, int length);

  public native void setDNName(int type, byte[] str, int length);
}
