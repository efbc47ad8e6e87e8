package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.RadioAccessTechnology;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * BTS configuration manager interface.
 */
public interface BTSConfigurationManager extends RadioAccessTechnology
{
    /**
     * Method marks Hw model as not ready and fetches the resources asynchronously constructing the hw model once
     * everything needed arrives.
     * 
     * @param modelListener to be notified when hw model construction is ready
     */
    void buildHWModel( ModelListener modelListener );

    /**
     * Method marks Hw model as not ready and fetches the resources asynchronously constructing the hw model once
     * everything needed arrives.
     * 
     * @param modelListener to be notified when hw model construction is ready
     * @param hwModelBuildModes build mode flags of the hw model
     */
    void buildHWModel( ModelListener modelListener, int hwModelBuildModes );

    /**
     * Returns the site model built by this manager.
     */
    Site getSite();

    /**
     * Product code applied to the cabinet when no other product code is given.
     */
    void setDefaultCabinetProductCode( String productCode );

    BTSConnection getBTSConnection();

    /**
     * Returns the RP time update listener that updates BTS's time as the RP's time zone changes.
     * 
     * @return RP time update listener
     */
    TimeZoneChangeListener getTimeListener();

    /**
     * Builds a site model without a live BTS and reports completion through the listener.
     */
    void createOfflineSite( OfflineSiteListener offlineModelListener );

    /**
     * Reflects the state set by buildHWModel: false from the start of a build until its resources
     * have arrived.
     */
    boolean isHWModelReady();

    boolean isEACLinesReady();

    void destroy();

    /**
     * Holds a relation whose target unit is not yet in the model, so it can be linked once the
     * unit appears.
     */
    void addPendingRelationForMissingUnit( ObjectRelation relation );

    /**
     * Replaces the connection returned by getBTSConnection.
     */
    void setBTSConnection( BTSConnection btsConnection );
}
