/*
 * Error reply of the Q1XC protocol, parsed from the raw reply bytes. It never has an attachment or
 * TFTP filename.
 */
package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.UnsupportedEncodingException;

public class Q1XCErrorResponse implements Q1XCMessage, Q1XCMessageConstants {

    public static final int ILLEGAL_ARGUMENT = 1;
    public static final int METHOD_NOT_IMPLEMENTED = 2;
    public static final int OPERATION_ONGOING = 3;
    public static final int AUTHORIZATION_FAILED = 4;
    public static final int FILE_NOT_FOUND = 0x000A;

    private final int errorCode;
    private final String errorMessage;
    
    Q1XCErrorResponse(byte[] response) throws MalformedResponseException {
       // The error code is the 2 bytes at offsets 4 and 5. The message starts at offset 6 and runs
       // up to the first 0x0d byte, or to the end. For example, a 10-byte reply with no 0x0d gives
       // a 4-byte message.
       errorCode = Q1Utils.getIntFromByteArray(response, 4, 2);
       // message text runs up to the first carriage return
       int endOfMessage = 6;
       while (endOfMessage < response.length && response[endOfMessage] != 0x0d) endOfMessage++;
       String message = null;
       try {
         message = new String(response, 6, endOfMessage-6, CHARSET);
       } catch( UnsupportedEncodingException e ) {
         // This never happens.
       }
       errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }

	public AttachmentMode getAttachmentMode() {
		return AttachmentMode.NO_ATTACHMENT;
	}

	public byte[] getAttachment() {
		return null;
	}

	public String getTftpFilename() {
		return null;
	}

    
    
}
