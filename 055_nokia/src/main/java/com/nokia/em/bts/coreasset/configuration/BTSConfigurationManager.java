package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.RadioAccessTechnology;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * Builds and holds the hardware model of one BTS and gives access to its site and connection.
 */
public interface BTSConfigurationManager extends RadioAccessTechnology {
    /**
     * Completion is reported through the listener; isHWModelReady tells whether the model is
     * ready.
     */
    void buildHWModel(ModelListener modelListener);

    public Site getSite();

    public void setDefaultCabinetProductCode(String defaultCabinetProductCode);

    /**
     * Used to access BTSConnection
     * 
     * @return btsconnection
     */
    public BTSConnection getBTSConnection();

    /**
     * Returns the listener that receives time zone changes.
     */
    public TimeZoneChangeListener getTimeListener();

    /**
     * Creates a site with no live connection and reports it to the given listener.
     */
    public void createOfflineSite(OfflineSiteListener offlineHwListener);

    public boolean isHWModelReady();

    public boolean isEACLinesReady();

    /** destroy HW model builder. */
    public void destroy();

    /**
     * Stores a relation whose unit is not yet in the model.
     */
    public void addPendingRelationForMissingUnit(ObjectRelation relation);

    /**
     * Used to set BTS connection.
     * 
     * @param connection
     *            BTS connection to use
     */
    public void setBTSConnection(BTSConnection connection);

}
