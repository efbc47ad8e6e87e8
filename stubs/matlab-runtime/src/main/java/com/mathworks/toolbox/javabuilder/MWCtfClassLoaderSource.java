/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource of the MATLAB Compiler Runtime's
 * javabuilder.jar): a CTF archive read through the class loader of a component class. */
package com.mathworks.toolbox.javabuilder;

public class MWCtfClassLoaderSource extends MWCtfSource {

    private final Class<?> fAnchor;

    public MWCtfClassLoaderSource(Class<?> anchor) {
        fAnchor = anchor;
    }

    @Override
    public String toString() {
        return "class loader of " + fAnchor.getName();
    }
}
