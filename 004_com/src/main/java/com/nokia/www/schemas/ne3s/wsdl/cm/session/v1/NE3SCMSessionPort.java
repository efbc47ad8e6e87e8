package com.nokia.www.schemas.ne3s.wsdl.cm.session.v1;

/**
 * The NE3S CM session operations of a node.
 */
public interface NE3SCMSessionPort extends java.rmi.Remote {
    /**
     * Starts a CM session with the session id, key and timeout of the request.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg start(com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.StartSessionRequestMsg startRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;

    /**
     * Stops the CM session named in the request.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.EmptyMsg stop(com.nokia.www.schemas.ne3s.wsdl.cm.session.v1.StopSessionRequestMsg stopRequest) throws java.rmi.RemoteException, com.nokia.www.schemas.ne3s.commonTypes.v2.IllegalArgumentException, com.nokia.www.schemas.ne3s.commonTypes.v2.GeneralException;
}
