package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.message.MasterStatus;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.Component;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.ascu.AscuService;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.CommissioningConfiguration;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioSubscription;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.rp.master.alarm.AlarmNotificationSubscription;
import com.nokia.em.bts.rp.master.alarm.AlarmSubscription;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.common.Moid;
import com.nokia.em.bts.rp.master.security.SecurityService;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.sitemgr.operations.executor.CallbackOperation;
import com.nokia.em.sitemgr.operations.executor.Operation;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;

/**
 * This class provides methods for accessing services that are used by several
 * applications: the snapshot manager, the ascu, the alarm subscriptions, the
 * scenario, and the services for time and security.
 */
public final class AppSession {

    /**
     * The current alarm subscription.
     */
    private static AlarmSubscription alarmSubscription = null;

    /**
     * The current commissioning.
     */
    private static CommissioningService commissioning = null;

    /**
     * The current configuration.
     */
    private static CommissioningConfiguration configuration = null;

    /**
     * The current scenario.
     */
    private static Scenario scenario = null;

    /**
     * The current security service.
     */
    private static SecurityService security = null;

    /**
     * Handles the snapshot asset.
     */
    private static SnapshotManager snapshotService = (SnapshotManager) PoseidonRuntime.getInstance()
            .getService(AbstractSnapshotManager.class);

    static {
        try {
            CoreAssetFactory.setSnapshotManager(snapshotService);
        } catch (Throwable t) {
            Logger.getLogger(AppSession.class).error(decode(""), t);
        }
    }

    /**
     * Does time related operations.
     */
    private static final TimeService timeService = CoreAssetFactory.createTimeService();

    /**
     * Handles the ascu.
     */
    private static AscuService ascuService;

    /**
     * This is the default alarm subscription.
     */
    private static AlarmSubscription defaultAlarmSubscription = CoreAssetFactory.createDefaultAlarmSubscription();

    /**
     * Contains all alarm subscriptions.
     */
    private static Set<AlarmSubscription> alarmSubscriptions = new CopyOnWriteArraySet<AlarmSubscription>();

    /**
     * Contains all scenario objects.
     */
    private static Set<Scenario> scenarioSubscriptions = new CopyOnWriteArraySet<Scenario>();

    /**
     * Stops the subscription searches after the first element when non-zero.
     */
    public static int flag;

    /**
     * Constructor that does nothing, to prevent the class from being
     * instantiated.
     */
    private AppSession() {
    }

    /**
     * Subscribes to loss-of-communication messages and communication messages
     * and creates utility objects.
     * 
     * @param aConnection The connection to use.
     */
    public static void setConnection(MasterConnection aConnection) {
        if (alarmSubscription != null) {
            aConnection.unsubscribeNotification((AlarmNotificationSubscription) alarmSubscription);
        }
        alarmSubscription = CoreAssetFactory.createAlarmSubscription(aConnection);
        scenario = CoreAssetFactory.createScenario(aConnection);
        security = CoreAssetFactory.createSecurityService(aConnection);
    }

    /**
     * Subscribes to loss-of-communication messages and communication messages
     * and creates utility objects.
     * 
     * @param aConnection The connection to use.
     * @param fd The managed object id for the subscriptions.
     */
    public static void setConnection(MasterConnection aConnection, Moid fd) {
        if (alarmSubscription != null) {
            aConnection.unsubscribeNotification((AlarmNotificationSubscription) alarmSubscription);
        }
        security = CoreAssetFactory.createSecurityService(aConnection);
        alarmSubscription = CoreAssetFactory.createMoidAlarmSubscription(aConnection, fd);
        scenario = CoreAssetFactory.createMoidScenario(aConnection, fd);
    }

    /**
     * Returns the instance of the snapshot manager.
     * 
     * @return The snapshotService value
     */
    public static SnapshotManager getSnapshotService() {
        return snapshotService;
    }

    /**
     * Executes an operation.
     * 
     * @param aCmd The operation to execute.
     * @return the result of the executor
     */
    public static boolean executeOperation(Operation aCmd) {
        return OperationExecutor.getInstance().execute(aCmd);
    }

