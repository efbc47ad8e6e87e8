package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * The BTSConfigurationManager instance is a container for all BTS configuration data. The
 * buildHWModel method builds the BTS hardware model and fills the BTSConfigurationManager with
 * configuration data.
 */
public interface BTSConfigurationManager  {

    /**
     * Builds the configuration containers.
     *
     * @param modelListener Listener informed about the build.
     */
    public void buildHWModel(final ModelListener modelListener);


    /**
     * Returns the Site/BS object.
     *
     * @return The Site object.
     */
    public Site getSite();

    /**
     * Sets the default cabinet product code.
     *
     * @param productCode the cabinet product code to use as default.
     */
    public void setDefaultCabinetProductCode(String productCode);

    /**
     * @return the BTSConnection object.
     */
    public BTSConnection getBTSConnection();


    /**
     * @return the time zone change listener.
     */
    public TimeZoneChangeListener getTimeListener();
    
    /**
     * Creates a temporary, offline Site.
     *
     * @param siteListener OfflineSiteListener.
     */
    public void createOfflineSite(final OfflineSiteListener siteListener);

    /**
     * Returns true when Hardware model is ready and generated.
     *
     * @return true if Hardware model generated.
     */
    public boolean isHWModelReady();

    /**
     * Destroys the Site object, and all objects in the model.
     */
    public void destroy();

    /**
     * Adds the object relation to cache of yet missing units' relations.
     * @param objRel the relation to add
     */
    public void addPendingRelationForMissingUnit(ObjectRelation objRel);
}
