/*
 * Abstract Swing dialog base that edits a DayPageSetup's header and footer template text, three
 * spacing values and its font styles. A subclass calls createPanel to build the fields,
 * createButtonPanel for OK and Cancel, and loadSettings to copy the setup into both the fields and
 * a DialogSettings. applyTo reads the fields into a DialogSettings, and storeSettings writes one
 * back to the setup. OK runs the subclass's confirmInput and then applyChanges; mode becomes 0
 * only when applyChanges reports a change, and Cancel sets it to 2. DialogSettings is a value
 * holder whose equals and hashCode let two states be compared.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public abstract class HeaderFooterDialog extends FontSettingsDialog {
	/**
	 * Inclusive bounds, in inches, that isValidSpacing enforces on every editable spacing field.
	 */
	private static final float MIN_SPACING = 0f;
	private static final float MAX_SPACING = 2f;
	/**
	 * Starts at 2, the same value Cancel sets; OK sets 0 only when applyChanges returns true.
	 */
	private int mode = 2;
	/**
	 * These fields exist only after createPanel has run. betweenSpacingField stays null unless
	 * createPanel(true) ran, and every later use checks for that.
	 */
	private JTextField headerTextField;
	private JTextField footerTextField;
	private JTextField headerSpacingField;
	private JTextField betweenSpacingField;
	private JTextField footerSpacingField;
	/**
	 * SPACING_COLUMNS is both the spacing field width and its FieldLimitDocument argument, and
	 * loadSettings derives its rounding precision from it.
	 */
	private static int TEXT_COLUMNS,SPACING_COLUMNS;

	static
	{
		try {
			TEXT_COLUMNS = 50;
			SPACING_COLUMNS = 5;
		}
		catch(HeaderDialogException pssx) {
		}
	}
	/**
	 * One listener is shared by both template fields; it tells them apart by the event source.
	 */
	private FieldFocusHandler focusHandler = new FieldFocusHandler();

	public HeaderFooterDialog(JComponent parent,boolean options) {
		super(parent,options);
	}

	class FieldFocusHandler extends FocusAdapter {
		public FieldFocusHandler() {
		}

		/**
		 * Replaces the text of whichever template field lost focus with
		 * TemplateParser.replaceFull's result. Events from any other source change nothing, and
		 * the spacing fields never register this listener.
		 */
		@Override
		public void focusLost(FocusEvent evt) {
			final Object obj=evt.getSource();
			String template;
			if(getHeaderTextField(HeaderFooterDialog.this)==obj) {
				template=new TemplateParser().replaceFull(getHeaderTextField(HeaderFooterDialog.this).getText());
				getHeaderTextField(HeaderFooterDialog.this).setText(template);
			}
			else if(getFooterTextField(HeaderFooterDialog.this)==obj) {
				template=new TemplateParser().replaceFull(getFooterTextField(HeaderFooterDialog.this).getText());
				getFooterTextField(HeaderFooterDialog.this).setText(template);
			}
		}
	}

	/**
	 * Keeps the separator's preferred height but fixes its preferred width at 100 pixels.
	 */
	public JSeparator createSeparator() {
		try {
			final JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
			Dimension prefSize = sep.getPreferredSize();
			prefSize.width = 100;
			sep.setPreferredSize(prefSize);
			return sep;
		}
		catch(HeaderDialogException pssx) {
			return null;
		}
	}

	/**
	 * Each section takes two grid rows: a title row with a separator, then a row with its fields,
	 * so y steps by 2. With includeBetween the header uses rows 0–1, between uses 2–3 and footer
	 * uses 4–5; without it the footer moves to rows 2–3. Calling this again creates new field
	 * objects, replacing the ones the other methods use.
	 */
	public JPanel createPanel(boolean includeBetween) {
		final JPanel p = new JPanel(new GridBagLayout());
		int y = 0;
		addHeaderFields(p,y);
		y += 2;
		if(includeBetween) {
			addBetweenFields(p,y);
			y += 2;
		}
		addFooterFields(p,y);
		return p;
	}

	/**
	 * The spacing field gets a FieldLimitDocument sized by SPACING_COLUMNS and the text field gets
	 * one of 128, each with tab set as a forbidden character. The text field also registers the
	 * focus handler, so its template is expanded when it loses focus.
	 */
	private final void addHeaderFields(final JPanel p,int y) {
		try {
			headerSpacingField = new JTextField(SPACING_COLUMNS);
			FieldLimitDocument limiter = new FieldLimitDocument(SPACING_COLUMNS);
			headerSpacingField.setDocument(limiter);
			limiter.setForbiddenChars("\t");

			headerTextField = new JTextField(TEXT_COLUMNS);
			limiter = new FieldLimitDocument(128);
			headerTextField.setDocument(limiter);
			limiter.setForbiddenChars("\t");
			headerTextField.addFocusListener(focusHandler);
			final JSeparator sep = createSeparator();
			GridBagHelper.addToGrid(p, new JLabel("Day Header"),0,y,0,0,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, sep,1,y,0,5,0,0,"W",'H',1.0,1.0,6,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("Spacing:"),0,y+1,0,10,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, headerSpacingField,1,y+1,0,6,0,0,"W",'N',1.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("inches"),2,y+1,0,4,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("Text:"),3,y+1,0,10,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, headerTextField,4,y+1,0,6,0,0,"W",'H',1.0,0.0,3,1,0,0);
		}
		catch(HeaderDialogException pssx) {
		}
	}

	/**
	 * Builds only a spacing field, with no text field or focus handler, so the between section has
	 * no template.
	 */
	private final void addBetweenFields(final JPanel p,int y) {
		try {
			betweenSpacingField = new JTextField(SPACING_COLUMNS);
			FieldLimitDocument limiter = new FieldLimitDocument(SPACING_COLUMNS);
			betweenSpacingField.setDocument(limiter);
			limiter.setForbiddenChars("\t");

			final JSeparator sep = createSeparator();
			GridBagHelper.addToGrid(p, new JLabel("Between"),0,y,10,0,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, sep,1,y,10,5,0,0,"W",'H',1.0,1.0,6,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("Spacing:"),0,y+1,0,10,0,0,"W",'H',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, betweenSpacingField,1,y+1,0,6,0,0,"W",'N',1.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("inches"),2,y+1,0,4,0,0,"W",'H',0.0,0.0,1,1,0,0);
		}
		catch(HeaderDialogException pssx) {
		}
	}

	/**
	 * Mirrors addHeaderFields for the footer rows, starting at row y.
	 */
	private final void addFooterFields(final JPanel p,int y) {
		try {
			footerSpacingField = new JTextField(SPACING_COLUMNS);
			FieldLimitDocument limiter = new FieldLimitDocument(SPACING_COLUMNS);
			footerSpacingField.setDocument(limiter);
			limiter.setForbiddenChars("\t");

			footerTextField = new JTextField(TEXT_COLUMNS);
			limiter = new FieldLimitDocument(128);
			footerTextField.setDocument(limiter);
			limiter.setForbiddenChars("\t");
			footerTextField.addFocusListener(focusHandler);
			final JSeparator sep = createSeparator();
			GridBagHelper.addToGrid(p, new JLabel("Day Footer"),0,y,10,0,0,0,"W",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, sep,1,y,10,5,0,0,"W",'H',1.0,1.0,6,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("Spacing:"),0,y+1,0,10,0,0,"E",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, footerSpacingField,1,y+1,0,6,0,0,"W",'N',1.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("inches"),2,y+1,0,4,0,0,"E",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, new JLabel("Text:"),3,y+1,0,10,0,0,"E",'N',0.0,0.0,1,1,0,0);
			GridBagHelper.addToGrid(p, footerTextField,4,y+1,0,6,0,0,"W",'H',1.0,0.0,3,1,0,0);
		}
		catch(HeaderDialogException pssx) {
		}
	}

	/**
	 * Windows gets OK before Cancel, and other platforms get the reverse. The pair sits at the
	 * right edge in a one-row grid with 10-pixel gaps, and OK is made the root pane's default
	 * button, so Enter triggers it.
	 */
	public JPanel createButtonPanel() {
		final JPanel p = new JPanel(new BorderLayout());
		final JPanel p2 = new JPanel(new GridLayout(1,0,10,0));

		// create buttons

		final JButton okButton = new JButton("OK");
		final JButton cancelButton = new JButton("Cancel");

		// add buttons in correct order for platform
		final boolean isWin = PlatformUtils.isWindows();
		p2.add(isWin ? okButton : cancelButton);
		p2.add(isWin ? cancelButton : okButton);
		p.add(p2, BorderLayout.EAST);
		getRootPane().setDefaultButton(okButton);

		// add button listeners
		okButton.addActionListener(new ActionListener()
		{
			// The dialog stays open while confirmInput returns false. Once it passes, the dialog
			// closes whether or not applyChanges reports a change, and mode becomes 0 only for a
			// change.
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					if(confirmInput()) {
						if(applyChanges())
							setMode(HeaderFooterDialog.this,0);
						dispose();
					}
				}
				catch(HeaderDialogException pssx) {
				}
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{
			// Cancel closes the dialog without applying anything and sets mode to 2.
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					setMode(HeaderFooterDialog.this,2);
					dispose();
				}
				catch(HeaderDialogException pssx) {
				}
			}
		});
		return p;
	}

	/**
	 * Needs createPanel first, since the header, footer and spacing fields are dereferenced
	 * without null checks; isValidSpacing skips any spacing field made non-editable here.
	 */
	public void setFieldsEditable(boolean b) {
		headerTextField.setEditable(b);
		footerTextField.setEditable(b);
		headerSpacingField.setEditable(b);
		if(betweenSpacingField!=null)
			betweenSpacingField.setEditable(b);
		footerSpacingField.setEditable(b);
	}

	/**
	 * Copies the setup into both the dialog's fields and settings, so settings can serve as the
	 * before-state for applyChanges. The between field and setting take rt's footer spacing, and
	 * the footer ones take its body spacing, which matches how storeSettings writes them back.
	 */
	public void loadSettings(DialogSettings settings,DayPageSetup rt) {
		try {
			settings.setColumns(rt.getDayState());
			settings.setIncludeBanners(rt.isIncludeBanners());
			settings.setIncludeDayBreaks(rt.isIncludeDayBreaks());
			headerTextField.setText(rt.getShootHeaderTemplate());
			footerTextField.setText(rt.getEndFooterTemplate());
			DialogSettings.setHeaderText(settings,rt.getShootHeaderTemplate());
			DialogSettings.setFooterText(settings,rt.getEndFooterTemplate());

			// With SPACING_COLUMNS at 5 the precision is 3; it is passed to NumberRounder.round
			// for each displayed spacing, while the DialogSettings receive rt's values directly.
			final int precision = SPACING_COLUMNS-2;
			double val = NumberRounder.round(rt.getHeaderSpacing(),precision);
			headerSpacingField.setText(String.valueOf((float)val));
			if(betweenSpacingField!=null) {
				val = NumberRounder.round(rt.getFooterSpacing(),precision);
				betweenSpacingField.setText(String.valueOf((float)val));
			}
			val = NumberRounder.round(rt.getBodySpacing(),precision);
			footerSpacingField.setText(String.valueOf((float)val));
			DialogSettings.setHeaderSpacing(settings,rt.getHeaderSpacing());
			DialogSettings.setBetweenSpacing(settings,rt.getFooterSpacing());
			DialogSettings.setFooterSpacing(settings,rt.getBodySpacing());
			// Copies every strip style of rt into settings, one setAttribute per key.
			for(StripStyle key : rt.getStripStyles()) {
				settings.setAttribute(key,rt.getStyle(key));
			}
			// Type three is tested before type nine, and anything else maps to layout 1;
			// storeSettings passes the layout back through setReportType.
			if(rt.isTypeThree())
				settings.setLayout(3);
			else if(rt.isTypeNine())
				settings.setLayout(9);
			else
				settings.setLayout(1);
		}
		catch(HeaderDialogException pssx) {
		}
	}

	/**
	 * Non-editable fields always pass, while blank text, unparseable text and values outside 0 to
	 * 2 inclusive fail. "NaN" parses but fails both comparisons, so it is rejected, and "2.5"
	 * fails the upper bound.
	 */
	private final boolean isValidSpacing(final JTextField txtField)	{
		if(!txtField.isEditable())
			return true;
		final String val = txtField.getText().trim();
		if(val.length() > 0) {
			float x;
			try {
				x = Float.valueOf(val);
			}
			catch(NumberFormatException nfx) {
				return false;
			}
			return (x >= MIN_SPACING && x <= MAX_SPACING);
		}
		else
			return false;
	}

	private final void showRangeError(final String fieldName,float min,
			float max) {
		try {
			// Each bound is followed by a double-quote character as an inch mark, giving 0.0" to
			// 2.0" with the default bounds. The message is logged through AppLogger2 with the
			// dialog title.
			final String str = "Invalid value for " + fieldName + ".\n" +
				"The value must be in the following range:\n" +
				min+'"' + " to " + max+'"';
			AppLogger2.logError(str , getTitle());
		}
		catch(HeaderDialogException pssx) {
		}
	}

	public abstract boolean confirmInput();

	/**
	 * Collects the unresolved pieces of both template fields. If any are non-blank the user must
	 * answer OK to go on, and any other response returns false. Spacing is then checked in the
	 * order header, between, footer, and only the first failure is reported before returning
	 * false.
	 */
	public boolean validateInput() {
		String template = "";
		String errors = "";
		final TemplateParser shooterDb = new TemplateParser();

		if(!shooterDb.isValidFull(headerTextField.getText()))
			template += shooterDb.unresolvedFull(headerTextField.getText());
		if(!shooterDb.isValidFull(footerTextField.getText()))
			template += shooterDb.unresolvedFull(footerTextField.getText());

		if(template.trim().length() > 0) {
			errors = "The following interpreted text field(s) is not recognized: \n\n" +
							template + "\nClick Cancel to edit or OK to continue.\n\n";
			int response = Dialogs.showConfirm(errors,"Warning Message");
			if(response != JOptionPane.OK_OPTION)
				return false;
		}
		if(!isValidSpacing(headerSpacingField))	{
			showRangeError("Header Spacing",MIN_SPACING,MAX_SPACING);
			return false;
		}
		else if(betweenSpacingField != null &&
						!isValidSpacing(betweenSpacingField)) {
			showRangeError("Between Spacing",MIN_SPACING,MAX_SPACING);
			return false;
		}
		else if(!isValidSpacing(footerSpacingField)) {
			showRangeError("Footer Spacing",MIN_SPACING,MAX_SPACING);
			return false;
		}
		return true;
	}

	public abstract boolean applyChanges();

	/**
	 * Precondition: validateInput has passed, because Float.parseFloat throws
	 * NumberFormatException on blank or bad text. Without a between field, the setting keeps its
	 * current value, which is 0 in a fresh instance. The cast makes the last call pick the
	 * FontAttributeSetter overload rather than recursing into this one.
	 */
	public void applyTo(DialogSettings settings) {
		DialogSettings.setHeaderText(settings,headerTextField.getText());
		DialogSettings.setFooterText(settings,footerTextField.getText());
		DialogSettings.setHeaderSpacing(settings,Float.parseFloat(headerSpacingField.getText().trim()));
		if(betweenSpacingField!=null)
			DialogSettings.setBetweenSpacing(settings,Float.parseFloat(betweenSpacingField.getText().trim()));
		DialogSettings.setFooterSpacing(settings,Float.parseFloat(footerSpacingField.getText().trim()));
		applyTo((FontAttributeSetter)settings);
	}

	/**
	 * Builds the filter from layout, day breaks and banners before the other values are written.
	 * The between spacing goes to rt's footer spacing and the footer spacing to its body spacing,
	 * the reverse of loadSettings. The styles are handed over last through visitStyles.
	 */
	public void storeSettings(DialogSettings settings,DayPageSetup rt) {
		try {
			rt.setFilter(ReportColumns.create(DialogSettings.getLayout(settings),
									DialogSettings.isIncludeDayBreaks(settings),
									DialogSettings.isIncludeBanners(settings)));
			rt.setReportType(DialogSettings.getLayout(settings));
			rt.setDayState(DialogSettings.getColumns(settings));
			rt.setIncludeBanners(DialogSettings.hasBanners(settings));
			rt.setIncludeDayBreaks(DialogSettings.hasDayBreaks(settings));
			rt.setShootHeaderTemplate(DialogSettings.getHeaderText(settings));
			rt.setEndFooterTemplate(DialogSettings.getFooterText(settings));
			rt.setHeaderSpacing(DialogSettings.getHeaderSpacing(settings));
			rt.setFooterSpacing(DialogSettings.getBetweenSpacing(settings));
			rt.setBodySpacing(DialogSettings.getFooterSpacing(settings));
			DialogSettings.visitStyles(settings,rt);
		}
		catch(HeaderDialogException pssx) {
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Used by the OK and Cancel listeners; returns the value just stored.
	 */
	public static int setMode(HeaderFooterDialog instance, int val) {
		try {
			return instance.mode = val;
		}
		catch(HeaderDialogException pssx) {
			return 0;
		}
	}

	public static JTextField getHeaderTextField(HeaderFooterDialog instance) {
		return instance.headerTextField;
	}

	public static JTextField getFooterTextField(HeaderFooterDialog instance) {
		return instance.footerTextField;
	}
/**
 * Value holder for one state of the dialog: layout, columns, two flags, two template texts, three
 * spacings and a strip-style font map. Its equals and hashCode cover all of these on top of the
 * superclass's result.
 */
protected static class DialogSettings extends FontAttributeSetter implements Cloneable{
		private StripStyleFontMap styles = new StripStyleFontMap();
		private int layout;
		private int columns;
		private boolean includeBanners;
		private boolean includeDayBreaks;
		private String headerText;
		private String footerText;
		private float headerSpacing;
		private float betweenSpacing;
		private float footerSpacing;
		public DialogSettings() {
		}
		/**
		 * Copies the styles map, so the clone can take new attributes without touching the
		 * original; the other fields are primitives or shared strings.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			try {
				final DialogSettings other = (DialogSettings)super.clone();
				other.styles = (StripStyleFontMap)styles.clone();
				return other;
			}
			catch(HeaderDialogException pssx) {
				return null;
			}
		}

		/**
		 * The cast relies on super.equals having returned true. headerText and footerText must be
		 * non-null, or comparing them throws NullPointerException. Spacings are compared with
		 * float ==.
		 */
		@Override
		public boolean equals(final Object other) {
			boolean equal = super.equals(other);
			if(equal) {
				equal = false;
				final DialogSettings dialogSettings = (DialogSettings)other;
				if(layout==dialogSettings.layout && headerSpacing==dialogSettings.headerSpacing &&
								betweenSpacing==dialogSettings.betweenSpacing && footerSpacing==dialogSettings.footerSpacing &&
								columns==dialogSettings.columns &&
								includeBanners==dialogSettings.includeBanners &&
								includeDayBreaks==dialogSettings.includeDayBreaks &&
								headerText.equals(dialogSettings.headerText) &&
								footerText.equals(dialogSettings.footerText) &&
								styles.equals(dialogSettings.styles)) {

					equal = true;
				}
			}
			return equal;
		}
		private final int getLayout() {
			return layout;
		}

		public void setLayout(int layoutVal) {
			try {
				this.layout = layoutVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final boolean isIncludeBanners() {
			return includeBanners;
		}

		public void setIncludeBanners(boolean v) {
			try {
				this.includeBanners = v;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final boolean isIncludeDayBreaks() {
			return includeDayBreaks;
		}

		public void setIncludeDayBreaks(boolean v) {
			try {
				this.includeDayBreaks = v;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final int getColumns() {
			return columns;
		}

		public void setColumns(int v) {
			try {
				this.columns = v;
			}
			catch(HeaderDialogException pssx) {
			}
		}

		private final float getHeaderSpacing() {
			return headerSpacing;
		}
		private final void setHeaderSpacing(float headerSpacingVal) {
			try {
				this.headerSpacing = headerSpacingVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final float getBetweenSpacing() {
			return betweenSpacing;
		}
		private final void setBetweenSpacing(float betweenSpacingVal) {
			try {
				this.betweenSpacing = betweenSpacingVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final float getFooterSpacing() {
			return footerSpacing;
		}
		private final void setFooterSpacing(float footerSpacingVal) {
			try {
				this.footerSpacing = footerSpacingVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final String getHeaderText() {
			return headerText;
		}
		private final void setHeaderText(String headerTextVal) {
			try {
				this.headerText = headerTextVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}
		private final String getFooterText() {
			return footerText;
		}
		private final void setFooterText(String footerTextVal) {
			try {
				this.footerText = footerTextVal;
			}
			catch(HeaderDialogException pssx) {
			}
		}

		/**
		 * Spacings are truncated to int, so 0.25 and 0.75 both add 0; equal instances still get
		 * equal hashes. A null template text throws NullPointerException here too.
		 */
		@Override
		public int hashCode() {
			int hashCode = 17 * 17 + (int)headerSpacing;
			hashCode = hashCode * 17 + (int)betweenSpacing;
			hashCode = hashCode * 17 + (int)footerSpacing;
			hashCode = hashCode * 17 + headerText.hashCode();
			hashCode = 17 * hashCode + footerText.hashCode();
			hashCode = hashCode * 17 + columns;
			hashCode = hashCode * 17 + (includeBanners?1:0);
			hashCode = hashCode * 17 + (includeDayBreaks?1:0);
			hashCode = hashCode * 17 + layout;
			hashCode = hashCode * 17 + styles.hashCode();
			return hashCode;
		}

		/**
		 * Replaces any font already held for key.
		 */
		@Override
		public void setAttribute(StripStyle key,FontSetting attr) {
			try {
				styles.put(key,attr);
			}
			catch(HeaderDialogException pssx) {
			}
		}
		/**
		 * Hands this instance's own styles map to the printable.
		 */
		private final void visitStyles(BasePrintable pj) {
			try {
				pj.setStyles(styles);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		// static setter accessors

		public static void setHeaderText(DialogSettings instance, String headerText) {
			try {
				instance.setHeaderText(headerText);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		public static void setFooterText(DialogSettings instance, String footerText) {
			try {
				instance.setFooterText(footerText);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		public static void setHeaderSpacing(DialogSettings instance, float headerSpacing) {
			try {
				instance.setHeaderSpacing(headerSpacing);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		public static void setBetweenSpacing(DialogSettings instance, float betweenSpacing) {
			try {
				instance.setBetweenSpacing(betweenSpacing);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		public static void setFooterSpacing(DialogSettings instance, float footerSpacing) {
			try {
				instance.setFooterSpacing(footerSpacing);
			}
			catch(HeaderDialogException pssx) {
			}
		}

		// static getter accessors

		public static int getLayout(DialogSettings instance) {
			return instance.getLayout();
		}

		/**
		 * Reads the field directly and returns the same value as hasDayBreaks; isIncludeBanners
		 * and hasBanners likewise match.
		 */
		public static boolean isIncludeDayBreaks(DialogSettings instance) {
			return instance.includeDayBreaks;
		}

		public static boolean isIncludeBanners(DialogSettings instance) {
			return instance.includeBanners;
		}

		public static int getColumns(DialogSettings instance) {
			return instance.getColumns();
		}

		public static boolean hasBanners(DialogSettings instance) {
			return instance.isIncludeBanners();
		}

		public static boolean hasDayBreaks(DialogSettings instance) {
			return instance.isIncludeDayBreaks();
		}

		public static String getHeaderText(DialogSettings instance) {
			return instance.getHeaderText();
		}

		public static String getFooterText(DialogSettings instance) {
			return instance.getFooterText();
		}
		public static float getHeaderSpacing(DialogSettings instance) {
			return instance.getHeaderSpacing();
		}
		public static float getBetweenSpacing(DialogSettings instance) {
			return instance.getBetweenSpacing();
		}
		public static float getFooterSpacing(DialogSettings instance) {
			return instance.getFooterSpacing();
		}
		public static void visitStyles(DialogSettings instance,BasePrintable pj) {
			try {
				instance.visitStyles(pj);
			}
			catch(HeaderDialogException pssx) {
			}
		}
	}
}
