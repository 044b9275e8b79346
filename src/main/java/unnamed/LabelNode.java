/*
 * Tree node whose displayed text is its own label field, not the user object: toString returns
 * that label, so a tree shows the label. toString returns null until setLabel is called.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelNode extends DefaultMutableTreeNode
{
    public String label;

    public LabelNode()
    {
    }

    public LabelNode(Object userObject)
    {
        super(userObject);
    }

    @Override
    public String toString()
    {
        return label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String _label)
    {
        try
        {
            label = _label;
        }
        catch(LabelException ex)
        {
        }
    }
}
