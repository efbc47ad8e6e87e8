/*
 * JAX-RPC service contract that exposes the basic-operations port address and returns that port
 * for the default address or a given URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SBasicOperationsService extends javax.xml.rpc.Service
{
    public String getne3sBasicOperationsAddress();

    public NE3SBasicOperationsPort getne3sBasicOperations() throws javax.xml.rpc.ServiceException;

    public NE3SBasicOperationsPort getne3sBasicOperations(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
