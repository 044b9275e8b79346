package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Custom page setup dialog.
 */
public final class PageSetupDialog extends BaseDialog
{
   private static final LogService.Log log = LogService.getInstance().getLogger( PageSetupDialog.class );

   /** Debug flag. */
   private static final boolean DEBUG = false;

   /** The title for this dialog. */
   private static final String TITLE = "Page Setup";

   /** Number of columns in the text fields. */
   private static final int TEXT_COLUMNS = 5;

   /** Constant signifying no selection in a list. */
   private static final int NO_SELECTION = -1;

   /**
    * List of standard sizes for paper.
    */
   private static final PaperSize[] PAPER_SIZES =
      {
         new PaperSize( "US Letter", 8.50, 11.00 ),
         new PaperSize( "US Legal", 8.50, 14.00 ),
         new PaperSize( "Tabloid", 11.00, 17.00 ),
         new PaperSize( "A3", 11.69, 16.54 ),
         new PaperSize( "A4", 8.26, 11.69 ),
         new PaperSize( "A5", 5.83, 8.26 ),
         new PaperSize( "A6", 4.12, 5.83 ),
         new PaperSize( "Folio [8.5 x 13]", 8.5, 13.0 ),
         new PaperSize( "Executive [7.25 x 10.5]", 7.25, 10.5 ),
      };

   /** Format when the dialog is opened. */
   private PageFormat pageFormat;

   /** Original values for the page format. */
   private PageValues initialValues;

   /** New values for the page format. */
   private PageValues currentValues;

   /** Was this dialog accepted in some way? */
   private boolean accepted;

   /** Combo box with paper sizes. */
   private JComboBox paperCombo;

   /** Label displaying the selected paper size. */
   private JLabel sizeLabel;

   /** Radio button for landscape orientation. */
   private JRadioButton landscapeButton;

   /** Radio button for portrait orientation. */
   private JRadioButton portraitButton;

   /** Margin for the top. */
   private JTextField topField;

   /** Margin for the left. */
   private JTextField leftField;

   /** Margin for the right. */
   private JTextField rightField;

   /** Margin for the bottom. */
   private JTextField bottomField;

   /** Button to accept the changes. */
   private JButton okButton;

   /** Button to cancel any changes. */
   private JButton cancelButton;

   /**
    * Constructs a new dialog with the specified format.
    *
    * @param pageFormat    Format of the page
    */
   public PageSetupDialog( PageFormat pageFormat )
   {
      // The cast selects the FrameProxy constructor; a bare null would match both the FrameProxy
      // and the JComponent overloads and would not compile.
      this( ( FrameProxy )null, pageFormat );
   }

   /**
    * Constructs a new dialog with the specified owner and format.
    *
    * @param owner         Owner of this dialog
    * @param pageFormat    Format of the page
    */
   public PageSetupDialog( FrameProxy owner, PageFormat pageFormat )
   {
      super( owner, true );
      initialize( pageFormat );
   }

   /**
    * Constructs a new dialog with the specified owner component and format.
    *
    * @param owner         Owner of this dialog
    * @param pageFormat    Format of the page
    */
   public PageSetupDialog( JComponent owner, PageFormat pageFormat )
   {
      super( owner, true );
      initialize( pageFormat );
   }

   /**
    * Initializes the components in this dialog.
    */
   private final void initialize( PageFormat pageFormat )
   {
      setTitle( TITLE );
      // Closing the window does nothing by itself; the windowClosing listener sends it through
      // closeDialog(false), so accepted is reset and the original format is kept.
      setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
      setResizable( false );

      setVisible( false );
      // Order matters: the components must exist before loadFormat fills them. Listeners are
      // attached only afterwards, so selecting the loaded paper size does not go through the combo
      // listener. buildContent also packs the dialog, so it has its size before it is centered.
      buildContent();
      loadFormat( pageFormat );
      addListeners();
      // Enter in a text field triggers OK, which runs the same read and validation as clicking it.
      getRootPane().setDefaultButton( okButton );

      DisplayUtils.centerDialogOnWindow( getOwner(), this );

      log.info( " Setting page setup dialog for mac" );
   }

