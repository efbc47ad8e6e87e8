/*
 * Gives access to the error collector that serves as the RAML framework.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;

public interface FrameworkProvider {
    ErrorCollector getRamlFramework();
}
