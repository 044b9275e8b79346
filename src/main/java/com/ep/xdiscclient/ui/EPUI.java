package com.ep.xdiscclient.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import unnamed.ClassFilter;
import unnamed.ComponentRenderAdapter;
import unnamed.AntCrawler;
import unnamed.ThemedLabel;
import unnamed.FocusPanel;
import unnamed.BorderedComponentStyle;
import unnamed.ThemedRadioButton;
import unnamed.ClassFilter;
import unnamed.ComponentMatcher;
import unnamed.ComponentAction;
import unnamed.MessageDialog;
import unnamed.ComponentStyle;
import unnamed.FocusCheckBox;
import unnamed.ConfigDialog;
import unnamed.Highlightable;
import unnamed.HighlightStyle;
import unnamed.UiException;
import unnamed.EPUIDefaults;
import unnamed.EPUIFieldDefaults;
import unnamed.EPUIPanelDefaults;
import unnamed.FilterFocusManager;
import unnamed.GraphPaperLayout;

/**
 *  This static class is used to access the visual attributes shared by many of the user
 *  interface components.
 *
 *  Note there is a single global EPUI settings object ( settings ) used by all EPUI
 *  components.
 */
public class EPUI
{
   public static String version = "1.7";
   public static String versionBanner = "@(#) EPUI ver[" +version +"] Acme User Interface support";

 //==================================================================
 //       M E M B E R   D A T A

 //==================================================================
 /* integer value indicating the button matching and resizing rules
    EPUI.SIZE_NONE - no matching done, sizes used as specified
    EPUI.SIZE_MATCH_MAX - set all buttons to the MAX( height, width )
    EPUI.SIZE_MATCH_WIDTH - set all buttons to the MAX( width ) and MAX( height )
   */
   public static int SIZE_MATCH_MAX = 0;
   public static int SIZE_MATCH_WIDTH = 1;
   public static int SIZE_NONE = 2;

   public final static ComponentMatcher editableFilter = new ComponentMatcher() {
      @Override
      public boolean matches( Component component )
      {
         // Matches only HighlightableFields whose highlight is visible; used by containsEditable
         // and by the locked focus manager.
         return (( component instanceof Highlightable )
            && (( Highlightable ) component ).isHighlightVisible( ));
      }
   };

   public static int labelAnchor = GridBagConstraints.EAST;
   public static int fieldAnchor = GridBagConstraints.WEST;

   /**
    * The single shared settings object. The getters hand out its Font and Color objects directly,
    * so changing one of those objects changes the UI everywhere.
    */
   private static EPUIDefaults settings = new EPUIDefaults( );

   private static FocusManager savedFocusManager;
   private static FocusManager customFocusManager;

   private static boolean initialized = true;


 //==================================================================
 //         G E T / S E T     M E T H O D S

   /**
    * Set the "PLAIN" appearance flag
    * @param val  boolean flag indicating plain mode
    */
   public static void setPlainMode( boolean val )
   {
      settings.primary.plainMode = val;
   }


   /**
    * Set the primary font for use when rendering objects in the user interface.
    * @param newFont  Font to change to
    */
   public static void setPrimaryFont(
      Font newFont )
   {
      settings.primary.font = newFont;
   }


   /**
    * Set the secondary font for use when rendering objects in the user interface.
    * @param newFont  Font to change to
    */
   public static void setSecondaryFont(
      Font newFont )
   {
      settings.secondary.font = newFont;
   }


   /**
    * Return the Primary Font object being used for rendering components.  No change
    * to the font settings should be made, as the object is not a clone of the internal
    * Font, i.e. settings.primary.font.
    * @return Font currently used for rendering the user interface.
    */
   public static Font getPrimaryFont( )
   {
      return settings.primary.font;
   }


   /**
    * Return the Secondary Font object being used for rendering components.  No change
    * to the font settings should be made, as the object is not a clone of the internal
    * Font, i.e. settings.secondary.font.
    * @return Font currently used for rendering the user interface.
    */
   public static Font getSecondaryFont( )
   {
      return settings.secondary.font;
   }


   /**
    * Set the primary highlight color for use when rendering objects in the
    * user interface.
    * @param newColor  Color object to use for the primary highlight color
    * @return Color primary highlight color object prior to change
    */
   public static Color setPrimaryHighlight(
      Color newColor )
   {
      Color oldColor = settings.primary.highlightColor;
      settings.primary.highlightColor = newColor;
      return oldColor;
   }


   /**
    * Set the secondary highlight color for use when rendering objects in the
    * user interface.
    * @param newColor  Color object to use for the secondary highlight color
    * @return Color secondary highlight color object prior to change
    */
   public static Color setSecondaryHighlight(
      Color newColor )
   {
      Color oldColor = settings.secondary.highlightColor;
      settings.secondary.highlightColor = newColor;
      return oldColor;
   }


