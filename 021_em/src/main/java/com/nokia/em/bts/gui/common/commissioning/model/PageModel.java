package com.nokia.em.bts.gui.common.commissioning.model;

import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.List;
import java.util.Observer;

/**
 * Magic interface to make all page models act in similar manner.
 * Each page model describes the state of its page.
 */
public interface PageModel {

    /**
     * Add model listener to respond to model changes.
     * @param inListener
     * @throws IllegalArgumentException if listener is null
     */
    public void addModelListener( ModelListener inListener ) throws IllegalArgumentException;

    /**
     * Remove a listener.
     * @param inListener
     * @throws IllegalArgumentException if listener is null
     */
    public void removeModelListener( ModelListener inListener ) throws IllegalArgumentException;

    /**
     * Initialize model from given site config bean.
     */
    public void init( BTSSCBean inBean );

    /**
     * Initializes commissioning metadata of this model
     *
     * @param inBean RAML bean
     */
    public void initMetadata( BTSSCBean inBean );

    /**
     * Write objects of this model to instance of jaxb classes.
     * @param inBean RAML bean
     */
    public void writeToRAML( BTSSCBean inBean );

    /**
     * Get report data as list of nodes. Can return null if nothing to report.
     * @param inReportLevel
     * @return
     */
    public List<PAbstractNode> getReportNode( ParameterLevel inReportLevel );

    /**
     * Fire a data changed event to trigger model changed
     * to synchronize model to UI
     */
    public void fireDataChanged();

    /**
     * Fires a partial data changed event to trigger partial model change
     * to synchronize model to UI only from certain source listeners.
     * @param inPartialData Data for specific components.
     */
    public void firePartialDataChanged( Object inPartialData );

    /**
     * Gets parent of this model
     * @return
     */
    public CommissioningModel getParentModel();

    /**
     * Indicate if this model is ready to be accessed from UI
     * @return
     */
    public boolean isInitialisable();

    /**
     * Set if model has enough data to init UI. If model is not initialised, UI pages cannot contain information from model.
     * Note that this is not the same as init method since this is used to define when UI is ready to retrieve model data.
     * @param inInitialised
     */
    public void setInitialisable( boolean inInitialised );

    /**
     * Get count of owned errors
     * @return
     */
    public int getErrorCount();

    /**
     * Initialization chain function
     */
    public void modelInitialised();

    /**
     * Prepare for destruction
     */
    public void destroy();

    //-------------- methods of Observable -----------------

    /**
     * Notify observers for view updates
     */
    public void notifyObservers();

    /**
     * Adds given observer
     * @see Observer
     * @param o observer to be notified
     */
    public void addObserver( Observer o );

    /**
     * Remove specified observer
     * @param o
     */
    public void deleteObserver( Observer o );
}
