/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.Disposable
 * of the MATLAB Compiler Runtime's javabuilder.jar): an object holding runtime resources. */
package com.mathworks.toolbox.javabuilder;

public interface Disposable {

    /** Frees the resources held by this object. */
    void dispose();
}
