/*
 * This AxisFault subclass is separate from java.lang.IllegalArgumentException; it carries a
 * faultMessage string array that only the String[] constructor assigns, so it is otherwise null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class IllegalArgumentException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public IllegalArgumentException() {
        }
        public IllegalArgumentException(Exception e) {
            super(e);
        }
    
	public IllegalArgumentException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public IllegalArgumentException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}

    /**
     * Serializes faultMessage as the detail element named by qname, with no attributes.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
    	serializationcontext.serialize(qname, null, faultMessage);
    }
}
