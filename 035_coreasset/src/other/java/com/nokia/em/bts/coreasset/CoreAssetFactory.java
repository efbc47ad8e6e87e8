/*
 * Static entry point of the SDK that builds BTS connections and the managers, scenario builders
 * and services that run over them, passing most runtime settings straight through to MasterFacade.
 * A caller first gets a BtsConnection from createConnectionWithMode or one of the createConnection
 * variants, then hands it to the alarm, security, configuration, commissioning and scenario
 * factory methods. Shared state lives in static fields: a per-key cache of configuration managers,
 * one scenario builder reused by getScenario and getMessageScenario, and a counter that
 * createScenarios updates. The non-snapshot connection is kept as a PoseidonRuntime service, so
 * later calls reuse it.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSettings;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.commissioning.Commissioner;
import com.nokia.em.bts.coreasset.ascu.AntennaService;
import com.nokia.em.bts.coreasset.ascu.AntennaRpcClient;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.rp.master.ManagerKey;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.security.SecurityManager;
import com.nokia.em.bts.rp.master.security.SecurityManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotRecorder;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * This is the entry point of the SDK. It allows to establish a new connections
 * to a configured BTS as well as allows access to AlarmManager,
 * ConfigurationManager or SecurityManager.
 * 
 * New BTS connection is create via {@link #createConnectionWithMode(TimeZoneListener,boolean)}.
 * 
 */
public class CoreAssetFactory {

    public static final int RETRY_LIMIT = 10;
    public static final int BATCH_SIZE = 20;
    public static final int QUEUE_CAPACITY = 50;
    public static final int NO_VALUE = -1;
    public static final String PRIMARY_TAG = decode("");
    public static final String SECONDARY_TAG = decode("");

    public static final float UNSET_FLOAT = -1F;
    public static final long UNSET_LONG = -1L;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_VALUE = "";

    /**
     * Twenty decoded strings, picked by index for debug log messages, the runtime service name,
     * the configuration key read by getCertificateService and the getVersion fallback.
     */
    private static final String[] texts = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public static final String DEFAULT_KEY = MasterFacade.DEFAULT_KEY;

    /**
     * Caches one ConfigurationManager per ManagerKey; the synchronized wrapper makes each get and
     * put thread-safe, and no shown code removes entries.
     */
    private static Map<ManagerKey, ConfigurationManager> configurationManagers = 
        Collections.synchronizedMap(new HashMap<ManagerKey, ConfigurationManager>());

    /**
     * One builder shared by getScenario and getMessageScenario; volatile so a builder set on one
     * thread is seen by the others.
     */
    private static volatile ScenarioFactory sharedScenario;

    private static final Logger log = Logger.getLogger(CoreAssetFactory.class);

    /**
     * Incremented by createScenarios only while ConfigurationSettings.controlFlag is set when that
     * call starts.
     */
    public static int counter;

