/*
 * Keeps a java.awt.print PageFormat together with plain double and int copies of its paper size,
 * imageable area and orientation. Setting a format reads those values into the fields at once, and
 * getPageFormat rebuilds a PageFormat from the fields only when no instance is held. Cloning gives
 * the copy its own PageFormat, and toString prints the cached fields as name=value lines.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public final class SerializablePageFormat implements Cloneable {

    /**
     * The held format; getPageFormat returns it directly, so changes made through it are not
     * reflected in the cached fields below.
     */
    private PageFormat _pageFormat;

    /**
     * Paper size and imageable area copied from the held format's Paper by readPaper, in Paper's
     * units of 1/72 inch; used only to rebuild a format when none is held.
     */
    private double _paperHeight, _paperWidth;
    private double _imageableX;
    private double _imageableY;
    private double _imageableHeight;
    private double _imageableWidth;

    /**
     * Orientation constant from PageFormat.getOrientation, handed back to setOrientation on
     * rebuild.
     */
    private int orientation;

    public SerializablePageFormat() {
        this(new PageFormat());
    }

    public SerializablePageFormat(final PageFormat aPageFormat) {
        setPageFormat(aPageFormat);
    }

    /**
     * Replaces the held format and refreshes all seven cached fields from it, so the two agree
     * until the returned format is changed.
     */
    public void setPageFormat(final PageFormat aPageFormat) {
        try {
            _pageFormat = aPageFormat;
            readPaper();
        } catch (PageFormatFault e) {
        }
    }

    private final void readPaper() {
        try {
            final Paper lPaper = _pageFormat.getPaper();
            _paperHeight = lPaper.getHeight();
            _paperWidth = lPaper.getWidth();
            _imageableHeight = lPaper.getImageableHeight();
            _imageableWidth = lPaper.getImageableWidth();
            _imageableY = lPaper.getImageableY();
            _imageableX = lPaper.getImageableX();
            orientation = _pageFormat.getOrientation();
        } catch (PageFormatFault e) {
        }
    }

    /**
     * Returns the held instance itself, not a copy; the rebuild branch runs only when no format is
     * held, restoring paper size, imageable area and orientation from the fields.
     */
    public PageFormat getPageFormat() {
        if (_pageFormat == null) {
            final Paper lPaper = new Paper();
            lPaper.setSize(_paperWidth, _paperHeight);
            lPaper.setImageableArea(_imageableX, _imageableY, _imageableWidth, _imageableHeight);
            _pageFormat = new PageFormat();
            _pageFormat.setPaper(lPaper);
            _pageFormat.setOrientation(orientation);
        }
        return _pageFormat;
    }

    /**
     * Clones whatever getPageFormat returns, so the caller can change the result without touching
     * this object.
     */
    public PageFormat getPageFormatCopy() {
        try {
            return (PageFormat) getPageFormat().clone();
        } catch (PageFormatFault e) {
            return null;
        }
    }

    @Override
    public Object clone() {
        SerializablePageFormat lClone = null;

        try {
            lClone = (SerializablePageFormat) super.clone();
            // super.clone copies the field reference, so the copy gets its own cloned PageFormat
            // here; setPageFormat also refreshes its cached fields from that clone.
            lClone.setPageFormat((PageFormat) _pageFormat.clone());
        } catch (CloneNotSupportedException _ex) {
            AppLogger2.logError("SerializablePageFormat.clone " + _ex.getMessage(), "APP_NAME");
        }

        return lClone;
    }

    /**
     * Prints the cached fields, not the held format, one name=value pair per line.
     */
    @Override
    public String toString() {

        try {
            final StringBuilder lSb = new StringBuilder();

            lSb.append("sHeight=").append(_paperHeight).append('\n');
            lSb.append("sWidth=").append(_paperWidth).append('\n');
            lSb.append("sImageableX=").append(_imageableX).append('\n');
            lSb.append("sImageableY=").append(_imageableY).append('\n');

            lSb.append("sImageableHeight=").append(_imageableHeight).append('\n');
            lSb.append("sImageableWidth=").append(_imageableWidth).append('\n');

            lSb.append("sOrientation=").append(orientation).append('\n');

            lSb.append("sHeight=").append(_paperHeight).append('\n');

            return lSb.toString();
        } catch (PageFormatFault ex) {
            return null;

        }
    }

}
