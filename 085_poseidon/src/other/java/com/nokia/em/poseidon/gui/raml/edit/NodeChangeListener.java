/*
 * Receives the node-selected, node-added and node-reset events that RamlTreeModel broadcasts.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public interface NodeChangeListener {

  void onNodeSelected(RamlNode node);

  void onNodeAdded(RamlNode node);

  void onNodeReset(RamlNode node);

}
