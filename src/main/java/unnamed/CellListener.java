package unnamed;

import java.util.EventListener;

/**
 * Told by CheckSelectionModel when the checked cells of its table change.
 */
public interface CellListener extends EventListener {
	void onCellChanged(TableSelectionEvent event);
}
