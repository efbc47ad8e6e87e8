/*
 * AxisFault subclass that holds a faultMessage string array; the array is assigned only when the
 * String[] constructor is used and stays null for the rest.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NoOperationOngoingException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NoOperationOngoingException() {
        }
        public NoOperationOngoingException(Exception e) {
            super(e);
        }
    
	public NoOperationOngoingException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoOperationOngoingException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage under the element name qname, with null attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
