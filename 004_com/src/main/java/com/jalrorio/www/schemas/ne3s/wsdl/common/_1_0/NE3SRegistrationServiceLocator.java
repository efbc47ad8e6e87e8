package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

/**
 * Locator for the single ne3sRegistration port. The address and WSDD name are mutable and are read each
 * time a stub is created.
 */
public class NE3SRegistrationServiceLocator extends org.apache.axis.client.Service implements com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationService {

    public NE3SRegistrationServiceLocator() {
    }


    public NE3SRegistrationServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Reads the service description from wsdlLoc, and any failure surfaces as ServiceException.
     */
    public NE3SRegistrationServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ne3sRegistration
    private java.lang.String ne3sRegistration_address = "http://localhost:8080/services/ne3sRegistration";

    public java.lang.String getne3sRegistrationAddress() {
        return ne3sRegistration_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ne3sRegistrationWSDDServiceName = "ne3sRegistration";

    public java.lang.String getne3sRegistrationWSDDServiceName() {
        return ne3sRegistrationWSDDServiceName;
    }

    public void setne3sRegistrationWSDDServiceName(java.lang.String name) {
        ne3sRegistrationWSDDServiceName = name;
    }

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationPort getne3sRegistration() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address fails here as ServiceException, not in the setter.
            endpoint = new java.net.URL(ne3sRegistration_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        // Delegates to the URL overload, so an AxisFault here also yields null rather than an
        // exception.
        return getne3sRegistration(endpoint);
    }

    /**
     * AxisFault during stub creation yields null instead of an exception.
     */
    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationPort getne3sRegistration(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            NE3SRegistrationBindingStub _stub = new NE3SRegistrationBindingStub(portAddress, this);
            // The WSDD name is read at this moment, so renaming it later does not change stubs
            // already handed out.
            _stub.setPortName(getne3sRegistrationWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * The value is not checked. A bad address fails only when the next stub is built.
     */
    public void setne3sRegistrationEndpointAddress(java.lang.String address) {
        ne3sRegistration_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // A null interface makes isAssignableFrom throw, which the catch wraps as
            // ServiceException.
            if (com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SRegistrationPort.class.isAssignableFrom(serviceEndpointInterface)) {
                // Unlike getne3sRegistration(URL), an AxisFault from the constructor lands in the
                // catch below and becomes ServiceException, so this path never returns null.
                NE3SRegistrationBindingStub _stub = new NE3SRegistrationBindingStub(new java.net.URL(ne3sRegistration_address), this);
                _stub.setPortName(getne3sRegistrationWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Matches on the local part only; the QName namespace is not checked.
        if ("ne3sRegistration".equals(inputPortName)) {
            // For this name serviceEndpointInterface is ignored, and the result can be null when
            // stub creation fails. The stub keeps the WSDD name, not the given QName.
            return getne3sRegistration();
        }
        else  {
            // For any other port name the interface lookup decides, and the resulting stub takes
            // the supplied QName as its port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SRegistrationService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Lazily created once; not guarded against concurrent first calls.
        if (ports == null) {
            // Holds exactly the one port this locator serves.
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sRegistration"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Exact match only. Any other name, including null, throws.
if ("ne3sRegistration".equals(portName)) {
            setne3sRegistrationEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // A null portName throws NullPointerException rather than ServiceException.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
