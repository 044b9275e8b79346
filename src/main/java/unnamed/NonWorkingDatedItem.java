package unnamed;

import java.util.Date;

/**
 * A dated item marked as non-working.
 */
public class NonWorkingDatedItem extends DatedItem {
    public NonWorkingDatedItem(Date date) {
        super(date);
    }

    /**
     * The same dated item as its parent, but always reported as non-working.
     */
    @Override
    public boolean isWorking() {
        return false;
    }
}
