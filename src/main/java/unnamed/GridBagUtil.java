package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A container of convenience methods for using the GridBagLayout class.<br>
 * All methods in this class are static.
 */

public final class GridBagUtil{
    /**
     * The single layout that every add method stores constraints in. add is called without
     * constraints, so they only take effect if the container's layout is this same GridBagLayout.
     */
    public static final GridBagLayout
        layout;
    // Anchor positions are given as the hours of a clock face.
    private static final int
        anchorDefault=0,
        anchorNorth=12,
        anchorEast=3,
        anchorWest=9,
        anchorSouth=6,
        anchorNorthEast=1,
        anchorSouthEast=5,
        anchorSouthWest=7,
        anchorNorthWest=11;
    /**
     * One constraints object shared by every add method. GridBagLayout.setConstraints stores a
     * copy, so later changes do not affect components already added. Any field a method does not
     * set carries over from the previous call.
     */
    private static GridBagConstraints
        sharedConstraints;
    /**
     * The four values that currentInsets was built from. They start at zero, which matches the
     * initial Insets.
     */
    private static int
        insetTop,
        insetLeft,
        insetBottom,
        insetRight;
    /**
     * Shared Insets for successive calls with the same margins. It is only replaced, never
     * modified, so constraints that already hold it keep their values.
     */
    private static Insets
    	currentInsets;
    static {
        // Assigned outside the try because a final field must be definitely assigned when the
        // initializer ends.
        layout=new GridBagLayout();
        try{
            sharedConstraints=new GridBagConstraints();
            currentInsets=new Insets(0,0,0,0);
        }
        catch(GridBagException ex){
        }
    }

    private GridBagUtil() {
    	// All methods in this class are static. Do not instantiate this class.
    }
    
    /**
     * Sets a GridBagConstraints object to the proper values.<br>
     * The values to use are really dependent upon the interface and it may
     * take some experimenting to get this right. I highly recommend playing
     * around with GridBagLayout to see how it works - it is one of the funkiest
     * and difficult to use layouts I know of, however it is also one of the
     * most flexible and powerful.
     * @param gb The GridBagConstraints object to adjust the values of.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     * @param gridwidth The number of columns that this cell spans.
     * @param gridheight The number of rows that this cell spans.
     * @param weightx The horizontal weight of this cell relative to the
     * other horizontal components in this window.
     * @param weighty The vertical weight of this cell relative to the
     * other vertical components in this window. (Note that neither
     * weightx nor weighty must add up 1.0 - these values may be relative
     * to the rows/columns rather than the total sum of weights in this
     * grid layout)
     * @param anchor The position of the cell given as a clock hour:
     * 12=North, 1=Northeast, 3=East, 5=Southeast, 6=South, 7=Southwest,
     * 9=West, 11=Northwest; any other value means Center.
     * @param fill Specifies how this cell fills the vertical and/or horizontal
     * space it is given. Use 'N' to fill neither, 'H' to fill horizontal,
     * 'V' to fill vertical, or 'B' to fill both vertical and horizontal.
     * @param top Number of pixels to offset from the top of this cell.
     * @param left Number of pixels to offset from the left edge of this cell
     * @param bottom Number of pixels to offset from the bottom of this cell
     * @param right Number of pixels to offset from the right edge of this cell
     * @param ipadx Number of pixels to add to the minimum width of this cell.
     * @param ipady Number of pixels to add to the minimum height of this cell.
     */
    public static void configureConstraints(GridBagConstraints gb,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty,int anchor,char fill,int top,int left,int bottom,int right,int ipadx,int ipady){
        // Position, span, weights, anchor and fill are delegated first. Only insets and internal
        // padding are set here.
        setAnchorAndFill(gb,gridx,gridy,gridwidth,gridheight,weightx,weighty,anchor,fill);
        // A new Insets is built only when a margin differs from the previous call. For example,
        // two calls with 5,5,5,5 copy from one cached Insets object.
        if (top!=insetTop || left!=insetLeft || bottom!=insetBottom || right !=insetRight) {
        	currentInsets=new Insets(top,left,bottom ,right);
        	insetTop=top;
        	insetLeft=left;
        	insetBottom=bottom;
        	insetRight=right;
        }
        // Each constraints object gets its own copy, so changing its insets leaves the cached
        // values and other constraints untouched.
        gb.insets=(Insets)currentInsets.clone();
        gb.ipadx=ipadx;
        gb.ipady=ipady;
    }

