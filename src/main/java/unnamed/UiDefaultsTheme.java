/*
 * Builds a fixed palette and 12-point Arial fonts in a static initializer, derives role colors and
 * fonts from them, and writes these into the Swing UIManager defaults when installDefaults is
 * called. Keys take the form prefix, then ".", then suffix, mostly by crossing an array of
 * component names with an array of property suffixes, so one call sets dozens of entries. The
 * nested separator and painter classes read the palette through the static getters and are
 * registered under ToolBar keys. Each call of installDefaults overwrites the same keys again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JSeparator;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Installs the application's colors and fonts into the Swing UI defaults.
 */
public class UiDefaultsTheme {

	/**
	 * Base palette fields, assigned in the static block below. The role fields further down are
	 * aliases of these.
	 */
	private static Color progressForeground;
	
	private static Color darkBase;

	private static Color neutralLight;

	private static Color white;

	private static Color panelColor;

	private static Color black;
	
	private static Color desktopColor;
	
	private static Color highlightColor;

	private static Color gray;
	
	private static Color midGray;
	
	private static Color darkGray;
	
	
	/**
	 * Both fonts are built from this family and size, one plain and one bold.
	 */
	private static final String fontFamily = "Arial";
	
	private static final int fontSize = 12;
	
	private static Font plainFont;
	
	private static Font boldFont;
	
	/**
	 * Role fields each point at a base value or another role, so changing one base value moves
	 * every role built on it. For example, buttonForeground comes from textForeground, which comes
	 * from menuForeground, which is black.
	 */
	private static Color menuForeground;

	private static Color menuBackground;

	private static Color menuSelectionForeground;

	private static Color menuSelectionBackground;

	private static Color menuDisabledForeground;

	private static Font menuFont;

	private static Color accentColor;

	private static Color whiteText;

	private static Color statusBackground;

	private static Color statusForeground;

	private static Font statusFont;
	
	private static Font textFont;
	
	private static Color textForeground;

	private static Color textBackground;

	private static Color textSelectionForeground;

	private static Color textSelectionBackground;

	private static Color textDisabledForeground;
	
	private static Color buttonForeground;

	private static Color buttonDisabledForeground;
	
	private static Color desktopBackground;

	private static Color panelBackground;
	
	private static Color panelForeground;

	private static Color tabBackground;

	private static Color tabSelectedColor;

	private static Color tabForeground;

	private static Color tabDisabledForeground;
	
	private static Font tabFont;
	
	private static Font buttonFont;

	private static Color tableGridColor;
	
	private static Color labelShadow;
	
	private static Color labelForeground;

	private static Color labelDisabledForeground;

	private static Font labelFont;
	
	private static Color separatorColor;
	
	private static Color separatorLineColor;
	
