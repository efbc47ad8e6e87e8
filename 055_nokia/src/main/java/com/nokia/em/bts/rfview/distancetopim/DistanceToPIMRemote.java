package com.nokia.em.bts.rfview.distancetopim;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Remote view of DistanceToPIM for pooled use. It exposes both M-functions, and each throws
 * RemoteException in place of MWException.
 */
public interface DistanceToPIMRemote extends Poolable
{

    /**
     * Provides the interface for calling the <code>calculate_dtp</code> M-function.
     * 
     * @param nargout The desired number of return arguments from this function.  
     * @param rhs     The inputs to the M function. 
     *
     * @return     Array of length nargout containing the function outputs.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculate_dtp(int nargout, Object... rhs) throws RemoteException;
    
    /**
     * Provides the interface for calling the <code>calibrate_dtp</code> M-function.
     * 
     * @param nargout The desired number of return arguments from this function.  
     * @param rhs     The inputs to the M function. 
     *
     * @return     Array of length nargout containing the function outputs.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calibrate_dtp(int nargout, Object... rhs) throws RemoteException;
    

    /**
     * Frees native resources associated with this remote object
     * @throws RemoteException An error has occurred during the function call.
     */
    public void dispose()  throws RemoteException;

}
