/*
 * Remote interface for reporting the outcome or the interruption of an operation, each identified
 * by sessionId, sessionKey and communicationLink. Besides RemoteException, its calls declare only
 * four service exceptions. None of them are the session, authorization or concurrency exceptions
 * the operation ports declare.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SOperationNotificationPort extends java.rmi.Remote
{

    /**
     * pageCursor, count, attachmentProperties and uriHolder are plain values despite the last
     * one's name, so the call cannot hand them back. Only extensions, outputIdentifier and output
     * are holders.
     */
    public void reportOperationStatus(
            java.lang.String sessionId,
            byte[] sessionKey,
            java.lang.String communicationLink,
            boolean status,
            org.apache.axis.types.PositiveInteger pageCursor,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount count,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties attachmentProperties,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions,
            org.apache.axis.types.URI uriHolder,
            javax.xml.rpc.holders.StringHolder outputIdentifier,
            javax.xml.rpc.holders.ByteArrayHolder output)
            throws java.rmi.RemoteException,
                    com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException,
                    com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException,
                    com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException,
                    com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;
    /**
     * The interruptReason string goes in. interruptedIdentifier, output, uri and extensions are
     * holders the call may fill on return.
     */
    public void reportOperationInterrupt(
            java.lang.String sessionId,
            byte[] sessionKey,
            java.lang.String communicationLink,
            java.lang.String interruptReason,
            com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions,
            javax.xml.rpc.holders.StringHolder interruptedIdentifier,
            javax.xml.rpc.holders.ByteArrayHolder output,
            org.apache.axis.holders.URIHolder uri)
                                throws java.rmi.RemoteException,
                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException,
                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException,
                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException,
                                       com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;

}