	static {
		try {
			// The integer Color constructors take a packed RGB value and are always fully opaque.
			progressForeground = new Color(20613);
			
			darkBase = new Color( 5346601 );

			neutralLight = new Color( 13426151 );

			white = Color.WHITE;

			panelColor = new Color( 16316667 );

			black = Color.BLACK;
			
			desktopColor = new Color( 0xe6e6e6 );
			
			highlightColor = new Color( 0xcccccc );
	
			gray = new Color( 0x999999 );
			
			midGray = new Color( 0x8c8c8c );
			
			darkGray = new Color( 0x666666 );
	
			plainFont = new Font(fontFamily, Font.PLAIN, fontSize);
			
			boldFont = new Font(fontFamily, Font.BOLD, fontSize);
			
			// Roles are assigned in dependency order. textFont reads menuFont and buttonForeground
			// reads textForeground, so moving a line above the line it reads from would leave that
			// field null.
			menuForeground = black;
	
			menuBackground = white;
	
			menuSelectionForeground = black;
	
			menuSelectionBackground = neutralLight;
	
			menuDisabledForeground = darkGray;
	
			menuFont = plainFont;
	
			accentColor = progressForeground;
	
			whiteText = white;
	
			statusBackground = neutralLight;
	
			statusForeground = black;
	
			statusFont = boldFont;
				
			textFont = menuFont;
			
			textForeground = menuForeground;
	
			textBackground = menuBackground;
	
			textSelectionForeground = menuSelectionForeground;
	
			textSelectionBackground = menuSelectionBackground;
	
			textDisabledForeground = menuDisabledForeground;
			
			buttonForeground = textForeground;
	
			buttonDisabledForeground = textDisabledForeground;
			
			desktopBackground = desktopColor;
	
			panelBackground = panelColor;
			
			panelForeground = textForeground;
	
			tabBackground = panelBackground;
	
			tabSelectedColor = white;
	
			tabForeground = textForeground;
	
			tabDisabledForeground = textDisabledForeground;
			
			tabFont = boldFont;
			
			buttonFont = plainFont;
	
			tableGridColor = highlightColor;
			
			labelShadow = panelColor;
			
			labelForeground = progressForeground;
	
			labelDisabledForeground = textDisabledForeground;
	
			labelFont = boldFont;
			
			separatorColor = white;
			
			// Both arrays hold red, green and blue as floats from 0 to 1.
			float [] sc = separatorColor.getRGBColorComponents( null );
			float [] lc = neutralLight.getRGBColorComponents( null );
	
			//Moves the line color further away from the separator color.
			for (int i = 0;i < 3;i++){
				// Each component moves away from the separator's by two thirds of their gap. With
				// white at 1.0, a component of 0.8 becomes 0.8 - 0.2 × 0.667 ≈ 0.667. A component
				// below 0.4 would drop under 0, and the Color constructor below would then throw.
				lc[i]-=(sc[i]-lc[i])*.66666667f;
			}
			
			// The float Color constructor accepts only values from 0 to 1 and is opaque.
			separatorLineColor = new Color( lc[0], lc[1], lc[2] );
		}
		catch(UiDefaultsException e) {
		}
	}
	
	/**
	 * Component prefixes. Each one is joined with every entry of a suffix array to form keys such
	 * as Menu.foreground.
	 */
	private static final String [] menuComponents = {
		"Menu",
		"MenuBar",
		"PopupMenu",
		"Separator",
		"MenuItem",
		"CheckBoxMenuItem",
		"RadioButtonMenuItem",
		"ComboBox",
		"List",
		"Table",
		"Tree",
		"Viewport"
	};

	private static final String [] textFieldComponents = {
		"TextField",
		"PasswordField",
		"FormattedTextField"
	};


	/**
	 * textFieldComponents must be declared above this line. Static fields initialize in text
	 * order, so otherwise it would still be null here.
	 */
	private static final String [] textComponents = concatStrings( textFieldComponents, new String [] {
		"TextArea",
		"TextPane",
		"EditorPane"
	});


	private static final String [] panelComponents = {
		"Panel",
		"SplitPane",
		"ScrollPane",
		"OptionPane"		
	};

	private static final String [] labelComponents = {
		"Label", 
		"CheckBox",
		"RadioButton",
		"TableHeader"
	};

	private static final String [] buttonComponents = {
		"Button",
		"ToggleButton",
		"Slider"
	};

	/**
	 * Suffix arrays, each naming the properties that receive one role value.
	 */
	private static final String [] foregroundKeys = {
		"acceleratorForeground",
		"focusCellForeground",
		"foreground",
		"caretForeground",
		"textForeground"
	};

	private static final String [] disabledKeys = {
		"disabledForeground",
		"inactiveForeground",
		"disabledText"
	};

	private static final String [] selectionForegroundKeys = {
		"acceleratorSelectionForeground",
		"selectionForeground"
	};

	private static final String [] backgroundKeys = {
		"background",
		"buttonBackground",
		"disabledBackground",
		"inactiveBackground",
		"focusCellBackground",
		"textBackground"
	};

	private static final String [] selectionBackgroundKeys = {
		"selectionBackground",
		"selectionBackgroundInactive"
	};

	private static final String [] fontKeys = {
		"acceleratorFont",
		"font"
	};

