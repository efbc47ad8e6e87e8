/*
 * Declares the service factory for the registration port, giving its address and port objects for
 * that address or a supplied URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface NE3SRegistrationService extends Service {
   String getne3sRegistrationAddress();

   NE3SRegistrationPort getne3sRegistration() throws ServiceException;

   NE3SRegistrationPort getne3sRegistration(URL portAddress) throws ServiceException;
}
