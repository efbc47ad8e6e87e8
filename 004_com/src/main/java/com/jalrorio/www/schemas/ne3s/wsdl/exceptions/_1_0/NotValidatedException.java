/*
 * Extends AxisFault with a faultMessage string array, populated only by the String[] constructor
 * and left null by every other constructor.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NotValidatedException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NotValidatedException() {
        }
        public NotValidatedException(Exception e) {
            super(e);
        }
    
	public NotValidatedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NotValidatedException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage under element name qname, passing null attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