    /** Reverses the XOR obfuscation applied to the text constants. */
    private static String decode(String encoded) {
        // The result has the same length as the input, and applying decode twice gives back the
        // input, because XOR with the same mask undoes itself.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends only on the position mod 5, so it repeats as 4, 72, 44, 4, 114; for
            // example index 6 gives 6 % 5 = 1 and uses mask 72.
            switch (index % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning lets equal decoded strings share one String instance.
        return new String(chars).intern();
    }
    
    static public void setStrictMode(boolean strictMode) {
        MasterFacade.setStrictMode(strictMode);
    }

    static public boolean isStrictMode() {
    	return MasterFacade.isStrictMode();
    }
    
    static public void setSnapshotRecorder(SnapshotRecorder snapshotRecorder) {
        MasterFacade.setSnapshotRecorder(snapshotRecorder);
    }

	static public AlarmManager createAlarmManager(BtsConnection connection) {
    	log.debug(texts[2]);
        return new AlarmManagerImpl(connection);
    }

	static public AlarmManager createMessageAlarmManager(BtsConnection connection, MessageTarget tableName) {
    	log.debug(texts[14]);
        return new AlarmManagerImpl(connection, tableName);
    }

    static public Set<AlarmManager> createAlarmManagers(BtsConnection connection) {
        boolean flagAtStart = ConfigurationSettings.controlFlag;
        log.debug(texts[11]);
        // Builds one AlarmManagerImpl per MessageTarget value on the same connection, so the set
        // holds as many managers as there are targets.
        Set<AlarmManager> result = new CopyOnWriteArraySet<AlarmManager>();
        for (MessageTarget mt : MessageTarget.values())
            result.add(new AlarmManagerImpl(connection, mt));
        if (counter != 0)
            ConfigurationSettings.controlFlag = !flagAtStart;
        return result;
    }

    
	static public Set<ScenarioBuilder> createScenarios(BtsConnection connection) {
		boolean flagAtStart = ConfigurationSettings.controlFlag;
		log.debug(texts[3]);
		Set<ScenarioBuilder> result = new CopyOnWriteArraySet<ScenarioBuilder>();
		if (flagAtStart)
			counter++;
		// Builds one ScenarioFactory per MessageTarget, each bound to the same connection.
		for (MessageTarget mt : MessageTarget.values())
			result.add(new ScenarioFactory(connection, mt));
		return result;
	}
	
	static public AlarmManager createDefaultAlarmManager() {
    	log.debug(texts[0]);
        return new AlarmManagerImpl();
    }

	static public SecurityManager createSecurityManager(BtsConnection connection) {
        log.debug(texts[1]);
        return new SecurityManagerImpl(connection);
    }

	static public ConfigurationManager createConfigurationManager(BtsConnection connection, TimeZoneListener timeZoneListener) {
    	log.debug(texts[5]);
        return new BTSConfigurationManagerImpl(connection, timeZoneListener);
    }

	static public ConfigurationManager createKeyedConfigurationManager(
			BtsConnection connection,
			TimeZoneListener timeZoneListener,
			ManagerKey managerKey ) {
		
		log.debug(texts[9]);
		
		// A manager is created only the first time a key is seen; later calls with that key return
		// the cached one and ignore the connection and listener passed in.
		ConfigurationManager manager = configurationManagers.get(managerKey);
		if (manager == null) {
			configurationManagers.put(managerKey, new BTSConfigurationManagerImpl(connection, timeZoneListener, managerKey));
		}
		// Reads the map again rather than returning the local, so the result is whatever the map
		// holds for the key after the put.
		return configurationManagers.get(managerKey);
	}
	
	static public TimeService getTimeService() {
        return MasterFacade.getTimeService();
    }
	
	static public ScenarioBuilder getScenario(BtsConnection connection) {
		// The first call creates the shared builder; every later call, including one to
		// getMessageScenario, reuses it and only rebinds it to the given connection.
		if (sharedScenario == null) {
			log.debug(texts[8]);
			sharedScenario = new ScenarioFactory(connection);
			// When controlFlag is set, the new builder also gets setConnection with the connection
			// it was just built with.
			if (ConfigurationSettings.controlFlag) {
				log.debug(texts[7]);
				sharedScenario.setConnection(connection);
			}
		} else {
			log.debug(texts[7]);
			sharedScenario.setConnection(connection);
		}
		return sharedScenario;
	}

	static public ScenarioBuilder getMessageScenario(BtsConnection connection, MessageTarget scenarioTableName) {
		// Because sharedScenario is shared with getScenario, scenarioTableName only takes effect
		// if this call creates the builder; after that only the connection changes.
		if (sharedScenario == null){
			log.debug(texts[19]);
			sharedScenario = new ScenarioFactory(connection, scenarioTableName);
			if (ConfigurationSettings.controlFlag) {
				log.debug(texts[18]);
				sharedScenario.setConnection(connection);
			}
		}
		else {
			log.debug(texts[18]);
			sharedScenario.setConnection(connection);
		}
		return sharedScenario;
	}

	/**
	 * Creates a new connection object that can be in regular messaging mode
	 * or snapshot mode.
	 * 
	 * @param timeZoneListener
	 *            Time zone listener.
	 * @see BtsConnection
	 * @return a new connection to a BTS.
	 */
	static public BtsConnection createConnection(TimeZoneListener timeZoneListener) {
        // Delegates with xmlRpc false, so callers get the regular messaging mode unless snapshot
        // mode is on.
        return createConnectionWithMode(timeZoneListener, false);
    }

	static public BtsConnection createConnection() {
        // Unlike createConnectionWithMode, this path skips the snapshot check and the runtime
        // registry and does not call start, but it still adds the XML message parser.
        BtsConnection connection = MasterFacade.createConnection(false);
        connection.addMessageFactory(new XmlMessageParser());
        return connection;
    }
	
	/**
	 * Creates a new connection to a BTS. It allows to select a mode it should
	 * run in. In snapshot mode a snapshot connection is returned instead.
	 * 
	 * @param timeZoneListener
     *            Time zone listener.
	 * @param xmlRpc
	 *            Mode flag passed to the created connection.
	 * 
	 * @return a new connection to a BTS.
	 */
	static public BtsConnection createConnectionWithMode(TimeZoneListener timeZoneListener, boolean xmlRpc) {
		
		// Snapshot mode gives a new started SnapshotBTSConnectionImpl on each call, with no
		// runtime registration and no xmlRpc flag.
		if (isSnapshotMode()) {
			log.debug(texts[17]);
			SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(timeZoneListener);
			connection.start();
			return connection;
		} else {
			log.debug(texts[15]);
	        // Reuses a connection already registered with PoseidonRuntime, so xmlRpc only matters
	        // the first time a connection is created.
	        BTSConnectionImpl connection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
	        // On first use the connection is built, given the XML message parser and registered as
	        // a runtime service, so later calls find it here.
	        if (connection == null) {
	        	connection = new BTSConnectionImpl(timeZoneListener, xmlRpc);
		        connection.addMessageFactory(new XmlMessageParser());
		        PoseidonRuntime.getInstance().registerService(connection, texts[16], false); 
	        }
	        // Runs for both a reused and a new connection, so each caller's listener is added to
	        // the shared connection and start is called on every call.
	        connection.addTimeZoneChangeListener(timeZoneListener);
	        connection.start();
	        return connection;
		}
    }

    static public AntennaService createAscuManager() {
    	log.debug(texts[4]);
        return new AntennaRpcClient();
    }

    static public CommissioningManager createCommissioningManager(BtsConnection connection) {
    	log.debug(texts[10]);
        return new Commissioner(connection);
    }

    /**
     * Returns the implementation version based on the JAR manifest. If the
     * attribute isn't present or an exception is thrown returns a fallback text.
     */
    public static String getVersion() {
        try {
            // Package.getImplementationVersion gives null when the manifest has no
            // Implementation-Version attribute, and that case falls through to the fallback text.
            String implVersion = CoreAssetFactory.class.getPackage().getImplementationVersion();
            if (implVersion != null) {
                return implVersion;
            }
        } catch (Exception e) {
            log.error(texts[13], e);
        }
        // Reached when the attribute is null or the lookup threw, in which case the exception has
        // already been logged.
        return texts[12];
    }
	

    /**
     * Gets current FTP client used for FTP file transfers.
     */
    static public FtpClient getFtpClient() {
        return MasterFacade.getFtpClient();
    }

    /**
     * Sets ftp client used for ftp file transfers.
     */
    static public void setFtpClient(FtpClient client) {
        MasterFacade.setFtpClient(client);
    }

    /**
     * Gets current certificate service, or null when the runtime setting
     * checked here is on.
     */
    static public CertificateService getCertificateService() { 
        // A true value for this boolean runtime setting makes the method return null, so callers
        // must handle a null service.
        if (com.nokia.em.poseidon.PoseidonRuntime.getInstance().getConfiguration().getBoolean(texts[6])) { 
            return null; 
        } 
        return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class); 
    }    
    
    static public void addSnapshotListener(SnapshotListener snapshotListener) {
		MasterFacade.addSnapshotListener(snapshotListener);
	}

    static public void removeSnapshotListener(SnapshotListener snapshotListener) {
        MasterFacade.removeSnapshotListener(snapshotListener);
    }

    static public void resetState() {
		MasterFacade.resetState();
	}
    
    static public boolean isSnapshotMode() {
    	return MasterFacade.isSnapshotMode();
    }
    
    static public URL getBaseUrl() {
        return MasterFacade.getBaseUrl();
    }
    
	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private CoreAssetFactory() {
	}
}
