/*
 * Declares the JAX-RPC service that hands out NE3SOperationPort stubs, at its configured address
 * or at a caller-given URL.
 */
package com.jalrorio.www.schemas.ne3s.wsdl.common._1_0;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface NE3SOperationService extends Service {
    public String getne3sOperationAddress();

    public NE3SOperationPort getne3sOperation() throws ServiceException;

    public NE3SOperationPort getne3sOperation(URL portAddress) throws ServiceException;
}
