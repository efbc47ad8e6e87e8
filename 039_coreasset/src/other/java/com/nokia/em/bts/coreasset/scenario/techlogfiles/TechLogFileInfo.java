/*
 * Carries the settings of one log transfer: a listener scope, a source, a log name and path, file
 * names and a recursive flag, all read back through getters. The two constructors differ only in
 * how the source is passed in, then share initialize for the remaining fields. One field backs
 * both getTransferSource and getSource.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;

import java.util.List;

public class TechLogFileInfo {
	
	private LogTransferListener scope;
	private TechLogSource source;
	private String logName;
	private String logPath;
	private List<String> fileNames;
	private boolean recursive;
	
	public TechLogFileInfo( LogTransferListener aScope, FileTransferListener aSource, String aLogName, String aLogPath, List<String> aFileNames, boolean aRecursive )
	{
		// A null FileTransferListener leaves source null, so both source getters then return null.
		if ( aSource != null )
		{
		    // Wrapped so that the single TechLogSource field can hold either kind of source.
		    this.source = new TransferSourceAdapter( aSource );
		}
        
        initialize( aScope, aLogName, aLogPath, aFileNames, aRecursive );
	}

    public TechLogFileInfo( LogTransferListener aScope, TechLogSource aSource, String aLogName, String aLogPath, List<String> aFileNames, boolean aRecursive )
    {
        this.source = aSource;
        
        initialize( aScope, aLogName, aLogPath, aFileNames, aRecursive );
    }
	
	private void initialize( LogTransferListener aScope, String aLogName, String aLogPath, List<String> aFileNames, boolean aRecursive )
	{
	    this.scope = aScope;
	    this.logName = aLogName;
	    this.logPath = aLogPath;
	    // Kept by reference, so later changes the caller makes to the list show through
	    // getFileNames.
	    this.fileNames = aFileNames;
	    this.recursive = aRecursive;
	}

    public LogTransferListener getScope() 
    {
        return this.scope;
    }
    
    public FileTransferListener getTransferSource()
    {
        return this.source;
    }

    public TechLogSource getSource() 
    {
        return this.source;
    }

    public String getLogName() 
    {
        return this.logName;
    }
    
    public String getLogPath() 
    {
        return this.logPath;
    }

    public List<String> getFileNames() 
    {
        return this.fileNames;
    }
    
    public boolean isRecursive() 
    {
        return this.recursive;
    }	
}
