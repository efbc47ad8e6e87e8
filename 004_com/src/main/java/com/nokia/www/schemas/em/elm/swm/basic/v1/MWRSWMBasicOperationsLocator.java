package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Locator of the MWR software management port.
 */
public class MWRSWMBasicOperationsLocator extends org.apache.axis.client.Service {

    public MWRSWMBasicOperationsLocator() {
    }

    public MWRSWMBasicOperationsLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Set as the port name on every stub this locator creates, so changing it changes the port
     * each stub reports.
     */
    private java.lang.String MWRSWMBasicOperationsWSDDServiceName = "MWRSWMBasicOperations";

    /**
     * Returns a stub for the port at the given address. AxisFault during stub creation yields null
     * instead of an exception.
     */
    public MWRSWMBasicOperationsPort getMWRSWMBasicOperations(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            MWRSWMBasicOperationsBindingStub _stub = new MWRSWMBasicOperationsBindingStub(portAddress, this);
            // The name is set before the stub is returned, so a caller never sees a stub without
            // it.
            _stub.setPortName(MWRSWMBasicOperationsWSDDServiceName);
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