   /**
    * Builds the content panel and its components.
    */
   private final void buildContent()
   {
      // create content panel
      JPanel content = new JPanel( new BorderLayout() );
      // Insets are 20 on top, left and right and only 10 at the bottom, above the button bar.
      content.setBorder(
         BorderFactory.createEmptyBorder( 20, 20, 10, 20 ) );
      content.add( createLayoutPanel(), BorderLayout.CENTER );

      // button bar buttons
      ButtonBar2 buttonBar = new ButtonBar2();
      content.add( buttonBar, BorderLayout.SOUTH );
      okButton = buttonBar.getOkButton();
      cancelButton = buttonBar.getCancelButton();

      // install content and size the dialog
      setContentPane( content );
      pack();
   }

   /**
    * Creates a panel for the main user interface, that is the paper,
    * orientation, margin panels.
    */
   private final JPanel createLayoutPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );

      // The paper panel sits on top, orientation and margins share the next row side by side, and
      // the separator goes below them.
      GridBagHelper.addToGrid( panel, createPaperPanel(),
         0, 0, 0, 0, 20, 0, "S",
         'H', 0, 0, 2, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, createOrientationPanel(),
         0, 1, 0, 0, 0, 0, "NW",
         'H', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, createMarginPanel(),
         1, 1, 0, 24, 0, 0, "NE",
         'H', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JSeparator(),
         0, 2, 10, 0, 8, 0, "N",
         'H', 0, 0, 2, 1, 0, 0 );

      return panel;
   }

   /**
    * Creates a panel for the paper size.
    */
   private final JPanel createPaperPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );

      paperCombo = new PopupComboBox( PAPER_SIZES );
      // This is only a default; loadFormat replaces both the selection and the label text.
      paperCombo.setSelectedIndex( 0 );

      sizeLabel = new JLabel( PAPER_SIZES[ 0 ].getDescription(),
         SwingConstants.CENTER );

      GridBagHelper.addToGrid( panel,
         new JLabel( "Paper Size: ", SwingConstants.RIGHT ), 0, 0, 0, 0, 0, 0,
         "E", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, paperCombo, 1, 0, 0, 0, 0, 0,
         "W", 'H', 0, 0, 1, 1, 0,
         0 );

      GridBagHelper.addToGrid( panel, sizeLabel, 1, 1, 2, 0, 0, 0,
         "W", 'H', 0, 0, 1, 1, 0,
         0 );

      return panel;
   }

   /**
    * Creates a panel for the orientation
    */
   private final JPanel createOrientationPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );

      portraitButton = new JRadioButton( "Portrait" );
      landscapeButton = new JRadioButton( "Landscape" );
      ButtonGroup group = new ButtonGroup();
      group.add( portraitButton );
      group.add( landscapeButton );

      // This is only a default; loadFormat selects the button matching the format.
      portraitButton.setSelected( true );

      GridBagHelper.addToGrid( panel,
         new JLabel( "Orientation", SwingConstants.LEFT ), 0, 0, 0, 0, 0, 0,
         "W", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, portraitButton, 0, 1, 4, 4, 0, 0,
         "W", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, landscapeButton, 0, 2, 2, 4, 0, 0,
         "W", 'N', 0, 0, 1, 1, 0, 0 );

      return panel;
   }

   /**
    * Creates a panel for the inch and margins
    */
   private final JPanel createMarginPanel()
   {
      JPanel panel = new JPanel( new GridBagLayout() );

      topField = new JTextField( TEXT_COLUMNS );
      leftField = new JTextField( TEXT_COLUMNS );
      rightField = new JTextField( TEXT_COLUMNS );
      bottomField = new JTextField( TEXT_COLUMNS );

      // The fields form a cross: top on row 1, left and right on row 2, bottom on row 3, each
      // followed by an "in" label.
      GridBagHelper.addToGrid( panel,
         new JLabel( "Printer Margins", SwingConstants.LEFT ), 0, 0, 0, 0, 0,
         0, "W", 'N', 0, 0, 6, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "Top:", SwingConstants.RIGHT ),
         1, 1, 8, 0, 0, 0, "E", 'N', 0,
         0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, topField, 2, 1, 8, 0, 0, 0,
         "E", 'N', 0, 0, 2, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "in", SwingConstants.LEFT ), 4,
         1, 8, 4, 0, 0, "W", 'N', 0, 0,
         1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "Left: ", SwingConstants.RIGHT ),
         0, 2, 8, 0, 0, 0, "E", 'N', 0,
         0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, leftField, 1, 2, 8, 0, 0, 0,
         "W", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "in", SwingConstants.LEFT ), 2,
         2, 8, 4, 0, 0, "W", 'N', 0, 0,
         1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel,
         new JLabel( "Right: ", SwingConstants.RIGHT ), 3, 2, 8, 10, 0, 0,
         "E", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, rightField, 4, 2, 8, 0, 0, 0,
         "E", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "in", SwingConstants.LEFT ), 5,
         2, 8, 4, 0, 0, "W", 'N', 0, 0,
         1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel,
         new JLabel( "Bottom:", SwingConstants.RIGHT ), 1, 3, 8, 0, 0, 0,
         "E", 'N', 0, 0, 1, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, bottomField, 2, 3, 8, 0, 0, 0,
         "E", 'N', 0, 0, 2, 1, 0, 0 );

      GridBagHelper.addToGrid( panel, new JLabel( "in", SwingConstants.LEFT ), 4,
         3, 8, 4, 0, 0, "W", 'N', 0, 0,
         1, 1, 0, 0 );

      return panel;
   }

   /**
    * Loads the specified format into the dialog.
    *
    * @param pageFormat    Format of the page
    */
   private final void loadFormat( PageFormat pageFormat )
   {
      this.pageFormat = pageFormat;
      // PageValues turns landscape into reverse landscape, so the check below sees only portrait
      // or reverse landscape.
      initialValues = new PageValues( pageFormat );

      // If no listed size matches, the page's own paper is added to the list and shown, so
      // accepting with OK keeps its dimensions, since readFields takes the size from the combo.
      PaperSize paperSize = findPaperSize();
      paperCombo.setSelectedItem( paperSize );
      sizeLabel.setText( paperSize.getDescription() );

      if ( initialValues.getOrientation() == PageFormat.PORTRAIT )
      {
         portraitButton.setSelected( true );
      }
      else
      {
         landscapeButton.setSelected( true );
      }

      // Margins appear in Double.toString form; for example, a one-inch margin shows as "1.0".
      topField.setText( "" + initialValues.getTop() );
      leftField.setText( "" + initialValues.getLeft() );
      rightField.setText( "" + initialValues.getRight() );
      bottomField.setText( "" + initialValues.getBottom() );
   }

   /**
    * Locates the supported paper size matching the format; when none matches, the format's own
    * paper is added to the list and returned.
    */
   private final PaperSize findPaperSize()
   {
      // The first match wins, so the order of PAPER_SIZES decides between sizes that are equal at
      // this precision.
      for ( int ii = 0, length = PAPER_SIZES.length; ii < length; ii++ )
      {
         PaperSize size = PAPER_SIZES[ ii ];
         if ( initialValues.matchesPaperSize( size ) )
         {
            return size;
         }
      }

      PaperSize ownSize = new PaperSize( "Custom",
         PageUnits.toInches( pageFormat.getPaper().getWidth() ),
         PageUnits.toInches( pageFormat.getPaper().getHeight() ) );
      paperCombo.addItem( ownSize );
      return ownSize;
   }

   /**
    * Sets up the standard listeners for the user interface
    * components.
    */
   private final void addListeners()
   {
      paperCombo.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               PaperSize size = ( PaperSize )paperCombo.getSelectedItem();
               // getSelectedItem returns null when nothing is selected; the label then keeps its
               // last text.
               if ( size != null )
               {
                  sizeLabel.setText( size.getDescription() );
               }
            }
         } );

      // Portrait and landscape rotate the fields in opposite directions, so switching to landscape
      // and back restores the original text. For example, top 1, left 0.5, right 0.25, bottom 0.75
      // becomes top 0.25, left 1, right 0.75, bottom 0.5 in landscape.
      portraitButton.addItemListener(
         new ItemListener()
         {
            public void itemStateChanged( ItemEvent e )
            {
               if ( e.getStateChange() == ItemEvent.SELECTED )
               {
                  rotateMarginsToPortrait();
               }
            }
         } );

      landscapeButton.addItemListener(
         new ItemListener()
         {
            public void itemStateChanged( ItemEvent e )
            {
               if ( e.getStateChange() == ItemEvent.SELECTED )
               {
                  rotateMarginsToLandscape();
               }
            }
         } );

      // This is reached only because the default close operation does nothing.
      addWindowListener(
         new WindowAdapter()
         {
            public void windowClosing( WindowEvent e )
            {
               closeDialog( false );
            }
         } );

      okButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               closeDialog( true );
            }
         } );

      cancelButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               closeDialog( false );
            }
         } );
   }

   /**
    * Stores the values from the user interface into the current
    * values for the page format.
    */
   private final void readFields()
   {
      // A fresh object is made each time, so values from an earlier rejected OK do not carry over.
      currentValues = new PageValues();

      // first is orientation since width and height if either portrait
      // or landscape will vary
      currentValues.setOrientation(
         portraitButton.isSelected()
            ? PageFormat.PORTRAIT
            : PageFormat.REVERSE_LANDSCAPE );

      PaperSize size = ( PaperSize )paperCombo.getSelectedItem();
      // With no selection, width and height stay 0, and validateFields rejects that as an invalid
      // paper size.
      if ( size != null )
      {
         currentValues.setWidth( size.getWidth() );
         currentValues.setHeight( size.getHeight() );
      }

      try
      {
         // parseValue turns empty text into 0 and unparsable text into NaN, which validation rejects.
         currentValues.setTop( topField.getText().trim() );
         currentValues.setLeft( leftField.getText().trim() );
         currentValues.setRight( rightField.getText().trim() );
         currentValues.setBottom( bottomField.getText().trim() );
      }
      catch ( NumberFormatException nfe )
      {
         // ignore exception, the modified values are verified later
      }
   }

  private final boolean isModified()
   {
      // Values are compared through MathUtils.isEqual3, so retyping a margin with the same value
      // counts as unchanged. A margin that is not a number can't be compared and counts as changed.
      return Double.isNaN( currentValues.getTop() + currentValues.getLeft()
         + currentValues.getRight() + currentValues.getBottom() )
         || !currentValues.equals( initialValues );
   }

   /**
    * Verifies that the format of the page is valid.
    */
   private final boolean validateFields()
   {
      String error = null;

      // Checks run in this order, and only the first failure is reported.
      if ( currentValues.isWidthZero() || currentValues.isHeightZero() )
      {
         error = "Invalid paper size.\nA valid paper size must be selected.";
      }
      else if ( !currentValues.isOrientationValid() )
      {
         error = "Invalid orientation.\nA valid orientation must be selected.";
      }
      else if ( Double.isNaN( currentValues.getTop() + currentValues.getLeft()
         + currentValues.getRight() + currentValues.getBottom() ) )
      {
         error = "Invalid paper margins.\nEach margin must be a number.";
      }
      else if ( !currentValues.widthExceedsMargins() )
      {
         error = "Invalid paper margins.\nThe width of the paper is less than the margins specified.";
      }
      else if ( !currentValues.heightExceedsMargins() )
      {
         error = "Invalid paper margins.\nThe height of the paper is less than the margins specified.";
      }

      if ( error != null )
      {
         AppLogger2.logError( error, "Error" );
      }

      return ( error == null );
   }

   /**
    * Retrieves the format of the page.
    */
   public PageFormat getPageFormat()
   {
      // Unless OK was accepted with modified, valid values, this returns the format passed in.
      // When accepted, a new format is built on every call.
      return accepted ? currentValues.toPageFormat() : pageFormat;
   }

   /**
    * Takes the appropriate action based on the flag.
    *
    * @param ok            Value indicating whether to save
    *    or cancel the format settings
    */
   private final void closeDialog( boolean ok )
   {
      // This is cleared on every attempt, so a rejected or canceled close never reports
      // acceptance.
      accepted = false;

      if ( ok )
      {
         // read values from UI components
         readFields();

         // OK without changes skips validation and closes with accepted false, so getPageFormat
         // returns the original format.
         if ( isModified() )
         {
            // verify format before saving it
            boolean valid = validateFields();
            // Returning before dispose leaves the dialog open for correction.
            if ( !valid )
            {
               // keep dialog open so user can correct the format
               return;
            }

            // page was modified and is valid
            accepted = true;
         }
      }

      // either accepting or canceling, so close it
      dispose();
   }

   /**
    * Rotate the margin values
    */
   private final void rotateMargins()
   {
      String top = topField.getText();
      String left = leftField.getText();
      String right = rightField.getText();
      String bottom = bottomField.getText();

      topField.setText( left );
      leftField.setText( bottom );
      bottomField.setText( right );
      rightField.setText( top );
   }

   /**
    * Rotate the margin values
    */
   private final void rotateMarginsToPortrait()
   {
      String top = topField.getText();
      String left = leftField.getText();
      String right = rightField.getText();
      String bottom = bottomField.getText();

      topField.setText( left );
      leftField.setText( bottom );
      bottomField.setText( right );
      rightField.setText( top );
   }

   /**
    * Rotate the margin values
    */
   private final void rotateMarginsToLandscape()
   {
      String top = topField.getText();
      String left = leftField.getText();
      String right = rightField.getText();
      String bottom = bottomField.getText();

      topField.setText( right );
      leftField.setText( top );
      bottomField.setText( left );
      rightField.setText( bottom );
   }

   /**
    * Set of values for a page format. By recording the values that
    * changes can be tracked.
    */
   private static final class PageValues
   {
      /** Unknown value. */
      private static final int UNKNOWN = -1;

      /** Width of the paper, in inches. */
      private double width;

      /** Height of the paper, in inches. */
      private double height;

      /** Orientation for the format (PORTRAIT or REVERSE_LANDSCAPE). */
      private int orientation = UNKNOWN;

      /** Top margin, in inches. */
      private double top;

      /** Left margin, in inches. */
      private double left;

      /** Right margin, in inches. */
      private double right;

      /** Bottom margin, in inches. */
      private double bottom;

      /**
       * Constructs the initial values for the page.
       */
      private PageValues() {}

      /**
       * Constructs the values from the format (which are in points).
       */
      private PageValues( PageFormat pageFormat )
      {
         // swap out a landscape format for a reverse landscape one
         PageFormat localFormat = pageFormat;
         // Only portrait and reverse landscape are stored. A landscape format is cloned first so
         // that the caller's format keeps its orientation.
         if ( pageFormat.getOrientation() == PageFormat.LANDSCAPE )
         {
            localFormat = ( PageFormat )pageFormat.clone();
            localFormat.setOrientation( PageFormat.REVERSE_LANDSCAPE );
         }

         // record the orientation of the page
         setOrientation( localFormat.getOrientation() );

         // boundaries of the paper in points
         double pageX = localFormat.getWidth();
         // PageFormat reports width and height after applying orientation, so in reverse landscape
         // pageX is the long side.
         double pageY = localFormat.getHeight();

         // record the entire width and height of the paper
         width = PageUnits.toInches( pageX );
         height = PageUnits.toInches( pageY );

         // record margins boundaries for the paper in points
         double formatX = localFormat.getImageableX();
         // Imageable values are also oriented, so the margins below are as seen on the rotated
         // page.
         double formatY = localFormat.getImageableY();
         double formatWidth = localFormat.getImageableWidth();
         double formatHeight = localFormat.getImageableHeight();

         // boundaries of the margins on the paper in inches
         top = PageUnits.toInches( formatY );
         left = PageUnits.toInches( formatX );
         // Right and bottom are what remains beyond the imageable area. For example, a 612-point
         // width with imageable X 72 and width 468 leaves 612 - (72 + 468) = 72 points.
         right = PageUnits.toInches( pageX - ( formatX + formatWidth ) );
         bottom = PageUnits.toInches( pageY - ( formatY + formatHeight ) );
      }

      public boolean equals( Object source )
      {
         if ( source == null || !( source instanceof PageValues ) )
         {
            return false;
         }

         PageValues values = ( PageValues )source;
         return ( MathUtils.isEqual3( width, values.width, 2 )
            && MathUtils.isEqual3( height, values.height, 2 )
            && orientation == values.orientation
            && MathUtils.isEqual3( top, values.top, 2 )
            && MathUtils.isEqual3( left, values.left, 2 )
            && MathUtils.isEqual3( right, values.right, 2 )
            && MathUtils.isEqual3( bottom, values.bottom, 2 ) );
      }

      public int hashCode()
      {
         return ( int )( width * 13 + height * 13 + orientation * 13
            + top * 13 + left * 13 + right * 13 + bottom * 13 );
      }

      /**
       * Indicates whether the width of this format is zero.
       */
      private final boolean isWidthZero()
      {
         return MathUtils.isEqual3( width, 0.0, 1 );
      }

      /**
       * Indicates whether the height of this format is zero.
       */
      private final boolean isHeightZero()
      {
         return MathUtils.isEqual3( height, 0.0, 1 );
      }

      /**
       * Indicates whether the orientation is valid. Only portrait and
       * reverse landscape are accepted.
       */
      private final boolean isOrientationValid()
      {
         // Any other value fails validation, including UNKNOWN from an object made with the
         // no-argument constructor.
         return orientation == PageFormat.PORTRAIT
            || orientation == PageFormat.REVERSE_LANDSCAPE;
      }

      /**
       * Indicates whether the width of the paper is wider than the
       * sum of the left and right margins. The format is invalid if
       * the width is not larger than the margins.
       */
      private final boolean widthExceedsMargins()
      {
         // The comparison is strict: margins that add up exactly to the width are rejected, for
         // example 4.25 + 4.25 on 8.5 inch paper.
         return width > left + right;
      }

      /**
       * Indicates whether the height of the paper is taller than
       * the sum of the top and bottom margins. The format is valid
       * if the height is larger than the margins.
       */
      private final boolean heightExceedsMargins()
      {
         // The comparison is strict, as for width: margins equal to the height are rejected.
         return height > top + bottom;
      }

      /**
       * Indicates whether the values match the paper size.
       */
      private final boolean matchesPaperSize( PaperSize size )
      {
         // Listed sizes are portrait. In any other orientation the stored width and height are the
         // rotated sides, so they are compared swapped; landscape A4 stored as 11.69 x 8.26
         // matches the 8.26 x 11.69 entry.
         double pageWidth = size.getWidth();
         double pageHeight = size.getHeight();

         // orientation has to be factored into the check
         if ( orientation == PageFormat.PORTRAIT )
         {
            return ( MathUtils.isEqual3( pageWidth, width, 2 )
               && MathUtils.isEqual3( pageHeight, height, 2 ) );
         }
         return ( MathUtils.isEqual3( pageWidth, height, 2 )
            && MathUtils.isEqual3( pageHeight, width, 2 ) );
      }

      /**
       * Parses the number from the text, or returns zero if empty and NaN if
       * not a valid number.
       */
      private final double parseValue( String text )
      {
         // Empty text yields 0 and non-numeric text NaN; readFields trims the text before it gets here.
         double value = 0;

         try
         {
            value = Double.parseDouble( text );
         }
         catch ( NumberFormatException nfe )
         {
            // empty text keeps the default; other text is marked as not a number
            value = text.length() == 0 ? 0 : Double.NaN;
         }

         return value;
      }

      /** Accessor for the bottom margin value. */
      private final double getBottom()
      {
         return bottom;
      }

      /** Accessor for the height of the paper. */
      private final double getHeight()
      {
         return height;
      }

      /** Accessor for the left margin value. */
      private final double getLeft()
      {
         return left;
      }

      /** Accessor for the orientation value. */
      private final int getOrientation()
      {
         return orientation;
      }

      /** Accessor for the right margin value. */
      private final double getRight()
      {
         return right;
      }

      /** Accessor for the top margin value. */
      private final double getTop()
      {
         return top;
      }

      /** Accessor for the width of the paper. */
      private final double getWidth()
      {
         return width;
      }

      /** Sets the bottom margin. */
      private final void setBottom( String text )
      {
         bottom = parseValue( text );
      }

      /** Sets the height of the paper. */
      private final void setHeight( double value )
      {
         // Any non-portrait orientation stores the paper's height as width, so the values describe
         // the rotated page; setOrientation must run first.
         if ( orientation == PageFormat.PORTRAIT )
         {
            height = value;
         }
         else // landscape
         {
            width = value;
         }
      }

      /** Sets the left margin. */
      private final void setLeft( String text )
      {
         left = parseValue( text );
      }

      /** Sets the orientation. */
      private final void setOrientation( int value )
      {
         orientation = value;
      }

      /** Sets the right margin. */
      private final void setRight( String text )
      {
         right = parseValue( text );
      }

      /** Sets the top margin. */
      private final void setTop( String text )
      {
         top = parseValue( text );
      }

      /** Sets the width of the paper. */
      private final void setWidth( double value )
      {
         // Any non-portrait orientation stores the paper's width as height, so setOrientation must
         // run first.
         if ( orientation == PageFormat.PORTRAIT )
         {
            width = value;
         }
         else // landscape
         {
            height = value;
         }
      }

      /**
       * Creates an equivalent format for printing.
       */
      private final PageFormat toPageFormat()
      {
         // The orientation is set on the format, while the paper below stays in portrait
         // dimensions with the short side first.
         PageFormat pageFormat = new PageFormat();
         pageFormat.setOrientation( orientation );

         Paper paper = new Paper();

         // determine paper dimensions in points
         double smallWidth = Math.min( width, height );
         // For example, landscape Letter stored as 11 x 8.5 gives paper 8.5 x 11.
         double largeWidth = Math.max( width, height );

         paper.setSize( PageUnits.toPoints( smallWidth ),
            PageUnits.toPoints( largeWidth ) );

         // boundaries of imagable area of paper
         double printableX;
         double printableY;
         double printableWidth;
         double printableHeight;

         if ( orientation == PageFormat.PORTRAIT )
         {
            printableX = left;
            printableY = top;
            printableWidth = smallWidth - ( left + right );
            printableHeight = largeWidth - ( top + bottom );
         }
         else // landscape
         {
            // In landscape the margins are mapped back onto the unrotated paper, with bottom as
            // the X offset and left as the Y offset. Letter with top 1, left 0.5, right 0.25,
            // bottom 0.75 gives X 0.75, Y 0.5, width 8.5 - 1.75 = 6.75 and height 11 - 0.75 =
            // 10.25 inches.
            printableX = bottom;
            printableY = left;
            printableWidth = smallWidth - ( top + bottom );
            printableHeight = largeWidth - ( left + right );
         }

         // Everything up to here is in inches; conversion to points happens only at this step.
         paper.setImageableArea(
            PageUnits.toPoints( printableX ),
            PageUnits.toPoints( printableY ),
            PageUnits.toPoints( printableWidth ),
            PageUnits.toPoints( printableHeight ) );

         pageFormat.setPaper( paper );
         return pageFormat;
      }

      /**
       * Provides a string representation of this object.
       */
      public String toString()
      {
         // This uses the platform line separator, so the output differs between systems.
         String newline = System.getProperty( "line.separator" );

         return "width       = " + width
            + newline + "height      = " + height
            + newline + "orientation = " + orientation
            + newline + "top         = " + top
            + newline + "left        = " + left
            + newline + "right       = " + right
            + newline + "bottom      = " + bottom;
      }
   }

   /**
    * Value object for a paper size. Keeps track of the name, description,
    * and size of the paper.
    */
   private static final class PaperSize
   {
      /** The name of this size. */
      private final String name;

      /** The size of this paper, in inches. */
      private final double width, height;

      /** A description for this paper size. */
      private final String description;

      /**
       * Constructs a new paper size using the specified name and
       * size.
       *
       * @param name       Name for paper size
       * @param width      Width of paper
       * @param height     Height of paper
       */
      private PaperSize( String name, double width, double height )
      {
         this.name = name;

         this.width = width;
         this.height = height;

         // The description is built once using Double.toString, for example "8.5 in x 11.0 in".
         this.description = width + " in x " + height + " in";
      }

      /** Accessor for this paper size's description. */
      private final String getDescription()
      {
         return description;
      }

      /** Accessor for this paper size's name. */
      private final String getName()
      {
         return name;
      }

      /** Accessor for this paper size's width. */
      private final double getWidth()
      {
         return width;
      }

      /** Accessor for this paper size's height. */
      private final double getHeight()
      {
         return height;
      }

      /**
       * Provides a string representation of this object.
       */
      public String toString()
      {
         // The combo box displays this, so the list shows the name, not the description.
         return getName();
      }
   }
}
