package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.Component;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.coreasset.ascu.AscuManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.ConfigurationService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioKeyed;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.rp.master.alarm.AlarmNotification;
import com.nokia.em.bts.rp.master.alarm.AlarmSubscriber;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.message.SecurityInfo;
import com.nokia.em.bts.rp.master.message.SecurityStatus;
import com.nokia.em.bts.rp.master.message.key.MessageKey;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotEventListener;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.sitemgr.operations.executor.Operation;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;
import com.nokia.em.sitemgr.operations.executor.OperationRequest;

/**
 * Keeps references to the different core assets.
 * 
 */
public final class CoreAssetRegistry
{
    private static Scenario scenario = null;
    private static AlarmSubscriber alarmListener = null;
    private static SecurityManager security = null;
    private static ConfigurationService configuration = null;
    private static CommissioningManager commissioning = null;
    private static SnapshotEventListener snapshotManager = (SnapshotEventListener) PoseidonRuntime
            .getInstance().getService(AbstractSnapshotManager.class);
    private static final TimeSource timeSource;
    private static AscuManager ascu;
    private static AlarmSubscriber currentAlarm;
    private static Set<AlarmSubscriber> alarmSet;
    private static Set<Scenario> scenarioSet;

    static
    {
        try
        {
            CoreAssets.init(snapshotManager);
        }
        catch (Throwable e)
        {
            Logger.getLogger(CoreAssetRegistry.class).error(decode(""), e);
        }
        timeSource = CoreAssets.createTimeSource();

        currentAlarm = CoreAssets.createCurrentAlarm();
        alarmSet = new CopyOnWriteArraySet<AlarmSubscriber>();

        scenarioSet = new CopyOnWriteArraySet<Scenario>();
    }

    private CoreAssetRegistry()
    {
        // Utility class no need to instantiate
    }

    /**
     * Decodes an XOR-masked string constant.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 94;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Static method used to set the active Connection
     * 
     * @param connection
     *            the connection
     */
    public static void setConnection(Connection connection)
    {
        if (alarmListener != null)
        {
            connection.unsubscribeNotification((AlarmNotification) alarmListener);
        }

        alarmListener = CoreAssets.createAlarmSubscriber(connection);
        scenario = CoreAssets.createScenario(connection);
        security = CoreAssets.createSecurityManager(connection);

    }

    /**
     * Static method used to set the active Connection
     * 
     * @param connection
     *            the connection
     */
    public static void setConnectionWithKey(Connection connection, MessageKey key)
    {
        if (alarmListener != null)
        {
            connection.unsubscribeNotification((AlarmNotification) alarmListener);
        }
        security = CoreAssets.createSecurityManager(connection);
        alarmListener = CoreAssets.createAlarmSubscriber(connection, key);

        scenario = CoreAssets.createScenario(connection, key);

    }

    /**
     * Static method used to retrieve the snapshotManager
     * 
     * @return the snapshotManager
     */
    public static SnapshotEventListener getSnapshotManager()
    {
        return snapshotManager;
    }

    /**
     * Method used to execute a Operation
     * 
     * @param op
     *            the operation to be executed
     * @return true in case of success
     */
    public static boolean executeOperation(Operation op)
    {
        return OperationExecutor.getInstance().execute(op);
    }

    /**
     * Method used to execute a request built from a name and a component
     * 
     * @return true in case of success
     */
    public static boolean executeRequest(Component component, String name)
    {
        return OperationExecutor.getInstance().execute(new OperationRequest(name, component));
    }

    /**
     * Method used to get securityState for this connection
     * 
     * @return securityState for this connection
     */
    public static boolean isSecured()
    {
        return security == null ? false : security.getInfo() == null ? false : security
                .getInfo().isSecured();
    }

    /**
     * Method used to get security info of the BTS.
     * 
     * @return security info of the BTS
     */
    public static SecurityInfo getSecurityInfo()
    {
        return security == null ? null : security.getInfo();
    }

    /**
     * Method used to get security status of the BTS.
     * 
     * @return security status of the BTS
     */
    public static SecurityStatus getSecurityStatus()
    {
        return security == null ? null : security.getStatus();
    }

    /**
     * Method used to set the commissioning core asset for the runtime
     * 
     * @param commissioning
     *            the commissioning asset to set
     * @param configuration
     *            the configuration service to set
     */
    static void setCommissioning(CommissioningManager commissioning,
            ConfigurationService configuration)
    {
        CoreAssetRegistry.commissioning = commissioning;
        if (CoreAssetRegistry.configuration != null)
        {
            CoreAssetRegistry.configuration.destroy();
        }
        CoreAssetRegistry.configuration = configuration;
    }

    /**
     * Method used to retrieve the scenario for this runtime
     * 
     * @return the scenario
     */
    public static Scenario getScenario()
    {
        return scenario;
    }

    /**
     * Method used to retrieve Ascu Manager
     * 
     * @return Ascu Manager
     */
    public static AscuManager getAscu()
    {
        if (ascu == null)
        {
            ascu = CoreAssets.createAscuManager();
        }
        return ascu;
    }

    /**
     * Method used to retrieve the alarm subscriber of the active connection
     * 
     * @return the alarm subscriber for this runtime
     */
    public static AlarmSubscriber getCurrentAlarm()
    {
        return alarmListener;
    }

    public static AlarmSubscriber findAlarmByKey(MessageKey key)
    {
        for (AlarmSubscriber alarm : alarmSet)
        {
            if (alarm != null)
            {
                if (key.equals(((AlarmNotification) alarm).getKey()))
                {
                    return alarm;
                }
            }
        }
        return null;
    }

    public static Scenario findScenarioByKey(MessageKey key)
    {
        for (Scenario scenario : scenarioSet)
        {
            if (scenario != null)
            {
                if (key.equals(((ScenarioKeyed) scenario).getKey()))
                {
                    return scenario;
                }
            }
        }
        return null;
    }

    /**
     * Method used to retrieve the current Alarm for this runtime
     * 
     * @return the alarm subscriber for this runtime
     */
    public static AlarmSubscriber getAlarm()
    {
        return currentAlarm;
    }

    /**
     * Method used to retrieve security manager
     * 
     * @return the security manager associated with current connection.
     */
    public static SecurityManager getSecurity()
    {
        return security;
    }

    /**
     * Method used to retrieve commissioning manager
     * 
     * @return the commissioning manager associated with current connection.
     */
    public static CommissioningManager getCommissioning()
    {
        return commissioning;
    }

    /**
     * Method used to retrieve time source
     * 
     * @return the {@link TimeSource}.
     */
    public static TimeSource getTimeSource()
    {
        return timeSource;
    }

    /**
     * Method used to run battery backup scenario.
     * 
     * @param bbScenario
     *            the battery backup scenario.
     */
    public static void runBatteryBackup(BatteryBackupScenario bbScenario)
    {
        CoreAssetRegistry.getScenario()
                .createOperation(CoreHelper.createBatteryBackupOperation(bbScenario))
                .execute();
    }

    /**
     * Method used to retrieve configuration service
     * 
     * @return the {@link ConfigurationService}.
     */
    public static ConfigurationService getConfiguration()
    {
        return configuration;
    }

}
