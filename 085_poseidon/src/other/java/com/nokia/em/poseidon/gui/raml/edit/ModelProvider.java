/*
 * Supplies the current RamlDocument2 model to code that asks for it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;

public interface ModelProvider {

  RamlDocument2 getModel();
  
}
