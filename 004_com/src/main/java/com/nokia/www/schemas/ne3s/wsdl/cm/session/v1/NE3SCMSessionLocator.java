package com.nokia.www.schemas.ne3s.wsdl.cm.session.v1;

/**
 * Locator of the NE3S CM session port.
 */
public class NE3SCMSessionLocator extends org.apache.axis.client.Service {

    public NE3SCMSessionLocator() {
    }

    public NE3SCMSessionLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * The port name that getNE3SCMSession gives each stub it creates. Every stub from this locator
     * carries the same one.
     */
    private java.lang.String NE3SCMSessionWSDDServiceName = "NE3SCMSession";

    /**
     * Returns a stub for the port at the given address. AxisFault during stub creation yields null
     * instead of an exception.
     */
    public NE3SCMSessionPort getNE3SCMSession(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            NE3SCMSessionBindingStub _stub = new NE3SCMSessionBindingStub(portAddress, this);
            // The port name is set only after the stub is built, so a stub that failed to build
            // never gets it.
            _stub.setPortName(NE3SCMSessionWSDDServiceName);
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
