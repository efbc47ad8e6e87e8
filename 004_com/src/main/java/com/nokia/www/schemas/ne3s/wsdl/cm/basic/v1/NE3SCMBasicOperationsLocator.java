package com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1;

/**
 * Locator of the NE3S CM basic operations port.
 */
public class NE3SCMBasicOperationsLocator extends org.apache.axis.client.Service {

    public NE3SCMBasicOperationsLocator() {
    }

    public NE3SCMBasicOperationsLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    private java.lang.String NE3SCMBasicOperationsWSDDServiceName = "NE3SCMBasicOperations";

    /**
     * Returns a stub for the port at the given address. AxisFault during stub creation yields null
     * instead of an exception.
     */
    public NE3SCMBasicOperationsPort getNE3SCMBasicOperations(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // The locator itself is passed as the service, so the stub sets the type mapping
            // version on it.
            NE3SCMBasicOperationsBindingStub _stub = new NE3SCMBasicOperationsBindingStub(portAddress, this);
            _stub.setPortName(NE3SCMBasicOperationsWSDDServiceName);
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Callers get null, not an exception, when the stub cannot be built, and must check
            // for it.
            return null;
        }
    }
}
