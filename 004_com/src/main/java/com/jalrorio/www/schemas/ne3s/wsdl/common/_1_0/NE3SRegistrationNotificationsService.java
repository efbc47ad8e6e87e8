/*
 * Declares the service factory for the notifications port: it reports the endpoint address and
 * returns port objects for that address or for a supplied URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface NE3SRegistrationNotificationsService extends Service {
   String getne3sRegistrationNotificationsAddress();

   NE3SRegistrationNotificationsPort getne3sRegistrationNotifications() throws ServiceException;

   NE3SRegistrationNotificationsPort getne3sRegistrationNotifications(URL portAddress) throws ServiceException;
}
