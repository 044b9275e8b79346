/*
 * Exercises image attachments at two levels: directly through the attachment registry and its
 * lists, and through the running scheduler's windows. The unit tests write small PNG files into a
 * JUnit temporary folder with writeImage, wrap them in ImageAttachment and check listing, loading,
 * refusal of non-image files and the preferred-image rules. The two GUI tests point user.home at
 * the temporary folder and build the program on the event thread. One then drives the Images
 * window, with a timer answering its file chooser; the other ticks fields in the print settings
 * panel and measures the proof block they produce.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Schedule > Images: an image file attached to a sheet's or element's attachments, and seen once
 * it is loaded.
 */
public class ImageAttachmentTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards; the GUI tests also use its
     * root as user.home.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank RGB PNG of the given size, so the loaded image must report exactly these
     * dimensions, for example 12 by 7 in the loading tests.
     */
    private File writeImage(String name, int width, int height) throws IOException {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * An empty registry reports no image attachments, and adding one to the list fetched by class
     * makes hasAttachments true. The attachment reports only the file's name, not its full path.
     */
    @Test
    public void attachedImageIsListedAndLoaded() throws Exception {
        AttachmentRegistry attachments = new AttachmentRegistry();
        assertFalse(attachments.hasAttachments(ImageAttachment.class));

        ImageAttachment image = new ImageAttachment(writeImage("set.png", 12, 7));
        attachments.getList(ImageAttachment.class).addItem(image);

        assertTrue(attachments.hasAttachments(ImageAttachment.class));
        assertEquals("set.png", image.getFileName());

        // The image is handed to a load listener rather than returned, so the test waits on a
        // latch registered as that listener. The 12 by 7 size then proves the file's own pixels
        // were read.
        ImageLatch latch = new ImageLatch();
        image.setLoadListener(latch);
        Image loaded = latch.awaitImage();
        assertNotNull(loaded);
        assertEquals(12, loaded.getWidth(null));
        assertEquals(7, loaded.getHeight(null));
    }

    /**
     * The file has a .png name but holds plain ASCII text, so the constructor must judge by
     * content, not extension, and throw IOException.
     */
    @Test
    public void fileWithoutImageIsRefused() throws Exception {
        File text = folder.newFile("notes.png");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes("US-ASCII"));
        out.close();
        try {
            new ImageAttachment(text);
            fail("a file holding no image must not be attached");
        } catch (IOException expected) {
        }
    }

    /**
     * resolvePreferred returns null on an empty list, the explicitly preferred item when one is
     * set, and otherwise the first item.
     */
    @Test
    public void preferredImageFollowsTheList() throws Exception {
        AttachmentList<ImageAttachment> list = new AttachmentRegistry().getList(ImageAttachment.class);
        assertNull(list.resolvePreferred());

        ImageAttachment first = new ImageAttachment(writeImage("a.png", 2, 2));
        ImageAttachment second = new ImageAttachment(writeImage("b.png", 2, 2));
        list.addItem(first);
        list.addItem(second);

        // Without a preferred image the first one stands in.
        assertSame(first, list.resolvePreferred());

        list.setPreferred(second);
        assertSame(second, list.resolvePreferred());

        // Removing the preferred image clears the preference.
        list.removeAt(1);
        // removeAt(1) drops second, which was preferred, so the preference becomes null and
        // resolution falls back to first.
        assertNull(list.getPreferred());
        assertSame(first, list.resolvePreferred());

        // Copies of a registry keep the same attachments in their own lists.
        AttachmentRegistry registry = new AttachmentRegistry();
        registry.getList(ImageAttachment.class).addItem(first);
        // The clone's list holds the same ImageAttachment object, but it is a list of its own:
        // removing from it leaves the original registry's attachment in place.
        AttachmentRegistry copy = registry.clone();
        assertSame(first, copy.getList(ImageAttachment.class).get(0));
        copy.getList(ImageAttachment.class).removeAt(0);
        assertTrue(registry.hasAttachments(ImageAttachment.class));
    }

    /**
     * Searches depth first under c for the first JFileChooser; c itself is not tested. Returns
     * null when none is found.
     */
    private static JFileChooser chooserIn(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser) {
                return (JFileChooser) child;
            }
            if (child instanceof Container) {
                JFileChooser found = chooserIn((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Schedule > Images: a file chosen in the window is attached to the selected sheet and shown. */
    @Test(timeout = 60000)
    public void imageChosenInTheImagesWindowIsAttachedToTheSheetAndShown() throws Exception {
        // Whatever the program reads or writes under the home folder stays inside the temporary
        // folder.
        System.setProperty("user.home", folder.getRoot().getAbsolutePath());
        final File file = writeImage("scene.png", 12, 7);
        final Strip sheet = new Strip();
        // Builds the program on the event thread, with the check that settings initialize
        // successfully. It then creates a new schedule, adds the sheet to its breakdown sheets and
        // makes window 95 exist.
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager();
            SchedulerApp.reloadRecentSchedules();
            assertTrue(AppSettings.initialize());
            SchedulerApp app = SchedulerApp.getInstance();
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            SchedulerApp.getDocument().getBreakdownSheets().addSheet(sheet);
            SchedulerApp.getViewState().ensureWindow(95);
        });
        // The cast fails unless window 95 is an ImageAttachmentPanel.
        final ImageAttachmentPanel window = (ImageAttachmentPanel) SchedulerApp.getPanel(95);
        assertNotNull(window);
        // The user picks the file in the chooser the Add button opens.
        Timer chooser = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                JFileChooser c = w.isShowing() && w instanceof Dialog ? chooserIn(w) : null;
                if (c != null) {
                    c.setSelectedFile(file);
                    c.approveSelection();
                }
            }
        });
        // Started before the Add action runs, because if the action shows the chooser modally,
        // invokeAndWait does not return until the chooser is closed.
        chooser.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                window.selectFeature(sheet);
                window.getAction(AttachmentPanelBase.AttachmentAction.ADD).actionPerformed(null);
            });
        } finally {
            // Stopped in finally so that a failing action cannot leave the timer approving
            // choosers afterwards.
            chooser.stop();
        }
        // The chosen file must land on the sheet passed to selectFeature, as a single attachment
        // named after the file.
        AttachmentList<ImageAttachment> images = sheet.getList(ImageAttachment.class);
        assertEquals(1, images.size());
        assertEquals("scene.png", ((ImageAttachment) images.get(0)).getFileName());

        // The display panel's current image must be the very attachment object stored on the
        // sheet.
        ImageDisplayPanel display = ImageAttachmentPanel.getImagePanel(window);
        assertSame(images.get(0), display.getCurrentImage());
        PreviewLabel view = ImageDisplayPanel.getImageView(display);
        // Polls every 100 ms for up to 20 s, inside the test's 60 s timeout. If the deadline
        // passes, the asserts below report the failure instead of the loop hanging.
        long end = System.currentTimeMillis() + 20000;
        // An empty placeholder stands in until the file is loaded.
        while ((view.getImage() == null || view.getImage() instanceof EmptyImage) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertNotNull(view.getImage());
        assertEquals(12, view.getImage().getWidth(null));
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(98));
    }

    /**
     * Sets each check box whose action command is in FIELD_KEYS to ticked exactly when that
     * command is in fields; other check boxes are left alone. A matching check box's own children
     * are not searched.
     */
    private static void tickFields(Container c, List<String> fields) {
        for (Component child : c.getComponents()) {
            if (child instanceof JCheckBox && FIELD_KEYS.contains(((JCheckBox) child).getActionCommand())) {
                ((JCheckBox) child).setSelected(fields.contains(((JCheckBox) child).getActionCommand()));
            } else if (child instanceof Container) {
                tickFields((Container) child, fields);
            }
        }
    }

    /**
     * The action commands of the sixteen field check boxes that tickFields may change.
     */
    private static final List<String> FIELD_KEYS = Arrays.asList("AttachmentDescription", "COMMENTS", "DN",
            "ESTIMATE_TIME", "AttachmentFile", "IE", "LOCATION", "SCRIPT_PAGES", "SCENES", "SCRIPT_DAY",
            "SCRIPT_PAGE", "SEQUENCE", "SET", "Sheet", "SYNOPSIS", "UNIT");

    /** The proof sheet block's height, with the fields ticked in the print settings panel beside the image. */
    private static int proofBlockHeight(PrintSettingsPanel panel, ImageAttachment image, List<String> fields) {
        // The panel is reused between calls, so every known key is set on each call: keys missing
        // from fields are unticked rather than left over from the previous call.
        tickFields(panel, fields);
        // applySettings turns the ticked boxes into the settings that both the block and the
        // render context use.
        AttributeSet2 settings = panel.applySettings();
        AttachmentBlock block = new AttachmentBlock(new Strip(), settings, image);
        RenderContext context = new RenderContext(settings);
        // Scale 1.0 and width 600 are fixed, so two measurements differ only in their fields.
        context.setScale(1.0);
        context.setWidth(600);
        // A 1 by 1 image supplies a Graphics2D for measuring; measure sets the block's height,
        // which is read after the graphics are disposed.
        java.awt.Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        block.measure(g, context);
        g.dispose();
        return block.getHeight();
    }

    /** Print proof sheets: the fields ticked in the settings panel are the ones printed beside each image. */
    @Test(timeout = 60000)
    public void proofSheetShowsTheFieldsTickedInItsSettings() throws Exception {
        System.setProperty("user.home", folder.getRoot().getAbsolutePath());
        final ImageAttachment image = new ImageAttachment(writeImage("proof.png", 2, 2));
        // The heights are written inside the event-thread runnable and read after invokeAndWait
        // returns, hence the array.
        final int[] heights = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getDocumentManager();
            SchedulerApp.reloadRecentSchedules();
            assertTrue(AppSettings.initialize());
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(SchedulerApp.getInstance());
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            SchedulerApp.getDocument().addSchedule(folder.getRoot().getPath(), "Board");
            PrintSettingsPanel panel = new PrintSettingsPanel();
            // Measures first with only the file field ticked, then with all sixteen keys, on the
            // same panel.
            heights[0] = proofBlockHeight(panel, image, Arrays.asList("AttachmentFile"));
            heights[1] = proofBlockHeight(panel, image, FIELD_KEYS);
        });
        // One line of text beside the image, then eight lines in each text column.
        assertTrue(heights[0] > 2);
        // heights[0] > 2 shows the block is taller than the 2-pixel image alone. The full set must
        // make the block at least six times as tall as the single-field one.
        assertTrue(heights[1] >= 6 * heights[0]);
    }
}
