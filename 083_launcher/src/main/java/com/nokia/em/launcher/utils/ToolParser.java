/*
 * Builds a ToolModel from tool XML files found on disk. createToolModel loads each URL from
 * getToolFiles with ObjectLoader into a Tool. getToolFiles first looks in a "tools" folder next to
 * the file of each manager that supports "tool". It then appends files from "./tools" and its
 * subfolders, found by getCommonTools. A file is only accepted if its name ends in ".xml" in any
 * case, it is a regular file, and checkFile can parse it against tools.xsd. One instance is shared
 * through getInstance.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ToolParser
{
    /**
     * Starts with the separator so that appending it to a parent path or "." gives, for example,
     * "/opt/m/tools" or "./tools".
     */
    private static final String TOOLS_FOLDER = System.getProperty("file.separator") + "tools";
    private static final String XML_SUFFIX = ".xml";
    private static final String TOOL_XML_OBJECT_PACKAGE = "com.nokia.em.launcher.conf.tool";
    private static ToolParser myInstance = null;
    
    private Logger myLogger = null;
    
    /**
     * Constructor
     */
    private ToolParser()
    {
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * Creates instance of the class
     * @return instance
     */
    public static ToolParser getInstance()
    {
        // The instance is created on the first call and reused afterwards.
        if (myInstance == null)
        {
            myInstance = new ToolParser();
        }
        return myInstance;
    }
    
    /**
     * Creates tool model from files
     * @return tool model
     */
    public ToolModel createToolModel()
    {
        // The TreeSet orders tools by Tool's natural ordering and drops a tool that compares equal
        // to one already present.
        Set<Tool> tools = new TreeSet<Tool>();
        ObjectLoader loader = new ObjectLoader(TOOL_XML_OBJECT_PACKAGE);
        
        for (Iterator<URL> iter = getToolFiles().iterator(); iter.hasNext();)
        {
            try
            {
                // A file that fails to load is logged and skipped, and the loop goes on with the
                // next URL.
                Tool tool = (Tool)loader.loadObject(iter.next());
                tools.add(tool);
                // Runs after add, even when the set rejected the tool as a duplicate.
                tool.initLocalisation();
            }
            catch (ObjectLoadException e)
            {
                myLogger.error("Cannot create object from xml file.", e);
            }
        }
        return new ToolModel(tools);
    }
    
    /**
     * Checks if file can be parsed. File may be invalid.
     * @param file file to be checked
     * @return true if file is ok
     */
    private boolean checkFile(File file)
    {
        FileInputStream fis = null;
        byte[] fileBytes = null;
        Document doc = null;
        try
        {
            fis = new FileInputStream(file.getAbsolutePath());
            // The whole file is read into bytes, and new String then decodes them with the
            // platform default charset.
            fileBytes = new byte[fis.available()];
            fis.read(fileBytes);
            fis.close();
            // parseDoc returns null when parsing or validation fails, so the file counts as valid
            // only when a Document comes back.
            doc = XmlUtils.getInstance().parseDoc(new String(fileBytes), "tools.xsd");
        }
        catch (IOException e)
        {
            // On an IOException doc stays null, so the file is reported as invalid.
            myLogger.warn("File " + file.getAbsolutePath() + " cannot be read, or it is not tool xml file."); 
        }
        return doc != null;
    }
    
    /**
     * Finds all tool configuration xml files
     * @return list filled with tool file names
     */
    private List<URL> getToolFiles()
    {
        // Only managers that support the "tool" function add folders to the search.
        List<ManagerInfoProvider> managerInfo = ManagerRegistry.getInstance().getManagersThatSupportFunc("tool");
        List<URL> toolFileList = new ArrayList<URL>();
        
        for (Iterator<ManagerInfoProvider> iter = managerInfo.iterator(); iter.hasNext();)
        {
            ManagerInfoProvider managerInfoProvider = iter.next();
            
            String clXMLStr = managerInfoProvider.getFileURLInExternalForm();
            File clXMLFile;
            try
            {
                // The conversion goes URL, then URI, then File. A URL that is malformed or does
                // not point to a file is logged, and that manager is skipped.
                clXMLFile = new File(new URL(clXMLStr).toURI());
            }
            catch (Exception e)
            {
                myLogger.error("Cannot form url from cl xml file " + clXMLStr, e);
                continue;
            }
            
            // For example, a manager file at /opt/m/cl.xml gives the folder /opt/m/tools.
            File toolFolder = new File(clXMLFile.getParent() + TOOLS_FOLDER);
            
            // listFiles returns null when the folder is missing or is not a directory; in that
            // case this manager adds nothing.
            File[] toolFiles = toolFolder.listFiles();
        
            if (toolFiles != null)
            {
                for (int i = 0; i < toolFiles.length; i++)
                {
                    File toolFile = toolFiles[i];
                    // checkFile comes last, so only regular .xml files get parsed. Subfolders are
                    // not searched here, unlike in getCommonTools.
                    if (toolFile.getName().toLowerCase().endsWith(XML_SUFFIX) && toolFile.isFile() && checkFile(toolFile))
                    {
                        try
                        {
                            toolFileList.add(toolFile.toURI().toURL());
                        }
                        catch (MalformedURLException muE)
                        {
                            myLogger.warn("Cannot form url of file. ", muE);
                        }
                    }
                }
            }
        }
        // Common tools come after all manager tools and are looked up relative to the working
        // directory.
        toolFileList.addAll(getCommonTools("." + TOOLS_FOLDER));
        return toolFileList;
    }

    /**
     * Gets tool files from a folder and its subfolders
     * @param filePath path to folder
     * @return tool urls
     */
    private List<URL> getCommonTools(String filePath)
    {
        List<URL> toolFileList = new ArrayList<URL>();
        File commonToolFolder = new File(filePath);
        
        File[] toolFiles = commonToolFolder.listFiles();
    
        if (toolFiles != null)
        {
            for (int i = 0; i < toolFiles.length; i++)
            {
                File toolFile = toolFiles[i];
                // A directory named like "x.xml" fails isFile and falls through to the else
                // branch, where it is searched.
                if (toolFile.getName().toLowerCase().endsWith(XML_SUFFIX) && toolFile.isFile() && checkFile(toolFile))
                {
                    try
                    {
                        toolFileList.add(toolFile.toURI().toURL());
                    }
                    catch (MalformedURLException muE)
                    {
                        myLogger.warn("Cannot form url of file. ", muE);
                    }
                }
                else if (toolFile.isDirectory())
                {
                    // Recursion goes through every subfolder level, and the results are added in
                    // listing order.
                    toolFileList.addAll(getCommonTools(toolFile.getAbsolutePath()));
                }
            }
        }
        return toolFileList;  
    }
}