   /**
    * Return the primary highlight Color object being used for rendering components.
    * No change to the settings should be made, as the object is not a clone
    * of the internal Color, i.e. settings.primary.highlightColor
    * @return Color currently used as the primary highlight color
    */
   public static Color getPrimaryHighlight( )
   {
      return settings.primary.highlightColor;
   }


   /**
    * Return the secondary highlight Color object being used for rendering components.
    * No change to the settings should be made, as the object is not a clone
    * of the internal Color, i.e. settings.secondary.highlightColor
    * @return Color currently used as the secondary highlight color
    */
   public static Color getSecondaryHighlight( )
   {
      return settings.secondary.highlightColor;
   }


   /**
    * Set the primary color of the border to use when drawing the highlight
    * in the user interface.
    * @param newColor  Color object to use for default border color
    * @return Color primary border color object prior to change
    */
   public static Color setPrimaryBorderColor(
      Color newColor )
   {
      Color oldColor = settings.primary.borderColor;
      settings.primary.borderColor = newColor;
      return oldColor;
   }


   /**
    * Set the secondary color of the border to use when drawing the highlight
    * in the user interface.
    * @param newColor  Color object to use for default border color
    * @return Color secondary border color object prior to change
    */
   public static Color setSecondaryBorderColor(
      Color newColor )
   {
      Color oldColor = settings.secondary.borderColor;
      settings.secondary.borderColor = newColor;
      return oldColor;
   }


   /**
    * Return the color object used as the primary border color (foreground) for
    * components.  No change to the primary border color settings should
    * be made, as the object is not a clone of the internal Color, i.e. primary.borderColor.
    * @return Color currently used as the primary border color (foreground)
    */
   public static Color getPrimaryBorderColor( )
   {
      return settings.primary.borderColor;
   }


   /**
    * Return the color object used as the secondary border color (foreground) for
    * components.  No change to the secondary border color settings should
    * be made, as the object is not a clone of the internal Color, i.e. secondary.borderColor.
    * @return Color currently used as the secondary border color (foreground)
    */
   public static Color getSecondaryBorderColor( )
   {
      return settings.secondary.borderColor;
   }


   /**
    * Set the primary color of the label text to use when drawing the label
    * in the user interface.
    * @param newColor  Color object to use for default text color
    * @return Color primary label color object prior to change
    */
   public static Color setPrimaryLabelColor(
      Color newColor )
   {
      Color oldColor = settings.primary.labelColor;
      settings.primary.labelColor = newColor;
      return oldColor;
   }


   /**
    * Set the secondary color of the label text to use when drawing the label
    * in the user interface.
    * @param newColor  Color object to use for default text color
    * @return Color secondary label color object prior to change
    */
   public static Color setSecondaryLabelColor(
      Color newColor )
   {
      Color oldColor = settings.secondary.labelColor;
      settings.secondary.labelColor = newColor;
      return oldColor;
   }


   /**
    * Return the color object used as the primary label color (foreground) for
    * components.  No change to the primary label color settings should
    * be made, as the object is not a clone of the internal Color, i.e. primary.labelColor.
    * @return Color currently used as the default label color (foreground)
    */
   public static Color getPrimaryLabelColor( )
   {
      return settings.primary.labelColor;
   }


   /**
    * Return the color object used as the secondary label color (foreground) for
    * components.  No change to the secondary label color settings should
    * be made, as the object is not a clone of the internal Color, i.e. secondary.labelColor.
    * @return Color currently used as the default label color (foreground)
    */
   public static Color getSecondaryLabelColor( )
   {
      return settings.secondary.labelColor;
   }


   /**
    * Set the primary color of the default text to use when drawing (text) labels
    * in the user interface.
    * @param newColor  Color object to use for default color
    * @return Color object of the prior default color for drawing text
    */
   public static Color setPrimaryTextColor(
      Color newColor )
   {
      Color oldColor = settings.primary.textColor;
      settings.primary.textColor = newColor;
      return oldColor;
   }


   /**
    * Set the secondary color of the default text to use when drawing (text) labels
    * in the user interface.
    * @param newColor  Color object to use for default color
    * @return Color object of the prior default color for drawing text
    */
   public static Color setSecondaryTextColor(
      Color newColor )
   {
      Color oldColor = settings.secondary.textColor;
      settings.secondary.textColor = newColor;
      return oldColor;
   }


   /**
    * Return the color object used as the primary text color (foreground) for
    * components.  No change to the text color settings should
    * be made, as the object is not a clone of the internal Color, i.e. primary.textColor.
    * @return Color currently used as the default text color (foreground)
    */
   public static Color getPrimaryTextColor( )
   {
      return settings.primary.textColor;
   }


   /**
    * Return the color object used as the secondary text color (foreground) for
    * components.  No change to the text color settings should
    * be made, as the object is not a clone of the internal Color, i.e. secondary.textColor.
    * @return Color currently used as the default text color (foreground)
    */
   public static Color getSecondaryTextColor( )
   {
      return settings.secondary.textColor;
   }


