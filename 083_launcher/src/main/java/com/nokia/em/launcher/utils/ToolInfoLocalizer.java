package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.conf.tool.LocalisationBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Localizes the info strings
 *
 */
public class ToolInfoLocalizer extends Localizer
{
    /**
     * Bundle names become jar URLs relative to the working directory, for example "jar:file:." +
     * separator + "lib/a.jar" + postfix.
     */
    private static final String PATH_PREFIX = "jar:file:." + PATHSEPARATOR;
    
    /** Paths to the files to which to load from */
    private List<String> myFilePaths = new ArrayList<String>();
    
    /**
     * Constructor
     * @param filePaths Paths to the files to which to load from
     */
    public ToolInfoLocalizer(List<LocalisationBundle> filePaths)
    {
        // A null list leaves the path list empty rather than failing; each bundle must have a
        // non-null file path object.
        if (filePaths != null)
        {
            for (Iterator<LocalisationBundle> iter = filePaths.iterator(); iter.hasNext();)
            {
                myFilePaths.add(iter.next().getFilePath().getFilePath());
            }
        }
    }

    /**
     * Localizes the class toolInfo in to the current language
     */
    public <T> T localise(String param, Class<T> clazz)
    {
        return localise(param, myFilePaths, clazz);
    }
    
    /**
     * Creates the bundle file name from file path
     * @param filePath path of file
     * @param bundlePostFix postfix to add to name 
     * @return bundle file name
     */
    @Override
    protected String createBundleFileName(String filePath, String bundlePostFix)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(PATH_PREFIX);
        builder.append(filePath);
        builder.append(bundlePostFix);
        return builder.toString();
    }
}
