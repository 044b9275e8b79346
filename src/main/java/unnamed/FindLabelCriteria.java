package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Read only text pane that shows the find criteria as styled text
 * 
 */
public final class FindLabelCriteria extends JTextPane {

	// ******************************* Constants

	private static final LogService.Log	logger	= LogService.getInstance().getLogger(FindLabelCriteria.class);

	/**
	 * Parenthesis tokens that wrap each criterion and, when there are two or more criteria, the
	 * whole list.
	 */
	public static final String	OPEN_PAREN				= "(";
	public static final String	CLOSE_PAREN				= ")";
	

	// ******************************* Private attributes

	private int 						lineHeight = 20;


	//************************************ Styles for text pane

	private Style						fieldStyle 					= null;
	private static final String			FIELD_STYLE_NAME			= "FieldStyle";
	private static final boolean		FIELD_ITALIC	= false;
	private static final boolean		FIELD_BOLD	= false;
	private static final Color			FIELD_COLOR					= Color.blue;


	/**
	 * Static, unlike the field, value and text styles. Each instance's initStyles replaces it, so
	 * every pane uses the style made last, which belongs to the last pane's document.
	 */
	private static Style				operatorStyle 				= null;
	private static final String			OPERATOR_STYLE_NAME			= "OperatorStyle";
	private static final boolean		OPERATOR_ITALIC	= false;
	private static final boolean		OPERATOR_BOLD	= true;
	private static final Color			OPERATOR_COLOR				= new Color(179, 0, 0);


	private Style						valueStyle 					= null;
	private static final String			VALUE_STYLE_NAME			= "ValueStyle";
	private static final boolean		VALUE_ITALIC	= false;
	private static final boolean		VALUE_BOLD	= false;
	private static final Color			VALUE_COLOR					= Color.blue;


	private static Style				keywordStyle 				= null;
	private static final String			KEYWORD_STYLE_NAME			= "KeywordStyle";
	private static final boolean		KEYWORD_ITALIC	= false;
	private static final boolean		KEYWORD_BOLD	= true;
	private static final Color			KEYWORD_COLOR				= new Color(13, 179, 41);


	private Style						textStyle 					= null;
	private static final String			TEXT_STYLE_NAME				= "TextStyle";
	private static final boolean		TEXT_ITALIC	= false;
	private static final boolean		TEXT_BOLD	= false;
	private static final Color			TEXT_COLOR					= Color.black;



	// ******************************* Methods


	/**
	 * Prepare text pane with styles
	 * 
	 */
	public FindLabelCriteria() { 
		super();
		// Styles are created here so the append methods have them before the first insert.
		init();
		logger.info("Setting label criteria for find");

	}	


	/**
	 * Initialise find label criteria
	 * 
	 */
	private final void init() {

		try { 
			

			// Set editor Attributes and text styles
			makeReadOnly();
			initStyles();
			


		} catch (LabelException2 e) { 
			; 
		} 
		
		return;

	} // method

	
	/**
	 * Set the text read only
	 * 
	 */
	private final void makeReadOnly() {
	
		// Read only text 
		try {

			setEditable(false);

		} catch (LabelException2 e) { ; } 
		return;

	} // method
	

