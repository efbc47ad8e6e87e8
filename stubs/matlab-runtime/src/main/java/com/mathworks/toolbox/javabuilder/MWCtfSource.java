/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.MWCtfSource
 * of the MATLAB Compiler Runtime's javabuilder.jar): where a component's CTF archive is read from. */
package com.mathworks.toolbox.javabuilder;

public abstract class MWCtfSource {
}
