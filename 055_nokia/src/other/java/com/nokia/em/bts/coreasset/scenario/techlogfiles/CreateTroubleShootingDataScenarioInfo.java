package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.List;

/**
 * This class provides container for the parameters of CreateTroubleShootingDataScenario.
 */
public class CreateTroubleShootingDataScenarioInfo
{
    /**
     * @i.param btsLogListener BTS log listener
     *
     * @i.param fileTransferListener The listener that listens to file transfer events.
     *
     * @i.param strLogCoverage The log coverage.
     *
     * @i.param strFileName The name of the collected file.
     *
     * @i.param modules BTS modules which are selected to upload.
     *
     * @i.param zipFiles whether to zip log files or not.
     */
    public CreateTroubleShootingDataScenarioInfo(BTSLogListener btsLogListener,
                                                 FileTransferListener fileTransferListener,
                                                 String strLogCoverage,
                                                 String strFileName,
                                                 List<String> modules,
                                                 boolean zipFiles)
    {
        // The references are stored as given, without copies or null checks, so a later change to
        // the modules list by the caller is visible through getModules().
        myBtsLogListener = btsLogListener;
        myFileTransferListener = fileTransferListener;
        myStrLogCoverage = strLogCoverage;
        myStrFileName = strFileName;
        myModules = modules;
        myZipFiles = zipFiles;
    }
    
    /** 
     * This method returns BTS log listener.
     */
    public BTSLogListener getBtsLogListener()
    {
        return myBtsLogListener;
    }

    /**
     * This method returns file transfer listener.
     */
    public FileTransferListener getFileTransferListener()
    {
        return myFileTransferListener;
    }

    /**
     * This method returns log coverage string.
     */
    public String getLogCoverage()
    {
        return myStrLogCoverage;
    }
  
    /**
     * This method returns file name string.
     */
    public String getFileName()
    {
        return myStrFileName;
    }
  
    /**
     * This method returns modules list.
     */
    public List<String> getModules()
    {
        return myModules;
    }
    
    /**
     * This method returns zip files info boolean.
     */
    public boolean getIsZipFiles()
    {
        return myZipFiles;
    }
    
    /**
     * These fields are assigned only in the constructor, and the class has no setters.
     */
    private FileTransferListener myFileTransferListener;
    private BTSLogListener myBtsLogListener;
    private String myStrLogCoverage;
    private String myStrFileName;
    private List<String> myModules;
    private boolean myZipFiles;
}
