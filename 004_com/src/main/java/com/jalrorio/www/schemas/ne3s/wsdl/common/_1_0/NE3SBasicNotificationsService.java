/*
 * JAX-RPC service interface that supplies the notifications port, either at its default address or
 * bound to a given URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface NE3SBasicNotificationsService extends Service {
    String getne3sBasicNotificationsAddress();

    NE3SBasicNotificationsPort getne3sBasicNotifications() throws ServiceException;

    NE3SBasicNotificationsPort getne3sBasicNotifications(URL url) throws ServiceException;
}
