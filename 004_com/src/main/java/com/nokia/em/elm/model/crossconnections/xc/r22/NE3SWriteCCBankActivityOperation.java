/*
 * Builds, when constructed, a RAML "update" for the MO FHXC-1/XCCS-1 that sets its activeBank
 * parameter to bankId, writes that RAML to text and attaches it to an NE3S set/get SOAP command,
 * which runs as a modify operation. The bank id is sent unchanged, while the bank write operation
 * names its XCCC MO with bankId plus one.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.soap.SoapCommandWithAttachment;
import com.nokia.em.elm.comm.soap.ne3s.NE3SSetGetCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class NE3SWriteCCBankActivityOperation extends SoapModelOperation implements CrossConnectionRamlConstants
{
    public NE3SWriteCCBankActivityOperation(ModelOperationResponseHandler responseHandler, ModelRootImpl modelRootImpl, int bankId)
    {
        // The operation type is passed as is to SoapModelOperation.
        super( responseHandler, modelRootImpl, null, OPER_TYPE_MODIFY );
        // RAML
        RAMLFile updXccsRamlFile = new RAMLFile();
        updXccsRamlFile.setVersion( 2.0 );

        // CMData node
        RAMLCMData cmData = updXccsRamlFile.createCMData();

        // MO node
        String xccsDn = "FHXC-1/XCCS-1";
        RAMLManagedObject xccsMo = new RAMLManagedObject( xccsDn, "XCCS", cmData );
        xccsMo.setAttribute( "version", "1.0" );
        xccsMo.setAttribute( "operation", "update" );

        // parameters
        xccsMo.setParameter( new RAMLParameter( "activeBank", String.valueOf( bankId ) ) );

        // Soap Command
        SoapCommandWithAttachment soapCommand = new NE3SSetGetCommand();

        ByteArrayOutputStream updXccsRamlOutStream = new ByteArrayOutputStream();

        try
        {
            // If writing fails, the error is only logged and construction goes on, so the
            // attachment is whatever reached the stream before the failure, possibly an empty
            // string.
            updXccsRamlFile.writeTo( updXccsRamlOutStream );
        }
        catch ( IOException e )
        {
            Logger.getLogger( getClass() ).error( "IOException", e );
        }
        catch ( Exception e )
        {
            Logger.getLogger( getClass() ).error( "Exception", e );
        }

        // ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
        String updXccsRamlString = updXccsRamlOutStream.toString();
        soapCommand.setMessageAttachment( updXccsRamlString );

        // set SoapCommand and descriptions of the current operation
        setSoapCommand( soapCommand, "Setting Active Table" );

        // The command cannot be cancelled, and its progress is shown as indeterminate because no
        // step count is known.
        myIsCancellable = false;
        getProgress().setPredictable( false );
    }
}
