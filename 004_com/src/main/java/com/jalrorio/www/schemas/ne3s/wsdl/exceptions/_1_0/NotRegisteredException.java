/*
 * AxisFault subclass with a public faultMessage array; the String[] constructor is the only one
 * that assigns it, so it is null after the others.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NotRegisteredException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NotRegisteredException() {
        }
        public NotRegisteredException(Exception e) {
            super(e);
        }
    
	public NotRegisteredException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NotRegisteredException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Emits faultMessage as the element named qname, without attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
