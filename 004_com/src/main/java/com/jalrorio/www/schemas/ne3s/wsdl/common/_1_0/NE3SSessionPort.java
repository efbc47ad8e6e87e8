/*
 * Remote operations on a node's session: startSession opens it, keepAliveSession sustains it and
 * stopSession ends it, each identified by nodeId, credentials and sessionId. Results come back
 * through the holder arguments rather than return values, so callers pass holder objects and read
 * their value fields after the call. Besides RemoteException for transport failures, each method
 * declares its own protocol faults, and every one of these is an AxisFault subclass that carries a
 * faultMessage string array.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SSessionPort extends java.rmi.Remote {

    /**
     * responseExpected is passed along as given; on return the holders carry extensions, version,
     * srcOfRsp and a positive-integer cycle, which only this method yields.
     */
    public void startSession(java.lang.String nodeId, byte[] credentials, java.lang.String sessionId, boolean responseExpected, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder version, javax.xml.rpc.holders.ByteArrayHolder srcOfRsp, org.apache.axis.holders.PositiveIntegerHolder cycle) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoResourcesException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotLicensedException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException;
    /**
     * mode selects how the session stops; of the three methods, only this one declares
     * OperationOngoingException.
     */
    public void stopSession(java.lang.String nodeId, byte[] credentials, java.lang.String sessionId, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.StopType mode, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder version, javax.xml.rpc.holders.ByteArrayHolder srcOfRsp) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.OperationOngoingException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.AuthorizationException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException;

    /**
     * Takes no mode or flag; the holders return extensions, version and srcOfRsp.
     */
    public void keepAliveSession(java.lang.String nodeId, byte[] credentials, java.lang.String sessionId, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders.ExtensionArrayHolder extensions, javax.xml.rpc.holders.StringHolder version, javax.xml.rpc.holders.ByteArrayHolder srcOfRsp) throws java.rmi.RemoteException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.IllegalArgumentException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.GeneralException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NotRegisteredException, com.jalrorio.www.schemas.ne3s.wsdl.exceptions._1_0.NoSessionActiveException;
}
