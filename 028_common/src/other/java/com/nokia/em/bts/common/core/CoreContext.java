package com.nokia.em.bts.common.core;

import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.bts.coreasset.ascu.AscuManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.ConfigurationService;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupRequest;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.alarm.AlarmHandlerImpl;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.SecurityInfo;
import com.nokia.em.bts.rp.master.message.SecurityStatus;
import com.nokia.em.bts.rp.master.message.id.MessageId;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.snapshot.MasterSnapshot;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.operations.executor.Operation;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;
import com.nokia.em.sitemgr.operations.executor.OperationRequest;

import java.awt.Component;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Static access point to the BTS core components bound to the master
 * connection. It also provides easy access to commonly used services.
 * 
 */
public final class CoreContext {
    /** Alarm subscriber component */
    private static AlarmHandler alarmSubscriber = null;
    /** Commissioning component */
    private static CommissioningService commissioning = null;
    /** Configuration component */
    private static ConfigurationService configuration = null;
    /** Scenario manager component */
    private static ScenarioManager scenario = null;
    /** Security manager component */
    private static SecurityManager security = null;

  	/** SnapshotManager */
  	private static MasterSnapshot snapshotManager = (MasterSnapshot) PoseidonRuntime.getInstance().getService(AbstractSnapshotManager.class);

    /** the time service */
    private static final TimeService timeService;


    /** the Ascu Manager */
    private static AscuManager ascu; 
    /** the secondary alarm */
    private static AlarmHandler secondaryAlarm; 

    /** The registered alarm handlers */
    private static Set <AlarmHandler> alarms;
	/** The registered scenario managers */
    private static Set <ScenarioManager> scenarios;  	
    
    static {
    	try {
            AssetUtils.initSnapshotManager(snapshotManager);
        } catch (Throwable t) {
            Logger.getLogger(CoreContext.class).error(decode(""), t);
        }


    	timeService = AssetUtils.createTimeService();
    	secondaryAlarm = AssetUtils.createSecondaryAlarmHandler();
    	
        // Initialize the Concurrent alarm set pool
    	alarms = new CopyOnWriteArraySet <AlarmHandler> ();
 
        // Initialize the Concurrent Scenario Managers pool
    	scenarios = new CopyOnWriteArraySet <ScenarioManager> ();
    }

  

  

    /**
     * Hidden constructor
     */
    private CoreContext() {
        super();
    }

    /**
     * Binds the alarm subscriber, the scenario manager and the security
     * manager to the given connection. The previous alarm subscriber is
     * unsubscribed first.
     * 
     * @param c
     *            the connection to use
     */
    public static void bindConnection(MasterConnection c) {
        if (alarmSubscriber != null) {
            c.unsubscribeNotification((AlarmHandlerImpl) alarmSubscriber);
        }
        alarmSubscriber = AssetUtils.createAlarmHandler(c);
        scenario = AssetUtils.createScenarioManager(c);
        security = AssetUtils.createSecurityManager(c);
    }
    
    /**
     * Binds the security manager to the given connection, and the alarm
     * subscriber and the scenario manager to the given connection and message
     * identifier. The previous alarm subscriber is unsubscribed first.
     * 
     * @param c
     *            the connection to use
     * @param messageId
     *            the message identifier
     */
    public static void bindConnectionForMessage(MasterConnection c, MessageId messageId) {
        if (alarmSubscriber != null) {
            c.unsubscribeNotification((AlarmHandlerImpl) alarmSubscriber);
        }
        security = AssetUtils.createSecurityManager(c);
        alarmSubscriber = AssetUtils.createAlarmHandlerFor(c, messageId);
        scenario = AssetUtils.createScenarioManagerFor(c, messageId);
        
    }

    
	/**
	 * @return the snapshotManager
	 */
	public static MasterSnapshot getSnapshotManager() {
		return snapshotManager;
	}
    /**
     * Executes an operation.
     * 
     * @param o
     *            the operation
     * @return true if the operation was executed, false otherwise
     */
    public static boolean executeOperation(Operation o) {
        return OperationExecutor.getInstance().execute(o);
    }

