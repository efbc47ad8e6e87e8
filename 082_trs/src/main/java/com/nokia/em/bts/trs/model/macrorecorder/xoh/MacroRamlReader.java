/*
 * Parses a macro stream as a MacroRamlFile at construction, then reads either the recorded
 * operations or the macro description from its first CM data block. readRamlOperations checks the
 * block's major adaptation version against the model setting and turns each managed object into a
 * RamlOperation. readInfo builds a MacroInfo from the header's first log entry. destroy releases
 * the file and closes the stream.
 */
package com.nokia.em.bts.trs.model.macrorecorder.xoh;

import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.macrorecorder.MacroInfo;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MacroRamlReader {

	private MacroRamlFile myRamlFile;
	private InputStream myStream;
	private Logger myLogger;
	
	public MacroRamlReader( InputStream aStream ) throws Throwable {
		myStream = aStream;
		myRamlFile = new MacroRamlFile( myStream );
		myLogger = Logger.getLogger( getClass() );
	}
	
	public List<ModelOperationImpl> readRamlOperations( ModelRootImpl aModel ) throws Throwable {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		// Only the first CM data block is read, and any later blocks are ignored.
		MacroRamlCmData cmdata = ( MacroRamlCmData ) myRamlFile.getCMData().get( 0 );
		
		String macroMajorVersion = cmdata.getAttribute( "adaptationVersionMajor" );
		
		// The check runs only when the file carries the attribute. A missing model setting
		// compares against an empty string, so any non-empty version then fails.
		if ( null != macroMajorVersion && !macroMajorVersion.equals( aModel.getSettings().get( "RamlMoVersion", "" ) ) ) {
			throw new Throwable( "The adaptionVersionMajor in macro file does not match!" );
		}
		
		List<RAMLManagedObject> MOsList = cmdata.getMOs();
		List<RamlOperation> ramloperations = new ArrayList<RamlOperation>();
		RamlOperation operation;
		
		myLogger.debug( "Started to read operations from macro file" );
		
		if ( null != MOsList ) {
			for ( RAMLManagedObject ramlMO : MOsList ) {
				String sOperType = ramlMO.getOperation();
				// Operation strings other than update, create or delete, and a missing operation,
				// keep code 0.
				int operType = 0;

				// Operation type codes: 3 = update, 2 = create, 4 = delete
				if ( null != sOperType ) {
					if ( sOperType.equals( "update" ) ) {
						operType = 3;
					} else if ( sOperType.equals( "create" ) ) {
						operType = 2;
					} else if ( sOperType.equals( "delete" ) ) {
						operType = 4;
					}
				}

				operation = new RamlOperation( aModel, ramlMO.getDistName(), operType, ramlMO, "" );
				myLogger.debug( "RamlOperation is created from MacroRamlFile, RamlOperation:[ objectId : " 
						+ ramlMO.getDistName() + " | operType : " + operType + " | RAMLManagedObject :" + ramlMO + " ] " );
				ramloperations.add( operation );
			}
		}
		// All operations go into a single group, so the returned list always has one element, even
		// when the file has no managed objects.
		operations.add( new RamlGroupOperationImpl( aModel, ramloperations ) );
		return operations;
	}

	public MacroInfo readInfo() throws Throwable {
		MacroRamlCmData cmdata = ( MacroRamlCmData ) myRamlFile.getCMData().get( 0 );
		String majorVersion = cmdata.getAttribute( "adaptationVersionMajor" );
		
		RAMLLogEntry entry = ( RAMLLogEntry ) cmdata.getHeader().getLogs().get( 0 );
		String desc = entry.getAppInfo();
		Date date = readDate( entry.getDateTime() );
		String neversion = entry.getAppVersion();
		String appversion = entry.getContent();
		
		MacroInfo info = new MacroInfo( date, neversion, appversion, desc, majorVersion );
		return info;
	}
	
	public void destroy() throws IOException {
		// The null check makes repeated calls harmless, and the file is released before its stream
		// is closed.
		if( myRamlFile != null ) {
			myRamlFile.destroy();
			myRamlFile = null;
			myStream.close();
			myStream = null;
		}
	}

	private Date readDate( String aDateTime ) {
		// Parsing with a ParsePosition returns null for a date that does not fit the format,
		// instead of throwing ParseException.
		return new SimpleDateFormat( MacroInfo.FORMAT_DATETIME ).parse( aDateTime, new ParsePosition( 0 ) );
	}
}
