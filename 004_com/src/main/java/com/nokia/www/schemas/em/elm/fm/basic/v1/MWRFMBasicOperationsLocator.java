package com.nokia.www.schemas.em.elm.fm.basic.v1;

/**
 * Locator of the MWR fault management port.
 */
public class MWRFMBasicOperationsLocator extends org.apache.axis.client.Service {

    /**
     * The no-arg constructor leaves the Axis Service with its default engine configuration.
     */
    public MWRFMBasicOperationsLocator() {
    }

    /**
     * The configuration goes to the Axis Service unchanged.
     */
    public MWRFMBasicOperationsLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Given to every stub built below as its port name.
     */
    private java.lang.String MWRFMBasicOperationsWSDDServiceName = "MWRFMBasicOperations";

    /**
     * Returns a stub for the port at the given address. AxisFault during stub creation yields null
     * instead of an exception.
     */
    public MWRFMBasicOperationsPort getMWRFMBasicOperations(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            MWRFMBasicOperationsBindingStub _stub = new MWRFMBasicOperationsBindingStub(portAddress, this);
            _stub.setPortName(MWRFMBasicOperationsWSDDServiceName);
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