	/**
	 * Install the defaults for this theme.
	 */
	public static void installDefaults() {

		// Later writes win for a repeated key. TableHeader is in labelComponents, so its
		// background and foreground are first set from the label roles and then replaced with the
		// menu values further down.
		try {
			//Menu keys.
			putComponentsProperties( menuComponents, foregroundKeys, menuForeground );

			// Each call writes prefixes × suffixes entries. Here 12 menu components times 6
			// background keys gives 72 keys, from Menu.background to Viewport.textBackground.
			putComponentsProperties( menuComponents, backgroundKeys, menuBackground );

			putComponentsProperties( menuComponents, selectionForegroundKeys, menuSelectionForeground );

			putComponentsProperties( menuComponents, selectionBackgroundKeys, menuSelectionBackground );

			putComponentsProperties( menuComponents, disabledKeys, menuDisabledForeground );

			putComponentsProperties( menuComponents, fontKeys, menuFont );

			//Text keys.
			putComponentsProperties( textComponents, fontKeys, textFont );

			putComponentsProperties( textComponents, foregroundKeys, textForeground );

			putComponentsProperties( textComponents, backgroundKeys, textBackground );

			putComponentsProperties( textComponents, selectionForegroundKeys, textSelectionForeground );

			putComponentsProperties( textComponents, selectionBackgroundKeys, textSelectionBackground );

			putComponentsProperties( textComponents, disabledKeys, textDisabledForeground );

			// The line border goes only to the three text-field prefixes, not to TextArea,
			// TextPane or EditorPane.
			putComponentProperty( textFieldComponents, "border", new LineBorder( Color.BLACK ) );

			//Panel keys.
			putComponentsProperties( panelComponents, backgroundKeys, panelBackground );

			putComponentsProperties( panelComponents, foregroundKeys, panelForeground );

			// desktop is a top-level key with no component prefix.
			putDefault( "desktop", desktopBackground );

			//Tabbed pane keys.

			putComponentProperties( "TabbedPane", backgroundKeys, tabBackground );

			putComponentProperties( "TabbedPane", foregroundKeys, tabForeground );

			putComponentProperties( "TabbedPane", disabledKeys, tabDisabledForeground );

			putComponentProperties( "TabbedPane", fontKeys, tabFont );

			putProperty( "TabbedPane", "highlight", new Color( 0xe8e8e8 ) );

			putProperty( "TabbedPane", "contentAreaColor", panelBackground );

			putProperty( "TabbedPane", "selected", tabSelectedColor );

			putComponentProperties( "ColorChooser", backgroundKeys, tabBackground );

			//Label keys.

			putComponentsProperties( labelComponents, backgroundKeys, labelShadow );

			putComponentsProperties( labelComponents, foregroundKeys, labelForeground );

			putComponentsProperties( labelComponents, disabledKeys, labelDisabledForeground );

			putComponentsProperties( labelComponents, fontKeys, labelFont );

			putComponentProperty( labelComponents, "disabledShadow", labelShadow );

			// Replaces the label-group values written above for TableHeader with the menu colors.
			putComponentProperties( "TableHeader", backgroundKeys, menuBackground );

			putComponentProperties( "TableHeader", foregroundKeys, menuForeground );

			putProperty( "TitledBorder", "titleColor", labelForeground );

			putComponentProperties( "TitledBorder", fontKeys, labelFont );

			putProperty( "Table", "gridColor", tableGridColor );

			//Button keys.
			putComponentsProperties( buttonComponents, backgroundKeys, panelBackground );

			putComponentsProperties( buttonComponents, foregroundKeys, buttonForeground );

			putComponentsProperties( buttonComponents, disabledKeys, buttonDisabledForeground );

			putComponentsProperties( buttonComponents, fontKeys, buttonFont );

			putDefault( "Slider.highlight", highlightColor );

			//ToolBar keys.
			Dimension separatorSize = SeparatorComponent.getToolBarSeparatorSize();

			// These entries hold class names, not instances, of the nested separator classes.
			putProperty( "ToolBar", "separator", UiDefaultsTheme.ToolBarSeparator.class.getName() );

			putProperty( "ToolBar", "itemSeparator", UiDefaultsTheme.ItemToolBarSeparator.class.getName() );

			// Half the separator width on each side: 12 / 2 = 6 pixels left and right.
			putProperty( "ToolBar", "insets", new Insets( 0, separatorSize.width / 2, 0, separatorSize.width / 2 ) );

			// One painter object is stored, so everything that reads this key gets the same
			// instance.
			putProperty( "ToolBar", "painter", new ToolBarPainter() );

			putProperty( "ToolBar", "separatorSize", separatorSize );

			putProperty( "ToolBar", "background", panelBackground );

			//ToolBarItem keys.
			putProperty( "ComboBoxToolBarItem", "opaque", Boolean.FALSE );

			putProperty( "SliderToolBarItem", "opaque", Boolean.FALSE );

			// Forms keys such as ButtonToolBarItem.opaque and SliderToolBarItem.opaque.
			putPropertyForKeys( buttonComponents, "ToolBarItem", "opaque", Boolean.FALSE );

			putPropertyForKeys( labelComponents, "ToolBarItem", "opaque", Boolean.FALSE );

			putProperty( "ButtonToolBarItem", "borderPainted", Boolean.FALSE );

			//OptionPane keys.
			putProperty( "OptionPane", "messageFont", textFont );

			putProperty( "OptionPane", "buttonFont", buttonFont );

			putProperty( "OptionPane", "messageForeground", textForeground );

			//StatusBar keys.
			putProperty( "StatusItem", "background", statusBackground );

			putProperty( "StatusItem", "foreground", statusForeground );

			putProperty( "StatusItem", "font", statusFont );

			//ProgressBar keys.

			putProperty( "ProgressBar", "foreground", progressForeground );

			putProperty( "ProgressBar", "background", white );

			putProperty( "ProgressBar", "selectionForeground", whiteText );

			putProperty( "ProgressBar", "selectionBackground", textForeground );
			
			putProperty( "ProgressBar", "font", textFont );
		}
		catch(UiDefaultsException e) {
		}
	}

