/*
 * Holds the application's manager instances in static fields and hands them out through static
 * getters. Loading the class fetches the snapshot manager from the runtime and initialises it. It
 * then starts the time manager and the ASCU alarm manager, which stay fixed afterwards. Each
 * updateConnection call replaces the alarm, scenario and authentication managers with ones started
 * on the given connection, and the typed variant also records them in per-type sets that the typed
 * getters search. setManagers installs the commissioning and configuration managers, and the
 * access checks combine the authentication profile with the snapshot manager's state.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.time.TimeManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionPrePostHandler;
import com.nokia.em.sitemgr.operations.executor.DefaultActionPrePostHandler;

import java.awt.Component;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Instantiator for the managers: <br>
 * - alarm<br> 
 * - commissioning<br>
 * - security<br>
 * - configuration<br>
 */
public final class ManagerBundle {
    
    private static AlarmManager myAlarmManager = null;
    private static CommissioningManager myCommissioningManager = null;
    private static BTSConfigurationManager myConfigurationManager = null;
    private static ScenarioManager myScenarioManager = null;
    private static AuthenticationManager myAuthenticationManager = null;
    /**
     * Static field initialisers run before the static block, in the order they are written, so
     * this lookup has already happened when the block passes the manager to CoreAsset.
     */
    private static SnapshotManager mySnapshotManager = PoseidonRuntime.getRuntime().getService(AbstractSnapshotManager.class);

    // This is for Time Synchronization
    private static final TimeManager myTimeManager;
    
    
    private static AntennaConfigurationManager myAntennaManager;
    //This is the alarm Manager for ascu messages
    private static AlarmManager myAscuAlarmManager;
    
    /**
     * Copy-on-write sets let the typed getters iterate over a snapshot while updateConnection
     * replaces entries, so iteration never throws ConcurrentModificationException.
     */
    private static Set<AlarmManager> myAlarmManagerSet;
    private static Set<ScenarioManager> myScenarioManagerSet;
    

    static {
        // A failure while initialising the snapshot manager is only logged, so the class still
        // loads and the remaining managers are started.
        try {
            CoreAsset.initSnapshotManager(mySnapshotManager);
        } catch (Throwable e) {
            Logger.getLogger(ManagerBundle.class).error("Failure during static initialization", e);
        }
        // The final time manager must be assigned exactly once, and here, because its declaration
        // gives it no value.
        myTimeManager = CoreAsset.startTimeManager();
        myAscuAlarmManager = CoreAsset.startAlarmManager();
        myAlarmManagerSet = new CopyOnWriteArraySet<>();
        myScenarioManagerSet = new CopyOnWriteArraySet<>();
    }
    
    private ManagerBundle() {
        
    }    
    
    /**
     * The previous alarm manager is unsubscribed from the connection passed in before a new one
     * replaces it, and the cast requires the stored alarm manager to be an AlarmManagerImpl. This
     * variant leaves the per-type sets untouched.
     */
    public static void updateConnection(final BTSConnection connection) {
        if (myAlarmManager != null) {
            connection.unsubscribeNotification((AlarmManagerImpl)myAlarmManager);
        }
        
        myAlarmManager = CoreAsset.startAlarmManager(connection);
        myScenarioManager = CoreAsset.startScenarioManager(connection);
        myAuthenticationManager = CoreAsset.startAuthenticationManager(connection);
    }
    
    public static void updateConnection(final BTSConnection connection, final BTSMessage.Type btsType) {
        if (myAlarmManager != null) {
            connection.unsubscribeNotification((AlarmManagerImpl)myAlarmManager);
        }
        myAuthenticationManager = CoreAsset.startAuthenticationManager(connection);
        myAlarmManager = CoreAsset.startAlarmManager(connection, btsType);
        myScenarioManager = CoreAsset.startScenarioManager(connection, btsType);
        // getAlarmManager(btsType) still finds the old manager of this type in the set, because
        // the new one is added only afterwards, and removing it first keeps at most one manager
        // per type. When none exists, remove(null) just returns false. Example: a second call for
        // the same type swaps the earlier manager for the new one instead of adding a second
        // entry.
        myAlarmManagerSet.remove(getAlarmManager(btsType));
        myAlarmManagerSet.add(myAlarmManager);
        myScenarioManagerSet.remove(getScenarioManager(btsType));
        myScenarioManagerSet.add(myScenarioManager);
    }
    
    
    /**
     * Get snapshot manager
     * 
     * @return the SnapshotManager
     */
    public static SnapshotManager getSnapshotManager() {
        return mySnapshotManager;
    }
    
