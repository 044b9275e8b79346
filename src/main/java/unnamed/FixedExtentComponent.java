package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A component whose extensibiliy along the minor axis is constrained,
 * i.e., it has a maximum height or width depending upon the layout.
 * <p>
 * Implement {@link #getFixedExtent} to specify the component size.
 * The orientation is either <code>JComponent.HORIZONTAL</code> or
 * <code>JComponent.VERTICAL</code>, depending upon the direction in
 * which the component expands.
 */
public abstract class FixedExtentComponent extends JComponent implements Cloneable, SwingConstants
{
    /*
     * Members
     */
    private int orientation;


    /**
     * Initializes the component with the specified major axis orientation.
     */
    public FixedExtentComponent(int orientation)
    {
        // VERTICAL fixes the width. Every other value, including HORIZONTAL, fixes the height.
        this.orientation = orientation;
    }


    /**
     * Clones this component
     */
    public FixedExtentComponent clone()
    {
        try
        {
            // This is a field-by-field copy, so the clone shares every referenced object,
            // including the orientation value, with this component.
            return (FixedExtentComponent)super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // This cannot happen, because the class implements Cloneable.
            throw new UnsupportedOperationException("Can't clone Cloneable object??");
        }
    }


    /**
     * Obtains the preferred size, overriding the default to set the minor
     * axis dimension appropriately.
     *
     * @return the preferred size, or <code>null</code> if not available
     */
    public Dimension getPreferredSize()
    {
        try
        {
            return applyFixedExtent(super.getPreferredSize());
        }
        catch (SizeCalcException e)
        {
            return null;
        }
    }


    /**
     * Obtains the maximum size, overriding the default to set the minor
     * axis dimension appropriately.
     *
     * @return the maximum size, or <code>null</code> if not available
     */
    public Dimension getMaximumSize()
    {
        try
        {
            return applyFixedExtent(super.getMaximumSize());
        }
        catch (SizeCalcException e)
        {
            return null;
        }
    }


    /**
     * Obtains the dimension along the minor axis.
     *
     * @return the dimension for the minor axis extent
     */
    public abstract int getFixedExtent();


    /*
     * Internal methods
     */


    /**
     * Sets the dimension along the minor axis to the fixed extent.
     *
     * @param dim base dimension to be modified
     *
     * @return the modified dimension
     */
    private final Dimension applyFixedExtent(Dimension dim)
    {
        int extent = getFixedExtent();
        // For example, VERTICAL with extent 30 turns a 200 by 500 size into 30 by 500. HORIZONTAL
        // would give 200 by 30.
        if (orientation == SwingConstants.VERTICAL)
            dim.width = extent;
        else
            dim.height = extent;
        return dim;
    }
}
