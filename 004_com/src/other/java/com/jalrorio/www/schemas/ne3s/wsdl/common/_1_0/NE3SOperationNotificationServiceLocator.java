/*
 * Builds client stubs for the single ne3sOperationNotification port, extending the Apache Axis
 * client Service. Two mutable fields hold the endpoint address and the port name given to each
 * stub. Both are read when a stub is created, not when the locator is constructed, so later setter
 * calls affect only stubs made afterwards. The generic JAX-RPC methods getPort, getPorts and
 * setEndpointAddress all resolve to this one port by comparing local names.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

public class NE3SOperationNotificationServiceLocator extends Service implements NE3SOperationNotificationService {

    /**
     * Uses the default Axis engine configuration. The endpoint starts at the localhost default
     * held in ne3sOperationNotification_address.
     */
    public NE3SOperationNotificationServiceLocator() {
    }


    public NE3SOperationNotificationServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * The Axis Service reads the WSDL at wsdlLoc for service sName. The fields below are not taken
     * from it and keep their defaults.
     */
    public NE3SOperationNotificationServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ne3sOperationNotification
    private String ne3sOperationNotification_address = "http://localhost:8080/services/ne3sOperationNotification";

    public String getne3sOperationNotificationAddress() {
        return ne3sOperationNotification_address;
    }

    // The WSDD service name defaults to the port name.
    private String ne3sOperationNotificationWSDDServiceName = "ne3sOperationNotification";

    public String getne3sOperationNotificationWSDDServiceName() {
        return ne3sOperationNotificationWSDDServiceName;
    }

    /**
     * The new name is applied by setPortName only to stubs created after this call.
     */
    public void setne3sOperationNotificationWSDDServiceName(String name) {
        ne3sOperationNotificationWSDDServiceName = name;
    }

    public NE3SOperationNotificationPort getne3sOperationNotification() throws ServiceException {
        URL endpoint;
        try {
            // Parsed again on each call, so a bad address set earlier surfaces here as a
            // ServiceException wrapping MalformedURLException.
            endpoint = new URL(ne3sOperationNotification_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getne3sOperationNotification(endpoint);
    }

    public NE3SOperationNotificationPort getne3sOperationNotification(URL portAddress) throws ServiceException {
        try {
            NE3SOperationNotificationBindingStub _stub = new NE3SOperationNotificationBindingStub(portAddress, this);
            _stub.setPortName(getne3sOperationNotificationWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // An AxisFault from the stub constructor is swallowed and null is returned, so callers
            // must handle a null port.
            return null;
        }
    }

    /**
     * Stores the string unchecked. It is only parsed when a stub is next requested.
     */
    public void setne3sOperationNotificationEndpointAddress(String address) {
        ne3sOperationNotification_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Matches NE3SOperationNotificationPort or any supertype of it. Every failure inside,
            // including a null interface or a malformed address, leaves as a ServiceException
            // through the catch below.
            if (com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationNotificationPort.class.isAssignableFrom(serviceEndpointInterface)) {
                NE3SOperationNotificationBindingStub _stub = new NE3SOperationNotificationBindingStub(new URL(ne3sOperationNotification_address), this);
                _stub.setPortName(getne3sOperationNotificationWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only when the interface is non-null and not assignable, since null is caught
        // above.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // The namespace and serviceEndpointInterface play no part when the local name matches.
        if ("ne3sOperationNotification".equals(inputPortName)) {
            return getne3sOperationNotification();
        }
        else  {
            // For an unknown local name, the stub comes from the interface lookup and is then
            // given the caller's QName. For example, local part x yields a notification stub whose
            // port name is x.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SOperationNotificationService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Lazily created on first use and kept afterwards, always with the one notification port
        // QName.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sOperationNotification"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        // The match is exact and case-sensitive. Any other string, for example ne3sOperation,
        // throws ServiceException and leaves the address unchanged.
        if ("ne3sOperationNotification".equals(portName)) {
            setne3sOperationNotificationEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part is used, so a QName from any namespace with local part
        // ne3sOperationNotification sets the address.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
