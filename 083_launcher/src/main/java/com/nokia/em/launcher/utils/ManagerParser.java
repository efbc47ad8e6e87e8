package com.nokia.em.launcher.utils;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.poseidon.services.cl.conf.application.Manager;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utility class for parsing all EM CL xml files under NodeManager folder.
 * 
 *  
 */
public class ManagerParser
{
    /**
     * ObjectLoader has knowledge of the class library that hit through the CL
     * model chain
     */
    private static final String THECONF = "com.nokia.em.poseidon.services.cl.conf.application";

    /**
     * The lovely EM directory name
     */
    private static final String THEMANAGERSDIR = "NodeManagers";

    /**
     * Cl Xml file ends with this
     */
    private static final String CL_XML_SUFFIX = ".xml";

    /**
     * The lovely singleton
     */
    private static ManagerParser theInstance;

    /**
     * The most favourite logger
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Singleton
     * 
     * @return instance
     */
    public static ManagerParser getInstance()
    {
        // Lazy creation without synchronization; concurrent first calls may each create an
        // instance.
        if (theInstance != null)
        {
            return theInstance;
        }
        theInstance = new ManagerParser();
        return theInstance;
    }

    /**
     * You can only get the lovely instance trough getInstance method
     */
    private ManagerParser()
    {
        // Make really sure You can only get the lovely instance trough
        // getInstance method
    }

    /**
     * Parses all the available valid managers from file system
     * 
     * @return list of valid managers
     */
    public List<ManagerInfoProvider> parseManagersFromFileSystem()
    {
        // One loader is shared by every file parsed in this run.
        ObjectLoader loader = new ObjectLoader(THECONF);
        List<ManagerInfoProvider> parsedManagers = new ArrayList<ManagerInfoProvider>();
        File rootFolder = new File(THEMANAGERSDIR);
        if (rootFolder.isDirectory())
        {
            // Only files one directory level below NodeManagers are examined; deeper folders are
            // ignored.
            File[] subFolders = rootFolder.listFiles();
            for (File managerDirectory : subFolders)
            {
                if (!managerDirectory.isDirectory())
                {
                    continue;
                }
                File[] files = managerDirectory.listFiles();
                for (File file : files)
                {
                    ManagerInfoProvider manager = parseFile(file, loader);
                    if (manager != null)
                    {
                        // Managers failing validation are logged and dropped; managers with other
                        // error codes are still returned.
                        manager.validate();
                        if (ManagerInfoProvider.ErrorCode.VALIDATION.equals(manager.getErrorCode()))
                        {
                            myLogger.debug("Manager with build: "
                                    + manager.getManagerBuild()
                                    + " was not valid");
                        } else
                        {
                            parsedManagers.add(manager);
                            myLogger.debug("Manager with build: "
                                    + manager.getManagerBuild()
                                    + " was parsed");
                        }
                    }
                }
            }
        }
        return parsedManagers;
    }

    /**
     * Parses a given CL xml file
     * 
     * @param file file
     * @param loader loader
     * @return manager
     */
    private ManagerInfoProvider parseFile(final File file,
            final ObjectLoader loader)
    {
        FileInputStream fis = null;
        byte[] fileBytes = null;
        // Accepts only regular files whose name ends in ".xml" and contains "cl" in any case.
        if (file.isFile() && file.getName().endsWith(CL_XML_SUFFIX)
                && file.getName().toLowerCase().contains("cl"))
        {
            myLogger.debug("Parsing file: " + file);
            try
            {
                fis = new FileInputStream(file.getAbsolutePath());
                // available() is taken as the whole file size and a single read fills the buffer;
                // it does not guarantee either.
                fileBytes = new byte[fis.available()];
                fis.read(fileBytes);
                fis.close();
            } catch (IOException e)
            {
                myLogger.error(e);
            }
            try
            {
                // Tried against the newest schema first, then older ones; null from all three
                // makes getDocumentElement throw, which the outer catch logs and turns into a null
                // result.
                Document doc = XmlUtils.getInstance().parseDoc(
                        new String(fileBytes), Definitions.CLINFO_SCHEMA4NAME);
                if (doc == null)
                    doc = XmlUtils.getInstance().parseDoc(new String(fileBytes),
                            Definitions.CLINFO_SCHEMA3NAME);
                if (doc == null)
                    doc = XmlUtils.getInstance().parseDoc(new String(fileBytes),
                            Definitions.CLINFO_SCHEMANAME);
                Element elmt = doc.getDocumentElement();
                Manager manager = (Manager) loader.loadFromElement(elmt);
                try
                {
                    return new ManagerInfoProvider(manager, file.toURI().toURL());
                } catch (MalformedURLException e)
                {
                    myLogger.error("Problem converting the cl xml file to url",e);
                }
            } catch (Exception e)
            {
                myLogger.error("Unable to parse a cl xml file." + file);
            }
        }
        return null;
    }
}
