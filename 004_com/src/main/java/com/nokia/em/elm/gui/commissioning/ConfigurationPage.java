/*
 * Contract for wizard pages that supply model modify operations and a settings model for the
 * commissioning report.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

public interface ConfigurationPage {

    List<ModelOperationImpl> getModifyOperations();

    SettingsModel getSettingsForReport();
}
