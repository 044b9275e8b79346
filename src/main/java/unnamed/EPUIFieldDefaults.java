package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/** Provides storage for field-specific UI values.
 *
 */
public class EPUIFieldDefaults implements Serializable, Cloneable {

public Font  font              = new Font("Monospaced", java.awt.Font.PLAIN, 12);
public Color accentColor       = Color.magenta;
public int   lineWidth         = 1;
public boolean opaque          = false;

/**
 * Colors are given as RGB components, each from 0 to 255.
 */
public Color backgroundColor   = new Color(255, 255, 232);
public Color textColor         = new Color(0, 0, 0);
public Color selectionColor    = new Color(204, 204, 232);
public Color borderColor       = new Color(0, 0, 0);
public Color linkColor         = Color.blue;
public Color errorColor        = new Color(255, 0, 0);
public Color disabledColor     = new Color(0, 0, 0);

/**
 * The field look as EPUI hands it out: highlightColor fills the field, labelColor backs selected
 * text, thickness is the focus ring width and plainMode swaps the ring for the ant crawler.
 */
public Color highlightColor    = new Color(255, 255, 232);
public Color labelColor        = new Color(204, 204, 232);
public Color shadowColor       = Color.gray;
public int   thickness         = 1;
public boolean plainMode       = false;


/**
 * The class is Cloneable, so super.clone does not throw here. Font and Color are immutable, so the
 * shallow copy behaves as an independent copy.
 */
@Override
public Object clone() {
try {return super.clone();}catch (CloneNotSupportedException e) {
 throw new Error("EPUIFieldDefaults clone not supported error");
}
}
}// End of class