   /**
    * Return the color object currently used as the "disabled" color for components
    * within the user interface.  No change to the disabled color settings should
    * be made, as the object is not a clone of the internal Color.
    * @return Color currently used drawing disabled components (text)
    */
   public static Color getPrimaryDisabledColor( )
   {
      return settings.primary.disabledColor;
   }


   /**
    * Set the color object currently used as the "disabled" color for components
    * within the user interface.
    * @param newColor  Color object to use for drawing disabled components (text)
    * @return Color object of the prior default color for drawing disabled components
    */
   public static Color setPrimaryDisabledColor(
      Color newColor )
   {
      Color oldColor = settings.primary.disabledColor;
      settings.primary.disabledColor = newColor;
      return oldColor;
   }


   /**
    * Set the primary background color in the user interface.
    * @param newColor  Color object to use for default color
    * @return Color object of the prior primary background color
    */
   public static Color setPrimaryBackgroundColor(
      Color newColor )
   {
      Color oldColor = settings.primary.backgroundColor;
      settings.primary.backgroundColor = newColor;
      return oldColor;
   }


   /**
    * Return the color object used as the primary background color for
    * components.  No change to the background color settings should
    * be made, as the object is not a clone of the internal Color.
    * @return Color currently used as the primary background color
    */
   public static Color getPrimaryBackgroundColor( )
   {
      return settings.primary.backgroundColor;
   }


   /**
    * Set the thickness of the primary user interface border
    * @param val  int value for the Primary border thickness
    * @return int prior thickness value of the primary border
    */
   public static int setPrimaryThickness(
      int val )
   {
      int oldVal = settings.primary.thickness;
      settings.primary.thickness = val;
      return oldVal;
   }


   /**
    * Return the thickness being used for the primary border thickness
    * @return int value for the primary border thickness
    */
   public static int getPrimaryThickness( )
   {
      return settings.primary.thickness;
   }


   /**
    * Set into the EPUI static class the new settings object which contains all
    * the attributes used by the User Interface components.
    * @param newSettings   new EPUIDefaults to set into EPUI
    */
   public static void setSettings(
      EPUIDefaults newSettings )
   {
      // Replaces the whole object; Fonts and Colors fetched earlier still belong to the previous
      // settings.
      settings = newSettings;
   }


 //==================================================================
 //         M I S C     M E T H O D S


