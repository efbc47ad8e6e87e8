/*
 * AxisFault subclass carrying a public faultMessage string array; only the String[] constructor
 * sets it, while the default, Exception and message-with-cause constructors leave it null and rely
 * on AxisFault alone.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NumberOfConcurrentOperationsExceededException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NumberOfConcurrentOperationsExceededException() {
        }
        public NumberOfConcurrentOperationsExceededException(Exception e) {
            super(e);
        }
    
	public NumberOfConcurrentOperationsExceededException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NumberOfConcurrentOperationsExceededException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Serializes faultMessage as the element qname with no attributes.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
