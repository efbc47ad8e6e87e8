/*
 * Fault extending AxisFault that holds a faultMessage string array; the String[] constructor
 * assigns it, and the other three constructors leave it null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class OperationOngoingException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public OperationOngoingException() {
        }
        public OperationOngoingException(Exception e) {
            super(e);
        }
    
	public OperationOngoingException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public OperationOngoingException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage as the detail element named qname, without attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
