package com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0;

import java.io.IOException;

/**
 * Fault of startRegistration when the agent refuses the registration. The String[] detail is null unless supplied.
 */
public class RegistrationException  extends org.apache.axis.AxisFault{
	/**
	 * Public, so a handler may set the detail after construction; writeDetails serializes whatever
	 * it holds when the fault is written.
	 */
	public String[] faultMessage;

	public String[] getFaultMessage() {
		return faultMessage;
	}
        public RegistrationException() {
        }
        public RegistrationException(Exception e) {
            super(e);
        }
    
	public RegistrationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Only this constructor sets faultMessage; the other constructors leave it null.
	 */
	public RegistrationException(String[] faultMessage) {
		this.faultMessage = faultMessage;
	}
	/**
	 * Writes faultMessage as the detail element qname, null included.
	 */
	public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext serializationcontext) throws IOException {		
		serializationcontext.serialize(qname, null, faultMessage);
	}
}
