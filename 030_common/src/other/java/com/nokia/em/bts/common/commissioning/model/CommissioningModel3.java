/*
 * Declares the contract for a commissioning model. It takes RAML callbacks, feeds status to a
 * dialog view and a listener, tracks SCF items and a commissionable root, and builds tree nodes
 * for a commission item. It also keeps modified, locked and visible flags with observers that
 * implementations are to notify.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.List;
import java.util.Observer;

public interface CommissioningModel3 extends RamlCallback {

    void handleRaml(final CommissioningDialogView dialog);

    void removeDialogListener(final CommissioningDialogView view);

    void addScfItem(com.nokia.em.bts.common.commissioning.scf.ScfItem data);

    void setCommissionable(final com.nokia.em.bts.common.commissioning.scf.raml.Commissionable root);

    void removeScfItem(final com.nokia.em.bts.common.commissioning.scf.ScfItem scfItem);

    List<com.nokia.em.poseidon.gui.treeview.TreeNode> buildTreeNodes(
            com.nokia.em.sitemgr.services.commission.CommissionItem item);

    void reload();

    void setStatusListener(com.nokia.em.bts.common.util.StatusMessage listener);

    void setSelection(Object item);

    CommissioningModel2 getSettingsModel();

    boolean isModified();

    void setModified(boolean isModified);

    boolean isLocked();

    void setLocked(boolean isLocked);

    boolean isVisible();

    void setVisible(boolean isVisible);

    int getState();

    void apply();

    void resetToDefaults();

    /**
     * Observers are plain java.util.Observer instances; addObserver registers them and
     * deleteObserver removes them again.
     */
    void notifyObservers();

    void addObserver(Observer observer);

    void deleteObserver(Observer observer);
}
