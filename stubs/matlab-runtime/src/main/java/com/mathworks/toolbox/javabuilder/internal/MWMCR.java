/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.internal.MWMCR
 * of the MATLAB Compiler Runtime's javabuilder.jar): one loaded component and the calls of its
 * functions. The compiled MATLAB functions are not part of this installation, so a call checks its
 * arguments against the function's signature and then fails with the runtime's MWException. */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MWMCR {

    private final MWComponentOptions fOptions;

    private final String fComponentName;

    private final String fComponentId;

    private final int[] fVersion;

    private boolean fDisposed;

    private MWMCR(MWComponentOptions options, String componentName, String componentId, int[] version) {
        fOptions = options;
        fComponentName = componentName;
        fComponentId = componentId;
        fVersion = version.clone();
    }

    /**
     * Loads the component named by its name, identifier and runtime version, with the CTF archive
     * that the options locate.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
        String componentName, String componentId, int[] version) throws MWException {
        if (options == null || options.getCtfSource() == null) {
            throw new MWException("No CTF archive source given for component '" + componentName
                + "' (" + componentClass.getName() + ")");
        }
        return new MWMCR(options, componentName, componentId, version);
    }

    /** The inputs of a call made with a variable argument list, as a list. */
    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature) {
        if (rhs == null) {
            return new ArrayList<Object>();
        }
        return Arrays.asList(rhs);
    }

    /**
     * Calls the component's function: lhs is sized to the number of outputs wanted and receives
     * them, rhs holds the inputs.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException {
        if (fDisposed) {
            throw new MWException("The MCR instance of component '" + fComponentName
                + "' has been disposed");
        }
        if (!signature.fHasVarargin && rhs.size() > signature.fMaxInputs) {
            throw new MWException("Error using " + signature.fName + "\nToo many input arguments.");
        }
        if (!signature.fHasVarargout && lhs.size() > signature.fMaxOutputs) {
            throw new MWException("Error using " + signature.fName + "\nToo many output arguments.");
        }
        throw new MWException("Undefined function '" + signature.fName + "' in component '"
            + fComponentName + "' (" + fComponentId + ", runtime " + versionText()
            + "): the compiled MATLAB function is not present in this installation (" + fOptions
            + ")");
    }

    /** Runs the function as the component's main entry point, with the arguments as inputs. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        invoke(new ArrayList<Object>(), Arrays.asList((Object[]) args), signature);
    }

    /**
     * Unlike the runtime's dispose, which releases the loaded component, this only sets a flag;
     * the instance keeps its fields, and every later invoke or runMain throws MWException.
     */
    public void dispose() {
        fDisposed = true;
    }

    private String versionText() {
        StringBuilder text = new StringBuilder();
        for (int v : fVersion) {
            if (text.length() > 0) {
                text.append('.');
            }
            text.append(v);
        }
        return text.toString();
    }
}
