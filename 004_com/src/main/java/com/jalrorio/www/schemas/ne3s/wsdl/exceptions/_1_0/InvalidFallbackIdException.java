/*
 * AxisFault subclass whose public faultMessage array is filled only by the String[] constructor;
 * the no-argument, Exception and message-with-cause constructors leave it null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class InvalidFallbackIdException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public InvalidFallbackIdException() {
        }
        public InvalidFallbackIdException(Exception e) {
            super(e);
        }
    
	public InvalidFallbackIdException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public InvalidFallbackIdException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}

    /**
     * Emits faultMessage under qname with a null attribute list; a null faultMessage is passed
     * through as is.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
    	serializationcontext.serialize(qname, null, faultMessage);
    }
}
