/*
 * File chooser filter that accepts directories, and files whose names end in any of the given
 * extensions, ignoring case.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{
    public String[] extensions;
    public String   description;

    public ExtensionFileFilter(String extension)
    { this(new String[] { extension }, null); }

    public ExtensionFileFilter(String[] extensions, String description)
    {
        // Extensions are stored in lower case so accept can compare them against the lower-cased
        // file name.
        this.extensions = new String[extensions.length];
        for (int i = extensions.length - 1; i >= 0; i--)
        { this.extensions[i] = extensions[i].toLowerCase(); }
        // Without a description, the first extension is used; for example, "txt" gives "txt
        // files".
        this.description = (description == null) ? extensions[0] + " files" : description;
    }

    @Override
    public boolean accept(File file)
    {
        // Directories always pass so the user can browse into them.
        if (file.isDirectory()) return true;
        String fileName = file.getName().toLowerCase();
        // Check file name against all possible extensions.
        for (int i = extensions.length - 1; i >= 0; i--)
        {
            // A plain suffix test with no dot added, so any dot must be part of the given
            // extension text.
            if (fileName.endsWith(extensions[i]))
            { return true; }
        }
        return false;
    }

    @Override
    public String getDescription()
    { return this.description; }
}
