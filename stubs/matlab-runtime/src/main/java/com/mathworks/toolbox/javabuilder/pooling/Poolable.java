/* Part of the MATLAB runtime stand-in (stands in for com.mathworks.toolbox.javabuilder.pooling.Poolable
 * of the MATLAB Compiler Runtime's javabuilder.jar): the base of a component's remote interface. */
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

public interface Poolable extends Remote {
}
