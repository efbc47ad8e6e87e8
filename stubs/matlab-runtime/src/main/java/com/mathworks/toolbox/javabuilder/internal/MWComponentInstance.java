/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.internal.MWComponentInstance of the MATLAB Compiler Runtime's
 * javabuilder.jar): the base of a generated component class, owning the component's MCR. */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWException;

public class MWComponentInstance<T> implements Disposable {

    /** The loaded component whose functions this instance calls. */
    protected final MWMCR fMCR;

    protected MWComponentInstance(MWMCR mcr) throws MWException {
        if (mcr == null) {
            throw new MWException("No MCR instance given");
        }
        fMCR = mcr;
    }

    @Override
    public void dispose() {
        fMCR.dispose();
    }
}
