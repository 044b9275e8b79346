/*
 * Shows JavaHelp help from a help set packed in a jar under the application directory, through one
 * lazily created shared instance. displayHelp is the entry point. On the first call it checks that
 * the jar exists, builds a jar URL to the help set, loads the HelpSet, creates a HelpBroker and
 * wraps it in a context-help listener, then fires that listener. Later calls only fire it. The jar
 * name and help set path are read only while loading, so their setters matter only before the
 * first successful load.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class HelpManager
{
    private static final LogService.Log LOG;
    /**
     * Created on the first getInstance call; the check-then-create step has no locking.
     */
    private static HelpManager instance;
    /**
     * Built from helpBroker; firing it shows the help window.
     */
    private ActionListener displayListener;
    private HelpSet helpSet;
    private HelpBroker helpBroker;
    /**
     * ID passed to createHelpBroker when the help set is loaded.
     */
    private String brokerId;
    /**
     * Folder under the application directory that holds the help jar; checkHelpFile and
     * buildHelpUrl both build the same jar path from it.
     */
    private String helpDirectory;
    private String jarName;
    /**
     * Path of the help set file inside the jar, taken by default from the localized message key
     * HELPSET_FILE_NAME.
     */
    private String helpSetPath;
    private String errorTitle;

    /**
     * If getting the logger throws IgnoredException, LOG is left null.
     */
    static
    {
        LogService.Log l = null;
        try
        {
            l = LogService.getInstance().getLogger(HelpManager.class);
            HelpManager.instance = null;
        }
        catch (IgnoredException ignored) {}
        LOG = l;
    }

    public HelpManager()
    {
        displayListener = null;
        helpSet = null;
        helpBroker = null;
        brokerId = "AppMain";
        helpDirectory = "HelpFiles";
        jarName = "MMShelp.jar";
        helpSetPath = Messages.translate("HELPSET_FILE_NAME");
        errorTitle = "Error Message";
    }

    /**
     * Returns the shared instance, building it on first use; returns null only if the constructor
     * throws IgnoredException.
     */
    public static HelpManager getInstance()
    {
        try
        {
            if (HelpManager.instance != null)
            {
                return HelpManager.instance;
            }
            HelpManager.instance = new HelpManager();
            return HelpManager.instance;
        }
        catch (IgnoredException ignored)
        {
            return null;
        }
    }

    /**
     * Takes effect only when set before the help set is first loaded.
     */
    public void setJarName(final String name)
    {
        try
        {
            jarName = name;
        }
        catch (IgnoredException ignored) {}
    }

    public String getJarName()
    {
        return jarName;
    }

    public void setHelpSetPath(final String path)
    {
        try
        {
            helpSetPath = path;
        }
        catch (IgnoredException ignored) {}
    }

    public String getHelpSetPath()
    {
        return helpSetPath;
    }

    private final boolean fileExists(final String path)
    {
        boolean exists = false;
        File file = null;
        file = new File(path);
        if (file != null)
        {
            exists = file.exists();
        }
        return exists;
    }

    // Builds a "jar:file:" URL pointing at the helpset inside the help jar.
    private final String buildHelpUrl()
    {
        // Stays empty if building the path throws, after the error is logged and traced.
        String urlPath = "";
        try
        {
            final String helpPath = AppSettings.getAppDir() + "\\" + helpDirectory;
            final String jarPath = PathHelper.joinPath(helpPath, jarName);
            // If the joined jar path is C:\App\HelpFiles\MMShelp.jar, this gives
            // jar:file:C:\App\HelpFiles\MMShelp.jar!/ followed by helpSetPath. The next line then
            // turns every backslash into a slash.
            urlPath = "jar:file:" + jarPath + "!/" + helpSetPath;
            urlPath = urlPath.replace('\\', '/');
        }
        catch (Exception e)
        {
            HelpManager.LOG.error("Error in getting Helpfile URL!");
            Tracer.trace("Error in getting Helpfile URL!");
        }
        return urlPath;
    }

    private final void positionBroker(final SchedulerApp schedApp)
    {
        try
        {
            // Places the help window at the application's desktop location; an IgnoredException
            // leaves it where the broker put it.
            final Point point = SchedulerApp.getDesktopLocation();
            helpBroker.setLocation(point);
        }
        catch (IgnoredException ignored) {}
    }

    private final boolean openHelpSet(final SchedulerApp schedApp)
    {
        // The same null class loader is handed to findHelpSet and to the HelpSet constructor.
        final ClassLoader loader = null;
        final String fullName = buildHelpUrl();
        try
        {
            URL hsURL = null;
            hsURL = HelpSet.findHelpSet(loader, fullName);
            if (hsURL == null)
            {
                // If findHelpSet yields no URL, the built string is parsed as the URL itself.
                hsURL = new URL(fullName);
            }
            // helpSet is assigned before the broker is made, so a failure below can leave it set
            // while helpBroker and displayListener stay null. isReady then reports not ready, and
            // the next displayHelp loads again.
            helpSet = new HelpSet(loader, hsURL);
            helpBroker = helpSet.createHelpBroker(brokerId);
            displayListener = new CSH.DisplayHelpFromSource(helpBroker);
            positionBroker(schedApp);
            return true;
        }
        catch (Exception e)
        {
            // A load failure is logged, reported through AppLogger2 with the full URL, and
            // returned as false so the listener is not fired.
            HelpManager.LOG.error("Error in loading help file " + e.getMessage());
            AppLogger2.logError("Error in loading help file : \"" + fullName + "\"", errorTitle);
            Tracer.trace("Error loading help file : " + e.getMessage());
            return false;
        }
    }

    private final void triggerHelpAction(final SchedulerApp schedApp)
    {
        try
        {
            // Fires the listener with the application as the event source, id 0 and an empty
            // command; any exception is traced and dropped.
            displayListener.actionPerformed(new ActionEvent(schedApp, 0, ""));
        }
        catch (Exception e)
        {
            Tracer.trace(e.getMessage());
        }
    }

    /**
     * Checks for the help jar on disk before a load is tried, and reports the path when it is
     * missing. It builds the same path as buildHelpUrl, so the two must change together.
     */
    private final boolean checkHelpFile()
    {
        try
        {
            final String helpPath = AppSettings.getAppDir() + "\\" + helpDirectory;
            final String jarPath = PathHelper.joinPath(helpPath, jarName).replace('\\', '/');
            if (!fileExists(jarPath))
            {
                HelpManager.LOG.error("Help file does not exist");
                AppLogger2.logError("Help file does not exist!\n\nFile name: " + jarPath, errorTitle);
                return false;
            }
            return true;
        }
        catch (IgnoredException ignored)
        {
            return false;
        }
    }

    private final boolean isReady()
    {
        try
        {
            // True only after a load that ran to the end, since all three objects must be set.
            return helpBroker != null && displayListener != null && helpSet != null;
        }
        catch (IgnoredException ignored)
        {
            return false;
        }
    }

    /**
     * Any Exception from the steps below is logged and traced rather than passed to the caller.
     */
    public void displayHelp(final SchedulerApp schedApp)
    {
        try
        {
            if (isReady())
            {
                triggerHelpAction(schedApp);
            }
            else if (checkHelpFile())
            {
                // A missing jar or failed load leaves the instance not ready, so the next call
                // checks and loads again.
                if (openHelpSet(schedApp))
                {
                    triggerHelpAction(schedApp);
                }
            }
        }
        catch (Exception e)
        {
            HelpManager.LOG.error("Error in displaying help");
            Tracer.trace("Error in displaying help!");
        }
    }
}
