package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.List;
import java.util.Observer;

/**
 * Base commissioning module view interface.
 *
 */
public interface ModuleView extends ModuleListener {

    /**
     * Adds a module dialog listener.
     * 
     * @param listener - listener to add
     */
    void addListener(ModuleDialogListener listener);

    /**
     * Removes a module dialog listener.
     * 
     * @param listener - listener to remove
     */
    void removeListener(ModuleDialogListener listener);

    void addCommissionable(Commissionable commissionable);
    
    void setRamlItem(RamlScfItem ramlScfItem);

    void removeCommissionable(Commissionable commissionable);

    /**
     * Builds tree of the top modules nodes.
     * 
     * @param connectedDUs - context
     */
    List<TreeNode2> buildTree(CommissionContext connectedDUs);

    /** Refreshes the view. */
    void refresh();

    /**
     * Handles a measurement.
     * 
     * @param process - measurement
     */
    void onMeasurement(MeasurementProcess process);

    /** Handles an update. */
    void onUpdate(Object state);

    /**
     * Gets the model.
     * 
     * @return the model
     */
    BaseCommissioningModel getModel();

    boolean isLoaded();

    /**
     * Sets the busy state.
     * 
     * @param state - busy state
     */
    void setBusy(boolean state);

    boolean isBusy();

    /** Controls visibility. */
    void setVisible(boolean visible);
    /** Reports the visibility state. */
    boolean isVisible();

    /** Enables / disables the view. */
    void setEnabledState(boolean enabledState);

    /** Get index of the module. */
    int getIndex();

    /** Notifies the observers. */
    void notifyObservers();

    /** Shows the view. */
    void show();

    /** Closes the view. */
    void close();

    void addObserver(Observer tracker);

    void deleteObserver(Observer tracker);
}
