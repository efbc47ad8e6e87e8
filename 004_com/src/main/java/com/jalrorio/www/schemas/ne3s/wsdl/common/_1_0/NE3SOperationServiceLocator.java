/*
 * Builds client stubs for the single ne3sOperation port on top of the Apache Axis client Service.
 * The endpoint address and the port name are kept in two mutable fields and read each time a stub
 * is made. So call setEndpointAddress or setne3sOperationWSDDServiceName before getne3sOperation
 * or getPort for the change to reach the stub. The generic getPort, getPorts and
 * setEndpointAddress methods all map onto this one port by its local name.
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

public class NE3SOperationServiceLocator extends Service implements NE3SOperationService {

    public NE3SOperationServiceLocator() {
    }


    public NE3SOperationServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the Axis Service load the WSDL at wsdlLoc for the service named sName. The address and
     * port-name fields still start at their defaults.
     */
    public NE3SOperationServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ne3sOperation
    private String ne3sOperation_address = "http://localhost:8080/services/ne3sOperation";

    public String getne3sOperationAddress() {
        return ne3sOperation_address;
    }

    // The WSDD service name defaults to the port name.
    private String ne3sOperationWSDDServiceName = "ne3sOperation";

    public String getne3sOperationWSDDServiceName() {
        return ne3sOperationWSDDServiceName;
    }

    public void setne3sOperationWSDDServiceName(String name) {
        ne3sOperationWSDDServiceName = name;
    }

    public NE3SOperationPort getne3sOperation() throws ServiceException {
        URL endpoint;
        try {
            // The current address is parsed on every call. A value such as not a url raises
            // MalformedURLException, which is rethrown as ServiceException.
            endpoint = new URL(ne3sOperation_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getne3sOperation(endpoint);
    }

    public NE3SOperationPort getne3sOperation(URL portAddress) throws ServiceException {
        try {
            NE3SOperationBindingStub _stub = new NE3SOperationBindingStub(portAddress, this);
            _stub.setPortName(getne3sOperationWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // If stub construction fails, the result is null rather than an exception, so callers
            // of either overload must check the result.
            return null;
        }
    }

    public void setne3sOperationEndpointAddress(String address) {
        ne3sOperation_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Any interface assignable from NE3SOperationPort gets a stub at the current address.
            // A null interface makes isAssignableFrom throw, and the catch below wraps that in
            // ServiceException.
            if (com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SOperationPort.class.isAssignableFrom(serviceEndpointInterface)) {
                NE3SOperationBindingStub _stub = new NE3SOperationBindingStub(new URL(ne3sOperation_address), this);
                _stub.setPortName(getne3sOperationWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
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
        // Only the local part is compared, so the namespace and serviceEndpointInterface are
        // ignored for this port.
        if ("ne3sOperation".equals(inputPortName)) {
            return getne3sOperation();
        }
        else  {
            // Any other name still gets the stub for the interface, then takes the given QName as
            // its port name. For example, local part other keeps the configured address but is
            // renamed other.
            Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SOperationService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built once on the first call and reused afterwards; it holds one QName.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sOperation"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        if ("ne3sOperation".equals(portName)) {
            setne3sOperationEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Drops the namespace and delegates to the String overload, so only the local part must
        // match.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
