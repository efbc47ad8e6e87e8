/*
 * Declares the remote calls a client makes on an operation endpoint: a status request, an
 * interrupt and a ping. Each call takes the session id and key as plain inputs and sends results
 * back through JAX-RPC holder objects. The caller passes in holders, and the call sets their
 * values. Declared exceptions report the service-side error kinds alongside RemoteException, so
 * each call must handle both.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.AttachmentPropertiesHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ObjectCountHolder;
import com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ReliableNotificationArrayHolder;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.MethodNotImplementedException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoOperationOngoingException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException;
import com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.holders.PositiveIntegerHolder;
import org.apache.axis.holders.URIHolder;
import org.apache.axis.types.PositiveInteger;

public interface NE3SOperationPort extends Remote {
    /**
     * Of the three calls, only this one takes a requested object count, declares
     * MethodNotImplementedException and returns attachment details through attachmentProperties
     * and attachmentLocationHint. Read every output holder only after the call returns normally.
     */
    public void requestOperationStatus(String sessionId, byte[] sessionKey, String operationName, String operationId, PositiveInteger requestedObjects, ExtensionArrayHolder extensions, StringHolder resultText, ByteArrayHolder resultData, BooleanHolder moreData, PositiveIntegerHolder remainingObjects, ObjectCountHolder maxObjects, AttachmentPropertiesHolder attachmentProperties, URIHolder attachmentLocationHint) throws com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, AuthorizationException, GeneralException, NotRegisteredException, NoOperationOngoingException, NoSessionActiveException, MethodNotImplementedException, RemoteException;
    /**
     * Needs the same session and operation identifiers as the status request, but it returns
     * results only through extensions, resultText and resultData, with no count or attachment
     * outputs.
     */
    public void interruptOperation(String sessionId, byte[] sessionKey, String operationName, String operationId, ExtensionArrayHolder extensions, StringHolder resultText, ByteArrayHolder resultData) throws com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, AuthorizationException, GeneralException, NotRegisteredException, NoOperationOngoingException, NoSessionActiveException, RemoteException;
    /**
     * Takes no operation name or id, so unlike the other two calls it cannot raise
     * NoOperationOngoingException. Any reliable notifications come back in the
     * reliableNotifications holder.
     */
    public void ping(String sessionId, byte[] sessionKey, ExtensionArrayHolder extensions, StringHolder resultText, ByteArrayHolder resultData, ReliableNotificationArrayHolder reliableNotifications) throws com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, AuthorizationException, GeneralException, NotRegisteredException, NoSessionActiveException, RemoteException;
}
