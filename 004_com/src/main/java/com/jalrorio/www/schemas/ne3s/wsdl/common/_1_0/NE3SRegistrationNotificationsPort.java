/*
 * Declares the remote reregister operation: the caller passes an agent registration id and key and
 * exchanges an extensions array through a holder. A manager registration id and key come back
 * through output holders. Failures surface as RemoteException or one of four declared exceptions.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

public interface NE3SRegistrationNotificationsPort extends Remote {
   void reregister(String agentRegistrationId, byte[] agentRegistrationKey, ExtensionArrayHolder extensions, StringHolder managerRegistrationId, ByteArrayHolder managerRegistrationKey) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, GeneralException, NotRegisteredException;
}
