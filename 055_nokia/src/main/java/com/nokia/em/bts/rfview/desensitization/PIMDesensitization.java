package com.nokia.em.bts.rfview.desensitization;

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
import java.util.List;
import java.util.Set;

/**
 * Wraps one MCR per instance for calculate_pim_desensitization. Each live instance is tracked in
 * sInstances until it is disposed.
 */
public class PIMDesensitization extends MWComponentInstance<PIMDesensitization>
{
    /**
     * Keep track of all instances of this class to ensure their disposal
     * upon clearing from memory.
     * @private
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Component's calculate_pim_desensitization signature for MCRFactory.
     * @private
     */
    private static final MWFunctionSignature sCalculate_pim_desensitizationSignature =
        new MWFunctionSignature(
            /* max outputs = */ 3,
            /*has varargout = */ false,
            /* function name = */ "calculate_pim_desensitization",
            /* max inputs = */ 10,
            /* has varargin = */ false
        );

    /**
     * Creates a new instance of the PIMDesensitization class using the supplied
     * MCR.
     * @param mcr A (unique) MCR instance for the PIMDesensitization class to use.
     * @private
     * @throws MWException An error has occurred during the function call.
     */
    private PIMDesensitization(final MWMCR mcr) throws MWException
    {
        // The MCR is owned by this instance from here on, and dispose() releases it.
        super(mcr);
        // add this to sInstances
        synchronized(PIMDesensitization.class) {
            // Registration happens under the class lock, the same lock taken by dispose() and
            // disposeAllInstances().
            sInstances.add(this);
        }
    }
    
    /**
     * Creates a new instance of the <code>PIMDesensitization</code> class,
     * loading the CTF archive through the class loader of this component.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public PIMDesensitization()
        throws MWException
    {
        // Uses the factory defaults, reading the archive through the class loader and extracting
        // it to the cache.
        this(DesensitizationMCRFactory.newInstance());
    }
    
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // The same directory serves as both the archive source and the extraction target.
        return new MWComponentOptions(
            new MWCtfExtractLocation(path),
            new MWCtfDirectorySource(path)
        );
    }
    
    /**
     * Creates a new instance of the <code>PIMDesensitization</code> class. It
     * loads the CTF archive components from the given directory in the file
     * system and extracts them there.
     *
     * @param pathToCTF Full path to the directory containing this class's CTF archive.
     * @throws MWException An error has occurred during the function call.
     */
    public PIMDesensitization(String pathToCTF)
        throws MWException
    {
        // A path that does not hold the archive surfaces as an MWException from the factory.
        this(
            DesensitizationMCRFactory.newInstance(
                getPathToComponentOptions(pathToCTF)
            )
        );
    }
    
    /**
     * Creates a new instance of the <code>PIMDesensitization</code> class. It
     * loads the CTF archive components using specified component options.
     *
     * @param componentOptions Describes how and from where the PIMDesensitization
     *                         CTF archive is loaded.
     * @throws MWException An error has occurred during the function call.
     */
    public PIMDesensitization(MWComponentOptions componentOptions)
        throws MWException
    {
        // Options without a CTF source fall back to the class-loader source in the factory.
        this(DesensitizationMCRFactory.newInstance(componentOptions));
    }
    
    /**
     * Frees native resources associated with this object and stops tracking it.
     */
    @Override
    public void dispose()
    {
        // The instance is removed from sInstances even when super.dispose() throws, so the set
        // never keeps a half-disposed entry.
        try {
            super.dispose();
        } finally {
            synchronized(PIMDesensitization.class) {
                sInstances.remove(this);
            }
        }
    }
    
