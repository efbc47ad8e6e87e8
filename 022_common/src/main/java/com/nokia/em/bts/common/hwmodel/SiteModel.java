package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * @see AbstractSiteModel
 */
public interface SiteModel
{
    /** a schedule of software update has been planned and its state has changed. */
    public final static String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";

    /** the plan change notification property. */
    public final static String PROPERTY_PLAN_CHANGE_NOTIF = "planChangeNotif";

    /** the opstate of the site changed. */
    public final static String PROPERTY_SITE_OPERATIONAL_STATE = "operationalState";


    /**
     * Creates an editable copy of the site model.
     * 
     * @return The editable copy.
     */
    public SiteModel createEditableCopy(long timestamp, boolean withManager);

    /**
     * Update the site model.
     */
    public void updateContent();

    /**
     * Create model realtions.
     */
    public void createRelations();

    /**
     * Remove listeners etc.
     */
    public void destroy();

    /**
     * Returns the cabinet of the current site.
     * 
     * @return The cabinet.
     */
    public CabinetModel getCabinet();

    /**
     * Returns the BSId.
     * 
     * @return the BSId.
     */
    public String getBSId();
    
    /**
     * Operational state codes as compared by isOperationalStateIn.
     */
    public int getOperationalState();
    
    public String getAutoconnectionState();
    
    public String getOperationalStateText();
    
    
    /**
     * @return the software update source state.
     */
    public int getSWUpdateSource();
    
    /**
     * @return the triggered alarm numbers.
     */
    public String getTriggeredAlarmNumber();
    
    /**
     * Time zone of the site.
     */
    public TimeZone getTimeZone();
    
    /**
     * @return BTSSyncMode from site level
     */
    public String getBtsSyncMode();

    /**
     * Returns true, if the site state is one of the given states, false otherwise.
     * 
     * @param states
     *            The states to check against.
     * @return True, if the site state is one of the given states, false otherwise.
     */
    public boolean isOperationalStateIn(final int... states);

    /**
     * Whether transport software is supported at site level.
     */
    public boolean isTrsSwSupported();

    /**
     * Flag set through setInterrupted; its meaning rests with the implementation.
     */
    public boolean isInterrupted();

    public void setInterrupted(final boolean interrupted);

    /**
     * Add property change listener.
     * 
     * @param listener
     *            PropertyChangeListener to add
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener);

    /**
     * Remove property change listener.
     * 
     * @param listener
     *            PropertyChangeListener to remove
     */
    public void removePropertyChangeListener(final PropertyChangeListener listener);

    /**
     * Remove property change listener for a specific property.
     * 
     * @param property
     *            property name
     * @param listener
     *            PropertyChangeListener to remove
     */
    public void removePropertyChangeListener(final String property, final PropertyChangeListener listener);
    
    /**
     * Add property change listener for given properties
     *
     * @param listener
     *            PropertyChangeListener to add
     * @param properties
     *            Names of the properties
     */
    public void addPropertyChangeListener(PropertyChangeListener listener, final String... properties);

    /**
     * Registers the listener for one named property, such as the PROPERTY_ constants above.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    /**
     * @param moInstance
     * @return the related alarm containers
     */
    public Set<AlarmContainer> getRelatedAlarmContainers(int moInstance);
    
    /**
     * Alarm containers of the cells belonging to the given managed object instance.
     */
    public Set<AlarmContainer> getRelatedCellAlarmContainers(int moInstance);

    /**
     * Alarm containers of the cells with the given ids.
     */
    public Set<AlarmContainer> getRelatedCellAlarmContainers(List<Integer> objectIds);

    /**
     * Display name of the site instance.
     */
    public String getInstanceName();

    /**
     * Connection state texts as reported by the site; their values are defined by the
     * implementation.
     */
    public String getIPConnectionState();
   
    public String getDhcpConnectionState();

    public  String getAutoConnectionCertificateState();

    public String getBtsSiteResetCause();

    public String getAutoconfigurationStateInBTSSM();

    /**
     * Source of the last configuration file update.
     */
    public String getConfFileUpdateSource();

    /**
     * Activation state of the configuration and, below, of the software.
     */
    public String getConfActivation() ;

    public String getSwActivation();

    /**
     * @return the Ethernet port security state of the site (actEthernetSec), "" when not set
     */
    public String getActEthernetSec();


    // The site's states and texts, as AbstractSiteModel provides them.
    public String getActiveClockUnitText();
    public String getBlockinStateText();
    public int getBtsMaxId();
    public int getBtsMinId();
    public String getClockSout10MhzText();
    public String getCurrentClockText();
    public String getFrameClockString();

    public String getSynchronizationHubRole();

    public String getSyncPropagationEnabled();

    public String getSynchronizationInHoMode();
    public String getManagedObjectNameFromDB();
    public String getOAMMasterText();
    public boolean getStaticPowerManagementEnabled();
    public UnitModel getSynchronizationMaster();
    public String getSynchronizationMasterText();
    public String getTcomMasterText();
    public boolean isAtLeastBTSConfigured();
    public boolean isBlockableActionsAllowed();
    public boolean isModuleRemovingAllowed();
    public boolean isPeerSystemModulePresent();
    public boolean isSFNOperatingMode();
    public boolean isSynchronised();
}
