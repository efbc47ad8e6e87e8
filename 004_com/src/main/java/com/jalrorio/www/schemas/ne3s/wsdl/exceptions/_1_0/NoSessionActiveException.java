/*
 * AxisFault subclass carrying a faultMessage string array, which only the String[] constructor
 * fills; the no-argument, Exception and message-with-cause forms leave it null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NoSessionActiveException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NoSessionActiveException() {
        }
        public NoSessionActiveException(Exception e) {
            super(e);
        }
    
	public NoSessionActiveException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoSessionActiveException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage as the detail element named qname, with no attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
