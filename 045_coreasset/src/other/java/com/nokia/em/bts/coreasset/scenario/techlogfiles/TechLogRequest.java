/*
 * Holds the parameters for one tech-log transfer. They are set once in the constructor and exposed
 * only through getters, matching what TechLogFileScenario's constructor takes apart from the
 * connection.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.List;

public class TechLogRequest {

    private FileTransferStatus      listener;          
    private FileTransferListener    transferListener;  
    private String                  remotePath;
    private String                  fileSetName;       
    /**
     * The list is stored as given, so later changes to the caller's list show through
     * getFileNames.
     */
    private List<String>            fileNames;         
    private boolean                 sequential;

    /**
     * Takes remotePath before fileSetName, the reverse of TechLogFileScenario's constructor, so
     * check the order when passing the values on.
     */
    public TechLogRequest(FileTransferStatus listener, FileTransferListener transferListener, String remotePath, String fileSetName, List<String> fileNames, boolean sequential) {
        this.listener = listener;
        this.transferListener = transferListener;
        this.remotePath = remotePath;
        this.fileSetName = fileSetName;
        this.fileNames = fileNames;
        this.sequential = sequential;
    }

    public FileTransferStatus getListener() {
        return listener;
    }

    public FileTransferListener getTransferListener() {
        return transferListener;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getFileSetName() {
        return fileSetName;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public boolean getSequential() {
        return sequential;
    }
}
