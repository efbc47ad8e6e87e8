/*
 * Serves Axis client stubs for the single basic-operations port and holds the address and port
 * name they are created with. Each stub is built from the current endpoint string and WSDD service
 * name, so later setter calls apply only to stubs created after them. Stubs come from the typed
 * getter, from getPort by interface, or from getPort by QName. The QName form falls back to the
 * interface path when the local name is unrecognised.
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

public class NE3SBasicOperationsServiceLocator extends Service implements NE3SBasicOperationsService
{
    /**
     * Default endpoint. It is replaced through setEndpointAddress or the typed setter, and it is
     * parsed into a URL each time a stub is requested.
     */
    private String    ne3sBasicOperations_address       = "http://localhost:8080/services/ne3sBasicOperations";
    /**
     * Becomes the port name of stubs built here. Renaming it does not change which port name
     * setEndpointAddress or getPort(QName, Class) accept.
     */
    private String    ne3sBasicOperationsWSDDServiceName  = "ne3sBasicOperations";
    private HashSet   ports                               = null;

    public NE3SBasicOperationsServiceLocator()
    {
    }

    public NE3SBasicOperationsServiceLocator( final EngineConfiguration config )
    {
        super( config );
    }

    public NE3SBasicOperationsServiceLocator( final String wsdlLoc, final QName sName ) throws ServiceException
    {
        super( wsdlLoc, sName );
    }

    public String getne3sBasicOperationsAddress()
    {
        return this.ne3sBasicOperations_address;
    }

    public String getne3sBasicOperationsWSDDServiceName()
    {
        return this.ne3sBasicOperationsWSDDServiceName;
    }

    public void setne3sBasicOperationsWSDDServiceName( final String name )
    {
        this.ne3sBasicOperationsWSDDServiceName = name;
    }

    public NE3SBasicOperationsPort getne3sBasicOperations() throws ServiceException
    {
        URL endpoint;
        try
        {
            // Parsing happens on every call, so an address set to an invalid string fails here as
            // a ServiceException, not at the moment it was set.
            endpoint = new URL( this.ne3sBasicOperations_address );
        }
        catch ( final MalformedURLException e )
        {
            throw new ServiceException( e );
        }
        return this.getne3sBasicOperations( endpoint );
    }

    public NE3SBasicOperationsPort getne3sBasicOperations( final URL portAddress ) throws ServiceException
    {
        try
        {
            // If stub construction fails with an AxisFault, this method returns null instead of
            // throwing.
            final NE3SBasicOperationsBindingStub _stub = new NE3SBasicOperationsBindingStub( portAddress, this );
            _stub.setPortName( this.getne3sBasicOperationsWSDDServiceName() );
            return _stub;
        }
        catch ( final org.apache.axis.AxisFault e )
        {
            return null;
        }
    }

    public void setne3sBasicOperationsEndpointAddress( final String address )
    {
        this.ne3sBasicOperations_address = address;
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
            // Types that do not match, including unrelated interfaces, skip the block and reach
            // the exception after the try, whose message names the class.
            if ( NE3SBasicOperationsPort.class.isAssignableFrom( serviceEndpointInterface ) )
            {
                final NE3SBasicOperationsBindingStub _stub =
                    new NE3SBasicOperationsBindingStub( new URL( this.ne3sBasicOperations_address ), this );
                _stub.setPortName( this.getne3sBasicOperationsWSDDServiceName() );
                return _stub;
            }
        }
        catch ( final Throwable t )
        {
            // Catches Throwable, so URL errors, an AxisFault and even Errors are all reported as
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
            return this.getPort( serviceEndpointInterface );
        }
        final String inputPortName = portName.getLocalPart();
        // Only the local part is compared. A match goes through the typed getter and keeps the
        // WSDD service name as the port name.
        if ( "ne3sBasicOperations".equals( inputPortName ) )
        {
            return this.getne3sBasicOperations();
        }
        else
        {
            // For any other name the interface decides. A non-matching interface throws before the
            // cast, and a matching one gets the caller's QName as its port name.
            final Remote _stub = this.getPort( serviceEndpointInterface );
            ( (org.apache.axis.client.Stub) _stub ).setPortName( portName );
            return _stub;
        }
    }

    public QName getServiceName()
    {
        return new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SBasicOperationsService" );
    }

    public Iterator getPorts()
    {
        // Creates the one-entry set of port QNames on the first call and reuses it afterwards.
        if ( this.ports == null )
        {
            this.ports = new HashSet();
            this.ports.add( new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0",
                                                "ne3sBasicOperations" ) );
        }
        return this.ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress( final String portName, final String address ) throws ServiceException
    {
        // The comparison uses the fixed literal port name. Anything else, null included, throws
        // ServiceException.
        if ( "ne3sBasicOperations".equals( portName ) )
        {
            this.setne3sBasicOperationsEndpointAddress( address );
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
        // The namespace is discarded, and only the local part reaches the string overload.
        this.setEndpointAddress( portName.getLocalPart(), address );
    }
}
