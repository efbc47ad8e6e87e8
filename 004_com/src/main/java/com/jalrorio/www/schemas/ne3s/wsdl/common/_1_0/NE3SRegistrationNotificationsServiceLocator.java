/*
 * Creates binding stubs for the notifications port and holds the endpoint address and port name
 * they are built with. Each stub receives this locator as its Axis Service and copies the address
 * into a URL when it is created, so a later address change affects only stubs created afterwards.
 * The getPort overloads, the endpoint setters and getPorts all recognise a single port, matched by
 * the local name ne3sRegistrationNotifications.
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
import org.apache.axis.client.Stub;

public class NE3SRegistrationNotificationsServiceLocator extends Service implements NE3SRegistrationNotificationsService {
   /**
    * This address is parsed into a URL each time a stub is built, so a malformed value fails only
    * at that point.
    */
   private String ne3sRegistrationNotifications_address = "http://localhost:8080/services/ne3sRegistrationNotifications";
   /**
    * Set as the port name on each stub built by the typed getters and by getPort(Class).
    */
   private String ne3sRegistrationNotificationsWSDDServiceName = "ne3sRegistrationNotifications";
   /**
    * Created lazily by getPorts and reused after that.
    */
   private HashSet ports = null;

   public NE3SRegistrationNotificationsServiceLocator() {
   }

   public NE3SRegistrationNotificationsServiceLocator(EngineConfiguration config) {
      super(config);
   }

   public NE3SRegistrationNotificationsServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
      super(wsdlLoc, sName);
   }

   public String getne3sRegistrationNotificationsAddress() {
      return this.ne3sRegistrationNotifications_address;
   }

   public String getne3sRegistrationNotificationsWSDDServiceName() {
      return this.ne3sRegistrationNotificationsWSDDServiceName;
   }

   public void setne3sRegistrationNotificationsWSDDServiceName(String name) {
      this.ne3sRegistrationNotificationsWSDDServiceName = name;
   }

   public NE3SRegistrationNotificationsPort getne3sRegistrationNotifications() throws ServiceException {
      URL endpoint;
      try {
         endpoint = new URL(this.ne3sRegistrationNotifications_address);
      } catch (MalformedURLException e) {
         throw new ServiceException(e);
      }

      return this.getne3sRegistrationNotifications(endpoint);
   }

   public NE3SRegistrationNotificationsPort getne3sRegistrationNotifications(URL portAddress) throws ServiceException {
      try {
         NE3SRegistrationNotificationsBindingStub _stub = new NE3SRegistrationNotificationsBindingStub(portAddress, this);
         _stub.setPortName(this.getne3sRegistrationNotificationsWSDDServiceName());
         return _stub;
      } catch (AxisFault e) {
         // A failure to build the stub yields null rather than an exception, so callers of this
         // overload must check the result.
         return null;
      }
   }

   public void setne3sRegistrationNotificationsEndpointAddress(String address) {
      this.ne3sRegistrationNotifications_address = address;
   }

   /**
    * Matches NE3SRegistrationNotificationsPort or any interface extending it. A malformed address
    * or any other failure is wrapped in a ServiceException.
    */
   public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
      try {
         if (NE3SRegistrationNotificationsPort.class.isAssignableFrom(serviceEndpointInterface)) {
            NE3SRegistrationNotificationsBindingStub _stub = new NE3SRegistrationNotificationsBindingStub(new URL(this.ne3sRegistrationNotifications_address), this);
            _stub.setPortName(this.getne3sRegistrationNotificationsWSDDServiceName());
            return _stub;
         }
      } catch (Throwable e) {
         throw new ServiceException(e);
      }

      throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
   }

   /**
    * Only the local part of portName is compared, so any namespace with that local part gets the
    * default stub. Any other name falls back to the class lookup, and the given QName then
    * replaces the stub's port name.
    */
   public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
      if (portName == null) {
         return this.getPort(serviceEndpointInterface);
      } else {
         String inputPortName = portName.getLocalPart();
         if ("ne3sRegistrationNotifications".equals(inputPortName)) {
            return this.getne3sRegistrationNotifications();
         } else {
            Remote _stub = this.getPort(serviceEndpointInterface);
            ((Stub)_stub).setPortName(portName);
            return _stub;
         }
      }
   }

   public QName getServiceName() {
      return new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "NE3SRegistrationNotificationsService");
   }

   public Iterator getPorts() {
      if (this.ports == null) {
         this.ports = new HashSet();
         this.ports.add(new QName("http://www.jalrorio.com/schemas/ne3s/wsdl/common/1.0", "ne3sRegistrationNotifications"));
      }

      return this.ports.iterator();
   }

   /**
    * Only the one known port name is accepted; any other name, null included, raises a
    * ServiceException and leaves the address unchanged.
    */
   public void setEndpointAddress(String portName, String address) throws ServiceException {
      if ("ne3sRegistrationNotifications".equals(portName)) {
         this.setne3sRegistrationNotificationsEndpointAddress(address);
      } else {
         throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
      }
   }

   public void setEndpointAddress(QName portName, String address) throws ServiceException {
      this.setEndpointAddress(portName.getLocalPart(), address);
   }
}