    /**
     * Checks if the actionPrepost can be executed with the state of ActionExecutableMonitor
     * If it is possible to execute the actionprepost returns true 
     * 
     * @param action
     */
    public static boolean isExecutable(final ActionPrePostHandler action) {
        return ActionExecutableMonitor.getInstance().isExecutable(action);
    }

    /**
     * Checks if the action can be executed with the state of ActionExecutableMonitor
     * If it is possible to execute the actionprepost returns true 
     * 
     * @param keyActionName
     */
    public static boolean isExecutable(final Component parent, final String keyActionName) {
        return ActionExecutableMonitor.getInstance().isExecutable(new DefaultActionPrePostHandler(keyActionName, parent));
    }

    /**
     * Get Read Only access level  
     */
    public static boolean getReadOnlyAccess() {
        // With no authentication manager or no user profile yet, the result is false, meaning
        // write access, until a profile says read-only.
        return myAuthenticationManager == null ? false : myAuthenticationManager.getUserProfile() == null 
                ? false : myAuthenticationManager.getUserProfile().isReadOnly();
    }


    /**
     * The BTS may be changed from this manager: no snapshot is open and the user has write access.
     */
    public static boolean isCurrentlyBTSModifiable() {
        // Requires the snapshot manager from class initialisation to be present. The result is
        // true only when no snapshot is being opened and the user is not read-only.
        return !getSnapshotManager().isSnapshotOpening() && !getReadOnlyAccess();
    }
    
    public static LoginUserProfile getLoginUserProfile() {
        return myAuthenticationManager == null ? null : myAuthenticationManager.getUserProfile();
    }
    
    public static LoginHistory getLoginHistory() {
        return myAuthenticationManager == null ? null : myAuthenticationManager.getLoginHistory();
    }

    /**
     * The old configuration manager is destroyed before being replaced, while the old
     * commissioning manager is simply overwritten.
     */
    static void setManagers(final CommissioningManager commMgr, final BTSConfigurationManager confMgr) {
        myCommissioningManager = commMgr;
        if (myConfigurationManager != null) {
            myConfigurationManager.destroy();
        }
        myConfigurationManager = confMgr;

    }
    
    /**
     * @return the myScenarioManager
     */
    public static ScenarioManager getScenarioManager() {
        return myScenarioManager;
    }
    
    /**
     * Method used to obtain the antenna configuration manager
     * @return myAntennaManager
     */
    public static AntennaConfigurationManager getAntennaManager() {        
        // Created on the first call and reused afterwards.
        if (myAntennaManager == null) {
             myAntennaManager = CoreAsset.startAntennaConfigurationManager();
        }
        return myAntennaManager;
    }

    public static AlarmManager getAlarmManager() {
        return myAlarmManager;
    }
    
    /**
     * Scans the per-type set in order, skipping null entries and comparing each AlarmManagerImpl's
     * type, and returns null when no manager was registered for the type. The type argument must
     * not be null, since equals is called on it.
     */
    public static AlarmManager getAlarmManager(final BTSMessage.Type type) {
        for(AlarmManager alarm : myAlarmManagerSet) {
            if(alarm != null) {
                if(type.equals(((AlarmManagerImpl) alarm).getType())) return alarm;
                }
            }
        return null;
    }
    
    
    /**
     * Same lookup as the typed alarm getter, over the scenario set, returning null when the type
     * is unknown.
     */
    public static ScenarioManager getScenarioManager(final BTSMessage.Type type) {
        for(ScenarioManager scenario: myScenarioManagerSet){
            if(scenario != null) {
                if(type.equals(((ScenarioManagerImpl) scenario).getType())) return scenario;
                }
            }
        return null;
    }
    

    /** Signaling mechanism specific for ASCU Alarms.
     * @return the ASCU Alarms specific notification mechanism
     */
    public static AlarmManager getAscuAlarmManager() {
        return myAscuAlarmManager;
    }

    public static AuthenticationManager getAuthenticationManager() {
        return myAuthenticationManager;
    }

    public static CommissioningManager getCommissioningManager() {
        return myCommissioningManager;
    }

    public static TimeManager getTimeManager() {
        return myTimeManager;
    }
    
    /**
     * Uses the scenario manager from the latest updateConnection call, so a connection must have
     * been set first. The listener passes through CoreUtils.spinOver before the scenario is built,
     * and the scenario is then executed at once.
     */
    public static void requestBatteryBackUpTime(final BatteryBackupListener listener) {
        final Scenario scenario = getScenarioManager().getBatteryBackupTimeScenario(CoreUtils.spinOver(listener));
        scenario.execute();
    }

    public static BTSConfigurationManager getConfigurationManager() {
        return myConfigurationManager;
    }

    
}