   public static EPUIDefaults applySettings(
      Component basePanel,
      EPUIDefaults settings )
   {
      // The settings parameter hides the static field; the dialog result is returned to the caller
      // and not stored in EPUI. The result is null when a UiException is thrown.
      try {
         return ConfigDialog.showSettingsDialog(  basePanel, settings );
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static EPUIFieldDefaults applyOptions(
      Component basePanel,
      EPUIFieldDefaults options )
   {
      try {
         return ConfigDialog.showFieldDialog( basePanel, options );
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static EPUIPanelDefaults applyLayout(
      Component basePanel,
      EPUIPanelDefaults layout )
   {
      try {
         return ConfigDialog.showPanelDialog( basePanel, layout );
      }
      catch( UiException t ) {
      }
      return null;
   }


   /**
    * The settings parameter hides the static field; styles come only from the object passed in.
    */
   public static void applyDefaultStyles(
      Component root,
      EPUIDefaults settings )
   {
      try {
         ComponentStyle accentStyle =
            new BorderedComponentStyle( settings.secondary );

         HighlightStyle highlightStyle =
            new HighlightStyle( settings.primary );

         // Built from the primary settings, then given the accent style's foreground and
         // background, so radio buttons and check boxes get the primary highlight look with the
         // secondary colours.
         ComponentStyle centeredStyle =
            new HighlightStyle( settings.primary );

         centeredStyle.setForeground( accentStyle.getForeground( ));
         centeredStyle.setBackground( accentStyle.getBackground( ));

         // Rule order matters: a component caught by an earlier rule never receives the styles of
         // the later ones.
         applyToTreeByRules(
            root,
            new Object[][] {
               {
                  new ClassFilter( ThemedRadioButton.class, FocusCheckBox.class ),
                  new ComponentRenderAdapter( centeredStyle )
               },
               {
                  new ClassFilter( Highlightable.class ),
                  new ComponentRenderAdapter( highlightStyle )
               },
               {
                  new ClassFilter( JPanel.class, ThemedLabel.class ),
                  new ComponentRenderAdapter( accentStyle )
               }
            });
      }
      catch( UiException t ) {
      }
   }


   public static void setFieldVisible(
      JComponent target,
      boolean isVisible )
   {
      Container parent = target.getParent( );

      // The target must lie somewhere below a FocusPanel; reaching the top of the hierarchy
      // without one throws.
      while( !( parent instanceof FocusPanel )) {
         parent = parent.getParent( );
         if( parent == null ) {
            throw new IllegalComponentStateException( "Parent EPPanel of field not found" );
         }
      }

      // All descendants of that panel are searched, so every label whose labelFor is the target is
      // shown or hidden along with it, wherever it sits in the panel.
      Vector components = collectComponents( parent );

      for( int i = 0;
               i < components.size( ); i++ ) {
         Object o = components.elementAt( i );
         if( o instanceof JLabel ) {
            JLabel label = ( JLabel ) o;
            Component comp = label.getLabelFor( );
            if(( comp != null )
               && comp.equals( target )) {
               label.setVisible( isVisible );
            }
         }
      }
      target.setVisible( isVisible );
   }


   public static void showErrorDialog(
      Throwable t,
      String brief,
      String detail )
   {
      java.io.StringWriter sw = new java.io.StringWriter( );
      java.io.PrintWriter pw = new java.io.PrintWriter( sw, true );

      pw.println( detail );
      // For SQLExceptions the vendor error code is added between the detail and the stack trace.
      if( t instanceof java.sql.SQLException ) {
         java.sql.SQLException ses = ( java.sql.SQLException ) t;
         pw.println( "" );
         pw.println( "SQL Error Code: " +ses.getErrorCode( ));
      }
      pw.println( "" );
      // t must not be null; its full stack trace follows the detail text.
      t.printStackTrace( pw );

      MessageDialog erp = new MessageDialog( null, sw.getBuffer( ).toString( ), brief );
      erp.dispose( );
      erp = null;
      sw = null;
   }


  /**
   *  Looks through each JButton in the given container and sizes all buttons found
   *  to use the same height and width.  Default is to use the greatest width and
   *  height, where width and height are taken separately.  When EPUI constant
   *  SIZE_MATCH_MAX is passed as the rule, width and height are both set to the
   *  larger of the two.  SIZE_NONE leaves the buttons unchanged.
   *
   *  @param buttonPanel Container holding the JButtons
   *  @param sizeRule int value SIZE_MATCH_MAX, SIZE_MATCH_WIDTH or SIZE_NONE
   */
   public static void matchButtonSizes(
      Container buttonPanel,
      int sizeRule )
   {
      try {
         int maxWidth = 0;
         int width = 0;
         int maxHeight = 0;
         int height = 0;

         // Returns before any component is read or changed.
         if( sizeRule == SIZE_NONE ) {
            return;
         }

         Component [] buttons = buttonPanel.getComponents( );

         // First pass finds the largest preferred width and height among JButtons only; other
         // children are ignored.
         for( int i = 0;
                  i < buttons.length; i++ ) {      // We have to first find the biggest button
            if( buttons[ i ] instanceof JButton ) {
               JButton button = ( JButton ) buttons[ i ];
               width = button.getPreferredSize( ).width;
               height = button.getPreferredSize( ).height;

               if( width > maxWidth ) {
                  maxWidth = width;
               }
               if( height > maxHeight ) {
                  maxHeight = height;
               }
            }
         }

         // SIZE_MATCH_MAX makes buttons square: a largest size of 80x25 becomes 80x80. Any other
         // rule, SIZE_MATCH_WIDTH or an unknown value, keeps width and height separate, e.g.
         // buttons of 60x20 and 90x24 all become 90x24.
         if( sizeRule == SIZE_MATCH_MAX ) {
            if( maxHeight > maxWidth ) {
               maxWidth = maxHeight;
            }
            if( maxWidth > maxHeight ) {
               maxHeight = maxWidth;
            }
         }

         for( int i = 0;
                  i < buttons.length; i++ ) {
            if( buttons[ i ] instanceof JButton ) {
               JButton button = ( JButton ) buttons[ i ];
               // Minimum, preferred and maximum are all set, so layouts that read any of them keep
               // the buttons at the same size. A panel with no JButtons is left untouched.
               button.setMinimumSize( new Dimension( maxWidth, maxHeight ));
               button.setPreferredSize( new Dimension( maxWidth, maxHeight ));
               button.setMaximumSize( new Dimension( maxWidth, maxHeight ));
            }
         }
      }
      catch( UiException t ) {
      }
   }


   public static void addLabeledRow(
      JComponent panel,
      int row,
      int leftEdge,
      int rightEdge,
      int endEdge,
      JComponent LHS,
      JComponent RHS )
   {
      try {
         // One side must be a JLabel; it gets 4 pixel side padding and is linked to the other side
         // with setLabelFor, which setFieldVisible relies on. When both are labels, LHS is treated
         // as the label.
         if( LHS instanceof JLabel ) {
            ( LHS ).setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 4 ));
            (( JLabel ) LHS ).setLabelFor( RHS );
         }
         else if( RHS instanceof JLabel ) {
            ( RHS ).setBorder( BorderFactory.createEmptyBorder( 0, 4, 0, 4 ));
            (( JLabel ) RHS ).setLabelFor( LHS );
         }
         else {
            throw new IllegalArgumentException( "LHS or RHS of field MUST be a JLabel" );
         }

         LayoutManager layout = panel.getLayout( );

         if( layout instanceof GraphPaperLayout ) {
            GraphPaperLayout gpLayout = ( GraphPaperLayout ) layout;
            // Grid rectangles are x, y, width, height in cells, one row high; endEdge is the first
            // column past the field, so leftEdge 0, rightEdge 2, endEdge 5 gives the label two
            // columns (0-1) and the field three (2-4).
            Rectangle r1 = new Rectangle( leftEdge, row, rightEdge - leftEdge, 1 );
            Rectangle r2 = new Rectangle( rightEdge, row, endEdge - rightEdge, 1 );
            if( LHS instanceof JLabel ) {
               (( JLabel ) LHS ).setHorizontalAlignment( SwingConstants.RIGHT );
            }
            if( RHS instanceof JLabel ) {
               (( JLabel ) RHS ).setHorizontalAlignment( SwingConstants.LEFT );
            }
            panel.add( LHS, r1 );
            panel.add( RHS, r2 );
         }
         else if( layout instanceof GridBagLayout ) {
            GridBagLayout gridbag = ( GridBagLayout ) layout;
            GridBagConstraints c = new GridBagConstraints( );
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            c.weighty = 0.0;

            c.ipadx = 0;
            c.ipady = 0;
            c.gridheight = 1;

            c.gridy = row;

            c.gridx = leftEdge;
            c.gridwidth = rightEdge - leftEdge;
            // labelAnchor and fieldAnchor are public statics read on each call, so changing them
            // affects every row added afterwards.
            c.anchor = labelAnchor;
            // 5 pixels below each row; the same constraints object is reused for RHS, so the field
            // gets the same inset.
            c.insets = new Insets( 0, 0, 5, 0 );
            gridbag.setConstraints( LHS, c );
            panel.add( LHS );

            c.gridx = rightEdge;
            // Special endEdge values: 99 or 0 give gridwidth 0, which equals
            // GridBagConstraints.REMAINDER, so the field runs to the end of the row; -1 gives
            // RELATIVE, so the field stops just before the last cell of the row.
            if(( endEdge == 99 )
               || ( endEdge == 0 )) {
               c.gridwidth = 0;
            }
            else if( endEdge == -1 ) {
               c.gridwidth = GridBagConstraints.RELATIVE;
            }
            else {
               // In this layout endEdge is the last column the field covers, counted inclusively;
               // with rightEdge 2 and endEdge 5 the field spans four columns, 2 through 5.
               c.gridwidth = endEdge - rightEdge + 1;
            }
            c.anchor = fieldAnchor;
            gridbag.setConstraints( RHS, c );
            panel.add( RHS );
         }
         else {
            throw new IllegalArgumentException( "Parent component must use either GraphPaperLayout or GridBagLayout" );
         }
      }
      catch( UiException t ) {
      }
   }


   public static void addComponentAt(
      JComponent panel,
      int row,
      int leftEdge,
      int rightEdge,
      int inputsPerGrit,
      Component comp )
   {
      try {
         LayoutManager layout = panel.getLayout( );

         if( layout instanceof GraphPaperLayout ) {
            GraphPaperLayout gpLayout = ( GraphPaperLayout ) layout;
            // Here rightEdge is used as the height in rows and inputsPerGrit as the width in
            // columns, and the GridBagLayout branch below keeps the same meaning.
            panel.add( comp, new Rectangle( leftEdge, row, inputsPerGrit, rightEdge ));
         }
         else if( layout instanceof GridBagLayout ) {
            GridBagLayout gridbag = ( GridBagLayout ) layout;
            GridBagConstraints c = new GridBagConstraints( );

            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            c.weighty = 0.0;
            // 5 pixels above the component, unlike addLabeledRow, which puts its gap below.
            c.insets = new Insets( 5, 0, 0, 0 );
            c.ipadx = 0;
            c.ipady = 0;

            c.gridy = row;
            c.gridx = leftEdge;
            c.gridwidth = inputsPerGrit;
            c.gridheight = rightEdge;
            gridbag.setConstraints( comp, c );
            panel.add( comp );
         }
         else {
            throw new IllegalArgumentException( "Parent component must use either GraphPaperLayout or GridBagLayout" );
         }
      }
      catch( UiException t ) {
      }
   }


   public static Border createTitledBorder(
      String title )
   {
      try {
         return
            BorderFactory.createTitledBorder(
               BorderFactory.createEtchedBorder( EtchedBorder.RAISED ),
               title,
               TitledBorder.LEFT,
               TitledBorder.TOP,
               new Font( "SansSerif", Font.PLAIN, 12 ),
               java.awt.Color.blue );
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static Vector collectComponents(
      Container root )
   {
      Vector collected = new Vector( );

      Component comps [] = root.getComponents( );

      for( int i = 0;
               i < comps.length; i++ ) {

         // Only JComponents are listed, but every Container is searched, so children of plain AWT
         // containers are still found. The order is depth-first with each parent ahead of its
         // children, and the root itself is not included.
         if( comps[ i ] instanceof JComponent ) {
            collected.addElement( comps[ i ] );
         }

         if( comps[ i ] instanceof Container ) {
            collected.addAll( collectComponents((( Container ) comps[ i ] )));
         }
      }
      return collected;
   }


   public static HashMap getFieldValues(
      Container root )
   {
      Vector fields = collectComponents( root );

      // Keys take the form parentName.fieldName, e.g. "address.zip"; a null name shows up as
      // "null" in the key. When two fields share a key, the later one in traversal order
      // overwrites the earlier.
      HashMap values = new HashMap( fields.size( ));

      String key;

      for( int i = 0;
               i < fields.size( ); i++ ) {
         Object ho = fields.elementAt( i );
         if( ho instanceof Highlightable ) {
            key = (( JComponent ) ho ).getName( );
            key = ((( JComponent ) ho ).getParent( )).getName( ) +"." +key;
            // Value types per field kind: String for text, Integer selected index for combo boxes
            // (-1 when nothing is selected), Boolean for toggle buttons. Other HighlightableFields
            // are skipped.
            if( ho instanceof JTextComponent ) {
               values.put( key, (( JTextComponent ) ho ).getText( ));
            }
            else if( ho instanceof JComboBox ) {
               values.put( key, new Integer((( JComboBox ) ho ).getSelectedIndex( )));
            }
            else if( ho instanceof JToggleButton ) {
               values.put( key, new Boolean((( JToggleButton ) ho ).isSelected( )));
            }
         }
      }
      return values;
   }


   public static void setFieldValues(
      Container root,
      HashMap values )
   {
      try {
         Vector fields = collectComponents( root );
         String key;

         for( int i = 0;
                  i < fields.size( ); i++ ) {
            Object ho = fields.elementAt( i );
            // Keys are built the same way as in getFieldValues. Every combo box and toggle key
            // must be present with an Integer or Boolean value; a missing one is unboxed from null
            // and throws NullPointerException, which is not caught here.
            if( ho instanceof Highlightable ) {
               key = (( JComponent ) ho ).getName( );
               key = ((( JComponent ) ho ).getParent( )).getName( ) +"." +key;
               if( ho instanceof JTextComponent ) {
                  (( JTextComponent ) ho ).setText((String ) values.get( key ));
               }
               else if( ho instanceof JComboBox ) {
                  (( JComboBox ) ho ).setSelectedIndex((( Integer ) values.get( key )).intValue( ));
               }
               else if( ho instanceof JToggleButton ) {
                  (( JToggleButton ) ho ).setSelected((( Boolean ) values.get( key )).booleanValue( ));
               }
            }
         }
      }
      catch( UiException t ) {
      }
   }


   public static Font getMonospaceFont( )
   {
      try {
         return new Font( "Monospaced", Font.PLAIN, 12 );
      }
      catch( UiException t ) {
      }
      return null;
   }


   // Empty hook; does nothing.
   public static void onInit( java.awt.Container owner )
   {
   }


   public static void centerOnScreen(
      Container owner )
   {
      // The size is clamped to the screen before centering, so the offsets are never negative.
      // Example: a 1920x1080 screen and an 800x600 window give location (560, 240); odd
      // differences lose half a pixel.
      java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit( ).getScreenSize( );
      java.awt.Dimension windowSize = owner.getSize( );

      if( windowSize.height > screenSize.height ) {
         windowSize.height = screenSize.height;
      }
      if( windowSize.width > screenSize.width ) {
         windowSize.width = screenSize.width;
      }

      owner.setSize( windowSize );
      owner.setLocation(( screenSize.width - windowSize.width ) / 2,
         ( screenSize.height - windowSize.height ) / 2 );
   }


   // Loads an Image resource relative to the EPUI class.  Names not starting with "/"
   // are looked up under /com/ep/images/.  Returns null if the resource cannot be loaded.
   public static Image loadImage(
      final String imageSource )
   {
      Image mainImage = null;
      final String mySource;
      // A leading "/" is a path from the classpath root; other names go under /com/ep/images/,
      // e.g. "logo.gif" becomes "/com/ep/images/logo.gif". A null name throws
      // NullPointerException.
      if( imageSource.startsWith( "/" )) {
         mySource = imageSource;
      }
      else {
         mySource = "/com/ep/images/" +imageSource;
      }
      try {
         Toolkit toolkit = Toolkit.getDefaultToolkit( );
         Class sup = Class.forName( "com.ep.xdiscclient.ui.EPUI" );
         // Returns null when no resource has that path.
         final URL iURL = sup.getResource( mySource );
         if( iURL == null ) {
            return null;
         }

         // The resource content is used as an ImageProducer; read or linkage failures yield null.
         ImageProducer fProducer = ( ImageProducer )iURL.getContent( );
         mainImage = toolkit.createImage( fProducer );
      }
      catch( java.awt.AWTError e ) {
         mainImage = null;
      }
      catch( LinkageError e ) {
         mainImage = null;
      }
      catch( ClassNotFoundException e ) {
         mainImage = null;
      }
      catch( IOException e ) {
         mainImage = null;
      }
      return mainImage;
   }


  /**
   * Convenience method this allows a filtering method to be applied to each component
   * in the tree passed including the starting component of the tree.
   */
   public static void applyToTree(
      Component root,
      ComponentMatcher filter,
      ComponentAction action)  {

      // The root itself is tested first, then each child recursively; a null filter applies the
      // action to every component.
      applyIfMatches(root, filter, action);
      Component [] comps;
      if( root instanceof Container ) {
         comps = (( Container ) root ).getComponents( );
         for( int i = 0;
                  i < comps.length; i++ ) {
            applyToTree( comps [ i ], filter, action );
         }
      }
   }


  /**
   * Convenience method this allows filtering rules to be applied to each component
   * in the tree passed including the starting component of the tree.  For each
   * component only the first matching rule is applied.
   */
   public static void applyToTreeByRules(
      Component root,
      Object [][] rules)  {

      try {
         // Each rule is { ComponentMatcher, ComponentAction } and rules are tried in array order;
         // only the first match is applied to a component, so reordering the rules changes which
         // one wins.
         for( int i = 0;
                  i < rules.length; i++ ) {
            Object [] rule = rules[i];
            if( applyIfMatches( root, ( ComponentMatcher ) rule[0], ( ComponentAction ) rule[1] )) {
               break;
            }
         }
         // Children are visited whether or not this component matched any rule, so a matching
         // parent does not stop styling of its descendants.
         Component [] comps;
         if( root instanceof Container ) {
            comps = (( Container ) root ).getComponents( );
            for( int i = 0;
                     i < comps.length; i++ ) {
               applyToTreeByRules( comps [ i ], rules );
            }
         }
      }
      catch( UiException t ) {
      }
   }


  /**
   * Applies the action to the single component passed if the filter is null or
   * matches it.  Returns true if the action was applied.
   */
   private static boolean applyIfMatches(
      Component root,
      ComponentMatcher filter,
      ComponentAction action)  {
      try {
         // A null filter counts as a match. The return value tells applyToTreeByRules to stop
         // trying further rules.
         if(( filter != null )
            && !filter.matches( root )) {
            return false;
         }
         action.track( root );
         return true;
      }
      catch( UiException t ) {
      }
      return false;
   }


   public static Collection findComponents(
      Container root,
      ComponentMatcher filter)  {
      try {
         ArrayList collected = new ArrayList( );
         collectMatching( root, filter, collected );
         return collected;
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static void collectMatching(
      Container root,
      ComponentMatcher filter,
      Collection collected)  {

      // Only descendants are tested, never the root itself, unlike findFirst; the filter must not
      // be null.
      Component [] comps = root.getComponents( );

      for( int i = 0;
               i < comps.length; i++ ) {
         Component comp = comps[ i ];
         if( filter.matches( comp )) {
            collected.add( comp );
         }
         if( comp instanceof Container ) {
            collectMatching(( Container ) comp, filter, collected );
         }
      }
   }


   public static boolean containsEditable(
      Container root )
   {
      try {
         // True when the root or any descendant is a Highlightable with its highlight
         // showing.
         return ( findFirst( root, editableFilter ) != null );
      }
      catch( UiException t ) {
      }
      return false;
   }


   public static Component findFirst(
      Component root,
      ComponentMatcher filter )
   {
     // The root is tested first; the search is depth-first and returns the first match in that
     // order, or null.
     if( filter.matches( root )) {
         return root;
      }
      if( root instanceof Container ) {
         Component [] comps = (( Container ) root ).getComponents( );
         for( int i = 0;
                  i < comps.length; i++ ) {
            Component test = findFirst( comps [ i ], filter );
            if( test != null ) {
               return test;
            }
         }
      }
      return null;
   }


   public static void setFocusLocked(
      boolean isLocked )
   {
      // The filtered manager is built once, with editableFilter, and reused for every later lock.
      if( customFocusManager == null ) {
         customFocusManager = new FilterFocusManager( editableFilter );
      }

      if( !isLocked ) {
         // Unlocking when not locked does nothing.
         if ( savedFocusManager != null ) {
            FocusManager.setCurrentManager( savedFocusManager );
            savedFocusManager = null;
         }
      }
      else {
         // Locking twice keeps the first saved manager, so a single unlock restores the manager
         // that was current before the first lock.
         if ( savedFocusManager == null ) {
            savedFocusManager =  FocusManager.getCurrentManager( );
            FocusManager.setCurrentManager( customFocusManager );
         }
      }
   }


   /**
    *  Draws a simple box inside the component's border, effectively rendering a box
    *  around the field.  In plain mode the component is handed to AntCrawler instead.
    *  @param textComp  JComponent requesting to enter the paint loop
    *  @param g   Graphics onto which the painting is going to be rendered
    */
   public static void paintBorder(
      JComponent textComp,
      Graphics g )
   {
      // Plain mode returns before any drawing; nothing is painted here in that case.
      if( settings.primary.plainMode ) {    // "plain" departure...
         AntCrawler.animate( textComp );
         return;
      }

      Rectangle bounds = textComp.getBounds( );
      Insets insets = textComp.getInsets( );
      Border bd = null;
      // For text components only the innermost border is subtracted; other components subtract
      // their whole border.
      if( textComp instanceof JTextComponent ) {
         bd = getInnerBorder( textComp.getBorder( ));
      }
      else {
         bd = textComp.getBorder( );
      }
      // The box is drawn at the component's insets minus the chosen border's insets. Example:
      // 100x20 bounds and 1 pixel left after subtraction on every side give drawRect( 1, 1, 97, 17
      // ).
      if( bd != null ) {
         Insets bdInsets = bd.getBorderInsets( textComp );
         insets.left -= bdInsets.left;
         insets.top -= bdInsets.top;
         insets.right -= bdInsets.right;
         insets.bottom -= bdInsets.bottom;
      }
      // A Highlightable supplies its own colour; other components use the primary background
      // colour.
      g.setColor(
         (( textComp instanceof Highlightable )
            ? (( Highlightable ) textComp ).getHighlightColor( )
            : getPrimaryBackgroundColor( )));
      // drawRect covers width + 1 pixels, hence the extra -1.
      g.drawRect(
         insets.left,
         insets.top,
         bounds.width - insets.left - insets.right - 1,
         bounds.height - insets.top - insets.bottom - 1 );
      // Any thickness above 1 adds exactly one more ring, one pixel further in; the -3 is 2 for
      // the extra inset plus the drawRect -1.
      if( settings.primary.thickness > 1 ) {
         g.drawRect(
            insets.left + 1,
            insets.top + 1,
            bounds.width - insets.left - insets.right - 3,
            bounds.height - insets.top - insets.bottom - 3 );
      }
   }


   /**
    *  Returns the inner border out of any compound borders passed.
    *  @param bd  Border the containing compound Border object
    *  @return Border the inner border object
    */
   public static Border getInnerBorder(
      Border bd )
   {
      try {
         // An EmptyBorder is returned as it is. Any other border that is not a CompoundBorder
         // falls through to null, and so does a null argument.
         if( bd instanceof EmptyBorder ) {
            return bd;
         }

         // Example: for createDefaultBorder() the inside EmptyBorder comes back unchanged from the
         // recursion, the outside line border is not empty, so the inner EmptyBorder( 0, 2, 0, 2 )
         // is returned.
         if( bd instanceof CompoundBorder ) {
            Border bd2 = (( CompoundBorder ) bd ).getInsideBorder( );

            if( bd2 != null ) {
               Border bd3 = getInnerBorder( bd2 );

               // A null result means the inside chain ends in a border that is not empty, and that
               // null is passed straight up.
               if( bd3 == null ) {
                  return null;
               }
               else if( bd3 != bd2 ) {
                  return bd3;
               }
            }

            // When the inside resolves to itself, the whole compound is kept if its outside is
            // empty padding; otherwise only the inside border is returned.
            if( (( CompoundBorder ) bd ).getOutsideBorder( ) instanceof EmptyBorder ) {
               return bd;
            }
            else {
               return bd2;
            }
         }
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static Border createDefaultBorder( )
   {
      try {
         return
            BorderFactory.createCompoundBorder(
               LineBorder.createGrayLineBorder( ),
               BorderFactory.createEmptyBorder( 0, 2, 0, 2 ));
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static Color getAccentColor( )
   {
      try {
         return settings.primary.accentColor;
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static Color getShadowColor( )
   {
      try {
         return settings.primary.shadowColor;
      }
      catch( UiException t ) {
      }
      return null;
   }


   public static Window getWindowAncestor(
      Component comp )
   {
      try {
         // The search starts at the parent, so a Window passed in is not returned as its own
         // ancestor; a null component, or one without a Window above it, gives null.
         Window wc = null;
         Component c = comp;
         String tag = "";
         boolean found = false;
         while( !found && ( c != null )) {
            c = c.getParent( );
            if( c instanceof Window ) {
               wc = ( Window ) c;
               found = true;
            }
         }
         return wc;
      }
      catch( UiException t ) {
      }
      return null;
   }
}
