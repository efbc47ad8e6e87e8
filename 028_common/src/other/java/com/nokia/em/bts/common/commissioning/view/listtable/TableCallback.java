package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;

/**
 * Refresh interface for the list table
 *
 */
public interface TableCallback {

    void setModel(EditNode editNode);
    void setText(String text);
    void refresh();
}
