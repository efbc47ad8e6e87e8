/*
 * Fault type extending AxisFault whose extra payload is the public faultMessage array; only the
 * String[] constructor fills it, and every other constructor leaves it null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class GeneralException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public GeneralException() {
        }
        public GeneralException(Exception e) {
            super(e);
        }
    
	public GeneralException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public GeneralException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage as the element named qname, passing null for attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException { 
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
