/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature of the MATLAB Compiler Runtime's
 * javabuilder.jar): name and argument counts of one compiled MATLAB function. */
package com.mathworks.toolbox.javabuilder.internal;

public class MWFunctionSignature {

    final int fMaxOutputs;

    final boolean fHasVarargout;

    final String fName;

    final int fMaxInputs;

    final boolean fHasVarargin;

    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name, int maxInputs,
        boolean hasVarargin) {
        fMaxOutputs = maxOutputs;
        fHasVarargout = hasVarargout;
        fName = name;
        fMaxInputs = maxInputs;
        fHasVarargin = hasVarargin;
    }

    @Override
    public String toString() {
        return fName;
    }
}
