/*
 * Checks the shared ApplicationClipboard singleton: a value stored with one TransferType is
 * returned, and reported available, only for that type. A later store of another type replaces it,
 * null values or types are refused, and reset empties it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The application clipboard that cut, copy and paste of strips and elements go through: what is
 * stored is handed back only to the transfer type that stored it.
 */
public class ApplicationClipboardTest {

    private ApplicationClipboard clipboard;

    /**
     * getInstance hands every test the same object, so reset runs before each one to keep content
     * from a previous test out.
     */
    @Before
    public void emptyClipboard() {
        clipboard = ApplicationClipboard.getInstance();
        clipboard.reset();
    }

    @Test
    public void contentIsAvailableOnlyToTheTypeThatStoredIt() {
        Object strips = new Object();
        assertTrue(clipboard.setValue(strips, TransferType.STRIPBOARD_STRIPS));

        assertTrue(clipboard.isAvailable(TransferType.STRIPBOARD_STRIPS));
        assertSame(strips, clipboard.getValue(TransferType.STRIPBOARD_STRIPS));
        assertFalse(clipboard.isAvailable(TransferType.BDS_ELEMENTS));
        assertNull(clipboard.getValue(TransferType.BDS_ELEMENTS));
        // getParameters lists only the type of the current content.
        assertArrayEquals(new TransferType[] {TransferType.STRIPBOARD_STRIPS}, clipboard.getParameters());

        // A later copy of another type replaces the content and its owner.
        Object elements = new Object();
        clipboard.setValue(elements, TransferType.BDS_ELEMENTS);
        assertNull(clipboard.getValue(TransferType.STRIPBOARD_STRIPS));
        assertSame(elements, clipboard.getValue(TransferType.BDS_ELEMENTS));
    }

    @Test
    public void nullIsRefusedAndResetEmpties() {
        Object strips = new Object();
        clipboard.setValue(strips, TransferType.STRIPBOARD_STRIPS);

        // Both refusals return false and leave the earlier strips in place, as the next assertion
        // shows.
        assertFalse(clipboard.setValue(null, TransferType.STRIPBOARD_STRIPS));
        assertFalse(clipboard.setValue(new Object(), null));
        assertSame(strips, clipboard.getValue(TransferType.STRIPBOARD_STRIPS));

        clipboard.reset();
        // An emptied clipboard still reports itself valid, with no available type and an empty
        // parameter array.
        assertTrue(clipboard.isValid());
        assertFalse(clipboard.isAvailable(TransferType.STRIPBOARD_STRIPS));
        assertEquals(0, clipboard.getParameters().length);
    }
}