	/**
	 * Puts several keys using a single suffix. The keys will be similar to:
	 * <p>
	 * <code>
	 * prefix suffix . key
	 * </code>
	 * </p>
	 * @param prefixes An array containing all the prefixes.
	 * @param suffix The suffix that will be appended to each prefix.
	 * @param key The key that will be appended to each prefix + suffix.
	 * @param value The value that will be associated with each generated key.
	 */
	private static void putPropertyForKeys( String [] prefixes, String suffix, String key, Object value ) {

		try {
			for(int i = 0;i < prefixes.length;i++) {
				String myKey = prefixes[i] + suffix + "." + key;
	
				putDefault( myKey, value );
			}
		}
		catch(UiDefaultsException e) {
		}
	}

	private static void putComponentProperty( String [] prefixes, String key, Object value ) {

		try {
			for(int i = 0;i < prefixes.length;i++) {
				String myKey = prefixes[i] + "." + key;
	
				putDefault( myKey, value );
			}
		}
		catch(UiDefaultsException e) {
		}
	}

	private static void putComponentProperties( String prefix, String [] keys, Object value ) {

		try {
			for(int i = 0;i < keys.length;i++) {
				String myKey = prefix + "." + keys[i];
	
				putDefault( myKey, value );
			}
		}
		catch(UiDefaultsException e) {
		}
	}

	private static void putComponentsProperties( String [] prefixes, String [] keys, Object value ) {

		for(int i = 0;i < prefixes.length;i++) {
			for(int j = 0;j < keys.length;j++) {
				putDefault( prefixes[i] + "." + keys[j], value );
			}
		}
	}

	private static void putProperty( String prefix, String key, Object newValue ) {

		try {
			putDefault( prefix + "." + key, newValue );
		}
		catch(UiDefaultsException e) {
		}
	}

	/**
	 * Writes into the table from UIManager.getDefaults(). Components that already installed their
	 * UI keep the old values until that UI is reinstalled.
	 */
	private static void putDefault( String key, Object newValue ) {

		try {
			UIDefaults defaults = UIManager.getDefaults();
	
			defaults.remove( key );
	
			defaults.put( key, newValue );
		}
		catch(UiDefaultsException e) {
		}
	}

	/**
	 * Copies tsA and then tsB into a new array of the combined length. Here the 3 text-field
	 * prefixes plus 3 more give the 6 textComponents.
	 */
	private static String [] concatStrings( String [] tsA, String [] tsB ) {

		String [] newStr = new String[tsA.length + tsB.length];

		int id = 0;

		for(String ts : tsA) {
			newStr[id++] = ts;
		}

		for(String ts : tsB) {
			newStr[id++] = ts;
		}

		return newStr;
	}

	/**
	 * Returns a copy one element longer with str last. For example, {a, b} and c give {a, b, c}.
	 */
	private static String [] appendString( String [] strings, String str ) {

		String [] newStr = new String[strings.length + 1];

		int id = 0;

		for(String ts : strings) {
			newStr[id++] = ts;
		}

		newStr[id++] = str;

		return newStr;
	}

