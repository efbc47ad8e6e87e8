/*
 * JAX-RPC service contract that reports the bulk-operations address and returns that port at the
 * default address or at a caller-supplied URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

public interface NE3SBulkOperationsService extends javax.xml.rpc.Service
{
    public String getne3sBulkOperationsAddress();

    public NE3SBulkOperationsPort getne3sBulkOperations() throws javax.xml.rpc.ServiceException;

    public NE3SBulkOperationsPort getne3sBulkOperations(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
