/*
 * Remote interface that callers use for the transferNotification operation; the binding stub
 * implements it by sending one SOAP request. Eight arguments go out. The two holder arguments
 * receive the manager registration id and key from the response, so callers read their value
 * fields after the call returns.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.types.PositiveInteger;
import org.apache.axis.types.URI;

public interface NE3SBasicNotificationsPort extends Remote {
    /**
     * RemoteException covers transport errors and unmapped faults. The other four are the fault
     * types the stub rethrows from SOAP fault details.
     */
    void transferNotification(String agentRegistrationId, byte[] agentRegistrationKey, String queueId, String notificationType, PositiveInteger sequenceNumber, AttachmentProperties attachmentProperties, Extension[] extensions, URI notificationContent, StringHolder managerRegistrationId, ByteArrayHolder managerRegistrationKey) throws RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, NoResourcesException, GeneralException, NotRegisteredException;
}
