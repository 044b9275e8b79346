/*
 * Builds a read-only text pane on a black background that shows about information: the product
 * title, version and build details, the activation ID, properties of the running JVM, and contact
 * lines. The constructor configures the editor, creates three text styles and then fills the
 * document, in that order. The styles are static fields set by createStyles and read by every
 * append helper, so the text is only styled if createStyles has run first. Because the fields are
 * static, each new pane's createStyles overwrites them with the styles added to its own document.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.licensing.LicensePropertyManager;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class AboutPane extends JTextPane
{
	/**
	 * Title style, assigned by createStyles and null until a pane has been constructed; it is
	 * shared with the other style fields by every instance.
	 */
	private static Style largeTitleStyle =null;
	private static Style labelStyle = null;
	private static Style valueStyle = null;

	private static Color backgroundColor = Color.BLACK;

	private static Color titleColor = new Color(61, 192, 220 ); // Blue

	private static Color labelColor = Color.WHITE;

	private static Color textColor = Color.WHITE;

	/**
	 * Looked up through Messages once, when the class is loaded, not each time a pane is built.
	 */
	private static String productName = Messages.translate( "107" );

	private static String companyName = "Orbis Media Services";

	private static String websiteUrl = "http://www.orbis.example/";

	private static String phoneNumber = "555-555-0100";

	/**
	 * Passed as the newline flag for every title, contact and labelled line, so each of those ends
	 * its own line.
	 */
	private static boolean appendNewline = true;

	@SuppressWarnings( "unused" )
	private static boolean debugFlag = false;

	/**
	 * Point sizes used by createStyles: the small size for labels and values, the large one for
	 * titles.
	 */
	private static int smallFontSize = 11;

	private static int largeFontSize = 16;

	public AboutPane()
	{
		initialize();
	}

	private
		final
			void
		initialize()
	{
		// Order matters: populate writes through the style fields that createStyles sets.
		configureEditor();
		createStyles();
		populate();
	}

	private
		final
			void
		configureEditor()
	{
		try
		{
			setEditable( false );
			setBackground( backgroundColor );
		}
		catch ( ExceptionGuardA localException )
		{
		}
	}

	public
		StyledDocument
	createStyles()
	{
		// Empties any existing text, so calling this public method on a filled pane clears it
		// until populate runs again.
		setText( "" );

		// The cast holds because a JTextPane keeps a StyledDocument.
		StyledDocument document = ( StyledDocument ) getDocument();

		largeTitleStyle = createStyle( document, "BoldLarge", false, true, titleColor, largeFontSize );

		labelStyle = createStyle( document, "BoldSmall", false, true, labelColor, smallFontSize );

		valueStyle = createStyle( document, "PlainSmall", false, false, textColor, smallFontSize );

		return document;
	}

	private
		final
			Style
	createStyle(
		final StyledDocument document,
		final String fontName,
		final boolean italicFlag,
		final boolean boldFlag,
		final Color fontColor,
		final int fontSize )
	{
		// The fontName argument becomes the style's name in the document, not a font family; the
		// null parent means the style inherits nothing.
		Style style = document.addStyle( fontName, null );
		StyleConstants.setItalic( style, italicFlag );
		StyleConstants.setBold( style, boldFlag );
		StyleConstants.setForeground( style, fontColor );
		StyleConstants.setFontSize( style, fontSize );
		return style;
	}

	private
		final
			void
		appendLine(
			final String text,
			final Style style,
			final boolean newlineFlag )
	{
		try
		{
			String line = text;

			// If text is null, the concatenation yields the literal text null followed by the
			// newline, so a missing value shows as null.
			if ( newlineFlag )
			{
				line += "\n";
			}

			StyledDocument document = ( StyledDocument ) getDocument();
			// Inserting at the current length always appends to the end, which keeps the sections
			// in call order.
			document.insertString( document.getLength(), line, style );
		}
		catch ( BadLocationException badLocationException )
		{
			// A failed insert drops only that piece of text and traces it; population carries on
			// with the next line.
			Tracer.trace( "Error in inserting text!" );
		}
	}

	private
		final
			void
		appendText(
			final String text,
			final Style style )
	{
		appendLine( text, style, false );
	}

	private
		final
			void
		appendBlankLine()
	{
		// Inserted as plain text, so it only adds spacing between sections.
		appendText( "\n", valueStyle );
	}

	private
		final
			void
		appendLabeledValue(
			final String label,
			final String value )
	{
		// The label and the value share one line, for example a bold "Build Number : " followed by
		// the number in plain text.
		appendText( label + " : ", labelStyle );
		appendLine( value, valueStyle, appendNewline );
	}

	private
		final
			void
		addTitleSection()
	{
		appendLine( productName, largeTitleStyle, appendNewline );
		appendLine( "Production Office Suite", labelStyle, appendNewline );
		appendBlankLine();
	}

	private
		final
			void
		addVersionSection()
	{
		String versionText = SchedulerApp.timeFormat.getVersionText();
		// The build date is formatted with the standard date format before it is shown.
		String buildDate = DateFormats.STANDARD_DATE.format( SchedulerApp.timeFormat.getBuildDate() );
		String buildNumber = String.valueOf( SchedulerApp.timeFormat.getBuildNumber() );

		appendLabeledValue( "Version Info", versionText );
		appendLabeledValue( "Build Number", buildNumber );
		appendLabeledValue( "Build Date", buildDate );
		appendBlankLine();
	}

	private
		final
			void
		addActivationSection()
	{
		// Read from the license properties singleton each time the pane is populated.
		String activationId = LicensePropertyManager.getInstance().getLicenseProperties().getActivationID();

		appendLabeledValue( "Activation ID #", activationId );
		appendBlankLine();
	}

	private
		final
			void
		addSystemSection()
	{
		// The values come from the JVM that is running the program, not from the build.
		appendLabeledValue( "JDK", System.getProperty( "java.version" ) );
		appendLabeledValue( "VM", System.getProperty( "java.vm.name" ) );
		appendLabeledValue( "Vendor", System.getProperty( "java.vm.vendor" ) );
		appendBlankLine();
	}

	private
		final
			void
		addContactSection()
	{
		appendLine( companyName, largeTitleStyle, appendNewline );
		appendLine( websiteUrl, valueStyle, appendNewline );
		appendLine( phoneNumber, valueStyle, appendNewline );
	}

	public
		void
	populate()
	{
		// Every section except the contact section ends with a blank line.
		addTitleSection(); // Top Part - Product Name and Production Office Suite

		addVersionSection(); // Version Info, Build Number, and Build Date

		addActivationSection(); // Activation ID

		addSystemSection(); // JDK, VM, Vendor

		addContactSection(); // Company Name, Website, Phone Number

	}
}
