/*
 * Builds Axis client stubs for one notifications port and keeps track of where they connect. Two
 * mutable settings, the endpoint address and the WSDD service name, are read each time a stub is
 * built, so changing them affects only stubs created afterwards. A caller can get a stub through
 * the typed getter, by interface class, or by port QName. The QName route falls back to the class
 * lookup for names it does not recognise.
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

public class NE3SBasicNotificationsServiceLocator extends Service implements NE3SBasicNotificationsService
{
    /**
     * Read by the no-argument getter and by getPort. It must parse as a java.net.URL, or those
     * calls end in ServiceException.
     */
    private String    ne3sBasicNotifications_address       = "http://localhost:8080/services/ne3sBasicNotifications";
    /**
     * Set as the port name on each stub built by the typed getters and by getPort(Class). The
     * port-name checks below compare against a fixed literal, not against this field.
     */
    private String    ne3sBasicNotificationsWSDDServiceName  = "ne3sBasicNotifications";
    /**
     * Stays null until getPorts first runs.
     */
    private HashSet   ports                               = null;

    public NE3SBasicNotificationsServiceLocator()
    {
    }

    public NE3SBasicNotificationsServiceLocator( final EngineConfiguration config )
    {
        super( config );
    }

    public NE3SBasicNotificationsServiceLocator( final String wsdlLoc, final QName sName ) throws ServiceException
    {
        super( wsdlLoc, sName );
    }

    public String getne3sBasicNotificationsAddress()
    {
        return this.ne3sBasicNotifications_address;
    }

    public String getne3sBasicNotificationsWSDDServiceName()
    {
        return this.ne3sBasicNotificationsWSDDServiceName;
    }

    public void setne3sBasicNotificationsWSDDServiceName( final String name )
    {
        this.ne3sBasicNotificationsWSDDServiceName = name;
    }

    public NE3SBasicNotificationsPort getne3sBasicNotifications() throws ServiceException
    {
        URL endpoint;
        try
        {
            // A malformed address surfaces as a ServiceException that carries the parse error as
            // its cause.
            endpoint = new URL( this.ne3sBasicNotifications_address );
        }
        catch ( final MalformedURLException e )
        {
            throw new ServiceException( e );
        }
        return this.getne3sBasicNotifications( endpoint );

    }

    public NE3SBasicNotificationsPort getne3sBasicNotifications( final URL portAddress ) throws ServiceException
    {
        try
        {
            // An AxisFault from the stub constructor is swallowed and null is returned, so callers
            // of this overload must test the result for null.
            final NE3SBasicNotificationsBindingStub _stub = new NE3SBasicNotificationsBindingStub( portAddress, this );
            _stub.setPortName( this.getne3sBasicNotificationsWSDDServiceName() );
            return _stub;
        }
        catch ( final org.apache.axis.AxisFault e )
        {
            return null;
        }
    }

    public void setne3sBasicNotificationsEndpointAddress( final String address )
    {
        this.ne3sBasicNotifications_address = address;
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
            // Matches when the argument is the port interface or a subtype of it. Any other type
            // falls through to the exception after the try.
            if ( NE3SBasicNotificationsPort.class.isAssignableFrom( serviceEndpointInterface ) )
            {
                final NE3SBasicNotificationsBindingStub _stub =
                    new NE3SBasicNotificationsBindingStub( new URL( this.ne3sBasicNotifications_address ), this );
                _stub.setPortName( this.getne3sBasicNotificationsWSDDServiceName() );
                return _stub;
            }
        }
        catch ( final Throwable t )
        {
            // Every failure raised in the try is wrapped in a ServiceException, such as a bad
            // address, an AxisFault or the NullPointerException from a null class.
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
        // Only the local part is compared, so the namespace is ignored. A match returns the
        // default stub, which keeps the WSDD service name as its port name.
        if ( "ne3sBasicNotifications".equals( inputPortName ) )
        {
            return this.getne3sBasicNotifications();
        }
        else
        {
            // Unknown names defer to the interface check. The stub's port name is then overwritten
            // with the caller's full QName.
            final Remote _stub = this.getPort( serviceEndpointInterface );
            ( (org.apache.axis.client.Stub) _stub ).setPortName( portName );
            return _stub;
        }
    }

    public QName getServiceName()
    {
        return new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SBasicNotificationsService" );
    }

    public Iterator getPorts()
    {
        // The first call fills a one-element set with this service's port QName, and later calls
        // iterate that same set.
        if ( this.ports == null )
        {
            this.ports = new HashSet();
            this.ports.add( new QName( "http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0",
                                                "ne3sBasicNotifications" ) );
        }
        return this.ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress( final String portName, final String address ) throws ServiceException
    {

        // Any name other than the exact literal, null included, throws and leaves the address
        // unchanged.
        if ( "ne3sBasicNotifications".equals( portName ) )
        {
            this.setne3sBasicNotificationsEndpointAddress( address );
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
        this.setEndpointAddress( portName.getLocalPart(), address );
    }
}
