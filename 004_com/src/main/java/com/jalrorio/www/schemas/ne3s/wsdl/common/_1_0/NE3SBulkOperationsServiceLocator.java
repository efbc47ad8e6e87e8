/*
 * Creates Axis client stubs for the bulk-operations port and keeps the endpoint address and WSDD
 * service name applied to them. The address is parsed into a URL on every stub request, and the
 * service name is set as each stub's port name. Changes made through the setters therefore reach
 * only stubs built afterwards. The typed getter, getPort by class and getPort by QName all end in
 * the same stub constructor. setEndpointAddress is the generic way to change the address and
 * accepts only this port's name.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

public class NE3SBulkOperationsServiceLocator extends Service implements NE3SBulkOperationsService
{
    /**
     * Not validated when set. A value that is not a valid URL fails only once a stub is requested.
     */
    private String    ne3sBulkOperations_address       = "http://localhost:8080/services/ne3sBulkOperations";
    /**
     * Port name given to stubs built by the typed getter and by getPort(Class).
     */
    private String    ne3sBulkOperationsWSDDServiceName  = "ne3sBulkOperations";
    private HashSet   ports                               = null;

    public NE3SBulkOperationsServiceLocator()
    {
    }

    public NE3SBulkOperationsServiceLocator( final EngineConfiguration config )
    {
        super( config );
    }

    public NE3SBulkOperationsServiceLocator( final String wsdlLoc, final QName sName ) throws ServiceException
    {
        super( wsdlLoc, sName );
    }

    public String getne3sBulkOperationsAddress()
    {
        return this.ne3sBulkOperations_address;
    }

    public String getne3sBulkOperationsWSDDServiceName()
    {
        return this.ne3sBulkOperationsWSDDServiceName;
    }

    public void setne3sBulkOperationsWSDDServiceName( final String name )
    {
        this.ne3sBulkOperationsWSDDServiceName = name;
    }

    public NE3SBulkOperationsPort getne3sBulkOperations() throws ServiceException
    {
        URL endpoint;
        try
        {
            // The MalformedURLException is kept as the cause of the ServiceException thrown here.
            endpoint = new URL( this.ne3sBulkOperations_address );
        }
        catch ( final MalformedURLException e )
        {
            throw new ServiceException( e );
        }
        return this.getne3sBulkOperations( endpoint );
    }

    public NE3SBulkOperationsPort getne3sBulkOperations( final URL portAddress ) throws ServiceException
    {
        try
        {
            // Any AxisFault here results in a null return, never a thrown exception.
            final NE3SBulkOperationsBindingStub _stub = new NE3SBulkOperationsBindingStub( portAddress, this );
            _stub.setPortName( this.getne3sBulkOperationsWSDDServiceName() );
            return _stub;
        }
        catch ( final org.apache.axis.AxisFault e )
        {
            return null;
        }
    }

    public void setne3sBulkOperationsEndpointAddress( final String address )
    {
        this.ne3sBulkOperations_address = address;
    }

    /**
     * For the given interface, get the stub implementation. If this service
     * has no port for the given interface, then ServiceException is
     * thrown.
     */
    @SuppressWarnings("unchecked")
    public Remote getPort( final Class serviceEndpointInterface ) throws ServiceException
    {
        try
        {
            // Accepts the port interface or any subtype of it. Other classes drop out of the try
            // and get the exception below.
            if ( NE3SBulkOperationsPort.class.isAssignableFrom( serviceEndpointInterface ) )
            {
                final NE3SBulkOperationsBindingStub _stub =
                    new NE3SBulkOperationsBindingStub( new URL( this.ne3sBulkOperations_address ), this );
                _stub.setPortName( this.getne3sBulkOperationsWSDDServiceName() );
                return _stub;
            }
        }
        catch ( final Throwable t )
        {
            // Every throwable from the try is wrapped, so callers need to handle only
            // ServiceException.
            throw new ServiceException( t );
        }
        throw new ServiceException( "There is no stub implementation for the interface:  "
                                   + ( serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName() ) );
    }

    /**
     * For the given interface, get the stub implementation. If this service
     * has no port for the given interface, then ServiceException is
     * thrown.
     */
    @SuppressWarnings("unchecked")
    public Remote getPort( final QName portName, final Class serviceEndpointInterface ) throws ServiceException
    {
        if ( portName == null )
        {
            // Without a QName, the lookup is by interface only.
            return this.getPort( serviceEndpointInterface );
        }
        final String inputPortName = portName.getLocalPart();
        // Matching ignores the namespace and looks only at the local part.
        if ( "ne3sBulkOperations".equals( inputPortName ) )
        {
            return this.getne3sBulkOperations();
        }
        else
        {
            // Here the stub comes from the interface lookup, and its port name is replaced with
            // the caller's QName.
            final Remote _stub = this.getPort( serviceEndpointInterface );
            ( (org.apache.axis.client.Stub) _stub ).setPortName( portName );
            return _stub;
        }
    }

    public QName getServiceName()
    {
        return new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SBulkOperationsService" );
    }

    public Iterator getPorts()
    {
        // The set is built on the first call with this service's single port QName and then
        // cached.
        if ( this.ports == null )
        {
            this.ports = new HashSet();
            this.ports.add( new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0",
                                                "ne3sBulkOperations" ) );
        }
        return this.ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress( final String portName, final String address ) throws ServiceException
    {
        // Unknown or null port names throw, and the stored address is not touched.
        if ( "ne3sBulkOperations".equals( portName ) )
        {
            this.setne3sBulkOperationsEndpointAddress( address );
        }
        else
        { // Unknown Port Name
            throw new ServiceException( " Cannot set Endpoint Address for Unknown Port" + portName );
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress( final QName portName, final String address ) throws ServiceException
    {
        // Drops the namespace and delegates to the string overload.
        this.setEndpointAddress( portName.getLocalPart(), address );
    }
}
