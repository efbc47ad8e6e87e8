/*
 * Declares the commissioning model contract. It inherits the RAML item-list check from Validator
 * and adds attaching and detaching dialogs, and adding and removing SCF targets and RAML items. It
 * also covers building tree nodes for a commission context, and the modified, read-only and
 * validity flags. Change notification uses java.util.Observer through addObserver, deleteObserver
 * and notifyObservers.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioning;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.List;
import java.util.Observer;

public interface CommissioningModel extends Validator {
    void attachDialog(CommissioningDialog dialog);

    void detachDialog(CommissioningDialog dialog);

    void addScfItem(CommissioningTarget item);

    void addRamlItem(RamlCommissioning item);

    void removeScfItem(CommissioningTarget item);

    List<TreeNode> buildTree(CommissionContext context);

    void refresh();

    void setStatus(ViewState s);

    void update(Object s);

    /**
     * The root is returned as the abstract model type, not as this interface.
     */
    AbstractCommissioningModel getRootNode();

    boolean isValid();

    void setEditable(boolean state);

    boolean isModified();

    void setModified(boolean flag);

    boolean isReadOnly();

    void setReadOnly(boolean flag);

    int getCount();

    void reset();

    void commit();

    void notifyObservers();

    void addObserver(Observer o);

    void deleteObserver(Observer o);
}
