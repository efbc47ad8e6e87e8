/*
 * Adapts the macro serializer interface to RAML files, creating one MacroRamlReader and one
 * MacroRamlWriter on first use and keeping them until stop. Writes accumulate in the writer's
 * in-memory file and reach the output stream only when stop calls the writer's stop. stop then
 * closes the writer's and the reader's streams. Every failure is rethrown as a PException with
 * code 2 and this component name.
 */
package com.nokia.em.bts.trs.model.macrorecorder.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.macrorecorder.MacroInfo;
import com.nokia.em.bts.trs.model.macrorecorder.MacroOperation;
import com.nokia.em.bts.trs.model.macrorecorder.MacroSerializer;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;

import java.io.InputStream;
import java.io.OutputStream;

public class MacroRamlSerializerImpl implements MacroSerializer {
	
	private static final String COMPONENT_NAME = "MACROXOHMODEL";
	private MacroRamlWriter myWriter;
	private MacroRamlReader myReader;
	
	@Override
	public MacroOperation read( InputStream aMacroStream, ModelRootImpl aModel ) throws PException {
		// A reader that already exists keeps its first stream, so aMacroStream is used only on the
		// first read after construction or stop.
		initReader( aMacroStream );
		try {
			return new MacroOperation( aModel, myReader.readRamlOperations( aModel ) );
		}catch( Throwable t ) {
			throw new PException( t.getMessage(), 2, COMPONENT_NAME );
		}
	}

	@Override
	public MacroInfo readDesc( InputStream aStream ) throws PException {
		initReader( aStream );
		MacroInfo info = null;

		try {
			info = myReader.readInfo();
		} catch( Throwable t ) {
			throw new PException( t.getMessage(), 2, COMPONENT_NAME );
		} 
		
		return info;
	}

	@Override
	public void stop() throws PException {
		// If writing or closing fails, the exception leaves before myWriter is cleared and before
		// the reader is destroyed.
		if( null != myWriter ) {
			try {
				myWriter.stop();		
				myWriter.destroy();
			} catch( Throwable t ) {
				throw new PException( t.getMessage(), 2, COMPONENT_NAME );
            } 
			myWriter = null;
		}
		
		if( null != myReader ) {
			try {
				myReader.destroy();				
			} catch( Throwable t ) {
				throw new PException( t.getMessage(), 2, COMPONENT_NAME );
            }
			myReader = null;
		}
	}

	@Override
	public boolean write( ModelOperation aOperation, OutputStream aStream ) {
		// Only RAML operations are recorded; operation type 1 is skipped
		if( ( !( aOperation instanceof RamlOperation ) 
				&& !( aOperation instanceof RamlGroupOperationImpl ) ) || 
				( ( ModelOperationImpl ) aOperation ).getOperationType() == ModelOperationImpl.OPER_TYPE_READ ) return false;
		
		// The writer is created only for an accepted operation. The writer methods add to the CM
		// data block that writeDesc puts in, so writeDesc runs first.
		initWriter( aStream );
		if( aOperation instanceof RamlOperation ) {
			myWriter.writeRamlOperation( ( RamlOperation ) aOperation );
		} else if( aOperation instanceof RamlGroupOperationImpl ) {
			myWriter.writeRamlOperations( ( RamlGroupOperationImpl ) aOperation );
		}
		return true;
	}

	@Override
	public void writeDesc( MacroInfo aInfo, OutputStream aStream ) {
		initWriter( aStream );
		myWriter.writeInfo( aInfo );
	}
	
	private void initReader( InputStream aStream ) throws PException {
		if( null == myReader ){
	        try {
	        	myReader = new MacroRamlReader( aStream );
			} catch( Throwable t ) {
				throw new PException( t.getMessage(), 2, COMPONENT_NAME );
            } 
		}
	}

	private void initWriter( OutputStream aStream ) {
		if( null == myWriter ) {
			myWriter = new MacroRamlWriter( aStream );
		}
	}
}
