/*
 * Fault type extending AxisFault whose faultMessage string array is set only through the String[]
 * constructor and is null otherwise.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

public class NotLicensedException  extends org.apache.axis.AxisFault{
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public NotLicensedException() {
        }
        public NotLicensedException(Exception e) {
            super(e);
        }
    
	public NotLicensedException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NotLicensedException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Serializes faultMessage under the given qname, with the attribute argument null.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
