/*
 * Text renderer for one row holding three strings, each shown in a fixed column: id in 0, category
 * in 2, flag name in 4, null in any other column. Colours are fixed black on white, the font comes
 * from the settings' title style, and isMeasured reports false.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class FlagRowStyle extends JustifiedTextRenderer {
   private String category;
   private String id;
   private String flagName;

   public FlagRowStyle(String category, String id, String flagName) {
      super(null);
      this.category = category;
      this.id = id;
      this.flagName = flagName;
   }

   public boolean isMeasured() {
      return false;
   }

   public Color getBackgroundColor(AttributeSet2 settings) {
      return Color.WHITE;
   }

   public Color getForegroundColor(AttributeSet2 settings) {
      return Color.BLACK;
   }

   public Font getFont(AttributeSet2 settings) {
      try {
         return settings.getStyle(AttributeSet2.TITLE_KEY).getFont();
      } catch (FlagStyleException e) {
         return null;
      }
   }

   public String getText(AttributeSet2 settings, int column) {
      try {
         if (column == 2) {
            return this.category;
         } else if (column == 0) {
            return this.id;
         } else {
            return column == 4 ? this.flagName : null;
         }
      } catch (FlagStyleException e) {
         return null;
      }
   }
}
