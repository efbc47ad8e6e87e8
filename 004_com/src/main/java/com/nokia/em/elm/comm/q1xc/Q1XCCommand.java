/*
 * Executes one Q1XC request and returns its attachment text wrapped in an XCCommandResponse. If
 * the request's attachment is too large to include, it is first uploaded with TFTP to the
 * request's filename. The Q1 command is then sent, and the reply is parsed by the message factory.
 * Error replies become PExceptions keyed by error code. Normal replies yield no attachment, an
 * inline attachment, or one fetched back over TFTP and decompressed by the response object. All
 * parse, I/O and TFTP failures are rethrown as PException.
 */
package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.elm.comm.q1.tftp.TftpException;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class Q1XCCommand extends Q1CommandEx {

    private final Q1XCRequest request;

    public Q1XCCommand(Q1XCRequest xcRequest) {
        request = xcRequest;
    }

    public Object sendCommand(Q1Wrapper q1wrapper) throws PException {
        String attachment = null;
        // For CM_SET requests, the outgoing attachment and the received reply are both written to
        // the debug log.
        if (request.getMenu().equals(Menus.CM_SET)) {
        	Logger.getLogger(getClass()).debug(">>>SET REQUEST DATA:");
        	Logger.getLogger(getClass()).debug((request.getAttachmentString())+"\n");
        }
        try {
            // The upload must finish before the Q1 command is sent, because that command refers to
            // the transferred file.
            if (request.getAttachmentMode() == Q1XCMessageConstants.AttachmentMode.USE_TFTP) {
                //Tftp the data to the AU.
                AtomicTftp.tftpSend(request.getAttachmentBytes(), request.getTftpFilename(), q1wrapper, myComm);
            }
            Q1CommandResponse response = q1wrapper.send(request.getQ1Command());
            if (response == null || q1wrapper.getError() != null) {
                //TODO internationalisation
                throw new PException(q1wrapper.getError().getMessage(), 2, q1wrapper.getError());
            }                                                        
            byte[] xcResponse = response.getResponse();
            Q1XCMessage message = Q1XCMessageFactory.getInstance().parseResponse(xcResponse);
            if(message instanceof Q1XCErrorResponse) {
                // handleErrorResponse always throws, so the attachment handling below runs only
                // for non-error replies.
                handleErrorResponse((Q1XCErrorResponse)message);
            } else {
                Q1XCResponse q1xcResponse = (Q1XCResponse) message;
                switch(q1xcResponse.getAttachmentMode()) {
                    case NO_ATTACHMENT :
                        attachment = null;
                        break; 
                    case INCLUDED : 
                        attachment = q1xcResponse.getAttachmentString();
                        break;
                    case USE_TFTP : 
                        //Tftp the data from the AU.
                    	byte[] compressed = AtomicTftp.tftpGet(q1xcResponse.getTftpFilename(), q1wrapper, myComm);
                        q1xcResponse.setCompressedAttachment(compressed);
                        attachment = q1xcResponse.getAttachmentString();
                }
            }

        } catch (MalformedResponseException e) {
            throw new PException("Malformed response", 2, e);
        } catch (IOException e) {
            throw new PException("", 2, e);
        } catch (TftpException e) {
			throw new PException("", 2, e);
		}
        if (request.getMenu().equals(Menus.CM_SET)) {
        	Logger.getLogger(getClass()).debug("<<<RECEIVED RESPONSE RAML:");
        	Logger.getLogger(getClass()).debug((attachment)+"\n");
        }
        // The second argument is always null here, so only the attachment text is carried back.
        return new XCCommandResponse(attachment, null);
    }

    @Override
    protected Object sendCancelCommand() {
        return null;
    }

    protected void handleErrorResponse(Q1XCErrorResponse response) throws PException {

        String errorKey = null;
        switch (response.getErrorCode()) {
            case Q1XCErrorResponse.ILLEGAL_ARGUMENT: errorKey = "SOAPComm.IllegalCommand"; break;
            case Q1XCErrorResponse.METHOD_NOT_IMPLEMENTED: errorKey = "SOAPComm.MethodNotImplemented"; break;
            case Q1XCErrorResponse.OPERATION_ONGOING: errorKey = "SOAPComm.OngoingOperation"; break;
            case Q1XCErrorResponse.AUTHORIZATION_FAILED : errorKey = "SOAPComm.AuthorizationFailed"; break;
            case Q1XCErrorResponse.FILE_NOT_FOUND: errorKey = "Q1XCComm.FileNotFound"; break;
            default : 
                // Codes above 1000 go to handleExtendedError, which subclasses may override, but
                // that call must throw, or the PException below is thrown with a null key.
                if (response.getErrorCode() > 1000) {
                    handleExtendedError(response);
                } else {
                    errorKey = "SOAPComm.GeneralFailure"; 
                }
        }
        //TODO couple with i18n.
        throw new PException(errorKey, 2);
    }

    protected void handleExtendedError(Q1XCErrorResponse response) throws PException {
        //TODO couple with i18n.
        throw new PException("SOAPComm.GeneralFailure", 2);

    }

}