    /**
     * Sets the grid position ONLY in a GridBagConstraints object.
     * This is generally useful for setting up an instance of GridBagConstraints
     * that will be used to add a component to a Container.  This method will
     * leave all other values that might have been set in GridBagConstraints as
     * they are, and will not overwrite any fields in GridBagConstraints.
     * @param gb The GridBagConstraints to update.
     * @param gridx The x position in the grid where this component will be placed.
     * @param gridy The y position in the grid where this component will be placed.
     */
    public static void setGridPosition(GridBagConstraints gb,int gridx,int gridy){
        // Only gridx and gridy change. Span, weights, anchor, fill, insets and padding keep their
        // current values.
        try{
            gb.gridx=gridx;
            gb.gridy=gridy;
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Sets the grid positions and width/height spans in a GridBagConstraints object.
     * This is commonly used for setting up an instance of GridBagConstraints
     * that will be passed with a component to a Container.  This method will
     * leave all other values that might have been set in GridBagConstraints as
     * they are, and will not overwrite any fields in GridBagConstraints.
     * @param gb The GridBagConstraints to update.
     * @param gridx The x position in the grid where this component will be placed.
     * @param gridy The y position in the grid where this component will be placed.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     */
    public static void setGridSpan(GridBagConstraints gb,int gridx,int gridy,int gridwidth,int gridheight){
        // The position and span change. Weights, anchor, fill, insets and padding are left as they
        // are.
        try{
            gb.gridx=gridx;
            gb.gridy=gridy;
            gb.gridwidth=gridwidth;
            gb.gridheight=gridheight;
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Sets the grid positions, width/height spans, and weights in a
     * GridBagConstraints object.
     * This is commonly used for setting up an instance of GridBagConstraints
     * that will be passed with a component to a Container.  This method will
     * leave all other values that might have been set in GridBagConstraints as
     * they are, and will not overwrite any fields in GridBagConstraints.
     * @param gb The GridBagConstraints to update.
     * @param gridx The x position in the grid where this component will be placed.
     * @param gridy The y position in the grid where this component will be placed.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     * @param weightx The weight of this component in the horizontal direction (used to help resize all components in the X direction).
     * @param weighty The weight of this component in the vertical direction (used to help resize all components in the Y direction).
     */
    public static void setGridWeights(GridBagConstraints gb,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty){
        try{
            gb.gridx=gridx;
            gb.gridy=gridy;
            gb.gridwidth=gridwidth;
            gb.gridheight=gridheight;
            gb.weightx=weightx;
            gb.weighty=weighty;
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Sets the grid positions, width/height spans, weights, anchor value, and
     * fill type in a GridBagConstraints object.
     * This is generally used for setting up an instance of GridBagConstraints
     * that will be passed with a component to a Container.  This method will
     * leave all other values that might have been set in GridBagConstraints as
     * they are, and will not overwrite any fields in GridBagConstraints.
     * @param gb The GridBagConstraints to update.
     * @param gridx The x position in the grid where this component will be placed.
     * @param gridy The y position in the grid where this component will be placed.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     * @param weightx The weight of this component in the horizontal direction (used to help resize all components in the X direction).
     * @param weighty The weight of this component in the vertical direction (used to help resize all components in the Y direction).
     * @param anchor The placement of this component in the cell it occupies, given as a clock hour: 12 is NORTH, 1 is NORTHEAST, 3 is EAST, 5 is SOUTHEAST, 6 is SOUTH, 7 is SOUTHWEST, 9 is WEST, 11 is NORTHWEST; any other value is CENTER.
     * @param fill A character value that sets the way that this component is enlarged (or not enlarged) in the direction it is laid out in.  A value of 'H' means stretch horizontally, 'V' means stretch vertically, 'B' means stretch both horizontally and vertically, and (default) means do not stretch at all.  If the cell is larger than the component and the component is set to stretch in the direction of the changed size, it will.
     */
    public static void setAnchorAndFill(GridBagConstraints gb,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty,int anchor,char fill){
        try{
            // Position, span and weights are written before anchor and fill. Insets and padding
            // are the only fields this method leaves untouched.
            setGridWeights(gb,gridx,gridy,gridwidth,gridheight,weightx,weighty);
            // Maps clock hours to GridBagConstraints constants, so 1 gives NORTHEAST and 6 gives
            // SOUTH. An unlisted value such as 2 or 13 gives CENTER.
            switch(anchor){
                case anchorNorthEast:
                    gb.anchor=GridBagConstraints.NORTHEAST;
                    break;
                case anchorEast:
                    gb.anchor=GridBagConstraints.EAST;
                    break;
                case anchorSouthEast:
                    gb.anchor=GridBagConstraints.SOUTHEAST;
                    break;
                case anchorSouth:
                    gb.anchor=GridBagConstraints.SOUTH;
                    break;
                case anchorSouthWest:
                    gb.anchor=GridBagConstraints.SOUTHWEST;
                    break;
                case anchorWest:
                    gb.anchor=GridBagConstraints.WEST;
                    break;
                case anchorNorthWest:
                    gb.anchor=GridBagConstraints.NORTHWEST;
                    break;
                case anchorNorth:
                    gb.anchor=GridBagConstraints.NORTH;
                    break;
                // default shares its branch with anchorDefault, so 0 and every unlisted hour both
                // end up as CENTER.
                default:
                case anchorDefault:
                    gb.anchor=GridBagConstraints.CENTER;
                    break;
            }
            // The fill codes are case-sensitive. Lower-case 'h' or any other character falls to
            // the default and gives NONE.
            switch(fill){
                default:
                case 'N':
                    gb.fill=GridBagConstraints.NONE;
                    break;
                case 'H':
                    gb.fill=GridBagConstraints.HORIZONTAL;
                    break;
                case 'V':
                    gb.fill=GridBagConstraints.VERTICAL;
                    break;
                case 'B':
                    gb.fill=GridBagConstraints.BOTH;
                    break;
            }
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Adds a component to the given container, configuring it using the given
     * information.  If a JFrame is being used, pass it into the "container"
     * parameter, or more specifically pass the JFrame.getRootPane().getContentPane() into the parameter.  If a JPanel is being used, just pass it in normally.
     * The values for all of the parameters are really dependent upon the layout
     * and the interface being used on the component and it may take some major
     * experimenting to find the best values.  I highly recommend playing
     * around with the GridBagLayout class.  It is one of the funkiest and
     * difficult to use, yet powerful, layouts I know of.
     * This is meant as a convenience - if performance is critical, separately
     * configuring the GridBagContraints object and quickly adding the
     * controls is more efficient.
     * @param container The Container object (EG JPanel, JWindow, etc) to add the component to.
     * @param comp The component to add the to the container.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     * @param gridwidth The number of columns that this cell spans.
     * @param gridheight The number of rows that this cell spans.
     * @param weightx The horizontal weight of this cell relative to the
     * other horizontal components in this window.
     * @param weighty The vertical weight of this cell relative to the
     * other vertical components in this window. (Note that neither
     * weightx nor weighty must add up 1.0 - these values may be relative
     * to the rows/columns rather than the total sum of weights in this
     * grid layout)
     * @param anchor The position of the cell given as a clock hour:
     * 12=North, 1=Northeast, 3=East, 5=Southeast, 6=South, 7=Southwest,
     * 9=West, 11=Northwest; any other value means Center.
     * @param fill Specifies how this cell fills the vertical and/or horizontal
     * space it is given. Use 'N' to fill neither, 'H' to fill horizontal,
     * 'V' to fill vertical, or 'B' to fill both vertical and horizontal.
     * @param top Number of pixels to offset from the top of this cell.
     * @param left Number of pixels to offset from the left edge of this cell
     * @param bottom Number of pixels to offset from the bottom of this cell
     * @param right Number of pixels to offset from the right edge of this cell
     * @param ipadx Number of pixels to add to the minimum width of this cell.
     * @param ipady Number of pixels to add to the minimum height of this cell.
     */
    public static void addConfigured(Object container,Object comp,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty,int anchor,char fill,int top,int left,int bottom,int right,int ipadx,int ipady){
        // container and comp are typed Object. An argument that is not a Container or a Component
        // fails with ClassCastException, which this catch does not handle.
        try{
            // Every field of the shared constraints is overwritten here, so the result does not
            // depend on earlier calls.
            configureConstraints(sharedConstraints,gridx,gridy,gridwidth,gridheight,weightx,weighty,anchor,fill,top,left,bottom,right,ipadx,ipady);
            layout.setConstraints((Component)comp,sharedConstraints);
            ((Container)container).add((Component)comp);
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Adds a component to the given container in the specified location without
     * adjusting any other settings in the GridBagContraints object that the component
     * is added with.  This is meant as an efficient convenience method. If a
     * JFrame is being used, pass it into the "container"
     * parameter, or more specifically pass the JFrame.getRootPane().getContentPane() into the parameter.  If a JPanel is being used, just pass it in normally.
     * Adds a component to the given container, configuring it using the given
     * information.  This method is generally used if there are
     * several controls being added without the need for changing the
     * GridBagConstraints object. This only changes the grid column and row.
     * @param container The Container object (EG JPanel, JWindow, etc) to add the component to.
     * @param comp The component to add the to the container.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     */
    public static void addAtPosition(Object container,Object comp,int gridx,int gridy){
        try{
            // Only the position changes. The shared constraints keep the span, weights, anchor,
            // fill, insets and padding from the last call. For example, after addConfigured with
            // fill 'B', this method also adds with BOTH.
            setGridPosition(sharedConstraints,gridx,gridy);
            layout.setConstraints((Component)comp,sharedConstraints);
            ((Container)container).add((Component)comp);
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Adds a component to the given container in the specified location and
     * span without adjusting any other settings in the GridBagContraints object
     * that the component is added with.  This is meant as an efficient convenience
     * method. If a
     * JFrame is being used, pass it into the "container"
     * parameter, or more specifically pass the JFrame.getRootPane().getContentPane() into the parameter.  If a JPanel is being used, just pass it in normally.
     * Adds a component to the given container, configuring it using the given
     * information.  This method is generally used if there are
     * several controls being added without the need for changing the
     * GridBagConstraints object. This only changes the grid column, row and span.
     * @param container The Container object (EG JPanel, JWindow, etc) to add the component to.
     * @param comp The component to add the to the container.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     */
    public static void addSpanned(Object container,Object comp,int gridx,int gridy,int gridwidth,int gridheight){
        try{
            // Only position and span change. Weights, anchor, fill, insets and padding are
            // inherited from the previous call on the shared constraints.
            setGridSpan(sharedConstraints,gridx,gridy,gridwidth,gridheight);
            layout.setConstraints((Component)comp,sharedConstraints);
            ((Container)container).add((Component)comp);
        }
        catch(GridBagException ex){
        }
    }

    /**
     * Adds a component to the given container in the specified location, span, and size
     * weighting without adjusting any other settings in the GridBagContraints object
     * that the component is added with.  This is meant as an efficient convenience
     * method. If a
     * JFrame is being used, pass it into the "container"
     * parameter, or more specifically pass the JFrame.getRootPane().getContentPane() into the parameter.  If a JPanel is being used, just pass it in normally.
     * Adds a component to the given container, configuring it using the given
     * information.  This method is generally used if there are
     * several controls being added without the need for changing the
     * GridBagConstraints object. This only changes the grid column, row, span and weights.
     * @param container The Container object (EG JPanel, JWindow, etc) to add the component to.
     * @param comp The component to add the to the container.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     * @param weightx The weight of this component in the horizontal direction (used to help resize all components in the X direction).
     * @param weighty The weight of this component in the vertical direction (used to help resize all components in the Y direction).
     */
    public static void addWeighted(Object container,Object comp,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty){
        try{
            // Anchor, fill, insets and padding are inherited from whichever call last used the
            // shared constraints.
            setGridWeights(sharedConstraints,gridx,gridy,gridwidth,gridheight,weightx,weighty);
            layout.setConstraints((Component)comp,sharedConstraints);
            ((Container)container).add((Component)comp);
        }
        catch(GridBagException me){
        }
    }

    /**
     * Adds a component to the given container in the specified location, span, size
     * weighting,  anchor, and fill value without adjusting any other settings
     * in the GridBagContraints object
     * that the component is added with.  This is meant as an efficient convenience
     * method. If a
     * JFrame is being used, pass it into the "container"
     * parameter, or more specifically pass the JFrame.getRootPane().getContentPane() into the parameter.  If a JPanel is being used, just pass it in normally.
     * Adds a component to the given container, configuring it using the given
     * information.  This method is generally used if there are
     * several controls being added without the need for changing the
     * GridBagConstraints object. This only changes the grid column, row, span, weights, anchor and fill.
     * @param container The Container object (EG JPanel, JWindow, etc) to add the component to.
     * @param comp The component to add the to the container.
     * @param gridx The "column" along the x axis that this cell is located in.
     * @param gridy The "row" along the y axis that this cell is located in.
     * @param gridwidth The width of this component, measured in number of grid cells it occupies.
     * @param gridheight The height of this component, measured in number of grid cells it occupies.
     * @param weightx The weight of this component in the horizontal direction (used to help resize all components in the X direction).
     * @param weighty The weight of this component in the vertical direction (used to help resize all components in the Y direction).
     * @param anchor The placement of this component in the cell it occupies, given as a clock hour: 12 is NORTH, 1 is NORTHEAST, 3 is EAST, 5 is SOUTHEAST, 6 is SOUTH, 7 is SOUTHWEST, 9 is WEST, 11 is NORTHWEST; any other value is CENTER.
     * @param fill A character value that sets the way that this component is enlarged (or not enlarged) in the direction it is laid out in.  A value of 'H' means stretch horizontally, 'V' means stretch vertically, 'B' means stretch both horizontally and vertically, and (default) means do not stretch at all.  If the cell is larger than the component and the component is set to stretch in the direction of the changed size, it will.
     */
    public static void addWithAnchorAndFill(Object container,Object comp,int gridx,int gridy,int gridwidth,int gridheight,double weightx,double weighty,int anchor,char fill){
        try{
            // Insets and padding are inherited from the last call to configureConstraints or
            // addConfigured, or are zero if neither has run.
            setAnchorAndFill(sharedConstraints,gridx,gridy,gridwidth,gridheight,weightx,weighty,anchor,fill);
            layout.setConstraints((Component)comp,sharedConstraints);
            ((Container)container).add((Component)comp);
        }
        catch(GridBagException ex){
        }
    }

}
