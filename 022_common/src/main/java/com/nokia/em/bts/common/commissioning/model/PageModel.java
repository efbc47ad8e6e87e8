package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.List;
import java.util.Observer;

/**
 * PageModel is for commissioning page models
 */
public interface PageModel extends ModelValidator {

    /**
     * Adds the PageModelListener to the model.
     *
     * @param listener The listener to add.
     */
    void addPageModelListener(PageModelListener listener);

    /**
     * Removes the PageModelListener from the model.
     *
     * @param listener The listener to remove.
     */
    void removePageModelListener(PageModelListener listener);

    /**
     * Initialize the model by the SCF.
     *
     * @param scf the SCF to initialize
     */
    void init(SCF scf);

    /**
     * Initialize the model metadata by the given SCFBean.
     *
     * @param scfBean the SCFBean
     */
    void initMetadata(SCFBean scfBean);

    /**
     * This method writes data from model to SCF.
     *
     * @param scf the SCF to store data.
     */
    void writeToXml(SCF scf);

    /**
     * This method writes data from model to RNW file.
     */
    default void writeToRNWFile() {
    }

     /**
     * Asks component report node from model.
     *
     * @param nodeType Type of node.
     * @return List of nodes
     */
    List<PAbstractNode> getReportNode(ParameterLevel nodeType);

    /**
     * Notify data changes.
     *
     * In general model should call this method always when data is changed.
     */
    void fireDataChanged();


    /**
     * Notify data validation.
     *
     * @param result Result of validation.
     */
    void fireDataValidated(ValidationResult result);

    /**
     * partial data changed event.
     *
     * @param source source of event
     */
    void firePartialDataChanged(Object source);

    /**
     * Returns the parent model.
     *
     * @return The parent model.
     */
    CommissioningModel getParentModel();

    /**
     * Returns is the model initialisable.
     *
     * Method is used when model is first time initialised.
     * @return If the model can be initialised.
     */
    boolean isInitialisable();

    /**
     * Sets is the model initialisable.
     *
     * Method is used when model is first time initialised.
     *
     * @param   initable
     *                 If model can be initialised.
     */
    void setInitialisable(boolean initable);

    /**
     * Checks is value validation allowed.
     *
     * @return true if allowed, false if not.
     */
    boolean isValidationAllowed();

    /**
     * Sets that value validation is allowed.
     *
     * @param allowed true if allowed, false if not.
     */
    void setValidationAllowed(boolean allowed);

    /**
     * Return true if meta initializing is allowed for this model, see {@link #setMetaInitializingAllowed}.
     *
     * @return true if allowed, false if not.
     */
    boolean isMetaInitializingAllowed();

    /**
     * Set meta initializing allowed for this model, default is false.
     *
     * If set true {@link #initMetadata} will be called, otherwise it will not.
     *
     * @param allowed true if allowed, false if not.
     */
    void setMetaInitializingAllowed(boolean allowed);

    /**
     * Gets error count of the model.
     *
     * @return Error count.
     */
    int getErrorCount();

    /**
     * Model is initialised.
     *
     */
    void modelInitialised();

    /**
     * Model destructor.
     *
     * @note This method is called always when model instance is removed.
     */
    void destroy();

    /**
     * If @changed parameter in setChanged is true then the Observers of Observable are notified
     */
    void notifyObservers();

    /**
    * Adds an Observer to the set of Observers for this object, provided
    * that it is not the same as some Observer already in the set.
    * The order in which notifications will be delivered to multiple
    * observers is not specified
    *
    * @param   observer an observer to be added.
    */
    void addObserver(Observer observer);

    /**
    * Deletes an Observer from the set of this Observable's observers.
    *
    * @param   observer the Observer to delete.
    */
    void deleteObserver(Observer observer);
}
