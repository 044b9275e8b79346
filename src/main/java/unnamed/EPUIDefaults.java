package unnamed;

import java.io.Serializable;

/** Provides storage for UI default values.
 *
 */
public class EPUIDefaults implements Serializable, Cloneable {

public EPUIFieldDefaults fieldDefaults   = new EPUIFieldDefaults();
public EPUIPanelDefaults panelDefaults   = new EPUIPanelDefaults();

/** The primary (field) and secondary (panel) appearance read through EPUI's getters and setters. */
public EPUIFieldDefaults primary         = new EPUIFieldDefaults();
public EPUIPanelDefaults secondary       = new EPUIPanelDefaults();



/**
 * super.clone is shallow, so the copy shares the same field and panel defaults objects.
 */
@Override
public Object clone() {
try {return super.clone();}catch (CloneNotSupportedException e) {
 throw new Error("EPUIDefaults clone not supported error");
}
}
}// End of class
