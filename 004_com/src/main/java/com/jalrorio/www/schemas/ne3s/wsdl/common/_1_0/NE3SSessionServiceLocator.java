/*
 * Builds Axis client stubs of type NE3SSessionBindingStub for the single ne3sSession port. Two
 * mutable fields drive every stub: the endpoint address string, which is parsed into a URL each
 * time a stub is made, and the WSDD service name, which becomes the stub's port name.
 * getne3sSession() and getPort(Class) read the stored address, while getne3sSession(URL) uses the
 * caller's URL. Port names are matched by local part only, so the namespace of a QName is ignored.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public class NE3SSessionServiceLocator extends org.apache.axis.client.Service implements com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionService {

    public NE3SSessionServiceLocator() {
    }


    public NE3SSessionServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public NE3SSessionServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ne3sSession
    private java.lang.String ne3sSession_address = "http://localhost:8080/services/ne3sSession";

    public java.lang.String getne3sSessionAddress() {
        return ne3sSession_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ne3sSessionWSDDServiceName = "ne3sSession";

    public java.lang.String getne3sSessionWSDDServiceName() {
        return ne3sSessionWSDDServiceName;
    }

    public void setne3sSessionWSDDServiceName(java.lang.String name) {
        ne3sSessionWSDDServiceName = name;
    }

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort getne3sSession() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // Parsing on every call means a new address from setEndpointAddress takes effect on
            // the next call; stubs built earlier keep the URL they were given.
            endpoint = new java.net.URL(ne3sSession_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getne3sSession(endpoint);
    }

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort getne3sSession(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            NE3SSessionBindingStub _stub = new NE3SSessionBindingStub(portAddress, this);
            // The port name is read from the WSDD service name field, so a name set through
            // setne3sSessionWSDDServiceName applies to stubs made afterwards.
            _stub.setPortName(getne3sSessionWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setne3sSessionEndpointAddress(java.lang.String address) {
        ne3sSession_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // True when the argument is NE3SSessionPort or a subtype; java.rmi.Remote.class, for
            // example, is a supertype and falls through to the exception below.
            if (com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort.class.isAssignableFrom(serviceEndpointInterface)) {
                NE3SSessionBindingStub _stub = new NE3SSessionBindingStub(new java.net.URL(ne3sSession_address), this);
                _stub.setPortName(getne3sSessionWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Any failure, including a malformed stored address or an AxisFault from the stub
            // constructor, is rethrown as ServiceException.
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
        // A QName with local part "ne3sSession" in any namespace takes this branch, and the
        // interface argument is not consulted.
        if ("ne3sSession".equals(inputPortName)) {
            return getne3sSession();
        }
        else  {
            // Any other port name still needs an interface assignable to NE3SSessionPort; the stub
            // is then relabelled with the full given QName in place of the WSDD service name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SSessionService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sSession"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The match is exact and case-sensitive, so "NE3SSession" or a null name reaches the exception.
if ("ne3sSession".equals(portName)) {
            setne3sSessionEndpointAddress(address);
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
        // Only the local part is passed on, so the namespace of portName does not matter.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