	/**
	 * @return the white
	 */
	public static Color getWhite() {

		return white;
	}

	/**
	 * @return the darkGray
	 */
	public static Color getDarkGray() {

		return darkGray;
	}

	/**
	 * @return the highlightColor
	 */
	public static Color getHighlightColor() {

		return highlightColor;
	}

	/**
	 * @return the separatorColor
	 */
	public static Color getSeparatorColor() {

		// Read by ToolBarPainter together with the derived line color.
		return separatorColor;
	}

	/**
	 * @return the separatorLineColor
	 */
	public static Color getSeparatorLineColor() {

		return separatorLineColor;
	}

	/**
	 * Gives GradientPainter the separator color and then the derived line color, in that order.
	 */
	public static class ToolBarPainter extends GradientPainter {

		public ToolBarPainter() {

			super( UiDefaultsTheme.getSeparatorColor(), UiDefaultsTheme.getSeparatorLineColor() );
		}
	}

	/**
	 * The shorter separator: a 24-pixel line in the highlight color.
	 */
	public static class ItemToolBarSeparator extends SeparatorComponent {

		public static final int itemSeparatorHeight = 24;

		public ItemToolBarSeparator() {

			super( UiDefaultsTheme.getHighlightColor(), itemSeparatorHeight );
		}

		@Override
		public void paintComponent( Graphics g ) {

			try {
				super.paintComponent( g );
			}
			catch(UiDefaultsException e) {
			}
		}
	}

	/**
	 * The taller separator: a 36-pixel line in dark gray. Its height sets the toolbar separator
	 * size.
	 */
	public static class ToolBarSeparator extends SeparatorComponent {

		public static final int separatorHeight2 = 36;

		public ToolBarSeparator() {

			super( UiDefaultsTheme.getDarkGray(), separatorHeight2 );
		}

		@Override
		public void paintComponent( Graphics g ) {

			try {
				super.paintComponent( g );
			}
			catch(UiDefaultsException e) {
			}
		}
	}

	/**
	 * Draws a pair of vertical lines, one in lineColor and one in white one pixel to its right,
	 * centered over separatorHeight pixels.
	 */
	private static class SeparatorComponent extends JSeparator {

		private Color lineColor;

		private int separatorHeight;

		public static final int separatorWidth = 12;

		public SeparatorComponent( Color lineColor, int separatorHeight ) {

			this.lineColor = lineColor;

			this.separatorHeight = separatorHeight;
		}

		@Override
		public Dimension getPreferredSize() {

			// Fixed preferred size of 12 wide and the subclass's height, for example 12 by 24 for
			// ItemToolBarSeparator.
			try {
				return new Dimension( separatorWidth, separatorHeight );
			}
			catch(UiDefaultsException e) {
				return null;
			}
		}

		@Override
		public void paintComponent( Graphics g ) {

			try {
				// spaceY is half the height beyond separatorHeight. The line runs from spaceY to
				// getHeight() - spaceY - 1, leaving the same margin below. For example, height 40
				// and separatorHeight 36 give spaceY 2 and a line from y 2 to 37.
				int spaceY = (getHeight() - separatorHeight) / 2;
	
				// Width 12 gives halfWidth 5, so the colored line is drawn at x 5 and the white
				// one at x 6. A component shorter than separatorHeight gives a negative spaceY
				// (height 30 with 36 gives -3), and the lines are then clipped at both ends.
				int halfWidth = ((getWidth() / 2) - 1);
	
				g.setColor( lineColor );
	
				g.drawLine( halfWidth, spaceY, halfWidth, (getHeight() - spaceY - 1) );
	
				halfWidth++;
	
				g.setColor( UiDefaultsTheme.getWhite() );
	
				g.drawLine( halfWidth, spaceY, halfWidth, (getHeight() - spaceY - 1) );
			}
			catch(UiDefaultsException e) {
			}
		}

		public static Dimension getToolBarSeparatorSize() {

			try {
				// 4 plus the larger separator height of 36 gives 12 by 40.
				return new Dimension( SeparatorComponent.separatorWidth, 4 + Math.max( UiDefaultsTheme.ToolBarSeparator.separatorHeight2, UiDefaultsTheme.ItemToolBarSeparator.itemSeparatorHeight ) );
			}
			catch(UiDefaultsException e) {
			}

			return null;
		}
	}
}
