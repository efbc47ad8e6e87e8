/*
 * Callback through which an editor asks its host to refresh, or reports the attribute the user
 * picked.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.Attribute;

public interface EditorCallback {

    void refresh();
    
    void onValueSelected(Attribute attr);
}
