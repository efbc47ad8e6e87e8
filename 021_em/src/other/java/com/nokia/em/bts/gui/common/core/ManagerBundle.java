package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.alarm.AlarmManager;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.security.AuthenticationManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.time.TimeManager;

/**
 * Static holder of the core asset managers: some live for the whole application, others are
 * replaced with each connection.
 */
public class ManagerBundle {

    private static AlarmManager myAlarmManager = null;
    private static CommissioningManager myCommissioningManager = null;
    private static BTSConfigurationManager myConfigurationManager = null;
    private static ScenarioManager myScenarioManager = null;
    private static AuthenticationManager myAuthenticationManager = null;

    /**
     * Created at class load and given to core asset in the static block, before any other manager
     * is started.
     */
    private static SnapshotManager mySnapshotManager = new SnapshotManagerImpl();

    /**
     * Never replaced; time zone changes from any connection go to this one instance.
     */
    private static final TimeManager myTimeManager;
    private static AntennaConfigurationManager myAntennaManager;
    private static AlarmManager myAscuAlarmManager;
    /*
      * ONLY "static managers" that must be running in a never ending lifecycle should be initialised here.
      * managers that depend on having an open connection are managed in the "updateConnection" and
      * "setManagers" methods.
      */

    // static init block which will force the initialising of the managers that
    // should not change for the whole BTS Application during runtime.
    static {
        // Send snapshotmanager implementation to core asset
        CoreAsset.initSnapshotManager(mySnapshotManager);

        // Started after the snapshot manager is passed to core asset.
        myTimeManager = CoreAsset.startTimeManager();
        myAntennaManager = CoreAsset.startAntennaConfigurationManager();

        // Connection independent alarm manager
        myAscuAlarmManager = CoreAsset.startAlarmManager();
    }

    static void updateConnection(BTSConnection aConnection) {
        // Replaces the connection managers without destroying the previous ones; getters return
        // null before the first call.
        myAlarmManager = CoreAsset.startAlarmManager(aConnection);
        myScenarioManager = CoreAsset.startScenarioManager(aConnection);
        myAuthenticationManager = CoreAsset.startAuthenticationManager(aConnection);
    }

    public static SnapshotManager getSnapshotManager() {
        return mySnapshotManager;
    }

    static void setManagers(CommissioningManager commissioningManager,
        BTSConfigurationManager configurationManager) {
        myCommissioningManager = commissioningManager;

        // Null before the first connection, when there is nothing to release.
        if (myConfigurationManager != null) {
            // release the previous configuration manager
            myConfigurationManager.destroy();
        }

        myConfigurationManager = configurationManager;
    }

    public static ScenarioManager getScenarioManager() {
        return myScenarioManager;
    }

    public static AntennaConfigurationManager getAntennaManager() {
        return myAntennaManager;
    }

    public static AlarmManager getAlarmManager() {
        return myAlarmManager;
    }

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
     * request battery backup time by executing the battery backup
     * time scenario of the scenario manager.
     *
     * @param listener
     */
    public static void requestBatteryBackUpTime(BatteryBackupListener listener) {
        // Fails with NullPointerException if called before updateConnection has created the
        // scenario manager.
        getScenarioManager().getBatteryBackupTimeScenario(listener).execute();
    }

    public static BTSConfigurationManager getConfigurationManager() {
        return myConfigurationManager;
    }

}//End: ManagerBundle