    /**
     * Runs this component as an application.
     *
     * @param args Arguments to the application. These arguments are passed
     *             directly to the component.
     */
    public static void main(String[] args)
    {
        // Failures are printed and swallowed, so main never exits by throwing. The MCR is not
        // disposed if runMain throws.
        try {
            MWMCR mcr = DesensitizationMCRFactory.newInstance();
            // runMain always runs calculate_pim_desensitization, with args passed through
            // unconverted.
            mcr.runMain(sCalculate_pim_desensitizationSignature, args);
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /** Frees native resources associated with all instances of this class */
    public static void disposeAllInstances()
    {
        synchronized(PIMDesensitization.class) {
            // dispose() removes each instance from sInstances, so iterate over a copy
            for (Disposable i : new ArrayList<Disposable>(sInstances))
                i.dispose();
            // Clears anything left if an instance failed to remove itself.
            sInstances.clear();
        }
    }
    
    /**
     * Provides the standard interface for calling the <code>calculate_pim_desensitization</code> M-function with 10 input arguments.
     * Input arguments to standard interface methods may be passed as sub-classes of
     * com.mathworks.toolbox.javabuilder.MWArray, or as arrays of any supported
     * Java type (with the exception of char arrays, which may not be supplied
     * as a String, but rather which must be a char[]);
     * Java primitives (such as int, double, or
     * boolean) passed as Java objects (ie Integer, Double, Boolean);
     * or as any multidimensional array or cell arrays of
     * these types. Arguments passed as Java types are
     * converted to MATLAB arrays according to default conversion rules.
     * @param lhs List in which the function outputs are returned.
     * @param rhs The inputs to the M-function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculate_pim_desensitization(List lhs, List rhs)
        throws MWException
    {
        // The signature caps the call at 10 inputs and 3 outputs, and fMCR.invoke enforces that
        // limit.
        fMCR.invoke(lhs, rhs, sCalculate_pim_desensitizationSignature);
    }
    
    /**
     * Provides the standard interface for calling the <code>calculate_pim_desensitization</code> M-function with 10 input arguments.
     * Input arguments to standard interface methods may be passed as sub-classes of
     * com.mathworks.toolbox.javabuilder.MWArray, or as arrays of any supported
     * Java type (with the exception of char arrays, which may not be supplied
     * as a String, but rather which must be a char[]);
     * Java primitives (such as int, double, or
     * boolean) passed as Java objects (ie Integer, Double, Boolean);
     * or as any multidimensional array or cell arrays of
     * these types. Arguments passed as Java types are
     * converted to MATLAB arrays according to default conversion rules.
     * @param lhs Array in which the function outputs are returned.
     * @param rhs The inputs to the M-function.
     * @throws MWException An error has occurred during the function call.
     */
    public void calculate_pim_desensitization(Object[] lhs, Object[] rhs)
        throws MWException
    {
        // Arrays.asList writes through, so outputs land directly in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sCalculate_pim_desensitizationSignature);
    }
    
    /**
     * Provides the standard interface for calling the <code>calculate_pim_desensitization</code> M-function with 10 input arguments.
     * Input arguments to standard interface methods may be passed as sub-classes of
     * com.mathworks.toolbox.javabuilder.MWArray, or as arrays of any supported
     * Java type (with the exception of char arrays, which may not be supplied
     * as a String, but rather which must be a char[]);
     * Java primitives (such as int, double, or
     * boolean) passed as Java objects (ie Integer, Double, Boolean);
     * or as any multidimensional array or cell arrays of
     * these types. Arguments passed as Java types are
     * converted to MATLAB arrays according to default conversion rules.
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the M-function.
     * @return Array of length nargout containing the function outputs. Outputs
     * are returned as sub-classes of com.mathworks.toolbox.javabuilder.MWArray.
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] calculate_pim_desensitization(int nargout, Object... rhs)
        throws MWException
    {
        // A nargout of 0 gives an empty result, and a negative nargout throws
        // NegativeArraySizeException. Values above 3 exceed the signature.
        Object[] lhs = new Object[nargout];
        // getRhsCompat adapts the varargs array to the signature before the call.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sCalculate_pim_desensitizationSignature),
                    sCalculate_pim_desensitizationSignature);
        return lhs;
    }
}
