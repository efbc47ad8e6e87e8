/*
 * AxisFault subclass with a faultMessage string array that the String[] constructor sets; the
 * other constructors delegate to AxisFault and leave the array null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class InvalidPlanIdException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public InvalidPlanIdException() {
            super();
        }
        public InvalidPlanIdException(Exception e) {
            super(e);
        }
    
	public InvalidPlanIdException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public InvalidPlanIdException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage as the element named qname, without attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
