/*
 * JAX-RPC service contract for getting NE3SSessionPort proxies, at the configured default address
 * or at a caller-given URL, and for reading that address.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SSessionService extends javax.xml.rpc.Service {

    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort getne3sSession() throws javax.xml.rpc.ServiceException;
    public com.jalrorio.www.schemas.ne3s.wsdl.common._1_0.NE3SSessionPort getne3sSession(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
    public java.lang.String getne3sSessionAddress();
}
