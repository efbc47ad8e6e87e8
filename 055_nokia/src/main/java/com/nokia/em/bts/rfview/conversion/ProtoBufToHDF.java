package com.nokia.em.bts.rfview.conversion;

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
 * The <code>ProtoBufToHDF</code> class provides a Java interface to the deployed
 * MATLAB function <code>create_hdf_file</code>.
 * The {@link #dispose} method <b>must</b> be called on a <code>ProtoBufToHDF</code> 
 * instance when it is no longer needed to ensure that native resources allocated by this class
 * are properly freed.
 */
public class ProtoBufToHDF extends MWComponentInstance<ProtoBufToHDF>
{

    /**
     * Tracks all instances of this class so that
     * {@link #disposeAllInstances} can dispose them.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>create_hdf_file</code> MATLAB function.
     */
    private static final MWFunctionSignature sCreate_hdf_fileSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "create_hdf_file",
                                /* max inputs = */ 13,
                                /* has varargin = */ false);

    /**
     * Shared initialization implementation - private
     * @throws MWException An error has occurred during the function call.
     */
    private ProtoBufToHDF (final MWMCR mcr) throws MWException {
        // If the base class throws, the instance is never added to sInstances, so
        // disposeAllInstances never sees a half-built object.
        super(mcr);
        // add this to sInstances
        synchronized(ProtoBufToHDF.class) {
            // The class lock guards the shared HashSet against concurrent construction and
            // disposal.
            sInstances.add(this);
        }
    }

    /**
    * Constructs a new instance of the <code>ProtoBufToHDF</code> class.
    * @throws MWException An error has occurred during the function call.
    */
    public ProtoBufToHDF() throws MWException {
        this(ConversionMCRFactory.newInstance());
    }

    /**
     * The given directory serves as both extraction target and archive source, so it must hold the
     * CTF archive.
     */
    private static MWComponentOptions getPathToComponentOptions(String path) {
        return new MWComponentOptions(
                   new MWCtfExtractLocation(path),
                   new MWCtfDirectorySource(path));
    }

    /**
    * Constructs a new instance of the <code>ProtoBufToHDF</code> class. This
    * instance will use the CTF archive at the specified location.
    * @throws MWException An error has occurred during the function call.
    */
    public ProtoBufToHDF(String ctfPath) throws MWException {
        this(ConversionMCRFactory.newInstance(getPathToComponentOptions(ctfPath)));
    }

    /**
    * Constructs a new instance of the <code>ProtoBufToHDF</code> class. This
    * instance will use the CTF archive and options specified.
    * @throws MWException An error has occurred during the function call.
    */
    public ProtoBufToHDF(MWComponentOptions options) throws MWException {
        this(ConversionMCRFactory.newInstance(options));
    }

    /**
    * Frees native resources associated with this object
    */
    @Override
    public void dispose() {
        // Removal is in finally so a throwing base dispose still deregisters the instance.
        try {
            super.dispose();
        } finally {
            // remove this from sInstances
            synchronized(ProtoBufToHDF.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Runs the deployed <code>create_hdf_file</code> function as the
     * component's main entry point.
     * @param args Zero or more <code>String</code> arguments.
     */
    public static void main (String[] args) {
        try {
            // Failures are printed, not thrown, so the process exit status does not signal an
            // error.
            MWMCR mcr = ConversionMCRFactory.newInstance();
            mcr.runMain( sCreate_hdf_fileSignature, args);
            // Reached only on success; a failed run leaves the runtime to process exit.
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Disposes of all <code>ProtoBufToHDF</code> instances.
     */
    public static void disposeAllInstances() {
        // The lock is reentrant, so each dispose can retake it while this sweep holds it.
        synchronized(ProtoBufToHDF.class) {
            // iterate over a copy, since dispose() removes the instance from sInstances
            Iterator<Disposable> i = new ArrayList<Disposable>(sInstances).iterator();

            while(i.hasNext()) {
                // One throwing dispose aborts the loop, skipping the remaining instances and the
                // clear.
                i.next().dispose();
            }

            sInstances.clear();
        }
    }

    /**
     * Executes the Java interface to the deployed
     * <code>create_hdf_file</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void create_hdf_file(
        List              lhs,
        List              rhs
    ) throws MWException
    {
        // lhs must be mutable and hold at most one output; up to 13 inputs are accepted.
        fMCR.invoke( lhs, rhs, sCreate_hdf_fileSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>create_hdf_file</code> MATLAB function.
     * @param lhs The outputs from the MATLAB function.
     * @param rhs The inputs to the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */
    public void create_hdf_file(
        Object[]         lhs,
        Object[]         rhs
    ) throws MWException
    {
        // Arrays.asList writes results straight back into the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCreate_hdf_fileSignature);
    }
    /**
     * Executes the Java interface to the deployed
     * <code>create_hdf_file</code> MATLAB function.
     * @param nargout Desired number of outputs.
     * @param rhs The inputs to the MATLAB function.
     * @return The outputs from the MATLAB function.
     * @throws MWException An error has occurred during the function call.
     */

    public Object[] create_hdf_file(
        int              nargout,
        Object...        rhs
    ) throws MWException 
    {
        // nargout 0 or 1 is meaningful here, as create_hdf_file declares a single output.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sCreate_hdf_fileSignature),
                    sCreate_hdf_fileSignature);
        return lhs;
    }

}
