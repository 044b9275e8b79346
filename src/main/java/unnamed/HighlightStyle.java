/*
 * Extends ComponentStyle with a highlight color and a line thickness, and carries both through
 * every style operation. These include construction from a sample index or EPUIFieldDefaults,
 * applyTo on Highlightable components, copyFrom, pushToUI and writeTo with the EPUI globals,
 * applyDefaults, describeFields, equals and hashCode. Each override calls the superclass first,
 * except writeTo, which fills in its own fields before delegating. A null color or a thickness of
 * NO_THICKNESS counts as unset and is skipped when values are pushed out.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * Class which aggregates all style fields defining style of all visual components which
 * implement {@link  Highlightable} interface.
 */

public class HighlightStyle extends ComponentStyle {

    /**
     * Sentinel for an unset thickness; applyTo, pushToUI, writeTo and describeFields skip the
     * thickness when it holds this value.
     */
    public static final int NO_THICKNESS = -1;

    /**
     * Color of highlight line.
     */

    private Color highlightColor;

    /**
     * Thickness of highlight line, or {@link #NO_THICKNESS}.
     */

    private int highlightThickness;


    /**
     * Fields keep their Java defaults: a null color, which is skipped, and a thickness of 0, which
     * is not the sentinel and so is still applied.
     */
    public HighlightStyle() {
    }

    public HighlightStyle(int sampleStyleIndex) {
        super(sampleStyleIndex);
        // Only sample index 1 gets highlight values here; any other index sets just what the
        // superclass constructor sets.
        if (sampleStyleIndex == 1) {
            setBackground(new Color(0xff, 0xff, 0xe8));
            setForeground(new Color(0, 0, 0));
            setSelectedBackground(new Color(0xcc, 0xcc, 0xe8));
            setSelectedForeground(new Color(0, 0, 0));
            setHighlight(Color.blue);
            setFont(new Font("Monospaced", Font.PLAIN, 12));
            setHighlightColor(Color.magenta);
            setHighlightThickness(1);
        }
    }

    public HighlightStyle(ComponentStyle src) {
        super(src);
    }

    /**
     * Reads the accent color and line width from the defaults object; the thickness passes through
     * the same clamping as any other setter call.
     */
    public HighlightStyle(EPUIFieldDefaults paxf) {
        super(paxf);
        setHighlightColor(paxf.accentColor);
        setHighlightThickness(paxf.lineWidth);
    }

    @Override
    public void applyTo(Component c) {
        super.applyTo(c);
        // Components that are not Highlightable get only the base style; on Highlightable ones,
        // unset values leave the component's own settings untouched.
        if (c instanceof Highlightable) {
            if (this.highlightColor != null)
                ((Highlightable) c).setHighlightColor(this.highlightColor);
            if (this.highlightThickness != NO_THICKNESS)
                ((Highlightable) c).setHighlightThickness(this.highlightThickness);
        }
    }

    @Override
    public void copyFrom(ComponentStyle from) {
        super.copyFrom(from);
        // The highlight fields are copied only from another HighlightStyle; a plain ComponentStyle
        // source leaves them as they were.
        if (from instanceof HighlightStyle) {
            HighlightStyle src = (HighlightStyle) from;
            setHighlightColor(src.getHighlightColor());
            setHighlightThickness(src.getHighlightThickness());
        }
    }

    @Override
    public void pushToUI() {
        super.pushToUI();
        // Pushes the highlight values into the EPUI primary background color and thickness
        // globals, which applyDefaults reads back.
        if (this.highlightColor != null)
            EPUI.setPrimaryBackgroundColor(this.highlightColor);
        if (this.highlightThickness != NO_THICKNESS)
            EPUI.setPrimaryThickness(this.highlightThickness);

    }

    @Override
    public EPUIFieldDefaults writeTo(EPUIFieldDefaults paxf) {
        // Writes only the fields that are set, so unset ones leave the values already in paxf; the
        // return value is whatever the superclass writeTo returns.
        if (this.highlightColor != null)
            paxf.accentColor = this.highlightColor;
        if (this.highlightThickness != NO_THICKNESS)
            paxf.lineWidth = this.highlightThickness;
        return super.writeTo(paxf);
    }

    @Override
    public void applyDefaults() {
        try {
            super.applyDefaults();
            // Takes the highlight values from the EPUI primary globals, mirroring pushToUI.
            setHighlightColor(EPUI.getPrimaryBackgroundColor());
            setHighlightThickness(EPUI.getPrimaryThickness());
        } catch (SpareExceptionA x) {
        }
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color color) {
        try {
            this.highlightColor = color;
        } catch (SpareExceptionA x) {
        }
    }

    public int getHighlightThickness() {
        return highlightThickness;
    }

    /**
     * Sets highlight thickness. Any negative <b>thickness</b> sets the actual value of this
     * property to {@link #NO_THICKNESS}, which turns off highlight function. Any other value
     * is kept as given.
     *
     * @param thickness
     */
    public void setHighlightThickness(int thickness) {
        try {
            // Clamps everything below -1 to -1: -5 becomes -1, -1 stays -1 and 0 stays 0.
            this.highlightThickness = (thickness < NO_THICKNESS ? NO_THICKNESS : thickness);
        } catch (SpareExceptionA x) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String describeFields() {
        String d = super.describeFields();
        // Appends only the set fields, so thickness 1 with no color adds ",hltthk:1".
        if (this.highlightColor != null) d += ",hltc:" + this.highlightColor;
        if (this.highlightThickness != NO_THICKNESS)
            d += ",hltthk:" + this.highlightThickness;
        return d;
    }

    /**
     * {@inheritDoc}
     *
     * @param o
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HighlightStyle)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        HighlightStyle that = (HighlightStyle) o;

        // Thickness is compared as an int, and the colors through sameValue, after the superclass
        // fields have already matched.
        return getHighlightThickness() ==
                that.getHighlightThickness() &&
                sameValue(getHighlightColor(), that.getHighlightColor());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        try {
            // Mixes the superclass hash with the color hash and the raw thickness by XOR, using
            // the same two fields that equals compares.
            return super.hashCode() ^ hashOf(getHighlightColor()) ^
                    getHighlightThickness();
        } catch (SpareExceptionA x) {
            return 0;
        }
    }
}