	/**
	 * Set up styles for different text formats used in editor
	 * 
	 */
	public StyledDocument initStyles() {

		// Calling this again empties the pane and recreates every style under the same names. The
		// returned document is the one the append methods take. Null is returned only when
		// LabelException2 is raised.
		try {
			// Clear the text
			setText("");

			StyledDocument doc = (StyledDocument)getDocument();

			// *** FIELD Attributes
			fieldStyle = createStyle(doc, FIELD_STYLE_NAME, FIELD_ITALIC, 
					FIELD_BOLD, FIELD_COLOR);


			// *** OPERATOR Attributes
			operatorStyle = createStyle(doc, OPERATOR_STYLE_NAME, OPERATOR_ITALIC, 
					OPERATOR_BOLD, OPERATOR_COLOR);


			// *** VALUE Attributes
			valueStyle = createStyle(doc, VALUE_STYLE_NAME, VALUE_ITALIC, 
					VALUE_BOLD, VALUE_COLOR);


			// *** KEYWORD Attributes
			keywordStyle = createStyle(doc, KEYWORD_STYLE_NAME, KEYWORD_ITALIC, 
					KEYWORD_BOLD, KEYWORD_COLOR);

			// *** TEXT Attributes
			textStyle = createStyle(doc, TEXT_STYLE_NAME, TEXT_ITALIC, 
					TEXT_BOLD, TEXT_COLOR);
			
			return doc;

		} catch (LabelException2 e) { 
			; 
		} 
		
		return null;

	} // method

	
	/**
	 * Set label criteria into text pane
	 * 
	 * @param Document doc reference to the text pane document
	 * @param SortSelectCriteria criteria
	 */
	public void appendCriteria(StyledDocument doc, SortSelectCriteria criteria,
			boolean allStrips, String findStripsLocation) { 

		// Retrieve criteria list
		ArrayList list = criteria.getCriteria();
		String name = null;
		int iCount = list.size();

		// Append the criteria to label
		if (iCount > 0) { 
			// With allStrips true and two criteria the text reads: FIND the sheets WHERE the, a
			// line break, then ( ( f1 op1 'v1' ) j1 ( f2 op2 'v2' ) j2 ), where j is each
			// criterion's getFormat. An empty list appends nothing.
			try {
				doc.insertString(doc.getLength(), "FIND ", keywordStyle);				
				doc.insertString(doc.getLength(), "the ", textStyle);

				if (allStrips) { 
					doc.insertString(doc.getLength(), "sheets ", fieldStyle);
					doc.insertString(doc.getLength(), "WHERE ", keywordStyle);
				} else { 
					doc.insertString(doc.getLength(), findStripsLocation, fieldStyle);
					doc.insertString(doc.getLength(), " on ", textStyle);
					doc.insertString(doc.getLength(), "WHICH ", keywordStyle);				
				} // else

				doc.insertString(doc.getLength(), "the \n", textStyle);
				
				// The outer parenthesis is added only with two or more criteria; a single
				// criterion keeps just its own pair.
				if (iCount > 1) {
					doc.insertString(doc.getLength(), OPEN_PAREN+" ", textStyle);
				} // if 
				
				for (int x = 0; x < iCount; x++) { 
					SelectCriteria selCriteria = (SelectCriteria)list.get(x);

					doc.insertString(doc.getLength(), OPEN_PAREN+" ", textStyle);

					// Retrieve the field label
					name = selCriteria.getField();
					// For the Categories field the element name is shown in place of the field
					// name. A null name is appended as the text null.
					if ((null != name) && name.equals("Categories")) { 
						name = selCriteria.getElementName();
					} // if 
					
					doc.insertString(doc.getLength(), name+" ", fieldStyle);

					// Retrieve the operator
					doc.insertString(doc.getLength(), selCriteria.getOperator()+" ", operatorStyle);


					// Make sure to include date in label criteria, otherwise
					// use the object as string
					//
					Object obj = selCriteria.getValue();

					// Check if find label value is a date
					if (obj instanceof Date) { 
						// Dates use the find summary format rather than toString.
						obj = DateFormats.FIND_SUMMARY_DATE.format((Date)obj);
					} // if 

					String value = null;
					if (null != obj) { 
						// Values are always quoted; a null value shows as two empty quotes.
						value = "'"+obj+"' ";
					} else { 
						value = "'' ";
					} // else 

					doc.insertString(doc.getLength(), value, valueStyle);
					
					// The joining keyword follows every criterion, including the last, so the text
					// ends with it before any closing parenthesis.
					doc.insertString(doc.getLength(), CLOSE_PAREN+" ", textStyle);


					// Place the joining keyword after the expression
					doc.insertString(doc.getLength(), selCriteria.getFormat()+" ", keywordStyle);

				} // for 
				
				
				// Close parenthesis 
				if (iCount > 1) {
					doc.insertString(doc.getLength(), CLOSE_PAREN, textStyle);
				} // if 


			} catch (BadLocationException e) { 
				// A failed insert skips the remaining criteria but keeps the text already added.
				Tracer.trace("FindLabelCriteria.setNewCriteria: "+criteria.toString()+" BadLocationException:"+e);
			} 
		} // if

		return;

	} // method



