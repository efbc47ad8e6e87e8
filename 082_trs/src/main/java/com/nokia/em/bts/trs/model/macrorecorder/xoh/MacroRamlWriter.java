package com.nokia.em.bts.trs.model.macrorecorder.xoh;

import com.nokia.em.bts.trs.model.macrorecorder.MacroInfo;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.log4j.Logger;

public class MacroRamlWriter {

	public static final String ACTION = "created";
	private MacroRamlFile myRamlFile;
    private OutputStream myStream;
    private Logger myLogger;
    
    public MacroRamlWriter( OutputStream aStream ) {
        myRamlFile = new MacroRamlFile();
        myStream = aStream;
        myLogger = Logger.getLogger( getClass() );
    }
    
    /**
	 * Adds macro information to the macro data.
	 * @param aInfo Macro information to be written in file.
	 */
	public void writeInfo( MacroInfo aInfo ) {
        // Every call adds a new data block, but operations only ever go into the first one.
        MacroRamlCmData cmdata = new MacroRamlCmData();
        cmdata.setAttribute( "adaptationVersionMajor", aInfo.myRamlMoVersion);
        RAMLHeader header = cmdata.getHeader();
        
        RAMLLogEntry latestLog = new RAMLLogEntry();
        latestLog.setAppInfo( aInfo.myDescription );
        latestLog.setDateTime( new SimpleDateFormat( MacroInfo.FORMAT_DATETIME ).format( aInfo.myDate ) );
        latestLog.setAppVersion( aInfo.myApplicationDescription );
        latestLog.setAdaptationVersionMinor( "" );
        latestLog.setContent( aInfo.myNeDescription );
        latestLog.setAction( MacroRamlWriter.ACTION );
        // Records the account of the user running the process as the author of the log entry.
        latestLog.setUser( System.getProperty( "user.name" ) );
        
        header.addLog( latestLog );
        myRamlFile.addCMData( cmdata );	}
	
	/**
	 * Write macro data to stream.
	 * @throws Throwable Throws if failed to write the macro data to stream. 
	 */
	public void stop() throws Throwable {
		// Nothing is written if destroy has already run.
		if( myRamlFile != null ) {
			myRamlFile.writeTo( myStream );
		}
	}
	
	/**
	 * Release the macro data and close the stream.
	 * @throws Throwable Throws if failed to release the macro data or close the stream. 
	 */
	public void destroy() throws Throwable {
		// Must follow stop, or the collected data is never written; calling it twice throws
		// NullPointerException.
		myRamlFile.destroy();
		myRamlFile = null;
		myStream.close();
		myStream = null;
	}
	
	/**
	 * Adds the managed objects of the macro operations to the macro data.
	 * @param aOperation A group of RamlOperations to be written in file.
	 */
	public void writeRamlOperations( RamlGroupOperationImpl aOperation ) {
		List<RamlOperation> operations = aOperation.getRamlOperations();
		RAMLManagedObject ramlMO;
		MacroRamlCmData cmdata;
		
		myLogger.debug( "Started to write operations to macro file" );
		
		if( null != operations ) {
			// Throws NoSuchElementException if writeInfo has not added a data block first.
			cmdata = ( MacroRamlCmData ) myRamlFile.getCMData().get(0);

			for ( RamlOperation operation : operations ) {
				ramlMO = operation.getRamlManagedObject();
				cmdata.addMO( ramlMO );
				myLogger.debug( " One RAMLManagedObject added [ " + ramlMO + " ]" );
			}
		}
	}

	/**
	 * Adds the managed object of a macro operation to the macro data.
	 * @param aOperation RamlOperation to be written in file.
	 */
	public void writeRamlOperation( RamlOperation aOperation ) {
		MacroRamlCmData cmdata = ( MacroRamlCmData ) myRamlFile.getCMData().get(0);
		RAMLManagedObject ramlMO = aOperation.getRamlManagedObject();
		cmdata.addMO( ramlMO );
		myLogger.debug( " One RAMLManagedObject added [ " + ramlMO + " ]" );
	}
}
