/*
 * Notified when a metadata element is set and when it is cleared.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;

public interface EditCallback {

  void onMetadataSet(RamlElement metadata);

  void onCleared();
}
