/*
 * Declares what a site-level model offers. It covers lifecycle calls to update content, create
 * relations and destroy the model, access to the cabinet and identifiers, and numeric and textual
 * states for operation, connection, software and configuration. It also covers related alarm
 * containers and java.beans property change listeners. How each call behaves depends on the
 * implementing class.
 */
package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public interface SiteModel {

    /**
     * These names can be passed as the String property argument of the listener methods below.
     */
    public static final String PROPERTY_SITE_SWUPDATE_SOURCE = "swUpdateSource";

    public static final String PROPERTY_PLAN_CHANGE_NOTIF = "planChangeNotif";
    public static final String PROPERTY_SITE_OPERATIONAL_STATE = "operationalState";

    /**
     * Returns another SiteModel built using the two arguments; how they are applied depends on the
     * implementing class.
     */
    public SiteModel createEditableCopy(long plannedCommPortsCount, boolean restrictRevert);

    public void updateContent();

    public void createRelations();

    public void destroy();

    public CabinetModel getCabinet();

    public String getBSId();

    public int getOperationalState();

    public String getAutoconnectionState();

    public String getOperationalStateText();

    public int getSWUpdateSource();

    public String getTriggeredAlarmNumber();

    public TimeZone getTimeZone();

    public String getBtsSyncMode();

    /**
     * Varargs, so a caller can pass any number of state codes in one call, including none.
     */
    public boolean isOperationalStateIn(int... operationalState);

    public boolean isTrsSwSupported();

    public boolean isInterrupted();

    public void setInterrupted(boolean isInterrupt);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(String property, PropertyChangeListener listener);

    /**
     * Varargs overload that registers one listener for several property names at once.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener, String... properties);

    public void addPropertyChangeListener(String property, PropertyChangeListener pl);

    Set<AlarmContainer> getRelatedAlarmContainers(int lowestActiveAlarmNumberForCell);

    Set<AlarmContainer> getRelatedCellAlarmContainers(List<Integer> cellIds);

    public String getInstanceName();

    public String getIPConnectionState();

    public String getDhcpConnectionState();

    public String getActivationServerConnectionState();

    public String getSWDownloadAndActivationState();

    public String getSWDownloadProgressState();

    public String getAutoConnectionCertificateState();

    public String getBtsSiteResetCause();

    public String getAutoconfigurationStateInBTSSM();

    public String getConfFileUpdateSource();

    public String getConfActivation();

    public String getSwActivation();

    public String getNE3SAutoConnectionMode();
}
