/*
 * Fault extending AxisFault with a public faultMessage array, set by the String[] constructor
 * alone; the other constructors leave it null.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NoResourcesException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NoResourcesException() {
        }
        public NoResourcesException(Exception e) {
            super(e);
        }
    
	public NoResourcesException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoResourcesException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}

    /**
     * Serializes faultMessage as the qname element, without attributes.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
    	serializationcontext.serialize(qname, null, faultMessage);
    }
}