	/**
	 * Append the move strips text into text pane
	 * 
	 */
	public void appendMoveStrips(StyledDocument doc, String moveStripsLocation,
			String destStrips, String destComboStrips) { 

		try {			
			// Start of new line
			doc.insertString(doc.getLength(), ",\nTHEN ", textStyle);
			

			doc.insertString(doc.getLength(), "MOVE ", keywordStyle);
			
			// No space is added after the or before to, so moveStripsLocation must carry its own
			// spacing.
			doc.insertString(doc.getLength(), "the", textStyle);
			doc.insertString(doc.getLength(), moveStripsLocation, fieldStyle);
			
			
			// destStrips must not be null. This branch ends with Stripboard in field style instead
			// of a plain period.
			if (destStrips.equals("After User Selection")) {
				doc.insertString(doc.getLength(), "to ", textStyle);
				doc.insertString(doc.getLength(), destStrips, fieldStyle);
				doc.insertString(doc.getLength(), " Stripboard.", fieldStyle);
			} else { 
				doc.insertString(doc.getLength(), "to the ", textStyle);
				doc.insertString(doc.getLength(), destStrips, fieldStyle);
				
				// Append strip combo selected
				if (!Utility.isEmpty(destComboStrips)) { 
					doc.insertString(doc.getLength(), " the ", textStyle);
					doc.insertString(doc.getLength(), destComboStrips, fieldStyle);
				} // if 

				
				doc.insertString(doc.getLength(), ".", textStyle);
			} // if 


		} catch (BadLocationException e) { 
			Tracer.trace("FindLabelCriteria.setMoveStrips BadLocationException:"+e);
		} // catch
		return;

	} // method



	/**
	 * Append the DISPLAY label text into text pane
	 * 
	 */
	public void appendDisplaySheets(StyledDocument doc, String displayLocation) { 

		try {			
			// Start of new line
			doc.insertString(doc.getLength(), ",\nTHEN ", textStyle);
			

			doc.insertString(doc.getLength(), "DISPLAY ", keywordStyle);
			
			doc.insertString(doc.getLength(), "the ", textStyle);
			doc.insertString(doc.getLength(), "sheets ", fieldStyle);
			doc.insertString(doc.getLength(), "in ", textStyle);

			
			doc.insertString(doc.getLength(), displayLocation, fieldStyle);
			doc.insertString(doc.getLength(), ".", textStyle);

		} catch (BadLocationException e) { 
			Tracer.trace("FindLabelCriteria.setDisplaySheets BadLocationException:"+e);
		} // catch
		return;

	} // method


	/**
	 * get the label height
	 * @return int height of label 
	 */
	public int getLineHeight() {
		return lineHeight;
	}
	
	
	/**
	 * Calculate the height of the text
	 * 
	 */
	@Override
	public Dimension getPreferredSize() {
		// getGraphics is null until the pane is displayable, so lineHeight is only updated once
		// the pane is shown. It updates lineHeight as a side effect; a font height of 16 gives 17.
		// Until then getLineHeight returns 20.
		Graphics g= getGraphics();
        if (g != null) {
            try{
                lineHeight = g.getFontMetrics().getHeight()+1;
            }finally{
                g.dispose();
            }
        }
        
        return super.getPreferredSize();
    }
	

	/**
	 * Add a new style to the document
	 * 
	 * @param String name of style
	 * @param boolean italic as a flag
	 * @param boolean bold as a flag
	 * @param Color Color to style font
	 * 
	 */
	private final Style createStyle(StyledDocument doc, String name, 
			boolean italic, boolean bold, Color color) { 
		Style style;
		
		try { 
			// Make a new style
			style = doc.addStyle(name, null);


			// Set style attributes
			StyleConstants.setItalic(style, italic);
			StyleConstants.setBold(style, bold);
			StyleConstants.setForeground(style, color);

			return style;

		} catch (LabelException2 e) { 
			;
		} 
		
		return null;

	} // method	 

} // class
