package com.nokia.em.bts.common.core;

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
 * The main purpose of this class is to initialize CoreAssetManagers
 * and to make accessing instances of those managers easier
 * (just one call to get any of managers)
 */
public class ManagerBundle {

	private static AlarmManager myAlarmManager = null;
    
    private static CommissioningManager myCommissioningManager = null;
    private static BTSConfigurationManager myConfigurationManager = null;
    
    private static ScenarioManager myScenarioManager = null;
    
    private static AuthenticationManager myAuthenticationManager = null;
    
    /**
     * Made at class load so the static block can register it before any connection exists.
     */
    private static SnapshotManager mySnapshotManager = new SnapshotManagerImpl();
    
    /**
     * Final and set once in the static block, so all connections share one time manager.
     */
    private static final TimeManager myTimeManager;
    
    private static AntennaConfigurationManager myAntennaManager;

    private static AlarmManager myAscuAlarmManager;
	
    /**
     * Makes new alarm, scenario and authentication managers for each connection; the earlier ones
     * are replaced without being destroyed.
     */
    static void updateConnection(BTSConnection connection)
	{
    	myAlarmManager = CoreAsset.startAlarmManager(connection);
    	myScenarioManager = CoreAsset.startScenarioManager(connection);
    	myAuthenticationManager = CoreAsset.startAuthenticationManager(connection);
	}
    
    public static SnapshotManager getSnapshotManager()
	{
		return mySnapshotManager;
	}
	
    /**
     * Only the configuration manager is destroyed when it is replaced; the earlier commissioning
     * manager is just overwritten.
     */
    static void setManagers(CommissioningManager aCommissioning, BTSConfigurationManager aHWModel){

        myCommissioningManager = aCommissioning;
        
        if(myConfigurationManager != null){
        	// destroys old manager
        	myConfigurationManager.destroy();
        }
        // set new HwModel Manager
        myConfigurationManager = aHWModel;
    }
    

	/**
     * Returns the manager instance.
     * 
     * @return the manager instance
     */
	
	public static ScenarioManager getScenarioManager() {
		return myScenarioManager;
	}
	
	public static AntennaConfigurationManager getAntennaManager() {
		return myAntennaManager;
	}
	
	/**
     * Returns the manager instance.
     * 
     * @return the manager instance
     */
	public static AlarmManager getAlarmManager(){
    	return myAlarmManager;
    }
	
	public static AlarmManager getAscuAlarmManager(){
    	return myAscuAlarmManager;
    }
    
	public static AuthenticationManager getAuthenticationManager(){
		return myAuthenticationManager;
	}
    
	/**
	 * Returns the manager instance. 
     *
	 * @return Commissioning manager instance
	 */
	public static CommissioningManager getCommissioningManager(){
		return myCommissioningManager;
	}

	public static TimeManager getTimeManager(){
		return myTimeManager;
	}
	
	/**
	 * Needs updateConnection to have run first, or the scenario manager is still null.
	 */
	public static void requestBatteryBackUpTime(BatteryBackupListener observer){
		getScenarioManager().getBatteryBackupTimeScenario(observer).execute();
	}

	/**
	 * Returns the manager instance. 
	 * 
	 * @return Core Asset Hw Model manager instance
	 */
	public static BTSConfigurationManager getConfigurationManager() {
		return myConfigurationManager;
	}
	
	/**
	 * Starts the Core Asset managers that do not depend on a connection
	 */
	static{
		// The snapshot manager is registered before the other managers are started.
		CoreAsset.initSnapshotManager(mySnapshotManager);
		myTimeManager = CoreAsset.startTimeManager();
		myAntennaManager = CoreAsset.startAntennaConfigurationManager();
		myAscuAlarmManager = CoreAsset.startAlarmManager();
	}

}
