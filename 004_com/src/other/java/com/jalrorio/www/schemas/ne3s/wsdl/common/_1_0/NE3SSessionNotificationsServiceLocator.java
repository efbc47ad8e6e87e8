/*
 * Creates Axis client stubs of type NE3SSessionNotificationsBindingStub for the one port,
 * ne3sSessionNotifications, of NE3SSessionNotificationsService. The stored endpoint address and
 * WSDD service name are the shared state: the address is turned into a URL whenever a stub is
 * built without an explicit URL, and the service name is stamped on each stub as its port name.
 * Lookups by QName compare only the local part, and lookups by interface accept
 * NE3SSessionNotificationsPort or its subtypes.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public class NE3SSessionNotificationsServiceLocator extends org.apache.axis.client.Service implements com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionNotificationsService {

    public NE3SSessionNotificationsServiceLocator() {
    }


    public NE3SSessionNotificationsServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public NE3SSessionNotificationsServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ne3sSessionNotifications
    private java.lang.String ne3sSessionNotifications_address = "http://localhost:8080/services/ne3sSessionNotifications";

    public java.lang.String getne3sSessionNotificationsAddress() {
        return ne3sSessionNotifications_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ne3sSessionNotificationsWSDDServiceName = "ne3sSessionNotifications";

    public java.lang.String getne3sSessionNotificationsWSDDServiceName() {
        return ne3sSessionNotificationsWSDDServiceName;
    }

    public void setne3sSessionNotificationsWSDDServiceName(java.lang.String name) {
        ne3sSessionNotificationsWSDDServiceName = name;
    }

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionNotificationsPort getne3sSessionNotifications() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // The string is parsed anew on each call, so a change made through setEndpointAddress
            // is seen by the next stub, while stubs already made keep their URL.
            endpoint = new java.net.URL(ne3sSessionNotifications_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getne3sSessionNotifications(endpoint);
    }

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionNotificationsPort getne3sSessionNotifications(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            NE3SSessionNotificationsBindingStub _stub = new NE3SSessionNotificationsBindingStub(portAddress, this);
            // The port name comes from the WSDD service name field, so a rename applies only to
            // stubs created after it.
            _stub.setPortName(getne3sSessionNotificationsWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setne3sSessionNotificationsEndpointAddress(java.lang.String address) {
        ne3sSessionNotifications_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // For example, NE3SSessionNotificationsPort.class passes this test, while
            // java.rmi.Remote.class, a supertype, does not and reaches the final exception.
            if (com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionNotificationsPort.class.isAssignableFrom(serviceEndpointInterface)) {
                NE3SSessionNotificationsBindingStub _stub = new NE3SSessionNotificationsBindingStub(new java.net.URL(ne3sSessionNotifications_address), this);
                _stub.setPortName(getne3sSessionNotificationsWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps any failure, such as a malformed stored address or an AxisFault from the stub
            // constructor, in ServiceException.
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
        // A local part of "ne3sSessionNotifications" in any namespace selects this branch, and the
        // interface argument is then ignored.
        if ("ne3sSessionNotifications".equals(inputPortName)) {
            return getne3sSessionNotifications();
        }
        else  {
            // Other names still need an interface assignable to NE3SSessionNotificationsPort; the
            // resulting stub then takes the full given QName as its port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SSessionNotificationsService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is created on first call and holds exactly one QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sSessionNotifications"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Exact, case-sensitive match; any other name, including null, reaches the exception.
if ("ne3sSessionNotifications".equals(portName)) {
            setne3sSessionNotificationsEndpointAddress(address);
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
        // Only the local part of portName is used, so its namespace has no effect.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
