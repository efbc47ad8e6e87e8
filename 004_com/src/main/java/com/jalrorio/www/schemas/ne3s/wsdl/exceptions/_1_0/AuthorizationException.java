/*
 * AxisFault subclass with an optional faultMessage string array; only the String[] constructor
 * sets it, and the other constructors leave it null. writeDetails emits it as the fault detail.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class AuthorizationException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public AuthorizationException() {
        }
        public AuthorizationException(Exception e) {
            super(e);
        }
    
	public AuthorizationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public AuthorizationException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Serializes faultMessage under the given element name with no attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
