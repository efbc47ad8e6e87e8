/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWException
 * of the MATLAB Compiler Runtime's javabuilder.jar): the runtime's error for a failed load or call. */
package com.mathworks.toolbox.javabuilder;

public class MWException extends Exception {

    private static final long serialVersionUID = 1L;

    public MWException(String message) {
        super(message);
    }
}
