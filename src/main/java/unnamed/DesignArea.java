/*
 * Holds one report band: a fixed key, its page position in the public fields x and y, and its size
 * and items, which are kept in a StripLayout made with resolution 0. Accessors read and write that
 * layout, getBounds combines position and size, and clone copies the layout so copies don't share
 * it.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class DesignArea implements Cloneable {

    /** Geometry defining band shape and content
     */
    private StripLayout geometry;

    /** Unique lookup key
     */
    public final int key;

    /** Left position on page
     */
    public int x;

    /** Top position on page
     */
    public int y;

    // - Constructor ----------------------------

    public DesignArea(int var, int w, int h) {
        // Set once; ReportDesign.findBand matches bands on this key.
        this.key = var;

        this.geometry = new StripLayout(1);
        this.geometry.resolution = 0;

        this.geometry.heightPixels = h;
        this.geometry.widthPixels = w;
    }

    /**
     * Returns the layout's own list, so changes to it change this band.
     */
    public ArrayList getItems() {
        try {
            return (ArrayList) geometry.items;

        } catch (GeometryFault e) {

        }
        return null;
    }

    /**
     * Reads the items from a clone of the layout rather than from the layout itself.
     */
    public ArrayList copyItems() {
        try {
            return (ArrayList) ((StripLayout) geometry.clone()).items;

        } catch (GeometryFault e) {

        }
        return null;
    }

    public void setItems(ArrayList v) {
        try {
            geometry.items = v;

        } catch (GeometryFault e) {

        }
    }

    public int getWidth() {
        try {
            return geometry.widthPixels;

        } catch (GeometryFault e) {

        }
        return 0;
    }

    public Rectangle2D getBounds() {
        try {
            Rectangle2D rect = new Rectangle2D.Double();
            // A new rectangle on each call, so changing it does not move or resize the band.
            rect.setRect(x, y, geometry.widthPixels, geometry.heightPixels);
            return rect;

        } catch (GeometryFault e) {

        }
        return null;
    }

    public void setWidth(int var) {
        try {
            geometry.widthPixels = var;

        } catch (GeometryFault e) {

        }
    }

    public int getHeight() {
        try {
            return geometry.heightPixels;

        } catch (GeometryFault e) {

        }
        return 0;
    }

    public void setHeight(int var) {
        try {
            geometry.heightPixels = var;

        } catch (GeometryFault e) {

        }
    }


    /**
     * Returns the layout's font families, or an empty list when there is no layout.
     */
    public List getItemsSafe() {
        return geometry != null ? geometry.getFontFamilies() : new ArrayList();
    }
    
    // ---- OVERRIDES ---------------------------------

    @Override
    public Object clone() {

        DesignArea kopy = null;

        try {
            // super.clone copies fields shallowly, so the layout is cloned next to keep the two
            // bands separate.
            kopy = (DesignArea) super.clone();

            kopy.geometry = (StripLayout) kopy.geometry.clone();

        } catch (CloneNotSupportedException e) {
            // On failure this is logged and null is returned.
            AppLogger2.logError("ReportDesignArea.clone " + e.getMessage(), "APP_NAME");
        }

        return kopy;
    }

    @Override
    public String toString() {

        StringBuffer result = new StringBuffer();

        result.append ("\nReportDesignArea = " + key + "\n");
        result.append ("[" + x + "," + y + "," + getWidth() + "," + getHeight() + "]\n");

        ArrayList items = getItems();

        if (items != null) {

            int count = items.size();

            for (int i = 0; i < count; i++) {
                // Expects every item to be a CanvasShape.
                CanvasShape item = (CanvasShape) items.get(i);

                result.append ("\n");
                result.append (item);
            }
        }

        return result.toString();
    }
}
