/*
 * Concrete BoardScrollPanel that adds no behaviour, passing the board type and selection model to
 * the superclass.
 */
package unnamed;

public class ScrollableBoardPanel extends BoardScrollPanel
{

////////////////////////////////////////////////////////////////////////////////
	
	public ScrollableBoardPanel(BoardType type, SelectionModel model)
	{
		super(type, model);
	}
	
////////////////////////////////////////////////////////////////////////////////
	
}
