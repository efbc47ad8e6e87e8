package com.nokia.em.bts.rfview.desensitization;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Remote view of PIMDesensitization for pooled use. Its methods throw RemoteException in place of
 * MWException.
 */
public interface PIMDesensitizationRemote extends Poolable
{

    /**
     * Provides the interface for calling the <code>calculate_pim_desensitization</code> M-function.
     * 
     * @param nargout The desired number of return arguments from this function.  
     * @param rhs     The inputs to the M function. 
     *
     * @return     Array of length nargout containing the function outputs.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculate_pim_desensitization(int nargout, Object... rhs) throws RemoteException;
    

    /**
     * Frees native resources associated with this remote object
     * @throws RemoteException An error has occurred during the function call.
     */
    public void dispose()  throws RemoteException;

}
