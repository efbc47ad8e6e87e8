/*
 * Declares the JAX-RPC service through which a client gets an NE3SOperationNotificationPort,
 * either at the service's own address or at a URL the caller supplies.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface NE3SOperationNotificationService extends Service {
    public String getne3sOperationNotificationAddress();

    public NE3SOperationNotificationPort getne3sOperationNotification() throws ServiceException;

    /**
     * Same as the no-argument form, except the stub is bound to portAddress instead of the address
     * this service reports.
     */
    public NE3SOperationNotificationPort getne3sOperationNotification(URL portAddress) throws ServiceException;
}
