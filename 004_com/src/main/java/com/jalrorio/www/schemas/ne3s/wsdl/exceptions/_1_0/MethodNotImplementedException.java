/*
 * Adds a public faultMessage string array to AxisFault; only the String[] constructor sets it, and
 * getFaultMessage returns that same reference rather than a copy.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class MethodNotImplementedException  extends org.apache.axis.AxisFault{
    public String[] faultMessage;

    public String[] getFaultMessage() {
        return faultMessage;
    }
            public MethodNotImplementedException() {
            }
            public MethodNotImplementedException(Exception e) {
                super(e);
            }
    
	public MethodNotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public MethodNotImplementedException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
    /**
     * Serializes the array as the element qname with no attributes.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
    	serializationcontext.serialize(qname, null, faultMessage);
    }
}