    /**
     * Executes a callback operation for the given command key and sender.
     * 
     * @param sender The component that sends the command
     * @param cmdKey The command key
     * @return the result of the executor
     */
    public static boolean executeOperation(Component sender, String cmdKey) {
        CallbackOperation cmd = new CallbackOperation(cmdKey, sender);
        return OperationExecutor.getInstance().execute(cmd);
    }

    /**
     * Checks if the application has been identified to the BTS.
     * 
     * @return true if the application has been identified to the BTS
     */
    public static boolean isConnected() {
        if (security == null) {
            return false;
        }

        if (security.getMasterStatus() == null) {
            return false;
        }

        return security.getMasterStatus().isIdentified();
    }

    /**
     * Returns the master status of the security service.
     * 
     * @return The masterStatus value, or null if there is no security service
     */
    public static MasterStatus getMasterStatus() {
        if (security == null) {
            return null;
        } else {
            return security.getMasterStatus();
        }
    }

    /**
     * Sets the commissioning and the configuration, destroying the previous
     * configuration.
     * 
     * @param cs The new commissioning.
     * @param cc The new configuration.
     */
    static void setCommissioning(CommissioningService cs, CommissioningConfiguration cc) {
        commissioning = cs;
        if (configuration != null) {
            configuration.destroy();
        }
        configuration = cc;
    }

    /**
     * Handles operations concerning the scenario.
     * 
     * @return The scenario value
     */
    public static Scenario getScenario() {
        return scenario;
    }

    /**
     * Handles operations concerning the ascu.
     * 
     * @return The ascu value
     */
    public static AscuService getAscu() {
        if (ascuService == null) {
            ascuService = CoreAssetFactory.createAscuService();
        }
        return ascuService;
    }

    /**
     * Gets the alarms that are in use.
     * 
     * @return The alarmSubscription value
     */
    public static AlarmSubscription getAlarmSubscription() {
        return alarmSubscription;
    }

    /**
     * Finds the alarm with the specified servAffMoid, or null if no alarm can
     * be found.
     * 
     * @param servAffMoid The servAffMoid of the alarm to be found
     * @return The alarmSubscription value
     */
    public static AlarmSubscription findAlarmSubscription(Moid servAffMoid) {
        int flag = AppSession.flag;
        Iterator<AlarmSubscription> iterator = alarmSubscriptions.iterator();
        while (iterator.hasNext()) {
            AlarmSubscription alarm = iterator.next();
            if (alarm != null && servAffMoid.equals(((AlarmNotificationSubscription) alarm).getMoid())) {
                return alarm;
            }
            if (flag != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Finds the scenario with the specified servAffMoid, or null if no scenario
     * can be found.
     * 
     * @param servAffMoid The servAffMoid of the scenario to be found
     * @return The scenario value
     */
    public static Scenario findScenario(Moid servAffMoid) {
        int flag = AppSession.flag;
        Iterator<Scenario> iterator = scenarioSubscriptions.iterator();
        while (iterator.hasNext()) {
            Scenario scenario = iterator.next();
            if (scenario != null && servAffMoid.equals(((ScenarioSubscription) scenario).getMoid())) {
                return scenario;
            }
            if (flag != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Gets the defaultAlarmSubscription attribute of the AppSession class.
     * 
     * @return The defaultAlarmSubscription value
     */
    public static AlarmSubscription getDefaultAlarmSubscription() {
        return defaultAlarmSubscription;
    }

    /**
     * Handles security.
     * 
     * @return The security value
     */
    public static SecurityService getSecurity() {
        return security;
    }

    /**
     * Returns the commissioning.
     * 
     * @return The commissioning value
     */
    public static CommissioningService getCommissioning() {
        return commissioning;
    }

    /**
     * Handles time related operations.
     * 
     * @return The time value
     */
    public static TimeService getTime() {
        return timeService;
    }

    /**
     * Executes a battery backup request through the scenario.
     * 
     * @param request the battery backup request to execute.
     */
    public static void executeBatteryBackup(BatteryBackupRequest request) {
        getScenario().createOperation(ComponentLookup.createScenarioRequest(request)).execute();
    }

    /**
     * Gets the configuration attribute of the AppSession class.
     * 
     * @return The configuration value
     */
    public static CommissioningConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Decodes a text by XOR-ing each character with a rotating mask.
     * 
     * @param text The encoded text
     * @return The decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
