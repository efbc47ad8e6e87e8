/*
 * Callback contract that lets a listener decide whether an EditNode may be edited or selected, and
 * tells it to reset.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public interface EditListener {

    boolean canEdit(EditNode node);
    boolean canSelect(EditNode node);
    void reset();
}
