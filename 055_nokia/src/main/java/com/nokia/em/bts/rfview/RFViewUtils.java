package com.nokia.em.bts.rfview;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The <code>RFViewUtils</code> class provides a Java interface to the deployed
 * MATLAB functions <code>calculateSpectrogram</code>,
 * <code>calculateSpectrogramWithPreprocessing</code>, <code>calculateSpectrum</code>,
 * <code>calculateSpectrumWithPreprocessing</code> and <code>loadsignal</code>.
 * The {@link #dispose} method <b>must</b> be called on a <code>RFViewUtils</code> 
 * instance when it is no longer needed to ensure that native resources allocated by this class
 * are properly freed.
 */
public class RFViewUtils extends MWComponentInstance<RFViewUtils>
{

    /**
     * Tracks all instances of this class so that
     * {@link #disposeAllInstances} can dispose them.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>calculateSpectrogram</code> MATLAB function.
     */
    private static final MWFunctionSignature sCalculateSpectrogramSignature =
        new MWFunctionSignature(/* max outputs = */ 3,
                                /* has varargout = */ false,
                                /* function name = */ "calculateSpectrogram",
                                /* max inputs = */ 6,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>calculateSpectrogramWithPreprocessing</code> MATLAB function.
     */
    private static final MWFunctionSignature sCalculateSpectrogramWithPreprocessingSignature =
        new MWFunctionSignature(/* max outputs = */ 3,
                                /* has varargout = */ false,
                                /* function name = */ "calculateSpectrogramWithPreprocessing",
                                /* max inputs = */ 4,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>calculateSpectrum</code> MATLAB function.
     */
    private static final MWFunctionSignature sCalculateSpectrumSignature =
        new MWFunctionSignature(/* max outputs = */ 2,
                                /* has varargout = */ false,
                                /* function name = */ "calculateSpectrum",
                                /* max inputs = */ 3,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>calculateSpectrumWithPreprocessing</code> MATLAB function.
     */
    private static final MWFunctionSignature sCalculateSpectrumWithPreprocessingSignature =
        new MWFunctionSignature(/* max outputs = */ 4,
                                /* has varargout = */ false,
                                /* function name = */ "calculateSpectrumWithPreprocessing",
                                /* max inputs = */ 3,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>loadsignal</code> MATLAB function.
     */
    private static final MWFunctionSignature sLoadsignalSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "loadsignal",
                                /* max inputs = */ 1,
                                /* has varargin = */ false);

    /**
     * Shared initialization implementation - private
     * @throws MWException An error has occurred during the function call.
     */
    private RFViewUtils (final MWMCR mcr) throws MWException {
        // The base class is built first; if it throws, the instance is never registered in
        // sInstances, so a failed construction leaves nothing behind for disposeAllInstances to
        // touch.
        super(mcr);
        // add this to sInstances
        synchronized(RFViewUtils.class) {
            // Registration is guarded by the class lock because sInstances is a plain HashSet
            // shared by every instance and every thread.
            sInstances.add(this);
        }
    }

    /**
    * Constructs a new instance of the <code>RFViewUtils</code> class.
    * @throws MWException An error has occurred during the function call.
    */
    public RFViewUtils() throws MWException {
        // Uses the default options, so the CTF archive is taken from the class loader and
        // extracted to the cache location.
        this(RfviewMCRFactory.newInstance());
    }

    /**
     * Builds options that both extract to and read the archive from the same directory, so the
     * given path must hold the CTF archive and be writable for extraction.
     */
    private static MWComponentOptions getPathToComponentOptions(String path) {
        return new MWComponentOptions(
                   new MWCtfExtractLocation(path),
                   new MWCtfDirectorySource(path));
    }

    /**
    * Constructs a new instance of the <code>RFViewUtils</code> class. This
    * instance will use the CTF archive at the specified location.
    * @throws MWException An error has occurred during the function call.
    */
    public RFViewUtils(String ctfPath) throws MWException {
        // The path form sets a CTF source, so the factory never replaces it with the class-loader
        // default.
        this(RfviewMCRFactory.newInstance(getPathToComponentOptions(ctfPath)));
    }

    /**
    * Constructs a new instance of the <code>RFViewUtils</code> class. This
    * instance will use the CTF archive and options specified.
    * @throws MWException An error has occurred during the function call.
    */
    public RFViewUtils(MWComponentOptions options) throws MWException {
        // If the given options carry no CTF source, the factory fills in the class-loader default
        // on a copy, leaving the caller's options unchanged.
        this(RfviewMCRFactory.newInstance(options));
    }

    /**
    * Frees native resources associated with this object
    */
    @Override
    public void dispose() {
        // Removal runs in finally so the instance leaves sInstances even when the base dispose
        // throws; otherwise disposeAllInstances would dispose it again later.
        try {
            super.dispose();
        } finally {
            // remove this from sInstances
            synchronized(RFViewUtils.class) {
                // Taking the class lock here is reentrant when called from disposeAllInstances,
                // which already holds it, so no deadlock arises on that path.
                sInstances.remove(this);
            }
        }
    }

    /**
     * Runs the deployed <code>calculateSpectrogram</code> function as the
     * component's main entry point.
     * @param args Zero or more <code>String</code> arguments.
     */
    public static void main (String[] args) {
        // Every failure, including the runtime's own startup errors, is printed rather than
        // thrown, so the process exit status does not reflect a failed run.
        try {
            MWMCR mcr = RfviewMCRFactory.newInstance();
            // The command-line entry point always runs calculateSpectrogram; the other four
            // functions are reachable only through instance methods.
            mcr.runMain( sCalculateSpectrogramSignature, args);
            // The runtime is disposed only on success; if runMain throws, this instance is left to
            // process exit.
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Disposes of all <code>RFViewUtils</code> instances.
     */
    public static void disposeAllInstances() {
        // The whole sweep holds the class lock, so no instance can be registered or removed by
        // another thread midway.
        synchronized(RFViewUtils.class) {
            // iterate over a copy, since dispose() removes the instance from sInstances
            Iterator<Disposable> i = new ArrayList<Disposable>(sInstances).iterator();

            while(i.hasNext()) {
                // If one dispose throws, the loop stops and the remaining instances and the final
                // clear are skipped.
                i.next().dispose();
            }

            // Clears entries that dispose may have failed to remove, leaving the set empty after a
            // full sweep.
            sInstances.clear();
        }
    }

    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogram</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrogram(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // Outputs are written into lhs, so the list must be mutable and sized to the number of
        // outputs wanted, at most 3 for this function.
        fMCR.invoke( lhs, rhs, sCalculateSpectrogramSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogram</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrogram(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        // Arrays.asList wraps rather than copies, so results written through the list land
        // directly in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCalculateSpectrogramSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogram</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] calculateSpectrogram(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // The array length sets how many outputs are requested; for example nargout 2 asks for two
        // of the at most 3 outputs, and nargout 0 returns an empty array.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrogramSignature),
                    sCalculateSpectrogramSignature);
        // Elements the function does not set stay null.
        return lhs;
    }


    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogramWithPreprocessing</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrogramWithPreprocessing(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // At most 3 outputs and 4 inputs are accepted by this function's signature.
        fMCR.invoke( lhs, rhs, sCalculateSpectrogramWithPreprocessingSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogramWithPreprocessing</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrogramWithPreprocessing(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCalculateSpectrogramWithPreprocessingSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrogramWithPreprocessing</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] calculateSpectrogramWithPreprocessing(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // nargout should not exceed 3, the maximum outputs in this function's signature.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrogramWithPreprocessingSignature),
                    sCalculateSpectrogramWithPreprocessingSignature);
        return lhs;
    }


    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrum</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrum(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // At most 2 outputs and 3 inputs are accepted by this function's signature.
        fMCR.invoke( lhs, rhs, sCalculateSpectrumSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrum</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrum(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCalculateSpectrumSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrum</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] calculateSpectrum(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // nargout should not exceed 2, the maximum outputs in this function's signature.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrumSignature),
                    sCalculateSpectrumSignature);
        return lhs;
    }


    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrumWithPreprocessing</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrumWithPreprocessing(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // At most 4 outputs and 3 inputs are accepted by this function's signature.
        fMCR.invoke( lhs, rhs, sCalculateSpectrumWithPreprocessingSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrumWithPreprocessing</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculateSpectrumWithPreprocessing(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCalculateSpectrumWithPreprocessingSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>calculateSpectrumWithPreprocessing</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] calculateSpectrumWithPreprocessing(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // nargout should not exceed 4, the maximum outputs in this function's signature.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCalculateSpectrumWithPreprocessingSignature),
                    sCalculateSpectrumWithPreprocessingSignature);
        return lhs;
    }


    /**
     * Executes the Java interface to the deployed
     * <code>loadsignal</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void loadsignal(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // Takes one input and yields at most one output, per its signature.
        fMCR.invoke( lhs, rhs, sLoadsignalSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>loadsignal</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void loadsignal(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sLoadsignalSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>loadsignal</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] loadsignal(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // nargout may be 0 or 1 here, since loadsignal's signature declares a single output.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sLoadsignalSignature),
                    sLoadsignalSignature);
        return lhs;
    }

}
