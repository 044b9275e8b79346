package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class to handle selection change events.
 */
public class SelectionAdvanceListener implements ActionListener
{
	private ElementQuickEntry target = null;

	/**
	 * Construct a category change listener.
	 *
	 * @param t the element sheet dialog
	 */
	public SelectionAdvanceListener(ElementQuickEntry t)
	{
		target = t;
	}

	/**
	 * Handle a category change event.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Category selectedCategory = target.getSelectedCategory();

		target.setCurrentCategory(selectedCategory);

		// A single category refreshes the view by its name, and a null selection refreshes
		// nothing; the all-categories choice clears the table.
		if (!target.isAllCategoriesSelected())
		{
			if (null != selectedCategory)
			{
				target.loadCategoryElements(selectedCategory.getName());
			}
		}
		else
		{
			target.clearTable();
		}

		// State and buttons are updated on every path, including a null selection.
		target.updateState();
		target.updateButtonStates();
	}
}
