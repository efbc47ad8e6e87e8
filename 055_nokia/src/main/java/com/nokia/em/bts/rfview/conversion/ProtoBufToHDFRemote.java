package com.nokia.em.bts.rfview.conversion;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The <code>ProtoBufToHDFRemote</code> interface defines a remote interface
 * to the MATLAB function objects in this library.
 */
public interface ProtoBufToHDFRemote extends Poolable
{

    /**
     * Executes the <code>create_hdf_file</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] create_hdf_file(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Redeclared so that remote callers see transport failures during disposal as RemoteException.
     */
    public void dispose() throws RemoteException;
}