    /**
     * Executes the operation specified by its id on the component.
     * 
     * @param c
     *            the component
     * @param id
     *            the operation id
     * @return true if the operation was executed, false otherwise
     */
    public static boolean executeOperationOn(Component c, String id) {
        return OperationExecutor.getInstance().execute(new OperationRequest(id, c));
    }

    /**
     * @return true if the user is authenticated
     */
    public static boolean isAuthenticated() {
        return security == null ? false
                : security.getSecurityInfo() == null ? false : security.getSecurityInfo().isAuthenticated();
    }

    /**
     * @return the last security info
     */
    public static SecurityInfo getSecurityMessage() {
        return security == null ? null : security.getSecurityInfo();
    }

    /**
     * @return the last security status
     */
    public static SecurityStatus getSecurityStatus() {
        return security == null ? null : security.getSecurityStatus();
    }

    /**
     * Updates the internally stored commissioning and configuration. The
     * previous configuration is destroyed.
     * 
     * @param c
     *            the new commissioning
     * @param d
     *            the new configuration
     */
    static void setCommissioningAndConfiguration(CommissioningService c,
            ConfigurationService d) {
        commissioning = c;
        if (configuration != null) {
            configuration.destroy();
        }
        configuration = d;
    }

    /**
     * 
     * @return the scenario
     */
    public static ScenarioManager getScenario() {
        return scenario;
    }

    /**
     * 
     * @return the ascu
     */
    public static AscuManager getAscu() {
        if (ascu == null) {
            ascu = AssetUtils.createAscuManager();
        }
        return ascu;
    }
    
    /**
     * 
     * @return the alarmSubscriber
     */
    public static AlarmHandler getAlarmSubscriber() {
        return alarmSubscriber;
    }    

    /**
     * Search for the Alarm Subscriber that matches with an
     * specific Message Identifier.
     * 
     * @param messageId MessageId
     *          The Message Identifier
     * 
     * @return AlarmHandler
     */
    public static AlarmHandler findAlarm(MessageId messageId) {
        for (AlarmHandler asub:alarms) {
            if (asub != null) {
                if (messageId.equals(((AlarmHandlerImpl) asub).getMessageId())) {
                    return asub;
                }
            }
        }
        
        return null;    
    }
    

    /**
     * Search for the Scenario Manager that matches with an
     * specific Message Identifier.
     * 
     * @param messageId MessageId
     *          The Message Identifier
     * 
     * @return ScenarioManager
     */
    public static ScenarioManager findScenario(MessageId messageId) {
        for (ScenarioManager sMngr:scenarios) {
            if (sMngr != null) {
                if (messageId.equals(((ScenarioManagerImpl) sMngr).getMessageId())) {
                    return sMngr;
                }
            }
        }
        
        return null;    
    }   
    
    /**
     * 
     * @return the secondary alarm
     */
    public static AlarmHandler getSecondaryAlarm() {
        return secondaryAlarm;
    }    

    /**
     * @return the security
     */
    public static SecurityManager getSecurity() {
        return security;
    }

    /**
     * @return the commissioning
     */
    public static CommissioningService getCommissioning() {
        return commissioning;
    }

    /**
     * @return the timeService
     */
    public static TimeService getTimeService() {
        return timeService;
    }

    /**
     * Binds the request with the master connection and runs it
     * 
     * @param r the request to bind
     */
    public static void bindRequest(BatteryBackupRequest r) {
    	getScenario()
			.createScenario(CoreUtils.bindToConnection(r))
			.start();
    }

    /**
     * @return the configuration
     */
    public static ConfigurationService getConfiguration() {
        return configuration;
    }

    /**
     * Unmasks a stored message by XORing each character with a five-value key.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 1;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 118;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 126;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
