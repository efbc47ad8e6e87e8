/*
 * Holds process-wide static references to core services, so callers reach them through static
 * getters. The static initializer registers the default snapshot with CoreAssetFactory before
 * creating the time service and the default alarm manager. bindConnection replaces the alarm,
 * scenario and security services for a connection, and setCommissioning swaps the configuration,
 * destroying the previous one. Until those run, the matching getters return null. The ASCU service
 * is created on its first request.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.ascu.AscuService;
import com.nokia.em.bts.coreasset.commissioning.Commissioning;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackup;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmNotificationListener;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.security.SecurityService;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.time.TimeService;

public final class CoreRegistry {

	/**
	 * Also serves as the notification listener that bindConnection unsubscribes before building a
	 * replacement.
	 */
	private static AlarmManager alarmSubscriber = null;

	private static Commissioning commissioning = null;

	private static Configuration configuration = null;

	private static Scenario scenario = null;

	private static SecurityService security = null;

	private static Snapshot snapshot = new DefaultSnapshot();
	
	private static final TimeService time;

	private static AscuService ascu = null;

	private static AlarmManager defaultAlarm = null;
	
	public static boolean enabled = false;
	
	// avoid new instance creation
	private CoreRegistry() {
	}
	
	static {
		CoreAssetFactory.setSnapshot(snapshot); // set default snapshot first
		time = CoreAssetFactory.createTime();
		defaultAlarm = CoreAssetFactory.createDefaultAlarm();
	}

	static void bindConnection(Connection connection) {
		// The previous alarm manager is unsubscribed from the connection passed in here, before a
		// new one is created for it.
		if (alarmSubscriber != null) {
			connection.unsubscribeNotification((AlarmNotificationListener) alarmSubscriber);
		}

		alarmSubscriber = CoreAssetFactory.createAlarm(connection);
		scenario = CoreAssetFactory.createScenario(connection);
		security = CoreAssetFactory.createSecurity(connection);
	}
	
	public static Snapshot getSnapshot() {
		return snapshot;
	}
	/**
	 * Current state of the test mode.
	 * 
	 * @return boolean true if test mode on; always false here.
	 */
	public static boolean isTestMode() {
		return false;
	}
	
	/**
	 * Only the configuration is destroyed on replacement; the previous commissioning object is
	 * simply dropped.
	 */
	static void setCommissioning(Commissioning commissioning, Configuration configuration) {
		CoreRegistry.commissioning = commissioning;

		if (CoreRegistry.configuration != null) {
			CoreRegistry.configuration.destroy();
		}
		CoreRegistry.configuration = configuration;
	}

	public static Scenario getScenario() {
		return scenario;
	}

	public static AscuService getAscu() {
		// Created on the first call and reused afterwards.
		if (ascu == null) {
			ascu = CoreAssetFactory.createAscu();
		}

		return ascu;
	}

	public static AlarmManager getAlarm() {
		return alarmSubscriber;
	}

	public static AlarmManager getDefaultAlarm() {
		return defaultAlarm;
	}

	public static SecurityService getSecurity() {
		return security;
	}

	public static Commissioning getCommissioning() {
		return commissioning;
	}

	public static TimeService getTime() {
		return time;
	}
	
	public static void applyBatteryBackup(BatteryBackup batteryBackup) {
		// Relies on bindConnection having set a scenario; before that, getScenario returns null.
		getScenario().createBatteryBackupTask(batteryBackup).execute();
	}

	/**
	 * @return the current configuration.
	 */
	public static Configuration getConfiguration() {
		return configuration;
	}
}
