/*
 * A Swing text field that applies the shared EPUI colors, border and font on construction, maps
 * the Highlightable color and thickness calls onto selection colors and its own fields, and keeps
 * an error flag that it announces as an "error" property change. Focus gain selects all text, and
 * focus loss scrolls back to the start. Non-editable fields borrow their parent's foreground and
 * background through the inheritColors flag, which the getForeground and getBackground overrides
 * consult on every call.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

/** A text field with the shared UI colors and border,
 * trimmed text access and focus handling.
 *
 */

@SuppressWarnings("serial")

public class EPTextField extends JTextField implements Highlightable, FocusListener {

/**
 * Shared by all instances and used only to give each field a distinct name.
 */
private static int instanceCount = 0;
/**
 * Returned by getHighlightColor; setHighlightColor only stores a new value here.
 */
private Color baseColor    = EPUI.getPrimaryBackgroundColor();
private int borderWidth    = EPUI.getPrimaryThickness();
private boolean focusable  = true;
private boolean error      = false;
private boolean inheritColors = false; // when set, colors come from the parent
private ButtonStateHelper focusManager = new ButtonStateHelper(this);


public EPTextField() {
 initialize();
 }

public EPTextField(Document doc, String text, int columns) {
 super(doc, text, columns);
 initialize();
 }

public EPTextField(int columns) {
 super(columns);
 initialize();
 }

public EPTextField(String text) {
 super(text);
 initialize();
 }

public EPTextField(String text, int columns) {
 super(text, columns);
 initialize();
 }

private final void initialize() {
try {
 // The counter is incremented before use, so the first field is named EPTextField1, the next
 // EPTextField2.
 setName("EPTextField" + (++instanceCount));
 setBorder(EPUI.createDefaultBorder());
 // These two calls set the selection colors, not the field's own background and foreground, which
 // are set further down.
 setBackgroundColor(EPUI.getPrimaryLabelColor());
 setForegroundColor(EPUI.getPrimaryTextColor());
 setHighlightThickness(EPUI.getPrimaryThickness());
 setHighlightColor(EPUI.getPrimaryBackgroundColor());
 setBackground(EPUI.getPrimaryHighlight());
 setForeground(EPUI.getPrimaryBorderColor());
 setDisabledTextColor(EPUI.getPrimaryDisabledColor());
 setFont(EPUI.getPrimaryFont());
 setFocusTraversable(focusable);
 // The field listens to its own focus events, which drive focusGained and focusLost.
 addFocusListener(this);
}catch (TextFieldGuardException e) {
}
}// End of initialize

/**
 * Highlightable's foreground color is mapped onto the selected-text color.
 */
@Override
public void setForegroundColor(Color c) {
try {super.setSelectedTextColor(c);}catch (TextFieldGuardException e) {
}
}

@Override
public Color getForegroundColor() {return super.getSelectedTextColor();}

/**
 * Likewise, the Highlightable background color is the selection color.
 */
@Override
public void setBackgroundColor(Color c) {
try {super.setSelectionColor(c);}catch (TextFieldGuardException e) {
}
}

@Override
public Color getBackgroundColor() {return super.getSelectionColor();}

@Override
public Color getHighlightColor() {return baseColor;}

@Override
public void setHighlightColor(Color c) {
try {baseColor = c;}catch (TextFieldGuardException e) {
}
}

/**
 * Only stored; getBorderWidth reads it back.
 */
@Override
public void setHighlightThickness(int w) {
try {borderWidth = w;}catch (TextFieldGuardException e) {
}
}


public int getBorderWidth() {return borderWidth;}

/** This determines whether this component takes part in focus traversal.
 */

public void setFocusTraversable(boolean focusable) {
try {this.focusable = focusable;}catch (TextFieldGuardException e) {
}
}


/**
 * Answers from the focusable field, true by default and changed through setFocusTraversable.
 */
@Override
public boolean isFocusTraversable() {return focusable;}

	/** This sets the text to the trimmed version.
	 */

public void setTrimmedText(String text) {
// The caret goes to 0 so the start of a long value stays visible.
try {setText(text.trim()); setCaretPosition(0);}catch (TextFieldGuardException e) {
}
}


public void setTextTrimmed(String text) {
try {setText(text.trim()); setCaretPosition(0);}catch (TextFieldGuardException e) {
}
}


	/** This gets text from the input and trims it.
	 */

public String getTrimmedText() {
try {return getText().trim();}catch (TextFieldGuardException e) {return null;}
}


public String getTrimmedValue() {
try {return getText().trim();}catch (TextFieldGuardException e) {return null;}
}


@Override
public void paintComponent(Graphics g) {
 super.paintComponent(g);
 // Drawn after the normal painting so the focus border appears over it, and only while the field
 // has focus.
 if (hasFocus()) EPUI.paintBorder(this, g);
}


	/** Tab focus handling. ~ Selects the text.
	 */

@Override
public void focusGained(FocusEvent e) {
// Selecting all lets typed input replace the whole value on entry.
try {selectAll(); super.repaint();}catch (TextFieldGuardException ex) {
}
}


	/** Tab focus handling. ~ Scrolls text to front.
	 */

@Override
public void focusLost(FocusEvent e) {
 // Only the scroll reset depends on the loss being permanent; the caret reset and repaint run on
 // every focus loss.
 if (!e.isTemporary()) setScrollOffset(0); setCaretPosition(0); super.repaint();
}

@Override
public void setHighlightVisible(boolean errorState) {
// The old value is kept so that listeners of "error" receive both values; firing with an unchanged
// value notifies no one.
try {boolean oldValue = error; error = errorState;
 firePropertyChange("error", oldValue, error);
 }catch (TextFieldGuardException e) {
 }
}


public void setInheritColors(boolean flag) {
try { inheritColors = flag; repaint();}catch (TextFieldGuardException e) {
}
}


public boolean isInheritColors() {return inheritColors;}


@Override
public Color getForeground() {
try {
 // With inheritColors set and a parent present, the parent's color is returned; otherwise the
 // field's own.
 return isInheritColors() && getParent() != null ? getParent().getForeground() : super.getForeground();
}catch (TextFieldGuardException e) {return null;}
}


@Override
public Color getBackground() {
try {
 return isInheritColors() && getParent() != null ? getParent().getBackground() : super.getBackground();
}catch (TextFieldGuardException e) {return null;}
}


/* * Non-editable fields take their colors from the parent. * * @param e boolean determining whether or not the field should be editable */

@Override
public void setEditable(boolean e) {
// setInheritColors(!e) runs last, so a read-only field takes its parent's colors and is repainted,
// while an editable one uses its own.
try {inheritColors = false; super.setEditable(e); setInheritColors(!e);}catch (TextFieldGuardException ex) {
}
}


@Override
public boolean isHighlightVisible() {return error;}


/** Two pixels lower than the default preferred height.
 */

@Override
public Dimension getPreferredSize() {
// For example, a default preferred height of 22 becomes 20; the width is unchanged.
try {Dimension psize = super.getPreferredSize(); psize.height -= 2; return psize;}catch (TextFieldGuardException e) {return null;}}
}
