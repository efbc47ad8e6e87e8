package com.nokia.em.bts.rfview;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The <code>RFViewUtilsRemote</code> interface defines a remote interface
 * to the MATLAB function objects in this library.
 */
public interface RFViewUtilsRemote extends Poolable
{

    /**
     * Executes the <code>calculateSpectrogram</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculateSpectrogram(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Executes the <code>calculateSpectrogramWithPreprocessing</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculateSpectrogramWithPreprocessing(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Executes the <code>calculateSpectrum</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculateSpectrum(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Executes the <code>calculateSpectrumWithPreprocessing</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] calculateSpectrumWithPreprocessing(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Executes the <code>loadsignal</code> function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws RemoteException An error has occurred during the function call.
     */
    public Object[] loadsignal(
        int              nargout,
        Object...        rhs
    ) throws RemoteException;

    /**
     * Redeclared so that a remote proxy can report transport failures during disposal as
     * RemoteException.
     */
    public void dispose() throws RemoteException;
}
